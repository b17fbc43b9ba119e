/*
 * Rebuilds the crop screen's shown picture away from the caller's thread. It moves the owner's
 * zoomStep one step out or in and derives the new size from the longer side of originalImage. It
 * then redraws the picture by nearest-neighbour sampling and writes the image, its centred
 * position and a crop box clamped to it back into the owner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ZoomThread extends Thread {

	private final ImageCropScreen owner;
	private final boolean zoomOut;

	ZoomThread(ImageCropScreen owner, boolean zoomOut) {
		this.owner = owner;
		this.zoomOut = zoomOut;
	}

	public void run() {
		ImageCropScreen screen = this.owner;
		int oWidth = screen.originalImage.getWidth();
		int oHeight = screen.originalImage.getHeight();
		int maxSize = oWidth > oHeight ? oWidth : oHeight;
		// zoomStep 0 is the original size, each step takes stepSize off the longer side
		if (this.zoomOut) {
			// A step out is taken only below zoomLevels and only while one more step still leaves
			// a positive longer side.
			if (screen.zoomStep < screen.zoomLevels
					&& (screen.zoomStep + 1) * screen.stepSize < maxSize) {
				screen.zoomStep++;
			}
		} else if (screen.zoomStep > 0) {
			screen.zoomStep--;
		}
		// With a 480x360 original, stepSize 80 and step 1, the longer side becomes 400 and the
		// shorter one 400*360/480 = 300, truncated by integer division.
		maxSize -= screen.zoomStep * screen.stepSize;
		int tWidth;
		int tHeight;
		if (oWidth > oHeight) {
			tWidth = maxSize;
			tHeight = maxSize * oHeight / oWidth;
		} else {
			tWidth = maxSize * oWidth / oHeight;
			tHeight = maxSize;
		}
		Image scaled;
		Graphics g = (scaled = Image.createImage(tWidth, tHeight)).getGraphics();
		// nearest-neighbour resize, one pixel at a time through the clip
		for (int ty = 0; ty < tHeight; ++ty) {
			for (int tx = 0; tx < tWidth; ++tx) {
				g.setClip(tx, ty, 1, 1);
				// The whole original is drawn shifted by tx minus its source column, so only that
				// column lands under the one-pixel clip; with tWidth 400 and oWidth 480, tx 10
				// takes column 12 and the image is drawn at x -2.
				g.drawImage(screen.originalImage,
						tx - (tx * oWidth / tWidth),
						ty - (ty * oHeight / tHeight),
						Graphics.TOP | Graphics.LEFT);
			}
		}
		screen.image = scaled;
		screen.imageWidth = tWidth;
		screen.imageHeight = tHeight;
		screen.imageX = (screen.width - tWidth) / 2;
		screen.imageY = screen.topOffset + (screen.contentHeight - tHeight) / 2;
		// keep the crop box within the image
		screen.cropWidth = screen.cropWidth < tWidth ? screen.cropWidth : tWidth;
		screen.cropX = (screen.width - screen.cropWidth) / 2;
		screen.cropHeight = screen.cropHeight < tHeight ? screen.cropHeight : tHeight;
		screen.cropY = screen.topOffset + (screen.contentHeight - screen.cropHeight) / 2;
		// processing is cleared only after every field above is set, so code that polls it sees a
		// complete image.
		screen.processing = false;
		screen.goBack();
	}
}
