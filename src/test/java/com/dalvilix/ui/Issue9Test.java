/*
 * Robolectric tests cover the three exclusion-group screens, list (ViewGroupExclusion), edit
 * (ViewGroupExclusionEdit) and member choice (ViewGroupExclusionSelect), together with the server
 * store behind them. The screens are chained by hand: a click records an activity start, follow
 * builds the started screen, and receiveResult returns a screen's result to its caller under the
 * intent peeked before following. Exclusion groups are put straight into the store's exclusions
 * map, and after each save the test checks both that map and the result intents carrying howMany
 * and the groups as JSON.
 */
package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvilix.AppTest;
import com.dalvilix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ExclusionHandlers;
import server.Json;
import server.Store;

/** Issue 9: exclusion groups (list, edit, member choice) and their server side. */
@RunWith(RobolectricTestRunner.class)
public class Issue9Test extends AppTest {

	/** A group with its manager logged in; returns it. */
	private static Store.Group loggedIn(final String name, final String... others) throws Exception {
		// Ann always comes first, so she is the admin and index 0 in the member list.
		final Store.Group group = newGroup(name, "Ann", others);
		// The login matches the address mail builds for Ann in this group, so the screens run as
		// the admin.
		saveLogin(mail("Ann", name), "secret1");
		return group;
	}

	private static String members(final Store.Group group) throws Exception {
		return Json.members(server.store(), group.id).toString();
	}

	private static Store.ExclusionGroup exclusion(final Store.Group group, final String name, final int... indexes) {
		final Store.ExclusionGroup e = new Store.ExclusionGroup();
		// The id is 900, plus ten for each group already holding exclusions in the whole map, plus
		// the member count; with an empty map and two members it is 902, and a second call after
		// that, for any group, gives 912.
		e.id = 900 + server.store().exclusions.size() * 10 + indexes.length;
		e.name = name;
		for (final int i : indexes) {
			// Indexes count in the store's member order, so 0 is Ann, 1 Bob, 2 Cid and 3 Dan.
			e.participantIds.add(server.store().members(group.id).get(i).id);
		}
		// The group's list is created on first use, and each exclusion is appended in call order.
		server.store().exclusions.computeIfAbsent(group.id, g -> new ArrayList<>()).add(e);
		return e;
	}

	/** The intent ExclusionGroupClickListener builds from the draw panel. */
	private static ViewGroupExclusion openList(final Store.Group group) throws Exception {
		// The server's list answer supplies both the groups object and its howMany count, which
		// are passed on under the same extra names.
		final JSONObject info = ExclusionHandlers.list(server.store(), group.id);
		final Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.dalvilix", ViewGroupExclusion.class.getName())
			.putExtra("nom_groupe", group.name).putExtra("members", members(group))
			.putExtra("exclusionGroups", info.getJSONObject("exclusionGroups").toString()).putExtra("howMany", info.getInt("howMany"));
		return Robolectric.buildActivity(ViewGroupExclusion.class, intent).setup().get();
	}

