/*
 * Hotspot with three textures that tracks a pressed flag through down, move and up events and
 * fires its handler only when a press is released inside its area. draw shows the disabled texture
 * when the button is disabled and that texture is set, else the pressed texture, else the normal
 * one. Its bounds come from the normal texture's size.
 */
package com.albeno.engine.scene;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.albeno.engine.texture.Texture;

/**
 * Button class
 * <p>like menu item.
 * 1. simple texture
 * 2. pressed
 * 3. disabled</p>
 */
public class Button extends Hotspot {
    private Texture mBgNormal = null;
    private Texture mBgPressed = null;
    private Texture mBgDisabled = null;

    private boolean mIsPressed = false;

    /**
     * normal must be non-null because its size sets the bounds; pressed is drawn whenever the flag
     * is set.
     */
    public Button(int x, int y, Texture normal, Texture pressed, Texture disabled) {
        super(x, y, normal.getWidth(), normal.getHeight());

        mBgNormal = normal;
        mBgPressed = pressed;
        mBgDisabled = disabled;
    }

    public Button(Texture normal, Texture pressed) {
        this(0, 0, normal, pressed, null);
    }

    public Button(Texture normal, Texture pressed, Texture disabled) {
        this(0, 0, normal, pressed, disabled);
    }

    public Button(int x, int y, Texture normal, Texture pressed) {
        this(x, y, normal, pressed, null);
    }

    public final boolean isPressed() {
        return mIsPressed;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (isVisible()) {
            // Without a disabled texture a disabled button falls through to the pressed or normal
            // texture.
            if (!isEnabled() && mBgDisabled != null) {
                mBgDisabled.draw(canvas, getX(), getY(), paint);
            }
            else if (mIsPressed) {
                mBgPressed.draw(canvas, getX(), getY(), paint);
            }
            else {
                mBgNormal.draw(canvas, getX(), getY(), paint);
            }
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event, int parentX, int parentY) {
        // contains adds parentX and parentY to the button's own position, so the event's
        // coordinates are compared against the absolute area.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // released inside while pressed: no longer pressed, fire event
                if (mIsPressed && contains((int)event.getX(), (int)event.getY(), parentX, parentY)) {
                    // Cleared before fireEvent so that a handler reading isPressed sees the
                    // released state.
                    mIsPressed = false;
                    fireEvent();
                }
                // released anywhere: the press is over
                mIsPressed = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // on this button area, then it is pressed
                if (contains((int)event.getX(), (int)event.getY(), parentX, parentY)) {
                    // A down outside the area leaves the flag unchanged.
                    mIsPressed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // move out of this button area, then not pressed
                if (!contains((int)event.getX(), (int)event.getY(), parentX, parentY)) {
                    // Moving back inside does not press the button again; only a new down does.
                    mIsPressed = false;
                }
                break;
        }
    }
}
