/*
 * Back button on the member screen. While the form is enabled it opens dialog 5; otherwise it
 * finishes without setting a result.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupMember;

public class MemberBackClickListener implements View.OnClickListener {

	final ViewGroupMember member;
	
	public MemberBackClickListener(ViewGroupMember member) {
		this.member = member;
	}
	
	@Override
	public void onClick(View v) {
		if (ViewGroupMember.isFormEnabled(member)) {
			member.showDialog(5);
		} else {
			member.finish();
		}
	}
}
