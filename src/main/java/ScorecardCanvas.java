import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The global scorecard: each time it is shown it fetches the list from the score server on its
 * own thread and paints it, names and scores, highest first. A key leads back to the menu.
 */
final class ScorecardCanvas extends Canvas implements Runnable {
	private WeaponsOfMassConstruction_M2 game;
	/** The server's answer, a name line then a score line per entry; null until it has come. */
	volatile String[] lines;
	volatile boolean unreachable;

	ScorecardCanvas(WeaponsOfMassConstruction_M2 game) {
		this.game = game;
		setFullScreenMode(true);
	}

	/**
	 * Each showing drops the old list and fetches a new one.
	 */
	public void showNotify() {
		lines = null;
		unreachable = false;
		new Thread(this).start();
	}

	public void run() {
		try {
			String answer = CompeteCanvas.request(game, null);
			// Only text ended by '\n' counts as a line. "ann\n90\nbob" gives {"ann", "90"}, and
			// the last "bob" is dropped.
			int count = 0;
			for (int i = 0; i < answer.length(); i++) {
				if (answer.charAt(i) == '\n') {
					count++;
				}
			}
			String[] parts = new String[count];
			int start = 0;
			for (int i = 0; i < count; i++) {
				int end = answer.indexOf('\n', start);
				parts[i] = answer.substring(start, end);
				start = end + 1;
			}
			// The array is filled before it is published, so paint never sees it half-filled.
			lines = parts;
		}
		catch (Exception e) {
			unreachable = true;
		}
	}

	public void paint(Graphics graphics) {
		CompeteCanvas.drawPanel(game, graphics, "Global Scorecard");
		// A local copy keeps one paint on one array even if run publishes a new one meanwhile.
		String[] shown = lines;
		if (unreachable) {
			graphics.drawString("Server not reachable", 64, 50, Graphics.TOP | Graphics.HCENTER);
		}
		else if (shown == null) {
			graphics.drawString("Loading...", 64, 50, Graphics.TOP | Graphics.HCENTER);
		}
		else {
			// Five rows fit inside the frame.
			for (int i = 0; i + 1 < shown.length && i < 10; i += 2) {
				// Pairs sit 18 pixels apart (i is even): y = 25, 43, 61, 79, 97. A last name
				// without a score line is not drawn.
				graphics.drawString(shown[i], 10, 25 + i * 9, Graphics.TOP | Graphics.LEFT);
				graphics.drawString(shown[i + 1], 90, 25 + i * 9, Graphics.TOP | Graphics.LEFT);
			}
		}
		graphics.setColor(0xFFFF00);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.drawString("Back(#)", 83, 110, Graphics.TOP | Graphics.LEFT);
	}

	public void keyPressed(int keyCode) {
		// Any key leads back, even while the list is still loading.
		game.mainCanvas.selected = 0;
		game.mainCanvas.screen = "menu";
		game.display.setCurrent(game.mainCanvas);
	}
}
