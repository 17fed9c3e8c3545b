/*
 * Base class for a timed effect on a sprite. onUpdate runs once per update; the first call starts
 * a timer from the engine tick, and the action expires once the tick passes the start plus the
 * delay. Subclasses reuse mDelay and mTimeOut in the same way.
 */
package com.albeno.engine.actions;

import com.albeno.engine.Engine;
import com.albeno.engine.handlers.ActionHandler;
import com.albeno.engine.scene.Sprite;

/**
 * @category Action
 */
public class Action
{
	private boolean mExpired = false;					
	private ActionHandler mActionHandler = null;		
	/**
	 * Duration in engine ticks. Composite actions such as groups and sequences derive it from
	 * their children.
	 */
	protected long mDelay = 0;							
	/**
	 * Zero means the action has not started; the first onUpdate sets it to the start tick plus
	 * mDelay.
	 */
	protected long mTimeOut = 0;						
	
	public Action(long delay)
	{
		mDelay = delay;
	}

	public final long getDelay()
	{
		return mDelay;
	}
	
	public final void setDelay(long delay)
	{
		mDelay = delay;
	}
	
	public final void setExpired(boolean expired)
	{
		mExpired = expired;
	}
	
	public final boolean isExpired()
	{
		return mExpired;
	}
	
	public final Action setActionHandle(ActionHandler handler)
	{
		mActionHandler = handler;
		return this;
	}
	
	public final ActionHandler getActionHandler()
	{
		return mActionHandler;
	}
	
	/**
	 * There is no reverse here; subclasses that support one override this method.
	 */
	public Action reverse()
	{
		return null;
	}
	
	public void onUpdate(Sprite sprite)
	{
		if (mTimeOut == 0) {
			mTimeOut = Engine.instance.getTick() + mDelay;
		}
		// The comparison is strict. For example, with delay 300 started at tick 1000, the action
		// expires on the first update at tick 1301 or later.
		if (Engine.instance.getTick() > mTimeOut) {
			setExpired(true);
		}
	}
}
