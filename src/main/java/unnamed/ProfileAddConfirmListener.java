/*
 * Cancels the dialog, marks the activity's result as RESULT_OK for the activity that started it,
 * and finishes.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileAdd;

//closes the dialog and finishes the activity with a positive result
public class ProfileAddConfirmListener implements OnClickListener {

	final  ViewProfileAdd profile;
	final Dialog dialog;

	public ProfileAddConfirmListener(ViewProfileAdd profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		// Must come before finish, since a result set after finishing is not delivered to the
		// caller.
		profile.setResult(Activity.RESULT_OK);
		profile.finish();
	}
}
