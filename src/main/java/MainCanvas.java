/*
 * Draws and drives the game's front-end screens inside a 128x128 area centred on a 176x208
 * display: loading bar, intro, main menu, pause submenu, scrolling story, vehicle selection, level
 * selection, game-over results and several scrolling text pages. The string field screen selects
 * both the branch paint runs and how keyPressed reacts, so a screen changes only when that field
 * is assigned. The first loading paint starts run on a new thread, which loads the intro images
 * and a MIDI player, and also starts a thread on the game canvas; showNotify loads the vehicle
 * images that vehicle selection draws. Much of the state is shared with game.gameCanvas (scores,
 * variant, truckType, animation counters, running flags) and with HighScores.unlockedLevel, which
 * decides which vehicles and levels may be chosen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * run is executed on its own thread, started by the first loading paint, so the image and sound
 * loading does not hold up the painting of the progress bar.
 */
public final class MainCanvas extends Canvas implements Runnable {	
	/**
	 * Owner object that gives access to the game canvas, the display, the loading image and the
	 * lazily built scorecard and compete canvases.
	 */
	private WeaponsOfMassConstruction_M2 game;
	/**
	 * MIDI player built in run; if creation fails it stays null, which is why every use of it
	 * below sits inside a try/catch.
	 */
	private Player music;
	/**
	 * Fixed at 128 by the constructor; this is the size of the play area after paint translates
	 * the origin, not the device screen.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Highlighted row shared by the menu, submenu and level selection screens; each screen wraps
	 * it within its own list length, and it is reset to 0 whenever the screen changes to one of
	 * them.
	 */
	int selected = 0;
	/**
	 * Width in pixels of the red loading bar; the value 0 marks the first loading paint, which
	 * starts the worker threads.
	 */
	private int loadProgress = 0;
	private int frameCount = 0;
	/**
	 * Story phase while below 200, vehicle-selection phase at 200 or more; it is set straight to
	 * 200 rather than counted up, and reset to 0 for a new game.
	 */
	private int textTimer;
	/**
	 * Vertical offset of whatever text is scrolling; each scrolling screen decreases it per paint
	 * and resets it to 0 once all its lines have passed.
	 */
	int scrollY;
	/**
	 * Horizontal offset of the vehicle carousel. Rest values are -20 for up, 156 for down and 352
	 * for mid; each vehicle is drawn relative to it so that its rest value centres it: up at 64 +
	 * (-20) = 44, down at 64 - 170 + 156 = 50, mid at 64 - 352 + 352 - 30 = 34.
	 */
	private int slideX = -20;
	/**
	 * Compared with both equals and ==; the == tests hold only because every assignment in this
	 * class uses a string literal, and Java interns literals, so any new assignment must also use
	 * a literal.
	 */
	String screen = "loading";
	/**
	 * Direction of the last carousel move, set by the left and right keys; only the down branch of
	 * vehicle selection reads it, since up and mid are each reached from one side only.
	 */
	private String slideDir = "";
	/**
	 * Set when select is pressed during the story; it ends the story scroll and moves to vehicle
	 * selection.
	 */
	private boolean textStarted;
	private boolean pendingStart;
	/**
	 * Released when the menu is painted so the full-screen intro image can be collected.
	 */
	private Image introImage;
	/**
	 * Platform images loaded in showNotify and drawn under the vehicles on the selection screen.
	 */
	Image platformImageA;
	Image platformImageB;
	private Image arrowLeftImage;
	private Image arrowRightImage;
	/**
	 * Indices 0 to 4 match the selected cases in keyPressed; entry 0 is overwritten with
	 * "Continue" or "Play Again" by paint once a game has started.
	 */
	private String[] menuItems = { "Start Game", "Instructions", "Top Score", "About Brightforge", "Exit" };
	/**
	 * Indices 0 to 3 are handled by keyPressed as resume, restart, return to menu and exit.
	 */
	private String[] submenuItems = { "Continue", "New Game", "Menu", "Exit" };
	private String[] instructionLines = { "", "", "", "", "", "", "Press Joystick", "left / 4", "to move left", "Press Joystick", "right / 6", "to move right", "Press Joystick / 5", "to serve" };
	/**
	 * Scrolled on the compete screen, where * opens the compete canvas and # returns to the menu.
	 */
	private String[] competeLines = { "", "", "", "", "", "", "Submit your score to", "compete with gamers", "all round the globe.", "(This feature will", "depend on carrier ", "networks & handset", "compatibility.)" };
	/**
	 * Scrolled on the global scorecard screen, where * opens the scorecard canvas.
	 */
	private String[] scorecardLines = { "", "", "", "", "", "", "Retrieval of", "Global Scorecard", "will depend upon", "carrier networks", "and", "handset capability" };
	private String[] aboutLines = { "", "", "", "Get the latest craze", "of Mobile Gaming.", "@ www.brightforge.example.", "Creation Beyond", "Expectations." };
	/**
	 * 26 entries; the story ends when scrollY + 26 x 18 < -150, that is at scrollY = -620, which
	 * at 2 px per paint takes 310 paints unless select skips it.
	 */
	private String[] storyLines = { "", "", "", "", "", "Ole George has got", "into some trouble", "over the lack of", "any visible weapons", "of mass destruction,", "but what the", "president and his", "'advisors' failed", "to notice were the", "weapons of mass", "construction", "proliferating right", "under their noses.", "These extreme ", "machines are already", "everywhere, hell,", "they even have their", "own version of", "volleyball!!", "What next?", "Gymnastics!!!" };
	/**
	 * Ticker text for the up vehicle; the left, down and mid arrays are shown one line at a time
	 * in a narrow band on the selection screen.
	 */
	private String[] leftCarLines = { "", "", "", "Al Saddam", "'The Scud'", "Power: 2400 BHP", "Weight: 3200 Kgs", "Record:", "This giant is", "yet untested", "and infact has", "been a no-show", "at all", "previous events.", "Efforts to find", "him have so far", "been", "unsuccessful." };
	private String[] downCarLines = { "", "", "", "Kim 'Kimchi' Dong", "Power: 2900 BHP", "Weight: 3500 Kgs", "Record:", "This squat", "brute is quite", "a tough opponent", "and wears down", "his opponents", "with sheer", "bullheadedness.", "Most experts", "believe 'Kimchi'", "is more hot air", "than action." };
	private String[] midCarLines = { "", "", "", "Boris", "the Demolisher", "Power: 3100 BHP", "Weight: 3400 Kgs", "Record:", "Boris, the", "current champion", "is widely", "regarded as the", "most powerful", "player till date", "and packs the", "power of a", "hydrogen bomb.", "Undefeated", "till date." };
	/**
	 * Row i selects truckType i + 1 in keyPressed; rows above the unlocked level are struck
	 * through in red and ignore select.
	 */
	private String[] levelNames = { "Level 1", "Level 2", "Level 3" };
	 

	/**
	 * Only records the owner and the logical size; all image and sound loading happens later in
	 * run and showNotify.
	 */
	MainCanvas(WeaponsOfMassConstruction_M2 game) {
		this.game = game;
		screenWidth = 128;
		screenHeight = 128;
	
	}

	/**
	 * Runs once on the thread started by the first loading paint. Images and sound are loaded in
	 * separate try blocks, so a missing image does not stop the music from being created.
	 */
	public final void run()   
	{
		// One try covers all three images, so a failure leaves that image and every one after it
		// null.
		try {
			introImage = Image.createImage("/sample-intro.png");
                        arrowLeftImage = Image.createImage("/arrleft.png");
                        arrowRightImage = Image.createImage("/arrright.png");

		}       
		catch (Exception e) { 
			System.out.println("Intro Images not Found");
		}

		try   {
			// prefetch on an unrealized MMAPI Player realizes it first, and realize on a
			// prefetched player is ignored, so after these calls the player is ready to start with
			// little delay.
			music = Manager.createPlayer(this.getClass().getResourceAsStream("/intro.mid"), "audio/midi");
			music.prefetch();
			music.realize();
		}
		catch (IOException ioe) { 
			System.out.println("not created" + ioe); 
		}

		catch (MediaException me) {
			System.out.println("not created" + me);
		}

	}
	
