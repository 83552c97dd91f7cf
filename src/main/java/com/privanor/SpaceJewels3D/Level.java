/*
 * Holds an 8x8 board as a flat list of Cell objects, in which the entry at BoardLogic.id(row,
 * column) is the cell currently at that square. Swaps, matching, falling and refilling keep that
 * rule by swapping list entries whenever a cell changes square. Replaced cells are moved past
 * index 63 and stay in the list until updateCells sees them done and removes them, so the list can
 * hold more than 64 entries. The board can be saved to a 64-character string and rebuilt from one.
 */
package com.privanor.SpaceJewels3D;

import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.SpaceJewels3D.actions.Action;
import com.privanor.SpaceJewels3D.graphic.EffectsController;

import java.util.ArrayList;
import java.util.Collections;

public class Level {
	private BoardLogic logic;
	private ArrayList<Cell> board;
	private ArrayList<Swap> swaps;
	/**
	 * Static and shared, and it must be set before any match is created, since both match builders
	 * call it.
	 */
	public static EffectsController effectsController;

	private Coord3f dir;

	// ************************* GENERAL **************************

	public Level() {
		logic = new BoardLogic();
		board = logic.newSwapableBoard();
		swaps = null;

		dir = new Coord3f();

		// Registers this instance statically with Action, so the most recently built Level is the
		// one that actions work on.
		Action.setLevel(this);
	}

	public Level(String level) {
		logic = new BoardLogic();
		swaps = null;

		dir = new Coord3f();

		board = new ArrayList<Cell>();
		// Reads characters 0 to 63 row by row, so a string must have at least 64 characters. A
		// character outside the listed set adds no cell, which shifts every later cell to a lower
		// index.
		for (int line = 0; line < 8; line++) {
			for (int column = 0; column < 8; column++) {
				switch (level.charAt(line * 8 + column)) {
				case 'R':
					board.add(new Cell(Cell.RED, line, column));
					break;
				case 'G':
					board.add(new Cell(Cell.GREEN, line, column));
					break;
				case 'B':
					board.add(new Cell(Cell.BLUE, line, column));
					break;
				case 'Y':
					board.add(new Cell(Cell.YELLOW, line, column));
					break;
				case '$':
					board.add(new Cell(Cell.MONEY, line, column));
					break;
				case '*':
					board.add(new Cell(Cell.STAR, line, column));
					break;
				case '&':
					board.add(new Cell(Cell.MUSHROOM, line, column));
					break;
				case '?':
					board.add(new Cell(Cell.UNKNOWN, line, column));
					break;
				}
			}
		}

		Action.setLevel(this);
	}

	/**
	 * Swaps each board entry with a fresh cell from BoardLogic. The old cell is marked dropped and
	 * moved to the end of the list, where it lives on until its animation finishes.
	 */
	public void manaDrain() {
		ArrayList<Cell> tempBoard = logic.newSwapableBoard();
		for (int i = 0; i < tempBoard.size(); i++) {
			board.get(i).drop();
			board.add(tempBoard.get(i));
			Collections.swap(board, i, board.size() - 1);
		}
	}
	
	public ArrayList<Cell> getCells() {
		return board;
	}

	// ************************** SWAP HANDLER **************************

	public ArrayList<Swap> getSwaps() {
		return swaps;
	}

	public void findSwaps() {
		swaps = logic.swapsLeft(board);
	}

	public boolean swap(Swap swap) {
		return swap(swap.getP1().x, swap.getP1().y, swap.getP2().x, swap.getP2().y);
	}

	public boolean swap(int p1x, int p1y, int p2x, int p2y) {
		boolean done = false;
		Swap swap = new Swap(p1x, p1y, p2x, p2y);

		// A swap goes ahead only if it is valid and isSwapEnough accepts it. Coordinates are
		// passed to BoardLogic.id in the same order as (row, column) are passed elsewhere.
		if (swap.isValid() && logic.isSwapEnough(board, swap)) {
			board.get(BoardLogic.id(p1x, p1y)).swapTo(p2x, p2y);
			board.get(BoardLogic.id(p2x, p2y)).swapTo(p1x, p1y);
			done = true;
			// Swaps the list entries after the cells start moving, so that each index again
			// matches the cell's destination square.
			Collections.swap(board, BoardLogic.id(p1x, p1y), BoardLogic.id(p2x,
					p2y));
		}

		return done;
	}

	// ****************************
	// ************ MATCH HANDLER
	// ****************************

	public Match createVMatch(Alignment align) {
		// Walks the run from start to stop inclusive; each cell is marked matched and gets a match
		// effect.
		Cell[] cells = new Cell[align.getQty()];

		for (int row = align.getStart(), i = 0; row <= align.getStop(); row++, i++) {
			cells[i] = board.get(BoardLogic.id(row, align.getFixed()));

			cells[i].match();
			effectsController.addMatchEffect(cells[i]);
		}

		Match match = new Match(cells, false);

		return match;
	}

	public Match createHMatch(Alignment align) {
		Cell[] cells = new Cell[align.getQty()];

		for (int column = align.getStart(), i = 0; column <= align.getStop(); column++, i++) {
			cells[i] = board.get(BoardLogic.id(align.getFixed(), column));

			cells[i].match();
			effectsController.addMatchEffect(cells[i]);
		}

		Match match = new Match(cells, true);

		return match;
	}

