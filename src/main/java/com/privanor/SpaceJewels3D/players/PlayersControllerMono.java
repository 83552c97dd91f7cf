/*
 * Runs single-player scoring and time bonus on top of PlayersController, with one human player
 * whose turn never ends. addmatch adds score and seconds for each batch and lets the base class
 * apply mana and state. It then resets any BONUS or END straight back to BEGIN, counting one combo
 * per batch since the last reset. Actions are disabled and there is no opponent. The game reads
 * the accumulated bonus through getTimeBonusMilli, which clears it.
 */
package com.privanor.SpaceJewels3D.players;

import com.privanor.Rutils.Effect.SoundManager;
import com.privanor.SpaceJewels3D.Cell;
import com.privanor.SpaceJewels3D.GameScreen;
import com.privanor.SpaceJewels3D.LevelController;
import com.privanor.SpaceJewels3D.Match;
import com.privanor.SpaceJewels3D.R;
import com.privanor.SpaceJewels3D.Swap;
import com.privanor.SpaceJewels3D.actions.Action;

import java.util.ArrayList;

/**
 * @brief Top layer class managing the interactions between the game and the player.
 *
 */
public class PlayersControllerMono extends PlayersController
{
    //Members
    int score, comboCounter, timeBonus;
    Player player;
    
    //Methods
    /**
     * @brief Initialize the all class.
     * @param _game The reference to the current Main activity, used to send messages.
     * @param _player The player.
     */
    public PlayersControllerMono(GameScreen _game, Player _player, int initScore, SoundManager _soundManager)
    {
        super(_game, _soundManager);
        player = _player;
        current = player;
        score = initScore;
        comboCounter = 0;
        timeBonus = 0;
        player.setController(this);
    }
    
    public void addmatch (ArrayList<Match> m)
    {
        // Several matches at once earn 10 points and 3 seconds on top of their per-cell rewards.
        if(m.size() > 1)
        {
            game.displayToast(m.size() + game.getString(R.string.info_nalignatonce));
            score += 10;
            timeBonus += 3;
        }
        
        for(int i=0; i<m.size(); i++)
        {
            int quantity = m.get(i).quantity;
            
            // Money scores 3 per cell and other types 2, so a 5-cell money match gives 15. Each
            // cell also adds 1 second.
            if(m.get(i).type == Cell.MONEY)
                score += quantity * 3;
            else
                score += quantity * 2;
                
            timeBonus += quantity;
            
            if(quantity > 3)
                game.displayToast(game.getString(R.string.info_longalign) + quantity);
        }
        
        // Counts batches, so a cascade of three batches before the board settles gives a combo of
        // 3.
        if(m.size() > 0)
            comboCounter++;
        
        super.addmatch(m);
        
        //This should be in end state.
        if(state == BONUS || state == END)
        {
            numberOfMatchThisTurn = 0;
            state = BEGIN;
            canPlay = true;
            if(comboCounter > 1)
            {
                game.displayToast("Combo : " + comboCounter);
                timeBonus += comboCounter;
            }
            comboCounter = 0;
        }
    }
    
    //Methods
    public void update(){}
    /**
     * Actions are disabled: requests are ignored and no action is ever handed out.
     */
    public void onActionRequested(Action action){}
    public Action getChosenAction(){ return null;}
    public void acceptedSwap () { canPlay = false;}
    /**
     * There is no opponent, so stars matched in the base addmatch damage nobody.
     */
    public Player getInactivePlayer(){ return null;}

    public Player getCurrentPlayer() { return player;}
    /**
     * Assumes the single player is a Human; the cast fails for any other Player.
     */
    public void onGraphicalSwap (Swap swap)
    {
        ((Human)current).onGraphicalSwap(swap);
    }
    
    public void setLevelController (LevelController levelController_) { levelController = levelController_;}
    
    public boolean humanPlaying() { return true;}
    
    public boolean isReady() { return canPlay;}
    
    public int getScore () { return score;} 
    
    public void manaDrain()
    {
        player.redMana = 0;
        player.greenMana = 0;
        player.blueMana = 0;
        player.yellowMana = 0;
    }

    public int getTimeBonusMilli()
    {
        // Converts whole seconds to milliseconds and clears the total, so 7 seconds returns 7000
        // and the next call returns 0 until more time is earned.
        int bonusTemp = timeBonus * 1000;
        timeBonus = 0;
        return bonusTemp;
    }
}
