/*
 * Plays short sounds by Android resource id through a SoundPool of up to four streams. soundMap
 * links each resource id to the sample id returned by load, so playSound loads a sound on first
 * use if it was not preloaded.
 */
package com.privanor.Rutils.Effect;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {

	SoundPool soundPool;
	Map<Integer, Integer> soundMap;
	Context context;

	public SoundManager(Context c) {
		context = c;
		soundMap = new HashMap<Integer, Integer>();
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public void loadSound(final int soundID) {
		soundMap.put(soundID, soundPool.load(context, soundID, 1));
	}

	public void loadSounds(final int[] sounds) {
		for (int soundID : sounds) {
			loadSound(soundID);
		}
	}

	public void playSound(final int soundID) { // si par erreur le son n'est pas
												// charge
		if (!soundMap.containsKey(soundID))
			loadSound(soundID);

		// Plays at full volume on both channels, with priority 1, no looping and normal rate.
		soundPool.play(soundMap.get(soundID).intValue(), 1, 1, 1, 0, 1f);
	}
}
