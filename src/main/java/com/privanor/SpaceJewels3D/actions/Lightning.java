/*
 * Lightning action costing 2 green and 4 yellow mana. It takes a flat 50 health from the inactive
 * player, whatever the board holds, and plays a storm at the board centre.
 */
package com.privanor.SpaceJewels3D.actions;

import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.Rutils.Effect.Storm;
import com.privanor.SpaceJewels3D.R;
import com.privanor.SpaceJewels3D.players.Player;

public class Lightning extends Action
{
	public Lightning()
	{
		super(R.string.action_lightning, R.drawable.eclair, 0, 2, 0, 4, R.raw.sound_storm);
	}

	public void launch()
	{
		Player target = playersController.getInactivePlayer();
		target.setHealth(target.getHealth() - 50);

		Storm storm = new Storm();
		storm.setPosition(new Coord3f(4f, 4f, 0f));
		effectsController.addEffect(storm);
	}
}
