/*
 * Particle effect anchored at the effect position. draw translates to position before drawing the
 * particles, and calculate and reset pass straight to the wrapped Particles instance.
 */
package com.privanor.Rutils.Effect;

import android.opengl.GLES10;

import com.privanor.Rutils.Coord.Coord3f;

public class HintFire extends Effect {
	public static final int N_HINT_PARTICLES = 200;
	private Particles particles;

	public HintFire(String color) {
		particles = new Particles(new Coord3f(0.5f, 0.5f, 0.5f), new Coord3f(0, 0, 2),
				new Coord3f(0, 0, 0), color, N_HINT_PARTICLES, 1, false, true, true, null);

	}

	public void draw() {
		GLES10.glPushMatrix();
		GLES10.glTranslatef(position.x, position.y, position.z);
		particles.draw();
		GLES10.glPopMatrix();
	}

	public void specCalculate() {
		particles.calculate();
	}

	public void specReset() {
		particles.reset();
	}
}
