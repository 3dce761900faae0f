/*
 * Validates the lost-password form in order and stops at the first failure: a blank first name
 * (checked only when the screen has that field) shows dialog 0x1, a blank email 0x2, and a
 * malformed email 0x3. Valid input resets the retry count and submits, and any exception goes to
 * reportError.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewLostPassword;
import com.dalvilix.utils.Utils;

public class ViewLostPasswordSubmitListener implements View.OnClickListener {
	final ViewLostPassword screen;
	
	public ViewLostPasswordSubmitListener(final ViewLostPassword screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		try {
			if (ViewLostPassword.hasFirstName(this.screen) && ViewLostPassword.getFirstNameField(this.screen).getText().toString().trim().length() == 0) {
				this.screen.showDialog(0x1);
			} else if (ViewLostPassword.getEmailField(this.screen).getText().toString().trim().length() == 0) {
				this.screen.showDialog(0x2);
			} else if (!Utils.isValidEmail(ViewLostPassword.getEmailField(this.screen).getText().toString().trim())) {
				this.screen.showDialog(0x3);
			} else {
				ViewLostPassword.setRetryCount(this.screen, 0);
				ViewLostPassword.triggerSubmit(this.screen);
			}
		} catch (final Exception e) {
			this.screen.reportError(e);
		}
	}
}
