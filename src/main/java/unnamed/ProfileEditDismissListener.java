/*
 * Cancels the dialog only. No profile state changes and the activity remains open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;

public class ProfileEditDismissListener implements OnClickListener{

	final  ViewProfileEdit profile;
	final Dialog dialog;

	public ProfileEditDismissListener(ViewProfileEdit profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
