/*
 * Runs a form-encoded HTTP POST off the UI thread and hands a ResponseResult to a
 * ResponseListener. doInBackground pulls the action, url and cookie out of the parameters into
 * static fields, then calls post, which builds headers from them and from preferences, sends the
 * request and parses the body as JSON. Context, preferences, action, cookie and status are static,
 * so a task must be constructed before post runs, and concurrent tasks overwrite each other's
 * state. A progress dialog covers the work from onPreExecute until onFinished.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.Window;

import com.dalvilix.DalviLix;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostTask extends AsyncTask<NameValuePair, Void, ResponseResult> {
	/**
	 * Static and replaced by every new task's constructor; post needs it for the connectivity
	 * check, the tracker and localized messages.
	 */
	static Context context;
	private static SharedPreferences preferences;
	private static String cookie;
	/**
	 * Set by doInBackground from the action parameter, then sent as the X-action header and the
	 * tracker action.
	 */
	private static String action;

	/**
	 * Recomputed only when a response body is parsed, so after a failed request the listener gets
	 * an earlier request's value.
	 */
	private static boolean udlChanged = false;
	/**
	 * True from doInBackground finding a cookie parameter until post consumes it, either on the
	 * no-network exit or before sending.
	 */
	private static boolean cookieSet = false;

	ResponseListener listener;
	private Dialog progressDialog;

	/**
	 * Last HTTP status seen, or zero when no response was read; doInBackground copies it into
	 * failure results.
	 */
	private static int statusCode = 0;

	private static BasicCookieStore cookieStore = new BasicCookieStore();

	/**
	 * The device counts as offline only when there is no active network at all.
	 */
	private static boolean isNetworkUnavailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() == null;
	}

	/**
	 * No network becomes NetworkException before any request is made; maintenance status, a
	 * missing body and IO or JSON failures become ServerException; any other failure becomes a
	 * plain Exception carrying the status and a report.
	 */
	public static JSONObject post(String url, NameValuePair... parametres) throws ServerException, NetworkException, Exception {

		// A status code left by an earlier request is not this one's.
		statusCode = 0;

		if (isNetworkUnavailable()) {
			// The cookie picked out for this request is dropped with it.
			cookieSet = false;
			throw new NetworkException(Utils.getLocalString(R.string.toast_network_unavailable));
		}

		BasicHttpParams httpParameters = new BasicHttpParams();

		// Three seconds to connect and five between reads; exceeding either raises an IOException,
		// which ends as a connection-failed ServerException.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		HttpClient mHttpClient = new DefaultHttpClient(httpParameters);

		HttpPost mHttpPost = new HttpPost(url);
		mHttpPost.addHeader(RequestKey.X_REQUESTED_WITH.getValue(), RequestKey.XML_HTTP_REQUEST.getValue());

		mHttpPost.addHeader(RequestKey.X_OS.getValue(), RequestKey.OS.getValue());

		mHttpPost.addHeader(RequestKey.X_LANG.getValue(), preferences.getString(RequestKey.LOCALE.getValue(), Locale.getDefault().getLanguage()));

		mHttpPost.addHeader(RequestKey.X_VER.getValue(), Utils.getVersion());

		mHttpPost.addHeader(RequestKey.X_ID.getValue(), preferences.getString(AppStrings.ID_LOGIN.getValue(), "0"));

		mHttpPost.addHeader(RequestKey.X_ACTION.getValue(), action);

		mHttpPost.addHeader(RequestKey.X_PAYS.getValue(), DalviLix.countryCode);

		mHttpPost.addHeader(RequestKey.X_VILLE.getValue(), DalviLix.cityName);

		JSONObject json = new JSONObject();

		Tracker tracker = ((DalviLix) context.getApplicationContext()).getTracker(TrackerKind.EC_TRACKER);
		
		StatusLine statusLine = null;

		try {

			// Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
			// throw on remove.
			final List<NameValuePair> listParametres = new ArrayList<NameValuePair>(Arrays.asList(parametres));
			// the cookie is sent as a header rather than as a form parameter
			if (cookieSet) {
				// BasicNameValuePair compares name and value, so only the exact cookie pair is
				// dropped, and the action and url pairs stay in the form body.
				listParametres.remove(new BasicNameValuePair(RequestKey.COOKIE.getValue(), cookie));
				mHttpPost.addHeader(RequestKey.COOKIE.getValue(), cookie);
			}
			cookieSet = false;
			cookie = null;

			mHttpPost.setEntity(new UrlEncodedFormEntity(listParametres, HTTP.UTF_8));

			final HttpResponse responseGet = mHttpClient.execute(mHttpPost);

			statusLine = responseGet.getStatusLine();

			statusCode = statusLine.getStatusCode();

			if (statusCode == Integer.parseInt(AppStrings.STATUS_CODE_MAINTENANCE.getValue())) {
				throw new ServerException(Utils.getLocalString(R.string.toast_server_maintenance));
			}
			
			HttpEntity resEntityGet = responseGet.getEntity();
			
			if (resEntityGet != null) {

				final InputStream is = resEntityGet.getContent();
				final String s = Utils.readStream(is);
				json = new JSONObject(s);
				is.close();

				// getString throws if the reply lacks udl, so such a reply fails as a JSON error;
				// a missing stored value compares as the empty string.
				udlChanged = !json.getString(RequestKey.UDL.getValue()).equals(preferences.getString(RequestKey.UDL.getValue(), ""));

				tracker.send(new AnalyticsEventBuilder().setCategory(AppStrings.GA_CAT_HTTP_REQUEST.getValue()).setAction(action).setLabel(AppStrings.GA_LABEL_SUCCESS.getValue()).build());

			} else {
				tracker.send(new AnalyticsEventBuilder().setCategory(AppStrings.GA_CAT_HTTP_REQUEST.getValue()).setAction(action).setLabel(AppStrings.GA_LABEL_ENTITY_NULL.getValue()).build());
				// Thrown inside the try, so the ServerException branch below catches it and the
				// generic branch does not count it again.
				throw new ServerException(Utils.getLocalString(R.string.toast_conn_failed));
			}

		} catch (final IOException e) {
			tracker.send(new AnalyticsEventBuilder().setCategory(AppStrings.GA_CAT_HTTP_REQUEST.getValue()).setAction(action).setLabel(AppStrings.GA_LABEL_IOEXCEPTION.getValue()).build());
			throw new ServerException(Utils.getLocalString(R.string.toast_conn_failed));
		} catch (final JSONException e) {
			tracker.send(new AnalyticsEventBuilder().setCategory(AppStrings.GA_CAT_HTTP_REQUEST.getValue()).setAction(action).setLabel(AppStrings.GA_LABEL_JSONEXCEPTION.getValue()).build());
			throw new ServerException(Utils.getLocalString(R.string.toast_conn_failed));
		} catch (final ServerException e) {
			// Placed ahead of the generic branch so maintenance and empty-body errors keep their
			// message and are not reported as unexpected.
			throw new ServerException(e.getMessage());
		} catch (final Exception e) {
			tracker.send(new AnalyticsEventBuilder().setCategory(AppStrings.GA_CAT_HTTP_REQUEST.getValue()).setAction(action).setLabel(AppStrings.GA_LABEL_EXCEPTION.getValue()).build());
			// Layout is status, reason, CR, cause message, CRCR, report; for status 500 with
			// reason Internal Server Error it begins "500 Internal Server Error", and with no
			// response it begins "0 ".
			throw new Exception(
					Integer.toString(statusCode) 
					+ " " 
					+ (statusLine != null ? statusLine.getReasonPhrase() : "")
					+ AppStrings.CR.getValue()
					+ e.getMessage() 
					+ AppStrings.CRCR.getValue() 
					+ Utils.buildErrorReport('C', true, true, e));
		}

		return json;
	}

	@Override
	public void onPreExecute() {
		progressDialog = new Dialog(context, android.R.style.Theme_Translucent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.dialog_info_progress);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public HttpPostTask(Context context, ResponseListener listener, SharedPreferences preferences, int retryCount) {
		super();
		// Assigning static fields here means the newest task decides which context and preferences
		// every later post uses.
		HttpPostTask.context = context;
		this.listener = listener;
		HttpPostTask.preferences = preferences;
	}

	@Override
	protected ResponseResult doInBackground(NameValuePair... params) {

		ResponseResult responseResult;
		JSONObject json;
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(RequestKey.POST_TITLE.getValue());
		String url = null;

		try {
			for (final NameValuePair nameValuePair : params) {
				stringBuilder.append(AppStrings.CR.getValue() + "[" + nameValuePair.getName() + "]=" + "[" + nameValuePair.getValue() + "]");
				if (nameValuePair.getName().equals(RequestKey.ACTION.getValue())) {
					action = nameValuePair.getValue();
				} else if (nameValuePair.getName().equals(RequestKey.URL.getValue())) {
					url = nameValuePair.getValue();
				} else if (nameValuePair.getName().equals(RequestKey.COOKIE.getValue())) {
					cookieSet = true;
					cookie = nameValuePair.getValue();
				}
			}

			json = post(url, params);

			responseResult = new ResponseResult(json);

		} catch (final Exception e) {
			// Any failure, including network and server errors, becomes a result holding the
			// exception, the parameter log and the last status code.
			responseResult = new ResponseResult(e, stringBuilder.toString(), statusCode);
		}

		return responseResult;
	}

	@Override
	protected void onPostExecute(ResponseResult responseResult) {
		onFinished(responseResult);
	}

	protected void onFinished(ResponseResult responseResult) {
		// Errors are swallowed so the listener still runs, for example when the dialog was never
		// created.
		try {
			progressDialog.dismiss();
			progressDialog = null;
		} catch (Exception e) {
			// in case of exception, do nothing
		}
		// onResult always precedes onUdlChecked, and both run even if dismissing the dialog
		// failed.
		listener.onResult(responseResult);
		listener.onUdlChecked(udlChanged);
	}

}
