/*
 * Runs the game on a canvas. A background thread loads images and sound players in eleven steps,
 * then a loop thread asks for a repaint about every 50 ms. Each paint call both updates and draws
 * the game: it erases the old areas, scrolls the terrain, trails and enemies, spawns enemies,
 * checks collisions, counts the score and draws the digit and panel rows. The integer state links
 * the parts: 2 is playing, 3 dying, 4 score saved and 5 paused. Key handlers and commands change
 * that state and the submarine's gravity hold. showNotify dereferences terrain, which exists only
 * once the last loading step has run.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mmpp.media.MediaPlayer;

/**
 * Main gameplay screen: handles scrolling terrain, enemies, trails, input,
 * music, scoring and rendering.
 */
public class GameScreen extends Canvas implements Runnable, CommandListener {

    // Defaulted values
    private boolean running = false;
    /**
     * run keeps looping only while this names the current thread, so replacing it ends an older
     * loop.
     */
    private Thread mainThread;
    // Sound variables
    MediaPlayer explosionSound;
    /**
     * One background track for each gap mode, chosen by playMusic. All stay null unless
     * soundFormat is 1 or 2.
     */
    MediaPlayer bgm1Sound;
    MediaPlayer bgm2Sound;
    MediaPlayer bgm3Sound;

    // Constants and variables
    public static final int SPAWN_DELAY_MIN = 15;   
    /**
     * Start position passed to submarine.reset by startGame.
     */
    public static final int START_X = 20;
    public static final int START_Y = 40;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_PAIR = 2;

    public static final int ENEMY_KIND_A = 3;
    public static final int ENEMY_KIND_B = 4;
    public static final int ENEMY_KIND_C = 5;

    public static final int TRAIL_KIND_A = 3;
    public static final int TRAIL_KIND_B = 3;


    /**
     * Left edge of the six high-score digits, set to the width minus 45 in the constructor. Six
     * digits at 7 px steps span 42 px, and the "hi" image sits 16 px to the left.
     */
    public int rightScoreX;  

    //State-specific 
    public static final int STATE_INTRO = 0;
    /**
     * Only STATE_PLAYING is compared by name below; states 3, 4 and 5 are used as bare numbers.
     */
    public static final int STATE_MENU = 1;
    public static final int STATE_PLAYING = 2;
    // 1 = MIDI/DXM sound, 2 = MMF sound
    int soundFormat = 1;

    /**
     * Fixed pool sizes: trails and enemies are reused, never reallocated, once loading step 0 has
     * created them.
     */
    public static final int TRAIL_COUNT = 4;
    public static final int ENEMY_COUNT = 2;

    // numerical state
    private static final int MAX_SPAWN_DELAY = 8;
    private static final int SPAWN_DELAY_RANGE = 15;
    // 1 menu, 2 playing, 3 dying, 4 score saved, 5 paused
    public int state = STATE_MENU;
    /**
     * State before the pause, restored by resumeGame.
     */
    private int savedState;

    // last loading step
    public static final int LOADING_STEPS = 10;

    // game assets
    Sprite    submarine;
    /**
     * Created in loading step 10, sized to the play area above the bottom panel.
     */
    Terrain   terrain;

    /**
     * Display references and menu navigation.
     */
    private Display display;
    private Displayable savedScreen;
    private submarineMIDlet midlet;
    
    /**
     * screenWidth is the canvas width, and playHeight is the canvas height minus the bottom panel;
     * spawn heights are drawn from ranges based on it.
     */
    int screenWidth;
    int playHeight;

    /**
     * Sized in loading step 0 and filled over the later steps, so they are partly empty until
     * loading finishes.
     */
    Image[] trailerImages;
    Image[] rockImages;
    Image[] gameOverImages;
    Image[] octopusImages;
    /**
     * Indexed by a character code minus 48, so entries 0 to 9 match the characters '0' to '9'.
     */
    Image[] digitImages;
    /**
     * Holds 13 frames, all handed to the submarine in step 8 once the last two are in place.
     */
    Image[] submarineImages;

    Image pausedImage;
    Image hiImage;

