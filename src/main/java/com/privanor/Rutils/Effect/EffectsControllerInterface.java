/*
 * Contract for the owner that collects added effects and draws them.
 */
package com.privanor.Rutils.Effect;

public interface EffectsControllerInterface {
	public void addEffect(Effect effect);
	public boolean isAutoEffectRunning();
	public void draw();
}
