package com.albeno.engine.handlers;

import com.albeno.engine.scene.Widget;

/**
 * InstantHandler class
 */
public class InstantHandler {
    /**
     * Fixed at construction; onAction gets its widget separately, and Timer and FPSCounter pass
     * null there.
     */
    protected Widget mWidget = null;
    protected Object mObj = null;

    public InstantHandler(Widget widget, Object obj) {
        mWidget = widget;
        mObj = obj;
    }

    public InstantHandler() {
        this(null, null);
    }

    public InstantHandler(Widget widget) {
        this(widget, null);
    }

    public final Widget getWidget() {
        return mWidget;
    }

    /**
     * callback
     *
     * @param widget the widget run the event, may be null
     */
    public void onAction(Widget widget) {
        // here you need to override
    }
}
