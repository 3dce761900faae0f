/*
 * Shows every group member with a tick box and returns the ticked ids to the edit screen. onCreate
 * builds items and checkStates side by side, one entry per member in the members order, ticking a
 * box when that member's id is in the incoming id_participants array. Listeners outside the class
 * change checkStates and selectionChanged through the static accessors, tick every box through
 * tickAll and finish through returnSelection. No server request is made, so onResult, onCode,
 * onCleared and onProgress do nothing.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CrashHandler;
import unnamed.MemberItem;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.SelectAdapter;
import unnamed.SelectBackClickListener;
import unnamed.SelectDialogCancelListener;
import unnamed.SelectDialogExitListener;
import unnamed.SelectSaveClickListener;
import unnamed.SelectTickAllListener;

/**
 * The members of one exclusion group, ticked among the members of the group (opened by
 * ViewGroupExclusionEdit, request 1, with the ids already chosen as id_participants). OK returns
 * the ticked ids (JSON array text of id strings) as id_participants.
 */
public class ViewGroupExclusionSelect extends CustomActivity {

	private String groupName;
	private JSONArray members;
	private final ArrayList<MemberItem> items = new ArrayList<MemberItem>();
	/**
	 * Entry i belongs to items entry i; returnSelection relies on both lists having matching
	 * indexes.
	 */
	private final List<Boolean> checkStates = new ArrayList<Boolean>();
	/** Set once a box was clicked: leaving then asks first (dialog 0). */
	private boolean selectionChanged;
	private ListView list;
	private SelectAdapter adapter;
	private TextView titleView;
	private TextView subtitleView;
	private CheckBox allBox;
	private Button saveButton;
	private Button cancelButton;

	// Accessors used by the listener classes outside this package.
	public static List<Boolean> getCheckStates(final ViewGroupExclusionSelect activity) {
		return activity.checkStates;
	}

	/** Called by every row's box when clicked: the choice has changed. */
	public static boolean setSelectionChanged(final ViewGroupExclusionSelect activity, final boolean changed) {
		return activity.selectionChanged = changed;
	}

	public static boolean isSelectionChanged(final ViewGroupExclusionSelect activity) {
		return activity.selectionChanged;
	}

	public static void tickAll(final ViewGroupExclusionSelect activity, final boolean checked) {
		// Every entry is set and the selection is marked changed even when no box differs, so back
		// will ask first.
		for (int i = 0; i < activity.checkStates.size(); i++) {
			activity.checkStates.set(i, checked);
		}
		activity.selectionChanged = true;
		// Redraws the rows so the boxes show the new states.
		activity.adapter.notifyDataSetChanged();
	}

	public static void returnSelection(final ViewGroupExclusionSelect activity) {
		// Ids are collected as strings in member order: ids 3, 5 and 8 ticked yes, no, yes give
		// ["3","8"].
		final JSONArray ids = new JSONArray();
		for (int i = 0; i < activity.items.size(); i++) {
			if (activity.checkStates.get(i)) {
				ids.put(Integer.toString(activity.items.get(i).getId()));
			}
		}
		final Intent intent = new Intent();
		intent.putExtra(RequestKey.ID_PARTICIPANTS.getValue(), ids.toString());
		activity.setResult(RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.view_group_exclusion_select);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		showAds();
		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		allBox = (CheckBox) findViewById(R.id.check_all);
		list = (ListView) findViewById(R.id.viewList);
		saveButton = (Button) findViewById(R.id.btn_save);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		allBox.setOnClickListener(new SelectTickAllListener(this));
		saveButton.setOnClickListener(new SelectSaveClickListener(this));
		cancelButton.setOnClickListener(new SelectBackClickListener(this));
		try {
			final Bundle extras = getIntent().getExtras();
			groupName = extras.getString(RequestKey.NOM_GROUPE.getValue());
			members = new JSONArray(extras.getString(RequestKey.MEMBERS.getValue()));
			// With no id_participants extra the default "[]" leaves every box unticked.
			final JSONArray chosen = new JSONArray(extras.getString(RequestKey.ID_PARTICIPANTS.getValue(), "[]"));
			for (int i = 0; i < members.length(); i++) {
				final JSONObject member = members.getJSONObject(i);
				// optBoolean gives false when the active key is missing.
				items.add(new MemberItem(member.getString(RequestKey.NOM.getValue()), member.optBoolean(RequestKey.ACTIF.getValue()),
					member.getInt(RequestKey.ID_PARTICIPANT.getValue()), 0, null));
				// Reads the id as a string so it matches the string ids in chosen: a stored 7
				// compares as "7".
				checkStates.add(Utils.containsString(member.getString(RequestKey.ID_PARTICIPANT.getValue()), chosen));
			}
		} catch (final Exception e) {
			reportError(e);
		}
		// Built after the try, so the list is set up even when parsing failed and shows the
		// members added so far.
		adapter = new SelectAdapter(this, this, R.layout.row_select, items);
		list.setAdapter(adapter);
		onLoaded();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only after a change does back ask first; otherwise the screen closes without a result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && selectionChanged) {
			showDialog(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Ids other than 0 get a new dialog handed to displayDialog.
		if (id != 0) {
			return displayDialog(new Dialog(this, R.style.Theme_CustomDialog), id);
		}
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		dialog.setContentView(R.layout.alert_dialog_ok_cancel);
		((Button) dialog.findViewById(R.id.btn_save)).setOnClickListener(new SelectDialogExitListener(this, dialog));
		((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new SelectDialogCancelListener(this, dialog));
		dialog.show();
		return dialog;
	}

	@Override
	public void onPrepareDialog(final int id, final Dialog dialog) {
		if (id != 0) {
			fillDialog(dialog, id);
			return;
		}
		((TextView) dialog.findViewById(R.id.alert_title)).setText(translate(MessageKey.POPUP_GROUP_EXCL_TITLE.getKey()));
		((TextView) dialog.findViewById(R.id.alert_msg)).setText(translate(MessageKey.CONFIRM_CANCEL_OPERATION.getKey()));
		((Button) dialog.findViewById(R.id.btn_save)).setText(R.string.Dialog_quit);
		((Button) dialog.findViewById(R.id.btn_cancel)).setText(R.string.Dialog_confirm_not_ok);
	}

	@Override
	public void onProgress(final int dialogID) {
	}

	@Override
	public void onLoaded() {
		// Only labels are set here; the rows come from the adapter.
		titleView.setText(groupName);
		subtitleView.setText(translate(MessageKey.EXCLUSION_GROUP_LIST_EXC_LBL.getKey()));
		allBox.setText(R.string.select_all);
		saveButton.setText(R.string.okButton);
		cancelButton.setText(R.string.cancelButton);
	}

	@Override
	public void onResult(final Object result) {
	}

	@Override
	public void onCleared() {
	}

	@Override
	public void onCode(final int code) {
	}
}
