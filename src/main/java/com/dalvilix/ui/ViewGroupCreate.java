/*
 * Shows a captcha, takes the typed code, and posts the new group stored in the preferences.
 * onCreate sets the texts, then either restores the saved image, cookie and typed code from the
 * preferences or fetches a new image. fetchCaptcha and sendGroup each set lastDialogId to their
 * operation id, and onProgress maps that id back to the same step. Static accessors let other
 * classes read and set the field, image, cookie, flags and retry count, and start either request.
 * Dialogs 0 to 3 report the outcome, and other ids go to displayDialog and fillDialog.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppStrings;
import unnamed.CaptchaFetchTask;
import unnamed.CaptchaImageHandler;
import unnamed.CrashHandler;
import unnamed.GroupCreateClearCaptchaListener;
import unnamed.GroupCreateFinishListener;
import unnamed.GroupCreateResetListener;
import unnamed.GroupCreateResultListener;
import unnamed.GroupCreateSubmitListener;
import unnamed.HttpPostTask;
import unnamed.GroupCreateResponseHandler;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ResponseResult;
import unnamed.ServerException;
import unnamed.ServerOperation;
import unnamed.ServerUrls;
import unnamed.SixFieldRecord;
import unnamed.TaskResult;
import unnamed.ThreeFieldRecord;

/**
 * Last step of a new group: the captcha image from the server (with its cookie), the typed code,
 * then the draft of ViewGroupNew sent to /newGroup. GroupCreateResponseHandler saves the login; the
 * success notice then ends with result 2. Results 1 (name taken) and 0 (another password) come
 * from the notices' buttons.
 */
public class ViewGroupCreate extends CustomActivity {

	/** Operation ids handed to handleResponse, which retries them through onProgress. */
	private static final int FETCH_CAPTCHA = 5;
	/**
	 * 5 and 6 stay clear of this screen's dialog ids 0 to 3 and of 99.
	 */
	private static final int SEND_GROUP = 6;

	private TextView titleView = null;
	private TextView instructionsView = null;
	private TextView verificationLabel = null;
	private ImageView captchaView = null;
	private EditText captchaField = null;
	private Button newImageButton = null;
	private Button submitButton = null;
	private Button cancelButton = null;

	/**
	 * Set through setCookie, but fetchCaptcha and sendGroup read the cookie from the preferences
	 * instead.
	 */
	private String cookie = null;
	/**
	 * The full-size image; the view is given the result of scaleBitmap.
	 */
	private Bitmap captchaBitmap = null;
	/** The typed code was sent at least once / a new image was asked for. */
	private boolean verified = false;
	private boolean modified = false;

