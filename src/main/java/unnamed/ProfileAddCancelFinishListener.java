/*
 * Cancels the dialog first and then finishes the activity. No result is set here, so the caller
 * gets whatever result was set earlier, if any.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileAdd;

//closes the dialog and finishes the current activity
public class ProfileAddCancelFinishListener implements OnClickListener {

	final  ViewProfileAdd profile;
	final Dialog dialog;

	public ProfileAddCancelFinishListener(ViewProfileAdd profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		profile.finish();
	}
}
