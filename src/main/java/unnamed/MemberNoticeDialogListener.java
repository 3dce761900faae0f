package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMember;

/**
 * OK of a notice dialog (5, 8, 11, 13). The dialog is always cancelled first, whatever the
 * option.
 */
public class MemberNoticeDialogListener implements View.OnClickListener {
	
	final ViewMember member;
	final Dialog dialog;
	final int option;
	
	public MemberNoticeDialogListener(ViewMember member, Dialog dialog, int option) {
		this.member = member;
		this.dialog = dialog;
		this.option = option;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.cancel();
		switch (this.option) {
			case 5:
				// Ajoute un cadeau
				this.member.showDialog(2);
				break;
			case 8:
				// Modifie un cadeau
				this.member.showDialog(6);
				break;
			case 11:
				// The position is reset to 0 before the refresh reads it.
				ViewMember.setPosition(this.member, 0);
				ViewMember.refreshList(this.member);
				break;
			case 13:
				this.member.setResult(Activity.RESULT_OK);
				this.member.finish();
				break;
			// Unknown options only close the dialog.
			default:
				break;
		}
	}
}
