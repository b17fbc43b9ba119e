/*
 * Scrollable list of labelled entries that returns labels by index and turns FIRE into a command
 * carrying the selected label.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class ListField extends ScrollableList {
    
    public ListField(int width, int height) {
        super(width, height);
    }
    
    public final String getSelectedText() {
        return getTextAt(this.selectedIndex);
    }
    
    public final String getTextAt(int index) {
        if (index < 0 || index >= this.items.count)
            return null;
        
        // An out-of-range index and an item that fails the cast both produce null.
        try {
            LabelledItem item = (LabelledItem)this.items.get(index);
            return item.getLabel();
        } catch (Exception e) {
            return null;
        }
    }
    
    public final void handleKey(int key, int action) {
        if (this.items.count == 0)
            return;
        
        LabelledItem item = (LabelledItem) this.items.get(this.selectedIndex);
        
        // FIRE is consumed here even when no listener is set; every other action goes to the base
        // class for scrolling.
        if (action == Canvas.FIRE) {
            if (this.listener != null) {
                this.listener.onCommand(this, item.getLabel());
            }
        } else
            super.handleKey(key, action);
    }
}
