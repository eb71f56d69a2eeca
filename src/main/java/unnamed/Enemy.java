package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Enemy object that moves, animates, and checks collisions.
 */
public class Enemy
{
    // Default states and properties
    public boolean active = false;

    private  Image[] frames;
    int        frameCount;
    int        frameIndex;
    public   int x;
    public   int y;
    public   int width;
    public   int height;
    
    int kind;
    
    // Activate for use. 
    public void activate(int x, int y, Image[] _frames, int kind)
    {
        this.x         = x;
        this.y         = y;
        this.kind       = kind;
            
        this.active    = true;  
            
        this.frames    = _frames;
        // The frame array must be non-empty, because frame 0 sets the size of the hitbox.
        this.frameCount= this.frames.length;
        this.frameIndex= 0;

        this.width     = this.frames[0].getWidth();
        this.height    = this.frames[0].getHeight();
    }
        
    // Checks collision and returns boolean.
    public boolean overlaps(int x1, int y1, int width1, int height1)
    {
        if(!active) return false;
            
        int rightSide  = x1 + width1 - 1;
        int bottomSide = y1 + height1 - 1;

        // Enemy is below character
        if(bottomSide < y)              return false;

        // Enemy is above character
        if(y1 > (y+height-1)) return false;

        // Enemy is on right side of character
        if(rightSide < x)               return false;

        // Enemy is on left side of character
        if(x1 > (x+width-1))             return false;
            
        return true;
    }
        
    // Disables the enemy.
    public void deactivate()
    {
        active = false;
    }
     
    // Animate and scroll enemy. Deactivate if offscreen.
    public synchronized boolean advance()
    {
        if(active)
        {
            // Frames cycle 0..frameCount-1 and wrap after the last one.
            if(frameIndex > (frameCount-2)) frameIndex = 0;
            else                            frameIndex++;
                
            // The enemy is deactivated only once it is fully off the left edge. Each step moves it
            // 6 px left. It returns false only on that deactivation.
            if((x+width-1) < 0) 
            {
                active = false;
                return false;
            }
                
            x -= 6;
        }
        return true;
    }
        
    // Fill the enemy's bounding box.
    public synchronized void drawHitbox(Graphics g)
    {
        if(active)
        {
            g.fillRect(x, y, width, height);
        }
    }

    public synchronized void draw(Graphics g)
    {
        if(active) g.drawImage(frames[frameIndex], x, y, Graphics.TOP | Graphics.LEFT);
    }
}
