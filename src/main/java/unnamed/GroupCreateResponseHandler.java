/*
 * Handles the reply to a group creation sent from ViewGroupCreate. Flags in the returned JSON
 * object select an error dialog; otherwise the new session id and the manager's e-mail, first name
 * and secret are written to preferences before the screen receives the result. A null value goes
 * to the screen's generic response handling. Any exception, including a failed cast or a missing
 * session id, is passed to reportError.
 */
package unnamed;

import android.content.SharedPreferences;

import com.dalvilix.ui.ViewGroupCreate;

import org.json.JSONObject;

public class GroupCreateResponseHandler implements ResponseListener {

	final ViewGroupCreate screen;
	
	public GroupCreateResponseHandler(ViewGroupCreate screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(ResponseResult result) {

		try {
			if (result.getValue() != null) {
				// Absent flags default to no name clash, captcha passed and no password failure,
				// so a reply carrying none of them counts as success.
				boolean groupExist = ((JSONObject) result.getValue()).has(
						RequestKey.GROUP_EXIST.getValue()) ? ((JSONObject) result
						.getValue()).getBoolean(RequestKey.GROUP_EXIST
						.getValue()) : false;
				boolean captchaResult = ((JSONObject) result.getValue()).has(
						RequestKey.CAPTCHA_RESULT.getValue()) ? ((JSONObject) result
						.getValue()).getBoolean(RequestKey.CAPTCHA_RESULT
						.getValue()) : true;
				boolean passwordFail = ((JSONObject) result.getValue()).has(
						RequestKey.PASSWORD_FAIL.getValue()) ? ((JSONObject) result
						.getValue()).getBoolean(RequestKey.PASSWORD_FAIL
						.getValue()) : false;
				// Order matters: a name clash wins over a failed captcha, which wins over a wrong
				// password.
				if (groupExist) {
					// name exists
					screen.showDialog(1);
				} else if (!captchaResult) {
					// captcha failed
					screen.showDialog(0);
				} else if (passwordFail) {
					// password failed
					screen.showDialog(3);
				} else {
					// SUCCESS
					SixFieldRecord record = new SixFieldRecord(ViewGroupCreate.getPrefs(screen).getString(
							RequestKey.GROUP_MANAGER.getValue(), ""));
					SharedPreferences.Editor editor = ViewGroupCreate.getPrefs(screen).edit();
					editor.putString(AppStrings.SESSION_ID.getValue(),
							((JSONObject) result.getValue()).getString(
									RequestKey.SESS_ID.getValue()));
					editor.putString(AppStrings.LOGIN_MAIL.getValue(),
							record.getEmail());
					editor.putString(AppStrings.LOGIN_FIRSTNAME.getValue(),
							record.getFirstName());
					editor.putString(AppStrings.LOGIN_PASSWORD.getValue(),
							record.getSecret());
					editor.commit();
					ViewGroupCreate.setRequestInFlight(screen, true);
					screen.onResult(result.getValue());
				}
			} else {
				// failed
				screen.handleResponse(result, ViewGroupCreate.getSendGroupOperation(screen));
			}
		} catch (Exception e) {
			screen.reportError(e);
		}
	}

	@Override
	public void onUdlChecked(boolean flag) {
		// do nothing
	}
}
