/*
 * Click handler that asks the stored member actions activity to show dialog id 4 through
 * showDialog.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewMemberActions;

public class MemberActionsEmailDialogListener implements View.OnClickListener {
	
	final ViewMemberActions actions;
	
	public MemberActionsEmailDialogListener(ViewMemberActions actions) {
		this.actions = actions;
	}
	
	@Override
	public void onClick(View view) {
		this.actions.showDialog(4);
	}
}
