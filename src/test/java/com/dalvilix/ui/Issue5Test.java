/*
 * Exercises the main screen of a logged-in participant against the in-memory server store. open
 * saves a login, starts ViewMain and waits until the group name and the participant heading show,
 * which marks the group as loaded. Tests then act through menus, dialog lists and child screens,
 * and check row styling, preferences, static app state, server records and the intents that are
 * started. Dialog list rows are built from the adapter and not read from laid-out children, so
 * positions work whatever the layout has drawn. Child results are handed back with receiveResult
 * to check that the main screen reloads.
 */
package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.AppTest;
import com.dalvilix.DalviLix;
import com.dalvilix.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import unnamed.AppStrings;

@RunWith(RobolectricTestRunner.class)
public class Issue5Test extends AppTest {

	/** Starts the app with the saved login of a participant and waits for his group. */
	private static ViewMain open(final Store.Group group, final String email) throws Exception {
		saveLogin(email, "secret1");
		final ViewMain main = Robolectric.buildActivity(ViewMain.class).setup().get();
		// Both conditions are needed. The group name can appear before the participant list
		// heading is set.
		waitUntil(() -> name(main).equals(group.name) && text(main, R.id.mainParticipantTitle).equals("Participants"));
		return main;
	}

	private static String name(final ViewMain main) {
		return text(main, R.id.mainGroupName);
	}

