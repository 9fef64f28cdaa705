/*
 * Holds shared settings: the save and record folders under the external storage root, each ending
 * in a slash so a file name can follow directly, and the fixed recording file path.
 */
package com.dormevia.jlm.es.common;

import android.os.Environment;

public class Constants {

	public static final boolean DEBUG = true;
	public static String SAVED_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JesusLovesMe/saved/";
	public static String RECORD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JesusLovesMe/record/";
	public static boolean isHandset = false;
	public static final String PREFS_NAME = "jlm";
	public static final String VOICE_FILE_NAME = "Jesus Loves Me - Listener Kids.wav";

	// For recording
	public static final String TEMP_REC_AUDIO_PATH = RECORD_DIR + VOICE_FILE_NAME;
}
