package com.privanor.SpaceJewels3D.actions;

import com.privanor.Rutils.Effect.MeteorCrash;
import com.privanor.SpaceJewels3D.CONST;
import com.privanor.SpaceJewels3D.Cell;
import com.privanor.SpaceJewels3D.R;

import java.util.ArrayList;

public class MeteorStrike extends Action
{
	public MeteorStrike()
	{
		super(R.string.action_meteorstrike, R.drawable.meteorite, 4, 0, 0, 4, R.raw.sound_meteor);
	}

	public void launch()
	{
		ArrayList<Cell> cells = level.getCells();
		int nDeletedStars = 0;

		for (int i = 0; i < cells.size(); i++)
		{
			// Each star cell is dropped and costs the inactive player 3 health, so 4 such cells
			// deal 12. With none, damage is 0 but fall() still runs.
			if (cells.get(i).type == Cell.STAR)
			{
				nDeletedStars++;
				cells.get(i).drop();
			}
		}

		level.fall();
		
		playersController.getInactivePlayer().setHealth(playersController.getInactivePlayer().getHealth() - nDeletedStars * 3);

		MeteorCrash crash;
		crash = new MeteorCrash(5f, CONST.LEVEL_SIZE_X, CONST.LEVEL_SIZE_Y);
		
		effectsController.addEffect(crash);
	}
}
