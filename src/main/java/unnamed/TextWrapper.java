/*
 * Splits text into lines that fit pixel widths, measuring each char with Font.charWidth. It breaks
 * at a newline, otherwise after the last space or tab before the limit, or, when there is none,
 * before the char that overflows.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * TextWrapper -- utility for wrapping text to pixel-width constraints.
 * The first line may use a different width than the following lines.
 */
public final class TextWrapper {

	public static void wrapText(String text, Font font, int firstLineWidth, 
		int wrapWidth, ObjectList lines) {
		char[] charArray = text.toCharArray();
		int lineStart = 0;
		int lastSpacePos = -1;
		int lastSpaceWidth = 0;
		int accumWidth = 0;
		int currentMaxWidth = firstLineWidth;
		for (int charIndex = 0; charIndex < charArray.length; charIndex++) {
			char ch = charArray[charIndex];
			accumWidth += font.charWidth(ch);
			// newline -- flush current line and reset
			if (ch == '\n') {
				lines.add(new String(charArray, lineStart, charIndex - lineStart));
				lastSpacePos = -1;
				lineStart = charIndex + 1;
				accumWidth = 0;
				currentMaxWidth = wrapWidth;
				charIndex = lineStart - 1;
			} else if (accumWidth >= currentMaxWidth && charIndex > lineStart) {
				if (lastSpacePos == -1) {
					charIndex--;
					lines.add(new String(charArray, lineStart, charIndex + 1 - lineStart));
					lineStart = charIndex + 1;
					accumWidth = 0;
				} else {
					accumWidth -= lastSpaceWidth;
					lines.add(new String(charArray, lineStart, lastSpacePos - lineStart));
					lineStart = lastSpacePos + 1;
					lastSpacePos = -1;
				}
				currentMaxWidth = wrapWidth;
			} else if (ch == ' ' || ch == '\t') {
				lastSpacePos = charIndex;
				lastSpaceWidth = accumWidth;
			}
		}
		// The rest is always added, so empty text gives one empty line.
		lines.add(new String(charArray, lineStart, charArray.length - lineStart));
	}

	public static String[] wrapText(String text, Font font, int firstLineWidth, int wrapWidth) {
		ObjectList lines = new ObjectList();
		wrapText(text, font, firstLineWidth, wrapWidth, lines);
		return (String[]) lines.toArray(new String[lines.count]);
	}

	/**
	 * 0-9 map to '0'-'9', and 10-15 to 'A'-'F'.
	 */
	public static char toHexDigit(int nibble) {
		if (nibble < 10) {
			return (char) (48 + nibble);
		}
		return (char) (65 + (nibble - 10));
	}
}
