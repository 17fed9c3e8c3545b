package com.albeno.engine.audio;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Holds the one SoundPool that every SoundFile plays through, and the master volume it plays at.
 */
public class SoundManager {
    private static final int MAX_STREAMS = 8;

    public static final SoundManager singleton = new SoundManager();

    private SoundPool mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    private float mMasterVolume = 1.0f;

    private SoundManager() {
    }

    public SoundPool getSoundPool() {
        return mSoundPool;
    }

    public float getMasterVolume() {
        return mMasterVolume;
    }
}
