package com.privanor.SpaceJewels3D;

import com.privanor.Rutils.Coord.Coord2;
import com.privanor.Rutils.Coord.Coord2f;
import com.privanor.Rutils.Coord.Coord3f;

import java.util.Random;

public class Cell {

	public static final int RED = 0;
	public static final int GREEN = 1;
	public static final int BLUE = 2;
	public static final int YELLOW = 3;
	public static final int MONEY = 4;
	public static final int STAR = 5;
	/**
	 * Stored in state by dispose(), not in type. It is outside FALLING..STABLE, so isOnBoard() is
	 * false for it.
	 */
	public static final int DISPOSABLE = 5;
	public static final int MUSHROOM = 6;
	public static final int UNKNOWN = 7;

	public static final int FALLING = 0;
	public static final int SWAPPING = 1;
	public static final int ESCAPING = 2;
	public static final int DROPPING = 3;
	public static final int STABLE = 4;

	private static Random rand = new Random();

	public float speed; // speed in m/s
	protected float acceleration; // acceleration in m/s^2

	boolean isSelected;
	boolean isHinted;

	public int state;
	public int type;

	public Coord3f position;
	protected Coord3f destination;

	/**
	 * Constructor providing type
	 * 
	 * @param _type Cell's type
	 * @param _line Cell's line
	 * @param _column Cell's column
	 */
	public Cell(int _type, int _line, int _column) {		
		type = _type;
		cellInit(_line, _column);
	}

	/**
	 * Random Constructor from board coordinates
	 * 
	 * @param _line Cell's line
	 * @param _column Cell's column
	 */
	public Cell(int _line, int _column) {		
		// nextInt(7) yields 0 to 6, RED through MUSHROOM, so UNKNOWN is never drawn.
		type = rand.nextInt(7);
		cellInit(_line, _column);
	}

	/**
	 * Constructor from array id
	 * 
	 * @param _indice Cell's indice from an array of cells
	 */
	public Cell(int _indice) {
		type = rand.nextInt(7);
		cellInit(_indice/8, _indice%8);
	}

	protected void cellInit(int _line, int _column) {
		position = new Coord3f();
		destination = new Coord3f();

		setPositionOnBoard(_line-5, _column);
		isSelected = false;
		isHinted = false;

		fallTo(_line, _column);
	}

	public Coord3f getDestination() {
		return destination;
	}

	public float getAcceleration() {
		return acceleration;
	}

	/**
	 * Set position from board coordinates
	 * 
	 * @param _posX Board line
	 * @param _posY Board column
	 */
	public void setPositionOnBoard(int _posX, int _posY) {
		position.x = _posY+0.5f;
		position.y = .5f-_posX+7;
		position.z = 0.f;
	}

	/**
	 * Gem will try to go there
	 * 
	 * @param _posX Board line
	 * @param _posY Board column
	 */
	public void fallTo(int _posX, int _posY) {
		// Only the target and the motion values are set here. position is left unchanged.
		state = FALLING;
		Coord2f temp = convertFromBoard(_posX, _posY);
		destination.x = temp.x;
		destination.y = temp.y;
		destination.z = 0;
		speed = CONST.CELL_FALL_SPEED;
		acceleration = CONST.CELL_ACCELERATION;		
	}


	public void swapTo(int _posX, int _posY) {
		state = SWAPPING;
		Coord2f temp = convertFromBoard(_posX, _posY);
		destination.x = temp.x;
		destination.y = temp.y;
		destination.z = 0;
		speed = CONST.CELL_FALL_SPEED;
		acceleration = CONST.CELL_ACCELERATION;		
	}


	/**
	 * Gem will fall
	 */
	public void drop() {
		state = DROPPING;
		destination.x = position.x;
		destination.y = position.y;
		// Leaves x and y as they are and sends the gem to z -6. match() sends it the other way, to
		// z +6.
		destination.z = -6.0f;
		speed = CONST.CELL_ESCAPE_SPEED;
		acceleration = CONST.CELL_ACCELERATION;
	}


	/**
	 * Gem should disappear
	 */
	public void match() {
		state = ESCAPING;
		speed = CONST.CELL_ESCAPE_SPEED;
		destination.x = position.x;
		destination.y = position.y;
		destination.z = 6.0f;
		acceleration = CONST.CELL_ACCELERATION;
	}


	/**
	 * Gem is done moving
	 */
	public void stabilize() {
		state = STABLE;
		speed = 0;
		acceleration = 0;	
	}

	/**
	 * Gem Bye bye and out
	 */
	void dispose() {
		// Also moves position to (-1,-1), away from every board centre.
		state = DISPOSABLE;
		position.x = -1;
		position.y = -1;
		speed = 0;
		acceleration = 0;
	}

	public boolean isOnBoard() {
		// ESCAPING, DROPPING and the dispose state all count as off the board.
		return (state == FALLING || state == SWAPPING || state == STABLE );
	}

	public boolean isMovingOnBoard() {
		return (state == FALLING || state == SWAPPING);
	}


	public boolean isEscaping() {
		return (state == ESCAPING);
	}

	public boolean isDone() {
		// An escaping gem already counts as done, before dispose().
		return (state == DISPOSABLE || state == ESCAPING);
	}

	public boolean isDropped() {
		return (state == DROPPING);
	}

	public static Coord2<Integer> convertToBoard(float _posX, float _posY) { 
		Coord2<Integer> bPos = new Coord2<Integer>();

		bPos.x = CONST.LEVEL_SIZE_Y-(int)_posY-1;
		bPos.y = (int)_posX;
		return bPos;
	}

	public static Coord2f convertFromBoard(int _posX, int _posY) {
		Coord2f bPos = new Coord2f();
		bPos.x = _posY+0.5f;
		bPos.y = .5f-_posX+7;
		return bPos;
	}

	public static Coord3f convertFromBoard3D(int _posX, int _posY) {
		// Uses the same x/y mapping as convertFromBoard.
		Coord3f bPos = new Coord3f();
		bPos.x = _posY+0.5f;
		bPos.y = .5f-_posX+7;
		return bPos;
	}

}
