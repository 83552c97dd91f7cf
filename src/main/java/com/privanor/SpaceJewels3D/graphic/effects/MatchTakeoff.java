/*
 * Lifts a matched cell along z and emits fire at its position on every draw. It moves the cell's
 * own position and raises its speed, so the cell object itself is changed. The effect ends once z
 * exceeds MAX_HEIGHT, and specReset leaves those values untouched.
 */
package com.privanor.SpaceJewels3D.graphic.effects;

import android.opengl.GLES10;

import com.privanor.SpaceJewels3D.Cell;

/**
 * @brief Take off the cell.
 *
 */
public class MatchTakeoff extends MatchEffect
{
    //Constants
    public static final float MAX_HEIGHT = 6f;

    //Methods
    /**
     * @brief Default constructor.
     * @param _cell The reference to the cell.
     */
    public MatchTakeoff (Cell _cell)
    {
        super(_cell);
    }

    @Override
    public void draw ()
    {
        GLES10.glPushMatrix();
        GLES10.glTranslatef(cell.position.x, cell.position.y, cell.position.z);
        GLES10.glScalef(0.6f, 0.6f, 0.6f);
        obj3d.draw();
        GLES10.glPopMatrix();
        effectsController.fireThere(cell.position);
    }

    @Override
    protected void specCalculate ()
    {
        cell.speed += 0.2f;
        // Rising 0.3 per calculation, a cell that starts at z 0 passes 6 after about twenty-one
        // calls.
        cell.position.z += 0.3f;
        
        if(cell.position.z > MAX_HEIGHT)
            onEffectEnd();
    }

    @Override
    protected void specReset ()
    {
    }
}
