package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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
import unnamed.RequestKey;

@RunWith(RobolectricTestRunner.class)
public class Issue8Test extends AppTest {

	/** ViewInfoExchange opened as the main screen's invite button opens it, for a logged-in user. */
	static ViewInfoExchange open(final Store.Participant user) throws Exception {
		final Store store = server.store();
		final Store.Group g = store.group(user.groupId);
		saveLogin(user.email, user.password);
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewInfoExchange.class)
			.putExtra(RequestKey.ID_GROUPE.getValue(), g.id)
			.putExtra(RequestKey.IS_ADMIN.getValue(), g.adminId == user.id)
			.putExtra(RequestKey.CURRENT_GROUP.getValue(), Json.group(g).toString())
			.putExtra(RequestKey.USER.getValue(), Json.self(store, user).toString())
			.putExtra(RequestKey.MEMBERS.getValue(), Json.members(store, g.id).toString());
		final ViewInfoExchange exchange = Robolectric.buildActivity(ViewInfoExchange.class, intent).setup().get();
		waitUntil(() -> ViewInfoExchange.getExclusionGroupInfo(exchange) != null);
		return exchange;
	}

	static String rows(final Activity exchange) {
		return visibleTexts(exchange.findViewById(R.id.exchangeList));
	}

	static void tapRow(final ViewInfoExchange exchange, final String text) {
		final ListView list = (ListView) exchange.findViewById(R.id.exchangeList);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (visibleTexts(list.getChildAt(i)).contains(text)) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in\n" + rows(exchange));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void click(final Dialog dialog, final int button) {
		dialog.findViewById(button).performClick();
	}

	@Test
	public void participantSeesWhomHeDrewAndWritesToThatPerson() throws Exception {
		final Store.Group g = newGroup("Exch one", "Ann", "Bob", "Cid");
		final Store.Participant bob = server.store().members(g.id).get(1);
		final Store.Participant cid = server.store().members(g.id).get(2);
		bob.password = "secret2";
		g.pigeOk = true;
		bob.idPige = cid.id;
		final ViewInfoExchange exchange = open(bob);
		System.out.println(rows(exchange));

		tapRow(exchange, "Whom did I draw?");
		click(dialog(), R.id.closeButton);
		assertTrue(visibleTexts(dialog().getWindow().getDecorView()).contains("Cid Member"));
		click(dialog(), R.id.closeButton);

		tapRow(exchange, "Write to the person I drew");
		((EditText) dialog().findViewById(R.id.userActionInput)).setText("Thank you in advance");
		click(dialog(), R.id.closeButton);
		waitUntil(() -> !ViewInfoExchange.isRunning(exchange));
		final Store.Mail mail = server.store().outbox().get(server.store().outbox().size() - 1);
		assertEquals(cid.email, mail.to());
		assertEquals("Thank you in advance", mail.body());
		assertTrue(rows(exchange).contains("Thank you in advance"));
	}
}
