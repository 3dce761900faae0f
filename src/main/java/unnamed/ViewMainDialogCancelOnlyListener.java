/*
 * Click handler whose only action is cancelling the dialog it holds, with no call on the main
 * screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMain;

public class ViewMainDialogCancelOnlyListener implements View.OnClickListener {
	final ViewMain main;
	final Dialog dialog;
	
	public ViewMainDialogCancelOnlyListener(final ViewMain main, final Dialog dialog) {
		this.main = main;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
