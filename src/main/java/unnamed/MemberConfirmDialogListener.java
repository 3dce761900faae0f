/*
 * Runs a confirmed action after cancelling its dialog. Options 0, 10 and 12 reset the retry count
 * to 0, then call deleteSelected, publishGift or activateList. Option 90 clears typed text. Other
 * options only close the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMember;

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
				ViewMember.setRetryCount(this.member, 0);
				ViewMember.deleteSelected(this.member);
				break;
			case 90:
				// This clears the typed-text flag and also cancels the text dialog.
				ViewMember.setTextTyped(this.member, false);
				ViewMember.getCurrentDialog(this.member).cancel();
				break;
			case 10:
				ViewMember.setRetryCount(this.member, 0);
				ViewMember.publishGift(this.member);
				break;
			case 12:
				ViewMember.setRetryCount(this.member, 0);
				ViewMember.activateList(this.member);
				break;
			default:
				break;
		}
	}
}
