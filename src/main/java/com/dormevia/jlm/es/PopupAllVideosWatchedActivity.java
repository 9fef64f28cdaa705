package com.dormevia.jlm.es;

/**
 * Tells the child that all six heart videos have been watched three times; OK closes it.
 */
public class PopupAllVideosWatchedActivity extends CloseButtonActivity {

	public PopupAllVideosWatchedActivity() {
		super(R.layout.popup_all_videos_watched, R.id.okButton);
	}
}
