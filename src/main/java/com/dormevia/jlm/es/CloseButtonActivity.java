package com.dormevia.jlm.es;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dormevia.jlm.es.common.Utilities;

/**
 * A screen of one layout that closes through its buttons, each returning its own result; its close
 * button leaves it cancelled, as the back key does.
 */
public abstract class CloseButtonActivity extends Activity {

	private final int layoutId;
	private final int closeButtonId;

	protected CloseButtonActivity(int layoutId, int closeButtonId) {
		this.layoutId = layoutId;
		this.closeButtonId = closeButtonId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);

		setCloseButton(closeButtonId, RESULT_CANCELED);
	}

	/**
	 * The button plays the button sound, then closes this screen with resultCode.
	 */
	protected void setCloseButton(int buttonId, final int resultCode) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(CloseButtonActivity.this);

				setResult(resultCode);
				finish();
			}
		});
	}
}
