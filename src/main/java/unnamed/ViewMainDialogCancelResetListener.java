/*
 * The held dialog is cancelled before the flag is cleared and the screen's current dialog is
 * cancelled; getCurrentDialog must not return null at click time, because cancel is called on it
 * directly.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMain;

/**
 * Closes this dialog and the current dialog, clearing the typed-text flag.
 */
public class ViewMainDialogCancelResetListener implements View.OnClickListener {
	final ViewMain main;
	final Dialog dialog;
	
	public ViewMainDialogCancelResetListener(final ViewMain main, final Dialog dialog) {
		this.main = main;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		ViewMain.setTextTyped(this.main, false);
		ViewMain.getCurrentDialog(this.main).cancel();
	}
}
