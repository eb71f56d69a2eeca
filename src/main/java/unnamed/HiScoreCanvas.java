/*
 * Full-screen high score table that loads its images, makes itself the current display in the
 * constructor and returns to the main menu on Back. Painting tiles the background and centres the
 * title. It then draws one row per stored score from digit images: a rank, a separator and an
 * eight-digit zero-padded score, followed by the back soft key.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HiScoreCanvas extends Canvas implements CommandListener {

    private Display display ;
    private Displayable displayable;
    private Image       titleImage,
                          tileImage,
                          digitImages[];
    private HighScores  scores = new HighScores();

    /**
     * Pixel layout constants for the title top, the header, the first row top, the digit pitch and
     * the row pitch.
     */
    private static final int titleY = 10,
                             headerHeight = 30,
                             scoreTop = 35,
                             digitSpacing = 8,
                             rowHeight = 15;

    private MainMenuCanvas parent;
    private Image         backgroundImage;
    private SoftKey       backButton;

    private Command    backCommand;

    public HiScoreCanvas(Display d, MainMenuCanvas p) {
        display = d;
        // Eleven slots: digit images 0 to 9, plus the separator image at index 10.
        digitImages = new Image[11];
        parent  = p;
        backCommand = new Command("Back",Command.BACK,1);
        addCommand(backCommand);
        setCommandListener(this);

        try {
            titleImage = Image.createImage("/res/hiscore.png");
            tileImage = Image.createImage("/res/tile.png");

            digitImages[0] = Image.createImage("/res/num00.png");
            digitImages[1] = Image.createImage("/res/num01.png");
            digitImages[2] = Image.createImage("/res/num02.png");
            digitImages[3] = Image.createImage("/res/num03.png");
            digitImages[4] = Image.createImage("/res/num04.png");
            digitImages[5] = Image.createImage("/res/num05.png");
            digitImages[6] = Image.createImage("/res/num06.png");
            digitImages[7] = Image.createImage("/res/num07.png");
            digitImages[8] = Image.createImage("/res/num08.png");
            digitImages[9] = Image.createImage("/res/num09.png");
            digitImages[10] = Image.createImage("/res/num10.png");

            backgroundImage = Image.createImage("/res/sfk_back.png");
            // The soft key is 40 by 16 pixels in the bottom-right corner.
            backButton = new SoftKey(getWidth()-40, getHeight()-16, 40, 16);
            backButton.setImage(backgroundImage);
        }
		catch(IOException e) {
			System.out.println("!!! Error: Hiscore num image loading");
			System.out.println(e.toString());
		}
        // The canvas shows itself at once, so creating the object is enough to switch screens.
        display.setCurrent(this);
    }

    public void paint(Graphics g) {
        int tw, th, drawW, drawH, offx;

        tw = tileImage.getWidth();  /* getting width & height */
        th = tileImage.getHeight();
        drawW = getWidth();
        drawH = getHeight();
        // Tiles cover the whole canvas; the last row and column may run past the edge and are
        // clipped.
        for(int x=0; x*tw < drawW; ++x) {
            for(int y=0; y*th < drawH; ++y) {
                g.drawImage(tileImage, x*tw, y*th, Graphics.LEFT | Graphics.TOP);
            }
        }

        /* Show HiScore title */
        g.drawImage(titleImage, (drawW-titleImage.getWidth())/2, titleY, Graphics.LEFT | Graphics.TOP);

        String resultStr;
        for(int i=0; i < scores.scores.length; ++i) {
            resultStr = String.valueOf(scores.scores[i]);
            int strLen = resultStr.length();
            int drawX = (getWidth()-85)/2;  /* left edge of the centred score row */

            /* Display the rank number and separator for each score */
            g.drawImage(digitImages[i+1], drawX, scoreTop+(i*rowHeight), Graphics.LEFT | Graphics.TOP);
            drawX +=10;
            g.drawImage(digitImages[10], drawX, scoreTop+(i*rowHeight), Graphics.LEFT | Graphics.TOP);
            drawX +=10;
            for(int j=7; j>=0; --j) {
                // Right-aligns the score in eight slots: for 1234, j from 7 to 4 draws zeros in
                // slots 0 to 3, then j=3 draws '1' at drawX+32. Subtracting 48 turns a character
                // '0'..'9' into its image index, and longer scores show only their last eight
                // digits.
                if(j < strLen)
                    g.drawImage(digitImages[resultStr.charAt(strLen-1-j)-48], drawX+(7-j)*digitSpacing, scoreTop+(i*rowHeight), Graphics.LEFT | Graphics.TOP);
                else
                    g.drawImage(digitImages[0], drawX+(7-j)*digitSpacing, scoreTop+(i*rowHeight), Graphics.LEFT | Graphics.TOP);
            }
        }
        backButton.draw(g);
    }

    public void commandAction(Command c, Displayable d) {
        // Only the Back command is handled; it returns to the menu canvas passed to the
        // constructor.
        if ( c== backCommand)
            display.setCurrent(parent);
    }

}
