import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Boots the real MIDlet in MicroEmulator's Headless mode in this JVM, with the JAD's attributes,
 * and drives it as a player does: key presses and commands on the current screen.
 */
class Phone {
	static WeaponsOfMassConstruction_M2 game;

	/** Boots the MIDlet with record stores in memory, or in files with "file", up to its intro. */
	static WeaponsOfMassConstruction_M2 boot(String rms) throws Exception {
		// The tests read the MIDlet's statics such as HighScores directly, so its classes come
		// from the system class loader, and the JAD gives the app properties.
		final String[] args = { "--usesystemclassloader", "--propertiesjad", "target/wmc.jad", "--rms", rms, "WeaponsOfMassConstruction_M2" };
		Thread host = new Thread(() -> org.microemu.app.Headless.main(args));
		// A daemon thread does not keep the test JVM alive after the tests.
		host.setDaemon(true);
		host.start();
		waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof WeaponsOfMassConstruction_M2);
		game = (WeaponsOfMassConstruction_M2) MIDletBridge.getCurrentMIDlet();
		// Waits for startApp to have built the canvases and shown the main canvas.
		waitFor("the main canvas", () -> game.mainCanvas != null && game.display.getCurrent() == game.mainCanvas);
		return game;
	}

	/** Boots and goes through the intro to the main menu. */
	static WeaponsOfMassConstruction_M2 bootToMenu(String rms) throws Exception {
		boot(rms);
		waitScreen("intro");
		press('5');
		waitScreen("menu");
		return game;
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/** Waits up to a minute for check to hold. */
	static void waitFor(String what, Check check) throws Exception {
		waitFor(what, 60, check);
	}

	static void waitFor(String what, int seconds, Check check) throws Exception {
		// The deadline is in milliseconds. The check is polled every 20 ms and fails the test once
		// the deadline has passed.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!check.holds()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(game).getDisplayAccess();
	}

	/** Presses and releases key on the current screen, then lets two frames pass. */
	static void press(int key) throws Exception {
		DisplayAccess display = display(); // the press may end the MIDlet, and its display with it
		display.keyPressed(key);
		display.keyReleased(key);
		// 120 ms is more than two 50 ms frames, so the key has been handled by paint.
		Thread.sleep(120);
	}

	static void waitScreen(String screen) throws Exception {
		// Both are checked, because screen can keep an old value while another Displayable is
		// current.
		waitFor("screen " + screen, () -> game.display.getCurrent() == game.mainCanvas && screen.equals(game.mainCanvas.screen));
	}

	/** A private field of the game's own code, read as the screen would show it. */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		// The fields read are private.
		field.setAccessible(true);
		return field.get(owner);
	}

	/** From the main menu: Start Game, skip the story, take the "up" vehicle and the level. */
	static void startMatch(int level) throws Exception {
		press('5');
		waitScreen("gametext");
		press('5');
		press('5');
		waitScreen("levelselection");
		// level - 1 steps down from level 1. Locked levels keep the selection screen, and the wait
		// below times out.
		for (int i = 1; i < level; i++) {
			press('8');
		}
		press('5');
		waitFor("the match", () -> game.display.getCurrent() == game.gameCanvas);
	}

	/**
	 * Serves whenever a serve is due until the match ends on the game-over screen. The side that is
	 * to lose is held at 0 points, so that a long run of lost rallies cannot turn the result.
	 */
	static void playUntilOver(boolean playerWins) throws Exception {
		// Up to ten minutes, since a match can run long.
		waitFor("game over", 600, () -> {
			if (game.display.getCurrent() == game.gameCanvas) {
				if (playerWins) {
					// Reset on every poll, because each rally can change the score.
					game.gameCanvas.rivalScore = 0;
				}
				else {
					game.gameCanvas.playerScore = 0;
				}
				// straight to the match: a key sent to the display could land on the game-over screen
				game.gameCanvas.keyPressed('5');
				game.gameCanvas.keyReleased('5');
				Thread.sleep(120);
			}
			return game.display.getCurrent() == game.mainCanvas && "gameover".equals(game.mainCanvas.screen);
		});
	}

	/** Plays the current match from 10:0 to a win. */
	static void win() throws Exception {
		// 10:0, so the next player point wins at 11.
		game.gameCanvas.playerScore = 10;
		game.gameCanvas.rivalScore = 0;
		playUntilOver(true);
		assertEquals(11, game.gameCanvas.playerScore);
	}

	/** Types name into the name entry and confirms it, as the phone's OK command does. */
	static void enterName(String name) throws Exception {
		waitFor("the name entry", () -> game.display.getCurrent() == game.resultsScreen);
		game.resultsScreen.nameField.setString(name);
		// A null command is passed, since HighScoreScreen does not look at it.
		game.resultsScreen.commandAction(null, game.resultsScreen);
		waitScreen("wannacompete");
	}
}
