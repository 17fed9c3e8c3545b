/*
 * Waits on several actions at once and expires when every child has expired. It only reads the
 * children's expired flags and never calls their onUpdate.
 */
package com.albeno.engine.actions;

import com.albeno.engine.scene.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * @category Action
 */
public class ActionGroup extends Action
{
	private List<Action> mActions = new ArrayList<Action>();	
	
	public ActionGroup()
	{
		super(0);
	}
	
	public Action add(Action action)
	{
		mActions.add(action);
		// The group's delay is the longest child delay. For example, children of 300 and 500 give
		// 500.
		setDelay(getDelay() > action.getDelay() ? getDelay() : action.getDelay());
		return action;
	}
	
	@Override
	public void onUpdate(Sprite sprite)
	{
		// An empty group counts as expired on its first update.
		boolean bExpired = true;
		for(Action action : mActions)
		{
			if (!action.isExpired())
			{
				bExpired = false;
				break;
			}
		}
		if (bExpired) 
		{	
			setExpired(true);
			mActions.clear();
		}
	}
}
