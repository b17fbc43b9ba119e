/*
 * Paints a header block in three layers: a full background fill, then a 5-pixel accent strip along
 * the top, then a rounded highlight bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HeaderPainter extends BorderPainter {
    private int accentColor = 0x8022a4;
    private int backColor = 0x8c2eb0;
    private int highlightColor = 0xa446c8;

    public final void paint(Graphics g, int x, int y, int width, int height) {
        g.setColor(this.backColor);
        g.fillRect(x, y, width, height);

        g.setColor(this.accentColor);
        g.fillRect(x, y, width, 5);
        
        g.setColor(this.highlightColor);
        // The bar is inset by 4 pixels, so it overlaps the strip's bottom row; with width 100 it
        // runs from x+4 to x+96.
        g.fillRoundRect(x + 4, y + 4, width - 8, 12, 10, 10);
    }
}
