package com.dormevia.jlm.es.common;

import android.content.Context;

import com.dormevia.jlm.es.R;

/**
 * The home screens' music: every screen that resumes it in onResume and pauses it in onPause
 * shares the one player, so the music goes on across those screens.
 */
public class HomeBackgroundMusicManager extends BackgroundMusic {

	private static HomeBackgroundMusicManager instance = null;

	private HomeBackgroundMusicManager(Context context) {
		super(context, R.raw.jlm_background_homepage);
	}

	public static synchronized HomeBackgroundMusicManager getInstance(Context context) {
		if (instance == null) {
			instance = new HomeBackgroundMusicManager(context);
		}
		return instance;
	}

	public void resume() {
		play();
	}
}
