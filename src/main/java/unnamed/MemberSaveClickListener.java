/*
 * Checks the member form in order and opens the first failing rule's dialog. First name, then last
 * name, are each tested for empty, one character and the name rule. Email is then tested for empty
 * and format, followed by a duplicate check. When everything passes, the member is saved.
 * Exceptions go to the screen's error reporting.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupMember;
import com.dalvilix.utils.Utils;

public class MemberSaveClickListener implements View.OnClickListener {

	final ViewGroupMember member;
	
	public MemberSaveClickListener(ViewGroupMember member) {
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		try {
			// Lengths are measured after trimming. For example, " J " has length 1, so it opens
			// dialog 6 before the name rule runs.
			if (ViewGroupMember.getFirstNameField(member).getText().toString().trim()
					.length() == 0) {
				member.showDialog(0);
			} else if (ViewGroupMember.getFirstNameField(member).getText().toString().trim()
					.length() == 1) {
				member.showDialog(6);
			} else if (!Utils.isValidName(ViewGroupMember.getFirstNameField(member)
					.getText().toString().trim())) {
				member.showDialog(8);
			} else if (ViewGroupMember.getLastNameField(member).getText().toString().trim()
					.length() == 0) {
				member.showDialog(1);
			} else if (ViewGroupMember.getLastNameField(member).getText().toString().trim()
					.length() == 1) {
				member.showDialog(7);
			} else if (!Utils.isValidName(ViewGroupMember.getLastNameField(member).getText()
					.toString().trim())) {
				member.showDialog(9);
			} else if (ViewGroupMember.getEmailField(member).getText().toString().trim()
					.length() == 0) {
				member.showDialog(2);
			} else if (!Utils.isValidEmail(ViewGroupMember.getEmailField(member).getText()
					.toString().trim())) {
				member.showDialog(3);
			} else if (ViewGroupMember.isDuplicate(member)) {
				// The duplicate check runs last, only after every field is well formed, and opens
				// dialog 4.
				member.showDialog(4);
			} else {
				ViewGroupMember.saveMember(member);
			}
		} catch (Exception e) {
			member.reportError(e);
		}
	}
}
