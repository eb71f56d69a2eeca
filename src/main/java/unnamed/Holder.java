package unnamed;

/**
 * One wall column of the terrain: the heights of its top and bottom walls and the x of its left
 * edge.
 */
public class Holder {
	public int top;
	public int bottom;
	public int x;
}
