/*
 * Meteor that falls under gravity from initHeight above the board centre, trailing a fire particle
 * system. When it reaches z <= 0, it hands an explosion to the shared controller and marks itself
 * finished. The trail and the explosion hold the same relativePosition object that the meteor
 * updates, so they follow it without copying.
 */
package com.privanor.Rutils.Effect;

import android.opengl.GLES10;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.Rutils.graphic.Obj3D;

public class MeteorCrash extends Effect {
  private int boardSizeX, boardSizeY;
  public static Obj3D model3D;
  float initHeight;
  Coord3f relativePosition, speed;
  final Coord3f acceleration;
  Particles fire;
  float size = 2f;
  
  public MeteorCrash(float initHeight, int boardSizeX, int boardSizeY) {
    this.initHeight = initHeight;
    acceleration = new Coord3f(0, 0, -Particles.GRAVITY);
    relativePosition = new Coord3f();
    speed = new Coord3f();
    this.boardSizeX = boardSizeX;
    this.boardSizeY = boardSizeY;
    
    fire =
        new Particles(new Coord3f(1, 1, 1), new Coord3f(0, 0, 10), new Coord3f(1, 1, 0), "yellow", 50, 5, false,
            true, true, null);
    // fire must already exist here because specReset calls fire.reset().
    specReset();
    fire.setPosition(relativePosition);
  }
  
  @Override
  public void specCalculate() {
    // Velocity is updated before position, so this frame's move uses the new speed. From rest, the
    // first frame lowers z by GRAVITY times frameDurationSec squared.
    speed.x += acceleration.x * Const.frameDurationSec;
    speed.y += acceleration.y * Const.frameDurationSec;
    speed.z += acceleration.z * Const.frameDurationSec;
    relativePosition.x += speed.x * Const.frameDurationSec;
    relativePosition.y += speed.y * Const.frameDurationSec;
    relativePosition.z += speed.z * Const.frameDurationSec;
    
    if (relativePosition.z <= 0) {
      Particles explosion =
          new Particles(new Coord3f(3, 1, 1), new Coord3f(0, 0, 2), new Coord3f(8, 8, 0), "fire", 200,
              0.5f, true, false, false, Const.rotMat90Z);
      explosion.setPosition(relativePosition);
      controller.addEffect(explosion);
      onEffectEnd();
    }
    
    fire.calculate();
  }
  
  @Override
  public void specReset() {
    // Fields are set in place instead of replacing relativePosition, because fire keeps a
    // reference to that object.
    relativePosition.x = boardSizeX / 2f;
    relativePosition.y = boardSizeY / 2f;
    relativePosition.z = initHeight;
    speed.x = 0f;
    speed.y = 0f;
    speed.z = 0f;
    fire.reset();
  }
  
  @Override
  public void draw() {
    // Texturing is switched on only when Obj3D.isTexState is false and off again at the end,
    // leaving the GL state as found. model3D is static and must be assigned before the first draw.
    if (!Obj3D.isTexState)
      GLES10.glEnable(GLES10.GL_TEXTURE_2D);
    GLES10.glPushMatrix();
    GLES10.glTranslatef(relativePosition.x, relativePosition.y, relativePosition.z);
    GLES10.glScalef(size, size, size);
    model3D.draw();
    GLES10.glPopMatrix();
    fire.draw();
    if (!Obj3D.isTexState)
      GLES10.glDisable(GLES10.GL_TEXTURE_2D);
  }
  
}
