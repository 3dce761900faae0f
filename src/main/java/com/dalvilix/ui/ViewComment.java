/*
 * Shows, adds and deletes the comments on one participant's list, with one server request per
 * action. onCreate reads the participant from the intent and sends the load. The send button and
 * the confirm dialog lead to onProgress, which builds the request fields and calls send. Each
 * reply is read in onResult, which rebuilds comments and checked from the array it carries.
 * comments, shown through the adapter, and checked are parallel lists, and lastDialogId, set by
 * send, lets onResult tell an add from the other requests.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannedString;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

import unnamed.CommentListAdapter;
import unnamed.CrashHandler;
import unnamed.HttpPostTask;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.RichMessage;
import unnamed.ServerOperation;
import unnamed.ServerUrls;
import unnamed.ViewCommentConfirmListener;
import unnamed.ViewCommentDismissListener;

/**
 * Comments on one participant's list (extra "user": the participant's JSON object). Requests:
 * 0 load, 1 add the typed comment, 2 delete the ticked ones (after dialog 0). Dialogs: 0 confirm
 * the deletion, 1 empty comment, 2 comment sent.
 */
public class ViewComment extends CustomActivity {

	private JSONObject user = null;
	private ListView list = null;
	private EditText commentText = null;
	/**
	 * Rebuilt from each reply. The adapter holds this same list, so it is cleared and refilled in
	 * place; being final, it is never replaced.
	 */
	private final ArrayList<RichMessage> comments = new ArrayList<RichMessage>();
	/** Ticked state of each row, same positions as comments. */
	private final ArrayList<Boolean> checked = new ArrayList<Boolean>();
	private CommentListAdapter adapter = null;

	/**
	 * Static access to private state for classes handed this activity. getChecked returns the live
	 * list, not a copy.
	 */
	public static ArrayList<Boolean> getChecked(ViewComment comment) {
		return comment.checked;
	}

	public static int setRetryCount(ViewComment comment, int count) {
		comment.retryCount = count;
		return count;
	}

