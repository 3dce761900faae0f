/*
 * Exit button of a dialog on the member selection screen. It cancels the dialog, then finishes the
 * select screen without setting a result.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionSelect;

public class SelectDialogExitListener implements View.OnClickListener {

	final ViewGroupExclusionSelect select;
	final Dialog dialog;
	
	public SelectDialogExitListener(ViewGroupExclusionSelect select,
			Dialog dialog) {
		this.select = select;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
		select.finish();
	}
}
