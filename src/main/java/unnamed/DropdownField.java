/*
 * A labelled single-line selector: the label is drawn above a box that shows the chosen text and
 * an arrow button, and activate toggles an open ListBox beneath it. While the list is open, keys
 * go to the list and the shown value follows its selected index. getHeight grows by the list
 * height so the owning form can lay out around it. addOption must be called at least once before
 * the selection methods, because the list is created by the first option, which also becomes the
 * initial value.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class DropdownField extends FormItem {

	public DropdownField(String label, int width) {
		this.label = label;
		this.width = width;
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		// The row height is the font baseline plus 6. For example, a baseline of 12 gives an 18px
		// row, and the arrow box is an 18x18 square at the right edge.
		fieldHeight = font.getBaselinePosition() + 2 + 4;
	}

	public final void handleKey(int keyCode, int actionType) {
		if( active ) {
			options.handleKey(keyCode, actionType);
			selectedValue = options.getItem(options.selectedIndex);
			dirty = true;
		}
	}

	public final void activate() {
		active = !active;
		dirty = true;
	}

	public final void paint(Graphics graphics) {
		graphics.setFont(font);
		graphics.setColor(0x8C2EB0);
		graphics.drawString(label, x, y, 0);
		int offY = y + (font.getBaselinePosition() + 2) + 2;
		if( focused && !active ) {
			graphics.setColor(0xFFE5FF);
		} else {
			graphics.setColor(0xffffff);
		}
		graphics.fillRect(x, offY, width, fieldHeight);
		graphics.setColor(0x8C2EB0);
		graphics.fillRect(x+width-fieldHeight, offY, fieldHeight, fieldHeight);
		graphics.setColor(0xffffff);
		if( !active ) {
			// The arrow points down when the list is closed and up when it is open.
			graphics.fillTriangle(x+width-fieldHeight+4, offY+4, x+width-4, 
				offY+4, x+width-(fieldHeight>>1), offY+fieldHeight-4);
		} else {
			graphics.fillTriangle(x+width-fieldHeight+4, offY+fieldHeight-4, 
				x+width-4, offY+fieldHeight-4, 
				x+width-(fieldHeight>>1), offY+4);
		}
		graphics.setColor(0x000000);
		if( focused ) {
			graphics.setColor(0x0000ff);
		}
		graphics.drawRect(x, offY, width, fieldHeight);
		graphics.setColor(0xE399FF);
		if( focused ) {
			graphics.setColor(0xFF0080);
		}
		graphics.drawLine(x+1, offY+1, x+1, offY+fieldHeight-1);
		graphics.drawLine(x+1, offY+1, x+width-fieldHeight-1, offY+1);
		graphics.setColor(0xff0000);
		graphics.drawString(selectedValue, x+5, offY+2, 0);
		if( active ) {
			options.setPosition(x, offY+fieldHeight+1);
			options.paint(graphics);
		}
	}

	public final int getHeight() {
		if( active ) {
			return fieldHeight+options.getHeight()+(font.getBaselinePosition()+2)+4;
		}
		return fieldHeight+(font.getBaselinePosition()+2)+4;
	}

	public final void addOption(String option) {
		if( options == null ) {
			options = new ListBox(width, false);
			options.setMaxVisible(false, 3);
			selectedValue = option;
		}
		options.addItem(option, null);
	}

	public final void setSelectedIndex(int index) {
		// An out-of-range index falls back to the first option.
		if( index < 0 || index > options.size()-1 ) {
			index = 0;
		}
		options.selectedIndex = index;
		selectedValue = options.getItem(index);
	}

	public final int getSelectedIndex() {
		return options.selectedIndex;
	}

	private Font font;
	private int fieldHeight;
	private String label;
	private String selectedValue;
	private ListBox options;
}
