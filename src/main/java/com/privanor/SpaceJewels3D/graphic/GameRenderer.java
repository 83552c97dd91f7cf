/*
 * Draws the game's OpenGL ES 1.x scene each frame: the board grid, the cursor model, one spinning
 * 3D model per cell, a rotating background and the running effects, with the camera mode chosen
 * from game and player state. The GLSurfaceView calls onSurfaceCreated first, which sets GL state,
 * builds the EffectsController and loads every model while driving the game's progress bar.
 * onSurfaceChanged then passes the viewport size to the camera, and onDrawFrame runs after both.
 * The angle field, advanced once per frame, drives both the cell rotation and the selected cell's
 * pulse.
 */
package com.privanor.SpaceJewels3D.graphic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.Coord.Coord2f;
import com.privanor.Rutils.Effect.MeteorCrash;
import com.privanor.Rutils.Effect.Shockwave;
import com.privanor.Rutils.Effect.Storm;
import com.privanor.Rutils.FpsCounter;
import com.privanor.Rutils.graphic.Background;
import com.privanor.Rutils.graphic.Obj3D;
import com.privanor.Rutils.graphic.ObjLoader;
import com.privanor.SpaceJewels3D.CONST;
import com.privanor.SpaceJewels3D.Cell;
import com.privanor.SpaceJewels3D.CursorController;
import com.privanor.SpaceJewels3D.GameScreen;
import com.privanor.SpaceJewels3D.R;
import com.privanor.SpaceJewels3D.graphic.effects.MatchTakeoff;
import com.privanor.SpaceJewels3D.players.PlayersController;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
 * Renderer of the OpenGL scene:
 *  - the game 3D effects
 *  - the camera
 *  - the 3D objects 
 *  - FPS counter
 */
public class GameRenderer extends Activity implements GLSurfaceView.Renderer {

    private boolean mTranslucentBackground;
    public EffectsController effectsController;
    private ArrayList<Cell> cells;
    private CursorController cursorController;
    private GameScreen game;
    private PlayersController playersController;
    private Obj3D cursor2;
    private boolean displayCursor;
    private Context context;
    /**
     * Models indexed by Cell.type: slots 0 to 6 are filled in onSurfaceCreated and slot 7 stays
     * null, which the loop in onResume skips.
     */
    private Obj3D[] obj3d;
    private Grid grid;
    public int fps;
    /**
     * Degrees, raised by 4 each frame and never wrapped; feeds both glRotatef and the pulse
     * formula in drawCell.
     */
    private float angle;
    private Camera camera;
    private Background background;
    private boolean topviewTouchonly,
    topViewOnly;
    //the grid coordinates of the cursor
    private Coord2f cursorGraph;
    private FpsCounter fpsCounter;
    private ObjLoader objLoader;
    private boolean specialRotation;
    /** the cell the cursor is over*/
    private Integer selectedCell;
    private float grow;

