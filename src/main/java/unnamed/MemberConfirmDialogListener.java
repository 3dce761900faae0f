package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMember;

/**
 * Handles confirmation choices. The dialog is cancelled before the chosen action runs, and unknown
 * options only close it.
 */
public class MemberConfirmDialogListener implements View.OnClickListener {
	
	final ViewMember member;
	final Dialog dialog;
	final int option;
	
	public MemberConfirmDialogListener(ViewMember member, Dialog dialog, int option) {
		this.member = member;
		this.dialog = dialog;
		this.option = option;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.cancel();
		switch (this.option) {
			case 0:
				ViewMember.setMode(this.member, 0);
				ViewMember.updateCounts(this.member);
				break;
			case 90:
				// This clears the confirmed flag and also cancels the activity's progress dialog.
				ViewMember.setConfirmed(this.member, false);
				ViewMember.getProgressDialog(this.member).cancel();
				break;
			case 10:
				ViewMember.setSortOrder(this.member, 0);
				ViewMember.reload(this.member);
				break;
			case 12:
				ViewMember.setFilter(this.member, 0);
				ViewMember.finishLoad(this.member);
				break;
			default:
				break;
		}
	}
}
