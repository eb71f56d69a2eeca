package unnamed;

/**
 * Plain mutable holder of a value and its bounds; nothing here clamps value.
 */
public class Holder {
	public int value;
	public int min;
	public int max;
}