    /**
     * When set, the next paint clears the strip below panelY to black and redraws both panels.
     * showNotify and resumeGame set it, and paint clears it.
     */
    private boolean panelDirty;

    int panelX;
    int panelY;

    int rightPanelX;
    int rightPanelY;
    Image leftPanel;
    Image[] rightPanels;

    /**
     * Picks which of the three right panels is drawn, stepping 0, 1, 2, 0 each time the panel is
     * drawn.
     */
    int frameIndex;
    /**
     * Next value handed to a new trail, wrapped modulo TRAIL_COUNT.
     */
    int trailIndex;

    AnimatedSprite[] trails;
    Enemy[]   enemies;

    /**
     * Static, so every GameScreen shares one generator.
     */
    private static Random random = new Random();
    /**
     * Time until the next enemy spawn.
     */
    private int spawnCountdown;
    /**
     * Current score for the active run.
     */
    private int score;
    /**
     * High score storage and menu reference.
     */
    private HighScores highScores = new HighScores();
    /**
     * Screen shown again by exitToMenu.
     */
    private MainMenuCanvas menuScreen;
    /**
     * Loading progress index.
     */
    public int loadStep;
    /**
     * In-game command buttons.
     */
    private Command menuCommand;
    /**
     * Back leaves with state set to menu, while Menu pauses first; see commandAction.
     */
    private Command backCommand;
    // Frame counter for periodic terrain changes.
    private int tick = 0;

    /**
     * Build the gameplay screen and commands.
     */
    public GameScreen(Display disp, MainMenuCanvas mainMenu) {

        // Defaults
        display      = disp;
        menuScreen   = mainMenu;
        loadStep     = 0;

        menuCommand  = new Command("Menu", Command.SCREEN, 1);
        backCommand  = new Command("Back", Command.BACK, 1);

        addCommand(backCommand);
        addCommand(menuCommand);
        setCommandListener(this);

        // Uses the canvas width as it is at construction time.
        rightScoreX = getWidth() -45;
        // The first paint lowers this to 0, so one enemy spawns at once.
        spawnCountdown = 1;
    }

