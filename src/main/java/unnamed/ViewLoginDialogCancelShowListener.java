/*
 * Click handler that cancels its dialog and then asks the login screen to show dialog 0x62, always
 * in that order.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewLogin;

public class ViewLoginDialogCancelShowListener implements View.OnClickListener {
	final ViewLogin login;
	final Dialog dialog;
	
	public ViewLoginDialogCancelShowListener(final ViewLogin login, final Dialog dialog) {
		this.login = login;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		this.login.showDialog(0x62);
	}
}
