/*
 * Draws a full-screen menu screen by hand: an optional title text, a scrolling main choice list
 * inside a padded and bordered box, a soft-key label bar along the bottom, and a pop-up command
 * list that opens over the content. Layout is computed lazily: initLayout runs on the first
 * showNotify or paint and derives the soft-key bar and font, then layoutContent fills
 * contentX/Y/Width/Height, which paint reads. Added commands are sorted by priority into the
 * parallel commands and commandList collections, or placed on the soft keys. Key presses go to the
 * main list first, then to soft-key handling that opens the menu or calls fireCommand. Painting,
 * animation updates and key press/release handling all synchronize on lock, and
 * StyleRegistry.theme records which canvas was last shown.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class MenuCanvas extends Canvas {
	/**
	 * Title node painted above the list; setTitle replaces it, and null means no title, with
	 * titleHeight forced to 0.
	 */
	private Tickable item;
	private int titlePadding;
	private int titleHeight;
	private Node background;
	private Painter painter;
	private TextStyle style;
	/**
	 * Height the content may use: baseViewportHeight while the soft-key bar is visible, fullHeight
	 * when setFullScreenMode hides it.
	 */
	private int viewportHeight;
	private int baseViewportHeight;
	private int width;
	private CommandForwarder commandForwarder;
	protected ChoiceList mainList;
	/**
	 * The four alignment flags and the two size flags below are decoded from bits of
	 * style.maxValue in applyStyle.
	 */
	private boolean centered;
	private boolean rightAligned;
	private boolean titleCentered;
	private boolean titleRight;
	private boolean fixedWidthFlag;
	private boolean reserveHeight;
	/**
	 * False until initLayout has run with a non-zero size; paint and showNotify call initLayout
	 * while it is false.
	 */
	private boolean laidOut;
	private int fullHeight;
	/**
	 * Height of the soft-key bar: label font height plus 2 pixels.
	 */
	private int softkeyHeight;
	private Command leftCommand;
	private Command backCommand;
	/**
	 * Set only while the command list holds exactly one command; the -6 key then fires it directly
	 * instead of opening the menu.
	 */
	private Command defaultCommand;
	private String leftLabel;
	private Command rightCommand;
	private String rightLabel;
	/**
	 * Created by the first addCommand together with commands; item i of this list always shows
	 * command i of commands, so every insert and remove touches both.
	 */
	private ChoiceList commandList;
	ObjectList commands;
	private boolean menuOpen;
	private Font labelFont;
	private int labelColor;
	/**
	 * RGB fill for the soft-key bar; 16777215 is white, and -1 turns the fill off.
	 */
	private int titleBackground;
	Tickable defaultItem;
	private boolean scrollIndicatorShown;
	private boolean scrollUpShown;
	private boolean scrollDownShown;
	/**
	 * Box of the scroll arrows, computed in initLayout to sit centred inside the soft-key bar.
	 */
	private int arrowX;
	private int arrowY;
	private int arrowSize;
	private boolean titleVisible;
	/**
	 * Rectangle given to the main list, below the title and inside padding and border; written by
	 * layoutContent.
	 */
	protected int contentX;
	protected int contentY;
	protected int contentWidth;
	protected int contentHeight;
	private int leftPad;
	private int rightPad;
	private int topPad;
	private int bottomPad;
	private boolean inKeyEvent;
	/**
	 * Serializes paint, updateAnimations, keyPressed and keyReleased; keyRepeated runs without it.
	 */
	private final Object lock;
	ObjectList items;
	protected long lastActivityTime;
	/**
	 * Set by scheduleRepaint; makes the next paint rerun layoutContent before drawing.
	 */
	private boolean repaintPending;
	private CommandListener commandListener;

	public MenuCanvas(String title, TextStyle style, boolean fullScreen) {
		this.labelColor = 0;
		this.titleBackground = 16777215;
		this.titleVisible = true;
		this.mainList = new ChoiceList(true);
		this.mainList.owner = this;
		this.mainList.laidOut = true;
		this.style = style;
		this.commandForwarder = new CommandForwarder(this);
		// Calls the superclass directly so the device screen is always full and this class draws
		// its own soft keys; the override below only toggles that bar.
		super.setFullScreenMode(true);
		this.setTitle(title);
		// lock is assigned last, so sizeChanged calls that arrive during construction see null and
		// are ignored.
		this.lock = new Object();
	}

	/**
	 * A zero width or height, as some platforms report before the canvas is visible, leaves the
	 * canvas un-laid-out so a later call retries.
	 */
	private void initLayout(int newWidth, int newHeight) {
		if (newHeight != 0 && newWidth != 0) {
			this.fullHeight = newHeight;
			this.viewportHeight = newHeight;
			this.baseViewportHeight = newHeight;
			this.width = newWidth;
			int startRefresh = 0;
			// The shared refresh thread is created once, by the first canvas to lay out, and is
			// started only after this layout has finished.
			if (StyleRegistry.app == null) {
				StyleRegistry.app = new RefreshThread();
				startRefresh = 1;
			}

			if (this.style != null) {
				this.applyStyle(this.style);
			}

			TextStyle style;
			if ((style = this.style) != null) {
				Integer integer = null;
				if (this.style != null) {
					integer = this.style.getInteger(16);
				}

				if (integer == null) {
					integer = style.getInteger(16);
				}

				if (integer != null) {
					this.titleBackground = integer.intValue();
				}

				this.labelColor = style.getColor();
				if (style.font != null) {
					this.labelFont = style.font;
				} else {
					this.labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
				}
			} else {
				this.labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			}

			// Example: a 16-pixel font gives a bar 18 high; on a 240-wide screen the arrow box is
			// 18 square at x 111, and extra works out to 0 for both odd and even heights, so
			// arrowY is fullHeight minus 18.
			int height = this.labelFont.getHeight();
			height += 2;
			int paddedHeight = height;
			int halfHeight = height >> 1;
			this.arrowSize = paddedHeight;
			this.arrowX = this.width / 2 - paddedHeight / 2;
			int extra = Math.max(0, height - ((halfHeight << 1) + 1));
			this.arrowY = this.fullHeight - height + (extra >> 1);
			this.softkeyHeight = height;
			this.updateSoftKeyLabels();
			// When the title bar is hidden, the viewport gets the bar's height back: with
			// fullHeight 320 and bar 18, base is 302 and the viewport is 302 when visible or 320
			// when hidden.
			int oldDelta = this.titleVisible ? 0 : -this.softkeyHeight;
			this.baseViewportHeight = this.fullHeight - this.softkeyHeight;
			this.viewportHeight = this.baseViewportHeight - oldDelta;
			if (this.mainList != null) {
				this.mainList.owner = this;
			}

			int textWidth = this.width - this.leftPad + this.rightPad;
			if (this.painter != null) {
				textWidth -= this.painter.layer << 1;
			}

			if (this.item != null) {
				this.titleHeight = this.item.measureHeight(textWidth, textWidth);
			}

			this.layoutContent(0, 0, this.width, this.viewportHeight);
			this.laidOut = true;
			if (startRefresh != 0) {
				StyleRegistry.app.start();
			}

		}
	}

	/**
	 * Only the fixed-width and reserve-height modes depend on measured list size, so only they
	 * need layout redone on the next paint.
	 */
	protected final void scheduleRepaint() {
		if (this.fixedWidthFlag || this.reserveHeight) {
			this.repaintPending = true;
		}
	}

	/**
	 * Sizes below 1 keep the previous content rectangle. Example: width 240, side pads 4, top and
	 * bottom pads 2, border layer 3, viewport 302, title 20 gives content at x 7, y 25, size 226
	 * by 272.
	 */
	private void layoutContent(int x, int y, int w, int h) {
		if (w >= 1 && h >= 1) {
			int avail = this.width - this.leftPad - this.rightPad;
			if (this.painter != null) {
				avail -= this.painter.layer << 1;
			}

			if (this.item != null) {
				this.titleHeight = this.item.measureHeight(avail, avail);
			}

			int cx = x + this.leftPad;
			int cw = w - (this.leftPad + this.rightPad);
			int cy = y + this.topPad;
			int ch = h - (this.topPad + this.bottomPad);
			if (this.painter != null) {
				int layerPad = this.painter.layer;
				cw -= layerPad << 1;
				ch -= layerPad << 1;
				cx += layerPad;
				cy += layerPad;
			}

			int titleSpace = this.titleHeight + this.titlePadding;
			int listY = cy + titleSpace;
			int listHeight = ch - titleSpace;
			this.contentX = cx;
			this.contentY = listY;
			this.contentWidth = cw;
			this.contentHeight = listHeight;
			if (this.mainList != null) {
				// The list's scroll window must match the height left below the title, or
				// scrolling would clip wrongly.
				this.mainList.setViewHeight(listHeight);
			}

		}
	}

	/**
	 * Skips the work when this canvas is already the recorded theme and current. Any exception
	 * during layout is swallowed, so the theme and activity time are still updated.
	 */
	public void showNotify() {
		if (StyleRegistry.theme != this || !DisplayManager.isCurrent(this)) {
			try {
				if (!this.laidOut) {
					MenuCanvas menu1 = this;
					int width;
					int w = width = this.getWidth();
					MenuCanvas menu2 = this;
					int height;
					this.initLayout(w, height = this.getHeight());
				}

				if (this.mainList != null) {
					this.mainList.show();
				}

				if (this.item != null) {
					this.item.show();
				}

				if (this.laidOut) {
					// Children are laid out to the width between the side paddings; only the list
					// that is visible, the menu or the main list, is revalidated.
					int i = this.width - (this.leftPad + this.rightPad);
					if (this.menuOpen) {
						if (!this.commandList.layoutValid) {
							this.commandList.layout(i, i);
						}
					} else if (this.mainList != null && !this.mainList.layoutValid) {
						this.mainList.layout(i, i);
					}

					if (this.item != null && !this.item.layoutValid) {
						this.item.layout(i, i);
					}

					this.layoutContent(0, 0, this.width, this.viewportHeight);
				}
			} catch (Exception ignored) {
			}

			StyleRegistry.theme = this;
			this.lastActivityTime = System.currentTimeMillis();
		}
	}

	/**
	 * Clears the theme only if it still points here, so a canvas that became current first keeps
	 * its entry.
	 */
	public void hideNotify() {
		if (StyleRegistry.theme == this) {
			StyleRegistry.theme = null;
		}

		if (this.mainList != null) {
			this.mainList.hide();
		}

		if (this.item != null) {
			this.item.hide();
		}

	}

	/**
	 * Copies style metrics into padding: scrollY becomes top, count becomes bottom, scrollDelta
	 * both sides, handler the background and border the painter.
	 */
	public void applyStyle(TextStyle style) {
		this.style = style;
		this.background = style.handler;
		this.painter = style.border;
		this.topPad = style.scrollY;
		this.bottomPad = style.count;
		this.leftPad = style.scrollDelta;
		this.rightPad = style.scrollDelta;
		if (this.mainList != null) {
			this.mainList.applyStyle(style, true);
		}

		// A bit pair counts only when both bits are set. Example: maxValue 50 gives 50 & 48 = 32,
		// so titleRight is true, and 50 & 3 = 2, so rightAligned is true.
		this.titleCentered = (style.maxValue & 48) == 48;
		this.titleRight = !this.titleCentered && (style.maxValue & 32) == 32;
		this.centered = (style.maxValue & 3) == 3;
		this.rightAligned = !this.centered && (style.maxValue & 2) == 2;
		this.fixedWidthFlag = (style.maxValue & 1024) == 1024;
		this.reserveHeight = (style.maxValue & 4096) == 4096;
		// A title that was already measured is invalidated and measured again with the new side
		// paddings.
		if (this.item != null && this.item.layoutValid) {
			this.item.layoutValid = false;
			int i = this.width - (this.leftPad + this.rightPad);
			this.titleHeight = this.item.measureHeight(i, i);
		}

	}

	/**
	 * Runs under lock so animation state never changes mid-paint; only the list currently visible
	 * is advanced, plus the title, and exceptions are swallowed.
	 */
	public void updateAnimations(long now, BoundsTracker bounds) {
		if (this.laidOut) {
			synchronized (this.lock) {
				try {
					if (this.background != null) {
						Node node = this.background;
						BoundsTracker tracker = bounds;
						Object o = null;
						MenuCanvas menu1 = this;
						Node node1 = node;
					}

					if (this.painter != null) {
						Painter painter = this.painter;
						BoundsTracker tracker = bounds;
						Object o = null;
						MenuCanvas menu1 = this;
						Painter painter1 = painter;
					}

					if (this.menuOpen) {
						this.commandList.update(now, bounds);
					} else if (this.mainList != null) {
						this.mainList.update(now, bounds);
					}

					if (this.item != null) {
						this.item.update(now, bounds);
					}
				} catch (Exception ignored) {
				}

			}
		}
	}

	/**
	 * Builds an inner box from the full screen minus padding and border layer, optionally shrinks
	 * and aligns it to the list, then paints background, title, list, border, pop-up menu,
	 * soft-key labels and arrows in that order, so later parts overlap earlier ones.
	 */
	public void paint(Graphics graphics) {
		if (!this.laidOut) {
			MenuCanvas menu1 = this;
			int width;
			int w = width = this.getWidth();
			MenuCanvas menu2 = this;
			int height;
			this.initLayout(w, height = this.getHeight());
		} else if (this.repaintPending) {
			this.layoutContent(0, 0, this.width, this.viewportHeight);
			this.repaintPending = false;
		}

		synchronized (this.lock) {
			int pad = 0;
			if (this.painter != null) {
				pad = this.painter.layer;
			}

			int innerWidth = this.width - this.leftPad - this.rightPad - (pad << 1);
			int innerX;
			int innerRight = (innerX = this.leftPad + pad) + innerWidth - pad;
			int innerHeight = this.fullHeight - this.topPad - this.bottomPad - (pad << 1);
			int innerY = this.topPad + pad;
			// Fixed width: the box takes the list's measured width and is placed right, centred
			// (leftover split evenly) or left within the original span.
			if (this.fixedWidthFlag) {
				int mainWidth = this.contentWidth;
				if (this.mainList != null) {
					mainWidth = this.mainList.measureWidth(innerWidth, innerWidth);
					if (this.item != null && this.item.width > mainWidth) {
						this.titleHeight = this.item.measureHeight(mainWidth, mainWidth);
					}
				}

				innerWidth = mainWidth;
				if (this.rightAligned) {
					innerX = innerRight - mainWidth;
				} else if (this.centered) {
					int half = innerRight - innerX - innerWidth >> 1;
					innerX += half;
					innerRight -= half;
				} else {
					innerRight = innerX + mainWidth;
				}
			}

			// Reserve height: the box takes the list height, capped at contentHeight, plus the
			// title, then sits at the bottom or is vertically centred. Example: viewport 302, pads
			// 2 and 2, height 100 gives innerY (302 - 104) >> 1 = 99.
			if (this.reserveHeight) {
				int mainHeight = this.contentHeight;
				int measured;
				if (this.mainList != null && (measured = this.mainList.measureHeight(innerWidth, innerWidth)) < mainHeight) {
					mainHeight = measured;
				}

				innerHeight = mainHeight + this.titleHeight;
				if (this.titleRight) {
					innerY = this.viewportHeight - (this.bottomPad + innerHeight + 1);
				} else if (this.titleCentered) {
					innerY = this.viewportHeight - (this.bottomPad + this.topPad + innerHeight) >> 1;
				}
			}

			int clipY = graphics.getClipY();
			int bgHeight = innerHeight - (pad << 1);
			int bgY = innerY + pad;
			// With no bottom padding the background is stretched by the bar height.
			if (this.bottomPad == 0) {
				bgHeight += this.softkeyHeight;
			}

			if (this.background == null) {
				graphics.setColor(16777215);
				graphics.fillRect(innerX, bgY, innerWidth, bgHeight);
			}

			int listTop = innerY;
			if (this.item != null && this.titleVisible) {
				// The title is repainted only when the clip region starts above its bottom edge.
				if (clipY < innerY + this.titleHeight) {
					this.item.paintContent(innerX, innerY, innerX, innerRight, graphics);
				}

				listTop += this.titleHeight;
			}

			Graphics graphics1 = graphics;
			MenuCanvas menu1 = this;
			// The clip is saved so it can be restored after the list is clipped to the content
			// rectangle.
			int clipX = graphics1.getClipX();
			int clipY1 = graphics1.getClipY();
			int clipWidth = graphics1.getClipWidth();
			int clipHeight = graphics1.getClipHeight();
			int contentY1 = menu1.contentY;
			int contentX1 = menu1.contentX;
			int contentHeight1 = menu1.contentHeight;
			int contentWidth1 = menu1.contentWidth;
			int listHeight = menu1.mainList.measureHeight(contentWidth1, contentWidth1);
			graphics1.clipRect(contentX1, contentY1, contentWidth1, contentHeight1);
			if (graphics1.getClipHeight() > 0) {
				menu1.scrollIndicatorShown = false;
				// A list taller than its window shows arrows: up once scrolled, down while not on
				// the last item, or while the focused item is taller than the window, and content
				// still reaches below the window. A list that fits is placed in the middle or at
				// the bottom instead.
				if (listHeight > menu1.mainList.viewHeight) {
					menu1.scrollIndicatorShown = true;
					menu1.scrollUpShown = menu1.mainList.scrollOffset != 0;
					menu1.scrollDownShown = (menu1.mainList.selectedIndex != menu1.mainList.size() - 1
							|| menu1.mainList.focusedItem != null
									&& menu1.mainList.focusedItem.height > menu1.mainList.viewHeight)
							&& menu1.mainList.scrollOffset + listHeight > menu1.mainList.viewHeight;
				} else if (menu1.titleCentered) {
					contentY1 += contentHeight1 - listHeight >> 1;
				} else if (menu1.titleRight) {
					contentY1 += contentHeight1 - listHeight;
				}

				int lineWidth = menu1.mainList.width;
				// Horizontal alignment shifts the list by the unused width and narrows the paint
				// span to the list's own width.
				if (menu1.centered) {
					contentX1 += contentWidth1 - lineWidth >> 1;
					contentWidth1 -= contentWidth1 - lineWidth;
				} else if (menu1.rightAligned) {
					int shift = contentWidth1 - lineWidth;
					contentX1 += shift;
					contentWidth1 -= shift;
				}

				// The drawn position is stored on the list before painting.
				menu1.mainList.offsetX = contentX1;
				menu1.mainList.offsetY = contentY1;
				menu1.mainList.paintContent(contentX1, contentY1, contentX1, contentX1 + contentWidth1, graphics1);
			}

			graphics1.setClip(clipX, clipY1, clipWidth, clipHeight);
			// The border is drawn after the list, around the box grown by the layer on every side.
			if (this.painter != null) {
				this.painter.paint(innerX - pad, innerY - pad, innerWidth + (pad << 1), innerHeight + (pad << 1),
						graphics);
			}

			int fullWidth = this.width;
			int viewport = this.viewportHeight;
			// The pop-up list is anchored to the bar top: scrollY is base height minus list height
			// plus 1. Example: base 302, list 120 gives 181; a 300-high list would reach 1, above
			// a title ending at 25, so it is pinned at 25 with arrows and a 277-pixel window.
			if (this.menuOpen) {
				int clipTop = listTop;
				int commandHeight = this.commandList.measureHeight(this.width, this.width);
				int scrollY;
				if ((scrollY = this.baseViewportHeight - (commandHeight + 1)) < clipTop) {
					this.scrollIndicatorShown = true;
					this.scrollUpShown = this.commandList.scrollOffset != 0;
					this.scrollDownShown = this.commandList.selectedIndex != this.commandList.size() - 1
							&& this.commandList.scrollOffset + commandHeight > this.baseViewportHeight - clipTop;
					scrollY = clipTop;
				} else {
					this.scrollIndicatorShown = false;
				}

				this.commandList.setViewHeight(this.baseViewportHeight - scrollY);
				graphics.setClip(0, clipTop, this.width, this.baseViewportHeight - clipTop);
				this.commandList.paintContent(0, scrollY, 0, this.width, graphics);
				this.commandList.offsetY = scrollY;
				this.commandList.offsetX = 0;
				graphics.setClip(0, 0, this.width, this.fullHeight);
			}

			if (this.titleVisible || this.menuOpen) {
				// The bar fill is drawn at viewportHeight, while labels always use
				// baseViewportHeight.
				if (this.titleBackground != -1) {
					graphics.setColor(this.titleBackground);
					graphics.fillRect(0, viewport, fullWidth, this.softkeyHeight);
				}

				graphics.setColor(this.labelColor);
				graphics.setFont(this.labelFont);
				String leftText;
				if ((leftText = this.leftLabel) != null) {
					graphics.drawString(leftText, 2, this.baseViewportHeight + 2, Graphics.TOP | Graphics.LEFT);
				}

				String rightText;
				if ((rightText = this.rightLabel) != null) {
					graphics.drawString(rightText, fullWidth, this.baseViewportHeight + 2, Graphics.TOP | Graphics.RIGHT);
				}
			}

			// Triangles fill the arrow box: with size 18 and half 9, the up arrow has its apex at
			// y and base at y + 8, and the down arrow has its base at y + 10 and apex at y + 18.
			if (this.scrollIndicatorShown) {
				graphics.setColor(0);
				int x = this.arrowX;
				int y = this.arrowY;
				int size;
				int half = (size = this.arrowSize) / 2;
				if (this.scrollUpShown) {
					graphics.fillTriangle(x, y + half - 1, x + size, y + half - 1, x + half, y);
				}

				if (this.scrollDownShown) {
					graphics.fillTriangle(x, y + half + 1, x + size, y + half + 1, x + half, y + size);
				}
			}

		}
	}

	/**
	 * Returns text only for a MultiLineText title, and null when there is no title.
	 */
	public String getTitle() {
		if (this.item == null) {
			return null;
		} else {
			return !(this.item instanceof MultiLineText)
					? null
					: ((MultiLineText) this.item).getText();
		}
	}

	public void setTitle(String title) {
		Object o = null;
		String text = title;
		MenuCanvas menu1 = this;
		// Runs from the constructor before layout, so only later calls on a shown, laid-out canvas
		// remeasure the title and repaint.
		if (text != null) {
			menu1.item = new MultiLineText(null, text, StyleRegistry.defaultStyle);
			menu1.item.owner = menu1;
		} else {
			menu1.item = null;
			menu1.titleHeight = 0;
		}

		if (menu1.laidOut && DisplayManager.isCurrent(menu1)) {
			if (menu1.item != null) {
				int i = menu1.width - menu1.leftPad - menu1.rightPad;
				if (menu1.painter != null) {
					i -= menu1.painter.layer << 1;
				}

				menu1.titleHeight = menu1.item.measureHeight(i, i);
			}

			menu1.layoutContent(0, 0, menu1.width, menu1.viewportHeight);
			DisplayManager.repaintCanvas(menu1);
		}
	}

	/**
	 * The main list sees the key first, and only while the menu is closed. -6 fires
	 * defaultCommand, else opens a non-empty menu, else acts as FIRE; -7 fires rightCommand when
	 * the menu is closed. Soft keys that nothing handled are dropped.
	 */
	public void keyPressed(int keyCode) {
		try {
			this.lastActivityTime = System.currentTimeMillis();
			Object slot = this.lock;
			synchronized (slot) {
				int gameAction = -1;
				try {
					boolean menuWasOpen;
					boolean handled;
					try {
						gameAction = this.getGameAction(keyCode);
					} catch (Exception ignored) {
					}

					handled = false;
					if (!(menuWasOpen = this.menuOpen)) {
						handled = this.mainList == null ? false : this.mainList.handleKey(keyCode, gameAction);
					}

					if (handled) {
						DisplayManager.repaintCanvas(this);
						return;
					}

					if (keyCode == -6) {
						if (this.defaultCommand != null) {
							this.fireCommand(this.defaultCommand);
							return;
						}

						if (!this.menuOpen && this.commandList != null && this.commandList.size() != 0) {
							this.setMenuOpen(true);
							DisplayManager.repaintCanvas(this);
							return;
						}

						gameAction = Canvas.FIRE;
					} else if (keyCode == -7 && !this.menuOpen && this.rightCommand != null) {
						this.fireCommand(this.rightCommand);
						DisplayManager.repaintCanvas(this);
						return;
					}

					int softKey = 0;
					if (keyCode == -6 || keyCode == -7) {
						softKey = 1;
					}

					// With the menu open, -7 closes it unless a LEFT step was consumed without
					// moving the selection; other keys navigate the command list.
					if (this.menuOpen) {
						if (keyCode == -7) {
							ChoiceList list;
							int selected = (list = this.commandList).selectedIndex;
							ChoiceList list2;
							if (!this.commandList.handleKey(0, Canvas.LEFT)
									|| selected != (list2 = this.commandList).selectedIndex) {
								this.setMenuOpen(false);
							}
						} else {
							this.commandList.handleKey(keyCode, gameAction);
						}

						DisplayManager.repaintCanvas(this);
					} else {
						if (softKey != 0) {
							return;
						}

						if (handled) {
							DisplayManager.repaintCanvas(this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		} finally {
			this.inKeyEvent = false;
		}

	}

	/**
	 * A repeated key moves only the open command list, else the main list, and repaints only when
	 * the list consumed it.
	 */
	public void keyRepeated(int keyCode) {
		try {
			this.lastActivityTime = System.currentTimeMillis();
			int gameAction = 0;
			try {
				gameAction = this.getGameAction(keyCode);
			} catch (Exception ignored) {
			}

			if (this.menuOpen && this.commandList != null) {
				if (this.commandList.onKeyPressed(keyCode, gameAction)) {
					DisplayManager.repaintCanvas(this);
				}

				return;
			}

			boolean z1;
			if (z1 = this.mainList == null ? false : this.mainList.onKeyPressed(keyCode, gameAction)) {
				DisplayManager.repaintCanvas(this);
			}

		} catch (Throwable e) {
			throw e;
		}
	}

	public void keyReleased(int keyCode) {
		int gameAction = 0;

		try {
			synchronized (this.lock) {
				this.lastActivityTime = System.currentTimeMillis();
				gameAction = 0;

				try {
					gameAction = this.getGameAction(keyCode);
				} catch (Exception ignored) {
				}

				MenuCanvas menu1 = this;
				// The first branch runs whenever the menu is closed or no command list exists.
				if (!this.menuOpen || !this.menuOpen || this.commandList == null) {
					boolean z1;
					// When the main list ignores the release, FIRE from any key except numeric 5
					// fires the OK-type leftCommand.
					if (!(z1 = this.mainList == null ? false : this.mainList.handleKeyRelease(keyCode, gameAction))
							&& gameAction == Canvas.FIRE && keyCode != Canvas.KEY_NUM5 && this.leftCommand != null) {
						menu1 = this;
						if (!this.menuOpen) {
							this.fireCommand(this.leftCommand);
							z1 = true;
						}
					}

					// -8 releases fire the CANCEL-type backCommand when nothing else handled the
					// key.
					if (!z1 && keyCode == -8 && this.backCommand != null) {
						this.fireCommand(this.backCommand);
						z1 = true;
					}

					if (z1) {
						DisplayManager.repaintCanvas(this);
					}

					return;
				}

				// With the menu open, releasing -6 selects the highlighted command as FIRE.
				if (keyCode == -6) {
					gameAction = Canvas.FIRE;
				}

				boolean released;
				if (released = this.commandList.handleKeyRelease(keyCode, gameAction)) {
					DisplayManager.repaintCanvas(this);
				}

			}
		} finally {
			;
		}
	}

	/**
	 * The listener gets commands that dispatchCommand's target item does not consume.
	 */
	public void setCommandListener(CommandListener commandListener) {
		this.commandListener = commandListener;
	}

	/**
	 * Menu open shows Select and Cancel. Closed shows defaultCommand's label or Options on the
	 * left when commands exist, and rightCommand's label on the right; with only a right command
	 * the left label is null.
	 */
	private void updateSoftKeyLabels() {
		String left = null;
		String right = null;
		if (this.commandList != null && this.commandList.size() > 0) {
			Object o = null;
			String leftText;
			if (this.menuOpen) {
				leftText = "Select";
			} else if (this.defaultCommand != null) {
				leftText = this.defaultCommand.getLabel();
			} else {
				leftText = "Options";
			}

			left = leftText;
			if (this.menuOpen) {
				String cancel = "Cancel";
				right = "Cancel";
			}
		}

		if (this.rightCommand != null && !this.menuOpen) {
			String label;
			right = label = this.rightCommand.getLabel();
		}

		this.leftLabel = left;
		this.rightLabel = right;
	}

	/**
	 * Opening always resets the selection to the first command; labels are refreshed in every
	 * case.
	 */
	private void setMenuOpen(boolean open) {
		if (!open && this.menuOpen) {
			this.commandList.hide();
		} else if (open && !this.menuOpen) {
			this.commandList.setSelection(0);
			this.commandList.show();
		}

		this.menuOpen = open;
		this.updateSoftKeyLabels();
	}

	/**
	 * An OK command with a smaller priority value than the current leftCommand becomes
	 * leftCommand, and a CANCEL command likewise becomes backCommand; either still goes on to be
	 * placed in the list or on the right soft key.
	 */
	public void addCommand(Command command) {
		TextStyle menuStyle = StyleRegistry.defaultStyle;
		Command cmd = command;
		MenuCanvas menu1 = this;
		int commandType;
		if ((commandType = cmd.getCommandType()) == Command.OK
				&& (menu1.leftCommand == null || menu1.leftCommand.getPriority() > cmd.getPriority())) {
			menu1.leftCommand = cmd;
		} else if (commandType == Command.CANCEL
				&& (menu1.backCommand == null || menu1.backCommand.getPriority() > cmd.getPriority())) {
			menu1.backCommand = cmd;
		}

		if (menu1.commands == null) {
			menu1.commands = new ObjectList(6, 50);
			menu1.commandList = new ChoiceList(true, StyleRegistry.defaultStyle);
			menu1.commandList.owner = menu1;
			if (menu1.commandList.style != null) {
				menu1.commandList.setStyle(menu1.commandList.style);
			}

			menu1.commandList.styleFlags |= 1024;
		}

		// Commands already default, on the right key or in the list are ignored. BACK, CANCEL and
		// EXIT take the right soft key unless the current right command has an equal or smaller
		// priority value.
		if (cmd != menu1.defaultCommand && cmd != menu1.rightCommand && !menu1.commands.contains(cmd)) {
			if (commandType != Command.BACK && commandType != Command.CANCEL && commandType != Command.EXIT
					|| menu1.rightCommand != null && cmd.getPriority() >= menu1.rightCommand.getPriority()) {
				NestedMenuItem item;
				(item = new NestedMenuItem(cmd, menu1.commandList, menuStyle)).owner = menu1;
				// A second command clears defaultCommand so the -6 key opens the menu. The new
				// command is inserted before the first one with a larger priority value, so ties
				// keep add order: priorities 1 and 3 plus 2 give 1, 2, 3.
				if (menu1.commands.count != 0) {
					menu1.defaultCommand = null;
					int priority = cmd.getPriority();
					Command[] commands = (Command[]) menu1.commands
							.toArray(new Command[menu1.commands.count]);
					int inserted = 0;

					for (int idx = 0; idx < commands.length; ++idx) {
						Command existing = commands[idx];
						if (cmd == existing) {
							return;
						}

						if (existing.getPriority() > priority) {
							menu1.commands.insert(idx, cmd);
							menu1.commandList.insertItem(idx, item);
							inserted = 1;
							break;
						}
					}

					if (inserted == 0) {
						menu1.commands.add(cmd);
						menu1.commandList.addItem(item);
					}
				} else {
					menu1.commands.add(cmd);
					menu1.commandList.addItem(item);
					menu1.defaultCommand = cmd;
				}
			} else {
				// The displaced right command is appended, unsorted, to the list, and becomes
				// default only if it is the sole item.
				if (menu1.rightCommand != null) {
					NestedMenuItem item;
					(item = new NestedMenuItem(menu1.rightCommand, menu1.commandList, menuStyle)).owner = menu1;
					menu1.commandList.addItem(item);
					if (menu1.commandList.size() == 1) {
						menu1.defaultCommand = menu1.rightCommand;
					} else {
						menu1.defaultCommand = null;
					}

					menu1.commands.add(menu1.rightCommand);
				}

				menu1.rightCommand = cmd;
			}

			menu1.updateSoftKeyLabels();
			DisplayManager.repaintCanvas(menu1);
		}
	}

	public void removeCommand(Command command) {
		if (this.leftCommand == command) {
			this.leftCommand = null;
		}

		if (this.backCommand == command) {
			this.backCommand = null;
		}

		// Removing the right command promotes the first BACK or CANCEL command from the list,
		// removing it from both parallel collections; the scan stops at the first empty slot of
		// the backing array.
		if (this.rightCommand == command) {
			this.rightCommand = null;
			if (this.commands != null) {
				Object[] elems = this.commands.items;
				Command candidate;
				for (int idx = 0; idx < elems.length && (candidate = (Command) elems[idx]) != null; ++idx) {
					int commandType;
					if ((commandType = candidate.getCommandType()) == Command.BACK || commandType == Command.CANCEL) {
						this.commands.remove(idx);
						this.commandList.removeItem(idx);
						this.rightCommand = candidate;
						if (this.defaultCommand == candidate) {
							this.defaultCommand = null;
						}
						break;
					}
				}
			}

			this.updateSoftKeyLabels();
			DisplayManager.repaintCanvas(this);
		} else {
			if (this.commands == null) {
				return;
			}

			int index;
			// Unknown commands are ignored; otherwise the same index is removed from both parallel
			// collections.
			if ((index = this.commands.indexOf(command)) == -1) {
				return;
			}

			this.commands.remove(index);
			if (this.defaultCommand == command) {
				this.defaultCommand = null;
				this.commandList.removeItem(index);
			} else {
				this.commandList.removeItem(index);
			}

			this.updateSoftKeyLabels();
			DisplayManager.repaintCanvas(this);
		}
	}

	/**
	 * Closes the menu first so labels revert before the command runs; forwarding errors are
	 * printed, not rethrown.
	 */
	protected final void fireCommand(Command command) {
		this.setMenuOpen(false);
		if (this.commandForwarder != null) {
			try {
				this.commandForwarder.commandAction(command, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Offers the command to the main list, or when there is none, to defaultItem; if that item
	 * does not consume it, the listener gets it, and without a listener the result is false.
	 * scheduleRepaint runs on every path.
	 */
	protected final boolean dispatchCommand(Command command) {
		try {
			Tickable target;
			if ((target = this.mainList) == null) {
				MenuCanvas menu1 = this;
				Tickable found;
				l1: {
					if (this.mainList != null) {
						if (menu1.mainList.focusFirst) {
							Tickable[] children = menu1.mainList.getItems();

							for (int i = 0; i < children.length; ++i) {
								if (i >= menu1.mainList.childOffset && children[i].keyMask != 0) {
									found = children[i];
									break l1;
								}
							}
						}

						found = menu1.mainList.focusedItem;
					} else {
						found = menu1.defaultItem;
					}
				}

				target = found;
			}

			if (target != null && target.handleCommand(command)) {
				return true;
			}

			if (this.commandListener == null) {
				return false;
			}

			this.commandListener.commandAction(command, this);
		} finally {
			this.scheduleRepaint();
		}

		return true;
	}

	/**
	 * Only toggles the drawn soft-key bar and the viewport height; the device screen stays full.
	 */
	public void setFullScreenMode(boolean fullScreen) {
		this.titleVisible = !fullScreen;
		if (fullScreen) {
			this.viewportHeight = this.fullHeight;
		} else {
			this.viewportHeight = this.baseViewportHeight;
		}

		DisplayManager.repaintCanvas(this);
	}

	/**
	 * Does nothing unless the size really changed; then children are invalidated and initLayout
	 * rebuilds bar, fonts and content rectangle for the new size.
	 */
	public void sizeChanged(int w, int h) {
		if (this.lock != null) {
			int changed;
			if ((changed = w == this.width && h == this.fullHeight ? 0 : 1) != 0) {
				this.fullHeight = h;
				this.viewportHeight = h - this.softkeyHeight;
				this.baseViewportHeight = this.viewportHeight;
				this.width = w;
			}

			if (changed != 0) {
				if (this.mainList != null) {
					this.mainList.invalidate();
				}

				if (this.item != null) {
					this.item.layoutValid = false;
				}

				this.initLayout(w, h);
			}

		}
	}

	/**
	 * True only when this canvas is the recorded theme and the display manager's own instance is
	 * current.
	 */
	public boolean isShown() {
		return StyleRegistry.theme == this && DisplayManager.instance != null
				&& DisplayManager.isCurrent(DisplayManager.instance);
	}

}
