package com.albeno.engine.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.albeno.engine.texture.Texture;

/**
 * This is a subclass of Sprite class.  However, it will generate its own
 * texture on the fly for displaying text on it.
 */
public class Text extends Sprite {
	public enum Align {
		Left, Center
	};

	private int      mSize      = 10;
	private int      mColor     = Color.BLACK;
	private String   mText      = null;
	private Typeface mFont      = null;
	private Align    mAlign     = null;
	private int      mShadowColor  = Color.BLACK;
	private int      mShadowOffset = 1;
	private boolean  mHasShadow    = false;
	
	public Text(int x, int y, int textSize, String text, Typeface font, int color, Align align){
		// Rough size from the character count, which generateTexture replaces with the measured
		// size. A null text throws here.
		super(x, y, text.length() * textSize, textSize);
		mText  = text;
		mColor = color;
		mSize  = textSize;
		mFont  = font;
		mAlign = align;
		generateTexture();
	}
	
	public Text(int textSize, String text, Typeface font, int color, Align align){
		this(0, 0, textSize, text, font, color, align);
	}
	
	/**
	 * The shadow stays enabled after this call. Each setter below redraws the whole bitmap.
	 */
	public final void setShadow(int shadowColor, int shadowOffset){
		mHasShadow    = true;
		mShadowColor  = shadowColor;
		mShadowOffset = shadowOffset;
		generateTexture();
	}

	private void generateTexture(){
		Paint paint = new Paint();
		paint.setTextSize(mSize);
		
		if (mFont != null){
			paint.setTypeface(mFont);
		}
		// Paint.ascent() is negative above the baseline, and ceil rounds up so glyphs aren't
		// clipped. For example, ascent 8, descent 3 and shadow offset 1 give height 12.
		int ascent  = (int)Math.ceil(-paint.ascent());
		int descent = (int)Math.ceil(paint.descent());
		// The shadow offset widens and heightens the bitmap so the shifted shadow fits. Empty text
		// without a shadow still gets a bitmap 1 pixel wide, as Bitmap.createBitmap rejects width 0.
		int width   = Math.max(1, (int)Math.ceil(paint.measureText(mText)) + (mHasShadow ? mShadowOffset : 0));
		int height  = ascent + descent + (mHasShadow ? mShadowOffset : 0);
		
		// Center alignment then offsets left by half the width, so x marks the text's center
		// (width 80 gives -40). A null align acts as Left.
		setWidth(width);
		setHeight(height);
		// Set offset based on alignment
		setOffset(mAlign == Align.Center ? (-getWidth()/2) : 0, 0);
		
		Bitmap img  = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(img);
		
		// The shadow is drawn first so the text covers it. Putting the baseline at ascent places
		// the glyph tops at y 0.
		if (mHasShadow){
			paint.setColor(mShadowColor);
			canvas.drawText(mText, mShadowOffset, ascent + mShadowOffset, paint);
		}
		paint.setColor(mColor);
		canvas.drawText(mText, 0, ascent, paint);
		// setTexture resets the sprite size to the new bitmap.
		setTexture(new Texture(img));
	}
	
	public final Typeface getFont(){
		return mFont;
	}
	
	public final void setFont(Typeface font){
		mFont = font;
		generateTexture();
	}
	
	public final String getText(){
		return mText;
	}
	
	public final void setText(String text){
		mText = text;
		generateTexture();
	}
	
	public final int getColor(){
		return mColor;
	}

	public final void setColor(int color){
		mColor = color;
		generateTexture();
	}
}
