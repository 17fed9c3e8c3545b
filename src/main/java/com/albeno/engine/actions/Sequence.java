package com.albeno.engine.actions;

import com.albeno.engine.handlers.ActionHandler;
import com.albeno.engine.scene.Sprite;

/**
 * @category Action
 */
public class Sequence extends Action
{
	private Action mActionFirst = null;	
	private Action mActionSecond = null;		
	
	public Sequence(Action one, Action two)
	{
		super(0);
	
		mActionFirst = one;
		mActionSecond = two;
		// The children run one after the other, so the delay is their sum. For example, 300 and
		// 500 give 800.
		setDelay(one.getDelay() + two.getDelay());
	}
	
	@Override
	public void onUpdate(Sprite sprite)
	{
		if (!mActionFirst.isExpired())
		{
			// Only one child advances per update. The second starts on the update after the first
			// expires.
			mActionFirst.onUpdate(sprite);	
			
			if (mActionFirst.isExpired())
			{
				ActionHandler handler = mActionFirst.getActionHandler();
				if (handler != null)
				{
					// Each child's handler fires once, on the update in which that child expires.
					handler.onFinished(sprite);
				}
			}
		} else
		if (!mActionSecond.isExpired())
		{
			mActionSecond.onUpdate(sprite);	
			
			if (mActionSecond.isExpired())
			{
				ActionHandler handler = mActionSecond.getActionHandler();
				if (handler != null)
				{
					handler.onFinished(sprite);
				}
			}
			
		} else {
			// The sequence itself expires one update after its second child does.
			setExpired(true);		
		}
	}
	
	@Override
	public Action reverse()
	{
		// The children's reverses, in swapped order.
		return new Sequence(mActionSecond.reverse(), mActionFirst.reverse());
	}
}
