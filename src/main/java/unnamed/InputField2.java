/*
 * Edits one line of text that scrolls sideways when wider than its box, and can show asterisks in
 * place of characters. updateScroll runs after every key, cursor toggle, insertion and the first
 * setPosition. It rebuilds displayText, places caretX after the text before the cursor, and shifts
 * scrollX so the caret stays inside the paddings. paint draws the text in two parts around
 * the caret, starting at scrollX. UP and DOWN give focus back to the form.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Single-line text field capable of scrolling horizontally.
 * 
 */
public class InputField2 extends TextInputField {
	/** edit mode */
	private boolean editable2= true;
	/** the horizontal scroll offset of the contents; the initial value marks it as not yet positioned */
	private int scrollX= -6818444;
	/** the x offset of the cursor */
	private int caretX= padding;
	/** Hide this field's characters */
	public boolean masked= false;
	/** the text as painted, masked when needed */
	private String displayText= "";

	/**
	 * Creates a new input field instance.
	 * 
	 * @param label
	 *            the title above the box.
	 * @param width
	 *            passed on to the input field.
	 * @param editable
	 *            TRUE if the input is editable.
	 * @param maxLength
	 *            the character limit for this input field.
	 */
	public InputField2(String label, int width, boolean editable, int maxLength) {
		super(label, width);
		editable2= editable;
		this.maxLength= maxLength;
		dirty= true;
	}

	public final void setPosition(int x1, int y1) {
		boolean update= false;
		// The first move turns the sentinel into 0 and then adds the change in x; every move keeps
		// scrollX and caretX in step with the field's x.
		if (scrollX == -6818444) {
			update= true;
			scrollX= 0;
		}
		scrollX+= x1 - this.x;
		caretX+= x1 - this.x;
		super.setPosition(x1, y1);
		if (update) {
			updateScroll();
		}
	}

	protected final void updateScroll() {
		if (masked) {
			StringBuffer b= new StringBuffer(text.length());
			for (int i= 0; i < text.length(); i++) {
				// While active, the character just before the cursor stays readable; every other
				// character becomes '*'.
				if (i == cursor - 1 && active) {
					b.append(text.charAt(i));
				} else {
					b.append('*');
				}
			}
			displayText= b.toString();
		} else {
			displayText= text;
		}
		// cursor
		caretX= scrollX + padding + (font.stringWidth(displayText.substring(0, cursor)));
		if (caretX < x + padding) {
			// caret left of the view
			scrollX+= x + padding - caretX;
			caretX+= x + padding - caretX;// end position
		} else if (caretX > (x + width - padding)) {
			// caret offset is too long; out-of-view
			scrollX-= caretX - x - width + padding;
			caretX-= caretX - x - width + padding;
		} else if (scrollX < x) {// free space after the text may be taken back
			// Text scrolled off the left is pulled back right only when the scrolled-off amount
			// exceeds the gap to the right edge; the caret then sits at that edge.
			int targetX= x + width - padding;
			int nextDist= x - scrollX;
			int dist= targetX - caretX;
			if (nextDist > dist) {
				scrollX+= targetX - caretX;
				caretX= targetX;
			}
		}
	}

	public void handleKey(int code, int keyAction) {
		boolean up= false;
		// Only negative key codes move the cursor; LEFT and RIGHT also need editable2, and
		// everything else goes to TextInputField.handleKey.
		if (keyAction == 6 && code < 0) {
			up= true;
		} else if (keyAction == 1 && code < 0) {
			up= true;
		} else if (keyAction == 2 && code < 0 && editable2) {
			cursor= cursor > 0 ? cursor - 1 : 0;
			dirty= true;
		} else if (keyAction == 5 && code < 0 && editable2) {
			cursor= cursor < text.length() ? cursor + 1 : text.length();
			dirty= true;
		} else {
			super.handleKey(code, keyAction);
		}
		if (up) {
			// vertical movement is passed on to the form
			if (form != null && form.size() > 1) {
				focused= false;
				active= false;
				cursorVisible= false;
				form.handleKey(code, keyAction);
			}
		}
		updateScroll();
	}

	public final void paint(Graphics g) {
		super.paint(g);
		int py= y;
		int ph= height;
		// With a title, the box starts below a band of baseline plus 6 pixels and shrinks by that
		// amount.
		if (title != null) {
			py= y + (font.getBaselinePosition() + 2) + 4;
			ph= height - (font.getBaselinePosition() + 2) - 4;
		}
		// paint single line box with background
		String str= text;
		if (masked) {
			str= displayText;
		}
		int clx= g.getClipX();
		int cly= g.getClipY();
		int clw= g.getClipWidth();
		int clh= g.getClipHeight();
		g.setColor(0xffffff);
		if (focused) {
			g.setColor(0xffe5ff);
		}
		g.fillRect(x, py, width, ph);
		g.setColor(0x0);
		if (focused) {
			g.setColor(0xff);
		}
		g.drawRect(x, py, width, ph);
		g.setColor(0xe399ff);
		if (focused) {
			g.setColor(0xe399ff);
		}
		g.drawLine(x + 1, py + 1, x + 1, py + ph - 1);
		g.drawLine(x + 1, py + 1, x + width - 1, py + 1);
		// set clipping for overflowed contents
		g.clipRect(x, py, width, ph);
		g.setFont(font);
		int dx= 0;
		g.setColor(highlightColor);
		// Text before the cursor starts at scrollX + padding; the rest starts at caretX, shifted
		// by charWidth while active.
		g.drawString(str.substring(0, cursor), scrollX + padding, py + 1, 0);
		if (cursorVisible) {
			// caret
			g.drawChar('|', caretX, py + 1, 0);
		}
		if (active) {
			dx= charWidth;
		}
		// includes caret offset
		if (cursor < str.length()) {
			g.drawString(str.substring(cursor), caretX + dx, py + 1, 0);
		}
		// restore
		g.setClip(clx, cly, clw, clh);
		if (dirty) {
			dirty= false;
		}
	}

	public final void activate() {
		super.activate();
		updateScroll();
	}

	public final void insertText(String text2) {
		// Inserts only if the result stays within maxLength; with maxLength 10, adding 3
		// characters to 8 is refused. The scroll is refreshed either way.
		if (text.length() + text2.length() <= maxLength) {
			text= text.substring(0, cursor) + text2 + text.substring(cursor);
			cursor+= text2.length();
		}
		updateScroll();
	}
}
