/*
 * Draws a stretched sphere along a horizontal or vertical match, swelling until its short radius
 * passes 0.5, then ending. The constructor fixes the centre and the stretch from the match cells.
 * specCalculate grows the radius each frame and calls onEffectEnd, specReset sets the radius back
 * to zero, and draw scales the unit sphere around the stored position.
 */
package com.privanor.SpaceJewels3D.graphic.effects;

import android.opengl.GLES10;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.Rutils.Effect.Effect;
import com.privanor.Rutils.graphic.Obj3D;
import com.privanor.SpaceJewels3D.Match;

/**
 * @brief Display ray on horizontal or vertical aligns.
 *
 */
public class AlignRay extends Effect
{
    //Constants
    public static final float SPEED = 4.0f;

    //Members
    Obj3D model3D;
    /**
     * ratio is the stretch of the long axis relative to minRadius, the current short-axis scale.
     */
    float ratio, minRadius;
    boolean isHorizontal;
    Coord3f center;

    //Methods
    /**
     * @brief Default constructor
     * @param match The reference to the current Match.
     */
    public AlignRay (Match match)
    {
        Coord3f firstPos = match.cells[0].position, lastPos = match.cells[match.cells.length-1].position;
        // The ray is half a cell longer than the match: a 3-cell match gives 3.5, so at radius 0.5
        // the long axis is scaled by 1.75.
        ratio = match.cells.length + 0.5f;
        model3D = new Obj3D(Const.unitSphereID, 1, 1, 1, 1, false);
        minRadius = 0;
        isHorizontal = match.isHorizontal;
        // The midpoint of the first and last cells, flattened to z 0, so the stretched sphere
        // covers the whole line.
        center = new Coord3f((firstPos.x + lastPos.x) / 2.0f, (firstPos.y + lastPos.y) / 2.0f, 0);
        setPosition(center);
    }
    
    @Override
    public void draw ()
    {
        GLES10.glPushMatrix();
        GLES10.glTranslatef(position.x, position.y, position.z);
        if(isHorizontal)
            GLES10.glScalef(minRadius * ratio, minRadius, minRadius);
        else
            GLES10.glScalef(minRadius, minRadius * ratio, minRadius);
        model3D.draw();
        GLES10.glPopMatrix();
    }
    
    @Override
    protected void specCalculate ()
    {
        minRadius += SPEED * Const.frameDurationSec;
        
        if (minRadius > 0.5f)
            onEffectEnd();
    }
    
    @Override
    protected void specReset ()
    {
        minRadius = 0;
    }
}
