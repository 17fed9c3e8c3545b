/*
 * Holds the single shared game state that the view's render thread drives: the layers to draw, a
 * queue of one-shot actions, timers, the sensors tied to the current input handler, and a game
 * clock that leaves out paused time. Callers run init with an activity and then attach to create
 * or look up the GameView. From then on onDrawFrame runs once per rendered frame, and touch and
 * key events come in through onTouchEvent and onKeyDown. While paused, frames are still drawn, but
 * the clock, layer movement, queued actions, timers and the game manager tick are skipped.
 */
package com.albeno.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.albeno.engine.activity.GameManager;
import com.albeno.engine.common.FPSCounter;
import com.albeno.engine.common.Size;
import com.albeno.engine.common.Timer;
import com.albeno.engine.handlers.InputHandler;
import com.albeno.engine.handlers.InstantHandler;
import com.albeno.engine.handlers.RenderHook;
import com.albeno.engine.scene.Layer;
import com.albeno.engine.scene.Sprite;
import com.albeno.engine.scene.Text;
import com.albeno.engine.scene.Widget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class Engine {
	/**
	 * Created eagerly. getInstance builds a new one only if this field has been set to null, while
	 * the static helpers and GameView read the field directly.
	 */
	public static Engine instance = new Engine();
	
	public static final int MAX_FPS = 60;
	
	private static int BG_COLOR_INVALID = Color.TRANSPARENT;
	
	private Activity mMainActivity = null;
	private GameView mMainGameView = null;
	
	private SensorManager mSensorManager = null;
	private List<Sensor> mSensorList = new ArrayList<Sensor>();
	/**
	 * Set once registerSensors has registered at least one sensor, so unregisterSensors can skip
	 * its work when nothing is bound.
	 */
	private boolean mSensersRegistered = false;
	
	/**
	 * Actions added from anywhere run at the end of the next unpaused frame, in the order they
	 * were added, and are then dropped.
	 */
	private Queue<InstantHandler> mDelayedActions = new LinkedList<InstantHandler>();
	
	private boolean mPaused = false;
	
	/**
	 * The clock: mTimeInited is set at init, mTimePaused sums every finished pause and
	 * mTimePauseBegin marks when the current pause began, all in elapsedRealtime milliseconds.
	 * mTimeTick is the game time of the last unpaused frame.
	 */
	private long mTimeInited = 0;
	private long mTimePaused = 0;
	private long mTimePauseBegin = 0;
	private long mTimeTick = 0;
	
	private Size mScreenSize = new Size();
	
	/**
	 * Fully transparent counts as unset: such a fill would leave the canvas as it is anyway.
	 */
	private int mBgColor = BG_COLOR_INVALID;

	private Paint mPaint = new Paint();
	
	private List<Layer> mLayers = new CopyOnWriteArrayList<Layer>();
	
	private RenderHook mRenderHook = null;
	private InputHandler mInputHandler = null;
	
	private InstantHandler mOnPauseHandle = null;
	private InstantHandler mOnResumeHandle = null;
	
	private List<Timer> mTimers = new ArrayList<Timer>();
	
	private Random mRandom = new Random();
	
	private FPSCounter mFPSCounter = new FPSCounter(); 
	
	private Text mTextFPS = null;
	private boolean mShowFPS = false;
	
	/**
	 * Read by the render thread to size its per-frame sleep. setMaxFPS clamps it to at most
	 * MAX_FPS.
	 */
	private int mMaxFPS = MAX_FPS;
	
	private boolean mSoundOn = true;
	private boolean mVibrateOn = true;
	
	private Vibrator mVibrator = null;
	
	private Engine() {
		// Red left-aligned label at (2,2), size 14. The counter's handler rewrites it with one
		// decimal, for example 59.96 becomes "60.0".
		mTextFPS = new Text(2, 2, 14, "60.0", null, Color.RED, Text.Align.Left);
		
		mFPSCounter.setHandler(new InstantHandler() {
			@Override
			public void onAction(Widget widget) {
				mTextFPS.setText(String.format("%.1f", mFPSCounter.getFps()));
			}
		});
	}
	
	public static Engine getInstance() {
		// Locks the class so that concurrent callers cannot each build a separate engine when the
		// field is null.
		synchronized (Engine.class) {
			if (instance == null)
				instance = new Engine();
			return instance;
		}
	}
	
	public static int getWidth() {
		return instance.getScreenWidth();
	}
	
	public static int getHeight() {
		return instance.getScreenHeight();
	}
	
	/**
	 * Returns the engine to a blank state before a new activity is bound: scene, clock, FPS
	 * counter, activity, view, callbacks, timers and background are all cleared.
	 */
	private void resetAll() {
		clearScene();
		
		mPaused = false;
		
		mTimeInited = 0;
		mTimePaused = 0;
		mTimeTick   = 0;
		mFPSCounter.reset();
		
		mMainActivity = null;
		mMainGameView = null;
		mSensorManager = null;
		
		mRenderHook = null;
		mInputHandler = null;
		mOnPauseHandle = null;
		mOnResumeHandle = null;
		mTimers.clear();
		
		mBgColor = BG_COLOR_INVALID;
		
		System.gc();
	}
	
	/**
	 * Must run before attach, which uses the activity stored here. The screen size is read once
	 * from the default display and is not refreshed later.
	 */
	public void init(Activity activity) {
		resetAll();
		
		mMainActivity = activity;
		
		mSensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
		
		mTimeInited = SystemClock.elapsedRealtime();
		
		Display display = 
				((WindowManager) mMainActivity.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
		
		mScreenSize.cx = display.getWidth();
		mScreenSize.cy = display.getHeight();
	}
	
	public void attach() {
		mMainGameView = new GameView(mMainActivity);
		
		mMainActivity.setContentView(mMainGameView);
		
		mVibrator = (Vibrator) mMainActivity.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * The view with viewID inside the layout must be a GameView, or the cast throws
	 * ClassCastException.
	 */
	public void attach(int layoutResID, int viewID) {
		mMainActivity.setContentView(layoutResID);
		
		mMainGameView = (GameView) mMainActivity.findViewById(viewID);
		
		mVibrator = (Vibrator) mMainActivity.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * Only records the sensors of that type, skipping duplicates. They are registered when an
	 * input handler is set or on resume. Before init the manager is null and the call does
	 * nothing.
	 */
	public void registerSensor(int sensorType) {
		if (mSensorManager == null) return;
		
		List<Sensor> sensorList = mSensorManager.getSensorList(sensorType);
		for (Sensor sensor : sensorList) {
			if (!mSensorList.contains(sensor))
				mSensorList.add(sensor);
		}
	}
	
	public View getView() {
		return mMainGameView;
	}
	
	public Random getRandom() {
		return mRandom;
	}
	
	public int getScreenWidth() {
		return mScreenSize.cx;
	}
	
	public int getScreenHeight() {
		return mScreenSize.cy;
	}
	
	public void setRenderHook(RenderHook hook) {
		mRenderHook = hook;
	}
	
	/**
	 * Drops the input handler after unregistering its sensors. Timers, the render hook and the
	 * pause and resume callbacks are kept.
	 */
	public void clearScene() {
		mLayers.clear();
		mDelayedActions.clear();
		unregisterSensors();
		mInputHandler = null;
		
		System.gc();
	}
	
	public void setBgColor(int bgColor){
		mBgColor = bgColor;
	}
	
	public long getTick() {
		return mTimeTick;
	}
	
	public void addTimer(Timer timer) {
		mTimers.add(timer);
	}
	
	/**
	 * Ticks every timer with the game time, then removes the expired ones in a second pass.
	 * Removing them inside the for-each loop would make the ArrayList iterator throw
	 * ConcurrentModificationException.
	 */
	private void processTimers() {
		if (mTimers.isEmpty())
			return;
		
		boolean isNotify = false;
		
		for (Timer timer : mTimers) {
			timer.tick(getTick());
			if (timer.isExpired()) {
				isNotify = true;
			}
		}
		
		if (isNotify) {
			List<Timer> list = new ArrayList<Timer>(2);
			for (Timer timer : mTimers) {
				if (timer.isExpired())
					list.add(timer);
			}
			mTimers.removeAll(list);
		}
	}
	
	public void setOnPauseHandle(InstantHandler onPauseHandle) {
		mOnPauseHandle = onPauseHandle;
	}
	
	public void setOnResumeHandle(InstantHandler onResumeHandle) {
		mOnResumeHandle = onResumeHandle;
	}
	
	public boolean isPaused() {
		return mPaused;
	}
	
	/**
	 * Repeated calls are ignored. The pause start is recorded so that resume can add the paused
	 * span to mTimePaused.
	 */
	public void pause() {
		if (mPaused) return;
		
		mPaused = true;
		
		mTimePauseBegin = SystemClock.elapsedRealtime(); 
		
		unregisterSensors();
		
		if (mOnPauseHandle != null) {
			mOnPauseHandle.onAction(null);
		}
	}
	
	public void resume() {
		if (!mPaused) return;
		
		registerSensors();
		
		// With no recorded start, the span added below comes out as zero.
		if (mTimePauseBegin == 0)
			mTimePauseBegin = SystemClock.elapsedRealtime();
		
		// Example: paused at 5000 and resumed at 5800 adds 800, so getTick continues from where it
		// stopped instead of jumping ahead.
		mTimePaused += SystemClock.elapsedRealtime() - mTimePauseBegin;
		
		mPaused = false;
		
		if (mOnResumeHandle != null) {
			mOnResumeHandle.onAction(null);
		}
	}
	
	/**
	 * The handler is also the sensor listener, so the old handler's sensors are unregistered
	 * before the switch and then registered for the new handler.
	 */
	public void setInputHandler(InputHandler inputHandler) {
		if (mInputHandler == inputHandler) return;
		
		unregisterSensors();
		mInputHandler = inputHandler;
		registerSensors();
	}
	
	/**
	 * Returns false and changes nothing when the given handler is not the current one.
	 */
	public boolean removeInputHandler(InputHandler inputHandler) {
		if (mInputHandler == inputHandler) {
			unregisterSensors();
			mInputHandler = null;
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Every layer sees the event at offset (0,0), and none can consume it. The input handler
	 * always receives it after the layers.
	 */
	public void onTouchEvent(MotionEvent event) {
		for (Layer layer : mLayers)
			layer.onTouchEvent(event, 0, 0);
		
		if (mInputHandler != null)
			mInputHandler.onTouchEvent(event);
	}
	
	/**
	 * The first layer that returns true ends the search. The input handler is asked only if no
	 * layer consumed the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		for (Layer layer : mLayers) {
			if (layer.onKeyDown(keyCode, event))
				return true;
		}
		return (mInputHandler != null)? 
				mInputHandler.onKeyDown(keyCode, event) : false;
	}
	
	public void onDrawFrame(Canvas canvas) {
		if (!mPaused) {
			updateTimeTick();
			
			mFPSCounter.tick();
		}
		
		if (mRenderHook != null) mRenderHook.onBeforeDraw(canvas);
		
		if (!mPaused) {
			for (Layer layer : mLayers) {
				if (!layer.isEnabled())
					continue;
				
				layer.updateMovement();
			}
		}
		
		if (mRenderHook != null)
			mRenderHook.onDraw(canvas);
		
		// The fill happens after the onDraw hook, so anything the hook drew in that step is
		// painted over.
		if (mBgColor != BG_COLOR_INVALID) {
			canvas.drawColor(mBgColor);
		}
		
		for (Layer layer : mLayers) {

			if (layer.isEnabled() && layer.isVisible()) {
				// The shared paint's alpha is reset before each layer, so every layer starts from
				// the same alpha whatever the previous draw left.
				mPaint.setAlpha(Sprite.ALPHA_OPACITY);
				layer.draw(canvas, mPaint);
			}
			
			// Called for every layer, including disabled or hidden ones.
			if (mRenderHook != null)
				mRenderHook.onDrawLayer(canvas, layer);
		}
		
		if (mShowFPS) {
			mTextFPS.draw(canvas, mPaint);
		}
		
		if (mRenderHook != null)
			mRenderHook.onAfterDraw(canvas);
		
		if (!mPaused) {
			// The loop drains until the queue is empty, so actions queued by these handlers also
			// run in this same frame.
			while (!mDelayedActions.isEmpty()) {
				InstantHandler handler = mDelayedActions.poll();
				handler.onAction(handler.getWidget());
			}
			processTimers();
			
			GameManager.instance.tick();
		}
	}
	
	public void addDelayedAction(InstantHandler action) {
		mDelayedActions.offer(action);
	}
	
	/**
	 * Duplicates are ignored. The copy-on-write list lets layers be added or removed while a frame
	 * or event is iterating it, and loops already running keep their old snapshot.
	 */
	public void addLayer(Layer layer) {
		if (!mLayers.contains(layer))
			mLayers.add(layer);
	}
	
	public void addLayers(List<Layer> layers) {
		for (Layer layer : layers) {
			addLayer(layer);
		}
	}
	
	public void removeLayer(Layer layer) {
		if (mLayers.contains(layer))
			mLayers.remove(layer);
	}
	
	public void removeLayers(List<Layer> layers) {
		mLayers.removeAll(layers);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<Layer> getLayers() {
		return mLayers;
	}
	
	public final Activity getActivity() {
		return mMainActivity;
	}
	
	public final void showFPS(boolean show) {
		mShowFPS = show;
	}
	
	public void setMaxFPS(int maxFPS){
		if (maxFPS <= MAX_FPS)
			mMaxFPS = maxFPS;
		else
			mMaxFPS = MAX_FPS;
	}
	
	public int getMaxFPS(){
		return mMaxFPS;
	}
	
	public boolean isSoundOn() {
		return mSoundOn;
	}
	
	public void setSoundOn(boolean soundOn) {
		mSoundOn = soundOn;
	}
	
	public boolean isVibrateOn() {
		return mVibrateOn;
	}
	
	public void setVibrateOn(boolean vibrateOn) {
		mVibrateOn = vibrateOn;
	}
	
	public void vibrate(int milliseconds) {
		if (mVibrator != null && mVibrateOn)
			mVibrator.vibrate(milliseconds);
	}
	
	private void unregisterSensors() {
		// Sensors are bound to the current handler, so with none set there is nothing to
		// unregister.
		if (mInputHandler == null) return;
		
		if (!mSensersRegistered) return;
		
		for (Sensor sensor : mSensorList) {
			mSensorManager.unregisterListener(mInputHandler, sensor);
			mSensersRegistered = false;
		}
	}
	
	private void registerSensors() {
		if (mInputHandler == null) return;
		
		for (Sensor sensor : mSensorList) {
			mSensorManager.registerListener(mInputHandler, 
					sensor, 
					SensorManager.SENSOR_DELAY_GAME);
			mSensersRegistered = true;
		}
	}
	
	private void updateTimeTick() {
		// Game time excludes the time spent paused
		mTimeTick = SystemClock.elapsedRealtime() - mTimeInited - mTimePaused;
	}
}