    public GameRenderer(Context context, boolean mTranslucentBackground, ArrayList<Cell> cells, GameScreen game, CursorController cursorController,
	    boolean specialRotation, boolean topviewTouchonly)
    {
	this.mTranslucentBackground = mTranslucentBackground;
	this.displayCursor = false;
	this.context = context;
	this.cells = cells;
	this.game = game;
	this.playersController = game.getPlayersController();
	this.cursorController = cursorController;
	this.cursorGraph = cursorController.getGraphPosition();
	// The preference decides whether Obj3D avoids vertex buffer objects; it is read again in
	// onSurfaceCreated, just before the models are built.
	SharedPreferences settings = context.getSharedPreferences(CONST.PREFS_NAME, MODE_PRIVATE);
	Obj3D.noVBO = settings.getBoolean("settings_no-vbo", false);
	this.specialRotation = specialRotation;
	this.topviewTouchonly = topviewTouchonly;
	topViewOnly = game.topViewOnly();
	grid = new Grid();
	camera = new Camera();
	background = new Background(10.0f);
	// These static ids must be set before onSurfaceCreated, which builds the effect models from
	// Const.meteorID, Const.stormID and Const.shockwaveID.
	Const.packagename = "com.privanor.SpaceJewels3D";
	Const.frameDurationSec = CONST.FRAME_DURATION_S;
	Const.meteorID = R.raw.meteorite;
	Const.stormID = R.raw.storm;
	Const.shockwaveID = R.raw.shockwave;
	Const.unitSphereID = R.raw.unit_sphere;
	fpsCounter = new FpsCounter(5);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
	// Draw the scene
	GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	// don't activate camera move for top view modes
	if (!topViewOnly) {
	    // Spin only while an auto effect runs with specialRotation on; otherwise look from above
	    // while a human plays, unless the cursor is shown in touch-only top view or an escape is
	    // running; otherwise use the normal view.
	    if (specialRotation && effectsController.isAutoEffectRunning()) {
		camera.goSpin();
	    } else if (playersController.humanPlaying() && (!displayCursor || !topviewTouchonly) && !effectsController.isEscaping()) {
		camera.goAbove();
	    } else {
		camera.goNormal();
	    }
	} else {
	    camera.goAbove();
	}
	// The view must be applied before any model is drawn, because each draw below pushes and pops
	// its own matrix on top of it.
	camera.look(gl);
	// inc rotation angle !
	angle += 4f;
	// get the cell the cursor is over
	selectedCell = cursorController.getSelectedCell();
	// Draws grid
	grid.draw(gl);
	// draws cursor
	if (playersController.humanPlaying() && displayCursor) {
	    GLES10.glPushMatrix();
	    // cursorGraph was fetched once in the constructor, so the drawn position follows only
	    // changes made to that same object; z 0.1 sets the cursor just above the grid plane at z
	    // 0.
	    GLES10.glTranslatef(cursorGraph.x, cursorGraph.y, 0.1f);
	    GLES10.glScalef(0.5f, 0.5f, 0.5f);
	    cursor2.draw();
	    GLES10.glPopMatrix();
	}
	// draws cells in 3D e.g simple diamond without special texture
	for (int i = 0; i < cells.size(); i++) {
	    // Cells are drawn in two passes split by isUsingTexture, so that only textured models come
	    // after the background; cell.type must index a filled slot of obj3d.
	    if (!obj3d[cells.get(i).type].isUsingTexture())
		drawCell(gl, cells.get(i), i);
	}
	// draws background
	background.draw(gl, angle);
	// draws cells in 3D e.g diamond with special texture, like glass diamond4
	for (int i = 0; i < cells.size(); i++) {
	    if (obj3d[cells.get(i).type].isUsingTexture())
		drawCell(gl, cells.get(i), i);
	}
	// draws all effects happening
	effectsController.draw();
	// FPS counter
	fps = fpsCounter.newFrame();
    }

