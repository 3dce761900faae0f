package unnamed;

import android.content.Intent;

import com.dalvilix.CustomActivity;
import com.dalvilix.ui.ViewLogin;

import org.json.JSONObject;

/**
 * Reply of the silent login made with the saved credentials: keeps the new session and goes on
 * with the step that was interrupted; a refused login opens the login screen.
 */
public class LoginResponseHandler implements ResponseListener {
	final CustomActivity activity;

	public LoginResponseHandler(final CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final ResponseResult result) {
		try {
			if (result.getValue() != null) {
				final JSONObject json = (JSONObject) result.getValue();
				if (json.has(RequestKey.AUTHENTICATED.getValue())
					&& Boolean.valueOf(json.getString(RequestKey.AUTHENTICATED.getValue()))) {
					activity.prefs.edit().putString(AppStrings.SESSION_ID.getValue(),
						json.getString(RequestKey.SESSION_ID.getValue())).commit();
					activity.retryCount = 0;
					activity.onProgress(activity.lastDialogId);
				} else {
					activity.startActivity(new Intent(activity.getApplicationContext(), ViewLogin.class));
					activity.finish();
				}
			} else {
				activity.handleResponse(result, activity.lastDialogId);
			}
		} catch (final Exception e) {
			activity.reportError(e);
		}
	}

	@Override
	public void onUdlChecked(final boolean changed) {
	}
}
