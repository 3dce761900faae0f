/*
 * Save button on the exclusion edit screen. An empty name opens dialog 1; otherwise the exclusion
 * is saved, and exceptions go to error reporting.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionEdit;

public class EditSaveClickListener implements View.OnClickListener {

	final ViewGroupExclusionEdit edit;
	
	public EditSaveClickListener(ViewGroupExclusionEdit edit) {
		this.edit = edit;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// The length is taken without trimming, so a name made only of spaces passes this
			// check.
			if (ViewGroupExclusionEdit.getNameField(edit).getText().length() == 0) {
				edit.showDialog(1);
			} else {
				ViewGroupExclusionEdit.saveExclusion(edit);
			}
		} catch (Exception e) {
			edit.reportError(e);
		}
	}
}
