package com.albeno.engine.common;

import com.albeno.engine.handlers.InstantHandler;

/**
 * Timer class
 * <p>execute a callback after time passover</p>
 */
public class Timer {
    public static final int REPEAT_INDEFINITELY = -1; // 不限次数 forever loop

    private int mInterval = 100; // Milliseconds
    private int mRepeatTimes = 1; // -1: infinite loop
    private int mFiredTimes = 0;

    private InstantHandler mHandle = null;
    private long mBeginTick = 0;

    private boolean mExpired = false;

    public Timer(int interval, int repeatTimes, InstantHandler handle) {
        mInterval = interval;
        mRepeatTimes = repeatTimes;
        mHandle = handle;
    }

    public boolean isExpired() {
        return mExpired;
    }

    /**
     * manual increment timer
     *
     * @param tick - tick current tick, can't execute at the begin tick
     */
    public void tick(long tick) {
        // default set the begin timer is the first time call
        if (mBeginTick == 0) {
            // Tick 0 counts as unset, so a timer begun at tick 0 re-bases on the next call.
            mBeginTick = tick;
        }

        // Deadlines count from the begin tick: interval 100 fires once diff exceeds 100, then 200,
        // at most once per call.
        long diff = tick - mBeginTick;

        // the first tick never execute, because need to execute has last certain time
        if (diff > mInterval * (mFiredTimes + 1) && ! mExpired) {
            if (mHandle != null) {
                mHandle.onAction(null);
            }

            mFiredTimes ++;

            // Only REPEAT_INDEFINITELY never expires; a count of 0 or below still fires once
            // before expiring.
            if (mFiredTimes >= mRepeatTimes && mRepeatTimes != REPEAT_INDEFINITELY) {
                mExpired = true;
            }
        }
    }
}
