/*
 * Expands a shared 3D model from radius 0 at a constant speed and ends the effect once the radius
 * passes the maximum. Each instance keeps its own radius, but all instances draw the same static
 * model3D, which must be assigned before draw is called.
 */
package com.privanor.Rutils.Effect;

import android.opengl.GLES10;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.graphic.Obj3D;

public class Shockwave extends Effect {

	public static Obj3D model3D = null;
	private static float frameDurationSec = -1f; // sera defini a l'instanciation

	private final float maxRadius, speed;
	private float radius;

	public Shockwave(float rayon, float vitesse, float[] rotMat) {
		maxRadius = rayon;
		speed = vitesse;
		orientation = rotMat;
		radius = 0f;

		frameDurationSec = Const.frameDurationSec;
	}

	@Override
	public void draw() {
		GLES10.glPushMatrix();
		GLES10.glTranslatef(position.x, position.y, position.z);
		// Scaling is applied before the orientation, and the scale is uniform, so the model grows
		// evenly in every direction.
		GLES10.glScalef(radius, radius, radius);
		if (orientation != null)
			GLES10.glMultMatrixf(orientation, 0);
		model3D.draw();
		GLES10.glPopMatrix();
	}

	@Override
	protected void specCalculate() {
		// With speed 4 and 0.02-second frames, the radius grows 0.08 per frame, so a radius of 2
		// is passed after about 26 frames.
		radius += speed * frameDurationSec;
		if (radius > maxRadius)
			onEffectEnd();
	}

	@Override
	protected void specReset() {
		radius = 0f;
	}

}
