package com.privanor.SpaceJewels3D.graphic;

import android.opengl.GLU;

import com.privanor.Rutils.Coord.Coord2f;
import com.privanor.Rutils.Coord.Coord3f;

import javax.microedition.khronos.opengles.GL10;

/**
 * Interpolates eye and target between views. The projection is orthographic only while resting in
 * ABOVE; every move and every other state uses perspective.
 */
public class Camera
{
	// CONSTANTS
	static final int		NORMAL				= 0;
	static final int		ABOVE				= 1;
	static final int		SPIN				= 2;
	static final int		CLOSE				= 3;

	static final float		NORMAL_RATIO		= 1f;

	/**
	 * Used only by glOrthof. The ABOVE view applies no gluLookAt, so a negative near plane keeps
	 * geometry up to z = 8 visible.
	 */
	static final float		Z_NEAR				= -8f;
	static final float		Z_FAR				= 15f;

	// PRIVATE VARIABLES
	GL10					gl					= null;

	private boolean			moving;
	private int				state;
	private float			moveIncrement;
	private int				width;
	private int				height;
	private float			ratio;
	private float			left;
	private float			right;
	private float			bottom;
	private float			top;
	private float			boardAspect			= 1f;
	private float			distFactor;
	Coord2f					gridCoord			= new Coord2f();
	private float			moveProgress;

	private Coord3f			initPos				= new Coord3f(),	// Initial
															// position of the
															// view point,
															// each move starts
															// from here
			curPos = new Coord3f(),		// Current position of the view
										// point, gluLookAt looks from this
										// position
			destPos = new Coord3f();	// Destination of the view point,
										// each move ends up here

	private Coord3f			initTar				= new Coord3f(),	// Initial
															// position of the
															// lookat target,
															// each move starts
															// from here
			curTar = new Coord3f(),		// Current position of the lookat
										// target, gluLookAt looks at this
										// position
			destTar = new Coord3f();	// Destination of the lookat
										// target, each move ends up here

	public Camera()
	{
		// Initialize variables
		state = ABOVE;

		// Go to initial position
		goNormal();
		// state starts as ABOVE so goNormal() is not skipped. distFactor is still 0 here, so eye z
		// is 0 until a later move.
		arrive();
		goAbove();
		arrive();
	}

	public void look(GL10 gl)
	{
		gl.glLoadIdentity();

		// If camera is moving, move
		if (moving)
			move();

		// Transform the scene depending on the camera view
		if (state != ABOVE || moving)
		{
			// Skipped while resting in ABOVE, where the modelview stays identity and the
			// orthographic projection alone frames the board.
			GLU.gluLookAt(gl, curPos.x, curPos.y, curPos.z, curTar.x, curTar.y, curTar.z, 0f, 1f, 0f);
			if (state == SPIN)
			{
				// Rotates about the board centre (4,4). As moveProgress goes from 0 to 1 the board
				// makes one full turn.
				gl.glTranslatef(4f, 4f, 0f);
				gl.glRotatef(moveProgress * 360, 0, 0, 1f);
				gl.glTranslatef(-4f, -4f, 0f);
			}
		}
	}

	private void move()
	{
		// Set current position proportionally to initialPos and destPos
		moveProgress += moveIncrement;
		// Linear interpolation. An increment of 0.1 takes about 10 frames and 0.04 about 25. The
		// final frame snaps to the destination through arrive().
		if (moveProgress < 1.0f)
		{
			curPos.x = initPos.x + moveProgress * (destPos.x - initPos.x);
			curPos.y = initPos.y + moveProgress * (destPos.y - initPos.y);
			curPos.z = initPos.z + moveProgress * (destPos.z - initPos.z);

			curTar.x = initTar.x + moveProgress * (destTar.x - initTar.x);
			curTar.y = initTar.y + moveProgress * (destTar.y - initTar.y);
			curTar.z = initTar.z + moveProgress * (destTar.z - initTar.z);
		}
		else
			arrive();
	}

	// Set the perspective projection mode
	private void setPerspective()
	{
		if (gl != null)
		{
			gl.glMatrixMode(GL10.GL_PROJECTION); // Select The Projection Matrix
			gl.glLoadIdentity(); // Reset The Projection Matrix
			gl.glViewport(0, 0, width, height); // Set the screen viewport
			// 70 degree vertical field of view, with near and far planes at 1 and 20.
			GLU.gluPerspective(gl, 70f, ratio, 1f, 20f);
			gl.glMatrixMode(GL10.GL_MODELVIEW); // Select The Modelview Matrix
			gl.glLoadIdentity(); // Reset The Modelview Matrix
		}
	}

