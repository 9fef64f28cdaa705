/*
 * Main screen that joins the app's three parts: the heart videos, the sing-along and the memory
 * game, each opened for a result. Every button plays the button sound before it acts. A won game
 * whose popup asks for another returns RESULT_OK, and a new game starts. The back button returns
 * RESULT_OK, so SplashActivity ends the app; the back key keeps its default result. Shared
 * background music from HomeBackgroundMusicManager plays while this screen is in the foreground.
 */
package com.dormevia.jlm.es;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dormevia.jlm.es.common.HomeBackgroundMusicManager;
import com.dormevia.jlm.es.common.Utilities;

public class MainActivity extends Activity {

	private static final int HEART = 1;
	private static final int PICK_A_MIX = 2;
	private static final int MEMORY_GAME = 3;

	private Button heartButton = null;
	private Button micButton = null;
	private Button memoryButton = null;
	private Button backButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		heartButton = (Button)findViewById(R.id.heartButton);
		heartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(MainActivity.this);

				onHeart();
			}
		});

		micButton = (Button)findViewById(R.id.micButton);
		micButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(MainActivity.this);

				onPickAMix();
			}
		});

		memoryButton = (Button)findViewById(R.id.memoryButton);
		memoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(MainActivity.this);

				onMemoryGame();
			}
		});

		backButton = (Button)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.onSoundButtonPressed(MainActivity.this);

				onBack();
			}
		});

		Utilities.passCheckpoint("Main page");
	}

	public void onHeart() {
		Intent intent = new Intent(this, HeartActivity.class);
		startActivityForResult(intent, HEART);
	}

	public void onPickAMix() {
		Intent intent = new Intent(this, PickAMixActivity.class);
		startActivityForResult(intent, PICK_A_MIX);
	}

	public void onMemoryGame() {
		Intent intent = new Intent(this, MemoryGameActivity.class);
		startActivityForResult(intent, MEMORY_GAME);
	}

	/**
	 * RESULT_OK tells SplashActivity to end the app.
	 */
	public void onBack() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// "Again" on the won game's popup comes back as RESULT_OK and starts a new game.
		if (requestCode == MEMORY_GAME && resultCode == RESULT_OK) {
			onMemoryGame();
		}
	}

	@Override
	protected void onPause() {
		HomeBackgroundMusicManager.getInstance(this).pause();

		super.onPause();
	}

	@Override
	protected void onResume() {
		HomeBackgroundMusicManager.getInstance(this).resume();

		super.onResume();
	}
}
