/*
 * Checks the board rules on 8x8 boards written as 64-character strings, one character per cell at
 * index row * 8 + column. The board() helper lays down a pattern with no alignment and patches
 * only the cells a test needs, so every expected run traces back to a few known cells. Alignment
 * scans and new boards go through BoardLogic. Swaps, matches, refills and the saved string go
 * through Level. The cursor's clamping and its two-click swap go through CursorController.
 */
package com.privanor.SpaceJewels3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privanor.SpaceJewels3D.players.Human;
import com.privanor.SpaceJewels3D.players.PlayersControllerMono;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board: alignments, new boards, swaps, matches and refills, saving, and the cursor. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
	private final BoardLogic logic = new BoardLogic();

	/** A board with no alignment (RGBY shifted by two each row), with the given cells changed. */
	static String board(String... changes) {
		char[] cells = new char[64];
		// Row 0 reads RGBYRGBY and row 1 reads BYRGBYRG. Each column alternates between two
		// letters, so no three match either way. For example, cell 9 (row 1, column 1) gets (1 +
		// 2) % 4 = 3, which is Y.
		for (int i = 0; i < 64; i++)
			cells[i] = "RGBY".charAt((i % 8 + 2 * (i / 8)) % 4);
		// Each change is a two-digit index followed by a letter: 19R puts R at row 2, column 3.
		// Index 5 must therefore be written 05.
		for (String change : changes)
			cells[Integer.parseInt(change.substring(0, 2))] = change.charAt(2);
		return new String(cells);
	}

	@Test
	public void alignmentsAreFoundLeftRightUpAndDown() {
		// Row 2 holds R at columns 3 to 5; column 6 holds $ at rows 1 to 4.
		ArrayList<Cell> cells = new Level(board("19R", "20R", "21R", "14$", "22$", "30$", "38$")).getCells();
		// The last argument picks the direction: true scans right and false scans left. Start and
		// stop come out in increasing column order either way, and getFixed gives the row.
		Alignment right = logic.horzAlign(cells, 2, 3, true);
		assertEquals(3, right.getStart());
		assertEquals(5, right.getStop());
		assertEquals(2, right.getFixed());
		assertTrue(right.isEnough());
		Alignment left = logic.horzAlign(cells, 2, 5, false);
		assertEquals(3, left.getQty());
		assertFalse(logic.horzAlign(cells, 2, 3, false).isEnough());

		// Column 6 holds B above row 1 and R below row 4, so the downward run is exactly four long
		// and getFixed now gives the column.
		Alignment down = logic.vertAlign(cells, 1, 6, true);
		assertEquals(4, down.getQty());
		assertEquals(6, down.getFixed());
		Alignment up = logic.vertAlign(cells, 4, 6, false);
		assertEquals(1, up.getStart());
		assertEquals(4, up.getStop());
	}

	@Test
	public void aNewBoardHasNoAlignmentAndAtLeastOneSwap() {
		for (int round = 0; round < 20; round++) {
			ArrayList<Cell> cells = logic.newSwapableBoard();
			assertEquals(64, cells.size());
			for (int i = 0; i < 64; i++) {
				// Scanning right and down from every cell covers every run, because each run has a
				// leftmost or topmost cell.
				assertFalse(logic.horzAlign(cells, i / 8, i % 8, true).isEnough());
				assertFalse(logic.vertAlign(cells, i / 8, i % 8, true).isEnough());
			}
			assertFalse(logic.swapsLeft(cells).isEmpty());
		}
	}

	@Test
	public void aSwapIsTakenOnlyWhenItAligns() {
		// Swapping (0,1) and (0,2) lines up R at columns 2 to 4.
		Level level = new Level(board("01R", "02Y", "03R", "04R"));
		String before = level.backupToString();
		// Row 5 begins B Y. Swapped, column 0 reads R Y R and column 1 reads G B G top to bottom,
		// so no match forms and the board must stay as saved.
		assertFalse(level.swap(5, 0, 5, 1));
		assertFalse(level.swap(0, 1, 1, 2));
		assertEquals(before, level.backupToString());

		List<Swap> swaps = logic.swapsLeft(level.getCells());
		boolean found = false;
		for (Swap swap : swaps)
			found |= swap.getP1().x == 0 && swap.getP1().y == 1 && swap.getP2().y == 2;
		assertTrue(found);
		Cell moved = level.getCells().get(1);
		assertTrue(level.swap(0, 1, 0, 2));
		assertSame(moved, level.getCells().get(2));
		assertEquals(Cell.SWAPPING, moved.state);
		// A destination x of 2.5 is the centre of column 2, because graph x is column + 0.5.
		assertEquals(2.5f, moved.getDestination().x, 0);
	}

	@Test
	public void matchesLeaveAndTheColumnRefillsFromTheTop() {
		Level.effectsController = Play.effects();
		// Column 0 holds $ at rows 5 to 7.
		Level level = new Level(board("40$", "48$", "56$"));
		// Row 4, column 0 sits right above the three $ at rows 5 to 7. When they leave, it falls
		// three rows to id 56.
		Cell above = level.getCells().get(BoardLogic.id(4, 0));
		List<Cell> before = new ArrayList<>(level.getCells());

		ArrayList<Match> matches = level.findMatches();
		assertEquals(1, matches.size());
		assertEquals(3, matches.get(0).quantity);
		assertEquals(Cell.MONEY, matches.get(0).type);
		assertFalse(matches.get(0).isHorizontal);
		assertTrue(matches.get(0).cells[0].isEscaping());
		assertSame(above, level.getCells().get(BoardLogic.id(7, 0)));
		assertEquals(Cell.FALLING, above.state);
		for (int row = 0; row < 3; row++)
			assertFalse(before.contains(level.getCells().get(BoardLogic.id(row, 0))));

		// A whole column of $ leaves, and eight new cells fall in.
		level = new Level(board("00$", "08$", "16$", "24$", "32$", "40$", "48$", "56$"));
		before = new ArrayList<>(level.getCells());
		assertEquals(8, level.findMatches().get(0).quantity);
		for (int row = 0; row < 8; row++)
			assertFalse(before.contains(level.getCells().get(BoardLogic.id(row, 0))));
	}

	@Test
	public void theSavedBoardGivesBackTheSameBoard() {
		String saved = board("00$", "09*", "18&", "27?");
		assertEquals(saved, new Level(saved).backupToString());
		Level random = new Level();
		assertEquals(random.backupToString(), new Level(random.backupToString()).backupToString());
	}

	@Test
	public void onlyNeighboursSwap() {
		assertTrue(new Swap(2, 3, 2, 4).isValid());
		assertTrue(new Swap(2, 3, 1, 3).isValid());
		assertFalse(new Swap(2, 3, 3, 4).isValid());
		assertFalse(new Swap(2, 3, 2, 3).isValid());
		assertFalse(new Swap(2, 3, 2, 5).isValid());
	}

	@Test
	public void theCursorClampsToTheBoardAndTheSecondClickHandsASwapOn() {
		Human player = new Human("Ann", 0, 100, null);
		CursorController cursor = new CursorController(new PlayersControllerMono(null, player, 0, null));
		// Out-of-range graph coordinates clamp to the centres of the edge cells, 0.5 and 7.5.
		// Graph x maps to the board column, and graph y maps to the row counted from the bottom: y
		// 0.5 gives row 7 and x 7.5 gives column 7.
		cursor.sharedGraphPosition.x = 12f;
		cursor.sharedGraphPosition.y = -3f;
		cursor.setPosition();
		assertEquals(7.5f, cursor.sharedGraphPosition.x, 0);
		assertEquals(0.5f, cursor.sharedGraphPosition.y, 0);
		assertEquals(7, (int) cursor.getBoardPosition().x);
		assertEquals(7, (int) cursor.getBoardPosition().y);

		// The first click only selects cell 63 (7 * 8 + 7); no swap is requested yet.
		cursor.clic();
		assertEquals(63, (int) cursor.getSelectedCell());
		assertFalse(player.getChosenSwap().requested);
		cursor.sharedGraphPosition.x = 6.5f;
		cursor.setPosition();
		assertEquals(7, (int) cursor.getPreviousBoardPosition().y);
		assertEquals(6, (int) cursor.getBoardPosition().y);
		cursor.clic();
		assertEquals(-1, (int) cursor.getSelectedCell());
		Swap swap = player.getChosenSwap();
		assertEquals(7, (int) swap.getP1().y);
		assertEquals(6, (int) swap.getP2().y);
		assertNotSame(swap, player.getChosenSwap());
	}
}
