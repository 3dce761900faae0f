/*
 * Confirm button of the delete dialog on the exclusion screen. It cancels the dialog, sets the
 * screen's how-many count to 0, and then asks the screen to delete the selected entries.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewGroupExclusion;

public class ExclusionDeleteConfirmListener implements View.OnClickListener {

	final ViewGroupExclusion exclusion;
	final Dialog dialog;
	
	public ExclusionDeleteConfirmListener(ViewGroupExclusion exclusion,
			Dialog dialog) {
		this.exclusion = exclusion;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		ViewGroupExclusion.setHowMany(exclusion, 0);
		ViewGroupExclusion.deleteSelected(exclusion);
	}
}
