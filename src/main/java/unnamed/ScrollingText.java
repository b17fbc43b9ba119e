/*
 * Single-line ticker. paint fills the item's box and draws the text at scrollX, clipped to the
 * box, then restores the caller's clip. animate first waits through a pause, then moves the text 8
 * px left on every second call, and sends it back to the right edge once it has fully left the
 * left edge. setText and setPosition reset where scrolling starts.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollingText extends FormItem {
						private String text;
						private int scrollX;
						private int backgroundColor;
						private boolean pausing;
						private int counter;
						private Font font;
						private int textWidth;
						
            public ScrollingText(final int width, final String s, final int backgroundColor) {
                this.text = "";
                this.scrollX = 9186992;
                this.counter = 0;
                this.width = width;
                this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                this.height = this.font.getHeight();
                // setText sets scrollX to x and starts the pause, replacing the initial value set
                // above.
                this.setText(s);
                this.backgroundColor = backgroundColor;
            }

            public ScrollingText(final int n, final String s) {
                this(n, s, 16777215);
            }

            public final void setPosition(final int n, final int n2) {
                super.setPosition(n, n2);
                // Moving the item restarts the text at its new left edge.
                this.scrollX = n;
            }

            public final void setText(final String text) {
                this.text = text;
                this.textWidth = this.font.stringWidth(text);
                this.scrollX = this.x;
                this.counter = 0;
                this.pausing = true;
            }

            public final boolean animate() {
                if (this.pausing) {
                    // The post-increment compares the old value, so the pause ends on the 11th
                    // call. Those calls return false because nothing moves.
                    if (this.counter++ == 10) {
                        this.pausing = false;
                        this.counter = 0;
                    }
                    return false;
                }
                // counter alternates 1, 0, 1, 0, so the text moves only on every second call.
                if ((this.counter = (this.counter + 1) % 2) == 0) {
                    this.scrollX -= 8;
                    // Wraps once the text's right end passes the left edge. For example, with x=0,
                    // width 100 and textWidth 50, the text jumps to scrollX = 100 once scrollX
                    // drops below -50.
                    if (this.x > this.scrollX + this.textWidth) {
                        this.scrollX = this.x + this.width;
                    }
                    this.dirty = true;
                    if (this.counter == 100) {
                        this.counter = 0;
                    }
                    return true;
                }
                return false;
            }

            public final void paint(final Graphics graphics) {
                graphics.setColor(this.backgroundColor);
                graphics.fillRect(this.x, this.y, this.width, this.height);
                // The caller's clip is saved so it can be restored after drawing; otherwise later
                // painting would stay confined to this box.
                final int clipWidth = graphics.getClipWidth();
                final int clipHeight = graphics.getClipHeight();
                final int clipX = graphics.getClipX();
                final int clipY = graphics.getClipY();
                graphics.setClip(this.x, this.y, this.width, this.height);
                graphics.setColor(0);
                graphics.setFont(this.font);
                graphics.drawString(this.text, this.scrollX, this.y, 0);
                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
                this.dirty = false;
            }
}
