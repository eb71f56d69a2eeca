/*
 * Shows either a timed splash screen or a static pair of images with a back soft key, then hands
 * the display to another screen. setNext records the next screen, shows the splash and schedules a
 * dismissal after three seconds; during the splash a key press dismisses early, and any command
 * dismisses in either mode. showImages switches the canvas to image mode, drawing a light blue
 * page with two centred images. dismiss cancels the timer and makes the stored next screen
 * current, so setNext must have run before any dismissal.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements CommandListener
{
    
    private Display display;
    private Displayable nextDisplayable;
    private String splashName;
    private String topImagePath;
    private String bottomImagePath;
    private Image backImage;
    private SoftKey backButton;
    private Command backCommand;
    /**
     * Selects what paint draws: true for the splash, false for the two-image view; keyPressed
     * dismisses only while it is true.
     */
    private boolean showingSplash;
    private Timer timer;

    /**
     * Draws the background behind the splash images.
     */
    private MainMenuCanvas menu;
    
    public SplashCanvas (Display display, MainMenuCanvas menu_)
    {
        this.display = display;
        menu = menu_;
        showingSplash = true;

        backCommand = new Command ("Back", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }
    
    /**
     * Each call creates a new Timer, so the three-second dismissal runs on that timer's background
     * thread rather than the UI thread.
     */
    public void setNext (Displayable nextDisplayable, MainMenuCanvas menu_)
    {
        this.nextDisplayable = nextDisplayable;
        topImagePath = null;
        bottomImagePath = null;
        showingSplash = true;
        display.setCurrent (this);
        timer = new Timer ();
        timer.schedule (new DismissTask (this), 3000);
    }
    
    /**
     * Sets the paths paint will load; no timer is started, so this view stays until a command
     * arrives.
     */
    public void showImages (Displayable displayable, String imageTop, String imageBottom)
    {
        this.splashName = null;
        this.topImagePath = imageTop;
        this.bottomImagePath = imageBottom;
        display.setCurrent (this);
        showingSplash = false;
    }
    
    /**
     * Images are loaded from resources on every paint; an IOException stops drawing at that point
     * and is only logged.
     */
    public void paint (Graphics g)
    {
        System.out.println ("Splash Paint");
        
        try
        {
            if (showingSplash)
            {
            	Image titleImage = Image.createImage ("/res/openingtitle.png");
            	Image midImage = Image.createImage ("/res/opening.png");
                Image logoImage = Image.createImage ("/res/jikelogo.png");
                menu.drawBackground (g, 0);
                // Each image is centred horizontally by half the spare width.
                g.drawImage (titleImage, (getWidth () - titleImage.getWidth ()) / 2, 3, Graphics.TOP | Graphics.LEFT);
                // With a 176x208 canvas and a 100x80 image this draws at (38, 64), the exact
                // centre.
                g.drawImage (midImage, (getWidth () - midImage.getWidth ()) / 2, (getHeight () - midImage.getHeight ()) / 2, Graphics.TOP | Graphics.LEFT);
                // The logo sits 3 pixels above the bottom edge, matching the title's 3-pixel top
                // margin.
                g.drawImage (logoImage, (getWidth () - logoImage.getWidth ()) / 2, getHeight () - logoImage.getHeight () - 3, Graphics.TOP | Graphics.LEFT);
                
            }
            else
            {
                // paint light blue bg
                g.setColor (0xBFFFFF);
                g.fillRect (0, 0, getWidth (), getHeight ());
                Image topImage = Image.createImage (topImagePath);
                Image bottomImage = Image.createImage (bottomImagePath);
                
                g.drawImage(topImage,(getWidth()-topImage.getWidth())/2, 0, Graphics.TOP | Graphics.LEFT);
                // The bottom image starts 5 pixels below the top image's height, stacking the two
                // with a small gap.
                g.drawImage (bottomImage,(getWidth()-bottomImage.getWidth())/2, topImage.getHeight()+5, Graphics.TOP | Graphics.LEFT);
                
                backImage = Image.createImage ("/res/sfk_back.png");
                // A 40x16 key in the bottom-right corner, rebuilt on each paint.
                backButton = new SoftKey (getWidth () - 40, getHeight () - 16, 40, 16);
                backButton.setImage (backImage);
                backButton.draw (g);
            }
        }
        catch (IOException e)
        {
            System.out.println ("[SPLASHCanvas][Bad] Error in reading " + splashName);
            System.out.println (e.toString ());
        }
    }
    
    private void dismiss ()
    {
		System.out.println ("Splash dismiss");
        // Cancelling stops the pending task, so an early dismissal by key or command is not
        // followed by a second one from the timer.
        timer.cancel ();
        display.setCurrent (nextDisplayable);
    }
    
    /**
     * Keys do nothing in image mode; leaving that view needs a command.
     */
    protected void keyPressed (int keyCode)
    {
		System.out.println ("Splash keyPressed");
        if (showingSplash)
        {
            dismiss ();
        }
    }

    public void commandAction (Command c, Displayable d)
    {
        dismiss();
    }
    
    /**
     * Static, so it holds only the canvas passed in and calls its private dismiss when the timer
     * fires.
     */
    private static class DismissTask extends TimerTask
    {
        
        private final SplashCanvas canvas;
        
        private DismissTask (SplashCanvas canvas)
        {
            this.canvas = canvas;
        }
        
        public void run ()
        {
            canvas.dismiss ();
        }
    }
}
