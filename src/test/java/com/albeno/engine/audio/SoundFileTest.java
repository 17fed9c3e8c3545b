/*
 * Checks that SoundFile plays a sample loaded into the shared SoundPool once, and again looping,
 * both at SoundManager's master volume, by reading Robolectric's ShadowSoundPool record of
 * playbacks for that resource.
 */
package com.albeno.engine.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.belriren.catdog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundFileTest {
	@Test
	public void playsOnceAndLoopingAtTheMasterVolume() {
		SoundPool pool = SoundManager.singleton.getSoundPool();
		ShadowSoundPool shadow = shadowOf(pool);
		// Clears earlier playbacks so only the two below are compared.
		shadow.clearPlayed();
		int id = pool.load(RuntimeEnvironment.getApplication(), R.raw.welcomemusic, 1);
		SoundFile sound = new SoundFile(id);
		float volume = SoundManager.singleton.getMasterVolume();

		assertNotNull(sound.play());
		assertNotNull(sound.playContinuous());
		// Playback fields are sample id, left and right volume, priority, loop count and rate:
		// play() gives loop 0 at priority 1, and playContinuous() gives loop -1 (forever) at
		// priority 0.
		assertEquals(List.of(new ShadowSoundPool.Playback(id, volume, volume, 1, 0, 1f),
				new ShadowSoundPool.Playback(id, volume, volume, 0, -1, 1f)),
				shadow.getResourcePlaybacks(R.raw.welcomemusic));
	}
}
