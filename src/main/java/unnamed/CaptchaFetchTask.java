/*
 * Downloads a captcha image over HTTP on a worker thread while a non-cancelable waiting dialog
 * covers the screen, then passes the decoded bitmap and a session cookie, or the failure, to a
 * callback on the UI thread. The caller supplies one list of name/value pairs. executeRequest
 * takes the URL and an optional cookie entry from that list and stores the cookie in static
 * fields, which fetchBitmap reads and then clears. fetchBitmap sends a GET with a language header,
 * records the status code and the response's cookie (or a fallback cookie from preferences),
 * decodes the body and sends an analytics event for most outcomes. Context, cookie, status and
 * preferences are static, so every instance shares them and each constructor overwrites them.
 */
package unnamed;

import static unnamed.AppStrings.CR;
import static unnamed.AppStrings.CRCR;
import static unnamed.AppStrings.GA_ACTION_GET_CAPTCHA;
import static unnamed.AppStrings.GA_CAT_HTTP_REQUEST;
import static unnamed.AppStrings.GA_LABEL_ENTITY_NULL;
import static unnamed.AppStrings.GA_LABEL_EXCEPTION;
import static unnamed.AppStrings.GA_LABEL_IOEXCEPTION;
import static unnamed.AppStrings.GA_LABEL_SUCCESS;
import static unnamed.RequestKey.COOKIE;
import static unnamed.RequestKey.LOCALE;
import static unnamed.RequestKey.SET_COOKIE;
import static unnamed.RequestKey.URL;
import static unnamed.RequestKey.X_LANG;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.Window;

import com.dalvilix.DalviLix;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Tâches de synchronisation asynchrone pour la récupération du captcha
 */
public class CaptchaFetchTask extends AsyncTask<List<NameValuePair>, Void, TaskResult> {

	/**
	 * Created only in onPreExecute; deliverResult dismisses it, so it relies on onPreExecute
	 * having run first.
	 */
	private Dialog dialog = null;
	/**
	 * Static and set by each constructor; isOffline, the tracker lookup and the waiting dialog all
	 * read it.
	 */
	private static Context context = null;
	/**
	 * Before the request, holds the cookie taken from the caller's list. After the response, holds
	 * the received or stored cookie that goes into the success result.
	 */
	private static String cookie = null;
	/**
	 * True only when executeRequest found a cookie entry; fetchBitmap sends the header only then
	 * and resets the flag.
	 */
	private static boolean cookieSet = false;
	/**
	 * HTTP status of the latest response, or 0 when none arrived; executeRequest copies it into
	 * error results.
	 */
	private static int statusCode = 0;
	ResultCallback callback = null;
	private static String action = GA_ACTION_GET_CAPTCHA.getValue();
    /**
     * Source of the language header and of the fallback cookie.
     */
    private static SharedPreferences prefs;


	/**
	 * Overwrites the static context and preferences, so the most recently built task decides what
	 * every instance uses.
	 */
	public CaptchaFetchTask(Context context, ResultCallback callback, SharedPreferences p, int requestCode){
		CaptchaFetchTask.context = context;
		this.callback = callback;
        prefs = p;
	}