	/**
	 * Clicks a button in the latest dialog; the notices here use btn_save as their confirm button.
	 */
	private static void clickDialogButton(final int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Job 1: exclusions turned on in the draw panel with none yet: the edit window makes the first one. */
	@Test
	public void firstExclusionGroupIsCreatedFromTheDrawPanel() throws Exception {
		// Ann, Bob and Cid, three members in all.
		final Store.Group group = loggedIn("Excl first", "Bob", "Cid");
		final ViewInfoExchangeMod mod = Issue8Test.edit(Issue8Test.open(server.store().participant(group.adminId)),
			"Draw not made");
		// With no exclusion groups yet, this button opens the edit window directly.
		mod.findViewById(R.id.mod_pige_exclusion_group).performClick();
		final ViewGroupExclusionEdit edit = follow(mod);
		((EditText) edit.findViewById(R.id.exclusion_name_edt)).setText("Family");
		edit.findViewById(R.id.btn_select).performClick();
		// The intent is peeked without removing it, so follow can still take it and receiveResult
		// can use it afterwards.
		final Intent toSelect = shadowOf(edit).peekNextStartedActivityForResult().intent;
		final ViewGroupExclusionSelect select = follow(edit);
		// Ticking all selects the three members.
		select.findViewById(R.id.check_all).performClick();
		select.findViewById(R.id.btn_save).performClick();
		// The member choice is returned to the edit window by hand, as Android would on return.
		shadowOf(edit).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

		edit.findViewById(R.id.btn_save).performClick();
		// Saving goes to the server first, so the test waits until the window is finishing.
		waitUntil(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		final Intent result = shadowOf(edit).getResultIntent();
		// The result counts the groups now stored, one here.
		assertEquals(1, result.getIntExtra("howMany", 0));
		final Store.ExclusionGroup saved = server.store().exclusions.get(group.id).get(0);
		assertEquals("Family", saved.name);
		assertEquals(3, saved.participantIds.size());
		// The result's exclusionGroup JSON is keyed by the new group's id as a string.
		assertTrue(new JSONObject(result.getStringExtra("exclusionGroup")).has(Integer.toString(saved.id)));
	}

	/** Job 2: the list shows each group with its members; the ticked ones go after confirming. */
	@Test
	public void listShowsGroupsWithMembersAndDeletesTheTickedOnes() throws Exception {
		final Store.Group group = loggedIn("Excl list", "Bob", "Cid", "Dan");
		exclusion(group, "Parents", 0, 1);
		final Store.ExclusionGroup kids = exclusion(group, "Kids", 2, 3);
		final ViewGroupExclusion list = openList(group);
		final ListView rows = (ListView) list.findViewById(R.id.viewList);
		// Each row reads name followed by its members' full names in parentheses, one row a line.
		assertEquals("Parents (Ann Admin, Bob Member)\nKids (Cid Member, Dan Member)\n", visibleTexts(rows));

		// Row 1 is Kids; its check box marks it for deletion.
		rows.getChildAt(1).findViewById(R.id.check).performClick();
		shadowOf(list).clickMenuItem(R.id.exclusion_delete);
		// The menu item asks for confirmation, and btn_save confirms.
		clickDialogButton(R.id.btn_save);
		// Deletion finishes in the background, so the wait lasts until one row is left.
		waitUntil(() -> ViewGroupExclusion.getItems(list).size() == 1);
		assertEquals(Arrays.asList("Parents"), names(group));
		assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("howMany", 0));
		// The result intent no longer contains the deleted group's id.
		assertFalse(shadowOf(list).getResultIntent().getStringExtra("exclusionGroups").contains(Integer.toString(kids.id)));
	}

	/** Job 3: a tapped group is changed: its checks show their notices, then it is saved and listed. */
	@Test
	public void tappedGroupIsRenamedAndGetsOtherMembers() throws Exception {
		final Store.Group group = loggedIn("Excl edit", "Bob", "Cid");
		exclusion(group, "Parents", 0, 1);
		final ViewGroupExclusion list = openList(group);
		final ListView rows = (ListView) list.findViewById(R.id.viewList);
		// Tapping a row opens its group in the edit window with the name filled in.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		final Intent toEdit = shadowOf(list).peekNextStartedActivityForResult().intent;
		final ViewGroupExclusionEdit edit = follow(list);
		final EditText name = (EditText) edit.findViewById(R.id.exclusion_name_edt);
		assertEquals("Parents", name.getText().toString());

		name.setText("");
		edit.findViewById(R.id.btn_save).performClick();
		// An empty name is refused with this notice, and nothing is saved.
		assertEquals(edit.translate("exclusion_group_name_required"), message());
		clickDialogButton(R.id.btn_save);

		name.setText("Grown-ups");
		edit.findViewById(R.id.btn_select).performClick();
		final Intent toSelect = shadowOf(edit).peekNextStartedActivityForResult().intent;
		final ViewGroupExclusionSelect select = follow(edit);
		final ListView members = (ListView) select.findViewById(R.id.viewList);
		// Parents held Ann and Bob, so ticking row 1 unticks Bob and leaves Ann alone.
		members.getChildAt(1).findViewById(R.id.check).performClick();
		select.findViewById(R.id.btn_save).performClick();
		shadowOf(edit).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		edit.findViewById(R.id.btn_save).performClick();
		// With that one member, saving shows this notice instead of closing.
		assertEquals(edit.translate("exclusion_group_note_popup"), message());
		clickDialogButton(R.id.btn_save);

		edit.findViewById(R.id.btn_select).performClick();
		final ViewGroupExclusionSelect again = follow(edit);
		((ListView) again.findViewById(R.id.viewList)).getChildAt(2).findViewById(R.id.check).performClick();
		again.findViewById(R.id.btn_save).performClick();
		// The first peeked intent is reused, since only the request matters here.
		shadowOf(edit).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(again).getResultIntent());
		edit.findViewById(R.id.btn_save).performClick();
		waitUntil(edit::isFinishing);
		// The edit result goes back to the list under the intent peeked when the row was tapped.
		shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The list reloads after the result, so the check waits for the renamed row.
		waitUntil(() -> visibleTexts(rows).equals("Grown-ups (Ann Admin, Cid Member)\n"));
		assertEquals(Arrays.asList("Grown-ups"), names(group));
	}

	private static String message() {
		// The latest dialog's message text, used to tell which notice appeared.
		return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString();
	}

	private static List<String> names(final Store.Group group) {
		final List<String> names = new ArrayList<>();
		// Group names in stored order; the group must already have an entry in the map.
		server.store().exclusions.get(group.id).forEach(e -> names.add(e.name));
		return names;
	}
}
