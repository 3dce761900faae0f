/*
 * Flips the stored sex value on a click of the female control, then enables saving. When the value
 * was female it becomes male, with the male box checked and the female box unchecked. Otherwise it
 * becomes female and only the male box is unchecked, leaving the female box as it is.
 */
package unnamed;

import static unnamed.AppStrings.SEXE_F_CONFIRMED;
import static unnamed.AppStrings.SEXE_M_CONFIRMED;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;

public class ProfileEditFemaleListener implements OnClickListener {

	final  ViewProfileEdit profile;

	public ProfileEditFemaleListener(ViewProfileEdit profile) {
		this.profile  = profile;
	}

	@Override
	public void onClick(View v) {
		//changement de sexe
		if (ViewProfileEdit.getCurrentSex(profile).equals(SEXE_F_CONFIRMED.getValue())) {
			ViewProfileEdit.setCurrentSex(profile, SEXE_M_CONFIRMED.getValue());
			ViewProfileEdit.getFemaleValue(profile).setChecked(false);
			ViewProfileEdit.getMaleValue(profile).setChecked(true);
		} else {
			ViewProfileEdit.setCurrentSex(profile, SEXE_F_CONFIRMED.getValue());
			ViewProfileEdit.getMaleValue(profile).setChecked(false);
		}

		ViewProfileEdit.enableSave(profile);
	}
}
