/*
 * Dismiss button of a dialog on the manager screen. Clicking only cancels the dialog and leaves
 * the form untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewGroupManager;

public class ManagerDialogDismissListener implements View.OnClickListener {

	final ViewGroupManager manager;
	final Dialog dialog;
	
	public ManagerDialogDismissListener(ViewGroupManager manager, Dialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
