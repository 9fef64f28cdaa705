/*
 * Plays the raw video whose resource id comes in the "video" int extra. A video played to its end
 * returns RESULT_OK, which counts as one watch; the back key leaves it cancelled.
 */
package com.dormevia.jlm.es;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class VideoActivity extends Activity {

	private VideoView videoView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);

		videoView = (VideoView)findViewById(R.id.videoView);
		videoView.setMediaController(null);
		videoView.setVideoURI(Uri.parse("android.resource://com.dormevia.jlm.es/" + getIntent().getIntExtra("video", 0)));
		videoView.start();

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
