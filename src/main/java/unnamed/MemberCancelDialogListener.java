/*
 * Click handler that cancels the dialog it was given, leaving the member activity's state as it
 * is.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMember;

public class MemberCancelDialogListener implements View.OnClickListener {
	
	final ViewMember member;
	final Dialog dialog;
	
	public MemberCancelDialogListener(ViewMember member, Dialog dialog) {
		this.member = member;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.cancel();
	}
}
