/*
 * The result JSON is checked for an empty user object and a null result entry before dispatching.
 * The return code key is tried first, then the error key, and a plain result is the fallback. Both
 * the code and the dialog id are shared through fields on the activity, which the activity's
 * handlers and onUdlChecked read afterwards.
 */
package unnamed;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;

import java.text.MessageFormat;

import org.json.JSONObject;

/**
 * Routes one server response to the activity: a JSON value is dispatched by its return or error
 * code, and a null value goes to handleResponse.
 */
public class ServerResponseHandler implements ResponseListener {
    /**
     * Every outcome is delivered back to this activity.
     */
    final CustomActivity activity;

    public ServerResponseHandler(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResponseResult responseResult) {
        // Any exception raised while handling, including JSON and cast errors, goes to reportError
        // instead of escaping the callback.
        try {
            if (responseResult.getValue() != null) {
                // A non-null value is assumed to be a JSONObject; any other type throws
                // ClassCastException and is reported below.
                JSONObject json = (JSONObject) responseResult.getValue();

                boolean emptyUser = false;
                if (json.has(RequestKey.USER.getValue())) {
                    // True only when the user key is present and holds an object with no keys; a
                    // non-object value there throws JSONException.
                    emptyUser = json.getJSONObject(RequestKey.USER.getValue()).length() == 0;
                }

                boolean errorPige = false;
                if (json.has(RequestKey.PIGE_RESULTS.getValue())) {
                    // True only when the key exists with a JSON null value; a missing key leaves
                    // it false.
                    errorPige = json.isNull(RequestKey.PIGE_RESULTS.getValue());
                }

                // Normal dispatch happens only when neither flag is set.
                if (!errorPige & !emptyUser) {
                    if (json.has(RequestKey.CODE_RETOUR.getValue())) {
                        // The code is stored on the activity before the switch, so the handlers
                        // below can read it from returnCode.
                        activity.returnCode = json.getInt(RequestKey.CODE_RETOUR.getValue());
                        switch (activity.returnCode) {
                            case 1:
                            case 32:
                            case 33:
                            case 55:
                            case 56:
                                // This must be set before onResult. onUdlChecked does nothing
                                // while requestInFlight is false.
                                activity.requestInFlight = true;
                                activity.onResult(responseResult.getValue());
                                break;
                            case 10:
                            case 11:
                                // gestion de l'UDL
                                String udlServer = json.getString(RequestKey.UDL.getValue());
                                String udlLocalDb = activity.prefs.getString(RequestKey.UDL.getValue(), "");
                                // A missing local value defaults to the empty string, so any
                                // non-empty server value counts as changed. Example: server "b"
                                // and local "" set refreshing to true and lead to fetchLanguage.
                                CustomActivity.setRefreshing(activity, !udlServer.equals(udlLocalDb));
                                if (CustomActivity.isRefreshing(activity)) {
                                    activity.fetchLanguage();
                                } else if (activity.lastDialogId != 97) {
                                    activity.retryCount = 0;
                                    activity.login();
                                }
                                break;
                            case 6:
                            case 20:
                                // Apostrophes are doubled first because MessageFormat treats a
                                // single quote as the start of quoted text; "l'x {0}" becomes
                                // "l''x {0}" and formats with code 6 as "l'x 6".
                                activity.errorText = new StringBuilder().append(MessageFormat.format(activity.getString(R.string.code_server_0).replaceAll("'", "''"), Integer.toString(activity.returnCode)));
                                activity.showDialog(92);
                                break;
                            case 40:
                            case 41: // erreur
                                activity.errorText = new StringBuilder().append(MessageFormat.format(activity.translate(MessageKey.SERVER_ERROR_PIGE.getKey())
                                        .replaceAll("'", "''"), Integer.toString(activity.returnCode)));
                                activity.showDialog(92);
                                break;
                            default:
                                // Codes not listed above are left to the activity.
                                activity.onCode(activity.returnCode);
                                break;
                        }
                    } else if (json.has(RequestKey.ERROR.getValue())) {
                        activity.returnCode = json.getInt(RequestKey.ERROR.getValue());
                        switch (activity.returnCode) {
                            case 3:
                            case 4:
                            case 5:
                                activity.onCode(activity.returnCode);
                                break;
                            default:
                                activity.onResult(responseResult.getValue());
                                break;
                        }
                    } else {
                        activity.onResult(responseResult.getValue());
                    }
                } else {
                    // If both flags are set, dialog 89 is shown here and onCode(41) still runs
                    // below.
                    if (emptyUser) {
                        activity.showDialog(89);
                    }
                }
                if (errorPige) {
                    activity.onCode(41);
                }
            } else {
                // A null value is handed over with the last dialog id so the activity can decide
                // what it means.
                activity.handleResponse(responseResult, activity.lastDialogId);
            }
            // Checked after every branch that did not throw, so dialog 91 always ends in finish.
            if (activity.lastDialogId == 91) {
                activity.finish();
            }
        } catch (Exception exception) {
            activity.reportError(exception);
        }
    }

    @Override
    public void onUdlChecked(boolean udlChanged) {
        // Ignored unless requestInFlight was set by the return-code branch; dialog 97 suppresses
        // it too. A changed value triggers refresh, and an unchanged one finishes the activity
        // only for dialogs 95 and 96.
        if (activity.requestInFlight) {
            boolean isImageDownload = activity.lastDialogId == 96 || activity.lastDialogId == 95;
            if (activity.lastDialogId != 97) {
                if (udlChanged) {
                    activity.refresh(isImageDownload);
                } else {
                    if (isImageDownload) {
                        activity.finish();
                    }
                }
            }
        }
    }
}
