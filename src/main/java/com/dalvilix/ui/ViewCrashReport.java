/*
 * Lets the user send a crash report built by CrashHandler to the public server address, then
 * return home. onCreate shows the report and wires the send button. sendReport is reached through
 * its static accessor or through a retry in onProgress(1); its reply comes back in onResult or
 * onCode. Dialogs 1 to 3 are built and filled here, and any other id goes to displayDialog and
 * fillDialog.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CrashReportConfirmListener;
import unnamed.CrashReportDismissHomeListener;
import unnamed.CrashReportDismissListener;
import unnamed.CrashReportHomeListener;
import unnamed.CrashReportSendListener;
import unnamed.HttpPostTask;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;

/**
 * Shown by CrashHandler after an uncaught exception, with the report in the extra "crashReport":
 * the user confirms sending it (dialog 1), the server records it (dialog 2, or 3 for an unexpected
 * code), and both lead back to ViewMain. Its texts are R.string ones, as the translated texts may
 * be missing in the process that starts after the crash.
 */
public class ViewCrashReport extends CustomActivity {

	/** The report built by CrashHandler. */
	private String report = null;

	@Override
	public void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.crash_report);
		showAds();

		// Null when the extra is absent; it is shown and sent as is.
		report = getIntent().getStringExtra(RequestKey.CRASH_REPORT.getValue());
		((TextView) findViewById(R.id.textTitle)).setText(Utils.getLocalString(R.string.crash_report_title));
		((TextView) findViewById(R.id.textMessage)).setText(report);
		final Button send = (Button) findViewById(R.id.buttonOK);
		send.setText(R.string.valider);
		send.setOnClickListener(new CrashReportSendListener(this));
	}

	public static int setRetryCount(final ViewCrashReport report, final int value) {
		return report.retryCount = value;
	}

	public static void sendReport(final ViewCrashReport report) {
		report.sendReport();
	}

	/**
	 * The request of CustomActivity's error report, marked 1 instead of 91 so that the reply
	 * shows its dialog instead of finishing the screen.
	 */
	private void sendReport() {
		lastDialogId = 1;
		requestInFlight = false;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Uses the public address rather than the app one, and sends no locale field.
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getPublicUrl()));
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(),
			ServerOperation.ANDROID_BUG_REPORT.getValue()));
		params.add(new BasicNameValuePair(RequestKey.CRASH_REPORT.getValue(), report));
		// The session id may be null when none is stored.
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), prefs.getString(
			RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, requestCallback, prefs, retryCount).execute(params
			.toArray(new NameValuePair[params.size()]));
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = new Dialog(this, R.style.Dialog);
		switch (id) {
			case 1:
				dialog.setContentView(R.layout.message2);
				dialog.findViewById(R.id.buttonOK).setOnClickListener(
					new CrashReportConfirmListener(this, dialog));
				dialog.findViewById(R.id.buttonClose).setOnClickListener(
					new CrashReportDismissListener(this, dialog));
				break;
			case 2:
				dialog.setContentView(R.layout.message1);
				// Dialogs 2 and 3 cannot be dismissed with back, so only their button leads on.
				dialog.setCancelable(false);
				dialog.findViewById(R.id.buttonOK).setOnClickListener(
					new CrashReportHomeListener(this, dialog));
				break;
			case 3:
				dialog.setContentView(R.layout.message1);
				dialog.setCancelable(false);
				dialog.findViewById(R.id.buttonOK).setOnClickListener(
					new CrashReportDismissHomeListener(this, dialog));
				break;
			default:
				return displayDialog(dialog, id);
		}
		return dialog;
	}

	@Override
	public void onPrepareDialog(final int id, final Dialog dialog) {
		// Ids outside 1 to 3 belong to CustomActivity.
		if (id < 1 || id > 3) {
			fillDialog(dialog, id);
			return;
		}
		((TextView) dialog.findViewById(R.id.textHeader)).setText(Utils.getLocalString(R.string.crash_report_title));
		((Button) dialog.findViewById(R.id.buttonOK)).setText(id == 1 ? R.string.valider : R.string.ok);
		final TextView message = (TextView) dialog.findViewById(R.id.textMessage);
		switch (id) {
			case 1:
				((Button) dialog.findViewById(R.id.buttonClose)).setText(R.string.annuler);
				message.setText(Utils.getLocalString(R.string.envoi_suggestion_promo_err));
				break;
			case 2:
				message.setText(Utils.getLocalString(R.string.crash_report_sent));
				break;
			case 3:
				// Set by onCode just before dialog 3 is shown.
				message.setText(errorText);
				break;
		}
	}

	@Override
	public void onProgress(final int dialogID) {
		// 1 resends the report and 99 logs in; other ids do nothing.
		switch (dialogID) {
			case 1:
				sendReport();
				break;
			case 99:
				login();
				break;
		}
	}

	@Override
	public void onLoaded() {
	}

	@Override
	public void onResult(final Object result) {
		// The reply's content is not read: any result counts as the report being recorded.
		showDialog(2);
	}

	@Override
	public void onCleared() {
	}

	@Override
	public void onCode(final int code) {
		// Integer.toString keeps MessageFormat from grouping digits, so code 1234 prints as 1234,
		// not 1,234. Quotes are doubled because MessageFormat would otherwise treat them as
		// escapes.
		errorText = new StringBuilder(MessageFormat.format(
			Utils.getLocalString(R.string.unexpected_error).replaceAll("'", "''"), Integer.toString(code)));
		showDialog(3);
	}
}
