/*
 * Cancel button of a dialog on the member selection screen. Clicking only cancels the dialog,
 * leaving the check states untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionSelect;

public class SelectDialogCancelListener implements View.OnClickListener {

	final ViewGroupExclusionSelect select;
	final Dialog dialog;
	
	public SelectDialogCancelListener(ViewGroupExclusionSelect select,
			Dialog dialog) {
		this.select = select;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
