/*
 * Checks the game's rules with no screen or GL thread. Each test builds levels, players and
 * controllers directly, feeds them hand-made matches or moves the shadow clock, then reads health,
 * mana, score, toasts or remaining time. The duel tests wire a LevelController and a
 * PlayersControllerDuo to the same two players. The spell tests first call Play.effects so the
 * models and effects the spells reach are loaded. Toasts land in Play.Screen's list, so their
 * order is checked by index.
 */
package com.privanor.SpaceJewels3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privanor.SpaceJewels3D.actions.Action;
import com.privanor.SpaceJewels3D.actions.Healing;
import com.privanor.SpaceJewels3D.actions.Lightning;
import com.privanor.SpaceJewels3D.actions.MeteorStrike;
import com.privanor.SpaceJewels3D.actions.WitchesHunt;
import com.privanor.SpaceJewels3D.graphic.EffectsController;
import com.privanor.SpaceJewels3D.players.Computer;
import com.privanor.SpaceJewels3D.players.Human;
import com.privanor.SpaceJewels3D.players.PlayersControllerDuo;
import com.privanor.SpaceJewels3D.players.PlayersControllerMono;
import com.privanor.SpaceJewels3D.score.HighScore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The rules the games rest on: players and turns, the four spells, the solo clock, high scores. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
	/**
	 * Collects every toast the controllers show, in order, so the tests compare screen.toasts by
	 * position.
	 */
	private final Play.Screen screen = new Play.Screen();
	/**
	 * Ann alone holds a spell, a Lightning, reached as getActions()[0]; Bob holds none.
	 */
	private final Human ann = new Human("Ann", 0, 100, new Action[] { new Lightning() });
	private final Human bob = new Human("Bob", 0, 100, new Action[] {});

	/**
	 * Builds one match per pair of type and quantity, with its cells at positions (0, c) for c
	 * from 0 up. For example, matches(Cell.RED, 3, Cell.MONEY, 4) gives a three-cell red match and
	 * a four-cell money match. The arguments must come in pairs.
	 */
	private static ArrayList<Match> matches(int... typeThenQuantity) {
		ArrayList<Match> matches = new ArrayList<>();
		for (int i = 0; i < typeThenQuantity.length; i += 2) {
			Cell[] cells = new Cell[typeThenQuantity[i + 1]];
			for (int c = 0; c < cells.length; c++)
				cells[c] = new Cell(typeThenQuantity[i], 0, c);
			matches.add(new Match(cells, true));
		}
		return matches;
	}

	/**
	 * Wires a duel the way the screen does: both controllers share Ann and Bob, and the players
	 * controller is then handed to the level controller. Ann has the first turn, as the turn test
	 * expects.
	 */
	private PlayersControllerDuo duel() {
		Level level = new Level();
		LevelController levelController = new LevelController(level, ann, bob, screen, null);
		PlayersControllerDuo players = new PlayersControllerDuo(ann, bob, true, screen, null);
		levelController.setPlayersController(players);
		return players;
	}

	@Test
	public void matchesGiveManaByColourStarsHurtAndMushroomsHeal() {
		PlayersControllerDuo players = duel();
		ann.setHealth(90);
		// Red 3, green 4, blue 3 and yellow 5 become the same counts of mana. Then 3 stars take
		// Bob from 100 to 97, 4 mushrooms take Ann from 90 to 94, and money changes neither.
		players.addmatch(matches(Cell.RED, 3, Cell.GREEN, 4, Cell.BLUE, 3, Cell.YELLOW, 5));
		players.addmatch(matches(Cell.STAR, 3, Cell.MUSHROOM, 4, Cell.MONEY, 3));
		assertEquals(Arrays.asList(3, 4, 3, 5), Arrays.asList(ann.redMana, ann.greenMana, ann.blueMana, ann.yellowMana));
		assertEquals(97, bob.getHealth());
		assertEquals(94, ann.getHealth());
		// Health is capped: 150 reads back as 100.
		ann.setHealth(150);
		assertEquals(100, ann.getHealth());
	}

	@Test
	public void moreThanThreeGemsGiveAnotherMoveElseTheTurnPasses() {
		PlayersControllerDuo players = duel();
		// A four-gem match followed by an empty cascade ends the move; update keeps Ann's turn and
		// shows info_playagain.
		players.addmatch(matches(Cell.RED, 4));
		players.addmatch(new ArrayList<>());
		players.update();
		assertSame(ann, players.getCurrentPlayer());
		assertEquals(screen.getString(R.string.info_playagain), screen.toasts.get(0));

		// With three gems only, the turn passes to Bob, and info_yourturn is the second toast.
		players.addmatch(matches(Cell.RED, 3));
		players.addmatch(new ArrayList<>());
		players.update();
		assertSame(bob, players.getCurrentPlayer());
		assertTrue(bob.myTurn && !ann.myTurn);
		assertEquals(screen.getString(R.string.info_yourturn), screen.toasts.get(1));

		// Ann holds 4 + 3 = 7 red mana from both moves; manaDrain leaves 0.
		players.manaDrain();
		assertEquals(0, ann.redMana);
	}

	@Test
	public void spellsArePaidOnRequestAndRefusedWhenUnaffordable() {
		PlayersControllerDuo players = duel();
		Action lightning = ann.getActions()[0];
		// Two green and three yellow are too little for the lightning; the refused request chooses
		// nothing and takes no mana.
		ann.greenMana = 2;
		ann.yellowMana = 3;
		assertFalse(ann.canLaunchAction(lightning));
		players.onActionRequested(lightning);
		assertNull(players.getChosenAction());
		assertEquals(2, ann.greenMana);

		// With four yellow the request is paid, emptying both pools here. The chosen action is
		// handed out once: the next read gives null.
		ann.yellowMana = 4;
		players.onActionRequested(lightning);
		assertEquals(0, ann.greenMana);
		assertEquals(0, ann.yellowMana);
		assertSame(lightning, players.getChosenAction());
		assertNull(players.getChosenAction());
	}

	@Test
	public void theDuelEndsWhenAPlayerHasNoHpLeft() {
		Level level = new Level();
		LevelController levelController = new LevelController(level, ann, bob, screen, null);
		PlayersControllerDuo players = new PlayersControllerDuo(ann, bob, false, screen, null);
		levelController.setPlayersController(players);
		// With both players alive, update names no winner. setHealth(-5) clamps to 0, and the next
		// update makes Bob the winner.
		players.update();
		assertNull(levelController.getWinner());
		ann.setHealth(-5);
		assertEquals(0, ann.getHealth());
		players.update();
		assertSame(bob, levelController.getWinner());
	}

	@Test
	public void aComputerWaitsASecondThenPlaysAnAligningSwap() {
		Level level = new Level();
		Computer computer = new Computer(level, "CPU", 0, 100, new Action[] {}, false);
		// The computer requests no swap at 0 ms or at 500 ms. At 1100 ms its swap is requested,
		// and the level accepts it.
		assertFalse(computer.getChosenSwap().requested);
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
		assertFalse(computer.getChosenSwap().requested);
		ShadowSystemClock.advanceBy(Duration.ofMillis(600));
		assertTrue(level.swap(computer.getChosenSwap()));

		// With true as the last argument, the swap is already requested by the second call,
		// without the clock moving.
		Computer quick = new Computer(level, "CPU", 0, 100, new Action[] {}, true);
		quick.getChosenSwap();
		assertTrue(quick.getChosenSwap().requested);
	}

	@Test
	public void soloScoresGemsMoneyLinesAtOnceAndCombos() {
		PlayersControllerMono players = new PlayersControllerMono(screen, ann, 5, null);
		// The test expects 5 + 10 + 6 + 12 = 33 points for a red three and a money four. The 10000
		// ms bonus is handed out once and then reads 0. The toasts report two lines at once, then
		// a line of 4.
		players.addmatch(matches(Cell.RED, 3, Cell.MONEY, 4));
		assertEquals(5 + 10 + 6 + 12, players.getScore());
		assertEquals(10000, players.getTimeBonusMilli());
		assertEquals(0, players.getTimeBonusMilli());
		assertEquals("2" + screen.getString(R.string.info_nalignatonce), screen.toasts.get(0));
		assertEquals(screen.getString(R.string.info_longalign) + 4, screen.toasts.get(1));

		// A blue three followed by an empty cascade closes a chain of two: the toast reads "Combo
		// : 2" and the bonus is 5000 ms.
		players.addmatch(matches(Cell.BLUE, 3));
		players.addmatch(new ArrayList<>());
		assertEquals("Combo : 2", screen.toasts.get(2));
		assertEquals(5000, players.getTimeBonusMilli());
		assertTrue(players.isReady());
	}

	@Test
	public void lightningAndMeteorStrikeHurtTheOtherPlayer() {
		duel();
		EffectsController effects = Play.effects();
		// Lightning takes Bob from 100 to 50 and starts an auto effect. The meteor strike takes 9
		// more and drops the star at index 10 out of the first 64 cells. The caster, Ann, keeps
		// all 100.
		Level level = new Level(BoardRulesTest.board("00*", "10*", "27*"));
		Cell star = level.getCells().get(10);
		new Lightning().launch();
		assertEquals(50, bob.getHealth());
		assertTrue(effects.isAutoEffectRunning());
		new MeteorStrike().launch();
		assertEquals(41, bob.getHealth());
		assertTrue(star.isDropped());
		assertFalse(level.getCells().subList(0, 64).contains(star));
		assertEquals(100, ann.getHealth());
	}

	@Test
	public void witchesHuntTurnsSettledRedGemsToMoneyAndHealingCashesMoneyIn() {
		duel();
		EffectsController effects = Play.effects();
		Level level = new Level(BoardRulesTest.board());
		// Repeats updateCells until it reports nothing left to do, so the hunt sees a settled
		// board.
		while (level.updateCells())
			;
		new WitchesHunt().launch();
		// After the hunt, the saved board holds 16 money cells ($) and no R.
		assertEquals(16, level.backupToString().replaceAll("[^$]", "").length());
		assertFalse(level.backupToString().contains("R"));
		assertTrue(effects.isAutoEffectRunning());

		ann.setHealth(20);
		Cell money = level.getCells().get(0);
		new Healing().launch();
		// Healing pays 3 health per money cell plus 5 (20 + 48 + 5 = 73) and drops the money, cell
		// 0 included.
		assertEquals(20 + 16 * 3 + 5, ann.getHealth());
		assertTrue(money.isDropped());
	}

	@Test
	public void theSoloClockCountsDownTakesCappedBonusesAndEnds() {
		Level level = new Level();
		LevelController.setEffectsController(Play.effects());
		// A 10 s clock: after 4 s, 6000 ms remain, and a red three adds 3000 ms (9000). A red five
		// would go past the 10000 ms start, so the clock is capped there. Ten more seconds end it,
		// and update returns false.
		LevelControllerSolo clock = new LevelControllerSolo(level, ann, screen, 10, null);
		PlayersControllerMono players = new PlayersControllerMono(screen, ann, 0, null);
		clock.setPlayersController(players);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
		assertTrue(clock.update());
		assertEquals(6000, clock.getRemainingTime());
		players.addmatch(matches(Cell.RED, 3));
		assertTrue(clock.update());
		assertEquals(9000, clock.getRemainingTime());
		players.addmatch(matches(Cell.RED, 5));
		clock.update();
		assertEquals(10000, clock.getRemainingTime());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		assertFalse(clock.update());

		// A limit of -1 means no limit: an hour later, update still returns true.
		LevelControllerSolo noLimit = new LevelControllerSolo(level, ann, screen, -1, null);
		noLimit.setPlayersController(players);
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		assertTrue(noLimit.update());
	}

	@Test
	public void highScoresKeepTheBestEightBestFirstAcrossReloads() {
		HighScore scores = new HighScore(RuntimeEnvironment.getApplication());
		// Eight scores fill the table. A 5 is below all of them and is refused, while 99 enters
		// and pushes 10 out. A fresh HighScore reads the table back best first: Top 99 leads and
		// P20 is last.
		for (int value = 10; value <= 80; value += 10)
			assertTrue(scores.addScore("P" + value, value));
		assertFalse(scores.addScore("Low", 5));
		assertTrue(scores.addScore("Top", 99));
		String[] lines = new HighScore(RuntimeEnvironment.getApplication()).toString().split("\n");
		assertEquals(8, lines.length);
		assertTrue(lines[0].startsWith("Top 99 ("));
		assertTrue(lines[7].startsWith("P20 20 ("));
	}
}
