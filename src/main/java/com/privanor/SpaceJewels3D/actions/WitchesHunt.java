package com.privanor.SpaceJewels3D.actions;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.Effect.Shockwave;
import com.privanor.SpaceJewels3D.Cell;
import com.privanor.SpaceJewels3D.R;

import java.util.ArrayList;

public class WitchesHunt extends Action
{
	public WitchesHunt()
	{
		super(R.string.action_witcheshunt, R.drawable.chasse_sorcieres, 0, 3, 3, 3, R.raw.sound_witcheshunt);
	}

	public void launch()
	{
		ArrayList<Cell> cells = level.getCells();
		for (int i = 0; i < cells.size(); i++)
		{
			// Matching cells are only retyped to money, not dropped, and fall() is not called. Each
			// one gets a small shockwave at its position.
			if (cells.get(i).type == Cell.RED && cells.get(i).state == Cell.STABLE)
			{
				cells.get(i).type = Cell.MONEY;

				Shockwave shockwave;
				shockwave = new Shockwave(2f, 2f, Const.rotMatShockwave);
				shockwave.setPosition(cells.get(i).position);
				effectsController.addEffect(shockwave);
			}
		}
	}
}
