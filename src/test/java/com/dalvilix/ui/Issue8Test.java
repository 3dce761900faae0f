/*
 * Robolectric tests drive the exchange summary screen (ViewInfoExchange) and its edit screen
 * (ViewInfoExchangeMod) against the in-process server, changing store fields directly before
 * opening a screen and checking them afterwards. Each round runs through the helpers in a fixed
 * order: open fills the intent from the store, edit taps a summary row and builds the screen it
 * started, send presses a button and confirms, and back closes the answer and hands the edit
 * screen's result to the summary. The static request field is written by edit and read by back, so
 * every back call must follow an edit call for the same round.
 */
package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvilix.AppTest;
import com.dalvilix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Json;
import server.Store;
import unnamed.HtmlMessage;
import unnamed.RequestKey;

/**
 * The runner gives each test a fresh Android environment; AppTest supplies the shared server,
 * newGroup, saveLogin, waitUntil, visibleTexts and follow used throughout.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue8Test extends AppTest {

	/** ViewInfoExchange opened as the main screen's invite button opens it, for a logged-in user. */
	static ViewInfoExchange open(final Store.Participant user) throws Exception {
		// The group is looked up from the user's groupId, so the user must already belong to a
		// stored group.
		final Store store = server.store();
		final Store.Group g = store.group(user.groupId);
		// The login is saved before the activity is built, so the screen starts as this user, with
		// user.password as the password.
		saveLogin(user.email, user.password);
		// IS_ADMIN is true only when the user's id equals the group's adminId; the group, the user
		// and the member list travel as JSON strings built by Json.
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewInfoExchange.class)
			.putExtra(RequestKey.ID_GROUPE.getValue(), g.id)
			.putExtra(RequestKey.IS_ADMIN.getValue(), g.adminId == user.id)
			.putExtra(RequestKey.CURRENT_GROUP.getValue(), Json.group(g).toString())
			.putExtra(RequestKey.USER.getValue(), Json.self(store, user).toString())
			.putExtra(RequestKey.MEMBERS.getValue(), Json.members(store, g.id).toString());
		// setup() runs the activity through create, start and resume in one call.
		final ViewInfoExchange exchange = Robolectric.buildActivity(ViewInfoExchange.class, intent).setup().get();
		// The screen loads the exclusion group info asynchronously, so open returns only after it
		// is no longer null and callers never see a half-loaded summary.
		waitUntil(() -> ViewInfoExchange.getExclusionGroupInfo(exchange) != null);
		return exchange;
	}

	/** The texts of the summary rows, one a line. */
	static String rows(final Activity exchange) {
		// Each adapter item is cast to HtmlMessage, so the list must hold only such items.
		final ListView list = (ListView) exchange.findViewById(R.id.exchangeList);
		final StringBuilder texts = new StringBuilder();
		// Each row's text is followed by a newline; items "The draw" and "The draw is done" give
		// "The draw\nThe draw is done\n", which is why the tests match on startsWith and contains.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.append(((HtmlMessage) list.getAdapter().getItem(i)).getText()).append('\n');
		}
		return texts.toString();
	}

	/**
	 * Clicks the first row whose text contains the given substring, so a short text taps the
	 * earliest row that matches it.
	 */
	static void tapRow(final ViewInfoExchange exchange, final String text) {
		final ListView list = (ListView) exchange.findViewById(R.id.exchangeList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((HtmlMessage) list.getAdapter().getItem(i)).getText().toString().contains(text)) {
				// The row view is built fresh from the adapter, and both position and id are
				// passed as i.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// When nothing matches, the error lists every row, one per line, to show what was on
		// screen.
		throw new AssertionError("no row " + text + " in\n" + rows(exchange));
	}

	/**
	 * The most recently created dialog; send compares its identity against the confirmation it
	 * just clicked to notice that a new dialog has appeared.
	 */
	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Works only if the dialog holds a view with that id.
	 */
	static void click(final Dialog dialog, final int button) {
		dialog.findViewById(button).performClick();
	}

	/** Taps a row of the summary as the administrator: ViewInfoExchangeMod opens on its mode. */
	static ViewInfoExchangeMod edit(final ViewInfoExchange exchange, final String row) {
		tapRow(exchange, row);
		final ShadowActivity.IntentForResult started = shadowOf(exchange).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		// The started intent is kept so back can return the result under the same request.
		request = started.intent;
		// Robolectric only records the start, so the edit screen is built here from the recorded
		// intent.
		return Robolectric.buildActivity(ViewInfoExchangeMod.class, started.intent).setup().get();
	}

	/**
	 * Shared between edit and back; each test runs its rounds one after another, so there is only
	 * one pending request at a time.
	 */
	private static Intent request;

	/** The primary button, OK in the confirmation, then the server's answer in dialog 2. */
	static String send(final ViewInfoExchangeMod mod, final int button) {
		mod.findViewById(button).performClick();
		final Dialog confirm = dialog();
		click(confirm, R.id.closeButton);
		// The answer counts as arrived only when the latest dialog is a different object from the
		// confirmation, is showing and has a closeButton.
		waitUntil(() -> dialog() != confirm && dialog().isShowing() && dialog().findViewById(R.id.closeButton) != null);
		// The visible texts of the answer dialog are returned so callers can check the server's
		// message.
		return visibleTexts(dialog().getWindow().getDecorView());
	}

	/** OK in dialog 2: the screen closes and its result reaches the summary, which asks again. */
	static void back(final ViewInfoExchange exchange, final ViewInfoExchangeMod mod, final String expected) {
		click(dialog(), R.id.closeButton);
		assertTrue(mod.isFinishing());
		shadowOf(exchange).receiveResult(request, shadowOf(mod).getResultCode(), shadowOf(mod).getResultIntent());
		// The summary reloads from the server after a result, so the helper waits until the
		// expected text appears in its rows.
		waitUntil(() -> rows(exchange).contains(expected));
		// The summary sets RESULT_OK on itself once it has taken a change back.
		assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
	}

	@Test
	public void participantSeesWhomHeDrewAndWritesToThatPerson() throws Exception {
		final Store.Group g = newGroup("Exch one", "Ann", "Bob", "Cid");
		final Store.Participant bob = server.store().members(g.id).get(1);
		final Store.Participant cid = server.store().members(g.id).get(2);
		// open saves this password as the login, so it is set before open.
		bob.password = "secret2";
		// The draw is marked done and Bob's drawn person is set to Cid directly in the store, with
		// no draw having been run.
		g.pigeOk = true;
		bob.idPige = cid.id;
		final ViewInfoExchange exchange = open(bob);
		// A participant who is not the admin sees this fixed order of rows at the top of the
		// summary.
		assertTrue(rows(exchange).startsWith("The draw\nThe draw is done\nWhom did I draw?\nWrite to the person I drew\nDate"));

		// The first dialog is the confirmation; after OK, the next dialog names the person drawn,
		// Cid Member.
		tapRow(exchange, "Whom did I draw?");
		click(dialog(), R.id.closeButton);
		assertTrue(visibleTexts(dialog().getWindow().getDecorView()).contains("Cid Member"));
		click(dialog(), R.id.closeButton);

		tapRow(exchange, "Write to the person I drew");
		((EditText) dialog().findViewById(R.id.userActionInput)).setText("Thank you in advance");
		click(dialog(), R.id.closeButton);
		// Sending runs in the background, so the check waits until the screen reports no request
		// running.
		waitUntil(() -> !ViewInfoExchange.isRunning(exchange));
		// The mail just sent is the last one in the outbox.
		final Store.Mail mail = server.store().outbox().get(server.store().outbox().size() - 1);
		assertEquals(cid.email, mail.to());
		assertEquals("Thank you in advance", mail.body());
		assertTrue(rows(exchange).contains("Thank you in advance"));
	}

	@Test
	public void simulateThenDrawForRealWithTheOptions() throws Exception {
		final Store.Group g = newGroup("Exch draw", "Ann", "Bob", "Cid", "Dan", "Eve");
		final Store store = server.store();
		final Store.Participant ann = store.members(g.id).get(0);
		final Store.Participant bob = store.members(g.id).get(1);
		final Store.Participant cid = store.members(g.id).get(2);
		// Bob and Cid must not draw each other; the partner option makes the draw honour this.
		bob.nePasPiger = cid.id;
		cid.nePasPiger = bob.id;
		final ViewInfoExchange exchange = open(ann);
		ViewInfoExchangeMod mod = edit(exchange, "Draw not made");
		// Each check starts unticked, so one click turns it on: the first avoids partners, the
		// second avoids mutual draws.
		mod.findViewById(R.id.mod_avoidPartnersPigeCheck).performClick();
		mod.findViewById(R.id.mod_avoidMutualPigeCheck).performClick();

		// The OK button runs a simulation, shown as HTML in a WebView.
		send(mod, R.id.mod_okButton);
		final String simulation = shadowOf((WebView) dialog().findViewById(R.id.dialogSimulationView))
			.getLastLoadDataWithBaseURL().data;
		// Each pair is written with one &rarr;, so five pairs split into six pieces, and six minus
		// one gives 5.
		assertEquals(5, simulation.split("&rarr;").length - 1);
		// A simulation stores nothing, so every idPige is still null.
		assertTrue(store.members(g.id).stream().allMatch(p -> p.idPige == null));
		click(dialog(), R.id.closeButton);

		// The other button makes the real draw, and its answer confirms it.
		assertTrue(send(mod, R.id.mod_chButton).contains("The draw has been made"));
		back(exchange, mod, "Draw made on");
		assertTrue(g.pigeOk && g.exclusionSpouses && g.exclusionMutuelle);
		for (final Store.Participant p : store.members(g.id)) {
			// For every member, the drawn person is someone else, has not drawn that member back,
			// and is not the member's nePasPiger.
			assertTrue(p.idPige != p.id && store.participant(p.idPige).idPige != p.id && !p.idPige.equals(p.nePasPiger));
		}
		// A real draw adds exactly one entry to the group's draw history.
		assertEquals(1, store.drawLogs.get(g.id).size());

		// Once the draw is done, the draw screen shows the done panel and hides the OK button.
		mod = edit(exchange, "Draw made on");
		assertEquals(View.VISIBLE, mod.findViewById(R.id.mod_drawDonePanel).getVisibility());
		assertEquals(View.GONE, mod.findViewById(R.id.mod_okButton).getVisibility());
	}

	@Test
	public void sendTheInvitationsAndHearWhoCouldNotBeMailed() throws Exception {
		final Store.Group g = newGroup("Exch invite", "Ann", "Bob", "Cid");
		final Store store = server.store();
		store.members(g.id).get(2).email = "no address";
		final ViewInfoExchange exchange = open(store.members(g.id).get(0));
		// The outbox is counted before sending so only mails from this round are counted.
		final int before = store.outbox().size();
		final ViewInfoExchangeMod mod = edit(exchange, "No invitation sent yet");
		final String answer = send(mod, R.id.mod_okButton);
		// The answer names the member who could not be mailed; the message is passed to assertTrue
		// so a failure shows it.
		assertTrue(answer, answer.contains("could not be sent to:") && answer.contains("Cid"));
		back(exchange, mod, "Invitations sent");
		// One mail each for Ann and Bob, two in all.
		assertEquals(2, store.outbox().size() - before);
		assertTrue(g.invitationSent);
	}

	@Test
	public void changesOfTheExchangeAreSavedAndShownInTheSummary() throws Exception {
		final Store.Group g = newGroup("Exch change", "Ann", "Bob", "Cid");
		final ViewInfoExchange exchange = open(server.store().members(g.id).get(0));

		ViewInfoExchangeMod mod = edit(exchange, "Date of the exchange");
		mod.findViewById(R.id.mod_noDateCheck).performClick();
		mod.findViewById(R.id.mod_hideHoursCheck).performClick();
		send(mod, R.id.mod_okButton);
		// The summary shows the date with " at " between date and time once the date is saved.
		back(exchange, mod, " at ");
		// The saved value is year-month-day hours:minutes:seconds with the last minute digit 0 or
		// 5, such as the time 10:35:00.
		assertTrue(g.dateEchange, g.dateEchange.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d[05]:\\d\\d"));

		mod = edit(exchange, "Gift amount");
		((EditText) mod.findViewById(R.id.mod_amountInput)).setText("25 €");
		send(mod, R.id.mod_okButton);
		back(exchange, mod, "25 €");

		mod = edit(exchange, "Home page message");
		((EditText) mod.findViewById(R.id.mod_homeMessageInput)).setText("Welcome all");
		send(mod, R.id.mod_okButton);
		back(exchange, mod, "Welcome all");
		// Editing the same row again and pressing the other button clears the message, which the
		// summary then shows as Undetermined.
		mod = edit(exchange, "Home page message");
		send(mod, R.id.mod_chButton);
		back(exchange, mod, "Home page message\nUndetermined");
		assertEquals(null, g.message);

		mod = edit(exchange, "Group name");
		((EditText) mod.findViewById(R.id.mod_groupNameInput)).setText(" Exch renamed ");
		send(mod, R.id.mod_okButton);
		back(exchange, mod, "Exch renamed");
		// The title view on the summary changes along with the row.
		assertEquals("Exch renamed", ((android.widget.TextView) exchange.findViewById(R.id.exchangeTitle)).getText().toString());

		mod = edit(exchange, "Wish list visibility");
		mod.findViewById(R.id.mod_hideWishListCheck).performClick();
		send(mod, R.id.mod_okButton);
		back(exchange, mod, "Hide the wish lists from the other members");
		assertTrue(g.wishListHidden);
	}

	@Test
	public void mailTheGroupResetTheExchangeAndDeleteTheGroup() throws Exception {
		final Store.Group g = newGroup("Exch end", "Ann", "Bob", "Cid");
		final Store store = server.store();
		g.pigeOk = true;
		store.members(g.id).get(1).idPige = store.members(g.id).get(2).id;
		final ViewInfoExchange exchange = open(store.members(g.id).get(0));
		final int before = store.outbox().size();

		ViewInfoExchangeMod mod = edit(exchange, "Message to the group");
		((EditText) mod.findViewById(R.id.mod_mailInput)).setText("We meet at six");
		assertTrue(send(mod, R.id.mod_okButton).contains("The message has been sent to the group."));
		back(exchange, mod, "Message to the group");
		// Only mails after the count taken before sending are looked at; three of them carry the
		// text, one per member.
		assertEquals(3, store.outbox().stream().skip(before).filter(m -> m.body().contains("We meet at six")).count());

		mod = edit(exchange, "Reset the exchange");
		// Reset also erases comments when this box is ticked.
		mod.findViewById(R.id.mod_eraseCommentsCheck).performClick();
		send(mod, R.id.mod_okButton);
		back(exchange, mod, "Draw not made");
		// After the reset the draw flag is off and Bob's drawn person is cleared.
		assertTrue(!g.pigeOk && store.members(g.id).get(1).idPige == null);

		mod = edit(exchange, "Delete the group");
		// Deleting asks for confirmation, and the answer names the group.
		assertTrue(send(mod, R.id.mod_okButton).contains("Exch end"));
		click(dialog(), R.id.closeButton);
		// OK on the answer starts ViewMain with CLEAR_TOP so the screens above it close.
		final Intent main = shadowOf(mod).getNextStartedActivity();
		assertEquals(ViewMain.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The store no longer holds the group.
		assertEquals(null, store.group(g.id));
	}

	/** The draw to avoid is picked from the history; the simulation gives nobody the same person again. */
	@Test
	public void theLastDrawPickedFromTheHistoryIsAvoided() throws Exception {
		// The last draw, old, is a cycle over four members: 0 gives to 1, 1 to 2, 2 to 3 and 3 to
		// 0.
		final Store.Group g = newGroup("Exch again", "Ann", "Bob", "Cid", "Dan");
		final Store store = server.store();
		final List<Store.Participant> p = store.members(g.id);
		final Map<Integer, Integer> old = Map.of(p.get(0).id, p.get(1).id, p.get(1).id, p.get(2).id, p.get(2).id, p.get(3).id,
			p.get(3).id, p.get(0).id);
		// The history holds two entries, the one with id older having no pairs; the last one is
		// the more recent.
		store.drawLogs.put(g.id, new java.util.ArrayList<>(List.of(new Store.DrawLog("older", "2025-12-01 10:00:00", Map.of()),
			new Store.DrawLog("last", "2025-12-20 10:00:00", old))));
		final ViewInfoExchange exchange = open(p.get(0));
		final ViewInfoExchangeMod mod = edit(exchange, "Draw not made");
		// Turning on the avoid-last option lets the date view open the history dialog.
		mod.findViewById(R.id.mod_avoidLastPigeCheck).performClick();
		mod.findViewById(R.id.mod_last_pige_date).performClick();
		final ListView history = (ListView) dialog().findViewById(R.id.dbNamesList);
		assertEquals(2, history.getAdapter().getCount());
		// Position 0 in the history list is the entry with id last, as the date shown next
		// confirms.
		history.performItemClick(null, 0, 0);
		assertTrue(((android.widget.TextView) mod.findViewById(R.id.mod_last_pige_date)).getText().toString().contains("December 20th 2025"));

		send(mod, R.id.mod_okButton);
		final String simulation = shadowOf((WebView) dialog().findViewById(R.id.dialogSimulationView)).getLastLoadDataWithBaseURL().data;
		// No pair from the chosen draw may appear in the simulation as "giver full name &rarr;
		// receiver full name".
		old.forEach((giver, receiver) -> assertTrue(simulation, !simulation.contains(
			store.participant(giver).fullName() + " &rarr; " + store.participant(receiver).fullName())));
		// The simulation still saves the option and the chosen history id on the group.
		assertTrue(g.lastPigeExclusion && "last".equals(g.lastPigeId));
	}

	/** Unticking the exclusion groups in the draw options empties them on the server; the screen stays. */
	@Test
	public void exclusionGroupsAreEmptiedFromTheDrawOptions() throws Exception {
		// Bob and Cid are put in one exclusion group before the screen is opened.
		final Store.Group g = newGroup("Exch excl", "Ann", "Bob", "Cid", "Dan");
		final List<Store.Participant> p = server.store().members(g.id);
		exclude(g, p.get(1), p.get(2));
		final ViewInfoExchangeMod mod = edit(open(p.get(0)), "Draw not made");
		// The button for setting exclusion groups is visible only while groups exist.
		assertEquals(View.VISIBLE, mod.findViewById(R.id.mod_set_exclusion_groups_button).getVisibility());
		// This button empties the groups; send returns the server's answer.
		assertTrue(send(mod, R.id.mod_pige_exclusion_group).contains("The exclusion groups have been removed."));
		click(dialog(), R.id.closeButton);
		// The edit screen stays open after this answer, and the store has no exclusions left for
		// the group.
		assertTrue(!mod.isFinishing() && !server.store().exclusions.containsKey(g.id));
		assertEquals(View.GONE, mod.findViewById(R.id.mod_set_exclusion_groups_button).getVisibility());
	}

	/** Two in the draw can only give to each other: avoiding that makes the draw impossible. */
	@Test
	public void anImpossibleDrawIsRefusedWithItsCode() throws Exception {
		// With two members, each can only give to the other, which is a mutual draw.
		final Store.Group g = newGroup("Exch two", "Ann", "Bob");
		final ViewInfoExchange exchange = open(server.store().members(g.id).get(0));
		final ViewInfoExchangeMod mod = edit(exchange, "Draw not made");
		mod.findViewById(R.id.mod_avoidMutualPigeCheck).performClick();
		mod.findViewById(R.id.mod_okButton).performClick();
		// The refusal comes in a dialog with tvMessage and no closeButton, so the wait checks for
		// that instead of using send.
		click(dialog(), R.id.closeButton);
		waitUntil(() -> dialog().isShowing() && dialog().findViewById(R.id.tvMessage) != null);
		assertTrue(visibleTexts(dialog().getWindow().getDecorView()).contains("could not be made with these options (error 41)"));
		// A refused draw sets no flag and writes no history; getOrDefault covers a group with no
		// history at all.
		assertTrue(!g.pigeOk && server.store().drawLogs.getOrDefault(g.id, List.of()).isEmpty());
	}

	/** Two of three in the draw in one exclusion group can't both give to the third: no draw. */
	@Test
	public void theDrawHonoursTheExclusionGroups() throws Exception {
		// Ann and Bob may not give to each other, so both would have to give to Cid, who can
		// receive only once.
		final Store.Group g = newGroup("Exch apart", "Ann", "Bob", "Cid");
		final List<Store.Participant> p = server.store().members(g.id);
		exclude(g, p.get(0), p.get(1));
		final ViewInfoExchangeMod mod = edit(open(p.get(0)), "Draw not made");
		mod.findViewById(R.id.mod_okButton).performClick();
		click(dialog(), R.id.closeButton);
		waitUntil(() -> dialog().isShowing() && dialog().findViewById(R.id.tvMessage) != null);
		assertTrue(visibleTexts(dialog().getWindow().getDecorView()).contains("(error 41)"));
		assertTrue(!g.pigeOk);
	}

	/**
	 * The exclusion group's id is set to the group's own id; every given member is added to it.
	 */
	private static void exclude(final Store.Group g, final Store.Participant... members) {
		final Store.ExclusionGroup apart = new Store.ExclusionGroup();
		apart.id = g.id;
		apart.name = "Apart";
		for (final Store.Participant m : members) {
			apart.participantIds.add(m.id);
		}
		// put replaces any exclusions the group already had, leaving this one group only.
		server.store().exclusions.put(g.id, new ArrayList<>(List.of(apart)));
	}
}
