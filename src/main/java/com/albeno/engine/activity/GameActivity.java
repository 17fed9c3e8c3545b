/*
 * Drives one game screen's life cycle on the engine's layer and input registries, with each
 * transition carried by a GameIntent that both screens share. The static start methods link source
 * and target through that intent and queue the target with GameManager, whose tick calls onStart
 * then onResume. onStart plays the intent's target action on the main layer and attaches input
 * only when that action ends; finish reverses it, then marks the screen for death and queues its
 * stop.
 */
package com.albeno.engine.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.albeno.engine.Engine;
import com.albeno.engine.actions.Action;
import com.albeno.engine.handlers.ActionHandler;
import com.albeno.engine.handlers.InputHandler;
import com.albeno.engine.scene.Layer;
import com.albeno.engine.scene.Widget;

public class GameActivity{
	protected GameActivity(){
		mMainCanvas = new Layer();
	}
	
	/**
	 * MarkedForDeath is set once the main layer has left the engine; Dead is set by onDestroy.
	 */
	public static enum LifeStatus{
		None,
		Running,
		Paused,
		MarkedForDeath,
		Dead,
	}
	
/**
 * mIntentFrom must already be set, as the static start methods do; the tick's onResume right after
 * this turns Paused into Running.
 */
public void onStart(){
	fireOnStartAnimation();
	attachLayers();
	mLifeStatus = LifeStatus.Paused;
}
public void onResume(){
	if(mLifeStatus == LifeStatus.Paused){
		mLifeStatus = LifeStatus.Running;
	}
}
public void onPause(){
	if(mLifeStatus == LifeStatus.Running){
		mLifeStatus = LifeStatus.Paused;
	}
}
public void onDestroy(){
	removeAllLayers();
	System.gc();
	mLifeStatus = LifeStatus.Dead;
}

public void onTick(){
	
}
private LifeStatus mLifeStatus = LifeStatus.None;
private Layer mMainCanvas = null;
/**
 * Intent that started this screen: its target action is the entry animation, and setRetureValue
 * writes into it.
 */
private GameIntent mIntentFrom = null;
/**
 * Intent this screen last started: its source action is this screen's exit animation.
 */
private GameIntent mIntentTo = null;

public void onReady(){}

protected final void setAlpha(float alph){
	mMainCanvas.setAlpha(alph);
}

private void attachLayers(){
	Engine.instance.addLayer(mMainCanvas);
}
private void detachLayers(){
	Engine.instance.removeLayer(mMainCanvas);
}
/**
 * Registered only between attachInput and detachInput, so the hooks below get nothing while a
 * transition runs.
 */
private InputHandler mInputHandle = new InputHandler() {
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		GameActivity.this.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return GameActivity.this.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		GameActivity.this.onSensorChanged(event);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		GameActivity.this.onAccuracyChanged(sensor, accuracy);
	}
};
private void attachInput(){
	Engine.instance.setInputHandler(mInputHandle);
	mMainCanvas.setInteractive(true);
}
private void detachInput(){
	Engine.instance.removeInputHandler(mInputHandle);
	mMainCanvas.setInteractive(false);
}
public void onTouchEvent(MotionEvent event) { }
public boolean onKeyDown(int keyCode, KeyEvent event) { return false; };
public void onSensorChanged(SensorEvent event) { }
public void onAccuracyChanged(Sensor sensor, int accuracy) { }
public final void markForDeath(){
	detachLayers();
	mLifeStatus = LifeStatus.MarkedForDeath;
}

/**
 * Input is detached first, so touches and keys stop reaching this screen while its exit plays. The
 * entry action is played in reverse before the stop is queued. A source that is still alive replays
 * its own exit in reverse at the same time.
 */
public final void finish(){
	detachInput();
	
	// mIntentFrom must be set, so only a screen launched through startActivity or startDialog can
	// finish.
	Action act = mIntentFrom.getTargetAction();
	if(act != null){
		act = act.reverse();
	}
	// With no entry action, or a null reverse, the screen is marked and queued for stop at once.
	if(act != null){
		act.setActionHandle(new ActionHandler() {
			@Override
			public void onFinished(Widget target) {
				assert(GameActivity.this.getLifeStatus() == LifeStatus.Running
						|| GameActivity.this.getLifeStatus() == LifeStatus.Paused);
				GameActivity.this.markForDeath();
				GameManager.instance.stopActivity(GameActivity.this);
			}
		});
		mMainCanvas.addAction(act);
	}else{
		assert(getLifeStatus() == LifeStatus.Running
				|| getLifeStatus() == LifeStatus.Paused);
		markForDeath();
		GameManager.instance.stopActivity(GameActivity.this);
	}
	GameActivity last = mIntentFrom.getSource();
	if(last != null && last.isAlive()){
		last.fireOnResumeAnimation();
	}
}

