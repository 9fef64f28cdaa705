package com.dormevia.jlm.es;

import android.app.Activity;

// SKELETON: to be written (issue 8)
public class Popup3SecondsBirdActivity extends Activity {
}
