/*
 * Click handler that cancels its dialog and shows dialog 0x62 next, but only when built with 0x61;
 * any other value just closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMain;

public class ViewMainDialogNextStepListener implements View.OnClickListener {
	final ViewMain main;
	final Dialog dialog;
	final int value;
	
	public ViewMainDialogNextStepListener(final ViewMain main, final Dialog dialog, final int value) {
		this.main = main;
		this.dialog = dialog;
		this.value = value;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		switch (this.value) {
		case 0x61:
			this.main.showDialog(0x62);
			break;
		}
	}
}
