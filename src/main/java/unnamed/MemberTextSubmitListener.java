package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalvilix.ui.ViewMember;

/**
 * Submits the typed text for create (2), update (6) or delete (15). Empty text reopens the
 * matching options dialog instead.
 */
public class MemberTextSubmitListener implements View.OnClickListener {
	
	final ViewMember member;
	final Dialog dialog;
	final EditText editText;
	final int option;
	
	public MemberTextSubmitListener(ViewMember member, Dialog dialog, EditText text, int option) {
		this.member = member;
		this.dialog = dialog;
		this.editText = text;
		this.option = option;
	}
	
	@Override
	public void onClick(View view) {
		// The dialog and text are stored first so both branches and the called actions can read
		// them.
		ViewMember.setDialog(this.member, this.dialog);
		ViewMember.setSearchText(this.member, this.editText.getText().toString());
		if (!ViewMember.getSearchText(this.member).isEmpty()) {
			ViewMember.setBusy(this.member, 0);
			switch (this.option) {
				case 2:
					ViewMember.createItem(this.member, ViewMember.getSearchText(this.member));
					break;
				case 6:
					ViewMember.updateItem(this.member, ViewMember.getSearchText(this.member));
					break;
				case 15:
					ViewMember.deleteItem(this.member, ViewMember.getSearchText(this.member));
					break;
				default:
					break;
			}
		} else {
			// Create and delete both return to dialog 5, and update returns to dialog 8.
			switch (this.option) {
				case 2:
					this.member.showDialog(5);
					break;
				case 15:
					this.member.showDialog(5);
					break;
				case 6:
					this.member.showDialog(8);
					break;
				default:
					break;
			}
		}
	}

}
