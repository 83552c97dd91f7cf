/*
 * Two-player setup screen: onCreate fills the form from shared preferences, and the validate
 * button needs a chosen game mode. Validating resets the stored match state, then launch saves the
 * form and opens GameDuo. Form values are written at most once per visit, guarded by
 * doNotSaveAgain, which onCreate and onRestart clear. The back key returns to Menu.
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
import android.widget.RadioGroup;
import android.widget.Toast;

public class ConfigDuo extends Activity {

	/**
	 * Its checked button id is stored under "gameMode"; -1 means no button is checked.
	 */
	private RadioGroup gameMode;
	private EditText p1Name, p2Name;
	private CheckBox p1AttackLightning, p2AttackLightning;
	private CheckBox p1AttackMeteorstrike, p2AttackMeteorstrike;
	private CheckBox p1AttackWitcheshunt, p2AttackWitcheshunt;
	private CheckBox p1AttackHealing, p2AttackHealing;
	private CheckBox quickstart, fpsCounter;

	/**
	 * Set by saveSettings once it has written; cleared again in onCreate and onRestart.
	 */
	private boolean doNotSaveAgain;
	private SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doNotSaveAgain = false;
		setContentView(R.layout.config);

		// Keep the soft keyboard hidden on start
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		gameMode = (RadioGroup) findViewById(R.id.radiogroup_game_mode);

		p1Name = (EditText) findViewById(R.id.entry_player1);
		p1AttackLightning = (CheckBox) findViewById(R.id.check_lightning_player1);
		p1AttackMeteorstrike = (CheckBox) findViewById(R.id.check_meteorstrike_player1);
		p1AttackWitcheshunt = (CheckBox) findViewById(R.id.check_witcheshunt_player1);
		p1AttackHealing = (CheckBox) findViewById(R.id.check_healing_player1);

		p2Name = (EditText) findViewById(R.id.entry_player2);
		p2AttackLightning = (CheckBox) findViewById(R.id.check_lightning_player2);
		p2AttackMeteorstrike = (CheckBox) findViewById(R.id.check_meteorstrike_player2);
		p2AttackWitcheshunt = (CheckBox) findViewById(R.id.check_witcheshunt_player2);
		p2AttackHealing = (CheckBox) findViewById(R.id.check_healing_player2);
		
		quickstart = (CheckBox) findViewById(R.id.devoptions_quickstart);
		fpsCounter = (CheckBox) findViewById(R.id.devoptions_fpscounter);
		
		settings = getSharedPreferences(CONST.PREFS_NAME, Context.MODE_PRIVATE);
		// With no stored mode the default -1 is passed to check, which leaves no button selected,
		// so validating is refused until the player picks one.
		gameMode.check(settings.getInt("gameMode", -1));
		p1Name.setText(settings.getString("p1Name", getString(R.string.player1_defaultname)));
		// The defaults split the four attacks: player 1 starts with lightning and meteorstrike,
		// player 2 with witcheshunt and healing.
		p1AttackLightning.setChecked(settings.getBoolean("p1AttackLightning", true));
		p1AttackMeteorstrike.setChecked(settings.getBoolean("p1AttackMeteorstrike", true));
		p1AttackWitcheshunt.setChecked(settings.getBoolean("p1AttackWitcheshunt", false));
		p1AttackHealing.setChecked(settings.getBoolean("p1AttackHealing", false));

		p2Name.setText(settings.getString("p2Name", getString(R.string.player2_defaultname)));
		p2AttackLightning.setChecked(settings.getBoolean("p2AttackLightning", false));
		p2AttackMeteorstrike.setChecked(settings.getBoolean("p2AttackMeteorstrike", false));
		p2AttackWitcheshunt.setChecked(settings.getBoolean("p2AttackWitcheshunt", true));
		p2AttackHealing.setChecked(settings.getBoolean("p2AttackHealing", true));
		
		quickstart.setChecked(settings.getBoolean("quickstart", false));
		fpsCounter.setChecked(settings.getBoolean("fpscounter", false));

		Button mLaunchButton = (Button) findViewById(R.id.button_validate);
		mLaunchButton.setOnClickListener(mConfigListener);
	}

	/**
	 * Writes the starting state of a new match before launching: first turn to player 1, 100 life
	 * points each, an empty "cells" string and the mana counters.
	 */
	private View.OnClickListener mConfigListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// getCheckedRadioButtonId returns -1 when nothing is picked; the toast then keeps the
			// player on this screen and nothing is written.
			if(gameMode.getCheckedRadioButtonId() != -1) {

				settings = getSharedPreferences(CONST.PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("gameMode", gameMode.getCheckedRadioButtonId());
				editor.putBoolean("player1playing", true);
				editor.putInt("p1lifepoints", 100);
				editor.putInt("p2lifepoints", 100);
				editor.putString("cells", "");
				// Quickstart gives each player 15 of each of the four mana colours instead of 0.
				if(quickstart.isChecked()) {
					editor.putInt("p1manared", 15);
					editor.putInt("p1managreen", 15);
					editor.putInt("p1manablue", 15);
					editor.putInt("p1manayellow", 15);
					editor.putInt("p2manared", 15);
					editor.putInt("p2managreen", 15);
					editor.putInt("p2manablue", 15);
					editor.putInt("p2manayellow", 15);
				} else {
					editor.putInt("p1manared", 0);
					editor.putInt("p1managreen", 0);
					editor.putInt("p1manablue", 0);
					editor.putInt("p1manayellow", 0);
					editor.putInt("p2manared", 0);
					editor.putInt("p2managreen", 0);
					editor.putInt("p2manablue", 0);
					editor.putInt("p2manayellow", 0);
				}
				// commit writes synchronously, so these values are stored before launch starts
				// GameDuo.
				editor.commit();
				launch();

			} else {
				Toast.makeText(ConfigDuo.this, R.string.toast_no_game_mode, Toast.LENGTH_SHORT).show();
			}
		}
	};


	/**
	 * Only the first back event, with repeat count 0, goes to Menu and finishes this screen;
	 * held-back repeats and other keys return false, which marks them as not handled here.
	 */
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
	 * Saves first, so the form is stored even though the onStop that follows finish then finds
	 * doNotSaveAgain set and skips its write.
	 */
	private void launch() {
		saveSettings();
		Intent gameIntent = new Intent(this, GameDuo.class);
		startActivity(gameIntent);
		finish();		
	}	


	/**
	 * Back on this screen after onStop saved, so the next launch() or onStop() saves the new
	 * choices again.
	 */
	@Override
	protected void onRestart(){
		super.onRestart();
		doNotSaveAgain = false;
	}


	/**
	 * Saves when the screen is left by other means, such as the home key; after launch has saved,
	 * this call writes nothing.
	 */
	@Override
	protected void onStop(){
		super.onStop();
		saveSettings();
	}


	private void saveSettings() {
		// Writes at most once per visit to the screen. Whichever of launch() or onStop() runs first
		// does the save.
		if(!doNotSaveAgain){
			doNotSaveAgain = true;
			settings = getSharedPreferences(CONST.PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// The mode is stored even when it is -1, so leaving without validating keeps the
			// selection as it stood.
			editor.putInt("gameMode", gameMode.getCheckedRadioButtonId());
			editor.putString("p1Name", p1Name.getText().toString());
			editor.putBoolean("p1AttackLightning", p1AttackLightning.isChecked());
			editor.putBoolean("p1AttackMeteorstrike", p1AttackMeteorstrike.isChecked());
			editor.putBoolean("p1AttackWitcheshunt", p1AttackWitcheshunt.isChecked());
			editor.putBoolean("p1AttackHealing", p1AttackHealing.isChecked());
			editor.putString("p2Name", p2Name.getText().toString());
			editor.putBoolean("p2AttackLightning", p2AttackLightning.isChecked());
			editor.putBoolean("p2AttackMeteorstrike", p2AttackMeteorstrike.isChecked());
			editor.putBoolean("p2AttackWitcheshunt", p2AttackWitcheshunt.isChecked());
			editor.putBoolean("p2AttackHealing", p2AttackHealing.isChecked());
			editor.putBoolean("quickstart", quickstart.isChecked());
			editor.putBoolean("fpscounter", fpsCounter.isChecked());
			editor.commit();
		}
	}
}
