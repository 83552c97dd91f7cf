/*
 * Runs a CPU particle effect: each particle keeps a position, speed and energy in parallel arrays,
 * and every frame specCalculate moves it under a constant acceleration, lowers its energy and
 * writes its color and vertices into direct buffers. draw then sends those buffers to OpenGL ES
 * 1.0 with additive blending. A particle is live while its energy is above 0, and its energy also
 * serves as its alpha. In continuous mode dead particles are revived at random. Otherwise the
 * effect ends once every particle has died.
 */
package com.privanor.Rutils.Effect;

import android.opengl.GLES10;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.Rutils.Utils;
import com.privanor.Rutils.graphic.Obj3D;

import java.nio.FloatBuffer;
import java.util.Random;

public class Particles extends Effect {

	public static final float GRAVITY = 9.81f;// gravite terrestre
	public static final float SIZE = 0.2f;

	private Coord3f eggSourceSize, angles, relativeSpeed; // zone ou le point est genere ;
													// dispersion ; puis decalage de speed
													// en absolu
	private int quantity, activeQuantity; // nombre de particules et nombre a dessiner, jusqu'a
											// la derniere active (pour le drawArray)
	private int regenerationProbability; // ln de quantity
	private float attenuation; // coefficient d'attenuation
	private boolean continuous, linked; // regeneration continue ; type de trace
	private String color; // mix, yellow, blue, bunsen, fire
	/**
	 * Parallel per-particle state, all indexed by particle number; energy starts at 1 on
	 * activation.
	 */
	float[] speedX, speedY, speedZ, positionX, positionY, positionZ, energy;
	private FloatBuffer vertexBuffer, colorBuffer;
	private Random rand;

	/**
	 * These stay 0 unless gravity is requested; they are added to each live particle's speed every
	 * frame.
	 */
	float accelerationX, accelerationY, accelerationZ; // facultatif

	public Particles(Coord3f ellipsoid, Coord3f speed, Coord3f angle, String coloration, int number,
			float attenuation, boolean gravity, boolean continuous, boolean linked, float[] rotMat) {
		eggSourceSize = ellipsoid;
		relativeSpeed = speed;
		angles = angle;
		color = coloration;
		quantity = number;
		// Truncated natural log: 400 particles give 5, so each random check revives a particle
		// with a chance of about 1 in 5.
		regenerationProbability = (int) Math.log(quantity);
		this.attenuation = attenuation;
		this.continuous = continuous;
		this.linked = linked;
		orientation = rotMat;

		rand = new Random();

		float[] vertices, colors;
		// Linked mode stores one vertex per particle (3 position floats, 4 color floats).
		// Otherwise each particle is a triangle, so it takes three times as many floats.
		if (linked) {
			vertices = new float[number * 3];
			colors = new float[number * 4];
		} else {
			vertices = new float[number * 9];
			colors = new float[number * 12];
		}

		vertexBuffer = Utils.makeFloatBuffer(vertices);
		colorBuffer = Utils.makeFloatBuffer(colors);

		energy = new float[quantity];
		positionX = new float[quantity];
		positionY = new float[quantity];
		positionZ = new float[quantity];
		speedX = new float[quantity];
		speedY = new float[quantity];
		speedZ = new float[quantity];

		// In continuous mode only about one particle in regenerationProbability starts alive and
		// the rest are revived later; otherwise all start together.
		if (continuous) {
			for (int i = 0; i < quantity; i++) {
				if (rand.nextInt() % regenerationProbability == 0)
					activate(i);
			}
		} else {
			for (int i = 0; i < quantity; i++)
				activate(i);
		}

		if (gravity) {
			accelerationX = 0f;
			accelerationY = 0f;
			// Z is the vertical axis, so gravity pulls toward negative Z.
			accelerationZ = -GRAVITY;
		}
	}

	@Override
	protected void specReset() {
		int i, n;
		n = quantity;
		if (continuous) {
			for (i = 0; i < n; i++) {
				if (rand.nextInt() % regenerationProbability == 0)
					activate(i);
			}
		} else {
			for (i = 0; i < n; i++)
				activate(i);
		}
	}

