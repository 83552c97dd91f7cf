/*
 * Main menu activity that wires six buttons to listeners: four open another activity and close the
 * menu, and two show a dialog over it. onCreate resets the preferences on a first run. It then
 * reads the saved-game code that the resume listener branches on. The settings dialog reads and
 * writes the same private preferences file that onCreate prepares, and it commits each toggle as
 * soon as it is made.
 */
package com.privanor.SpaceJewels3D;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privanor.SpaceJewels3D.score.HighScore;

public class Menu extends Activity
{
	/**
	 * Saved-game code, read once in onCreate from the "savedgame" preference. A value of 0 means
	 * there is none and disables the resume button, 1 resumes GameDuo and 2 resumes GameMono.
	 */
	int savedGame;

	private View.OnClickListener mVersusListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			final Intent gameIntent;
			gameIntent = new Intent(Menu.this, ConfigDuo.class);
			startActivity(gameIntent);
			// Finishing after starting the next screen keeps the menu off the back stack; the
			// other launch listeners do the same.
			Menu.this.finish();
		}
	};

	private View.OnClickListener mSoloListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			final Intent gameIntent;
			gameIntent = new Intent(Menu.this, ConfigSolo.class);
			startActivity(gameIntent);
			Menu.this.finish();
		}
	};

	private View.OnClickListener mResumeListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			final Intent gameIntent;
			// Only codes 1 and 2 lead anywhere; any other nonzero value makes this click do
			// nothing.
			if (savedGame == 1)
			{
				gameIntent = new Intent(Menu.this, GameDuo.class);
				startActivity(gameIntent);
				Menu.this.finish();
			}
			else if (savedGame == 2)
			{
				gameIntent = new Intent(Menu.this, GameMono.class);
				startActivity(gameIntent);
				Menu.this.finish();
			}
		}
	};

	private View.OnClickListener mHighScoreListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			HighScore hs = new HighScore(Menu.this);
			String hiScore = hs.toString();
			// An empty score string means nothing has been recorded, so a stock message is shown
			// instead of a blank dialog.
			if (hiScore.length() == 0)
				hiScore = getString(R.string.menu_noscoreyet);
			AlertDialog.Builder builder = new AlertDialog.Builder(Menu.this);
			builder.setTitle(R.string.highscore)
					.setMessage(hiScore)
					.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	};

	private View.OnClickListener mSettingsListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			final SharedPreferences settings = getSharedPreferences(CONST.PREFS_NAME, MODE_PRIVATE);
			// The array order must match the entries of R.array.settings and the case numbers
			// below. Entry 4 is inverted: its box shows checked when "settings_no-vbo" is false.
			final boolean[] checkedItems = new boolean[] { settings.getBoolean("settings_sound_on", true),
					settings.getBoolean("settings_notimeai", false), settings.getBoolean("settings_notoasts", false),
					settings.getBoolean("settings_topview-touchonly", true), !settings.getBoolean("settings_no-vbo", false),
					settings.getBoolean("settings_360rotation", false) };

			AlertDialog.Builder builder = new AlertDialog.Builder(Menu.this);
			builder.setMultiChoiceItems(getResources().getTextArray(R.array.settings), checkedItems,
					new DialogInterface.OnMultiChoiceClickListener() {
						public void onClick(final DialogInterface dialog, final int which,
								final boolean isChecked)
						{
							final SharedPreferences settings = getSharedPreferences(CONST.PREFS_NAME, MODE_PRIVATE);
							final SharedPreferences.Editor editor = settings.edit();
							switch (which)
							{
								case 0:
									editor.putBoolean("settings_sound_on", isChecked);
									break;
								case 1:
									editor.putBoolean("settings_notimeai", isChecked);
									break;
								case 2:
									editor.putBoolean("settings_notoasts", isChecked);
									break;
								case 3:
									editor.putBoolean("settings_topview-touchonly", isChecked);
									break;
								case 4:
									// Inverted to mirror how entry 4 was read above, so checking
									// the box stores false.
									editor.putBoolean("settings_no-vbo", !isChecked);
									break;
								case 5:
									editor.putBoolean("settings_360rotation", isChecked);
									break;
							}
							// Committed on every toggle, so a choice persists even if the dialog
							// is dismissed without pressing OK.
							editor.commit();
						}
					}).setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	};

	private View.OnClickListener mHelpListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(Menu.this);
			builder.setMessage(R.string.helptext)
					.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu);

		final SharedPreferences settings = getSharedPreferences(CONST.PREFS_NAME, MODE_PRIVATE);
		// The flag defaults to true, so this block runs whenever the key is absent. clear() wipes
		// every stored preference, including "savedgame", before the flag is set to false so the
		// block won't run again.
		if (settings.getBoolean("settings_firsttime2", true))
		{
			final SharedPreferences.Editor editor = settings.edit();
			editor.clear();
			editor.putBoolean("settings_firsttime2", false);
			// The VBO setting gets a device-based default: true only when Build.DEVICE contains
			// "sholes", false otherwise.
			if (Build.DEVICE.contains("sholes"))
				editor.putBoolean("settings_no-vbo", true);
			else
				editor.putBoolean("settings_no-vbo", false);
			editor.commit();
		}

		savedGame = settings.getInt("savedgame", 0);

		Button mLaunchButton;
		mLaunchButton = (Button) findViewById(R.id.menu_button_versus);
		mLaunchButton.setOnClickListener(mVersusListener);

		Button mLaunchSoloButton;
		mLaunchSoloButton = (Button) findViewById(R.id.menu_button_solo);
		mLaunchSoloButton.setOnClickListener(mSoloListener);

		Button mResumeButton;
		mResumeButton = (Button) findViewById(R.id.menu_button_resume);
		// With no saved game, the button is disabled and gets no listener.
		if (savedGame == 0)
		{
			mResumeButton.setEnabled(false);
		}
		else
			mResumeButton.setOnClickListener(mResumeListener);

		Button mHighScoreButton;
		mHighScoreButton = (Button) findViewById(R.id.menu_button_highscore);
		mHighScoreButton.setOnClickListener(mHighScoreListener);

		Button mSettingsButton;
		mSettingsButton = (Button) findViewById(R.id.menu_button_options);
		mSettingsButton.setOnClickListener(mSettingsListener);

		Button mHelpButton;
		mHelpButton = (Button) findViewById(R.id.menu_button_help);
		mHelpButton.setOnClickListener(mHelpListener);

	}

}
