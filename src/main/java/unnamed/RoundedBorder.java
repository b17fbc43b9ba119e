/*
 * Painter that outlines a rectangle with rounded corners in one colour and adds inset rings for
 * thickness; layer 3 draws rings at offsets 0, 2 and 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RoundedBorder extends Painter {
	private int color;
	private int arcWidth;

	private int arcHeight;

	public RoundedBorder(int col, int thick, int topMargin, int leftMargin) {
		color = col;
		layer = thick;

		arcWidth = 10;
		arcHeight = 10;
	}

	public final void paint(int x, int y, int w, int h, Graphics g) {
		g.setColor(color);
		// Width and height drop by one because drawRoundRect covers w + 1 by h + 1 pixels.
		w--;
		h--;
		g.drawRoundRect(x, y, w, h, arcWidth, arcHeight);

		if (layer > 1) {
			int thk = layer - 1;
			for (; thk > 0; thk--) {
				g.drawRoundRect(x + thk, y + thk, w - thk * 2, h - thk * 2,
						arcWidth, arcHeight);
			}
		}
	}

	public RoundedBorder() {
	}
}
