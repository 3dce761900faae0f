/*
 * Click handler that cancels the dialog it was built with and makes no call on the login screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewLogin;

public class ViewLoginDialogDismissListener implements View.OnClickListener {
	final ViewLogin login;
	final Dialog dialog;
	
	public ViewLoginDialogDismissListener(final ViewLogin login, final Dialog dialog) {
		this.login = login;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
