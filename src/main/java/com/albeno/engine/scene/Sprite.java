package com.albeno.engine.scene;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.albeno.engine.Engine;
import com.albeno.engine.actions.Action;
import com.albeno.engine.handlers.ActionHandler;
import com.albeno.engine.handlers.InstantHandler;
import com.albeno.engine.texture.Texture;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for displaying textures onto screen.
 */
public class Sprite extends Widget {
	/**
	 * Anchor that stays in place when the sprite is scaled. TopLeft, the default, adds no shift.
	 * Center moves by half the size difference, and Right or Bottom by all of it.
	 */
	public enum ScalePos{
		Left,Right,Center,Top,Bottom,
		TopLeft,BottomLeft,TopRight,BottomRight
	}
	
	/**
	 * These are paint alpha bounds (0 to 255). mAlpha itself is a 0 to 1 multiplier of the paint's
	 * current alpha.
	 */
	public static int ALPHA_OPACITY = 255;
	public static int ALPHA_TRANSPARENT = 0;
	
	// Init capacity for action list
	private static int INIT_ACTION_CAPACITY = 2;

	private List<Action> mActions     = new ArrayList<Action>(INIT_ACTION_CAPACITY);
	private List<Action> mExpiredActions = new ArrayList<Action>(INIT_ACTION_CAPACITY);
	private Texture  mTexture  = null;
	private float    mAlpha = 1.0f;
	private int      mRotate  = 0;
	private float    mScaleX  = 1.0f;
	private float    mScaleY  = 1.0f;
	private int      mOffsetX    = 0;
	private int      mOffsetY    = 0;
	private int      mScaleOffsetX = 0;
	private int      mScaleOffsetY = 0;
	private ScalePos mScalePos   = ScalePos.TopLeft;
	
	public Sprite(int x, int y, int width, int height){
		super(x, y, width, height);
	}
	
	public Sprite(int x, int y, int width, int height, Texture texture){
		super(x, y, width, height);
		mTexture = texture;
	}
	
	public Sprite(Texture texture){
		this(0, 0, texture);
	}
	
	public Sprite(int x, int y, Texture texture){
		this(x, y, texture.getWidth(), texture.getHeight(), texture);
	}
	
	/**
	 * Set new texture for this sprite
	 */
	public final void setTexture(Texture texture){
		// Resets the base size to the texture's pixel size, so a null texture throws here. The
		// scale offsets are not recomputed.
		this.mTexture = texture;
		setWidth(texture.getWidth());
		setHeight(texture.getHeight());
	}
	
	/**
	 * Get current texture of this sprite
	 */
	public final Texture getTexture(){
		return mTexture;
	}
	
	/**
	 * Add an action to action pipe.  All pending actions are updated on every movement
	 * update, in the order in which they were added.  This doesn't mean all previously
	 * added actions must finish before this action can be executed.
	 */
	public final void addAction(Action action){
		mActions.add(action);
	}
	
	/**
	 * Clear all pending actions
	 */
	public final void clearActions(){
		mActions.clear();
	}
	
	/**
	 * Check if this sprite has any pending actions.
	 */
	public final boolean hasAction(){
		return !mActions.isEmpty();
	}
	
	/**
	 * Get current alpha of this sprite
	 */
	public final float getAlpha(){
		return mAlpha;
	}
	
	/**
	 * Set current alpha of this sprite
	 */
	public final void setAlpha(float alpha){
		mAlpha = alpha;
	}
	
	/**
	 * Get amount of rotation in degree for this sprite
	 */
	public final int getRotate(){
		return mRotate;
	}
	
	/**
	 * Set amount of rotation in degree for this sprite
	 */
	public final void setRotate(int angle){
		mRotate = angle;
	}
	
	public final float getScaleX(){
		return mScaleX;
	}
	
	public final float getScaleY(){
		return mScaleY;
	}
	

	public void setScalePos(ScalePos pos) {
		this.mScalePos = pos;
	}
	
	public ScalePos getScalePos() {
		return this.mScalePos;
	}
	
	/**
	 * Scaled size, truncated toward zero. Widget.contains and getRect read the unscaled fields
	 * instead.
	 */
	public int getWidth(){
		return (int)(super.getWidth() * this.mScaleX);
	}
	
