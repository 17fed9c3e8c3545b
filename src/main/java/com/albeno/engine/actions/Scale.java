/*
 * Scales a sprite linearly on each axis from its scale at the first update to a target over the
 * delay, and sets the exact target when time runs out.
 */
package com.albeno.engine.actions;

import com.albeno.engine.Engine;
import com.albeno.engine.scene.Sprite;

/**
 * @category Action
 */
public class Scale extends Action
{
	private float mScaleXFrom = 0.0f;
	private float mScaleYFrom = 0.0f;
	private float mScaleXTo = 0.0f;
	private float mScaleYTo = 0.0f;
	
	public Scale(long delay, float scaleXTo, float scaleYTo)
	{
		super(delay);
		mScaleXTo = scaleXTo;
		mScaleYTo = scaleYTo;
	}
	
	/**
	 * Applies the same target on both axes.
	 */
	public Scale(long delay, float scaleTo)
	{
		this(delay, scaleTo, scaleTo);
	}
	
	
	@Override
	public void onUpdate(Sprite sprite)
	{
		if (mTimeOut == 0) {
			mTimeOut = Engine.instance.getTick() + mDelay;
			// The start scales are captured when the action begins, so the reverse knows where to
			// return.
			mScaleXFrom = sprite.getScaleX();
			mScaleYFrom = sprite.getScaleY();
		}
		if (Engine.instance.getTick() > mTimeOut) 
		{	
			sprite.setScale(mScaleXTo, mScaleYTo);
			setExpired(true);
		} else {
			long executeTick = Engine.instance.getTick() - (mTimeOut - mDelay);
			float elapsed = (float)executeTick / (float)mDelay;
			// Each axis blends on its own. For example, going from 1.0 to 2.0 over 200 ticks gives
			// 1.25 at 50 ticks.
			float scaleX = mScaleXFrom + (mScaleXTo - mScaleXFrom) * elapsed;
			float scaleY =  mScaleYFrom + (mScaleYTo - mScaleYFrom) * elapsed;
			sprite.setScale(scaleX, scaleY);
		}
	}
	
	@Override
	public Action reverse()
	{
		// Scales back to the captured start. Before the first update, both start values are 0.0,
		// which would collapse the sprite.
		return new Scale(mDelay, mScaleXFrom, mScaleYFrom);
	}
}
