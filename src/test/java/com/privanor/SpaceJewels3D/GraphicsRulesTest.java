/*
 * Checks the parts under the 3D view without a real GL: ObjLoader reading models from res/raw, the
 * Camera moving between views and placing the grid, and each effect's course under
 * EffectsController. GL calls go to StandInGL. The effects' static model3D fields are filled with
 * the unit sphere before any effect is built.
 */
package com.privanor.SpaceJewels3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.Rutils.FpsCounter;
import com.privanor.Rutils.Effect.MeteorCrash;
import com.privanor.Rutils.Effect.Particles;
import com.privanor.Rutils.Effect.Shockwave;
import com.privanor.Rutils.Effect.Storm;
import com.privanor.Rutils.graphic.ObjLoader;
import com.privanor.SpaceJewels3D.graphic.Camera;
import com.privanor.SpaceJewels3D.graphic.EffectsController;
import com.privanor.stubs.StandInGL;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the 3D view rests on: models read from res/raw, the camera, and the effects' lives. */
@RunWith(RobolectricTestRunner.class)
public class GraphicsRulesTest {

	@Test
	public void objLoaderReadsFixedPointModelsWithTheirTextures() {
		ObjLoader loader = new ObjLoader(RuntimeEnvironment.getApplication(), false);
		ObjLoader.VertexArrayKit diamond = loader.getModel(R.raw.diamond1, 1, 1, 0, 1, false);
		// The diamond's 16.16 vertex values come out as floats: 52429 / 65536 is about 0.8. Its
		// colour buffer holds 4 floats for each of the 24 array entries. The third colour value of
		// the first entry is 0, like the third number passed.
		assertEquals(8 * 3, diamond.arraySize);
		assertEquals(6 * 3, diamond.vertexBuffer.capacity());
		assertEquals(52429 / 65536f, diamond.vertexBuffer.get(0), 0);
		assertEquals(8 * 3 * 4, diamond.colorBuffer.capacity());
		assertEquals(0f, diamond.colorBuffer.get(2), 0);
		assertFalse(diamond.usingTextures);

		ObjLoader.VertexArrayKit money = loader.getModel(R.raw.money, 1, 1, 1, 1, false);
		assertTrue(money.usingTextures);
		// The money model uses textures, with 2 texture floats for each of 8 vertices and 3
		// indices for each of 12 triangles.
		assertEquals(8 * 2, money.texCoordBuffer.capacity());
		assertEquals(12 * 3, money.indexBuffer.capacity());
	}

	@Test
	public void theCameraMovesToTheViewFromAboveAndCentresTheGrid() {
		Camera camera = new Camera();
		camera.setGLContext(StandInGL.create(), 1200, 800);
		camera.goNormal();
		camera.arrive();
		// arrive ends a move at once, while look steps it by one frame. After one look the grid
		// has not moved. After ten more, the square board is centred (1200 - 800) / 2 = 200 px
		// from each side.
		camera.goAbove();
		camera.look(StandInGL.create());
		assertEquals(0f, camera.getGridCoordinates().x, 0);
		for (int frame = 0; frame < 10; frame++)
			camera.look(StandInGL.create());
		assertEquals(200f, camera.getGridCoordinates().x, 0);
		assertEquals(0f, camera.getGridCoordinates().y, 0);

		camera.setGLContext(StandInGL.create(), 480, 800);
		camera.goSpin();
		camera.arrive();
		camera.goAbove();
		camera.arrive();
		assertEquals(0f, camera.getGridCoordinates().x, 0);
		// In a portrait 480x800 view, the square board leaves (800 - 480) / 2 = 160 px above and
		// below.
		assertEquals(160f, camera.getGridCoordinates().y, 0);
	}

	@Test
	public void effectsRunTheirCourseThenTheControllerDropsThem() {
		EffectsController effects = Play.effects();
		Shockwave.model3D = Storm.model3D = MeteorCrash.model3D = new com.privanor.Rutils.graphic.Obj3D(
				R.raw.unit_sphere, 1, 1, 1, 1, false);
		Shockwave wave = new Shockwave(1f, 10f, null);
		effects.addEffect(wave);
		// The shockwave lasts three draws and is not an automatic effect. The storm finishes on
		// its first draw but leaves the controller's auto effect running.
		effects.draw();
		assertFalse(wave.isFinished());
		effects.draw();
		effects.draw();
		assertTrue(wave.isFinished());
		assertFalse(effects.isAutoEffectRunning());

		Storm storm = new Storm();
		effects.addEffect(storm);
		effects.draw();
		assertTrue(storm.isFinished());
		assertTrue(effects.isAutoEffectRunning());

		MeteorCrash crash = new MeteorCrash(1f, 8, 8);
		crash.calculate();
		assertFalse(crash.isFinished());
		for (int frame = 0; frame < 10; frame++)
			crash.calculate();
		assertTrue(crash.isFinished());

		Particles burst = new Particles(new Coord3f(1, 1, 1), new Coord3f(0, 0, 1), new Coord3f(1, 1, 0), "fire",
				50, 10f, false, false, false, null);
		burst.calculate();
		assertFalse(burst.isFinished());
		// Each of a particle's three vertices gets its color and alpha.
		FloatBuffer colors = Play.field(burst, "colorBuffer");
		// Colours take 4 floats for each of a particle's 3 vertices, 12 per particle, so the last
		// of 50 particles starts at 49 * 12 = 588.
		for (int vertex = 0; vertex < 3; vertex++) {
			assertEquals(1f, colors.get(49 * 12 + vertex * 4), 0);
			assertTrue(colors.get(49 * 12 + vertex * 4 + 3) > 0f);
		}
		burst.calculate();
		burst.calculate();
		assertTrue(burst.isFinished());
		burst.reset();
		assertFalse(burst.isFinished());

		// Only the second particle lives: the draw still reaches it.
		float[] energy = Play.field(burst, "energy");
		for (int i = 0; i < 50; i++)
			energy[i] = i == 1 ? 1f : 0f;
		burst.calculate();
		// activeQuantity counts up to the last live particle, index 1, so it is 2.
		assertEquals(2, (int) Play.field(burst, "activeQuantity"));

		// Two frames within the same millisecond.
		assertEquals(5000, new FpsCounter(5).newFrame());
	}
}
