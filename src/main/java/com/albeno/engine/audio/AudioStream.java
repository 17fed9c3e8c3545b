package com.albeno.engine.audio;

/**
 * One stream that SoundPool is playing: its stream id, whether it loops, and its volume.
 */
public class AudioStream {
    private final int mStreamId;
    private final boolean mLoop;
    private final float mVolume;

    public AudioStream(int streamId, boolean loop, float volume) {
        mStreamId = streamId;
        mLoop = loop;
        mVolume = volume;
    }
}
