import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Sends the entered name and the last score to the global score server each time it is shown. The
 * send runs on its own thread while the canvas paints how it goes; once it has finished, a key
 * leads on to MainCanvas's "HOF" screen.
 */
final class CompeteCanvas extends Canvas implements Runnable {
	private WeaponsOfMassConstruction_M2 game;
	/** null while the send is running, then what came of it. */
	volatile String status;

	CompeteCanvas(WeaponsOfMassConstruction_M2 game) {
		this.game = game;
		setFullScreenMode(true);
	}

	/**
	 * Each showing clears status and starts a new send, so coming back to this canvas sends the
	 * score again, and keys are ignored until that send ends.
	 */
	public void showNotify() {
		status = null;
		new Thread(this).start();
	}

	public void run() {
		try {
			// The body is two lines, the name and then the score. Both are read when the thread
			// runs.
			request(game, game.resultsScreen.nameField.getString() + "\n" + game.gameCanvas.lastScore);
			status = "Score sent";
		}
		catch (Exception e) {
			status = "Server not reachable";
		}
	}

	/**
	 * Sends body to the score server named by the MIDlet's Score-Server-URL property (a POST, or a
	 * GET when body is null) and returns its answer.
	 */
	static String request(WeaponsOfMassConstruction_M2 game, String body) throws IOException {
		HttpConnection connection = (HttpConnection) Connector.open(game.getAppProperty("Score-Server-URL"));
		try {
			if (body != null) {
				connection.setRequestMethod(HttpConnection.POST);
				OutputStream out = connection.openOutputStream();
				// The name is sent as UTF-8, so a character outside ASCII takes more than one
				// byte.
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 counts as a failure, so callers treat it like a lost
			// connection.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			int b;
			// Reads byte by byte to the end of the stream. The answer has no length limit beyond
			// memory.
			while ((b = in.read()) != -1) {
				answer.write(b);
			}
			in.close();
			return new String(answer.toByteArray(), "UTF-8");
		}
		finally {
			connection.close();
		}
	}

	/**
	 * Draws MainCanvas's framed panel with title on the 128x128 play area, centred on the 176x208
	 * screen as MainCanvas draws it, and leaves the text font and colour set.
	 */
	static void drawPanel(WeaponsOfMassConstruction_M2 game, Graphics graphics, String title) {
		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, 176, 208);
		// (176 - 128) / 2 = 24 and (208 - 128) / 2 = 40 centre the play area. The translate and
		// clip stay set after return, so callers draw in play-area coordinates.
		graphics.translate(24, 40);
		graphics.setClip(0, 0, 128, 128);
		game.mainCanvas.drawFrame(graphics);
		graphics.setColor(0xFFFF00);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.drawString(title, 64, 5, Graphics.TOP | Graphics.HCENTER);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.setColor(0xFB7D01);
	}

	public void paint(Graphics graphics) {
		drawPanel(game, graphics, "Compete");
		graphics.drawString(game.resultsScreen.nameField.getString(), 64, 34, Graphics.TOP | Graphics.HCENTER);
		graphics.drawString("" + game.gameCanvas.lastScore, 64, 52, Graphics.TOP | Graphics.HCENTER);
		if (status == null) {
			graphics.drawString("Sending...", 64, 76, Graphics.TOP | Graphics.HCENTER);
		}
		else {
			graphics.drawString(status, 64, 76, Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(0xFFFF00);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("Continue(5)", 3, 110, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void keyPressed(int keyCode) {
		// Keys do nothing until the send has ended, so the player cannot leave while it runs.
		if (status != null) {
			// Resetting scrollY makes the HOF screen start at its top.
			game.mainCanvas.scrollY = 0;
			game.mainCanvas.screen = "HOF";
			game.display.setCurrent(game.mainCanvas);
		}
	}
}
