/*
 * Exercises the engine's screen stack: starting and finishing screens, dialogs, transitions, and
 * killing the source screen. Each test starts screens through GameActivity.startActivity or
 * startDialog and moves game time with Frames.frame and Frames.frames. It then checks three
 * things: the current activity in GameManager, how many layers the Engine draws, and which screen
 * a key reaches. Every Screen writes its lifecycle events into the shared mLog, so the tests can
 * assert the order of ready, key and destroyed calls across screens.
 */
package com.albeno.engine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.albeno.engine.Engine;
import com.albeno.engine.Frames;
import com.albeno.engine.actions.Move;
import com.albeno.engine.actions.SlideIn;
import com.albeno.engine.actions.SlideOut;
import com.albeno.engine.common.Direction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenStackTest {
	/**
	 * Shared by every Screen in a test, so one list holds the events of all of them in the order
	 * they happened; input() empties it before each key.
	 */
	private final List<String> mLog = new ArrayList<>();

	/**
	 * A GameActivity whose ready, key and destroy callbacks only append "<name> <event>" to mLog;
	 * onKeyDown returns true, so the key counts as handled.
	 */
	private class Screen extends GameActivity {
		private final String mName;

		Screen(String name) {
			mName = name;
		}

		@Override
		public void onReady() {
			mLog.add(mName + " ready");
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			mLog.add(mName + " key");
			return true;
		}

		@Override
		public void onDestroy() {
			mLog.add(mName + " destroyed");
			super.onDestroy();
		}
	}

	@Before
	public void setUp() {
		// Runs before each test, so every test starts the engine before it starts any screen.
		Frames.startEngine();
	}

	/** Which screen the keys reach now, if any. */
	private String input() {
		// The log is cleared first, so the first entry afterwards comes only from this key, e.g.
		// "b key"; an empty log means no screen took it, and the method returns "none".
		mLog.clear();
		// The event is null; Screen.onKeyDown never reads it.
		Engine.instance.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		return mLog.isEmpty() ? "none" : mLog.get(0);
	}

	private Screen started(String name) {
		Screen screen = new Screen(name);
		GameActivity.startActivity(new GameIntent(screen));
		// A zero-length frame lets the engine act on the queued start without moving game time.
		Frames.frame(0);
		return screen;
	}

	@Test
	public void startAndFinishWithoutTransitionsHandBackTheResult() {
		Screen a = started("a");
		assertSame(a, GameManager.instance.getCurrentActivity());
		assertTrue(a.isRunning());
		assertEquals(List.of("a ready"), mLog);

		Screen b = new Screen("b");
		GameActivity.startActivity(new GameIntent(a, b));
		Frames.frame(0);
		assertSame(b, GameManager.instance.getCurrentActivity());
		// Without transitions only b's layer is left; a's is no longer drawn.
		assertEquals(1, Engine.instance.getLayers().size());
		assertEquals("b key", input());

		b.setRetureValue(7);
		b.setRetureObj("seven");
		b.finish();
		Frames.frame(0);
		assertSame(a, GameManager.instance.getCurrentActivity());
		// The "b key" entry is left over from the earlier input() call; a is readied again before
		// b is destroyed.
		assertEquals(List.of("b key", "a ready", "b destroyed"), mLog);
		// The value and object set on b before finish reach a once it is current again.
		assertEquals(7, a.getRetureValue());
		assertEquals("seven", a.getRetureObj());
		assertEquals("a key", input());
	}

	@Test
	public void transitionsPlayOnBothSidesReverseOnFinishAndInputWaitsForThem() {
		Screen a = started("a");
		Screen c = new Screen("c");
		SlideOut out = new SlideOut(500, Direction.Left);
		SlideIn in = new SlideIn(500, Direction.Right);
		// out plays on the source a and in plays on the target c, each lasting 500 ms.
		GameActivity.startActivity(new GameIntent(a, c, out, in));
		Frames.frame(0);
		Frames.frame(250);
		// Halfway through, both screens are drawn and keys reach neither.
		assertEquals(2, Engine.instance.getLayers().size());
		assertEquals("none", input());
		// Moves game time past the end of the 500 ms transitions; c's layer is then the only one
		// left.
		Frames.frames(550, 50);
		assertEquals(1, Engine.instance.getLayers().size());
		assertEquals("c key", input());

		c.finish();
		// Finishing plays the transitions in reverse, so 300 ms later both layers show again and
		// input is blocked.
		Frames.frames(300, 50);
		assertEquals(2, Engine.instance.getLayers().size());
		assertEquals("none", input());
		Frames.frames(400, 50);
		// Only the last two entries are checked, since the log still holds the events from the
		// start.
		assertEquals(List.of("a ready", "c destroyed"), mLog.subList(mLog.size() - 2, mLog.size()));
		assertSame(a, GameManager.instance.getCurrentActivity());
		assertEquals(1, Engine.instance.getLayers().size());
		assertEquals("a key", input());
	}

	@Test
	public void aDialogKeepsTheSourceDrawnAndGivesInputBackWhenItsExitEnds() {
		Screen a = started("a");
		Screen d = new Screen("d");
		// A dialog with a 300 ms Move entry leaves a's layer drawn under d, so two layers show
		// from the first frame.
		GameActivity.startDialog(new GameIntent(a, d, new Move(300, 0, 0)));
		Frames.frame(0);
		assertEquals(2, Engine.instance.getLayers().size());
		assertEquals("none", input());
		Frames.frames(400, 50);
		assertEquals("d key", input());

		d.setRetureValue(3);
		d.finish();
		// Input stays blocked 350 ms after finish and only returns to a after a further 400 ms,
		// together with d's return value.
		Frames.frames(350, 50);
		assertEquals("none", input());
		Frames.frames(400, 50);
		assertSame(a, GameManager.instance.getCurrentActivity());
		assertEquals(3, a.getRetureValue());
		assertEquals("a key", input());
	}

	@Test
	public void aKilledSourceIsStoppedOnce() {
		Screen a = started("a");
		Screen b = new Screen("b");
		// The trailing true marks a to be killed; only the 500 ms-shorter 100 ms out transition
		// plays, since in is null.
		GameActivity.startActivity(new GameIntent(a, b, new SlideOut(100, Direction.Left), null, true));
		Frames.frames(300, 50);
		// Stopping a again after the engine has already stopped it must not destroy it a second
		// time: the log holds exactly one "a destroyed".
		GameManager.instance.stopActivity(a);
		Frames.frame(50);
		assertFalse(a.isAlive());
		assertEquals(1, mLog.stream().filter("a destroyed"::equals).count());
		assertSame(b, GameManager.instance.getCurrentActivity());
		assertEquals(1, Engine.instance.getLayers().size());
	}

	@Test
	public void finishingAfterKillSourceLeavesTheDeadSourceStopped() {
		Screen p = started("p");
		Screen q = new Screen("q");
		// Killing the source with no transitions destroys p before q is readied.
		GameActivity.startActivity(new GameIntent(p, q, true));
		Frames.frame(0);
		assertEquals(List.of("p ready", "p destroyed", "q ready"), mLog);

		mLog.clear();
		q.finish();
		Frames.frame(0);
		// With p already dead, finishing q leaves no screen at all: no layers, and keys reach
		// nothing.
		assertEquals(List.of("q destroyed"), mLog);
		assertEquals(0, Engine.instance.getLayers().size());
		assertEquals("none", input());
	}
}
