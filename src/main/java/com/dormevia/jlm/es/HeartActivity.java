/*
 * Shows six buttons that each launch VideoActivity with a raw video, and keeps a per-button count
 * of viewings that returned RESULT_OK. Each count is kept as a decimal string in its ImageButton's
 * tag. onCreate loads the counts from shared preferences (default "0"), onActivityResult
 * increments a count (capped at 3) and redraws its button, and finish writes all six back. After
 * each counted result the counts are checked, and a popup activity opens once all six are 3. Home
 * background music is resumed in onCreate and onResume and paused in onPause and finish.
 */
package com.dormevia.jlm.es;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dormevia.jlm.es.common.Constants;
import com.dormevia.jlm.es.common.HomeBackgroundMusicManager;
import com.dormevia.jlm.es.common.Utilities;

public class HeartActivity extends Activity 
{
	/**
	 * Request codes passed to startActivityForResult; onActivityResult and checkAllVideoWatched
	 * map each code back to its button, so the six values must stay distinct.
	 */
	private static final int MILK			= 1;
	private static final int NINJA			= 2;
	private static final int FLASHLIGHT	= 3;
	private static final int PUPPY		= 4;
	private static final int CHEST		= 5;
	private static final int DINO			= 6;

	private Button backButton = null;
	/**
	 * Each ImageButton's tag holds its watch count as a string from "0" to "3"; the paired
	 * ImageView is made visible once that count reaches 3.
	 */
	private ImageButton milkButton = null;
	private ImageView milkImageView = null;
	private ImageButton ninjaButton = null;
	private ImageView ninjaImageView = null;
	private ImageButton flashlightButton = null;
	private ImageView flashlightImageView = null;
	private ImageButton puppyButton = null;
	private ImageView puppyImageView = null;
	private ImageButton chestButton = null;
	private ImageView chestImageView = null;
	private ImageButton dinoButton = null;
	private ImageView dinoImageView = null;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.heart );

		// Back button
		backButton = (Button) findViewById( R.id.backButton );
		backButton.setOnClickListener( new Button.OnClickListener()
		{
			@Override	
			public void onClick( View v ) 
			{
				Utilities.onSoundButtonPressed( HeartActivity.this );
				onBack();
			}
		} );

		// Video buttons
		milkButton = (ImageButton) findViewById( R.id.milkButton );
		milkButton.setOnClickListener( new ImageButton.OnClickListener()
		{
			@Override	
			public void onClick( View v ) 
			{
				onMilk();
			}
		} );
		
		milkImageView = (ImageView) findViewById( R.id.milkImageView );
		
		ninjaButton = (ImageButton) findViewById( R.id.ninjaButton );
		ninjaButton.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onNinja();
			}
		});
		
		ninjaImageView = (ImageView) findViewById( R.id.ninjaImageView );

		flashlightButton = (ImageButton) findViewById( R.id.flashlightButton );
		flashlightButton.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onFlashlight();
			}
		});
		
		flashlightImageView = (ImageView) findViewById( R.id.flashlightImageView );

		puppyButton = (ImageButton) findViewById( R.id.puppyButton );
		puppyButton.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onPuppy();
			}
		});
		
		puppyImageView = (ImageView) findViewById( R.id.puppyImageView );

		chestButton = (ImageButton) findViewById( R.id.chestButton );
		chestButton.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onChest();
			}
		});
		
		chestImageView = (ImageView) findViewById( R.id.chestImageView );

		dinoButton = (ImageButton)findViewById( R.id.dinoButton );
		dinoButton.setOnClickListener( new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onDino();
			}
		});
		
		dinoImageView = (ImageView) findViewById( R.id.dinoImageView );

		// The keys read here must match the ones finish writes; renaming one side alone would make
		// that count start again from "0".
		SharedPreferences sett = getSharedPreferences( Constants.PREFS_NAME, MODE_PRIVATE );
		if ( sett != null )
		{
			milkButton.setTag( sett.getString( "milk", "0" ) );
			ninjaButton.setTag( sett.getString( "ninja", "0" ) );		
			flashlightButton.setTag( sett.getString( "flashlight", "0" ) );
			puppyButton.setTag( sett.getString( "puppy", "0" ) );
			chestButton.setTag( sett.getString( "chest", "0" ) );
			dinoButton.setTag( sett.getString( "dino", "0" ) );
			
			// Backgrounds are redrawn from the loaded counts; a count of 0 keeps the layout's own
			// background because changeImageButtonBG has no case for it.
			changeImageButtonBG( milkButton );
			changeImageButtonBG( ninjaButton );
			changeImageButtonBG( flashlightButton );
			changeImageButtonBG( puppyButton );
			changeImageButtonBG( chestButton );
			changeImageButtonBG( dinoButton );
		}
		else
		{
			// Tags must be set on this path too, because finish, incrementCount and
			// checkAllVideoWatched all call getTag().toString() and parse the result as an int.
			milkButton.setTag( "0" );
			ninjaButton.setTag( "0" );
			flashlightButton.setTag( "0" );
			puppyButton.setTag( "0" );
			chestButton.setTag( "0" );
			dinoButton.setTag( "0" );
		}
		
		HomeBackgroundMusicManager.getInstance( this ).resume();
		Utilities.passCheckpoint( "Love video page" );
	}
	
	public void onBack() 
	{
		finish();
	}

	public void onMilk() 
	{
		// Each video handler puts the raw resource id under the "video" extra and uses its own
		// request code, so the result can be credited to the right button.
		Intent videoIntent = new Intent( this, VideoActivity.class );
		videoIntent.putExtra( "video", R.raw.chocolate_milk );
		startActivityForResult( videoIntent, MILK );
	}

	public void onNinja() 
	{
		Intent videoIntent = new Intent( this, VideoActivity.class );
		videoIntent.putExtra( "video", R.raw.ninja );
		startActivityForResult( videoIntent, NINJA );
	}

	public void onFlashlight() 
	{
		Intent videoIntent = new Intent( this, VideoActivity.class );
		videoIntent.putExtra( "video", R.raw.flashlight );
		startActivityForResult( videoIntent, FLASHLIGHT );
	}
	
	public void onPuppy() 
	{
		Intent videoIntent = new Intent( this, VideoActivity.class );
		videoIntent.putExtra( "video", R.raw.puppy );
		startActivityForResult( videoIntent, PUPPY );
	}
	
	public void onChest() 
	{
		Intent videoIntent = new Intent( this, VideoActivity.class );
		videoIntent.putExtra( "video", R.raw.box );
		startActivityForResult( videoIntent, CHEST );
	}
	
	public void onDino() 
	{
		Intent videoIntent = new Intent( this, VideoActivity.class );
		videoIntent.putExtra( "video", R.raw.dinosaur );
		startActivityForResult( videoIntent, DINO );
	}

	@Override
	protected void onPause() 
	{
		HomeBackgroundMusicManager.getInstance( this ).pause();
		super.onPause();
	} 
	
	@Override
	protected void onResume() 
	{
		HomeBackgroundMusicManager.getInstance( this ).resume();
		super.onResume();
	} 
	
	@Override
	public void finish()
	{
		// The current tag counts are stored before the activity closes; commit writes
		// synchronously, so the values are saved before super.finish runs.
		SharedPreferences sett = getSharedPreferences( Constants.PREFS_NAME, MODE_PRIVATE );
		SharedPreferences.Editor edit = sett.edit();
		edit.putString( "milk", milkButton.getTag().toString() );
		edit.putString( "ninja", ninjaButton.getTag().toString() );
		edit.putString( "flashlight", flashlightButton.getTag().toString() );
		edit.putString( "puppy", puppyButton.getTag().toString() );
		edit.putString( "chest", chestButton.getTag().toString() );
		edit.putString( "dino", dinoButton.getTag().toString() );
		edit.commit();
		
		HomeBackgroundMusicManager.getInstance( this ).pause();
		super.finish();
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) 
	{
		// Only RESULT_OK counts as a viewing; any other result code leaves every count unchanged
		// and skips the all-watched check.
		if ( resultCode == Activity.RESULT_OK )
		{
			switch( requestCode )
			{
			default: break;
			case MILK: incrementCount( milkButton ); break;
			case NINJA: incrementCount( ninjaButton ); break;
			case FLASHLIGHT: incrementCount( flashlightButton ); break;
			case PUPPY: incrementCount( puppyButton ); break;
			case CHEST: incrementCount( chestButton ); break;
			case DINO: incrementCount( dinoButton ); break;
			}
			
			// This runs for every RESULT_OK, including request codes that no case matched; for
			// those, no per-video checkpoint is logged and only the all-six test runs.
			checkAllVideoWatched( requestCode );
		}
	}

	/**
	 * Reads all six counts from the tags and logs a checkpoint with the count for the video that
	 * just returned. It then starts the popup if every count equals 3. Example: counts 3,3,3,3,3,2
	 * and DINO returns OK, so dino becomes 3 and the popup opens. Because incrementCount stops at
	 * 3, another RESULT_OK viewing after that leaves all six at 3, and the popup opens again.
	 */
	private void checkAllVideoWatched( int type )
	{
		int countMilk = Integer.parseInt( milkButton.getTag().toString() );
		int countNinja = Integer.parseInt( ninjaButton.getTag().toString() );
		int countFlashlight = Integer.parseInt( flashlightButton.getTag().toString() );
		int countPuppy = Integer.parseInt( puppyButton.getTag().toString() );
		int countChest = Integer.parseInt( chestButton.getTag().toString() );
		int countDino = Integer.parseInt( dinoButton.getTag().toString() );
		
		switch( type )
		{
			default: break;
			
			case MILK:
				Utilities.passCheckpoint( String.format( "Watched Jack & Scarlett love video ( Milk ) - %d time(s)", countMilk ) );
				break;
			case NINJA:
				Utilities.passCheckpoint( String.format( "Watched Jack & Scarlett love video ( Ninja ) - %d time(s)", countNinja ) );
				break;
			case FLASHLIGHT:
				Utilities.passCheckpoint( String.format( "Watched Jack & Scarlett love video ( Flashlight ) - %d time(s)", countFlashlight ) );
				break;
			case PUPPY:
				Utilities.passCheckpoint( String.format( "Watched Jack & Scarlett love video ( Puppy ) - %d time(s)", countPuppy ) );
				break;
			case CHEST:
				Utilities.passCheckpoint( String.format( "Watched Jack & Scarlett love video ( Chest ) - %d time(s)", countChest ) );
				break;
			case DINO:
				Utilities.passCheckpoint( String.format( "Watched Jack & Scarlett love video ( Dino ) - %d time(s)", countDino ) );
				break;
		}
		
		if ( countMilk == 3 && countNinja == 3 && countFlashlight == 3 && countPuppy == 3 && countChest == 3 && countDino == 3 )
		{
			Utilities.passCheckpoint( "Watched all 6 Jack & Scarlett love videos - 3 times" );
			
			onPopupAllVideosWatched();
		}
	}
	
	private void onPopupAllVideosWatched()
	{
		Intent intent = new Intent( this, PopupAllVideosWatchedActivity.class );
		startActivity( intent );
	}
	
	/**
	 * The count saturates at 3: tag "2" becomes "3" and the button is redrawn, but tag "3" gives
	 * 4, which fails the test, so the tag stays "3" and nothing is redrawn.
	 */
	private void incrementCount( ImageButton ib )
	{
		int count = Integer.parseInt( ib.getTag().toString() );
		++count;
		
		if ( count < 4 )
		{
			ib.setTag( String.valueOf( count ) );
			changeImageButtonBG( ib );
		}
	}
	
	/**
	 * Chooses the background for counts 1 to 3; any other value leaves the current background
	 * untouched. At 3 it also reveals the ImageView paired with whichever of the six buttons ib
	 * is. View does not override equals, so these tests compare identity.
	 */
	private void changeImageButtonBG( ImageButton ib )
	{
		int count = Integer.parseInt( ib.getTag().toString() );
		
		switch( count )
		{
			default: break;
			case 1: ib.setBackgroundResource( R.drawable.bg_videowatched_1time_under_icon_handset ); break;
			case 2: ib.setBackgroundResource( R.drawable.bg_videowatched_2times_under_icon_handset ); break;
			case 3: 
			{
				ib.setBackgroundResource( R.drawable.bg_videowatched_3times_under_icon_handset ); 

				if ( ib.equals( milkButton ) ) 			milkImageView.setVisibility( View.VISIBLE );
				if ( ib.equals( ninjaButton ) ) 			ninjaImageView.setVisibility( View.VISIBLE );
				if ( ib.equals( flashlightButton ) ) 	flashlightImageView.setVisibility( View.VISIBLE );
				if ( ib.equals( puppyButton ) ) 			puppyImageView.setVisibility( View.VISIBLE );
				if ( ib.equals( chestButton ) ) 			chestImageView.setVisibility( View.VISIBLE );
				if ( ib.equals( dinoButton ) ) 				dinoImageView.setVisibility( View.VISIBLE );
				
				break;
			}
		}
	}
}