    // Preload assets in stages to avoid long blocking loads on startup.
    public void startLoading() 
    {
        // Loads one step per pass, with a 50 ms pause between passes. loadStep is public, so other
        // code can read it as progress.
        new Thread() 
        {
        	public void run() 
            {
          		// Steps 0 to 10 run in order. The loop ends when loadStep passes 10, or right away
          		// when a load failure sets it to -1.
          		while ((loadStep >= 0) && (loadStep <= LOADING_STEPS)) 
                {
                    try 
                    {
                        switch(loadStep) 
                        {
                            case 0:
                              	// The sprite object is made before its images exist; it gets its
                              	// frames only in step 8.
                              	submarine = new Sprite();

                             	// Initialize all of the sprites
                              	trailIndex = 0;
                              	trails     = new AnimatedSprite[TRAIL_COUNT];
                              
                              	for(int i=0;i<TRAIL_COUNT;i++)
                                trails[i] = new AnimatedSprite();
                              
                              	enemies = new Enemy[ENEMY_COUNT];

                             	for(int i=0;i<ENEMY_COUNT;i++)
                                    enemies[i] = new Enemy();
                              
                                // Array sizes must match the highest index filled in the later
                                // steps.
                                trailerImages   = new Image[5];
                                rockImages      = new Image[3];
                                gameOverImages  = new Image[1];
                                octopusImages   = new Image[3];
                                digitImages     = new Image[11];
                                submarineImages = new Image[13];
                                rightPanels     = new Image[3];

                                trailerImages[0] = Image.createImage("/res/trailer00.png");
                                trailerImages[1] = Image.createImage("/res/trailer01.png");
                                break;

                            case 1:
                              	trailerImages[2] = Image.createImage("/res/trailer02.png");
                              	trailerImages[3] = Image.createImage("/res/trailer03.png");
                              	trailerImages[4] = Image.createImage("/res/trailer04.png");
                              
                              	// This waits for step 1 because it needs all five trailer frames
                              	// loaded before they are handed to the trails.
                              	for(int i=0;i<TRAIL_COUNT;i++)
                                    trails[i].setFrames(trailerImages);
                                
                                break;

                            case 2:
                                rockImages[0] = Image.createImage("/res/rock00.png");
                                rockImages[1] = Image.createImage("/res/rock01.png");
                                rockImages[2] = Image.createImage("/res/rock02.png");
                                break;

                            case 3:
                                gameOverImages[0] = Image.createImage("/res/gameover.png");
                                octopusImages[0]  = Image.createImage("/res/octopus00.png");
                                octopusImages[1]  = Image.createImage("/res/octopus01.png");
                                octopusImages[2]  = Image.createImage("/res/octopus02.png");
                                break;

                            case 4:
                                digitImages[0] = Image.createImage("/res/num00.png");
                                digitImages[1] = Image.createImage("/res/num01.png");
                                digitImages[2] = Image.createImage("/res/num02.png");
                                digitImages[3] = Image.createImage("/res/num03.png");
                                digitImages[4] = Image.createImage("/res/num04.png");
                                break;

                            case 5:
                              	digitImages[5] = Image.createImage("/res/num05.png");
                              	digitImages[6] = Image.createImage("/res/num06.png");
                              	digitImages[7] = Image.createImage("/res/num07.png");
                              	digitImages[8] = Image.createImage("/res/num08.png");
                              	digitImages[9] = Image.createImage("/res/num09.png");
                           	  digitImages[10] = Image.createImage("/res/num10.png");
                              	break;
                            
                            case 6:
                                submarineImages[0] = Image.createImage("/res/sub_ct00.png");
                                submarineImages[1] = Image.createImage("/res/sub_up00.png");
                                submarineImages[2] = Image.createImage("/res/sub_up01.png");
                                submarineImages[3] = Image.createImage("/res/sub_dn00.png");
                                submarineImages[4] = Image.createImage("/res/sub_dn01.png");
                                break;

                            case 7:
                                submarineImages[5] = Image.createImage("/res/exp00.png");
                                submarineImages[6] = Image.createImage("/res/exp01.png");
                                submarineImages[7] = Image.createImage("/res/exp02.png");
                                submarineImages[8] = Image.createImage("/res/exp03.png");
                                submarineImages[9] = Image.createImage("/res/exp04.png");
                                submarineImages[10]= Image.createImage("/res/exp05.png");
                                break;

                            case 8: 
                                submarineImages[11]= Image.createImage("/res/exp06.png");
                                submarineImages[12]= Image.createImage("/res/exp07.png");

                                // Handed over only here, after all 13 frames are loaded.
                                submarine.setFrames(submarineImages);
                                break;

                            case 9:
                                leftPanel     = Image.createImage("/res/leftPanel.png");
                                rightPanels[0]  = Image.createImage("/res/rightPanel1.png");
                                rightPanels[1]  = Image.createImage("/res/rightPanel2.png");
                                rightPanels[2]  = Image.createImage("/res/rightPanel3.png");

                                // panel placement helpers
                                panelX = (getWidth() - (leftPanel.getWidth()+rightPanels[0].getWidth()))/2;
                                // Places the panel row flush against the bottom of the canvas.
                                panelY = (getHeight() - leftPanel.getHeight());

                                // Puts the right panel directly after the left one. For example, a
                                // 120 px wide canvas with a 60 px left panel and a 50 px right
                                // panel gives panelX 5 and rightPanelX 65.
                                rightPanelX = panelX + (leftPanel.getWidth());
                                rightPanelY = panelY;

                                // Restarts the right-panel cycle at its first image.
                                frameIndex = 0;

                                break;

                            case 10:
                                hiImage       = Image.createImage("/res/hi.png");
                                pausedImage   = Image.createImage("/res/paused.png");
                                System.out.println("finished Loading images");

                                // The play area is the screen above the bottom panel
                                screenWidth = getWidth();
                                // Same subtraction as panelY, so the terrain ends where the panel
                                // row starts.
                                playHeight  = getHeight() - leftPanel.getHeight();
                                // Creating the terrain also picks its first gap mode and palette.
                                terrain     = new Terrain(screenWidth, playHeight);

                                // Reset sound players
                                explosionSound      = null;
                                // Cleared first, so any soundFormat other than 1 or 2 leaves every
                                // player null.
                                bgm1Sound      = null;
                                bgm2Sound      = null;
                                bgm3Sound      = null;

                                // Initialize .dxm / .mid media
                                if(soundFormat == 1)
                                {
                                    // Format 1 uses a .dxm effect and .mid tracks.
                                    explosionSound = new MediaPlayer();
                                    explosionSound.setMediaLocation("/res/explosion.dxm");
                                
                                    bgm1Sound = new MediaPlayer();
                                    bgm1Sound.setMediaLocation("/res/bgm1.mid");

                                    bgm2Sound = new MediaPlayer();
                                    bgm2Sound.setMediaLocation("/res/bgm2.mid");

                                    bgm3Sound = new MediaPlayer();
                                    bgm3Sound.setMediaLocation("/res/bgm3.mid");
                                    System.out.println("finished Loading MIDI Sound");
                                }

                                // Initialize .mmf media
                                else if(soundFormat == 2)
                                {
                                    // Format 2 uses .mmf files for all four sounds.
                                    explosionSound = new MediaPlayer();
                                    explosionSound.setMediaLocation("/res/explosion.mmf");
                                
                                    bgm1Sound = new MediaPlayer();
                                    bgm1Sound.setMediaLocation("/res/bgm1.mmf");

                                    bgm2Sound = new MediaPlayer();
                                    bgm2Sound.setMediaLocation("/res/bgm2.mmf");

                                    bgm3Sound = new MediaPlayer();
                                    bgm3Sound.setMediaLocation("/res/bgm3.mmf");
                                    System.out.println("finished Loading MMF Sound");
                                }
                                break;
                        }
                    }
                    catch(IOException e)
                    {
                        System.out.println("Error: in loading resources");
                        // -1 fails the loop test, and return ends the thread, so no later step
                        // runs after a failed load.
                        loadStep=-1;
                        return;
                    }
                    // Runs only after a step succeeds; reaching 11 ends the loop.
                    loadStep += 1;
                    try 
                    {
                        // The 50 ms gap between steps spreads the loading over time.
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e) 
                    {
                        System.out.println("Interrupted Error");
                    }
                }
            }
      	}.start();
    }

