/*
 * Draws every visual effect, once per frame. A hint fire is shown only in frames after hintCell().
 * One shared particle system is drawn at each position queued by fireThere(). A list of
 * self-finishing effects comes from actions, the level and match handling. The constructor
 * registers this instance as the static controller in Effect, LevelController, Action, MatchEffect
 * and Level, so it must exist before those classes ask for effects. Hint and match positions are
 * per-frame requests that draw() clears, so callers must repeat them each frame to keep them
 * visible.
 */
package com.privanor.SpaceJewels3D.graphic;

import android.content.Context;

import com.privanor.Rutils.Coord.Coord2;
import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.Rutils.Effect.Effect;
import com.privanor.Rutils.Effect.EffectsControllerInterface;
import com.privanor.Rutils.Effect.HintFire;
import com.privanor.Rutils.Effect.Particles;
import com.privanor.SpaceJewels3D.CONST;
import com.privanor.SpaceJewels3D.Cell;
import com.privanor.SpaceJewels3D.Level;
import com.privanor.SpaceJewels3D.LevelController;
import com.privanor.SpaceJewels3D.actions.Action;
import com.privanor.SpaceJewels3D.graphic.effects.MatchEffect;
import com.privanor.SpaceJewels3D.graphic.effects.MatchGrow;
import com.privanor.SpaceJewels3D.graphic.effects.MatchTakeoff;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class EffectsController implements EffectsControllerInterface
{
	public static final int TAKE_OFF = 0;
	public static final int GROW = 1;
	
	private ArrayList<Effect>	effects;

	private HintFire			hintFire;
	private boolean				hintedCell	= false;
	
	private ArrayList<Coord3f>				matchPositions;
	private Particles 			matchParticles;
	/**
	 * Static and read in the constructor: matchParticles is only created when this is TAKE_OFF
	 * there, and draw() uses matchParticles whenever this is TAKE_OFF.
	 */
	public static int 				matchEffect		= TAKE_OFF;

	public EffectsController(Context context, GL10 gl)
	{
		Effect.setController(this);
		Effect.setContext(context);
		LevelController.setEffectsController(this);
		Action.setEffectsController(this);
		MatchEffect.effectsController = this;
		Level.effectsController = this;
		
		effects = new ArrayList<Effect>();
		matchPositions = new ArrayList<Coord3f>();

		hintFire = new HintFire("bunsen");
		
		if(matchEffect == TAKE_OFF)
		{
			matchParticles = new Particles(new Coord3f(0.2f, 0.2f, 0.2f), new Coord3f(0f, 0f, -10f), new Coord3f(0f, 0f, 0f), "fire", CONST.N_MATCH_PARTICLES, 2f, false, true, true, null);
		}
	}
	
	public void draw()
	{
		// Draw the hint effect
		if(hintedCell)
		{
			hintFire.calculate();
			hintFire.draw();
			// Cleared so the hint stays visible only while hintCell() keeps being called every
			// frame.
			hintedCell = false;
		}
		else
		{
			// Resetting only once, when not already reset, restarts the fire fresh the next time a
			// hint appears.
			if(!hintFire.isReseted())
				hintFire.reset();
		}
		
		if(matchEffect == TAKE_OFF)
		{
			// Draw the runaway effect
			if(matchPositions.size() > 0)
			{
				// calculate() runs once per frame, so every queued position shows the same
				// particle state; only the position changes between draws.
				matchParticles.calculate();
				for(int i = 0; i < matchPositions.size(); i++)
				{
					matchParticles.setPosition(matchPositions.get(i));
					matchParticles.draw();
				}
			}
			else
			{
				if(!matchParticles.isReseted())
					matchParticles.reset();
			}
			
			matchPositions.clear();
		}
			
		// Draw autoffects and delete finished ones
		for (int i = 0; i < effects.size(); i++)
		{
			effects.get(i).calculate();
			effects.get(i).draw();
			if (effects.get(i).isFinished())
			{
				// Decrementing i after removal stops the next effect, which shifts into slot i,
				// from being skipped.
				effects.remove(i);
				i--;
			}
		}
	}
	
	public void addEffect(Effect effect)
	{
		effects.add(effect);
	}
	
	public boolean isAutoEffectRunning()
	{
		// True while any self-finishing effect, such as one from an action or a match, is still
		// playing.
		return effects.size() > 0;
	}
	
	public boolean isEscaping()
	{
		// Reflects only the current frame's fireThere() calls, since draw() clears the list.
		return matchPositions.size() > 0;
	}
	
	public void hintCell(Coord2<Integer> coord)
	{
		hintedCell = true;
		Coord3f pos = Cell.convertFromBoard3D(coord.x, coord.y);
		hintFire.setPosition(pos);
	}
	
	public void fireThere(Coord3f position)
	{
		matchPositions.add(position);
	}
	
	public void addMatchEffect(Cell cell)
	{
		if(matchEffect == TAKE_OFF)
			effects.add(new MatchTakeoff(cell));
		else
			effects.add(new MatchGrow(cell));
	}
}
