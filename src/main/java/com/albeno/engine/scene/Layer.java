package com.albeno.engine.scene;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.albeno.engine.Engine;

import java.util.LinkedList;
import java.util.List;

/**
 * Layer class
 * <p>handle widges together</p>
 */
public class Layer extends Sprite {
    /**
     * Insertion order is the draw order and the touch and key dispatch order.
     */
    private List<Widget> mWidgets = new LinkedList<Widget>();

    // whether response the touch event or not, disable it when change layer, e.g.
    private boolean mInteractive = true;

    public Layer(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public Layer() {
        // Defaults to the full engine size at the origin.
        this(0, 0, Engine.getWidth(), Engine.getHeight());
    }

    public final void add(Widget w) {
        mWidgets.add(w);
    }

    public final void remove(Widget w) {
        mWidgets.remove(w);
    }

    public final void clear() {
        mWidgets.clear();
    }

    /**
     * interactive or passive
     *
     * @param interactive
     */
    public final void setInteractive(boolean interactive) {
        mInteractive = interactive;
    }

    public final boolean isInteractive() {
        return mInteractive;
    }

    @Override
    public void updateMovement() {
        // Own movement updates before the children's.
        super.updateMovement();

        // pass to the child
        for (Widget w : mWidgets) {
            w.updateMovement();
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (isVisible()) {
            // Half the unscaled size: the layer's centre, relative to its x, y.
            float dx = getOriginalWidth() / 2f;
            float dy = getOriginalHeight() / 2f;

            int oldAlpha = paint.getAlpha();
            // Layer alpha is a factor on the inherited paint alpha, so nesting compounds: 0.5 over
            // 255 gives 127.
            paint.setAlpha((int)(getAlpha() * paint.getAlpha()));

            canvas.save();

            // to make the layer rotate or scale around the center point:
            // move the origin to the centre, scale and rotate there, and move back.
            // Children draw relative to this layer's x, y, matching the offsets passed on touch.
            canvas.translate(getX() + dx, getY() + dy);
            canvas.scale(getScaleX(), getScaleY());
            canvas.rotate(getRotate());
            canvas.translate(-dx, -dy);

            // Later widgets paint over earlier ones.
            for (Widget w : mWidgets) {
                w.draw(canvas, paint);
            }

            // restore the canvas
            canvas.restore();
            // Restored so siblings drawn after this layer keep the caller's alpha.
            paint.setAlpha(oldAlpha);
        }
    }

    public final void onTouchEvent(MotionEvent event, int parentX, int parentY) {
        // A passive layer drops touches for its whole subtree.
        if (mInteractive) {
            int nextX = parentX + getX();
            int nextY = parentY + getY();
            // Every child gets the event and none consumes it, so overlapping hotspots all
            // respond; scale and rotation do not apply to hit tests.
            for (Widget w : mWidgets) {
                // pass event to the child node
                if (w instanceof Layer) {
                    ((Layer) w).onTouchEvent(event, nextX, nextY);
                }
                else {
                    // specially for hotspot, the real callback method is inside
                    if (w instanceof Hotspot) {
                        ((Hotspot) w).onTouchEvent(event, nextX, nextY);
                    }
                }
            }
        }
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mInteractive) {
            // A nested layer that takes the key ends the search, as a direct hotspot does.
            for (Widget w : mWidgets) {
                // pass event to the child node
                if (w instanceof Layer) {
                    if (((Layer) w).onKeyDown(keyCode, event)) {
                        return true;
                    }
                }
                else {
                    // specially for hotspot, the real callback method is inside
                    if (w instanceof Hotspot) {
                        if (((Hotspot) w).onKeyDown(keyCode, event)) {
                            // finished processed
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
