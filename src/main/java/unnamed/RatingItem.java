/*
 * Rating control where RIGHT and LEFT step the rating, update the label text and bar, and mark the
 * item dirty; paint clears that mark after drawing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class RatingItem extends DetailText {
    public int rating = 1;
    
    public RatingItem() {
        super(1, 1);
        this.active = true;
    }
    
    public final void paint(Graphics g) {
        super.paint(g);
        this.dirty = false;
    }
    
    public final void handleKey(int keyCode, int gameAction) {
        switch (gameAction) {
            case Canvas.RIGHT:
                // RIGHT stops at 5 and LEFT at 0, so from the initial 1 a single LEFT reaches 0;
                // at a limit the key changes nothing and sets no dirty mark.
                if (this.rating < 5) {
                    this.rating++;
                    this.label.setText("Rating: " + this.rating);
                    this.dirty = true;

                    this.updateBar(this.rating, 1);
                }
                return;
            case Canvas.LEFT:
                if (this.rating > 0) {
                    this.rating--;
                    this.label.setText("Rating: " + this.rating);
                    this.dirty = true;

                    this.updateBar(this.rating, 1);
                }
                return;
        }
    }
    
    /**
     * This toggles rather than sets, so two calls restore the previous state.
     */
    public final void activate() {
        this.active = !this.active;
    }
    
    public final int getHeight2() {
        // The height is the fill image height plus the label height plus a 5-pixel gap.
        return GameData.getRatingFillImage().getHeight() + this.label.getHeight() + 5;
    }
}
