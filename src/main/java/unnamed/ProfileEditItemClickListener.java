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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		dialog.cancel();
		// Saving is turned on even when the same person is picked again.
		ViewProfileEdit.enableSave(profile);
		// Position indexes participants directly. Fields update only when the id changes, and
		// originalNotDrawId follows the new selection.
		if(ViewProfileEdit.getToNoDrawFor(profile) != profile.participants.get(arg2).getId()){
			ViewProfileEdit.setToNoDrawFor(profile, profile.participants.get(arg2).getId());
			ViewProfileEdit.setPreviousNoDrawValue(profile, ViewProfileEdit.getToNoDrawFor(profile));
			ViewProfileEdit.getPigeValue(profile).setText(profile.participants.get(arg2).getLabel());
			ViewProfileEdit.setSelectedItemFromDialog(profile, arg2);				
		}		
	}
}
