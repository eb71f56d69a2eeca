package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Tile-based cave terrain that scrolls left and generates gaps.
 * Also applies palettes for visuals
 */
public class Terrain {

    // Wall columns, scrolled from right to left
    public Holder[] columns;
    // Constants
    public static final int COLUMN_WIDTH  = 16;
    public static final int SCROLL_SPEED  = 8;
    public static final int COLOR_SET_COUNT  = 5;

    private int columnCount;
    private int[][] palettes;  
    private int paletteIndex;


    public static final int GAP_TOP    = 0;
    public static final int GAP_MIDDLE = 1;
    public static final int GAP_BOTTOM = 2;

    public static final int PALETTE_A = 0;
    public static final int PALETTE_B = 1;
    public static final int PALETTE_C = 2;

    // Forces a draw
    public boolean redraw = false;
    
    public static final int MAX_GAP = 30;
    
    // Dimensions
    private int width;
    private int height;

    // Current gap layout
    public int gapMode;
    // RNG rand
    private static Random random = new Random();
    
    public void randomizeGapMode() 
    {
        gapMode     = nextRandom()%3;
        paletteIndex       = nextRandom()%COLOR_SET_COUNT; 
        
        redraw    = true;
    }
    
    public Terrain (int screenWidth, int screenHeight) 
    {
        // Two extra columns keep the screen covered while a column scrolls off and is moved. A 128
        // px screen gives 128 / 16 + 2 = 10.
        columnCount =(screenWidth/COLUMN_WIDTH) + 2;
        columns     = new Holder[columnCount];

        // top wall, bottom wall, background
        palettes = new int[][]{ 
              {0x7F3FBF, 0x5F1F7F, 0xFF9FFF}, 
              {0x3F7FFF, 0x1F1F7F, 0x1FBFFF},
              {0x7F3F3F, 0xBF3F3F, 0xFF9FFF},
              {0xBF1F3F, 0x9F1F3F, 0xFFBFFF},
              {0x3FBF3F, 0x3F5F3F, 0x7FFF3F}
        };

        width  = screenWidth;
        height = screenHeight;
        
        randomizeGapMode();
        
        for(int i=0;i<columnCount;i++) 
        {
            columns[i] = new Holder();
            columns[i].x = -100;  
           
            // Create gap
       		if (gapMode == GAP_TOP) 
            {
                columns[i].top = nextRandom()%MAX_GAP;
                // With GAP_TOP the top and bottom heights add up to MAX_GAP.
                columns[i].bottom = MAX_GAP-columns[i].top;
            } 
            else if(gapMode == GAP_MIDDLE)  
            {
                columns[i].top    = nextRandom()%MAX_GAP;
                columns[i].bottom = columns[i].top;  
            }
       		else // if(gapMode == GAP_BOTTOM) 
            {
                columns[i].top    = nextRandom()%MAX_GAP;
                columns[i].bottom = nextRandom()%MAX_GAP;
            }
            // Where to start
       		columns[i].x = i*COLUMN_WIDTH;
	    }
    }
    
