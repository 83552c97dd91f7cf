/*
 * Screen operations the game logic calls back into: toasts, strings, loading progress, per-tick
 * updates and the players controller.
 */
package com.privanor.SpaceJewels3D;

import com.privanor.SpaceJewels3D.players.PlayersController;

public interface GameScreen {
	void displayToast(int textID);
	void displayToast(String string);
	String getString(int ID);
	void setProgressBar(int percentage);
	void endProgress();
	boolean topViewOnly();
	PlayersController getPlayersController();

	void update();
}
