/*
 * Boots the MIDlet without passing the intro, then checks the loading screen, the wrapping menu,
 * the two scrolling text screens and Exit. The tests run in name order on one shared game, and the
 * last one ends it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Start and the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	static WeaponsOfMassConstruction_M2 game;

	@BeforeClass
	public static void boot() throws Exception {
		game = Phone.boot("memory");
	}

	@Test
	public void a_loadingBarFillsThenIntroAndFiveOpensMenu() throws Exception {
		assertEquals("loading", game.mainCanvas.screen);
		Phone.waitScreen("intro");
		// The intro must not show before loadProgress has passed 105.
		assertTrue((Integer) Phone.field(game.mainCanvas, "loadProgress") > 105);
		Phone.press('5');
		Phone.waitScreen("menu");
	}

	@Test
	public void b_menuWrapsAndTextScreensScrollAndGoBack() throws Exception {
		assertEquals(0, game.mainCanvas.selected);
		// The menu wraps both ways: 2 on index 0 selects index 4, and 8 on index 4 returns to 0.
		Phone.press('2');
		assertEquals(4, game.mainCanvas.selected);
		Phone.press('8');
		assertEquals(0, game.mainCanvas.selected);

		Phone.press('8');
		Phone.press('5');
		Phone.waitScreen("instruction");
		Phone.waitFor("the text to scroll", () -> game.mainCanvas.scrollY < -20);
		Phone.press('#');
		Phone.waitScreen("menu");

		Phone.press('8');
		Phone.press('8');
		Phone.press('5');
		Phone.waitScreen("about");
		Phone.waitFor("the text to scroll", () -> game.mainCanvas.scrollY < -20);
		Phone.press('5');
		Phone.waitScreen("menu");
	}

	@Test
	public void c_exitEndsTheMIDlet() throws Exception {
		// The wait holds only once MIDletBridge reports a MIDlet other than this game.
		Phone.press('8');
		Phone.press('5');
		Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}
}
