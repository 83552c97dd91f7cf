/*
 * Solo setup screen holding a player name, an FPS counter option and a timer seek bar. Bar
 * positions 0–19 map to 10–29 seconds, and the last position, 20, maps to -1 for no limit.
 * Validating clears the stored board and score, then launch saves the form and opens GameMono.
 * onStop saves the form unless launch already has.
 */
package com.privanor.SpaceJewels3D;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

public class ConfigSolo extends Activity {

	private EditText name;
	private CheckBox fpsCounter;
	private TextView timerTextView;
	/**
	 * Seconds from 10 to 29, or -1 for no time limit.
	 */
	private int timerTime;
	
	/**
	 * Offset between bar progress and seconds: progress 0 means 10 s.
	 */
	public final static int MIN_TIMER_TIME = 10;

	/**
	 * Set only by launch, so the onStop that follows finish does not save a second time.
	 */
	private boolean doNotSaveAgain;
	private SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doNotSaveAgain = false;
		setContentView(R.layout.configsolo);

		// Keep the soft keyboard hidden on start
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		name = (EditText) findViewById(R.id.entry_player_solo);
		fpsCounter = (CheckBox) findViewById(R.id.devoptions_fpscounter_solo);

		timerTextView = (TextView) findViewById(R.id.timerDurationText);
		SeekBar timerSeekBar = (SeekBar)findViewById(R.id.timerSeekbar);
		timerSeekBar.setMax(20);
		timerSeekBar.setOnSeekBarChangeListener(timerBarProgressListener);
		
		Button mLaunchButton = (Button) findViewById(R.id.button_validate_solo);
		mLaunchButton.setOnClickListener(mConfigListener);

		settings = getSharedPreferences(CONST.PREFS_NAME, Context.MODE_PRIVATE);
		name.setText(settings.getString("p1Name", getString(R.string.player1_defaultname)));
		fpsCounter.setChecked(settings.getBoolean("fpscounter", false));
		// The default max/2 is 10, read as seconds, so a first visit shows progress 0 and "10 s".
		timerTime = settings.getInt("timerTime", timerSeekBar.getMax() / 2);
		// A stored -1 puts the bar on its last position, the one that stands for no limit.
		if(timerTime<0){
			timerSeekBar.setProgress(timerSeekBar.getMax());
		} else {
			timerSeekBar.setProgress(timerTime-MIN_TIMER_TIME);
			// Called directly so timerTime and the label follow the loaded value; a stored 15
			// gives progress 5 and "15 s".
			timerBarProgressListener.onProgressChanged(timerSeekBar, timerTime-MIN_TIMER_TIME, false);
		}
	}

	/**
	 * Empties the stored "cells" string and sets playerScore to 0 before starting, then launches.
	 */
	private View.OnClickListener mConfigListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			settings = getSharedPreferences(CONST.PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("cells", "");
			editor.putInt("playerScore", 0);
			editor.commit();
			launch();
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if (event.getRepeatCount() == 0) { // Discard long presses
				Intent menuIntent = new Intent(this, Menu.class);
				startActivity(menuIntent);
				finish();
				result = true;
			}
		}
		return result;
	}


	/**
	 * Saving before setting the flag keeps the form values; the flag then stops the onStop that
	 * follows finish from writing again.
	 */
	private void launch() {
		saveSettings();
		doNotSaveAgain = true;
		Intent gameIntent = new Intent(this, GameMono.class);
		startActivity(gameIntent);
		finish();		
	}	


	@Override
	protected void onStop(){
		super.onStop();
		if(!doNotSaveAgain){
			saveSettings();
		}
	}


	private void saveSettings() {
		settings = getSharedPreferences(CONST.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("p1Name", name.getText().toString());
		editor.putBoolean("fpscounter", fpsCounter.isChecked());
		editor.putInt("timerTime", timerTime);
		editor.commit();
	}
	
    private SeekBar.OnSeekBarChangeListener timerBarProgressListener = new SeekBar.OnSeekBarChangeListener(){
            	
            	@Override
            	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Last position of the bar means no time limit
					if(progress<seekBar.getMax()){
						// Progress 0–19 gives 10–29 seconds; for example progress 5 shows "15 s".
						timerTime = progress+MIN_TIMER_TIME;
						timerTextView.setText(timerTime+" s");
					} else {
						timerTime = -1;
						timerTextView.setText(getApplication().getString(R.string.infinite));
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
            };
}
