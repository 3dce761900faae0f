/*
 * Shows one participant's gift list, loaded from the server, and on the user's own page lets the
 * list be edited through numbered dialogs. onCreate reads the extras, finds the participant in the
 * members JSON, fills the header and sends request 1. Menu entries either open a dialog by id or
 * start another screen with a request code. The dialog listeners call the static accessors, which
 * pass that same id to send. send builds the POST fields for the id and runs HttpPostTask.
 * onResult then branches on lastDialogId, and every change ends in a reload. giftList and
 * selections are parallel lists that share indexes, and the adapter holds giftList itself.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppStrings;
import unnamed.CodeLabel;
import unnamed.HttpPostTask;
import unnamed.MemberCancelDialogListener;
import unnamed.MemberConfirmDialogListener;
import unnamed.MemberDismissDialogListener;
import unnamed.MemberGiftItemClickListener;
import unnamed.MemberKeepEditingListener;
import unnamed.MemberNoticeDialogListener;
import unnamed.MemberOtherActionClickListener;
import unnamed.MemberScrollLayoutListener;
import unnamed.MemberSelectAdapter;
import unnamed.MemberTextSubmitListener;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;

/**
 * A participant's page: his wish list as far as the group lets the user see it. On his own page
 * the user ticks gifts and adds, renames, deletes and publishes them, or opens the gift screens.
 * Requests are marked in lastDialogId with the dialog that asked for them (1 = load the list).
 */
public class ViewMember extends CustomActivity {

	private TextView nameView = null;
	private TextView infoView = null;
	/**
	 * Its adapter is bound to giftList in onCreate, so loads change that list in place and then
	 * notify the adapter.
	 */
	private ListView giftListView = null;

	/** The participant shown, from the "members" extra. */
	private JSONObject participant = null;
	/** The participant as the load answers him (first and last name apart), for the profile screens. */
	private JSONObject user = null;
	/**
	 * Key used to find the participant in the members array, and sent with the load and with the
	 * message to the drawer.
	 */
	private String participantId = null;
	/** Own page: the list may be changed. */
	private boolean editMode = false;
	/**
	 * When false, onLoaded shows the restriction text whatever the list holds. When true, a load
	 * answering that gifts are hidden opens notice 13 instead.
	 */
	private boolean displayGift = false;
	/**
	 * Shows the menu entry for writing to the participant's drawer (dialog 15), and is passed on
	 * to ViewProfileEdit.
	 */
	private boolean drawDone = false;
	/** The user manages the group. */
	private boolean admin = false;

	/**
	 * CodeLabel entries (name and gift id) in the order the server sends them.
	 */
	private final ArrayList giftList = new ArrayList();
	/**
	 * One Boolean tick per gift at the same index as giftList. Both lists are cleared and refilled
	 * together, and selectedIds and dialog 6 index one by the other.
	 */
	private final ArrayList selections = new ArrayList();
	/**
	 * Starts true, so an empty list counts as published. One unpublished gift in a load makes it
	 * false.
	 */
	private boolean allPublished = true;
	/** Gift just added by name, offered for publication by dialog 10. */
	private int addedGiftId = 0;

	/**
	 * Text of the open text dialog, set through setInputText. Requests 2 and 6 send it trimmed,
	 * while 15 sends it as typed.
	 */
	private String inputText = "";
	/**
	 * Row and pixel offset given back to setSelectionFromTop after each load, so a reload keeps
	 * the user's place.
	 */
	private int listPosition = 0;
	private int scrollTop = 0;

	// Accessors used by the listener classes
	public static boolean isTextTyped(final ViewMember member) {
		// The typed flag is the inherited dialogShowing field. closeTextDialog and onPrepareDialog
		// set it back to false.
		return member.dialogShowing;
	}

	public static void setTextTyped(final ViewMember member, final boolean typed) {
		member.dialogShowing = typed;
	}

	public static Dialog getCurrentDialog(final ViewMember member) {
		return member.currentDialog;
	}

	public static void setDialog(final ViewMember member, final Dialog dialog) {
		member.currentDialog = dialog;
	}

