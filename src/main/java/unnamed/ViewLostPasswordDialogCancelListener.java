/*
 * Click handler that cancels the dialog it was given; the lost-password screen stays open because
 * finish is not called here.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewLostPassword;

public class ViewLostPasswordDialogCancelListener implements View.OnClickListener {
	final ViewLostPassword screen;
	final Dialog dialog;
	
	public ViewLostPasswordDialogCancelListener(final ViewLostPassword screen, final Dialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
