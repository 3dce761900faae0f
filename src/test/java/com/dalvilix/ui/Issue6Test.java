/*
 * Robolectric tests that drive a participant's page (ViewMember) and the gift screens it starts,
 * against the test server's store, and then check both the widgets and the store. Each test builds
 * a group with newGroup, logs its manager in with login, and opens the page with open, which uses
 * the intent that memberIntent builds. Dialog steps go through type and the latest shown dialog.
 * Screens started for a result are caught with child and answered with back, which replays the
 * child's result to the parent. Server replies arrive asynchronously, so checks on data first wait
 * with waitUntil.
 */
package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.AppTest;
import com.dalvilix.R;

import java.time.Duration;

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
		// commit() rather than apply() writes the prefs before it returns, so the session id is
		// stored before any activity is built and can read it.
		RuntimeEnvironment.getApplication().getSharedPreferences("DalviLixPrefs", 0).edit()
			.putString("sessionid", server.store().newSession(user.id).id).commit();
		return user;
	}

	/** The intent ViewMainMemberClickListener builds for a tap on the row of "shown". */
	static Intent memberIntent(final Store.Group g, final Store.Participant user, final Store.Participant shown)
		throws Exception {
		// Ids are compared, not objects, so a participant fetched twice from the store still
		// counts as the user himself.
		final boolean own = user.id == shown.id;
		// The id travels as a String and the member list as JSON text. displayGift is true when
		// the group does not hide lists, when the page is the user's own, or when the shown
		// participant is the one the user drew (idPige). For example, with hidden lists, Quinn who
		// drew Rose gets true for Rose and false for Sam. If idPige is null, equals returns false
		// and nothing throws.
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

	/**
	 * Builds and fully sets up the page, then waits until it has no navigation pending and the
	 * prefs hold "udl", so every test starts from a settled page.
	 */
	static ViewMember open(final Store.Group g, final Store.Participant user, final Store.Participant shown)
		throws Exception {
		final ViewMember member = Robolectric.buildActivity(ViewMember.class, memberIntent(g, user, shown)).setup().get();
		// The first answer's version stamp makes the app load the texts ("udl" then saved).
		waitUntil(() -> !member.pendingNavigation && member.prefs.contains("udl"));
		return member;
	}

	/**
	 * Members are picked by position in the store's list for the group. For example, member(g, 1)
	 * is Bob in the first test, while login supplies the manager.
	 */
	static Store.Participant member(final Store.Group g, final int index) {
		return server.store().members(g.id).get(index);
	}

	/** Job 1: another participant's page shows his name and the published gifts of his list. */
	@Test
	public void participantPageShowsHisPublishedGifts() throws Exception {
		final Store.Group g = newGroup("Page6", "Alice", "Bob");
		final Store.Participant alice = login(g);
		final Store.Participant bob = member(g, 1);
		// Only Kite is published and Draft is not, so a list of exactly one row shows that another
		// participant's unpublished gifts are left out.
		server.store().addGift(bob.id, "Kite").publie = true;
		server.store().addGift(bob.id, "Draft");
		final ViewMember page = open(g, alice, bob);
		final ListView list = (ListView) page.findViewById(R.id.memberGiftList);
		waitUntil(() -> list.getCount() == 1);
		assertEquals("Kite", ((unnamed.CodeLabel) list.getItemAtPosition(0)).getName());
		// The name heading, the list title and the first gift must appear in this order among the
		// page's visible texts.
		assertTrue(visibleTexts(page.getWindow().getDecorView()).startsWith("Bob Member\nWish list\nKite"));
	}

	/** Opens a dialog from the page's menu, types the text and presses OK; returns the dialog. */
	static Dialog type(final ViewMember page, final int menuItem, final String text) {
		// The assert fails if the activity does not handle the menu item, for example when the
		// item is not offered to this user.
		assertTrue(shadowOf(page).clickMenuItem(menuItem));
		// The dialog the menu item opened is the latest one shown. A caller that needs a dialog
		// opened by OK reads ShadowDialog.getLatestDialog again, because the returned dialog stays
		// the input dialog.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialogTextInput)).setText(text);
		dialog.findViewById(R.id.buttonOK).performClick();
		return dialog;
	}

	/**
	 * row is a child index of the ListView, so it counts visible rows, not adapter positions. The
	 * two agree only while the list is scrolled to the top.
	 */
	static void tick(final ListView list, final int row) {
		list.getChildAt(row).findViewById(R.id.item_check).performClick();
	}

	/**
	 * Each name is followed by ';', so an empty list gives "" and two gifts give, for example,
	 * "Keep;Old;". Comparing the whole string checks both the content and the order.
	 */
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
		// An empty name is refused. The latest dialog is then the error message, not a new input.
		type(page, R.id.MenuMemberAdd, "");
		assertEquals("The name of the gift is required.",
			((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextDialog)).getText().toString());
		type(page, R.id.MenuMemberAdd, "Book");
		waitUntil(() -> names(list).equals("Book;"));
		// Adding a gift opens a second dialog asking whether to publish it. Pressing ButtonONS
		// there is what sets publie in the store.
		final Dialog publish = ShadowDialog.getLatestDialog();
		assertEquals("Publish this gift on your wish list?", ((TextView) publish.findViewById(R.id.TextDialog)).getText().toString());
		publish.findViewById(R.id.ButtonONS).performClick();
		// The store's own Gift object is held, so the waits below see the server's later changes
		// to it.
		final Store.Gift book = server.store().giftsOf(anna.id).get(0);
		waitUntil(() -> book.publie);
		// Modify works on the ticked row, so the only gift is ticked first.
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
		// pigeOk and Fay drawing Dora (idPige) give Dora a drawer, so the message typed below has
		// someone to go to.
		g.pigeOk = true;
		member(g, 2).idPige = dora.id;
		// Old is added first and is expected at row 0, which is the row ticked for deletion.
		server.store().addGift(dora.id, "Old");
		final Store.Gift keep = server.store().addGift(dora.id, "Keep");
		final ViewMember page = open(g, dora, dora);
		final ListView list = (ListView) page.findViewById(R.id.memberGiftList);
		waitUntil(() -> list.getCount() == 2);
		tick(list, 0);
		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberDelete));
		// Confirms the deletion, after which only the unticked Keep may remain.
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonONS).performClick();
		waitUntil(() -> names(list).equals("Keep;"));
		// Activation asks for a confirmation and then publishes the remaining gift.
		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberActivate));
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonONS).performClick();
		waitUntil(() -> keep.publie);
		type(page, R.id.MenuMemberDrawer, "I like blue");
		// The message is checked in the store's outbox: it must be addressed to Fay, who drew
		// Dora, and carry the typed text unchanged.
		waitUntil(() -> server.store().outbox().stream().anyMatch(m -> m.to().equals(member(g, 2).email)
			&& m.body().equals("I like blue")));
	}

	/** Follows the activity the parent started, to hand its result back with {@link #back}. */
	static <T extends Activity> T child(final Activity parent) throws Exception {
		// The started intent is only peeked, so it stays queued for follow. It is kept on the
		// child's intent under "sent" so that back can give the parent the same request intent.
		final Intent sent = shadowOf(parent).peekNextStartedActivity();
		final T child = follow(parent);
		child.getIntent().putExtra("sent", sent);
		return child;
	}

	static void back(final Activity parent, final Activity child) {
		// The child must already have called finish() after setting its result. Its result code
		// and data are then delivered to the parent, which matches them to its request through the
		// saved intent.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult((Intent) child.getIntent().getParcelableExtra("sent"),
			shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void fill(final Activity screen, final int field, final String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Job 3: a tapped gift shows its details; the owner deletes it and the page reloads. */
	@Test
	public void giftDetailShowsTheGiftAndDeletesIt() throws Exception {
		final Store.Group g = newGroup("Detail6", "Gus", "Hal");
		final Store.Participant gus = login(g);
		final Store.Gift lamp = server.store().addGift(gus.id, "Lamp");
		// The description is set on the store object before the page opens, so the detail screen's
		// request returns it.
		lamp.description = "A blue one";
		final ViewMember page = open(g, gus, gus);
		final ListView list = (ListView) page.findViewById(R.id.memberGiftList);
		waitUntil(() -> list.getCount() == 1);
		// A tap on the first visible row starts the detail screen for a result.
		list.performItemClick(list.getChildAt(0), 0, 0);
		final ViewGiftDetail detail = child(page);
		final TextView description = (TextView) detail.findViewById(R.id.detailDescription);
		waitUntil(() -> description.getText().toString().equals("A blue one"));
		detail.findViewById(R.id.detailDelete).performClick();
		// Confirms the deletion. The detail screen then finishes by itself, and the wait that
		// follows shows it did.
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonONS).performClick();
		waitUntil(detail::isFinishing);
		// Handing the detail screen's result back makes the page reload its list, which is now
		// empty.
		back(page, detail);
		waitUntil(() -> list.getCount() == 0);
		assertTrue(server.store().giftsOf(gus.id).isEmpty());
	}

	/** Job 4: ViewGiftEdit adds a gift with description and link, then changes it. */
	@Test
	public void giftEditAddsAndModifiesAGift() throws Exception {
		final Store.Group g = newGroup("Edit6", "Ivy", "Jon");
		final Store.Participant ivy = login(g);
		final ViewMember page = open(g, ivy, ivy);
		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberAddDetails));
		final ViewGiftEdit add = child(page);
		fill(add, R.id.TextNom, "Lamp");
		fill(add, R.id.TextDescription, "Blue");
		fill(add, R.id.TextLink, "https://shop.example.com/lamp");
		// ButtonONS saves. The screen finishes only after the server has answered, hence the wait.
		add.findViewById(R.id.ButtonONS).performClick();
		waitUntil(add::isFinishing);
		back(page, add);
		final ListView list = (ListView) page.findViewById(R.id.memberGiftList);
		waitUntil(() -> names(list).equals("Lamp;"));
		final Store.Gift lamp = server.store().giftsOf(ivy.id).get(0);
		// Description and link are joined with '|' so that one assert checks both.
		assertEquals("Blue|https://shop.example.com/lamp", lamp.description + "|" + lamp.lien);

		// A second edit screen is built with only idGift, as a String, so it must load the gift
		// from the server. The wait for the name shows that the load arrived.
		final ViewGiftEdit modify = Robolectric.buildActivity(ViewGiftEdit.class,
			new Intent().putExtra("idGift", Integer.toString(lamp.id))).setup().get();
		final EditText name = (EditText) modify.findViewById(R.id.TextNom);
		waitUntil(() -> name.getText().toString().equals("Lamp"));
		fill(modify, R.id.TextDescription, "Red");
		// Cancel with a changed field asks first. Answering ButtonCancel in that dialog keeps the
		// screen open with the edit, so the save below still sends "Red".
		modify.findViewById(R.id.ButtonCancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonCancel).performClick();
		assertTrue(!modify.isFinishing());
		modify.findViewById(R.id.ButtonONS).performClick();
		waitUntil(modify::isFinishing);
		assertEquals("Red", lamp.description);
	}

	/** Job 5: random ideas for the participant's gender, refreshed; a tapped one is added. */
	@Test
	public void giftIdeasAddATappedIdea() throws Exception {
		final Store.Group g = newGroup("Ideas6", "Kim", "Lou");
		final Store.Participant kim = login(g);
		// The gender is set on the store object before the page opens, so the ideas screen
		// receives it.
		kim.sexe = "F";
		final ViewMember page = open(g, kim, kim);
		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberIdeas));
		final ViewGiftIdeas ideas = child(page);
		final ListView list = (ListView) ideas.findViewById(R.id.GiftIdeasList);
		waitUntil(() -> list.getCount() == 10);
		// The first adapter is kept so a refresh can be told apart: the refresh must install a new
		// adapter that again holds ten ideas.
		final Object first = list.getAdapter();
		shadowOf(ideas).clickMenuItem(R.id.MenuGiftIdeaRefresh);
		waitUntil(() -> list.getAdapter() != first && list.getCount() == 10);
		final String idea = ((unnamed.TextEntry) list.getItemAtPosition(0)).getMessage();
		// Tapping an idea opens the edit screen with the idea as the name.
		list.performItemClick(list.getChildAt(0), 0, 0);
		final ViewGiftEdit edit = child(ideas);
		assertEquals(idea, ((EditText) edit.findViewById(R.id.TextNom)).getText().toString());
		edit.findViewById(R.id.ButtonONS).performClick();
		waitUntil(edit::isFinishing);
		// Results are handed back in reverse order, edit to ideas and then ideas to page, before
		// the page shows the new gift.
		back(ideas, edit);
		back(page, ideas);
		final ListView gifts = (ListView) page.findViewById(R.id.memberGiftList);
		waitUntil(() -> names(gifts).equals(idea + ";"));
	}

	/** Job 6: product suggestions page by page; one is added through ViewGiftEdit, links open. */
	@Test
	public void originalIdeasPageAddAndOpenProducts() throws Exception {
		final Store.Group g = newGroup("Products6", "Max", "Ned");
		final Store.Participant max = login(g);
		final ViewMember page = open(g, max, max);
		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberOriginalIdeas));
		final ViewGiftOrignalIdeas products = child(page);
		final ListView list = (ListView) products.findViewById(R.id.OriginalIdeasList);
		// The first page of products holds twenty entries.
		waitUntil(() -> list.getCount() == 20);
		final ImageView picture = (ImageView) list.getChildAt(0).findViewById(R.id.image_grid_item);
		waitUntil(() -> {
			// Picasso hands decoded images over after a delay: let the clock run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return picture.getDrawable() instanceof BitmapDrawable;
		});
		// Asking the adapter for the view of the last row, index 19, loads the next page, and the
		// list then grows by five to 25.
		list.getAdapter().getView(19, null, list);
		waitUntil(() -> list.getCount() == 25);
		// A tap on a row and a tap on its picture each start an activity whose data is that
		// product's link. Row 1 maps to product 2, and row 2 to product 3.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("https://shop.example.com/product/2", shadowOf(products).getNextStartedActivity().getDataString());
		list.getChildAt(2).findViewById(R.id.image_grid_item).performClick();
		assertEquals("https://shop.example.com/product/3", shadowOf(products).getNextStartedActivity().getDataString());
		// The add button of row 0 opens the edit screen with the product's name already filled in.
		list.getChildAt(0).findViewById(R.id.add_idea_to_gift).performClick();
		final ViewGiftEdit edit = child(products);
		assertEquals("Wooden chess set", ((EditText) edit.findViewById(R.id.TextNom)).getText().toString());
		edit.findViewById(R.id.ButtonONS).performClick();
		waitUntil(edit::isFinishing);
		final Store.Gift chess = server.store().giftsOf(max.id).get(0);
		// Saving keeps the product id and its link on the gift, checked together in one string.
		assertEquals("1 https://shop.example.com/product/1", chess.productId + " " + chess.lien);
		final ViewGiftEdit modify = Robolectric.buildActivity(ViewGiftEdit.class,
			new Intent().putExtra("idGift", Integer.toString(chess.id))).setup().get();
		final View thumbnail = modify.findViewById(R.id.ImageThumbnail);
		// Reopening the gift shows a thumbnail once loaded, and a tap on it opens the gift's link.
		waitUntil(() -> thumbnail.getVisibility() == View.VISIBLE);
		thumbnail.performClick();
		assertEquals(chess.lien, shadowOf(modify).getNextStartedActivity().getDataString());
	}

	/** Job 7: the participant is contacted through the mail app from his page. */
	@Test
	public void participantIsContactedByMail() throws Exception {
		final Store.Group g = newGroup("Mail6", "Olga", "Pia");
		final Store.Participant olga = login(g);
		final Store.Participant pia = member(g, 1);
		final ViewMember page = open(g, olga, pia);
		assertTrue(shadowOf(page).clickMenuItem(R.id.MenuMemberOther));
		final ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.viewList);
		actions.performItemClick(actions.getChildAt(1), 1, 1);
		// The mail intent comes wrapped in EXTRA_INTENT, as Intent.createChooser wraps it. Row 1
		// of the page's other-actions dialog is the mail action.
		final Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(pia.email, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	/** Hidden lists: only the drawn person's list shows; a list hidden meanwhile sends back home. */
	@Test
	public void hiddenListsShowOnlyTheDrawnPersonsList() throws Exception {
		final Store.Group g = newGroup("Hidden6", "Quinn", "Rose", "Sam");
		final Store.Participant quinn = login(g);
		// Quinn drew Rose, so Rose's list stays visible even when lists are hidden.
		quinn.idPige = member(g, 1).id;
		server.store().addGift(member(g, 1).id, "Hat").publie = true;
		server.store().addGift(member(g, 2).id, "Scarf").publie = true;
		// Sam's intent is built before hiding, so it still carries displayGift true. The notice
		// below shows that the page does not rely on that extra alone.
		final Intent samBeforeHiding = memberIntent(g, quinn, member(g, 2));
		g.wishListHidden = true;
		final ViewMember rose = open(g, quinn, member(g, 1));
		final ListView list = (ListView) rose.findViewById(R.id.memberGiftList);
		waitUntil(() -> names(list).equals("Hat;"));
		final ViewMember sam = Robolectric.buildActivity(ViewMember.class, samBeforeHiding).setup().get();
		waitUntil(() -> !sam.pendingNavigation);
		final Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("This participant's list is hidden by the group's settings.",
			((TextView) notice.findViewById(R.id.TextDialog)).getText().toString());
		// OK on the notice finishes the page with RESULT_OK.
		notice.findViewById(R.id.ButtonONS).performClick();
		assertTrue(sam.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sam).getResultCode());
	}

	/** A gift deleted meanwhile: the edit screen shows the server's error and closes on OK. */
	@Test
	public void giftEditOfAGoneGiftShowsTheErrorAndCloses() throws Exception {
		login(newGroup("Gone6", "Tom", "Uma"));
		// The store has no gift with id 999999, so the load fails with the server's error.
		final ViewGiftEdit edit = Robolectric.buildActivity(ViewGiftEdit.class,
			new Intent().putExtra("idGift", "999999")).setup().get();
		// The wait is for a dialog that has bOk, the error dialog, not for any earlier dialog
		// without that button.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bOk) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.bOk).performClick();
		assertTrue(edit.isFinishing());
	}
}
