/*
 * Clicking cancels the stored dialog and nothing else; the profile reference is not read here.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;

public class ProfileEditCancelDialogListener implements OnClickListener{

	final  ViewProfileEdit profile;
	final Dialog dialog;

	public ProfileEditCancelDialogListener(ViewProfileEdit profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
