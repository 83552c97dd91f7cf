/*
 * Opens duels the way a player does, through the menu's Versus button and the ConfigDuo screen,
 * then checks what GameDuo shows and stores. Preferences written after Validate but before the
 * duel opens are what the duel starts from. The spell test uses this to set low health and mana.
 * The three tests cover two computer players taking turns, spells paid from the options menu until
 * lightning ends the duel, and a duel left and then resumed from the menu.
 */
package com.privanor.SpaceJewels3D;

import static com.privanor.SpaceJewels3D.Play.field;
import static com.privanor.SpaceJewels3D.Play.leave;
import static com.privanor.SpaceJewels3D.Play.loaded;
import static com.privanor.SpaceJewels3D.Play.opened;
import static com.privanor.SpaceJewels3D.Play.prefs;
import static com.privanor.SpaceJewels3D.Play.reopenedWhileLoading;
import static com.privanor.SpaceJewels3D.Play.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privanor.SpaceJewels3D.players.Player;
import com.privanor.SpaceJewels3D.players.PlayersController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A duel: the game loop, the spells, and save and resume. */
@RunWith(RobolectricTestRunner.class)
public class DuelGameTest {

	/** The menu's Versus button, the chosen mode, then Validate: the duel as a player opens it. */
	private static ConfigDuo setup(int mode, boolean quickstart) {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.menu_button_versus).performClick();
		ConfigDuo setup = opened(menu, ConfigDuo.class).get();
		((RadioGroup) setup.findViewById(R.id.radiogroup_game_mode)).check(mode);
		((CheckBox) setup.findViewById(R.id.devoptions_quickstart)).setChecked(quickstart);
		setup.findViewById(R.id.button_validate).performClick();
		return setup;
	}

	private static String text(GameDuo game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void computerPlayersTakeTurnsWhileThePanelFollows() {
		ConfigDuo setup = setup(R.id.radio_game_mode_cvc, false);
		// Written after Validate and before the duel opens, so the new duel reads it.
		prefs().edit().putBoolean("settings_notimeai", true).commit();
		ActivityController<GameDuo> screen = opened(setup, GameDuo.class);
		GameDuo game = screen.get();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The loading message is the loading text plus the tip at the stored index. The index then
		// moves on to 1.
		assertEquals(game.getString(R.string.loading) + game.getResources().getTextArray(R.array.tips)[0],
				shadowOf(loading).getMessage().toString());
		assertEquals(1, prefs().getInt("tipindex", 0));
		loaded(game);

		PlayersController players = game.getPlayersController();
		Player first = players.getCurrentPlayer();
		// Both players are computers and the first one is playing, so the options menu is refused
		// with a toast.
		assertFalse(game.onPrepareOptionsMenu(new RoboMenu(game)));
		assertEquals(game.getString(R.string.cantplayyet), ShadowToast.getTextOfLatestToast());

		until(() -> players.getCurrentPlayer() != first, 60);
		until(() -> ShadowToast.getTextOfLatestToast().equals(game.getString(R.string.info_compturn)), 2);
		assertEquals("Player 1", text(game, R.id.name1));
		assertEquals("Player 2", text(game, R.id.name2));
		assertEquals("HP:" + first.getHealth() + "/100", text(game, R.id.lifepoints1));
		assertEquals(String.valueOf(first.redMana), text(game, R.id.indic_mana_red1));
		// avatar1 belongs to the first player, who is now waiting, so it shows the grey avatar.
		// The side now playing shows the plain one.
		ImageView waiting = game.findViewById(R.id.avatar1), playing = game.findViewById(R.id.avatar2);
		assertEquals(R.drawable.avatar_grey, shadowOf(waiting.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.avatar, shadowOf(playing.getDrawable()).getCreatedFromResId());
		leave(screen);
	}

	@Test
	public void spellsFromTheMenuArePaidAndLightningWinsTheDuel() {
		ConfigDuo setup = setup(R.id.radio_game_mode_pvp, true);
		// Validate has just stored a fresh match with 100 health each. These writes replace parts
		// of it, leaving the second player at 50 health and the first with 4 yellow mana.
		prefs().edit().putInt("p2lifepoints", 50).putInt("p1manayellow", 4).commit();
		ActivityController<GameDuo> screen = opened(setup, GameDuo.class);
		GameDuo game = screen.get();
		loaded(game);
		Player player1 = game.getPlayersController().getCurrentPlayer();

		RoboMenu menu = new RoboMenu(game);
		assertTrue(game.onPrepareOptionsMenu(menu));
		assertEquals(2, menu.size());
		assertEquals("Lightning (0 2 0 4)", menu.getItem(0).getTitle().toString());
		assertEquals("Meteor strike (4 0 0 4)", menu.getItem(1).getTitle().toString());
		assertNotNull(menu.getItem(0).getIcon());
		assertTrue(menu.getItem(0).isEnabled() && menu.getItem(1).isEnabled());

		// Paying for lightning leaves green at 13 and yellow at 0. Since both spells need 4 in the
		// fourth place, neither can be cast again.
		shadowOf(game).clickMenuItem(0);
		assertEquals(13, player1.greenMana);
		assertEquals(0, player1.yellowMana);
		menu = new RoboMenu(game);
		game.onPrepareOptionsMenu(menu);
		assertFalse(menu.getItem(0).isEnabled() || menu.getItem(1).isEnabled());

		// The lightning brings the second player down from 50 health, and the end dialog names
		// Player 1 as the winner.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20);
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Player 1" + game.getString(R.string.endgame_playerwon),
				shadowOf(end).getMessage().toString());
		// The save stays marked while the dialog shows. Its negative button clears the mark and
		// closes the duel once the main looper runs the posted work.
		assertEquals(1, prefs().getInt("savedgame", 0));
		end.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, prefs().getInt("savedgame", 1));
		assertTrue(game.isFinishing());
		leave(screen);
	}

	@Test
	public void leavingTheDuelSavesItAndResumeRestoresIt() {
		ConfigDuo setup = setup(R.id.radio_game_mode_pvp, false);
		ActivityController<GameDuo> screen = opened(setup, GameDuo.class);
		loaded(screen.get());
		Player player2 = field(screen.get(), "player2");
		// Changed before leaving, so the saved duel must carry these values through to the resumed
		// one.
		player2.redMana = 9;
		player2.setHealth(61);
		Level level = field(screen.get(), "level");
		leave(screen);
		// Read after leave, which has written the board's string, the second player's health and
		// whose turn it is to the preferences.
		String board = level.backupToString();
		assertEquals(board, prefs().getString("cells", ""));
		assertEquals(61, prefs().getInt("p2lifepoints", 0));
		assertTrue(prefs().getBoolean("player1playing", false));

		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.menu_button_resume).performClick();
		screen = reopenedWhileLoading(menu, GameDuo.class);
		loaded(screen.get());
		assertEquals(board, ((Level) field(screen.get(), "level")).backupToString());
		player2 = field(screen.get(), "player2");
		assertEquals(9, player2.redMana);
		assertEquals(61, player2.getHealth());
		leave(screen);
	}
}
