package com.dormevia.jlm.es.common;

import android.content.Context;

import com.dormevia.jlm.es.R;

/**
 * The memory game's music: start creates the player and stop releases it, so each new game starts
 * the music again; resume acts only on a started player.
 */
public class MemoryBackgroundMusicManager extends BackgroundMusic {

	private static MemoryBackgroundMusicManager instance = null;

	private MemoryBackgroundMusicManager(Context context) {
		super(context, R.raw.jlm_background_memory);
	}

	public static synchronized MemoryBackgroundMusicManager getInstance(Context context) {
		if (instance == null) {
			instance = new MemoryBackgroundMusicManager(context);
		}
		return instance;
	}

	public void start() {
		play();
	}

	public void resume() {
		if (mp != null) {
			play();
		}
	}

	public void stop() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}
}
