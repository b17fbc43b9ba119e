/*
 * Tracks which item has focus through selectedIndex, focusedItem and the style to restore, and
 * keeps that item scrolled into view through scrollOffset. Adding, inserting and removing items
 * keep selectedIndex on the same item and call invalidate(). A focus change first restores the old
 * item's style and then lets the grid style the new one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// The item list of a MenuCanvas and of its command menu; an ItemGrid lays the items out,
// paints them and moves the focus among them.
public final class ChoiceList extends Tickable {
    public int selectedIndex = -1;
    public Tickable focusedItem;
    public int scrollOffset;
    public int viewHeight;
    public boolean wrap = true;
    // the first focusable item from childOffset on is still to be focused
    public boolean focusFirst;
    public int childOffset;
    private ObjectList items = new ObjectList();
    private ItemGrid view = new ItemGrid();
    private TextStyle savedStyle;

    public ChoiceList(boolean focusFirst) {
        this(focusFirst, null);
    }

    public ChoiceList(boolean focusFirst, TextStyle style) {
        super(null, 0, 1, style);
        this.focusFirst = focusFirst;
    }

    public final void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public final int size() {
        return items.count;
    }

    public final Tickable[] getItems() {
        return (Tickable[]) items.toArray(new Tickable[items.count]);
    }

    public final void addItem(Tickable item) {
        items.add(item);
        item.parent = this;
        invalidate();
    }

    public final void insertItem(int index, Tickable item) {
        items.insert(index, item);
        item.parent = this;
        // Example: with focus on 2, inserting at 1 makes the selection 3, so it still names the
        // same item.
        if (index <= selectedIndex) {
            selectedIndex++;
        }
        invalidate();
    }

    public final void removeItem(int index) {
        // Removing the focused item leaves no focus, and removing one before it moves the index
        // down, e.g. from 3 to 2 after removing index 1.
        if (items.remove(index) == focusedItem) {
            focusedItem = null;
            selectedIndex = -1;
        } else if (index < selectedIndex) {
            selectedIndex--;
        }
        invalidate();
    }

    public final void setSelection(int index) {
        // Indexes at or past size() are ignored, as are items whose keyMask is 0, which are not
        // focusable.
        if (index < items.count && ((Tickable) items.items[index]).keyMask != 0) {
            onFocusChanged(index, (Tickable) items.items[index], 0);
        }
    }

    public final void onFocusChanged(int index, Tickable item, int direction) {
        if (focusedItem != null) {
            focusedItem.setStyle(savedStyle);
        }
        // The style moveFocusTo returns is put back on this item when focus later moves away.
        savedStyle = view.moveFocusTo(index, item, direction, null);
        selectedIndex = index;
        focusedItem = item;
        // Scrolls only once offsets are laid out. Example: with view 100 and an item at 90, 20
        // high, at offset 0, the bottom is at 110, past 100, so the offset becomes -10. The top
        // check runs last, so an item taller than the view shows its top.
        if (layoutValid) {
            if (item.offsetY + item.height + scrollOffset > viewHeight) {
                scrollOffset = viewHeight - (item.offsetY + item.height);
            }
            if (item.offsetY + scrollOffset < 0) {
                scrollOffset = -item.offsetY;
            }
        }
        invalidate();
    }

    public final void applyStyle(TextStyle style) {
        super.applyStyle(style);
        view.applyStyle(style);
    }

    // plain: the screen draws the background and border of the style itself
    public final void applyStyle(TextStyle style, boolean plain) {
        applyStyle(style);
        if (plain) {
            host = null;
            border = null;
            borderWidth = 0;
        }
    }

    protected final void layoutContent(int first, int avail) {
        // Clearing focusFirst ends the loop right after the first focusable item from childOffset
        // on.
        for (int i = childOffset; focusFirst && i < items.count; i++) {
            Tickable item = (Tickable) items.items[i];
            if (item.keyMask != 0) {
                focusFirst = false;
                onFocusChanged(i, item, 0);
            }
        }
        view.layoutItems(this, first, avail);
        textWidth = view.width;
        textHeight = view.height;
    }

    protected final void paintLines(int x, int y, int left, int right, Graphics graphics) {
        view.paintItems(x, y + scrollOffset, left, right, graphics);
    }

    protected final boolean handleKey(int keyCode, int gameAction) {
        if (focusedItem != null && focusedItem.handleKey(keyCode, gameAction)) {
            return true;
        }
        // Keys the focused item does not use go to the grid, but only when the grid has a group.
        return view.group != null && view.handleKey(keyCode, gameAction);
    }

    protected final boolean handleKeyRelease(int keyCode, int gameAction) {
        return focusedItem != null && focusedItem.handleKeyRelease(keyCode, gameAction);
    }
}
