/*
 * Drives the login, lost-password, About, error-report and crash-report screens against the
 * replacement server. It checks both what the screens show and what the server kept: sessions,
 * saved preferences and the mails in its outbox. The helpers wait on the main looper through
 * waitUntil, pick out the dialog that holds a given view, and read a message dialog before closing
 * it, so several answers can be checked in a row.
 */
package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.AppTest;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import unnamed.AppStrings;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ResponseResult;
import unnamed.ServerUrls;

/** Issue 3: log in, lost password, About, error reports and the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class Issue3Test extends AppTest {

	private static ViewLogin openLogin() {
		final ViewLogin login = Robolectric.buildActivity(ViewLogin.class).setup().get();
		final View form = login.findViewById(R.id.loginLayout);
		// The tests type into the form and click its buttons only once it is visible.
		waitUntil(() -> form.getVisibility() == View.VISIBLE);
		return login;
	}

	/** The dialog shown now that holds the given view (not the progress dialog of a request). */
	private static Dialog shownDialog(final int viewId) {
		// A one-element array lets the lambda keep the dialog it found, since a lambda cannot
		// assign a local variable.
		final Dialog[] found = new Dialog[1];
		waitUntil(() -> {
			for (final Dialog dialog : ShadowDialog.getShownDialogs()) {
				// A dialog counts only while it is showing and holds the view, so a progress
				// dialog or a closed earlier dialog is skipped. If several dialogs match, the last
				// one in the list wins.
				if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
					found[0] = dialog;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The message of the dialog shown now, closed with its OK button. */
	private static String answer() {
		final Dialog dialog = shownDialog(R.id.textMessage);
		final String text = ((TextView) dialog.findViewById(R.id.textMessage)).getText().toString();
		// The text is read before OK is clicked, and clicking OK lets the screen go on to its next
		// step.
		dialog.findViewById(R.id.buttonOK).performClick();
		return text;
	}

	private static void logIn(final ViewLogin login, final String email, final String password) {
		((EditText) login.findViewById(R.id.textEmail)).setText(email);
		((EditText) login.findViewById(R.id.textPassword)).setText(password);
		login.findViewById(R.id.buttonLogin).performClick();
	}

	private static long mails(final String to, final String text) {
		// Counts the mails whose recipient equals the address and whose body contains the text. A
		// count of 2 tells a resend apart from the first send.
		return server.store().outbox().stream().filter(m -> m.to().equals(to) && m.body().contains(text)).count();
	}

	private static ViewCrashReport crashScreen(final String error) {
		// The intent CrashHandler builds, in a process whose screens have set up Utils, before it ends
		// the process.
		Utils.init(RuntimeEnvironment.getApplication(), "en",
			RuntimeEnvironment.getApplication().getSharedPreferences("DalviLixPrefs", Context.MODE_PRIVATE));
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewCrashReport.class);
		intent.putExtra(RequestKey.CRASH_REPORT.getValue(),
			Utils.buildErrorReport('U', true, false, new IllegalStateException(error)));
		return Robolectric.buildActivity(ViewCrashReport.class, intent).setup().get();
	}

	@Test
	public void logInSavesTheLoginAndOpensTheMainScreen() throws Exception {
		newGroup("Login One", "Anna");
		final ViewLogin login = openLogin();
		logIn(login, mail("Anna", "Login One"), "secret1");
		waitUntil(login::isFinishing);

		assertEquals(ViewMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The session id saved in the preferences must name a session the server knows, and that
		// session must map to a user.
		assertNotNull(server.store().user(server.store().session(login.prefs.getString(AppStrings.SESSION_ID.getValue(), null))));
		// The password is stored encrypted and must decrypt back to the one typed.
		assertEquals("secret1", Utils.decrypt(login.prefs.getString(AppStrings.LOGIN_PASSWORD.getValue(), null)));
	}

	@Test
	public void loginChecksItsFieldsAndAsksTheFirstNameOfASharedEmail() throws Exception {
		final Store.Group group = newGroup("Login Shared", "Anna", "Dora");
		// Carl shares Anna's email and has the password secret2, the case in which the server
		// finds more than one account for one email.
		server.store().addParticipant(group.id, "Carl", "Other", mail("Anna", "Login Shared")).password = "secret2";
		final ViewLogin login = openLogin();

		// Each bad input gives its own message: an empty email, an email that is not an address,
		// an empty password, then a wrong password.
		logIn(login, "", "x");
		assertEquals(login.translate(MessageKey.EMAIL_MEMBER_REQUIRED.getKey()), answer());
		logIn(login, "anna", "x");
		assertEquals(login.translate(MessageKey.EMAIL_INVALID.getKey()), answer());
		logIn(login, mail("Anna", "Login Shared"), "");
		assertEquals(login.translate(MessageKey.PASSWORD_REQUIRED.getKey()), answer());
		logIn(login, mail("Dora", "Login Shared"), "wrong");
		assertEquals(login.translate(MessageKey.USER_PASS_ERROR.getKey()), answer());

		logIn(login, mail("Anna", "Login Shared"), "secret2");
		assertEquals(login.translate(MessageKey.MANY_FOUND.getKey()), answer());
		// After MANY_FOUND the first-name field appears, and a second try without a first name is
		// refused with FIRSTNAME_REQUIRED.
		assertEquals(View.VISIBLE, login.findViewById(R.id.textFirstName).getVisibility());
		logIn(login, mail("Anna", "Login Shared"), "secret2");
		assertEquals(login.translate(MessageKey.FIRSTNAME_REQUIRED.getKey()), answer());

		((EditText) login.findViewById(R.id.textFirstName)).setText("Carl");
		login.findViewById(R.id.buttonLogin).performClick();
		waitUntil(login::isFinishing);
		assertEquals("Carl", login.prefs.getString(AppStrings.LOGIN_FIRSTNAME.getValue(), null));
	}

	@Test
	public void startWithASavedLoginLogsInSilently() throws Exception {
		newGroup("Silent Start", "Anna");
		saveLogin(mail("Anna", "Silent Start"), "secret1");
		final ViewMain main = Robolectric.buildActivity(ViewMain.class).setup().get();
		// The session id appears only after the silent login. No started activity shows that the
		// login screen was not opened.
		waitUntil(() -> main.prefs.contains(AppStrings.SESSION_ID.getValue()));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	/** An expired session (codeRetour 10): the screen logs in again and sends its request again. */
	@Test
	public void expiredSessionLogsInAgainAndGoesOn() throws Exception {
		newGroup("Silent Again", "Anna");
		saveLogin(mail("Anna", "Silent Again"), "secret1");
		final ViewCrashReport report = crashScreen("expired session test");
		report.findViewById(R.id.buttonOK).performClick();
		shownDialog(R.id.buttonOK).findViewById(R.id.buttonOK).performClick();
		// The first send must already be in the outbox before the expired reply is injected, so a
		// count of 2 below can only come from the resend.
		waitUntil(() -> mails(Store.TEAM_ADDRESS, "expired session test") == 1);

		// The callback is handed a reply with codeRetour 10 directly, in place of a real server
		// answer.
		report.requestCallback.onResult(new ResponseResult(new JSONObject().put("codeRetour", 10).put("udl", Store.UDL)));
		waitUntil(() -> mails(Store.TEAM_ADDRESS, "expired session test") == 2);
		assertNotNull(server.store().session(report.prefs.getString(AppStrings.SESSION_ID.getValue(), null)));
	}

	@Test
	@Config(qualifiers = "de")
	public void anotherLanguageIsChosenAndItsTextsShown() throws Exception {
		// With the de qualifier, the language list is shown before the form. It holds 2 entries in
		// an order the test does not fix, so English is found by its text.
		final ViewLogin login = Robolectric.buildActivity(ViewLogin.class).setup().get();
		final ListView list = (ListView) shownDialog(R.id.viewList).findViewById(R.id.viewList);
		assertEquals(2, list.getCount());
		final int english = "English".equals(list.getItemAtPosition(0).toString()) ? 0 : 1;
		list.performItemClick(null, english, english);

		waitUntil(() -> login.findViewById(R.id.loginLayout).getVisibility() == View.VISIBLE);
		assertEquals("Log in", ((TextView) login.findViewById(R.id.buttonLogin)).getText().toString());
		assertEquals("en", login.prefs.getString("locale", null));
	}

	@Test
	public void lostPasswordMailsThePassword() throws Exception {
		newGroup("Lost One", "Anna");
		final ViewLogin login = openLogin();
		login.findViewById(R.id.buttonLost).performClick();
		final ViewLostPassword lost = follow(login);
		final View send = lost.findViewById(R.id.buttonOK);
		// Send stays disabled until an email is typed.
		assertFalse(send.isEnabled());

		((EditText) lost.findViewById(R.id.textEmail)).setText(mail("Anna", "Lost One"));
		assertTrue(send.isEnabled());
		send.performClick();
		assertEquals(lost.translate(MessageKey.PROFILE_FOUND_MESSAGE_SENT.getKey()), answer());
		assertEquals(1, mails(mail("Anna", "Lost One"), "secret1"));
		assertTrue(lost.isFinishing());
	}

	@Test
	public void lostPasswordOfAnUnknownOrSharedEmail() throws Exception {
		final Store.Group group = newGroup("Lost Shared", "Anna");
		server.store().addParticipant(group.id, "Carl", "Other", mail("Anna", "Lost Shared"));
		final ViewLostPassword lost = Robolectric.buildActivity(ViewLostPassword.class).setup().get();
		final EditText email = (EditText) lost.findViewById(R.id.textEmail);

		// An unknown email is tried first, then a shared one, which asks for the first name just
		// as the login does.
		email.setText("nobody@lost-shared.test");
		lost.findViewById(R.id.buttonOK).performClick();
		assertEquals(lost.translate(MessageKey.ACCOUNT_NOT_FOUND.getKey()), answer());

		email.setText(mail("Anna", "Lost Shared"));
		lost.findViewById(R.id.buttonOK).performClick();
		assertEquals(lost.translate(MessageKey.MANY_ACCOUNT_FOUND.getKey()), answer());
		assertEquals(View.VISIBLE, lost.findViewById(R.id.textFirstName).getVisibility());
		((EditText) lost.findViewById(R.id.textFirstName)).setText("Carl");
		lost.findViewById(R.id.buttonOK).performClick();
		assertEquals(lost.translate(MessageKey.PROFILE_FOUND_MESSAGE_SENT.getKey()), answer());
		// The mail goes to the shared address and names Carl, the account chosen by first name.
		assertEquals(1, mails(mail("Anna", "Lost Shared"), "Carl"));
	}

	@Test
	public void aboutPrivacyAndASuggestion() throws Exception {
		// A session kept from an earlier use of the app: only then does About offer the question.
		RuntimeEnvironment.getApplication().getSharedPreferences("DalviLixPrefs", Context.MODE_PRIVATE).edit()
			.putString(AppStrings.SESSION_ID.getValue(), "old-session").commit();
		final ViewLogin login = openLogin();
		login.findViewById(R.id.buttonAbout).performClick();
		final Dialog about = shownDialog(R.id.bPolitique);
		// About shows the app version, and its link opens the server host over http.
		assertEquals(Utils.getVersion(), ((TextView) about.findViewById(R.id.androidVersionDialog)).getText().toString());
		about.findViewById(R.id.dialogLinks).performClick();
		assertEquals("http://" + ServerUrls.getHost(), shadowOf(login).getNextStartedActivity().getDataString());

		about.findViewById(R.id.bPolitique).performClick();
		final Dialog privacy = shownDialog(R.id.tvInfoDefaultValues);
		assertTrue(visibleTexts(privacy.getWindow().getDecorView()).contains("DalviLix"));
		privacy.findViewById(R.id.bOk).performClick();

		about.findViewById(R.id.bDialogReport).performClick();
		final Dialog suggestion = shownDialog(R.id.textQuestionDetail);
		((EditText) suggestion.findViewById(R.id.textQuestionDetail)).setText("Can the draw avoid last year's pairs?");
		suggestion.findViewById(R.id.buttonOK).performClick();
		waitUntil(() -> !suggestion.isShowing());
		assertEquals(1, mails(Store.TEAM_ADDRESS, "Can the draw avoid last year's pairs?"));
	}

	@Test
	public void serverDownIsRetriedTwiceThenReported() throws Exception {
		final ViewLogin login = openLogin();
		// The flag lives on the static server shared by every test, so the finally block turns it
		// off even when an assertion fails.
		server.maintenance = true;
		try {
			logIn(login, "anna@down.test", "secret1");
			assertEquals(Utils.getLocalString(R.string.toast_server_maintenance),
				((TextView) shownDialog(R.id.tvMessage).findViewById(R.id.tvMessage)).getText().toString());
			// The maintenance message comes only after 2 retries.
			assertEquals(2, login.retryCount);
		} finally {
			server.maintenance = false;
		}
	}

	@Test
	public void noNetworkShowsTheNoConnectionDialog() throws Exception {
		final ViewLogin login = openLogin();
		// A null active network stands for no connection at all.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		logIn(login, "anna@offline.test", "secret1");
		assertEquals(Utils.getLocalString(R.string.aucune_connexion),
			((TextView) shownDialog(R.id.tvMessage).findViewById(R.id.tvMessage)).getText().toString());
	}

	@Test
	public void unexpectedErrorOffersToSendTheReport() throws Exception {
		final ViewLogin login = openLogin();
		login.reportError(new IllegalStateException("unexpected error test"));
		// The error dialog is found by its retry button. Clicking bOk sends the report, and after
		// that the screen finishes.
		shownDialog(R.id.btnRetry).findViewById(R.id.bOk).performClick();
		waitUntil(login::isFinishing);
		assertEquals(1, mails(Store.TEAM_ADDRESS, "unexpected error test"));
	}

	@Test
	public void crashReportIsSentAndLeadsHome() throws Exception {
		final ViewCrashReport report = crashScreen("crash screen test");
		assertTrue(visibleTexts(report.getWindow().getDecorView()).contains("crash screen test"));
		report.findViewById(R.id.buttonOK).performClick();
		shownDialog(R.id.buttonOK).findViewById(R.id.buttonOK).performClick();
		assertEquals(Utils.getLocalString(R.string.crash_report_sent), answer());
		assertEquals(1, mails(Store.TEAM_ADDRESS, "crash screen test"));

		final Intent home = shadowOf(report).getNextStartedActivity();
		assertEquals(ViewMain.class.getName(), home.getComponent().getClassName());
		// The home intent must carry FLAG_ACTIVITY_CLEAR_TOP, which is tested as one bit of the
		// intent's flags.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(report.isFinishing());
	}
}
