/*
 * Shows a model for a single frame and then hands over to an explosion. Its one draw call renders
 * the static model3D at the effect's position, registers a one-shot Particles burst there with the
 * controller, and ends the storm itself.
 */
package com.privanor.Rutils.Effect;

import android.opengl.GLES10;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.Rutils.graphic.Obj3D;

public class Storm extends Effect {

	public static Obj3D model3D;
	public static Integer testInt;

	public Storm() {
		super();
	}

	@Override
	public void draw() {
		if (Obj3D.isTexState)
			GLES10.glDisable(GLES10.GL_TEXTURE_2D);

		GLES10.glPushMatrix();
		GLES10.glTranslatef(position.x, position.y, position.z);
		model3D.draw();
		GLES10.glPopMatrix();

		// The burst spawns 400 particles in a unit box with an upward speed of 3 and ±3 spread in
		// x and y. It has mixed colors and gravity, and each particle lives 2 seconds.
		Particles explo = new Particles(new Coord3f(1, 1, 1), new Coord3f(0, 0, 3), new Coord3f(3, 3, 0),
				"mix", 400, 0.5f, true, false, false, Const.rotMat90Z);
		explo.setPosition(position);
		controller.addEffect(explo);

		onEffectEnd();

		if (Obj3D.isTexState)
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);

	}

	@Override
	protected void specReset() {
	}

	@Override
	public void specCalculate() {
	}
}
