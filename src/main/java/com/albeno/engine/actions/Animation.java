/*
 * Swaps a sprite's texture over time to show frames, either in list order or at random. Repeating
 * animations never expire; the others stop after the delay.
 */
package com.albeno.engine.actions;

import com.albeno.engine.Engine;
import com.albeno.engine.scene.Sprite;
import com.albeno.engine.texture.Texture;

import java.util.ArrayList;
import java.util.List;

/**
 * @category Action
 */
public class Animation extends Action
{
	private long mStartTick = 0;							
	private long mLastTick = 0;							
	/**
	 * Ticks each frame is shown. It also sets the pause between random picks.
	 */
	private int mFrameDuration = 0;						
	/**
	 * The list is kept as given, not copied. An empty list shows nothing.
	 */
	private List<Texture> mTextures = null;				
	/**
	 * When true, the timeout is ignored and frames cycle until something else removes the action.
	 */
	private boolean mRepeat = false;						
	private boolean mRandom = false;						
	
	public Animation(long delay, int frameDuration, List<Texture> textures, boolean repeat, boolean random)
	{
		super(delay);
		mFrameDuration = frameDuration;
		mTextures = textures;
		mRepeat = repeat;
		mRandom = random;
	}
	
	public Animation(long delay, List<Texture> textures)
	{
		this(delay, textures, false, false);
	}
	
	public Animation(long delay, List<Texture> textures, boolean repeat, boolean random)
	{
		// The delay is split evenly across the frames. For example, a delay of 900 with 3 textures
		// gives 300 ticks per frame. An empty list makes this integer division throw
		// ArithmeticException.
		this(delay, (int)(delay / textures.size()), textures, repeat, random);
	}
	
	@Override
	public void onUpdate(Sprite sprite)
	{
		if (mTimeOut == 0) {
			mTimeOut = Engine.instance.getTick() + mDelay;
			mStartTick = Engine.instance.getTick();
			mLastTick = Engine.instance.getTick();
		}
		// A repeating animation skips expiry and keeps showing frames past mTimeOut.
		if (Engine.instance.getTick() > mTimeOut && !mRepeat) 
		{
			setExpired(true);
		} else {
			if (!mTextures.isEmpty()) {
				long deltaTick = Engine.instance.getTick() - mStartTick;
				if (mRandom)
				{
					// In random mode a new texture is picked only once mFrameDuration ticks have
					// passed since the last pick. Picks can repeat the same frame.
					if (Engine.instance.getTick() - mLastTick > mFrameDuration) {
						sprite.setTexture(mTextures.get(Engine.instance.getRandom().nextInt(mTextures.size())));
						mLastTick = Engine.instance.getTick();
					}
				} else {
					// The frame index wraps around the list. For example, 700 ticks at 300 per
					// frame gives frame 2 of 3. A frame lasts at least 1 tick.
					int index = (int)(deltaTick / Math.max(mFrameDuration, 1)) % mTextures.size();
					assert (index >= 0 && index < mTextures.size());
					sprite.setTexture(mTextures.get(index));
				}
			}
		}
	}
	
	@Override
	public Action reverse()
	{
		List<Texture> textures = new ArrayList<Texture>();
		// Builds a reversed copy of the frame list. The shorter constructor recomputes the frame
		// duration from the delay and sets repeat and random to false.
		for(int i=mTextures.size()-1; i>=0; i--)
		{
			textures.add(mTextures.get(i));
		}
		return new Animation(mDelay, textures);
	}
}
