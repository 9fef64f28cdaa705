/*
 * Hosts a MemoryGameView sized from the screen, with a back button and a mute toggle over music
 * from MemoryBackgroundMusicManager. When onCompleteGame is called, it pauses the music and hides
 * both controls. After one second it plays a win sound and the win video, and when the video ends
 * it opens PopupMemoryGameWonActivity for a result. Any result from that popup finishes this
 * activity, and RESULT_OK is passed on to the caller. bMute stops onPause and onResume from
 * touching music the user has muted, and finish always stops the music.
 */
package com.dormevia.jlm.es;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.dormevia.jlm.es.common.MemoryBackgroundMusicManager;
import com.dormevia.jlm.es.common.Utilities;
import com.dormevia.jlm.es.view.MemoryGameView;

public class MemoryGameActivity extends Activity 
{
	private final static String TAG = MemoryGameActivity.class.getSimpleName();
	
	/**
	 * Request code for the win popup; onActivityResult ignores every other code.
	 */
	private static final int MEMORY_GAME_WON = 1;
	
	private VideoView videoView = null;
	private RelativeLayout contentRelativeLayout = null;
	private Button backButton = null;
	private ToggleButton muteToggleButton = null;
	
	private MemoryGameView memoryGameView = null;
	
	// Size of the game view
	private int height = 0;
	/**
	 * Computed in init from the display size; used both for the game view's own setup and for its
	 * layout params.
	 */
	private int width = 0;
	
	/**
	 * True while the user has muted; the lifecycle callbacks then leave the music alone so
	 * resuming the activity does not restart it.
	 */
	private boolean bMute = false;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.memory_game );
		
		videoView = (VideoView) findViewById( R.id.videoView );
		videoView.setMediaController( null );
		// The video stays hidden until the game is won; putting its surface on top keeps it drawn
		// above the game view.
		videoView.setZOrderOnTop( true );
		videoView.setVisibility( View.GONE );
		videoView.setVideoURI( Uri.parse( "android.resource://com.dormevia.jlm.es/" + R.raw.memory_game_win_handset ) );
		videoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener() 
		{
			@Override
			public void onCompletion( MediaPlayer mPlayer ) 
			{
				videoView.setVisibility( View.GONE );
				// onPopup is posted rather than called directly, so the popup starts after this
				// completion callback has returned.
				new Handler().post( new Runnable() 
				{
					public void run() 
					{
						onPopup();	
					}
				} );	
			}
		});
		
		contentRelativeLayout = (RelativeLayout) findViewById( R.id.contentRelativeLayout );
		
		// Back button
		backButton = (Button) findViewById( R.id.backButton );
		backButton.setOnClickListener( new Button.OnClickListener()
		{
			@Override	
			public void onClick( View v ) 
			{
				Utilities.onSoundButtonPressed( MemoryGameActivity.this );
				
				onBack();
			}
		} );
		
		// Mute toggle button
		muteToggleButton = (ToggleButton) findViewById( R.id.muteToggleButton );
		muteToggleButton.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged( CompoundButton cb, boolean b )
			{
				// The toggle state is inverted, so a checked toggle means muted: checked gives
				// onMuteOnOff(false), which sets bMute and pauses the music.
				onMuteOnOff( !b );
			}
		} );
		
		// Memory game view initialization
		memoryGameView = new MemoryGameView( this, null );
		// init adds memoryGameView to contentRelativeLayout, so it must run after both are
		// assigned.
		init();
		
		// LOL-ytics
		Utilities.passCheckpoint( "Memory Game page" );
	}
	
	/**
	 * Example: a 800x480 display gives height 480-20=460 and width (800-20)*2/3=520, with integer
	 * division dropping any remainder. show is called before the view is added to the layout.
	 */
	private void init()
	{
		int screen_width = getWindowManager().getDefaultDisplay().getWidth();
		int screen_height = getWindowManager().getDefaultDisplay().getHeight();
		
		// 10px padding top bottom
		height = screen_height - 20;
		
		// 2/3 of the width, after 10px padding left & right
		width = ( screen_width - 20 ) * 2 / 3;
		
		Log.i( TAG, "screen_width=" + screen_width + ", screen_height=" + screen_height );
		Log.i( TAG, "width=" + width + ", height=" + height );
		
		// Call show function in MemoryGameView class to do some initialization for the game
		memoryGameView.show( this, width, height );
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( width, height );
		params.addRule( RelativeLayout.CENTER_IN_PARENT );
		contentRelativeLayout.addView( memoryGameView, params );
		
		MemoryBackgroundMusicManager.getInstance( this ).start();
	}
	
	public void onMuteOnOff( boolean isChecked )
	{
		if ( isChecked )
		{
			bMute = false;
			MemoryBackgroundMusicManager.getInstance( this ).resume();
		}
		else
		{
			bMute = true;
			MemoryBackgroundMusicManager.getInstance( this ).pause();
		}
	}
	
	public void onBack()
	{
		// Quit the activity
		finish();
	}
	
	public void onCompleteGame()
	{
		MemoryBackgroundMusicManager.getInstance( this ).pause();
		
		backButton.setVisibility( View.GONE );
		muteToggleButton.setVisibility( View.GONE );
		
		// The one-second delay comes before the win sound and video start; the controls are
		// already hidden, so the user cannot leave during it.
		new Handler().postDelayed( new Runnable() {
			@Override
			public void run() {
				onWon();
			}
		}, 1000 );
	}

	private void onWon()
	{		
		MediaPlayer winSound = MediaPlayer.create( this, R.raw.game_complete_hearts );
		// The win sound's player is released from its own completion listener, since no field
		// keeps a reference to it.
		winSound.setOnCompletionListener( new MediaPlayer.OnCompletionListener() 
		{
			@Override
			public void onCompletion( MediaPlayer mPlayer ) 
			{
				mPlayer.release();
			}
		});
		winSound.start();
		videoView.setVisibility( View.VISIBLE ); 
		videoView.start();
		
		// LOL-ytics
		Utilities.passCheckpoint( "Win memory game" );
	}
	
	public void onPopup()
	{
		// Launch a popup showing the reward message
		// The user will have the option to repeat or cancel the current game

		Intent intent = new Intent( this, PopupMemoryGameWonActivity.class );
		startActivityForResult( intent, MEMORY_GAME_WON );
	}
	
	@Override
	protected void onPause() 
	{
		if ( !bMute ) MemoryBackgroundMusicManager.getInstance( this ).pause();
		super.onPause();
	} 
	
	@Override
	protected void onResume() 
	{
		if ( !bMute ) MemoryBackgroundMusicManager.getInstance( this ).resume();
		super.onResume();
	} 
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) 
	{
		switch ( requestCode )
		{
		default: break;
		
		case MEMORY_GAME_WON:
		{
			// RESULT_OK is passed on to this activity's caller; any other popup result finishes
			// without calling setResult.
			switch ( resultCode )
			{
				case Activity.RESULT_OK:
				{
					// Pass the result back to the caller
					setResult( Activity.RESULT_OK );
					finish();
					break;
				}
				default:
				{
					finish();
					break;
				}
			}
			break;
		}
		}
	}
	
	@Override
	public void finish()
	{
		// Music is stopped on every exit path (back button, popup result or a system finish), not
		// just paused as in onPause.
		MemoryBackgroundMusicManager.getInstance( this ).stop();
		super.finish();
	}
}
