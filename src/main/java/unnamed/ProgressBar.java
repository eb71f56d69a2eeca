/*
 * Horizontal progress bar that holds a percentage and draws it pixel by pixel. The unfilled right
 * part is a flat grey block. The filled left part gets shaded edge columns at both ends and a
 * vertical blue gradient across its body.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class  ProgressBar  {
    /**
     * progress is a percentage; x, y, width and height give the bar's rectangle in pixels.
     */
    int progress, x, y, width, height;
    public final static int styleFlat    = 3,
                            styleRaised  = 2;

    public ProgressBar(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        progress = 0;
    }
    public void setProgress(int p) {
        progress = p;
        // Only the upper end is clamped, so 130 is stored as 100.
        if (progress > 100) progress = 100;
    }
    public void draw(Graphics g) {
        int pw;

        // Filled width in pixels: progress 40 gives 40 on a 100-pixel bar and 32 on an 80-pixel
        // bar; integer division rounds down.
        pw = progress * (width) / 100;

        g.setColor(198, 195, 198);
        g.fillRect(x+pw, y, width-pw, height);
        // With nothing filled, only the grey part is drawn.
        if (pw == 0) return;
        g.setColor(0,0, 132);
        // Column x is solid dark blue; column x+1 shades from dark at both ends to light in the
        // middle.
        g.fillRect(x,y, 1, height);
        g.setColor(0,    0, 132);
        g.fillRect(x+1,y, 1, 1);
        g.setColor(49,  101, 181);
        g.fillRect(x+1,y+1, 1, 1);
        g.setColor(99,  154, 231);
        g.fillRect(x+1,y+2, 1, 1);
        g.setColor(156, 207, 231);
        g.fillRect(x+1,y+3, 1, height-7);
        g.setColor(99,  154, 231);
        g.fillRect(x+1,y+height-4, 1, 1);
        g.setColor(49,  101, 181);
        g.fillRect(x+1,y+height-3, 1, 1);
        g.setColor(0, 0, 132);
        g.fillRect(x+1,y+height-2, 1, 1);
        g.setColor(0, 0, 74);
        g.fillRect(x+1,y+height-1, 1, 1);
        g.setColor(0, 0, 74);
        // Columns pw-1 to pw-3 shape the right end, darkening toward the outer edge.
        g.fillRect(x+pw-1,y, 1, 1);
        g.setColor(0, 0, 24);
        g.fillRect(x+pw-1,y+1, 1, height-1);
        g.setColor(0, 0, 74);
        g.fillRect(x+pw-2,y, 1, 1);
        g.setColor(0,0, 132);
        g.fillRect(x+pw-2,y+1, 1, 1);
        g.setColor(0,0,74);
        g.fillRect(x+pw-2,y+2, 1, height-3);
        g.setColor(0,0,24);
        g.fillRect(x+pw-2,y+height-1, 1, 1);
        g.setColor(0, 0, 74);
        g.fillRect(x+pw-3,y, 1, height);
        g.setColor(0, 0, 132);
        g.fillRect(x+pw-3,y+1, 1, 1);
        g.setColor(49, 101, 181);
        g.fillRect(x+pw-3,y+2, 1, 1);
        g.setColor(99, 154, 231);
        g.fillRect(x+pw-3,y+3, 1, height-7);
        g.setColor(49, 101, 181);
        g.fillRect(x+pw-3,y+height-4, 1, 1);
        g.setColor(0, 0, 132);
        g.fillRect(x+pw-3,y+height-3, 1, 1);
        g.setColor(0, 0, 74);
        g.fillRect(x+pw-3,y+height-2, 1, 1);
        g.setColor(0,0,24);
        g.fillRect(x+pw-3,y+height-1, 1, 1);
        // Body columns 2 through pw-3 get a ten-band vertical gradient whose light middle run is
        // height-9 pixels tall, 4 on the 13-pixel loading bar.
        for(int i=2; i<=pw-3; ++i) {
            g.setColor(0, 0, 51);
            g.fillRect(x+i,y, 1, 1);
            g.setColor(0,0,128);
            g.fillRect(x+i,y+1, 1, 1);
            g.setColor(51,102,204);
            g.fillRect(x+i,y+2, 1, 1);
            g.setColor(102,153,204);
            g.fillRect(x+i,y+3, 1, 1);
            g.setColor(166,202,240);
            g.fillRect(x+i,y+4, 1, height-9);
            g.setColor(102,153,204);
            g.fillRect(x+i,y+height-5, 1, 1);
            g.setColor(51, 102, 204);
            g.fillRect(x+i,y+height-4, 1, 1);
            g.setColor(0,0,128);
            g.fillRect(x+i,y+height-3, 1, 1);
            g.setColor(0, 0, 51);
            g.fillRect(x+i,y+height-2, 1, 1);
            g.setColor(12, 12, 12);
            g.fillRect(x+i,y+height-1, 1, 1);
        }
    }
}
