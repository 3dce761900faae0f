/*
 * Robolectric tests for the screens reached from a participant's page or from the main screen:
 * profile, comments, profile editing and the manager's actions on a participant. Results are
 * checked both on screen and in the test server's store. Before each test, texts loads the English
 * texts and saves their stamp. Most tests log in with loginAs and then build the screen directly
 * from an intent that carries the participant and the member list as JSON text. The page helper
 * instead goes through ViewMain and a tap on a row. Confirmations are answered on the latest
 * dialog, and asynchronous replies are awaited with waitUntil.
 */
package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.AppTest;
import com.dalvilix.DalviLix;
import com.dalvilix.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.CoreHandlers;
import server.Json;
import server.Store;
import unnamed.AppStrings;

/** Comments, profiles, profile edits and the manager's actions on one participant. */
@RunWith(RobolectricTestRunner.class)
public class Issue7Test extends AppTest {

	/**
	 * The server's store is shared with the screens under test. Tests change its objects directly,
	 * such as passwords and flags, before they open a screen.
	 */
	private final Store store = server.store();

	/** The state the main screen leaves: texts loaded (stamp kept), the user's id known. */
	@Before
	public void texts() throws Exception {
		// Runs before each test, so every screen starts with the English texts loaded and the
		// current stamp saved under "udl".
		DalviLix.translator.loadMessages(new JSONObject(CoreHandlers.texts("en")));
		prefs().edit().putString("udl", Store.UDL).commit();
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DalviLixPrefs", Context.MODE_PRIVATE);
	}

	/** Logs in (silently, on the first request) as the given participant. */
	private void loginAs(final Store.Participant p) throws Exception {
		// Saves the credentials and the user's id under ID_LOGIN. No session is stored here, so
		// the first request has to log in with these credentials.
		saveLogin(p.email, p.password);
		prefs().edit().putString(AppStrings.ID_LOGIN.getValue(), Integer.toString(p.id)).commit();
	}

	private Store.Participant member(final Store.Group g, final String prenom) {
		// Returns the first member with that first name. get() throws when none matches, which
		// fails the test, so the names given to newGroup must be distinct.
		return store.members(g.id).stream().filter(p -> p.prenom.equals(prenom)).findFirst().get();
	}

