/*
 * A fade to full transparency, 0.0, from whatever alpha the sprite has when it starts.
 */
package com.albeno.engine.actions;

/**
 * @category Action
 */
public class FadeOut extends Fade
{
	public FadeOut(long delay)
	{
		super(delay, 0.0f);
	}
}
