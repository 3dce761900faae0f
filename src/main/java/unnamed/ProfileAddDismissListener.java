/*
 * A click just cancels the dialog, which runs its cancel listener if one is set. The activity's
 * state is left as it was.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileAdd;

public class ProfileAddDismissListener implements OnClickListener {

	final  ViewProfileAdd profile;
	final Dialog dialog;

	public ProfileAddDismissListener(ViewProfileAdd profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		//Dismiss = do nothing
		dialog.cancel();
	}
}
