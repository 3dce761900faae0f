/*
 * Drives the sign-up path of the app under Robolectric: the login screen, the new-group screen
 * with its manager and participant forms, then the captcha screen that sends the group. Each test
 * builds real activities and clicks their views, then checks the on-screen notices, the shared
 * preferences the app writes and the in-memory server store. Screens started for a result are
 * reached with follow, and their results are passed back by hand in child-to-parent order, because
 * Robolectric does not do it on its own. A draft can be seeded straight into preferences so that
 * tests can reach the captcha step without filling every form.
 */
package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.AppTest;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import unnamed.AppStrings;
import unnamed.SixFieldRecord;
import unnamed.ThreeFieldRecord;

/** Issue 4: a new user makes an account by creating a group. */
@RunWith(RobolectricTestRunner.class)
public class Issue4Test extends AppTest {

	/**
	 * Kept as fields so that the captcha test can hand results back up the chain, create to
	 * newGroup and then newGroup to login; openNewGroup and openCreate fill them in.
	 */
	private ViewLogin login;
	private ViewGroupNew newGroup;

	/** The login screen once its texts are in, then "create a group" (job 1). */
	private ViewGroupNew openNewGroup() throws Exception {
		// setup() runs the activity through create, start and resume, so its views can be looked
		// up right away.
		login = Robolectric.buildActivity(ViewLogin.class).setup().get();
		final View form = login.findViewById(R.id.loginLayout);
		// Clicking register before the form is visible would act on a screen that has not finished
		// loading.
		waitUntil(() -> form.getVisibility() == View.VISIBLE);
		login.findViewById(R.id.buttonRegister).performClick();
		return follow(login);
	}

	/**
	 * The app's own preferences file: tests seed drafts into it and read the session, cookie and
	 * login values back from it.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DalviLixPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * Robolectric tracks only the most recently shown dialog, so every helper acts on whatever
	 * dialog opened last, and the order of clicks decides which dialog that is.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Throws if the latest dialog has no textMessage view, which is why sendCode waits until one
	 * does.
	 */
	private static String dialogText() {
		return ((TextView) dialog().findViewById(R.id.textMessage)).getText().toString();
	}

