package unnamed;

import com.dalvilix.CustomActivity;
import com.dalvilix.DalviLix;

import org.json.JSONObject;

/**
 * Reply of the texts of a language: keeps them with their version stamp and language, then lets
 * the screen show them, or goes on with the silent login when the texts were refreshed for it.
 */
public class LanguageResponseHandler implements ResponseListener {
	final CustomActivity activity;

	public LanguageResponseHandler(final CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final ResponseResult result) {
		try {
			if (result.getValue() != null) {
				final JSONObject json = (JSONObject) result.getValue();
				DalviLix.translator.loadMessages(json.getJSONObject(RequestKey.MOBILE.getValue()));
				activity.prefs.edit().putString(RequestKey.UDL.getValue(), json.getString(RequestKey.UDL.getValue()))
					.putString(AppStrings.LOCALE.getValue(), activity.locale).commit();
				if (CustomActivity.isRefreshing(activity)) {
					CustomActivity.setRefreshing(activity, false);
					activity.retryCount = 0;
					activity.login();
				} else {
					activity.onLoaded();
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
