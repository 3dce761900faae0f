/*
 * Closes the dialog it was built with by cancelling it. Any cancel listener on that dialog runs,
 * and the activity and its fields are left untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileAdd;

public class ProfileAddCancelClickListener implements OnClickListener {

	final  ViewProfileAdd profile;
	final  Dialog dialog;

	public ProfileAddCancelClickListener(ViewProfileAdd profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
