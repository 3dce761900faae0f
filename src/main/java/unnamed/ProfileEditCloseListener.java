/*
 * Cancels the dialog and then finishes the edit activity; no result is set at this point.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;

//closes the dialog and finishes the current activity
public class ProfileEditCloseListener implements OnClickListener {

	final  ViewProfileEdit profile;
	final Dialog dialog;

	public ProfileEditCloseListener(ViewProfileEdit profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		profile.finish();
	}
}
