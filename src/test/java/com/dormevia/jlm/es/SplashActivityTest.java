/*
 * Starts the splash screen at two screen sizes and checks which intro video the VideoView gets and
 * the handset flag the screen sets in Constants. The first test also checks that the video's
 * completion starts the main screen for a result.
 */
package com.dormevia.jlm.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.dormevia.jlm.es.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private static String videoOf(SplashActivity splash) {
		return shadowOf((VideoView) splash.findViewById(R.id.videoView)).getVideoURIString();
	}

	@Test
	@Config(qualifiers = "w960dp-h540dp-mdpi")
	public void aShorterSideOf540PlaysTheHandsetVideoAndOpensTheMainScreenAtItsEnd() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		assertTrue(Constants.isHandset);
		assertEquals("android.resource://com.dormevia.jlm.es/" + R.raw.intro_animation_handset, videoOf(splash));

		// The video's end is triggered by calling the completion listener the screen set, with an
		// unused player.
		shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(new MediaPlayer());
		ShadowActivity.IntentForResult next = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(MainActivity.class.getName(), next.intent.getComponent().getClassName());

		// Only RESULT_OK ends the app; the back key's cancel leaves the splash open.
		shadowOf(splash).receiveResult(next.intent, Activity.RESULT_CANCELED, new Intent());
		assertFalse(splash.isFinishing());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-mdpi")
	public void aShorterSideAbove540PlaysTheTabletVideo() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		assertFalse(Constants.isHandset);
		assertEquals("android.resource://com.dormevia.jlm.es/" + R.raw.intro_animation_tablet, videoOf(splash));
	}
}
