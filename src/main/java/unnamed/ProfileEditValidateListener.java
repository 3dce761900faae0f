/*
 * Checks the edit form in a fixed order and shows only the dialog for the first failed check:
 * first name empty (2), one character (10) or invalid (12); last name empty (3), one character
 * (11) or invalid (13); password and confirmation differing (8); invalid email (4). When every
 * check passes, dialog 1 asks for confirmation. A form with an empty first name and a bad email
 * therefore shows only dialog 2.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;
import com.dalvilix.utils.Utils;

//Validates the profile fields before asking for confirmation
public class ProfileEditValidateListener implements OnClickListener {

	final  ViewProfileEdit owner;

	public ProfileEditValidateListener(ViewProfileEdit profile) {
		this.owner  = profile;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		try {
			// Names are trimmed first, so "  " counts as empty and "A " has length 1.
			if(ViewProfileEdit.getFirstNameValue(owner).getText().toString().trim().length() == 0){
				owner.showDialog(2);
			} else if(ViewProfileEdit.getFirstNameValue(owner).getText().toString().trim().length() == 1){
				owner.showDialog(10);
			} else if(Utils.isValidName(ViewProfileEdit.getFirstNameValue(owner).getText().toString().trim()) == false){
				owner.showDialog(12);
			} else if(ViewProfileEdit.getLastNameValue(owner).getText().toString().trim().length() == 0){
				owner.showDialog(3);
			} else if(ViewProfileEdit.getLastNameValue(owner).getText().toString().trim().length() == 1){
				owner.showDialog(11);
			} else if(Utils.isValidName(ViewProfileEdit.getLastNameValue(owner).getText().toString().trim()) == false) {
				owner.showDialog(13);
			} else if (!ViewProfileEdit.getPasswordValue(owner).getText().toString().equals(ViewProfileEdit.getConfirmValue(owner).getText().toString())) {
				// confirmation mot de passe doit être le même pour valider
				owner.showDialog(8);
			} else if(Utils.isValidEmail(ViewProfileEdit.getEmailValue(owner).getText().toString().trim()) == false){
				owner.showDialog(4);
			} else {
				owner.showDialog(1);
			}
		} catch (Exception e) {
				// Any exception thrown while reading the fields is passed to the activity's
				// reportError, and no dialog is shown.
				owner.reportError(e);
		}
	}
}