	/**
	 * Reports offline when there is no active network. Needs the static context to have been set
	 * by a constructor.
	 */
	private static boolean isOffline(){
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager.getActiveNetworkInfo() == null){
			return true;
		}
		return false;
	}

	/**
	 * Needs context and prefs to be set. Throws NetworkException when offline, ServerException on
	 * I/O failure, a missing body or undecodable data, and a plain Exception carrying the status
	 * and an error report for anything else.
	 */
	public static Bitmap fetchBitmap(String url) throws Exception{

		// A status code left by an earlier request is not this one's.
		statusCode = 0;
		if(isOffline()){
			// The cookie picked out for this request is dropped with it.
			cookieSet = false;
			throw new NetworkException(Utils.getLocalString(R.string.error_offline));
		}
		// envoi requête contenant l'image du captcha
		final HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000); // 3 secondes
		// Waits up to 5000 ms for data. A connect or read timeout is an IOException, so it becomes
		// a ServerException.
		HttpConnectionParams.setSoTimeout(params, 5000);
		final HttpClient client = new DefaultHttpClient(params);
		HttpGet httpget = new HttpGet();
	    // The language stored under the LOCALE key is used, otherwise the device language, e.g.
	    // "fr".
	    httpget.addHeader(X_LANG.getValue(), prefs.getString(LOCALE.getValue(), Locale.getDefault().getLanguage()));
		if (cookieSet){
			httpget.addHeader(COOKIE.getValue(), cookie);
		}
		// Both are cleared before sending, so after the response cookie holds only what this
		// response or the preferences supplied.
		cookieSet = false;
		cookie = null;
		httpget.setURI(new URI(url));

        // The application object must be the app's own application class for this cast to succeed.
        Tracker ga = ((DalviLix) context.getApplicationContext()).getTracker(TrackerKind.EC_TRACKER);
		StatusLine statusLine = null;
		InputStream inputStream = null;
		try {
			HttpResponse response = client.execute(httpget);
			statusLine = response.getStatusLine();
			statusCode = statusLine.getStatusCode();
			String header = null;
			// The first Set-Cookie header is rendered as "Name: value". Splitting on ":" and
			// taking the second segment keeps the text between the first and second colon, e.g.
			// "Set-Cookie: sid=ab12; Path=/" gives "sid=ab12; Path=/".
			if (response.getFirstHeader(SET_COOKIE.getValue()) != null){
				header = response.getFirstHeader(SET_COOKIE.getValue()).toString();
			}
			if (header != null){
				String [] headers = header.split(":", 0);
				if (headers.length > 1){
					header = headers[1].trim();
				}
			}
			// Without a Set-Cookie header, the cookie stored in preferences under the SET_COOKIE
			// key is used; it may be null.
			cookie = (header == null) ? prefs.getString(SET_COOKIE.getValue(), null) : header;
			final HttpEntity entity = response.getEntity();
			// This ServerException is rethrown unchanged by the ServerException handler below.
			if (entity == null) {
				ga.send(new AnalyticsEventBuilder().setCategory(GA_CAT_HTTP_REQUEST.getValue()).setAction(action).setLabel(GA_LABEL_ENTITY_NULL.getValue()).build());
				throw new ServerException(Utils.getLocalString(R.string.error_server));
			}
			inputStream = entity.getContent();
			// decodeStream returns null for data it cannot decode, which is a server error.
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			// This failure sends no analytics event, unlike the missing-body case.
			if (bitmap == null) {
				throw new ServerException(Utils.getLocalString(R.string.error_server));
			}
			ga.send(new AnalyticsEventBuilder().setCategory(GA_CAT_HTTP_REQUEST.getValue()).setAction(action).setLabel(GA_LABEL_SUCCESS.getValue()).build());
			return bitmap;
		} catch (IOException e) {
			ga.send(new AnalyticsEventBuilder().setCategory(GA_CAT_HTTP_REQUEST.getValue()).setAction(action).setLabel(GA_LABEL_IOEXCEPTION.getValue()).build());
			throw new ServerException(Utils.getLocalString(R.string.error_server));
		} catch (ServerException e){
			throw e;
		} catch (Exception e){
			ga.send(new AnalyticsEventBuilder().setCategory(GA_CAT_HTTP_REQUEST.getValue()).setAction(action).setLabel(GA_LABEL_EXCEPTION.getValue()).build());
			// Example message start: '404 Not Found'. If execute failed before any response,
			// statusCode is 0 and the reason is empty.
			throw new Exception(Integer.toString(statusCode) + " " + (statusLine == null ? "" : statusLine.getReasonPhrase()) + CR.getValue() + e.getMessage() + CRCR.getValue() + Utils.buildErrorReport('C', true, true, e));
		}
	}

	@Override
	public void onPreExecute(){
		// Runs on the UI thread before the request. The dialog cannot be cancelled, so back does
		// not dismiss it while the download runs.
		dialog = new Dialog(context, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.waiting_dialog); 
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Runs on a worker thread; only the first list argument is read.
	 */
	@Override
	protected TaskResult doInBackground(List<NameValuePair>... arg0) {
		return executeRequest(arg0);
	}

	/**
	 * Never returns null: any exception, including one from a malformed list, becomes an error
	 * TaskResult.
	 */
	protected TaskResult executeRequest(List<NameValuePair>... arg0) {

		TaskResult pair = null;
		try{
			// An empty list gives a capacity of -1, which throws and ends in an error result.
			List<NameValuePair> params = new ArrayList<NameValuePair>(arg0[0].size() - 1);
			String url = null;

			for(NameValuePair param : arg0[0]){
				if (param.getName().equals(URL.getValue())){
					url = param.getValue();
				} else if (param.getName().equals(COOKIE.getValue())){
					cookieSet = true;
					cookie = param.getValue();
				} else {
					params.add(param);
				}
			}

			// With no URL entry, url stays null; building the URI then throws and an error result
			// is returned.
			Bitmap bitmap = fetchBitmap(url);
			// The second value is the cookie fetchBitmap left: from the response, from
			// preferences, or null.
			pair = new TaskResult(bitmap, cookie);
		} catch (Exception e){
			// Carries the status recorded by fetchBitmap, which is 0 when it failed before any
			// response.
			pair = new TaskResult(e, statusCode);
		}
		return pair;
	}

	/**
	 * Runs on the UI thread after doInBackground.
	 */
	@Override
	protected void onPostExecute(TaskResult result){
		deliverResult(result);
	}

	/**
	 * The callback runs first, while the waiting dialog is still on screen; the dialog is
	 * dismissed afterwards.
	 */
	protected void deliverResult(TaskResult result){
		callback.onResult(result);
		dialog.dismiss();
	}
}
