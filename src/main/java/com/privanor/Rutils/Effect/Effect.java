/*
 * Base class for timed visual effects. calculate clears the reset flag and runs the subclass step,
 * and subclasses call onEffectEnd to mark themselves finished. reset restores an effect only if
 * calculate ran since the last reset. context, controller and soundManager are static and shared
 * by every effect, so setController must be called before any subclass uses controller.
 */
package com.privanor.Rutils.Effect;

import android.content.Context;

import com.privanor.Rutils.Coord.Coord3f;

public abstract class Effect {
  protected float[] orientation;
  private boolean reseted = true;
  private boolean finished = false;
  
  protected static Context context;
  protected static EffectsControllerInterface controller;
  public static SoundManager soundManager;
  protected Coord3f position = new Coord3f();
  
  public abstract void draw();
  
  public void reset() {
    if (!reseted) {
      reseted = true;
      finished = false;
      specReset();
    }
  }
  
  public boolean isReseted() {
    return reseted;
  }
  
  public void calculate() {
    reseted = false;
    specCalculate();
  }
  
  protected abstract void specCalculate();
  
  protected abstract void specReset();
  
  protected void onEffectEnd() {
    finished = true;
  }
  
  /**
   * Keeps the caller's object rather than a copy, so later changes to that Coord3f move the
   * effect.
   */
  public void setPosition(Coord3f position) {
    this.position = position;
  }
  
  public boolean isFinished() {
    return finished;
  }
  
  public static void setController(EffectsControllerInterface controller) {
    Effect.controller = controller;
  }
  
  public static void setContext(Context context) {
    Effect.context = context;
  }
  
}
