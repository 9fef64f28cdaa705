/*
 * Runs a twelve-tile memory game laid out as four columns by three rows of flip tiles. Six
 * distinct faces are drawn at random from sixteen, each is added twice, and the twelve values are
 * shuffled into tiles, indexed by tile id. A tap starts a flip, and when the flip ends
 * onAfterPressTile files the face-up tile into one of two selection slots. Once both slots are
 * full, every tile is disabled and, after a delay, an equal pair slides toward the centre and is
 * removed, while an unequal pair turns face down. The selection slots and tilesImageView are
 * shared by the flip listeners, the Handler runnables and the animation listeners, and show must
 * run before any tap because it sets parentActivity and mp.
 */
package com.dormevia.jlm.es.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dormevia.jlm.es.MemoryGameActivity;
import com.dormevia.jlm.es.R;
import com.dormevia.jlm.es.common.Constants;
import com.dormevia.jlm.es.common.Utilities;

import java.util.ArrayList;

public class MemoryGameView extends RelativeLayout {

	private static final String TAG = MemoryGameView.class.getSimpleName();
	private Context context = null;
	
	/**
	 * The layout code in show hard-codes ids 0 to 11 into four columns and three rows, and
	 * constructTiles yields two copies of six cards, so this count cannot change on its own.
	 */
	private final int countTiles = 12;
	/**
	 * These starting sizes are overwritten in show, before any tile is created, by values derived
	 * from the width and height passed in.
	 */
	private int tile_width = 115;
	private int tile_height = 151;
	private int gapWidth = 10;
	private int gapHeight = 10;
	
	/**
	 * Holds the face value of each tile, from 0 to 15 and indexed by tile id; two equal values
	 * form a pair.
	 */
	private int[] tiles = new int[countTiles];
	private FlipImageView[] tilesImageView = new FlipImageView[countTiles];
	/**
	 * -1 marks an empty slot; a slot holds the id of a tile that has finished flipping face up.
	 */
	private int selectedTileIndex01 = -1;
	private int selectedTileIndex02 = -1;
	
	private MemoryGameActivity parentActivity = null;
	
	/**
	 * Created once, on the first call to show, and released and cleared when the view leaves the
	 * window.
	 */
	private MediaPlayer mp = null;
	