    /**
     * Runs when the canvas is shown. It forces a full background and panel redraw, then starts a
     * loop thread. A game paused by the Menu command (state 5) is resumed; any other state starts
     * a new run.
     */
    protected void showNotify() 
    {
        // Do not forget to reset
        terrain.redraw = true;
        panelDirty  = true;
        frameIndex  = 0;

        // Also called on every later showing, because exitToMenu stops the loop.
        startThread();
        if (state != 5)
            startGame();
        else
            resumeGame();
    }

    /**
     * Handle collision death sequence.
     */
    private void endGame() {
        // Begins the death sequence: the explosion sound plays and the state moves to dying.
        submarine.startDying();
        if (explosionSound != null) explosionSound.start();
        // With the countdown below zero, the next paint spawns at once into free enemy slots, and
        // since the state is now 3 that spawn is the game-over image.
        spawnCountdown = -1;
        // State 3 turns off the collision checks and scoring below.
        state = 3;
    }

    /**
     * Each call is one game step. Old areas are painted first, then objects move, spawns and
     * collisions are handled, and finally everything is drawn on top along with the score rows and
     * panels.
     */
    public synchronized void paint (Graphics gc) 
    {
        if (state == 5) 
        {
        	// Draws the paused image centred and returns before any update, so nothing moves while
        	// paused.
        	gc.drawImage(pausedImage, (getWidth () - pausedImage.getWidth ()) / 2, (getHeight () - pausedImage.getHeight ()) / 2, Graphics.TOP | Graphics.LEFT);
		  	return;
        }

        // The full background is filled only when terrain.redraw is set. Otherwise it repaints
        // only the current wall areas, and the calls after it do the same for each object's area
        // before anything moves.
        terrain.paintBackground(gc);
        submarine.paintBounds(gc);
        for (int i = 0; i < TRAIL_COUNT; i += 1) trails[i].drawBounds(gc);
        for (int i = 0; i < ENEMY_COUNT; i += 1) enemies[i].drawHitbox(gc);
        
        // update() returning false once the submarine is dead ends the run. The score
        // is saved only once, because state becomes 4 right after.
        if(submarine.update()) 
            terrain.scroll();
        else if((submarine.state == Sprite.STATE_DEAD) && (state != 4)) 
        {
            // Saved only here, on the first frame the submarine is dead.
            highScores.saveScore(score);
            state = 4;
        }

        // Allows at most one new trail per frame.
        boolean trailStarted = false;
        for(int i=0;i<TRAIL_COUNT;i++) 
        {
            if (trails[i].visible == true) trails[i].scroll();

                        // Otherwise, start one new trail puff behind the submarine per frame
            else if ( (trailStarted == false) &&
                (submarine.state == Sprite.STATE_IDLE) ) 
            {
                // Starts the puff 10 px to the left of the submarine, using the current trailIndex
                // and then stepping it.
                trails[i].setPosition(submarine.x - 10            , submarine.y, trailIndex++);
                // For example, with TRAIL_COUNT 4, the index runs 0, 1, 2, 3, 0.
                trailIndex %= TRAIL_COUNT;

                trailStarted = true;
            }
        }

        // Lowered once per frame in every state except paused; the reset below restarts it.
        spawnCountdown--;

        // Scroll the enemies
        for (int i = 0; i < ENEMY_COUNT; i += 1) 
        {
            // An enemy that scrolls fully off the left edge makes itself inactive, which frees its
            // slot for a later spawn.
            if (enemies[i].active) 
                enemies[i].advance();
    
            // if Enemy is not active then Spawn new Enemy
            else if(spawnCountdown <= 0)
            {
                // Once the run is over, only the game-over banner is spawned
            	if((state == 4) || (state == 3)) 
                {
                    // Spawns at x 118 with y from 30 up to playHeight - 56. For example,
                    // playHeight 100 gives 30 + r % 15, which is 30 to 44.
                    enemies[i].activate(118, 30+(nextRandom()%(playHeight-60-25)), gameOverImages, 4);
                }  
            
                else 
                {
                    // nextRandom is never negative, so this gives 0, 1 or 2. Types 0 and 2 spawn
                    // at y 20 + r % (playHeight - 60), while type 1 uses a range 10 smaller. Type
                    // 2 uses the octopus frames and types 0 and 1 the rock frames. The countdown
                    // then resets to 15 + r % 8, which is 15 to 22 frames.
                    int spawnType = nextRandom()%3;
                    // Rocks
                    if(spawnType == 0)     enemies[i].activate(118, 20+(nextRandom() % (playHeight-60)), rockImages, 0);
                    // Rocks
                    else if(spawnType == 1) enemies[i].activate(118, 20+(nextRandom() % (playHeight-60-10)), rockImages, 1);
                    // Octopi
                    else                    enemies[i].activate(118, 20+(nextRandom() % (playHeight-60)), octopusImages, 2);
                }
                // Reset spawnCountdown to next spawn trigger
                spawnCountdown = SPAWN_DELAY_MIN +(nextRandom()%MAX_SPAWN_DELAY);
            }
        }

        // Collision detection with terrain and entities
        if (state == STATE_PLAYING) 
        {
        	// Enemies are tested only when the terrain was not hit, so endGame runs at most once
        	// per frame.
        	if (terrain.collidesWith(submarine.x, submarine.y, submarine.width, submarine.height)) 
            {
        		endGame();
        	} 
            else 
            {
        		for(int i=0;i<ENEMY_COUNT;i++) 
                    if (enemies[i].overlaps(submarine.x, submarine.y, submarine.width, submarine.height)) 
                    {
        			    endGame();
        			    break;
        			}
        	}
        	// Counts every playing frame, including the frame of the collision, since endGame has
        	// already run by then.
        	score++;
        }

        // DRAWING OBJECTS
        // terrain walls first, entities on top
        terrain.paintWalls(gc);  
        // Drawn after the walls, so enemies and the submarine appear over them.
        for(int i=0;i<ENEMY_COUNT;i++) 
            enemies[i].draw(gc);
        
        submarine.paint(gc);  
        // Trails are drawn last, over the submarine.
        for(int i=0;i<TRAIL_COUNT;i++) 
            trails[i].draw(gc);

        // PANEL RENDERING
        String s = String.valueOf(score);
        int digits = s.length();

        int i;
        // Pads to six digits with leading zeros. A score of 42 draws zeros at x 3, 10, 17 and 24,
        // then '4' at x 31 and '2' at x 38. With more than six digits, only the first six are
        // drawn.
        for(i=0;i<6-digits;i++)
        {
            gc.drawImage(digitImages[0], 3+(i*7), 3, Graphics.TOP | Graphics.LEFT);  
        }
        int j = 0;
        for(;i<6;i++)
        {
            // Subtracting 48 turns the characters '0' to '9' into indices 0 to 9.
            gc.drawImage(digitImages[(s.charAt(j++) - 48)], 3+(i*7), 3, Graphics.TOP | Graphics.LEFT);  
        }

        gc.drawImage(hiImage, rightScoreX-16, 2, Graphics.TOP | Graphics.LEFT);
        // Shows the first entry of the high-score table, padded the same way.
        s = String.valueOf(highScores.scores[0]);
        
        digits = s.length();

        for(i=0;i <6-digits;i++)
        {
            gc.drawImage(digitImages[0], rightScoreX+(i*7), 3, Graphics.TOP | Graphics.LEFT);  
        }
        j= 0;
        for(;i<6;i++)
        {
            gc.drawImage(digitImages[(s.charAt(j++) - 48)], rightScoreX+(i*7), 3, Graphics.TOP | Graphics.LEFT);  
        }
        
        // The panels are redrawn only when dirty or once the score is saved. In state 4 this runs
        // every frame, so the right panel steps through its three images.
        if(panelDirty || state == 4) 
        {
            if(panelDirty) 
            {
                // Blacks out the whole strip below panelY, including the space on either side of
                // the panels.
                gc.setColor(0x000000);
                gc.fillRect(0, panelY, getWidth(), getHeight()-panelY);
            }

        	gc.drawImage(leftPanel, panelX, panelY, Graphics.TOP | Graphics.LEFT);
            gc.drawImage(rightPanels[frameIndex], rightPanelX, rightPanelY, Graphics.TOP | Graphics.LEFT);

            frameIndex += 1;
            frameIndex %= 3;

            // Cleared so later frames skip the panels unless state is 4.
            panelDirty = false;
        }
    }

    
    /**
     * Releases the gravity hold and stops every track. Clearing running ends the loop on its next
     * test, and then the menu is shown.
     */
    private void exitToMenu() 
    {
        submarine.setGravityHeld(false);
        // The players exist only after loading step 10 with soundFormat 1 or 2.
        if (bgm1Sound != null && bgm2Sound != null && bgm3Sound != null)
        {
            bgm1Sound.stop();
            bgm2Sound.stop();
            bgm3Sound.stop();
        }
        running = false;
        display.setCurrent(menuScreen);
    }

