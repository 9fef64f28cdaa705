/*
 * Lists saved recordings, newest first, and lets the user select one to play, stop, email or
 * delete. Each recording comes from a subfolder of the saved directory. Selecting a row stores its
 * index in selectedPosition. The play and email paths read that index and build the recording's
 * path from the track's directory name. Email and delete each open a confirmation popup with
 * startActivityForResult and run only when onActivityResult gets RESULT_OK. Playback is stopped
 * before selecting, emailing, deleting or finishing.
 */
package com.dormevia.jlm.es;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevia.jlm.es.adapter.TrackAdapter;
import com.dormevia.jlm.es.common.Constants;
import com.dormevia.jlm.es.common.Utilities;
import com.dormevia.jlm.es.model.Track;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MySongsActivity extends Activity {
	private static final String TAG = MySongsActivity.class.getSimpleName();
	
    /**
     * Request codes that onActivityResult uses to tell the two popup results apart.
     */
    private static final int POPUP_3SECONDS_BIRD = 2;
	private static final int DELETE_SONG = 1;
	/**
	 * Index of the track waiting for delete confirmation; set by removeTrack and reset to -1 after
	 * the deletion runs.
	 */
	private int deletePosition;
	
	private Button backButton = null;
	private Button playButton = null;
	private TextView playTextView = null;
	private Button stopButton = null;
	private TextView stopTextView = null;
	private Button emailButton = null;
	private TextView emailTextView = null;
	
	private ListView listView = null;
	
	private ArrayList<Track> items = null;
	private TrackAdapter adapter = null;
	/**
	 * -1 means no row is selected, and in that state play and the email button do nothing.
	 */
	protected int selectedPosition = -1;
	/**
	 * Current player; set to null by onPlaystop after it stops and releases it.
	 */
	private MediaPlayer mp = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysongs);
        
        backButton = (Button)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(MySongsActivity.this);
				
				onBack();
			}
		});
		
		playButton = (Button)findViewById(R.id.playButton);
		playButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(MySongsActivity.this);
				
				onPlay();
			}
		});
		playTextView = (TextView)findViewById(R.id.playTextView);
		Utilities.setAssetFont(this, playTextView, "tradegothicboldcondtwenty.ttf");
		
		stopButton = (Button)findViewById(R.id.stopButton);
		stopButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(MySongsActivity.this);
				
				onPlaystop();
			}
		});
		stopTextView = (TextView)findViewById(R.id.stopTextView);
		Utilities.setAssetFont(this, stopTextView, "tradegothicboldcondtwenty.ttf");
		
		emailButton = (Button)findViewById(R.id.emailButton);
		emailButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(MySongsActivity.this);
				
				// popup bird
				if (selectedPosition != -1) {
					onPlaystop();					
					onPopup3SecondsBird();					
				}
			}
		});
		emailTextView = (TextView)findViewById(R.id.emailTextView);
		Utilities.setAssetFont(this, emailTextView, "tradegothicboldcondtwenty.ttf");
		
		listView = (ListView)findViewById(R.id.listView);
		items = new ArrayList<Track>();
		adapter = new TrackAdapter(this, R.layout.track_row, items);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stops current playback so the newly selected row never plays alongside the old
				// one.
				onPlaystop();
				
				onSelectedItem(position);
			}			
		});
		init();
		
		Utilities.passCheckpoint("My Songs page");
    }

	/**
	 * Builds the track list. Each subfolder that holds the recording file becomes a Track with its
	 * folder name, a title read from title.txt in that folder, and the folder's modification time.
	 * Folders without the file are skipped.
	 */
	private void init() {
		// Selection is cleared because list indices are rebuilt below.
		selectedPosition = -1;
		
		File savedDirectory = new File(Constants.SAVED_DIR);
		// Created so that listFiles below has a directory to read on first run.
		if (!savedDirectory.exists()) {
			savedDirectory.mkdirs();			
		}
		
		// listFiles gives null when the folder can't be read, as with storage removed; the list
		// then stays empty.
		File[] files = savedDirectory.listFiles();
		for(File file : files != null ? files : new File[0]){
    		if(file.isDirectory()){
    			File wavfile = new File(file, Constants.VOICE_FILE_NAME);
    			
    			if (wavfile.exists()) {            			
        			String dirname = file.getName();
        			String displayname = Utilities.getTitle(file.getAbsoluteFile() + "/title.txt");
        			
        			items.add(new Track(dirname, displayname, file.lastModified(), false));
    			}
    		}
    	}
		
		//sort
		Collections.sort(items, new Comparator<Track>() {
			@Override
			public int compare(Track object1, Track object2) {
				// Sorts by last-modified time, descending, so the most recent recording lands at
				// position 0; for times 200 and 100 this returns -1 and places 200 first, and equal
				// times give 0.
				return Long.compare(object2.getLastModified(), object1.getLastModified());
			}
		});
		
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Unmarks the old row only when a different row is picked, then marks the new one; the adapter
	 * refresh redraws the highlight.
	 */
	private void onSelectedItem(int position) {
		if (selectedPosition != -1 && selectedPosition != position) {			
			items.get(selectedPosition).setSelected(false);
		}
		
		selectedPosition = position;
		items.get(selectedPosition).setSelected(true);
		
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	public void onBack() {
		finish();
	}

	/**
	 * Creates a new MediaPlayer for the selected track's file and starts it; the completion
	 * listener calls onPlaystop so the buttons return to their idle state when the song ends.
	 */
	public void onPlay() {
		if (selectedPosition != -1) {
			String finalPath = Constants.SAVED_DIR + "/" + items.get(selectedPosition).getDirname() + "/" + Constants.VOICE_FILE_NAME;
			mp = MediaPlayer.create(this, Uri.fromFile(new File(finalPath)));
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp) {
					onPlaystop();
				}
				
			});
			mp.start();
			
			// While playing, play is disabled so the stop button or a new selection ends playback.
			playButton.setEnabled(false);
			stopButton.setEnabled(true);
			emailButton.setEnabled(true);
			
			Utilities.passCheckpoint("Playing my song");
		}
	}

	/**
	 * Stops the player while it is playing and releases it, also after it played to its end, then
	 * resets the buttons to play enabled and stop disabled.
	 */
	public void onPlaystop() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
			mp = null;
		}
		
		playButton.setEnabled(true);
		stopButton.setEnabled(false);
		emailButton.setEnabled(true);
	}

	public void onPopup3SecondsBird() {
		Intent intent = new Intent(this, Popup3SecondsBirdActivity.class);
		startActivityForResult(intent, POPUP_3SECONDS_BIRD);
	}
	
	/**
	 * Sends the selected track's recording as a stream attachment through ACTION_SEND_MULTIPLE,
	 * with the track's display name placed into the message body. It reads items at
	 * selectedPosition, so the email button's check for -1 must come before the popup leads here.
	 */
	public void onEmail() {
		Utilities.passCheckpoint("Email my song");
		
		// send an email with music file attachment
		String emailAddress = "";
		
		String subject = "¡Una grabación increble de Cristo Me Ama!";
		String message = String.format("¡Escucha mi gran interpretación de Cristo Me Ama que grabe con la aplicación Cristo Me Ama de Melody Sprouts!\n\n"
				+ "%s\n\n"
				+ "www.melodysprouts.example\n",
				items.get(selectedPosition).getDisplayname());
		
		ArrayList<Uri> uris = new ArrayList<Uri>();

		String filePath = Constants.SAVED_DIR + "/" + items.get(selectedPosition).getDirname() + "/" + Constants.VOICE_FILE_NAME;		
        File fileIn = new File(filePath);
        Uri u = Uri.fromFile(fileIn);
        uris.add(u);
		
		try {
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailAddress });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);			
			emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);

			startActivity(emailIntent);
		} catch (Exception ex) {
			// If the send intent cannot be started, the exception is logged and the screen stays
			// as it was.
			Log.e(getClass().getName(), "Failed to invoke email", ex);
		}
	}

	/**
	 * Remembers which row to delete, stops playback, then asks for confirmation; the deletion
	 * happens in callbackRemoveTrack once the popup returns OK.
	 */
	public void removeTrack(int position) {
		deletePosition = position;
		
		onPlaystop();
		onDeleteSong();
	}
	
    private void onDeleteSong() {
		Intent intent = new Intent(this, PopupDeleteSongActivity.class);
		startActivityForResult(intent, DELETE_SONG);
	}

	/**
	 * Deletes the track's folder from disk, removes the track from the list and refreshes the
	 * view. Selection is cleared because rows after the removed one shift down; deleting row 1 of
	 * 3 makes the old row 2 become row 1.
	 */
	public void callbackRemoveTrack() {
		if (deletePosition != -1 && items.get(deletePosition).getDirname() != null) {
			Utilities.delDir(Constants.SAVED_DIR + "/" + items.get(deletePosition).getDirname());
			
			if (selectedPosition != -1) {
				items.get(selectedPosition).setSelected(false);
			}
			items.remove(deletePosition);
			
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			
			selectedPosition = -1;
			deletePosition = -1;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled popup, leaves the files and the
		// list untouched.
		switch(requestCode) {
		case POPUP_3SECONDS_BIRD:
			if (resultCode == RESULT_OK) {
				onEmail();
			}
			break;
		case DELETE_SONG:
			if (resultCode == RESULT_OK) {
				callbackRemoveTrack();
			}
			break;
		}
	}

	@Override
	public void finish() {
		// Playback stops whenever the screen closes, including through the back button's onBack.
		onPlaystop();
		
		super.finish();
	}
}
