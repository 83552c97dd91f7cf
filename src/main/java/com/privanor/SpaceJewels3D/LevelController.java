/*
 * Runs one game tick of the board. When nothing is moving and no automatic effect is running, it
 * applies the player's chosen swap, or else a chosen action. After HINT_DELAY with no move it
 * picks a random available swap to hint at. Once the cells settle after a change, it looks for
 * matches again and again, which chains cascades, until a pass finds none. Each pass gives matches
 * to the players controller and recounts the swaps left. setPlayersController and the static
 * setEffectsController must both be called before update.
 */
package com.privanor.SpaceJewels3D;

import android.os.SystemClock;

import com.privanor.Rutils.Effect.SoundManager;
import com.privanor.SpaceJewels3D.actions.Action;
import com.privanor.SpaceJewels3D.graphic.EffectsController;
import com.privanor.SpaceJewels3D.players.Player;
import com.privanor.SpaceJewels3D.players.PlayersController;

import java.util.ArrayList;
import java.util.Random;

public class LevelController {

	protected Level level;
	protected PlayersController playersController;
	protected static Random rand = new Random();
	protected SoundManager soundManager;
	protected GameScreen game;

	protected long hintLastTime;

	protected Swap hintSwap;
	public boolean busy;
	protected boolean needAlignCheck;
	protected Player winner;
	protected ArrayList<Swap> swapsLeft;
	protected boolean hinting;
	protected static EffectsController effectsController;

	public LevelController(Level level, Player protagonist,
			Player antagonist, GameScreen game, SoundManager soundManager) {
		this.level = level;

		this.game = game;
		this.soundManager = soundManager;

		// Hint timing uses the device's uptime clock, so the delay counts while the loop sleeps.
		hintLastTime = SystemClock.uptimeMillis();

		needAlignCheck = true;
		busy = false;
		winner = null;

		this.swapsLeft = new ArrayList<Swap>();

		hinting = false;
		EffectsController.matchEffect = EffectsController.TAKE_OFF;
	}

	public boolean update() {
		// Input is taken only while the board is still, so a swap never lands on moving cells.
		if (!busy && !effectsController.isAutoEffectRunning()) {
			Swap chosenSwap = playersController.getChosenSwap();

			// getChosenSwap must return a non-null swap, because level.swap reads its points.
			if(level.swap(chosenSwap)){
				playersController.acceptedSwap();
				// Prepare the alignement check
				needAlignCheck = true;
				if (soundManager != null)
					soundManager.playSound(R.raw.sound_swapping);
			} else if(chosenSwap.requested){
					// Denied swap sound
					if (soundManager != null)
						soundManager.playSound(R.raw.sound_error);
			} else {
				// When the swap is not applied and was not requested, the tick may launch the
				// player's chosen action instead.
				Action action = playersController.getChosenAction();
						if (action != null) {
							action.launch();
							// Prepare the alignement check
							needAlignCheck = true;
							if (soundManager != null)
								soundManager.playSound(action.getSoundID());
						}
			}

			// The hint starts only once the delay has passed and at least one swap remains. The
			// same cell is then hinted on every tick until the next alignment check.
			if (!hinting) {
				if (SystemClock.uptimeMillis() - hintLastTime > CONST.HINT_DELAY
						&& (swapsLeft.size() > 0)) {
					hinting = true;
					hintLastTime = SystemClock.uptimeMillis();
					hintSwap = swapsLeft.get(rand.nextInt(swapsLeft.size()));
				}
			}

		}

		if (hinting) {
			effectsController.hintCell(hintSwap.getP1());
		}

		busy = level.updateCells();

		// needAlignCheck stays true while matches keep appearing, so each cascade is checked after
		// the cells finish falling.
		if (!busy && needAlignCheck) {
			ArrayList<Match> matches = level.findMatches();
			if (matches.size() == 0) {
				needAlignCheck = false;
			}

			playersController.addmatch(matches);
			level.findSwaps();
			swapsLeft = level.getSwaps();

			// With no swap left, both the players and the board are drained, and the board is
			// refilled with new cells.
			if (swapsLeft.size() == 0) {
				playersController.manaDrain();
				level.manaDrain();
				game.displayToast(R.string.info_manadrain);
			}

			hintLastTime = SystemClock.uptimeMillis();
			hinting = false;
		}

		playersController.update();

		// True until endGame records a winner.
		return winner == null;
	}

	public void endGame(Player winner) {
		this.winner = winner;

	}

	public Player getWinner() {
		return winner;
	}

	public void setPlayersController(PlayersController playersController) {
		this.playersController = playersController;
		playersController.setLevelController(this);
	}

	public static void setEffectsController(EffectsController effectsController) {
		LevelController.effectsController= effectsController;
	}
	
}
