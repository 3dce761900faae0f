/*
 * Shows the state of one group's exchange as a list of rows and keeps it in step with the server.
 * onCreate reads the group, the user's draw record and the members from the intent extras, draws
 * the rows at once with onLoaded, then fetchSummary posts INFO_EXCHANGE; onResult stores the
 * answer, including the draw history, and redraws. addRow grows rows and modes together, so a
 * row's index in one is its index in the other, and getModInfo relies on that to find the mode of
 * the tapped row. lastDialogId, either SUMMARY or WISH, tells onResult, onCode and onProgress
 * which request an answer or a retry belongs to.
 */
package com.dalvilix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.Html;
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
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CrashHandler;
import unnamed.ExchangeActionClickListener;
import unnamed.ExchangeCancelListener;
import unnamed.ExchangeCloseClickListener;
import unnamed.ExchangeDialogClickListener;
import unnamed.ExchangeDismissListener;
import unnamed.ExchangeItemClickListener;
import unnamed.ExchangeListAdapter;
import unnamed.ExchangeSaveClickListener;
import unnamed.HtmlConstant;
import unnamed.HtmlMessage;
import unnamed.HttpPostTask;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ScrollHeightAdjuster;
import unnamed.ServerOperation;
import unnamed.ServerUrls;

/**
 * The state of the exchange of the current group, one row a subject (invitations, draw, date,
 * amount, messages...). The administrator taps a row to change it in ViewInfoExchangeMod; a
 * participant sees whom he drew and writes to that person.
 */
public class ViewInfoExchange extends CustomActivity {

	/** lastDialogId of the summary request. */
	private static final int SUMMARY = 0;
	/** lastDialogId of the message sent by sendWish. */
	private static final int WISH = 1;

	/**
	 * Set from the IS_ADMIN extra; onLoaded uses it to choose which rows to add.
	 */
	private boolean moderator;
	/**
	 * The group, the members and the user's record come first from the extras; each summary answer
	 * replaces them.
	 */
	private JSONObject currentGroup;
	private JSONArray members;
	/** The user's own record: "id_pige" is the participant he drew. */
	private JSONObject drawInfo;
	/** JSON text of the draw history and exclusion groups, or null before the summary arrives. */
	private String exclusionGroupInfo;
	/**
	 * HTML text of each row, shared with the adapter; every onLoaded clears and refills it.
	 */
	private final ArrayList<HtmlMessage> rows = new ArrayList<HtmlMessage>();
	/** ViewInfoExchangeMod mode of each row. */
	private final List<Integer> modes = new ArrayList<Integer>();
	/**
	 * Indexes in rows of the draw-details row and the message row. Each is -1 when onLoaded did
	 * not add them: for the moderator, before the draw, or when the user drew nobody.
	 */
	private int detailsRow = -1;
	private int wishRow = -1;
	/**
	 * The row tapped last, set through setSelectedRow; getModInfo reads modes at this index.
	 */
	private int selectedRow = -1;
	/**
	 * The name that dialog 1 shows in bold.
	 */
	private String participantName;
	/**
	 * The last message text. It is shown as the state of the message row and sent again when
	 * onProgress retries WISH.
	 */
	private String wish;
	/**
	 * True while the message is being sent; onResult, onCode and onCleared clear it.
	 */
	private boolean running;
	private boolean userActionShown;
	/**
	 * Cancelling it cancels the running message post through the listener set in sendWish.
	 */
	private CancellationSignal task;
	private ExchangeListAdapter adapter;
	private TextView titleView;

