/*
 * Handles the back control: with submit enabled it shows dialog 3, which the activity builds
 * through its onCreateDialog; otherwise it finishes at once.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileAdd;

//asks for confirmation before leaving when there are unsaved changes
public class ProfileAddBackListener implements OnClickListener {

	final  ViewProfileAdd profile;

	public ProfileAddBackListener(ViewProfileAdd profile) {
		this.profile  = profile;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		if(ViewProfileAdd.isSubmitEnabled(profile)){
			profile.showDialog(3);
		}else{
			profile.finish();
		}
	}
}
