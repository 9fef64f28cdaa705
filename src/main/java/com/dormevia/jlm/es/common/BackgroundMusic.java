package com.dormevia.jlm.es.common;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One looping player of a raw resource, shared by the screens of one part of the app.
 */
abstract class BackgroundMusic {

	private final Context context;
	private final int resId;
	protected MediaPlayer mp = null;

	BackgroundMusic(Context context, int resId) {
		this.context = context.getApplicationContext();
		this.resId = resId;
	}

	/**
	 * Creates the player on the first call, then starts it wherever it was paused.
	 */
	protected void play() {
		if (mp == null) {
			mp = MediaPlayer.create(context, resId);
			mp.setLooping(true);
		}
		if (!mp.isPlaying()) {
			mp.start();
		}
	}

	public void pause() {
		if (mp != null && mp.isPlaying()) {
			mp.pause();
		}
	}
}
