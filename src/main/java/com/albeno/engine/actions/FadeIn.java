/*
 * A fade to full opacity, 1.0, from whatever alpha the sprite has when it starts.
 */
package com.albeno.engine.actions;

/**
 * @category Action
 */
public class FadeIn extends Fade
{
	public FadeIn(long delay)
	{
		super(delay, 1.0f);
	}
}
