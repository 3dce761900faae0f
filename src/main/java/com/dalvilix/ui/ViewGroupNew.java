/*
 * Builds a new group's draft from prefs and opens creation once it has a manager and enough
 * participants. loadGroup reads the manager record, and loadMembers rebuilds the participant rows
 * and their ticks from indexed prefs keys; both run at start and again when request 0 or 1 returns
 * OK. deleteSelection removes the ticked rows' keys and rewrites the index list. openCreate,
 * reached through createGroup, checks the draft and starts ViewGroupCreate as request 2, whose
 * result 2 closes this screen with the same code. Listeners outside the class read and set the row
 * state through the static accessors.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppStrings;
import unnamed.CrashHandler;
import unnamed.GroupManagerClickListener;
import unnamed.LostPasswordClickListener;
import unnamed.MemberItemClickListener;
import unnamed.MemberListAdapter;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.SixFieldRecord;
import unnamed.ThreeFieldRecord;
import unnamed.ViewGroupNewCancelListener;
import unnamed.ViewGroupNewCloseListener;
import unnamed.ViewGroupNewConfirmListener;
import unnamed.ViewGroupNewCreateListener;
import unnamed.ViewGroupNewDismissListener;

/**
 * New group (a new account): the manager and the participants, kept as a draft in the prefs by
 * ViewGroupManager ("groupManager") and ViewGroupMember ("newMember"+index, "lstCtrMember"), then
 * sent by ViewGroupCreate. Its result 2 (group made, manager logged in) goes back to ViewLogin.
 */
public class ViewGroupNew extends CustomActivity {

	/** Fewest participant rows shown, and fewest participants a group is sent with. */
	private static final int MIN_MEMBERS = 3;

	/** The manager record; the secret stays encrypted as stored. */
	public SixFieldRecord groupManager = new SixFieldRecord();

	/** One record a row, blank for an empty row. */
	private ArrayList<ThreeFieldRecord> newMembers = new ArrayList<ThreeFieldRecord>();
	/**
	 * One entry per row, kept parallel to newMembers; loadMembers resets every entry to false.
	 */
	private ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();
	/**
	 * Row and offset saved by listeners before a member is edited, restored when request 1 returns
	 * OK.
	 */
	private int selectedMember = 0;
	private int scrollTop = 0;

	private TextView titleView = null;
	private TextView managerView = null;
	private TextView membersLabel = null;
	private ListView memberList = null;
	private Button createButton = null;
	private MemberListAdapter adapter = null;

