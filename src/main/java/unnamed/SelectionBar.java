/*
 * Fills a bar in the text colour; because extended is never cleared, the bar always spans 20
 * pixels past each side.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SelectionBar extends FormItemBase {

    private boolean extended = true;

    public SelectionBar(int width, int height, boolean wide) {
        super(width, 0, 0, 0);
    }

    public final void paint(Graphics g) {
        g.setColor(textColor);
        if (extended) {
            g.fillRect(x - 20, y, width + 40, height);
        } else {
            g.fillRect(x, y, width, height);
        }

    }
}
