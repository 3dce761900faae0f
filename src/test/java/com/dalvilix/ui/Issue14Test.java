/*
 * Checks, against the replacement server, that an invitation mail carries a password that logs in,
 * and that the manager's edit of a participant saves or refuses the right changes. The login test
 * opens the exchange screen through Issue8Test's helpers and reads the password from the outbox.
 * The edit tests build ViewProfileEdit from an intent, as the participant page would, press save,
 * then look at the Store objects themselves.
 */
package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvilix.AppTest;
import com.dalvilix.DalviLix;
import com.dalvilix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.CoreHandlers;
import server.Json;
import server.Store;

/** Issue 14: the replacement server's invitations and participant edits. */
@RunWith(RobolectricTestRunner.class)
public class Issue14Test extends AppTest {

	private final Store store = server.store();

	/** The invitations give each participant his login: an invited one logs in with it. */
	@Test
	public void anInvitedParticipantLogsInWithTheMailedPassword() throws Exception {
		final Store.Group g = newGroup("Invite14", "Ann", "Bob", "Cid");
		final ViewInfoExchange exchange = Issue8Test.open(store.members(g.id).get(0));
		Issue8Test.send(Issue8Test.edit(exchange, "No invitation sent yet"), R.id.mod_okButton);
		// Takes the last mail sent, so the login below works only if Cid's invitation is the last
		// one in the outbox. The captured password ends at the first whitespace.
		final Matcher password = Pattern.compile("Password: (\\S+)").matcher(store.outbox().get(store.outbox().size() - 1).body());
		assertTrue(password.find());
		final ViewLogin login = Robolectric.buildActivity(ViewLogin.class).setup().get();
		final View form = login.findViewById(R.id.loginLayout);
		waitUntil(() -> form.getVisibility() == View.VISIBLE);
		((EditText) login.findViewById(R.id.textEmail)).setText(mail("Cid", "Invite14"));
		((EditText) login.findViewById(R.id.textPassword)).setText(password.group(1));
		login.findViewById(R.id.buttonLogin).performClick();
		waitUntil(login::isFinishing);
		assertEquals(ViewMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** The manager's edit of a participant, as ViewMember opens it, with the texts loaded. */
	private ViewProfileEdit edit(final Store.Group g, final Store.Participant p) throws Exception {
		// The manager login, the English texts and the udl value are all stored before the
		// activity is built, since setup runs the activity's creation at once.
		saveLogin(store.participant(g.adminId).email, "secret1");
		DalviLix.translator.loadMessages(new JSONObject(CoreHandlers.texts("en")));
		RuntimeEnvironment.getApplication().getSharedPreferences("DalviLixPrefs", 0).edit().putString("udl", Store.UDL).commit();
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewProfileEdit.class)
			.putExtra("user", Json.participant(store, p).toString())
			.putExtra("organisateur_seul", false).putExtra("pige_ok", false).putExtra("is_admin", true)
			.putExtra("group", g.name).putExtra("members", Json.members(store, g.id).toString());
		return Robolectric.buildActivity(ViewProfileEdit.class, intent).setup().get();
	}

	/**
	 * Takes two clicks: the screen's validate button opens a dialog, and that dialog's own button
	 * with the same id confirms the save.
	 */
	private static void save(final ViewProfileEdit edit) {
		edit.findViewById(R.id.validateButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.validateButton).performClick();
	}

	/** "Nobody" chosen before the draw clears the person not to draw, on both sides. */
	@Test
	public void nobodyNotToDrawClearsBothSides() throws Exception {
		final Store.Group g = newGroup("Nobody14", "Ann", "Bob", "Cid", "Dan");
		final Store.Participant bob = store.members(g.id).get(1);
		final Store.Participant cid = store.members(g.id).get(2);
		// Each points at the other, so the test can see whether clearing reaches both sides.
		bob.nePasPiger = cid.id;
		cid.nePasPiger = bob.id;
		final ViewProfileEdit edit = edit(g, bob);
		edit.findViewById(R.id.editViewPersonNoDrawValue).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.personNoDrawList)).performItemClick(null, 0, 0);
		save(edit);
		waitUntil(edit::isFinishing);
		// The Store objects are checked directly, since they are the ones the server's handlers
		// change.
		assertNull(bob.nePasPiger);
		assertNull(cid.nePasPiger);
	}

	/** A participant given the email and first name of a participant of another group is refused (56). */
	@Test
	public void theLoginOfAParticipantOfAnotherGroupIsRefused() throws Exception {
		// Yan of another group gives an email and first-name pair that already belongs to someone
		// else.
		newGroup("Other14", "Zoe", "Yan");
		final Store.Group g = newGroup("Mine14", "Ann", "Bob", "Cid");
		final Store.Participant bob = store.members(g.id).get(1);
		final ViewProfileEdit edit = edit(g, bob);
		((EditText) edit.findViewById(R.id.editFirstNameValue)).setText("Yan");
		((EditText) edit.findViewById(R.id.emailValue)).setText(mail("Yan", "Other14"));
		save(edit);
		waitUntil(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("another group (Other14)"));
		// The refused save leaves the screen open and the stored first name unchanged.
		assertFalse(edit.isFinishing());
		assertEquals("Bob", bob.prenom);
	}
}
