/*
 * Base class for board actions. Each subclass passes resource IDs and its red, green, blue and
 * yellow mana costs to the constructor, and implements launch() against three static controllers.
 * Those controllers are shared by every action and are set through the static setters; the effects
 * controller sets its own. They must all be set before any launch() runs, because subclasses use
 * them directly.
 */
package com.privanor.SpaceJewels3D.actions;

import com.privanor.SpaceJewels3D.Level;
import com.privanor.SpaceJewels3D.graphic.EffectsController;
import com.privanor.SpaceJewels3D.players.PlayersController;

public abstract class Action
{
	public abstract void launch();

	/**
	 * name, picture and soundID hold resource IDs, not text or media: subclasses pass R.string,
	 * R.drawable and R.raw values.
	 */
	private int		name;
	private int		picture;
	private int		redManaCost;
	private int		greenManaCost;
	private int		blueManaCost;
	private int		yellowManaCost;
	private int		soundID;

	public Action(int name, int picture, int redManaCost, int greenManaCost, int blueManaCost, int yellowManaCost, int soundID)
	{
		this.name = name;
		this.picture = picture;
		this.redManaCost = redManaCost;
		this.greenManaCost = greenManaCost;
		this.blueManaCost = blueManaCost;
		this.yellowManaCost = yellowManaCost;
		this.soundID = soundID;
	}

	public int getName()
	{
		return this.name;
	}

	public int getPicture()
	{
		return this.picture;
	}

	public int getRedManaCost()
	{
		return this.redManaCost;
	}

	public int getGreenManaCost()
	{
		return this.greenManaCost;
	}

	public int getBlueManaCost()
	{
		return this.blueManaCost;
	}

	public int getYellowManaCost()
	{
		return this.yellowManaCost;
	}

	public int getSoundID()
	{
		return this.soundID;
	}

	/**
	 * Static, so calling a setter again swaps the controller for every action at once.
	 */
	protected static PlayersController	playersController;
	public static void setPlayersController(PlayersController playersController)
	{
		Action.playersController = playersController;
	}

	protected static Level	level;
	public static void setLevel(Level level)
	{
		Action.level = level;
	}

	protected static EffectsController	effectsController;
	public static void setEffectsController(EffectsController effectsController)
	{
		Action.effectsController = effectsController;
	}
}
