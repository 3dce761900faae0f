/*
 * Lists a group's exclusion groups from JSON passed in the launching intent, lets the user add one
 * through the edit screen, and deletes ticked ones with a server request. onCreate reads the
 * extras and onLoaded turns exclusionGroups into list rows. Both the edit screen's answer in
 * onActivityResult and the server's delete answer in onResult go through setGroups, which stores
 * the new data, sets the activity result and rebuilds the rows. selectedMap holds the ticked group
 * ids: it decides whether the delete item shows and supplies the ids for the request. Listeners
 * outside the class reach the private state through the static accessors.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CrashHandler;
import unnamed.ExclusionAdapter;
import unnamed.ExclusionDeleteConfirmListener;
import unnamed.ExclusionDialogCancelListener;
import unnamed.ExclusionItem;
import unnamed.ExclusionItemClickListener;
import unnamed.HttpPostTask;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;

/**
 * The exclusion groups of the group, opened from the draw panel (ViewInfoExchangeMod, request 1).
 * A row shows a group with its members; tapping it opens ViewGroupExclusionEdit, the ticked ones
 * are deleted from the menu after confirmation (dialog 0). Each change is passed back as the result:
 * howMany and exclusionGroups.
 */
public class ViewGroupExclusion extends CustomActivity {

	private String groupName;
	private JSONArray members;
	/**
	 * Group objects keyed by id; each must hold name, id and participant array keys, or onLoaded's
	 * getters throw. setGroups replaces the whole object.
	 */
	private JSONObject exclusionGroups;
	private int howMany;
	/**
	 * The same list instance the adapter shows, so onLoaded clears and refills it in place instead
	 * of assigning a new one.
	 */
	private final List<ExclusionItem> items = new ArrayList<ExclusionItem>();
	/**
	 * Keys are ticked group ids; each key becomes one request parameter in deleteSelected, and
	 * only a delete answer in onResult clears the map.
	 */
	private final Map<String, Integer> selectedMap = new HashMap<String, Integer>();
	private ListView list;
	private ExclusionAdapter adapter;
	private TextView titleView;
	private TextView subtitleView;
	/**
	 * Saved through the setters before the edit screen opens, and restored by setSelectionFromTop
	 * when it returns OK.
	 */
	private int scrollPosition;
	private int scrollTop;
	private int selectedIndex;

	// Accessors used by the listener classes outside this package.
	public static Map<String, Integer> getSelectedMap(final ViewGroupExclusion activity) {
		return activity.selectedMap;
	}

	public static void setHowMany(final ViewGroupExclusion activity, final int howMany) {
		activity.howMany = howMany;
	}

	public static int getHowMany(final ViewGroupExclusion activity) {
		return activity.howMany;
	}

	public static void deleteSelected(final ViewGroupExclusion activity) {
		activity.deleteSelected();
	}

	public static ListView getList(final ViewGroupExclusion activity) {
		return activity.list;
	}

	public static void setScrollPosition(final ViewGroupExclusion activity, final int position) {
		activity.scrollPosition = position;
	}

	public static void setScrollTop(final ViewGroupExclusion activity, final int top) {
		activity.scrollTop = top;
	}

	public static void setSelectedIndex(final ViewGroupExclusion activity, final int index) {
		activity.selectedIndex = index;
	}

	public static String getGroupName(final ViewGroupExclusion activity) {
		return activity.groupName;
	}

	public static JSONArray getMembers(final ViewGroupExclusion activity) {
		return activity.members;
	}

	public static List<ExclusionItem> getItems(final ViewGroupExclusion activity) {
		return activity.items;
	}

