package com.albeno.engine.handlers;

import android.graphics.Canvas;

import com.albeno.engine.scene.Layer;

/**
 * RenderHook class
 * <p>here you can override and add some useful operation at the certain stage while rendering</p>
 *  it's useful when development and debug
 */
abstract public class RenderHook {

    /**
     * Every stage is a no-op, so a subclass overrides only the stages it needs.
     */
    public void onBeforeDraw(Canvas canvas) {
    }

    public void onDraw(Canvas canvas) {
    }

    /**
     *
     * @param canvas
     * @param layer focus on this layer
     */
    public void onDrawLayer(Canvas canvas, Layer layer) {
    }

    public void onAfterDraw(Canvas canvas) {
    }
}