	public static JSONObject getDrawInfo(ViewInfoExchange v) { return v.drawInfo; }
	public static JSONArray getMembers(ViewInfoExchange v) { return v.members; }
	public static JSONObject getCurrentGroup(ViewInfoExchange v) { return v.currentGroup; }
	public static String getExclusionGroupInfo(ViewInfoExchange v) { return v.exclusionGroupInfo; }
	public static boolean isModerator(ViewInfoExchange v) { return v.moderator; }
	public static int getDetailsRow(ViewInfoExchange v) { return v.detailsRow; }
	public static int getWishRow(ViewInfoExchange v) { return v.wishRow; }
	public static void setSelectedRow(ViewInfoExchange v, int row) { v.selectedRow = row; }
	/**
	 * Gives the mode of the row tapped last, so selectedRow must be a valid index of modes. For a
	 * participant, row 0 has mode 1 (the draw row), because only the moderator gets the invitation
	 * row at mode 0.
	 */
	public static int getModInfo(ViewInfoExchange v) { return v.modes.get(v.selectedRow); }
	public static String setParticipantName(ViewInfoExchange v, String name) { return v.participantName = name; }
	public static String setWish(ViewInfoExchange v, String text) { return v.wish = text; }
	public static String getWish(ViewInfoExchange v) { return v.wish; }
	/** The retry counter of the next request. */
	public static int setStatus(ViewInfoExchange v, int value) { return v.retryCount = value; }
	public static boolean setRunning(ViewInfoExchange v, boolean value) { return v.running = value; }
	public static boolean isRunning(ViewInfoExchange v) { return v.running; }
	public static CancellationSignal getTask(ViewInfoExchange v) { return v.task; }
	public static boolean setUserActionShown(ViewInfoExchange v, boolean value) { return v.userActionShown = value; }

