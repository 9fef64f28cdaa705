/*
 * Runs the recording screen under Robolectric with a fake microphone that hands out 1000 fixed
 * samples and then falls silent, so a saved take can be checked byte for byte. A take goes through
 * the singers popup, the record toggle, the stop popup and the save popup, each answered in turn
 * through receiveResult, and ends with the screen asking for My Songs. The tests cover folder and
 * title numbering, the track picked by the singers answer, storage that is not mounted, and how
 * the seek bar and volume keys share the music stream volume.
 */
package com.dormevia.jlm.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.dormevia.jlm.es.common.Constants;
import com.dormevia.jlm.es.common.Utilities;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

	private static final int SAMPLES = 1000;

	/**
	 * Index 0 gives -5000 and 999 gives 31963, so all 1000 values fit in a short and differ, which
	 * lets the file check catch a lost or reordered sample.
	 */
	private static short sample(int i) {
		return (short) (i * 37 - 5000);
	}

	/** Samples the microphone has handed out in the current take; it falls silent after SAMPLES. */
	private volatile int heard;
	/**
	 * The last MediaPlayer created, set by the create listener; the tests treat it as the screen's
	 * backing track.
	 */
	private MediaPlayer track;

	@Before
	public void setUp() {
		TestHost.prepare();
		// Clears the folder above the record directory so nothing from an earlier test remains
		// there.
		File root = new File(Constants.RECORD_DIR).getParentFile();
		root.mkdirs();
		Utilities.delDir(root.getPath());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> track = player);
		ShadowAudioRecord.AudioRecordSource mic = new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// Hands out no more than what is asked and what remains of the 1000. With reads of
				// 256, a take gets 256, 256, 256 and 232, and every later read returns 0.
				int n = Math.min(size, SAMPLES - heard);
				for (int i = 0; i < n; i++) {
					data[offset + i] = sample(heard++);
				}
				try {
					// Reads block: the last samples reach the file well after they were heard.
					Thread.sleep(n == 0 || heard == SAMPLES ? 50 : 0);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				return n;
			}
		};
		// Every AudioRecord the screen creates reads from this one source, so all share heard.
		ShadowAudioRecord.setSourceProvider(rec -> mic);
	}

	private static void answer(Activity activity, Class<?> popup, int result, Intent data) {
		// Only the latest request started for a result is checked. Answering it feeds the code and
		// data back as if the popup had closed.
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(popup.getName(), next.getComponent().getClassName());
		shadowOf(activity).receiveResult(next, result, data);
	}

	/** Opens the screen for the style and answers the singers popup. */
	private RecordActivity open(String style, int singers) {
		RecordActivity activity = Robolectric.buildActivity(RecordActivity.class,
				new Intent().putExtra("music_style", style)).setup().get();
		// Runs the work queued on the main looper before the singers popup's request is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The singers answer is a result code: the take test shows RESULT_OK picks dance_remix and
		// RESULT_CANCELED its instrumental.
		answer(activity, PopupRecordBackgroundSingersActivity.class, singers, null);
		return activity;
	}

	/** Starts a take with the record toggle; the track plays. */
	private void record(RecordActivity activity) {
		// Reset before the toggle, since the reads start with it.
		heard = 0;
		activity.findViewById(R.id.recordToggleButton).performClick();
		assertTrue(track.isPlaying());
	}

	/** A whole take of dance_remix saved under the name; returns the screen, now showing My Songs. */
	private RecordActivity take(int singers, String name, int mix) throws Exception {
		RecordActivity activity = open("dance_remix", singers);
		assertEquals(DataSource.toDataSource("android.resource://com.dormevia.jlm.es/" + mix), shadowOf(track).getDataSource());
		record(activity);
		// Waits up to 500 × 10 ms, 5 s in all, for every sample to be read before stopping, so the
		// saved file can hold the whole series.
		for (int i = 0; i < 500 && heard < SAMPLES; i++) {
			Thread.sleep(10);
		}
		activity.findViewById(R.id.stopButton).performClick();
		// OK at the stop popup leads to the save popup, whose request is read next.
		answer(activity, PopupRecordStopActivity.class, Activity.RESULT_OK, null);

		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		PopupSaveRecordedSoundActivity popup = Robolectric.buildActivity(PopupSaveRecordedSoundActivity.class, next).setup().get();
		((EditText) popup.findViewById(R.id.nameEditText)).setText(name);
		popup.findViewById(R.id.okButton).performClick();
		assertTrue(popup.isFinishing());
		// The save popup's own code and intent reach the screen, which then saves the take and
		// asks for My Songs.
		shadowOf(activity).receiveResult(next, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		return activity;
	}

	private static void assertSaved(String folder, String title) throws Exception {
		File dir = new File(Constants.SAVED_DIR, folder);
		assertEquals(title, Utilities.getTitle(dir + "/title.txt"));
		byte[] wav = Files.readAllBytes(new File(dir, Constants.VOICE_FILE_NAME).toPath());
		ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		// A 44-byte header, then two bytes per sample: 2044 bytes for 1000 samples.
		assertEquals(44 + 2 * SAMPLES, wav.length);
		assertEquals("RIFF", new String(wav, 0, 4));
		// The RIFF size counts every byte after its own field and the tag: 2044 - 8 = 2036.
		assertEquals(wav.length - 8, b.getInt(4));
		assertEquals("WAVEfmt ", new String(wav, 8, 8));
		assertEquals("data", new String(wav, 36, 4));
		// The data chunk size is 2000, the sample bytes alone. Each sample is then read back
		// little-endian, in order.
		assertEquals(2 * SAMPLES, b.getInt(40));
		for (int i = 0; i < SAMPLES; i++) {
			assertEquals(sample(i), b.getShort(44 + 2 * i));
		}
	}

	@Test
	public void takesAreSavedInNumberedFoldersWithTheMicrophoneInputAndOpenMySongs() throws Exception {
		RecordActivity first = take(Activity.RESULT_OK, "Max", R.raw.dance_remix);
		// The folder joins the name and the style with an underscore; the title is built from the
		// name and the style's label.
		assertSaved("Max_dance_remix", "Max - Jesus Loves Me (Dance Remix)");
		answer(first, MySongsActivity.class, Activity.RESULT_CANCELED, null);
		// Answering My Songs ends the record screen.
		assertTrue(first.isFinishing());
		// the track, paused by the stop, is let go with the screen
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(track).getState());

		// "No" to the singers picks the instrumental; the same name and style get the number 2.
		answer(take(Activity.RESULT_CANCELED, "Max", R.raw.instrumental_dance_remix), MySongsActivity.class, Activity.RESULT_CANCELED, null);
		assertSaved("Max_dance_remix2", "Max - Jesus Loves Me (Dance Remix) 2");

		// With the first take deleted, as My Songs does, the next one still gets a number of its own.
		Utilities.delDir(Constants.SAVED_DIR + "/Max_dance_remix");
		take(Activity.RESULT_OK, "Max", R.raw.dance_remix);
		assertSaved("Max_dance_remix3", "Max - Jesus Loves Me (Dance Remix) 3");

		// Digits are part of the name.
		take(Activity.RESULT_OK, "Ana 2", R.raw.dance_remix);
		// The space is dropped in both folder and title, and the trailing 2 is not taken as a take
		// number, since the folder has no suffix.
		assertSaved("Ana2_dance_remix", "Ana2 - Jesus Loves Me (Dance Remix)");
	}

	@Test
	public void withoutStorageTheTakePlaysButNothingIsCaptured() {
		// Set after setUp's TestHost.prepare mounts the storage, so it holds for this test only.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		RecordActivity activity = open("hiphop_remix", Activity.RESULT_OK);
		record(activity);
		activity.findViewById(R.id.stopButton).performClick();

		answer(activity, PopupRecordStopActivity.class, Activity.RESULT_CANCELED, null);
		// No sample was read and no voice file was made, though the track played.
		assertEquals(0, heard);
		assertFalse(new File(Constants.RECORD_DIR, Constants.VOICE_FILE_NAME).exists());
	}

	@Test
	public void theSeekBarAndTheVolumeKeysMoveTheMusicVolumeTogether() {
		RecordActivity activity = open("original_mix", Activity.RESULT_OK);
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		SeekBar seekBar = activity.findViewById(R.id.seekBar);
		// The music stream starts at 15 with the bar at 100, so bar values 0 to 100 stand for
		// volumes 0 to 15.
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(100, seekBar.getProgress());

		// Each key press moves one step, and the bar shows where it went.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(14, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		seekBar.setProgress(60);
		// 60 on the bar is 60 × 15 / 100 = 9.
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// 10 of 15 is 66.7 on the bar, shown as 67.
		assertEquals(67, seekBar.getProgress());
	}
}
