package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewLostPassword;

/**
 * Closes the dialog and leaves the lost-password screen open.
 */
public class ViewLostPasswordDialogCloseListener implements View.OnClickListener {
	final ViewLostPassword password;
	final Dialog dialog;

	public ViewLostPasswordDialogCloseListener(final ViewLostPassword password, final Dialog dialog) {
		this.password = password;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
