package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMember;

/**
 * Closes the given dialog without changing any activity state.
 */
public class MemberDialogCancelListener2 implements View.OnClickListener {
	
	final ViewMember member;
	final Dialog dialog;
	
	public MemberDialogCancelListener2(ViewMember member, Dialog dialog) {
		this.member = member;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.cancel();
	}
}
