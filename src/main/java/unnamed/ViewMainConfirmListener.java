package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMain;

/**
 * Closes the dialog only when no text is typed; otherwise shows dialog 0x5a.
 */
public class ViewMainConfirmListener implements View.OnClickListener {
	final ViewMain main;
	final Dialog dialog;
	
	public ViewMainConfirmListener(final ViewMain main, final Dialog dialog) {
		this.main = main;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (ViewMain.isTextTyped(this.main)) {
			this.main.showDialog(0x5a);
		} else {
			this.dialog.cancel();
			ViewMain.setTextTyped(this.main, false);
		}		
	}
}
