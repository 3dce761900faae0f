/*
 * Click handler that asks the stored member actions activity to show dialog id 2 through its
 * showDialog method.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewMemberActions;

public class MemberActionsInviteDialogListener implements View.OnClickListener {
	
	final ViewMemberActions actions;
	
	public MemberActionsInviteDialogListener(ViewMemberActions actions) {
		this.actions = actions;
	}
	
	@Override
	public void onClick(View view) {
		this.actions.showDialog(2);
	}
}