	public static String getInputText(final ViewMember member) {
		return member.inputText;
	}

	public static void setInputText(final ViewMember member, final String text) {
		member.inputText = text;
	}

	public static void setRetryCount(final ViewMember member, final int count) {
		member.retryCount = count;
	}

	public static void createItem(final ViewMember member, final String name) {
		// The request reads the name from inputText, so setInputText has to be called before this;
		// the same holds for updateItem and sendMessageToDrawer.
		member.send(2);
	}

	public static void updateItem(final ViewMember member, final String name) {
		member.send(6);
	}

	public static void sendMessageToDrawer(final ViewMember member, final String message) {
		member.send(15);
	}

	public static void deleteSelected(final ViewMember member) {
		// Deletes every ticked gift in a single request.
		member.send(0);
	}

	public static void publishGift(final ViewMember member) {
		// Publishes addedGiftId, the id returned by the last add.
		member.send(10);
	}

	public static void activateList(final ViewMember member) {
		member.send(12);
	}

	public static void setPosition(final ViewMember member, final int position) {
		member.listPosition = position;
		// Jumping to a row puts its top at the list's top, so any earlier offset is dropped.
		member.scrollTop = 0;
	}

	public static void refreshList(final ViewMember member) {
		// A reload starts with no retries counted, whatever the request before it used.
		member.retryCount = 0;
		member.send(1);
	}

	public static ListView getListView(final ViewMember member) {
		return member.giftListView;
	}

	public static void setFirstVisiblePosition(final ViewMember member, final int position) {
		member.listPosition = position;
	}

	public static void setScrollTop(final ViewMember member, final int top) {
		member.scrollTop = top;
	}

	public static JSONObject getParticipant(final ViewMember member) {
		return member.participant;
	}

	public static ArrayList getGiftList(final ViewMember member) {
		return member.giftList;
	}

	public static boolean isEditMode(final ViewMember member) {
		return member.editMode;
	}

	public static ArrayList getSelections(final ViewMember member) {
		return member.selections;
	}

	public static String getMemberName(final ViewMember member) {
		// optString does not throw when the name key is missing.
		return member.participant.optString(RequestKey.NOM.getValue());
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_member);
		showAds();

		nameView = (TextView) findViewById(R.id.memberName);
		infoView = (TextView) findViewById(R.id.memberInfo);
		giftListView = (ListView) findViewById(R.id.memberGiftList);
		// The adapter gets giftList itself, not a copy, which is why later loads clear and refill
		// that same list.
		giftListView.setAdapter(new MemberSelectAdapter(this, this, R.layout.row_gift, giftList));
		giftListView.setOnItemClickListener(new MemberGiftItemClickListener(this));

