package com.dormevia.jlm.es;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dormevia.jlm.es.common.Utilities;

/**
 * A screen of one layout that closes through its buttons, each returning its own result.
 */
public abstract class CloseButtonActivity extends Activity {

	private final int layoutId;

	protected CloseButtonActivity(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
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
