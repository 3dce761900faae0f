package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.AppTest;
import com.dalvilix.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SixFieldRecord;

/** Issue 13: a next group from the login screen; the language list closed without a choice. */
@RunWith(RobolectricTestRunner.class)
public class Issue13Test extends AppTest {

	private final Locale device = Locale.getDefault();

	@After
	public void deviceLanguage() {
		Locale.setDefault(device);
	}

	/** The manager kept after a group was made, without group name and password, is to be completed. */
	@Test
	public void aManagerKeptForANextGroupIsNotEnteredYet() throws Exception {
		final SixFieldRecord kept = new SixFieldRecord();
		kept.setFirstName("Alice");
		kept.setLastName("Martin");
		kept.setEmail("alice@next.test");
		RuntimeEnvironment.getApplication().getSharedPreferences("DalviLixPrefs", Context.MODE_PRIVATE).edit()
			.putString("groupManager", kept.serialize(true)).commit();
		final ViewLogin login = Robolectric.buildActivity(ViewLogin.class).setup().get();
		final View form = login.findViewById(R.id.loginLayout);
		waitUntil(() -> form.getVisibility() == View.VISIBLE);
		login.findViewById(R.id.buttonRegister).performClick();
		final ViewGroupNew newGroup = follow(login);
		assertEquals("Group manager", ((TextView) newGroup.findViewById(R.id.groupNewManager)).getText().toString());
		newGroup.findViewById(R.id.groupNewCreate).performClick();
		assertNull(shadowOf(newGroup).getNextStartedActivity());
		assertEquals("Please enter the group manager first.",
			((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textMessage)).getText().toString());
	}

	/** A device language the server lacks: the list closed without a choice is shown again at the next start. */
	@Test
	public void theLanguageListIsAskedAgainWhenClosedWithoutAChoice() throws Exception {
		Locale.setDefault(new Locale("de"));
		Robolectric.buildActivity(ViewLogin.class).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonClose).performClick();
		ShadowDialog.reset();
		Robolectric.buildActivity(ViewLogin.class).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.viewList)).getCount());
	}
}
