/*
 * A yes-or-no popup drawn from the popup_memory_game_won layout.
 */
package com.dormevia.jlm.es;

public class PopupMemoryGameWonActivity extends PopupYesNoActivity {

	public PopupMemoryGameWonActivity() {
		super(R.layout.popup_memory_game_won);
	}
}
