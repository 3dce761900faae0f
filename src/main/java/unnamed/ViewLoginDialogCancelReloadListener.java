/*
 * Click handler that cancels its dialog and then calls the login screen's onLoaded, so the dialog
 * is gone before that call runs.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewLogin;

public class ViewLoginDialogCancelReloadListener implements View.OnClickListener {
	final ViewLogin login;
	final Dialog dialog;
	
	public ViewLoginDialogCancelReloadListener(final ViewLogin login, final Dialog dialog) {
		this.login = login;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		this.login.onLoaded();
	}
}
