package com.albeno.engine.scene;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.albeno.engine.Engine;

/**
 * All widgets should extend from this base class.
 */
public class Widget {
	/**
	 * x and y are the top-left corner. Width and height are the unscaled base size.
	 */
	private int     x        = 0;
	private int     y        = 0;
	private int     mWidth   = 0;
	private int     mHeight  = 0;
	private boolean mEnabled = true;
	private boolean mVisible = true;
	
	public Widget(){
		
	}
	
	public Widget(int x, int y, int width, int height){
		this.x = x;
		this.y = y;
		mWidth  = width;
		mHeight = height;
	}
	
	/**
	 * Move new location of this widget
	 */
	public final void move(int x, int y){
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Check if a specified point is placed inside this widget's boundary
	 */
	public final boolean contains(int x, int y){
		// Half-open bounds: x 10 with width 20 hits 10 through 29. This uses the stored size, not
		// the overridable getWidth(), so a scaled Sprite is tested at its unscaled size.
		return (x >= this.x && x < this.x + mWidth) && (y >= this.y && y < this.y + mHeight);
	}
	
	/**
	 * Return a rectangle defined by dimension of this widget
	 */
	public final Rect getRect(){
		// Right and bottom are exclusive, matching contains().
		return new Rect(x, y, x+mWidth, y+mHeight);
	}
	
	/**
	 * Get the width of this widget
	 */
	public int getWidth(){
		return mWidth;
	}
	
	/**
	 * Get the height of this widget
	 */
	public int getHeight(){
		return mHeight;
	}
	
	/**
	 * Get the x location of this widget
	 */
	public final int getX(){
		return x;
	}
	
	/**
	 * Get the y location of this widget
	 */
	public final int getY(){
		return y;
	}
	
	/**
	 * Set new boundary of this widget
	 */
	public final void setRect(int x, int y, int width, int height){
		this.x = x;
		this.y = y;
		
		mWidth  = width;
		mHeight = height;
	}
	
	/**
	 * Set new width of this widget
	 */
	public final void setWidth(int width){
		mWidth = width;
	}
	
	/**
	 * Set new height of this widget
	 */
	public final void setHeight(int height){
		mHeight = height;
	}
	
	/**
	 * Get the horizontal position of this widget to place at center of screen
	 */
	public final int getXToPlaceAtCenter(){
		// Uses getWidth(), so a scaled Sprite is centered by its scaled size. Integer division
		// truncates: screen 480 with width 101 gives 189.
		return (Engine.getWidth() - getWidth())/2;
	}

	/**
	 * Get the vertical position of this widget to place at center of screen
	 */
	public final int getYToPlaceAtCenter(){
		return (Engine.getHeight() - getHeight())/2;
	}
	
	/**
	 * This should enable a widget to update its state, in other words, movement.
	 */
	public void updateMovement(){
		
	}
	
	/**
	 * Enable a widget to be drawn onto a particular canvas.
	 */
	public void draw(Canvas canvas, Paint paint){
		
	}

	/**
	 * Enable this widget
	 */
	public final void enable(){
		mEnabled = true;
	}
	
	/**
	 * Disable this widget
	 */
	public final void disable(){
		mEnabled = false;
	}
	
	/**
	 * Check if this widget is enabled
	 */
	public final boolean isEnabled(){
		return mEnabled;
	}
	
	/**
	 * Force this widget to be visible or not.
	 */
	public final void setVisible(boolean state){
		mVisible = state;
	}
	
	/**
	 * Check to see if this widget is visible to screen or not.
	 */
	public final boolean isVisible(){
		return mVisible;
	}
}
