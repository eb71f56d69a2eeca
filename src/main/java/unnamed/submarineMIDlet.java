/*
 * MIDlet entry point: starting creates a fresh main menu canvas on the app's display and shows it;
 * destroyApp ends the app through notifyDestroyed.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class submarineMIDlet extends MIDlet {
    private Display        display;
    private MainMenuCanvas menu;

    public void startApp() {
        display = Display.getDisplay(this);
        menu = new MainMenuCanvas(display, this);
        display.setCurrent(menu);
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

}
