/*
 * Classifies the device as handset or tablet from the shorter screen side and stores the result in
 * the shared Constants.isHandset, which later screens read to pick video sizes. It then plays the
 * matching splash video and opens the main screen when the video ends. A RESULT_OK from the main
 * screen finishes this activity and ends the process.
 */
package com.dormevia.jlm.es;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;

import com.dormevia.jlm.es.common.Constants;
import com.dormevia.jlm.es.common.Utilities;

public class SplashActivity extends Activity {
	
	private static final int MAIN = 1;
	
	private VideoView videoView = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // check device resolution
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);		
		// Uses the shorter side, so orientation does not matter. A 1280x800 screen gives 800 > 540
		// and counts as a tablet; a 960x540 screen gives exactly 540 and counts as a handset.
		int nHeightPixels = 0;
		if (metrics.widthPixels > metrics.heightPixels) {
			nHeightPixels = metrics.heightPixels;
		} else {
			nHeightPixels = metrics.widthPixels;
		}
		// Must be set before any video is chosen, both here and in later screens.
		if (nHeightPixels > 540) {
			Constants.isHandset = false;
		} else {
			Constants.isHandset = true;
		}
		
        setContentView(R.layout.splash);
        
        videoView = (VideoView)findViewById(R.id.videoView);
        videoView.setMediaController(null);
        if (Constants.isHandset) {
        	videoView.setVideoURI(Uri.parse("android.resource://com.dormevia.jlm.es/" + R.raw.intro_animation_handset));
		} else {
			videoView.setVideoURI(Uri.parse("android.resource://com.dormevia.jlm.es/" + R.raw.intro_animation_tablet));
		}
        videoView.setZOrderOnTop(true);
        videoView.start();
        
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				onMain();
			}
		});
        
        Utilities.initSoundButtonPressed(SplashActivity.this);
    }
    
    public void onMain() {
    	Intent intent = new Intent(this, MainActivity.class);
        // Started for a result so that closing the main screen returns here.
        startActivityForResult(intent, MAIN);
    }
    
    public void onExit() {
    	finish();
    	// Ends the whole process after finishing, so no activity is left running.
    	System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any other result, such as the back key on the main screen, leaves this screen showing
    	// the finished splash video.
    	if (resultCode == RESULT_OK) {
    		onExit();
    	}
    }
}
