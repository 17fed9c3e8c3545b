/*
 * Waits for the delay, then arranges for a wrapped action to be added to the same sprite. The wait
 * and the wrapped action run one after the other, not in parallel.
 */
package com.albeno.engine.actions;

import com.albeno.engine.Engine;
import com.albeno.engine.handlers.InstantHandler;
import com.albeno.engine.scene.Sprite;
import com.albeno.engine.scene.Widget;

/**
 * @category Action
 */
public class DelayedAction extends Action
{
	/**
	 * Not started here; it is only handed to the sprite after the wait.
	 */
	private Action mAction = null;	
	
	public DelayedAction(long delay, Action action)
	{
		super(delay);
		mAction = action;
	}
	
	@Override
	public void onUpdate(Sprite sprite)
	{
		if (mTimeOut == 0) {
			mTimeOut = Engine.instance.getTick() + mDelay;
		}
		if (Engine.instance.getTick() > mTimeOut) 
		{	
			// The action expires in the same update that schedules the handoff, so the handler is
			// registered only once.
			setExpired(true);
			// The action is not added to the sprite directly. The engine is given a handler bound
			// to this sprite, and when that handler runs it adds mAction if the sender is a
			// Sprite.
			Engine.instance.addDelayedAction(new InstantHandler(sprite) {
				@Override
				public void onAction(Widget sender)
				{
					if (sender instanceof Sprite)
					{
						((Sprite)sender).addAction(mAction);
					}
				}
			});
		}
	}
	
	@Override
	public Action reverse()
	{
		// The reverse keeps the same order: wait first, then start the wrapped action's reverse.
		return new DelayedAction(mDelay, mAction.reverse());
	}
}
