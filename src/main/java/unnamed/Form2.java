/*
 * Combines an optional title label and a scrolling list into one form item, with the list filling
 * the height left below the label. Position, owner, animation, painting and key input are passed
 * on to the two parts, and key handling copies the list's active flag back onto this item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Form2 extends FormItem {
    private LabeledImageItem label;
    public ScrollableList list;

    public Form2( String title, int width, int height, boolean scrollLeaves, boolean scrollMode )
	{
        // Supplies three default colours for the title label.
        this(title, width, height, scrollLeaves, scrollMode, new int[] { 0x8C2EB0, 0xE399FF, 0xE9ADFF });
	}

    public Form2( String title, int width, int height, boolean scrollLeaves, boolean scrollMode, int[] colors ) {
        this.width = width;
        this.height = height;

        int yOffset = 0;
        if (title != null) {
            label = new LabeledImageItem(title, null, this.width, 1, colors);
			yOffset += label.getHeight();
        }

        // scrollLeaves selects a ListField; otherwise a ScrollableList is built with scrollMode.
        if (scrollLeaves)
        {
            list = new ListField(this.width, this.height-yOffset);
        }
        else
        {
            list = new ScrollableList(this.width, this.height-yOffset, scrollMode);
        }
    }

    public final void setPosition( int x, int y )
    {
        int ofs = 0;

        if (label != null)
        {
            label.setPosition(x, y);
            ofs = label.getHeight();
        }

        // The list is placed directly under the label, or at y when there is no title.
        list.setPosition(x, y+ofs);
    }

    public final void setOwner( Component c ) {
        list.setOwner(c);
    }


    public final boolean animate()
    {
        if (list == null)
        {
            return false;
        }
        
        return list.update();
    }


    public final void paint(Graphics g)
    {
        if (label != null) {
            label.paint(g);
        }

        if (list != null) {
            list.paint(g);
        }
    }

	public final void keyPressed( int keyCode, int type ) {
		this.list.handleKey(keyCode, type);
        // Mirrors the list's edit state so that callers checking this item's active flag see it.
        this.active = this.list.active;
	}

    public final String getText()
    {
        if (label == null)
        {
            return null;
        }
        else
        {
            return label.getLabel();
        }
    }
}
