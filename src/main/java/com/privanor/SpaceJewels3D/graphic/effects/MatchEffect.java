package com.privanor.SpaceJewels3D.graphic.effects;

import com.privanor.Rutils.Effect.Effect;
import com.privanor.Rutils.graphic.Obj3D;
import com.privanor.SpaceJewels3D.Cell;
import com.privanor.SpaceJewels3D.R;
import com.privanor.SpaceJewels3D.graphic.EffectsController;

/**
 * @brief Class holding the models will be reused in derived effects.
 */
public abstract class MatchEffect extends Effect
{
    //Members
    public static EffectsController effectsController;
    private static Obj3D [] obj3dArray;
    protected final Cell cell;
    protected Obj3D obj3d;
    
    
    //Methods
    /**
     * @brief Default constructor, attach to a cell.
     * @param _cell The reference to the cell.
     */
    public MatchEffect(Cell _cell)
    {
        cell = _cell;
        // cell.type indexes the shared model table, so it must be 0 to 6. loadObj3D must have run
        // first, or the table is still null.
        obj3d = obj3dArray[cell.type];
    }

    /**
     * @brief Create the Obj3D for the MatchEffects.
     */
    public static void loadObj3D()
    {
        // There is one shared model per cell type, and the index must match cell.type. Every
        // MatchEffect of a type draws the same Obj3D, so alpha changes are shared by all of them.
        obj3dArray = new Obj3D[7];
        obj3dArray[0] = new Obj3D(R.raw.diamond4,  1,0,0,  1,  true);
        obj3dArray[1] = new Obj3D(R.raw.diamond2,  0,1,0,  1,  true);
        obj3dArray[2] = new Obj3D(R.raw.diamond3,  0,0,1,  1,  true);
        obj3dArray[3] = new Obj3D(R.raw.diamond1,  1,1,0,  1,  true);
        obj3dArray[4] = new Obj3D(R.raw.money,  1,1,1,  1,  false);
        obj3dArray[5] = new Obj3D(R.raw.star,   1,1,0.4f,  1,  true);
        obj3dArray[6] = new Obj3D(R.raw.mushroom,   1,1,1,  1,  false);
    }
}
