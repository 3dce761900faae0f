/*
 * Checks that the participant page's add dialog opens empty the second time. The test adds a gift
 * named Book through the dialog and waits until the list shows it. It then cancels the dialog,
 * reopens it from the menu and expects an empty text field.
 */
package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.dalvilix.AppTest;
import com.dalvilix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** Issue 12: a dialog shown again is prepared again, as on Android. */
@RunWith(RobolectricTestRunner.class)
public class Issue12Test extends AppTest {

	@Test
	public void theSecondAddDialogOfTheParticipantPageIsEmpty() throws Exception {
		final Store.Group g = newGroup("Twice12", "Anna", "Ben");
		final Store.Participant anna = Issue6Test.login(g);
		final ViewMember page = Issue6Test.open(g, anna, anna);
		final ListView list = (ListView) page.findViewById(R.id.memberGiftList);
		Issue6Test.type(page, R.id.MenuMemberAdd, "Book");
		waitUntil(() -> Issue6Test.names(list).equals("Book;"));
		// The cancelled dialog stays created, so the next menu click shows that same instance
		// again rather than building a new one.
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonCancel).performClick();
		shadowOf(page).clickMenuItem(R.id.MenuMemberAdd);
		assertEquals("", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTextInput)).getText().toString());
	}
}
