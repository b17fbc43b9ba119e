/*
 * Shows an icon at the left with a bold label and a rating detail stacked to its right. When
 * focused, a highlight panel is drawn behind the item and the label turns white. Child positions
 * are recomputed in every paint from x and y, so setPosition alone moves everything.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//TitledImageItem -- holds a label, an image and a line of detail text


public final class TitledImageItem extends LabelledItem
{
    private Image icon;
    private TextLabel label;
    private DetailText detail;
    private RoundedPanel2 indicator;

    public TitledImageItem( String label, Image icon, int rating, int maxRating,
                            int width, RoundedPanel2 indicator )
    {
        this.width = width;
        this.icon = icon;
        this.indicator = indicator;
        // The label width is what remains after the icon and a 10-pixel margin.
        this.label = new TextLabel(label, null, this.width-this.icon.getWidth()-10, this.width-this.icon.getWidth()-10,
                                   Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM), null,
                                   0);
        this.detail = new DetailText(rating, maxRating);
        // The height is the text stack plus 15 pixels of padding, raised when needed to at least
        // the icon height plus 10.
        this.height = this.label.getHeight() + this.detail.getHeight()+5+10;

        if (this.height < this.icon.getHeight()+10) {
            this.height = this.icon.getHeight()+10;
        }
    }
    
    public final String getLabel()
    {
        return label.text;
    }

    
    public final void paint( Graphics g )
    {
        if (focused) {
            label.color = 0xFFFFFF;
            // The indicator is sized to this item's height and placed 5 pixels left of it before
            // drawing, so it sits behind the icon and text.
            indicator.setHeight(height);
            indicator.setPosition(x-5, y);
            indicator.paint(g);
        } else {
            label.color = 0x1aaC;
        }

        // The icon is centred vertically within the item.
        g.drawImage(icon, x, y+(height-icon.getHeight())/2, 0);
        label.setPosition(x+icon.getWidth()+10, y+5);
        detail.setPosition(x+icon.getWidth()+5, y+label.getHeight()+10);
        label.paint(g);
        detail.paint(g);
    }
}
