import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It holds the display and the screens the canvases reach through it, and runs the
 * one thread that repaints the current canvas. The canvases never call repaint themselves, and
 * all their state advances one step per paint.
 */
public final class WeaponsOfMassConstruction_M2 extends MIDlet implements Runnable {
	/** Milliseconds between two frames. */
	private static final int FRAME_DELAY = 50;
	Display display;
	MainCanvas mainCanvas;
	GameCanvas gameCanvas;
	Image loadingImage;
	HighScoreScreen resultsScreen;
	ScorecardCanvas scorecard;
	CompeteCanvas compete;
	private Thread frames;

	/**
	 * The first start loads the loading image and builds both canvases. They paint a fixed
	 * 176x208 screen, so they are shown in full-screen mode. Every start (re)starts the frames.
	 */
	public void startApp() {
		// display is null only on the first start, so a resume after pauseApp keeps the screens
		// and their state.
		if (display == null) {
			display = Display.getDisplay(this);
			try {
				// A missing image is only logged, and loadingImage stays null.
				loadingImage = Image.createImage("/loading.png");
			}
			catch (IOException e) {
				System.out.println("Loading Image not Found " + e);
			}
			gameCanvas = new GameCanvas(this);
			gameCanvas.setFullScreenMode(true);
			mainCanvas = new MainCanvas(this);
			mainCanvas.setFullScreenMode(true);
			display.setCurrent(mainCanvas);
		}
		// pauseApp and destroyApp clear frames. The old loop then ends at its next check, because
		// frames no longer names it.
		frames = new Thread(this);
		frames.start();
	}

	public void pauseApp() {
		frames = null;
	}

	public void destroyApp(boolean unconditional) {
		frames = null;
	}

	/**
	 * Repaints whichever canvas is current, one frame every FRAME_DELAY ms, until the MIDlet is
	 * paused or destroyed.
	 */
	public void run() {
		Thread self = Thread.currentThread();
		// Only the thread named by frames keeps looping, so a second start ends the older loop.
		while (frames == self) {
			Displayable current = display.getCurrent();
			if (current instanceof Canvas) {
				((Canvas) current).repaint();
				((Canvas) current).serviceRepaints();
			}
			try {
				// 50 ms gives at most 20 frames per second, and fewer when paint is slow.
				Thread.sleep(FRAME_DELAY);
			}
			catch (InterruptedException e) {
				return;
			}
		}
	}
}