	// Set the orthographic projection mode
	private void setOrthographic()
	{
		if (gl != null)
		{
			gl.glMatrixMode(GL10.GL_PROJECTION); // Select The Projection Matrix
			gl.glLoadIdentity(); // Reset The Projection Matrix
			gl.glViewport(0, 0, width, height); // Set the screen viewport

			float factor;

			// Pads the 8-unit board so it stays centred. For 1200x800 with boardAspect 1: factor =
			// 400/200 = 2, so left -2, right 10, and gridCoord.x = 200 pixels.
			if (ratio >= boardAspect)
			{
				factor = (width - (int) (height * boardAspect)) / (height * 2 / 8f);

				left = -factor;
				right = ratio * 8f - factor;
				bottom = 0f;
				top = 8f;

				this.gridCoord.x = (width - boardAspect * height) / 2;
				this.gridCoord.y = 0f;
			}
			else
			{
				// Taller screen: the padding goes below and above the board, and gridCoord.y is
				// the pixel offset.
				factor = (height - (int) (width / boardAspect)) / (width * 2 / 8f);

				left = 0f;
				right = 8f;
				bottom = -factor;
				top = 8f / ratio - factor;

				this.gridCoord.x = 0f;
				this.gridCoord.y = (height - boardAspect * width) / 2;
			}

			gl.glOrthof(left, right, bottom, top, Z_NEAR, Z_FAR);
			gl.glMatrixMode(GL10.GL_MODELVIEW); // Select The Modelview Matrix
			gl.glLoadIdentity(); // Reset The Modelview Matrix
		}
	}

	public void setGLContext(GL10 gl, int width, int height)
	{
		this.gl = gl;
		this.width = width;
		this.height = height;
		this.ratio = (float) width / height;
		// Narrower screens move the eye further away. Ratio 1 gives 0.6; ratio 0.6 gives about
		// 1.27. Go methods read this, so set the context before calling them.
		distFactor = ((1f - ratio) / 1.5f + 1f) * (0.6f + Math.abs(1.0f - ratio));
	}

	// Go immediately to pending destination
	public void arrive()
	{
		// Position & target
		curPos.x = destPos.x;
		curPos.y = destPos.y;
		curPos.z = destPos.z;

		curTar.x = destTar.x;
		curTar.y = destTar.y;
		curTar.z = destTar.z;

		// State
		moving = false;

		// Orthographic is set only on arrival in ABOVE. initMove() always switches back to
		// perspective.
		if (state == ABOVE)
			setOrthographic();
	}

	// Go to normal perspective view
	public void goNormal()
	{
		// Ignored when already NORMAL. goClose() has no such guard.
		if (state != NORMAL)
		{
			initMove();
			moveIncrement = 0.1f;

			destPos.x = 4f;
			destPos.y = -distFactor * 0.66f;
			destPos.z = distFactor * 8f;

			destTar.x = 4f;
			destTar.y = 4f;
			destTar.z = 0f;

			state = NORMAL;
		}
	}

	// Go to the view from above the board
	public void goAbove()
	{
		if (state != ABOVE)
		{
			initMove();
			moveIncrement = 0.1f;

			destPos.x = 4f;
			destPos.y = 4f;
			destPos.z = distFactor * 8f;

			destTar.x = 4f;
			destTar.y = 4f;
			destTar.z = 0f;

			state = ABOVE;
		}
	}

	// Spin the board around the Z axis while moving to the normal view
	public void goSpin()
	{
		if (state != SPIN)
		{
			initMove();
			moveIncrement = 0.04f;

			destPos.x = 4f;
			destPos.y = -distFactor * 0.66f;
			destPos.z = distFactor * 8f;

			destTar.x = 4f;
			destTar.y = 4f;
			destTar.z = 0f;

			state = SPIN;
		}
	}

	// Go to focus on one cell
	public void goClose(Coord3f cell)
	{
		initMove();
		moveIncrement = 0.1f;

		// The eye moves halfway from its current position toward the cell.
		destPos.x = (curPos.x + cell.x) / 2;
		destPos.y = (curPos.y + cell.y) / 2;
		destPos.z = (curPos.z + cell.z) / 2;

		destTar.x = cell.x;
		destTar.y = cell.y;
		destTar.z = cell.z;

		state = CLOSE;
	}

	// Initialize a camera move
	private void initMove()
	{
		// Set correct projection mode (perspective)
		moving = true;
		// Every move renders in perspective, including a move toward ABOVE.
		setPerspective();

		// Set the initial positions
		initPos.x = curPos.x;
		initPos.y = curPos.y;
		initPos.z = curPos.z;

		initTar.x = curTar.x;
		initTar.y = curTar.y;
		initTar.z = curTar.z;

		// Reset move progression counters
		moveProgress = 0f;
	}

	public Coord2f getGridCoordinates()
	{
		// Returns the live object, which setOrthographic() overwrites.
		return gridCoord;
	}
}
