package com.dalvilix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvilix.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ResponseResult;
import unnamed.ServerException;

/** Issue 19: the core's finds. */
@RunWith(RobolectricTestRunner.class)
public class Issue19Test extends AppTest {

	/** A server error is retried three seconds later, and the screen is not held while it waits. */
	@Test
	public void aServerErrorIsRetriedLaterWithoutHoldingTheScreen() {
		final ViewLostPassword page = Robolectric.buildActivity(ViewLostPassword.class).setup().get();
		final long start = System.nanoTime();
		page.handleResponse(new ResponseResult(new ServerException("down"), "", 0), 1);
		assertTrue(System.nanoTime() - start < 1_000_000_000L);
		assertEquals(0, page.retryCount);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, page.retryCount);
	}
}