	/** Sends the text to the participant the user drew. */
	public static void sendWish(ViewInfoExchange v, String text) {
		// lastDialogId is set first so that onResult and onCode treat the answer as the message
		// request. post() then adds the URL before the MESSAGE pair and the action, session and
		// locale after it, so execute receives all of them.
		v.lastDialogId = WISH;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.MESSAGE.getValue(), text));
		final HttpPostTask post = v.post(ServerOperation.SEND_WISH, params);
		// The signal is created before execute, so a cancel made through getTask calls
		// cancel(true) on this post.
		v.task = new CancellationSignal();
		v.task.setOnCancelListener(new CancellationSignal.OnCancelListener() {
			@Override
			public void onCancel() {
				post.cancel(true);
			}
		});
		// running is set before the request starts, so isRunning reports busy from here until an
		// answer, an error code or onCleared.
		v.running = true;
		post.execute(params.toArray(new NameValuePair[params.size()]));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_info_exchange);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		showAds();
		titleView = (TextView) findViewById(R.id.exchangeTitle);
		// The adapter is built on rows itself, so after rows is refilled notifyDataSetChanged is
		// enough to redraw.
		adapter = new ExchangeListAdapter(this, this, R.layout.row_exchange, rows);
		ListView list = (ListView) findViewById(R.id.exchangeList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ExchangeItemClickListener(this));
		// Each extra is parsed as JSON text. A JSONException from any of them goes to reportError,
		// and then neither onLoaded nor fetchSummary runs.
		try {
			Bundle extras = getIntent().getExtras();
			moderator = extras.getBoolean(RequestKey.IS_ADMIN.getValue());
			currentGroup = new JSONObject(extras.getString(RequestKey.CURRENT_GROUP.getValue()));
			drawInfo = new JSONObject(extras.getString(RequestKey.USER.getValue()));
			members = new JSONArray(extras.getString(RequestKey.MEMBERS.getValue()));
			// The first rows come from the extras alone. exclusionGroupInfo is still null, so the
			// draw row cannot show the draw date until the summary arrives.
			onLoaded();
			fetchSummary();
		} catch (JSONException je) {
			reportError(je);
		}
	}

	/** Asks the server for the group, its members, the user's draw and the draw history. */
	private void fetchSummary() {
		// The summary request has no parameters of its own; post() fills the list with URL,
		// action, session id and locale.
		lastDialogId = SUMMARY;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		post(ServerOperation.INFO_EXCHANGE, params).execute(params.toArray(new NameValuePair[params.size()]));
	}

	/**
	 * Builds a request shared by both operations: the URL goes first, then the caller's pairs,
	 * then action, session id and locale. The task is returned unstarted so that the caller runs
	 * execute with the completed list. The session id is null when the preferences hold none.
	 */
	private HttpPostTask post(ServerOperation action, List<NameValuePair> params) {
		requestInFlight = false;
		params.add(0, new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), action.getValue()));
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), locale));
		// The current retryCount goes with the task; onActivityResult resets it to 0 before a new
		// summary.
		return new HttpPostTask(this, requestCallback, prefs, retryCount);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A change made in ViewInfoExchangeMod: the main screen reloads too, this one asks again.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			// A new request, so the retry count starts over.
			retryCount = 0;
			fetchSummary();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs cannot be cancelled; only their buttons close them.
		Dialog dialog = new Dialog(this, R.style.begemDialog);
		dialog.setCancelable(false);
		switch (id) {
			// Dialogs 0 and 90 share the two-button form, and the action listener receives the id
			// to tell them apart.
			case 0 :
			case 90 :
				dialog.setContentView(R.layout.dialog_submit_form);
				((Button) dialog.findViewById(R.id.closeButton)).setOnClickListener(new ExchangeActionClickListener(this, dialog, id));
				((Button) dialog.findViewById(R.id.okButton)).setOnClickListener(new ExchangeCancelListener(this, dialog));
				break;
			case 1 :
				dialog.setContentView(R.layout.dialog_canceled_form);
				((Button) dialog.findViewById(R.id.closeButton)).setOnClickListener(new ExchangeDismissListener(this, dialog));
				break;
			case 2 :
				dialog.setContentView(R.layout.dialog_user_action);
				ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.userActionScroll);
				EditText input = (EditText) dialog.findViewById(R.id.userActionInput);
				// The listener is registered on every global layout of the scroll view and is
				// given the dialog, the scroll view and the input.
				scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollHeightAdjuster(this, dialog, scrollView, input));
				((Button) dialog.findViewById(R.id.closeButton)).setOnClickListener(new ExchangeSaveClickListener(this, dialog, input));
				((Button) dialog.findViewById(R.id.okButton)).setOnClickListener(new ExchangeCloseClickListener(this, dialog));
				break;
			case 3 :
				dialog.setContentView(R.layout.dialog_canceled_form);
				((Button) dialog.findViewById(R.id.closeButton)).setOnClickListener(new ExchangeDialogClickListener(this, dialog, 3));
				break;
			// Any other id is built by displayDialog.
			default :
				dialog = displayDialog(dialog, id);
				break;
		}
		return dialog;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		// Not every layout has both buttons, hence the null checks. Title and message are used
		// without checks in cases 0, 1, 3 and 90.
		TextView title = (TextView) dialog.findViewById(R.id.dialogTitleText);
		TextView message = (TextView) dialog.findViewById(R.id.dialogMessageText);
		Button ok = (Button) dialog.findViewById(R.id.closeButton);
		Button cancel = (Button) dialog.findViewById(R.id.okButton);
		// As in ViewInfoExchangeMod, closeButton is labelled OK and okButton Cancel.
		if (ok != null) ok.setText(R.string.okButton);
		if (cancel != null) cancel.setText(R.string.cancelButton);
		switch (id) {
			case 0 :
				title.setText(translate(MessageKey.QUI_PIGE_BTN.getKey()));
				message.setText(translate(MessageKey.ASSURE_PERSONNE_DOS.getKey()));
				break;
			case 1 :
				title.setText(translate(MessageKey.VOUS_AVEZ_PIGE.getKey()));
				// Shows participantName as last set through setParticipantName, wrapped in bold
				// tags and rendered by Html.fromHtml.
				message.setText(Html.fromHtml(HtmlConstant.BOLD.getValue() + participantName + HtmlConstant.NOT_BOLD.getValue()));
				break;
			case 2 :
				// Set on every showing of dialog 2.
				userActionShown = true;
				title.setText(translate(MessageKey.SEND_MAIL_TO_PIGE.getKey()));
				((TextView) dialog.findViewById(R.id.userActionPrompt)).setText(translate(MessageKey.SEND_MESSAGE_TO_PIGE.getKey()));
				break;
			case 3 :
				title.setText(translate(MessageKey.SEND_MAIL_TO_PIGE.getKey()));
				message.setText(translate(MessageKey.REQUIRED.getKey()));
				break;
			case 90 :
				title.setText(translate(MessageKey.SEND_MAIL_TO_PIGE.getKey()));
				message.setText(translate(MessageKey.CONFIRM_CANCEL_OPERATION.getKey()));
				break;
			default :
				fillDialog(dialog, id);
				break;
		}
	}

	@Override
	public void onProgress(final int dialogID) {
		// Repeats the request named by dialogID: SUMMARY fetches again, WISH resends the stored
		// wish text, and 99 calls login.
		switch (dialogID) {
			case SUMMARY : fetchSummary(); break;
			case WISH : sendWish(this, wish); break;
			case 99 : login(); break;
		}
	}

	/** Shows the rows of the exchange from the group, the draw and the history known so far. */
	@Override
	public void onLoaded() {
		try {
			titleView.setText(currentGroup.getString(RequestKey.NOM_GROUPE.getValue()));
			// rows and modes are cleared together and the row indexes are reset, so a rebuild
			// never mixes old rows with new ones.
			rows.clear();
			modes.clear();
			detailsRow = -1;
			wishRow = -1;
			boolean drawDone = currentGroup.getBoolean(RequestKey.PIGE_OK.getValue());
			// A missing ID_PIGE is read as RequestKey.NULL, meaning the user drew nobody.
			String drawn = drawInfo.optString(RequestKey.ID_PIGE.getValue(), RequestKey.NULL.getValue());
			if (moderator) {
				addRow(0, MessageKey.INVITATION_TITLE, translate(currentGroup.getBoolean(RequestKey.INVITATION_ENVOYE.getValue())
					? MessageKey.INVITATION_DONE_TITLE.getKey() : MessageKey.INVITATION_NONE.getKey()));
			}
			String draw = translate(MessageKey.NO_PIGE_TITLE.getKey());
			if (drawDone) {
				draw = translate(MessageKey.DRAW_DONE_TITLE.getKey());
				// Before the summary arrives the history is an empty array and the plain "done"
				// text stays. Otherwise the date of the last log entry is shown; with three
				// entries, that is the one at index 2.
				JSONArray logs = exclusionGroupInfo == null ? new JSONArray()
					: new JSONObject(exclusionGroupInfo).getJSONArray(RequestKey.PIGE_LOGS.getValue());
				if (logs.length() > 0) {
					draw = translate(MessageKey.PIGE_EFFECTUE_LE.getKey()) + " "
						+ Utils.formatDateTimeFlags(logs.getJSONObject(logs.length() - 1).getString(RequestKey.DATE.getValue()), true, false);
				}
				// A participant who drew nobody after the draw is told he is excluded; this text
				// replaces the date.
				if (!moderator && drawn.equals(RequestKey.NULL.getValue())) {
					draw = translate(MessageKey.YOU_ARE_EXCLUDED_FROM_DRAW.getKey());
				}
			}
			addRow(1, MessageKey.PIGE_TITLE, draw);
			// Both extra rows are added only for a participant who drew someone. Each index is
			// taken just before its addRow, so it is the index the row gets: the draw row is 0,
			// detailsRow 1 and wishRow 2.
			if (!moderator && drawDone && !drawn.equals(RequestKey.NULL.getValue())) {
				detailsRow = rows.size();
				// Mode -1 marks both rows; detailsRow and wishRow are what tell them apart.
				addRow(-1, MessageKey.QUI_PIGE_BTN, null);
				wishRow = rows.size();
				addRow(-1, MessageKey.SEND_MAIL_TO_PIGE, wish);
			}
			String date = currentGroup.getString(RequestKey.DATE_ECHANGE.getValue());
			// A value equal to RequestKey.NULL means unset; the date and the amount then show a
			// translated placeholder.
			addRow(2, MessageKey.DATE_LABEL, date.equals(RequestKey.NULL.getValue())
				? translate(MessageKey.DATE_EXCHANGE_UNDEFINED.getKey()) : Utils.formatDateTimeFlags(date, true, false));
			String amount = currentGroup.getString(RequestKey.MONTANT.getValue());
			addRow(3, MessageKey.GIFT_AMOUNT_TITLE, amount.equals(RequestKey.NULL.getValue())
				? translate(MessageKey.INDETERMINE.getKey()) : amount);
			if (moderator) {
				addRow(4, MessageKey.SEND_MAIL_TO_GROUP, null);
			}
			String home = currentGroup.getString(RequestKey.MESSAGE.getValue());
			// A participant sees the home-page row only when a message is set; the moderator
			// always sees it.
			if (moderator || !home.equals(RequestKey.NULL.getValue())) {
				addRow(5, MessageKey.HOME_PAGE_MESSAGE_TITLE, home.equals(RequestKey.NULL.getValue())
					? translate(MessageKey.INDETERMINE.getKey()) : home);
			}
			if (moderator) {
				addRow(6, MessageKey.GROUP_NAME_TITLE, currentGroup.getString(RequestKey.NOM_GROUPE.getValue()));
				addRow(7, MessageKey.REINIT_EXCHANGE, null);
				// The flag arrives as a string, and Boolean.valueOf is true only for "true",
				// ignoring case.
				addRow(8, MessageKey.HIDE_WISH_LIST_TITLE, translate(Boolean.valueOf(currentGroup.getString(
					RequestKey.WISH_LIST_INVISIBLE_TO_OTHERS.getValue())) ? MessageKey.HIDE_WISH_LIST_CHK_LBL.getKey()
					: MessageKey.LIST_VISIBLE_TOUS.getKey()));
				addRow(9, MessageKey.DESTROY, null);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException je) {
			reportError(je);
		}
	}

	/** One row: its subject in bold, then its state in small type. */
	private void addRow(int mode, MessageKey subject, String state) {
		// Each mode entry is added alongside its rows entry, so both lists keep one entry per row.
		modes.add(mode);
		// Without a state only the bold subject is shown; with one, a line break and the state in
		// small type follow.
		rows.add(new HtmlMessage(R.drawable.row_icon, HtmlConstant.BOLD.getValue() + translate(subject.getKey())
			+ HtmlConstant.NOT_BOLD.getValue() + (state == null ? "" : HtmlConstant.BR.getValue()
			+ HtmlConstant.SMALL.getValue() + state + HtmlConstant.NOT_SMALL.getValue())));
	}

	@Override
	public void onResult(final Object result) {
		try {
			JSONObject json = (JSONObject) result;
			switch (lastDialogId) {
				case SUMMARY :
					currentGroup = json.getJSONObject(RequestKey.CURRENT_GROUP.getValue());
					members = json.getJSONArray(RequestKey.MEMBERS.getValue());
					drawInfo = json.getJSONObject(RequestKey.USER.getValue());
					// Kept as text, and onLoaded parses it again on each rebuild.
					exclusionGroupInfo = json.getJSONObject(RequestKey.EXCLUSION_GROUP_INFO.getValue()).toString();
					onLoaded();
					break;
				case WISH :
					// The message went through: running is cleared, and the rebuild shows the
					// stored wish as the message row's state.
					running = false;
					onLoaded();
					break;
			}
		} catch (JSONException je) {
			reportError(je);
		}
	}

	@Override
	public void onCleared() {
		running = false;
	}

	@Override
	public void onCode(final int code) {
		// For the message request the error is the translated send failure. For any other request
		// the code goes into the server error string. Single quotes are doubled first so that
		// MessageFormat keeps them as literal quotes: "l'erreur {0}" with code 500 gives "l'erreur
		// 500".
		running = false;
		if (lastDialogId == WISH) {
			errorText = new StringBuilder(translate(MessageKey.ERROR_SEND_MESSAGE.getKey()));
		} else {
			errorText = new StringBuilder(MessageFormat.format(getString(R.string.server_error_main).replaceAll("'", "''"),
				Integer.toString(code)));
		}
		// Dialog 92 is not handled by any listed case, so displayDialog builds it and fillDialog
		// fills it.
		showDialog(92);
	}
}
