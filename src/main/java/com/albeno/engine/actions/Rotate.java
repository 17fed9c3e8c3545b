/*
 * Turns a sprite by a relative angle over the delay, interpolating from its rotation at the first
 * update and normalizing the final angle to below 360 in magnitude.
 */
package com.albeno.engine.actions;

import com.albeno.engine.Engine;
import com.albeno.engine.scene.Sprite;

/**
 * @category Action
 */
public class Rotate extends Action
{
	private int mFrom = 0;
	private int mTo= 0;
	
	public Rotate(long delay, int angle)
	{
		super(delay);
		mTo = angle;
	}
	
	@Override
	public void onUpdate(Sprite sprite)
	{
		if (mTimeOut == 0) {
			mTimeOut = Engine.instance.getTick() + mDelay;
			mFrom = sprite.getRotate();
			// The constructor angle is relative and becomes absolute here. For example, a sprite
			// at 90 rotated by 45 gives mTo = 135.
			mTo += mFrom;
		}
		
		if (Engine.instance.getTick() > mTimeOut) 
		{
			// Only the final angle is reduced. For example, 350 + 30 = 380 ends at 20, while the
			// steps in between can pass 360.
			mTo %= 360;
			sprite.setRotate(mTo);
			setExpired(true);
		} else {
			long executeTick = Engine.instance.getTick() - (mTimeOut - mDelay);
			float elapsed = (float)executeTick / (float)mDelay;
			
			int rotate = (int)(mFrom + (mTo - mFrom) * elapsed);
			sprite.setRotate(rotate);
		}
	}
	
	@Override
	public Action reverse()
	{
		// The angle is relative, so the reverse turns by the difference back to the start angle.
		return new Rotate(mDelay, mFrom - mTo);
	}
}
