/*
 * Opens dialog 0 on ViewProfileEdit; the platform creates it through onCreateDialog on first use.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;

public class ProfileEditNoDrawClickListener implements OnClickListener {

	final  ViewProfileEdit profile;

	public ProfileEditNoDrawClickListener(ViewProfileEdit profile) {
		this.profile  = profile;
	}

	@Override
	public void onClick(View v) {
		profile.showDialog(0);
	}
}
