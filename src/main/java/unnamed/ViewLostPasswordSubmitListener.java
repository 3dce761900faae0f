package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewLostPassword;
import com.dalvilix.utils.Utils;

/**
 * Checks the fields in order and submits only when all pass.
 */
public class ViewLostPasswordSubmitListener implements View.OnClickListener {
	final ViewLostPassword password;
	
	public ViewLostPasswordSubmitListener(final ViewLostPassword password) {
		this.password = password;
	}

	@Override
	public void onClick(View v) {
		try {
			// The first name is required only when that field exists; text is trimmed, so spaces
			// alone count as empty.
			if (ViewLostPassword.hasFirstName(this.password) && ViewLostPassword.getFirstNameField(this.password).getText().toString().trim().length() == 0) {
				this.password.showDialog(0x1);
			} else if (ViewLostPassword.getEmailField(this.password).getText().toString().trim().length() == 0) {
				this.password.showDialog(0x2);
			} else if (!Utils.isValidEmail(ViewLostPassword.getEmailField(this.password).getText().toString().trim())) {
				this.password.showDialog(0x3);
			} else {
				ViewLostPassword.setRequestState(this.password, 0);
				ViewLostPassword.triggerSubmit(this.password);
			}
		} catch (final Exception e) {
			this.password.reportError(e);
		}
	}
}
