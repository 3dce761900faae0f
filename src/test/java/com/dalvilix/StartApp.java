package com.dalvilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalvilix.ui.ViewMain;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in Robolectric, its host here: runs the launcher activity against the running
 * replacement server, follows each activity started, then prints the visible texts of the screen
 * it lands on and saves a picture of it. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(ViewMain.class).setup().get();
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < 2000) {
			shadowOf(Looper.getMainLooper()).idle();
			final Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(50);
		}
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
			: screen.getWindow().getDecorView();
		System.out.println("=== " + screen.getClass().getSimpleName()
			+ (root == screen.getWindow().getDecorView() ? "" : " (dialog)"));
		System.out.println(AppTest.visibleTexts(root));
		final Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1),
			Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		final File file = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== picture: " + file);
	}
}
