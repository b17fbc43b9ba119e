/*
 * Abstract painter that fills a given rectangle; layer defaults to 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Painter {

    public int layer = 1;

    public abstract void paint(int x, int y, int width, int height, Graphics g);
}
