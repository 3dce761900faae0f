package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewProfileAdd;

public class ProfileAddSubmitListener implements OnClickListener {

	final  ViewProfileAdd profile;
	final Dialog dialog;

	public ProfileAddSubmitListener(ViewProfileAdd profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		// The request code is reset to 0 before invokeSubmitUser, so the submit runs with that
		// code.
		ViewProfileAdd.setRequestCode(profile, 0);
		ViewProfileAdd.invokeSubmitUser(profile);
	}
}
