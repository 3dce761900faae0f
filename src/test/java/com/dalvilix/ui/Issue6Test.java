package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.AppTest;
import com.dalvilix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Json;
import server.Store;

/** Issue 6: a participant's page and the wish lists. */
@RunWith(RobolectricTestRunner.class)
public class Issue6Test extends AppTest {

	/** Logs the manager of the group in (saved login and a session in the prefs). */
	static Store.Participant login(final Store.Group group) throws Exception {
		final Store.Participant user = server.store().participant(group.adminId);
		saveLogin(user.email, "secret1");
		RuntimeEnvironment.getApplication().getSharedPreferences("DalviLixPrefs", 0).edit()
			.putString("sessionid", server.store().newSession(user.id).id).commit();
		return user;
	}

	/** The intent ViewMainMemberClickListener builds for a tap on the row of "shown". */
	static Intent memberIntent(final Store.Group g, final Store.Participant user, final Store.Participant shown)
		throws Exception {
		final boolean own = user.id == shown.id;
		return new Intent(RuntimeEnvironment.getApplication(), ViewMember.class)
			.putExtra("actif", shown.actif)
			.putExtra("group", (CharSequence) Json.group(g).getString("nom_groupe"))
			.putExtra("nbrGroup", 1)
			.putExtra("members", Json.members(server.store(), g.id).toString())
			.putExtra("modify", own)
			.putExtra("is_admin", g.adminId == user.id)
			.putExtra("pige_ok", g.pigeOk)
			.putExtra("invitation_envoye", g.invitationSent)
			.putExtra("id_participant", Integer.toString(shown.id))
			.putExtra("displayGift", !g.wishListHidden || own || Integer.valueOf(shown.id).equals(user.idPige));
	}

	static ViewMember open(final Store.Group g, final Store.Participant user, final Store.Participant shown)
		throws Exception {
		final ViewMember member = Robolectric.buildActivity(ViewMember.class, memberIntent(g, user, shown)).setup().get();
		waitUntil(() -> !member.pendingNavigation);
		return member;
	}

	static Store.Participant member(final Store.Group g, final int index) {
		return server.store().members(g.id).get(index);
	}

	/** Job 1: another participant's page shows his name and the published gifts of his list. */
	@Test
	public void participantPageShowsHisPublishedGifts() throws Exception {
		final Store.Group g = newGroup("Page6", "Alice", "Bob");
		final Store.Participant alice = login(g);
		final Store.Participant bob = member(g, 1);
		server.store().addGift(bob.id, "Kite").publie = true;
		server.store().addGift(bob.id, "Draft");
		final ViewMember page = open(g, alice, bob);
		final ListView list = (ListView) page.findViewById(R.id.memberGiftList);
		waitUntil(() -> list.getCount() == 1);
		assertEquals("Kite", ((unnamed.CodeLabel) list.getItemAtPosition(0)).getName());
		assertTrue(visibleTexts(page.getWindow().getDecorView()).startsWith("Bob Member\nWish list\nKite"));
	}

	/** Opens a dialog from the page's menu, types the text and presses OK; returns the dialog. */
	static Dialog type(final ViewMember page, final int menuItem, final String text) {
		assertTrue(shadowOf(page).clickMenuItem(menuItem));
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialogTextInput)).setText(text);
		dialog.findViewById(R.id.buttonOK).performClick();
		return dialog;
	}

	static void tick(final ListView list, final int row) {
		list.getChildAt(row).findViewById(R.id.item_check).performClick();
	}

	static String names(final ListView list) {
		final StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			names.append(((unnamed.CodeLabel) list.getItemAtPosition(i)).getName()).append(';');
		}
		return names.toString();
	}

	/** Job 2: on his own page the user adds a gift by name and publishes it, then renames it. */
	@Test
	public void ownPageAddsPublishesAndRenamesGifts() throws Exception {
		final Store.Group g = newGroup("Own6", "Anna", "Ben");
		final Store.Participant anna = login(g);
		final ViewMember page = open(g, anna, anna);
		final ListView list = (ListView) page.findViewById(R.id.memberGiftList);
		type(page, R.id.MenuMemberAdd, "");
		assertEquals("The name of the gift is required.",
			((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextDialog)).getText().toString());
		type(page, R.id.MenuMemberAdd, "Book");
		waitUntil(() -> names(list).equals("Book;"));
		final Dialog publish = ShadowDialog.getLatestDialog();
		assertEquals("Publish this gift on your wish list?", ((TextView) publish.findViewById(R.id.TextDialog)).getText().toString());
		publish.findViewById(R.id.ButtonONS).performClick();
		final Store.Gift book = server.store().giftsOf(anna.id).get(0);
		waitUntil(() -> book.publie);
		tick(list, 0);
		type(page, R.id.MenuMemberModify, "Novel");
		waitUntil(() -> names(list).equals("Novel;"));
		assertEquals("Novel", book.nom);
	}

	/** Job 2: ticked gifts are deleted (dialog 0), the list activated (12), a message sent (15). */
	@Test
	public void ownPageDeletesActivatesAndWritesToTheDrawer() throws Exception {
		final Store.Group g = newGroup("Del6", "Dora", "Eli", "Fay");
		final Store.Participant dora = login(g);
		g.pigeOk = true;
		member(g, 2).idPige = dora.id;
		server.store().addGift(dora.id, "Old");
		final Store.Gift keep = server.store().addGift(dora.id, "Keep");
		final ViewMember page = open(g, dora, dora);
		final ListView list = (ListView) page.findViewById(R.id.memberGiftList);
		waitUntil(() -> list.getCount() == 2);
		tick(list, 0);
		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberDelete));
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonONS).performClick();
		waitUntil(() -> names(list).equals("Keep;"));
		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberActivate));
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonONS).performClick();
		waitUntil(() -> keep.publie);
		type(page, R.id.MenuMemberDrawer, "I like blue");
		waitUntil(() -> server.store().outbox().stream().anyMatch(m -> m.to().equals(member(g, 2).email)
			&& m.body().equals("I like blue")));
	}
}
