package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileAdd;
import com.dalvilix.utils.Utils;

/**
 * Manager for the submit action.
 */
public class ProfileAddSubmitListener implements View.OnClickListener {

	final ViewProfileAdd add;
	
	/**
	 * Sole constructor. Initializes an instance with the parent activity.
	 * @param add Parent activity
	 */
	public ProfileAddSubmitListener(ViewProfileAdd add) {
		this.add = add;
	}
	
	@Override
	public void onClick(View view) {
		// Checks run in order and only the first failure shows its dialog: empty first name (0),
		// one character (9), Utils.isValidName false (11), then the same for the last name (1,
		// 10, 12), then the e-mail (2). Dialog 4 shows only when all checks pass.
		try {
			// Values are trimmed, so "  a " counts as one character.
			if (ViewProfileAdd.getFirstNameField(this.add).getText().toString().trim().length() == 0) {
				this.add.showDialog(0);
			} else if (ViewProfileAdd.getFirstNameField(this.add).getText().toString().trim().length() == 1) {
				this.add.showDialog(9);
			} else if (!Utils.isValidName(ViewProfileAdd.getFirstNameField(this.add).getText().toString().trim())) {
				this.add.showDialog(11);
			} else if (ViewProfileAdd.getLastNameField(this.add).getText().toString().trim().length() == 0) {
				this.add.showDialog(1);
			} else if (ViewProfileAdd.getLastNameField(this.add).getText().toString().trim().length() == 1) {
				this.add.showDialog(10);
			} else if (!Utils.isValidName(ViewProfileAdd.getLastNameField(this.add).getText().toString().trim())) {
				this.add.showDialog(12);
			} else if (!Utils.isValidEmail(ViewProfileAdd.getEmailField(this.add).getText().toString().trim())) {
				this.add.showDialog(2);
			} else {
				this.add.showDialog(4);
			}
		} catch (Exception e) {
			// Any failure is reported instead of being thrown.
			this.add.reportError(e);
		}
	}

	/**
	 * Yes of the confirmation dialog: sends the new participant.
	 */
	public static class ProfileAddSubmitConfirmListener implements OnClickListener {

		final  ViewProfileAdd profile;
		final Dialog dialog;

		public ProfileAddSubmitConfirmListener(ViewProfileAdd profile, Dialog dialog) {
			this.profile  = profile;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.cancel();
			// The retry count is reset to 0 before submitUser, so the submit runs with that
			// count.
			ViewProfileAdd.setRetryCount(profile, 0);
			ViewProfileAdd.submitUser(profile);
		}
	}
}
