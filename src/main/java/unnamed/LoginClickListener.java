package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewLogin;
import com.dalvilix.utils.Utils;

/**
 * Validate the login information entered to log into an account.
 * Only validates for formatting there, not any account related issues.
 */
public class LoginClickListener implements View.OnClickListener {

	// The main view of this activity.
	final ViewLogin m_login;

	public LoginClickListener(ViewLogin login) {
		m_login = login;
	}

    @Override
    public void onClick(View v) {
		// Checks stop at the first failure, each with its own dialog: first name (only when
		// registering), empty email, malformed email, empty password. Email is trimmed; the
		// password is not.
		if(ViewLogin.isRegistering(m_login) && ViewLogin.getFirstNameField(m_login).getText().toString().trim().length() == 0){
			m_login.showDialog(4);
		} else if(ViewLogin.getEmailField(m_login).getText().toString().trim().length() == 0){
			m_login.showDialog(2);
		} else if(!Utils.isValidEmail(ViewLogin.getEmailField(m_login).getText().toString().trim())){
			m_login.showDialog(3);
		} else if(ViewLogin.getPasswordField(m_login).getText().length() == 0){
			m_login.showDialog(5);
		} else {
			ViewLogin.setRetryCount(m_login, 0);
			ViewLogin.triggerLogin(m_login);
		}
    }
}