    // Scrolls terrain to the left and regenerates gaps
    public synchronized void scroll() 
    {
        int columnToMove = -1;

        // Move each column
        for(int i=0;i<columnCount;i++) 
        {
            // decrement by speed
            columns[i].x -= SCROLL_SPEED;
            
            // determine whether to shift
            if((columns[i].x + COLUMN_WIDTH - 1) < 0) columnToMove = i;
        }

        // Regenerate the column that left the screen
        if(columnToMove >= 0) 
        {
            if (gapMode == GAP_TOP) 
            {
                columns[columnToMove].top    = nextRandom()%MAX_GAP;
                columns[columnToMove].bottom = MAX_GAP-columns[columnToMove].top;
            } 
            else if(gapMode == GAP_MIDDLE)  
            {
                columns[columnToMove].top    = nextRandom()%MAX_GAP;
                columns[columnToMove].bottom = columns[columnToMove].top;  
            }
            else //if(gapMode == GAP_BOTTOM) 
            {
                columns[columnToMove].top    = nextRandom()%MAX_GAP;
                columns[columnToMove].bottom = nextRandom()%MAX_GAP;
            } 

            // Smooth with the previous column and place it right after it
            if (columnToMove > 0) 
            {
                // Averaging with the column before it smooths the wall. For example, values 20 and
                // 10 give 15. The moved column is then placed just after that neighbour, which
                // keeps the ring of columns contiguous.
                columns[columnToMove].top    = (columns[columnToMove].top + columns[columnToMove-1].top)/2;
                columns[columnToMove].bottom = (columns[columnToMove].bottom + columns[columnToMove-1].bottom)/2;
                columns[columnToMove].x      = columns[columnToMove-1].x + COLUMN_WIDTH;
            } 
            // If first in array, it uses the last column.
            else 
            {
                // Column 0 wraps to the last column in the array, which is its neighbour in the
                // ring.
                columns[columnToMove].top    = (columns[columnToMove].top + columns[columnCount-1].top)/2;
                columns[columnToMove].bottom = (columns[columnToMove].bottom + columns[columnCount-1].bottom)/2;
                columns[columnToMove].x      = columns[columnCount-1].x + COLUMN_WIDTH;
            }
	    }
    }

    // Overlap test of two rectangles given by inclusive corners.
    public boolean rectsOverlap(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) 
    {
        // The corners are inclusive, so rectangles that only touch count as overlapping.
        if(y2 < y3) return false;
        if(y1 > y4) return false;
        if(x2 < x3) return false;
        if(x1 > x4) return false;

        return true;
    }

    // Checks a rectangle against the top and bottom walls.
    public synchronized boolean collidesWith(int x, int y, int width, int height) 
    {
        int rightSide  = x + width - 1;
        int bottomSide = y + height - 1;
        
        for(int i=0;i<columnCount;i++) 
        {
            // Top
            if(rectsOverlap(x, y, rightSide, bottomSide, columns[i].x, 0, 
                                                  columns[i].x + COLUMN_WIDTH - 1, columns[i].top - 1))
                   return true;

            // Bottom
            if(rectsOverlap(x, y, rightSide, bottomSide, columns[i].x, (this.height - columns[i].bottom), 
                                                  columns[i].x + COLUMN_WIDTH - 1, this.height - 1))
                   return true;
        }  
      	return false;
    }

    // Clears the background and the wall areas.
    public synchronized void paintBackground(Graphics g) 
    {
        g.setColor(palettes[paletteIndex][2]);
        
        // draw background
        if(redraw)
        {
            // Full clears happen only when redraw is set. Otherwise only the wall areas are
            // repainted in the background colour, to wipe the previous frame's walls.
            g.fillRect(0, 0, width, height);
            redraw= false;
        }
        
        // Representation of each segment.
        for(int i=0;i<columnCount;i++) 
        {              
            g.fillRect(columns[i].x, 0          , COLUMN_WIDTH, columns[i].top);            // Top
            g.fillRect(columns[i].x, height-columns[i].bottom, COLUMN_WIDTH, columns[i].bottom); // Bottom
   	    }
    }

    // Draws the walls with the current palette.
    public synchronized void paintWalls(Graphics g) 
    {
   	    for(int i=0;i<columnCount;i++) 
        {              
            g.setColor(palettes[paletteIndex][0]);
            g.fillRect(columns[i].x, 0          , COLUMN_WIDTH, columns[i].top);  
            g.setColor(palettes[paletteIndex][1]);
            g.fillRect(columns[i].x, height-columns[i].bottom, COLUMN_WIDTH, columns[i].bottom);  
   	    }
    }

    public int nextRandom() 
    {
    	return(random.nextInt() >>> 1);
      }
}
