package com.privanor.SpaceJewels3D.players;

import android.os.SystemClock;

import com.privanor.SpaceJewels3D.BoardLogic;
import com.privanor.SpaceJewels3D.CONST;
import com.privanor.SpaceJewels3D.Cell;
import com.privanor.SpaceJewels3D.Level;
import com.privanor.SpaceJewels3D.Swap;
import com.privanor.SpaceJewels3D.actions.Action;

import java.util.ArrayList;
import java.util.Random;

/**
 * @brief Manage a computer controlled player.
 *
 */
public class Computer extends Player
{
    //Members
    private BoardLogic logic;
    private ArrayList<Cell> board;
    private ArrayList<Swap> swaps;
    private static Random rand = new Random();
    private long startTime;
    boolean noDelay;
    
    //Methods
    /**
     * @brief Default constructeur.
     * @param level The reference to the current level as the board will be need for computer logic.
     * @param _name Computer name.
     * @param _avatar The resource id of the avatar.
     * @param _healthMax Maximum health points.
     * @param _actions Array of the possible actions.
     * @param _noDelay Play without waiting between moves.
     */
    public Computer(Level level, String _name, int _avatar, int _healthMax, Action [] _actions, boolean _noDelay)
    {
        super(_name, _avatar, _healthMax, _actions);
        human = false;
        startTime = 0;
        noDelay = _noDelay;
        
        board = level.getCells();
        logic = new BoardLogic();
    }

    @Override
    public Swap getChosenSwap ()
    {
        // The first call only starts the timer and returns a no-move swap. A clock reading earlier
        // than startTime restarts it.
        if(startTime == 0 || SystemClock.uptimeMillis() < startTime)
        {
            startTime = SystemClock.uptimeMillis();
            return new Swap(false);
        }
        
        
        // Unless noDelay is set, the computer waits more than 1000 ms before each move.
        if(!noDelay && SystemClock.uptimeMillis() - startTime <= CONST.ANSWER_DELAY)
            return new Swap(false);
        
        swaps = logic.swapsLeft(board);
        
        //Action chance
        boolean actionLaunched = false;
        // Each affordable action gets a 1 in 2 chance. Setting i to actions.length stops the loop
        // after the first one launched.
        for(int i=0; i<actions.length; i++)
            if(canLaunchAction(actions[i]))
                if(rand.nextInt(2) == 0)
                {
                    controller.onActionRequested(actions[i]);
                    actionLaunched = true;
                    i = actions.length;
                }  
        // The timer is cleared so the next move waits again.
        startTime = 0;
        // A launched action replaces the swap this time. With no swaps left, a no-move swap is
        // returned.
        if(!actionLaunched && swaps.size() > 0)
            return swaps.get(rand.nextInt(swaps.size()));
        
        //Default
        return new Swap(false);
    }
}
