/*
 * Menu entry tied to an LCDUI Command: its label is the command's label, and its constructor sets
 * keyMask to 3. A FIRE press that does not come from key 5 calls activate. The matching release
 * clears the pressed state and fires the command through the item's layer. All other key events go
 * to ImageCell.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class NestedMenuItem extends ImageCell {
            private int rowHeight;
            private int preferredHeight;
            // only ever set to false, so the nested list is never reached
            private boolean nestedActive;
            private Command command;
            
            public NestedMenuItem( final Command command, final Tickable parent, final TextStyle style) {
                super(null, command.getLabel(), null, style);
                // Placeholder sizes that applyStyle replaces with the font height.
                this.rowHeight = 5;
                this.preferredHeight = 5;
								this.keyMask=3;
                this.command = command;
                this.parent = parent;
            }

            protected final void layoutContent(final int n, final int n2) {
                super.layoutContent(n, n2);
             }

            public final void paintLines(final int n, int n2, final int n3, final int n4, final Graphics graphics) {
               super.paintLines(n,n2,n3,n4,graphics);
            }

            protected final boolean handleKey(final int n, final int n2) {
                if (this.nestedActive) {
                    if (n2 != 2 || n == 52) {
                        boolean b;
                        if (!(b = ((ChoiceList) null).handleKey(n, n2))) {
                            if (n >= 49 && n <= 57) {
                                final int n3;
                                if ((n3 = n - 49) <= ((ChoiceList) null).size()) {
                                    final NestedMenuItem nestedMenuItem;
                                    return (nestedMenuItem = (NestedMenuItem)((ChoiceList) null).getItems()[n3]).activate();
                                }
                            }
                            activate();
                            b = true;
                        }
                        return b;
                    }
                    activate();
                    return true;
                }
                // Key 5 is excluded, so a FIRE that comes from the number pad is left to
                // ImageCell, while other FIRE presses (such as a joystick center) activate the
                // item; keyMask 0 turns this off.
                if (n2 == Canvas.FIRE && n != Canvas.KEY_NUM5 && this.keyMask != 0) {
                    return activate();
                }
                return super.handleKey(n, n2);
            }

            protected final boolean handleKeyRelease(final int n, final int n2) {
                // With the item neither pressed nor nested, the release is not this item's to
                // handle, so ImageCell gets it.
                if (!(this.pressedFlag | this.nestedActive)) {
                    return super.handleKeyRelease(n, n2);
                }
                if (this.nestedActive) {
                    if (n2 != 2 || n == 52) {
                        if (((ChoiceList) null).handleKeyRelease(n, n2)) {
                            return true;
                        }
                        if (n >= 49 && n <= 57) {
                            final int n3;
                            final NestedMenuItem nestedMenuItem;
                            if ((n3 = n - 49) <= ((ChoiceList) null).size()
                                    && (nestedMenuItem = (NestedMenuItem)((ChoiceList) null).getItems()[n3]).keyMask != 0) {
                                nestedMenuItem.clearPressed();
                                nestedMenuItem.handleKeyRelease(0, 8);
                                return true;
                            }
                            return false;
                        }
                        if (n2 == 1 || n2 == 6) {
                            return false;
                        }
                    }
                    this.setNestedActive(false);
                    this.clearPressed();
                    return true;
                }
                final boolean b;
                // The command is fired on release, not on press, so the pressed look from activate
                // is cleared before the layer acts on the command.
                if (n2 == Canvas.FIRE && n != Canvas.KEY_NUM5 && this.keyMask != 0) {
                    this.clearPressed();
                    this.getLayer().fireCommand(this.command);
										b = true;
                }
								else
                	b = super.handleKeyRelease(n, n2);
                return b;
            }

            private void setNestedActive(boolean nestedActive) {
                this.nestedActive = nestedActive;
                if (nestedActive) {
                    ((ChoiceList) null).setSelection(-1);
                    ((ChoiceList) null).prepareStyle(this.resolveStyle(), 0);
                }
            }

            /**
             * Falls back to the platform default font when the style gives none, so that rowHeight
             * and preferredHeight always come from a real font height.
             */
            public final void applyStyle(final TextStyle TextStyle) {
                super.applyStyle(TextStyle);
                if (this.font == null) {
                    this.font = Font.getDefaultFont();
                }
                this.preferredHeight = (this.rowHeight = this.font.getHeight());
            }

						public final void update(final long n, final BoundsTracker boundsTracker) {
                super.update(n, boundsTracker);
                if (this.nestedActive && this.laidOut) {
                    ((ChoiceList) null).update(n, boundsTracker);
                }
            }

            protected final void hide() {
                super.hide();
            }
}
