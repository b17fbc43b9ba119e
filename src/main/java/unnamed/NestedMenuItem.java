package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class NestedMenuItem extends ImageCell {
            private int rowHeight;
            private int preferredHeight;
            // only ever set to false, so the nested list is never reached
            private boolean nestedActive;
            private Command command;
            
            public NestedMenuItem( final Command command, final MultiLineBase multiLineBase, final TextStyle TextStyle) {
                super(null, command.getLabel(), null, TextStyle);
                this.rowHeight = 5;
                this.preferredHeight = 5;
								this.kind=3;
                this.command = command;
                this.owner = multiLineBase;
            }

            protected final void keyPressed(final int n, final int n2) {
                super.keyPressed(n, n2);
             }

            public final void paintLines(final int n, int n2, final int n3, final int n4, final Graphics graphics) {
               super.paintLines(n,n2,n3,n4,graphics);
            }

            protected final boolean handleKey(final int n, final int n2) {
                if (this.nestedActive) {
                    if (n2 != 2 || n == 52) {
                        boolean b;
                        if (!(b = ((MenuList) null).handleKey(n, n2))) {
                            if (n >= 49 && n <= 57) {
                                final int n3;
                                if ((n3 = n - 49) <= ((MenuList) null).size()) {
                                    final NestedMenuItem nestedMenuItem;
                                    return (nestedMenuItem = (NestedMenuItem)((MenuList) null).getItem(n3)).activate();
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
                if (n2 == 8 && n != 53 && this.kind != 0) {
                    return activate();
                }
                return super.handleKey(n, n2);
            }

            protected final boolean handleKeyRelease(final int n, final int n2) {
                if (!(this.enabled | this.nestedActive)) {
                    return super.handleKeyRelease(n, n2);
                }
                if (this.nestedActive) {
                    if (n2 != 2 || n == 52) {
                        if (((MenuList) null).handleKeyRelease(n, n2)) {
                            return true;
                        }
                        if (n >= 49 && n <= 57) {
                            final int n3;
                            final NestedMenuItem nestedMenuItem;
                            if ((n3 = n - 49) <= ((MenuList) null).size()
                                    && (nestedMenuItem = (NestedMenuItem)((MenuList) null).getItem(n3)).kind != 0) {
                                nestedMenuItem.close();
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
                    this.close();
                    return true;
                }
                final boolean b;
                if (n2 == 8 && n != 53 && this.kind != 0) {
                    this.close();
                    final MenuCanvas menu = this.getMenu();
										menu.fireCommand(this.command);
										b = true;
                }
								else
                	b = super.handleKeyRelease(n, n2);
                return b;
            }

            private void setNestedActive(boolean nestedActive) {
                this.nestedActive = nestedActive;
                if (nestedActive) {
                    ((MenuList) null).clearSelection();
                    ((MenuList) null).open(this.getChoices(), 0);
                }
            }

            public final void applyStyle(final TextStyle TextStyle) {
                super.applyStyle(TextStyle);
                if (this.font == null) {
                    this.font = Font.getDefaultFont();
                }
                this.preferredHeight = (this.rowHeight = this.font.getHeight());
            }

						public final void update(final long n, final BoundsTracker boundsTracker) {
                super.update(n, boundsTracker);
                if (this.nestedActive && this.focused) {
                    ((MenuList) null).update(n, boundsTracker);
                }
            }

            protected final void reset() {
                super.reset();
            }
}
