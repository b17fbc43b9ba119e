/*
 * Draws a panel as a filled rectangle in the border colour, a 5-pixel strip along its bottom, and
 * a rounded bar inset 4 pixels whose height is the inherited margin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RoundedPanel extends FormItemBase {

    public RoundedPanel(int width, int height, int style, int padding) {
        super(width, height, 4, 4);
    }

    public final void paint(Graphics g) {
        g.setColor(borderColor);
        g.fillRect(x, y, width, height);
        g.setColor(focusColor);
        g.fillRect(x, y + height - 5, width, 5);
        g.setColor(textColor);
        g.fillRoundRect(x + 4, y + 4, width - 8, margin, 10, 10);
    }
}
