/*
 * Opens dialog 8 on ViewProfileAdd; the platform builds it once through onCreateDialog and reuses
 * it on later clicks.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileAdd;

public class ProfileAddNoDrawClickListener implements OnClickListener {

	final  ViewProfileAdd profile;

	public ProfileAddNoDrawClickListener(ViewProfileAdd profile) {
		this.profile  = profile;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
			profile.showDialog(8);
	}
}
