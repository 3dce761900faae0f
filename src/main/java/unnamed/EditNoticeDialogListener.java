/*
 * Button handler for a notice dialog on the exclusion edit screen. Clicking only cancels the
 * dialog and leaves the screen's state untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionEdit;

public class EditNoticeDialogListener implements View.OnClickListener {

	final ViewGroupExclusionEdit edit;
	final Dialog dialog;
	
	public EditNoticeDialogListener(ViewGroupExclusionEdit edit, Dialog dialog) {
		this.edit = edit;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
