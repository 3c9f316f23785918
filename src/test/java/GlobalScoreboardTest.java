/*
 * Starts a score server as a separate Java process on port 18080 and checks score sending and the
 * global list end to end through CompeteCanvas and ScorecardCanvas. The tests run in name order
 * and share state: a records both sent scores in sent, b expects the server to return exactly
 * those, and c stops the server for good, so it must come last.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Submitting scores and the global scorecard against the stand-in score server, started here on
 * the JAD's port.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GlobalScoreboardTest {
	static WeaponsOfMassConstruction_M2 game;
	static Process server;
	static int[] sent = new int[2];

	@BeforeClass
	public static void boot() throws Exception {
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/ScoreServer.java", "18080").inheritIO().start();
		// start() returns before the server listens, so this polls with a plain socket connect
		// until one is accepted.
		Phone.waitFor("the score server", () -> {
			try (Socket socket = new Socket("localhost", 18080)) {
				return true;
			}
			catch (Exception e) {
				return false;
			}
		});
		game = Phone.bootToMenu("memory");
		// Level 3 must be unlocked for startMatch(3) to reach it.
		HighScores.unlockedLevel = 3;
	}

	/** Wins level 3 from the menu and enters name for the high score, up to "wannacompete". */
	static void highScore(String name) throws Exception {
		Phone.startMatch(3);
		Phone.win();
		Phone.press('5');
		Phone.enterName(name);
	}

	@Test
	public void a_yesSendsTheScoreThenLeadsToTheScorecardScreen() throws Exception {
		String[] names = { "ann", "bob" };
		for (int i = 0; i < 2; i++) {
			highScore(names[i]);
			sent[i] = game.gameCanvas.lastScore;
			// * answers yes on "wannacompete"; the wait holds once the send thread has set status.
			Phone.press('*');
			Phone.waitFor("the send", () -> game.display.getCurrent() == game.compete && "Score sent".equals(game.compete.status));
			Phone.press('5');
			Phone.waitScreen("HOF");
			Phone.press('#');
			Phone.waitScreen("menu");
		}
	}

	@Test
	public void b_scorecardListsBothEntriesHighestFirst() throws Exception {
		game.mainCanvas.screen = "HOF";
		Phone.press('*');
		Phone.waitFor("the list", () -> game.display.getCurrent() == game.scorecard && game.scorecard.lines != null);
		// Expects name and score lines, highest first, with ann first on a tie.
		boolean annFirst = sent[0] >= sent[1];
		assertArrayEquals(new String[] { annFirst ? "ann" : "bob", "" + Math.max(sent[0], sent[1]), annFirst ? "bob" : "ann", "" + Math.min(sent[0], sent[1]) }, game.scorecard.lines);
		Phone.press('5');
		Phone.waitScreen("menu");
	}

	@Test
	public void c_withTheServerStoppedBothSayUnreachableAndLeadBack() throws Exception {
		// With the server gone both requests fail, so status reads "Server not reachable" and
		// unreachable turns true.
		server.destroy();
		server.waitFor();
		highScore("cid");
		Phone.press('*');
		Phone.waitFor("the failed send", () -> game.display.getCurrent() == game.compete && game.compete.status != null);
		assertEquals("Server not reachable", game.compete.status);
		Phone.press('5');
		Phone.waitScreen("HOF");
		Phone.press('*');
		Phone.waitFor("the failed fetch", () -> game.display.getCurrent() == game.scorecard && game.scorecard.unreachable);
		Phone.press('#');
		Phone.waitScreen("menu");
	}
}
