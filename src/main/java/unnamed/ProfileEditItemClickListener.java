package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalvilix.ui.ViewProfileEdit;

//Clic sur une valeur dans la liste de sélection
public class ProfileEditItemClickListener implements OnItemClickListener {

	final  ViewProfileEdit profile;
	final  Dialog dialog;

	public ProfileEditItemClickListener(ViewProfileEdit profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.cancel();
		// Saving is turned on even when the same person is picked again.
		ViewProfileEdit.enableSave(profile);
		// Position indexes participants directly. Fields update only when the id changes, and
		// previousNoDrawValue follows the new selection.
		if(ViewProfileEdit.getToNoDrawFor(profile) != profile.participants.get(position).getId()){
			ViewProfileEdit.setToNoDrawFor(profile, profile.participants.get(position).getId());
			ViewProfileEdit.setPreviousNoDrawValue(profile, ViewProfileEdit.getToNoDrawFor(profile));
			ViewProfileEdit.getPigeValue(profile).setText(profile.participants.get(position).getLabel());
			ViewProfileEdit.setSelectedItemFromDialog(profile, position);				
		}		
	}
}
