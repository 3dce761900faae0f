/*
 * Button handler for an error dialog on the exclusion edit screen. Clicking only cancels the
 * dialog; the screen and its fields stay as they were.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionEdit;

public class EditErrorDialogListener implements View.OnClickListener {

	final ViewGroupExclusionEdit edit;
	final Dialog dialog;
	
	public EditErrorDialogListener(ViewGroupExclusionEdit edit,
			Dialog dialog) {
		this.edit = edit;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
