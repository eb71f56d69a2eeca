/*
 * Models the player character as a vertical physics body in fixed point, with velocity kept in
 * thousandths of a pixel and turned into whole pixels when y moves. Each update adds base gravity
 * plus the lift chosen by setGravityHeld, clamps velocity to 6 pixels per tick either way, picks
 * an animation frame from the sign of velocity and moves y. startDying switches update to a frame
 * countdown that ends in the dead state, after which update returns false and paint draws nothing.
 * reset must follow setFrames, since it reads frame sizes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * a main character with specific physics rules
 */
public class Sprite
{
	private Image [] frames;
	
	public int x;
	public int y;
	public int width;
	public int height;
	private int gravity;
	private int velocity;
	public int frame;
	public int state;
	
	/**
	 * Fixed-point scale: 1000 units make one pixel.
	 */
	public static final int UNIT = 1000;
	public static final int MIN_VELOCITY = -6*UNIT;
	public static final int MAX_VELOCITY = 6*UNIT;
	public static final int BASE_GRAVITY = 2*UNIT;
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_DYING = 2;
	public static final int STATE_DEAD = 3;
	public static final int JUMP_GRAVITY = -3500;
	public static final int HOLD_GRAVITY = -1000;

	public static final int FRAME_STAND = 0;
	public static final int FRAME_LEFT = 0;
	public static final int FRAME_RUN = 1;
	public static final int FRAME_RUN_2 = 2;
	public static final int FRAME_JUMP = 3;
	public static final int FRAME_FALL_START = 4;
	public static final int FRAME_FALL = 5;
	public static final int DYING_FRAMES = 12;
	
	public void setFrames (Image [] frames_)
	{
		frames = frames_;
		width = frames [0].getWidth ();
		height = frames [FRAME_RUN].getHeight ();
	}
	
	/**
	 * Holding gives strong lift while idle and weaker lift while running; when dying or dead the
	 * previous gravity is kept.
	 */
	public void setGravityHeld (boolean gravityHeld)
	{
		// calculate our gravity
		if (gravityHeld)
		{
			if (state == STATE_IDLE)
				gravity = JUMP_GRAVITY;
			else if (state == STATE_RUNNING)
				gravity = HOLD_GRAVITY;
		}
		else
		{
			gravity = 0;
		}
	}
	
	public synchronized boolean update()
	{
		if (state == STATE_DEAD)
			return false;
		if (state == STATE_DYING)
		{
			// Frame steps from 5 to 12, and the eighth update after startDying sets the state to
			// dead.
			if (frame < (DYING_FRAMES))
				frame++;
			else
			{
				frame = 0;
				state = STATE_DEAD;
			}
			return false;
		}

		// calculate our velocity
		velocity += gravity + BASE_GRAVITY;
		// limit velocity
		if (velocity < MIN_VELOCITY)
			velocity = MIN_VELOCITY;
		// Example: holding while running adds -1000 + 2000 = 1000 per tick, so from rest y grows
		// by 1, 2, 3 pixels per tick up to the 6000 clamp.
		if (velocity > MAX_VELOCITY)
			velocity = MAX_VELOCITY;

		// calculate the frame
		if (velocity > 0)
		{
			// Falling alternates frames 3 and 4; any other frame restarts at 3.
			if ((frame < FRAME_FALL_START) && (frame >= FRAME_JUMP))
				frame++;
			else
				frame = FRAME_JUMP;
		}
		else if (velocity < 0)
		{
			// Rising alternates frames 1 and 2; any other frame restarts at 1.
			if (frame < FRAME_RUN_2) frame++;
			else
				frame = FRAME_RUN;
		}
		else
		{
			if (frame < FRAME_STAND)
				frame++;
			else
				frame = FRAME_STAND;
		}
		
		// update our position
		y += velocity/UNIT;
	
		return true;
	}
	
	public void startDying ()
	{
		// Guards against repeated calls shifting the position again.
		if (state != STATE_DYING)
		{
			state = STATE_DYING;
			frame = FRAME_FALL;
			// Moves the box 14 left and 10 up and takes the falling frame's size.
			x -= 14;
			y -= 10;
			width = frames [frame].getWidth ();
			height = frames [frame].getHeight ();
		}
	}
	
	public void land ()
	{
		state = STATE_RUNNING;
	}
	
	public void reset (int x_, int y_)
	{
		x = x_;
		y = y_;
		width = frames [0].getWidth ();
		height = frames [0].getHeight ();
		state = STATE_IDLE;
		velocity = 0;
		frame = 0;
	}
	
	public synchronized void paintBounds (Graphics g)
	{
		g.fillRect(x, y, width, height);
	}
	
	public synchronized void paint (Graphics g)
	{
		try {
			if (state != STATE_DEAD) {
				g.drawImage (frames [frame], x, y, Graphics.TOP | Graphics.LEFT);
			}
		} catch (NullPointerException e) {
			System.out.println ("SubChar Paint Err : " + frame);
		}
	}
}
