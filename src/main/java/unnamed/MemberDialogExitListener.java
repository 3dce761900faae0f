/*
 * Exit button of a dialog on the member screen. It cancels the dialog, then finishes the screen
 * with RESULT_CANCELED so the caller can tell nothing was saved.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewGroupMember;

public class MemberDialogExitListener implements View.OnClickListener {

	final ViewGroupMember member;
	final Dialog dialog;
	
	public MemberDialogExitListener(ViewGroupMember member, Dialog dialog) {
		this.member = member;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
		member.setResult(Activity.RESULT_CANCELED);
		member.finish();
	}
}
