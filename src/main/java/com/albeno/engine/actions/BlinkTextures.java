/*
 * Alternates a sprite between two textures every interval until the delay runs out. When it ends,
 * the sprite shows the first texture.
 */
package com.albeno.engine.actions;

import com.albeno.engine.Engine;
import com.albeno.engine.scene.Sprite;
import com.albeno.engine.texture.Texture;

/**
 * @category Action
 */
public class BlinkTextures extends Action
{
	private long mInterval = 0;		
	private long mLastTick = 0;		
	/**
	 * Expected to hold exactly two textures; index 0 is also the final texture.
	 */
	private Texture[] mTextures = null;
	/**
	 * Always 0 or 1. It starts at 0, so the first toggle shows the texture at index 1.
	 */
	private int mCurrentTexture = 0;
	
	public BlinkTextures(long delay, long interval, Texture[] textures)
	{
		super(delay);
		mInterval = interval;
		mTextures = textures;
		// The check runs only when Java assertions are enabled.
		assert(textures.length == 2);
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
			sprite.setTexture(mTextures[0]);
			setExpired(true);
		} else {
			if (Engine.instance.getTick() - mLastTick >= mInterval) 
			{
				// 1 - x swaps between 0 and 1.
				mCurrentTexture = 1 - mCurrentTexture;
				sprite.setTexture(mTextures[mCurrentTexture]);
				mLastTick = Engine.instance.getTick();
			}
		}
	}
	
	@Override
	public Action reverse()
	{
		// The same textures array is shared with the reverse, not copied.
		return new BlinkTextures(mDelay, mInterval, mTextures);
	}
}
