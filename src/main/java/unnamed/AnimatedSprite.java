/*
 * Sprite that shows one of several frame images at a position; setPosition places and reveals it,
 * scroll slides it left, and draw and drawBounds render it only while visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite {

    private    Image         frames[];
    int                      frameIndex;
    public     int           x,y;
    public     int           frameWidth,
                             frameHeight;
    public     boolean       visible = false;

    public void setFrames(Image imgs[]) {
        frames = imgs;
        frameWidth = frames[0].getWidth();
        // Width comes from frame 0 and height from frame 1, so the array needs at least two
        // images.
        frameHeight = frames[1].getHeight();
    }

    public void setPosition(int x, int y, int index) {
        this.x = x;
        this.y = y;
        this.visible = true;
        this.frameIndex = index;
    }

    public synchronized void scroll() {
        if (visible) {
            // The sprite is hidden once its right edge passes x=0: with width 20, x=-19 still
            // moves to -25, and then -25+19 is negative.
            if (x + frameWidth - 1 < 0)
                visible = false;
            else
                x -= 6;
        }
    }

    public synchronized void drawBounds(Graphics g) {
        if (visible)
            g.fillRect(x,y,frameWidth,frameHeight);
    }

    public synchronized void draw(Graphics g) {
        if (visible)
            g.drawImage(frames[frameIndex], x, y, Graphics.LEFT | Graphics.TOP);
    }
}
