package com.dormevia.jlm.es;

import android.os.Bundle;

/**
 * A popup that asks a question: its yesButton returns RESULT_OK to the caller, its noButton and
 * the back key leave it cancelled.
 */
public abstract class PopupYesNoActivity extends CloseButtonActivity {

	protected PopupYesNoActivity(int layoutId) {
		super(layoutId, R.id.noButton);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCloseButton(R.id.yesButton, RESULT_OK);
	}
}
