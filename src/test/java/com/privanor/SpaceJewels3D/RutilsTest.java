/*
 * Drives Rutils effects, the MultiBar widget, Quaternion and the 16.16 fixed-point Coord3i and FP
 * helpers directly, advancing the effects one calculate call per frame. Play.effects runs first so
 * the models the effects draw are loaded.
 */
package com.privanor.SpaceJewels3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.Rutils.Coord.Coord3i;
import com.privanor.Rutils.Effect.Blast;
import com.privanor.Rutils.Effect.LightBall;
import com.privanor.Rutils.FP;
import com.privanor.Rutils.Quaternion;
import com.privanor.Rutils.widgets.MultiBar;
import com.privanor.SpaceJewels3D.graphic.effects.AlignRay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Rutils helpers that the game itself does not call. */
@RunWith(RobolectricTestRunner.class)
public class RutilsTest {

	@Test
	public void effectsWidgetQuaternionAndFixedPointWork() {
		Play.effects();
		Blast blast = new Blast(1f, 2f, 10f);
		// The blast is not finished after its first calculate, only after its third.
		blast.calculate();
		assertFalse(blast.isFinished());
		blast.calculate();
		blast.calculate();
		assertTrue(blast.isFinished());
		blast.draw();

		LightBall ball = new LightBall(new Coord3f(1, 1, 1), Const.rotMat90Z, 0f, 1, 0, 0, 4f);
		// One calculate grows the ball to 0.25. After reset, a calculate leaves it at 0, so reset
		// restarts the growth.
		ball.calculate();
		assertEquals(0.25f, (float) Play.field(ball, "currentSize"), 1e-6);
		ball.reset();
		ball.calculate();
		assertEquals(0f, (float) Play.field(ball, "currentSize"), 0);
		ball.draw();

		Cell[] cells = { new Cell(0, 0, 1), new Cell(0, 0, 2), new Cell(0, 0, 3) };
		AlignRay ray = new AlignRay(new Match(cells, true));
		// An align ray over three cells is finished after three frames.
		for (int frame = 0; frame < 3; frame++)
			ray.calculate();
		assertTrue(ray.isFinished());

		MultiBar bar = new MultiBar(RuntimeEnvironment.getApplication(), null);
		bar.init(4);
		bar.setValue(3);
		assertEquals(3, bar.getValue());
		List<Float> rights = new ArrayList<>();
		// The canvas records only the right edge of each rectangle the bar draws.
		bar.draw(new Canvas(Bitmap.createBitmap(110, 40, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				rights.add(right);
			}
		});
		// The background, then three bars side by side up to the right edge.
		assertEquals(List.of(110f, 36f, 73f, 110f), rights);

		Quaternion quarterTurn = new Quaternion();
		// A quarter turn about the z axis, given here as (0, 0, 2). Turning (3, 0, 0) is expected
		// to give x 0 and y 1, and matrix entries 1 and 4 hold -1 and 1.
		quarterTurn.fromAxis(new Coord3f(0, 0, 2), (float) Math.PI / 2);
		Coord3f turned = quarterTurn.multiplyWith(new Coord3f(3, 0, 0));
		assertEquals(0f, turned.x, 1e-6);
		assertEquals(1f, turned.y, 1e-6);
		float[] matrix = quarterTurn.getMatrix16();
		assertEquals(-1f, matrix[1], 1e-6);
		assertEquals(1f, matrix[4], 1e-6);

		// In 16.16, (3, 4) has length 5: normalizing stores 5 << 16 as the length and leaves x and
		// y at 0.6 and 0.8 of SCALE. Also, 9 << 14 is 2.25, whose root 1.5 is 3 << 15.
		Coord3i vector = new Coord3i(3 << 16, 4 << 16, 0);
		vector.normalize();
		assertEquals(5 << 16, vector.length);
		assertEquals(0.6f, vector.x / Coord3i.SCALE, 1e-4);
		assertEquals(0.8f, vector.y / Coord3i.SCALE, 1e-4);
		assertEquals(3 << 15, FP.sqrt(9 << 14));

		// Products of 16.16 values are taken in 64 bits and scaled back: 2 x 3 = 6.
		Coord3i two = new Coord3i(2 << 16, 0, 0);
		Coord3i three = new Coord3i(0, 3 << 16, 0);
		assertEquals(6 << 16, two.crossProductWith(three).z);
		Coord3i cross = new Coord3i();
		two.crossProductWith(three, cross);
		assertEquals(6 << 16, cross.z);
		Coord3i twos = new Coord3i(2 << 16, 2 << 16, 2 << 16);
		// The vector (2, 2, 2) dotted with itself gives 4 + 4 + 4 = 12.
		assertEquals(12 << 16, twos.dotProductWith(twos));
	}
}