	private static String text(final Activity activity, final int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static TextView row(final ViewMain main, final int position) {
		final ListView list = main.findViewById(R.id.mainParticipantList);
		// getView with a null convertView builds a fresh row for any position, so no layout pass
		// is needed.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.item_title);
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void pick(final Dialog dialog, final int position) {
		final ListView list = dialog.findViewById(R.id.viewList);
		// The dialog list's item click is fired with a freshly built row for that position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void showsTheCurrentGroupWithItsParticipants() throws Exception {
		final Store.Group group = newGroup("Main One", "Ann", "Bob", "Cid");
		// The third participant is made inactive before the screen loads, so its row must be
		// struck through.
		server.store().members(group.id).get(2).actif = false;
		final ViewMain main = open(group, mail("Ann", "Main One"));
		assertEquals("Ann Admin", row(main, 0).getText().toString());
		// The logged-in manager's row is bold. Other rows may carry no typeface at all, hence the
		// null check below.
		assertEquals(Typeface.BOLD, row(main, 0).getTypeface().getStyle());
		assertTrue(row(main, 1).getTypeface() == null || row(main, 1).getTypeface().getStyle() == Typeface.NORMAL);
		assertEquals(0, row(main, 1).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertTrue((row(main, 2).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(mail("Ann", "Main One"), DalviLix.userEmail);
		// The saved login id is the group's admin id, because the manager is the one logged in.
		assertEquals(String.valueOf(group.adminId), main.prefs.getString(AppStrings.ID_LOGIN.getValue(), null));
	}

	@Test
	public void switchesToAnotherGroupOfTheUser() throws Exception {
		final Store.Group first = newGroup("Main Two A", "Dan", "Eve", "Fay");
		final Store.Group second = newGroup("Main Two B", "Gus", "Hal", "Ida");
		// Dan joins the second group with the same email, so one login sees both groups. The
		// password is set to match the one saveLogin stores.
		server.store().addParticipant(second.id, "Dan", "Admin", mail("Dan", "Main Two A")).password = "secret1";
		final ViewMain main = open(second, mail("Dan", "Main Two A"));
		main.findViewById(R.id.mainGroupName).performClick();
		// Position 0 of the group picker is expected to be the first group.
		pick(dialog(), 0);
		waitUntil(() -> name(main).equals(first.name));
		assertTrue(visibleTexts(main.findViewById(R.id.mainParticipantList)).contains("Eve Member"));
	}

	@Test
	public void changesTheLanguage() throws Exception {
		final Store.Group group = newGroup("Main Three", "Jo", "Kim", "Lea");
		final ViewMain main = open(group, mail("Jo", "Main Three"));
		// The language list is loaded by hand, so position 0 below is French.
		DalviLix.translator.loadLanguages(new JSONObject().put("fr", "Français").put("en", "English"));
		shadowOf(main).clickMenuItem(R.id.menuLanguage);
		pick(dialog(), 0);
		// The invite button label switching to French shows the new locale took effect.
		waitUntil(() -> text(main, R.id.mainInviteButton).equals("État du groupe"));
		assertEquals("fr", main.prefs.getString(AppStrings.LOCALE.getValue(), null));
	}

	@Test
	public void savesTheGender() throws Exception {
		final Store.Group group = newGroup("Main Four", "Max", "Ned", "Oda");
		final ViewMain main = open(group, mail("Max", "Main Four"));
		shadowOf(main).clickMenuItem(R.id.menuGender);
		// Position 1 of the gender list is saved on the server as "F".
		pick(dialog(), 1);
		waitUntil(() -> dialog().isShowing() && visibleTexts(dialog().getWindow().getDecorView()).contains("Your gender has been saved."));
		assertEquals("F", server.store().participant(group.adminId).sexe);
	}

	@Test
	public void sendsAQuestionFromTheAboutDialog() throws Exception {
		final Store.Group group = newGroup("Main Five", "Pat", "Quy", "Rex");
		final ViewMain main = open(group, mail("Pat", "Main Five"));
		shadowOf(main).clickMenuItem(R.id.menuAbout);
		dialog().findViewById(R.id.bDialogReport).performClick();
		final Dialog question = dialog();
		question.findViewById(R.id.buttonOK).performClick();
		// Sending with an empty question shows a notice. Closing that notice must leave the
		// question dialog open.
		dialog().findViewById(R.id.buttonOK).performClick();
		assertTrue(question.isShowing());
		((EditText) question.findViewById(R.id.textQuestionDetail)).setText("Can the draw avoid couples?");
		question.findViewById(R.id.buttonOK).performClick();
		waitUntil(() -> !question.isShowing());
		// The question just sent is the last mail in the outbox.
		final Store.Mail sent = server.store().outbox().get(server.store().outbox().size() - 1);
		assertTrue(sent.body().startsWith("Can the draw avoid couples?"));
		// The subject carries the sender's email.
		assertTrue(sent.subject().contains(mail("Pat", "Main Five")));
	}

	@Test
	public void closingATypedQuestionAsksFirst() throws Exception {
		final Store.Group group = newGroup("Main Five B", "Pia", "Quin", "Ray");
		final ViewMain main = open(group, mail("Pia", "Main Five B"));
		main.showDialog(98);
		// The latest dialog is the question form that showDialog just opened.
		final Dialog question = dialog();
		((EditText) question.findViewById(R.id.textQuestionDetail)).setText("Draft");
		question.findViewById(R.id.buttonClose).performClick();
		// With text typed, closing asks for confirmation first. Confirming dismisses the question
		// dialog too.
		dialog().findViewById(R.id.buttonOK).performClick();
		assertFalse(question.isShowing());
	}

	@Test
	public void logsOut() throws Exception {
		final Store.Group group = newGroup("Main Six", "Sam", "Tom", "Uma");
		final ViewMain main = open(group, mail("Sam", "Main Six"));
		final String session = main.prefs.getString(AppStrings.SESSION_ID.getValue(), null);
		shadowOf(main).clickMenuItem(R.id.menuLogout);
		waitUntil(main::isFinishing);
		// The server session is removed, not just the local copy.
		assertNull(server.store().session(session));
		assertFalse(main.prefs.contains(AppStrings.LOGIN_MAIL.getValue()));
		assertEquals(ViewLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quitsAfterConfirming() throws Exception {
		final Store.Group group = newGroup("Main Seven", "Val", "Wes", "Xia");
		final ViewMain main = open(group, mail("Val", "Main Seven"));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key only opens a confirmation dialog.
		assertFalse(main.isFinishing());
		dialog().findViewById(R.id.buttonOK).performClick();
		assertTrue(main.isFinishing());
	}

	/** Opens the add form from the main screen and fills it. */
	private static ViewProfileAdd addForm(final ViewMain main, final String first, final String last, final String email)
		throws Exception {
		shadowOf(main).clickMenuItem(R.id.menuAddMember);
		// A notice comes before the add form. Confirming it opens the form for a result.
		dialog().findViewById(R.id.buttonOK).performClick();
		final ViewProfileAdd add = follow(main);
		((EditText) add.findViewById(R.id.editFirstNameValue)).setText(first);
		((EditText) add.findViewById(R.id.editLastNameValue)).setText(last);
		((EditText) add.findViewById(R.id.emailValue)).setText(email);
		return add;
	}

	private static void submit(final ViewProfileAdd add) {
		add.findViewById(R.id.validateButton).performClick();
		// The form's button opens a confirmation dialog whose own validate button sends the
		// request.
		dialog().findViewById(R.id.validateButton).performClick();
	}

	@Test
	public void addsAParticipant() throws Exception {
		final Store.Group group = newGroup("Main Eight", "Yan", "Zoe", "Abe");
		final ViewMain main = open(group, mail("Yan", "Main Eight"));
		final ViewProfileAdd add = addForm(main, "Bea", "Newcomer", "bea@main-eight.test");
		add.findViewById(R.id.editViewPersonNoDrawValue).performClick();
		final ListView picker = dialog().findViewById(R.id.personNoDrawList);
		// Picker position 2 is expected to match the group's second member in store order, as the
		// nePasPiger check below shows.
		picker.performItemClick(picker.getAdapter().getView(2, null, picker), 2, 2);
		submit(add);
		waitUntil(() -> dialog().isShowing() && visibleTexts(dialog().getWindow().getDecorView()).contains("The participant has been added."));
		dialog().findViewById(R.id.validateButton).performClick();
		assertTrue(add.isFinishing());
		// Passes the add form's result back as the request intent main started, which triggers the
		// reload.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), null);
		waitUntil(() -> main.findViewById(R.id.mainParticipantList) != null && ((ListView) main.findViewById(R.id.mainParticipantList)).getAdapter().getCount() == 4);
		assertEquals("Bea Newcomer", row(main, 3).getText().toString());
		final Store.Participant bea = server.store().members(group.id).get(3);
		// nePasPiger holds the member id chosen in the picker.
		assertEquals(server.store().members(group.id).get(1).id, (int) bea.nePasPiger);
	}

	@Test
	public void refusesAPersonAlreadyInThisOrAnotherGroup() throws Exception {
		newGroup("Main Eight Other", "Cal", "Dee", "Eli");
		final Store.Group group = newGroup("Main Eight B", "Fox", "Gil", "Hon");
		final ViewMain main = open(group, mail("Fox", "Main Eight B"));
		final ViewProfileAdd add = addForm(main, "Gil", "Member", mail("Gil", "Main Eight B"));
		submit(add);
		// Same-group members are refused with their own notice.
		waitUntil(() -> visibleTexts(dialog().getWindow().getDecorView()).contains("This person is already a member of this group."));
		dialog().findViewById(R.id.validateButton).performClick();
		((EditText) add.findViewById(R.id.editFirstNameValue)).setText("Dee");
		((EditText) add.findViewById(R.id.emailValue)).setText(mail("Dee", "Main Eight Other"));
		submit(add);
		// A member of another group is refused with a notice that names that group.
		waitUntil(() -> visibleTexts(dialog().getWindow().getDecorView()).contains("another group (Main Eight Other)"));
		assertFalse(add.isFinishing());
		// Neither refusal adds anyone on the server.
		assertEquals(3, server.store().members(group.id).size());
	}

	@Test
	public void opensAParticipantPageAndTheExchangeScreenAndReloadsOnReturn() throws Exception {
		final Store.Group group = newGroup("Main Nine", "Ivy", "Jay", "Kai");
		final ViewMain main = open(group, mail("Ivy", "Main Nine"));
		final ListView list = main.findViewById(R.id.mainParticipantList);
		list.performItemClick(row(main, 1), 1, 1);
		final Intent member = shadowOf(main).getNextStartedActivityForResult().intent;
		final Store.Participant jay = server.store().members(group.id).get(1);
		assertEquals(ViewMember.class.getName(), member.getComponent().getClassName());
		assertEquals(String.valueOf(jay.id), member.getStringExtra("id_participant"));
		// Opened for viewing, not editing. is_admin is true because the manager is logged in.
		assertFalse(member.getBooleanExtra("modify", true));
		assertTrue(member.getBooleanExtra("is_admin", false));
		assertEquals("Main Nine", member.getExtras().getString("group"));
		// The member list passed on holds the three participants.
		assertEquals(3, new JSONArray(member.getStringExtra("members")).length());
		main.findViewById(R.id.mainInviteButton).performClick();
		final Intent exchange = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ViewInfoExchange.class.getName(), exchange.getComponent().getClassName());
		assertEquals(group.id, exchange.getIntExtra("id_groupe", 0));
		assertEquals("Main Nine", new JSONObject(exchange.getStringExtra("currentGroup")).getString("nom_groupe"));
		// Added on the server only, so a count of 4 can appear only after a reload.
		server.store().addParticipant(group.id, "Lou", "Late", "lou@main-nine.test");
		// Even a cancelled return from the exchange screen is expected to reload the list.
		shadowOf(main).receiveResult(exchange, Activity.RESULT_CANCELED, null);
		waitUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.mainInviteButton).getVisibility());
	}
}