private void fireOnStartAnimation(){
	Action act = mIntentFrom.getTargetAction();
	if(act != null){
		act.setActionHandle(new ActionHandler() {
			
			@Override
			public void onFinished(Widget target) {
				GameActivity.this.attachInput();
				GameActivity.this.onReady();
			}
		});
		mMainCanvas.addAction(act);
	}else{
		attachInput();
		this.onReady();
	}
	
	// The source plays its exit on its own canvas while this entry runs; any handler set by
	// startActivity then kills it or detaches its layers.
	GameActivity last = mIntentFrom.getSource();
	if(last != null){
		last.fireExitAnimation();
	}
}
private final void fireExitAnimation(){
	Action act = mIntentTo.getSourceAction();
	if(act != null){
		mMainCanvas.addAction(act);
	}
}
private final void fireOnResumeAnimation(){
	// Reattaches the main layer, which startActivity detaches from a source it does not kill.
	attachLayers();
	Action act = mIntentTo.getSourceAction();
	if(act != null){
		act = act.reverse();
	}
	if(act != null){
		act.setActionHandle(new ActionHandler() {
			@Override
			public void onFinished(Widget target) {
				GameActivity.this.attachInput();
				GameActivity.this.onReady();
			}
		});
		mMainCanvas.addAction(act);
	}else if(mIntentTo.getTargetAction() != null){
		act = new Action(mIntentTo.getTargetAction().getDelay());
		act.setActionHandle(new ActionHandler() {
			@Override
			public void onFinished(Widget target) {
				GameActivity.this.attachInput();
				GameActivity.this.onReady();
			}
		});
		mMainCanvas.addAction(act);
	}else{
		attachInput();
		this.onReady();
	}
}

protected final Layer createLayer(int x,int y,int width ,int height){
	Layer l = new Layer(x,y,width,height);
	addLayer(l);
	return l;
}
protected final  Layer createLayer(){
	Layer l = new Layer();
	addLayer(l);
	return l;
}
protected final  void addLayer(Layer layer){
	mMainCanvas.add(layer);
}
protected final  void removeLayer(Layer layer){
	mMainCanvas.remove(layer);
}

public final LifeStatus getLifeStatus(){
	return mLifeStatus;	
}

/**
 * The launcher holds this same intent as mIntentTo and reads the value with getRetureValue; with
 * no launching intent the value is dropped.
 */
public final void setRetureValue(int ret){
	if(mIntentFrom != null){
		mIntentFrom.setReturnValue(ret);	
	}
}
/**
 * -1 when this screen never launched anything; a target that never set a value yields 0.
 */
public final int getRetureValue(){
	return mIntentTo != null ? mIntentTo.getReturnValue() :-1;
}
public final void setRetureObj(Object ret){
	if(mIntentFrom != null){
		mIntentFrom.setObject(ret);	
	}
}
public final Object getRetureObj(){
	return mIntentTo != null ? mIntentTo.getObject() : null;
}

/**
 * Unlike startActivity, the source keeps its layers and is never killed; only its input stops.
 */
public static final void startDialog(GameIntent intent){
	GameActivity source = intent.getSource();
	if(source != null){
		source.setIntentTo(intent);
		source.detachInput();
	}
	GameActivity target = intent.getTarget();
	if(target != null){
		target.setIntentFrom(intent);
		GameManager.instance.startActivity(target);
	}
}

/**
 * The source's exit step runs when its source action finishes, that action being played by the
 * target's onStart, or at once without one: with killSource a live source is marked and queued for
 * stop, otherwise its layers are detached. Example: a fade source action with killSource true
 * stops input now, starts the fade on the next tick, and destroys the source on the tick after the
 * fade ends.
 */
public static final void startActivity(GameIntent intent){
	GameActivity source = intent.getSource();
	if(source != null){
		source.setIntentTo(intent);
		source.detachInput();
		
		if(intent.getSourceAction() != null){
			intent.getSourceAction().setActionHandle(new ActionHandler(intent) {
				@Override
				public void onFinished(Widget target) {
					GameIntent intent = (GameIntent)mObj;
					GameActivity source = intent.getSource();
					if(intent.isKillSource()){
						if(source.getLifeStatus() == LifeStatus.Running
								|| source.getLifeStatus() == LifeStatus.Paused){
							source.markForDeath();
							GameManager.instance.stopActivity(source);
						}
					}else{
						source.detachLayers();
					}
				}
			});
		}else{
			if(intent.isKillSource()){
				if(source.getLifeStatus() == LifeStatus.Running
						|| source.getLifeStatus() == LifeStatus.Paused){
					source.markForDeath();
					GameManager.instance.stopActivity(source);
				}
			}else{
				source.detachLayers();
			}
		}
	}
	GameActivity target = intent.getTarget();
	if(target != null){
		target.setIntentFrom(intent);
		GameManager.instance.startActivity(target);
	}
}

public final boolean isAlive(){
	return mLifeStatus == LifeStatus.Running || mLifeStatus == LifeStatus.Paused;
}
public final boolean isRunning(){
	return mLifeStatus == LifeStatus.Running;
}

private void removeAllLayers(){
	mMainCanvas.clear();
}
public final GameIntent getIntentFrom() {
	return mIntentFrom;
}
public final void setIntentFrom(GameIntent mIntentFrom) {
	this.mIntentFrom = mIntentFrom;
}
public final GameIntent getIntentTo() {
	return mIntentTo;
}
public final void setIntentTo(GameIntent mIntentTo) {
	this.mIntentTo = mIntentTo;
}
}
