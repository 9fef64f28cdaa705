package com.dormevia.jlm.es;

import android.os.Bundle;

/**
 * The sing-along help screen; its back button returns to the menu.
 */
public class InstructionsActivity extends CloseButtonActivity {

	public InstructionsActivity() {
		super(R.layout.instructions);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCloseButton(R.id.backButton, RESULT_CANCELED);
	}
}