	/**
	 * Sets the text in one step rather than sending keystrokes.
	 */
	private static void type(final Activity screen, final int id, final String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The child's result handed back to its parent, as the system does when it finishes. */
	private static void back(final Activity parent, final Activity child) {
		// Checked first so that the result code read below is the one the child set when it
		// finished.
		assertTrue(child.isFinishing());
		// receiveResult finds the request by the intent the parent started, so the child's own
		// intent is passed as that request. No data intent is sent, only the code.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
		// The delivered onActivityResult work runs only once the main looper is idled, so
		// assertions made after back() see its effects.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A draft as ViewGroupManager and ViewGroupMember keep it: the manager and three participants. */
	private static void draft(final String group, final String email, final String password) throws Exception {
		// The serialized manager and participants stand in for what the forms would have saved, so
		// the new-group screen reopens with a full draft.
		final SixFieldRecord manager = new SixFieldRecord();
		manager.setCode(group);
		manager.setFirstName("Alice");
		manager.setLastName("Martin");
		manager.setNote(AppStrings.SEXE_F_CONFIRMED.getValue());
		manager.setEmail(email);
		manager.setSecret(password);
		final SharedPreferences.Editor editor = prefs().edit().putString("groupManager", manager.serialize(true))
			.putString("lstCtrMember", "0\t1\t2");
		final String[] names = { "Bruno", "Chloe", "David" };
		for (int i = 0; i < names.length; i++) {
			final ThreeFieldRecord member = new ThreeFieldRecord();
			member.setFirstName(names[i]);
			member.setLastName("Roy");
			// The email comes from the same mail helper the duplicate test uses, so its copy
			// matches exactly.
			member.setNickname(mail(names[i], group));
			editor.putString("newMember" + i, member.serialize());
		}
		// commit writes synchronously, so the screen opened next reads the draft.
		editor.commit();
	}

	/** Through the help notice and the create button to the captcha screen, its image loaded. */
	private ViewGroupCreate openCreate() throws Exception {
		// Stored in the field for the later back(newGroup, create) call.
		newGroup = openNewGroup();
		// Dismisses the help notice that opens with the new-group screen.
		dialog().findViewById(R.id.buttonOK).performClick();
		newGroup.findViewById(R.id.groupNewCreate).performClick();
		final ViewGroupCreate create = follow(newGroup);
		// The captcha image loads asynchronously, and sendCode needs the cookie that comes with
		// it.
		waitUntil(() -> ViewGroupCreate.getCaptchaBitmap(create) != null);
		return create;
	}

	/** The code the server drew for the cookie the app keeps, typed and sent. */
	private static void sendCode(final ViewGroupCreate create, final boolean right) {
		// The stored cookie has the form name=value. The part after '=' keys the server's captcha
		// map, for example "sid=abc" gives "abc". With no '=', indexOf gives -1 and the whole
		// string is used.
		final String cookie = prefs().getString("Set-Cookie", "");
		final String code = server.store().captchas.get(cookie.substring(cookie.indexOf('=') + 1));
		type(create, R.id.captchaText, right ? code : "nope");
		// Taken before the click so that the wait below can tell the new result notice from this
		// dialog or from the progress dialog.
		final Dialog progress = dialog();
		create.findViewById(R.id.captchaSubmit).performClick();
		// The progress dialog has no textMessage view, so this holds only once the result notice
		// is up.
		waitUntil(() -> dialog() != progress && dialog().isShowing() && dialog().findViewById(R.id.textMessage) != null);
	}

	@Test
	public void createGroupOpensTheNewGroupScreenWithItsNotes() throws Exception {
		final ViewGroupNew newGroup = openNewGroup();
		assertTrue(dialogText().startsWith("Enter the group manager"));
		// Row 0 is the first empty participant slot, labelled "Participant 1".
		assertEquals("Participant 1", ((TextView) ((ListView) newGroup.findViewById(R.id.groupNewMemberList))
			.getChildAt(0).findViewById(R.id.line1)).getText().toString());
	}

	@Test
	public void managerAndParticipantAreEnteredThenATickedParticipantIsRemoved() throws Exception {
		final ViewGroupNew newGroup = openNewGroup();
		dialog().findViewById(R.id.buttonOK).performClick();

		newGroup.findViewById(R.id.groupNewManager).performClick();
		final ViewGroupManager manager = follow(newGroup);
		type(manager, R.id.group_name_edt, "Famille Roy");
		type(manager, R.id.firstname_edt, "Alice");
		type(manager, R.id.lastname_edt, "Martin");
		manager.findViewById(R.id.female_chk).performClick();
		type(manager, R.id.email_edt, "alice@roy.test");
		type(manager, R.id.password_edt, "secret1");
		type(manager, R.id.confirmation_edt, "secret1");
		manager.findViewById(R.id.btn_save).performClick();
		back(newGroup, manager);
		assertEquals("The manager is Alice Martin (Famille Roy)",
			((TextView) newGroup.findViewById(R.id.groupNewManager)).getText().toString());

		final ListView list = (ListView) newGroup.findViewById(R.id.groupNewMemberList);
		// Row 1, labelled "Participant 2", is the slot filled here. Its data later lands under
		// newMember1.
		list.performItemClick(list.getChildAt(1), 1, 1);
		final ViewGroupMember member = follow(newGroup);
		type(member, R.id.firstname_member_edt, "Bruno");
		type(member, R.id.lastname_member_edt, "Roy");
		type(member, R.id.email_member_edt, "bruno@roy.test");
		member.findViewById(R.id.btn_save).performClick();
		back(newGroup, member);
		final View row = list.getChildAt(1);
		assertEquals("Bruno Roy", ((TextView) row.findViewById(R.id.line1)).getText().toString());
		// Only slot 1 holds a participant, so the index list shrinks to "1".
		assertEquals("1", prefs().getString("lstCtrMember", null));

		((CheckBox) row.findViewById(R.id.memberCheckBox)).performClick();
		// clickMenuItem returns true only if the menu item was found and handled.
		assertTrue(shadowOf(newGroup).clickMenuItem(R.id.MenuDeleteSelection));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The removed row goes back to its placeholder label, and its preference entry is dropped.
		assertEquals("Participant 2", ((TextView) list.getChildAt(1).findViewById(R.id.line1)).getText().toString());
		assertFalse(prefs().contains("newMember1"));
	}

	@Test
	public void managerFormRefusesPasswordsThatDiffer() throws Exception {
		final ViewGroupNew newGroup = openNewGroup();
		dialog().findViewById(R.id.buttonOK).performClick();
		newGroup.findViewById(R.id.groupNewManager).performClick();
		final ViewGroupManager manager = follow(newGroup);
		type(manager, R.id.group_name_edt, "Famille Roy");
		type(manager, R.id.firstname_edt, "Alice");
		type(manager, R.id.lastname_edt, "Martin");
		// The gender choice does not matter here: the mismatch alone must block saving.
		manager.findViewById(R.id.male_chk).performClick();
		type(manager, R.id.email_edt, "alice@roy.test");
		type(manager, R.id.password_edt, "secret1");
		type(manager, R.id.confirmation_edt, "secret2");
		manager.findViewById(R.id.btn_save).performClick();
		assertEquals("The two passwords are different.",
			((TextView) dialog().findViewById(R.id.alert_msg)).getText().toString());
		// The form stays open, so nothing is returned to the new-group screen.
		assertFalse(manager.isFinishing());
	}

	@Test
	public void participantFormRefusesTheSameParticipantTwice() throws Exception {
		draft("Famille Duo", "alice@duo.test", "secret1");
		final ViewGroupNew newGroup = openNewGroup();
		final ListView list = (ListView) newGroup.findViewById(R.id.groupNewMemberList);
		// Row 3 is the first empty slot after the three seeded participants.
		list.performItemClick(list.getChildAt(3), 3, 3);
		final ViewGroupMember member = follow(newGroup);
		// Differs from the seeded "Chloe Roy" only by case and accent, and the test expects it to
		// count as the same person.
		type(member, R.id.firstname_member_edt, "chloé");
		type(member, R.id.lastname_member_edt, "ROY");
		type(member, R.id.email_member_edt, mail("Chloe", "Famille Duo"));
		member.findViewById(R.id.btn_save).performClick();
		assertEquals("This participant has already been entered.",
			((TextView) dialog().findViewById(R.id.alert_msg)).getText().toString());
		assertFalse(member.isFinishing());
	}

	@Test
	public void captchaThenGroupSentLogsTheManagerInAndOpensTheMainScreen() throws Exception {
		draft("Famille Martin", "alice@martin.test", "secret1");
		final ViewGroupCreate create = openCreate();
		final Bitmap first = ViewGroupCreate.getCaptchaBitmap(create);
		create.findViewById(R.id.captchaNewImage).performClick();
		// The bitmap reference changes once the new image has loaded.
		waitUntil(() -> ViewGroupCreate.getCaptchaBitmap(create) != first);

		sendCode(create, true);
		assertEquals("Your group has been created. You are its manager and you are now logged in.", dialogText());
		final Store.Participant admin = server.store().account("alice@martin.test", "Alice").get(0);
		assertEquals("Famille Martin", server.store().group(admin.groupId).name);
		// The manager plus the three draft participants.
		assertEquals(4, server.store().members(admin.groupId).size());
		// The session id saved in preferences must belong to the new manager on the server side.
		assertEquals(admin.id, server.store().session(prefs().getString("sessionid", null)).participantId);
		assertEquals("alice@martin.test", prefs().getString(AppStrings.LOGIN_MAIL.getValue(), null));
		// The password is stored encrypted, and decrypt gives the typed value back.
		assertEquals("secret1", Utils.decrypt(prefs().getString(AppStrings.LOGIN_PASSWORD.getValue(), null)));

		dialog().findViewById(R.id.buttonOK).performClick();
		// Results cascade create to newGroup to login, and only then does login start the main
		// screen.
		back(newGroup, create);
		back(login, newGroup);
		assertEquals(ViewMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// A sent group clears the draft from preferences.
		assertFalse(prefs().contains("newMember0"));
	}

	@Test
	public void wrongCodeThenATakenGroupNameEachShowTheirNotice() throws Exception {
		// Creates an existing group with the same name and manager email as the draft below.
		newGroup("Famille Prise", "Alice");
		draft("Famille Prise", mail("Alice", "Famille Prise"), "secret1");
		final ViewGroupCreate create = openCreate();
		sendCode(create, false);
		assertEquals("The code does not match the image. Please try again.", dialogText());
		dialog().findViewById(R.id.buttonOK).performClick();
		// A wrong code keeps the captcha screen open for another try.
		assertFalse(create.isFinishing());

		sendCode(create, true);
		assertEquals("You already manage a group with this name. Please choose another name.", dialogText());
		dialog().findViewById(R.id.buttonOK).performClick();
		// Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), which sets this outcome
		// apart for the new-group screen.
		assertEquals(1, shadowOf(create).getResultCode());
	}

	@Test
	public void aKnownManagerWithAnotherPasswordIsRefused() throws Exception {
		newGroup("Famille Ancienne", "Alice");
		// Reuses the existing manager's email and first name, but with the password "other1".
		draft("Famille Nouvelle", mail("Alice", "Famille Ancienne"), "other1");
		final ViewGroupCreate create = openCreate();
		sendCode(create, true);
		assertTrue(dialogText().startsWith("A profile with this email address and first name already exists"));
		dialog().findViewById(R.id.buttonOK).performClick();
		// 0 is RESULT_CANCELED, and the screen closes, unlike the taken-name case.
		assertEquals(0, shadowOf(create).getResultCode());
		assertTrue(create.isFinishing());
	}

	@Test
	public void lostPasswordLinkOpensTheLostPasswordScreen() throws Exception {
		final ViewGroupNew newGroup = openNewGroup();
		// The link sits inside the help notice that is shown on opening.
		dialog().findViewById(R.id.linkLostPassword).performClick();
		assertEquals(ViewLostPassword.class.getName(),
			shadowOf(newGroup).getNextStartedActivity().getComponent().getClassName());
		assertTrue(newGroup.isFinishing());
	}
}
