/*
 * Keeps an ordered list of form items stacked vertically, with one selected item, a running total
 * of their heights and an animated scroll offset. setPosition fixes the visible bounds, and it
 * must run before scrolling or painting gives sensible results, since the bounds start at zero.
 * Key handling either moves the selection, which then calls ensureSelectedVisible to change the
 * target scrollY, or, in content-scroll mode, shifts scrollY directly. update then eases
 * animatedScrollY toward that target, and paint lays items out from animatedScrollY inside a clip.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScrollableList extends FormItem {

    public ObjectList items;
    protected int itemGap = 6;
    private int leftPadding = 10;
    /**
     * Sum of item heights plus one gap per item, kept up to date by add, removeItem, setItem,
     * insertItem and trimHistory; the DOWN key reads it in content-scroll mode.
     */
    private int contentHeight;
    public int selectedIndex;
    /**
     * scrollY is the target top of the first item; animatedScrollY trails it and is the value
     * paint uses.
     */
    private int scrollY;
    private int animatedScrollY;
    /**
     * Visible band inside the list, one gap in from the top and bottom edges; set by setPosition.
     */
    private int topBound;
    private int bottomBound;
    /**
     * When true, UP and DOWN scroll the content by a quarter of the height instead of moving the
     * selection.
     */
    private boolean keyScrollsContent = false;
    public ActionListener listener;

    public ScrollableList(int width, int height) {
        this(width, height, false);
    }

    public ScrollableList(int width, int height, boolean scrollMode) {
        keyScrollsContent = scrollMode;
        this.width = width;
        this.height = height;
        // The gap scales with the list, replacing the default of 6: a 200-pixel-tall list gets
        // 10-pixel gaps.
        itemGap = this.height / 20;
        items = new ObjectList();
        dirty = true;
    }

    public final void add(FormItem item) {
        ObjectList items1 = items;
        // The first item added becomes the focused one, matching selectedIndex 0.
        if (items1.count == 0) {
            item.focused = true;
        }

        if (item instanceof TextInputField) {
            ((TextInputField) item).setForm(this);
        }

        items.add(item);
        contentHeight += item.getHeight() + itemGap;
    }

    public final void removeItem(int index) {
        ObjectList items1 = items;
        if (index >= 0 && index < items1.count) {
            contentHeight -= ((FormItem) items.get(index)).getHeight() + itemGap;
            // Shifts the selection back when the removed item was at or before it, keeping it on
            // the same item where possible. Example: with item 3 selected, removing 1 gives 2;
            // with item 0 selected, removing 0 stays at 0, which now points at the next item.
            if (selectedIndex >= index && selectedIndex > 0) {
                selectedIndex--;
            }

            items.remove(index);
            if (items.count == 0) return;
            // The item now selected is activated and focused, then scrolled into view.
            FormItem selectedItem = (FormItem) items.get(selectedIndex);
            selectedItem.activate();
            selectedItem.focused = true;
            ensureSelectedVisible();
        }
    }

    public final void setItem(int index, FormItem item) {
        ObjectList items1 = items;
        if (index >= 0 && index < items1.count) {
            // Only the height difference is applied, since the item count, and so the number of
            // gaps, is unchanged.
            contentHeight -= ((FormItem) items.get(index)).getHeight();
            contentHeight += item.getHeight();
            if (selectedIndex == index) {
                item.focused = true;
            }

            items.set(index, item);
        }
    }

    // Always inserts at the top; the index argument is not used.
    public final void insertItem(int index, FormItem item) {
        int index1 = 0;
        ObjectList items1 = items;
        if (0 > items1.count) {
            return;
        }
        contentHeight += item.getHeight() + itemGap;
        // The new item takes position 0. If the selection is at 0 it gets focus and becomes the
        // selected item; otherwise selectedIndex is bumped so the same item stays selected.
        if (selectedIndex == index1)
            item.focused = true;

        if (item instanceof TextInputField)
            ((TextInputField) item).setForm(this);


        items.insert(index1, item);

        if (index1 < selectedIndex) {
            selectedIndex++;
        }
    }

    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        // Resets scrolling to the top with no animation by giving both offsets the same value.
        scrollY = y + itemGap;
        topBound = y + itemGap;
        bottomBound = y + height - itemGap;
        animatedScrollY = scrollY;
    }

    public final void clear() {
        items.clear();
        selectedIndex = 0;
        contentHeight = 0;
        scrollY = y + itemGap;
        animatedScrollY = scrollY;
    }

    public final void ensureSelectedVisible() {
        ObjectList items1 = items;
        if (items1.count == 0) {
            return;
        } else {
            // Finds the selected item's top as scrollY plus the heights and gaps of every item
            // before it.
            int yPosition = scrollY;

            for (int i = 0; i < selectedIndex; ++i) {
                yPosition += ((FormItem) items.get(i)).getHeight() + itemGap;
            }

            // Moves the target so the item's top meets topBound or its bottom meets bottomBound;
            // for an item taller than the band the second shift runs last and wins. Example: with
            // a band of 10 to 190, an item with top 170 and height 40 has its bottom at 210, so
            // scrollY drops by 20.
            if (yPosition < topBound) {
                scrollY += topBound - yPosition;
            }

            if (yPosition + ((FormItem) items.get(selectedIndex)).getHeight() > bottomBound) {
                scrollY -= yPosition + ((FormItem) items.get(selectedIndex)).getHeight() - bottomBound;
            }

            invalidate();
        }
    }

    /**
     * Pins the target so that content reaching past the band ends 10 pixels above bottomBound;
     * shorter content is left alone. Example: with bottomBound 190, total 300 and scrollY 10, 10 +
     * 300 + 10 > 190, so scrollY becomes 190 - 300 - 10 = -120.
     */
    public final void clampScroll() {
        int totalHeight = 0;

        for (int i = 0; i < items.count; ++i) {
            totalHeight += ((FormItem) items.get(i)).getHeight() + itemGap;
        }

        if (scrollY + totalHeight + 10 > bottomBound) {
            scrollY = bottomBound - totalHeight - 10;
        }

    }

    public final boolean update() {
        boolean repaintNeeded = false;

        // Every item is updated on each call, since the non-short-circuit or still runs each
        // update, and any item can ask for a repaint.
        for (int i = 0; i < items.count; ++i) {
            repaintNeeded |= ((FormItem) items.get(i)).update();
        }

        if (animatedScrollY == scrollY) {
            dirty |= repaintNeeded;
            return repaintNeeded;
        } else {
            // Move a third of the remaining distance per frame
            int scrollDelta = (scrollY - animatedScrollY) / 3;
            // The extra 1 toward the target keeps the offset moving when under 3 pixels remain and
            // the third rounds to 0, and any overshoot is clamped. Example: from 40 toward 100,
            // the offset goes 40 + 21 = 61, then 61 + 14 = 75, and so on until it lands on 100.
            int step = scrollDelta + (scrollY > animatedScrollY ? 1 : -1);
            animatedScrollY += step;
            if ((step > 0 && animatedScrollY > scrollY) || (step < 0 && animatedScrollY < scrollY)) {
                animatedScrollY = scrollY;
            }

            dirty = true;
            return true;
        }
    }

    /**
     * Routes a key either to the selected item or to list navigation.
     */
    public void handleKey(int keyCode, int action) {
        if (items.count == 0) return;

        int oldIndex = selectedIndex;
        FormItem currentItem = (FormItem) items.get(selectedIndex);
        boolean moveSelection = false;

        // A positive key code, such as a typed character, activates a selected text field so the
        // key goes straight to it.
        if (keyCode > 0 && currentItem instanceof TextInputField) {
            currentItem.active = true;
            active = true;
        }

        // While the selected item is active it gets the key, except FIRE with a negative key code,
        // which falls through to the FIRE case below; LabelledItem instances never receive keys
        // here.
        if (currentItem.active && (action != Canvas.FIRE || keyCode >= 0) && !(currentItem instanceof LabelledItem)) {
            currentItem.handleKey(keyCode, action);
            if (currentItem.dirty) {
                invalidate();
            }
            return;
        }

        switch (action) {
            case Canvas.UP: {
                if (keyScrollsContent) {
                    // Scrolling up stops once the content top is back at topBound, and scrolling
                    // down stops once the content end is within the band.
                    if (scrollY < topBound) {
                        scrollY += height / 4;
                        invalidate();
                    }
                } else {
                    moveSelection = true;
                    // Selection wraps: UP from 0 goes to the last item, and DOWN from the last
                    // item goes to 0.
                    selectedIndex = selectedIndex - 1 < 0 ? items.count - 1 : selectedIndex - 1;
                }
                break;
            }
            case Canvas.DOWN: {
                if (keyScrollsContent) {
                    if (scrollY + contentHeight > bottomBound - itemGap) {
                        scrollY -= height / 4;
                        invalidate();
                    }
                } else {
                    moveSelection = true;
                    selectedIndex = selectedIndex + 1 > items.count - 1 ? 0 : selectedIndex + 1;
                }
                break;
            }
            // FIRE activates the selected item, and the list mirrors its active state, scrolling
            // it into view when it becomes active.
            case Canvas.FIRE: {
                currentItem.activate();
                active = currentItem.active;
                if (currentItem.active) ensureSelectedVisible();
                if (currentItem.dirty) invalidate();
                break;
            }
        }

        // Focus moves only when there are at least two items; the same objects are written back
        // into their slots.
        if (moveSelection && items.count > 1) {
            FormItem nextItem = (FormItem) items.get(selectedIndex);
            nextItem.focused = true;
            items.set(selectedIndex, nextItem);
            currentItem.focused = false;
            items.set(oldIndex, currentItem);
            ensureSelectedVisible();
        }
    }

    public final int size() {
        return items.count;
    }

    /**
     * Draws a white background, a two-tone frame on the top and left edges while active, and then
     * each item that overlaps the visible area.
     */
    public final void paint(Graphics g) {
        g.setColor(16777215);
        g.fillRect(x, y, width, height);

        if (active) {
            g.setColor(9186992);
            g.drawLine(x, y, x + width, y);
            g.drawLine(x, y, x, y + height);
            g.setColor(14916095);
            g.drawLine(x + 1, y + 1, x + width - 2, y + 1);
            g.drawLine(x + 1, y + 1, x + 1, y + height - 2);
        }

        if (dirty) {
            dirty = false;
        }

        if (items.count == 0) return;

        // The caller's clip is saved and restored, so items are cut to the list's box without
        // affecting later drawing.
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        g.setClip(x, y, width, height);

        int yPos = animatedScrollY;

        for (int i = 0; i < items.count; ++i) {
            FormItem item = (FormItem) items.get(i);
            // Every item's position is recomputed from animatedScrollY on each paint; items
            // entirely outside the box are skipped but still advance yPos.
            if (yPos + item.getHeight() > y && yPos < y + height) {
                item.setPosition(x + leftPadding, yPos);
                item.paint(g);
            }
            yPos += item.getHeight() + itemGap;
        }

        FormItem selected = (FormItem) items.get(selectedIndex);
        // An active text field gets its mode indicator drawn near the list's top-right corner.
        if (selected instanceof TextInputField && selected.active) {
            ((TextInputField) selected).paintModeIndicator(x + width - 20, y + 2, g);
        }

        g.setClip(clipX, clipY, clipW, clipH);
    }

    public final void invalidate() {
        dirty = true;
        super.requestRepaint();
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public final Object get(int index) {
        ObjectList items1 = items;
        return index >= 0 && index < items1.count ? items.get(index) : null;
    }

    /**
     * Once more than 20 items are held, drops the oldest one per call, adjusting the height total
     * and keeping the selection on the same item; the argument is not read.
     */
    public final void trimHistory(int index) {
        ObjectList items1 = items;
        if (items1.count > 20) {
            FormItem removed = (FormItem) items.remove(0);
            contentHeight -= removed.getHeight() + itemGap;
            if (selectedIndex > 0) {
                selectedIndex--;
            }
        }
    }
}
