/*
 * Response listener for logout that never inspects the result: whatever arrives, it removes the
 * stored email, first name, password, session id and login id, commits, sets the disconnect flag,
 * opens the login screen and finishes the main screen.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import com.dalvilix.ui.ViewLogin;
import com.dalvilix.ui.ViewMain;

public class ViewMainLogoutHandler implements ResponseListener {
	final ViewMain main;
	
	public ViewMainLogoutHandler(final ViewMain main) {
		this.main = main;
	}
	
	@Override
	public void onUdlChecked(final boolean value) {
		
	}
	
	@Override
	public void onResult(final ResponseResult result) {
		final SharedPreferences.Editor editor = ViewMain.getPreferences(this.main).edit();
		editor.remove(AppStrings.LOGIN_MAIL.getValue());
		editor.remove(AppStrings.LOGIN_FIRSTNAME.getValue());
		editor.remove(AppStrings.LOGIN_PASSWORD.getValue());
		editor.remove(AppStrings.SESSION_ID.getValue());
		editor.remove(AppStrings.ID_LOGIN.getValue());
		// commit writes synchronously, so the keys are gone before the login screen starts.
		editor.commit();
		ViewMain.setDisconnect(this.main, true);
		final Intent intent = new Intent(this.main.getApplicationContext(), ViewLogin.class);
		this.main.startActivity(intent);
		this.main.finish();
	}
}
