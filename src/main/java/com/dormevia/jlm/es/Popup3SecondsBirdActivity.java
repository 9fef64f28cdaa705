package com.dormevia.jlm.es;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shown before a song is e-mailed: holding the bird for three seconds returns RESULT_OK, so only
 * someone who reads the popup goes on. Letting go sooner does nothing; Close cancels.
 */
public class Popup3SecondsBirdActivity extends CloseButtonActivity {

	/**
	 * Posted when the bird is touched and removed when it is let go, so it runs only after three
	 * seconds of holding.
	 */
	private final Runnable heldRunnable = new Runnable() {
		@Override
		public void run() {
			setResult(RESULT_OK);
			finish();
		}
	};

	public Popup3SecondsBirdActivity() {
		super(R.layout.popup_3seconds_bird, R.id.buttonClose);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById(R.id.imageView3SecondsBird).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.postDelayed(heldRunnable, 3000);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.removeCallbacks(heldRunnable);
					break;
				}
				// Keeps the touch, or the bird never hears ACTION_UP.
				return true;
			}
		});
	}
}