	public MemoryGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}
	
	/**
	 * Expects the space available to the grid; each call reshuffles the faces and adds twelve new
	 * tile views, while the activity and player are kept from the first call.
	 */
	public void show(MemoryGameActivity activity, int width, int height) {
		if(parentActivity == null) {
			parentActivity = activity;
			mp = MediaPlayer.create(parentActivity, R.raw.memory_cardflip);
		}
		/** Padding: 5px on each side */
		setPadding(5, 5, 5, 5);
		
		// Subtracts 20 for the padding and one gap between each pair of columns; for example,
		// width 520 gives (520 - 20 - 30) / 4 = 117, and height 520 gives (520 - 20 - 20) / 3 =
		// 160.
		tile_width = (width - 20 - gapWidth * 3) / 4;
		tile_height = (height - 20 - gapHeight * 2) / 3;
		
		// Must run before the loop, because the switch below reads the freshly shuffled tiles.
		init();
		
		for(int i = 0; i < countTiles; i ++) {
			tilesImageView[i] = new FlipImageView(this.context);
			// The id equals the array index, so tiles[getId()] in the switch is the same as
			// tiles[i].
			tilesImageView[i].setId(i);
			tilesImageView[i].setInterpolator(new AccelerateInterpolator());
			// Each flip takes 500 ms, and onFlipEnd fires only after it.
			tilesImageView[i].setDuration(500);
			tilesImageView[i].setRotationYEnabled(true);
			if(Constants.isHandset) {
				tilesImageView[i].setDrawable(getResources().getDrawable(R.drawable.ic_card_down_handset));
			} else {
				tilesImageView[i].setDrawable(getResources().getDrawable(R.drawable.ic_card_down_tablet));
			}
			
			// Maps face value n to drawable tile(n+1) for the current device type; the default
			// case keeps the face-down image, which collect6Cards never triggers because it draws
			// only from 0 to 15.
			switch (tiles[tilesImageView[i].getId()]) {
			case 0:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile1_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile1_tablet));
				}
				break;
			case 1:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile2_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile2_tablet));
				}
				break;
			case 2:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile3_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile3_tablet));
				}
				break;
			case 3:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile4_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile4_tablet));
				}
				break;
			case 4:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile5_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile5_tablet));
				}
				break;
			case 5:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile6_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile6_tablet));
				}
				break;
			case 6:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile7_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile7_tablet));
				}
				break;
			case 7:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile8_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile8_tablet));
				}
				break;
			case 8:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile9_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile9_tablet));
				}
				break;
			case 9:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile10_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile10_tablet));
				}
				break;
			case 10:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile11_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile11_tablet));
				}
				break;
			case 11:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile12_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile12_tablet));
				}
				break;
			case 12:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile13_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile13_tablet));
				}
				break;
			case 13:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile14_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile14_tablet));
				}
				break;
			case 14:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile15_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile15_tablet));
				}
				break;
			case 15:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile16_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_tile16_tablet));
				}
				break;
			default:
				if(Constants.isHandset) {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_card_down_handset));
				} else {
					tilesImageView[i].setFlippedDrawable(getResources().getDrawable(R.drawable.ic_card_down_tablet));
				}
				break;
			}
			// These params are superseded by the positioned tileLayoutParams that addView receives
			// below.
			tilesImageView[i].setLayoutParams(new RelativeLayout.LayoutParams(tile_width, tile_height));
			// Copied into a final local so the listener can refer to its own tile.
			final int index = i;
			tilesImageView[i].setOnFlipListener(new FlipImageView.OnFlipListener() {
				@Override
				public void onFlipStart() {

				}

				@Override
				public void onFlipEnd() {
					// Fires after a flip in either direction; onAfterPressTile acts only when the
					// tile ended face up.
					onAfterPressTile(index);
				}

				@Override
				public void onClick(boolean flipped) {
					// The tile is disabled as soon as it is tapped so a second tap cannot start
					// another flip. A flip that turns the face up plays the sound, and a running
					// sound is rewound first so it starts again.
					tilesImageView[index].setEnabled(false);
					
					if(flipped) {
						if(mp.isPlaying()) {
							mp.seekTo(0);
						}
						mp.start();
						
						tilesImageView[index].setRotationReversed(true);
					} else {
						tilesImageView[index].setRotationReversed(false);
					}
					
				}
			});
			
			RelativeLayout.LayoutParams tileLayoutParams = new RelativeLayout.LayoutParams(tile_width, tile_height);
			
			int leftMargin = 0;
			int topMargin = 0;
			
			// The column is i % 4 and the row is i / 4; for example, i = 6 with a width of 117, a
			// height of 160 and gaps of 10 gives leftMargin 2 * 127 = 254 and topMargin 1 * 170 =
			// 170.
			if(i == 0 || i == 4 || i == 8) leftMargin = 0;
			if(i == 1 || i == 5 || i == 9) leftMargin = (tile_width + gapWidth) * 1;
			if(i == 2 || i == 6 || i == 10) leftMargin = (tile_width + gapWidth) * 2;
			if(i == 3 || i == 7 || i == 11) leftMargin = (tile_width + gapWidth) * 3;
			if(i == 0 || i == 1 || i == 2 || i == 3) topMargin = 0;
			if(i == 4 || i == 5 || i == 6 || i == 7) topMargin = (tile_height + gapHeight) * 1;
			if(i == 8 || i == 9 || i == 10 || i == 11) topMargin = (tile_height + gapHeight) * 2;
			
			tileLayoutParams.leftMargin = leftMargin;
			tileLayoutParams.topMargin = topMargin;
			
			addView(tilesImageView[i], tileLayoutParams);
		}
	}

	/**
	 * Clears both selection slots so a new board starts with no pending pick.
	 */
	private void init() {
		selectedTileIndex01 = -1;
		selectedTileIndex02 = -1;
		int[] cards = constructTiles();
		for(int i = 0; i < cards.length; i ++) {
			tiles[i] = cards[i];
		}
	}
	
	/**
	 * Places each of the six cards in a list twice, then repeatedly takes a random remaining entry
	 * and removes it, so the twelve results are a random order of six pairs.
	 */
	private int[] constructTiles() {
		int[] cards = collect6Cards();
		
		ArrayList<Integer> tileList = new ArrayList<Integer>(cards.length * 2);
		int[] results = new int[cards.length * 2];
		StringBuffer sb = new StringBuffer();
		sb.append("12").append(": [ ");
		for(int i = 0; i < cards.length; i ++) {
			tileList.add(cards[i]);
			tileList.add(cards[i]);
		}
		for(int i = 0; i < results.length; i ++) {
			// Math.random() is in [0, 1), so the truncated index always falls within 0 to size - 1
			// of the shrinking list.
			int index = (int)(Math.random() * tileList.size());
			results[i] = tileList.get(index);
			tileList.remove(index);
			sb.append(results[i]).append(" ");
		}
		sb.append("]");
		Log.d(TAG, sb.toString());
		return results;
	}
	
	/**
	 * Returns six distinct face values from 0 to 15, because each pick is removed before the next
	 * one is made.
	 */
	private int[] collect6Cards() {
		final int max = 16;
		int[] results = new int[6];
		ArrayList<Integer> characterList = new ArrayList<Integer>(max);
		StringBuffer sb = new StringBuffer();
		sb.append("06").append(": [ ");
		for(int i = 0; i < max; i ++) {
			characterList.add(i);
		}
		for(int i = 0; i < results.length; i ++) {
			int index = (int)(Math.random() * characterList.size());
			results[i] = characterList.get(index);
			// Because index is a primitive int, remove(int) deletes by position, not by the
			// Integer value.
			characterList.remove(index);
			sb.append(results[i]).append(" ");
		}
		sb.append("]");
		Log.d(TAG, sb.toString());
		return results;
	}
	
	private void onAfterPressTile(final int index) {
		// A flip that ends face down, such as one triggered by closeOpenTiles, falls through and
		// changes no state.
		if(tilesImageView[index].isFlipped()) {
			// The first face-up tile fills slot one and the second fills slot two. A third tile,
			// tapped while the second still turned, changes neither and turns back face down.
			if(selectedTileIndex01 == -1) {
				selectedTileIndex01 = index;
			} else if(selectedTileIndex02 == -1) {
				selectedTileIndex02 = index;
			} else {
				tilesImageView[index].setFlipped(false, true);
				return;
			}
			// Acts only when this flip has just filled the second slot.
			if(selectedTileIndex01 != -1 && selectedTileIndex02 != -1) {
				// Blocks further taps across the board for the 800 ms pause and the action that
				// follows it.
				disableAllTiles();
				
				
				// The 800 ms wait lets the second face stay visible before the pair is judged.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						long moving = 500l;
						// Tiles match by face value, not by id.
						if(tiles[selectedTileIndex01] == tiles[selectedTileIndex02]) {
							/** Matched */
							moveTileToCenter();
							// Matches the 1000 ms translate in the move methods, so tiles stay
							// disabled until the pair has left.
							moving = 1000l;
						} else {
							closeOpenTiles();
						}
						// All tiles stay disabled for the 1000 ms move after a match or the 500 ms
						// turn after a close, so no new tap starts while the tiles are still moving.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								enableAllTiles();
							}
						}, moving);
					}
				}, 800l);
			}
		}
	}
	

	/**
	 * Walks the current children, not tilesImageView, so tiles already removed, whose array
	 * entries are null, are skipped.
	 */
	private void disableAllTiles() {
		int count = getChildCount();
		if(count > 0) {
			for(int i = 0; i < count; i ++) {
				getChildAt(i).setEnabled(false);
			}
		}
	}
	
	private void enableAllTiles() {
		int count = getChildCount();
		if(count > 0) {
			for(int i = 0; i < count; i ++) {
				getChildAt(i).setEnabled(true);
			}
		}
	}

	/**
	 * Plays the button sound through a posted runnable, then removes and re-adds both tiles so
	 * they become the last children and draw above the rest, with the first tile on top. It then
	 * starts both slides.
	 */
	private void moveTileToCenter() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Utilities.onSoundButtonPressed(parentActivity);
			}
		});
		bringSecondTile();
		bringFirstTile();
		moveFirstTileToCenter();
		moveSecondTileToCenter();
	}

	/**
	 * Called after each removal of a matched tile, so the game completes only once all twelve
	 * tiles, six pairs, have left the layout.
	 */
	private void checkWon() {
		
		if(getChildCount() == 0) {
			parentActivity.onCompleteGame();
			
		}
	}
	
	/**
	 * Reads the tile's current margins before removeView, so that when the tile is re-added at the
	 * end of the child list it keeps the same grid position.
	 */
	private void bringFirstTile() {

		RelativeLayout.LayoutParams tileLayoutParams = new RelativeLayout.LayoutParams(tile_width, tile_height);
		tileLayoutParams.leftMargin = ((RelativeLayout.LayoutParams) tilesImageView[selectedTileIndex01].getLayoutParams()).leftMargin;
		tileLayoutParams.topMargin = ((RelativeLayout.LayoutParams) tilesImageView[selectedTileIndex01].getLayoutParams()).topMargin;
		removeView(tilesImageView[selectedTileIndex01]);
		addView(tilesImageView[selectedTileIndex01], tileLayoutParams);

	}
	
	private void bringSecondTile() {

		RelativeLayout.LayoutParams tileLayoutParams = new RelativeLayout.LayoutParams(tile_width, tile_height);
		tileLayoutParams.leftMargin = ((RelativeLayout.LayoutParams) tilesImageView[selectedTileIndex02].getLayoutParams()).leftMargin;
		tileLayoutParams.topMargin = ((RelativeLayout.LayoutParams) tilesImageView[selectedTileIndex02].getLayoutParams()).topMargin;
		removeView(tilesImageView[selectedTileIndex02]);
		addView(tilesImageView[selectedTileIndex02], tileLayoutParams);

	}
	
	private void moveFirstTileToCenter() {
		int[] iOriginalPos = new int[2];
		// Both positions are on-screen coordinates, so their difference below is the tile's offset
		// inside this view.
		this.getLocationOnScreen(iOriginalPos);
		
		int iMeasuredHeight = this.getMeasuredHeight();
		int iMeasuredWidth = this.getMeasuredWidth();
		Log.i(TAG, "Left=" + iOriginalPos[0] + ", Top=" + iOriginalPos[1] + ", Width=" + iMeasuredWidth + ", Height=" + iMeasuredHeight);
		
		final int[] iOffsetPos = new int[2];
		final int[] iFirstOriginalPos = new int[2];
		int iFirstMeasuredWidth = tilesImageView[selectedTileIndex01].getMeasuredWidth();
		int iFirstMeasuredHeight = tilesImageView[selectedTileIndex01].getMeasuredHeight();
		tilesImageView[selectedTileIndex01].getLocationOnScreen(iFirstOriginalPos);

		Log.i(TAG, "FirstLeft=" + iFirstOriginalPos[0] + ", FirstTop=" + iFirstOriginalPos[1] + ", Width=" + iFirstMeasuredWidth + ", Height=" + iFirstMeasuredHeight);
		
		iOffsetPos[0] = iFirstOriginalPos[0] - iOriginalPos[0];
		iOffsetPos[1] = iFirstOriginalPos[1] - iOriginalPos[1];
		
		// The view size is halved in integer arithmetic before the float conversion; for example,
		// width 520, tile offset 254 and tile width 117 give 260 - 254 - 117 = -111.
		float toXDelta = (iMeasuredWidth / 2) - iOffsetPos[0] - iFirstMeasuredWidth;
		float toYDelta = (iMeasuredHeight / 2) - iOffsetPos[1] - iFirstMeasuredHeight;
		
		Log.i(TAG, "To: [ " + toXDelta + ", " + toYDelta + " ]");
		
		/** move */
		TranslateAnimation ta = new TranslateAnimation(0f, toXDelta, 0f, toYDelta);
		ta.setDuration(1000l);
		// Keeps the tile drawn at its end point until the listener hides it.
		ta.setFillAfter(true);
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the tile at once, but removeView and the state reset are posted to run
				// after this callback returns. The reset clears the first slot and nulls the array
				// entry.
				tilesImageView[selectedTileIndex01].setVisibility(View.GONE);
				new Handler().post(new Runnable() {
					public void run() {
						removeView(tilesImageView[selectedTileIndex01]);
						tilesImageView[selectedTileIndex01] = null;
						selectedTileIndex01 = -1;
						checkWon();
					}
				});
			}
		});
		// Drops any animation still attached to the tile, so the translate starts from the tile's
		// laid-out position.
		tilesImageView[selectedTileIndex01].clearAnimation();
		tilesImageView[selectedTileIndex01].startAnimation(ta);
		
	}

	private void moveSecondTileToCenter() {
		int[] iOriginalPos = new int[2];
		this.getLocationOnScreen(iOriginalPos);
		
		int iMeasuredHeight = this.getMeasuredHeight();
		int iMeasuredWidth = this.getMeasuredWidth();
		Log.i(TAG, "Left=" + iOriginalPos[0] + ", Top=" + iOriginalPos[1] + ", Width=" + iMeasuredWidth + ", Height=" + iMeasuredHeight);
		
		final int[] iOffsetPos = new int[2];
		final int[] iSecondOriginalPos = new int[2];
		int iSecondMeasuredWidth = tilesImageView[selectedTileIndex02].getMeasuredWidth();
		int iSecondMeasuredHeight = tilesImageView[selectedTileIndex02].getMeasuredHeight();
		tilesImageView[selectedTileIndex02].getLocationOnScreen(iSecondOriginalPos);
		// The offset, target and cleanup below mirror moveFirstTileToCenter, but use the second
		// slot.
		Log.i(TAG, "SecondLeft=" + iSecondOriginalPos[0] + ", SecondTop=" + iSecondOriginalPos[1] + ", Width=" + iSecondMeasuredWidth + ", Height=" + iSecondMeasuredHeight);
		
		iOffsetPos[0] = iSecondOriginalPos[0] - iOriginalPos[0];
		iOffsetPos[1] = iSecondOriginalPos[1] - iOriginalPos[1];
		
		// As for the first tile, the tile's full size is subtracted, so both tiles of a pair stop
		// with their bottom-right corners at the view centre.
		float toXDelta = (iMeasuredWidth / 2) - iOffsetPos[0] - iSecondMeasuredWidth;
		float toYDelta = (iMeasuredHeight / 2) - iOffsetPos[1] - iSecondMeasuredHeight;
		
		Log.i(TAG, "To: [ " + toXDelta + ", " + toYDelta + " ]");
		
		/** move */
		TranslateAnimation ta = new TranslateAnimation(0f, toXDelta, 0f, toYDelta);
		ta.setDuration(1000l);
		ta.setFillAfter(true);
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clears only the second slot, so each tile's removal resets its own slot.
				tilesImageView[selectedTileIndex02].setVisibility(View.GONE);
				new Handler().post(new Runnable() {
					public void run() {
						removeView(tilesImageView[selectedTileIndex02]);
						tilesImageView[selectedTileIndex02] = null;
						selectedTileIndex02 = -1;
						checkWon();
					}
				});
			}
		});
		
		// Drops any animation still attached to the second tile, as is done for the first.
		tilesImageView[selectedTileIndex02].clearAnimation();
		tilesImageView[selectedTileIndex02].startAnimation(ta);
		
	}
	
	/**
	 * The flip sound is let go with the game screen.
	 */
	@Override
	protected void onDetachedFromWindow() {
		// Null checking and clearing mp keep a later detach from releasing the player twice.
		super.onDetachedFromWindow();
		if(mp != null) {
			mp.release();
			mp = null;
		}
	}
	
	/**
	 * Turns both tiles of an unequal pair back face down and re-enables them. It clears both slots
	 * at once, unlike the match path, which clears them only when the slides end.
	 */
	private void closeOpenTiles() {
		tilesImageView[selectedTileIndex01].setFlipped(false, true);
		tilesImageView[selectedTileIndex02].setFlipped(false, true);
		
		tilesImageView[selectedTileIndex01].setEnabled(true);
		tilesImageView[selectedTileIndex02].setEnabled(true);
		
		selectedTileIndex01 = -1;
		selectedTileIndex02 = -1;
	}
	
}
