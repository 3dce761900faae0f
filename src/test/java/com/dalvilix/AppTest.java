package com.dalvilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import server.ReplacementServer;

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

	/** Runs the main thread until the condition holds (replies arrive from the task threads). */
	public static void waitUntil(final BooleanSupplier condition) {
		final long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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
