/*
 * Checks HeartActivity's watch counts under Robolectric by playing each video through a real
 * VideoActivity and handing its result back by hand. A completed video raises the count, and a
 * backed-out one leaves it as it was. Each count shows three ways: as the button's string tag, as
 * its background, and as a badge image that turns visible at three. Counts are kept in the "jlm"
 * shared preferences, so a rebuilt screen reads them back, and the second test seeds them there.
 */
package com.dormevia.jlm.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HeartActivityTest {

	@Before
	public void setUp() {
		TestHost.prepare();
	}

	/** Clicks the button, plays the video it starts, completes it or backs out, and hands the result back. */
	private static void watch(HeartActivity heart, int buttonId, int rawId, boolean complete) {
		heart.findViewById(buttonId).performClick();
		// Takes the intent the click just started, so the VideoActivity built next is the one
		// HeartActivity asked for.
		ShadowActivity.IntentForResult next = shadowOf(heart).getNextStartedActivityForResult();
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, next.intent).setup().get();
		VideoView view = video.findViewById(R.id.videoView);
		// VideoActivity builds this URI from the "video" extra, so the check proves the button
		// passed rawId.
		assertEquals("android.resource://com.dormevia.jlm.es/" + rawId, shadowOf(view).getVideoURIString());
		if (complete) {
			shadowOf(view).getOnCompletionListener().onCompletion(new MediaPlayer());
		} else {
			// The back key keeps the default RESULT_CANCELED, which must not count as a watch.
			video.onBackPressed();
		}
		assertTrue(video.isFinishing());
		// Delivers the video's result code to HeartActivity's onActivityResult, as the system
		// would after the video screen closes.
		shadowOf(heart).receiveResult(next.intent, shadowOf(video).getResultCode(), new Intent());
	}

	private static void assertCount(HeartActivity heart, int buttonId, int imageId, String count, int bgId, int visibility) {
		View button = heart.findViewById(buttonId);
		assertEquals(count, button.getTag());
		assertEquals(bgId, shadowOf(button.getBackground()).getCreatedFromResId());
		assertEquals(visibility, heart.findViewById(imageId).getVisibility());
	}

	/**
	 * Peeks without removing, so the started intent stays for any later check.
	 */
	private static String lastStarted(HeartActivity heart) {
		return shadowOf(heart).peekNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void completedVideosRaiseTheCountAndBackgroundCancelledOnesDoNotAndCountsSurviveFinish() {
		HeartActivity heart = Robolectric.buildActivity(HeartActivity.class).setup().get();

		watch(heart, R.id.ninjaButton, R.raw.ninja, true);
		assertCount(heart, R.id.ninjaButton, R.id.ninjaImageView, "1", R.drawable.bg_videowatched_1time_under_icon_handset, View.GONE);
		watch(heart, R.id.ninjaButton, R.raw.ninja, false);
		assertCount(heart, R.id.ninjaButton, R.id.ninjaImageView, "1", R.drawable.bg_videowatched_1time_under_icon_handset, View.GONE);
		watch(heart, R.id.ninjaButton, R.raw.ninja, true);
		assertCount(heart, R.id.ninjaButton, R.id.ninjaImageView, "2", R.drawable.bg_videowatched_2times_under_icon_handset, View.GONE);
		watch(heart, R.id.ninjaButton, R.raw.ninja, true);
		assertCount(heart, R.id.ninjaButton, R.id.ninjaImageView, "3", R.drawable.bg_videowatched_3times_under_icon_handset, View.VISIBLE);
		// Milk was never watched, so its badge stays hidden; counts are kept per video.
		assertEquals(View.GONE, heart.findViewById(R.id.milkImageView).getVisibility());
		// Only one of the six videos is at three, so no popup opens and the video stays the last
		// screen started.
		assertEquals(VideoActivity.class.getName(), lastStarted(heart));
		heart.finish();

		// A fresh screen reads ninja's 3 back from the preferences, and milk's untouched "0".
		heart = Robolectric.buildActivity(HeartActivity.class).setup().get();
		assertCount(heart, R.id.ninjaButton, R.id.ninjaImageView, "3", R.drawable.bg_videowatched_3times_under_icon_handset, View.VISIBLE);
		assertEquals("0", heart.findViewById(R.id.milkButton).getTag());
	}

	@Test
	public void theSixthVideoToReachThreeOpensThePopupAndAFourthWatchStaysAtThree() {
		// The counts are stored as strings under the video names: five at "3" and dino at "2".
		RuntimeEnvironment.getApplication().getSharedPreferences("jlm", 0).edit().putString("milk", "3")
				.putString("ninja", "3").putString("flashlight", "3").putString("puppy", "3").putString("chest", "3")
				.putString("dino", "2").commit();
		HeartActivity heart = Robolectric.buildActivity(HeartActivity.class).setup().get();

		// A fourth watch of milk keeps it at three, and no popup opens while dino is still at two.
		watch(heart, R.id.milkButton, R.raw.chocolate_milk, true);
		assertCount(heart, R.id.milkButton, R.id.milkImageView, "3", R.drawable.bg_videowatched_3times_under_icon_handset, View.VISIBLE);
		assertEquals(VideoActivity.class.getName(), lastStarted(heart));

		// Dino's third watch makes all six reach three, so the all-videos popup is the last screen
		// started.
		watch(heart, R.id.dinoButton, R.raw.dinosaur, true);
		assertCount(heart, R.id.dinoButton, R.id.dinoImageView, "3", R.drawable.bg_videowatched_3times_under_icon_handset, View.VISIBLE);
		assertEquals(PopupAllVideosWatchedActivity.class.getName(), lastStarted(heart));
	}
}
