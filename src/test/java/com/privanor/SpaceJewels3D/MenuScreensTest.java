/*
 * Walks the screens around the game: the launcher's splash, the menu with its first-run reset, its
 * buttons and dialogs, and the two setup screens that write a fresh match into the preferences.
 * Screens are built with Robolectric. A started screen is checked through the intent the shadow
 * recorded, not by running it. Several tests open the menu first so that its first-run reset is
 * done before they write the preferences they rely on.
 */
package com.privanor.SpaceJewels3D;

import static com.privanor.SpaceJewels3D.Play.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privanor.SpaceJewels3D.score.HighScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash, the menu and its dialogs, and both setup screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	private static Intent next(Activity activity) {
		// Returns the intent the activity last started and takes it off the queue, or returns null
		// when it started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Menu menu() {
		return Robolectric.buildActivity(Menu.class).setup().get();
	}

	@Test
	public void launcherSplashOpensMenuOnTap() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
		ImageView intro = splash.findViewById(R.id.introImage);
		assertNotNull(intro.getDrawable());

		intro.performClick();
		assertEquals(Menu.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstRunWipesPreferencesAndDisablesResume() {
		prefs().edit().putInt("savedgame", 1).putString("p1Name", "Old").commit();
		// The first menu wipes the stored values and marks the first run done. It leaves
		// settings_no-vbo off and keeps resume disabled, since no save is left.
		Menu menu = menu();
		assertFalse(prefs().contains("p1Name"));
		assertFalse(prefs().contains("savedgame"));
		assertFalse(prefs().getBoolean("settings_firsttime2", true));
		assertFalse(prefs().getBoolean("settings_no-vbo", true));
		assertFalse(menu.findViewById(R.id.menu_button_resume).isEnabled());

		// Later runs keep what is stored.
		prefs().edit().putString("p1Name", "Kept").commit();
		// settings_firsttime2 is now false, so this second menu leaves p1Name alone.
		menu();
		assertEquals("Kept", prefs().getString("p1Name", ""));
	}

	@Test
	public void versusAndSoloOpenTheirSetups() {
		Menu menu = menu();
		menu.findViewById(R.id.menu_button_versus).performClick();
		assertEquals(ConfigDuo.class.getName(), next(menu).getComponent().getClassName());
		// The menu finishes itself when it opens a setup.
		assertTrue(menu.isFinishing());

		menu = menu();
		menu.findViewById(R.id.menu_button_solo).performClick();
		assertEquals(ConfigSolo.class.getName(), next(menu).getComponent().getClassName());
	}

	@Test
	public void resumeReopensTheSavedGameKind() {
		// This first menu takes the first-run reset, so the save mark written next survives to the
		// second menu.
		menu();
		prefs().edit().putInt("savedgame", 1).commit();
		Menu menu = menu();
		assertTrue(menu.findViewById(R.id.menu_button_resume).isEnabled());
		menu.findViewById(R.id.menu_button_resume).performClick();
		// A savedgame of 1 resumes a duel, and a savedgame of 2 resumes a solo game.
		assertEquals(GameDuo.class.getName(), next(menu).getComponent().getClassName());

		prefs().edit().putInt("savedgame", 2).commit();
		menu = menu();
		menu.findViewById(R.id.menu_button_resume).performClick();
		assertEquals(GameMono.class.getName(), next(menu).getComponent().getClassName());
	}

	@Test
	public void highScoresDialogListsBestFirstOrNoScore() {
		Menu menu = menu();
		menu.findViewById(R.id.menu_button_highscore).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(menu.getString(R.string.menu_noscoreyet), dialog.getMessage().toString());

		new HighScore(menu).addScore("Ann", 40);
		new HighScore(menu).addScore("Bob", 90);
		menu.findViewById(R.id.menu_button_highscore).performClick();
		String[] lines = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split("\n");
		// Scores are listed best first, each line starting with the name and score, then an
		// opening parenthesis.
		assertTrue(lines[0].startsWith("Bob 90 ("));
		assertTrue(lines[1].startsWith("Ann 40 ("));
	}

	@Test
	public void optionsStoreEachSettingAtOnce() {
		Menu menu = menu();
		menu.findViewById(R.id.menu_button_options).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		assertEquals(6, items.length);
		assertEquals(menu.getResources().getTextArray(R.array.settings)[4], items[4]);

		// Lets the main looper run its pending work, so the dialog's list is ready for clicks.
		shadowOf(Looper.getMainLooper()).idle();
		// Each click stores its setting at once. Item 0 turns sound off from its default of on,
		// and items 4 and 5 turn settings_no-vbo and settings_360rotation on.
		dialog.getListView().performItemClick(null, 0, 0);
		assertFalse(prefs().getBoolean("settings_sound_on", true));
		dialog.getListView().performItemClick(null, 4, 4);
		assertTrue(prefs().getBoolean("settings_no-vbo", false));
		dialog.getListView().performItemClick(null, 5, 5);
		assertTrue(prefs().getBoolean("settings_360rotation", false));
	}

	@Test
	public void helpShowsTheHelpText() {
		Menu menu = menu();
		menu.findViewById(R.id.menu_button_help).performClick();
		assertEquals(menu.getString(R.string.helptext),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void duelSetupNeedsAModeThenStoresAFreshMatch() {
		// Old values are in the preferences before the setup opens. The stored second name fills
		// its entry, and the lightning and healing boxes start checked.
		prefs().edit().putInt("p1lifepoints", 3).putString("cells", "saved").putString("p2Name", "Zed").commit();
		ActivityController<ConfigDuo> screen = Robolectric.buildActivity(ConfigDuo.class).setup();
		ConfigDuo setup = screen.get();
		assertEquals("Zed", ((EditText) setup.findViewById(R.id.entry_player2)).getText().toString());
		assertTrue(((CheckBox) setup.findViewById(R.id.check_lightning_player1)).isChecked());
		assertTrue(((CheckBox) setup.findViewById(R.id.check_healing_player2)).isChecked());

		Button validate = setup.findViewById(R.id.button_validate);
		// With no mode chosen, Validate only shows a toast and starts nothing.
		validate.performClick();
		assertEquals(setup.getString(R.string.toast_no_game_mode), ShadowToast.getTextOfLatestToast());
		assertNull(next(setup));

		((RadioGroup) setup.findViewById(R.id.radiogroup_game_mode)).check(R.id.radio_game_mode_pvc);
		((CheckBox) setup.findViewById(R.id.devoptions_quickstart)).setChecked(true);
		// With a mode chosen, Validate opens GameDuo and overwrites the old match. The first
		// player plays first, each side has 100 health, and the second player gets 15 yellow mana.
		// The board string is empty and gameMode holds the radio id.
		validate.performClick();
		assertEquals(GameDuo.class.getName(), next(setup).getComponent().getClassName());
		assertTrue(prefs().getBoolean("player1playing", false));
		assertEquals(100, prefs().getInt("p1lifepoints", 0));
		assertEquals(100, prefs().getInt("p2lifepoints", 0));
		assertEquals(15, prefs().getInt("p2manayellow", 0));
		assertEquals("", prefs().getString("cells", null));
		assertEquals(R.id.radio_game_mode_pvc, prefs().getInt("gameMode", -1));

		// Back returns to the menu; choices made before leaving are kept.
		screen = Robolectric.buildActivity(ConfigDuo.class).setup();
		setup = screen.get();
		assertEquals(R.id.radio_game_mode_pvc, ((RadioGroup) setup.findViewById(R.id.radiogroup_game_mode))
				.getCheckedRadioButtonId());
		// Left and come back to: what is changed then is kept too.
		screen.pause().stop().restart().resume();
		((EditText) setup.findViewById(R.id.entry_player1)).setText("Ann");
		setup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Menu.class.getName(), next(setup).getComponent().getClassName());
		screen.pause().stop().destroy();
		assertEquals("Ann", prefs().getString("p1Name", ""));
	}

	@Test
	public void soloSetupTimerThenValidateStartsAFreshGame() {
		// A stored 25 s timer opens the seek bar at 15 and reads 25 s.
		prefs().edit().putString("cells", "saved").putInt("playerScore", 7).putInt("timerTime", 25).commit();
		ActivityController<ConfigSolo> screen = Robolectric.buildActivity(ConfigSolo.class).setup();
		ConfigSolo setup = screen.get();
		SeekBar timer = setup.findViewById(R.id.timerSeekbar);
		TextView duration = setup.findViewById(R.id.timerDurationText);
		assertEquals(15, timer.getProgress());
		assertEquals("25 s", duration.getText().toString());

		// The bar's maximum reads as infinite. Validate then stores it as -1 and clears the board
		// and score for a fresh game.
		timer.setProgress(timer.getMax());
		assertEquals(setup.getString(R.string.infinite), duration.getText().toString());
		setup.findViewById(R.id.button_validate_solo).performClick();
		assertEquals(GameMono.class.getName(), next(setup).getComponent().getClassName());
		assertEquals("", prefs().getString("cells", null));
		assertEquals(0, prefs().getInt("playerScore", -1));
		assertEquals(-1, prefs().getInt("timerTime", 0));

		screen = Robolectric.buildActivity(ConfigSolo.class).setup();
		// A stored -1 reopens the bar at 20.
		assertEquals(20, ((SeekBar) screen.get().findViewById(R.id.timerSeekbar)).getProgress());
		screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Menu.class.getName(), next(screen.get()).getComponent().getClassName());
	}
}