	@Override
	protected void specCalculate() {
		int i, n;
		n = quantity;

		float[] px, py, pz, sx, sy, sz, e;
		float ex, ey, ez;
		float dt;
		dt = Const.frameDurationSec;
		float round;
		round = attenuation;
		px = positionX;
		py = positionY;
		pz = positionZ;
		sx = speedX;
		sy = speedY;
		sz = speedZ;
		e = energy;
		ex = accelerationX;
		ey = accelerationY;
		ez = accelerationZ;
		FloatBuffer vert;
		vert = vertexBuffer;

		// Speed is updated before position, so each move uses the new speed. Energy falls by
		// attenuation per second: 0.5 gives a 2-second life.
		for (i = 0; i < n; i++) {
			if (e[i] > 0f) {
				sx[i] += ex * dt;
				sy[i] += ey * dt;
				sz[i] += ez * dt;
				px[i] += sx[i] * dt;
				py[i] += sy[i] * dt;
				pz[i] += sz[i] * dt;
				e[i] -= round * dt;
				// Fire goes blue above 0.8 energy, then red, then yellow below 0.5. Bunsen fades
				// red and green as the cube of energy (0.125 at 0.5) and keeps the blue set at
				// activation.
				if (color == "fire") {
					if (e[i] > 0.8f) {
						putColor(i, 0, 0f);
						putColor(i, 1, 0f);
						putColor(i, 2, 1f);
					} else if (e[i] > 0.5f) {
						putColor(i, 0, 1f);
						putColor(i, 1, 0f);
						putColor(i, 2, 0f);
					} else {
						putColor(i, 0, 1f);
						putColor(i, 1, 1f);
						putColor(i, 2, 0f);
					}
				} else if (color == "bunsen") {
					putColor(i, 0, e[i] * e[i] * e[i]);
					putColor(i, 1, e[i] * e[i] * e[i]);
				}
				// Alpha follows energy, so particles fade out as they die.
				putColor(i, 3, e[i]);
			}

			else {
				// Each frame a dead particle gets a new random chance of being revived.
				if (continuous) {
					if (rand.nextInt() % regenerationProbability == 0)
						activate(i);
				}
			}
		}

		// A one-shot effect ends only when no particle has energy left.
		if (!continuous) {
			boolean fin = true;
			for (i = 0; i < n; i++) {
				if (e[i] > 0.f)
					fin = false;
			}
			if (fin)
				onEffectEnd();
		}

		// One past the last live particle; draw takes the entries up to it, and the dead ones among
		// them have alpha 0 or less, so they don't show.
		activeQuantity = 0;

		if (linked) {
			for (i = 0; i < n; i++) { // update position
				if (e[i] > 0f) {
					activeQuantity = i + 1;
					vert.put(i * 3, px[i]);
					vert.put(i * 3 + 1, py[i]);
					vert.put(i * 3 + 2, pz[i]);
				}
			}
		} else {
			for (i = 0; i < n; i++) {
				if (e[i] > 0f) {
					activeQuantity = i + 1;
					// Triangle in the plane x = px: two base corners at y ± SIZE, z − SIZE, and
					// the apex at z + SIZE.
					vert.put(i * 9, px[i]);
					vert.put(i * 9 + 1, py[i] + SIZE);
					vert.put(i * 9 + 2, pz[i] - SIZE);
					vert.put(i * 9 + 3, px[i]);
					vert.put(i * 9 + 4, py[i] - SIZE);
					vert.put(i * 9 + 5, pz[i] - SIZE);
					vert.put(i * 9 + 6, px[i]);
					vert.put(i * 9 + 7, py[i]);
					vert.put(i * 9 + 8, pz[i] + SIZE);
				}
			}
		}
	}

