/*
 * A yes-or-no popup drawn from the popup_delete_song layout.
 */
package com.dormevia.jlm.es;

public class PopupDeleteSongActivity extends PopupYesNoActivity {

	public PopupDeleteSongActivity() {
		super(R.layout.popup_delete_song);
	}
}
