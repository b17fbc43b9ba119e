/*
 * Abstract strategy for drawing a string at a position on a Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class StringPainter {

	public abstract void drawText(String s, int x, int y, Graphics g);
}
