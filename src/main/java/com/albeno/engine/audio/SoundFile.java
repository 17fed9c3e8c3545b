/*
 * Plays, loops or unloads one sound id in the SoundManager singleton's pool, using the master
 * volume for both volume arguments. A nonzero result is wrapped in an AudioStream, kept as the
 * latest stream and returned, while zero returns null.
 */
package com.albeno.engine.audio;

public class SoundFile {
    private int _id;
    private AudioStream audioStream;
    private int result;

    public SoundFile(int streamId) {
        _id = streamId;
    }

    public int getId() {
        return _id;
    }

    public AudioStream play() {
        // Differs from playContinuous only in the two ints before 1f (1, 0 here; 0, -1 there) and
        // the looping flag given to AudioStream.
        result = SoundManager.singleton.getSoundPool().play(_id, SoundManager.singleton.getMasterVolume(),
                SoundManager.singleton.getMasterVolume(), 1, 0, 1f);
        if (result != 0) {
            audioStream = new AudioStream(result, false, SoundManager.singleton.getMasterVolume());
            return audioStream;
        }
        return null;
    }

    public AudioStream playContinuous() {
        int result = SoundManager.singleton.getSoundPool().play(_id, SoundManager.singleton.getMasterVolume(),
                SoundManager.singleton.getMasterVolume(), 0, -1, 1f);
        if (result != 0) {
            audioStream = new AudioStream(result, true, SoundManager.singleton.getMasterVolume());
            return audioStream;
        }
        return null;
    }

    public void unload() {
        SoundManager.singleton.getSoundPool().unload(_id);
    }
}
