/*
 * Holds one player's health, four mana pools and available actions, and each subclass supplies
 * getChosenSwap. The controller set through setController reads and changes the public mana fields
 * directly, spending mana after canLaunchAction allows an action. Health changes go through
 * setHealth, which keeps the value within range.
 */
package com.privanor.SpaceJewels3D.players;

import com.privanor.SpaceJewels3D.Swap;
import com.privanor.SpaceJewels3D.actions.Action;

/**
 * @brief Abstract player class.
 */
public abstract class Player
{
    //Members
    public boolean myTurn;
    /**
     * These are public so the controller can add mana on matches and subtract costs when an action
     * is launched.
     */
    public int redMana, greenMana, blueMana, yellowMana;
    protected int health, healthMax, avatar;
    protected String name;
    protected Action [] actions;
    protected PlayersController controller;
    
    protected boolean human;

    //Methods
    /**
     * @brief Default constructor.
     * @param _name Player name.
     * @param _avatar The resource id of the avatar.
     * @param _healthMax Starting health.
     * @param _actions Array of actions available.
     */
    Player(String _name, int _avatar, int _healthMax, Action [] _actions)
    {
        name = _name;
        avatar = _avatar;
        healthMax = _healthMax;
        health = healthMax;
        redMana = 0;
        greenMana = 0;
        blueMana = 0;
        yellowMana = 0;
        actions = _actions;
    }
    
    public abstract Swap getChosenSwap();
    
    //Getters
    public String getName () { return name; }
    public int getAvatar () { return avatar; }
    public int getHealth () { return health; }
    public int getHealthMax () { return healthMax; }
    public void setHealth (int _health)
    { 
        // Clamps the value to 0..healthMax: with healthMax 10, setHealth(-3) gives 0 and
        // setHealth(14) gives 10.
        if (_health < 0)
            health = 0;
        else
            if (_health > healthMax)
                health = healthMax;
            else
                health = _health;
    }
    public Action [] getActions () { return actions; }
    
    /**
     * True only when each of the four costs fits in its matching pool; nothing is spent here.
     */
    public boolean canLaunchAction (Action action)
        { return action.getRedManaCost() <= redMana && action.getBlueManaCost() <= blueMana && action.getGreenManaCost() <= greenMana && action.getYellowManaCost() <= yellowMana; }
    
    public boolean isHuman () { return human; }
    public void setController (PlayersController _controller) {controller = _controller; }
}
