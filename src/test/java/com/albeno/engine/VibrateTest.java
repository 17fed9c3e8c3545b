/*
 * Tests that Engine.vibrate reaches the device vibrator with its duration while vibration is on,
 * and stops reaching it once setVibrateOn(false) is called.
 */
package com.albeno.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VibrateTest {
	@Test
	public void vibratesOnlyWhileVibrationIsOn() {
		Activity activity = Frames.startEngine();
		Engine.instance.attach();
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));

		Engine.instance.vibrate(120);
		assertTrue(vibrator.isVibrating());
		assertEquals(120, vibrator.getMilliseconds());

		Engine.instance.setVibrateOn(false);
		Engine.instance.vibrate(300);
		// The vibrator still reports the earlier 120 ms, so the 300 ms request never reached it.
		assertEquals(120, vibrator.getMilliseconds());
	}
}
