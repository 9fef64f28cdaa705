package com.dormevia.jlm.es.common;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.dormevia.jlm.es.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Utilities {

	private static final String TAG = Utilities.class.getSimpleName();

	private static SoundPool soundPool = null;

	/**
	 * Runs only once. Later calls keep the existing pool, which allows one stream at a time.
	 */
	public static void initSoundButtonPressed(Context context){

		if(soundPool == null){

			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);

			// load the button sound
			HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
			soundPoolMap.put(1, soundPool.load(context, R.raw.button_pressed, 1));
		}
	}

	/**
	 * Call initSoundButtonPressed first, or soundPool is still null here.
	 */
	public static void onSoundButtonPressed(Context context){

		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(1, streamVolume, streamVolume, 1, 0, 1f);
	}

	/**
	 * Copies in 4 KB blocks and replaces any existing destination. Failures are only logged, never
	 * thrown.
	 */
	public static void copyfile(String srPath, String dtPath){

		try{  

			File srFile = new File(srPath);
			File dtFile = new File(dtPath);
			//create FileInputStream for source file...

			//and FileOutputStream for destination file; both close when the block ends, also on
			//a failed read or write
			try (FileInputStream fileInputStream = new FileInputStream(srFile);
					FileOutputStream fileOutputStream = new FileOutputStream(dtFile)) {

				byte[] buffer = new byte[1024 * 4];
				int    noOfBytes  = 0;

				//keep writing 4kb block by 4kb block until the end
				//of source file is reached.
				while( (noOfBytes = fileInputStream.read( buffer )) != -1 ){
					fileOutputStream.write( buffer, 0, noOfBytes );
				}
			}

			Log.i(TAG, "Success to copy from " + srPath + " to " + dtPath);

		}catch(Exception e){

			Log.e(TAG, "Failed to copy from " + srPath + " to " + dtPath + " : " + e.getMessage());
		}     
	}

	/**
	 * Keeps ASCII letters and digits only: "Song 2!" becomes "Song2".
	 */
	public static String removeNonAlphanumericString(String inputSrc){

		StringBuffer value = new StringBuffer();

		char[] charbuf = inputSrc.toCharArray();

		for (char c : charbuf) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				value.append(c);
			}
		}

		return value.toString();
	}

	/**
	 * Deletes everything under delPath, recursing into subfolders, but not delPath itself. The
	 * path must be an existing directory, or listFiles returns null and the loop throws.
	 */
	public static void delDir(String delPath){

		File dir = new File(delPath);
		File [] arrayFile = dir.listFiles();
		for(File file: arrayFile){

			if(file.isDirectory()){

				delDir(file.getAbsolutePath());
			}

			file.delete();
		}
	}

	/**
	 * Joins all lines with no separator, so "a\nb" gives "ab". If the read fails, it returns what
	 * was read so far, or "" if the file could not be opened.
	 */
	public static String getTitle(String path){

		StringBuffer buffer = new StringBuffer();
		File file = new File(path);

		// The reader and its stream close when the block ends, also after a failed read.
		try (FileInputStream fis = new FileInputStream(file);
				BufferedReader br = new BufferedReader(new InputStreamReader(fis))) {
			String line = null;

			while (( line = br.readLine()) != null) {
				buffer.append(line);                
			}   

		} catch (Exception e) {
			e.printStackTrace();
		}

		return buffer.toString();
	}

	public static void setAssetFont(Context context, TextView textView, String ttfFontName){

		Typeface tf = Typeface.createFromAsset(context.getAssets(), ttfFontName);
		textView.setTypeface(tf);
	}

	public static void passCheckpoint(String msg){

		BugSenseHandler.leaveBreadcrumb(msg);
	}
}
