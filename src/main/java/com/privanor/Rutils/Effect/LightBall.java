package com.privanor.Rutils.Effect;

import android.opengl.GLES10;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.Rutils.graphic.Obj3D;

import java.util.Random;

/**
 * Allow to draw a moving light ball.
 */
public class LightBall extends Effect {
  public static final float RADII_RATIO = 1.4f;
  
  private Coord3f eggSize;
  private float[] orientation;
  private float currentSize, goalSize, sizeVariation;
  private Random rand;
  private Obj3D core, shell;
  private float inertia;
  
  /**
   * An effect which is good to mimic a sound source. Randomize a bit the size of the ball and allow to move
   * it in 3D.
   * 
   * @param eggSize
   *          Ratio on each direction to change the sphere into an egg.
   * @param orientation
   *          MODELVIEW matrix to be able to place the egg in the proper direction.
   * @param sizeVariation
   *          Amplitude of the random size changes.
   * @param r
   *          Red component of the shell color.
   * @param g
   *          Green component of the shell color.
   * @param b
   *          Blue component of the shell color.
   * @param inertia
   *          High values for inertia induce a lower dynamic.
   */
  public LightBall(Coord3f eggSize, float[] orientation, float sizeVariation, float r, float g, float b,
      float inertia) {
    this.eggSize = eggSize;
    this.orientation = orientation;
    this.sizeVariation = sizeVariation;
    this.inertia = inertia;
    currentSize = 0;
    goalSize = 1f;
    rand = new Random();
    
    core = new Obj3D(Const.unitSphereID, 1f, 1f, 1f, 0.9f, false);
    shell = new Obj3D(Const.unitSphereID, r, g, b, 0.6f, false);
  }
  
  public void draw() {
    // Order matters: the -0.8 shift is in egg-scaled local x, and the shell is scaled about that
    // shifted centre so it wraps the core.
    GLES10.glPushMatrix();
    GLES10.glTranslatef(position.x, position.y, position.z);
    GLES10.glMultMatrixf(orientation, 0);
    GLES10.glScalef(eggSize.x * currentSize, eggSize.y * currentSize, eggSize.z * currentSize);
    GLES10.glTranslatef(-0.8f, 0, 0);
    core.draw();
    GLES10.glScalef(RADII_RATIO, RADII_RATIO, RADII_RATIO);
    shell.draw();
    GLES10.glPopMatrix();
  }
  
  @Override
  protected void specCalculate() {
    // Jitter lies in [-sizeVariation/2, sizeVariation/2). Then 1/inertia of the gap to goalSize is
    // closed. Example: inertia 4, size 0 and goal 1 give 0.25. inertia must not be 0.
    currentSize += (rand.nextFloat() - 0.5f) * sizeVariation;
    currentSize += (goalSize - currentSize) / inertia;
    
  }
  
  /**
   * goalSize becomes 0, so the ball stays collapsed until setSizeMultiplier is called again.
   */
  protected void specReset() {
    goalSize = 0;
    currentSize = 0;
  }
  
  public void setSizeMultiplier(float size) {
    goalSize = size;
  }
}
