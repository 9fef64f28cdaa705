/*
 * Runs the sing-along recording screen. On creation it sets the music stream to full volume, shows
 * the artwork for the chosen style and posts a popup about background singers, whose result picks
 * both the video and the backing track. The record toggle starts the video, the backing track and,
 * when external storage is mounted, a WAV capture together; Stop or the end of the video stops
 * them and opens a stop popup. onActivityResult chains the popups: confirming the stop asks for a
 * name, saving copies the WAV into a numbered folder with a title file, and returning from the
 * song list closes the screen.
 */
package com.dormevia.jlm.es;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.dormevia.jlm.es.common.Constants;
import com.dormevia.jlm.es.common.ExtAudioRecorder;
import com.dormevia.jlm.es.common.Utilities;

import java.io.File;
import java.io.FileOutputStream;

public class RecordActivity extends Activity {
	
	private final String TAG = RecordActivity.class.getSimpleName();
	
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide the
	 * next step of the popup chain.
	 */
	private static final int POPUP_BACKGROUND_SINGER = 1;
	private static final int POPUP_RECORD_STOP = 2;
	private static final int POPUP_SAVE_RECORDED_SOUND = 3;
	private static final int MYSONGS = 4;
	
	/**
	 * Read from the "music_style" extra and compared against the four style strings in onCreate,
	 * callbackPopupBackgroundSinger and createPerformerTextFile. It must be present because equals
	 * is called on it; a value matching none of the strings chooses no artwork, video or track.
	 */
	private String musicStyle = null;
	
	/**
	 * Set from the first popup's result: RESULT_OK picks the full mix with vocals, any other
	 * result picks the instrumental track.
	 */
	private boolean bBackgroundSinger = false;
	
	private Button backButton = null;
	private ImageView originalImageView = null;
	private ImageView danceImageView = null;
	private ImageView hiphopImageView = null;
	private ImageView videogameImageView = null;
	private SeekBar seekBar = null;
	private VideoView videoView = null;
	private MediaPlayer mp = null;
	private ImageView recordonImageView = null;
	private ToggleButton recordToggleButton = null;
	private TextView recordTextView = null;
	private Button stopButton = null;
	private TextView stopTextView = null;
	
	/**
	 * True from onRecord until offRecord or finish; the toggle listener reads it to keep the
	 * toggle on while a take runs.
	 */
	private boolean isRecordingNow = false;
	
