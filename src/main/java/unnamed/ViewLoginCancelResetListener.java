package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewLogin;

/**
 * Closes this dialog and the one kept by getCurrentDialog, clearing the typed-text flag.
 */
public class ViewLoginCancelResetListener implements View.OnClickListener {
	final ViewLogin login;
	final Dialog dialog;
	
	public ViewLoginCancelResetListener(final ViewLogin login, final Dialog dialog) {
		this.login = login;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		ViewLogin.setTextTyped(this.login, false);
		// Throws if no dialog was stored before this click.
		ViewLogin.getCurrentDialog(this.login).cancel();
	}
}