	public int getHeight(){
		return (int)(super.getHeight() * this.mScaleY);
	}
	
	public final int getOriginalWidth(){
		return super.getWidth();
	}
	
	public final int getOriginalHeight(){
		return super.getHeight();
	}
	
	/**
	 * Set scale for both X and Y direction.  Note that, you may specify different scale value
	 * for X and Y.  Use this method to create something like squzee effects.
	 */
	public final void setScale(float scaleX, float scaleY){
		this.mScaleX = scaleX;
		this.mScaleY = scaleY;
		// Half of the size lost or gained by scaling, fixed at this call. For example, width 100
		// at scale 0.5 gives getWidth() 50 and an offset of 25. Later size changes leave these
		// values until setScale runs again.
		this.mScaleOffsetX = (getOriginalWidth()-getWidth())/2;
		this.mScaleOffsetY = (getOriginalHeight()-getHeight())/2;
	}
	
	/**
	 * Specify offsets along both X and Y direction
	 */
	public final void setOffset(int x, int y){
		this.mOffsetX = x;
		this.mOffsetY = y;
	}
	
	@Override
	public void updateMovement(){
		// Let all actions update sprite information
		for (Action action : mActions){
			action.onUpdate(this);
			
			// Put expired actions into a different list
			if(action.isExpired()) {
				mExpiredActions.add(action);
			}
		}
		
		if (!mExpiredActions.isEmpty()){
			for (Action action : mExpiredActions){
				ActionHandler handle = action.getActionHandler();
				if (handle != null){
					// onFinished is handed to the engine instead of being called here. The cast
					// below relies on mObj holding the handle given to InstantHandler. Expired
					// actions without a handler are dropped silently.
					Engine.instance.addDelayedAction(new InstantHandler(this, handle){
						@Override
						public void onAction(Widget widget) {
							ActionHandler handle = (ActionHandler)mObj;
							handle.onFinished(widget);
						}
					});
				}
			}
			mActions.removeAll(mExpiredActions);
			// Emptied so the next update only sees newly expired actions.
			mExpiredActions.clear();
		}
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint){

		// Skips all work, including the alpha save and restore, when the sprite is hidden or fully
		// transparent.
		if (isVisible() && mAlpha != 0.0f){
			// The paint is shared, so its alpha is scaled here and restored after drawing. For
			// example, paint alpha 255 with mAlpha 0.5 draws at 127.
			int oldAlpha = paint.getAlpha();
			paint.setAlpha((int)(mAlpha * paint.getAlpha()));
			// Order matters. Scaling comes first, so the pivot at half the scaled size is the
			// scaled image's center. Then the matrix moves to the position plus offset, and the
			// anchor shift comes last.
			Matrix m = new Matrix();
			m.postScale(mScaleX, mScaleY);
			m.postRotate(mRotate, getWidth()/2, getHeight()/2);
			m.postTranslate(getX() + mOffsetX, getY() + mOffsetY);
			switch (mScalePos) {
			case Left:
				m.postTranslate(0, mScaleOffsetY);
				break;
			case Right:
				// The whole size difference keeps the right edge where the unscaled one was. Width
				// 100 at scale 0.5 shifts by 50.
				m.postTranslate(mScaleOffsetX*2, mScaleOffsetY);
				break;
			case Center:
				m.postTranslate(mScaleOffsetX, mScaleOffsetY);
				break;
			case Top:
				m.postTranslate(mScaleOffsetX, 0);
				break;
			case Bottom:
				m.postTranslate(mScaleOffsetX, mScaleOffsetY*2);
				break;
			case BottomLeft:
				m.postTranslate(0, mScaleOffsetY*2);
				break;
			case TopRight:
				m.postTranslate(mScaleOffsetX*2, 0);
				break;
			case BottomRight:
				m.postTranslate(mScaleOffsetX*2, mScaleOffsetY*2);
				break;
			default:
				break;
			}
			
			// Without a texture nothing is drawn, but the paint alpha is still restored.
			if (mTexture != null){
				canvas.drawBitmap(mTexture.getImage(), m, paint);
			}
			paint.setAlpha(oldAlpha);
		}
	}
}