		final Bundle extras = getIntent().getExtras();
		participantId = extras.getString(RequestKey.ID_PARTICIPANT.getValue());
		editMode = extras.getBoolean(RequestKey.MODIFY.getValue());
		displayGift = extras.getBoolean(RequestKey.DISPLAY_GIFT.getValue());
		drawDone = extras.getBoolean(RequestKey.PIGE_OK.getValue());
		admin = extras.getBoolean(RequestKey.IS_ADMIN.getValue());
		try {
			// The members extra is a JSON array string. If parsing or the lookup throws, the error
			// is reported and onCreate returns before anything is shown or loaded.
			participant = Utils.findObjectById(participantId,
				new JSONArray(extras.getString(RequestKey.MEMBERS.getValue())));
		} catch (final Exception e) {
			reportError(e);
			return;
		}
		// giftList is still empty here. Until the load answers, the info line shows the
		// restriction text or the no-gift text.
		onLoaded();
		// Loaded even when the list is hidden: the answer also brings the participant.
		pendingNavigation = true;
		retryCount = 0;
		send(1);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 9 is handled on its own. Only a transfer closes this screen, and any other
		// answer from that screen causes no reload.
		if (requestCode == 9) {
			// ViewMemberActions: after a transfer the main screen shows the new manager.
			if (resultCode == RESULT_OK && AppStrings.MEMBER_ACTION_TRANSFER.getValue().equals(
				intent.getStringExtra(AppStrings.MEMBER_ACTIONS.getValue()))) {
				setResult(RESULT_OK);
				finish();
			}
			return;
		}
		// ViewGiftDetail (2), the gift screens (3, 4, 5) and ViewProfileEdit (8) answer OK when
		// something changed.
		if (resultCode == RESULT_OK) {
			// Any other request code answering OK, including 6 and 7, is passed up and then
			// reloads the list.
			setResult(RESULT_OK);
			refreshList(this);
		}
	}

	/** Sends the request of the given dialog (1 = load the list). */
	private void send(final int id) {
		// Set before the switch, so an id that sends nothing still leaves its mark. onResult reads
		// it to tell which answer came back.
		lastDialogId = id;
		requestInFlight = false;
		// Each request carries the URL first, then the action and its fields, then the locale and
		// the session id.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
		switch (id) {
			case 1:
				params.add(action(ServerOperation.GET_WISH_LIST));
				params.add(new BasicNameValuePair(RequestKey.ID_PARTICIPANT.getValue(), participantId));
				break;
			case 2:
				params.add(action(ServerOperation.EDIT_CADEAU));
				params.add(new BasicNameValuePair(RequestKey.OP.getValue(), RequestKey.ADD.getValue()));
				params.add(new BasicNameValuePair(RequestKey.NOM_CADEAU.getValue(), inputText.trim()));
				break;
			case 6:
				params.add(action(ServerOperation.EDIT_CADEAU));
				params.add(new BasicNameValuePair(RequestKey.OP.getValue(), RequestKey.MODIF.getValue()));
				// Takes the first ticked gift. The menu offers Modify only when exactly one gift
				// is ticked.
				params.add(new BasicNameValuePair(RequestKey.ID_CADEAU.getValue(), selectedIds().get(0)));
				params.add(new BasicNameValuePair(RequestKey.NOM_CADEAU.getValue(), inputText.trim()));
				break;
			case 15:
				params.add(action(ServerOperation.SEND_MESSAGE_TO_DRAWER));
				params.add(new BasicNameValuePair(RequestKey.ID_PARTICIPANT.getValue(), participantId));
				params.add(new BasicNameValuePair(RequestKey.MESSAGE.getValue(), inputText));
				break;
			case 0:
				params.add(action(ServerOperation.EDIT_CADEAU));
				params.add(new BasicNameValuePair(RequestKey.OP.getValue(), RequestKey.DEL.getValue()));
				// One ID_CADEAU pair per ticked gift, all under the same key. Ticked gifts with
				// ids 4 and 9 send two pairs.
				for (final String giftId : selectedIds()) {
					params.add(new BasicNameValuePair(RequestKey.ID_CADEAU.getValue(), giftId));
				}
				break;
			case 10:
				params.add(action(ServerOperation.PUBLISH_CADEAU));
				// addedGiftId was set from the answer to request 2.
				params.add(new BasicNameValuePair(RequestKey.ID_CADEAU.getValue(), Integer.toString(addedGiftId)));
				break;
			case 12:
				params.add(action(ServerOperation.ACTIVER_LISTE_CADEAU));
				break;
			default:
				// Ids without a request, such as 5 or 14, return here without sending.
				return;
		}
		params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), locale));
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(),
			prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		// The pairs go to the async task as an array, together with the retry count for this
		// request.
		new HttpPostTask(this, requestCallback, prefs, retryCount).execute(params
			.toArray(new NameValuePair[params.size()]));
	}

	private static NameValuePair action(final ServerOperation operation) {
		return new BasicNameValuePair(RequestKey.ACTION.getValue(), operation.getValue());
	}

	/** Ids of the ticked gifts. */
	private ArrayList<String> selectedIds() {
		final ArrayList<String> ids = new ArrayList<String>();
		// Indexes selections by giftList position, so both lists must have the same length. Ticks
		// false, true, true on gifts with ids 3, 7 and 8 give "7" and "8".
		for (int i = 0; i < giftList.size(); i++) {
			if ((Boolean) selections.get(i)) {
				ids.add(Integer.toString(((CodeLabel) giftList.get(i)).getId()));
			}
		}
		return ids;
	}

	@Override
	public void onResult(final Object result) {
		try {
			// A failed cast or a missing key in the answer throws, and the catch below reports it.
			final JSONObject json = (JSONObject) result;
			if (lastDialogId != 1) {
				// The list changed: the main screen reloads on return.
				setResult(RESULT_OK);
			}
			switch (lastDialogId) {
				case 1:
					// The load has answered, so the pending navigation flag is cleared.
					pendingNavigation = false;
					// user is taken before the visibility check. The profile entries can therefore
					// appear even when the list stays hidden.
					user = json.getJSONObject(RequestKey.USER.getValue());
					if (displayGift && !json.getBoolean(RequestKey.SHOW_GIFT.getValue())) {
						// The group's rules changed since the main screen was loaded.
						showDialog(13);
						// Leaves the list, the ticks and the info line as they were.
						break;
					}
					// Cleared and refilled in place because the adapter holds these lists. Every
					// load resets all ticks to unticked.
					giftList.clear();
					selections.clear();
					allPublished = true;
					final JSONArray gifts = json.getJSONArray(RequestKey.CADEAUX.getValue());
					for (int i = 0; i < gifts.length(); i++) {
						final JSONObject gift = gifts.getJSONObject(i);
						giftList.add(new CodeLabel(gift.getString(RequestKey.NOM.getValue()),
							gift.getInt(RequestKey.ID_CADEAU.getValue())));
						selections.add(Boolean.FALSE);
						// Gifts published true, false, true leave allPublished false.
						allPublished &= gift.getBoolean(RequestKey.PUBLIE.getValue());
					}
					((ArrayAdapter) giftListView.getAdapter()).notifyDataSetChanged();
					// Runs after the adapter has been told of the new rows, so the kept position
					// applies to the fresh list.
					giftListView.setSelectionFromTop(listPosition, scrollTop);
					// Rewrites the info line from the new list and from allPublished.
					onLoaded();
					// Menu visibility depends on the ticks, allPublished and user, and all of them
					// changed here.
					invalidateOptionsMenu();
					break;
				case 2:
					closeTextDialog();
					// The new gift's id is kept for the publication question in dialog 10.
					addedGiftId = json.getInt(RequestKey.ID_CADEAU.getValue());
					refreshList(this);
					// The reload starts and the question opens at the same moment. Confirming the
					// question sends request 10, and its answer reloads through the default
					// branch.
					showDialog(10);
					break;
				case 6:
				// The rename and the message share this handling, and both close the text dialog
				// first.
				case 15:
					closeTextDialog();
					if (returnCode == 32) {
						// Nobody drew this participant yet.
						showDialog(11);
					} else {
						refreshList(this);
					}
					break;
				default:
					// Delete (0), publish (10) and activate (12) only need a fresh list.
					refreshList(this);
					break;
			}
		} catch (final Exception e) {
			reportError(e);
		}
	}

	private void closeTextDialog() {
		// Clears the typed flag and cancels the dialog that onPrepareDialog stored. If no dialog
		// is stored, the cancel step is skipped.
		dialogShowing = false;
		if (currentDialog != null) {
			currentDialog.cancel();
		}
	}

	@Override
	public void onLoaded() {
		// Called once in onCreate and again after each load.
		nameView.setText(getMemberName(this));
		String info;
		// Visibility is checked first, then an empty list, then unpublished gifts, which count
		// only on the own page. With two gifts and one unpublished, the own page shows the
		// activation text while another participant's page shows the list title.
		if (!displayGift) {
			info = translate(MessageKey.USER_NOT_VISIBLE_SITE_RESTRICTION.getKey());
		} else if (giftList.isEmpty()) {
			info = translate((editMode ? MessageKey.YOU_HAVE_NO_GIFT : MessageKey.USER_HAVE_NO_GIFT).getKey());
		} else if (editMode && !allPublished) {
			info = translate(MessageKey.ACTIVATION_GIFT_TEXT.getKey());
		} else {
			info = translate((editMode ? MessageKey.LIST_VISIBLE_TOUS : MessageKey.TITLE_LIST_CADEAU).getKey());
		}
		infoView.setText(info);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.view_member_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// The ticks are counted once. Modify needs exactly one ticked gift, and Delete needs at
		// least one.
		final int ticked = selectedIds().size();
		item(menu, R.id.MenuMemberAdd, MessageKey.AJOUTER_CADEAU, editMode);
		item(menu, R.id.MenuMemberAddDetails, MessageKey.ADD_GIFT_TO_LIST, editMode);
		item(menu, R.id.MenuMemberIdeas, MessageKey.SUGGESTION_BTN, editMode);
		item(menu, R.id.MenuMemberOriginalIdeas, MessageKey.IDEES_CADEAUX_ORIGINALES, editMode);
		item(menu, R.id.MenuMemberModify, MessageKey.MODIFIER_CADEAU, editMode && ticked == 1);
		item(menu, R.id.MenuMemberDelete, MessageKey.SUPPRIMER_SELECTION, editMode && ticked > 0);
		item(menu, R.id.MenuMemberActivate, MessageKey.ACTIVER_LISTE_CADEAU, editMode && !allPublished);
		item(menu, R.id.MenuMemberDrawer, MessageKey.EMAIL_TO_DRAWER_FOR_SEL_USEL_LNK, drawDone);
		item(menu, R.id.MenuMemberOther, MessageKey.OTHER_ACTION, true);
		// Entries that use user stay hidden until a load has answered.
		item(menu, R.id.MenuMemberComments, MessageKey.COMMENTS, user != null);
		item(menu, R.id.MenuMemberProfile, MessageKey.VOIR_PROFIL, user != null);
		// Edit is for the manager or for the own page. Actions is only for the manager on someone
		// else's page.
		item(menu, R.id.MenuMemberEdit, MessageKey.EDIT, user != null && (admin || editMode));
		item(menu, R.id.MenuMemberActions, MessageKey.GROUP_MANAGER, user != null && admin && !editMode);
		return super.onPrepareOptionsMenu(menu);
	}

	private void item(final Menu menu, final int id, final MessageKey title, final boolean visible) {
		// Each entry gets its translated title and its visibility on every prepare.
		final MenuItem item = menu.findItem(id);
		item.setTitle(translate(title.getKey()));
		item.setVisible(visible);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// If the participant has no sex key, the NULL key's value is used; both idea screens
		// receive it.
		final String sexe = participant.optString(RequestKey.SEXE.getValue(), RequestKey.NULL.getValue());
		// The members JSON string is passed unchanged to the profile screens.
		final String members = getIntent().getStringExtra(RequestKey.MEMBERS.getValue());
		switch (item.getItemId()) {
			case R.id.MenuMemberAdd:
				// The numbered entries open dialogs built in onCreateDialog. The started screens
				// return through onActivityResult with the request codes given here.
				showDialog(2);
				return true;
			case R.id.MenuMemberAddDetails:
				// ViewGiftEdit needs an extra, and one without a gift id is a new gift.
				startActivityForResult(new Intent(getApplicationContext(), ViewGiftEdit.class)
					.putExtra(RequestKey.ID_PARTICIPANT.getValue(), participantId), 3);
				return true;
			case R.id.MenuMemberIdeas:
				startActivityForResult(new Intent(getApplicationContext(), ViewGiftIdeas.class)
					.putExtra(RequestKey.SEXE.getValue(), sexe), 4);
				return true;
			case R.id.MenuMemberOriginalIdeas:
				startActivityForResult(new Intent(getApplicationContext(), ViewGiftOrignalIdeas.class)
					.putExtra(RequestKey.SEXE.getValue(), sexe), 5);
				return true;
			case R.id.MenuMemberModify:
				showDialog(6);
				return true;
			case R.id.MenuMemberDelete:
				showDialog(0);
				return true;
			case R.id.MenuMemberActivate:
				showDialog(12);
				return true;
			case R.id.MenuMemberDrawer:
				showDialog(15);
				return true;
			case R.id.MenuMemberOther:
				showDialog(14);
				return true;
			case R.id.MenuMemberComments:
				startActivityForResult(new Intent(getApplicationContext(), ViewComment.class)
					.putExtra(RequestKey.USER.getValue(), user.toString()), 6);
				return true;
			case R.id.MenuMemberProfile:
				startActivityForResult(new Intent(getApplicationContext(), ViewProfile.class)
					.putExtra(RequestKey.USER.getValue(), user.toString())
					.putExtra(RequestKey.MEMBERS.getValue(), members), 7);
				return true;
			case R.id.MenuMemberEdit:
				startActivityForResult(new Intent(getApplicationContext(), ViewProfileEdit.class)
					.putExtra(RequestKey.USER.getValue(), user.toString())
					.putExtra(RequestKey.ORGANISATEUR_SEUL.getValue(),
						user.optBoolean(RequestKey.ORGANISATEUR_SEUL.getValue()))
					.putExtra(RequestKey.PIGE_OK.getValue(), drawDone)
					.putExtra(RequestKey.IS_ADMIN.getValue(), admin)
					.putExtra(RequestKey.GROUP.getValue(),
						getIntent().getCharSequenceExtra(RequestKey.GROUP.getValue()).toString())
					.putExtra(RequestKey.MEMBERS.getValue(), members), 8);
				return true;
			case R.id.MenuMemberActions:
				startActivityForResult(new Intent(getApplicationContext(), ViewMemberActions.class)
					.putExtra(RequestKey.USER.getValue(), user.toString())
					.putExtra(RequestKey.MEMBERS.getValue(), members), 9);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// All dialogs share one style. Ids not listed here go to the parent's displayDialog, whose
		// dialog replaces this one.
		Dialog dialog = new Dialog(this, R.style.Dialog);
		switch (id) {
			case 2:
			case 6:
			case 15:
				dialog.setContentView(R.layout.dialog_text);
				bindDialog(dialog, id);
				final EditText edit = (EditText) dialog.findViewById(R.id.dialogTextInput);
				edit.addTextChangedListener(textWatcher);
				final ScrollView scroll = (ScrollView) dialog.findViewById(R.id.dialogScroll);
				// Layout changes in the scroll view are watched with the dialog and its input
				// field.
				scroll.getViewTreeObserver().addOnGlobalLayoutListener(
					new MemberScrollLayoutListener(this, dialog, scroll, edit));
				((Button) dialog.findViewById(R.id.buttonOK)).setOnClickListener(
					new MemberTextSubmitListener(this, dialog, edit, id));
				((Button) dialog.findViewById(R.id.buttonClose)).setOnClickListener(
					new MemberDismissDialogListener(this, dialog));
				break;
			case 5:
			case 8:
			case 11:
			case 13:
				// Notices 5, 8, 11 and 13 share a one-button layout.
				dialog.setContentView(R.layout.dialog);
				((Button) dialog.findViewById(R.id.ButtonONS)).setOnClickListener(
					new MemberNoticeDialogListener(this, dialog, id));
				break;
			case 0:
			case 10:
			case 12:
			case 90:
				// Questions 0, 10, 12 and 90 share a yes/no layout. Only the cancel button's
				// listener differs for 90.
				dialog.setContentView(R.layout.dialog_yes_no);
				((Button) dialog.findViewById(R.id.ButtonONS)).setOnClickListener(
					new MemberConfirmDialogListener(this, dialog, id));
				((Button) dialog.findViewById(R.id.ButtonCancel)).setOnClickListener(id == 90
					? new MemberKeepEditingListener(this, dialog) : new MemberCancelDialogListener(this, dialog));
				break;
			case 14:
				// The list of other actions reuses the language layout.
				dialog.setContentView(R.layout.language);
				((ListView) dialog.findViewById(R.id.viewList)).setOnItemClickListener(
					new MemberOtherActionClickListener(this, dialog));
				((Button) dialog.findViewById(R.id.buttonClose)).setOnClickListener(
					new MemberCancelDialogListener(this, dialog));
				break;
			default:
				dialog = displayDialog(dialog, id);
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		switch (id) {
			case 2:
			case 6:
			case 15:
				// Kept so that closeTextDialog can cancel whichever text dialog is open.
				currentDialog = dialog;
				final MessageKey title = id == 2 ? MessageKey.AJOUTER_CADEAU_TITLE
					: id == 6 ? MessageKey.MODIFIER_CADEAU_TITLE : MessageKey.EMAIL_TO_DRAWER_POPUP_TTL;
				((TextView) dialog.findViewById(R.id.textHeader)).setText(translate(title.getKey()));
				((TextView) dialog.findViewById(R.id.dialog_form_label)).setText(translate(
					(id == 15 ? MessageKey.LOGICIEL_ANONYMOUS_MAIL : MessageKey.GIFT_NAME_TITLE).getKey()));
				((EditText) dialog.findViewById(R.id.dialogTextInput)).setText(id == 6
					? ((CodeLabel) giftList.get(selections.indexOf(Boolean.TRUE))).getName() : "");
				((Button) dialog.findViewById(R.id.buttonOK)).setText(R.string.ok);
				((Button) dialog.findViewById(R.id.buttonClose)).setText(R.string.cancel);
				// Reset on every showing, so a reopened dialog starts as not typed.
				dialogShowing = false;
				break;
			case 5:
			case 8:
			case 11:
			case 13:
				// 11 and 13 have their own texts, while 5 and 8 both show the gift-name-required
				// text.
				final MessageKey notice = id == 11 ? MessageKey.ERROR_SEND_MESSAGE
					: id == 13 ? MessageKey.USER_NOT_VISIBLE_SITE_RESTRICTION : MessageKey.NOM_DU_CADEAU_OBLIGATOIRE;
				((TextView) dialog.findViewById(R.id.TextDialogTitle)).setText(getMemberName(this));
				((TextView) dialog.findViewById(R.id.TextDialog)).setText(translate(notice.getKey()));
				((Button) dialog.findViewById(R.id.ButtonONS)).setText(R.string.ok);
				break;
			case 0:
			case 10:
			case 12:
			case 90:
				final MessageKey question = id == 0 ? MessageKey.CONFIRM_DELETE_CADEAU
					: id == 10 ? MessageKey.CONFIRM_PUBLICATION_CADEAU
					: id == 12 ? MessageKey.ACTIVATION_GIFT_TEXT : MessageKey.CONFIRM_CANCEL_OPERATION;
				((TextView) dialog.findViewById(R.id.TextDialogTitle)).setText(id == 12
					? translate(MessageKey.ACTIVER_LISTE_CADEAU.getKey()) : getMemberName(this));
				((TextView) dialog.findViewById(R.id.TextDialog)).setText(translate(question.getKey()));
				((Button) dialog.findViewById(R.id.ButtonONS)).setText(R.string.ok);
				((Button) dialog.findViewById(R.id.ButtonCancel)).setText(R.string.cancel);
				break;
			case 14:
				((TextView) dialog.findViewById(R.id.textHeader)).setText(translate(MessageKey.OTHER_ACTION.getKey()));
				((ListView) dialog.findViewById(R.id.viewList)).setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, new String[] {
						translate(MessageKey.AJOUTER_CADEAU.getKey()),
						MessageFormat.format(translate(MessageKey.SEND_EMAIL_TO.getKey()).replaceAll("'", "''"),
							getMemberName(this)) }));
				((Button) dialog.findViewById(R.id.buttonClose)).setText(R.string.cancel);
				break;
			default:
				// Ids not handled here are filled by the parent's fillDialog.
				fillDialog(dialog, id);
				break;
		}
	}

	@Override
	public void onCode(final int code) {
		// The quotes are doubled in the same way, and the code is formatted into the generic
		// error. Dialog 92 then comes from the parent through the default branches.
		errorText = new StringBuilder(MessageFormat.format(
			getString(R.string.errorGeneric).replaceAll("'", "''"), code));
		showDialog(92);
	}

	@Override
	public void onProgress(final int dialogID) {
		// 99 logs in again. Any other id resends that dialog's request with the current input,
		// ticks and addedGiftId.
		if (dialogID == 99) {
			login();
		} else {
			send(dialogID);
		}
	}

	@Override
	public void onCleared() {
	}
}