	/**
	 * MIDP calls this whenever the canvas becomes visible. It drops this class's references to the
	 * game canvas's play-time images so they can be collected while menus show, then loads the
	 * selection-screen images; game.gameCanvas must exist before this canvas is shown.
	 */
	public final void showNotify() {
		
		if (game.gameCanvas.background != null) {
			game.gameCanvas.background = null;
		}
		
		if (game.gameCanvas.thud != null) {
			game.gameCanvas.thud = null;
		}
		
		if (game.gameCanvas.stone != null) {
			game.gameCanvas.stone = null;
		}
		
		if (game.gameCanvas.net!= null) {
			game.gameCanvas.net = null;
		}
		
		if (game.gameCanvas.dust1 != null) {
			game.gameCanvas.dust1 = null;
		}
		
		if (game.gameCanvas.dust2 != null) {
			game.gameCanvas.dust2 = null;
		}
		
		if (game.gameCanvas.dust3 != null) {
			game.gameCanvas.dust3 = null;
		}
		
		if (game.gameCanvas.trkDust1 != null) {
			game.gameCanvas.trkDust1 = null;
		}
		
		if (game.gameCanvas.trkDust2 != null) {
			game.gameCanvas.trkDust2 = null;
		}
		
		if (game.gameCanvas.truck != null) {
			game.gameCanvas.truck = null;
		}
		
		if (game.gameCanvas.shadow != null) {
			game.gameCanvas.shadow = null;
		}
		
		// Each image loads only when its field is null, so returning to this canvas repeatedly
		// reloads only what was released. One try covers all loads: the first failure skips the
		// rest, and they are retried on the next showNotify.
		try {

                    if (platformImageA == null) {
                        platformImageA = Image.createImage("/plat1.png");
                    }

                    if (platformImageB == null) {
                        platformImageB = Image.createImage("/plat2.png");
                    }

                    // up, down and truck2 images are the three vehicles of the selection carousel;
                    // they are stored on the game canvas, which shares them.
                    if (game.gameCanvas.upBody1 == null) {
                            game.gameCanvas.upBody1 = Image.createImage("/tk2body1.png");
                    }
                    if (game.gameCanvas.upBody2 == null) {
                            game.gameCanvas.upBody2 = Image.createImage("/tk2body2.png");
                    }
                    if (game.gameCanvas.upNose1 == null) {
                            game.gameCanvas.upNose1 = Image.createImage("/tk2nose1.png");
                    }
                    if (game.gameCanvas.upNose2 == null) {
                            game.gameCanvas.upNose2 = Image.createImage("/tk2nose2.png");
                    }
                    if (game.gameCanvas.upNose3 == null) {
                            game.gameCanvas.upNose3 = Image.createImage("/tk2nose3.png");
                    }
                    if (game.gameCanvas.upNose4 == null) {
                            game.gameCanvas.upNose4 = Image.createImage("/tk2nose4.png");
                    }
                    if (game.gameCanvas.upNose5 == null) {
                            game.gameCanvas.upNose5 = Image.createImage("/tk2nose5.png");
                    }
                    if (game.gameCanvas.upNose6 == null) {
                            game.gameCanvas.upNose6 = Image.createImage("/tk2nose6.png");
                    }
                    if (game.gameCanvas.downBody1 == null) {
                            game.gameCanvas.downBody1 = Image.createImage("/dgtruck1body1.png");
                    }
                    if (game.gameCanvas.downBody2 == null) {
                            game.gameCanvas.downBody2 = Image.createImage("/dgtruck1body2.png");
                    }
                    if (game.gameCanvas.downTyre1 == null) {
                            game.gameCanvas.downTyre1 = Image.createImage("/dgtruck1tyre1.png");
                    }
                    if (game.gameCanvas.downTyre2 == null) {
                            game.gameCanvas.downTyre2 = Image.createImage("/dgtruck1tyre2.png");
                    }
                    if (game.gameCanvas.downNose1 == null) {
                            game.gameCanvas.downNose1 = Image.createImage("/dgtruck1nose1.png");
                    }
                    if (game.gameCanvas.downNose2 == null) {
                            game.gameCanvas.downNose2 = Image.createImage("/dgtruck1nose2.png");
                    }
                    if (game.gameCanvas.downNose3 == null) {
                            game.gameCanvas.downNose3 = Image.createImage("/dgtruck1nose3.png");
                    }
                    if (game.gameCanvas.downNose4 == null) {
                            game.gameCanvas.downNose4 = Image.createImage("/dgtruck1nose4.png");
                    }
                    if (game.gameCanvas.downNose5 == null) {
                            game.gameCanvas.downNose5 = Image.createImage("/dgtruck1nose5.png");
                    }
                    if (game.gameCanvas.downNose6 == null) {
                            game.gameCanvas.downNose6 = Image.createImage("/dgtruck1nose6.png");
                    }
                    if (game.gameCanvas.truck2Body == null) {
                            game.gameCanvas.truck2Body = Image.createImage("/trk.png");
                    }
                    if (game.gameCanvas.truck2Back1 == null) {
                            game.gameCanvas.truck2Back1 = Image.createImage("/trkbak1.png");
                    }
                    if (game.gameCanvas.truck2Back2 == null) {
                            game.gameCanvas.truck2Back2 = Image.createImage("/trkbak2.png");
                    }
                    if (game.gameCanvas.truck2Back3 == null) {
                            game.gameCanvas.truck2Back3 = Image.createImage("/trkbak3.png");
                    }

		}

		catch (Exception e) {
			System.out.println("Intro Images not Found");
		}
                
	}
		
