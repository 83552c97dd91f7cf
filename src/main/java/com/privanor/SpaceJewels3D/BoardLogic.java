package com.privanor.SpaceJewels3D;

import com.privanor.Rutils.Coord.Coord2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The board is a flat list of 64 cells, row after row, so a cell's index is row*8+col.
 */
public class BoardLogic {

	/**
	 * Search horizontal alignments
	 * 
	 * @param cells List of Cell
	 * @param row Row number to test
	 * @param col Column number to test
	 * @param lookRight If true, also look on the right side
	 * @return a new Alignement
	 */
	public Alignment horzAlign(ArrayList<Cell> cells, int row, int col, boolean lookRight) {
		// Grows an inclusive span out from col while cells keep the type of (row, col). The
		// returned Alignment holds the row as its fixed value.
		int begin = col;
		int end = col;

		// Look for left side
		while(begin>0 
				&& cells.get(id(row, col)).type == cells.get(id(row, begin-1)).type) {
			begin--;
		}

		// With lookRight false, only cells to the left are read. newNonAlignedLevel relies on this
		// because cells to the right do not exist yet.
		if(lookRight) {
			// Look for right side
			while(end<7 
					&& cells.get(id(row, col)).type == cells.get(id(row, end+1)).type) {
				end++;
			}
		}		

		Alignment align = new Alignment(begin, end, row);

		return align;
	}

	
	/**
	 * Search horizontal alignments
	 * 
	 * @param cells List of Cell
	 * @param coord Coordinates to test
	 * @param lookRight If true, also look on the right side
	 * @return a new Alignement
	 */
	public Alignment horzAlign(ArrayList<Cell> cells, Coord2<Integer> coord, boolean lookRight) {
		// coord.x is the row and coord.y is the column.
		return horzAlign(cells, coord.x, coord.y, lookRight);
	}
	
	
	/**
	 * Search vertical alignments
	 * 
	 * @param cells List of Cell
	 * @param row Row number to test
	 * @param col Column number to test
	 * @param lookBottom If true, also look on the bottom side
	 * @return a new Alignement
	 */
	public Alignment vertAlign(ArrayList<Cell> cells, int row, int col, boolean lookBottom) {
		int begin = row;
		int end = row;

		// Look for top side
		while(begin>0 
				&& cells.get(id(row, col)).type == cells.get(id(begin-1, col)).type) {
			begin--;
		}

		// With lookBottom false, only rows above are read, and those already exist while the board
		// is being built.
		if(lookBottom) {
			// Look for bottom side
			while(end<7 
					&& cells.get(id(row, col)).type == cells.get(id(end+1, col)).type) {
				end++;
			}
		}
		Alignment align = new Alignment(begin, end, col);

		return align;
	}

	
	/**
	 * Search vertical alignments
	 * 
	 * @param cells List of Cell
	 * @param coord Coordinates to test
	 * @param lookBottom If true, also look on the bottom side
	 * @return a new Alignement
	 */
	public Alignment vertAlign(ArrayList<Cell> cells, Coord2<Integer> coord, boolean lookBottom) {
		return vertAlign(cells, coord.x, coord.y, lookBottom);
	}
	
	
	/**
	 * Check if swap is valid
	 * 
	 * @param cells Initial board
	 * @param swap Swap to check
	 * @return true if the swap is alignment valid
	 */
	protected boolean isSwapEnough(ArrayList<Cell> cells, Swap swap) {

		boolean result = false;
		// The copy holds the same Cell objects, so swapping list slots leaves the caller's board
		// order untouched.
		ArrayList<Cell> boardCopy = new ArrayList<Cell>(64);

		// Expects at least 64 cells in the board.
		for(int i=0; i<64; ++i) {
			boardCopy.add(cells.get(i));
		}

		if(swap.isValid()) {
			Collections.swap(boardCopy, id(swap.getP1()), id(swap.getP2()));
			// Only lines through the two swapped positions are checked.
			if(horzAlign(boardCopy, swap.getP1(), true).isEnough()
					|| horzAlign(boardCopy, swap.getP2(), true).isEnough()
					|| vertAlign(boardCopy, swap.getP1(), true).isEnough()
					|| vertAlign(boardCopy, swap.getP2(), true).isEnough()) {
				result = true;
			}								
		}
		return result;
	}


	/**
	 * Returns every swap of two neighbours that would create an alignment. An empty list means the
	 * board has no move.
	 */
	public ArrayList<Swap> swapsLeft(ArrayList<Cell> refBoard) {
		ArrayList<Swap> swaps = new ArrayList<Swap>();
		Swap swapTest;

		// Testing horizontal swaps
		for(int i=0; i<8; ++i) {
			for(int j=0; j<7; ++j) {
				swapTest = new Swap(i, j, i, j+1);
				if(isSwapEnough(refBoard, swapTest)) {
					swaps.add(swapTest);
				}
			}	
		}
		
		// Testing vertical swaps
		for(int i=0; i<7; ++i) {
			for(int j=0; j<8; ++j) {
				swapTest = new Swap(i, j, i+1, j);
				if(isSwapEnough(refBoard, swapTest)) {
					swaps.add(swapTest);
				}
			}	
		}
			
		return swaps;
	}

	
	/**
	 * Builds the board in row order. Each new cell is kept only if it does not complete three in a
	 * row with the cells to its left or above.
	 */
	public ArrayList<Cell> newNonAlignedLevel() {
		ArrayList<Cell> board = new ArrayList<Cell>();
		boolean again;

		for(int i=0; i<8; ++i) {
			for(int j=0; j<8; ++j) {
				// Pick a new Cell
				again = true;
				while(again) {
					board.add(new Cell(i, j));

					// Fewer than two earlier cells in the row (or column) cannot make three, so
					// the check is skipped.
					if((j<2 || !horzAlign(board, i, j, false).isEnough())
							&& (i<2 || !vertAlign(board, i, j, false).isEnough())) {
						// No match detected, keeping this cell
						again = false;
					} else {
						// Match detected, discarding this cell
						board.remove(id(i, j));
					}
				}
			}
		}
		return board;
	}

	
	/**
	 * Regenerates whole boards until at least one swap is possible.
	 */
	public ArrayList<Cell> newSwapableBoard() {
		ArrayList<Cell> board = null;
		boolean again = true;

		while(again) {
			board = newNonAlignedLevel();
			if(swapsLeft(board).size() == 0) {
				board.clear();
			} else {
				again = false;
			}
		}

		return board;
	}


	/**
	 * For example, coord (2,3) gives 2*8+3 = 19.
	 */
	public static int id(Coord2<Integer> coord) {
		return coord.x*8 + coord.y;
	}

	
	public static int id(int row, int col) {
		return row*8 + col;
	}

}
