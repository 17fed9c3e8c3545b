/*
 * Drives the app on the Robolectric host from its launcher activity, with the looper clock moved
 * no faster than wall time passes. A stack of activity controllers plays the part of the back
 * stack. launch, hide and show take each controller through its lifecycle and create or destroy
 * the GameView surface through the ShadowGameSurface holder. follow runs after every script line
 * and every clock step: it starts the activities the top one asked for and drops the ones that
 * finished. Without a script, the run waits for the main menu and writes one PNG. At the end,
 * every remaining activity is hidden and destroyed, top first.
 */
package com.belriren.catdog.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.albeno.engine.activity.GameActivity;
import com.albeno.engine.activity.GameManager;
import com.belriren.Utils.WelcomeAc;
import com.belriren.catdog.R;
import com.vallalia.catdog2.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host: runs the app on Robolectric as a phone would, from the launcher
 * activity, with Robolectric's clock moved in step with real time. Input lines come from the file
 * that -Dplay.input names; without one it runs until the main menu shows and saves one shot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land", shadows = { ShadowGameSurface.class, ShadowSaxXml.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	// Clock step in milliseconds, also the choreographer's frame delay, so one frame runs per
	// step. A wait of 95 takes ten steps, 100 ms of clock, because the loop stops only once the
	// moved time reaches or passes the wait.
	private static final long FRAME = 10;

	// Started activities, bottom first. The last entry receives input, and top(), pause, resume
	// and shot all index it.
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
	// Press time of the latest down, reused by later move and up events so they form one gesture.
	private long mDownTime = 0;

	@Test
	public void play() throws Exception {
		// One frame each 10 ms of the clock, as the clock moves, not ahead of it.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME));
		Context app = RuntimeEnvironment.getApplication();
		// The welcome music gets a media info entry (500 ms long, no preparation delay), because
		// the media player shadow needs one registered for a data source before it can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.welcomemusic)),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		// The bottom of the stack is the welcome activity, as a launcher would start it; setup
		// takes it to resumed, and its surface, if it has one, is created.
		launch(Robolectric.buildActivity(WelcomeAc.class));

		String input = System.getProperty("play.input", "");
		if (input.isEmpty()) {
			// Gives up after 30 s of wall time, so a start that never reaches MainMenu still ends
			// with a shot of whatever is on top.
			long end = System.currentTimeMillis() + 30000;
			while (!(GameManager.instance.getCurrentActivity() instanceof MainMenu)
					&& System.currentTimeMillis() < end) {
				// Each poll moves the clock 100 ms in step with real time and follows any activity
				// changes.
				step(100);
			}
			// The menu fades in (1 s), then its background animation plays (4 s).
			step(5500);
			String file = System.getProperty("play.shot", "target/menu.png");
			shot(file);
			report("shot " + file);
		} else {
			// Each line is trimmed, blank lines and lines starting with # are skipped, and the
			// rest is split on runs of whitespace, so "tap  120 80" gives tap, 120, 80.
			try (BufferedReader reader = new BufferedReader(new FileReader(input))) {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.isEmpty() || line.startsWith("#")) continue;
					run(line.split("\\s+"));
					// Prints the line with the top activity and the engine's current screen after
					// the line has run.
					report(line);
				}
			}
		}
		// Unwinds from the top, so each activity is paused and stopped, with its surface
		// destroyed, before it is destroyed.
		while (!mStack.isEmpty()) {
			hide(mStack.get(mStack.size() - 1));
			mStack.remove(mStack.size() - 1).destroy();
		}
	}

	// The later tokens carry coordinates, durations or names, so a line with too few tokens or a
	// bad number throws and ends the run.
	private void run(String[] cmd) throws Exception {
		switch (cmd[0]) {
		case "down": touch(MotionEvent.ACTION_DOWN, cmd); break;
		case "move": touch(MotionEvent.ACTION_MOVE, cmd); break;
		case "up": touch(MotionEvent.ACTION_UP, cmd); break;
		// A tap is a down and an up at the same point and the same clock time, with only a main
		// looper idle between them.
		case "tap":
			touch(MotionEvent.ACTION_DOWN, cmd);
			touch(MotionEvent.ACTION_UP, cmd);
			break;
		case "key": {
			// Key names are KeyEvent's constant names without the prefix, so "key BACK" gives
			// KEYCODE_BACK; an unknown name gives KEYCODE_UNKNOWN.
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + cmd[1]);
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			break;
		}
		case "wait": step(Long.parseLong(cmd[1])); break;
		// pause and resume act on the top controller only, as leaving and returning to the app
		// would.
		case "pause": hide(mStack.get(mStack.size() - 1)); break;
		case "resume": show(mStack.get(mStack.size() - 1)); break;
		case "shot": shot(cmd[1]); break;
		default: throw new IllegalArgumentException("unknown line: " + String.join(" ", cmd));
		}
		// Following after every command lets a tap that starts or finishes an activity take effect
		// before the next line.
		follow();
	}

	private void touch(int action, String[] cmd) {
		// Events carry the clock's current time as event time and the last down's time as down
		// time.
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) mDownTime = now;
		MotionEvent event = MotionEvent.obtain(mDownTime, now, action,
				Float.parseFloat(cmd[1]), Float.parseFloat(cmd[2]), 0);
		top().dispatchTouchEvent(event);
		event.recycle();
		// Idling runs the work the touch posted before the next line is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves Robolectric's clock by ms of real time, in small steps, following the activities. */
	private void step(long ms) throws Exception {
		long start = System.currentTimeMillis();
		for (long moved = 0; moved < ms && !mStack.isEmpty(); moved += FRAME) {
			// Each step waits until wall time catches up with the clock time moved so far. If the
			// host falls behind, ahead is negative and steps run without sleeping until they catch
			// up.
			long ahead = start + moved - System.currentTimeMillis();
			if (ahead > 0) Thread.sleep(ahead);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
			// Stops early once the stack empties, as after the last activity finishes.
			follow();
		}
	}

	/** Launches what the top activity started, and drops the activities that finished. */
	private void follow() throws Exception {
		if (mStack.isEmpty()) return;
		Activity top = top();
		Intent next;
		// getNextStartedActivity hands back one intent per call, so the loop drains every start
		// that the activity on top at entry asked for; each new one is pushed above the last.
		while ((next = shadowOf(top).getNextStartedActivity()) != null) {
			// Only intents whose component is in the app's own package are launched, by loading
			// the named class. Others are only printed.
			if (next.getComponent() != null
					&& next.getComponent().getPackageName().equals(top.getPackageName())) {
				// The current top is paused, stopped and loses its surface before the new one is
				// set up.
				hide(mStack.get(mStack.size() - 1));
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type =
						(Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				launch(Robolectric.buildActivity(type, next));
			} else {
				System.out.println("leaves the app: " + next.getAction() + " " + next.getDataString());
			}
		}
		boolean topGone = false;
		// Going from the top down keeps the indices below i valid as entries are removed. Only the
		// top needs hiding, because a covered activity was hidden when something was pushed over
		// it.
		for (int i = mStack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = mStack.get(i);
			if (controller.get().isFinishing()) {
				if (i == mStack.size() - 1) {
					hide(controller);
					topGone = true;
				}
				mStack.remove(i);
				controller.destroy();
			}
		}
		// When the top finished, the activity now uncovered is restarted and resumed, as back
		// navigation would.
		if (topGone && !mStack.isEmpty()) show(mStack.get(mStack.size() - 1));
	}

	// The surface is created after setup, once the view tree and its SurfaceView exist, at the
	// display metrics' pixel size.
	private void launch(ActivityController<? extends Activity> controller) {
		mStack.add(controller);
		controller.setup();
		ShadowGameSurface.ScreenHolder screen = screen(controller.get());
		if (screen != null) screen.create(controller.get().getResources().getDisplayMetrics());
	}

	private void hide(ActivityController<? extends Activity> controller) {
		// Pause, then stop, then surfaceDestroyed on the GameView's callbacks; show undoes these
		// in reverse.
		controller.pause().stop();
		ShadowGameSurface.ScreenHolder screen = screen(controller.get());
		if (screen != null) screen.destroy();
	}

	private void show(ActivityController<? extends Activity> controller) {
		// restart comes before resume because a hidden activity is stopped.
		controller.restart().resume();
		ShadowGameSurface.ScreenHolder screen = screen(controller.get());
		if (screen != null) screen.create(controller.get().getResources().getDisplayMetrics());
	}

	private Activity top() {
		return mStack.get(mStack.size() - 1).get();
	}

	/** The display stand-in's holder of the activity's GameView, if it has one. */
	private static ShadowGameSurface.ScreenHolder screen(Activity activity) {
		// Activities without a SurfaceView get null and skip all surface handling.
		SurfaceView view = find(activity.getWindow().getDecorView());
		return view == null ? null : ((ShadowGameSurface) Shadow.extract(view)).getScreen();
	}

	// Depth first, children in index order; returns the first SurfaceView it meets.
	private static SurfaceView find(View view) {
		if (view instanceof SurfaceView) return (SurfaceView) view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				SurfaceView found = find(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** A PNG of what the screen shows: the GameView's last frame, or else the activity's views. */
	private void shot(String file) throws Exception {
		Activity activity = top();
		ShadowGameSurface.ScreenHolder screen = screen(activity);
		// The surface's last posted frame is preferred; it is null only before the surface was
		// first created.
		Bitmap bitmap = screen == null ? null : screen.getShown();
		if (bitmap == null) {
			View decor = activity.getWindow().getDecorView();
			// Views draw at the view tree's drawing time: the clock's now, as a frame would.
			ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime",
					SystemClock.uptimeMillis());
			// Without a frame, the decor view is drawn at its laid-out size into a new ARGB
			// bitmap.
			bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
		}
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void report(String line) {
		// The engine's own current screen, or "-" when it has none, is printed beside the Android
		// activity on top.
		GameActivity screen = GameManager.instance.getCurrentActivity();
		System.out.println(line + " -> " + (mStack.isEmpty() ? "(no activity)" : top().getClass().getSimpleName())
				+ " / " + (screen == null ? "-" : screen.getClass().getSimpleName()));
	}
}
