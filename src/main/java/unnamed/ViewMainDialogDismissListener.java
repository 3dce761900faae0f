/*
 * Click handler that closes the dialog it was built with by calling cancel on it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMain;

public class ViewMainDialogDismissListener implements View.OnClickListener {
	final ViewMain main;
	final Dialog dialog;
	
	public ViewMainDialogDismissListener(final ViewMain main, final Dialog dialog) {
		this.main = main;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
