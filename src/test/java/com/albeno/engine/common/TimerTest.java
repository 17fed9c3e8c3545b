/*
 * Tests engine timers and the FPS counter against game time, which Frames advances. count() builds
 * an InstantHandler that bumps one slot of an int array, so a test reads how often each handler
 * fired. The last two tests call Engine.init with a fresh Activity and check that FPS text, timers
 * and pause/resume handlers from before do not carry over.
 */
package com.albeno.engine.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.albeno.engine.Engine;
import com.albeno.engine.Frames;
import com.albeno.engine.handlers.InstantHandler;
import com.albeno.engine.scene.Text;
import com.albeno.engine.scene.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimerTest {
	/**
	 * The handler ignores the widget and only increments fired[index].
	 */
	private static InstantHandler count(final int[] fired, final int index) {
		return new InstantHandler() {
			@Override
			public void onAction(Widget widget) {
				fired[index]++;
			}
		};
	}

	@Test
	public void timersFireAfterTheirIntervalOnGameTimeRepeatAndExpire() {
		Frames.startEngine();
		int[] fired = new int[3];
		Engine.instance.addTimer(new Timer(100, 1, count(fired, 0)));
		Engine.instance.addTimer(new Timer(100, 2, count(fired, 1)));
		Engine.instance.addTimer(new Timer(100, Timer.REPEAT_INDEFINITELY, count(fired, 2)));
		Frames.frame(10);
		// At 110 ms of game time none has fired; one more millisecond brings all three to their
		// first firing.
		Frames.frame(100);
		assertArrayEquals(new int[] { 0, 0, 0 }, fired);
		Frames.frame(1);
		assertArrayEquals(new int[] { 1, 1, 1 }, fired);

		// The 500 ms frame while paused does not count toward any timer; after resume, 99 ms fires
		// nothing and the 100th fires the second round, except for the one-shot timer, which has
		// expired.
		Engine.instance.pause();
		Frames.frame(500);
		Engine.instance.resume();
		Frames.frame(99);
		assertArrayEquals(new int[] { 1, 1, 1 }, fired);
		Frames.frame(1);
		assertArrayEquals(new int[] { 1, 2, 2 }, fired);

		// With steps of 101 ms, each step is longer than the interval, so the repeating timer
		// fires ten more times, 2 to 12; the two-shot timer stays at 2.
		Frames.frames(1000, 101);
		assertArrayEquals(new int[] { 1, 2, 12 }, fired);
	}

	@Test
	public void fpsCounterGivesTheFramesOfTheLastSecond() {
		Frames.startEngine();
		FPSCounter counter = new FPSCounter();
		int[] fired = new int[1];
		counter.setHandler(count(fired, 0));
		// Thirty frames of 33 ms cover 990 ms, still short of a second, so no report is made.
		for (int i = 0; i < 30; i++) {
			Frames.frame(33);
			counter.tick();
		}
		assertEquals(0, fired[0]);
		Frames.frame(33);
		counter.tick();
		assertEquals(1, fired[0]);
		// The 31st tick reaches 1023 ms and reports 30 frames over 1023 ms: 30000 / 1023 ≈ 29.33
		// fps.
		assertEquals(30000f / 1023, counter.getFps(), 0.01f);

		for (int i = 0; i < 20; i++) {
			Frames.frame(50);
			counter.tick();
		}
		assertEquals(2, fired[0]);
		// Twenty frames of 50 ms make exactly 1000 ms, giving 20 fps and the second report.
		assertEquals(20.0f, counter.getFps(), 0.01f);
	}

	@Test
	public void engineFpsTextStartsAfreshWhenTheEngineIsInitAgain() throws ReflectiveOperationException {
		Frames.startEngine();
		Engine.instance.showFPS(true);
		Frames.frames(3000, 50);
		Engine.instance.init(Robolectric.buildActivity(Activity.class).setup().get());
		Frames.frames(1050, 25);
		// Reflection reads the private mTextFPS, since the shown text has no accessor on Engine.
		Field text = Engine.class.getDeclaredField("mTextFPS");
		text.setAccessible(true);
		// The value reflects only the frames after the new init, not the 3000 ms shown before it.
		assertEquals("39.0", ((Text) text.get(Engine.instance)).getText());
	}

	@Test
	public void initDropsTheTimersAndPauseHandlersOfTheEarlierActivity() {
		Frames.startEngine();
		int[] fired = new int[3];
		Engine.instance.addTimer(new Timer(100, 1, count(fired, 0)));
		Engine.instance.setOnPauseHandle(count(fired, 1));
		Engine.instance.setOnResumeHandle(count(fired, 2));
		Engine.instance.init(Robolectric.buildActivity(Activity.class).setup().get());
		// 300 ms is well past the 100 ms timer, yet neither it nor the pause and resume handlers
		// fire after init.
		Frames.frames(300, 50);
		Engine.instance.pause();
		Engine.instance.resume();
		assertArrayEquals(new int[] { 0, 0, 0 }, fired);
	}
}
