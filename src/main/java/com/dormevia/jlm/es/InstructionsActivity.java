package com.dormevia.jlm.es;

/**
 * The sing-along help screen; its back button returns to the menu.
 */
public class InstructionsActivity extends CloseButtonActivity {

	public InstructionsActivity() {
		super(R.layout.instructions, R.id.backButton);
	}
}