    /**
     * Restores the saved state and forces a full redraw. Resetting tick makes the loop's next pass
     * with tick at 0 pick a new gap mode and restart music.
     */
    private void resumeGame() 
    {
        terrain.redraw = true;
        panelDirty = true;  
        frameIndex  = 0;
        state = savedState;  
        tick = 0;
        // Resume current track based on layout type.
        playMusic(terrain.gapMode);
    }

    private void pauseGame() 
    {
        // A second pause, as when Menu is picked while paused, keeps the state saved by the first.
        if (state != 5) savedState = state;
        // While state is 5, paint returns after drawing the paused image.
        state = 5;
        if (bgm1Sound != null && bgm2Sound != null && bgm3Sound != null)
        {
            bgm1Sound.stop();
            bgm2Sound.stop();
            bgm3Sound.stop();
        }
    }

    // Keyboard input binding
    protected void keyPressed(int keyCode) 
    {
        switch(keyCode) 
        {
            // key code -8 toggles pause
            case -8:
                if (state == 5) 
                {
                    resumeGame();
                } 
                else 
                {
                    pauseGame();
                }
            break;
            default:
                // After the score is saved, FIRE starts a new run and holds the gravity at once.
                if(state == 4) 
                {
                    int action = getGameAction(keyCode);

                    if(action == FIRE) 
                    {
                        startGame();
                        submarine.setGravityHeld(true);
                    }
                } 
                else if(state == STATE_PLAYING) 
                {
                    int action = getGameAction(keyCode);

                    if(action == FIRE) 
                    {
                        submarine.setGravityHeld(true);
                    }
                }
                else if (state == 5) 
                {
                    // While paused, any other key resumes as well.
                    resumeGame();
                }
            break;
        }  
    }

