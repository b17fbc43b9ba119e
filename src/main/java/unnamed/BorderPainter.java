/*
 * Abstract strategy for drawing a border into a rectangle on a Graphics context.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BorderPainter {

	public abstract void paint(Graphics graphics, int x,
			int y, int width, int height);
}
