package com.albeno.engine.handlers;

import com.albeno.engine.scene.Widget;

/**
 * ActionHandler class
 * <p>add handler to the other Action</p>
 *  and will run the callback after the action expire
 */
public class ActionHandler {
    /**
     * Optional data for subclasses to read in onFinished; both the constructor and setData
     * overwrite it.
     */
    protected Object mObj = null;

    public ActionHandler() {
    }

    public ActionHandler(Object obj) {
        mObj = obj;
    }

    public final void setData(Object obj) {
        mObj = obj;
    }

    /**
     * callback
     *
     * @param w - the widget running the action
     */
    public void onFinished(Widget w) {
    }
}
