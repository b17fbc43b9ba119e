/*
 * Crops and scales an ImageCropScreen's image on a separate thread, reading and writing the
 * owner's fields directly. It clamps the crop rectangle to the displayed image, copies that
 * region, and scales it with nearest-neighbour sampling so the longer side is 120 pixels. The
 * result and a size caption go into a new scrollable sub-screen. The crop is then mapped into
 * original-image coordinates, the menu becomes Back/Reset/Next, the flags are updated, the scaled
 * image replaces the screen's image and goBack is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class CropThread extends Thread {
	
	private final ImageCropScreen owner;

	CropThread(ImageCropScreen owner) {
		this.owner = owner;
	}

	public void run() {
		ImageCropScreen screen = this.owner;
		// A crop larger than the image is shrunk to the image size and snapped to the image edge.
		if (screen.cropWidth > screen.imageWidth) {
			screen.cropWidth = screen.imageWidth;
			screen.cropX = screen.imageX;
		}
		if (screen.cropHeight > screen.imageHeight) {
			screen.cropHeight = screen.imageHeight;
			screen.cropY = screen.imageY;
		}
		// From here cropX and cropY are relative to the displayed image, which both the copy and
		// the mapping at the end rely on.
		screen.cropX -= screen.imageX;
		screen.cropY -= screen.imageY;
		Image image1;
		Graphics g1;
		(g1 = (image1 = Image.createImage(screen.cropWidth,
				screen.cropHeight)).getGraphics()).drawImage(screen.image,
				-screen.cropX, -screen.cropY, 0);
		// scale so that the longer side becomes 120 pixels
		int tWidth;
		int tHeight;
		int maxSize = 120;
		// A 200x100 crop gives 120x60 and an 80x160 crop gives 60x120; a square crop takes the
		// else branch and gives 120x120.
		if (screen.cropWidth > screen.cropHeight) {
			tWidth = maxSize * screen.cropWidth / screen.cropWidth;
			tHeight = maxSize * screen.cropHeight / screen.cropWidth;
		} else {
			tWidth = maxSize * screen.cropWidth / screen.cropHeight;
			tHeight = maxSize * screen.cropHeight / screen.cropHeight;
		}
		Image image3;
		Graphics g3 = (image3 = Image.createImage(tWidth, tHeight)).getGraphics();
		// nearest-neighbour resize, one pixel at a time through the clip
		int tx = 0;
		// Target pixel (ty, tx) takes source pixel (ty*cropWidth/tWidth, tx*cropHeight/tHeight);
		// e.g. with 200 scaled to 120, ty 60 draws at -40, so source x 100 lands under the 1x1
		// clip.
		while (tx < tHeight) {
			for (int ty = 0; ty < tWidth; ++ty) {
				g3.setClip(ty, tx, 1, 1);
				g3.drawImage(image1,
						ty - (ty * screen.cropWidth / tWidth),
						tx - (tx * screen.cropHeight / tHeight),
						Graphics.TOP | Graphics.LEFT);
			}
			++tx;
		}
		screen.subScreen = new ScrollableList(screen.width,
				screen.contentHeight, true);

		TextLabel label = new TextLabel("", image3, screen.width - 20,
				screen.width - 20, null, null, 1);
		screen.subScreen.add(label);
		TextLabel text = new TextLabel("This cropped image has been resize to " + tWidth + " x "
				+ tHeight, null, screen.width - 20, screen.width - 20, null, null, 0);
		screen.subScreen.add(text);
		screen.subScreen.setPosition(0, screen.titleBar.getHeight());
		screen.subScreen
				.setOwner(screen);
		screen.menu.reset();
		screen.menu.setValue("Back");
		screen.menu.showPopup("Reset", null);
		screen.menu.showPopup("Next", null);
		screen.processing = false;
		screen.cropped = true;
		// Scales from displayed size to original size, e.g. cropX 30 on a 120-wide display of a
		// 480-wide original gives pictureX 120.
		screen.pictureX = screen.cropX * screen.originalImage.getWidth()
				/ screen.imageWidth;
		screen.pictureY = screen.cropY * screen.originalImage.getHeight()
				/ screen.imageHeight;
		screen.pictureWidth = screen.cropWidth * screen.originalImage.getWidth()
				/ screen.imageWidth;
		screen.pictureHeight = screen.cropHeight * screen.originalImage.getHeight()
				/ screen.imageHeight;
		screen.image = image3;
		screen.goBack();
	}
}
