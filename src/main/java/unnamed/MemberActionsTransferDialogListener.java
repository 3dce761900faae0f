package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewMemberActions;

/**
 * Opens dialog 0 of the member actions screen on click: the transfer of the manager's rights.
 */
public class MemberActionsTransferDialogListener implements View.OnClickListener {
	
	final ViewMemberActions actions;
	
	public MemberActionsTransferDialogListener(ViewMemberActions actions) {
		this.actions = actions;
	}
	
	@Override
	public void onClick(View view) {
		this.actions.showDialog(0);
	}
}
