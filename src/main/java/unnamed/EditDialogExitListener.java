/*
 * Exit button inside a dialog on the exclusion edit screen. It cancels the dialog, then finishes
 * the screen with RESULT_CANCELED for the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionEdit;

public class EditDialogExitListener implements View.OnClickListener {

	final ViewGroupExclusionEdit edit;
	final Dialog dialog;
	
	public EditDialogExitListener(ViewGroupExclusionEdit edit,
			Dialog dialog) {
		this.edit = edit;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
		edit.setResult(Activity.RESULT_CANCELED);
		edit.finish();
	}
}
