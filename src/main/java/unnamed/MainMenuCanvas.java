/*
 * Main menu screen that also drives game loading. The first showNotify opens the splash screen;
 * later ones refresh the menu labels and start a thread that repaints every 100 ms. Choosing the
 * first item sets the loading state. The next paint then creates the GameScreen and starts its
 * loading, and later paints draw progress from game.loadStep until the thread or a FIRE press sees
 * loading finished and shows the game. Other items stop the thread and open other screens;
 * returning from them triggers showNotify again.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuCanvas extends Canvas implements Runnable {
    private Display     display;
    public  SplashCanvas    splash;
    private GameScreen  game;
    private Menu        menu = null;
    private String[]    menuItems;
    private Image       titleImage = null;
    public int language ;
    /**
     * titleDirty and repaintBackground are set on each return to this screen, so paint redraws the
     * title and the tiled area below it.
     */
    private boolean titleDirty;
    public static final int stateLoading = 0,
                            stateMenu    = 1,
                            statePaused  = 2;
    public       boolean started = false;
    private      int     state;
    private      submarineMIDlet midlet;
    private      ProgressBar     progressBar;
    private      boolean         running;
    private      Thread          thread;
    private      Image           tileImage;
    private      boolean         repaintBackground;
    private      int             width,
                                 height;

    public MainMenuCanvas(Display d, submarineMIDlet m) {
        display = d;
        language = 0;
        game = null;
        splash = null;
        started = false;
        midlet = m;
        // -1 matches no state, so paint shows the menu and run only repaints.
        state = -1;

        // A 100 by 13 bar, centred horizontally, 10 pixels above the vertical middle.
        progressBar = new ProgressBar( (getWidth()-100)/2, (getHeight()/2)-10, 100, 13);
        width = getWidth();
        height= getHeight();

/*
        Determine menu items based on language, startup.
*/

        if (language == 1)
            menuItems = new String[] { "新游戏","最高分数", "说明", "键操作方法", "退出" };
        else
            menuItems = new String[] { "New Game","Hi Score", "Instructions", "Key Info.", "Exit" };

        try {
            titleImage = Image.createImage("/res/title.png");
            tileImage = Image.createImage("/res/tile.png");

            // The menu fills the area below the title; if either image fails to load, it is never
            // created and paint skips it.
            menu = new Menu(0, titleImage.getHeight(), getWidth(), getHeight()-titleImage.getHeight());

            for(int i = 0; i < menuItems.length; ++i)
                menu.addItem(menuItems[i], null);
        }
		catch(IOException e) {      
			titleImage = null;
            tileImage = null;
            System.out.print("[MainMenuCanvas][Bad] Error in reading images :: ");
            System.out.println(e.toString());
        }
    }

    public void drawBackground(Graphics g, int offsetY) {
        int tw, th;

        // Tiles start at offsetY, so with the title height as the offset the title strip above is
        // left untouched.
        tw = tileImage.getWidth();
        th = tileImage.getHeight();
        for(int x=0; x*tw < width; ++x)
            for(int y=0; y*th < height; ++y)
                g.drawImage(tileImage, x*tw, offsetY+(y*th), Graphics.LEFT | Graphics.TOP);

        repaintBackground = false;
    }

    public void paint(Graphics g) {
        if(repaintBackground)
             drawBackground(g, titleImage.getHeight());


        if(titleDirty && titleImage !=null) {
            g.drawImage(titleImage, (getWidth()-titleImage.getWidth())/2,0,Graphics.LEFT|Graphics.TOP);
            titleDirty = false;
        }

        if(state == stateLoading) {
            // The first paint in the loading state creates the game and starts its loading. It
            // then draws the background, a white frame two pixels larger than the bar on every
            // side (104 by 17 around 100 by 13), the label and an empty bar.
            if(game == null) {
                game  = new GameScreen(display, this);
                game.startLoading();
                drawBackground(g,titleImage.getHeight());
                g.setColor(255, 255, 255);    /* background */
                g.fillRect((getWidth()-100)/2 - 2, (getHeight()/2)-12, 104, 17);
                progressBar.setProgress(0);
                g.setColor(255, 255, 255);

                if(language == 0)
                    g.drawString("Loading...", getWidth()/2-10, (getHeight()/2)-30, Graphics.TOP | Graphics.HCENTER);
                else
                    g.drawString("载入",  getWidth()/2-10, (getHeight()/2)-30, Graphics.TOP | Graphics.HCENTER);
                progressBar.draw(g);
            } else {
                // Ten percent per load step: loadStep 4 shows 40, and setProgress caps anything
                // past 100.
                progressBar.setProgress(game.loadStep*10);
                progressBar.draw(g);
            }
        } else if(menu != null) {
            menu.paint(g);
        }


    }

    protected void showNotify() {
        // First display only: this creates the splash screen and passes this canvas to its
        // setNext; keys are ignored until started is set here.
        if(!started) {
            System.out.println("Displaying Logo");
            splash = new SplashCanvas(display,this);
            splash.setNext(this, this);
            started = true;
        } else {
            titleDirty = true;
            repaintBackground = true;
            menu.showAll();

            if(game !=null) {
                // Game state 5 relabels the first item Continue; any other state restores New
                // Game.
                if (game.state == 5) {
                    if (language == 1)
                        menu.setItemText(0, "继续");
                    else
                        menu.setItemText(0, "Continue");
                } else {
                    if(language == 1)
                        menu.setItemText(0,"新游戏");
                    else
                        menu.setItemText(0,"New Game");
                }
            }
            // Each return starts a fresh refresh thread; menu choices that leave this screen clear
            // running first.
            startThread();
        }
    }

