package com.dormevia.jlm.es;

import android.os.Bundle;

/**
 * Tells the child that all six heart videos have been watched three times; OK closes it.
 */
public class PopupAllVideosWatchedActivity extends CloseButtonActivity {

	public PopupAllVideosWatchedActivity() {
		super(R.layout.popup_all_videos_watched);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCloseButton(R.id.okButton, RESULT_CANCELED);
	}
}
