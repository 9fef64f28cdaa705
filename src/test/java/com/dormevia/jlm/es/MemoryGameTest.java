/*
 * Drives MemoryGameActivity under Robolectric by clicking its FlipImageView tiles and advancing
 * the main looper's clock through the game's delays. Every MediaPlayer created is recorded, so
 * sounds and music can be found by their raw resource. tiles() reads the face each tile hides by
 * flipping it without animation. win() turns one mismatched pair and then each matching pair until
 * the board is empty, lets the win video finish and takes the popup that follows. answer() plays
 * the popup's button and feeds its result back to the game.
 */
package com.dormevia.jlm.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.VideoView;

import com.dormevia.jlm.es.common.MemoryBackgroundMusicManager;
import com.dormevia.jlm.es.view.FlipImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryGameTest {

	/**
	 * Holds every player created after setUp registers the listener, in order of creation.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private MemoryGameActivity game;
	/**
	 * The drawable resource each tile shows face up, indexed by the tile's place on the board.
	 */
	private final int[] faces = new int[12];
	/**
	 * The drawable resource a tile shows face down, which is the same for every tile.
	 */
	private int down;

	@Before
	public void setUp() {
		TestHost.prepare();
		// A game left unfinished by an earlier test would keep its player; finishing releases it.
		MemoryBackgroundMusicManager.getInstance(RuntimeEnvironment.getApplication()).stop();
		// Registered before the game is built, so the game's own players are recorded too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		game = Robolectric.buildActivity(MemoryGameActivity.class).setup().get();
		// as on a device, a call the player's state doesn't allow is an error
		shadowOf(player(R.raw.memory_cardflip)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
	}

	/**
	 * Runs every task posted to the main looper within ms, such as flip animations and the game's
	 * delayed steps.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Returns the first recorded player of resId, or null when none was created.
	 */
	private MediaPlayer player(int resId) {
		for (MediaPlayer p : players) {
			if (shadowOf(p).getSourceResId() == resId) return p;
		}
		return null;
	}

	/**
	 * Reads the drawable resource the tile is showing now, which tells its face.
	 */
	private static int face(FlipImageView tile) {
		return shadowOf(tile.getDrawable()).getCreatedFromResId();
	}

	/** Where the tile stops at the end of its move to the centre. */
	private static float[] stop(View tile) {
		Transformation t = new Transformation();
		// Asking at Long.MAX_VALUE yields the animation's last frame, and adding its translation
		// to the layout position gives where the tile ends up.
		tile.getAnimation().getTransformation(Long.MAX_VALUE, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return new float[] { tile.getLeft() + m[Matrix.MTRANS_X], tile.getTop() + m[Matrix.MTRANS_Y] };
	}

	/**
	 * Turns a and then b with 600 ms between them, as a player would, and checks that both show
	 * their faces.
	 */
	private void turn(FlipImageView a, FlipImageView b) {
		a.performClick();
		idle(600);
		b.performClick();
		// the second flip's sound starts over while the first one's still plays
		assertTrue(player(R.raw.memory_cardflip).isPlaying());
		idle(600);
		// Indexes faces by view id, so it relies on each tile's id being its place on the board.
		assertEquals(faces[a.getId()], face(a));
		assertEquals(faces[b.getId()], face(b));
		// the 800 ms look, the move or turn back, and the re-enabling
		idle(800 + 1100 + 600);
	}

	/** The board's tiles, with the face each one hides read into faces. */
	private FlipImageView[] tiles() {
		FlipImageView[] tiles = new FlipImageView[12];
		for (int i = 0; i < 12; i++) {
			tiles[i] = (FlipImageView) board().getChildAt(i);
			// Read before any flip, so it holds the face-down drawable.
			down = face(tiles[i]);
			// A flip without animation swaps the drawable at once and calls no listener, so the
			// game never sees these reads, and the tile is turned back straight after.
			tiles[i].setFlipped(true, false);
			faces[i] = face(tiles[i]);
			tiles[i].setFlipped(false, false);
		}
		return tiles;
	}

	private ViewGroup board() {
		// The tiles sit in the first child of contentRelativeLayout.
		return (ViewGroup) ((ViewGroup) game.findViewById(R.id.contentRelativeLayout)).getChildAt(0);
	}

	/** Plays a whole game through the board's tiles and returns the popup it ends with. */
	private ShadowActivity.IntentForResult win() {
		ViewGroup board = board();
		FlipImageView[] tiles = tiles();

		// Picks a tile whose face differs from tile 0's, so the first turn is a mismatch.
		int other = 1;
		while (faces[other] == faces[0]) other++;
		turn(tiles[0], tiles[other]);
		// A mismatched pair turns back face down, and all 12 tiles stay on the board.
		assertEquals(down, face(tiles[0]));
		assertEquals(down, face(tiles[other]));
		assertEquals(12, board.getChildCount());

		for (int i = 0; i < 12; i++) {
			for (int j = i + 1; j < 12; j++) {
				if (faces[i] == faces[j]) {
					turn(tiles[i], tiles[j]);
					// A matched pair is taken off the board after its move to the centre.
					assertNull(tiles[i].getParent());
					assertNull(tiles[j].getParent());
					// the two tiles of a pair meet at the centre
					float[] a = stop(tiles[i]), b = stop(tiles[j]);
					assertEquals(a[0], b[0], 0.5f);
					assertEquals(a[1], b[1], 0.5f);
				}
			}
		}
		// All six pairs have been removed.
		assertEquals(0, board.getChildCount());

		VideoView video = (VideoView) game.findViewById(R.id.videoView);
		// The win video stays hidden for about a second after the last pair is matched, then the
		// hearts sound plays and the video is shown.
		assertFalse(video.isShown());
		idle(1000);
		assertTrue(player(R.raw.game_complete_hearts).isPlaying());
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals("android.resource://com.dormevia.jlm.es/" + R.raw.memory_game_win_handset, shadowOf(video).getVideoURIString());

		shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
		// Runs what the video's end posted, so the popup has been started before it is looked for.
		idle(0);
		ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(PopupMemoryGameWonActivity.class.getName(), next.intent.getComponent().getClassName());
		return next;
	}

	/**
	 * Builds the popup from the game's intent, clicks the given button and returns its result code
	 * to the game, which finishes either way.
	 */
	private void answer(ShadowActivity.IntentForResult next, int buttonId) {
		Activity popup = Robolectric.buildActivity(PopupMemoryGameWonActivity.class, next.intent).setup().get();
		popup.findViewById(buttonId).performClick();
		shadowOf(game).receiveResult(next.intent, shadowOf(popup).getResultCode(), null);
		assertTrue(game.isFinishing());
	}

	@Test
	public void aWonGameSaidYesToEndsWithOk() {
		answer(win(), R.id.yesButton);
		// A yes carries RESULT_OK through the game to MainActivity, which starts another game.
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
	}

	@Test
	public void aThirdTileTurnedWhileTwoStillTurnGoesBackFaceDown() {
		FlipImageView[] tiles = tiles();
		int other = 1;
		while (faces[other] == faces[0]) other++;
		// Three clicks with no idle between them, so the third lands while the first two still
		// turn.
		tiles[0].performClick();
		tiles[other].performClick();
		tiles[other + 1].performClick();
		idle(600 + 800 + 1100 + 600);
		// After all the delays, the third tile is face down and clickable again, and no tile was
		// removed.
		assertEquals(down, face(tiles[other + 1]));
		assertTrue(tiles[other + 1].isEnabled());
		assertEquals(12, board().getChildCount());
	}

	@Test
	public void theWinPopupSaidNoToEndsWithoutOk() {
		// Opens the popup directly, without playing a game.
		game.onPopup();
		answer(shadowOf(game).getNextStartedActivityForResult(), R.id.noButton);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
	}

	@Test
	public void theMuteTogglePausesAndResumesTheMusic() {
		// The game starts its music when it is created, and the mute toggle pauses and resumes
		// that same player.
		MediaPlayer music = player(R.raw.jlm_background_memory);
		assertTrue(music.isPlaying());
		game.findViewById(R.id.muteToggleButton).performClick();
		assertFalse(music.isPlaying());
		game.findViewById(R.id.muteToggleButton).performClick();
		assertTrue(music.isPlaying());
	}
}
