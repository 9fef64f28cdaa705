package com.dormevia.jlm.es;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dormevia.jlm.es.common.Utilities;

/**
 * Asks the singer's name for a take: OK returns RESULT_OK with the typed text in the "name" extra,
 * the back key leaves it cancelled.
 */
public class PopupSaveRecordedSoundActivity extends Activity {

	private EditText nameEditText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_save_recorded_sound);

		nameEditText = (EditText) findViewById(R.id.nameEditText);
		findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(PopupSaveRecordedSoundActivity.this);

				Intent data = new Intent();
				data.putExtra("name", nameEditText.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
