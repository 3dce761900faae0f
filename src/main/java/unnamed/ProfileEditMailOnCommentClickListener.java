package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileEdit;

public class ProfileEditMailOnCommentClickListener implements OnClickListener {

	final  ViewProfileEdit profile;

	public ProfileEditMailOnCommentClickListener(ViewProfileEdit profile) {
		this.profile  = profile;
	}

	@Override
	public void onClick(View v) {
		// Same effect as ProfileEditStatusClickListener: a click marks the profile as edited.
		ViewProfileEdit.enableSave(profile);
	}
}
