/*
 * Makes a sprite flicker by toggling its visibility every interval until the delay runs out. When
 * it ends, the sprite is left visible.
 */
package com.albeno.engine.actions;

import com.albeno.engine.Engine;
import com.albeno.engine.scene.Sprite;

/**
 * @category Action
 */
public class Blink extends Action
{
	private long mInterval = 0;		
	private long mLastTick = 0;		
	
	public Blink(long delay, long interval)
	{
		super(delay);
		mInterval = interval;
	}
	
	@Override
	public void onUpdate(Sprite sprite)
	{
		if (mTimeOut == 0) {
			mTimeOut = Engine.instance.getTick() + mDelay;
			mLastTick = Engine.instance.getTick();
		}
		if (Engine.instance.getTick() > mTimeOut) 
		{
			// The sprite is forced visible so it does not end hidden when the last toggle left it
			// off.
			sprite.setVisible(true);
			setExpired(true);
		} else {
			// Visibility flips once per interval. For example, an interval of 100 with a delay of
			// 500 flips it about five times when updates come every tick.
			if (Engine.instance.getTick() - mLastTick >= mInterval) 
			{
				sprite.setVisible(!sprite.isVisible());
				mLastTick = Engine.instance.getTick();
			}
		}
	}
	
	@Override
	public Action reverse()
	{
		// Blinking looks the same in both directions, so the reverse is a fresh copy.
		return new Blink(mDelay, mInterval);
	}
}
