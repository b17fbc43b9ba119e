/*
 * Text cell that places an image beside, above or below its text. layoutContent reserves room for
 * the image, runs the parent's text layout in the space that remains (unless the text is hidden),
 * then merges the sizes and computes the image offset and the text's vertical offset. paintLines
 * draws the image at that offset and shifts the text origin to match. imageAlign values match
 * Graphics LEFT (4), RIGHT (8), TOP (16) and BOTTOM (32).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageCell extends MultiLineText {
	private Image image;
	private int imageAlign = 4;

	private int imageWidth;
	private int imageHeight;

	private int imageX;

	private int imageY;
	private boolean showText = true;

	private int offsetY;

	protected void layoutContent(int countImage, int y) {
		if (image == null) {
			super.layoutContent(countImage, y);
			return;
		}
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		int nTH;
		nTH = 0;

		// For a side image, its width plus the spacing is taken from the text width: 100
		// available, a 20-pixel image and spacing 4 leave 76.
		if ((imageAlign == 4) || (imageAlign == 8)) {
			imageWidth += spacing;
			countImage -= imageWidth;
			int nD = y - imageWidth;
			if (showText) {
				super.layoutContent(countImage, nD);
			} else {
				textWidth = 0;
				textHeight = imageHeight;
			}
			// The shorter of image and text is placed by the vertical bits of styleFlags: both
			// bits or neither centres, 32 aligns to the bottom, and otherwise to the top. For
			// example, a centred image of 30 with text of 20 gives offsetY 5 and a height of 30.
			if (imageHeight > textHeight) {
				int nAlign = styleFlags & 0x30;
				if ((nAlign == 48) || (nAlign == 0)) {
					offsetY = (imageHeight - textHeight) / 2;
				} else if (nAlign == 32) {
					offsetY = (imageHeight - textHeight);
				} else {
					offsetY = 0;
				}
				textHeight = imageHeight;
			} else if (textHeight > imageHeight) {
				offsetY = 0;
				int nAlign = styleFlags & 0x30;
				if ((nAlign == 48) || (nAlign == 0)) {
					nTH = (textHeight - imageHeight) / 2;
				} else if (nAlign == 32)
					nTH = textHeight - imageHeight;
			} else {
				offsetY = 0;
			}
			// With a fixed width and a right-hand image, the text takes the full remaining width,
			// so the image lands at the right edge.
			if ((fixedWidth) && (imageAlign == 8)) {
				textWidth = countImage;
			}
			textWidth += imageWidth;
		} else {
			// For an image above or below, the spacing is added to its height and stacked onto the
			// text height; the wider of the two sets the width.
			imageHeight += spacing;
			if (showText)
				super.layoutContent(countImage, y);
			else {
				textHeight = 0;
				textWidth = 0;
			}
			textHeight += imageHeight;
			if (imageWidth > textWidth)
				textWidth = imageWidth;
		}
		int x = 0;
		int nY = nTH;
		if (imageAlign == 4) {
			x = 0;
		} else if (imageAlign == 8) {
			x = countImage;
		} else {
			// The image is centred within the fixed width, or within the combined width otherwise.
			if (fixedWidth)
				x = (countImage - imageWidth) >> 1;
			else {
				x = (textWidth - imageWidth) >> 1;
			}
			// A bottom image is moved below the text; a top image stays at nTH.
			if (imageAlign == 32)
				nY += textHeight - imageHeight;
		}
		imageX = x;
		imageY = nY;
	}

	public void paintLines(int drawX, int drawY, int endX, int endY, Graphics g) {
		if (image != null) {
			g.drawImage(image, drawX + imageX, drawY + imageY, Graphics.TOP | Graphics.LEFT);
			// The text origin moves right past a left image and down past a top image; offsetY
			// aligns text beside a side image.
			if (imageAlign == 4) {
				drawX += imageWidth;
				endX += imageWidth;
				drawY += offsetY;
			} else if (imageAlign == 8) {
				endY -= imageWidth;
				drawY += offsetY;
			} else if (imageAlign == 16) {
				drawY += imageHeight;
			}
		}
		if (showText)
			super.paintLines(drawX, drawY, endX, endY, g);
	}

	public ImageCell(String title, String message, Image image, TextStyle s) {
		super(title, message, 1, s);
		this.image = image;
	}

	public void applyStyle(TextStyle s) {
		super.applyStyle(s);
	}
}
