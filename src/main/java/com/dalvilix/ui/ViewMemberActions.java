/*
 * Lets the group manager act on one participant, parsed from the "user" and "members" extras in
 * onLoaded. Each of the three buttons gets a listener from onLoaded. The confirm dialogs 0, 2 and
 * 4 are built in onCreateDialog, and their texts are set in onPrepareDialog each time they are
 * shown. Confirming 0 or 2 reaches onProgress, which calls send; send records the id in
 * lastDialogId and posts the request. When the reply arrives, onResult shows dialog lastDialogId +
 * 1 (1 or 3). Server error codes go to onCode, and dialog ids outside 0 to 4 are left to the base
 * class.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppStrings;
import unnamed.CrashHandler;
import unnamed.HtmlConstant;
import unnamed.HttpPostTask;
import unnamed.MemberActionsCancelListener;
import unnamed.MemberActionsEmailDialogListener;
import unnamed.MemberActionsInviteDialogListener;
import unnamed.MemberActionsOptionListener;
import unnamed.MemberActionsResultListener;
import unnamed.MemberActionsTransferDialogListener;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;

/**
 * The manager's actions on one participant (extras "user": his JSON object, "members": the
 * group's members): transfer the manager's rights to him (dialogs 0, then 1), send him a new
 * invitation through the server (2, then 3), or invite him with one's own mail app (4). The caller
 * gets RESULT_OK with AppStrings.MEMBER_ACTIONS = MEMBER_ACTION_TRANSFER or MEMBER_ACTION_INVITE.
 */
public class ViewMemberActions extends CustomActivity {

	/**
	 * The participant being acted on, set in onLoaded; read by send and by the static getters.
	 */
	private JSONObject user = null;
	/**
	 * All group members, used to find the sender's name by id and to count members.
	 */
	private JSONArray members = null;
	/**
	 * First name and last name joined by a space, e.g. "Anne" and "Roy" give "Anne Roy".
	 */
	private String name = null;

	/**
	 * Writes retryCount and returns the same value; send passes that value to the next
	 * HttpPostTask.
	 */
	public static int setRetryCount(ViewMemberActions actions, int count) {
		actions.retryCount = count;
		return count;
	}

	/**
	 * Request id 0: on success, onResult shows dialog 1.
	 */
	public static void performTransfer(ViewMemberActions actions) {
		actions.send(0, ServerOperation.TRANSFER_ADMIN_RIGHTS);
	}

	/**
	 * Request id 2: on success, onResult shows dialog 3.
	 */
	public static void performInvite(ViewMemberActions actions) {
		actions.send(2, ServerOperation.SEND_NEW_INVITATION);
	}

	/** The user's own name: he sends the invitation. */
	public static String getSenderName(ViewMemberActions actions) throws JSONException {
		// Looks up the logged-in id from prefs in members; if no login id is stored, the lookup is
		// passed null.
		return Utils.findNameById(actions.prefs.getString(AppStrings.ID_LOGIN.getValue(), null), actions.members);
	}

	public static String getMemberId(ViewMemberActions actions) throws JSONException {
		// getString throws JSONException if the participant has no id; send catches this and sends
		// nothing.
		return actions.user.getString(RequestKey.ID_PARTICIPANT.getValue());
	}

	/** The first name the invitation greets. */
	public static String getMemberFirstName(ViewMemberActions actions) throws JSONException {
		return actions.user.getString(RequestKey.PRENOM.getValue());
	}

	public static String getMemberCount(ViewMemberActions actions) {
		// Member count as text, e.g. a group of 5 gives "5".
		return Integer.toString(actions.members.length());
	}

	public static String getEmailAddress(ViewMemberActions actions) throws JSONException {
		return actions.user.getString(RequestKey.EMAIL.getValue());
	}

