/*
 * Menu screen that offers four music styles, help and the saved-songs list. Each style button
 * opens RecordActivity with a "music_style" extra naming the style, so one recording screen serves
 * all four mixes. Every button plays the button sound before it acts. Shared background music from
 * HomeBackgroundMusicManager resumes on creation and in onResume, and pauses in onPause and
 * finish, so it plays only while this screen is in the foreground.
 */
package com.dormevia.jlm.es;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevia.jlm.es.common.HomeBackgroundMusicManager;
import com.dormevia.jlm.es.common.Utilities;

public class PickAMixActivity extends Activity {
	/**
	 * Request codes for the screens started here; onActivityResult is not overridden in this
	 * class, so results returned under these codes are not acted on.
	 */
	private static final int HELP = 1;
	private static final int ORIGINAL_MIX = 2;
	private static final int DANCE_REMIX = 3;
	private static final int HIPHOP_REMIX = 4;
	private static final int VIDEO_GAME_REMIX = 5;
	private static final int MYSONGS = 6;
	
	private Button backButton = null;
	private Button helpButton = null;
	private Button mysongsButton = null;
	
	private TextView song1TextView = null;
	private TextView song2TextView = null;
	private TextView song3TextView = null;
	private TextView song4TextView = null;
	
	private Button song1Button = null;
	private Button song2Button = null;
	private Button song3Button = null;
	private Button song4Button = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.pic_a_mix);
        
        backButton = (Button)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(PickAMixActivity.this);
				
				onBack();
			}
		});
		
		helpButton = (Button)findViewById(R.id.helpButton);
		helpButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(PickAMixActivity.this);
				
				onHelp();
			}
		});
		
		mysongsButton = (Button)findViewById(R.id.mysongsButton);
		mysongsButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(PickAMixActivity.this);
				
				onMySongs();
			}
		});
		
		song1TextView = (TextView)findViewById(R.id.song1TextView);
		Utilities.setAssetFont(this, song1TextView, "tradegothicboldcondtwenty.ttf");
		
		song1Button = (Button)findViewById(R.id.song1Button);
		song1Button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(PickAMixActivity.this);
				
				onOriginalMix();
			}
		});
		
		song2TextView = (TextView)findViewById(R.id.song2TextView);
		Utilities.setAssetFont(this, song2TextView, "tradegothicboldcondtwenty.ttf");
		
		song2Button = (Button)findViewById(R.id.song2Button);
		song2Button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(PickAMixActivity.this);
				
				onDanceRemix();
			}
		});
		
		song3TextView = (TextView)findViewById(R.id.song3TextView);
		Utilities.setAssetFont(this, song3TextView, "tradegothicboldcondtwenty.ttf");
		
		song3Button = (Button)findViewById(R.id.song3Button);
		song3Button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(PickAMixActivity.this);
				
				onHipHopRemix();
			}
		});
		
		song4TextView = (TextView)findViewById(R.id.song4TextView);
		Utilities.setAssetFont(this, song4TextView, "tradegothicboldcondtwenty.ttf");
		
		song4Button = (Button)findViewById(R.id.song4Button);
		song4Button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(PickAMixActivity.this);
				
				onVideoGameRemix();
			}
		});
		
		// Resumed at creation; onResume, which runs right after onCreate, resumes it again.
		HomeBackgroundMusicManager.getInstance(this).resume();
		
		Utilities.passCheckpoint("Pick and Mix Track Selection page");
    }

	public void onBack() {
		finish();
	}

	/**
	 * Help and My Songs are opened for a result, like the mix screens.
	 */
	public void onHelp() {
		Intent intent = new Intent(this, InstructionsActivity.class);
		startActivityForResult(intent, HELP);
	}

	public void onMySongs() {
		Intent intent = new Intent(this, MySongsActivity.class);
		startActivityForResult(intent, MYSONGS);
	}

	/**
	 * The four style methods differ only in the extra string and the request code they pass;
	 * adding a style means a new button, method, code and extra value.
	 */
	public void onOriginalMix() {
		Intent intent = new Intent(this, RecordActivity.class);
		intent.putExtra("music_style", "original_mix");
		startActivityForResult(intent, ORIGINAL_MIX);
	}

	public void onDanceRemix() {
		Intent intent = new Intent(this, RecordActivity.class);
		intent.putExtra("music_style", "dance_remix");
		startActivityForResult(intent, DANCE_REMIX);
	}

	public void onHipHopRemix() {
		Intent intent = new Intent(this, RecordActivity.class);
		intent.putExtra("music_style", "hiphop_remix");
		startActivityForResult(intent, HIPHOP_REMIX);
	}

	public void onVideoGameRemix() {
		Intent intent = new Intent(this, RecordActivity.class);
		intent.putExtra("music_style", "video_game_remix");
		startActivityForResult(intent, VIDEO_GAME_REMIX);
	}

	@Override
	protected void onPause() {
		// Paused before super.onPause so the music stops whenever another screen takes the
		// foreground, including the ones started here.
		HomeBackgroundMusicManager.getInstance(this).pause();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resumes the music on return from any started screen, for example after RecordActivity or
		// MySongsActivity finishes.
		HomeBackgroundMusicManager.getInstance(this).resume();
		
		super.onResume();
	}

	@Override
	public void finish() {
		// Pausing here as well as in onPause stops the music as soon as the back button finishes
		// this screen, without waiting for the pause callback.
		HomeBackgroundMusicManager.getInstance(this).pause();
		
		super.finish();
	}
}
