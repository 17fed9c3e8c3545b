/*
 * Draws one texture at the widget position, with no offset of its own, whenever the widget is
 * visible.
 */
package com.albeno.engine.scene;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.albeno.engine.texture.Texture;

/**
 * FixedBackGround class
 * <p>common background without offset</p>
 */
public class FixedBackGround extends Widget {
    private Texture mBgImg = null;

    public FixedBackGround(int x, int y, Texture t) {
        super(x, y, t.getWidth(), t.getHeight());
        mBgImg = t;
    }

    public FixedBackGround(Texture t) {
        this(0, 0, t);
    }

    /**
     * The width and height still come from the texture given to the constructor.
     */
    public void setBackGroundTexture(Texture t) {
        mBgImg = t;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (isVisible()) {
            mBgImg.draw(canvas, getX(), getY(), paint);
        }
    }
}
