/*
 * Back button on the exclusion edit screen. With unsaved changes it opens dialog 0; otherwise it
 * finishes with RESULT_CANCELED and no result data.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionEdit;

public class EditBackClickListener implements View.OnClickListener {

	final ViewGroupExclusionEdit edit;
	
	public EditBackClickListener(ViewGroupExclusionEdit edit) {
		this.edit = edit;
	}
	
	@Override
	public void onClick(View v) {
		if (ViewGroupExclusionEdit.isDirty(edit)) {
			edit.showDialog(0);
		} else {
			// no result
		    edit.setResult(Activity.RESULT_CANCELED);
		    edit.finish();
		}
	}
}
