package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewLogin;

/**
 * Closes the dialog only when no text was typed; otherwise shows dialog 0x5a.
 */
public class ViewLoginConfirmListener implements View.OnClickListener {
	final ViewLogin login;
	final Dialog dialog;
	
	public ViewLoginConfirmListener(final ViewLogin login, final Dialog dialog) {
		this.login = login;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (ViewLogin.isTextTyped(this.login)) {
			this.login.showDialog(0x5a);
		} else {
			this.dialog.cancel();
			ViewLogin.setTextTyped(this.login, false);
		}		
	}

}