	public static void deleteChecked(ViewComment comment) {
		comment.deleteChecked();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_comment);
		// Uncaught exceptions on any thread of the process now go to CrashHandler with this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		this.showAds();
		this.list = (ListView) this.findViewById(R.id.commentList);
		this.commentText = (EditText) this.findViewById(R.id.commentText);
		this.adapter = new CommentListAdapter(this, this, R.layout.row_comment, this.comments);
		this.list.setAdapter(this.adapter);
		Button send = (Button) this.findViewById(R.id.sendComment);
		send.setText(this.translate(MessageKey.SEND.getKey()));
		send.setOnClickListener(v -> this.addComment());
		this.commentText.setHint(this.translate(MessageKey.ADD_COMMENT.getKey()));
		try {
			// Malformed JSON, or a missing first or last name, goes to reportError, and then the
			// load of onProgress(0) is never sent.
			this.user = new JSONObject(this.getIntent().getStringExtra(RequestKey.USER.getValue()));
			((TextView) this.findViewById(R.id.title)).setText(this.translate(MessageKey.COMMENTS.getKey()) + " - "
				+ this.user.getString(RequestKey.PRENOM.getValue()) + " " + this.user.getString(RequestKey.NOM.getValue()));
			this.onProgress(0);
		} catch (JSONException e) {
			this.reportError(e);
		}
	}

	private void addComment() {
		// Whitespace-only text counts as empty: it shows dialog 1 and sends nothing. Otherwise the
		// retry count starts at 0 for this new request.
		if (this.commentText.getText().toString().trim().length() == 0) {
			this.showDialog(1);
		} else {
			this.retryCount = 0;
			this.onProgress(1);
		}
	}

	private void deleteChecked() {
		this.onProgress(2);
	}

	/** Sends request 0, 1 or 2 (see the class comment) with the given extra fields. */
	private void send(int request, String... fields) {
		// Recorded so that onResult can tell an add from a load or a deletion.
		this.lastDialogId = request;
		this.requestInFlight = false;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
			// Only request 0 reads. Requests 1 and 2 both use EDIT_COMMENT and differ only by
			// their OP field.
			params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), request == 0
				? ServerOperation.GET_COMMENTS.getValue() : ServerOperation.EDIT_COMMENT.getValue()));
			params.add(new BasicNameValuePair(RequestKey.ID_PARTICIPANT.getValue(), this.user.getString(RequestKey.ID_PARTICIPANT.getValue())));
			// fields must be key, value pairs in sequence, so the count must be even. A key may
			// repeat, as ID_COMMENTAIRE does in a deletion.
			for (int i = 0; i < fields.length; i += 2) {
				params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
			}
			params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), this.locale));
			// Null when no session id is stored.
			params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), this.prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
			new HttpPostTask(this, this.requestCallback, this.prefs, this.retryCount).execute(params.toArray(new NameValuePair[params.size()]));
		} catch (JSONException e) {
			this.reportError(e);
		}
	}

	@Override
	public void onProgress(int dialogID) {
		switch (dialogID) {
			case 0:
				this.send(0);
				break;
			case 1:
				this.send(1, RequestKey.OP.getValue(), RequestKey.ADD.getValue(),
					RequestKey.COMMENTAIRE.getValue(), this.commentText.getText().toString().trim());
				break;
			case 2:
				List<String> fields = new ArrayList<String>();
				fields.add(RequestKey.OP.getValue());
				fields.add(RequestKey.DEL.getValue());
				// Relies on checked holding one entry per comment, which onResult keeps. Example:
				// with rows 0 and 2 ticked, fields are OP, DEL, ID_COMMENTAIRE, the id of row 0,
				// ID_COMMENTAIRE, the id of row 2.
				for (int i = 0; i < this.comments.size(); i++) {
					if (this.checked.get(i)) {
						fields.add(RequestKey.ID_COMMENTAIRE.getValue());
						fields.add(Integer.toString(this.comments.get(i).getId()));
					}
				}
				this.send(2, fields.toArray(new String[fields.size()]));
				break;
			case 99:
				this.login();
				break;
		}
	}

	@Override
	public void onLoaded() {
	}

	@Override
	public void onResult(Object result) {
		try {
			// Load, add and delete replies are all read as the full list. A reply without the
			// COMMENTS array throws before the lists are cleared, so the old rows stay on screen.
			JSONArray rows = ((JSONObject) result).getJSONArray(RequestKey.COMMENTS.getValue());
			this.comments.clear();
			this.checked.clear();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				// A null author is shown as the translated anonymous label.
				String author = row.isNull(RequestKey.DE_QUI.getValue()) ? this.translate(MessageKey.ANONYME.getKey())
					: row.getString(RequestKey.DE_QUI.getValue());
				this.comments.add(new RichMessage(row.getInt(RequestKey.ID_COMMENTAIRE.getValue()), author,
					new SpannedString(author), new SpannedString(row.getString(RequestKey.COMMENTAIRE.getValue())),
					Html.fromHtml(Utils.formatDateTime(row.getString(RequestKey.DATE_COMMENTAIRE.getValue()))),
					row.getBoolean(RequestKey.DELETE.getValue())));
				// Every row starts unticked, so after any reply nothing is selected.
				this.checked.add(false);
			}
			this.adapter.notifyDataSetChanged();
			// Rebuilds the menu so the delete item hides, now that no row is ticked.
			this.invalidateOptionsMenu();
			// Only after an add: the typed text is cleared and dialog 2 confirms. Loads and
			// deletions show no notice.
			if (this.lastDialogId == 1) {
				this.commentText.setText("");
				this.showDialog(2);
			}
		} catch (JSONException e) {
			this.reportError(e);
		}
	}

	@Override
	public void onCleared() {
	}

	@Override
	public void onCode(int code) {
		// MessageFormat treats a single quote as an escape, so each one is doubled to print as
		// written. code is passed as a number and formatted for the locale: 1234 shows as 1,234 in
		// English.
		this.errorText = new StringBuilder().append(MessageFormat.format(this.getString(R.string.error_inline_code).replaceAll("\'", "''"), code));
		this.showDialog(92);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.view_comment, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem delete = menu.findItem(R.id.MenuCommentDelete);
		delete.setTitle(this.translate(MessageKey.SUPPRIMER_SELECTION.getKey()));
		// The delete item shows only while at least one row is ticked.
		delete.setVisible(this.checked.contains(true));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.MenuCommentDelete) {
			// The deletion waits for confirmation in dialog 0.
			this.showDialog(0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = new Dialog(this, R.style.DialogTheme);
		switch (id) {
			case 0:
				dialog.setContentView(R.layout.confirm_dialog);
				dialog.findViewById(R.id.validateButton).setOnClickListener(new ViewCommentConfirmListener(this, dialog));
				dialog.findViewById(R.id.cancelButton).setOnClickListener(new ViewCommentDismissListener(this, dialog));
				break;
			case 1:
			case 2:
				dialog.setContentView(R.layout.info_dialog);
				dialog.findViewById(R.id.validateButton).setOnClickListener(new ViewCommentDismissListener(this, dialog));
				break;
			// Ids other than 0 to 2 are built by CustomActivity's displayDialog; onPrepareDialog
			// likewise hands them to fillDialog.
			default:
				return this.displayDialog(dialog, id);
		}
		return dialog;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case 0:
				((TextView) dialog.findViewById(R.id.confirmDialogText)).setText(this.translate(MessageKey.CONFIRM_DELETE_COMMENT.getKey()));
				((Button) dialog.findViewById(R.id.validateButton)).setText(this.translate(MessageKey.DELETE.getKey()));
				((Button) dialog.findViewById(R.id.cancelButton)).setText(R.string.say_cancel);
				break;
			case 1:
			case 2:
				((TextView) dialog.findViewById(R.id.confirmDialogText)).setText(this.translate(
					id == 1 ? MessageKey.COMMENT_EMPTY.getKey() : MessageKey.SEND_COMMENT_SUCCESS.getKey()));
				((Button) dialog.findViewById(R.id.validateButton)).setText(R.string.OK);
				break;
			default:
				this.fillDialog(dialog, id);
				break;
		}
	}
}