    public void drawCell(GL10 gl, Cell cell, int currIndex) {
	GLES10.glPushMatrix();
	GLES10.glTranslatef(cell.position.x, cell.position.y, cell.position.z);
	GLES10.glScalef(0.6f, 0.6f, 0.6f);
	GLES10.glRotatef(angle, 0, 0, 1);
	//if it's the selectedCell, make it grow and shrink !
	if (currIndex == selectedCell) {
	    // Each frame adds 0.2 rad to angle/20, so |sin| completes a pulse about every 16 frames;
	    // at angle 30 the extra scale is 1.6*|sin 1.5|, about 1.6, giving about 0.96 after the 0.6
	    // scale.
	    grow = 1.6f * (float) Math.abs(Math.sin((angle / 20f)));
	    GLES10.glScalef(grow, grow, grow);
	}
	obj3d[cell.type].draw();
	GLES10.glPopMatrix();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
	// The camera needs the GL context and size before any mode change, so it is set first and the
	// initial normal view and arrival follow.
	camera.setGLContext(gl, width, height);// must be set here !
	// initialize camera
	camera.goNormal();
	camera.arrive();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	SharedPreferences settings = context.getSharedPreferences(CONST.PREFS_NAME, MODE_PRIVATE);
	// The preference is read again so the models built below, and the ones rebuilt each time the
	// surface is created, use the current setting.
	Obj3D.noVBO = settings.getBoolean("settings_no-vbo", false);
	GLES10.glDisable(GL10.GL_DITHER);
	GLES10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
	if (mTranslucentBackground) {
	    GLES10.glClearColor(0, 0, 0, 0);
	} else {
	    GLES10.glClearColor(0, 0, 0, 1);
	}
	GLES10.glEnable(GL10.GL_CULL_FACE);
	GLES10.glEnable(GL10.GL_DEPTH_TEST);
	GLES10.glEnable(GL10.GL_COLOR_MATERIAL);
	GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY); // Enable vertex buffers
	GLES10.glEnableClientState(GL10.GL_COLOR_ARRAY); // Enable color buffers
	GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); // Enable texture coordinate buffers
	GLES10.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
	GLES10.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
	GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
	GLES10.glDisableClientState(GL10.GL_NORMAL_ARRAY);// <- no normals
	// Created here because it needs the GL context; onDrawFrame calls it every frame, which works
	// because the GLSurfaceView runs this method first.
	effectsController = new EffectsController(context, gl);
	// object used to load .obj files (and .flo)
	objLoader = new ObjLoader(context, false);
	// Called before any Obj3D below is built.
	Obj3D.setLoadPossible();
	// create 3D objects, models must be in res/raw
	game.setProgressBar(20);
	Log.d("dp", "############## load start #############");
	obj3d = new Obj3D[8];
	obj3d[0] = new Obj3D(R.raw.diamond4, 1, 0, 0, 1, true);// -> RED !
	game.setProgressBar(25);
	obj3d[1] = new Obj3D(R.raw.diamond2, 0, 1, 0, 1, true);// -> GREEN !
	game.setProgressBar(30);
	obj3d[2] = new Obj3D(R.raw.diamond3, 0, 0, 1, 1, true);// -> BLUE !
	game.setProgressBar(35);
	obj3d[3] = new Obj3D(R.raw.diamond1, 1, 1, 0, 1, true);// -> YELLOW !
	game.setProgressBar(40);
	obj3d[4] = new Obj3D(R.raw.money, 1, 1, 1, 1, false);
	game.setProgressBar(45);
	obj3d[5] = new Obj3D(R.raw.star, 1, 1, 0.4f, 1, true);
	game.setProgressBar(50);
	obj3d[6] = new Obj3D(R.raw.mushroom, 1, 1, 1, 1, false);
	game.setProgressBar(65);
	cursor2 = new Obj3D(R.raw.cursor2, 1, 0, 1, 1, true);
	game.setProgressBar(80);
	// models for effects
	objLoader.loadObj(R.raw.meteorite);
	MeteorCrash.model3D = new Obj3D(Const.meteorID, 1, 1, 1, 1, true);
	game.setProgressBar(85);
	objLoader.loadObj(R.raw.storm);
	Storm.model3D = new Obj3D(Const.stormID, 1, 1, 0, 1, true);
	game.setProgressBar(90);
	Shockwave.model3D = new Obj3D(Const.shockwaveID, 1, 1, 1, 1, false);
	game.setProgressBar(95);
	Log.d("dp", "############## load end #############");
	game.setProgressBar(100);
	game.endProgress();
	MatchTakeoff.loadObj3D();
	// displays info in Logcat
	Log.i("info-gl", GLES10.glGetString(GL10.GL_VENDOR));
	Log.i("info-gl", GLES10.glGetString(GL10.GL_RENDERER));
	Log.i("info-gl", GLES10.glGetString(GL10.GL_VERSION));
	Log.i("info-gl", GLES10.glGetString(GL10.GL_EXTENSIONS));

    }

    /**
     * onDrawFrame overwrites this field from the cursor controller every frame, so a value set
     * here lasts until the next frame.
     */
    public void setSelectedCell(int selectedCell) {
	this.selectedCell = selectedCell;
    }

    public Coord2f getGridCoordinates() {
	return camera.getGridCoordinates();
    }

    public void setCursorDisplay(boolean b) {
	displayCursor = b;
    }

    @Override
    public void onResume() {
	super.onResume();
	// reload the models
	game.setProgressBar(20);
	// Progress runs over 0..75 by slot: with 8 slots, slot 4 reports 300/8 = 37.
	for (int i = 0; i < obj3d.length; i++) {
	    game.setProgressBar((75 * i) / obj3d.length);
	    if (obj3d[i] != null) {
		obj3d[i].load();
	    }
	}
	cursor2.load();
	game.setProgressBar(80);
	objLoader.loadObj(R.raw.meteorite);
	game.setProgressBar(85);
	objLoader.loadObj(R.raw.storm);
	game.setProgressBar(90);
	objLoader.loadObj(R.raw.shockwave);
	game.setProgressBar(95);
	game.setProgressBar(100);
	game.endProgress();
    }
}
