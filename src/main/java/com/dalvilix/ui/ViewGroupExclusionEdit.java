/*
 * Edits one exclusion group's name and members, saves it to the server and returns the group's
 * whole updated set to the caller. onCreate reads the members and, when present, the group being
 * edited; its name and participant ids prefill the form and serve as the baseline for isDirty.
 * Members are chosen in ViewGroupExclusionSelect, whose answer replaces participantIds and sets
 * participantsChanged, after which onLoaded redraws the names. saveExclusion rejects fewer than
 * two members and otherwise posts the group; onResult copies the server's count and groups into
 * the result and finishes. Back asks through dialog 0 when isDirty reports a change.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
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
import unnamed.EditBackClickListener;
import unnamed.EditDialogExitListener;
import unnamed.EditErrorDialogListener;
import unnamed.EditNoticeDialogListener;
import unnamed.EditSaveClickListener;
import unnamed.EditSelectClickListener;
import unnamed.HttpPostTask;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;

/**
 * Creates one exclusion group (no exclusionGroup extra: from the draw panel, request 0, or from
 * the list's menu) or changes the one given (from ViewGroupExclusion, request 1): its name and its
 * members, chosen in ViewGroupExclusionSelect. Saving sends it to the server and returns howMany
 * and, under exclusionGroup, all the groups of the group (ViewInfoExchangeMod reads that key as
 * the whole set).
 */
public class ViewGroupExclusionEdit extends CustomActivity {

	private String groupName;
	private JSONArray members;
	/** The group edited, or null for a new one. */
	private JSONObject exclusionGroup;
	/** Ids (strings) of the members chosen; null while none were ever chosen for a new group. */
	private JSONArray participantIds;
	/**
	 * Set whenever the select screen returns OK, even if the same members were ticked again;
	 * together with the name it decides isDirty.
	 */
	private boolean participantsChanged;
	/**
	 * Empty for a new group, so any typed name counts as a change.
	 */
	private String originalName = "";
	private TextView titleView;
	private TextView subtitleView;
	private TextView nameLabel;
	private EditText nameField;
	private TextView noteView;
	private TextView membersLabel;
	private TextView membersView;
	private Button selectButton;
	private Button saveButton;
	private Button cancelButton;

	// Accessors used by the listener classes outside this package.
	public static boolean isDirty(final ViewGroupExclusionEdit activity) {
		// Compares the untrimmed text, so original Trip and typed Trip followed by a space count
		// as changed, while saveExclusion sends the trimmed name.
		return activity.participantsChanged || !activity.nameField.getText().toString().equals(activity.originalName);
	}

	public static EditText getNameField(final ViewGroupExclusionEdit activity) {
		return activity.nameField;
	}

	public static void saveExclusion(final ViewGroupExclusionEdit activity) {
		activity.saveExclusion();
	}

	public static JSONArray getParticipantIds(final ViewGroupExclusionEdit activity) {
		return activity.participantIds;
	}

	public static JSONArray setParticipantIds(final ViewGroupExclusionEdit activity, final JSONArray ids) {
		// Returns the array just assigned.
		return activity.participantIds = ids;
	}

	public static String getGroupName(final ViewGroupExclusionEdit activity) {
		return activity.groupName;
	}

	public static JSONArray getMembers(final ViewGroupExclusionEdit activity) {
		return activity.members;
	}

