package com.albeno.engine.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Wraps a bitmap that may be null, in which case the sizes report 0. Sprites copy the size at
 * setTexture time, so later changes here don't resize them.
 */
public class Texture {
	// The underlying bitmap of this texture
	private Bitmap mImg = null;

	public Texture(Bitmap image){
		mImg = image;
	}
	
	/**
	 * Draw this texture to a particular canvas
	 */
	public final void draw(Canvas canvas, int x, int y, Paint paint){
		canvas.drawBitmap(mImg, x, y, paint);
	}
	
	/**
	 * Get underlying bitmap resource for this texture
	 */
	public final Bitmap getImage(){
		return mImg;
	}
	
	/**
	 * Set underlying bitmap resource for this texture
	 */
	public final void setImage(Bitmap image){
		mImg = image;
	}
	
	/**
	 * Get width of this texture
	 */
	public final int getWidth(){
		return mImg != null ? mImg.getWidth() : 0;
	}
	
	/**
	 * Get height of this texture
	 */
	public final int getHeight(){
		return mImg != null ? mImg.getHeight() : 0;
	}
	
	/**
	 * Set new width for this texture by scaling the underlying bitmap
	 */
	public final void setWidth(int width){
		// Replaces the bitmap with a resampled copy, skipped when the width already matches. Each
		// call resamples the current bitmap, not the one first loaded.
		if (mImg != null && width != mImg.getWidth()){
			mImg = Bitmap.createScaledBitmap(mImg, width, mImg.getHeight(), true);
		}
	}

	/**
	 * Set new height for this texture by scaling the underlying bitmap
	 */
	public final void setHeight(int height){
		if (mImg != null && height != mImg.getHeight()){
			mImg = Bitmap.createScaledBitmap(mImg, mImg.getWidth(), height, true);
		}
	}
}
