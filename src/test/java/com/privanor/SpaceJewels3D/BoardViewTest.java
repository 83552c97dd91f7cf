/*
 * Runs a solo GameMono under Robolectric and drives it the way a player would: touches on the
 * grid, D-pad, trackball and volume keys. It then checks what the renderer draws and which sounds
 * play. Work done on the game loop thread is waited for with until, which polls a condition up to
 * a limit, rather than asserted at once. Private state is read through Play.field, and each game
 * is closed with leave.
 */
package com.privanor.SpaceJewels3D;

import static com.privanor.SpaceJewels3D.Play.field;
import static com.privanor.SpaceJewels3D.Play.leave;
import static com.privanor.SpaceJewels3D.Play.loaded;
import static com.privanor.SpaceJewels3D.Play.prefs;
import static com.privanor.SpaceJewels3D.Play.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.privanor.Rutils.Coord.Coord2f;
import com.privanor.Rutils.Effect.SoundManager;
import com.privanor.stubs.StandInGL;

import java.util.ConcurrentModificationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The board's input, the 3D view and the sound, in a running solo game. */
@RunWith(RobolectricTestRunner.class)
public class BoardViewTest {

	/** Touches the centre of a board cell, as a finger on the grid that the camera shows. */
	private static void touch(MyGLView view, int row, int column) {
		Coord2f grid = view.renderer.getGridCoordinates();
		// Grid coordinates are the pixel margins left of and above the board, and the board spans
		// the rest of the view in eight columns and rows. In a 480-wide view with grid.x 0, column
		// 3's centre is at 3.5 * 480 / 8 = 210.
		float x = grid.x + (column + 0.5f) * (view.getWidth() - 2 * grid.x) / 8;
		float y = grid.y + (row + 0.5f) * (view.getHeight() - 2 * grid.y) / 8;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static boolean aligns(Level level, int row, int column) {
		for (Swap swap : level.getSwaps())
			if (swap.getP1().x == row && swap.getP1().y == column && swap.getP2().x == row
					&& swap.getP2().y == column + 1)
				return true;
		return false;
	}

	/**
	 * Whether the game's pool played the sound. A read that meets the game loop thread playing
	 * another sound is made again.
	 */
	private static boolean played(SoundPool sounds, int sound) {
		while (true)
			try {
				return shadowOf(sounds).wasResourcePlayed(sound);
			} catch (ConcurrentModificationException e) {
				// the loop thread added to the played list while it was read
			}
	}

	@Test
	public void touchesDpadTrackballAndVolumeKeysDriveTheBoard() {
		ActivityController<GameMono> screen = SoloGameTest.solo(20);
		GameMono game = screen.get();
		loaded(game);
		MyGLView view = game.findViewById(R.id.glFrame);
		CursorController cursor = field(game, "cursorController");
		SoundPool sounds = field(field(game, "soundManager"), "soundPool");
		until(() -> view.renderer.getGridCoordinates().y > 0, 5);

		float aboveGrid = view.renderer.getGridCoordinates().y / 2;
		// A touch halfway into the top margin lies outside the grid, so the view does not take it
		// and nothing gets selected.
		assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, aboveGrid, 0)));
		assertEquals(-1, (int) cursor.getSelectedCell());

		int row = 0, column = 0;
		// Walks right along row 0 to the first pair whose swap is not listed, so the second touch
		// asks for a swap that aligns nothing.
		while (aligns(game.level, row, column))
			column++;
		String board = game.level.backupToString();
		touch(view, row, column);
		assertEquals(BoardLogic.id(row, column), (int) cursor.getSelectedCell());
		touch(view, row, column + 1);
		assertEquals(-1, (int) cursor.getSelectedCell());
		// The refused swap plays the error sound on the loop thread and leaves the board's saved
		// string unchanged.
		until(() -> played(sounds, R.raw.sound_error), 5);
		assertEquals(board, game.level.backupToString());

		Swap swap = game.level.getSwaps().get(0);
		touch(view, swap.getP1().x, swap.getP1().y);
		touch(view, swap.getP2().x, swap.getP2().y);
		until(() -> game.playersController.getScore() > 0, 20);
		assertTrue(played(sounds, R.raw.sound_swapping));

		touch(view, 4, 4);
		assertEquals(BoardLogic.id(4, 4), (int) cursor.getSelectedCell());
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(3, (int) cursor.getBoardPosition().x);
		assertEquals(5, (int) cursor.getBoardPosition().y);
		KeyEvent center = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		// The cursor now sits on (3,5), so this press is the second click after (4,4) and clears
		// the selection. The next press selects (3,5) anew.
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center);
		assertEquals(-1, (int) cursor.getSelectedCell());
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center);
		assertEquals(BoardLogic.id(3, 5), (int) cursor.getSelectedCell());
		// A trackball move of -1 on x shifts the cursor two columns, from 5 to 3. Lifting the
		// trackball then acts as a click, the second after selecting (3,5), and clears the
		// selection.
		view.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -1, 0, 0));
		assertEquals(3, (int) cursor.getBoardPosition().y);
		view.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(-1, (int) cursor.getSelectedCell());

		AudioManager audio = field(view, "audio");
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		view.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		view.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		leave(screen);
	}

	@Test
	public void rendererDrawsTheBoardFromAboveWithEffectsHintAndFps() {
		// Writes the preferences before the game opens: the first run is marked done and the fps
		// counter is on.
		prefs().edit().putBoolean("settings_firsttime2", false).putBoolean("fpscounter", true).commit();
		ActivityController<GameMono> screen = SoloGameTest.solo(20);
		GameMono game = screen.get();
		loaded(game);
		MyGLView view = game.findViewById(R.id.glFrame);
		TextView fps = game.findViewById(R.id.indic_fps);
		until(() -> fps.getText().toString().matches("[1-9][0-9]* fps"), 5);
		assertEquals(View.VISIBLE, fps.getVisibility());
		assertTrue(StandInGL.count("glOrthof") > 0);
		Coord2f grid = view.renderer.getGridCoordinates();
		// The board is a square as wide as the view, so the top and bottom margins share the rest
		// of the height. In a 480x800 view that is 800 - 480 = 2 * 160.
		assertEquals(view.getHeight() - view.getWidth(), 2 * grid.y, 1);

		int draws = StandInGL.count("glDrawElements");
		until(() -> game.levelController.hinting, 10);
		until(() -> StandInGL.count("glDrawElements") > draws + 100, 5);

		// A swap handed on as if from the graphics side must start an automatic effect, and that
		// effect must then end.
		game.playersController.onGraphicalSwap(game.level.getSwaps().get(0));
		until(() -> view.renderer.effectsController.isAutoEffectRunning(), 10);
		until(() -> !view.renderer.effectsController.isAutoEffectRunning(), 10);
		leave(screen);
	}

	@Test
	public void soundPlaysThroughSoundPoolOnlyWhenOn() {
		SoundManager sound = new SoundManager(org.robolectric.RuntimeEnvironment.getApplication());
		sound.playSound(R.raw.sound_storm);
		assertTrue(shadowOf((SoundPool) field(sound, "soundPool")).wasResourcePlayed(R.raw.sound_storm));

		prefs().edit().putBoolean("settings_firsttime2", false).putBoolean("settings_sound_on", false).commit();
		ActivityController<GameMono> screen = SoloGameTest.solo(20);
		GameMono game = screen.get();
		loaded(game);
		// With sound off the game builds no SoundManager, yet a swap still scores.
		assertNull(field(game, "soundManager"));
		game.playersController.onGraphicalSwap(game.level.getSwaps().get(0));
		until(() -> game.playersController.getScore() > 0, 20);
		leave(screen);
	}
}
