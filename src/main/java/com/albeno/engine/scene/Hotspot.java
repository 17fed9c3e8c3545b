package com.albeno.engine.scene;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.albeno.engine.handlers.InstantHandler;

/**
 * Hotspot class
 * <p>base handle click area</p>
 */
public class Hotspot extends Widget {
    private InstantHandler mInstantHandler = null;

    /* only use at special method, retain its instance */
    private Rect mRectAbs = new Rect();

    public Hotspot(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public final void setHandler(InstantHandler handle) {
        mInstantHandler = handle;
    }

    /**
     * here call 'onAction' by default
     */
    public void fireEvent() {
        // Without a handler a click does nothing.
        if (mInstantHandler != null) {
            mInstantHandler.onAction(this);
        }
    }

    /**
     * whether in some area of the hotspot
     *
     * @param x          absolute x
     * @param y          absolute y
     * @param parentX
     * @param parentY
     * @return
     */
    public final boolean contains(int x, int y, int parentX, int parentY) {
        // One reused Rect avoids allocating per event, so concurrent calls would share it.
        mRectAbs.set(getX() + parentX,
                getY() + parentY,
                getX() + parentX + getWidth(),
                getY() + parentY + getHeight());

        // Left and top edges count, right and bottom do not: width 100 at absolute x 0 accepts x 0
        // to 99.
        return mRectAbs.contains(x, y);
    }

    /**
     * when some touch event comming, will be addressed
     *
     * @param event
     * @param parentX
     * @param parentY
     */
    public void onTouchEvent(MotionEvent event, int parentX, int parentY) {
        // Fires on any release inside; where the press began is not checked.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (contains((int) event.getX(), (int) event.getY(), parentX, parentY)) {
                    // should push something after click
                    fireEvent();
                }
                break;
        }
    }

    /**
     * @param keyCode
     * @param event
     * @return true if onKeyDown have process, the following hotspot should ignore
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes nothing, so Layer keeps offering the key to later hotspots.
        return false;
    }
}
