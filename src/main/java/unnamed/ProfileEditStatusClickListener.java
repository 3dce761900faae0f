/*
 * Any click on the status control enables saving; the status itself is neither read nor changed
 * here.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;

public class ProfileEditStatusClickListener implements OnClickListener {

	final  ViewProfileEdit profile;

	public ProfileEditStatusClickListener(ViewProfileEdit profile) {
		this.profile  = profile;
	}

	@Override
	public void onClick(View v) {
		ViewProfileEdit.enableSave(profile);
	}
}