	@Override
	public void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.view_group_exclusion);
		// Sets the handler for every thread of the process, not only this activity's.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		showAds();
		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		list = (ListView) findViewById(R.id.viewList);
		// items is created as an ArrayList, so this raw cast succeeds and hands the adapter the
		// very list onLoaded refills.
		adapter = new ExclusionAdapter(this, this, R.layout.row_exclusion, (ArrayList) items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ExclusionItemClickListener(this));
		// Any missing or malformed extra stops parsing here and leaves later fields null; onLoaded
		// then fails inside its own try and reports that too.
		try {
			final Bundle extras = getIntent().getExtras();
			groupName = extras.getString(RequestKey.NOM_GROUPE.getValue());
			members = new JSONArray(extras.getString(RequestKey.MEMBERS.getValue()));
			howMany = extras.getInt(RequestKey.HOW_MANY.getValue());
			exclusionGroups = new JSONObject(extras.getString(RequestKey.EXCLUSION_GROUPS.getValue()));
		} catch (final Exception e) {
			reportError(e);
		}
		onLoaded();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.view_group_exclusion, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		menu.findItem(R.id.exclusion_add).setTitle(translate(MessageKey.ADD.getKey()));
		// Deleting is offered only while some rows are ticked (ExclusionCheckListener refreshes the menu).
		menu.findItem(R.id.exclusion_delete).setTitle(translate(MessageKey.SUPPRIMER_SELECTION.getKey()))
			.setVisible(!selectedMap.isEmpty());
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.exclusion_add:
				// A new group: the edit window without exclusionGroup.
				final Intent intent = new Intent(getApplicationContext(), ViewGroupExclusionEdit.class);
				intent.putExtra(RequestKey.NOM_GROUPE.getValue(), groupName);
				intent.putExtra(RequestKey.MEMBERS.getValue(), members.toString());
				intent.putExtra(RequestKey.HOW_MANY.getValue(), howMany);
				// Request code 1 is the one onActivityResult checks.
				startActivityForResult(intent, 1);
				return true;
			case R.id.exclusion_delete:
				// The delete goes only through the confirmation dialog built in onCreateDialog.
				showDialog(0);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edit window answers with all the groups under exclusionGroup, as the draw panel reads it.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			try {
				final Bundle extras = data.getExtras();
				// Because setGroups also sets this activity's result, leaving right after an edit
				// still passes the new set back.
				setGroups(extras.getInt(RequestKey.HOW_MANY.getValue()),
					new JSONObject(extras.getString(RequestKey.EXCLUSION_GROUP.getValue())));
				// Runs after onLoaded has refilled the adapter, so the saved row and offset exist
				// again.
				list.setSelectionFromTop(scrollPosition, scrollTop);
			} catch (final JSONException e) {
				reportError(e);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Dialogs 0 and 1 are shown here before being returned; their texts come from
		// onPrepareDialog, and other ids go to displayDialog.
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		switch (id) {
			case 0:
				dialog.setContentView(R.layout.alert_dialog_ok_cancel);
				((Button) dialog.findViewById(R.id.btn_save)).setOnClickListener(new ExclusionDeleteConfirmListener(this, dialog));
				((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new ExclusionDialogCancelListener(this, dialog));
				break;
			case 1:
				dialog.setContentView(R.layout.alert_dialog_ok_only);
				((Button) dialog.findViewById(R.id.btn_save)).setOnClickListener(new ExclusionDialogCancelListener(this, dialog));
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
				((TextView) dialog.findViewById(R.id.alert_title)).setText(translate(MessageKey.GROUP_EXCLUSION_LIST_TTL.getKey()));
				((TextView) dialog.findViewById(R.id.alert_msg)).setText(translate(id == 0
					? MessageKey.CONFIRM_EXCLUSION_GROUP_DELETE.getKey() : MessageKey.GROUPE_EXCLUSION_ERASED.getKey()));
				((Button) dialog.findViewById(R.id.btn_save)).setText(R.string.okButton);
				if (id == 0) {
					((Button) dialog.findViewById(R.id.btn_cancel)).setText(R.string.cancelButton);
				}
				break;
			default:
				fillDialog(dialog, id);
				break;
		}
	}

	/** Sends the ids of the ticked groups to delete. */
	private void deleteSelected() {
		// onResult acts only when lastDialogId is 0, so this marks the coming answer as the
		// delete's.
		lastDialogId = 0;
		requestInFlight = false;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), ServerOperation.DELETE_EXCLUSION_GROUPS.getValue()));
		// One parameter per ticked id, all under the same name; two ticked ids give two pairs.
		// Their order follows the HashMap, not the list.
		for (final String id : selectedMap.keySet()) {
			params.add(new BasicNameValuePair(RequestKey.ID_EXCLUSION_DESC.getValue(), id));
		}
		params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), locale));
		// The session id stored in prefs, or null when none is stored.
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, requestCallback, prefs, retryCount).execute(params.toArray(new NameValuePair[params.size()]));
	}

	/** Keeps the groups, shows them and passes them back to the draw panel. */
	private void setGroups(final int count, final JSONObject groups) {
		// The fields are set first because both the result intent and onLoaded read them.
		howMany = count;
		exclusionGroups = groups;
		final Intent result = new Intent();
		result.putExtra(RequestKey.HOW_MANY.getValue(), howMany);
		result.putExtra(RequestKey.EXCLUSION_GROUPS.getValue(), exclusionGroups.toString());
		// Each call replaces the earlier result, so the caller gets only the latest count and
		// groups.
		setResult(RESULT_OK, result);
		onLoaded();
	}

	@Override
	public void onProgress(final int dialogID) {
		switch (dialogID) {
			// Dialog id 0 sends the delete again and 99 calls login; other ids do nothing.
			case 0:
				deleteSelected();
				break;
			case 99:
				login();
				break;
		}
	}

	/** One row a group: its name followed by the names of its members. */
	@Override
	public void onLoaded() {
		try {
			titleView.setText(groupName);
			subtitleView.setText(translate(MessageKey.GROUP_EXCLUSION_LIST_TTL.getKey()));
			// Without clearing, every reload would add the rows a second time.
			items.clear();
			final Iterator<String> ids = exclusionGroups.keys();
			while (ids.hasNext()) {
				final JSONObject group = exclusionGroups.getJSONObject(ids.next());
				final JSONArray participants = group.getJSONArray(RequestKey.ID_PARTICIPANTS.getValue());
				// The label is the group name followed by its member names in brackets: a group
				// named Trip with participants whose names are A and B gives Trip (A, B), and no
				// participants give Trip ().
				final StringBuilder name = new StringBuilder(group.getString(RequestKey.NAME.getValue())).append(" (");
				for (int i = 0; i < participants.length(); i++) {
					name.append(i == 0 ? "" : ", ").append(Utils.findNameById(participants.getString(i), members));
				}
				items.add(new ExclusionItem(group.getString(RequestKey.ID_EXCLUSION_DESC.getValue()), name.append(")").toString(),
					group.toString()));
			}
			adapter.notifyDataSetChanged();
			// Asks the menu to run onPrepareOptionsMenu again so the delete item follows
			// selectedMap.
			invalidateOptionsMenu();
		} catch (final Exception e) {
			reportError(e);
		}
	}

	@Override
	public void onResult(final Object result) {
		if (lastDialogId == 0) {
			try {
				// The cast assumes the request task delivers a JSONObject.
				final JSONObject json = (JSONObject) result;
				// Cleared before reloading, since the ids just deleted no longer match any row.
				selectedMap.clear();
				setGroups(json.getInt(RequestKey.HOW_MANY.getValue()),
					json.getJSONObject(RequestKey.EXCLUSION_GROUPS.getValue()));
				showDialog(1);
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
		// Doubling each apostrophe makes MessageFormat print it as text instead of treating it as
		// a quote, and the code fills the {0} placeholder. Dialog 92 falls to the default branches
		// and is shown through displayDialog and fillDialog.
		errorText = new StringBuilder(MessageFormat.format(getString(R.string.error_inline_code).replaceAll("'", "''"),
			Integer.toString(code)));
		showDialog(92);
	}
}