	@Override
	public void draw() {
		// Additive blending lets overlapping particles brighten each other. Texturing is turned
		// off because only vertex colors are used, and it is turned back on at the end when
		// Obj3D.isTexState is set.
		if (Obj3D.isTexState)
			GLES10.glEnable(GLES10.GL_BLEND);
		GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE);
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		GLES10.glPushMatrix();
		GLES10.glTranslatef(position.x, position.y, position.z);
		if (orientation != null)
			GLES10.glMultMatrixf(orientation, 0);

		GLES10.glColorPointer(4, GLES10.GL_FLOAT, 0, colorBuffer);
		GLES10.glVertexPointer(3, GLES10.GL_FLOAT, 0, vertexBuffer);

		// Counts are in vertices: one per particle in linked mode, three otherwise.
		if (linked)
			GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, activeQuantity);
		else
			GLES10.glDrawArrays(GLES10.GL_TRIANGLES, 0, activeQuantity * 3);

		GLES10.glPopMatrix();
		GLES10.glDisable(GLES10.GL_BLEND);
		if (Obj3D.isTexState)
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);
	}

	/**
	 * Revives particle i with energy 1, a position uniform in the source box, and a speed equal to
	 * the base speed plus a per-axis spread. It sets only RGB here; alpha is written in the next
	 * specCalculate.
	 */
	private void activate(int i) {
		energy[i] = 1f;
		positionX[i] = alea(-eggSourceSize.x, eggSourceSize.x);
		positionY[i] = alea(-eggSourceSize.y, eggSourceSize.y);
		positionZ[i] = alea(-eggSourceSize.z, eggSourceSize.z);
		speedX[i] = relativeSpeed.x + alea2(angles.x);
		speedY[i] = relativeSpeed.y + alea2(angles.y);
		speedZ[i] = relativeSpeed.z + alea2(angles.z);
		// alea(0f, 0f) always yields 0, so that channel is switched off. Mix caps each channel at
		// 0.7.
		if (color == "mix") {
			putColor(i, 0, alea(0f, 0.7f));
			putColor(i, 1, alea(0f, 0.7f));
			putColor(i, 2, alea(0f, 0.7f));
		}

		else if (color == "yellow") {
			putColor(i, 0, alea(0f, 1f));
			putColor(i, 1, alea(0f, 1f));
			putColor(i, 2, alea(0f, 0f));
		}

		else if (color == "blue") {
			putColor(i, 0, alea(0f, 0f));
			putColor(i, 1, alea(0f, 0f));
			putColor(i, 2, alea(0f, 1f));
		}

		else if (color == "bunsen") {
			putColor(i, 0, alea(0f, 1f));
			putColor(i, 1, alea(0f, 1f));
			putColor(i, 2, alea(0f, 1f));
		}

		else if (color == "fire") {
			putColor(i, 0, alea(0f, 0f));
			putColor(i, 1, alea(0f, 0f));
			putColor(i, 2, alea(0f, 1f));
		}

		else {
			putColor(i, 0, alea(0f, 1f));
			putColor(i, 1, alea(0f, 1f));
			putColor(i, 2, alea(0f, 1f));
		}
	}

	/**
	 * Sets one color component of particle i: once when linked, else on each of its three vertices.
	 */
	private void putColor(int i, int component, float value) {
		if (linked)
			colorBuffer.put(i * 4 + component, value);
		else
			for (int v = 0; v < 3; v++)
				colorBuffer.put(i * 12 + v * 4 + component, value);
	}

	/**
	 * Only particles activated afterwards pick up the new speed.
	 */
	public void setSpeed(Coord3f newSpeed) {
		relativeSpeed = newSpeed;
	}

	/**
	 * The arrays and buffers keep the size given to the constructor, so only values up to that
	 * number stay inside them.
	 */
	public void setNParticles(int newQuantity) {
		quantity = newQuantity;
	}

	/**
	 * Uniform value in [min, max).
	 */
	private float alea(float min, float max) {
		float x;
		x = rand.nextFloat() * (max - min) + min;
		return x;
	}

	/**
	 * Uniform value in [-max, max), used as a symmetric spread.
	 */
	private float alea2(float max) {
		float x;
		x = (rand.nextFloat() * 2.f - 1.f) * max;
		return x;
	}
}