	@Override
	public void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.view_group_exclusion_edit);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		showAds();
		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		nameLabel = (TextView) findViewById(R.id.label);
		nameField = (EditText) findViewById(R.id.exclusion_name_edt);
		noteView = (TextView) findViewById(R.id.summary);
		membersLabel = (TextView) findViewById(R.id.description);
		membersView = (TextView) findViewById(R.id.exclusion_members_txt);
		selectButton = (Button) findViewById(R.id.btn_select);
		saveButton = (Button) findViewById(R.id.btn_save);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		selectButton.setOnClickListener(new EditSelectClickListener(this));
		saveButton.setOnClickListener(new EditSaveClickListener(this));
		cancelButton.setOnClickListener(new EditBackClickListener(this));
		try {
			final Bundle extras = getIntent().getExtras();
			groupName = extras.getString(RequestKey.NOM_GROUPE.getValue());
			members = new JSONArray(extras.getString(RequestKey.MEMBERS.getValue()));
			// A missing exclusionGroup extra means a new group: the form stays empty and
			// participantIds stays null.
			if (extras.getString(RequestKey.EXCLUSION_GROUP.getValue()) != null) {
				exclusionGroup = new JSONObject(extras.getString(RequestKey.EXCLUSION_GROUP.getValue()));
				// getString and getJSONArray throw when the key is missing; the catch reports it
				// and leaves any later fields unset.
				originalName = exclusionGroup.getString(RequestKey.NAME.getValue());
				participantIds = exclusionGroup.getJSONArray(RequestKey.ID_PARTICIPANTS.getValue());
				// Set before onLoaded so the field holds the stored name when the form is first
				// drawn.
				nameField.setText(originalName);
			}
		} catch (final Exception e) {
			reportError(e);
		}
		onLoaded();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back asks first when something was changed, as the cancel button does.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isDirty(this)) {
			showDialog(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The members ticked in ViewGroupExclusionSelect.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			try {
				// The whole array is replaced by the JSON text the select screen returns, so
				// members left unticked there drop out.
				participantIds = new JSONArray(data.getStringExtra(RequestKey.ID_PARTICIPANTS.getValue()));
				participantsChanged = true;
				onLoaded();
			} catch (final JSONException e) {
				reportError(e);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		switch (id) {
			case 0:
				dialog.setContentView(R.layout.alert_dialog_ok_cancel);
				((Button) dialog.findViewById(R.id.btn_save)).setOnClickListener(new EditDialogExitListener(this, dialog));
				((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new EditNoticeDialogListener(this, dialog));
				break;
			case 1:
				dialog.setContentView(R.layout.alert_dialog_ok_only);
				((Button) dialog.findViewById(R.id.btn_save)).setOnClickListener(new EditErrorDialogListener(this, dialog));
				break;
			case 2:
				dialog.setContentView(R.layout.alert_dialog_ok_only);
				((Button) dialog.findViewById(R.id.btn_save)).setOnClickListener(new EditNoticeDialogListener(this, dialog));
				break;
			default:
				return displayDialog(dialog, id);
		}
		dialog.show();
		return dialog;
	}

	@Override
	public void onPrepareDialog(final int id, final Dialog dialog) {
		switch (id) {
			case 0:
			case 1:
			case 2:
				((TextView) dialog.findViewById(R.id.alert_title)).setText(translate(MessageKey.POPUP_GROUP_EXCL_TITLE.getKey()));
				((TextView) dialog.findViewById(R.id.alert_msg)).setText(translate(id == 0 ? MessageKey.CONFIRM_CANCEL_OPERATION.getKey()
					: id == 1 ? MessageKey.EXCLUSION_GROUP_NAME_REQUIRED.getKey() : MessageKey.EXCLUSION_GROUP_NOTE_POPUP.getKey()));
				((Button) dialog.findViewById(R.id.btn_save)).setText(id == 0 ? R.string.Dialog_quit : R.string.okButton);
				if (id == 0) {
					((Button) dialog.findViewById(R.id.btn_cancel)).setText(R.string.Dialog_confirm_not_ok);
				}
				break;
			default:
				fillDialog(dialog, id);
				break;
		}
	}

	/**
	 * Sends the group; a group of fewer than two members keeps nobody apart, so it gets the notice
	 * (dialog 2) instead.
	 */
	private void saveExclusion() {
		// Null means no member was ever chosen for a new group; with one member the note is shown
		// and nothing is sent.
		if (participantIds == null || participantIds.length() < 2) {
			showDialog(2);
			return;
		}
		// Marks the coming answer as the save's, which onResult checks.
		lastDialogId = 0;
		requestInFlight = false;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), ServerOperation.SAVE_EXCLUSION_GROUP.getValue()));
		try {
			// The id pair is added only when an existing group is edited; a new group is sent
			// without one.
			if (exclusionGroup != null) {
				params.add(new BasicNameValuePair(RequestKey.ID_EXCLUSION_DESC.getValue(),
					exclusionGroup.getString(RequestKey.ID_EXCLUSION_DESC.getValue())));
			}
			// Only surrounding spaces are trimmed; an empty name is not checked here.
			params.add(new BasicNameValuePair(RequestKey.NAME.getValue(), nameField.getText().toString().trim()));
			for (int i = 0; i < participantIds.length(); i++) {
				// One pair per member, repeated under the same name; three members give three
				// pairs.
				params.add(new BasicNameValuePair(RequestKey.ID_PARTICIPANTS_VALUE.getValue(), participantIds.getString(i)));
			}
		} catch (final JSONException e) {
			// On a JSON error the request is not sent.
			reportError(e);
			return;
		}
		params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), locale));
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, requestCallback, prefs, retryCount).execute(params.toArray(new NameValuePair[params.size()]));
	}

	@Override
	public void onProgress(final int dialogID) {
		switch (dialogID) {
			case 0:
				// Dialog id 0 repeats the save and 99 calls login.
				saveExclusion();
				break;
			case 99:
				login();
				break;
		}
	}

	@Override
	public void onLoaded() {
		try {
			titleView.setText(groupName);
			subtitleView.setText(translate(MessageKey.POPUP_GROUP_EXCL_TITLE.getKey()));
			nameLabel.setText(translate(MessageKey.EXCLUSION_GROUP_NAME_POPUP.getKey()));
			// Uses the label text set on the line above, so these two steps must stay in this
			// order.
			nameField.setHint(nameLabel.getText());
			noteView.setText(translate(MessageKey.EXCLUSION_GROUP_NOTE_POPUP.getKey()));
			membersLabel.setText(translate(MessageKey.EXCLUSION_GROUP_LIST_EXC_LBL.getKey()));
			final StringBuilder names = new StringBuilder();
			// The null check in the loop condition lets a new group with no members show an empty
			// list.
			for (int i = 0; participantIds != null && i < participantIds.length(); i++) {
				// Names are joined with AppStrings.CR between them: ids 3 and 7 give the name for
				// 3, CR, then the name for 7.
				names.append(i == 0 ? "" : AppStrings.CR.getValue()).append(Utils.findNameById(participantIds.getString(i), members));
			}
			membersView.setText(names.toString());
			selectButton.setText(translate(MessageKey.ADD_EXCL_MEMBER.getKey()));
			saveButton.setText(translate(MessageKey.ENREGISTRER.getKey()));
			cancelButton.setText(R.string.cancelButton);
		} catch (final Exception e) {
			reportError(e);
		}
	}

	@Override
	public void onResult(final Object result) {
		if (lastDialogId == 0) {
			try {
				final JSONObject json = (JSONObject) result;
				final Intent intent = new Intent();
				intent.putExtra(RequestKey.HOW_MANY.getValue(), json.getInt(RequestKey.HOW_MANY.getValue()));
				// The server's full set goes under EXCLUSION_GROUP, the key
				// ViewGroupExclusion.onActivityResult reads.
				intent.putExtra(RequestKey.EXCLUSION_GROUP.getValue(), json.getJSONObject(RequestKey.EXCLUSION_GROUPS.getValue()).toString());
				setResult(RESULT_OK, intent);
				// Only reached when both keys parse; otherwise the error is reported and the
				// screen stays open.
				finish();
			} catch (final JSONException e) {
				reportError(e);
			}
		}
	}

	@Override
	public void onCleared() {
	}

	@Override
	public void onCode(final int code) {
		// Apostrophes are doubled so MessageFormat keeps them as text; dialog 92 goes through
		// displayDialog and fillDialog.
		errorText = new StringBuilder(MessageFormat.format(getString(R.string.error_inline_code).replaceAll("'", "''"),
			Integer.toString(code)));
		showDialog(92);
	}
}
