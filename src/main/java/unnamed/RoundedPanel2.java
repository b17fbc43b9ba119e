package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * RoundedPanel2 -- decorative rounded border panel with configurable
 * style, margin, border color, and text color.
 */
public final class RoundedPanel2 extends FormItemBase {

	public RoundedPanel2(int width, int height, int style, int padding) {
		super(width, height, style, padding);
	}

	public final void paint(Graphics g) {
		// outer border
		g.setColor(0x8C2EB0);
		g.fillRoundRect(x, y, width, height, 16, 16);
		// white inner fill
		g.setColor(0xffffff);
		g.fillRoundRect(x + 1, y + 1, width - 2,
			height - 2, 12, 12);
		// border color ring
		g.setColor(borderColor);
		g.fillRoundRect(x + 3, y + 3, width - 6,
			height - 6, 8, 8);
		// title color band
		g.setColor(textColor);
		g.fillRoundRect(x + 5, y + style, width - 10,
			margin, 12, 12);
	}
}
