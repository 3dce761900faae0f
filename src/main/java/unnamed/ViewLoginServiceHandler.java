/*
 * Response listener for the login request. A non-null JSON result is read for an authenticated
 * flag and a many-found flag. On success the session id, email, first name when registering and
 * encrypted password go to preferences, then the main screen starts and login finishes. A failed
 * login shows dialog 0x6 when registering and 0x1 otherwise. A null value goes to handleResponse,
 * and any exception goes to reportError.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import com.dalvilix.ui.ViewLogin;
import com.dalvilix.ui.ViewMain;
import com.dalvilix.utils.Utils;

import org.json.JSONObject;

public class ViewLoginServiceHandler implements ResponseListener {
	final ViewLogin login;
	
	public ViewLoginServiceHandler(final ViewLogin login) {
		this.login = login;
	}
	
	@Override
	public void onUdlChecked(final boolean value) {
		
	}
	
	@Override
	public void onResult(final ResponseResult result) {
		// Stays false when the authenticated key is absent, so a missing key counts as a failed
		// login.
		boolean success = false;
		try {
			if (result.getValue() != null) {
				if (((JSONObject) result.getValue()).has(RequestKey.AUTHENTICATED.getValue())) {
					success = Boolean.valueOf(((JSONObject) result.getValue()).getString(RequestKey.AUTHENTICATED.getValue()));
				}
				// The many-found flag can only switch registering on here, because it is read only
				// while registering is false.
				if (!ViewLogin.isRegistering(this.login) && ((JSONObject) result.getValue()).has(RequestKey.MANY_FOUND.getValue())) {
					ViewLogin.setRegistering(this.login, Boolean.valueOf(((JSONObject) result.getValue()).getString(RequestKey.MANY_FOUND.getValue())).booleanValue());
				}
				if (success) {
						final SharedPreferences.Editor editor = ViewLogin.getPreferences(this.login).edit();
						editor.putString(AppStrings.SESSION_ID.getValue(), ((JSONObject) result.getValue()).getString(RequestKey.SESSION_ID.getValue()));
						editor.putString(AppStrings.LOGIN_MAIL.getValue(), ViewLogin.getEmailField(this.login).getText().toString());
						if (ViewLogin.isRegistering(this.login)) {
							editor.putString(AppStrings.LOGIN_FIRSTNAME.getValue(), ViewLogin.getFirstNameField(this.login).getText().toString());
						}
						editor.putString(AppStrings.LOGIN_PASSWORD.getValue(), Utils.encrypt(ViewLogin.getPasswordField(this.login).getText().toString()));
						editor.commit();
						ViewLogin.setRequestInFlight(this.login, true);
						final Intent intent = new Intent(this.login.getApplicationContext(), ViewMain.class);
						this.login.startActivity(intent);
						this.login.finish();
				} else if (ViewLogin.isRegistering(this.login)) {
					this.login.showDialog(0x6);
				} else this.login.showDialog(0x1);
			} else this.login.handleResponse(result, 0);
		} catch (final Exception e) {
			this.login.reportError(e);
		}
	}
}
