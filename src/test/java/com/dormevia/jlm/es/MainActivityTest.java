/*
 * Checks MainActivity under Robolectric: where each button leads, how a memory game's result is
 * handled, what the back button returns and when the home music plays. Each test builds a fresh
 * screen through a controller that is kept, so a test can pause and resume it. Screens opened for
 * a result are taken from the shadow's queue, and results are handed back through receiveResult.
 */
package com.dormevia.jlm.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;

import com.dormevia.jlm.es.common.HomeBackgroundMusicManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() {
		TestHost.prepare();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/**
	 * Clicks the button and takes the screen it started for a result, or null when none was
	 * started.
	 */
	private ShadowActivity.IntentForResult click(int buttonId) {
		main.findViewById(buttonId).performClick();
		return shadowOf(main).getNextStartedActivityForResult();
	}

	@Test
	public void eachButtonOpensItsScreenAndOnlyAnotherGameAskedForStartsOne() {
		assertEquals(HeartActivity.class.getName(), click(R.id.heartButton).intent.getComponent().getClassName());
		assertEquals(PickAMixActivity.class.getName(), click(R.id.micButton).intent.getComponent().getClassName());
		ShadowActivity.IntentForResult game = click(R.id.memoryButton);
		assertEquals(MemoryGameActivity.class.getName(), game.intent.getComponent().getClassName());

		// RESULT_OK from the game means another game was asked for, so a second game starts under
		// the same request code.
		shadowOf(main).receiveResult(game.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MemoryGameActivity.class.getName(), again.intent.getComponent().getClassName());
		assertEquals(game.requestCode, again.requestCode);

		// A cancelled game starts nothing and leaves the main screen open.
		shadowOf(main).receiveResult(game.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertFalse(main.isFinishing());
	}

	@Test
	public void theBackButtonReturnsOkSoTheSplashEndsTheApp() {
		main.findViewById(R.id.backButton).performClick();

		assertTrue(main.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
	}

	@Test
	public void theHomeMusicPlaysOnlyWhileTheScreenIsInFront() throws Exception {
		// The player is private to BackgroundMusic, so the field is looked up on the superclass
		// and read by reflection.
		java.lang.reflect.Field field = HomeBackgroundMusicManager.class.getSuperclass().getDeclaredField("mp");
		field.setAccessible(true);
		// getInstance returns the one shared instance, so this is the player that onResume started
		// during setup.
		MediaPlayer music = (MediaPlayer) field.get(HomeBackgroundMusicManager.getInstance(main));
		assertTrue(music.isPlaying());

		// Pausing the screen pauses the shared player, and resuming it starts the same player
		// again.
		controller.pause();
		assertFalse(music.isPlaying());
		controller.resume();
		assertTrue(music.isPlaying());
	}
}
