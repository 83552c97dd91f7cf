/*
 * Routes match results into the current player's mana and health, and runs a small turn state
 * machine that decides when the player may swap again or the turn ends. addmatch receives each
 * batch of matches and then an empty list once the board settles; the empty call moves the state
 * to BONUS for an extra move, or to END. getChosenSwap and getChosenAction let the game pull the
 * next move. acceptedSwap blocks further swaps until the state allows play again. Subclasses
 * supply update, manaDrain and the inactive player.
 */
package com.privanor.SpaceJewels3D.players;

import com.privanor.Rutils.Effect.SoundManager;
import com.privanor.SpaceJewels3D.Cell;
import com.privanor.SpaceJewels3D.GameScreen;
import com.privanor.SpaceJewels3D.LevelController;
import com.privanor.SpaceJewels3D.Match;
import com.privanor.SpaceJewels3D.MyGLView;
import com.privanor.SpaceJewels3D.R;
import com.privanor.SpaceJewels3D.Swap;
import com.privanor.SpaceJewels3D.actions.Action;
import com.privanor.SpaceJewels3D.graphic.EffectsController;

import java.util.ArrayList;

/**
 * @brief Top layer class managing the interactions between the game and the players.
 *
 */
public abstract class PlayersController
{
    //States
    protected final int BEGIN  = 0; //At the turn beginning.
    protected final int BONUS  = 2; //Collect bonus
    protected final int SPECIAL  = 3; //Waiting for action
    protected final int END  = 4; //All is over, tell to end the player turn.
    
    //Members
    protected int state, numberOfMatchThisTurn;
    /**
     * The player whose turn it is; subclasses set it.
     */
    protected Player current;
    /**
     * Cleared by acceptedSwap and set again on BONUS or at a new turn; while it is false,
     * getChosenSwap returns an empty Swap.
     */
    protected boolean canPlay;
    protected GameScreen game;
    protected LevelController levelController;
    private SoundManager soundManager;
    protected Action chosenAction;
    private boolean isDuo;

    //Methods
    /**
     * @brief Default constructor.
     * @param _game The reference to the current game screen.
     * @param _soundManager The sound manager, may be null.
     */
    public PlayersController(GameScreen _game, SoundManager _soundManager)
    {
        soundManager = _soundManager;
        numberOfMatchThisTurn = 0;
        state = BEGIN;
        canPlay = true;
        game = _game;
        // Cached so addmatch shows the play-again toast only when there are two players.
        isDuo = this instanceof PlayersControllerDuo;
        // Registers this instance with the view and the Action class through their static setters.
        MyGLView.setPlayersController(this);
        Action.setPlayersController(this);
        levelController = null;
        chosenAction = null;
    }
    public abstract void update();
    public abstract void manaDrain();
    public abstract Player getInactivePlayer();
    
    public void addmatch (ArrayList<Match> m)
    {
        if(m.size() > 0)
        {
            // combo is true when this batch follows earlier matches in the same turn, longCombo
            // when any match has 4 or more cells, and multipleMatch when the batch holds two or
            // more matches.
            boolean combo = numberOfMatchThisTurn > 0, longCombo = false, multipleMatch = m.size() >= 2;
            
            for(int i=0; i<m.size(); i++)
            {
                // Counts cells, not matches, so one 5-cell match adds 5.
                numberOfMatchThisTurn += m.get(i).quantity;
                
                // Red to yellow add mana, stars damage the other player (none in single play), and
                // mushrooms heal. Other types only add to the count.
                switch (m.get(i).type)
                {
                    case Cell.RED :
                        current.redMana += m.get(i).quantity;
                        break;
                    case Cell.GREEN :
                        current.greenMana += m.get(i).quantity;
                        break;
                    case Cell.BLUE :
                        current.blueMana += m.get(i).quantity;
                        break;
                    case Cell.YELLOW :
                        current.yellowMana += m.get(i).quantity;
                        break;
                    case Cell.STAR : //Damage the other player
                        if(getInactivePlayer() != null)
                            getInactivePlayer().setHealth(getInactivePlayer().getHealth() - m.get(i).quantity);
                        break;
                    case Cell.MUSHROOM : //Heal the current player
                        current.setHealth(current.getHealth() + m.get(i).quantity);
                        break;
                }
                
                if(m.get(i).quantity >= 4)
                    longCombo = true;
            }
            
            //Play sound for matching cells
            if(soundManager != null)
            {
                // A chained batch, or a long match among several, plays the strongest sound. As a
                // first batch, a single 4-cell match plays sound_align2 and a lone 3-cell match
                // plays sound_align1.
                if(combo || (longCombo && multipleMatch))
                    soundManager.playSound(R.raw.sound_align3);
                else if(longCombo || multipleMatch)
                    soundManager.playSound(R.raw.sound_align2);
                else
                    soundManager.playSound(R.raw.sound_align1);
                
                if(EffectsController.matchEffect == EffectsController.TAKE_OFF)
                    soundManager.playSound(R.raw.sound_takeoff);
            }
        }
        else
        {
            //When interrupting we need to change states too
            if(numberOfMatchThisTurn > 0)
                if(numberOfMatchThisTurn > 3 && state == BEGIN)
                {
                    state = BONUS;
                    canPlay = true;
                     //Player play again.
                    if(isDuo)
                        game.displayToast(R.string.info_playagain);
                }
                else
                    state = END;//Player waits.
            
            // A turn that launched an action ends even if no cells matched.
            if(state == SPECIAL)
                state = END;
        }
    }
    public Swap getChosenSwap()
    {
        // The no-argument Swap is returned when the turn is over or a swap has already been
        // accepted.
        return (state != END && canPlay) ? current.getChosenSwap() : new Swap();
        
    }
    public Action getChosenAction()
    {
        // Hands the action out once and clears it, so each request is consumed by a single read.
        Action tempAction = chosenAction;
        chosenAction = null;
        return tempAction;
    }
    
    public void onActionRequested(Action action)
    {
        // Mana is spent here, before the action runs. The state becomes SPECIAL, so the next empty
        // addmatch ends the turn.
        if (state != END && current.canLaunchAction(action))
        {
            current.redMana -= action.getRedManaCost();
            current.greenMana -= action.getGreenManaCost();
            current.blueMana -= action.getBlueManaCost();
            current.yellowMana -= action.getYellowManaCost();
            chosenAction = action;
            state = SPECIAL;
        }
    }
    
    public void acceptedSwap () { canPlay = false;}
    public Player getCurrentPlayer() { return current;}
    public void onGraphicalSwap (Swap swap)
    {
        // Only a human player stores the swap; for a computer the graphical swap is ignored.
        if(current.isHuman())
            ((Human)current).onGraphicalSwap(swap);
    }
    
    public void setLevelController (LevelController levelController_) { levelController = levelController_;}
    
    public boolean humanPlaying() { return current.isHuman();}
    
    public boolean isReady() { return canPlay;}
}
