/*
 * Tests how the engine routes input. Touches go to every widget in a layer and then to the input
 * handler. Keys pass through the layers until something takes them and then go to the handler.
 * Registered sensors follow whichever handler is set. Each test starts on a fresh engine and logs
 * every call it sees as strings in one shared list, so each assertion checks the exact order of
 * calls. Recorder stands in for the input handler; record and keys build widgets that log their
 * actions or keys.
 */
package com.albeno.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.albeno.engine.handlers.InputHandler;
import com.albeno.engine.handlers.InstantHandler;
import com.albeno.engine.scene.Button;
import com.albeno.engine.scene.CheckedButton;
import com.albeno.engine.scene.Hotspot;
import com.albeno.engine.scene.Layer;
import com.albeno.engine.scene.Widget;
import com.albeno.engine.texture.Texture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineInputTest {
	/**
	 * Calls seen by recorders, handlers and hotspots, in order; cleared between the phases of a
	 * test.
	 */
	private final List<String> mSeen = new ArrayList<>();
	private Activity mActivity;

	/**
	 * Logs touches with their action number (0 down, 1 up, 2 move) and keys with their code;
	 * onKeyDown answers with the takesKeys flag.
	 */
	private class Recorder implements InputHandler {
		private final String mName;
		private final boolean mTakesKeys;

		Recorder(String name, boolean takesKeys) {
			mName = name;
			mTakesKeys = takesKeys;
		}

		public void onTouchEvent(MotionEvent event) { mSeen.add(mName + " touch " + event.getAction()); }
		public boolean onKeyDown(int keyCode, KeyEvent event) { mSeen.add(mName + " key " + keyCode); return mTakesKeys; }
		public void onSensorChanged(SensorEvent event) { }
		public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	}

	/**
	 * An InstantHandler that logs only its name when its widget acts.
	 */
	private InstantHandler record(final String name) {
		return new InstantHandler() {
			@Override
			public void onAction(Widget widget) { mSeen.add(name); }
		};
	}

	/** A hotspot that records the keys it sees and takes the one key given. */
	private Hotspot keys(final String name, final int takes) {
		return new Hotspot(0, 0, 10, 10) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				mSeen.add(name + " " + keyCode);
				// Taking only the given key lets a test pass -1 for a hotspot that takes no key at
				// all.
				return keyCode == takes;
			}
		};
	}

	/**
	 * Down time and event time are both 0; these events go straight to the engine and no gesture
	 * timing is checked.
	 */
	private static MotionEvent touch(int action, int x, int y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	private static Texture square() {
		// A blank 40 by 40 texture, used for both states of each button.
		return new Texture(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
	}

	@Before
	public void setUp() {
		// A new activity and engine for each test, so layers and handlers from another test are
		// gone.
		mActivity = Frames.startEngine();
	}

	@Test
	public void touchesReachEveryHotspotThenTheInputHandler() {
		// The layer sits at x 100, so a touch at 110, 10 lands at 10, 10 in the layer, inside all
		// three widgets placed at 0, 0.
		Layer layer = new Layer(100, 0, 480, 320);
		Hotspot hotspot = new Hotspot(0, 0, 40, 40);
		hotspot.setHandler(record("hotspot"));
		Button button = new Button(0, 0, square(), square());
		button.setHandler(record("button"));
		CheckedButton checked = new CheckedButton(0, 0, square(), square());
		checked.setHandler(record("checked"));
		layer.add(hotspot);
		layer.add(button);
		layer.add(checked);
		Engine.instance.addLayer(layer);
		Engine.instance.setInputHandler(new Recorder("handler", false));

		// A release alone fires the hotspot, but a button needs its press first.
		Engine.instance.onTouchEvent(touch(MotionEvent.ACTION_UP, 110, 10));
		// The handler logs the up as action 1, after the widgets.
		assertEquals(List.of("hotspot", "handler touch 1"), mSeen);

		mSeen.clear();
		Engine.instance.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 110, 10));
		Engine.instance.onTouchEvent(touch(MotionEvent.ACTION_UP, 110, 10));
		// The handler gets the down (0) before any widget reacts and the up (1) after all three;
		// the completed press checks the checked button.
		assertEquals(List.of("handler touch 0", "hotspot", "button", "checked", "handler touch 1"), mSeen);
		assertTrue(checked.isChecked());

		// The layer's own x counts: x 10 is outside the widgets, a press that moves out is lost.
		mSeen.clear();
		Engine.instance.onTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
		Engine.instance.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 110, 10));
		Engine.instance.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 10));
		Engine.instance.onTouchEvent(touch(MotionEvent.ACTION_UP, 110, 10));
		// The up at x 10 misses every widget and reaches only the handler. The press that moved to
		// x 200 left the buttons, so its up fires only the hotspot, and checked stays checked
		// because it did not toggle back.
		assertEquals(List.of("handler touch 1", "handler touch 0", "handler touch 2", "hotspot", "handler touch 1"), mSeen);
		assertTrue(checked.isChecked());
	}

	@Test
	public void keysGoToLayersUntilOneTakesThemThenToTheInputHandler() {
		Layer layer = new Layer();
		layer.add(keys("hotspot", KeyEvent.KEYCODE_DPAD_CENTER));
		Engine.instance.addLayer(layer);
		Engine.instance.setInputHandler(new Recorder("handler", true));

		// The hotspot takes DPAD_CENTER (23), so the handler never sees it. BACK (4) passes the
		// hotspot and is taken by the handler, whose true becomes the engine's answer.
		assertTrue(Engine.instance.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null));
		assertTrue(Engine.instance.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(List.of("hotspot 23", "hotspot 4", "handler key 4"), mSeen);

		Engine.instance.setInputHandler(new Recorder("other", false));
		// With a handler that takes nothing, the engine answers false.
		assertFalse(Engine.instance.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		// A non-interactive layer is skipped for keys, so the key goes straight to the handler.
		layer.setInteractive(false);
		mSeen.clear();
		Engine.instance.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		assertEquals(List.of("other key 23"), mSeen);
	}

	@Test
	public void aKeyTakenInANestedLayerEndsTheSearch() {
		Layer outer = new Layer();
		Layer inner = new Layer();
		inner.add(keys("inner", KeyEvent.KEYCODE_DPAD_DOWN));
		// The inner layer is added before the later hotspot, so it is asked first.
		outer.add(inner);
		outer.add(keys("later", -1));
		Engine.instance.addLayer(outer);
		Engine.instance.setInputHandler(new Recorder("handler", false));

		// DPAD_DOWN (20) is taken inside the inner layer, so neither the later hotspot nor the
		// handler is asked.
		assertTrue(Engine.instance.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null));
		assertEquals(List.of("inner 20"), mSeen);
		// DPAD_UP (19) passes inner, then later, then the handler, which answers false.
		assertFalse(Engine.instance.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null));
		assertEquals(List.of("inner 20", "inner 19", "later 19", "handler key 19"), mSeen);
	}

	@Test
	public void registeredSensorsFollowTheHandlerAndPause() {
		SensorManager manager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(manager);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		Engine.instance.registerSensor(Sensor.TYPE_ACCELEROMETER);
		// The type is registered twice; every check below still holds.
		Engine.instance.registerSensor(Sensor.TYPE_ACCELEROMETER);

		Recorder first = new Recorder("first", false);
		Recorder second = new Recorder("second", false);
		Engine.instance.setInputHandler(first);
		assertTrue(sensors.hasListener(first, accelerometer));

		Engine.instance.setInputHandler(second);
		// Replacing the handler unregisters the old one from all sensors and registers the new
		// one.
		assertFalse(sensors.hasListener(first));
		assertTrue(sensors.hasListener(second, accelerometer));

		// pause drops the listener, and resume registers the same handler again.
		Engine.instance.pause();
		assertFalse(sensors.hasListener(second));
		Engine.instance.resume();
		assertTrue(sensors.hasListener(second, accelerometer));

		// A handler that is not current gives false and changes nothing; the current one gives
		// true and is unregistered.
		assertFalse(Engine.instance.removeInputHandler(first));
		assertTrue(Engine.instance.removeInputHandler(second));
		assertFalse(sensors.hasListener(second));

		Engine.instance.setInputHandler(first);
		// clearScene unregisters the handler but keeps the registered sensor type, because a
		// handler set afterwards listens to the accelerometer again.
		Engine.instance.clearScene();
		assertFalse(sensors.hasListener(first));
		Engine.instance.setInputHandler(second);
		assertTrue(sensors.hasListener(second, accelerometer));
	}
}
