package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMember;

public class MemberDismissDialogListener implements View.OnClickListener {
	
	final ViewMember member;
	final Dialog dialog;
	
	public MemberDismissDialogListener(ViewMember member, Dialog dialog) {
		this.member = member;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		// With typed text, dialog 90 is shown and this dialog stays open. Otherwise the
		// dialog closes and the typed-text flag is cleared.
		if (ViewMember.isTextTyped(this.member)) {
			this.member.showDialog(90);
		} else {
			this.dialog.cancel();
			ViewMember.setTextTyped(this.member, false);
		}
	}
}
