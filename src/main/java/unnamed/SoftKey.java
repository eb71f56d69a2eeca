/*
 * Holds a soft key's rectangle and draws it only once setImage has been called: the image at its
 * top-left corner, or, when the image is null, a filled rectangle in colour 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Simple on-screen soft key.
 */
public class SoftKey
{
	private Image image;
	private boolean visible;
	private int x;
	private int y;
	private int width;
	private int height;
	
	SoftKey(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
		this.image = null;
		this.visible = false;
	}
	
	// Set softkey image.
	public void setImage(Image img)
	{
		
		this.image = img;
	
		// Any call makes the key visible, even with null, which then draws the filled rectangle.
		visible = true;
	}
	
	// Draw the softkey if visible.
	public void draw(Graphics g)
	{
		if(visible)
		{
			if(image == null)
			{
				g.setColor(0x00000000);
				g.fillRect(x, y, width, height);
			}
			else
			{
				System.out.println("SoftKey Draw");
				g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT); 
			}
		}
	}
}
