/*
 * Moves a sprite off the screen through one edge. On the first update it replaces the Move target
 * with a point just outside that edge, keeping the current coordinate on the other axis, then lets
 * Move interpolate from the current position.
 */
package com.albeno.engine.actions;

import com.albeno.engine.Engine;
import com.albeno.engine.common.Direction;
import com.albeno.engine.scene.Sprite;

/**
 * @category Action
 */
public class SlideOut extends Move
{
	private Direction mFrom = null;	//从　哪个方向
	private boolean isInited = false;				//是否已经执行初始工作
	
	public SlideOut(long delay, Direction from, int x, int y)
	{
		super(delay, x, y);
		mFrom = from;
	}
	
	public SlideOut(long delay, Direction from)
	{
		this(delay, from, 0, 0);
	}
	
	@Override
	public void onUpdate(Sprite sprite)
	{
		// For each of the four handled directions, both coordinates of the target are overwritten,
		// so the x and y given to the constructor have no effect.
		if (!isInited)
		{
			switch (mFrom)
			{
				case Left:
				{
					// Ends one original width left of the screen, so the sprite is fully out of
					// view.
					setTarget(-sprite.getOriginalWidth(), sprite.getY());
					break;
				}
				case Right:
				{
					setTarget(Engine.getWidth(), sprite.getY());
					break;
				}
				case Top:
				{
					setTarget(sprite.getX(), -sprite.getOriginalHeight());
					break;
				}
				case Bottom:
				{
					setTarget(sprite.getX(), Engine.getHeight());
					break;
				}
			}
			isInited = true;
		}
		super.onUpdate(sprite);
	}
}
