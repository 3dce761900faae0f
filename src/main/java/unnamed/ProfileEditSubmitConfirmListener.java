/*
 * Runs after the user confirms submission: closes the dialog, resets the retry count and submits
 * the profile.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;

public class ProfileEditSubmitConfirmListener implements OnClickListener {

	final  ViewProfileEdit profile;
	final Dialog dialog;

	public ProfileEditSubmitConfirmListener(ViewProfileEdit profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		// Reset before submitting, so submitProfile starts from a retry count of 0.
		ViewProfileEdit.setRetryCount(profile, 0);
		ViewProfileEdit.submitProfile(profile);
	}
}
