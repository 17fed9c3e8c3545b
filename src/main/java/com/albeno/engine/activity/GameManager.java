/*
 * Keeps the stack of live screens and applies start and stop requests in batches on each tick.
 * Each tick destroys queued stops first, then starts queued screens on top, then resumes and ticks
 * the topmost screen.
 */
package com.albeno.engine.activity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GameManager {
private List<GameActivity> mActivities = new LinkedList<GameActivity>();
private Queue<GameActivity> mWaitForRunning = new LinkedList<GameActivity>();
private Queue<GameActivity> mWaitForStop = new LinkedList<GameActivity>();

public static GameManager instance = new GameManager();
private GameManager(){
	
}
public static GameManager getInstance(){
	synchronized (GameManager.class) {
		if(instance == null){
			instance = new GameManager();
		}
		return instance;
	}
}
public void startActivity(GameActivity act){
	mWaitForRunning.offer(act);
}
public void stopActivity(GameActivity act){
	// Ignores a screen already queued or not yet on the stack, so one queued by both finish and a
	// kill-source handler is destroyed once.
	if(!mWaitForStop.contains(act) && mActivities.contains(act)){
		mWaitForStop.offer(act);
	}
}
public boolean hasWaitingActivity(){
	return !mWaitForRunning.isEmpty();
}
public GameActivity getCurrentActivity(){
	return mActivities.isEmpty() ? null : mActivities.get(mActivities.size()-1);
}
public final void tick(){
	while(!mWaitForStop.isEmpty()){
		GameActivity act = mWaitForStop.poll();
		assert(act.getLifeStatus() != GameActivity.LifeStatus.MarkedForDeath)
		: "WHAT HAPPENED ?";
		act.onPause();
		act.onDestroy();
		mActivities.remove(act);
	}
	while(!mWaitForRunning.isEmpty()){
		GameActivity act = mWaitForRunning.poll();
		GameActivity lastAct = getCurrentActivity();
		// The previous top is paused before the new screen is pushed, so it is not left Running
		// underneath.
		if(lastAct != null){
			lastAct.onPause();
		}
		mActivities.add(act);
		act.onStart();
		act.onResume();
	}
	GameActivity tmp = getCurrentActivity();
    if(tmp != null
    		&& tmp.getLifeStatus() == GameActivity.LifeStatus.Paused){
    	tmp.onResume();
    }
    tmp = getCurrentActivity();
    if(tmp != null){
    	tmp.onTick();
    }
}
}
