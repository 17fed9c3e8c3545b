/*
 * Brings a sprite onto the screen from one edge. On the first update it places the sprite just
 * outside that edge and aims a Move at the target, then lets Move interpolate. With the
 * two-argument constructor, the target is the nearest screen edge on that axis.
 */
package com.albeno.engine.actions;

import com.albeno.engine.Engine;
import com.albeno.engine.common.Direction;
import com.albeno.engine.scene.Sprite;

/**
 * @category Action
 */
public class SlideIn extends Move
{
	private Direction mFrom = null;	
	/**
	 * Set only by the two-argument constructor. It replaces x and y with edge-based targets.
	 */
	private boolean autoSetTarget = false;	
	private int x = 0;							
	private int y = 0;
	private boolean isInited = false;			
	
	public SlideIn(long delay, Direction from, int x, int y)
	{
		super(delay, x, y);
		mFrom = from;
		this.x = x;
		this.y = y;
	}
	
	public SlideIn(long delay, Direction from)
	{
		this(delay, from, 0, 0);
		this.autoSetTarget = true;
	}
	
	@Override
	public void onUpdate(Sprite sprite)
	{
		// This must run before super.onUpdate, because Move captures its start point on that first
		// call; the off-screen position then becomes the origin.
		if (!isInited)
		{
			switch (mFrom)
			{
				case Left:
				{
					// The sprite sits one original width left of the screen, and the current y is
					// kept on the other axis.
					sprite.move(-sprite.getOriginalWidth(), sprite.getY());
					setTarget(autoSetTarget ? 0 : x, sprite.getY());
					break;
				}
				case Right:
				{
					// Placed at the screen's right edge; the automatic target x is 0, the same as
					// for Left.
					sprite.move(Engine.getWidth(), sprite.getY());
					setTarget(autoSetTarget ? 0 : x, sprite.getY());
					break;
				}
				case Top:
				{
					sprite.move(sprite.getX(), -sprite.getOriginalHeight());
					setTarget(sprite.getX(), autoSetTarget ? 0 : y);
					break;
				}
				case Bottom:
				{
					sprite.move(sprite.getX(), Engine.getHeight());
					// The automatic target puts the sprite's bottom against the screen bottom. For
					// example, a screen height of 480 and a sprite height of 80 give 400.
					setTarget(sprite.getX(), autoSetTarget ? Engine.getHeight() - sprite.getOriginalHeight() : y);
					break;
				}
			}
			isInited = true;
		}
		super.onUpdate(sprite);
	}
}
