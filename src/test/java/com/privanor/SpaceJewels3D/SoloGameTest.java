/*
 * Plays solo games through the real screens: the menu, the solo setup, then GameMono, with its GL
 * and game-loop threads run by the shadows. Device time moves through Play.until and Play.forward.
 * Each test waits for loading before touching the board and ends with Play.leave, which stops
 * those threads. The last test also reads the saved game from the preferences and resumes it from
 * the menu.
 */
package com.privanor.SpaceJewels3D;

import static com.privanor.SpaceJewels3D.Play.field;
import static com.privanor.SpaceJewels3D.Play.forward;
import static com.privanor.SpaceJewels3D.Play.leave;
import static com.privanor.SpaceJewels3D.Play.loaded;
import static com.privanor.SpaceJewels3D.Play.opened;
import static com.privanor.SpaceJewels3D.Play.prefs;
import static com.privanor.SpaceJewels3D.Play.reopenedWhileLoading;
import static com.privanor.SpaceJewels3D.Play.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;

import com.privanor.SpaceJewels3D.score.HighScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A solo game: score, countdown and high scores, then save and resume. */
@RunWith(RobolectricTestRunner.class)
public class SoloGameTest {

	/** The menu's Solo button, a name and a timer position, then Validate. */
	static ActivityController<GameMono> solo(int timerPosition) {
		// Each screen is built from the intent its predecessor started, so the setup and the game
		// see what the clicks put there.
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.menu_button_solo).performClick();
		ConfigSolo setup = opened(menu, ConfigSolo.class).get();
		((EditText) setup.findViewById(R.id.entry_player_solo)).setText("Ann");
		((SeekBar) setup.findViewById(R.id.timerSeekbar)).setProgress(timerPosition);
		setup.findViewById(R.id.button_validate_solo).performClick();
		return opened(setup, GameMono.class);
	}

	/**
	 * A ProgressDialog is an AlertDialog, so the loading dialog is excluded; only another alert
	 * dialog that is showing counts as the end.
	 */
	private static boolean endShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return !(dialog instanceof ProgressDialog) && dialog.isShowing();
	}

	@Test
	public void swapsScoreUntilTimeIsUpThenTheScoreIsRecorded() {
		// Timer position 10 sets the time bar's max to 20000 ms.
		ActivityController<GameMono> screen = solo(10);
		GameMono game = screen.get();
		loaded(game);
		assertEquals(20000, (int) field(game.findViewById(R.id.timeProgress), "max"));
		// Plays the first swap the level offers, then waits for the threads to score it.
		game.playersController.onGraphicalSwap(game.level.getSwaps().get(0));
		until(() -> game.playersController.getScore() > 0, 20);
		assertTrue(game.levelController.getRemainingTime() > 0);

		// 25 s of device time outlast the 20 s clock. The end dialog names the score, the score
		// heads the high scores, and the new-high-score toast shows.
		forward(25);
		until(SoloGameTest::endShown, 5);
		int score = game.playersController.getScore();
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.endgame_timeup) + score, shadowOf(end).getMessage().toString());
		assertTrue(new HighScore(game).toString().startsWith("Ann " + score + " ("));
		assertEquals(game.getString(R.string.info_newhighscore), ShadowToast.getTextOfLatestToast());

		// Validating the end dialog starts the solo setup again and finishes the game screen.
		end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		opened(game, ConfigSolo.class);
		assertTrue(game.isFinishing());
		leave(screen);
	}

	@Test
	public void withNoLimitTheGameNeverEnds() {
		// Position 20 gives a game without a limit: two minutes pass with no end dialog, and
		// gameContinues stays true.
		ActivityController<GameMono> screen = solo(20);
		GameMono game = screen.get();
		loaded(game);
		forward(120);
		assertFalse(endShown());
		assertTrue((boolean) field(game, "gameContinues"));
		leave(screen);
	}

	@Test
	public void leavingTheSoloGameSavesItAndResumeRestoresIt() {
		ActivityController<GameMono> screen = solo(20);
		GameMono game = screen.get();
		loaded(game);
		game.playersController.onGraphicalSwap(game.level.getSwaps().get(0));
		// Waits until the level is neither busy nor awaiting an align check, so the board saved on
		// leaving is the settled one compared below.
		until(() -> game.playersController.getScore() > 0 && !game.levelController.busy
				&& !game.levelController.needAlignCheck, 20);
		leave(screen);
		String board = game.level.backupToString();
		int score = game.playersController.getScore();
		assertEquals(board, prefs().getString("cells", ""));
		assertEquals(score, prefs().getInt("playerScore", 0));
		assertEquals(2, prefs().getInt("savedgame", 0));

		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.menu_button_resume).performClick();
		// The resumed screen is paused and resumed while still loading, so the restore must carry
		// through a second loading dialog.
		screen = reopenedWhileLoading(menu, GameMono.class);
		loaded(screen.get());
		assertEquals(board, screen.get().level.backupToString());
		assertEquals(score, screen.get().playersController.getScore());
		leave(screen);
	}
}