    /**
     * Releases the hold only while playing, so a release in another state leaves it set.
     */
    protected void keyReleased(int keyCode) 
    {
        int action = getGameAction(keyCode);

    	if (state == STATE_PLAYING && action == FIRE) 
        {
            submarine.setGravityHeld(false);
        }
    }

    // Key repeats are ignored.
    protected void keyRepeated(int keyCode) 
    {
    }

    /**
     * Asks for a repaint, which is served asynchronously, then sleeps 50 ms. All game updates
     * happen in paint, not here.
     */
    public void run() 
    {
        while(running && mainThread == Thread.currentThread()) 
        {
      		repaint();
                  
            // Periodically re-randomize the terrain.
            if((tick % 120) == 0) {
                // Runs when tick is 0 and then every 120 passes, which is at least 6 s with the 50
                // ms sleeps. playMusic does nothing unless the game is playing.
                terrain.randomizeGapMode();
                playMusic(terrain.gapMode);
            }
            tick++;
            try 
            {
                    Thread.sleep(50);
            }
            catch (InterruptedException e) 
            {
                System.out.println("Interrupted Error");
            }
      	}
    }

    // decide what to play based on gap type
    private synchronized void playMusic(int gapMode) 
    {
        // Music plays only during active play. A gap mode other than top or middle falls back to
        // the third track, and the track playing before is stopped first.
        if(state != STATE_PLAYING) return;
        if (bgm1Sound != null && bgm2Sound != null && bgm3Sound != null)
        {
            bgm1Sound.stop();
            bgm2Sound.stop();
            bgm3Sound.stop();
        }
        // Stops any track that is already playing and starts the one matching the new mode.
        if(gapMode == Terrain.GAP_TOP && bgm1Sound != null)         bgm1Sound.start();
        else if(gapMode == Terrain.GAP_MIDDLE && bgm2Sound != null) bgm2Sound.start();
        else if(bgm3Sound != null) bgm3Sound.start();
    }
    
    