/*
    Starts the game
*/

    private void startGame() {
        System.out.println("newContinue Game");

        // Stops the refresh loop before switching, so it no longer repaints or calls startGame
        // again.
        running = false;
        display.setCurrent(game);
    }

    protected void keyPressed(int keyCode) {
        if (!started)   return;

        int nAction = getGameAction(keyCode);

        /* For Debug */
        System.out.println("keyCode "+keyCode);
        System.out.println("nAction "+nAction);

        // A changed selection also redraws the background behind the menu.
        if(menu.moveSelection(nAction)) {
            repaintBackground = true;
        }

        if(nAction == Canvas.FIRE) {
            switch(menu.selected) {
                case 0: // Play Game
                    // With no game yet, loading is requested through the state and carried out in
                    // paint. Once a game exists, FIRE only starts it after loadStep passes
                    // LOADING_STEPS, so a press during loading does nothing.
                    if(game == null) {
                        state = stateLoading;
                        repaint();
                    }
                    else
                        if(game.loadStep > GameScreen.LOADING_STEPS)
                            startGame();
                    break;
                case 1: // High Scores
                    // The high score canvas makes itself current from its constructor.
                    running = false;
                    new HiScoreCanvas(display, this);
                        break;
                case 2: // Game Help
                    running = false;
                    // Uses the splash screen made on first display to show the help title and
                    // content images.
                    splash.showImages(this, "/res/help_title.png","/res/help_content.png");
                    break;
                case 3: // Game Key Info.;
                    running = false;
                    splash.showImages(this, "/res/key_title.png", "/res/key_content.png");
                    break;
                case 4: // Exit
                    midlet.destroyApp(false);
                    break;
            }
        }
    }

    public void startThread() {
        // State resets to -1 before the thread starts, so run() only repaints until a loading
        // request sets stateLoading. An older refresh loop ends once this thread replaces it.
        state = -1;
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    public void run() {
        while (running && thread == Thread.currentThread()) {
            switch (state) {
                case stateLoading:
                    if(game != null) {
                        // Progress is polled each cycle, so the game opens without a key press
                        // once loading finishes.
                        if(game.loadStep > GameScreen.LOADING_STEPS)
                            startGame();
                    }
                    break;

            }

            repaint();

            // The sleep is skipped when startGame has just cleared running, so the loop exits at
            // once.
            if (running) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    System.out.println("MaineMenu Thread Interrupted Error");
                }
            }
        }
    }
}
