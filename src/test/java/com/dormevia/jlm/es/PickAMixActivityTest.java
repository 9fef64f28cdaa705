/*
 * Checks that each button on the mix menu starts the expected screen for a result, and that the
 * four song buttons pass their style to the recording screen in the music_style extra.
 */
package com.dormevia.jlm.es;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickAMixActivityTest {

	private PickAMixActivity menu;

	@Before
	public void setUp() {
		TestHost.prepare();
		menu = Robolectric.buildActivity(PickAMixActivity.class).setup().get();
	}

	/**
	 * Clicks the button, reads the request it started for a result and fails if another screen
	 * class was started; the intent is returned so its extras can be checked.
	 */
	private Intent click(int buttonId, Class<?> expected) {
		menu.findViewById(buttonId).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void eachStyleOpensTheRecordingScreenWithItsStyle() {
		int[] buttons = { R.id.song1Button, R.id.song2Button, R.id.song3Button, R.id.song4Button };
		String[] styles = { "original_mix", "dance_remix", "hiphop_remix", "video_game_remix" };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(styles[i], click(buttons[i], RecordActivity.class).getStringExtra("music_style"));
		}
	}

	@Test
	public void helpOpensTheInstructionsAndMySongsTheList() {
		click(R.id.helpButton, InstructionsActivity.class);
		click(R.id.mysongsButton, MySongsActivity.class);
	}
}
