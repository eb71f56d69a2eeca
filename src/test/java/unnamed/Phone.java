package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet in MicroEmulator's headless host, with a fresh in-memory record store, and
 * drives it with keys and commands as a player would.
 */
class Phone {
    static final int FIRE = -5, UP = -1, DOWN = -2, BACKSPACE = -8;

    /** What the game printed since start. */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    interface Check {
        boolean met() throws Exception;
    }

    static DisplayAccess display;

    static void start() throws Exception {
        // This must be set before AWT loads, or the host may try to open a window.
        System.setProperty("java.awt.headless", "true");
        printed.reset();
        if (!(System.out instanceof Tee))
            System.setOut(new Tee(System.out));
        // With the system class loader, the MIDlet's classes are the test's own, so the casts and
        // instanceof checks here work.
        Headless.main(new String[] {"--usesystemclassloader", "unnamed.submarineMIDlet"});
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        await(() -> current() instanceof SplashCanvas);
    }

    /** Leaves the splash with a key and waits for the main menu. */
    static MainMenuCanvas menu() throws Exception {
        press(FIRE);
        await(() -> current() instanceof MainMenuCanvas);
        return (MainMenuCanvas) current();
    }

    /** Picks New Game and waits until play has started. */
    static GameScreen play() throws Exception {
        menu();
        press(FIRE);
        // State 2 is the running state that every play test starts from.
        await(() -> current() instanceof GameScreen && ((GameScreen) current()).state == 2);
        return (GameScreen) current();
    }

    static Displayable current() {
        return display.getCurrent();
    }

    /**
     * Press and release happen at once; to hold a key, call display directly.
     */
    static void press(int key) {
        display.keyPressed(key);
        display.keyReleased(key);
    }

    static void command(String label) throws Exception {
        // The screen is read before the search, so the action names the screen the command was
        // found on.
        Displayable shown = current();
        Vector commands = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                display.commandAction(c, shown);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + shown);
    }

    /** Polls every 10 ms, for at most 10 s. */
    static void await(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** How many threads, of this and earlier starts, are in the run loop of the given class. */
    static int loops(String runnable) {
        int n = 0;
        // Frames are counted, not threads, so a thread with run twice on its stack counts twice.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement e : stack)
                if (e.getClassName().equals(runnable) && e.getMethodName().equals("run"))
                    n++;
        return n;
    }

    static String output() {
        return printed.toString();
    }

    static Object field(Object o, String name) throws Exception {
        // This finds only fields declared on the object's own class, not inherited ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String firstItem(MainMenuCanvas m) throws Exception {
        Object menu = field(m, "menu");
        return (String) field(((Vector) field(menu, "items")).elementAt(0), "text");
    }

    private static class Tee extends PrintStream {
        Tee(PrintStream console) {
            // Autoflush is on, so console text appears as it is written.
            super(console, true);
        }

        public void write(byte[] b, int off, int len) {
            super.write(b, off, len);
            // This is written after the console copy and under the buffer's lock, matching what
            // output() reads.
            synchronized (printed) {
                printed.write(b, off, len);
            }
        }
    }
}
