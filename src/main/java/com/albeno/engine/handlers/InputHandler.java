package com.albeno.engine.handlers;

import android.hardware.SensorEventListener;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * InputHandler class
 * <p>receives the touches and keys that no layer took, and is the listener of the sensors
 * that the engine registers</p>
 */
public interface InputHandler extends SensorEventListener {
    public void onTouchEvent(MotionEvent event);

    /**
     * @return true if the key was handled
     */
    public boolean onKeyDown(int keyCode, KeyEvent event);
}
