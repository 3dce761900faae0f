/*
 * Cancels the dialog given at construction and leaves the activity open; the stored profile is not
 * touched on click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileAdd;

public class ProfileAddCloseListener implements OnClickListener {

	final  ViewProfileAdd profile;
	final Dialog dialog;

	public ProfileAddCloseListener(ViewProfileAdd profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
