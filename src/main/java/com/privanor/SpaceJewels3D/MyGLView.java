package com.privanor.SpaceJewels3D;

import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.privanor.Rutils.Coord.Coord2f;
import com.privanor.SpaceJewels3D.graphic.GameRenderer;
import com.privanor.SpaceJewels3D.players.PlayersController;

import java.util.ArrayList;

/**
 * Turns touch, trackball and D-pad input into cursor moves and clicks in a 0..8 cursor space.
 * initRenderer() must run before any input arrives, since every handler uses renderer or
 * cursorController.
 */
public class MyGLView extends GLSurfaceView
{
	public GameRenderer renderer;
	private Coord2f preciseCursor;
	static PlayersController playersController;
	private Context context;
	private CursorController cursorController;
	private AudioManager audio;
	public static boolean droidMode;

	public MyGLView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void initRenderer(ArrayList<Cell> grid, GameScreen game,
			LevelController levelController, CursorController cursorController, boolean special,
			boolean topviewTouchonly)
	{
		renderer = new GameRenderer(context, false, grid, game, cursorController, special,
				topviewTouchonly);
		setRenderer(renderer);
		this.cursorController = cursorController;
		// This is the same object as cursorController.sharedGraphPosition, so the handlers write
		// into it directly and then call setPosition().
		preciseCursor = cursorController.sharedGraphPosition;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The grid fills the view inset by gridCoord on each side. For example, width 480,
		// gridCoord.x 40 and a touch at x 240 give 8*200/400 = 4.
		final Coord2f gridCoord = renderer.getGridCoordinates();

		// if the action is down, and the touched position is within the grid
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getX() >= gridCoord.x && event.getX() <= (this.getWidth() - gridCoord.x)
				&& event.getY() >= gridCoord.y
				&& event.getY() <= ((this.getHeight() - gridCoord.y)))
		{
			// The 3D engine uses a different coordinates system than the
			// screen touch one
			preciseCursor.x = 8 * (event.getX() - gridCoord.x)
					/ ((this.getWidth() - gridCoord.x * 2));
			// Screen y grows downward, so it is flipped. For example, height 800, gridCoord.y 200
			// and a touch at y 300 give 8 - 8*100/400 = 6.
			preciseCursor.y = 8 - 8 * (event.getY() - gridCoord.y)
					/ ((this.getHeight() - gridCoord.y * 2));
			// then update the cursor position...
			cursorController.setPosition();
			// and launch a clic
			cursorController.clic();
			// Only ACTION_DOWN inside the grid is consumed. Moves, ups and touches outside the
			// grid hide the cursor and return false.
			return true;
		}
		else
			renderer.setCursorDisplay(false);

		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
			cursorController.clic();
		// TODO : make a more robust movement (currently the higher the
		// sensitive is, the faster the cursor moves)
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Each trackball event moves the cursor by twice its reported offset. y is subtracted
			// because the cursor's y axis points up.
			preciseCursor.x += event.getX() * CONST.TRACKBALL_SPEED;
			preciseCursor.y -= event.getY() * CONST.TRACKBALL_SPEED;
			cursorController.setPosition();
		}
		renderer.setCursorDisplay(true);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Ignore repeated key events while a key is held down.
		if (event.getRepeatCount() > 0)
		{
			return false;
		}
		// Which key?
		switch (keyCode)
		{
			// Swaps.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				renderer.setCursorDisplay(true);
				cursorController.clic();
				return true;
			// Move the cursor.
			case KeyEvent.KEYCODE_DPAD_UP:
				renderer.setCursorDisplay(true);
				// Each press moves one unit. Up increases y because the cursor's y axis points up.
				preciseCursor.y += 1;
				cursorController.setPosition();
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				renderer.setCursorDisplay(true);
				preciseCursor.y -= 1;
				cursorController.setPosition();
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				renderer.setCursorDisplay(true);
				preciseCursor.x -= 1;
				cursorController.setPosition();
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				renderer.setCursorDisplay(true);
				preciseCursor.x += 1;
				cursorController.setPosition();
				return true;
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Volume keys are consumed here and adjust the music stream, with the system
				// volume panel shown.
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI);
				return true;
			// No named key matched: the event is left unhandled.
			default: {Log.d("dp", "Keycode event (other) : "+keyCode);
					break;}
		}

		return false;
	}

	// Method call by the activity when it pause
	public void onPause()
	{
		// GLSurfaceView needs pause and resume forwarded from the activity to stop and restart its
		// rendering thread.
		super.onPause();
	}

	// The opposite
	public void onResume()
	{
		super.onResume();
	}

	public static void setPlayersController(PlayersController pc)
	{
		playersController = pc;
	}

	public int getFPS()
	{
		return renderer.fps;
	}

}
