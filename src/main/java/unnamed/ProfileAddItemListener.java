/*
 * Handles a pick in the selection list: closes the dialog, enables submit so that leaving asks for
 * confirmation, and stores the chosen member's id, label and position on ViewProfileAdd.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalvilix.ui.ViewProfileAdd;

//Listener when a user chooses a value in the selection list
public class ProfileAddItemListener implements OnItemClickListener {

	final  ViewProfileAdd profile;
	final  Dialog dialog;

	public ProfileAddItemListener(ViewProfileAdd profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.cancel();
		ViewProfileAdd.enableSubmit(profile);
		// The position indexes profile.users directly, so the dialog list must be in the same
		// order; position 2 takes users.get(2). ProfileAddAdapter compares this id to highlight
		// the row the next time the list opens.
		ViewProfileAdd.setNoDrawId(profile, profile.users.get(position).getId());
		ViewProfileAdd.getNoDrawValue(profile).setText(profile.users.get(position).getLabel());
		ViewProfileAdd.setSelectedPosition(profile, position);		
	}
}
