package com.dormevia.jlm.es;

import android.app.Activity;

// SKELETON: to be written (issue 4)
public class VideoActivity extends Activity {
}