	@Override
	public void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.view_group_create);
		// Uncaught exceptions on any thread of the process now go to CrashHandler with this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		showAds();

		titleView = (TextView) findViewById(R.id.title);
		instructionsView = (TextView) findViewById(R.id.captchaInstructions);
		verificationLabel = (TextView) findViewById(R.id.captchaLabel);
		captchaView = (ImageView) findViewById(R.id.captchaImage);
		captchaField = (EditText) findViewById(R.id.captchaText);
		newImageButton = (Button) findViewById(R.id.captchaNewImage);
		submitButton = (Button) findViewById(R.id.captchaSubmit);
		cancelButton = (Button) findViewById(R.id.captchaCancel);

		newImageButton.setOnClickListener(new GroupCreateClearCaptchaListener(this));
		submitButton.setOnClickListener(new GroupCreateSubmitListener(this));
		cancelButton.setOnClickListener(new GroupCreateFinishListener(this));
		// Sets the translated texts first; the captcha is handled after.
		onLoaded();

		// The image and the code typed are kept in the prefs until the group is made or a new
		// image is asked for: shown again as they were, else a first image is fetched.
		final String saved = prefs.getString(AppStrings.BM_CAPTCHA.getValue(), null);
		if (saved == null) {
			refreshCaptcha(this);
		} else {
			// The image is stored as Base64 text. Base64.decode throws IllegalArgumentException on
			// a string that is not valid Base64.
			final byte[] png = Base64.decode(saved, Base64.DEFAULT);
			captchaBitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
			captchaView.setImageBitmap(scaleBitmap(captchaBitmap));
			cookie = prefs.getString(RequestKey.SET_COOKIE.getValue(), null);
			// A code that was never saved is restored as empty text.
			captchaField.setText(prefs.getString(AppStrings.CAPTCHA_VERIFICATION.getValue(), ""));
		}
	}

	/** GET of a captcha image; the saved cookie keeps the server's captcha for this screen. */
	private void fetchCaptcha() {
		// Marks the step so that onProgress(FETCH_CAPTCHA) fetches again. Unlike sendGroup, this
		// leaves requestInFlight as it is.
		lastDialogId = FETCH_CAPTCHA;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getCaptchaUrl()));
		final String saved = prefs.getString(RequestKey.SET_COOKIE.getValue(), null);
		// Without a saved cookie, the request goes out with no cookie field.
		if (saved != null) {
			params.add(new BasicNameValuePair(RequestKey.COOKIE.getValue(), saved));
		}
		// The list itself is passed, not an array, and the reply goes to CaptchaImageHandler
		// rather than requestCallback.
		new CaptchaFetchTask(this, new CaptchaImageHandler(this), prefs, retryCount).execute(params);
	}

	/** POST of the draft (manager and participants) with the typed code and the captcha cookie. */
	private void sendGroup() throws Exception {
		lastDialogId = SEND_GROUP;
		requestInFlight = false;
		// An absent manager entry is parsed from an empty string.
		final SixFieldRecord manager = new SixFieldRecord(prefs.getString(RequestKey.GROUP_MANAGER.getValue(), ""));
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getNewGroupUrl()));
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), ServerOperation.NEW_GROUP.getValue()));
		final String saved = prefs.getString(RequestKey.SET_COOKIE.getValue(), null);
		if (saved != null) {
			params.add(new BasicNameValuePair(RequestKey.COOKIE.getValue(), saved));
		}
		// The code sent is the one saved in the preferences, not the field's current text.
		params.add(new BasicNameValuePair(RequestKey.CAPTCHA_STRING.getValue(),
			prefs.getString(AppStrings.CAPTCHA_VERIFICATION.getValue(), "")));
		params.add(new BasicNameValuePair(RequestKey.NOM_GROUPE.getValue(), manager.getCode()));
		params.add(new BasicNameValuePair(RequestKey.PRENOM_ADMIN.getValue(), manager.getFirstName()));
		params.add(new BasicNameValuePair(RequestKey.NOM_ADMIN.getValue(), manager.getLastName()));
		params.add(new BasicNameValuePair(RequestKey.EMAIL_ADMIN.getValue(), manager.getEmail()));
		// Utils.decrypt may throw. sendGroup declares Exception, and onProgress passes it to
		// reportError.
		params.add(new BasicNameValuePair(RequestKey.PASS_ADMIN.getValue(), Utils.decrypt(manager.getSecret())));
		params.add(new BasicNameValuePair(RequestKey.SEXE.getValue(), manager.getNote()));
		// LST_CTR_MEMBER holds member indexes split on AppStrings.STAB, and each index names a
		// record under NEW_MEMBER plus the index. An empty list still gives one index, because
		// splitting "" returns one empty string, so the bare NEW_MEMBER key is read.
		for (final String index : prefs.getString(RequestKey.LST_CTR_MEMBER.getValue(), "").split(AppStrings.STAB.getValue())) {
			final ThreeFieldRecord member = new ThreeFieldRecord(prefs.getString(RequestKey.NEW_MEMBER.getValue() + index, ""));
			// Blank records are skipped. Each kept member adds three fields whose keys repeat
			// across members: two members send PRENOM_LST twice.
			if (!member.isBlank()) {
				params.add(new BasicNameValuePair(RequestKey.PRENOM_LST.getValue(), member.getFirstName()));
				params.add(new BasicNameValuePair(RequestKey.NOM_LST.getValue(), member.getLastName()));
				params.add(new BasicNameValuePair(RequestKey.EMAIL_LST.getValue(), member.getNickname()));
			}
		}
		params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), locale));
		// The reply goes to GroupCreateResponseHandler, not requestCallback.
		new HttpPostTask(this, new GroupCreateResponseHandler(this), prefs, retryCount).execute(params
			.toArray(new NameValuePair[params.size()]));
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = new Dialog(this, R.style.Dialog);
		switch (id) {
			// 0: wrong or missing code; 1: group name taken; 3: the manager has another password;
			// 2: the group is made.
			case 0:
			case 1:
			case 3:
				dialog.setContentView(R.layout.message1);
				// The listener is given the id so that it can tell notices 0, 1 and 3 apart.
				dialog.findViewById(R.id.buttonOK).setOnClickListener(new GroupCreateResultListener(this, dialog, id));
				// Not cancelable: the notice ends only through its button.
				dialog.setCancelable(false);
				dialog.show();
				break;
			case 2:
				dialog.setContentView(R.layout.message1);
				dialog.findViewById(R.id.buttonOK).setOnClickListener(new GroupCreateResetListener(this, dialog));
				dialog.setCancelable(false);
				dialog.show();
				break;
			default:
				dialog = displayDialog(dialog, id);
				break;
		}
		return dialog;
	}

	@Override
	public void onPrepareDialog(final int id, final Dialog dialog) {
		// The four notices share one layout. The header copies the screen title, and the message
		// key follows the id.
		switch (id) {
			case 0:
			case 1:
			case 2:
			case 3:
				((TextView) dialog.findViewById(R.id.textHeader)).setText(titleView.getText());
				((Button) dialog.findViewById(R.id.buttonOK)).setText(R.string.ok_txt);
				((TextView) dialog.findViewById(R.id.textMessage)).setText(translate((id == 0 ? MessageKey.ERROR_CAPTCHA
					: id == 1 ? MessageKey.DUPLICATE_GROUP : id == 2 ? MessageKey.GROUP_CREATION_SUCCESS
						: MessageKey.PROFILE_EXISTS_BAD_PASS).getKey()));
				break;
			default:
				fillDialog(dialog, id);
				break;
		}
	}

	@Override
	public void onProgress(final int dialogID) {
		// Each operation id reruns its own step, and 99 logs in; other ids do nothing.
		switch (dialogID) {
			case FETCH_CAPTCHA:
				fetchCaptcha();
				break;
			case SEND_GROUP:
				try {
					sendGroup();
				} catch (final Exception e) {
					reportError(e);
				}
				break;
			case 99:
				login();
				break;
		}
	}

	@Override
	public void onLoaded() {
		setTitle(translate(MessageKey.CREATE_THE_GROUP.getKey()));
		titleView.setText(translate(MessageKey.CREATE_THE_GROUP.getKey()));
		instructionsView.setText(translate(MessageKey.PROVE_NOT_MACHINE.getKey()));
		verificationLabel.setText(translate(MessageKey.VERIFICATION.getKey()));
		captchaField.setHint(verificationLabel.getText());
		newImageButton.setText(translate(MessageKey.REINIT_IMAGE.getKey()));
		submitButton.setText(translate(MessageKey.CREATE_THE_GROUP.getKey()));
		cancelButton.setText(R.string.Dialog_cancel);
	}

	/** The group is made and the login saved (GroupCreateResponseHandler): the success notice. */
	@Override
	public void onResult(final Object result) {
		showDialog(2);
	}

	@Override
	public void onCleared() {
	}

	/**
	 * Codes are ignored on this screen.
	 */
	@Override
	public void onCode(final int code) {
	}

	public static EditText getCaptchaField(final ViewGroupCreate create) {
		return create.captchaField;
	}

	public static ImageView getCaptchaView(final ViewGroupCreate create) {
		return create.captchaView;
	}

	public static SharedPreferences getPrefs(final ViewGroupCreate create) {
		return create.prefs;
	}

	public static boolean setVerified(final ViewGroupCreate create, final boolean value) {
		return create.verified = value;
	}

	public static boolean setModified(final ViewGroupCreate create, final boolean value) {
		return create.modified = value;
	}

	/** Before a request: the retries start again. */
	public static int setRetryCount(final ViewGroupCreate create, final int value) {
		return create.retryCount = value;
	}

	public static boolean setRequestInFlight(final ViewGroupCreate create, final boolean value) {
		return create.requestInFlight = value;
	}

	public static void submitGroup(final ViewGroupCreate create) throws Exception {
		create.sendGroup();
	}

	public static void refreshCaptcha(final ViewGroupCreate create) {
		create.fetchCaptcha();
	}

	public static int getSendGroupOperation(final ViewGroupCreate create) {
		return SEND_GROUP;
	}

	public static int getFetchCaptchaOperation(final ViewGroupCreate create) {
		return FETCH_CAPTCHA;
	}

	/**
	 * A captcha that did not come: retried as a request is (handleResponse); an answer that is
	 * not an image has no error of its own and counts as a server error.
	 */
	public static void showCaptchaError(final ViewGroupCreate create, final TaskResult result, final int operation) {
		// When the task recorded no error, a ServerException with the local server-error text is
		// built, so handleResponse always gets an exception and a message.
		final Exception error = result.getError() != null ? result.getError()
			: new ServerException(Utils.getLocalString(R.string.error_server));
		create.handleResponse(new ResponseResult(error, error.getMessage(), 0), operation);
	}

	public static String setCookie(final ViewGroupCreate create, final String value) {
		return create.cookie = value;
	}

	public static String getCookie(final ViewGroupCreate create) {
		return create.cookie;
	}

	public static Bitmap setCaptchaBitmap(final ViewGroupCreate create, final Bitmap bitmap) {
		return create.captchaBitmap = bitmap;
	}

	public static Bitmap getCaptchaBitmap(final ViewGroupCreate create) {
		return create.captchaBitmap;
	}
}