	@Override
	public void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.view_group_new);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		showAds();

		titleView = (TextView) findViewById(R.id.title);
		managerView = (TextView) findViewById(R.id.groupNewManager);
		membersLabel = (TextView) findViewById(R.id.groupNewMembersLabel);
		memberList = (ListView) findViewById(R.id.groupNewMemberList);
		createButton = (Button) findViewById(R.id.groupNewCreate);

		// Both loads run before the adapter is made; loadMembers later clears and refills the same
		// list, so the adapter never needs replacing.
		loadGroup(this);
		loadMembers(this);
		adapter = new MemberListAdapter(this, this, R.layout.row_member, newMembers);
		memberList.setAdapter(adapter);
		memberList.setOnItemClickListener(new MemberItemClickListener(this));
		managerView.setOnClickListener(new GroupManagerClickListener(this));
		createButton.setOnClickListener(new ViewGroupNewCreateListener(this));
		onLoaded();

		// The notes on how to make a group are shown once a draft; a made group removes the flag.
		if (prefs.getBoolean(RequestKey.GROUP_NEW_SHOW_HELP.getValue(), true)) {
			// The flag is written with commit before the dialog shows, so the help is not repeated
			// even if the app closes right away.
			prefs.edit().putBoolean(RequestKey.GROUP_NEW_SHOW_HELP.getValue(), false).commit();
			showDialog(0);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 0 reloads the manager and request 1 the participant rows; other codes and
		// results change nothing.
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					loadGroup(this);
					onLoaded();
				}
				break;
			case 1:
				if (resultCode == RESULT_OK) {
					loadMembers(this);
					onLoaded();
					memberList.setSelectionFromTop(selectedMember, scrollTop);
				}
				break;
			case 2:
				// 2: the group is made and its manager logged in; ViewLogin then opens ViewMain.
				if (resultCode == 2) {
					setResult(2);
					finish();
				}
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.group_new_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		final MenuItem delete = menu.findItem(R.id.MenuDeleteSelection);
		delete.setTitle(translate(MessageKey.SUPPRIMER_SELECTION.getKey()));
		// Shown when at least one row is ticked.
		delete.setVisible(checkedStates.contains(Boolean.TRUE));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.MenuDeleteSelection) {
			deleteSelection();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Removes the ticked participants from the draft. */
	private void deleteSelection() {
		final SharedPreferences.Editor editor = prefs.edit();
		final List<String> kept = new ArrayList<String>();
		for (int i = 0; i < newMembers.size(); i++) {
			// Ticked rows lose their key and stay out of the index list; unticked blank rows are
			// left out too. Kept rows keep their index, so gaps become blank rows: rows 0 to 3
			// with row 1 ticked and row 3 blank leave indexes 0 and 2.
			if (checkedStates.get(i)) {
				editor.remove(RequestKey.NEW_MEMBER.getValue() + i);
			} else if (!newMembers.get(i).isBlank()) {
				kept.add(Integer.toString(i));
			}
		}
		// Then loadMembers, for indexes 0 and 2, makes max(3, 2 + 2) = 4 rows.
		editor.putString(RequestKey.LST_CTR_MEMBER.getValue(), joinIndexes(kept));
		editor.commit();
		loadMembers(this);
		onLoaded();
		// loadMembers has cleared every tick, so the delete item must be hidden again.
		invalidateOptionsMenu();
	}

	private static String joinIndexes(final List<String> indexes) {
		// AppStrings.TAB goes only between indexes, none before the first; an empty list gives an
		// empty string. loadMembers splits the text on AppStrings.STAB.
		final StringBuilder joined = new StringBuilder();
		for (final String index : indexes) {
			joined.append(joined.length() == 0 ? "" : AppStrings.TAB.getValue()).append(index);
		}
		return joined.toString();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Dialogs 0 to 2 are shown here as they are built; other ids go to displayDialog.
		Dialog dialog = new Dialog(this, R.style.Dialog);
		switch (id) {
			// 0: how to make a group, with the lost-password link for those who have an account.
			case 0:
				dialog.setContentView(R.layout.group_new_help);
				dialog.findViewById(R.id.buttonOK).setOnClickListener(new ViewGroupNewConfirmListener(this, dialog));
				dialog.findViewById(R.id.buttonClose).setOnClickListener(new ViewGroupNewCancelListener(this, dialog));
				dialog.findViewById(R.id.linkLostPassword).setOnClickListener(new LostPasswordClickListener(this, dialog));
				dialog.show();
				break;
			// 1: no manager yet; 2: too few participants.
			case 1:
				dialog.setContentView(R.layout.message1);
				dialog.findViewById(R.id.buttonOK).setOnClickListener(new ViewGroupNewCloseListener(this, dialog));
				dialog.show();
				break;
			case 2:
				dialog.setContentView(R.layout.message1);
				dialog.findViewById(R.id.buttonOK).setOnClickListener(new ViewGroupNewDismissListener(this, dialog));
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
		switch (id) {
			case 0:
			case 1:
			case 2:
				((TextView) dialog.findViewById(R.id.textHeader)).setText(translate(MessageKey.CREATE_GROUP.getKey()));
				((Button) dialog.findViewById(R.id.buttonOK)).setText(R.string.ok_txt);
				final TextView message = (TextView) dialog.findViewById(R.id.textMessage);
				if (id == 0) {
					// The five notes are joined with a blank line between each.
					message.setText(translate(MessageKey.CREATE_GROUP_NOTE_1.getKey()) + "\n\n"
						+ translate(MessageKey.CREATE_GROUP_NOTE_2.getKey()) + "\n\n"
						+ translate(MessageKey.CREATE_GROUP_NOTE_3.getKey()) + "\n\n"
						+ translate(MessageKey.CREATE_GROUP_NOTE_4.getKey()) + "\n\n"
						+ translate(MessageKey.CREATE_GROUP_NOTE_5.getKey()));
					((Button) dialog.findViewById(R.id.buttonClose)).setText(R.string.close_txt);
					final SpannableString link = new SpannableString(translate(MessageKey.LOST_PASSWORD.getKey()));
					// Underlines the whole text so it reads as a link.
					link.setSpan(new UnderlineSpan(), 0, link.length(), 0);
					((TextView) dialog.findViewById(R.id.linkLostPassword)).setText(link);
				} else {
					message.setText(translate(id == 1 ? MessageKey.MANAGER_NOT_DEFINED.getKey() : MessageKey.THREE_PART_MIN.getKey()));
				}
				break;
			default:
				fillDialog(dialog, id);
				break;
		}
	}

	@Override
	public void onProgress(final int dialogID) {
		switch (dialogID) {
			case 99:
				login();
				break;
		}
	}

	@Override
	public void onLoaded() {
		setTitle(translate(MessageKey.CREATE_GROUP.getKey()));
		titleView.setText(translate(MessageKey.CREATE_GROUP.getKey()));
		// With a manager the label reads the MANAGER_IS text, the full name, and the code in
		// brackets.
		managerView.setText(noManager() ? translate(MessageKey.GROUP_MANAGER.getKey())
			: translate(MessageKey.MANAGER_IS.getKey()) + " " + groupManager.getFullName() + " (" + groupManager.getCode() + ")");
		membersLabel.setText(translate(MessageKey.TITLE_PARTICIPANT.getKey()));
		createButton.setText(translate(MessageKey.CREATE_THE_GROUP.getKey()));
		// Redraws the rows from the refilled list.
		adapter.notifyDataSetChanged();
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

	/** The create button: a manager and enough participants, then the captcha screen. */
	private void openCreate() {
		int members = 0;
		// Only rows that are not blank are counted; blank rows between them do not count.
		for (final ThreeFieldRecord member : newMembers) {
			members += member.isBlank() ? 0 : 1;
		}
		// The manager is checked first: with no manager and one participant, dialog 1 shows, not
		// 2.
		if (noManager()) {
			showDialog(1);
		} else if (members < MIN_MEMBERS) {
			// With 4 rows of which 2 are blank, 2 is below 3 and dialog 2 shows.
			showDialog(2);
		} else {
			startActivityForResult(new Intent(getApplicationContext(), ViewGroupCreate.class), 2);
		}
	}

	/** A manager kept without group name or password (the start of a next group) is not entered yet. */
	private boolean noManager() {
		// Either an empty code or an empty secret counts as no manager.
		return groupManager.getCode().isEmpty() || groupManager.getSecret().isEmpty();
	}

	public static void createGroup(final ViewGroupNew owner) {
		owner.openCreate();
	}

	public static void loadGroup(final ViewGroupNew owner) {
		// With no draft stored, the empty string gives a blank record.
		owner.groupManager = new SixFieldRecord(owner.prefs.getString(RequestKey.GROUP_MANAGER.getValue(), ""));
	}

	/**
	 * One row a saved participant at its index, blank rows between, and one blank row after the
	 * last (at least MIN_MEMBERS rows). The ticks are cleared.
	 */
	public static void loadMembers(final ViewGroupNew owner) {
		// Starting at 3, each stored index i asks for i + 2 rows: indexes 0 and 4 give 6 rows, so
		// row 5 is the blank one after the last. An empty index list splits into one empty string,
		// which is skipped, leaving 3 rows.
		int rows = MIN_MEMBERS;
		for (final String index : owner.prefs.getString(RequestKey.LST_CTR_MEMBER.getValue(), "").split(AppStrings.STAB.getValue())) {
			if (index.length() > 0) {
				rows = Math.max(rows, Integer.parseInt(index) + 2);
			}
		}
		owner.newMembers.clear();
		owner.checkedStates.clear();
		for (int i = 0; i < rows; i++) {
			// Indexes with no stored key read as empty strings and become blank rows.
			owner.newMembers.add(new ThreeFieldRecord(owner.prefs.getString(RequestKey.NEW_MEMBER.getValue() + i, "")));
			owner.checkedStates.add(Boolean.FALSE);
		}
	}

	public static List<Boolean> getCheckedStates(final ViewGroupNew owner) {
		return owner.checkedStates;
	}

	public static void setSelectedMember(final ViewGroupNew owner, final int row) {
		owner.selectedMember = row;
	}

	public static ListView getMemberList(final ViewGroupNew owner) {
		return owner.memberList;
	}

	public static void setScrollTop(final ViewGroupNew owner, final int top) {
		owner.scrollTop = top;
	}

	public static ArrayList<ThreeFieldRecord> getNewMembers(final ViewGroupNew owner) {
		return owner.newMembers;
	}
}
