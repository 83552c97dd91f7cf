/*
 * Healing action costing 2 red and 1 blue mana. launch() drops every money cell, lets the level
 * fall and raises the current player's health. It then queues a shockwave and a column of rising
 * particles centred on the board.
 */
package com.privanor.SpaceJewels3D.actions;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.Rutils.Effect.Effect;
import com.privanor.Rutils.Effect.Particles;
import com.privanor.Rutils.Effect.Shockwave;
import com.privanor.SpaceJewels3D.Cell;
import com.privanor.SpaceJewels3D.R;

import java.util.ArrayList;

public class Healing extends Action
{
	public Healing()
	{
		super(R.string.action_healing, R.drawable.redcross, 2, 0, 1, 0, R.raw.sound_healing);
	}

	public void launch()
	{
		ArrayList<Cell> cells = level.getCells();
		int nDeletedMoney = 0;
		for (int i = 0; i < cells.size(); i++)
		{
			// Every money cell is dropped. Each one heals 3 on top of a flat 5, so 3 such cells
			// heal 3*3+5 = 14.
			if (cells.get(i).type == Cell.MONEY)
			{
				nDeletedMoney++;
				cells.get(i).drop();
			}
		}

		// fall() runs once, after all drops, so the board settles in one pass.
		level.fall();

		// With no money cells on the board the heal is still the flat 5.
		playersController.getCurrentPlayer().setHealth(playersController.getCurrentPlayer().getHealth() + nDeletedMoney*3 + 5);

		Effect curingWave;
		curingWave = new Shockwave(6f, 5f, null);
		// (4, 4) is the board centre that the camera also aims at.
		curingWave.setPosition(new Coord3f(4f, 4f, 1f));
		effectsController.addEffect(curingWave);

		Effect curingUpWind = new Particles(new Coord3f(3f, 3f, 0f), new Coord3f(0f, 0f, 2f), new Coord3f(0f, 0f, 1f), "mix", 100, 0.5f, false, false, false, Const.rotMat90Z);
		curingUpWind.setPosition(new Coord3f(4f, 4f, 0f));
		effectsController.addEffect(curingUpWind);
	}
}
