/*
 * Edits multi-line text inside a box three lines tall. Every key ends in wrapLines, which rewraps
 * the text and finds the caret's line and column from cursorIndex. It then derives caretX and
 * caretY and shifts textY to keep the caret in view. paint draws the lines from textY,
 * splitting the caret line at the caret. The first setPosition replaces the textY sentinel and triggers
 * the first wrap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Multi-line text input area.
 */
public final class TextArea extends TextInputField {
	/** The total height of each line. */
	private int lineHeight;
	/** Words as wrapped within the area width. */
	private String[] lines= { "" };
	/** paint offset; the initial value marks it as not yet positioned */
	private int textY= -7871132;
	/** y position of the caret */
	private int caretY;
	/** x position of the caret */
	private int caretX;
	private int padding2= 2;
	/** line holding the caret */
	private int caretLine;
	/** width of the caret line's text before the caret */
	private int caretPixelOffset;
	/** caret index within its line */
	private int caretCharIndex;
	/** caret index within the whole text */
	private int cursorIndex;

	/**
	 * Creates a new text area.
	 * 
	 * @param label
	 *            the title above the box.
	 * @param width
	 *            passed on to the input field.
	 * @param col
	 *            unused.
	 * @param maxLength
	 *            the character limit for this input field
	 */
	public TextArea(String label, int width, int col, int maxLength) {
		super(label, width);
		// Each line is the font baseline plus 6 pixels tall, and the box is three lines high.
		lineHeight= (font.getBaselinePosition() + 2) + 4;
		height= lineHeight * 3;
		dirty= true;
		this.maxLength= maxLength;
	}

	public final void setPosition(int x1, int y1) {
		boolean wrap= false;
		// Only the first move seeds textY with one line height; every move then shifts textY and
		// the caret by the field's own change in position.
		if (textY == -7871132) {
			textY= lineHeight;
			wrap= true;
		}
		textY+= y1 - y;
		caretX+= x1 - this.x;
		caretY+= y1 - y;
		super.setPosition(x1, y1);
		if (wrap) {
			cursorIndex= cursor;
			wrapLines();
		}
	}

	public final int getHeight() {
		// Adds the baseline-plus-padding2 band that paint leaves above the box.
		return height + (font.getBaselinePosition() + padding2);
	}

	public final void paint(Graphics g) {
		super.paint(g);
		int yvalue= y + (font.getBaselinePosition() + padding2) + padding2;
		// paint the box with background
		g.setColor(0xffffff);
		int clx= g.getClipX();
		int cly= g.getClipY();
		int clw= g.getClipWidth();
		int clh= g.getClipHeight();
		if (focused) {
			g.setColor(0xffe5ff);
		}
		g.fillRect(x, yvalue, width, height);
		g.setColor(0x0);
		if (focused) {
			g.setColor(0xff);
		}
		g.drawRect(x, yvalue, width, height);
		g.setColor(0x8c2eb0);
		if (focused) {
			g.setColor(0xe399ff);
		}
		g.drawLine(x + 1, yvalue + 1, x + 1, yvalue + height - 1);
		g.drawLine(x + 1, yvalue + 1, x + width - 1, yvalue + 1);
		// clip
		g.clipRect(x + padding, yvalue, width - (padding << 1), height);
		g.setFont(font);
		int textX= x + padding;
		int offsetX= 0;
		int py= textY + padding2;
		g.setColor(highlightColor);
		for (int i= 0; i < lines.length; i++) {
			if (i == caretLine) {
				String line= lines[i];
				// Text before caretCharIndex starts at the left edge; the rest starts at caretX,
				// shifted right by charWidth while active.
				g.drawString(line.substring(0, caretCharIndex), textX, py, 0);
				if (cursorVisible) {
					g.drawChar('|', caretX, caretY, 0);
				}
				if (active) {
					offsetX= charWidth;
				}
				g.drawString(line.substring(caretCharIndex), caretX + offsetX, py, 0);
			} else {
				g.drawString(lines[i], textX, py, 0);
			}
			py+= lineHeight;
		}
		// restore
		g.setClip(clx, cly, clw, clh);
		// no longer dirty
		if (dirty) {
			dirty= false;
		}
	}

	/** Wraps the text into lines and places the caret and the scroll offset. */
	public final void wrapLines() {
		lines= TextWrapper.wrapText(text, font, width - (padding * 3), width - (padding * 3));
		int optr= 0;
		int total= 0;
		int ci= cursorIndex;
		for (optr= 0; optr < lines.length; optr++) {
			total+= lines[optr].length();
			if (total >= ci) {
				break;
			}
		}
		// A cursor past the text is pulled back, and a loop that runs off the end is clamped to
		// the last line.
		if (ci > total) {
			ci= total;
		}
		int caretLine= optr > lines.length - 1 ? lines.length - 1 : optr;
		this.caretLine= caretLine;
		caretY= textY + (lineHeight * caretLine) + padding2;
		// caret index within its line
		caretCharIndex= (ci - total) + lines[caretLine].length();
		if (caretCharIndex > lines[this.caretLine].length()) {
			caretCharIndex= lines[this.caretLine].length();
		}
		caretPixelOffset= font.stringWidth(lines[this.caretLine].substring(0, caretCharIndex));
		caretX= (x + padding + caretPixelOffset);
		// scroll so the caret stays in view
		if (caretY < y + padding2 + lineHeight) {
			textY+= y + padding2 - caretY + lineHeight;
		} else if (caretY > y + height - padding2) {
			textY-= caretY - y - height + padding2;
		}
		caretY= textY + (lineHeight * caretLine) + padding2;
	}

	public final void handleKey(int code, int keyAction) {
		boolean up= false;
		// Only negative key codes are handled here as navigation; other keys go to
		// TextInputField.handleKey.
		if (keyAction == 2 && code < 0) {
			cursor= cursor > 0 ? cursor - 1 : 0;
			dirty= true;
			cursorVisible= true;
		} else if (keyAction == 5 && code < 0) {
			cursor= cursor < text.length() ? cursor + 1 : text.length();
			dirty= true;
			cursorVisible= true;
		} else if (keyAction == 1 && code < 0) {
			if (caretLine > 0) {
				int previousLineLength= 0;
				// UP subtracts the previous line's length, or caretCharIndex when that is larger;
				// on the first line it sets up instead.
				if (caretCharIndex <= lines[caretLine - 1].length()) {
					previousLineLength= lines[caretLine - 1].length();
				} else {
					previousLineLength= caretCharIndex;
				}
				cursor-= previousLineLength;
			} else {
				up= true;
			}
		} else if (keyAction == 6 && code < 0) {
			if (caretLine < lines.length - 1) {
				int nextLineLength= 0;
				// DOWN adds the current line's length. When the next line is shorter than the
				// caret column, it adds the rest of this line plus the whole next line instead.
				if (caretCharIndex > lines[caretLine + 1].length()) {
					nextLineLength= lines[caretLine].length() - caretCharIndex + lines[caretLine + 1].length();
				} else {// use full current line for movement
					nextLineLength= lines[caretLine].length();
				}
				cursor+= nextLineLength;
			} else {
				up= true;
			}
		} else {
			super.handleKey(code, keyAction);
		}
		// leaving the first or last line passes the key on to the form
		if (up && form != null && form.size() > 1) {
			focused= false;
			active= false;
			cursorVisible= false;
			form.handleKey(code, keyAction);
		}
		// cursor is copied into cursorIndex after every key so that wrapLines recomputes the caret
		// from it.
		cursorIndex= cursor;
		wrapLines();
	}
}
