/*
 * Click handler that cancels its dialog and then acts on the code given at construction: 0x2 adds
 * a member, 0x3 finishes the main screen, and any other value does nothing more.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMain;

public class ViewMainDialogActionListener implements View.OnClickListener {
	final ViewMain main;
	final Dialog dialog;
	final int value;
	
	public ViewMainDialogActionListener(final ViewMain main, final Dialog dialog, final int value) {
		this.main = main;
		this.dialog = dialog;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		switch (this.value) {
		case 0x2:
			ViewMain.addMember(this.main);
			break;
		case 0x3:
			this.main.finish();
			break;
		}
	}
}
