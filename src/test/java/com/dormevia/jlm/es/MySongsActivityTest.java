/*
 * Exercises the My Songs screen under Robolectric against real take folders written to the saved
 * directory before the activity starts. setUp builds three takes, two with a recording. The tests
 * check the listing order, row highlighting, playback through the activity's private mp field, the
 * three-second bird popup that sends an email, and the delete confirmation popup. Each popup is
 * started from the for-result intent the screen records, runs as its own activity, and has its
 * result handed back through receiveResult, so popup must be called before handBack.
 */
package com.dormevia.jlm.es;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevia.jlm.es.common.Constants;
import com.dormevia.jlm.es.common.Utilities;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MySongsActivityTest {

	/**
	 * Recordings of takes a and b, kept to check the player's data source, the email attachment
	 * and deletion.
	 */
	private File older, newer;
	private MySongsActivity mySongs;
	private ListView list;
	/**
	 * The request the last popup came from; handBack reuses its intent so the result reaches the
	 * screen as the answer to that request.
	 */
	private IntentForResult request;

	/** A saved take's folder, with its recording when wav is set; returns the recording. */
	private static File take(String dir, long time, boolean wav) throws Exception {
		// A take is a folder under the saved directory holding title.txt, whose text is what the
		// list shows, plus the voice file only when wav is true.
		File folder = new File(Constants.SAVED_DIR, dir), recording = new File(folder, Constants.VOICE_FILE_NAME);
		folder.mkdirs();
		Files.writeString(new File(folder, "title.txt").toPath(), "Canción " + dir);
		if (wav) recording.createNewFile();
		// The folder's time is set after its files are written. The times 1000000 < 2000000 <
		// 3000000 make a the oldest and c the newest.
		folder.setLastModified(time);
		return recording;
	}

	@Before
	public void setUp() throws Exception {
		TestHost.prepare();
		// The saved folder outlives each test, as Constants builds its path once.
		new File(Constants.SAVED_DIR).mkdirs();
		// Clears takes left by earlier tests so the list holds only the ones made below.
		Utilities.delDir(Constants.SAVED_DIR);
		older = take("a", 1000000, true);
		newer = take("b", 2000000, true);
		// Take c is the newest but has no recording, and it is not listed, which leaves two rows.
		take("c", 3000000, false);
		mySongs = Robolectric.buildActivity(MySongsActivity.class).setup().get();
		list = mySongs.findViewById(R.id.listView);
	}

	private TextView name(int row) {
		// Asks the adapter for a fresh row view each time, so the text and colour read reflect the
		// adapter's current state.
		return list.getAdapter().getView(row, null, list).findViewById(R.id.nameTextView);
	}

	private void click(int id) {
		mySongs.findViewById(id).performClick();
	}

	/** Opens the popup the view starts, built from its intent. */
	private Activity popup(View opener, Class<? extends Activity> type) {
		opener.performClick();
		// The request is read before the queue is cleared, so the next started activity a test
		// checks can only come from the popup's result, such as the email intent.
		request = shadowOf(mySongs).getNextStartedActivityForResult();
		shadowOf(mySongs).clearNextStartedActivities();
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		// The popup runs as its own activity built from the intent the screen sent, so it gets the
		// extras that intent carries.
		return Robolectric.buildActivity(type, request.intent).setup().get();
	}

	/**
	 * Delivers the popup's setResult code and intent as the screen's activity result for the
	 * stored request.
	 */
	private void handBack(Activity popup) {
		shadowOf(mySongs).receiveResult(request.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	private void hold(Activity bird, int action, int millis) {
		// Sends one touch event at (0,0) with the given action, then advances the main looper by
		// millis so delayed work the press scheduled can fire.
		bird.findViewById(R.id.imageView3SecondsBird).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void listsTakesNewestFirstAndPlaysAndStopsTheSelectedOne() {
		assertEquals(2, list.getCount());
		assertEquals("Canción b", name(0).getText().toString());
		assertEquals("Canción a", name(1).getText().toString());

		click(R.id.playButton);
		// With no row selected, play creates no player.
		assertNull(ReflectionHelpers.getField(mySongs, "mp"));

		// Row 1 is the older take a; the selected row is drawn white and the other black.
		list.performItemClick(null, 1, 1);
		assertEquals(Color.WHITE, name(1).getCurrentTextColor());
		assertEquals(Color.BLACK, name(0).getCurrentTextColor());
		click(R.id.playButton);
		MediaPlayer mp = ReflectionHelpers.getField(mySongs, "mp");
		assertEquals(DataSource.toDataSource(mySongs, Uri.fromFile(older)), shadowOf(mp).getDataSource());
		assertTrue(mp.isPlaying());

		click(R.id.stopButton);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());

		// a take played to its end lets its player go too
		click(R.id.playButton);
		mp = ReflectionHelpers.getField(mySongs, "mp");
		// TestHost gives every media file 60000 ms, so 61 s of looper time carries playback past
		// its end, and the completion path ends the player and clears mp.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertNull(ReflectionHelpers.getField(mySongs, "mp"));
	}

	@Test
	public void aSavedFolderThatCannotBeListedShowsNoTakes() throws Exception {
		File saved = new File(Constants.SAVED_DIR);
		Utilities.delDir(saved.getPath());
		saved.delete();
		// The saved path becomes a plain file, so it cannot be listed as a folder. The finally
		// removes it so later tests can make the folder again.
		saved.createNewFile();
		try {
			mySongs = Robolectric.buildActivity(MySongsActivity.class).setup().get();
		} finally {
			saved.delete();
		}
		assertEquals(0, ((ListView) mySongs.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void holdingTheBirdThreeSecondsEmailsTheSelectedTake() {
		// Row 0 is the newest listed take, b.
		list.performItemClick(null, 0, 0);
		Activity bird = popup(mySongs.findViewById(R.id.emailButton), Popup3SecondsBirdActivity.class);
		// A press held for 3000 ms ends the popup with a result that makes the screen send the
		// selected take.
		hold(bird, MotionEvent.ACTION_DOWN, 3000);
		handBack(bird);

		Intent email = shadowOf(mySongs).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
		// Exactly one attachment, the selected take's recording, and the text carries its title.
		assertEquals(Collections.singletonList(Uri.fromFile(newer)), email.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Canción b"));
	}

	@Test
	public void closingTheBirdOrLettingGoSoonerSendsNothing() {
		list.performItemClick(null, 0, 0);
		Activity bird = popup(mySongs.findViewById(R.id.emailButton), Popup3SecondsBirdActivity.class);
		bird.findViewById(R.id.buttonClose).performClick();
		handBack(bird);
		assertNull(shadowOf(mySongs).getNextStartedActivity());

		bird = popup(mySongs.findViewById(R.id.emailButton), Popup3SecondsBirdActivity.class);
		// 2000 ms pressed and 2000 ms more after release make 4000 ms in all, but the press never
		// lasts 3000 ms, so the popup stays open and nothing is sent.
		hold(bird, MotionEvent.ACTION_DOWN, 2000);
		hold(bird, MotionEvent.ACTION_UP, 2000);
		assertFalse(bird.isFinishing());
		handBack(bird);
		assertNull(shadowOf(mySongs).getNextStartedActivity());
	}

	@Test
	public void deleteRemovesTheTakeOnlyOnYes() {
		// Each row has its own delete button; row 0 is take b.
		Activity ask = popup(list.getAdapter().getView(0, null, list).findViewById(R.id.deleteButton), PopupDeleteSongActivity.class);
		ask.findViewById(R.id.noButton).performClick();
		handBack(ask);
		assertTrue(newer.exists());
		assertEquals(2, list.getCount());

		ask = popup(list.getAdapter().getView(0, null, list).findViewById(R.id.deleteButton), PopupDeleteSongActivity.class);
		ask.findViewById(R.id.yesButton).performClick();
		handBack(ask);
		// Yes removes b's recording, and the list is rebuilt with take a alone.
		assertFalse(newer.exists());
		assertEquals(1, list.getCount());
		assertEquals("Canción a", name(0).getText().toString());
	}
}
