/*
 * Cancels its dialog, then records the chosen member action on the activity's own intent and
 * returns that intent as an OK result. Option 1 stores the transfer action and finishes the
 * activity. Option 3 stores the invite action but leaves the activity open. Other options only
 * close the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dalvilix.ui.ViewMemberActions;

public class MemberActionsResultListener implements View.OnClickListener {
	
	final ViewMemberActions actions;
	final Dialog dialog;
	final int option;
	
	public MemberActionsResultListener(ViewMemberActions actions, Dialog dialog, int option) {
		this.actions = actions;
		this.dialog = dialog;
		this.option = option;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.cancel();
		Intent intent = this.actions.getIntent();
		switch (this.option) {
		case 1:
			intent.putExtra(AppStrings.MEMBER_ACTIONS.getValue(), AppStrings.MEMBER_ACTION_TRANSFER.getValue());
			this.actions.setResult(Activity.RESULT_OK, intent);
			this.actions.finish(); // Ferme la boîte de dialogue des actions sur les membres
			break;
		case 3:
			intent.putExtra(AppStrings.MEMBER_ACTIONS.getValue(), AppStrings.MEMBER_ACTION_INVITE.getValue());
			this.actions.setResult(Activity.RESULT_OK, intent);
			break;
		}
	}
}
