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
		// With pending changes, dialog 90 is shown and this dialog stays open. Otherwise the
		// dialog closes and the deleting flag is cleared.
		if (ViewMember.hasChanges(this.member)) {
			this.member.showDialog(90);
		} else {
			this.dialog.cancel();
			ViewMember.setDeleting(this.member, false);
		}
	}
}
