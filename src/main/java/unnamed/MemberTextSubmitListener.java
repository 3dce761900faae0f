package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalvilix.ui.ViewMember;

/**
 * Submits the typed text for a new gift (2), a renamed gift (6) or a message to the drawer (15).
 * Empty text shows the matching notice dialog instead.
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
		ViewMember.setInputText(this.member, this.editText.getText().toString());
		if (!ViewMember.getInputText(this.member).isEmpty()) {
			ViewMember.setRetryCount(this.member, 0);
			switch (this.option) {
				case 2:
					ViewMember.createItem(this.member, ViewMember.getInputText(this.member));
					break;
				case 6:
					ViewMember.updateItem(this.member, ViewMember.getInputText(this.member));
					break;
				case 15:
					ViewMember.sendMessageToDrawer(this.member, ViewMember.getInputText(this.member));
					break;
				default:
					break;
			}
		} else {
			// The gift and the message both show dialog 5, and the rename shows dialog 8.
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
