package com.privanor.SpaceJewels3D.players;

import com.privanor.SpaceJewels3D.Swap;
import com.privanor.SpaceJewels3D.actions.Action;

/**
 * @brief Human player.
 *
 */
public class Human extends Player
{
    //Members
    private Swap chosenSwap;
    
    //Methods
    /**
     * @brief Default constructor.
     * @param _name Player name.
     * @param _avatar The resource id of the avatar.
     * @param _healthMax Maximum health points.
     * @param _actions Array of the possible actions.
     */
    public Human(String _name, int _avatar, int _healthMax, Action [] _actions)
    {
        super(_name, _avatar, _healthMax, _actions);
        human = true;
        chosenSwap = new Swap(false);
    }
    
    @Override
    public Swap getChosenSwap ()
    {
        // The chosen swap is handed out once and then replaced by a no-move swap, so a swap is
        // never returned twice.
        Swap tempSwap = chosenSwap;
        chosenSwap = new Swap(false);
        return tempSwap;
    }
    
    public void onGraphicalSwap (Swap swap)
    {
        // The swap is kept until the next getChosenSwap call. A newer swap overwrites an older one
        // that has not been collected.
        chosenSwap = swap;
    }

}
