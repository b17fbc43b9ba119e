/*
 * A BorderPainter whose paint does nothing, leaving the area untouched.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EmptyBackground extends BorderPainter
{
  public void paint(Graphics g, int x, int y, int w, int h)
	{
	}
}
