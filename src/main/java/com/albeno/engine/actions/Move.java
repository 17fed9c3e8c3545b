/*
 * Moves a sprite linearly from its position at the first update to a target point over the delay,
 * and snaps to the exact target when time runs out.
 */
package com.albeno.engine.actions;

import com.albeno.engine.Engine;
import com.albeno.engine.scene.Sprite;

/**
 * @category Action
 */
public class Move extends Action
{
	private int mFromX = 0;	
	private int mFromY = 0;	
	private int mToX = 0;		
	private int mToY = 0;		
	
	public Move(long delay, int toX, int toY)
	{
		super(delay);
		mToX = toX;
		mToY = toY;
	}
	
	/**
	 * The target can be changed until the first onUpdate; the slide subclasses use this to compute
	 * theirs.
	 */
	public void setTarget(int x, int y)
	{
		mToX = x;
		mToY = y;
	}
	
	@Override
	public void onUpdate(Sprite sprite)
	{
		if (mTimeOut == 0) {
			mTimeOut = Engine.instance.getTick() + mDelay;
			// The start point is captured on the first update, so any earlier repositioning
			// becomes the origin.
			mFromX = sprite.getX();
			mFromY = sprite.getY();
		}
		if (Engine.instance.getTick() > mTimeOut) 
		{	
			sprite.move(mToX, mToY);
			setExpired(true);
		} else {
			long executeTick = Engine.instance.getTick() - (mTimeOut - mDelay);
			float elapsed = (float)executeTick / (float)mDelay;
			// For example, moving from 0 to 200 with a delay of 400 gives x = 50 at 100 ticks. The
			// int cast truncates toward zero.
			int x = (int)(mFromX + (mToX - mFromX) * elapsed);
			int y = (int)(mFromY +(mToY - mFromY) * elapsed);
			sprite.move(x, y);
		}
	}
	
	@Override
	public Action reverse()
	{
		// Returns to the captured start point. Before the first update, that point is (0, 0).
		return new Move(mDelay, mFromX, mFromY);
	}
}
