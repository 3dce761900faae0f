/*
 * Main screen of a signed-in user: the current group, its participants and a menu of actions.
 * onCreate wires the views and listeners, then calls login. fetchGroup posts GET_GROUP for
 * idGroup, and onResult hands the answer to showGroup, which stores the group, members and user,
 * rebuilds the group list and calls onLoaded to fill the screen. lastDialogId tells onResult and
 * onProgress which request answered or must be retried. The static accessors give the ViewMain*
 * listener and adapter classes access to private state. onCleared rolls a failed group or language
 * change back from previousGroup, exchangeGroup and previousLocale.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.DalviLix;
import com.dalvilix.R;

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
import unnamed.HttpPostTask;
import unnamed.MemberItem;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ResponseListener;
import unnamed.ServerOperation;
import unnamed.ServerUrls;
import unnamed.ValueRecord;
import unnamed.ViewMainConfirmListener;
import unnamed.ViewMainDialogActionListener;
import unnamed.ViewMainDialogCancelListener;
import unnamed.ViewMainDialogCancelOnlyListener;
import unnamed.ViewMainDialogCancelResetListener;
import unnamed.ViewMainDialogCloseListener;
import unnamed.ViewMainDialogDismissListener;
import unnamed.ViewMainDialogHideListener;
import unnamed.ViewMainDialogNextStepListener;
import unnamed.ViewMainGenderChooseListener;
import unnamed.ViewMainGroupSelectListener;
import unnamed.ViewMainHeightListener;
import unnamed.ViewMainInviteListener;
import unnamed.ViewMainItemAdapter;
import unnamed.ViewMainListAdapter;
import unnamed.ViewMainLocaleSelectListener;
import unnamed.ViewMainLogoutHandler;
import unnamed.ViewMainMemberClickListener;
import unnamed.ViewMainQuestionSubmitListener;
import unnamed.ViewMainShowGroupsListener;

/**
 * Main screen: the current group and its participants. Its start goes through the silent login,
 * which opens the login screen when no login is saved.
 *
 * Requests (lastDialogId): 0 loads the group (GET_GROUP), 1 saves the gender (SAVE_SEXE), 93 sends
 * a question or suggestion. Dialogs: 1 the user's groups, 2 add a participant, 3 quit, 4 language,
 * 5 gender, 6 gender saved, 90/97/98 the question or suggestion. Started for a result: 1
 * ViewInfoExchange, 2 ViewMember, 3 ViewProfileAdd; coming back reloads the group.
 */
public class ViewMain extends CustomActivity {

	/** Name of the current group; a tap lists the user's groups (dialog 1). */
	private TextView groupView = null;

	/**
	 * Title over the participant list; onLoaded sets its text.
	 */
	private TextView participantTitle = null;

	/** The participants of the group. */
	private ListView listView = null;

	/** Opens the exchange screen of the group. */
	private Button inviteButton = null;

	/** The group answer: "currentGroup", "user" (the signed-in participant) and "members". */
	private JSONObject currentGroup = null;

	/**
	 * The user's record from the last group answer. Opened screens receive it as JSON text.
	 */
	private JSONObject user = null;

	/**
	 * Starts as an empty array, so its text can be passed on even before any load.
	 */
	private JSONArray members = new JSONArray();

	/** Rows of the participant list, in the order of members. */
	private final ArrayList<MemberItem> participants = new ArrayList<MemberItem>();

	/** The user's groups (name, group id), as listed in dialog 1. */
	private final ArrayList<ValueRecord> groups = new ArrayList<ValueRecord>();

	/**
	 * Adapter over participants; it is notified after each rebuild in onLoaded.
	 */
	private ViewMainItemAdapter participantAdapter = null;

	/** Index in groups of the group shown, and the one before a change. */
	private int selectedGroup = 0;

	/**
	 * Copied from selectedGroup after each load. onCleared restores selectedGroup from it.
	 */
	private int previousGroup = 0;

