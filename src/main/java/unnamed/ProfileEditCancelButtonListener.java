/*
 * Cancels the dialog it was given, which also fires any cancel listener on it; the edit screen
 * stays open and unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;

public class ProfileEditCancelButtonListener implements OnClickListener {

	final  ViewProfileEdit profile;
	final Dialog dialog;

	public ProfileEditCancelButtonListener(ViewProfileEdit profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