	// Look for a match into all the board
	public ArrayList<Match> findMatches() {
		ArrayList<Match> matches = new ArrayList<Match>();
		Alignment align;

		for (int row = 0, column; row < 8; row++) {
			// Stepping by three reaches every run of three or more, since any such run within
			// columns 0 to 7 covers column 0, 3 or 6. After a match the scan resumes three past
			// the run's stop.
			for (column = 0; column < 8; column += 3) {
				align = logic.horzAlign(board, row, column, true);
				if (align.isEnough()) {
					matches.add(createHMatch(align));
					column = align.getStop();
				}
			}

		}

		// A cell in both a horizontal and a vertical run is matched twice and appears in two Match
		// objects.
		for (int column = 0, row; column < 8; column++) {
			for (row = 0; row < 8; row += 3) {
				align = logic.vertAlign(board, row, column, true);
				if (align.isEnough()) {
					matches.add(createVMatch(align));
					row = align.getStop();
				}
			}

		}

		// Falling starts at once, so the matched cells are replaced while their effects play.
		fall();

		return matches;
	}

	// ************************* FALL HANDLER ************************

	public void fall() {
		// Make them glide to their position
		for (int column = 0, row; column < 8; column++) {
			// Scans each column from the bottom up. For each escaping or dropped square it pulls
			// down the nearest live cell above it. Example: if only row 5 matched, row 4 falls to
			// 5, row 3 to 4, and so on, until the empty slot reaches row 0.
			for (row = 7; row >= 0; row--) {
				if (board.get(BoardLogic.id(row, column)).isEscaping()
						|| board.get(BoardLogic.id(row, column)).isDropped()) {
					for (int i = row; i >= 0; i--) {
						if (!(board.get(BoardLogic.id(i, column)).isEscaping() || board
								.get(BoardLogic.id(i, column)).isDropped())) {
							board.get(BoardLogic.id(i, column)).fallTo(row,
									column);
							Collections.swap(board, BoardLogic.id(row, column),
									BoardLogic.id(i, column));
							break;
						}
					}
				}

			}

			// Create new cells on top of the column

			for (row = 0; row < 8 && (board.get(BoardLogic.id(row, column)).isEscaping()
					|| board.get(BoardLogic.id(row, column)).isDropped()); row++) {
				// Each empty slot left at the top gets a new cell, which starts at row -1 above
				// the board and falls into place. The replaced cell goes to the end of the list.
				int index = BoardLogic.id(row, column);
				board.add(new Cell(row, column));
				Collections.swap(board, index, board.size() - 1);

				board.get(index).setPositionOnBoard(-1, column);
				board.get(index).fallTo(row, column);
			}

		}
	}

	public boolean updateCells() {
		// Update positions
		boolean busy = false;
		for (int i = 0; i < board.size(); i++) {
			Cell cell = board.get(i);

			if (cell.isDone()) {
				// Removing shifts the later entries down, so i is stepped back to check the entry
				// that now sits at this index.
				board.remove(i);
				i--;
				continue;
			} else {
				if (cell.isMovingOnBoard() || cell.isEscaping())
					busy = true;
			}

			// Stable and disposable cells do not move.
			if (cell.state == Cell.STABLE
					|| cell.state == Cell.DISPOSABLE) {
				continue;
			}

			// Update speed and make it fall to its destination from the top of
			// the board
			cell.speed += cell.acceleration * CONST.FRAME_DURATION_S;

			// Speed grows by acceleration times the frame length, and the step for this frame is
			// speed times the frame length. For example, a speed of 10 with a 0.03 s frame moves
			// the cell 0.3 units along the unit vector toward its destination.
			float dist = cell.speed * CONST.FRAME_DURATION_S;
			dir.x = cell.getDestination().x - cell.position.x;
			dir.y = cell.getDestination().y - cell.position.y;
			dir.z = cell.getDestination().z - cell.position.z;

			float dist_max = (float) Math.sqrt(dir.x * dir.x + dir.y * dir.y
					+ dir.z * dir.z);

			dir.x /= dist_max;
			dir.y /= dist_max;
			dir.z /= dist_max;

			// When the step would pass the destination, a cell moving on the board snaps to it and
			// stabilizes, and any other cell is disposed.
			if (dist > dist_max) {
				if (cell.isMovingOnBoard()) {
					// Put the destination as cell position
					cell.position.x = cell.getDestination().x;
					cell.position.y = cell.getDestination().y;
					cell.position.z = cell.getDestination().z;

					cell.stabilize();
				} else {
					cell.dispose();
				}

			} else {
				// Translate as usual
				cell.position.x += dist * dir.x;
				cell.position.y += dist * dir.y;
				cell.position.z += dist * dir.z;
			}
		}

		return busy;
	}

	/**
	 * Writes the type of each of the first 64 entries with the same letters the String constructor
	 * reads, so the two round-trip. A type not listed writes nothing.
	 */
	public String backupToString() {
		String string = "";

		for (int i = 0; i < 64; i++) {

			switch (board.get(i).type) {
			case Cell.RED:
				string += 'R';
				break;
			case Cell.GREEN:
				string += 'G';
				break;
			case Cell.BLUE:
				string += 'B';
				break;
			case Cell.YELLOW:
				string += 'Y';
				break;
			case Cell.MONEY:
				string += '$';
				break;
			case Cell.STAR:
				string += '*';
				break;
			case Cell.MUSHROOM:
				string += '&';
				break;
			case Cell.UNKNOWN:
				string += '?';
				break;
			}
		}

		return string;
	}
}
