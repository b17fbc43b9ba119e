/*
 * Form item for a picture that arrives later. Until setImage is called it draws an 80x80 rounded
 * placeholder with an animated sprite centered inside. setImage with an image makes the item take
 * that image's size and draw it. setImage with null keeps the box and shows wrapped, centered
 * "Image not Found" text. update drives the sprite, loads a fallback image on its 30th call
 * without an image, and reports whether a repaint is needed; paint clears the dirty flag.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageView extends FormItem {

    /**
     * Only used while imageLoaded is false; setImage sets it to null, so nothing may touch it
     * after an image is set.
     */
    private AnimatedImageItem sprite;
    private Image image;
    private int firstLineY;
    /**
     * Counts update calls made before an image arrives; on the 30th, the fallback image is loaded.
     */
    private int frameCounter;
    private Font font;
		private boolean imageLoaded = false;
		private String[] lines;
    private int[]    lineX;

            public ImageView() {
                frameCounter = 0;
                try {
                    this.sprite = new AnimatedImageItem(Image.createImage("/muter.png"), 6, 1, new int[] { 0, 1, 2, 3, 4, 5 });
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                this.width = 80;
                this.height = 80;
                this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            }

            public final void setPosition(final int n, final int n2) {
                super.setPosition(n, n2);
								// The guard is needed because sprite is null once an image is set.
								// The sprite is centered in the box: a 30 px wide frame with the
								// item at x=10 lands at 10 + (80 - 30) / 2 = 35.
								if(!imageLoaded)
								 this.sprite.setPosition(n + (this.width - this.sprite.getWidth()) / 2,
																				n2 + (this.height - this.sprite.getHeight()) / 2);
            }
						public final void setImage(final Image image) {
								this.imageLoaded = true;
								this.image = image;
								if(this.image == null) {
									// Text wraps to width - 10, 70 px for the default box, leaving
									// about 5 px on each side.
									this.lines = TextWrapper.wrapText("Image not Found", this.font, this.width - 10, this.width - 10);
									this.lineX = new int[this.lines.length];
									for (int i = 0; i < this.lines.length; i++) {
										this.lineX[i] = (this.width - this.font.stringWidth(this.lines[i])) / 2;
									}
									// Each line takes baseline + 2 px, and the block is centered
									// vertically. For example, 2 lines with a 12 px baseline give
									// (80 - 28) / 2 = 26.
									this.firstLineY = (this.height - (this.font.getBaselinePosition() + 2) * this.lines.length) / 2;
								}else {
						    	this.width = image.getWidth();
           				this.height = image.getHeight();
								}
            		this.sprite = null;
								this.dirty = true;
            }
						public final boolean update() {
            		if(!this.imageLoaded) {
									this.frameCounter++;
									// after 30 frames without an image, fall back to the placeholder picture
									if(this.frameCounter == 30) {
										try {
											setImage(Image.createImage("/miss2.jpg"));
											return false;
										}catch(IOException exp) {
											exp.printStackTrace();
										}
									}
              		// The non-short-circuit | makes the sprite advance even when dirty is already
              		// true.
              		return this.sprite.advanceFrame() | this.dirty;
            		}
						return this.dirty;
						}

            public final void paint(final Graphics graphics) { 
                // There are three drawing cases: a loaded image, the placeholder with the sprite
                // while waiting, or the placeholder with the "Image not Found" lines after
                // setImage(null).
                if (this.imageLoaded && this.image != null) {
                    graphics.drawImage(this.image, this.x, this.y, 0);
                    if (this.focused) {
                        graphics.setColor(9186992);
                        graphics.drawRect(this.x, this.y, this.width, this.height);
                    }
                } else {
                    graphics.setColor(16777215);
                    graphics.fillRoundRect(this.x, this.y, this.width, this.height, 10, 10);
                    if (this.focused) {
                        graphics.setColor(9186992);
                    }
                    else {
                        graphics.setColor(0);
                    }
                    graphics.drawRoundRect(this.x, this.y, this.width, this.height, 10, 10);
                    // A second, dotted rounded rectangle inset by 2 px; the stroke is reset to
                    // solid afterwards so later drawing with the same Graphics is not dotted.
                    graphics.setStrokeStyle(Graphics.DOTTED);
                    graphics.drawRoundRect(this.x + 2, this.y + 2, this.width - 4, this.height - 4, 10, 10);
                    graphics.setStrokeStyle(Graphics.SOLID);
                    if (!this.imageLoaded) {
                        this.sprite.paint(graphics);
                    }
                    else {
                        int n = this.firstLineY;
                        graphics.setFont(this.font);
                        graphics.setColor(9186992);
                        for (int i = 0; i < this.lines.length; ++i) {
                            graphics.drawString(this.lines[i], this.x + this.lineX[i], this.y + n, 0);
                            n += this.font.getBaselinePosition() + 2;
                        }
                    }
                }
								if (this.dirty)
										this.dirty = false;
            }
}
