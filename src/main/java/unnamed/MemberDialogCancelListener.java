/*
 * Cancel button of a dialog on the member screen. Clicking only cancels the dialog, so the member
 * form stays open and unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewGroupMember;

public class MemberDialogCancelListener implements View.OnClickListener {

	final ViewGroupMember member;
	final Dialog dialog;
	
	public MemberDialogCancelListener(ViewGroupMember member, Dialog dialog) {
		this.member = member;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
