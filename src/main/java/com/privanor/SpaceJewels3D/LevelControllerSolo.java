/*
 * Adds a countdown to the base tick. The limit is kept in milliseconds in a static field. Each
 * update adds the players' time bonus, subtracts the uptime elapsed since the last update, caps
 * the result at the limit, and ends the game once the time reaches zero. A limit of 0 means the
 * game never ends by time.
 */
package com.privanor.SpaceJewels3D;

import android.os.SystemClock;

import com.privanor.Rutils.Effect.SoundManager;
import com.privanor.SpaceJewels3D.graphic.EffectsController;
import com.privanor.SpaceJewels3D.players.Human;
import com.privanor.SpaceJewels3D.players.Player;
import com.privanor.SpaceJewels3D.players.PlayersControllerMono;

public class LevelControllerSolo extends LevelController {

	private long currentTime;
	private long lastTime;
	private long remainingTime;
	public static long maxRemainingTime;

	public LevelControllerSolo(Level level, Player protagonist, GameScreen game,
			int timerMaxTime, SoundManager soundManager) {
		super(level, protagonist, new Human("", 0, 1, null), game, soundManager);

		// Seconds to milliseconds: 15 gives 15000.
		LevelControllerSolo.maxRemainingTime = timerMaxTime * 1000;

		remainingTime = maxRemainingTime;
		lastTime = SystemClock.uptimeMillis();
		
		EffectsController.matchEffect = EffectsController.GROW;
	}
	
	public boolean update() {
		super.update();
		boolean gameContinues;
		if (maxRemainingTime > 0) {
			// check for the time bonus
			remainingTime += ((PlayersControllerMono) this.playersController).getTimeBonusMilli();

			currentTime = SystemClock.uptimeMillis();
			// Elapsed time is subtracted only when the clock has moved forward. For example, 4000
			// ms remaining plus a 2000 ms bonus minus 30 ms elapsed leaves 5970.
			if (currentTime > lastTime) {
				remainingTime -= (currentTime - lastTime);
			}
			lastTime = currentTime;

			// The bonus can never raise the time above the starting limit.
			if (remainingTime > maxRemainingTime)
				remainingTime = maxRemainingTime;

			gameContinues = remainingTime > 0;
		} else {
			gameContinues = true;
		}
		
		return gameContinues;
	}

	public int getRemainingTime() {
		return (int) remainingTime;
	}

	public void resetLastTime() {
		this.lastTime = SystemClock.uptimeMillis();
	}
}
