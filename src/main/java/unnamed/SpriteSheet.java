/*
 * Cuts an image into a grid of equal tiles and precomputes each tile's top-left corner in tileXs
 * and tileYs, indexed row by row from the top-left. The offset, sequence and current index are
 * plain public fields for callers to set.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    public Image image;
    public int tileWidth;
    public int tileHeight;
    public int[] sequence;
    public int offsetX;
    public int offsetY;
    public int[] tileXs;
    public int[] tileYs;
    public int currentIndex;

    public SpriteSheet(Image image, int width, int height) {
        this.image = image;
        this.tileWidth = width;
        this.tileHeight = height;
        this.computeTiles();
    }

    public final void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    private void computeTiles() {
        final int width = this.image.getWidth();
        final int height = this.image.getHeight();
        // Only whole tiles count, so partial tiles at the right and bottom edges are dropped. For
        // example, a 64x32 image with 16x16 tiles gives 4*2 = 8 entries, and tile 5 starts at
        // (16,16). A zero tile size throws ArithmeticException.
        this.tileXs = new int[width / this.tileWidth * (height / this.tileHeight)];
        this.tileYs = new int[this.tileXs.length];
        int n = 0;
        for (int i = 0; i + this.tileHeight <= height; i += this.tileHeight) {
            for (int j = 0; j + this.tileWidth <= width; j += this.tileWidth) {
                this.tileXs[n] = j;
                this.tileYs[n] = i;
                ++n;
            }
        }
    }
}
