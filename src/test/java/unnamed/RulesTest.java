/*
 * Calls HighScores, Terrain, Enemy and Sprite directly, without keys, and checks exact results for
 * hand-set inputs. Phone.start runs once for the whole class rather than per test, so the emulator
 * is up before frames builds blank images.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the jobs rest on: scores, walls, enemies and the submarine's moves. */
public class RulesTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    /**
     * Builds count blank images of one size, which give sprites their frame sizes without any
     * artwork.
     */
    private static Image[] frames(int count, int width, int height) {
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++)
            images[i] = Image.createImage(width, height);
        return images;
    }

    @Test
    public void highScoresKeepFiveDescendingWithoutRepeatsAndSurviveSaving() {
        HighScores h = new HighScores();
        // Five scores fill the table, and a repeated 70 or a 1 below the lowest entry is refused.
        assertTrue(h.addScore(50));
        assertTrue(h.addScore(90));
        assertTrue(h.addScore(70));
        assertFalse(h.addScore(70));
        assertTrue(h.addScore(10));
        assertTrue(h.addScore(5));
        assertFalse(h.addScore(1));
        // saveScore adds 60 and 95, dropping 10 and 5, and a new HighScores must read back the
        // saved list in order.
        assertTrue(h.saveScore(60));
        assertTrue(h.saveScore(95));
        assertArrayEquals(new int[] {95, 90, 70, 60, 50}, new HighScores().scores);
    }

    @Test
    public void terrainCollidesOnlyWithWallRows() {
        Terrain t = new Terrain(176, 160);
        // Every column gets 20 rows of wall at top and bottom of a field 160 high.
        for (int i = 0; i < t.columns.length; i++) {
            t.columns[i].top = 20;
            t.columns[i].bottom = 20;
        }
        // At y 20 a box 10 high is clear, but at y 19 it reaches the top wall; rows 120 to 129 are
        // clear while 135 to 144 reach the bottom wall.
        assertFalse(t.collidesWith(20, 20, 20, 10));
        assertTrue(t.collidesWith(20, 19, 20, 10));
        assertFalse(t.collidesWith(20, 120, 20, 10));
        assertTrue(t.collidesWith(20, 135, 20, 10));
    }

    @Test
    public void enemyOverlapsOnTouchAndLeavesPastTheLeftEdge() {
        Enemy e = new Enemy();
        // An inactive enemy overlaps nothing.
        assertFalse(e.overlaps(0, 0, 200, 200));
        e.activate(100, 50, frames(3, 16, 16), 0);
        // Activated at x 100: a box from x 80 with width 21 reaches x 100 and touches, width 20
        // stops at 99 and misses, and x 116 lies just past its 16 px frame.
        assertTrue(e.overlaps(80, 40, 21, 11));
        assertFalse(e.overlaps(80, 40, 20, 11));
        assertFalse(e.overlaps(116, 50, 5, 5));
        e.x = -15;
        // From x -15 one advance moves it to -21 and still returns true; the next advance
        // deactivates it.
        assertTrue(e.advance());
        assertEquals(-21, e.x);
        assertFalse(e.advance());
        assertFalse(e.active);
    }

    @Test
    public void submarineRisesWhileHeldSinksWhenReleasedAndDiesInSteps() {
        Image[] images = frames(13, 20, 10);
        // Frames 0 to 4 are 20 by 10 and frames 5 to 12 are 48 by 30.
        System.arraycopy(frames(8, 48, 30), 0, images, 5, 8);
        Sprite s = new Sprite();
        s.setFrames(images);
        s.reset(20, 40);
        // While held, ten updates lift the sprite 50, from y 40 to -10.
        s.setGravityHeld(true);
        for (int i = 0; i < 10; i++)
            assertTrue(s.update());
        assertEquals(40 - 50, s.y);
        s.setGravityHeld(false);
        for (int i = 0; i < 10; i++)
            s.update();
        int y = s.y;
        // After ten released updates, one more update sinks it 6.
        s.update();
        assertEquals(y + 6, s.y);

        s.startDying();
        // A second startDying must not restart dying; x moves from 20 to 6, which keeps the
        // 48-wide frame centred on the old 20-wide one.
        s.startDying();
        assertEquals(6, s.x);
        assertEquals(48, s.width);
        assertEquals(30, s.height);
        int steps = 0;
        while (s.state != Sprite.STATE_DEAD) {
            assertFalse(s.update());
            steps++;
        }
        // Dying takes eight updates, one for each large frame, all returning false, and update
        // stays false once dead.
        assertEquals(8, steps);
        assertFalse(s.update());
    }
}
