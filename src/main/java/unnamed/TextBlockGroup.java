/*
 * Stacks several text labels, each with its own color, face and size, vertically as one form item
 * whose height is the sum of the label heights. The constructor reads colors, faces and sizes at
 * each text's index, so those arrays must be at least as long as texts.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextBlockGroup extends FormItem {
	private TextLabel[] items;

	public TextBlockGroup(int width, String[] texts, int[] colors, int[] faces, int[] sizes) {
		this.width = width;
		this.items = new TextLabel[texts.length];
		this.height = 0;
		for (int i = 0; i < texts.length; i++) 
		{
			Font font = Font.getFont(Font.FACE_MONOSPACE, faces[i], sizes[i]);
			this.items[i] = new TextLabel(texts[i], null, this.width, this.width, font, null, 0);
			
			this.items[i].color = colors[i];
			// For example, labels 15 and 12 pixels high give a height of 27.
			this.height += this.items[i].getHeight();
		}
	}

	// Stacks the labels vertically, starting at the given position.
	public final void setPosition(int startX, int startY) {
		int y = startY;
		for (int i = 0; i < this.items.length; i++) {
			// Offsets use the same label heights that the constructor summed, so the stack fills
			// exactly this item's height.
			this.items[i].setPosition(startX, y);
			y += this.items[i].getHeight();
		}
	}

	public final void paint(Graphics g) {
		for (int i = 0; i < this.items.length; i++)
			this.items[i].paint(g);
	}
}
