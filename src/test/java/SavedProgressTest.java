import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Saved progress survives a restart of the MIDlet.
 * The record stores are files under a fresh home folder; the restart is a second JVM.
 */
public class SavedProgressTest {
	@Test
	public void levelTwoAndTheScoresAreThereAfterARestart() throws Exception {
		File home = Files.createTempDirectory("wmc-home").toFile();
		// A fresh home gives the "file" record stores an empty start, and the child JVM is pointed
		// at the same place.
		System.setProperty("user.home", home.getPath());
		WeaponsOfMassConstruction_M2 game = Phone.bootToMenu("file");
		Phone.startMatch(1);
		Phone.win();
		Phone.press('5');
		Phone.waitFor("level 2", () -> game.display.getCurrent() == game.gameCanvas);
		game.gameCanvas.playerScore = 0;
		game.gameCanvas.rivalScore = 10;
		// A loss at level 2 still reaches the name entry.
		Phone.playUntilOver(false);
		Phone.press('5');
		Phone.enterName("cat");
		Phone.press('#');
		Phone.waitScreen("menu");
		int score = game.gameCanvas.lastScore;
		// '2' wraps to Exit and ends the MIDlet, so the stores are closed before the restart.
		Phone.press('2');
		Phone.press('5');
		Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);

		// A second JVM starts HighScores afresh, so level and table can only come from the files.
		Process restart = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
				"-Duser.home=" + home.getPath(), "-cp", System.getProperty("java.class.path"), "SavedProgressTest").redirectErrorStream(true).start();
		String out = new String(restart.getInputStream().readAllBytes());
		restart.waitFor();
		// The child prints its result after a newline. Searching back from length - 2 skips the
		// final newline and takes only the last line, past any emulator output.
		assertEquals("2 levelselection cat " + score, out.substring(out.lastIndexOf("\n", out.length() - 2) + 1).trim());
	}

	/** The restarted MIDlet: picks the "down" vehicle and prints the level, the screen and the top score. */
	public static void main(String[] args) throws Exception {
		WeaponsOfMassConstruction_M2 game = Phone.bootToMenu("file");
		Phone.press('5');
		Phone.waitScreen("gametext");
		Phone.press('5');
		// "down" needs level 2. Reaching levelselection shows the unlock survived.
		Phone.press('6');
		Phone.press('5');
		System.out.println("\n" + HighScores.unlockedLevel + " " + game.mainCanvas.screen + " " + HighScores.topNames[0] + " " + HighScores.topScores[0]);
		// Exits at once so the parent reads all output and its wait returns.
		System.exit(0);
	}
}
