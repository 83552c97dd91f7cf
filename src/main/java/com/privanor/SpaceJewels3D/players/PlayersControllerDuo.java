/*
 * Runs a two-player duel on top of PlayersController, with current alternating between protagonist
 * and antagonist. update switches turns when the state reaches END and reports a winner once
 * either health hits zero. Stars in the base addmatch damage the player returned by
 * getInactivePlayer, which is always the opponent of current.
 */
package com.privanor.SpaceJewels3D.players;

import com.privanor.Rutils.Effect.SoundManager;
import com.privanor.SpaceJewels3D.GameScreen;
import com.privanor.SpaceJewels3D.R;

/**
 * @brief Top layer class managing the interactions between the game and the players.
 *
 */
public class PlayersControllerDuo extends PlayersController
{
    //Members
    private Player protagonist, antagonist;
    /**
     * Kept here because the base class field is private; used for the next-turn sound.
     */
    private SoundManager soundManager;
    
    //Methods
    /**
     * @brief Default constructor.
     * @param _player1 Player 1 of the duel.
     * @param _player2 Player 2 of the duel.
     * @param player1playing Random starting player.
     */
    public PlayersControllerDuo(Player _player1, Player _player2, boolean player1playing, GameScreen _game, SoundManager _soundManager)
    {
        super(_game, _soundManager);
        soundManager = _soundManager;
        
        protagonist = _player1;
        antagonist = _player2;
        
        
        // The two myTurn flags are kept opposite, matching current.
        if(player1playing)
        {
            current = protagonist;
            protagonist.myTurn = true;
            antagonist.myTurn = false;
        }
        else
        {
            current = antagonist;
            protagonist.myTurn = false;
            antagonist.myTurn = true;
        }
        
        protagonist.setController(this);
        antagonist.setController(this);
    }
    
    public void update()
    {
        //End of turn, manage turn switching.
        if (state == END)
        {
            nextPlayer();
        }
        
        //Detect end of game
        if(protagonist.getHealth() == 0 || antagonist.getHealth() == 0)
            if(protagonist.getHealth() > 0)
                levelController.endGame(protagonist);
            else
                levelController.endGame(antagonist);
    }
    
    //Methods
    private void nextPlayer ()
    {
        current.myTurn = false;
        current = getInactivePlayer();
        current.myTurn = true;
        // Resets the per-turn counters and state, so the new player starts in BEGIN and may swap.
        numberOfMatchThisTurn = 0;
        state = BEGIN;
        canPlay = true;
        if(current.isHuman())
            game.displayToast(R.string.info_yourturn);
        else
            game.displayToast(R.string.info_compturn);
        if(soundManager != null)
            soundManager.playSound(R.raw.sound_nextturn);
    }
    
    public Player getInactivePlayer(){ return (current == protagonist) ? antagonist : protagonist; }

    /**
     * Zeroes all four pools of both players.
     */
    public void manaDrain()
    {
        protagonist.redMana = 0;
        protagonist.greenMana = 0;
        protagonist.blueMana = 0;
        protagonist.yellowMana = 0;
        antagonist.redMana = 0;
        antagonist.blueMana = 0;
        antagonist.greenMana = 0;
        antagonist.yellowMana = 0;
    }
}
