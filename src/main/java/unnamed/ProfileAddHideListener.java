/*
 * Cancels the dialog passed in; no activity state changes and the activity stays open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileAdd;

public class ProfileAddHideListener implements OnClickListener {

	final  ViewProfileAdd profile;
	final Dialog dialog;

	public ProfileAddHideListener(ViewProfileAdd profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
