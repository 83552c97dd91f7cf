/*
 * Sphere effect whose radius moves linearly from startRadius toward endRadius on each calculate.
 * It is drawn as a unit sphere at the effect position, scaled by the current radius.
 */
package com.privanor.Rutils.Effect;

import android.opengl.GLES10;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.graphic.Obj3D;

public class Blast extends Effect {
  private Obj3D model3D;
  private final float startRadius, endRadius;
  private float radius;
  private final float speed;
  private boolean growing;
  
  public Blast(float startRadius, float endRadius, float speed) {
    this.startRadius = startRadius;
    this.endRadius = endRadius;
    this.speed = speed;
    radius = startRadius;
    // Equal radii count as shrinking, so the first calculate pushes radius below endRadius and
    // ends the effect at once.
    growing = endRadius - startRadius > 0;
    model3D = new Obj3D(Const.unitSphereID, 1, 1, 0, 1f, true);
  }
  
  public void draw() {
    GLES10.glPushMatrix(); // Begin anim
    GLES10.glTranslatef(position.x, position.y, position.z);
    GLES10.glScalef(radius, radius, radius);
    model3D.draw();
    GLES10.glPopMatrix();// End anim
  }
  
  protected void specCalculate() {
    if (growing) {
      radius += speed * Const.frameDurationSec;
      if (radius > endRadius) {
        // onEffectEnd only marks the effect finished, so later calculate calls keep changing
        // radius.
        onEffectEnd();
      }
    } else {
      radius -= speed * Const.frameDurationSec;
      if (radius < endRadius) {
        onEffectEnd();
      }
    }
  }
  
  protected void specReset() {
    radius = startRadius;
  }
}