	/**
	 * One frame of the current screen; no branch repaints by itself, so scrolling and animation
	 * advance by one step for each paint call the canvas receives.
	 */
	public final void paint(Graphics graphics) {
		
	
		// The whole 176x208 device area is cleared before translating: white behind the loading
		// image, black everywhere else.
		if (screen == "loading") {
			graphics.setColor(255, 255, 255);
		}
		else {
			graphics.setColor(0x000000);
		}
		graphics.fillRect(0, 0, 176, 208);
		// centre the 128x128 play area on the 176x208 screen
		graphics.translate(24, 40); 
		graphics.setClip(0, 0, 128, 128);
		graphics.setColor(0x000000);
		graphics.fillRect(0, 128, 176, 40);
		frameCount++;
		
		// Loading screen. The bar is a 105 px black track with a red part loadProgress wide,
		// growing 5 px per paint.
		if (screen.equals("loading")) { 
			graphics.drawImage(game.loadingImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

			graphics.setColor(0x000000);
			graphics.fillRect(10, 110, 105, 5);
			graphics.setColor(0xFF0000);
			graphics.fillRect(10, 110, loadProgress, 5);
			
			// Because loadProgress is incremented right after and no code in this class sets it
			// back to 0, both threads start on the first loading paint only.
			if (loadProgress == 0) {
				new Thread(this).start();
				new Thread(game.gameCanvas).start();
			}
			loadProgress += 5;
              
			// Paint k draws 5(k - 1) and leaves 5k, so paint 22 draws the full 105 px bar and
			// leaves 110, which moves to the intro.
			if (loadProgress > 105) {
				screen = "intro";
			}
		}

		else if (screen.equals("intro")) {
                    
                    // The clip is widened to the whole device (offset by the translation) so the
                    // full-screen intro image can be drawn at the device origin, then narrowed
                    // back to the play area.
                    graphics.setClip(-24, -40, 176, 208);
                    graphics.drawImage(introImage, -24, -40, Graphics.TOP | Graphics.LEFT);

                    // Called on every intro paint; starting a player that is already started is
                    // ignored by MMAPI, so the tune is not restarted each frame.
                    startSound(100);  
                    loadProgress++; 
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setClip(0, 0, 128, 128);

		}
		
		else if (screen.equals("submenu")) {
			// Submenu rows are 20 px tall with a 1 px gap, so row i's top is 24 + 21i and its text
			// sits 2 px lower; the selected row gets the darker fill.
			graphics.setColor(0xD0EDFC);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			for (int i = 0; i < submenuItems.length; i++) {
				if (i == selected) {
					graphics.setColor(0x002A16);
				}
				else {
					graphics.setColor(0x494C48);
				}
				
				graphics.fillRect(0, 24 + i * 20 + i, 128, 20);
				graphics.setColor(0xFB7D01);
				graphics.drawString(submenuItems[i], screenWidth / 2, 26 + i * 20 + i, Graphics.TOP | Graphics.HCENTER);
			}
		}
		
		else if (screen.equals("menu")) {
      
			// The menu stops the intro music on every paint and releases the intro and loading
			// images, which no later screen draws.
			try { 
				music.stop();  
              }
			catch (Exception ex) { 
				System.out.println("Exception in Playing Intro Sound " + ex);
			}

		  if (introImage != null) {
			  introImage = null;
		  }
		  
		  if (game.loadingImage != null) {
			  game.loadingImage = null;
		  }
          
			graphics.setColor(0xD0EDFC);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			// After a game has been started (gameStarted 1), the first entry changes. menuState 0
			// gives "Continue", 1 gives "Play Again". keyPressed compares this entry by reference
			// against the same literals.
			if ((game.gameCanvas.gameStarted == 1)&&(game.gameCanvas.menuState == 0)) {
				menuItems[0] = "Continue";
			}
			else if ((game.gameCanvas.gameStarted == 1)&&(game.gameCanvas.menuState == 1)) {
				menuItems[0] = "Play Again";
			}
			
			// Five rows at 11 + 21i: the last one spans 95 to 115, inside the 128 px area.
			for (int i = 0; i < menuItems.length; i++) {
				if (i == selected) {
					graphics.setColor(0x002A16);
				}
				else {
					graphics.setColor(0x494C48);
				}
				graphics.fillRect(0, 11 + i * 20 + i, 128, 20);
				graphics.setColor(0xFB7D01);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				graphics.drawString(menuItems[i], screenWidth / 2, 13 + i * 20 + i, Graphics.TOP | Graphics.HCENTER);
			}
		}
		
		else if (screen.equals("gametext")) {
			graphics.setColor(0xD0EDFC);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setColor(0xFB7D01);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			if ((textTimer < 200) && !textStarted) {
				scrollY -= 2;
				drawFrame(graphics); 
				graphics.setColor(0xFB7D01);
				for (int i = 0; i < storyLines.length; i++) {
                                    // Only lines whose top lies strictly between 10 and 105 are
                                    // drawn, so text appears and disappears at the frame's edges
                                    // rather than over its border.
                                    if (((15 + scrollY + (i * 18)) > 10) && ((15 + scrollY + (i * 18)) < 105)) {
                                        graphics.drawString(storyLines[i], screenWidth / 2, (15 + scrollY) + i * 18, Graphics.TOP | Graphics.HCENTER);
                                    }
				}

				// Once every line is far above the frame the phase switches to vehicle selection
				// by setting textTimer to 200 and restarting the scroll at 0.
				if (scrollY + storyLines.length * 18 < -150) {
					textTimer = 200;scrollY = 0;
				}
			}
			
			else if (textTimer >= 200) {
				// In vehicle selection the ticker scrolls 1 px per paint, half the story speed.
				scrollY--;
                              
				// Top panel (y 0 to 49) holds the ticker text and bottom panel (y 88 to 127) the
				// CHOOSE WMC title and the Available or Locked status; each is a yellow and orange
				// border around a dark fill.
				graphics.setColor(0xFFFF00);
				graphics.fillRect(7, 0, 114, 1);
				graphics.setColor(0xFF5100);
				graphics.fillRect(7, 1, 114, 1);
				graphics.setColor(0x002A16);
				graphics.fillRect(9, 2, 110, 46);
				graphics.setColor(0xFF5100);
				graphics.fillRect(7, 48, 114, 1);
				graphics.setColor(0xFFFF00);
				graphics.fillRect(7, 49, 114, 1);
                               
				graphics.drawImage(this.platformImageA, 0, this.screenHeight - 34, Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(this.platformImageA, this.screenWidth - 48, this.screenHeight - 34, Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(this.platformImageB, -30, this.screenHeight - 41, Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(this.platformImageB, 65, this.screenHeight - 41, Graphics.TOP | Graphics.LEFT);
				graphics.setColor(0xFFFF00);
				graphics.fillRect(7, this.screenHeight - 40, 114, 1);
				graphics.setColor(0xFF5100);
				graphics.fillRect(7, this.screenHeight - 39, 114, 1);
				graphics.setColor(0x002A16);
				graphics.fillRect(9, this.screenHeight - 38, 110, 36);
				graphics.setColor(0xFF5100);
				graphics.fillRect(7, this.screenHeight - 2, 114, 1);
				graphics.setColor(0xFFFF00);
				graphics.fillRect(7, this.screenHeight - 1, 114, 1);
				graphics.setColor(0xFB7D01);
				graphics.drawString("CHOOSE WMC", this.screenWidth / 2, this.screenHeight - 38, Graphics.TOP | Graphics.HCENTER);
				// variant is compared by reference; it works because every value this class
				// assigns to it is a literal.
				if (game.gameCanvas.variant == "up") {
					
					graphics.setColor(0xFB7D01);
					for (int i = 0; i < leftCarLines.length; i++) {
						// The band 11 to 24 shows at most one 18 px line at a time, turning the
						// array into a one-line ticker.
						if (((15 + this.scrollY + (i * 18)) > 10) && ((15 + this.scrollY + (i * 18)) < 25)) {
							graphics.drawString(leftCarLines[i], this.screenWidth / 2, (15 + this.scrollY) + i * 18, Graphics.TOP | Graphics.HCENTER);
						}
					}
					
					// leftCarLines has 18 entries, so the ticker restarts when scrollY drops below
					// -324.
					if (this.scrollY + leftCarLines.length * 18 < 0) {
						this.scrollY = 0;
					}
					
					graphics.drawImage(this.arrowRightImage, (this.screenWidth - 17), this.screenHeight / 2, Graphics.TOP | Graphics.LEFT);
					graphics.setColor(0xFB7D01);
					graphics.drawString("Available", this.screenWidth / 2, this.screenHeight - 20, Graphics.TOP | Graphics.HCENTER);
					// The carousel slides 8 px per paint toward the up rest position -20; coming
					// from down (156) that takes 22 paints.
					this.slideX -= 8;
				
					// Nose and rear animation counters advance only while the carousel is at rest
					// and are held at 0 during a slide, so the chosen vehicle animates only once
					// it has settled.
					if (this.slideX <= -20) {
						this.slideX = -20;
						game.gameCanvas.midBackFrame++;
                       
						// midBackFrame cycles 0 to 11 and both nose counters cycle 0 to 23,
						// matching the case ranges of the switches below.
						if (game.gameCanvas.midBackFrame >= 12) {
							game.gameCanvas.midBackFrame = 0;
						}
					
						game.gameCanvas.downNoseFrame++;
						if (game.gameCanvas.downNoseFrame >= 24) {
							game.gameCanvas.downNoseFrame = 0;
						}
						game.gameCanvas.upNoseFrame++;
						if (game.gameCanvas.upNoseFrame >= 24) {
							game.gameCanvas.upNoseFrame = 0;
						}
					}
					
					else {
						
						game.gameCanvas.midBackFrame = 0;
						game.gameCanvas.downNoseFrame = 0;
						game.gameCanvas.upNoseFrame = 0;
					}
				}
				
				else if (game.gameCanvas.variant == "down") { 
					graphics.setColor(0xFB7D01);

					for (int i = 0; i < downCarLines.length; i++) {
						// The down and mid tickers use a slightly taller band, 11 to 29, but still
						// show one line at a time.
						if ((15 + scrollY + (i * 18) > 10) && (15 + scrollY + (i * 18) < 30)) {
							graphics.drawString(downCarLines[i], screenWidth / 2, 15 + scrollY + i * 18, Graphics.TOP | Graphics.HCENTER);
						}
					}
                                
					if (scrollY + downCarLines.length * 18 < 0) {
						scrollY = 0;
					}
					
					graphics.drawImage(arrowRightImage, screenWidth - 17, screenHeight / 2, Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(arrowLeftImage, 3, screenHeight / 2, Graphics.TOP | Graphics.LEFT);
					graphics.setColor(0xFB7D01);
					// The status text mirrors the unlock test keyPressed applies before accepting
					// this vehicle.
					if (HighScores.unlockedLevel > 1) {
						graphics.drawString("Available", screenWidth / 2, screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
					}
					
					else {
						graphics.drawString("Locked", screenWidth / 2, screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
					}
                                
					// Arriving from up the carousel moves right from -20 and reaches 156 after 22
					// paints, then is clamped there.
					if (slideDir == "right") {
						slideX += 8;
                                
						if (slideX >= 156) {
							slideX = 156;
							game.gameCanvas.midBackFrame++;
							if (game.gameCanvas.midBackFrame >= 12) {
								game.gameCanvas.midBackFrame = 0;
							}
							game.gameCanvas.upNoseFrame++;
							if (game.gameCanvas.upNoseFrame >= 24) {
								game.gameCanvas.upNoseFrame = 0;
							}
                              
							game.gameCanvas.downNoseFrame++;
							if (game.gameCanvas.downNoseFrame >= 24) {
								game.gameCanvas.downNoseFrame = 0;
							}
						}
                              
						else {
							game.gameCanvas.midBackFrame = 0;
							game.gameCanvas.downNoseFrame = 0;
							game.gameCanvas.upNoseFrame = 0;
						}
					}
					
					else if (slideDir == "left") {
						slideX -= 8;
						if (slideX <= 156) {
							slideX = 156;
							game.gameCanvas.midBackFrame++;
                       
							if (game.gameCanvas.midBackFrame >= 12) {
								game.gameCanvas.midBackFrame = 0;
							}
                       
							game.gameCanvas.upNoseFrame++;
							if (game.gameCanvas.upNoseFrame >= 24) {
								game.gameCanvas.upNoseFrame = 0;
							}
                          
							game.gameCanvas.downNoseFrame++;
							if (game.gameCanvas.downNoseFrame >= 24) {
								game.gameCanvas.downNoseFrame = 0;
							}
						}
                          
						else {
							game.gameCanvas.midBackFrame = 0;
							game.gameCanvas.downNoseFrame = 0;
							game.gameCanvas.upNoseFrame = 0;
						}
					}
				}
			
				else if (game.gameCanvas.variant == "mid") {
					
					for (int i = 0; i < midCarLines.length; i++) {
						if ((15 + scrollY + (i * 18) > 10) && (15 + scrollY + (i * 18) < 30)) {
							graphics.drawString(midCarLines[i], screenWidth / 2, (15 + scrollY) + i * 18, Graphics.TOP | Graphics.HCENTER);
						}
					}
                    
					if (scrollY + midCarLines.length * 18 < 0) {
						scrollY = 0;
					}

					graphics.drawImage(arrowLeftImage, 3, screenHeight / 2, Graphics.TOP | Graphics.LEFT);
                
					graphics.setColor(0xFB7D01);
					if (HighScores.unlockedLevel == 3) {
						graphics.drawString("Available", screenWidth / 2, screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
					}
                       
					else {
						graphics.drawString("Locked", screenWidth / 2, screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
					}

					// Mid is only reached from down, so it always slides right, from 156 to 352 in
					// 25 paints (the last step overshoots to 356 and is clamped).
					slideX += 8;
                         
					if (slideX >= 352) {
						slideX = 352;
						game.gameCanvas.midBackFrame++;
                      
						if (game.gameCanvas.midBackFrame >= 12) {
							game.gameCanvas.midBackFrame = 0;
						}
                       
						game.gameCanvas.upNoseFrame++;
						if (game.gameCanvas.upNoseFrame >= 24) {
							game.gameCanvas.upNoseFrame = 0;
						}
                          
						game.gameCanvas.downNoseFrame++;
						if (game.gameCanvas.downNoseFrame >= 24) {
							game.gameCanvas.downNoseFrame = 0;
						}
					}
                      
					else {
						game.gameCanvas.midBackFrame = 0;game.gameCanvas.downNoseFrame = 0;game.gameCanvas.upNoseFrame = 0;
					}
				}

				if ((((screenWidth / 2) + slideX) >= 0) || (((screenWidth / 2) + slideX) <= 128)) {

					// Body image switches on upFrame: frames 0 to 3 use upBody1 and 4 to 6
					// upBody2, and upFrame cycles 0 to 6, so the body changes on every paint
					// whatever the carousel is doing.
					if (game.gameCanvas.upFrame <= 3) {
						graphics.drawImage(game.gameCanvas.upBody1, (screenWidth / 2) + slideX, 54, Graphics.TOP | Graphics.HCENTER);
					}
					else {
						graphics.drawImage(game.gameCanvas.upBody2, (screenWidth / 2) + slideX, 54, Graphics.TOP | Graphics.HCENTER);
					}
                      
					// The 24 counts map to six nose images out and back: 0, 1, 22, 23 show upNose1
					// and 10 to 13 show upNose6, so the nose rises through the images and falls
					// back in one cycle.
					switch (game.gameCanvas.upNoseFrame) {
                         
					case 0:
					case 1:
					case 22:
					case 23:

						graphics.drawImage(game.gameCanvas.upNose1, (screenWidth / 2) + 16 + slideX, 45, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
					case 3:
					case 20:
					case 21:
						graphics.drawImage(game.gameCanvas.upNose2, (screenWidth / 2) + 14 + slideX, 50, Graphics.TOP | Graphics.LEFT);
						break;
					case 4:
					case 5:
					case 18:
					case 19:

						graphics.drawImage(game.gameCanvas.upNose3, (screenWidth / 2) + 16 + slideX, 40, Graphics.TOP | Graphics.LEFT);
						break;
					case 6:
					case 7:
					case 16:
					case 17:

						graphics.drawImage(game.gameCanvas.upNose4, (screenWidth / 2) + 15 + slideX, 40, Graphics.TOP | Graphics.LEFT);
						break;
					case 8:
					case 9:
					case 14:
					case 15:
						graphics.drawImage(game.gameCanvas.upNose5, (screenWidth / 2) + 15 + slideX, 56, Graphics.TOP | Graphics.LEFT);
						break;
					case 10:
					case 11:
					case 12:
					case 13:
						graphics.drawImage(game.gameCanvas.upNose6, (screenWidth / 2) + 15 + slideX, 56, Graphics.TOP | Graphics.LEFT);

					}
                      
					if (game.gameCanvas.upFrame >= 6) 
					{
                         game.gameCanvas.upFrame = 0;
                         
					} else { 	
						game.gameCanvas.upFrame++;
						}
					}
                                   

				// The down vehicle is drawn 170 px left of the up vehicle's position, so only one
				// of them is near the centre at any rest value.
				if ((((screenWidth / 2) - 128 + slideX) >= 0) || (((screenWidth / 2) - 128 + slideX) <= 128)) {

					if (game.gameCanvas.downFrame <= 3) {
						graphics.drawImage(game.gameCanvas.downBody1, (screenWidth / 2) - 170 + slideX, 52, Graphics.TOP | Graphics.HCENTER);
					}
					else {
						graphics.drawImage(game.gameCanvas.downBody2, (screenWidth / 2) - 170 + slideX, 52, Graphics.TOP | Graphics.HCENTER);
					}
                      
					// The tyre image alternates on each paint by the parity of downFrame, giving a
					// rolling effect.
					if ((game.gameCanvas.downFrame % 2) == 0) {
						graphics.drawImage(game.gameCanvas.downTyre1, (screenWidth / 2) - 166 + slideX, 68, Graphics.TOP | Graphics.HCENTER);
					}
					else {
						graphics.drawImage(game.gameCanvas.downTyre2, (screenWidth / 2) - 166 + slideX, 68, Graphics.TOP | Graphics.HCENTER);
					}
                      
					switch (game.gameCanvas.downNoseFrame) {
					
					case 0:
					case 1:
					case 22:
					case 23:
						// Each nose x works out to slideX plus a small constant; for example
						// downNose1 sits at 64 + 27 - 176 + 15 + slideX = slideX - 70, so 86 when
						// the carousel rests at 156.
						graphics.drawImage(game.gameCanvas.downNose1, (screenWidth / 2) + 27 - 176 + slideX + 15, 63, Graphics.TOP | Graphics.HCENTER);
						break;
					case 2:
					case 3:
					case 20:
					case 21:
						graphics.drawImage(game.gameCanvas.downNose2, (screenWidth / 2) + 19 - 176 + slideX + 15, 62, Graphics.TOP | Graphics.HCENTER);
						break;
					case 4:
					case 5:
					case 18:
					case 19:
						graphics.drawImage(game.gameCanvas.downNose3, (screenWidth / 2) + 35 - 176 + slideX + 15, 62, Graphics.TOP | Graphics.HCENTER);
						break;
					case 6:
					case 7:
					case 16:
					case 17:
						graphics.drawImage(game.gameCanvas.downNose4, (screenWidth / 2) + 31 - 176 + slideX + 15, 55, Graphics.TOP | Graphics.HCENTER);
						break;
					case 8:
					case 9:
					case 14:
					case 15:
						graphics.drawImage(game.gameCanvas.downNose5, (screenWidth / 2) + 23 - 176 + slideX + 15, 45, Graphics.TOP | Graphics.HCENTER);
						break;
					case 10:
					case 11:
					case 12:
					case 13:
						graphics.drawImage(game.gameCanvas.downNose6, (screenWidth / 2) + 19 - 176 + slideX + 15, 45, Graphics.TOP | Graphics.HCENTER);
					}
                      
					if (game.gameCanvas.downFrame >= 6) {
						game.gameCanvas.downFrame = 0;
					}
					else {
						game.gameCanvas.downFrame++;
					}
				}
                   
				if ((((screenWidth / 2) - 352 - 40 - 10 + slideX) >= 0) || (((screenWidth / 2) - 352 - 40 - 10 + slideX) <= 128)) {
					// The mid body is drawn 2 px higher for midFrame 4 to 6 than for 0 to 3,
					// making it bob, while the wheel image alternates by parity.
					if (game.gameCanvas.midFrame <= 3) {
						graphics.drawImage(game.gameCanvas.truck2Body, ((screenWidth / 2) - 352) + slideX - 30, 37, Graphics.TOP | Graphics.LEFT);
					}
					else {
						graphics.drawImage(game.gameCanvas.truck2Body, ((screenWidth / 2) - 352) + slideX - 30, 35, Graphics.TOP | Graphics.LEFT);
					}
                      
					if ((game.gameCanvas.midFrame % 2) == 0) {
						graphics.drawImage(game.gameCanvas.wheel2, ((screenWidth / 2) - 352) + slideX - 30 + 3, 63, Graphics.TOP | Graphics.LEFT);
					}
					else {
						graphics.drawImage(game.gameCanvas.wheel1, ((screenWidth / 2) - 352) + slideX - 30 + 3, 63, Graphics.TOP | Graphics.LEFT);
					}
                      
					// midBackFrame's 12 counts map to three rear images out and back: 0, 1, 10, 11
					// use truck2Back1 and 4 to 7 use truck2Back3.
					switch (game.gameCanvas.midBackFrame) {
					
					case 0:
					case 1:
					case 10:
					case 11:
						graphics.drawImage(game.gameCanvas.truck2Back1, ((screenWidth / 2) - 352) + slideX - 40, 26, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
					case 3:
					case 8:
					case 9:
						graphics.drawImage(game.gameCanvas.truck2Back2, ((screenWidth / 2) - 352) + slideX - 40, 26, Graphics.TOP | Graphics.LEFT);
						break;
					case 4:
					case 5:
					case 6:
					case 7:
						graphics.drawImage(game.gameCanvas.truck2Back3, ((screenWidth / 2) - 352) + slideX - 40, 26, Graphics.TOP | Graphics.LEFT);
					}
                      
					if (game.gameCanvas.midFrame >= 6) {
                         game.gameCanvas.midFrame = 0;
					}
                      
					else {
                            game.gameCanvas.midFrame++; 
					}
				}

			}
		}
		else if (screen == "levelselection") {
			graphics.setColor(0xD0EDFC);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
         
			for (int i = 0; i < levelNames.length; i++) {
				if (i == selected) {
					graphics.setColor(0x002A16);
				}
				else {
					graphics.setColor(0x494C48);
				}
                  
				// Level rows start at 38 + 21i; row 1 spans 59 to 78 and row 2 spans 80 to 99.
				graphics.fillRect(0, 38 + i * 20 + i, 128, 20);
				graphics.setColor(0xFB7D01);
				graphics.drawString(levelNames[i], screenWidth / 2, 40 + i * 20 + i, Graphics.TOP | Graphics.HCENTER);

				// The red double lines at y 67 to 68 and 90 to 91 strike through rows 1 and 2:
				// both while only level 1 is unlocked, just row 2 while level 2 is the highest.
				if (HighScores.unlockedLevel < 2) {
					graphics.setColor(0xFF0000);
					graphics.drawLine(0, 67, 128, 67);
					graphics.drawLine(0, 68, 128, 68);
					graphics.drawLine(0, 90, 128, 90);
					graphics.drawLine(0, 91, 128, 91);
				}
				
				else if (HighScores.unlockedLevel < 3) {
					graphics.setColor(0xFF0000);
					graphics.drawLine(0, 90, 128, 90);
					graphics.drawLine(0, 91, 128, 91);
				}
			}
		}
		else if (screen.equals("gameover")) { 
			// Game-over screen: the tune plays, the clip is widened to the device so the score bar
			// can be drawn above the play area, and the score is shown as player : rival.
			startSound(100);
			graphics.setClip(-24, -40, 176, 208);
			graphics.drawImage(game.gameCanvas.scoreBar, (game.gameCanvas.screenWidth / 2) - 24, -40, Graphics.TOP | Graphics.HCENTER);

			graphics.setColor(0xFFFF00);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString("" + game.gameCanvas.playerScore, 49, -35, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString(":", 61, -37, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("" + game.gameCanvas.rivalScore, 74, -35, Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(0xFFFF00);
			graphics.fillRect(8, 30, 114, 1);
			graphics.setColor(0xFF5100);
			graphics.fillRect(8, 31, 114, 1);
			graphics.setColor(0x002A16);
			graphics.fillRect(10, 32, 110, 114);
			graphics.setColor(0xFF5100);
			graphics.fillRect(8, 146, 114, 1);
			graphics.setColor(0xFFFF00);
			graphics.fillRect(8, 148, 114, 1);
			// A rival score of 11 is a loss; a player score of 11 is a win whose text depends on
			// truckType.
			if (game.gameCanvas.rivalScore == 11) {
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				graphics.setColor(0xFFFF00);
				graphics.drawString("Game Over", screenWidth / 2, 48, Graphics.TOP | Graphics.HCENTER);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				graphics.setColor(0xFB7D01);
				graphics.drawString("Time to Oil", screenWidth / 2, 78, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("those joints", screenWidth / 2, 96, Graphics.TOP | Graphics.HCENTER);
			}
			else if (game.gameCanvas.playerScore == 11) {
				// At paint time the unlock has not been recorded yet (that happens on the select
				// key), so unlockedLevel < 2 means this win of level 1 is the one that unlocks the
				// second vehicle, and the unlock message is shown.
				if (game.gameCanvas.truckType == 1) {
					if (HighScores.unlockedLevel < 2) {
						graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
						graphics.setColor(0xFFFF00);
						graphics.drawString("Level", screenWidth / 2, 38, Graphics.TOP | Graphics.HCENTER);
						graphics.drawString("Completed", screenWidth / 2, 56, Graphics.TOP | Graphics.HCENTER);
						graphics.drawString("Successfully", screenWidth / 2, 74, Graphics.TOP | Graphics.HCENTER);
						graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
						graphics.setColor(0xFB7D01);
						graphics.drawString("Kim 'Kimchi' Dong", screenWidth / 2, 92, Graphics.TOP | Graphics.HCENTER);
						graphics.drawString("Unlocked", screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
					}
					else {
						graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
						graphics.setColor(0xFFFF00);
						graphics.drawString("Level", screenWidth / 2, 68, Graphics.TOP | Graphics.HCENTER);
						graphics.drawString("Completed", screenWidth / 2, 86, Graphics.TOP | Graphics.HCENTER);
						graphics.drawString("Successfully", screenWidth / 2, 104, Graphics.TOP | Graphics.HCENTER);
					}
				}
				else if (game.gameCanvas.truckType == 2) {
					// Same idea for level 2: the Boris unlock message appears only while level 3
					// is still locked.
					if (HighScores.unlockedLevel < 3) {
						graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
						graphics.setColor(0xFFFF00);
						graphics.drawString("Level", screenWidth / 2, 38, Graphics.TOP | Graphics.HCENTER);
						graphics.drawString("Completed", screenWidth / 2, 56, Graphics.TOP | Graphics.HCENTER);
						graphics.drawString("Successfully", screenWidth / 2, 74, Graphics.TOP | Graphics.HCENTER);
						graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
						graphics.setColor(0xFB7D01);
						graphics.drawString("Boris ", screenWidth / 2, 92, Graphics.TOP | Graphics.HCENTER);
						graphics.drawString("the Demolisher", screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
						graphics.drawString("Unlocked", screenWidth / 2, 128, Graphics.TOP | Graphics.HCENTER);
					}
					else {
						graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
						graphics.setColor(0xFFFF00);
						graphics.drawString("Level", screenWidth / 2, 68, Graphics.TOP | Graphics.HCENTER);
						graphics.drawString("Completed", screenWidth / 2, 86, Graphics.TOP | Graphics.HCENTER);
						graphics.drawString("Successfully", screenWidth / 2, 104, Graphics.TOP | Graphics.HCENTER);
					}
				}
				else if (game.gameCanvas.truckType == 3) { 
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
					graphics.setColor(0xFFFF00);
					graphics.drawString("Game", screenWidth / 2, 38, Graphics.TOP | Graphics.HCENTER);
					graphics.drawString("Completed", screenWidth / 2, 56, Graphics.TOP | Graphics.HCENTER);
					graphics.drawString("Successfully", screenWidth / 2, 74, Graphics.TOP | Graphics.HCENTER);
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
					graphics.setColor(0xFB7D01);
					graphics.drawString("You are greatest", screenWidth / 2, 92, Graphics.TOP | Graphics.HCENTER);
					graphics.drawString("weapon of", screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
					graphics.drawString("mass destruction", screenWidth / 2, 128, Graphics.TOP | Graphics.HCENTER);
				}
				graphics.setClip(0, 0, 128, 128);
			}
		}
		
		else if (screen.equals("instruction")) {
			// Instruction text scrolls 2 px per paint within the band between 30 and 93; 14 lines
			// x 18 px means it wraps once scrollY drops below -252.
			scrollY -= 2;
			drawFrame(graphics);
			graphics.setColor(0xFFFF00);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("Instructions", screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.setColor(0xFB7D01);
			for (int i = 0; i < instructionLines.length; i++) {
				// The first real line (index 6) starts at 30 + 108 = 138, so it enters the band
				// only when scrollY reaches -46.
				if (((30 + scrollY + i * 18) > 30) && ((30 + scrollY + i * 18) < (screenHeight - 35))) {
					graphics.drawString(instructionLines[i], screenWidth / 2, 30 + i * 18 + scrollY, Graphics.TOP | Graphics.HCENTER);
				}
			}
			if ((scrollY + instructionLines.length * 18) < 0) {
				scrollY = 0;
			}
			graphics.setColor(0xFFFF00);
			graphics.drawString("Back(#)", screenWidth - 45, screenHeight - 18, Graphics.TOP | Graphics.LEFT);
		}
	
		else if (screen.equals("topscore")) {
			drawFrame(graphics);
			graphics.setColor(0xFFFF00);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("Top Score", screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));  
			graphics.setColor(0xFB7D01);
			// Scores are sorted on every paint before drawing, so the table always shows the
			// current stored order.
			HighScores.sortScores(HighScores.topNames, HighScores.topScores);
        
			// All entries except the last are drawn, at y 22 + 18i, with names at x 30 and scores
			// at x 90.
			for (int i = 0; i < HighScores.topScores.length - 1; i++) {
				graphics.drawString("" + HighScores.topNames[i], 30, (i * 18 + 25) - 3, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("" + HighScores.topScores[i], 90, (i * 18 + 25) - 3, Graphics.TOP | Graphics.LEFT);
			}
        
			graphics.setColor(0xFFFF00);
			for (int i = 0; i < HighScores.topScores.length; i++) {
				graphics.drawLine(8, 20 + i * 18, screenWidth - 9, 20 + i * 18);
			}
			// Three vertical lines at x 8, 64 and 120 (8 + 56i) split the table into a name column
			// and a score column.
			for (int i = 0; i < 3; i++) {
				graphics.drawLine(8 + i * ((screenWidth / 2) - 8), 20, 8 + i * ((screenWidth / 2) - 8), 20 + (HighScores.topScores.length - 1) * 18);
			}
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("Back(#)", (screenWidth - 45), (screenHeight - 18), Graphics.TOP | Graphics.LEFT);
		}
		
		else if (screen.equals("wannacompete")) {
			// Compete prompt: text scrolls in the band between 10 and 93 and wraps after 13 x 18 =
			// 234 px; * opens the compete canvas and # returns to the menu.
			scrollY -= 2;
			drawFrame(graphics); 
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.setColor(0xFB7D01);
			for (int i = 0; i < competeLines.length; i++) {
				if (((10 + scrollY + i * 18) > 10) && ((10 + scrollY + i * 18) < (screenHeight - 35))) {
					graphics.drawString(competeLines[i], screenWidth / 2, 10 + i * 18 + scrollY, Graphics.TOP | Graphics.HCENTER);
				}
			}
			if ((scrollY + competeLines.length * 18) < 0) {
				scrollY = 0;
			}
			graphics.setColor(0xFFFF00);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("Yes(*)", 3, screenHeight - 18, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("No(#)", (screenWidth - 35), (screenHeight - 18), Graphics.TOP | Graphics.LEFT);
		}
	
		else if (screen.equals("about")) {
			// About page: same scrolling scheme as instructions, 8 lines, wrapping once scrollY
			// drops below -144.
			drawFrame(graphics);
			scrollY -= 2;
			graphics.setColor(0xFFFF00);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("About Brightforge", screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(0xFB7D01);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			for (int i = 0; i < aboutLines.length; i++) {
				if (((30 + scrollY + i * 18) > 30) && ((30 + scrollY + i * 18) < (screenHeight - 35))) {
					graphics.drawString(aboutLines[i], screenWidth / 2, 30 + scrollY + i * 18, Graphics.TOP | Graphics.HCENTER);
				}
			}
			if ((scrollY + aboutLines.length * 18) < 0) {
				scrollY = 0;
			}
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.setColor(0xFFFF00);
			graphics.drawString("Back(#)", (screenWidth - 45), (screenHeight - 18), Graphics.TOP | Graphics.LEFT);
		}
		
		else if (screen.equals("HOF")) {
			// Global scorecard prompt: 12 lines wrapping below -216; * opens the scorecard canvas
			// and # returns to the menu.
			drawFrame(graphics);
			scrollY -= 2;
			graphics.setColor(0xFFFF00);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("Global Scorecard", screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(0xFB7D01);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			for (int i = 0; i < scorecardLines.length; i++) {
				if (((30 + scrollY + i * 18) > 30) && ((30 + scrollY + i * 18) < (screenHeight - 35))) {
					graphics.drawString(scorecardLines[i], screenWidth / 2, 30 + i * 18 + scrollY, Graphics.TOP | Graphics.HCENTER);
				}
			}
			if ((scrollY + scorecardLines.length * 18) < 0) {
				scrollY = 0;
			}
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.setColor(0xFFFF00);
			graphics.drawString("Back(#)", (screenWidth - 45), (screenHeight - 18), Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Continue(*)", 3, (screenHeight - 18), Graphics.TOP | Graphics.LEFT);
		}
		
		graphics.setClip(0, 0, 176, 204);
	}

	/**
	 * Shared framed background: light fill, a yellow and orange double line at the top, a dark
	 * interior inset by 2 px and matching lines at the bottom.
	 */
	void drawFrame(Graphics graphics) {
		graphics.setColor(0xD0EDFC);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(0xFFFF00);
		graphics.fillRect(0, 0, 128, 1);
		graphics.setColor(0xFF5100);
		graphics.fillRect(0, 1, 128, 1);
		graphics.setColor(0x002A16);
		graphics.fillRect(2, 2, 124, 124);
		graphics.setColor(0xFF5100);
		graphics.fillRect(0, 126, 128, 1);
		graphics.setColor(0xFFFF00);
		graphics.fillRect(0, 128, 128, 1);
	}
	
	/**
	 * Plays the intro music at full volume only when sound is enabled. The level argument is
	 * not used. Any failure, including a null player, is caught and printed.
	 */
	private void startSound(int level)   { 
		if(GameCanvas.soundEnabled){ 
			try  {
				VolumeControl soundVolume = (VolumeControl) music.getControl("VolumeControl");
				soundVolume.setLevel(100);
				music.start();  
			}
			catch (Exception ex)   { 
				System.out.println("Exception in Playing Intro Sound " + ex);
			}
		}		
	}
	
	/**
	 * Each case groups several raw key codes with a keypad constant and then branches on screen.
	 * Navigation keys change selected, select acts on the current row, left and right move the
	 * vehicle carousel, * opens online canvases and # goes back.
	 */
	public final void keyPressed(int keyCode) { 
		switch (keyCode) {
		case -6:
		case 6:
		// Down: moves the highlight one row with wrap-around; on the 5-item menu, selected 4
		// becomes 0.
		case KEY_NUM8:
			if (screen.equals("menu")) {
				selected++;
				if (selected > (menuItems.length - 1)) {
					selected = 0;
                  
                  
				}
			}
			
			else if (screen == "levelselection") {
				selected++;
				if (selected > (levelNames.length - 1)) {
					selected = 0;
				}
			}
			
			else if (screen.equals("submenu")) {
				selected++;
				if (selected > (submenuItems.length - 1)) {
					selected = 0;
                  
                  
				}
			}
			break;
		

		case -20:
		case 20:
		// Select: its meaning depends entirely on the current screen.
		case Canvas.KEY_NUM5:
			if (screen.equals("intro")) {
				screen = "menu";
			}
          
			else if (screen.equals("menu")) {
				// The music is stopped whatever menu row is chosen, so it does not keep playing
				// into the next screen.
				try {
					music.stop();
				}
				catch (Exception ex) {
				}
              
				if (selected == 0) {
					// Reference comparison against the same literals paint stores in menuItems[0].
					// A new game clears the scores, resets the game canvas and starts the story
					// from the top with the up vehicle in the carousel.
					if ((menuItems[0] == "Start Game")||(menuItems[0]== "Play Again")) {
						game.gameCanvas.playerScore = 0;
						game.gameCanvas.rivalScore = 0;
						game.gameCanvas.totalScore = 0;
						game.gameCanvas.reset();
						textTimer = 0;scrollY = 0;screen = "gametext";textStarted = false;
						pendingStart = false;
						slideX = -20;
						game.gameCanvas.variant = "up";  
						selected = 0;          
                      
					}
                  
					else if (menuItems[0] == "Continue") {
						// Continue resumes the game canvas while a match is running; otherwise it
						// reopens the story and selection screen with its state unchanged.
						if (game.gameCanvas.running) {
							game.display.setCurrent(game.gameCanvas);              
						}
						else if (!game.gameCanvas.running) {
							screen = "gametext";
						}
					}
                  
				}
				else if (selected == 1) {
					scrollY = 0;
					screen = "instruction";
				}
				else if (selected == 2) {
					screen = "topscore";
				}
				else if (selected == 3) {
					scrollY = 0;
					screen = "about";
				}
				else if (selected == 4) {
					MidletWrapper.exitApp(game);
				}
			}
			else if (screen.equals("gametext")) {
				// The first select during the story skips to vehicle selection.
				if (!textStarted) { 
					textStarted = true;
					textTimer = 200;scrollY = 0;
				}
				else if (!game.gameCanvas.running&&textStarted) { 
					if (game.gameCanvas.variant == "up") {
						game.gameCanvas.stoneX = 38;
						game.gameCanvas.stoneY = 57;
						game.gameCanvas.speed = 10;
					}
					else if (game.gameCanvas.variant == "down") {
						game.gameCanvas.stoneX = 65;
						game.gameCanvas.stoneY = 95;  
						game.gameCanvas.speed = 12;
					}
                  
					else if (game.gameCanvas.variant == "mid") {
						game.gameCanvas.stoneX = 49;
						game.gameCanvas.stoneY = 60;
						game.gameCanvas.speed = 10;
                  
					}
					// The chosen vehicle must be unlocked: down needs unlockedLevel above 1, and
					// mid needs exactly 3. Otherwise the press is ignored and the stone position
					// set above remains.
					if ((((HighScores.unlockedLevel == 3) && (game.gameCanvas.variant == "mid")) || ((HighScores.unlockedLevel > 1) && (game.gameCanvas.variant == "down"))) || game.gameCanvas.variant == "up") {
						game.gameCanvas.scrollX = 0;
						game.gameCanvas.reversing = false;
						game.gameCanvas.airborne = true;
						game.gameCanvas.running = true;
						// Once accepted, all carousel counters are zeroed and gameStarted becomes
						// 1, so the menu's first entry changes from Start Game on the next menu
						// paint.
						game.gameCanvas.frameCount = 100;
						scrollY = 0;
						game.gameCanvas.gameStarted = 1;
						if (game.gameCanvas.menuState == 1) {
							game.gameCanvas.menuState = 0;
						}
						game.gameCanvas.downFrame = 0;
						game.gameCanvas.upFrame = 0;
						game.gameCanvas.midFrame = 0;
						game.gameCanvas.midBackFrame = 0;game.gameCanvas.downNoseFrame = 0;game.gameCanvas.upNoseFrame = 0;
						selected = 0;
						screen = "levelselection";
					}
				}
			}
			else if (screen == "levelselection") {
				// Only unlocked rows react: row 1 needs unlockedLevel above 1 and row 2 above 2;
				// the chosen truckType is set before the display is handed to the game canvas.
				if (selected == 0) {
					game.gameCanvas.truckType = 1;
					game.display.setCurrent(game.gameCanvas);
				}
				else if ((selected == 1) && (HighScores.unlockedLevel > 1)) {
					game.gameCanvas.truckType = 2;
                
					game.display.setCurrent(game.gameCanvas);
				}
				else if ((selected == 2) && (HighScores.unlockedLevel > 2)) {
					game.gameCanvas.truckType = 3;
					game.display.setCurrent(game.gameCanvas);
				}
			}
			
			else if (screen == "submenu") {
				if (selected == 0) {
					// Resume game
					game.display.setCurrent(game.gameCanvas);
				}
				else if (selected == 1) {
					// Restart game
					game.gameCanvas.playerScore = 0;  
					game.gameCanvas.rivalScore = 0;
					game.gameCanvas.totalScore = 0;
					game.gameCanvas.reset();
					game.gameCanvas.menuState = 0;
					textTimer = 0;
					textStarted = false;
					game.gameCanvas.variant = "up";
					scrollY = -2;
					slideX = -20;
					selected = 0;
					screen = "gametext";
				}
				else if (selected == 2) {
					// Return to menu
					textTimer = 0;
					textStarted = false;
					scrollY = -2;
					slideX = -20;
					selected = 0;
					screen = "menu";
				}
				else if (selected == 3) {
					// Exit
					MidletWrapper.exitApp(game);
				}
			}
			else if (screen == "gameover") {
				try {
					music.stop();
				}
				catch (Exception ex) {
					System.out.println("Exception in stopping intro sound " + ex);
				}

				// After a loss, moveStone is called and the same truckType is kept.
				if (game.gameCanvas.rivalScore == 11) {
					game.gameCanvas.moveStone();
					game.gameCanvas.showResults();
				}
				else if (game.gameCanvas.playerScore == 11) {
                
					// A win moves to the next level. Example: winning level 2 with unlockedLevel 2
					// makes truckType 3, raises unlockedLevel to 3, saves it and returns to the
					// game canvas.
					game.gameCanvas.keepRunning = true;
					game.gameCanvas.truckType++;
                
                    if (game.gameCanvas.truckType <= 3) {
						if (HighScores.unlockedLevel < game.gameCanvas.truckType) {
							HighScores.unlockedLevel = game.gameCanvas.truckType;
						}
						HighScores.saveProgress();
                    
						game.display.setCurrent(game.gameCanvas);
                    }

					else if (game.gameCanvas.truckType > 3) {
						game.gameCanvas.truckType = 3;
						game.gameCanvas.moveStone();
						screen = "menu";
						game.gameCanvas.showResults();
					}
                  
				}
				// These steps run after every game-over select, win or loss: the game canvas is
				// reset and menuState 1 makes the menu's first entry read Play Again.
				selected = 0;
				game.gameCanvas.reset();
				game.gameCanvas.frameCount = 100;
				game.gameCanvas.keepRunning = false;
				game.gameCanvas.gameStarted = 1;
				game.gameCanvas.menuState = 1;
			}
			else   {
				// Select on an information page returns to the menu.
				if (screen == "instruction" || screen.equals("topscore") || screen.equals("about")) {
					screen = "menu";
				}
            
			}
			break;  
		
		
		case KEY_NUM4:
		case 2:
		// Left: only in the vehicle-selection phase of gametext. mid goes to down and down goes to
		// up; up has no left neighbour, so it is ignored. Resetting scrollY restarts the new
		// vehicle's ticker.
		case -2:
			// textTimer rises above 100 with the vehicle selection phase and stays there after
			// it, so left/right also check that the screen is still vehicle selection.
			if (textTimer > 100 && screen.equals("gametext")) {
				if (game.gameCanvas.variant == "mid") {
					slideDir = "left";
					game.gameCanvas.variant = "down";
					scrollY = 0;
                
				}
				else if (game.gameCanvas.variant == "down") {
					slideDir = "left";
					game.gameCanvas.variant = "up";
					scrollY = 0;
				}
			}
			break;  
		
		
		case KEY_NUM6:
		case -5:
		case 5:
			// Right: up goes to down and down goes to mid; mid has no right neighbour.
			if (textTimer > 100 && screen.equals("gametext")) {
				if (game.gameCanvas.variant == "up") {
					slideDir = "right";
					game.gameCanvas.variant = "down";
					scrollY = 0;
				}
				else if (game.gameCanvas.variant == "down") {
					slideDir = "right";
					game.gameCanvas.variant = "mid";
					scrollY = 0;
                
				}
			}
			break;
		
		
		case -1:
		case KEY_NUM2:
		// Up: moves the highlight one row back with wrap-around; on the 3-row level list, selected
		// 0 becomes 2.
		case 1:
			if (screen.equals("menu")) {
				selected--;
				if (selected < 0) {
					selected = (menuItems.length - 1);
				}
			}
          
			else if (screen == "levelselection") {
				selected--;
				if (selected < 0) {
					selected = (levelNames.length - 1);
				}
			}
			
			else if (screen.equals("submenu")) {
				selected--;
				if (selected < 0) {
					selected = (submenuItems.length - 1);
				}
			}
			break;
		
		
		case KEY_STAR:
		case 21:
		// *: on the scorecard or compete prompts the target canvas is created on first use, kept
		// on game and reused after that.
		case -21:
			if (screen.equals("HOF")) {
                  if (game.scorecard == null) {
                       game.scorecard = new ScorecardCanvas(game);
                  } 

                  game.display.setCurrent(game.scorecard);

			}

			else if (screen.equals("wannacompete")) {
                if (game.compete == null) {  
					game.compete = new CompeteCanvas(game);
				}  
                game.display.setCurrent(game.compete);
			}
			break;  
		
		
		case KEY_POUND:
		case 22:
		// #: from level selection it goes back to vehicle selection and marks the game as not
		// running; from any other screen except the menu it goes straight to the menu.
		case -22:
			if (screen == "levelselection") {
				game.gameCanvas.running = false;
				selected = 0;
				screen = "gametext";
			}
			else if(screen != "menu"){
				screen = "menu";
			} 
			break; 
		} 
	}

	public final void keyReleased(int keyCode) {
		switch (keyCode) {
		case -6:
		case 6:
		case Canvas.KEY_NUM8:
			if (!screen.equals("menu")) {
				screen.equals("about");
			}
			break;
		case -1:
		case 1:
		case Canvas.KEY_NUM2:
			if (screen.equals("menu") || screen.equals("about")) {
				return;
			}
			break;
		}
	}
}
