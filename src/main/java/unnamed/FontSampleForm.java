/*
 * Builds a list box of four entries, each showing one 'A' in medium monospace font in a different
 * style: plain, bold, italic and underlined. createFontSample draws the glyph into an image just
 * large enough for it and wraps the image as a one-frame AnimatedImageItem.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontSampleForm extends ListBox {

	public FontSampleForm(int width) {
		super(width, true);
		this.addItem("[[[[[Font-StndaR]]]]]", createFontSample(Font.getFont(
				Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)));
		this.addItem("[Font-StndR-ItaliC]", createFontSample(Font.getFont(
				Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM)));
		this.addItem("[[Font-KeciL-ItaliC]]", createFontSample(Font.getFont(
				Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_MEDIUM)));
		this.addItem("[Font-BesaR-ItaliC]", createFontSample(Font.getFont(
				Font.FACE_MONOSPACE, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM)));
	}

	private static AnimatedImageItem createFontSample(Font font) {
		Graphics g;
		Image image = Image.createImage(font.charWidth('A'), font.getHeight());
		(g = image.getGraphics()).setFont(font);
		g.drawChar('A', 0, 0, 0);
		return new AnimatedImageItem(image, 1, 1, new int[] { 0 });
	}
}
