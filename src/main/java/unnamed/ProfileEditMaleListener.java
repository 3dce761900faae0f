package unnamed;

import static unnamed.AppStrings.SEXE_F_CONFIRMED;
import static unnamed.AppStrings.SEXE_M_CONFIRMED;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;

/**
 * Toggles the stored sex between the two confirmed values. The stored string decides, not the
 * checkbox state, and a null value throws.
 */
public class ProfileEditMaleListener implements OnClickListener {

	final  ViewProfileEdit profile;

	public ProfileEditMaleListener(ViewProfileEdit profile) {
		this.profile  = profile;
	}

	@Override
	public void onClick(View v) {
		// changement de sexe
		if (ViewProfileEdit.getSex(profile).equals(SEXE_M_CONFIRMED.getValue())) {
			ViewProfileEdit.setSex(profile, SEXE_F_CONFIRMED.getValue());
			ViewProfileEdit.getFemaleCheck(profile).setChecked(true);
			ViewProfileEdit.getMaleCheck(profile).setChecked(false);
		} else {
			ViewProfileEdit.setSex(profile, SEXE_M_CONFIRMED.getValue());
			ViewProfileEdit.getFemaleCheck(profile).setChecked(false);
		}

		// Either branch counts as an edit.
		ViewProfileEdit.enableSave(profile);
	}
}
