/*
 * Multi-line label with an optional icon. setFont measures the font and wraps the text, then
 * layoutLines computes the height and a vertical offset that either centres the text beside the
 * icon or, in mode 2, puts the icon above it. paint draws the icon and then each line, centring
 * lines in mode 1 or using a custom StringPainter. setText reruns the same layout.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextLabel extends LabelledItem {
	private Font font;

	public int color = 0;

	private String[] lines;

	private int lineHeight;
	private int wrapWidth;
	private int textX;

	StringPainter lineRenderer;
	private int alignMode = 0;
	private int[] lineWidths;

	private int verticalOffset;

	private int totalWidth;
	public Image icon;
	private int iconWidth = 0;
	private int textPixelWidth;
	private int maxTextWidth;

	public String text;

	public TextLabel(String t, Image icon, int w, int firstLineWidth, Font f,
			StringPainter renderer, int align) {
		super();

		text = t;
		this.icon = icon;
		font = f;
		if (font == null) {
			font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		}
		// wrapWidth comes from firstLineWidth and maxTextWidth from w, each minus the icon width;
		// both are passed to TextWrapper.wrapText.
		totalWidth = firstLineWidth;
		width = w;
		lineRenderer = renderer;
		alignMode = align;

		// In mode 2 the icon sits above the text and takes no width; otherwise it gets 5 pixels of
		// gap.
		if (icon != null && alignMode != 2)
			iconWidth = icon.getWidth() + 5;
		wrapWidth = totalWidth - iconWidth;
		maxTextWidth = width - iconWidth;

		setFont(font);
	}

	public final void setPosition(int nx, int ny) {
		super.setPosition(nx, ny);

		// With x 50, w 200, firstLineWidth 150 and no icon, textX is 0, so later lines start 50
		// pixels left of the first.
		textX = nx - maxTextWidth + wrapWidth + iconWidth;
	}

	public final void layoutLines() {
		lines = TextWrapper.wrapText(text, font, wrapWidth, maxTextWidth);

		if (alignMode == 1) {
			// Per-line widths are needed only for centring in mode 1.
			lineWidths = new int[lines.length];
			for (int i = 0; i < lines.length; i++) {
				lineWidths[i] = font.stringWidth(lines[i]);
			}
		}

		// For example, one 20-pixel line gives a height of 18; beside a 30-pixel icon (iconH 34),
		// the height becomes 34 and the offset (34 - 18) / 2 = 8.
		height = lineHeight * lines.length - 2;
		verticalOffset = height;
		int iconH = (icon != null) ? icon.getHeight() + 4 : 0;

		if (alignMode == 2) {
			height += iconH;
			verticalOffset = iconH;
		} else {
			height = (height < iconH) ? iconH : height;
			verticalOffset = (height - verticalOffset) / 2;
		}
	}

	public final void setFont(Font f) {
		font = f;
		textPixelWidth = font.stringWidth(text) + iconWidth;
		// Line height is the baseline position plus 6 pixels of leading.
		lineHeight = font.getBaselinePosition() + 6;
		layoutLines();
	}

	public final String getLabel() {
		return text;
	}

	public final int getPreferredWidth() {
		return textPixelWidth < width ? textPixelWidth : width;
	}

	public final void paint(Graphics g) {
		if (icon != null) {
			int maxWidth = textPixelWidth < width ? textPixelWidth : width;

			// In mode 1 the icon moves with the centred block; in mode 2 it is pinned to the top.
			int iconX = alignMode == 1 ? x + (width - maxWidth) / 2 : x;
			int iconY = (height - icon.getHeight()) / 2;

			iconY = alignMode == 2 ? 0 : iconY;

			g.drawImage(icon, iconX, y + iconY, 0);
		}

		g.setFont(font);
		g.setColor(color);

		int curY = y + verticalOffset;
		int curX = x + iconWidth;
		for (int i = 0; i < lines.length; i++) {
			if (alignMode == 1) {
				curX = x + (width - lineWidths[i]) / 2 + iconWidth;
			}
			if (lineRenderer == null) {
				g.drawString(lines[i], curX, curY, 0);
			} else {
				lineRenderer.drawText(lines[i], curX, curY, g);
			}
			curY += lineHeight;

			// Lines after the first start at textX, unless mode 1 recomputes a centred position at
			// the top of the loop.
			curX = textX;
		}
	}

	public final void setText(String t) {
		text = t;
		setFont(font);
	}
}
