/*
 * Click handler that cancels its dialog before finishing the lost-password activity; its body
 * matches that of the exit listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewLostPassword;

public class ViewLostPasswordDialogFinishListener implements View.OnClickListener {
	final ViewLostPassword screen;
	final Dialog dialog;
	
	public ViewLostPasswordDialogFinishListener(final ViewLostPassword screen, final Dialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		this.screen.finish();
	}
}
