/*
 * Runs a two-truck stone rally on a fixed 176-by-208 Canvas; while not paused, each call to paint
 * both advances the game state and draws it. Positions are kept in world coordinates and shifted
 * on screen by scrollX, which swings between 0 at the player's end and -140 at the rival's end as
 * the stone crosses a net at world x 120. keyPressed and keyReleased only set flags and actions
 * that paint and moveStone act on in later frames. run and showNotify load the images paint draws,
 * so they must have run first. A point is settled twenty frames after the stone lands, and when
 * either side reaches 11 control passes to mainCanvas's game-over screen.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvas extends Canvas implements Runnable{
	

	/**
	 * The owning MIDlet, used to reach mainCanvas, display and resultsScreen when this canvas
	 * switches screens.
	 */
	private WeaponsOfMassConstruction_M2 game;
	int screenWidth; 
	/**
	 * Camera offset added to every world x before drawing. The serve logic keeps it between -140
	 * and 0, and moveStone also shifts it by each horizontal step of the stone so the view follows
	 * it in flight. Example: a stone at world x 180 with scrollX -140 is drawn at screen x 40.
	 */
	int scrollX = 0; 
	private int bumpTimer = 0; // Delay before turning at the ends of the scroll range
    /**
     * World position of the stone's top-left corner; stoneY 105 is the ground line where paint
     * detects a landing.
     */
    int stoneX  ;  
    int stoneY ;
    /**
     * Sideways shift of the player's truck, moved 10 pixels per frame while the left or right key
     * is held during a rally and cleared when a rally ends.
     */
    private int cabOffset  ;  
    /**
     * Sideways shift of the rival truck, moved 10 pixels per frame while the stone is over the
     * rival's half and cleared when a rally ends.
     */
    private int trailerOffset = 0; 
    /**
     * Downward pull in hundredths of a pixel per airTimer tick; moveStone multiplies it by
     * airTimer, so the stone's climb slows and turns into a fall.
     */
    private int gravity ;  
    int speed ; 
    /**
     * Ticks since the current launch; moveStone starts it at 0, 3 or 5 depending on what launched
     * the stone and adds one on every even frame.
     */
    private int airTimer  ; 
    /**
     * Index into sinTable and cosTable for the current flight; moveStone picks 0 to 7, and the
     * fire key only serves while it is 0, as reset and the end of a rally leave it.
     */
    private int  angleIndex  ;
    /**
     * Which of the four rotated stone images drawStone shows; it wraps from 4 back to 0.
     */
    private int stoneFrame;
    /**
     * Animation counters stepped and wrapped by paint. downFrame and upFrame also drive the rival
     * truck drawing for truckType 1 and 3, and midFrame drives it for truckType 2, so one counter
     * can step twice in a frame.
     */
    int downFrame = 0 ; 
    int upFrame = 0 ; 
    int midFrame = 0 ; 
    int downNoseFrame = 0 ; 
    int upNoseFrame = 0 ; 
    int midBackFrame = 0 ; 
    private int truck2BackFrame = 0 ; 
    /**
     * Cooldown frames after the stone touches tyre target A or C; both targets share this counter.
     */
    private int tyreTimer = 0 ; 
    private int targetTimer = 0 ; 
    /**
     * Landing sequence: 0 while no landing is in progress, then 1 to 10 during the dust animation
     * and on to 20, when the point is settled and it returns to 0. Stone movement, scrolling and
     * collision tests wait while it is non-zero.
     */
    private int dustFrame = 0 ; 
    /**
     * World offset of the background truck, which drives back and forth between -1020 and 1020.
     */
    private int dgTruckX = 0 ; 
    /**
     * Vertical shake added to the background, background truck and net while the landing dust is
     * shown.
     */
    private int bounceY = 0 ; 
    /**
     * 2 or 0 depending on which body bob frame was drawn last, added to the rear section's x so it
     * follows the body.
     */
    private int wheelOffset;
    /**
     * Set from truckType in paint and compared with the stone to decide which way the rival truck
     * is pushed.
     */
    private int rivalX;          // Horizontal reference point of the rival truck
    private int shotCount = 0;  // Hits on the rival truck in the current rally
    private int cabShotCount = 0;  // Hits on the player's truck in the current rally
    int playerScore  = 0; 
    int rivalScore  = 0;  
    /**
     * Per-angle factors in hundredths: moveStone multiplies speed by an entry and divides by 100,
     * using cosTable for the sideways step and sinTable for the upward part of the vertical step.
     */
    private int[] sinTable = { 50, 57, 64, 71, 77, 82, 87, 90, 100, 99, 98, 96, 94, 91, 34 };
    private int[] cosTable = { 87, 82, 77, 71, 64, 57, 50, 42, 0, -8, -17, -26, -34, -42, 94 };
    /**
     * Toggled by the # key; while set, paint draws only a Paused bar and no game state advances.
     */
    private boolean paused = false;   
    /**
     * running gates all rally logic and drawing in paint; reset clears it unless keepRunning is
     * set.
     */
    boolean keepRunning = false;
    boolean running = false;  
    /**
     * Set once at frame 110 while waiting to serve, making paint scroll the view to show the court
     * before the serve.
     */
    private boolean serveRequested = false;
    /**
     * Set when the stone crosses the screen centre or when the rival is to serve; it lets the
     * scroll block in paint run.
     */
    private boolean flipPending = false;
    /**
     * Direction of the scroll block in paint: false moves scrollX down toward -140, true moves it
     * back up toward 0.
     */
    boolean reversing = false;
    /**
     * True while the player holds the serve; it decides which truck serves, which side can score
     * and which end the view waits at.
     */
    private boolean facingRight = true;
    private boolean launched = false; // True when the stone is in play
    /**
     * Set once a launched stone has crossed the screen centre, letting the view scroll during the
     * rally.
     */
    private boolean pastCentre = false; 
    private boolean holdFire = false;
    /**
     * Direction of flight; set by a hit on the rival truck or a tyre target, cleared by a hit on
     * the player's truck.
     */
    private boolean stoneMovingLeft  ;
    /**
     * Chooses the order in which paint draws the stone against the net and the rear truck
     * sections.
     */
    boolean airborne; 
    static boolean soundEnabled = true; 
    /**
     * hitShot and throwReady each make the next moveStone call pick a fresh angle and speed;
     * hitShot after a rival hit, throwReady after a player hit.
     */
    private boolean hitShot  ;      // True when the rival truck is hit
    private boolean hitCab  ;       // True when the player's truck is hit
    private boolean throwReady  ;
    /**
     * True while the stone overlaps the region beyond world x 126; it drives the rival truck push.
     */
    private boolean overRivalSide  ; 
    /**
     * targetA, targetB and targetC stay set for about ten frames after the stone touches one of
     * three fixed boxes near the net; the matching Hit flag is true for a single moveStone
     * relaunch.
     */
    private boolean targetA  ; 
    private boolean targetB  ;
    private boolean targetBHit  ;  
    private boolean targetAHit  ;
    private boolean targetC  ; 
    private boolean targetCHit  ;
    /**
     * True during the first ten dust frames after a landing.
     */
    private boolean dustVisible  ; 
    private boolean dgTruckRight = true; // Automatically move right
    private boolean leftHeld = false;
    private boolean rightHeld = false;
    /**
     * Pending key action: "right" or "left" drive the pre-serve scroll, "fire" makes moveStone
     * choose a launch, and the empty string means none.
     */
    private String moveAction ;                 
    /**
     * Per-truck hit flags that run a nose or rear animation; while the flag for a truck is set,
     * paint skips that truck's collision test.
     */
    private boolean downHit  , upHit  , nose1Hit  , nose3Hit  , midHit  , truck2Hit  , trailerHit  , cabHit  ;
    /**
     * Player truck variant, "up", "down" or "mid"; it selects the sprites, the collision box, the
     * serving position and the cabOffset limit.
     */
    String variant  ;
    private Random random = new Random();        // Random number generator for bounce angle
    /**
     * Frames painted since reset; paint uses its parity for blinking and animation, and the value
     * 110 triggers the pre-serve scroll.
     */
    int frameCount = 0;  
    /**
     * totalScore builds across rival types 1 to 3 through scoreType1 and scoreType2 when the
     * player wins a match.
     */
    int totalScore ;  
    int lastScore = 0;  
    int scoreType1;  
    int scoreType2; 
    int menuState = 0; // Set to 1 once the results are shown
    int gameStarted = 0;
    /**
     * Rival truck type 1, 2 or 3; it selects the rival sprites, collision box, serving position
     * and score multiplier.
     */
    int truckType  ;
    Image background, scoreBar, upBody1, upBody2, upNose1, upNose2, upNose3, upNose4,upNose5,upNose6, shadow,downTyre1, downTyre2,wheel1, wheel2,trkDust1,trkDust2,stone,net,dust1, dust2, dust3,truck,truck2Body, truck2Back1, truck2Back2, truck2Back3,thud;
    private Image t1Body1, t1Body2,t1Tyre1, t1Tyre2,t1Nose1,t1Nose2,t1Nose3,t1Nose4,t1Nose5,t1Nose6;
    private Image dgTk2Body1, dgTk2Body2, dgTk2Nose1, dgTk2Nose2, dgTk2Nose3, dgTk2Nose4;
    private Image dgTk2Nose5,dgTk2Nose6,dgTrkDust1,dgTrkDust2;
    Image downBody1, downBody2,downNose1,downNose2,downNose3,downNose4,downNose5 ,downNose6;
    private Image  stone90, stone180, stone270,dgTruck, midBody, midBack1, midBack2, midBack3;
   


    /**
     * Captures the screen width once and sets the first stone position, speed and gravity; images
     * are loaded later by run and showNotify.
     */
    GameCanvas(WeaponsOfMassConstruction_M2 midlet) {
        this.game = midlet;
      
        screenWidth = getWidth();
        gravity = 110;	
        stoneX = 58;
        stoneY = 109;
        speed = 10;
        
        dgTruckX = -400;

    } 
  
    /**
     * Loads the score bar and the two wheel frames used by both the "mid" player truck and rival
     * truckType 2. A missing resource is printed and leaves that image and the ones after it null.
     */
    public void run() {
           try {
            	scoreBar = Image.createImage("/scorebar.png");
                wheel1 = Image.createImage("/truktyre1.png");
                wheel2 = Image.createImage("/truktyre2.png");
             } catch (Exception e) {
                 System.out.println("Game Images Not Found " + e);
              }  	 
    }
    /**
     * Frees the two platform images held by mainCanvas and keeps only the sprite sets for the
     * current variant and truckType: sets for the current choice are loaded where still null, the
     * others are set to null. Reshowing the canvas therefore reloads nothing already present. A
     * failure in the outer try stops all loads after it, while the "up" set has its own try so the
     * rest still load.
     */
    public void showNotify() {
        try {
        	if (game.mainCanvas.platformImageA != null) {
    			game.mainCanvas.platformImageA = null;
    		}
    		if (game.mainCanvas.platformImageB != null) {
    			game.mainCanvas.platformImageB = null;
    		}
    		
    		if (variant != "up") {
    			if (upBody1 != null){ upBody1 = null;   }
    			if (upBody2 != null){ upBody2 = null;   }
    			
    			if (upNose1 != null){ upNose1 = null;   }
    			if (upNose2 != null){ upNose2 = null;   }
    			if (upNose3 != null){ upNose3 = null;   }
    			if (upNose4 != null){ upNose4 = null;   }
    			if (upNose5 != null){ upNose5 = null;   }
    			if (upNose6 != null){ upNose6 = null;   }
    			
			}else{
				// A missing "up" image is reported only by an empty println, and loading continues
				// with the other sets.
				try {
				if (upBody1 == null){ upBody1 = Image.createImage("/tk2body1.png");               }
	            if (upBody2 == null){ upBody2 = Image.createImage("/tk2body2.png");               }
	            if (upNose1 == null){ upNose1 = Image.createImage("/tk2nose1.png");               }
				if (upNose2 == null){ upNose2 = Image.createImage("/tk2nose2.png");               }
				if (upNose3 == null){ upNose3 = Image.createImage("/tk2nose3.png");               }
				if (upNose4 == null){ upNose4 = Image.createImage("/tk2nose4.png");               }
				if (upNose5 == null){ upNose5 = Image.createImage("/tk2nose5.png");               }
				if (upNose6 == null){ upNose6 = Image.createImage("/tk2nose6.png");               }
				} catch (Exception e) {
					                    System.out.println();
				
			} }
			
			
			if (variant != "down") {
				if (downBody1 != null){ downBody1 = null;  }
				if (downBody2 != null){ downBody2 = null; }
                
				if (downTyre1 != null){ downTyre1 = null; }
				if (downTyre2 != null){ downTyre2 = null; }			
                 
				if (downNose1 != null){ downNose1 = null; }
				if (downNose2 != null){ downNose2 = null; }
				if (downNose3 != null){ downNose3 = null; } 
				if (downNose4 != null){ downNose4 = null; } 
				if (downNose5 != null){ downNose5 = null; } 
				if (downNose6 != null){ downNose6 = null; } 
			}else{
	    	if (downBody1 == null){downBody1 =  Image.createImage("/truck1body1.png");                         }
	        if (downBody2 == null){ downBody2 = Image.createImage("/truck1body2.png");                          } 
          	if (downTyre1 == null){ downTyre1 = Image.createImage("/truck1tyre1.png");                                      }
        	if (downTyre2 == null){ downTyre2 = Image.createImage("/truck1tyre2.png");                                      }
        	if (downNose1 == null){ downNose1 = Image.createImage("/truck1nose1.png");                                   }
	        if (downNose2 == null){ downNose2 = Image.createImage("/truck1nose2.png");                                   }
	        if (downNose3 == null){ downNose3 = Image.createImage("/truck1nose3.png");                                   }
	        if (downNose4 == null){ downNose4 = Image.createImage("/truck1nose4.png");                                   }
	        if (downNose5 == null){ downNose5 = Image.createImage("/truck1nose5.png");                                   }
	        if (downNose6 == null){ downNose6 = Image.createImage("/truck1nose6.png");                                   }
			}
			if (variant != "mid") {
				if (midBody != null){midBody = null;}
				if (midBack1 != null){midBack1 = null;}
				if (midBack2 != null){midBack2 = null;}
				if (midBack3 != null){midBack3 = null;}
              
			}else{
			if (midBody == null){midBody = Image.createImage("/dgtrk.png");}
	        if (midBack1 == null){midBack1 = Image.createImage("/dgtrkbak1.png");}
	        if (midBack2 == null){midBack2 = Image.createImage("/dgtrkbak2.png");}
	        if (midBack3 == null){midBack3 = Image.createImage("/dgtrkbak3.png");}
			}

			if (truckType != 1) {
              if (t1Body1 != null){t1Body1 = null;}
              if (t1Body2 != null){t1Body2 = null;}
              
              if (t1Tyre1 != null){t1Tyre1 = null;}
              if (t1Tyre2 != null){t1Tyre2 = null;}
              
              if (t1Nose1 != null){t1Nose1 = null;}
              if (t1Nose2 != null){t1Nose2 = null;}
              if (t1Nose3 != null){t1Nose3 = null;}
              if (t1Nose4 != null){t1Nose4 = null;}
              if (t1Nose5 != null){t1Nose5 = null;}
              if (t1Nose6 != null){t1Nose6 = null;}
			}else{
				// The "down" variant and truckType 1 read the same files into separate fields, so
				// both copies exist when the two are chosen together.
				if (t1Body1 == null){t1Body1 = Image.createImage("/truck1body1.png");  }
				if (t1Body2 == null){t1Body2 = Image.createImage("/truck1body2.png");  } 
				
				if (t1Tyre1 == null){t1Tyre1 = Image.createImage("/truck1tyre1.png");  }
				if (t1Tyre2 == null){t1Tyre2 = Image.createImage("/truck1tyre2.png");  } 
					
		          if (t1Nose1 == null){t1Nose1 = Image.createImage("/truck1nose1.png");  }
		          if (t1Nose2 == null){t1Nose2 = Image.createImage("/truck1nose2.png");  } 
	 	          if (t1Nose3 == null){t1Nose3 = Image.createImage("/truck1nose3.png");  } 
	 	          if (t1Nose4 == null){t1Nose4 = Image.createImage("/truck1nose4.png");  }
	 	          if (t1Nose5 == null){t1Nose5 = Image.createImage("/truck1nose5.png");  } 
	 	          if (t1Nose6 == null){t1Nose6 = Image.createImage("/truck1nose6.png");  } 
			}
	        
	        
	      if (truckType != 2) {
	    	  if (truck2Body != null){truck2Body = null;}
				if (truck2Back1 != null){truck2Back1 = null;}
				if (truck2Back2 != null){truck2Back2 = null;}
				if (truck2Back3 != null){truck2Back3 = null;}
		  }else{
			  if (truck2Body == null){truck2Body = Image.createImage("/trk.png");}
				if (truck2Back1 == null){truck2Back1 = Image.createImage("/trkbak1.png");}
				if (truck2Back2 == null){truck2Back2 = Image.createImage("/trkbak2.png");}
				if (truck2Back3 == null){truck2Back3 = Image.createImage("/trkbak3.png");}
		  }
			
	        if (truckType != 3) {
	        	 if (dgTk2Body1 != null){dgTk2Body1 = null;}
					if (dgTk2Body2 != null){dgTk2Body2 = null;}
					if (dgTk2Nose1 != null){dgTk2Nose1 = null;}
					if (dgTk2Nose2 != null){dgTk2Nose2 = null;}
					if (dgTk2Nose3 != null){dgTk2Nose3 = null;}
					if (dgTk2Nose4 != null){dgTk2Nose4 = null;}
					if (dgTk2Nose5 != null){dgTk2Nose5 = null;}
					if (dgTk2Nose6 != null){dgTk2Nose6 = null;}
	      }else{
	    	  if (dgTk2Body1 == null){ dgTk2Body1 = Image.createImage("/dgtk2body1.png");}
				if (dgTk2Body2 == null){ dgTk2Body2 = Image.createImage("/dgtk2body2.png");}
				if (dgTk2Nose1 == null){ dgTk2Nose1 = Image.createImage("/dgtk2nose1.png");}
				if (dgTk2Nose2 == null){ dgTk2Nose2 = Image.createImage("/dgtk2nose2.png");}
				if (dgTk2Nose3 == null){ dgTk2Nose3 = Image.createImage("/dgtk2nose3.png");}
				if (dgTk2Nose4 == null){ dgTk2Nose4 = Image.createImage("/dgtk2nose4.png");}
				if (dgTk2Nose5 == null){ dgTk2Nose5 = Image.createImage("/dgtk2nose5.png");}
				if (dgTk2Nose6 == null){ dgTk2Nose6 = Image.createImage("/dgtk2nose6.png");}
	      }
			     
			// Images shared by every variant and truck type; they are loaded once and not released
			// here.
			if (background == null){background = Image.createImage("/bg-factorynew.png");}
	        if (thud ==  null){thud = Image.createImage("/thud.png");}
	        if (stone == null){stone = Image.createImage("/stone.png");}
	       
	        if (stone90 == null){stone90 = Image.createImage("/stone90.png");}
	        if (stone180 == null){stone180 = Image.createImage("/stone180.png");}
	        if (stone270 == null) {stone270 = Image.createImage("/stone270.png");
	        }
	        if (net == null) {net = Image.createImage("/net.png");}
	        if (dust1 == null) {dust1 = Image.createImage("/dust1.png");}
	        if (dust2 == null) {dust2 = Image.createImage("/dust2.png");}
	        if (dust3 == null) {dust3 = Image.createImage("/dust3.png");}
	        if (truck == null)  {truck = Image.createImage("/truck.png");}
	       	       
	        if (dgTruck == null) {
				dgTruck = Image.createImage("/dgtruck.png");
			}
	        if (shadow == null) {
				shadow = Image.createImage("/shado.png");
			}

			if (trkDust1 == null) {
				trkDust1 = Image.createImage("/trkdust1.png");
			}

			if (trkDust2 == null) {
				trkDust2 = Image.createImage("/trkdust2.png");
			}

			if (dgTrkDust1 == null) {
				dgTrkDust1 = Image.createImage("/dgtrkdust1.png");
			}

			if (dgTrkDust2 == null) {
				dgTrkDust2 = Image.createImage("/dgtrkdust2.png");
			}
        } catch (Exception e) {
         System.out.println("In Game Images Not Found " + e);
   }}
    
    /**
     * Advances and draws one frame in this order: scroll and background, score bar, rival push and
     * collisions, targets, both trucks, landing and scoring, then the stone, net and rear sections
     * in depth order, and the Serve box.
     */
    public void paint(Graphics g) {
    	if (!paused) {
        g.setColor(0x0);
		// Coordinates assume a 176-by-208 screen; after translating 40 pixels down, the play area
		// is y 0 to 127 below a 40-pixel score bar, with a black strip under it.
		g.fillRect(0, 0, 176, 208);
        g.translate(0, 40);
        g.setClip(0, 0, 176, 128);
        g.setColor(0xd0edfc);
        g.fillRect(0, 0, screenWidth, 124);
        g.setColor(0x0);
        g.fillRect(0, 128, 176, 40);
        
        frameCount ++;
        if (running) {
        	
        	// While dust is visible bounceY alternates up and down by 4 pixels each frame so the
        	// ground scenery shakes; it snaps back to 0 afterwards.
        	if (dustVisible) {
        		if (frameCount % 2 == 0) {
        			bounceY += 4;
        		} else {
        			bounceY -= 4;
        		}

        	} else {
        		bounceY = 0;
        	}

        	// The background truck is drawn at 360 - dgTruckX + scrollX, so a rising dgTruckX
        	// moves it left on screen. At 5 per frame it needs 408 frames to cross from -1020 to
        	// 1020 before turning, and swaps between the truck and dgTruck images by direction.
        	if (360 - dgTruckX + scrollX >= 0 || 360 - dgTruckX + scrollX <= 128) {
        		if (dgTruckRight) {
        			g.drawImage(truck, 360 - dgTruckX + scrollX, 61 + bounceY, Graphics.TOP | Graphics.LEFT);

        		} else {
        			g.drawImage(dgTruck, 360 - dgTruckX + scrollX, 61 + bounceY, Graphics.TOP | Graphics.LEFT);

        		}
        		if (dgTruckX >= 1020 && dgTruckRight) {

        			dgTruckRight = false;
        		} else if (dgTruckX <= -1020 && !dgTruckRight) {
        			dgTruckRight = true;
        		} else if (Math.abs(random.nextInt() % 10) != 10) {
        			if (dgTruckRight) {
        				dgTruckX += 5; // Move right
        			} else {
        				dgTruckX -= 5; // Move left
        			}
        		}

        	}
        	
			// Five copies of the background 217 pixels apart, from -434 to 434, cover the whole
			// scroll range.
			if (-434 + scrollX >= 0 || -434 + scrollX <= 128) {
				g.drawImage(background, -434 + scrollX, bounceY, Graphics.TOP | Graphics.LEFT);

			}
			if (-217 + scrollX >= 0 || -217 + scrollX <= 128) {
				g.drawImage(background, -217 + scrollX, bounceY, Graphics.TOP | Graphics.LEFT);

			}
			if (scrollX >= 0 || scrollX <= 128) {
				g.drawImage(background, scrollX, bounceY, Graphics.TOP | Graphics.LEFT);

			}
			if (217 + scrollX >= 0 || 217 + scrollX <= 128) {
				g.drawImage(background, 217 + scrollX, bounceY, Graphics.TOP | Graphics.LEFT);

			}
			if (434 + scrollX >= 0 || 434 + scrollX <= 128) {
				g.drawImage(background, 434 + scrollX, bounceY, Graphics.TOP | Graphics.LEFT);

			}
        
            	// With a 176-pixel screen the threshold is 88: world stoneX when the player
            	// served, screen x when the rival served.
            	if (((stoneX >= screenWidth / 2 && facingRight) || (stoneX + scrollX <= screenWidth / 2 && !facingRight)) && launched) {
                    flipPending = true; // Flip the view when the stone crosses the screen center
                    pastCentre = true;
                }
            	
            	// Fires only at exactly frame 110 after reset, and only before the stone is
            	// launched.
            	if (frameCount == 110 && !launched) {
                	serveRequested = true;
                }

            	// The view scrolls only when something asks it to, only before the launch or after
            	// the stone passes the centre, and never while landing dust plays. Each step is 6
            	// pixels, so a full run from 0 to -140 takes about 24 frames.
            	if ((moveAction == "right" || moveAction == "left"
            			|| flipPending || serveRequested) && (!launched ||pastCentre) 
						&& !dustVisible && dustFrame == 0) {
					// Scrolls the view at a fixed speed.
            		if (!reversing) {
						if (serveRequested || 	moveAction == "right" || moveAction == "left") {
							scrollX -= 6;
						}
						// The pre-serve scroll stops at the rival end only when the rival is
						// serving; otherwise the end-wait below turns it round.
						if (serveRequested) {
							if (scrollX <= -140 && !facingRight) {
								serveRequested = false;
								reversing = true;
							}
						}
						// A left-key scroll ends clamped at -140 and hands the direction back to
						// the other way.
						if (moveAction == "left") {
							if (scrollX <= -140) {
								scrollX = -140;
								reversing = true;
								moveAction = "";
								hitCab = false;
							}
						}
					} else if (reversing) {
						if (serveRequested || 	moveAction == "right" || moveAction == "left") {
							scrollX += 6;
						}
						if (serveRequested) {
							if (scrollX >= 0 && facingRight) {
								serveRequested = false;
								reversing = false;
							}
						}
						if (moveAction == "right") {
							if (scrollX >= 0) {
								scrollX = 0;
								reversing = false;
								moveAction = "";
								hitCab = false;
							}
						}
						// A hit on the player's truck while scrolling back switches the scroll
						// toward -140 and drops the pending action.
						if (hitCab) {
							reversing = false; // Flip the direction
							moveAction = "";
							hitCab = false;
						}

					}

					// Before the launch the view waits at each end before turning: 11 frames at
					// -140 and 21 frames at 0, both counted by bumpTimer.
					if (!launched) {
						if (scrollX <= -140) {
							scrollX = -140;
							// Wait a moment at the end before turning back
							if (bumpTimer >= 10) {
								reversing = true; // Flip the direction
								bumpTimer = 0; // Reset timer
							} else {
								bumpTimer++;
							}
						}
						if (scrollX >= 0) {
							scrollX = 0;
							// Wait a moment at the end before turning back
							if (bumpTimer >= 20) {
								reversing = false; // Flip the direction
								bumpTimer = 0; // Reset timer
							} else {
								bumpTimer++;
							}
						}
					}
					// During a rally the scroll direction follows the stone: leftward flight
					// brings scrollX back toward 0.
					if (launched) {
						if (stoneMovingLeft) {
							reversing = true;
						} else {
							reversing = false;
						}
					}
				}

        // Opens the clip to the whole screen, including the 40 pixels above the translated origin,
        // to draw the score bar and scores.
        g.setClip(0, -40, 176, 208);
		g.drawImage(scoreBar, screenWidth / 2, -40, Graphics.TOP | Graphics.HCENTER);
		
		if (!launched) {
			g.setColor(0, 255, 0); // Green color for the service indicator
			// Green dot over the serving side, hidden on every fifth frame so it blinks.
			if (facingRight && (frameCount % 5) != 0) {
				g.fillArc(48, -30, 7, 7, 360, 360);
			} else if (!facingRight && (frameCount % 5) != 0) {
				g.fillArc(118, -30, 7, 7, 360, 360);
			}
		}

		// Draw text score
		g.setColor(0xff, 0xff, 0x0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString("" + playerScore, 73, -35, Graphics.TOP | Graphics.HCENTER);
		g.drawString(":", 85, -37, Graphics.TOP | Graphics.LEFT);
		g.drawString("" + rivalScore, 98, -35, Graphics.TOP | Graphics.HCENTER);
            
        g.setClip (0, 0, 176, 128);
		// For any other truckType rivalX keeps its previous value.
		if (truckType == 1) {
			rivalX = 170;
		} else if (truckType == 2) {
			rivalX = 195;
		} else if (truckType == 3) {
			rivalX = 185;
		}
			
			
			// Hit detection logic
			if (overRivalSide && !stoneMovingLeft && shotCount < 3 && launched) {

				// scrollX appears on both sides, so this compares world positions. Example: stoneX
				// 160, rivalX 170, trailerOffset 0 pushes the rival truck left to -10; further
				// pushes stop at -30.
				if (stoneX + scrollX < rivalX + scrollX + trailerOffset) {
					trailerOffset -= 10;
					trailerHit = true;

				} else {
					trailerOffset += 10;
					trailerHit = true;
				}

				// Limit how far the rival truck is pushed back
				if (trailerOffset <= -30) {
					trailerOffset = -30;
				}

			} else {
				trailerHit = false;
			}
			// *********************Shooting Control & Collision Detection*********************
			if (!stoneMovingLeft && launched) {
						 if ( !targetBHit && !targetAHit && !targetCHit
						 && dustFrame == 0) {
						 moveStone();
				 }
				// The stone turns left when it hits the rival truck
				if (shotCount < 3 && dustFrame == 0  && !nose1Hit && !nose3Hit && !truck2Hit) {
				if (truckType == 1) {

					stoneMovingLeft = collides(stoneX + scrollX, stoneY, 18, 15, 187 + scrollX + trailerOffset, 104, 10, 10);
				}else if (truckType == 2) {
					stoneMovingLeft = collides(stoneX + scrollX, stoneY, 18, 15, 208 + scrollX + trailerOffset, 74, 17, 11);
				
				}else if (truckType == 3) {
					stoneMovingLeft = collides(stoneX + scrollX, stoneY, 18, 15, 201 + scrollX + trailerOffset, 74, 10, 8);
				
				}
			}
					// A rival hit restarts the air time, makes the next moveStone pick a new angle
					// and speed through hitShot, and starts the rival's nose or rear animation.
					if (stoneMovingLeft) {
						airTimer = 0;

						hitShot = true;
						airborne = false;
						shotCount = shotCount + 1;
						cabShotCount = 0;
						if (truckType == 1) {
							nose1Hit = true;
						} else if (truckType == 2) {
							truck2Hit = true;
						} else if (truckType == 3) {
							nose3Hit = true;
						}
					}

				}
			 // During a rally the held keys slide the player's truck 10 pixels per frame while
			 // cabShotCount is under 3, with an upper limit of 40 for "up" and "mid" and 10 for
			 // "down".
			 if (launched) {
					if (leftHeld) {
						if (cabShotCount < 3) {
							cabOffset -= 10;
							cabHit = true;
						}
					}
					if (rightHeld) {
						if (cabShotCount < 3) {
							cabOffset += 10;
							cabHit = true;
							// Limit how far the player's truck can move
							if (variant == "up" && cabOffset >= 40) {
								cabOffset = 40;
							} else if (variant == "down" && cabOffset >= 10) {

								cabOffset = 10;
							} else if (variant == "mid" && cabOffset >= 40) {

								cabOffset = 40;
							}
						}
					}
				}

				// Mirror of the rightward case: the stone moves and is tested against the player's
				// truck box for the current variant.
				if (stoneMovingLeft && launched) {
					if (!targetBHit && !targetAHit && !targetCHit && dustFrame == 0) {
						moveStone();
					}
					if (cabShotCount < 3 && dustFrame == 0 && !downHit && !upHit && !midHit) {
						if (variant == "up") {

							hitCab = collides(stoneX + scrollX, stoneY, 18, 15, 36 + scrollX + cabOffset, 74, 10, 8);
						} else if (variant == "down") {
							hitCab = collides(stoneX + scrollX, stoneY, 18, 15, 58 + scrollX + cabOffset, 104, 10, 10);
						} else if (variant == "mid") {
							hitCab = collides(stoneX + scrollX, stoneY, 18, 15, 42 + scrollX + cabOffset, 74, 17, 11);
						}

					}

					// A player hit sends the stone back right, resets the rival's return count,
					// counts this return and asks moveStone for a new launch through throwReady.
					if (hitCab) {
						stoneMovingLeft = false;

						airborne = true;
						overRivalSide = false;
						airTimer = 0;

						throwReady = true;
						shotCount = 0;

						cabShotCount = cabShotCount + 1;
						if (variant == "up") {

							upHit = true;
						} else if (variant == "down") {

							downHit = true;
						} else if (variant == "mid") {

							midHit = true;
						}

					}

				}
			
			// Target B is a 10-by-7 box at world (120, 55) tested against an 8-pixel strip
			// starting 10 below the stone's top. After contact, the first frame with targetTimer 0
			// relaunches the stone once, and the timer then clears targetBHit and holds targetB
			// for ten frames before the box can be hit again.
			if (!targetC && !targetA) {
				if (targetB) {
					if (dustFrame == 0 && targetTimer == 0) {
						targetBHit = true;
						moveStone();
					}
				}
				if (!targetB) {
					targetB = collides(stoneX + scrollX, stoneY + 10, 18, 8, 120 + scrollX,  55, 10, 7);
				} else {
					if (targetTimer >= 10) {
						targetTimer = 0;

						targetB = false;
					} else {
						targetTimer++;

						targetBHit = false;
					}

				}

			}
			
			// Target A is a 16-by-18 box at world (124, 62), passed to collides as the sprite with
			// the stone as the box. Its relaunch also reverses the stone's direction in moveStone.
			// Each target block runs only while the other two are clear, so one contact is handled
			// at a time.
			if (!targetB && !targetC) {
				if (targetA) {
					if (dustFrame == 0 && tyreTimer == 0) {
						targetAHit = true;
						moveStone();
					}
				}
				if (!targetA) {
					targetA = collides(124 + scrollX,  62, 16, 18, stoneX + scrollX, stoneY, 18, 18);
				} else {
					if (tyreTimer >= 10) {
						tyreTimer = 0;

						targetA = false;
					} else {
						tyreTimer++;
						targetAHit = false;
					}
				}

			}
			// Target C works like A with its box 18 pixels lower at y 80, and its relaunch starts
			// airTimer at 5.
			if (!targetA && !targetB) {
				if (targetC) {
					if (dustFrame == 0 && tyreTimer == 0) {
						targetCHit = true;
						moveStone();
					}
				}
				if (!targetC) {
					targetC = collides(124 + scrollX,  80, 16, 18, stoneX + scrollX, stoneY, 18, 18);
				} else {
					if (tyreTimer >= 10) {
						tyreTimer = 0;

						targetC = false;
					} else {
						tyreTimer++;
						targetCHit = false;
					}
				}

			}
			
			 // Rival half region: 500 wide from world x 126, 65 tall for truckType 2 and 85 tall
			 // otherwise.
			 if (truckType == 2) {
				 overRivalSide = collides(126 + scrollX, 0, 500, 65, stoneX + scrollX, stoneY, 18, 18);
			 }else {
				overRivalSide = collides(126 + scrollX, 0, 500, 85, stoneX + scrollX, stoneY, 18, 18);
			 }

			// Player truck: the body image switches at frame 4 of a 7-frame cycle, dust shows in
			// the first five frames after a push, and cabHit clears when the cycle wraps.
			if (variant == "up") {
				
				g.drawImage(shadow, 2 + scrollX + cabOffset, 112, Graphics.TOP | Graphics.LEFT);
				if (upFrame <= 3) {//Body
					g.drawImage(upBody1, 2 + scrollX + cabOffset, 84, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(upBody2, 2 + scrollX + cabOffset, 84, Graphics.TOP | Graphics.LEFT);
				}

				if (cabHit) {
					if (upFrame <= 2) {

						g.drawImage(trkDust1, -30 + scrollX + cabOffset, 90, Graphics.TOP | Graphics.LEFT);

					} else if (upFrame <= 4) {

						g.drawImage(trkDust2, -30 + scrollX + cabOffset, 90, Graphics.TOP | Graphics.LEFT);

					}
				}
				if (upFrame >= 6) {
					upFrame = 0;
					cabHit = false;
				} else {
					upFrame++;
				}

				if (!upHit) {
					g.drawImage(upNose1, 36 + scrollX + cabOffset, 73, Graphics.TOP | Graphics.LEFT);

				} else if (upHit) {
					// A 20-frame nose sequence that plays images 2 to 6 and back, two frames each
					// except four on image 6.
					switch (upNoseFrame) {
					case 0:
					case 1:
					case 18:
					case 19:
						g.drawImage(upNose2, 33 + scrollX + cabOffset, 78, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
					case 3:
					case 16:

					case 17:
						g.drawImage(upNose3, 36 + scrollX + cabOffset, 68, Graphics.TOP | Graphics.LEFT);
						break;
					case 4:
					case 5:
					case 14:

					case 15:
						g.drawImage(upNose4, 35 + scrollX + cabOffset, 68, Graphics.TOP | Graphics.LEFT);
						break;
					case 6:
					case 7:
					case 12:

					case 13:
						g.drawImage(upNose5, 34 + scrollX + cabOffset, 84, Graphics.TOP | Graphics.LEFT);
						break;
					case 8:
					case 9:
					case 10:
					case 11:
						g.drawImage(upNose6, 35 + scrollX + cabOffset, 84, Graphics.TOP | Graphics.LEFT);
						break;
					}
					upNoseFrame++;
					if (upNoseFrame >= 20) {
						upHit = false;
						upNoseFrame = 0;
					}

				}
			} else if (variant == "down") {
				g.drawImage(shadow, 2 + scrollX + cabOffset, 112, Graphics.TOP | Graphics.LEFT);
				if (downFrame <= 3) {
					g.drawImage(downBody1, 2 + scrollX + cabOffset, 85, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(downBody2, 2 + scrollX + cabOffset, 85, Graphics.TOP | Graphics.LEFT);
				}
				if (cabHit) {
					if (downFrame <= 2) {

						g.drawImage(trkDust1, -30 + scrollX + cabOffset, 90, Graphics.TOP | Graphics.LEFT);

					} else if (downFrame <= 4) {

						g.drawImage(trkDust2, -30 + scrollX + cabOffset, 90, Graphics.TOP | Graphics.LEFT);

					}
				}
				if (downFrame >= 6) {
					downFrame = 0;
					cabHit = false;
				} else {
					downFrame++;
				}
				// While being pushed the tyre alternates frames on even and odd downFrame.
				if (cabHit) {// Tyre

					if ((downFrame % 2) == 0) {

						g.drawImage(downTyre2, 10 + scrollX + cabOffset, 99, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(downTyre1, 10 + scrollX + cabOffset, 99, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					g.drawImage(downTyre1, 10 + scrollX + cabOffset, 99, Graphics.TOP | Graphics.LEFT);
				}

				if (!downHit) {
					g.drawImage(downNose1, 46 + scrollX + cabOffset, 96, Graphics.TOP | Graphics.LEFT);

				} else if (downHit) {
					// downNoseFrame is also advanced by the truckType 1 nose animation, so it
					// steps twice in a frame when both run.
					switch (downNoseFrame) {
					case 0:
					case 1:
					case 18:
					case 19:
						g.drawImage(downNose2, 45 + scrollX + cabOffset, 95, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
					case 3:
					case 16:

					case 17:
						g.drawImage(downNose3, 48 + scrollX + cabOffset, 95, Graphics.TOP | Graphics.LEFT);
						break;
					case 4:
					case 5:
					case 14:

					case 15:
						g.drawImage(downNose4, 48 + scrollX + cabOffset, 88, Graphics.TOP | Graphics.LEFT);
						break;
					case 6:
					case 7:
					case 12:

					case 13:
						g.drawImage(downNose5, 49 + scrollX + cabOffset, 78, Graphics.TOP | Graphics.LEFT);
						break;
					case 8:
					case 9:
					case 10:
					case 11:
						g.drawImage(downNose6, 48 + scrollX + cabOffset, 78, Graphics.TOP | Graphics.LEFT);
						break;
					}
					downNoseFrame++;
					if (downNoseFrame >= 20) {
						downHit = false;
						downNoseFrame = 0;
					}

				}
			} else if (variant == "mid") {
				g.drawImage(shadow, 2 + scrollX + cabOffset, 110, Graphics.TOP | Graphics.LEFT);
				if (midFrame <= 3) {//Body
					g.drawImage(midBody, 2 + scrollX + cabOffset, 67, Graphics.TOP | Graphics.LEFT);
					// The lower body position shifts the rear section 2 pixels through
					// wheelOffset.
					wheelOffset = 2;
				} else {
					g.drawImage(midBody, 2 + scrollX + cabOffset, 65, Graphics.TOP | Graphics.LEFT);
					wheelOffset = 0;
				}
              

			     if (!cabHit) {
					g.drawImage(wheel1, 4 + scrollX + cabOffset, 92, Graphics.TOP | Graphics.LEFT);

				} else if (midFrame % 2 == 0) {
					g.drawImage(wheel1, 4 + scrollX + cabOffset, 92, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(wheel2, 4 + scrollX + cabOffset, 92, Graphics.TOP | Graphics.LEFT);
				}
				if (cabHit) {
					if (midFrame <= 2) {
						g.drawImage(dgTrkDust1, 60 + scrollX + cabOffset, 90, Graphics.TOP | Graphics.LEFT);
					} else if (midFrame <= 4) {
						g.drawImage(dgTrkDust2, 60 + scrollX + cabOffset, 90, Graphics.TOP | Graphics.LEFT);

					}
				}

				if (midFrame >= 6) {
					midFrame = 0;
					cabHit = false;
				} else {
					midFrame++;
				}
				
			}
			
			// Rival trucks are drawn like the player's, offset by trailerOffset. Type 1 shares
			// downFrame and downNoseFrame with the "down" player drawing, and type 3 shares
			// upFrame and upNoseFrame with "up".
			if (truckType == 1) {

				g.drawImage(shadow, 190 + scrollX + trailerOffset, 112, Graphics.TOP | Graphics.LEFT);
				
				if (downFrame <= 3) {//Body
					g.drawImage(t1Body1, 205 + scrollX + trailerOffset, 85, Graphics.TOP | Graphics.LEFT);

				} else {
					g.drawImage(t1Body2, 205 + scrollX + trailerOffset, 85, Graphics.TOP | Graphics.LEFT);

				}

				if (trailerHit) {
					if (downFrame <= 2) {
						g.drawImage(dgTrkDust1, 260 + scrollX + trailerOffset, 90, Graphics.TOP | Graphics.LEFT);
					} else if (downFrame <= 4) {

						g.drawImage(dgTrkDust2, 260 + scrollX + trailerOffset, 90, Graphics.TOP | Graphics.LEFT);
					}

				}

				if (downFrame >= 6) {
					downFrame = 0;}else {downFrame++;

				}
				if (trailerHit) {// Tyre

					if ((downFrame % 2) == 0) {

						g.drawImage(t1Tyre2, 205 + scrollX + trailerOffset, 99, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(t1Tyre1, 205 + scrollX + trailerOffset, 99, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					g.drawImage(t1Tyre1, 205 + scrollX + trailerOffset, 99, Graphics.TOP | Graphics.LEFT);
				}

				if (!nose1Hit) {
					g.drawImage(t1Nose1, 187 + scrollX + trailerOffset, 96, Graphics.TOP | Graphics.LEFT);

				} else if (nose1Hit) {
					switch (downNoseFrame) {
					case 0:
					case 1:
					case 18:
					case 19:
						g.drawImage(t1Nose2, 193 + scrollX + trailerOffset, 95, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
					case 3:
					case 16:

					case 17:
						g.drawImage(t1Nose3,  184 + scrollX + trailerOffset, 95, Graphics.TOP | Graphics.LEFT);
						break;
					case 4:
					case 5:
					case 14:

					case 15:
						g.drawImage(t1Nose4, 186 + scrollX + trailerOffset, 88, Graphics.TOP | Graphics.LEFT);
						break;
					case 6:
					case 7:
					case 12:

					case 13:
						g.drawImage(t1Nose5, 191 + scrollX + trailerOffset, 78, Graphics.TOP | Graphics.LEFT);
						break;
					case 8:
					case 9:
					case 10:
					case 11:
						g.drawImage(t1Nose6, 194 + scrollX + trailerOffset, 78, Graphics.TOP | Graphics.LEFT);
						break;
					}
					downNoseFrame++;
					if (downNoseFrame >= 20) {
						nose1Hit = false;
						downNoseFrame = 0;
					}

				}

			} else if (truckType == 2) {
				g.drawImage(shadow, 195 + scrollX + trailerOffset, 110, Graphics.TOP | Graphics.LEFT);
				if (midFrame <= 3) {//Body
					g.drawImage(truck2Body, 205 + scrollX + trailerOffset, 67, Graphics.TOP | Graphics.LEFT);
					wheelOffset = 2;
				} else {
					g.drawImage(truck2Body, 205 + scrollX + trailerOffset, 65, Graphics.TOP | Graphics.LEFT);
					wheelOffset = 0;
				}
             
				if (!trailerHit) { //wheel
					g.drawImage(wheel1, 206 + scrollX + trailerOffset, 92, Graphics.TOP | Graphics.LEFT);
				} else if (trailerHit) {
					if (midFrame % 2 == 0) {
						g.drawImage(wheel1, 206 + scrollX + trailerOffset, 92, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(wheel2, 206 + scrollX + trailerOffset, 92, Graphics.TOP | Graphics.LEFT);
					}

				}				
				if (trailerHit) {
					if (midFrame <= 2) {
						g.drawImage(trkDust1, 180 + scrollX + trailerOffset, 90, Graphics.TOP | Graphics.LEFT);
					} else if (midFrame <= 4) {
						g.drawImage(trkDust2, 180 + scrollX + trailerOffset, 90, Graphics.TOP | Graphics.LEFT);
						
					}

				}
				if (midFrame >= 6) {
					midFrame = 0;
				} else {
					midFrame++;
				}

			} else if (truckType == 3) {
				g.drawImage(shadow, 175 + scrollX + trailerOffset, 112, Graphics.TOP | Graphics.LEFT);
				if (upFrame <= 3) {//Body
					g.drawImage(dgTk2Body1, 205 + scrollX + trailerOffset, 84, Graphics.TOP | Graphics.LEFT);

				} else {
					g.drawImage(dgTk2Body2, 205 + scrollX + trailerOffset, 84, Graphics.TOP | Graphics.LEFT);

				}

				if (trailerHit) {
					if (upFrame <= 2) {
						g.drawImage(dgTrkDust1, 244 + scrollX + trailerOffset, 90, Graphics.TOP | Graphics.LEFT);
						      
					} else if (upFrame <= 4) {

						g.drawImage(dgTrkDust2, 244 + scrollX + trailerOffset, 90, Graphics.TOP | Graphics.LEFT);
					}
				}
				// Only type 3 clears trailerHit when its cycle wraps; for the other types it holds
				// until the hit test finds the stone off the rival side.
				if (upFrame >= 6) {
					upFrame = 0;
					trailerHit = false;
				} else {
					upFrame++;
				}

				if (!nose3Hit) {
					g.drawImage(dgTk2Nose1, 184 + scrollX + trailerOffset, 73, Graphics.TOP | Graphics.LEFT);

				} else if (nose3Hit) {
					switch (upNoseFrame) {
					case 0:
					case 1:
					case 18:
					case 19:
						g.drawImage(dgTk2Nose2,  184 + scrollX + trailerOffset, 78, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
					case 3:
					case 16:

					case 17:
						g.drawImage(dgTk2Nose3, 185 + scrollX + trailerOffset, 68, Graphics.TOP | Graphics.LEFT);
						break;
					case 4:
					case 5:
					case 14:

					case 15:
						g.drawImage(dgTk2Nose4, 174 + scrollX + trailerOffset, 68, Graphics.TOP | Graphics.LEFT);
						break;
					case 6:
					case 7:
					case 12:

					case 13:
						g.drawImage(dgTk2Nose5, 168 + scrollX + trailerOffset, 84, Graphics.TOP | Graphics.LEFT);
						break;
					case 8:
					case 9:
					case 10:
					case 11:
						g.drawImage(dgTk2Nose6, 188 + scrollX + trailerOffset, 84, Graphics.TOP | Graphics.LEFT);
						break;
					}
					upNoseFrame++;
					if (upNoseFrame >= 20) {
						nose3Hit = false;
						upNoseFrame = 0;
					}

				}
			}
            // dustFrame 0 makes this trigger once per landing; the stone is clamped to the ground
            // line.
            if (stoneY >= 105 && dustFrame == 0) {
                stoneY = 105;
        
            	if (dustVisible == false) { 
                    dustVisible = true;}
        	
			}

			if (dustVisible) {
				// Dust images show for 3, 3 and 4 frames.
				switch (dustFrame) {
				case 0:
				case 1:
				case 2:
					g.drawImage(dust1, (stoneX + scrollX) - 15, stoneY + 10, Graphics.TOP | Graphics.LEFT);

					break;
				case 3:
				case 4:
				case 5:
					g.drawImage(dust2, (stoneX + scrollX) - 15, stoneY + 10, Graphics.TOP | Graphics.LEFT);

					break;
				case 6:
				case 7:
				case 8:
				case 9:
					g.drawImage(dust3, (stoneX + scrollX) - 15, stoneY + 10, Graphics.TOP | Graphics.LEFT);
					break;

				}

				dustFrame = dustFrame + 1;
				if (dustFrame >= 10) {
					dustVisible = false;
				}
			} else {
				// After the dust, ten more frames pass with the stone on the ground before the
				// point is settled.
				if (dustFrame >= 10) {

					dustFrame = dustFrame + 1;
					if (dustFrame >= 20) {
						// The point goes to the side the stone did not land on
						if (stoneX + scrollX > 120 + scrollX) {
							if (facingRight) {
								playerScore++;
							}
							if (variant == "up") {
								stoneX = 38;
								stoneY = 57;
								speed = 10;
							} else if (variant == "down") {
								stoneX = 65;
								stoneY = 95;
								speed = 12;
							} else if (variant == "mid") {
								stoneX = 49;
								stoneY = 60;
								speed = 10;

							}
							scrollX = 0;
							facingRight = true;
							reversing = false;
							airborne = true;
						} else {
							// A landing on the player's side scores for the rival only if the
							// rival served, then moves the stone to the rival truck and the view
							// to -140.
							if (!facingRight) {
								rivalScore++;
							}
							if (truckType == 1) {
								stoneX = 180;
								stoneY = 90;
								speed = 12;
							} else if (truckType == 2) {
								stoneX = 205;
								stoneY = 60;
								speed = 10;
							} else if (truckType == 3) {
								stoneX = 188;
								stoneY = 60;
								speed = 10;

							}

							scrollX = -140;
							facingRight = false;
							reversing = true; // Restart moving left
							airborne = false;

						}
						// Clears rally state as reset does, but keeps the scores and frameCount.
						gravity = 110;
						airTimer = 0;
						flipPending = false;
						hitCab = false;
						throwReady = false;
						angleIndex = 0;
						stoneMovingLeft = false;
						hitShot = false;
						launched = false;
						pastCentre = false;
						holdFire = false;
						cabOffset = 0;
						overRivalSide = false;
						trailerOffset = 0;
						serveRequested = false;
						moveAction = "";
						targetA = false;
						targetB = false;
						targetBHit = false;
						targetAHit = false;
						targetC = false;
						targetCHit = false;
						tyreTimer = 0;
						targetTimer = 0;
						dustVisible = false;
						dustFrame = 0;
						shotCount = 0;
						cabShotCount = 0;

						downHit = false;
						upHit = false;
						nose1Hit = false;
						nose3Hit = false;
						midHit = false;
						truck2Hit = false;
						// Scores rise by one, so the match ends when either reaches 11; totalScore
						// is only updated when the player wins. Example chain: 11-7 against type 1
						// gives 400, 11-5 against type 2 gives 1200 + 400 = 1600, 11-9 against
						// type 3 gives 600 + 1600 = 2200.
						if (playerScore == 11 || rivalScore == 11) {
							if (playerScore == 11) {
								if (truckType == 1) {
									scoreType1 = playerScore - rivalScore;
									scoreType1 *= 100;
									totalScore = scoreType1;
								} else if (truckType == 2) {
									scoreType2 = playerScore - rivalScore;
									scoreType2 *= 200;
									scoreType2 += scoreType1;
									totalScore = scoreType2;
								} else if (truckType == 3) {
									totalScore = playerScore - rivalScore;
									totalScore *= 300;
									totalScore += scoreType2;

								}
							}
							// This canvas's state is left as it is when the game-over screen takes
							// over.
							game.mainCanvas.screen = "gameover";
							game.display.setCurrent( game.mainCanvas);
						}

					}

				}
			}
		
		// Grounded or just returned by the rival, the stone is drawn first so the rear sections
		// and net cover it. In flight it is drawn behind the net when low (stoneY 95 or more) and
		// in front when higher.
		if (!airborne) {
			drawStone(g);
			if (truckType == 2) {
				if (!truck2Hit) {
					g.drawImage(truck2Back1, 194 + scrollX + trailerOffset + wheelOffset, 59, Graphics.TOP | Graphics.LEFT);
				} else if (truck2Hit) {

					// An 8-frame rear shake: image 2 on frames 0, 1, 6 and 7, image 3 on frames 2
					// to 5.
					switch (truck2BackFrame) {
					case 0:
					case 1:
					case 6:
					case 7:
						g.drawImage(truck2Back2, 194 + scrollX + trailerOffset + wheelOffset, 59, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
					case 3:
					case 4:
					case 5:
						g.drawImage(truck2Back3, 193 + scrollX + trailerOffset + wheelOffset, 58, Graphics.TOP | Graphics.LEFT);
						break;
					}
					truck2BackFrame++;
					if (truck2BackFrame >= 8) {
						truck2BackFrame = 0;
						truck2Hit = false;

					}
				}
				
			}
			if (variant == "mid") {
				if (!midHit) {
					g.drawImage(midBack1, 25 + scrollX + cabOffset + wheelOffset, 59, Graphics.TOP | Graphics.LEFT);
				} else if (midHit) {

					switch (midBackFrame) {
					case 0:
					case 1:
					case 6:
					case 7:
						g.drawImage(midBack2, 25 + scrollX + cabOffset + wheelOffset, 59, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
					case 3:
					case 4:
					case 5:
						g.drawImage(midBack3, 26 + scrollX + cabOffset + wheelOffset, 58, Graphics.TOP | Graphics.LEFT);
						break;
					}
					midBackFrame++;
					if (midBackFrame >= 8) {
						midBackFrame = 0;
						midHit = false;

					}
				}
				
			}

			if (120 + scrollX >= 0 || 120 + scrollX <= 128) {
				g.drawImage(net, 120 + scrollX, 55 + bounceY, Graphics.TOP | Graphics.LEFT);

			}

		} else if (airborne) {

			if (stoneY >= 95) {
					drawStone(g);
				}
			
			if (120 + scrollX >= 0 || 120 + scrollX <= 128) {
				g.drawImage(net, 120 + scrollX, 55 + bounceY, Graphics.TOP | Graphics.LEFT);

			}
			
				if (stoneY < 95) {
					drawStone(g);
				}
				
				if (truckType == 2) {
					if (!truck2Hit) {
						g.drawImage(truck2Back1, 194 + scrollX + trailerOffset + wheelOffset, 59, Graphics.TOP | Graphics.LEFT);
					} else if (truck2Hit) {

						switch (truck2BackFrame) {
						case 0:
						case 1:
						case 6:
						case 7:
							g.drawImage(truck2Back2, 194 + scrollX + trailerOffset + wheelOffset, 59, Graphics.TOP | Graphics.LEFT);
							break;
						case 2:
						case 3:
						case 4:
						case 5:
							g.drawImage(truck2Back3, 193 + scrollX + trailerOffset + wheelOffset, 58, Graphics.TOP | Graphics.LEFT);
							break;
						}
						truck2BackFrame++;
						if (truck2BackFrame >= 8) {
							truck2BackFrame = 0;
							truck2Hit = false;

						}
					}

				}
                    if (variant == "mid") {
				    if (!midHit) {
					g.drawImage(midBack1, 25 + scrollX + cabOffset + wheelOffset, 59, Graphics.TOP | Graphics.LEFT);
				} else if (midHit) {

					switch (midBackFrame) {
					case 0:
					case 1:
					case 6:
					case 7:
						g.drawImage(midBack2, 25 + scrollX + cabOffset + wheelOffset, 59, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
					case 3:
					case 4:
					case 5:
						g.drawImage(midBack3, 26 + scrollX + cabOffset + wheelOffset, 58, Graphics.TOP | Graphics.LEFT);
						break;
					}
					midBackFrame++;
					if (midBackFrame >= 8) {
						midBackFrame = 0;
						midHit = false;

					}
				}

			}
						
		}
			
		// The thud image sits 25 pixels above the stone during dust frames 1 to 10.
		if (dustFrame > 0 && dustFrame <= 10) { 
        	g.drawImage(thud, stoneX + scrollX, stoneY - 25, Graphics.TOP | Graphics.LEFT);
        }
		
		// Draw the "Serve" box while the stone is not in play
				if (!launched) {
					// The Serve box lies below the play area, so the clip is widened to draw it
					// and restored afterwards.
					g.setClip(0, -40, 176, 208);
					g.setColor(0xffff00); // Yellow border
					g.fillRect(62, 140, 52, 1);
					g.setColor(0xff5100); // Orange border
					g.fillRect(62, 141, 52, 1);
					g.setColor(0x2a16); // Background color
					g.fillRect(64, 142, 48, 15);
					g.setColor(0xff5100); // Orange border
					g.fillRect(62, 157, 52, 1);
					g.setColor(0xffff00); // Yellow border
					g.fillRect(62, 158, 52, 1);

					g.setColor(0xff, 0xff, 0x0);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
					g.drawString("Serve", screenWidth / 2, 141, Graphics.TOP | Graphics.HCENTER);

					g.setClip(0, 0, 176, 128);
				}
        }
        
        } else {
			// Only the Paused bar is drawn, over whatever the previous frame left.
			g.setColor(0x2a16);
			g.fillRect(0, 100, 176, 20);
			g.setColor(0xfb7d01);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawString("Paused", screenWidth / 2, 102, Graphics.TOP | Graphics.HCENTER);
		}
             
        g.setClip(0, 0, 176, 204);
        
        
	}  

    /**
     * Sets the menu state and sends the finished game's score either back to the menu or to a new
     * HighScoreScreen.
     */
    public void showResults() {
		menuState = 1;
		lastScore = totalScore;// Last Game Score
		HighScores.readProgress(HighScores.topNames, HighScores.topScores);

		// The score goes to the high-score screen as soon as it beats any one of the five stored
		// scores. Example: 1600 against a lowest stored score of 1500 opens HighScoreScreen.
		if (lastScore <= HighScores.topScores[0] && lastScore <= HighScores.topScores[1] && lastScore <= HighScores.topScores[2]
				&& lastScore <= HighScores.topScores[3] && lastScore <= HighScores.topScores[4]) {

			// A zero score only sets the screen name; the display is not switched.
			if (lastScore != 0) {
				game.mainCanvas.selected = 0;
				game.mainCanvas.screen = "menu";
				game.display.setCurrent(game.mainCanvas);
			} else if (lastScore == 0) {
				game.mainCanvas.screen = "menu";
			}
		} else {
			game.resultsScreen = new HighScoreScreen(game);
			game.display.setCurrent(game.resultsScreen);
		}

	}
    
    /**
     * Starts a new match by clearing scores and rally state and zeroing frameCount so the
     * frame-110 scroll happens again. Stone position, scroll, variant and truckType are left
     * unchanged.
     */
    public void reset() {
		frameCount = 0;
        if (!keepRunning) {
			running = false;
		}
        playerScore = 0;  
        rivalScore = 0;
        facingRight = true;
        gravity = 110;
        airTimer = 0;
        flipPending = false;
        hitCab = false;
        throwReady = false;
        angleIndex = 0;
        stoneMovingLeft = false;
        hitShot = false;
        launched = false;
        pastCentre = false;
        holdFire = false;  
        cabOffset = 0;
        overRivalSide = false;
        trailerOffset = 0;
        serveRequested = false;
        moveAction = "";      
        targetA = false;
        targetB = false;
        targetBHit = false;
        targetAHit = false;
        targetC = false;
        targetCHit = false;
        tyreTimer = 0;
        targetTimer = 0;
        dustVisible = false;
        dustFrame = 0;
        shotCount = 0;
        cabShotCount = 0;
        downHit = false;
        upHit = false;
        nose1Hit = false;
        nose3Hit = false;
        midHit = false;
        truck2Hit = false;
    }
    
    /**
     * Spins the stone one quarter on every even frame while it is launched and not landing, and
     * draws the matching image at its screen position.
     */
    private void drawStone(Graphics g) {

		if (frameCount % 2 == 0 && launched && dustFrame == 0) {
			stoneFrame = stoneFrame + 1;
		}
		if (stoneFrame >= 4) {
			stoneFrame = 0;
		}
		switch (stoneFrame) {
		case 0:
			g.drawImage(stone, stoneX + scrollX, stoneY, Graphics.TOP | Graphics.LEFT);

			break;
		case 1:
			g.drawImage(stone90, stoneX + scrollX, stoneY, Graphics.TOP | Graphics.LEFT);

			break;
		case 2:
			g.drawImage(stone180, stoneX + scrollX, stoneY, Graphics.TOP | Graphics.LEFT);
			break;
		case 3:
			g.drawImage(stone270, stoneX + scrollX, stoneY, Graphics.TOP | Graphics.LEFT);
			break;

		}

	}
    /**
     * Tests whether any corner or the centre of the box lies strictly inside the sprite rectangle;
     * sprite points are not tested against the box.
     */
    private static boolean collides(int spriteX, int spriteY, int spriteWidth,
			int spriteHeight, int boxX, int boxY, int boxWidth, int boxHeight) {
		int px;
		int py;
		boolean col = false;

		// Check if the top-left corner is inside the sprite
		px = boxX;
		py = boxY;
		// Strict comparisons keep edge points out. Example: sprite at x 100 with width 18 rejects
		// a box corner at x 118.
		if ((px > spriteX) && (px < spriteX + spriteWidth)) { // check the width
			if ((py > spriteY) && (py < spriteY + spriteHeight)) { // Also check the height now
				col = true; // collision detected
			}
		}

		if (!col) {
			// Check if the top-right corner is inside the sprite
			px = boxX + boxWidth;
			py = boxY;
			if ((px > spriteX) && (px < spriteX + spriteWidth)) { // check the width
				if ((py > spriteY) && (py < spriteY + spriteHeight))
					col = true;
			}
		}

		if (!col) {
			px = boxX + boxWidth;
			py = boxY + boxHeight;
			// If the bottom-right corner is in the sprite
			if ((px > spriteX) && (px < spriteX + spriteWidth)) { // check the width
				if ((py > spriteY) && (py < spriteY + spriteHeight))
					col = true;
			}
		}

		if (!col) {
			px = boxX;
			py = boxY + boxHeight;
			if ((px > spriteX) && (px < spriteX + spriteWidth)) { // check the width
				if ((py > spriteY) && (py < spriteY + spriteHeight))
					col = true;
			}
		}

		if (!col) {
			// If the centre of the box is in the sprite
			px = boxX + boxWidth / 2;
			py = boxY + boxHeight / 2;
			if ((px > spriteX) && (px < spriteX + spriteWidth)) { // check the width
				if ((py > spriteY) && (py < spriteY + spriteHeight))
					col = true;
			}
		}

		return col;
	}
    /**
     * Moves the stone one step along its arc. When a serve, return or target contact is pending,
     * it first picks a new angle, speed and start time.
     */
    void moveStone() {

		// Pick new launch parameters when the stone is served or struck
		if (moveAction == "fire" || throwReady || targetBHit || targetAHit || targetCHit
				|| hitShot) {
			// Math.abs of a remainder by 8 gives an index from 0 to 7.
			angleIndex = Math.abs(random.nextInt() % 8); 

			moveAction = "";

			// Speed 12 for returns by the "down" player truck or the type 1 rival, 10 for all
			// others.
			if ((throwReady && variant == "down") || (hitShot && truckType == 1)) {
				
				speed = 12;
			} else {
				speed = 10;
			}
			// A target B relaunch starts airTimer at 3, so the stone enters the arc partway up,
			// and speed is overridden by variant and serving side.
			if (targetBHit) {
				airTimer = 3;
				if (variant == "up" || (!facingRight && truckType == 3)) {
					speed = 12;

				} else if (variant == "down" || (facingRight && truckType == 1)) {
					speed = 10;
				}
			} else if (targetCHit) {
				airTimer = 5;
			} else {
				airTimer = 0;
			}
			gravity = 110;
			throwReady = false;

			hitShot = false;
		}
		
		// airTimer grows only on even frames, which halves how fast gravity takes over.
		if (frameCount % 2== 0) {
			airTimer += 1;

		} 
		// Tyre targets A and C reverse the stone's horizontal direction.
		if ((targetAHit  || targetCHit)&& tyreTimer == 0) {
		if (stoneMovingLeft) {
			stoneMovingLeft = false;
			airborne = false;
		} else {
			stoneMovingLeft = true;
			airborne = true;

		}
		}
		// Move along the launch angle, pulled down by gravity over time
		if (!dustVisible) {
			// Both facing branches move the same way by stoneMovingLeft, and scrollX moves
			// opposite to the stone so the view follows it. Example with speed 10 and angleIndex
			// 0: each step moves 870 / 100 = 8 pixels sideways, and the vertical step is (-500 +
			// 110 * airTimer) / 100, which is -3 at tick 1, 0 at ticks 4 and 5 and 1 at tick 6.
			if (facingRight) {
				if (!stoneMovingLeft) {
					stoneX += speed * cosTable[angleIndex] / 100;
					scrollX -= speed * cosTable[angleIndex] / 100;
					stoneY += ((-1 * speed * sinTable[angleIndex]) + (gravity * airTimer)) / 100;

				} else if (stoneMovingLeft) {
					stoneX -= speed * cosTable[angleIndex] / 100;
					scrollX += speed * cosTable[angleIndex] / 100;
					stoneY += ((-1 * speed * sinTable[angleIndex]) + (gravity * airTimer)) / 100;
			}

				} else if (!facingRight) {
					if (stoneMovingLeft) {
						stoneX -= speed * cosTable[angleIndex] / 100;
						scrollX += speed * cosTable[angleIndex] / 100;
						stoneY += ((-1 * speed * sinTable[angleIndex]) + (gravity * airTimer)) / 100;

					} else if (!stoneMovingLeft) {
						stoneX += speed * cosTable[angleIndex] / 100;
						scrollX -= speed * cosTable[angleIndex] / 100;
						stoneY += ((-1 * speed * sinTable[angleIndex]) + (gravity * airTimer)) / 100;
			}
		}

	}
    }

    
	/**
	 * Key codes are read directly; the game logic only sets flags and actions here for paint and
	 * moveStone to act on.
	 */
	public void keyPressed(int keyCode) {

		switch (keyCode) {

		// Before the player's serve this starts a scroll toward the rival end; during a rally
		// holding it slides the player's truck right.
		case -5:
		case 5:
		case KEY_NUM6:
			if (running) {
				if (!launched && !flipPending && facingRight) {
					moveAction = "right";
					reversing = false;
				} else if (launched) {

					rightHeld = true;
				}

			}

			break;
		case -2:
		case 2:
		case KEY_NUM4:
			if (running) {
				// Before the rival's serve this starts a scroll back toward the player's end;
				// during a rally holding it slides the player's truck left.
				if (!launched && !facingRight) {
					moveAction = "left";
					reversing = true;
				} else if (launched) {

					leftHeld = true;
				}
			}
			break;

		case -20:
		case KEY_NUM5:
		case 20:
			// Pressing fire during the pre-serve scroll cancels it and snaps the view to the
			// serving end instead of serving.
			if ((serveRequested && angleIndex == 0) || moveAction == "right" || moveAction == "left") {
				serveRequested = false;
				if (facingRight) {
					flipPending = false;
					scrollX = 0;
				} else {

					flipPending = true;
					scrollX = -140;
				}
				moveAction = "";
			} else if (moveAction == "left") {
				flipPending = false;
				moveAction = "";
				scrollX = -140;
			} else if (moveAction == "right") {
				flipPending = true;
				moveAction = "";
				scrollX = 0;

			} else if (!launched && angleIndex == 0) {
				// Serves: moveStone picks the launch on the next frame through "fire". The serving
				// truck's hit flag starts its animation and keeps that truck's collision test off
				// until the animation ends.
				launched = true;
				holdFire = false;
				moveAction = "fire";
				serveRequested = false;

				if (facingRight) {
					stoneMovingLeft = false;
					if (variant == "up") {
						upHit = true;
					} else if (variant == "down") {
						downHit = true;
					} else if (variant == "mid") {
						midHit = true;
					}
				} else if (!facingRight) {
					// When the rival serves, the stone starts out moving left.
					stoneMovingLeft = true;
					if (truckType == 1) {
						nose1Hit = true;
					} else if (truckType == 2) {
						truck2Hit = true;
					} else if (truckType == 3) {
						nose3Hit = true;
					}
				}
			}

			break;

		case -6:
		case 6:
		case KEY_NUM8:
			break;
		case -1:
		case 1:
		case KEY_NUM2:
			break;
		
		// Opens the submenu on mainCanvas with the first item selected; ignored while paused.
		case -21:
		case 21:
		case KEY_STAR:
			if (!paused) {
              game.mainCanvas.selected = 0;
				game.mainCanvas.screen = "submenu";
				game.display.setCurrent(game.mainCanvas);
			}
			break;
		// Toggles pause; paint reads the flag on its next call.
		case -22:
		case 22:
		case KEY_POUND:
			if (paused) {
				paused = false;
			} else if (!paused) {
				paused = true;
			}
			break;
		}
	}
/**
 * Clears the held flags that slide the player's truck and drops any pending fire or scroll action.
 */
public void keyReleased(int keyCode) {
        
		switch (keyCode) {
	case -5:
	case 5:
	case KEY_NUM6:
			rightHeld = false;
			break;
		case -2:
		case 2:
		case KEY_NUM4:
			leftHeld = false;
			break;
		case -6:
		case 6:
		case KEY_NUM8:

			break;
		case -1:
		case 1:
		case KEY_NUM2:

			break;
		case -20:
		case KEY_NUM5:
		case 20:

			// Releasing fire drops any pending action, including a scroll request set by the left
			// or right key.
			moveAction = "";
			break;
        	}	 
	}	
}
