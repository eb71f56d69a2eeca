/*
 * Keeps a vertical list of text items, tracks which one is selected, and paints them with a black
 * bar behind the selected row and a four-image animated icon beside it. Items start hidden because
 * their visible flag defaults to false, so showAll must run before paint draws any text.
 * moveSelection keeps selected within the item count, and each paint call advances the icon
 * animation by one image.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu
{
	// vertical menu with items & image icons
	public static final int INITIAL_CAPACITY = 10;

	/**
	 * One row of the menu; the icon is stored but paint draws only the text.
	 */
	private class MenuItem
	{
		String text;
		Image icon;
		boolean visible;

		/**
		 * The visible flag is left false here, so a new item stays hidden until showAll is called.
		 */
		MenuItem(String txt, Image i)
		{
			text = txt;
			icon = i;
		}
	}

	private Vector items;

	// coordinates
	private int x;
	private int y;
	private int width;
	private int height;

	public int selected;
	private int frame;
	/**
	 * Four run images cycled by paint; a load error leaves the slots after the failing one null.
	 */
	private Image[] frames;
	
	public Menu (int x_, int y_, int width_, int height_)
	{
		items = new Vector (INITIAL_CAPACITY);

		x = x_;
		y = y_;
		width = width_;
		height = height_;

		selected = 0;
		frame = 0;

		frames = new Image [4];

		try
		{
			frames [0] = Image.createImage ("/res/run0.png");
			frames [1] = Image.createImage ("/res/run1.png");
			frames [2] = Image.createImage ("/res/run2.png");
			frames [3] = Image.createImage ("/res/run3.png");

		}
		catch (IOException e)
		{
			System.out.print ("[JKist][Bad] Error in reading images :: ");
			System.out.println (e.toString ());
		}
	}

	public void showAll ()
	{
		for (int i = 0; i < items.size (); i++)
			((MenuItem) items.elementAt (i)).visible = true;
	}

	public void setItemText (int idx, String s)
	{
		((MenuItem) items.elementAt (idx)).text = s;
	}

	public int addItem (String text, Image icon)
	{
		// append a item into the menu
		MenuItem e = new MenuItem (text, icon);

		items.addElement (e);

		// Returns the current selection rather than the new item's position.
		return selected;
	}

	/**
	 * UP steps back and DOWN steps forward, stopping at 0 and at count minus 1; true only when
	 * selected changed, e.g. selected 2 of 3 items with DOWN returns false.
	 */
	public boolean moveSelection (int action)
	{
		if (action == Canvas.UP)
		{
			// ensure, greater than 0
			if (selected > 0)
			{
				selected--;
				return true;
			}
		}
		else if (action == Canvas.DOWN)
		{
			// ensure, less than element count
			if (selected < items.size () - 1)
			{
				selected++;
				return true;
			}
		}

		return false;
	}

	public void paint (Graphics g)
	{
		// draw items from top
		for (int i = 0; i < items.size (); i++)
		{
			MenuItem mItem = (MenuItem) items.elementAt (i);
			if (!mItem.visible)
				continue;

			// Rows are 18 pixels apart: for row 2 the bar spans y+38 to y+58 and the text starts
			// at y+41.
			if (i == selected)
			{
				// draw selector
				g.setColor (0, 0, 0);
				g.fillRect (x + 25, y + 2 + (selected * 18), 90, 20);
			}

			// draw text
			g.setColor (255, 255, 255);
			g.drawString (mItem.text, (x + 30), (y + 5 + i * 18), Graphics.TOP | Graphics.LEFT);


		}

		// draw icon on selector at back
		g.drawImage (frames [frame], x + 5, (y + 3 + selected * 18), Graphics.TOP | Graphics.LEFT);

		// Cycles 0, 1, 2, 3, 0, so the icon animates at the repaint rate.
		frame++;
		frame %= 4;
	}

	public int getItemCount ()
	{
		return items.size ();
	}
}
