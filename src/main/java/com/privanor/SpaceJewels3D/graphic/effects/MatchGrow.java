/*
 * Enlarges a matched cell's model while fading it, and ends once progress reaches 1. The model
 * comes from the per-type array in MatchEffect, so setAlpha acts on the model shared by that cell
 * type; specReset restores the start scale and progress.
 */
package com.privanor.SpaceJewels3D.graphic.effects;

import android.opengl.GLES10;

import com.privanor.SpaceJewels3D.Cell;

/**
 * @brief Scale up and fade out the model.
 *
 */
public class MatchGrow extends MatchEffect
{
    //Constants
    public static final float SPEED = 4.0f;
    public static final float SCALE_INIT = 0.6f;
    public static final float SCALE_MAX = 3.0f;

    //Members
    private float scale = SCALE_INIT;
    private float progress = 0.0f;

    //Methods
    public MatchGrow (Cell _cell)
    {
        super(_cell);
    }

    @Override
    public void draw ()
    {
        GLES10.glPushMatrix();
        GLES10.glTranslatef(cell.position.x, cell.position.y, cell.position.z);
        GLES10.glScalef(scale, scale, scale);
        obj3d.draw();
        GLES10.glPopMatrix();
    }

    @Override
    protected void specCalculate ()
    {
        // Progress moves a fixed 0.2 per calculation rather than by frame time, so the effect
        // lasts about five calls: scale goes 1.2, 1.8 and on to 3.6 while alpha falls to about 0.
        progress += 0.2f;
        scale = SCALE_INIT + progress * SCALE_MAX;
        obj3d.setAlpha(1f - progress);
        
        if(progress >= 1)
            onEffectEnd();
    }

    @Override
    protected void specReset ()
    {
        scale = SCALE_INIT;
        progress = 0;
    }
}
