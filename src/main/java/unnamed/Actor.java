package unnamed;

/**
 * Base of {@link ItemGrid}: the gaps between columns (posX) and rows (posY), the layout bits (speed)
 * and the size the last layout came to.
 */
public abstract class Actor {
	protected int posX;
	protected int posY;
	protected int speed;
	protected int width;
	protected int height;

	protected void copyState(TextStyle style) {
		posX = style.flags;
		posY = style.spacing;
		speed = style.maxValue;
	}
}
