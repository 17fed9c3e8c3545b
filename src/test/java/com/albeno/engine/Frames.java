package com.albeno.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.albeno.engine.activity.GameManager;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Test helper: an engine on a plain activity, with frames drawn by the test on the engine's clock. */
public final class Frames {
	public static final Bitmap SCREEN = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
	private static final Canvas CANVAS = new Canvas(SCREEN);

	private Frames() {
	}

	/** A fresh engine and screen stack on a new activity; game time starts now. */
	public static Activity startEngine() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		reset();
		Engine.instance.init(activity);
		return activity;
	}

	/** Drops the engine and screen stack that earlier tests left in these static fields. */
	public static void reset() {
		Engine.instance = null;
		Engine.getInstance();
		GameManager.instance = null;
		GameManager.getInstance();
	}

	/** Moves the clock by ms, then draws one frame. */
	public static void frame(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Engine.instance.onDrawFrame(CANVAS);
	}

	/** Draws frames every step ms until ms have passed. */
	public static void frames(long ms, long step) {
		for (long t = 0; t < ms; t += step) {
			frame(step);
		}
	}
}