	private static void clickDialogButton(final int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** As a user goes: the main screen (logged in as "user"), a tap on a row, that participant's page. */
	private ViewMember page(final Store.Group g, final Store.Participant user, final int row) throws Exception {
		// Saves only the login, so ViewMain sees this user.
		saveLogin(user.email, user.password);
		final ViewMain main = Robolectric.buildActivity(ViewMain.class).setup().get();
		// The group name appearing on the main screen shows that its data has arrived.
		waitUntil(() -> ((TextView) main.findViewById(R.id.mainGroupName)).getText().toString().equals(g.name));
		final ListView list = main.findViewById(R.id.mainParticipantList);
		// The row view is made through the adapter, so the tap works even when the list has not
		// been laid out. row is an adapter position.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		final ViewMember page = follow(main);
		// The page may redirect on its first answer, so the helper waits until no navigation is
		// pending.
		waitUntil(() -> !page.pendingNavigation);
		return page;
	}

	/** The manager on another's page: his profile, then the rights handed to him close the page. */
	@Test
	public void managerOpensProfileAndActionsFromAParticipantsPage() throws Exception {
		final Store.Group g = newGroup("Page Seven", "Ann", "Bob", "Cid");
		// Row 1 of the main list opens Bob's page, as the profile title shows.
		final ViewMember page = page(g, store.participant(g.adminId), 1);
		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberProfile));
		final ViewProfile profile = follow(page);
		assertTrue(visibleTexts(profile.getWindow().getDecorView()).startsWith("Profile of Bob Member\n"));

		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberActions));
		final ViewMemberActions actions = follow(page);
		actions.findViewById(R.id.transferButton).performClick();
		// The first validate confirms the transfer. The second closes the notice that names the
		// new manager.
		clickDialogButton(R.id.validateButton);
		waitUntil(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The manager is Bob Member"));
		clickDialogButton(R.id.validateButton);
		// Handing the actions screen's result back to the page makes the page finish with
		// RESULT_OK.
		shadowOf(page).receiveResult(actions.getIntent(), shadowOf(actions).getResultCode(), shadowOf(actions).getResultIntent());
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
	}

	/** A participant on his own page: the comments on his list, then his profile to edit. */
	@Test
	public void participantOpensCommentsAndEditFromHisOwnPage() throws Exception {
		final Store.Group g = newGroup("Own Page Seven", "Ann", "Bob", "Cid");
		final Store.Participant bob = member(g, "Bob");
		// A password is set on the store object so that page() can log Bob in.
		bob.password = "secret1";
		final ViewMember page = page(g, bob, 1);
		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberComments));
		final ViewComment comment = follow(page);
		// The comments title is "Comments - " followed by the participant's full name.
		assertEquals("Comments - Bob Member", ((TextView) comment.findViewById(R.id.title)).getText().toString());

		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberEdit));
		final ViewProfileEdit edit = follow(page);
		assertEquals("Bob", ((EditText) edit.findViewById(R.id.editFirstNameValue)).getText().toString());
		assertEquals("Member", ((EditText) edit.findViewById(R.id.editLastNameValue)).getText().toString());
	}

	/** From the main screen's menu a participant opens his own profile to edit it. */
	@Test
	public void mainScreenOpensTheUsersOwnProfile() throws Exception {
		final Store.Group g = newGroup("Own Profile", "Ann", "Bob", "Cid");
		member(g, "Bob").password = "secret1";
		// Logs in as Bob, so the main menu's profile item opens Bob's own data.
		loginAs(member(g, "Bob"));
		final ViewMain main = Robolectric.buildActivity(ViewMain.class).setup().get();
		waitUntil(() -> ((TextView) main.findViewById(R.id.mainGroupName)).getText().toString().equals(g.name));
		shadowOf(main).clickMenuItem(R.id.menuEditProfile);
		final ViewProfileEdit edit = follow(main);
		assertEquals("Bob", ((EditText) edit.findViewById(R.id.editFirstNameValue)).getText().toString());
		assertEquals("Member", ((EditText) edit.findViewById(R.id.editLastNameValue)).getText().toString());
	}

	/** The manager edits a participant: new email, out of the draw; the caller gets him back. */
	@Test
	public void managerEditsAParticipant() throws Exception {
		final Store.Group g = newGroup("Edit Team", "Ann", "Bob", "Cid", "Dan");
		loginAs(store.participant(g.adminId));
		final Store.Participant bob = member(g, "Bob");
		// The manager edits another participant: the record comes from Json.participant and
		// is_admin is true.
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewProfileEdit.class)
			.putExtra("user", Json.participant(store, bob).toString())
			.putExtra("organisateur_seul", false).putExtra("pige_ok", false).putExtra("is_admin", true)
			.putExtra("group", g.name).putExtra("members", Json.members(store, g.id).toString());
		final ViewProfileEdit edit = Robolectric.buildActivity(ViewProfileEdit.class, intent).setup().get();
		((EditText) edit.findViewById(R.id.emailValue)).setText("bobby@edit-team.test");
		// Clicking activeValue takes Bob out of the draw, as the asserts on actif below show.
		edit.findViewById(R.id.activeValue).performClick();
		edit.findViewById(R.id.editViewPersonNoDrawValue).performClick();
		final ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.personNoDrawList);
		// Position 2 of the no-draw picker gives Cid, and the field then shows his name.
		picker.performItemClick(null, 2, 0);
		assertEquals("Cid Member", ((TextView) edit.findViewById(R.id.editViewPersonNoDrawValue)).getText().toString());
		edit.findViewById(R.id.validateButton).performClick();
		// Validate opens a confirmation, which must also be accepted before anything is sent.
		clickDialogButton(R.id.validateButton);
		waitUntil(edit::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The result intent carries the edited participant as JSON under "user", with the new
		// email and actif false.
		final JSONObject user = new JSONObject(shadowOf(edit).getResultIntent().getStringExtra("user"));
		assertEquals("bobby@edit-team.test", user.getString("email"));
		assertFalse(user.getBoolean("actif"));
		assertFalse(bob.actif);
		// The no-draw rule is stored on Cid, whose nePasPiger now holds Bob's id, not on Bob.
		assertEquals(bob.id, (int) member(g, "Cid").nePasPiger);
	}

	/** A participant edits himself: new password and gender, no more mails on comments. */
	@Test
	public void participantEditsHimself() throws Exception {
		final Store.Group g = newGroup("Self Service", "Ann", "Bob", "Cid");
		final Store.Participant bob = member(g, "Bob");
		bob.password = "old-pw";
		loginAs(bob);
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewProfileEdit.class)
			.putExtra("user", Json.self(store, bob).toString())
			.putExtra("organisateur_seul", false).putExtra("pige_ok", false).putExtra("is_admin", false)
			.putExtra("group", g.name).putExtra("members", Json.members(store, g.id).toString());
		final ViewProfileEdit edit = Robolectric.buildActivity(ViewProfileEdit.class, intent).setup().get();
		// Choosing male stores "M" in sexe.
		edit.findViewById(R.id.maleValue).performClick();
		((EditText) edit.findViewById(R.id.editPasswordValue)).setText("new-pw");
		((EditText) edit.findViewById(R.id.editConfirmValue)).setText("new-pw");
		// The click on the mail-on-comment option turns it off for Bob, as the assert below shows.
		edit.findViewById(R.id.mailOnCommentValue).performClick();
		edit.findViewById(R.id.validateButton).performClick();
		clickDialogButton(R.id.validateButton);
		waitUntil(edit::isFinishing);

		assertEquals("new-pw", bob.password);
		assertEquals("M", bob.sexe);
		assertFalse(bob.mailOnComment);
		// The result's user JSON carries the new password as well.
		assertEquals("new-pw", new JSONObject(shadowOf(edit).getResultIntent().getStringExtra("user")).getString("password"));
	}

	/** Taking a participant out of the draw is refused when fewer than three would remain. */
	@Test
	public void groupTooSmallToTakeOneOut() throws Exception {
		final Store.Group g = newGroup("Tiny Trio", "Ann", "Bob", "Cid");
		loginAs(store.participant(g.adminId));
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewProfileEdit.class)
			.putExtra("user", Json.participant(store, member(g, "Bob")).toString())
			.putExtra("organisateur_seul", false).putExtra("pige_ok", false).putExtra("is_admin", true)
			.putExtra("group", g.name).putExtra("members", Json.members(store, g.id).toString());
		final ViewProfileEdit edit = Robolectric.buildActivity(ViewProfileEdit.class, intent).setup().get();
		// With three participants, taking Bob out would leave two, fewer than three. The server
		// refuses, the screen stays open, and Bob remains in the draw.
		edit.findViewById(R.id.activeValue).performClick();
		edit.findViewById(R.id.validateButton).performClick();
		clickDialogButton(R.id.validateButton);
		waitUntil(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("the group would be too small"));
		assertFalse(edit.isFinishing());
		assertTrue(member(g, "Bob").actif);
	}

	/**
	 * A member comments on another's list (the owner is mailed while he asks for it), then
	 * deletes a comment.
	 */
	@Test
	public void commentsOnAList() throws Exception {
		final Store.Group g = newGroup("Comment Club", "Ann", "Bob", "Cid");
		final Store.Participant bob = member(g, "Bob");
		final Store.Participant cid = member(g, "Cid");
		// A password is set so that loginAs can log Cid in.
		cid.password = "pw";
		loginAs(cid);
		final ViewComment comment = Robolectric.buildActivity(ViewComment.class,
			new Intent(RuntimeEnvironment.getApplication(), ViewComment.class)
				.putExtra("user", Json.participant(store, bob).toString())).setup().get();
		final ListView list = comment.findViewById(R.id.commentList);
		// Waits until the screen's first request is under way before trying to send.
		waitUntil(() -> comment.requestInFlight);
		comment.findViewById(R.id.sendComment).performClick();
		// The empty comment is refused at once: the dialog is read without any wait.
		assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The comment is empty."));
		clickDialogButton(R.id.validateButton);

		((EditText) comment.findViewById(R.id.commentText)).setText("I will buy the scarf");
		comment.findViewById(R.id.sendComment).performClick();
		waitUntil(() -> list.getCount() == 1);
		assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your comment has been sent."));
		// The last mail in the outbox must be the notice to Bob that carries the comment.
		final Store.Mail mail = store.outbox().get(store.outbox().size() - 1);
		assertEquals(bob.email, mail.to());
		assertTrue(mail.body().contains("I will buy the scarf"));
		clickDialogButton(R.id.validateButton);
		// With mailOnComment off, the second comment sends no mail, so the outbox's last mail
		// stays the first one.
		bob.mailOnComment = false;
		((EditText) comment.findViewById(R.id.commentText)).setText("Or the gloves");
		comment.findViewById(R.id.sendComment).performClick();
		waitUntil(() -> list.getCount() == 2);
		assertEquals(mail, store.outbox().get(store.outbox().size() - 1));
		// Rows are created before their texts are read. The oldest comment comes first, with its
		// author's name above its text.
		shadowOf(list).populateItems();
		assertTrue(visibleTexts(list).startsWith("Cid Member\nI will buy the scarf\n"));

		((CheckBox) list.getChildAt(0).findViewById(R.id.checkitem)).performClick();
		assertTrue(shadowOf(comment).clickMenuItem(R.id.MenuCommentDelete));
		clickDialogButton(R.id.validateButton);
		waitUntil(() -> list.getCount() == 1);
		assertEquals("Or the gloves", store.comments.stream().filter(c -> c.participantId == bob.id).findFirst().get().text);
	}

	/** A participant's profile: in the draw, no mail on comments, the person he must not draw. */
	@Test
	public void profileOfAParticipant() throws Exception {
		final Store.Group g = newGroup("Profile Pals", "Ann", "Bob", "Cid");
		final Store.Participant bob = member(g, "Bob");
		bob.mailOnComment = false;
		// Cid's id goes into Bob's nePasPiger, so the profile shows Cid as the person Bob must not
		// draw.
		bob.nePasPiger = member(g, "Cid").id;
		loginAs(store.participant(g.adminId));
		final ViewProfile profile = Robolectric.buildActivity(ViewProfile.class,
			new Intent(RuntimeEnvironment.getApplication(), ViewProfile.class)
				.putExtra("user", Json.participant(store, bob).toString())
				.putExtra("members", Json.members(store, g.id).toString())).setup().get();
		final ListView list = profile.findViewById(R.id.profileList);
		// Rows are created so that their texts and icons can be read.
		shadowOf(list).populateItems();
		assertTrue(visibleTexts(profile.getWindow().getDecorView()).startsWith("Profile of Bob Member\n"
			+ "Email : bob@profile-pals.test\nTakes part in the draw\n"
			+ "Does not receive an email for new comments\nMust not draw : Cid Member\n"));
		// Row 1 is the draw row. Its icon comes from profile_yes because Bob takes part in the
		// draw.
		final ImageView drawIcon = list.getChildAt(1).findViewById(R.id.item_icon);
		assertEquals(R.drawable.profile_yes, shadowOf(drawIcon.getDrawable()).getCreatedFromResId());
	}

	/** The manager invites a participant again by mail, through his mail app, then hands him his rights. */
	@Test
	public void managerActionsOnAParticipant() throws Exception {
		final Store.Group g = newGroup("Action Crew", "Ann", "Bob", "Cid");
		final Store.Participant bob = member(g, "Bob");
		loginAs(store.participant(g.adminId));
		final ViewMemberActions actions = Robolectric.buildActivity(ViewMemberActions.class,
			new Intent(RuntimeEnvironment.getApplication(), ViewMemberActions.class)
				.putExtra("user", Json.participant(store, bob).toString())
				.putExtra("members", Json.members(store, g.id).toString())).setup().get();

		actions.findViewById(R.id.inviteButton).performClick();
		// Confirms the invitation. The notice that follows must say it was sent.
		clickDialogButton(R.id.validateButton);
		waitUntil(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Invitation sent"));
		clickDialogButton(R.id.validateButton);
		// The result intent names the action done, "invite", under MEMBER_ACTIONS.
		assertEquals("invite", shadowOf(actions).getResultIntent().getStringExtra(AppStrings.MEMBER_ACTIONS.getValue()));
		final Store.Mail mail = store.outbox().get(store.outbox().size() - 1);
		assertEquals(bob.email, mail.to());
		// The invitation mail to Bob contains his password.
		assertTrue(mail.body().contains("Password: " + bob.password));

		actions.findViewById(R.id.emailButton).performClick();
		clickDialogButton(R.id.validateButton);
		// The email button starts a chooser wrapping a send intent to Bob. Its text names the
		// manager, the current year and the group's three participants.
		final Intent send = shadowOf(actions).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(bob.email, send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Ann Admin invites you to the " + java.time.Year.now() + " gift exchange with 3 participants"));

		actions.findViewById(R.id.transferButton).performClick();
		clickDialogButton(R.id.validateButton);
		waitUntil(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The manager is Bob Member"));
		// The transfer is already stored before the notice is closed: adminId now holds Bob's id.
		assertEquals(bob.id, g.adminId);
		clickDialogButton(R.id.validateButton);
		// Closing the notice finishes the screen with "transfer" as the action done.
		assertTrue(actions.isFinishing());
		assertEquals("transfer", shadowOf(actions).getResultIntent().getStringExtra(AppStrings.MEMBER_ACTIONS.getValue()));
	}
}
