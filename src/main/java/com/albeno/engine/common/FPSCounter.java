/*
 * Measures frames per second from Engine ticks: tick runs once per frame, and when A_SECOND ticks
 * have passed since the window start it computes the rate, restarts the window and notifies the
 * optional handler with a null widget.
 */
package com.albeno.engine.common;

import com.albeno.engine.Engine;
import com.albeno.engine.handlers.InstantHandler;

/**
 * FPSCounter class
 * <p>print the FPS realtime</p>
 */
public class FPSCounter {
    private static long A_SECOND = 1000; // 1s

    private long mLastTick = 0;

    private long mFrames = 0;
    private float mFps = 0f;

    private InstantHandler mHandle = null;

    public final synchronized void setHandler(InstantHandler handle) {
        mHandle = handle;
    }

    public synchronized void fireEvent() {
        if (mHandle != null) {
            mHandle.onAction(null);
        }
    }

    /** Starts the window afresh, for game time that counts from 0 again. */
    public void reset() {
        mLastTick = 0;
        mFrames = 0;
    }

    public void tick() {
        long now = Engine.instance.getTick();
        long duration = now - mLastTick;

        if (duration >= A_SECOND) {
            // E.g. 45 frames over 1500 ticks gives 1000 * 45 / 1500 = 30.
            mFps = 1000.f * mFrames / duration;

            mLastTick = now;
            mFrames = 0;
            fireEvent();
        }

        // Counted after the check, so the frame that closes a window opens the next one at one.
        mFrames ++;
    }

    public float getFps() {
        return mFps;
    }
}