	public static String getEmailDisplay(ViewMemberActions actions) {
		// Wraps the full name in the bold markers so Html.fromHtml shows it in bold inside dialogs
		// 1, 2 and 4.
		return HtmlConstant.BOLD.getValue() + actions.name + HtmlConstant.NOT_BOLD.getValue();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_member_actions);
		// Installed before showAds and onLoaded, so an uncaught failure in either one reaches the
		// crash handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		this.showAds();
		this.onLoaded();
	}

	@Override
	public void onLoaded() {
		try {
			// getString throws on the first missing key, so a failure here or on the next lines
			// skips the rest of the setup, and later buttons get no text or listener.
			this.user = new JSONObject(this.getIntent().getStringExtra(RequestKey.USER.getValue()));
			this.members = new JSONArray(this.getIntent().getStringExtra(RequestKey.MEMBERS.getValue()));
			this.name = this.user.getString(RequestKey.PRENOM.getValue()) + " " + this.user.getString(RequestKey.NOM.getValue());
			((TextView) this.findViewById(R.id.title)).setText(this.translate(MessageKey.OTHER_ACTION.getKey()) + " - " + this.name);
			Button button = (Button) this.findViewById(R.id.transferButton);
			button.setText(this.translate(MessageKey.TRANSFER_MY_MANAGER_PRIVILEGE_TO.getKey()) + " " + this.name);
			button.setOnClickListener(new MemberActionsTransferDialogListener(this));
			button = (Button) this.findViewById(R.id.inviteButton);
			button.setText(this.translate(MessageKey.SEND_NEW_INVITATION_TO.getKey()) + " " + this.name);
			button.setOnClickListener(new MemberActionsInviteDialogListener(this));
			button = (Button) this.findViewById(R.id.emailButton);
			button.setText(this.translate(MessageKey.INVITATION_TITLE.getKey()) + " (" + this.translate(MessageKey.EMAIL_SOFTWARE.getKey()) + ")");
			button.setOnClickListener(new MemberActionsEmailDialogListener(this));
		} catch (JSONException e) {
			this.reportError(e);
		}
	}

	/** Request 0 (transfer) or 2 (invitation) about this participant. */
	private void send(int request, ServerOperation action) {
		// Stored before posting so that onResult knows which success dialog to show, and so the
		// retry choice, which calls onProgress(lastDialogId), runs this same request again.
		this.lastDialogId = request;
		this.requestInFlight = false;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The server receives five fields: app URL, operation, participant id, locale and
			// session id; the session id is null if none is stored.
			params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
			params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), action.getValue()));
			params.add(new BasicNameValuePair(RequestKey.ID_PARTICIPANT.getValue(), getMemberId(this)));
			params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), this.locale));
			params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), this.prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
			// The current retryCount is handed to the task; the retry choice resets it to 0 before
			// sending again.
			new HttpPostTask(this, this.requestCallback, this.prefs, this.retryCount).execute(params.toArray(new NameValuePair[params.size()]));
		} catch (JSONException e) {
			// Reached only if the participant id is missing, so no request is sent and no success
			// dialog follows.
			this.reportError(e);
		}
	}

	/**
	 * Dialog 0 starts the transfer, dialog 2 starts the new invitation, and 99 logs in again; any
	 * other id does nothing here.
	 */
	@Override
	public void onProgress(int dialogID) {
		switch (dialogID) {
			case 0:
				performTransfer(this);
				break;
			case 2:
				performInvite(this);
				break;
			case 99:
				this.login();
				break;
		}
	}

	/**
	 * The result object is not read; a reply to request 0 opens dialog 1, a reply to request 2
	 * opens dialog 3, and any other lastDialogId shows nothing.
	 */
	@Override
	public void onResult(Object result) {
		// The request's id is the dialog that asked for it; the next one tells it is done.
		if (this.lastDialogId == 0 || this.lastDialogId == 2) {
			this.showDialog(this.lastDialogId + 1);
		}
	}

	@Override
	public void onCleared() {
	}

	@Override
	public void onCode(int code) {
		// Single quotes are doubled because MessageFormat treats a lone quote as the start of
		// quoted text, which would hide the {0} that follows it; the code is then shown by dialog
		// 92.
		this.errorText = new StringBuilder().append(MessageFormat.format(this.getString(R.string.error_inline_code).replaceAll("\'", "''"), code));
		this.showDialog(92);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = new Dialog(this, R.style.DialogTheme);
		switch (id) {
			// Confirm layout for ids 0, 2 and 4, with one listener for the OK button and one for
			// the Cancel button.
			case 0:
			case 2:
			case 4:
				dialog.setContentView(R.layout.confirm_dialog);
				dialog.findViewById(R.id.validateButton).setOnClickListener(new MemberActionsOptionListener(this, dialog, id));
				dialog.findViewById(R.id.cancelButton).setOnClickListener(new MemberActionsCancelListener(this, dialog));
				break;
			case 1:
			case 3:
				// Results 1 and 3 cannot be cancelled, so they close only through their OK button.
				dialog.setContentView(R.layout.info_dialog);
				dialog.setCancelable(false);
				dialog.findViewById(R.id.validateButton).setOnClickListener(new MemberActionsResultListener(this, dialog, id));
				break;
			default:
				// Other ids, such as 92 for errors, are built by the base class.
				return this.displayDialog(dialog, id);
		}
		return dialog;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		TextView text = (TextView) dialog.findViewById(R.id.confirmDialogText);
		Button yes = (Button) dialog.findViewById(R.id.validateButton);
		switch (id) {
			case 0:
				text.setText(this.translate(MessageKey.PROMPT_TRANSFER_ADMIN_RIGHTS.getKey()));
				yes.setText(this.translate(MessageKey.TRANSFER_NOW.getKey()));
				break;
			case 1:
				text.setText(Html.fromHtml(this.translate(MessageKey.MANAGER_IS.getKey()) + " " + getEmailDisplay(this)));
				yes.setText(R.string.OK);
				break;
			case 2:
				text.setText(Html.fromHtml(this.translate(MessageKey.SEND_NEW_INVITATION_TO.getKey()) + " " + getEmailDisplay(this)));
				((TextView) dialog.findViewById(R.id.confirmDialogAdditionalText)).setText(this.translate(MessageKey.CONFIRM_INVITATION_SEND.getKey()));
				yes.setText(this.translate(MessageKey.INVITE_NOW.getKey()));
				break;
			case 3:
				text.setText(this.translate(MessageKey.INVITATION_EFFECTUE.getKey()));
				yes.setText(R.string.OK);
				break;
			case 4:
				// SEND_EMAIL_TO is a MessageFormat pattern whose {0} becomes the bold name; quotes
				// are doubled as in onCode.
				text.setText(Html.fromHtml(MessageFormat.format(this.translate(MessageKey.SEND_EMAIL_TO.getKey()).replaceAll("'", "''"), getEmailDisplay(this))));
				yes.setText(this.translate(MessageKey.EMAIL_SOFTWARE.getKey()));
				break;
			default:
				// Returns early, so the Cancel label below is set only for this class's own
				// dialogs.
				this.fillDialog(dialog, id);
				return;
		}
		// Even ids 0, 2 and 4 use the confirm layout, which has a Cancel button; 1 and 3 use the
		// info layout.
		if (id % 2 == 0) {
			((Button) dialog.findViewById(R.id.cancelButton)).setText(R.string.say_cancel);
		}
	}
}
