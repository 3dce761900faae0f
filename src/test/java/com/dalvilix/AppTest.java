package com.dalvilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilix.utils.Utils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;
import server.Store;
import unnamed.AppStrings;

/**
 * What the tests share: the replacement server on this machine and the ways a user moves through
 * the screens.
 */
public abstract class AppTest {

	protected static ReplacementServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			final Matcher host = Pattern.compile("localhost:(\\d+)").matcher(
				new String(Files.readAllBytes(Paths.get("src/main/res/values/host.xml")), "UTF-8"));
			host.find();
			server = ReplacementServer.start(Integer.parseInt(host.group(1)));
		}
	}

	/**
	 * Lets the requests that a test leaves going end within it: the request tasks share static
	 * state, so a late answer would act on the next test's requests.
	 */
	@After
	public void finishRequests() {
		final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
			&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	/**
	 * A group made on the server with its manager (password "secret1") and participants, each
	 * first name giving one participant with the address first-name@group-name.test.
	 */
	public static Store.Group newGroup(final String name, final String manager, final String... others) {
		final Store store = server.store();
		final Store.Group group = store.addGroup(name, null);
		final Store.Participant admin = store.addParticipant(group.id, manager, "Admin", mail(manager, name));
		admin.password = "secret1";
		group.adminId = admin.id;
		for (final String other : others) {
			store.addParticipant(group.id, other, "Member", mail(other, name));
		}
		return group;
	}

	public static String mail(final String firstName, final String groupName) {
		return (firstName + "@" + groupName + ".test").toLowerCase().replace(' ', '-');
	}

	/** Saves a login the way the login screen does, so the next start logs in silently. */
	public static void saveLogin(final String email, final String password) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("DalviLixPrefs", Context.MODE_PRIVATE).edit()
			.putString(AppStrings.LOGIN_MAIL.getValue(), email)
			.putString(AppStrings.LOGIN_PASSWORD.getValue(), Utils.encrypt(password)).commit();
	}

	/**
	 * Runs the main thread until the condition holds (replies arrive from the task threads). The
	 * device's clock goes on meanwhile, so delayed messages come due.
	 */
	public static void waitUntil(final BooleanSupplier condition) {
		final long end = System.currentTimeMillis() + 15000;
		long last = System.currentTimeMillis();
		while (true) {
			final long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (final InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(final Activity from) throws ClassNotFoundException {
		final Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
		}
		final Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the visible text views and buttons of a view tree. */
	public static String visibleTexts(final View view) {
		final StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	private static void collect(final View view, final StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
