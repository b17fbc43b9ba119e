/*
 * Draws a string with an outline. Eight copies in the outline color are drawn around the position,
 * 2 px out along each axis and 1 px out along each diagonal; then the string is drawn once more on
 * top in the text color.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OutlinedText extends StringPainter {

						private int textColor;
						private int outlineColor;
						
            public OutlinedText(final int n, final int n2, final int outlineColor) {
								this.textColor = n;
								this.outlineColor = outlineColor;
						}
            public final void drawText(final String s, final int n, final int n2, final Graphics graphics) {
								graphics.setColor(this.outlineColor);
								graphics.drawString(s, n + 2, n2, 0);
								graphics.drawString(s, n - 2, n2, 0);
								graphics.drawString(s, n, n2 - 2, 0);
								graphics.drawString(s, n, n2 + 2, 0);
								graphics.drawString(s, n + 1, n2 - 1, 0);
								graphics.drawString(s, n - 1, n2 - 1, 0);
								graphics.drawString(s, n - 1, n2 + 1, 0);
								graphics.drawString(s, n + 1, n2 + 1, 0);
								// The text is drawn last so that it covers the middle of the
								// outline copies, leaving only their edges visible.
								graphics.setColor(this.textColor);
								graphics.drawString(s, n, n2, 0);
						}
}
