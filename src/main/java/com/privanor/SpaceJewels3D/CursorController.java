/*
 * Turns a free-moving cursor position into a board cell and pairs two clicks into a swap request.
 * Other code writes sharedGraphPosition and then calls setPosition, which clamps it, remembers the
 * prior cell and snaps graphPosition onto the new cell. clic uses whatever boardPosition the last
 * setPosition left.
 */
package com.privanor.SpaceJewels3D;

import com.privanor.Rutils.Coord.Coord2;
import com.privanor.Rutils.Coord.Coord2f;
import com.privanor.SpaceJewels3D.players.PlayersController;

public class CursorController {

	private int firstClickX;
	private int firstClickY;
	private Swap swap;

	/**
	 * Written from outside and clamped in place by setPosition to 0.5–7.5 per axis, so an x of 9.2
	 * becomes 7.5.
	 */
	public Coord2f sharedGraphPosition=new Coord2f(4.5f,3.5f);
	private Coord2f graphPosition=new Coord2f(4.5f,3.5f);
	private Coord2<Integer> boardPosition=new Coord2<Integer>(4,4);
	private Coord2<Integer> previousBoardPosition=new Coord2<Integer>(4,4);
	private PlayersController playersController;
	/**
	 * Holds -1 while nothing is selected, otherwise the BoardLogic.id of the first clicked cell.
	 */
	private Integer selectedCell;
	
	public CursorController(PlayersController playerscontroller) {
		this.playersController=playerscontroller;
		this.selectedCell=-1;
	}

	/**
	 * Clamps the shared position to the board and snaps the cursor onto the matching cell.
	 */
	public void setPosition() {
		if (sharedGraphPosition.x<0.5f) {
			sharedGraphPosition.x=0.5f;
		} else if (sharedGraphPosition.x>7.5f) {
			sharedGraphPosition.x=7.5f;
		}
		if (sharedGraphPosition.y<0.5f) {
			sharedGraphPosition.y=0.5f;
		} else if (sharedGraphPosition.y>7.5f) {
			sharedGraphPosition.y=7.5f;
		}
		// Keeps the cell before the move, copied into the existing object instead of replacing it,
		// so a reference already handed out by the getter sees it.
		previousBoardPosition.x=boardPosition.x;
		previousBoardPosition.y=boardPosition.y;
		boardPosition=(Cell.convertToBoard(sharedGraphPosition.x, sharedGraphPosition.y));
		// graphPosition moves only in whole-cell steps, while sharedGraphPosition may hold any
		// value in range.
		graphPosition.x=Cell.convertFromBoard(boardPosition.x,boardPosition.y).x;
		graphPosition.y=Cell.convertFromBoard(boardPosition.x,boardPosition.y).y;
	}
	public Coord2f getGraphPosition(){
		return this.graphPosition;
	}
	public Coord2<Integer> getBoardPosition(){
		return this.boardPosition;
	}
	public Coord2<Integer> getPreviousBoardPosition(){
		return this.previousBoardPosition;
	}
	public Integer getSelectedCell(){
		return this.selectedCell;
	}

	/**
	 * The first call stores the cell under the cursor. The second clears the selection and sends a
	 * Swap from that cell to the current one, even when both are the same cell.
	 */
	public void clic() {	
		if (selectedCell==-1) {
			selectedCell=BoardLogic.id(boardPosition);
			firstClickX=boardPosition.x;
			firstClickY=boardPosition.y;
		} else {
			selectedCell=-1;
			Coord2<Integer> firstClick=new Coord2<Integer>(firstClickX,firstClickY);
			swap=new Swap(firstClick,boardPosition);
			playersController.onGraphicalSwap(swap);
		}
	}

}
