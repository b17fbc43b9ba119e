/*
 * Lays out an image-and-text label over a rounded panel. The mode given at construction picks the
 * panel type, text colour, label width and vertical inset. setPosition then places the panel and
 * label relative to the item origin. Before drawing, paint switches the label font between medium
 * and large according to focus.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// List item that draws an image and bold text on top of a decoration panel.
public final class LabeledImageItem extends LabelledItem {
    private TextLabel label;
    private FormItemBase decoration;
    private int mode; // 0 = decoration shown only while focused, 1 = rounded panel with text shifted right, 2 = indicator with top inset
    private int topInset;

    public LabeledImageItem(String text, Image image, int panelWidth, int mode, int[] colors) {
        this.width = panelWidth;
        this.mode = mode;

        int labelWidth = this.width - 8;
        OutlinedText labelColors = null;

        if (mode == 1) {
            // Only mode 1 builds outline colours, from colors[1] and colors[0]; the other modes
            // pass null to the label.
            labelColors = new OutlinedText(0xFFFFFF, colors[1], colors[0]);
            this.decoration = new RoundedPanel(this.width, this.height, 4, 4);
            // This keeps 28 pixels free on the left, matching the x + 28 label offset in
            // setPosition.
            labelWidth = this.width - 28;
        } else {
            this.decoration = new RoundedPanel2(this.width, this.height, 4, 4);
            if (mode == 2) {
                this.topInset = 5;
            }
        }

        this.label = new TextLabel(text, image, labelWidth, labelWidth, Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM), labelColors, 0);
        // Example: a 20-pixel label in mode 2 gives an item height of 20 + 10 + 10 = 40, while the
        // panel is 30, leaving a 5-pixel inset above and below it.
        this.height = this.label.getHeight() + 10 + (this.topInset * 2);
        this.decoration.setHeight(this.label.getHeight() + 10);
        // colors needs at least three entries; index 2 is read here in every mode.
        this.decoration.setColors(colors[0], colors[1], colors[2]);

        if (mode == 0) {
            this.label.color = 0;
        } else {
            this.label.color = 0xFFFFFF;
        }
    }
    
    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        this.decoration.setPosition(x, y + this.topInset);
        if (mode == 1) {
            this.label.setPosition(x + 28, y + this.topInset + 3);
        } else {
            this.label.setPosition(x + 4, y + this.topInset + 3);
        }
    }
    
    public final void paint(Graphics g) {

        if (focused) {
            label.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));

            if (mode != 0) {
                g.setColor(GameData.skinColors[1]);
                // Two nested round rectangles form a 2-pixel focus ring that reaches 5 pixels past
                // the left edge and 4 past the right edge.
                g.drawRoundRect(x - 5, y, width + 9, height, 20, 20);
                g.drawRoundRect(x - 4, y + 1, width + 7, height - 2, 20, 20);
            }
        } else {
            label.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        }
        
        if (mode == 0) {
            if (focused)
                decoration.paint(g);
        } else {
            decoration.paint(g);
        }

        label.paint(g);
    }
    
    public final String getLabel() {
        return label.text;
    }
    
    public final int getHeight() {
        // In mode 0 an unfocused item reports only the bare label height, so the reported height
        // changes when focus changes.
        if (mode == 0 && !focused)
            return label.getHeight();
        else
            return height;
    }
}
