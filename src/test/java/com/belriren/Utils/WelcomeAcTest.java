/*
 * Drives the WelcomeAc splash on Robolectric's main looper with a paused Choreographer. The test
 * checks that back is not handled, and that the next activity is started, and the splash finished,
 * between 4900 and 5100 ms.
 */
package com.belriren.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.vallalia.catdog2.CatDog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeAcTest {
	/**
	 * Advances the clock in 10 ms slices, so the frame callbacks queued each 10 ms run one by one
	 * instead of in a single jump.
	 */
	private static void idle(long ms) {
		for (long t = 0; t < ms; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	@Test
	public void logoFadesInAndOutThenTheGameOpens() {
		// One frame each 10 ms of the clock, as the clock moves.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(10));
		WelcomeAc welcome = Robolectric.buildActivity(WelcomeAc.class).setup().get();
		// Back returns false: the splash does not consume it.
		assertFalse(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		idle(4900);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertFalse(welcome.isFinishing());

		idle(200);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(CatDog2.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
