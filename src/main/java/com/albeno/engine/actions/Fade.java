/*
 * Blends a sprite's alpha linearly from its value at the first update to a target over the delay,
 * and sets the exact target when time runs out.
 */
package com.albeno.engine.actions;

import com.albeno.engine.Engine;
import com.albeno.engine.scene.Sprite;

/**
 * @category Action
 */
public class Fade extends Action
{
	private float mFrom = 0.0f;	
	private float mTo = 0.0f;		
	
	public Fade(long delay, float to)
	{
		super(delay);
		mTo = to;
	}
	
	@Override
	public void onUpdate(Sprite sprite)
	{
		if (mTimeOut == 0) {
			mTimeOut = Engine.instance.getTick() + mDelay;
			// The start alpha is read when the fade actually begins, not when it is constructed.
			mFrom = sprite.getAlpha();
		}
		if (Engine.instance.getTick() > mTimeOut) 
		{	
			sprite.setAlpha(mTo);
			setExpired(true);
		} else {
			// mTimeOut - mDelay is the start tick. For example, with a delay of 400 fading from
			// 1.0 to 0.0, at 100 ticks elapsed is 0.25 and alpha is 0.75.
			long executeTick = Engine.instance.getTick() - (mTimeOut - mDelay);
			float elapsed = (float)executeTick / (float)mDelay;
			sprite.setAlpha(mFrom + (mTo - mFrom) * elapsed);
		}
	}
	
	@Override
	public Action reverse()
	{
		// Fades back to the captured start alpha. Before the first update, mFrom is still 0.0.
		return new Fade(mDelay, mFrom);
	}
}
