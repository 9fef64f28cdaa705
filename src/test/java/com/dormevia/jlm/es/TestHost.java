package com.dormevia.jlm.es;

import android.os.Environment;

import com.dormevia.jlm.es.common.Utilities;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part, for the tests and the start: every media file is known to the player, the
 * storage is mounted and the button sound is loaded, as SplashActivity does.
 */
public final class TestHost {

	public static void prepare() {
		// A minute long: Robolectric doubles a looping player's events at each loop, so the music
		// must not loop within a test.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Utilities.initSoundButtonPressed(RuntimeEnvironment.getApplication());
	}
}
