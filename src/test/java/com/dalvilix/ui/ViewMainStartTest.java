/*
 * With the device set to French and no saved login, launching ViewMain starts ViewLogin and
 * finishes itself.
 */
package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.dalvilix.AppTest;
import com.dalvilix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewMainStartTest extends AppTest {

	/** A new user: the launcher opens the login screen, whose texts come from the server. */
	@Test
	@Config(qualifiers = "fr")
	public void startWithoutLoginShowsTheLoginScreenInTheDeviceLanguage() throws Exception {
		// follow builds the login screen that ViewMain started.
		final ViewMain main = Robolectric.buildActivity(ViewMain.class).setup().get();
		final ViewLogin login = follow(main);
		final View form = login.findViewById(R.id.loginLayout);
		// The form appears only after the server's texts have arrived, so the test waits for it.
		waitUntil(() -> form.getVisibility() == View.VISIBLE);
		assertEquals("Se connecter", ((Button) login.findViewById(R.id.buttonLogin)).getText().toString());
		// The device language is saved as the locale preference, and the button shows its French
		// text.
		assertEquals("fr", login.prefs.getString("locale", null));
		assertTrue(main.isFinishing());
	}
}
