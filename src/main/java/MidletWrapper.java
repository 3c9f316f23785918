/**
 * Ends the MIDlet the MIDP way, for the menus' Exit entries.
 */
final class MidletWrapper {
	static void exitApp(WeaponsOfMassConstruction_M2 game) {
		// destroyApp clears the frame thread before notifyDestroyed hands the MIDlet back.
		game.destroyApp(true);
		game.notifyDestroyed();
	}
}