	private ExtAudioRecorder extAudioRecorder = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.record);
        
        // Sends the hardware volume keys to the music stream, which is the stream the playback and
        // the seek bar use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int iMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iMaxVolume, 0);
        
        musicStyle = getIntent().getStringExtra("music_style");
        
        Utilities.passCheckpoint(String.format("Recording page - %s", musicStyle));
        
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(RecordActivity.this);
				onBack();
			}
		});
        
        originalImageView = (ImageView) findViewById(R.id.originalImageView);
        danceImageView = (ImageView) findViewById(R.id.danceImageView);
        hiphopImageView = (ImageView) findViewById(R.id.hiphopImageView);
        videogameImageView = (ImageView) findViewById(R.id.videogameImageView);
        
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int iMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Treats progress as a percentage of the stream's maximum, using integer division:
				// a maximum of 15 and progress 60 give 15 * 60 / 100 = 9.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iMaxVolume * progress / 100, 0);
			}
		});
        
        if (musicStyle.equals("original_mix")) {
        	originalImageView.setVisibility(View.VISIBLE);
        	danceImageView.setVisibility(View.GONE);
        	hiphopImageView.setVisibility(View.GONE);
        	videogameImageView.setVisibility(View.GONE);
        } else if (musicStyle.equals("dance_remix")) {
        	originalImageView.setVisibility(View.GONE);
        	danceImageView.setVisibility(View.VISIBLE);
        	hiphopImageView.setVisibility(View.GONE);
        	videogameImageView.setVisibility(View.GONE);
        } else if (musicStyle.equals("hiphop_remix")) {
        	originalImageView.setVisibility(View.GONE);
        	danceImageView.setVisibility(View.GONE);
        	hiphopImageView.setVisibility(View.VISIBLE);
        	videogameImageView.setVisibility(View.GONE);
        } else if (musicStyle.equals("video_game_remix")) {
        	originalImageView.setVisibility(View.GONE);
        	danceImageView.setVisibility(View.GONE);
        	hiphopImageView.setVisibility(View.GONE);
        	videogameImageView.setVisibility(View.VISIBLE);
        }
        
        videoView = (VideoView)findViewById(R.id.videoView);
        videoView.setMediaController(null);
        // When the video ends during a take, the take is closed exactly as if Stop had been
        // pressed, leading to the stop popup.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
	        	videoView.setBackgroundResource(R.color.WHITE_COLOR);
	        	onFinishedVideoPlay();
			}
		});
        
        recordonImageView = (ImageView) findViewById(R.id.recordonImageView);
        recordonImageView.setVisibility(View.GONE);
        recordToggleButton = (ToggleButton) findViewById(R.id.recordToggleButton);
        recordToggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					onRecord();
				} else {
					// Unchecking during a take is undone at once, so only Stop ends it. offRecord
					// clears isRecordingNow before it unchecks the toggle, which lets its own
					// setChecked(false) go through.
					if (isRecordingNow) {
						recordToggleButton.setChecked(true);
					}
				}
			}
		});
        recordTextView = (TextView) findViewById(R.id.recordTextView);
    	Utilities.setAssetFont(RecordActivity.this, recordTextView, "tradegothicboldcondtwenty.ttf");
        stopButton = (Button) findViewById(R.id.stopButton);
        stopButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				videoView.setBackgroundResource(R.color.WHITE_COLOR);
				offRecord();
			}
		});
        stopTextView = (TextView) findViewById(R.id.stopTextView);
    	Utilities.setAssetFont(RecordActivity.this, stopTextView, "tradegothicboldcondtwenty.ttf");
    	
    	// Posting the popup defers it until onCreate has returned and init has set the button
    	// states.
    	Handler handler = new Handler();
    	handler.post(new Runnable() {
			public void run() {
				onPopupBackgroundSinger();
			}
		});
    	
        init();
    }
    
    private void init() {
    	recordToggleButton.setEnabled(true);
    	stopButton.setEnabled(false);
    }
    
    private void onBack() {
    	finish();
    }
    
    private void onPopupBackgroundSinger() {
    	Intent intent = new Intent(this, PopupRecordBackgroundSingersActivity.class);
		startActivityForResult(intent, POPUP_BACKGROUND_SINGER);
    }
    
    /**
     * Must run before the first record tap, because onRecord uses mp without checking it. For each
     * style the video depends on Constants.isHandset; a "video" int extra on the launching intent,
     * when present, replaces the default raw resource id in the URI. MediaPlayer.create returns a
     * player that is ready to start.
     */
    private void callbackPopupBackgroundSinger() {
    	if (musicStyle.equals("original_mix")) {
    		if (Constants.isHandset) {
    			videoView.setVideoURI(Uri
					.parse("android.resource://com.dormevia.jlm.es/"
						+ getIntent().getIntExtra("video", R.raw.original_handset)));
			} else {
    			videoView.setVideoURI(Uri
    				.parse("android.resource://com.dormevia.jlm.es/"
    					+ getIntent().getIntExtra("video", R.raw.original_tablet)));
			}
        	
    		if (bBackgroundSinger) {
    			mp = MediaPlayer.create(this, R.raw.original_mix);    			
    		} else {
    			mp = MediaPlayer.create(this, R.raw.instrumental_original_mix);
    		}
        } else if (musicStyle.equals("dance_remix")) {
        	if (Constants.isHandset) {
    			videoView.setVideoURI(Uri
    				.parse("android.resource://com.dormevia.jlm.es/"
    					+ getIntent().getIntExtra("video", R.raw.dance_handset)));
			} else {
				videoView.setVideoURI(Uri
					.parse("android.resource://com.dormevia.jlm.es/"
						+ getIntent().getIntExtra("video", R.raw.dance_tablet)));
			}
        	
        	if (bBackgroundSinger) {
        		mp = MediaPlayer.create(this, R.raw.dance_remix);    			
    		} else {
    			mp = MediaPlayer.create(this, R.raw.instrumental_dance_remix);
    		}
        } else if (musicStyle.equals("hiphop_remix")) {
        	if (Constants.isHandset) {
    			videoView.setVideoURI(Uri
    				.parse("android.resource://com.dormevia.jlm.es/"
    					+ getIntent().getIntExtra("video", R.raw.hiphop_handset)));
			} else {
    			videoView.setVideoURI(Uri
    				.parse("android.resource://com.dormevia.jlm.es/"
    					+ getIntent().getIntExtra("video", R.raw.hiphop_tablet)));
			}
        	
        	if (bBackgroundSinger) {
    			mp = MediaPlayer.create(this, R.raw.hiphop_remix);    			
    		} else {
    			mp = MediaPlayer.create(this, R.raw.instrumental_hiphop_remix);
    		}
        } else if (musicStyle.equals("video_game_remix")) {
        	if (Constants.isHandset) {
    			videoView.setVideoURI(Uri
    				.parse("android.resource://com.dormevia.jlm.es/"
    					+ getIntent().getIntExtra("video", R.raw.videogame_handset)));
			} else {
    			videoView.setVideoURI(Uri
    				.parse("android.resource://com.dormevia.jlm.es/"
    					+ getIntent().getIntExtra("video", R.raw.videogame_tablet)));
			}

        	if (bBackgroundSinger) {
    			mp = MediaPlayer.create(this, R.raw.video_game_remix);    			
    		} else {
    			mp = MediaPlayer.create(this, R.raw.instrumental_video_game_remix);
    		}
        }
    	
    	videoView.setBackgroundResource(R.color.WHITE_COLOR);
    }
    
    /**
     * Starts the video and the backing track from position 0 together, then the capture. Replaying
     * after a stop works because offRecord only pauses both players. When storage is not mounted,
     * playback and the animation still run but nothing is captured.
     */
    private void onRecord() {
    	isRecordingNow = true;
    	backButton.setVisibility(View.GONE);
    	recordToggleButton.setEnabled(false);
    	stopButton.setEnabled(true);
    	videoView.setBackgroundColor(Color.TRANSPARENT);
    	videoView.seekTo(0);
    	videoView.start();
    	mp.seekTo(0);
    	mp.start();
    	
    	if (isAvailableAudioRecord()) {
    		startAudioRecord();
    	}
    	
    	recordonImageView.setVisibility(View.VISIBLE);
    	// The record indicator's background is expected to be an AnimationDrawable; the cast fails
    	// for any other drawable.
    	AnimationDrawable frameAnimation = (AnimationDrawable) findViewById(R.id.recordonImageView).getBackground();
    	frameAnimation.start();
    	
    	Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
			public void run() {
				videoView.setBackgroundColor(Color.TRANSPARENT);
			}
		}, 1000);
    	
    	Utilities.passCheckpoint("Recording audio");
    }
    
    /**
     * Shows a toast and returns false unless external storage is mounted, so the caller skips the
     * capture.
     */
    private boolean isAvailableAudioRecord() {
    	boolean ret = true;
    	String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "Please first insert SD card before recording.", Toast.LENGTH_LONG).show();
			ret = false;
		}
		
		return ret;
    }
    
    /**
     * Every take writes to the same fixed file name in RECORD_DIR, so a new take overwrites the
     * previous one. Saving later copies from this path.
     */
    private void startAudioRecord() {
    	File recordDir = new File(Constants.RECORD_DIR);
		if (!recordDir.exists()) {
			recordDir.mkdirs();
		}
		extAudioRecorder = ExtAudioRecorder.getInstance(false);
    	extAudioRecorder.setOutputFile(Constants.RECORD_DIR + "/" + Constants.VOICE_FILE_NAME);
    	extAudioRecorder.prepare();
    	extAudioRecorder.start();
    }
    
    /**
     * Stops and releases the recorder first, so the WAV is finished before the save popup can lead
     * to copying it. Playback is paused rather than stopped, so the same players can be sought
     * back to 0 on the next take.
     */
    private void offRecord() {
    	isRecordingNow = false;
    	backButton.setVisibility(View.VISIBLE);
    	stopAudioRecord();
    	AnimationDrawable frameAnimation = (AnimationDrawable) findViewById(R.id.recordonImageView).getBackground();
    	frameAnimation.stop();
    	recordonImageView.setVisibility(View.GONE);
    	recordToggleButton.setEnabled(true);
    	recordToggleButton.setChecked(false);
    	stopButton.setEnabled(false);
    	
    	if (videoView != null) {
    		if (videoView.isPlaying()) {
    			videoView.pause();
    		}
    	}
    	
    	if (mp != null) {
    		if (mp.isPlaying()) {
    			mp.pause();
    		}
    	}
    	
    	onPopupRecordStop();
    }
    
    private void onPopupRecordStop() {
    	Intent intent = new Intent(this, PopupRecordStopActivity.class);
		startActivityForResult(intent, POPUP_RECORD_STOP);
    }
    
    /**
     * Does nothing when no take has started, for example when storage was not mounted on the first
     * record tap.
     */
    private void stopAudioRecord() {
    	if (extAudioRecorder != null) {
        	extAudioRecorder.stop();
            extAudioRecorder.release();
    	}
    }
    
    private void onFinishedVideoPlay() {
    	offRecord();
    }
    
    private void onPopupSaveRecordedSound() {
    	Intent intent = new Intent(this, PopupSaveRecordedSoundActivity.class);
		startActivityForResult(intent, POPUP_SAVE_RECORDED_SOUND);
    }
    
    private void onSaveRecordedSound(String performerName) {
    	// Create a folder if it doesn't exist.
		File savedDir = new File(Constants.SAVED_DIR);
		if (!savedDir.exists()) {
			savedDir.mkdirs();
		}
		
		// The name is cleaned before it goes into a folder name and the title file.
		performerName = Utilities.removeNonAlphanumericString(performerName);
		String folderName = String.format("%s_%s", performerName, musicStyle);
		// nPre counts existing takes for this name and style. It starts at 1 and adds one for
		// every subfolder whose name begins with folderName and that holds the WAV. With
		// "Max_dance_remix" and "Max_dance_remix2" already saved, nPre becomes 3 and the new
		// folder is "Max_dance_remix3". The match is a prefix test, so any other folder that
		// begins with the same text is counted too.
		int nPre = 1;
		
		File[] children = null;
		// listFiles returns null when the directory cannot be listed; nPre then stays 1 and the
		// plain folder name is used.
		if (savedDir.listFiles() != null) {
			children = savedDir.listFiles();
			for(File f : children){
				if (f.isDirectory() && f.getName().startsWith(folderName)) {
					File file = new File(f, Constants.VOICE_FILE_NAME);
					if (file.exists()) {
						nPre += 1;
					}
				}
			}
		}
		
		// A deleted take frees its number, so the count can name a folder that still holds a later
		// take; the number then moves on to the first folder that holds none.
		while (nPre > 1 && new File(Constants.SAVED_DIR + "/" + String.format("%s_%s%d", performerName, musicStyle, nPre), Constants.VOICE_FILE_NAME).exists()) {
			nPre += 1;
		}
		if (nPre > 1) {
			folderName = String.format("%s_%s%d", performerName, musicStyle, nPre);
		}
		
		File dtDir = new File(Constants.SAVED_DIR, folderName);
		if (!dtDir.exists()) {
			dtDir.mkdirs();
		}
		
		String srSoundPath = Constants.RECORD_DIR + "/" + Constants.VOICE_FILE_NAME;
		String dtSoundPath = Constants.SAVED_DIR + "/" + folderName + "/" + Constants.VOICE_FILE_NAME;
		String dtTextPath = Constants.SAVED_DIR + "/" + folderName + "/title.txt";
		
		// The title file gets the same nPre, so its number suffix matches the folder suffix.
		Utilities.copyfile(srSoundPath, dtSoundPath);
		createPerformerTextFile(dtTextPath, performerName, nPre);
		
		Utilities.passCheckpoint(String.format("Saved recording - %s", musicStyle));
		
		// Opens the song list; its result closes this screen through the MYSONGS case.
		onMySongs();
    }
    
    private void onMySongs() {
    	Intent intent = new Intent(this, MySongsActivity.class);
		startActivityForResult(intent, MYSONGS);
    }
    
    /**
     * Builds the title as name, song and readable style, with " n" appended only when num > 1, for
     * example "Max - Jesus Loves Me (Dance Remix) 3". A failed write is only logged, so the saved
     * folder can end up without a title.
     */
    private void createPerformerTextFile(String dtPath, String name, int num) {
    	String style = "";
    	String number = "";
    	if (num > 1) {
    		number = String.format(" %d", num);
    	}
    	if (musicStyle.equals("original_mix")) {
			style = "Original Mix";
		} else if (musicStyle.equals("dance_remix")) {
			style = "Dance Remix";
		} else if (musicStyle.equals("hiphop_remix")) {
			style = "Hip Hop Remix";
		} else if (musicStyle.equals("video_game_remix")) {
			style = "Video Game Remix";
		}
    	String content = String.format("%s - Jesus Loves Me (%s)%s", name, style, number);
    	try {
    		FileOutputStream fos = new FileOutputStream(dtPath);
    		fos.write(content.getBytes());
    		fos.close();
    		Log.i(TAG, "Success to create title file in " + dtPath);
    	} catch(Exception e) { 
    		Log.e(TAG, "Failed to create title file in  " + dtPath + " : " + e.getMessage());
    	} 
    }
    
	/**
	 * Cancelling the stop popup or the save popup does nothing more, so the screen stays idle and
	 * the toggle can start a new take.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case POPUP_BACKGROUND_SINGER:
			if (resultCode == RESULT_OK) {
				bBackgroundSinger = true;
			} else {
				bBackgroundSinger = false;
			}
			
			// enable preparing or ready to play
			callbackPopupBackgroundSinger();
			break;
		case POPUP_RECORD_STOP:
			if (resultCode == RESULT_OK) {
				onPopupSaveRecordedSound();
			}
			break;
		case POPUP_SAVE_RECORDED_SOUND:
			if (resultCode == RESULT_OK) {
				// Assumes the save popup returns data with a "name" extra whenever it reports
				// RESULT_OK.
				onSaveRecordedSound(data.getStringExtra("name"));
			}
			break;
		case MYSONGS:
			// Closes the screen for any result from the song list.
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every exit path goes through here, both the back button and the song list result, so capture
	 * and playback end before the activity closes. The track is stopped when it is still playing,
	 * and released and cleared also when a stop left it paused.
	 */
	@Override
	public void finish() {
		isRecordingNow = false;
		videoView.setBackgroundResource(R.color.WHITE_COLOR);
		stopAudioRecord();
		if (videoView != null) {
    		if (videoView.isPlaying()) {
    			videoView.stopPlayback();
    		}
    	}
    	if (mp != null) {
    		if (mp.isPlaying()) {
    			mp.stop();
    		}
    		mp.release();
    		mp = null;
    	}
		super.finish();
	}
	
	/**
	 * Handles the volume keys itself so the seek bar follows the hardware volume. With a maximum
	 * of 15, a volume of 9 sets progress to 100 * 9 / 15 = 60, rounded up (14 gives 94, as 93
	 * would come back as 13). setProgress fires the seek bar listener, which sets the stream again
	 * to 15 * 60 / 100 = 9. Other keys return false and are reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int iMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int iVolume;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			iVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBar.setProgress((100 * iVolume + iMaxVolume - 1) / iMaxVolume);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			iVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBar.setProgress((100 * iVolume + iMaxVolume - 1) / iMaxVolume);
			break;
		default:
			ret = false;
			break;
		}
		
		return ret;
	}
}
