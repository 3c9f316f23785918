/*
 * Plays through the story, the vehicle and level choice into a match, then checks panning,
 * serving, pause, the in-game submenu and a lost match. The tests run in name order on one shared
 * game, each going on from the match or screen the previous one left. Private fields of GameCanvas
 * and MainCanvas are read by reflection through Phone.field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** New game, the match, pause and the in-game menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest {
	static WeaponsOfMassConstruction_M2 game;

	@BeforeClass
	public static void boot() throws Exception {
		game = Phone.bootToMenu("memory");
	}

	static boolean launched() throws Exception {
		// Test b waits for this flag to turn true after a serve and false again before the next
		// one.
		return (Boolean) Phone.field(game.gameCanvas, "launched");
	}

	@Test
	public void a_storyThenLockedVehicleAndLevelThenMatch() throws Exception {
		Phone.press('5');
		Phone.waitScreen("gametext");
		// Once the story has scrolled, 5 must set textTimer to 200 rather than leave the screen.
		Phone.waitFor("the story to scroll", () -> game.mainCanvas.scrollY < -10);
		Phone.press('5');
		assertEquals(200, Phone.field(game.mainCanvas, "textTimer"));
		// The down vehicle is locked at this point, so 5 with it selected keeps "gametext".
		Phone.press('6');
		assertEquals("down", game.gameCanvas.variant);
		Phone.press('5');
		assertEquals("gametext", game.mainCanvas.screen);
		Phone.press('4');
		assertEquals("up", game.gameCanvas.variant);
		Phone.press('5');
		Phone.waitScreen("levelselection");
		// Level 2 is locked too: 5 on it leaves both the screen and the current displayable
		// unchanged, and # goes back to the story.
		Phone.press('8');
		Phone.press('5');
		assertEquals("levelselection", game.mainCanvas.screen);
		assertSame(game.mainCanvas, game.display.getCurrent());
		Phone.press('#');
		Phone.waitScreen("gametext");
		Phone.press('5');
		Phone.waitScreen("levelselection");
		Phone.press('5');
		Phone.waitFor("the match", () -> game.display.getCurrent() == game.gameCanvas);
		assertEquals(1, game.gameCanvas.truckType);
	}

	@Test
	public void b_panServeNudgeLandAndPointToTheServerOnly() throws Exception {
		Phone.press('6');
		assertEquals("right", Phone.field(game.gameCanvas, "moveAction"));
		Phone.waitFor("the view to pan", () -> game.gameCanvas.scrollX < -30);
		// 5 is pressed on every poll until launched turns true.
		Phone.waitFor("the serve", () -> {
			Phone.press('5');
			return launched();
		});
		int served = game.gameCanvas.stoneX;
		Phone.waitFor("the stone to fly", () -> game.gameCanvas.stoneX != served);
		// Holding 6 while the stone flies must move the cab; releasing it lets the rally end with
		// landing dust.
		Phone.display().keyPressed('6');
		Phone.waitFor("the truck to move", () -> (Integer) Phone.field(game.gameCanvas, "cabOffset") > 0);
		Phone.display().keyReleased('6');
		Phone.waitFor("the landing dust", () -> (Integer) Phone.field(game.gameCanvas, "dustFrame") > 0);
		Phone.waitFor("the next serve", () -> !launched());
		// After one rally only the player can have scored; facingRight must be true after a player
		// point and false otherwise.
		assertEquals(0, game.gameCanvas.rivalScore);
		if (game.gameCanvas.playerScore == 1) {
			assertTrue((Boolean) Phone.field(game.gameCanvas, "facingRight"));
		}
		else {
			assertEquals(0, game.gameCanvas.playerScore);
			assertFalse((Boolean) Phone.field(game.gameCanvas, "facingRight"));
		}
	}

	@Test
	public void c_pauseResumesAndSubmenuEntriesDoWhatTheySay() throws Exception {
		// After 300 ms paused must still be true, and a second # must let frameCount pass frame +
		// 2.
		Phone.press('#');
		int frame = game.gameCanvas.frameCount;
		Thread.sleep(300);
		assertTrue((Boolean) Phone.field(game.gameCanvas, "paused"));
		Phone.press('#');
		Phone.waitFor("the match to go on", () -> game.gameCanvas.frameCount > frame + 2);

		Phone.press('*');
		Phone.waitScreen("submenu");
		Phone.press('5');
		Phone.waitFor("Continue", () -> game.display.getCurrent() == game.gameCanvas);

		// The score of 5 must be back at 0 after New Game, the second submenu entry.
		game.gameCanvas.playerScore = 5;
		Phone.press('*');
		Phone.waitScreen("submenu");
		Phone.press('8');
		Phone.press('5');
		Phone.waitScreen("gametext");
		assertEquals(0, game.gameCanvas.playerScore);
		Phone.press('5');
		Phone.press('5');
		Phone.waitScreen("levelselection");
		Phone.press('5');
		Phone.waitFor("the new match", () -> game.display.getCurrent() == game.gameCanvas);

		Phone.press('*');
		Phone.waitScreen("submenu");
		Phone.press('8');
		Phone.press('8');
		Phone.press('5');
		Phone.waitScreen("menu");
		// The check uses == on strings, so the menu must hold the same interned "Continue"
		// literal.
		Phone.waitFor("Continue in the menu", () -> "Continue" == ((String[]) Phone.field(game.mainCanvas, "menuItems"))[0]);
		Phone.press('5');
		Phone.waitFor("the match again", () -> game.display.getCurrent() == game.gameCanvas);
	}

	@Test
	public void d_lossShowsGameOverThenMenuOffersPlayAgain() throws Exception {
		// From 0:10 the rival needs one point; playUntilOver keeps the player at 0, and afterwards
		// the menu must offer "Play Again".
		game.gameCanvas.rivalScore = 10;
		game.gameCanvas.playerScore = 0;
		Phone.playUntilOver(false);
		assertEquals(11, game.gameCanvas.rivalScore);
		Phone.press('5');
		Phone.waitScreen("menu");
		Phone.waitFor("Play Again in the menu", () -> "Play Again" == ((String[]) Phone.field(game.mainCanvas, "menuItems"))[0]);
	}
}