	/** Group id the next load asks for (0: the session's current group). */
	private int idGroup = 0;

	/** Id of the group shown. */
	private int exchangeGroup = 0;

	/** Signed-in participant and the participant he drew ("null" before the draw). */
	private String userId = "";

	private String receiverId = RequestKey.NULL.getValue();

	/**
	 * True when the user's id equals the group's ID_ADMIN. It makes the add-participant menu item
	 * visible.
	 */
	private boolean admin = false;

	/** Row subtitles (the manager's) are shown. */
	private boolean showSubtitles = true;

	/** Scroll state of the list, restored after a reload. */
	private int memberPosition = 0;

	/**
	 * Offset of that row from the top of the list. It is passed with memberPosition to
	 * setSelectionFromTop.
	 */
	private int memberTop = 0;

	private Runnable inviteRunnable = null;

	private boolean disconnect = false;

	/** Text of the question or suggestion (dialog 98). */
	private String suggestionText = "";

	/** Language before a change, restored when the new one fails to load. */
	private String previousLocale = null;

	/** Handles the answer to the logout request. */
	ResponseListener logoutHandler = new ViewMainLogoutHandler(this);

	@Override
	public void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.view_main);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		showAds();
		this.groupView = (TextView) findViewById(R.id.mainGroupName);
		this.participantTitle = (TextView) findViewById(R.id.mainParticipantTitle);
		this.listView = (ListView) findViewById(R.id.mainParticipantList);
		this.inviteButton = (Button) findViewById(R.id.mainInviteButton);
		this.participantAdapter = new ViewMainItemAdapter(this, this, R.layout.row_participant, this.participants);
		this.listView.setAdapter(this.participantAdapter);
		this.listView.setOnItemClickListener(new ViewMainMemberClickListener(this));
		this.inviteButton.setOnClickListener(new ViewMainInviteListener(this));
		this.groupView.setOnClickListener(new ViewMainShowGroupsListener(this));
		// The retry count starts at zero for the first request of this screen.
		this.retryCount = 0;
		login();
	}

	/**
	 * Loads the group asked for by idGroup; the answer goes to onResult (request 0).
	 */
	private void fetchGroup() {
		// lastDialogId 0 sends the answer to showGroup and makes a retry come back here.
		this.lastDialogId = 0;
		this.requestInFlight = false;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), ServerOperation.GET_GROUP.getValue()));
		// 0 asks for the session's current group. After each load, showGroup sets this to the id
		// of the group shown.
		params.add(new BasicNameValuePair(RequestKey.ID_GROUPE.getValue(), Integer.toString(this.idGroup)));
		params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), this.locale));
		// The session id is null when the preferences hold none.
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), this.prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, this.requestCallback, this.prefs, this.retryCount).execute(params
			.toArray(new NameValuePair[params.size()]));
	}

	/**
	 * Saves the gender chosen in dialog 5 (DalviLix.userGender) (request 1).
	 */
	private void saveGender() {
		// lastDialogId 1 makes onResult show dialog 6, the gender-saved message.
		this.lastDialogId = 1;
		this.requestInFlight = false;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), ServerOperation.SAVE_SEXE.getValue()));
		// DalviLix.userGender is also set by showGroup from the user record, where it may be null.
		params.add(new BasicNameValuePair(RequestKey.SEXE.getValue(), DalviLix.userGender));
		params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), this.locale));
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), this.prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, this.requestCallback, this.prefs, this.retryCount).execute(params
			.toArray(new NameValuePair[params.size()]));
	}

	/**
	 * Ends the session; ViewMainLogoutHandler then signs out whatever the answer.
	 */
	private void logout() {
		// The answer goes to logoutHandler rather than requestCallback, and lastDialogId is left
		// unchanged.
		this.requestInFlight = false;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), ServerOperation.LOGOUT.getValue()));
		params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), this.locale));
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), this.prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, this.logoutHandler, this.prefs, this.retryCount).execute(params
			.toArray(new NameValuePair[params.size()]));
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			// Back from ViewInfoExchange (1), ViewMember (2), ViewProfileAdd (3) or ViewProfileEdit
			// (5): the group may have changed.
			case 1:
			case 2:
			case 3:
			case 5:
				// Navigation is over, and the retry count restarts for the reload.
				this.pendingNavigation = false;
				this.retryCount = 0;
				fetchGroup();
				break;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only the first press of Back (repeat count 0) asks about quitting through dialog 3; it
		// does not close the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog(3);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.view_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Titles are translated each time the menu is prepared, so onLoaded's
		// invalidateOptionsMenu picks up a language change. Add-participant is visible only to the
		// admin.
		menu.findItem(R.id.menuAddMember).setTitle(translate(MessageKey.AJOUTER_PARTICIPANT.getKey()))
			.setVisible(this.admin);
		menu.findItem(R.id.menuProfile).setTitle(translate(MessageKey.MON_PROFIL.getKey()));
		menu.findItem(R.id.menuEditProfile).setTitle(translate(MessageKey.CHECK_MY_PROFILE.getKey()));
		menu.findItem(R.id.menuLanguage).setTitle(translate(MessageKey.LANGUE.getKey()));
		menu.findItem(R.id.menuGender).setTitle(translate(MessageKey.SEX_FORM_LBL.getKey()));
		menu.findItem(R.id.menuAbout).setTitle(translate(MessageKey.ABOUT_BTN.getKey()));
		menu.findItem(R.id.menuLogout).setTitle(translate(MessageKey.CLOSE_SESSION_BTN.getKey()));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menuAddMember:
				showDialog(2);
				return true;
			case R.id.menuProfile:
				final Intent profile = new Intent(getApplicationContext(), ViewProfile.class);
				profile.putExtra(RequestKey.USER.getValue(), this.user.toString());
				profile.putExtra(RequestKey.MEMBERS.getValue(), this.members.toString());
				// Request code 4 is not among the codes that onActivityResult reloads for.
				startActivityForResult(profile, 4);
				return true;
			case R.id.menuEditProfile:
				final Intent edit = new Intent(getApplicationContext(), ViewProfileEdit.class);
				edit.putExtra(RequestKey.USER.getValue(), this.user.toString());
				// optBoolean gives false when the key is missing.
				edit.putExtra(RequestKey.ORGANISATEUR_SEUL.getValue(),
					this.user.optBoolean(RequestKey.ORGANISATEUR_SEUL.getValue()));
				edit.putExtra(RequestKey.PIGE_OK.getValue(),
					this.currentGroup.optBoolean(RequestKey.PIGE_OK.getValue()));
				edit.putExtra(RequestKey.IS_ADMIN.getValue(), this.admin);
				// The group name is taken from the text shown on screen.
				edit.putExtra(RequestKey.GROUP.getValue(), this.groupView.getText().toString());
				edit.putExtra(RequestKey.MEMBERS.getValue(), this.members.toString());
				startActivityForResult(edit, 5);
				return true;
			case R.id.menuLanguage:
				showDialog(4);
				return true;
			case R.id.menuGender:
				showDialog(5);
				return true;
			case R.id.menuAbout:
				showDialog(99);
				return true;
			case R.id.menuLogout:
				// Logout starts with a fresh retry count.
				this.retryCount = 0;
				logout();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = new Dialog(this, R.style.Dialog);
		if (id == 98) {
			bindDialog(dialog, id);
		}
		switch (id) {
			case 1:
				// Dialog 1 reuses the language layout to list the groups. Its adapter holds the
				// groups list itself, so it sees the entries that showGroup rebuilds in place.
				dialog.setContentView(R.layout.language);
				final ListView groupList = (ListView) dialog.findViewById(R.id.viewList);
				groupList.setAdapter(new ViewMainListAdapter(this, this, R.layout.row_group, this.groups));
				groupList.setOnItemClickListener(new ViewMainGroupSelectListener(this, dialog));
				dialog.findViewById(R.id.buttonClose).setOnClickListener(new ViewMainDialogCloseListener(this, dialog));
				dialog.show();
				break;
			case 2:
				dialog.setContentView(R.layout.message2);
				// The id passed in tells the shared action listener which dialog's OK was pressed:
				// 2 to add a participant, 3 to quit.
				dialog.findViewById(R.id.buttonOK).setOnClickListener(new ViewMainDialogActionListener(this, dialog, 2));
				dialog.findViewById(R.id.buttonClose).setOnClickListener(new ViewMainDialogDismissListener(this, dialog));
				dialog.show();
				break;
			case 3:
				dialog.setContentView(R.layout.message2);
				dialog.findViewById(R.id.buttonOK).setOnClickListener(new ViewMainDialogActionListener(this, dialog, 3));
				dialog.findViewById(R.id.buttonClose).setOnClickListener(new ViewMainDialogCancelOnlyListener(this, dialog));
				dialog.show();
				break;
			case 4:
				dialog.setContentView(R.layout.language);
				((ListView) dialog.findViewById(R.id.viewList)).setOnItemClickListener(new ViewMainLocaleSelectListener(this, dialog));
				dialog.findViewById(R.id.buttonClose).setOnClickListener(new ViewMainDialogHideListener(this, dialog));
				dialog.show();
				break;
			case 5:
				dialog.setContentView(R.layout.language);
				// Row 1 holds the codes in the order of the labels that onPrepareDialog shows.
				final CharSequence[][] genders = new CharSequence[][] { {}, { AppStrings.SEXE_M_CONFIRMED.getValue(),
					AppStrings.SEXE_F_CONFIRMED.getValue() } };
				((ListView) dialog.findViewById(R.id.viewList)).setOnItemClickListener(new ViewMainGenderChooseListener(this,
					dialog, genders));
				dialog.findViewById(R.id.buttonClose).setOnClickListener(new ViewMainDialogHideListener(this, dialog));
				dialog.show();
				break;
			case 6:
				dialog.setContentView(R.layout.message1);
				dialog.findViewById(R.id.buttonOK).setOnClickListener(new ViewMainDialogCloseListener(this, dialog));
				dialog.show();
				break;
			case 90:
				dialog.setContentView(R.layout.message2);
				dialog.findViewById(R.id.buttonOK).setOnClickListener(new ViewMainDialogCancelResetListener(this, dialog));
				dialog.findViewById(R.id.buttonClose).setOnClickListener(new ViewMainDialogCancelListener(this, dialog));
				dialog.show();
				break;
			case 97:
				dialog.setContentView(R.layout.message1);
				dialog.findViewById(R.id.buttonOK).setOnClickListener(new ViewMainDialogNextStepListener(this, dialog, 97));
				dialog.show();
				break;
			case 98:
				dialog.setContentView(R.layout.suggestion);
				final EditText questionDetail = (EditText) dialog.findViewById(R.id.textQuestionDetail);
				final ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scrollSuggestion);
				scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewMainHeightListener(this, dialog, scroll,
					questionDetail));
				// Free multi-line text, with sentences capitalised and keyboard suggestions off.
				questionDetail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
					| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				questionDetail.addTextChangedListener(this.textWatcher);
				// dialogShowing is read and written by the listeners through isTextTyped and
				// setTextTyped. It starts false here and on each prepare.
				this.dialogShowing = false;
				dialog.findViewById(R.id.buttonOK).setOnClickListener(new ViewMainQuestionSubmitListener(this, dialog,
					questionDetail));
				dialog.findViewById(R.id.buttonClose).setOnClickListener(new ViewMainConfirmListener(this, dialog));
				dialog.show();
				break;
			default:
				// Any other id is built by displayDialog.
				dialog = displayDialog(dialog, id);
				break;
		}
		return dialog;
	}

	@Override
	public void onPrepareDialog(final int id, final Dialog dialog) {
		// Not every layout has all four views, so each case uses only the views its layout has.
		// For example, dialogs 6 and 97 (layout message1) set only the header, the message and the
		// OK button.
		final TextView header = (TextView) dialog.findViewById(R.id.textHeader);
		final TextView message = (TextView) dialog.findViewById(R.id.textMessage);
		final Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
		final Button closeButton = (Button) dialog.findViewById(R.id.buttonClose);
		switch (id) {
			case 1:
				header.setText(translate(MessageKey.GROUP_NAME.getKey()));
				closeButton.setText(R.string.close_txt);
				((ViewMainListAdapter) ((ListView) dialog.findViewById(R.id.viewList)).getAdapter()).notifyDataSetChanged();
				break;
			case 2:
				header.setText(this.groupView.getText());
				message.setText(translate(MessageKey.AJOUTER_PARTICIPANT.getKey()));
				okButton.setText(R.string.ok_txt);
				closeButton.setText(R.string.close_txt);
				break;
			case 3:
				header.setText(R.string.app_name);
				message.setText(translate(MessageKey.CONFIRM_QUIT_APP.getKey()));
				okButton.setText(R.string.yes_txt);
				closeButton.setText(R.string.no_txt);
				break;
			case 4:
				header.setText(translate(MessageKey.LANGUE.getKey()));
				closeButton.setText(R.string.close_txt);
				((ListView) dialog.findViewById(R.id.viewList)).setAdapter(new ArrayAdapter<CharSequence>(this, R.layout.item,
					getLanguages(this)[0]));
				break;
			case 5:
				header.setText(translate(MessageKey.SEX_POPUP_TEXT.getKey()));
				closeButton.setText(R.string.close_txt);
				((ListView) dialog.findViewById(R.id.viewList)).setAdapter(new ArrayAdapter<CharSequence>(this, R.layout.item,
					new CharSequence[] { translate(MessageKey.SEX_M.getKey()), translate(MessageKey.SEX_F.getKey()) }));
				break;
			case 6:
				header.setText(R.string.app_name);
				message.setText(translate(MessageKey.SEX_MODIF_SUCCESS.getKey()));
				okButton.setText(R.string.ok_txt);
				break;
			case 90:
				header.setText(R.string.app_name);
				message.setText(translate(MessageKey.CONFIRM_CANCEL_OPERATION.getKey()));
				okButton.setText(R.string.yes_txt);
				closeButton.setText(R.string.no_txt);
				break;
			case 97:
				header.setText(R.string.app_name);
				message.setText(translate(MessageKey.SEND_MAIL_EMPTY.getKey()));
				okButton.setText(R.string.ok_txt);
				break;
			case 98:
				header.setText(translate(MessageKey.QUESTION_SUGGESTION.getKey()));
				message.setText(translate(MessageKey.QUESTION_SUGGESTION_DETAIL.getKey()));
				okButton.setText(R.string.valider);
				closeButton.setText(R.string.close_txt);
				// The same dialog is shown again: the previous text is cleared.
				((EditText) dialog.findViewById(R.id.textQuestionDetail)).setText(null);
				this.dialogShowing = false;
				break;
			default:
				fillDialog(dialog, id);
				break;
		}
	}

	@Override
	public void onProgress(final int dialogID) {
		// Retries the request named by dialogID. For example, 0 reloads with the same idGroup, and
		// 93 resends the stored suggestionText.
		switch (dialogID) {
			case 0:
				fetchGroup();
				break;
			case 1:
				saveGender();
				break;
			case 93:
				sendQuestionSuggestion(this.suggestionText);
				break;
			case 99:
				login();
				break;
		}
	}

	/**
	 * Shows the group, in the texts of the current language (also after a language change).
	 */
	@Override
	public void onLoaded() {
		// Texts of a new language are loaded: no going back to the previous one.
		this.previousLocale = null;
		try {
			this.participantTitle.setText(translate(MessageKey.TITLE_PARTICIPANT.getKey()));
			this.inviteButton.setText(translate(MessageKey.STATUT_GROUP_BUTTON.getKey()));
			// Before the first answer currentGroup is null: only the titles are translated, and
			// the list stays empty.
			if (this.currentGroup != null) {
				this.groupView.setText(this.currentGroup.getString(RequestKey.NOM_GROUPE.getValue()));
				final String adminId = this.currentGroup.getString(RequestKey.ID_ADMIN.getValue());
				this.participants.clear();
				// The list is rebuilt from members in order. The row whose id equals ID_ADMIN gets
				// the manager subtitle and the others get none. ACTIF is read as a string and is
				// true only for "true".
				for (int i = 0; i < this.members.length(); i++) {
					final JSONObject member = this.members.getJSONObject(i);
					final String id = member.getString(RequestKey.ID_PARTICIPANT.getValue());
					this.participants.add(new MemberItem(member.getString(RequestKey.NOM.getValue()),
						Boolean.valueOf(member.getString(RequestKey.ACTIF.getValue())), Integer.parseInt(id), 0,
						id.equals(adminId) ? translate(MessageKey.MANAGER_STATUS.getKey()) : null));
				}
				this.participantAdapter.notifyDataSetChanged();
				// Restores the saved scroll position, so a reload keeps the list where it was.
				this.listView.setSelectionFromTop(this.memberPosition, this.memberTop);
				this.inviteButton.setVisibility(View.VISIBLE);
			}
			// Makes the menu titles and the admin item be computed again.
			invalidateOptionsMenu();
		} catch (final Exception e) {
			// Any exception lands here, including a participant id that parseInt cannot read.
			reportError(e);
		}
	}

	@Override
	public void onResult(final Object result) {
		try {
			switch (this.lastDialogId) {
				case 0:
					// The cast assumes the group answer is a JSONObject; a failed cast goes to
					// reportError.
					showGroup((JSONObject) result);
					break;
				case 1:
					showDialog(6);
					break;
				case 93:
					// The question or suggestion is sent: its dialog closes.
					this.dialogShowing = false;
					this.currentDialog.cancel();
					break;
			}
		} catch (final Exception e) {
			reportError(e);
		}
	}

	/**
	 * Keeps the group answer, the signed-in user's details and id, then shows the group.
	 */
	private void showGroup(final JSONObject json) throws JSONException {
		this.currentGroup = json.getJSONObject(RequestKey.CURRENT_GROUP.getValue());
		this.members = json.getJSONArray(RequestKey.MEMBERS.getValue());
		this.user = json.getJSONObject(RequestKey.USER.getValue());
		// exchangeGroup and idGroup both become the loaded group's id, so a later reload or
		// rollback asks for this group.
		this.exchangeGroup = this.currentGroup.getInt(RequestKey.ID_GROUPE.getValue());
		this.idGroup = this.exchangeGroup;
		final JSONArray list = json.getJSONArray(RequestKey.GROUPES.getValue());
		this.groups.clear();
		// The group list is rebuilt in place, and selectedGroup becomes the index of the loaded
		// group. With groups [A 7, B 12] and group 12 loaded, it becomes 1. If no entry matches,
		// it keeps its old value.
		for (int i = 0; i < list.length(); i++) {
			final JSONObject group = list.getJSONObject(i);
			this.groups.add(new ValueRecord(group.getString(RequestKey.NOM_GROUPE.getValue()),
				group.getInt(RequestKey.ID_GROUPE.getValue()), true));
			if (group.getInt(RequestKey.ID_GROUPE.getValue()) == this.exchangeGroup) {
				this.selectedGroup = i;
			}
		}
		// The loaded state becomes the point onCleared rolls back to.
		this.previousGroup = this.selectedGroup;
		this.userId = this.user.getString(RequestKey.ID_PARTICIPANT.getValue());
		this.receiverId = this.user.getString(RequestKey.ID_PIGE.getValue());
		// Ids are compared as strings.
		this.admin = this.userId.equals(this.currentGroup.getString(RequestKey.ID_ADMIN.getValue()));
		DalviLix.userEmail = this.user.getString(RequestKey.EMAIL.getValue());
		// trim drops the joining space when one name part is empty; an empty first name gives just
		// the last name.
		DalviLix.userName = (this.user.getString(RequestKey.PRENOM.getValue()) + " "
			+ this.user.getString(RequestKey.NOM.getValue())).trim();
		// A JSON null gender is stored as Java null, not as text.
		DalviLix.userGender = this.user.isNull(RequestKey.SEXE.getValue()) ? null : this.user.getString(RequestKey.SEXE
			.getValue());
		// The user id is written to the preferences under ID_LOGIN, synchronously through commit.
		this.prefs.edit().putString(AppStrings.ID_LOGIN.getValue(), this.userId).commit();
		onLoaded();
	}

	/**
	 * After an error dialog: back to the group and language shown before the failed change.
	 */
	@Override
	public void onCleared() {
		this.selectedGroup = this.previousGroup;
		this.idGroup = this.exchangeGroup;
		// previousLocale is set through setPreviousLocale during a language change and cleared by
		// onLoaded once the new texts load. It is therefore non-null here only when that load did
		// not complete.
		if (this.previousLocale != null) {
			this.locale = this.previousLocale;
			this.previousLocale = null;
		}
	}

	@Override
	public void onCode(final int code) {
		// Single quotes are doubled so that MessageFormat keeps them literal while putting the
		// code into the placeholder.
		this.errorText = new StringBuilder().append(MessageFormat.format(
			getString(R.string.unexpected_error).replaceAll("'", "''"), Integer.toString(code)));
		showDialog(92);
	}

	// Accessors used by the listener and adapter classes (ViewMain*).

	public static View getInviteButton(final ViewMain main) {
		return main.inviteButton;
	}

	public static Runnable setInviteRunnable(final ViewMain main, final Runnable runnable) {
		return main.inviteRunnable = runnable;
	}

	public static boolean setPendingNavigation(final ViewMain main, final boolean value) {
		return main.pendingNavigation = value;
	}

	public static int getExchangeGroup(final ViewMain main) {
		return main.exchangeGroup;
	}

	public static int setExchangeGroup(final ViewMain main, final int value) {
		return main.exchangeGroup = value;
	}

	public static boolean isAdmin(final ViewMain main) {
		return main.admin;
	}

	public static JSONObject getCurrentGroup(final ViewMain main) {
		return main.currentGroup;
	}

	public static JSONObject getUser(final ViewMain main) {
		return main.user;
	}

	public static JSONArray getMembers(final ViewMain main) {
		return main.members;
	}

	public static boolean isTextTyped(final ViewMain main) {
		return main.dialogShowing;
	}

	public static boolean setTextTyped(final ViewMain main, final boolean value) {
		return main.dialogShowing = value;
	}

	public static Dialog getCurrentDialog(final ViewMain main) {
		return main.currentDialog;
	}

	public static Dialog setDialog(final ViewMain main, final Dialog dialog) {
		return main.currentDialog = dialog;
	}

	public static String getSuggestionText(final ViewMain main) {
		return main.suggestionText;
	}

	public static String setSuggestionText(final ViewMain main, final String text) {
		return main.suggestionText = text;
	}

	public static int setRetryCount(final ViewMain main, final int value) {
		return main.retryCount = value;
	}

	public static int setLastDialogId(final ViewMain main, final int value) {
		return main.lastDialogId = value;
	}

	public static ArrayList<ValueRecord> getGroups(final ViewMain main) {
		return main.groups;
	}

	public static int getSelectedGroup(final ViewMain main) {
		return main.selectedGroup;
	}

	public static int setSelectedGroup(final ViewMain main, final int value) {
		return main.selectedGroup = value;
	}

	public static int setPreviousGroup(final ViewMain main, final int value) {
		return main.previousGroup = value;
	}

	/**
	 * The id the next fetchGroup asks for; onCleared resets it to exchangeGroup.
	 */
	public static int setIDGroup(final ViewMain main, final int value) {
		return main.idGroup = value;
	}

	public static void fetchGroup(final ViewMain main) {
		// Lets the listeners start a reload of the group in idGroup.
		main.fetchGroup();
	}

	public static ListView getListView(final ViewMain main) {
		return main.listView;
	}

	public static int setMemberPosition(final ViewMain main, final int value) {
		return main.memberPosition = value;
	}

	public static int setMemberTop(final ViewMain main, final int value) {
		return main.memberTop = value;
	}

	public static ArrayList<MemberItem> getParticipants(final ViewMain main) {
		return main.participants;
	}

	public static String getUserId(final ViewMain main) {
		return main.userId;
	}

	/** The group hides the wish lists from the other members. */
	public static boolean isWishListHidden(final ViewMain main) {
		// The flag is read as a string and is true only when it spells "true", ignoring case.
		return Boolean.valueOf(main.currentGroup.optString(RequestKey.WISH_LIST_INVISIBLE_TO_OTHERS.getValue()));
	}

	public static String getReceiverId(final ViewMain main) {
		return main.receiverId;
	}

	public static TextView getGroupView(final ViewMain main) {
		return main.groupView;
	}

	public static int getGroupCount(final ViewMain main) {
		return main.groups.size();
	}

	/** The draw is made. */
	public static boolean isDrawDone(final ViewMain main) {
		// optBoolean gives false when the key is missing.
		return main.currentGroup.optBoolean(RequestKey.PIGE_OK.getValue());
	}

	public static boolean hasInvitation(final ViewMain main) {
		return main.currentGroup.optBoolean(RequestKey.INVITATION_ENVOYE.getValue());
	}

	public static String getLocale(final ViewMain main) {
		return main.locale;
	}

	public static String setPreviousLocale(final ViewMain main, final String value) {
		return main.previousLocale = value;
	}

	public static CharSequence[][] getLanguages(final ViewMain main) {
		// main is not used; the table comes from the shared translator.
		return DalviLix.translator.getLanguages();
	}

	public static String setLanguage(final ViewMain main, final String value) {
		return main.locale = value;
	}

	public static String getLanguage(final ViewMain main) {
		return main.locale;
	}

	public static SharedPreferences getSettings(final ViewMain main) {
		// Returns the same preferences object as getPreferences.
		return main.prefs;
	}

	public static SharedPreferences getPreferences(final ViewMain main) {
		return main.prefs;
	}

	public static boolean setDisconnect(final ViewMain main, final boolean value) {
		return main.disconnect = value;
	}

	/** Opens the add-participant form for the group shown (request 3). */
	public static void addMember(final ViewMain main) {
		final Intent intent = new Intent(main.getApplicationContext(), ViewProfileAdd.class);
		intent.putExtra(RequestKey.GROUP.getValue(), main.groupView.getText().toString());
		intent.putExtra(RequestKey.MEMBERS.getValue(), main.members.toString());
		// Request 3: when this form returns, onActivityResult reloads the group.
		main.startActivityForResult(intent, 3);
	}

	public static boolean isShowSubtitles(final ViewMain main) {
		return main.showSubtitles;
	}

	/** Saves the gender just chosen (request 1). */
	public static void saveGender(final ViewMain main) {
		main.saveGender();
	}
}
