/*
 * On back, shows confirmation dialog 5 when ViewProfileEdit reports it is editable; otherwise
 * finishes the activity straight away.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;

//asks for confirmation before leaving when the profile was edited
public class ProfileEditBackListener implements OnClickListener {

	final  ViewProfileEdit profile;

	public ProfileEditBackListener(ViewProfileEdit profile) {
		this.profile  = profile;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		if(ViewProfileEdit.isEditable(profile)){
			profile.showDialog(5);
		}else{
			profile.finish();
		}
	}
}
