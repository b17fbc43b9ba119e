/*
 * Vertical list of strings, each with an optional animated icon, drawn as rows with the selected
 * row highlighted. In auto-size mode (the default) each added item grows the height and every item
 * is painted. After setMaxVisible, the height stops growing at maxVisible rows, and a window
 * starting at firstVisible scrolls with the selection. handleKey moves the selection on the UP and
 * DOWN game actions, wrapping at both ends, and on FIRE passes the selected string to the host.
 * animate advances the icons and reports whether any of them changed.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ListBox extends LayoutItem {
            
  private int backgroundColor;
  private int borderColor;
  private ObjectList items;
  /**
   * Created lazily when the first icon is added, and kept index-parallel to items by padding with
   * nulls; it can be shorter than items when later items have no icon.
   */
  private ObjectList itemIcons;
  /**
   * Absolute index into items; the highlighted row on screen is selectedIndex - firstVisible.
   */
  public  int selectedIndex;
  private int selectedTextColor;
  private int textColor; 
  private Font font;
  private int rowHeight;
  /**
   * Limits the painted rows and the height growth only when autoSize is false.
   */
  private int maxVisible;
  private int leftPadding;
  private String currentItem;
  private AnimatedImageItem currentIcon;
  private int selectedBackground;
  private boolean rounded;
  private boolean autoSize;
  /**
   * Index of the item drawn in the top row; it stays 0 in auto-size mode.
   */
  private int firstVisible;

            public ListBox(final int width, final boolean rounded) {
                this.backgroundColor = 16777215;
                this.borderColor = 8397476;
                this.items = new ObjectList();
                this.itemIcons = null;
                this.selectedIndex = 0;
                this.leftPadding = 4;
                this.rounded = false;
                this.autoSize = true;
                this.firstVisible = 0;
              this.selectedTextColor = 16777215;
             this.textColor = 9186992; 
             this.selectedBackground = 9186992;
                this.maxVisible = 5;
                this.currentIcon = null;
                this.width = width;
                this.rounded = rounded;
                this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                // Font baseline plus 4 px above and 4 below; addItem raises it to at least 26 once
                // any item has an icon.
                this.rowHeight = this.font.getBaselinePosition() + 4 + 4;
            }

            /**
             * Turning off autoSize fixes the window at maxVisible rows; height already added for
             * earlier items is kept as it is.
             */
            public final void setMaxVisible(final boolean b, final int maxVisible) {
                this.autoSize = false;
                this.maxVisible = maxVisible;
            }

            public final void addItem(final String s, final AnimatedImageItem animatedImageItem) {
                this.items.add(s);
                if (animatedImageItem != null) {
                    if (this.itemIcons == null) {
                        this.itemIcons = new ObjectList();
                    }
                    // Pads with nulls so that icon index equals item index. For example, giving
                    // the third item an icon when no icons exist yet adds two nulls first.
                    while (this.itemIcons.count < this.items.count - 1) {
                        this.itemIcons.add(null);
                    }
                    this.itemIcons.add(animatedImageItem);
                    if (this.rowHeight < 26) {
                        this.rowHeight = 26;
                    }
                }
                // Height grows by one row per item while it is below maxVisible rows, or always in
                // auto-size mode. For example, with rowHeight 20 and maxVisible 5 it goes 20, 40,
                // ... 100 and then stops.
                if (this.height < this.rowHeight * this.maxVisible || this.autoSize) {
                    this.height += this.rowHeight;
                }
            }

            /**
             * Adds room for the frame: 7 px for the doubled rounded border, 3 px for the plain
             * one.
             */
            public final int getPreferredHeight() {
                if (this.rounded) {
                    return this.height + 7;
                }
                return this.height + 3;
            }

            public final void paint(final Graphics graphics) {
                final int n = this.x;
                int n2 = this.y;
                if (this.rounded) {
                    // In rounded mode the box is placed so that it reaches upward from y, with its
                    // top edge height - 4 px above y.
                    n2 = n2 - this.height + 4;
                }
                else {
                    n2 += 2;
                }
                graphics.setColor(this.backgroundColor);
                if (this.rounded) {
                    graphics.fillRoundRect(n, n2 - 4, this.width, this.height + 7, 10, 10);
                }
                else {
                    graphics.fillRect(n, n2 - 2, this.width, this.height + 3);
                }
                final int count;
                // All items are drawn in auto-size mode, or when they fit; otherwise only
                // maxVisible rows starting at firstVisible are drawn.
                if (this.autoSize || this.items.count <= this.maxVisible) {
                    count = this.items.count;
                }
                else {
                    count = this.maxVisible;
                }
                int firstVisible = this.firstVisible;
                for (int i = 0; i < count; ++i) {
                    int n3 = 0;
                    // The bounds check is needed because itemIcons can be shorter than items.
                    this.currentIcon = (this.itemIcons != null && firstVisible < this.itemIcons.count) ? (AnimatedImageItem)this.itemIcons.get(firstVisible) : null;
                    if (this.currentIcon != null) {
                        n3 = this.currentIcon.getWidth() + 4;
                    }
                    this.currentItem = (String)this.items.get(firstVisible);
                    graphics.setFont(this.font);
                    if (this.selectedIndex - this.firstVisible == i) {
                        graphics.setColor(this.selectedBackground);
                        graphics.fillRect(n + 2, n2 + i * this.rowHeight, this.width - 3, this.rowHeight);
                        graphics.setColor(this.selectedTextColor);
                        // Text moves right by the icon width + 4 when an icon is present. The
                        // vertical offset centers a baseline+4 block in the row: with rowHeight 26
                        // and baseline 12, (26 - 16) / 2 = 5.
                        graphics.drawString(this.currentItem, n3 + n + this.leftPadding, n2 + i * this.rowHeight + (this.rowHeight - (this.font.getBaselinePosition() + 4)) / 2, 0);
                    }
                    else {
                        graphics.setColor(this.textColor);
                        graphics.drawString(this.currentItem, n3 + n + 3, n2 + i * this.rowHeight + (this.rowHeight - (this.font.getBaselinePosition() + 4)) / 2, 0);
                    }
                    if (this.currentIcon != null) {
                        this.currentIcon.setPosition(n + this.leftPadding, n2 + i * this.rowHeight + (this.rowHeight - (this.currentIcon.getHeight() + 2)) / 2);
                        this.currentIcon.paint(graphics);
                    }
                    ++firstVisible;
                }
                graphics.setColor(this.borderColor);
                if (!this.rounded) {
                    graphics.drawRect(n, n2 - 2, this.width, this.height + 3);
                }
                else {
                    graphics.drawRoundRect(n, n2 - 3, this.width, this.height + 5, 10, 10);
                    graphics.drawRoundRect(n - 1, n2 - 4, this.width + 2, this.height + 7, 10, 10);
                }
            }

            /**
             * Game actions 1, 6 and 8 are Canvas UP, DOWN and FIRE; every other key is ignored.
             */
            public final void handleKey(final int keyCode, final int gameAction) {
                switch (gameAction) {
                    case 1: {
                        --this.selectedIndex;
                        if (this.selectedIndex < 0) {
                            // Moving up past the top wraps to the last item. If that item is
                            // outside the window, the window moves to end on it: with 8 items and
                            // maxVisible 5, selectedIndex 7 gives firstVisible 3.
                            this.selectedIndex = this.items.count - 1;
                            if (!this.autoSize && this.maxVisible <= this.selectedIndex) {
                                this.firstVisible = this.selectedIndex - this.maxVisible + 1;
                            }
                        }
                        // Scrolls up just far enough to put the selection in the top row.
                        if (this.selectedIndex < this.firstVisible && !this.autoSize) {
                            this.firstVisible = this.selectedIndex;
                            return;
                        }
                        break;
                    }
                    case 6: {
                        ++this.selectedIndex;
                        // Moving down past the end wraps to the first item and resets the window
                        // to the top.
                        if (this.selectedIndex > this.items.count - 1) {
                            this.selectedIndex = 0;
                            this.firstVisible = 0;
                            return;
                        }
                        // Keeps the selection in the bottom row while moving down: selectedIndex 6
                        // with maxVisible 5 gives firstVisible 2.
                        if (this.selectedIndex >= this.maxVisible && !this.autoSize) {
                            this.firstVisible = this.selectedIndex - this.maxVisible + 1;
                            return;
                        }
                        break;
                    }
                    case 8: {
                        if (this.host != null) {
                            // Hands the selected item's text to the host as the command string;
                            // nothing happens when no host is set.
                            this.host.onCommand(this, (String)this.items.get(this.selectedIndex));
                            break;
                        }
                        break;
                    }
                }
            }

            public final String getItem(final int n) {
                return (String)this.items.get(n);
            }

            public final int size() {
                return this.items.count;
            }

            public final boolean animate() {
                boolean b = false;
                if (this.itemIcons != null) {
                    for (int i = 0; i < this.itemIcons.count; ++i) {
                        // The && skips null padding entries, and |= makes every non-null icon
                        // advance even after one has already reported a change.
                        b |= this.itemIcons.get(i) != null && ((AnimatedImageItem)this.itemIcons.get(i)).advanceFrame();
                    }
                }
                return b;
            }
}
