/*
 * Drives the booted MIDlet through won and lost matches, the game-over screen and the name entry,
 * and checks the unlocked level, the order of the score table and what the record store keeps. The
 * tests run in name order on one shared game and one shared HighScores table, so each starts where
 * the previous one left the screens and the table; d and e call HighScores directly.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Game over, the level unlocks, the name entry and the Top Score screen, and the rules under them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameOverTest {
	static WeaponsOfMassConstruction_M2 game;

	@BeforeClass
	public static void boot() throws Exception {
		// Record stores are kept in memory for this run, not in files.
		game = Phone.bootToMenu("memory");
	}

	@Test
	public void a_winsUnlockEachLevelAndTheThirdEndsInTheNameEntry() throws Exception {
		// Each win plays from 10:0 to 11, and after levels 1 and 2 the key 5 on game over goes
		// straight on to the next level's match.
		Phone.startMatch(1);
		Phone.win();
		Phone.press('5');
		Phone.waitFor("level 2", () -> game.display.getCurrent() == game.gameCanvas);
		assertEquals(2, game.gameCanvas.truckType);
		assertEquals(2, HighScores.unlockedLevel);
		Phone.win();
		Phone.press('5');
		Phone.waitFor("level 3", () -> game.display.getCurrent() == game.gameCanvas);
		assertEquals(3, HighScores.unlockedLevel);
		Phone.win();
		Phone.press('5');
		// After level 3 the name entry follows; # on "wannacompete" declines the global send and
		// leads back to the menu.
		Phone.enterName("ann");
		Phone.press('#');
		Phone.waitScreen("menu");
		assertEquals(3, game.gameCanvas.truckType);
	}

	@Test
	public void b_secondHighScoreIsListedInOrderOnTopScore() throws Exception {
		// lastScore still holds the score entered as "ann" in the previous test, so this depends
		// on the fixed name order.
		int first = game.gameCanvas.lastScore;
		Phone.startMatch(3);
		Phone.win();
		Phone.press('5');
		Phone.enterName("bob");
		Phone.press('#');
		Phone.waitScreen("menu");
		int second = game.gameCanvas.lastScore;

		Phone.press('8');
		Phone.press('8');
		Phone.press('5');
		Phone.waitScreen("topscore");
		// The higher score must sit in slot 0 with its own name; on a tie "ann" is expected first,
		// because the sort keeps earlier entries ahead of equal ones.
		int high = Math.max(first, second);
		assertEquals(high == first ? "ann" : "bob", HighScores.topNames[0]);
		assertEquals(high, HighScores.topScores[0]);
		assertEquals(Math.min(first, second), HighScores.topScores[1]);
		Phone.press('#');
		Phone.waitScreen("menu");
	}

	/** Ends a game on the game-over screen as paint does, and confirms it with 5. */
	static void confirmGameOver(int truckType, int player, int rival, int total) throws Exception {
		game.gameCanvas.truckType = truckType;
		game.gameCanvas.playerScore = player;
		game.gameCanvas.rivalScore = rival;
		game.gameCanvas.totalScore = total;
		game.mainCanvas.screen = "gameover";
		Phone.press('5');
	}

	@Test
	public void c_scoresThatBeatNoneGoBackToTheMenuWithoutEntry() throws Exception {
		HighScoreScreen entry = game.resultsScreen;
		// A 3:11 loss with total 0 beats no slot, and after filling every kept slot with 5000 a
		// total of 400 beats none either; assertSame proves no new name entry was built.
		confirmGameOver(1, 3, 11, 0);
		Phone.waitScreen("menu");
		for (int i = 0; i < 5; i++) {
			HighScores.topScores[i] = 5000;
		}
		HighScores.saveProgress();
		confirmGameOver(2, 3, 11, 400);
		Phone.waitScreen("menu");
		assertSame(entry, game.resultsScreen);
	}

	@Test
	public void d_sortKeepsEachNameWithItsScoreHighestFirst() {
		// Trace: b(9) moves ahead of a(5), e(9) stops behind the equal b, c(5) stays behind a, and
		// f(1) goes ahead of d(0).
		String[] names = { "a", "b", "c", "d", "e", "f" };
		int[] scores = { 5, 9, 5, 0, 9, 1 };
		HighScores.sortScores(names, scores);
		assertArrayEquals(new String[] { "b", "e", "a", "c", "f", "d" }, names);
		assertArrayEquals(new int[] { 9, 9, 5, 5, 1, 0 }, scores);
	}

	@Test
	public void e_fiveSlotsAreKeptAndTheSixthOnlyTakesANewEntry() {
		// 650 lands between 700 and 600 and pushes 500 into slot 5, which is never saved, so slot
		// 5 reads back as "-" with 0.
		int[] kept = { 900, 800, 700, 600, 500 };
		for (int i = 0; i < 5; i++) {
			HighScores.topNames[i] = "k" + i;
			HighScores.topScores[i] = kept[i];
		}
		HighScores.topNames[5] = "new";
		HighScores.topScores[5] = 650;
		HighScores.sortScores(HighScores.topNames, HighScores.topScores);
		HighScores.saveProgress();
		String[] names = new String[6];
		int[] scores = new int[6];
		HighScores.readProgress(names, scores);
		assertArrayEquals(new String[] { "k0", "k1", "k2", "new", "k3", "-" }, names);
		assertArrayEquals(new int[] { 900, 800, 700, 650, 600, 0 }, scores);
	}

	@Test
	public void f_unlockedLevelOnlyRisesAndStopsAtThree() throws Exception {
		// With level 3 already unlocked, a level-1 win still leads to level 2 but must not lower
		// unlockedLevel; the later level-3 win, at 100, beats no slot and returns to the menu.
		HighScores.unlockedLevel = 3;
		confirmGameOver(1, 11, 2, 100);
		Phone.waitFor("level 2", () -> game.display.getCurrent() == game.gameCanvas);
		assertEquals(3, HighScores.unlockedLevel);
		Phone.press('*');
		Phone.waitScreen("submenu");
		confirmGameOver(3, 11, 2, 100);
		assertEquals(3, HighScores.unlockedLevel);
		assertEquals(3, game.gameCanvas.truckType);
		Phone.waitScreen("menu");
	}
}
