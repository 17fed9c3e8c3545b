package com.vallalia.catdog2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.albeno.engine.Frames;
import com.albeno.engine.activity.GameActivity;
import com.albeno.engine.activity.GameIntent;
import com.albeno.engine.activity.GameManager;
import com.albeno.engine.scene.Text;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the game activity on Robolectric, its frames drawn by the test on the engine's
 * clock, touches and keys dispatched through the activity, and the screen read back as pixels.
 */
final class Phone {
	static final int WIND_X = 250, WIND_Y = 80;

	final ActivityController<CatDog2> controller;
	final CatDog2 activity;
	private long mDownTime = 0;

	/** Starts the game activity and waits until its textures are loaded and the menu is queued. */
	Phone() {
		Frames.reset();
		controller = Robolectric.buildActivity(CatDog2.class).setup();
		activity = controller.get();
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return GameManager.instance.hasWaitingActivity();
		}, 10000);
		frame(0);
	}

	/** Lets the menu fade in and its background animation end. */
	Phone toMenu() {
		frames(5500);
		return this;
	}

	/** Taps START, then the level item at y, and waits for the match's intro to end. */
	Game pickLevel(int y) {
		tap(240, 125);
		frames(1200);
		tap(240, y);
		frames(2300);
		return (Game) screen();
	}

	/** Starts a match at the given level from the menu, at once; its intro is over on return. */
	Game match(int level) {
		Game game = new Game(level, activity);
		GameActivity.startActivity(new GameIntent(screen(), game));
		frames(1100);
		return game;
	}

	/** Starts a two-player match from the menu, at once; its intro is over on return. */
	GameVS matchVs() {
		GameVS game = new GameVS(1, activity);
		GameActivity.startActivity(new GameIntent(screen(), game));
		frames(1100);
		return game;
	}

	GameActivity screen() {
		return GameManager.instance.getCurrentActivity();
	}

	void frame(long ms) {
		Frames.frame(ms);
	}

	void frames(long ms) {
		Frames.frames(ms, 33);
	}

	/** A pixel of the screen as a frame drawn now shows it. */
	int pixel(int x, int y) {
		frame(0);
		return Frames.SCREEN.getPixel(x, y);
	}

	private int pieces(int first, int step) {
		int count = 0;
		for (int i = 0; i < 20; i++) {
			if (Color.red(i == 0 ? pixel(first, 35) : Frames.SCREEN.getPixel(first + step * i, 35)) > 0xc0) count++;
		}
		return count;
	}

	/** The pieces of the cat's health bar that still show. */
	int catPieces() {
		return pieces(65, 8);
	}

	int dogPieces() {
		return pieces(413, -7);
	}

	/** The wind the wind sprite shows: +4 and +2 blow left, -2 and -4 right, 0 for none. */
	int windShown() {
		switch (pixel(WIND_X, WIND_Y)) {
		case 0xff0d47a1: return 4;
		case 0xff64b5f6: return 2;
		case 0xffffb74d: return -2;
		case 0xffe65100: return -4;
		default: return 0;
		}
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) mDownTime = now;
		MotionEvent event = MotionEvent.obtain(mDownTime, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void key(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds at x, y until charged() holds, then lets go: a throw. */
	void charge(int x, int y, BooleanSupplier charged) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitUntil(charged, 5000);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The dog's throw in a match, charged to hit the cat under the given wind; returns once it landed. */
	void throwBone(Game game, int wind) {
		double power = 15 - 3 * wind;
		charge(420, 230, () -> game.boneV_add >= power);
		waitUntil(() -> !game.boneFly, 5000);
		sleep(120);
	}

	/** The cat's throw in a two-player match, charged to hit the dog under the given wind; returns once it landed. */
	void throwFish(GameVS game, int wind) {
		double power = Math.max(0, 9 + 3 * wind);
		charge(75, 200, () -> game.fishV_add >= power);
		waitUntil(() -> turn(game).equals("dogTurn"), 5000);
	}

	/** The dog's throw in a two-player match, as throwBone. */
	void throwBone(GameVS game, int wind) {
		double power = 15 - 3 * wind;
		charge(420, 230, () -> game.boneV_add >= power);
		waitUntil(() -> turn(game).equals("catTurn"), 5000);
	}

	static String turn(GameVS game) {
		return String.valueOf((Object) game.mThrowTurn);
	}

	/** Waits until the computer's fish has flown and landed. */
	void awaitFish(Game game) {
		waitUntil(() -> !game.fishStartThrow && !game.fishFly, 5000);
		sleep(120);
	}

	/** The string a screen shows in its Text field of that name. */
	static String text(GameActivity screen, String field) {
		try {
			Field text = screen.getClass().getDeclaredField(field);
			text.setAccessible(true);
			return ((Text) text.get(screen)).getText();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void waitUntil(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(5);
		}
	}

	/** Whether a game's loop thread ends within a second. */
	static boolean ends(Thread loop) {
		try {
			loop.join(1000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return !loop.isAlive();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
