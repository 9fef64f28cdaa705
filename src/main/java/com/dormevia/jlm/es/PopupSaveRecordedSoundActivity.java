package com.dormevia.jlm.es;

import android.app.Activity;

// SKELETON: to be written (issue 6)
public class PopupSaveRecordedSoundActivity extends Activity {
}
