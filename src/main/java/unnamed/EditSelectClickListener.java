/*
 * Opens the member selection screen from the exclusion edit screen and waits for its result under
 * request code 1. The group name, the members and, when present, the current participant ids are
 * passed as string extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionEdit;
import com.dalvilix.ui.ViewGroupExclusionSelect;

public class EditSelectClickListener implements View.OnClickListener {

	final ViewGroupExclusionEdit edit;
	
	public EditSelectClickListener(ViewGroupExclusionEdit edit) {
		this.edit = edit;
	}
	
	@Override
	public void onClick(View v) {
		ViewGroupExclusionEdit.setParticipantIds(edit, ViewGroupExclusionEdit.getParticipantIds(edit));
		Intent intent = new Intent(edit.getApplicationContext(), ViewGroupExclusionSelect.class);
		intent.putExtra(RequestKey.NOM_GROUPE.getValue(), ViewGroupExclusionEdit.getGroupName(edit));
		intent.putExtra(RequestKey.MEMBERS.getValue(), ViewGroupExclusionEdit.getMembers(edit).toString());
		// Besides leaving the extra out, this null check keeps toString from being called on a
		// null id list.
		if (ViewGroupExclusionEdit.getParticipantIds(edit) != null) {
			intent.putExtra(RequestKey.ID_PARTICIPANTS.getValue(), ViewGroupExclusionEdit.getParticipantIds(edit).toString());
		}
		// Request code 1 is the code the edit screen receives back when the select screen returns.
		edit.startActivityForResult(intent, 1);
	}
	
}