    // Initializes player state and enemies for a new run.
    public void startGame() 
    {
      	// The spawn countdown is left as it is; after a death it is already below zero, so the
      	// first frame spawns again.
      	score = 0;
      	terrain.randomizeGapMode();
      	submarine.reset(START_X, START_Y);
      	state = STATE_PLAYING;
        // With tick at 0, the next loop pass re-randomizes the gap mode again and starts the
        // music, now that the state is playing.
        tick = 0;
        for(int i=0;i<ENEMY_COUNT;i++)
            enemies[i].deactivate();
    }

    public void startThread() 
    {
        // Each call starts a new thread. It reads running, which exitToMenu clears to stop the
        // loop, and an older loop ends once a newer thread has replaced it.
        mainThread = new Thread(this);
        running = true;
        mainThread.start();
    }

    /**
     * The unsigned shift clears the sign bit, giving 0 to 2^31 - 1, so every % result taken from
     * it is non-negative.
     */
    public int nextRandom() 
    {
        return(random.nextInt() >>> 1);
    }

    /**
     * Menu saves the current state as paused, so showNotify resumes it later. Back sets the menu
     * state, so showNotify starts a fresh run.
     */
    public void commandAction(Command c, Displayable s) 
    {
        if (c == menuCommand) 
        {
            pauseGame();
            exitToMenu();
        }
        if (c == backCommand) 
        {
           	state = STATE_MENU;
            exitToMenu();
        }
    }
}
