/*
 * Computes positions for a ChoiceList's items, paints them, and moves focus among them in response
 * to keys. layoutItems must run first. It copies the list's selection into focusIndex and
 * focusItem and stores the list in group. It also writes each item's offsetX and offsetY, and
 * fills columnWidths and the upEnabled/downEnabled flags that paintItems and handleKey read later.
 * copyState picks layoutMode and columnCount from a style. handleKey calls moveFocus, which
 * searches for the next item with a nonzero keyMask and reports the change to
 * group.onFocusChanged.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Lays out the items of a {@link ChoiceList} in one or more columns, using {@link Tickable#offsetX} and
 * {@link Tickable#offsetY} for placement of each element.
 */
public final class ItemGrid extends Actor {
	/** Index of the focused item, -1 if none. */
	protected int focusIndex= -1;
	/**
	 * The group instance
	 */
	protected transient ChoiceList group;
	/** 3 if any item accepts keys, 0 otherwise. */
	protected int contentState;
	/** The focused item. */
	protected transient Tickable focusItem;
	/** Column layout mode; 0 lays out a single column. */
	private int layoutMode= 0;
	/**
	 * Number of columns, read from style property 4; the grid paths divide by it, so they need it
	 * to be positive.
	 */
	private int columnCount;
	/**
	 * Per-column widths: set from the style in mode 3 and rebuilt by every grid layout otherwise;
	 * paintItems reads them in grid modes, so a grid layout must come first.
	 */
	private int[] columnWidths;
	/**
	 * Height of each completed row, written during grid layout; a trailing partial row is not
	 * stored.
	 */
	private int[] rowHeights;
	private int rowCount;
	/**
	 * Lets moveFocus jump once from one end of the list to the other; refreshed from the list on
	 * every layout.
	 */
	protected boolean wrapAround= true;
	protected boolean focusable= true;
	/**
	 * upEnabled gates the RIGHT/LEFT actions in handleKey and downEnabled gates DOWN/UP; the
	 * single-column layout turns the former off.
	 */
	private boolean upEnabled= true;
	private boolean downEnabled= true;

	protected ItemGrid() {
	}

	/**
	 * Casts style to ChoiceList, so it must be one. In grid modes, vs serves as the total width to
	 * split among columns. The results land in width and height.
	 */
	protected final void layoutItems(Tickable style, int hs, int vs) {
		ChoiceList list= (ChoiceList) style;
		focusIndex= list.selectedIndex;
		focusItem= list.focusedItem;
		wrapAround= list.wrap;
		// Inside a parent ChoiceList with more than one item, wrapping is off, so moveFocus stops
		// at an end of this list instead of jumping.
		if (list.parent instanceof ChoiceList && ((ChoiceList) list.parent).getItems().length > 1) {
			wrapAround= false;
		}
		group= list;
		Tickable[] items= list.getItems();
		if (layoutMode == 0 || items.length <= 1) {
			// default layout uses only 1 column
			upEnabled= false;
			downEnabled= true;
			boolean hasFocusable= false;
			// When flag 0x400 is set on the group, the focused item's width is left out of the
			// first pass and measured separately after it.
			boolean measureFocusedApart= (group.styleFlags & 0x400) == 0x400;
			int maxWidth= 0;
			int maxHeight= 0;
			for (int i= 0; i < items.length; i++) {
				Tickable item= items[i];
				int itemWidth= item.measureWidth(hs, vs);
				int itemHeight= item.measureHeight(hs, vs);
				if (item.keyMask != 0) {
					hasFocusable= true;
				}
				if (measureFocusedApart && i== focusIndex) {
					itemWidth= 0;
				}
				if (itemWidth > maxWidth) {
					maxWidth= itemWidth;
				}
				// Items stack top to bottom, and posY adds a gap after each. Example: heights 10
				// and 12 with posY 2 give offsets 0 and 12 and a total height of 26.
				item.offsetY= maxHeight;
				item.offsetX= 0;
				maxHeight+= itemHeight + posY;
			}
			if (hasFocusable) {
				contentState= 3;
				if (measureFocusedApart && focusItem != null) {
					Tickable item= focusItem;
					item.layoutValid= false;
					// A fixedWidth item has the flag cleared around its measureWidth call and
					// restored after it; layoutValid is cleared before and after the call.
					boolean hadFixedWidth= item.fixedWidth;
					int itemWidth;
					if (hadFixedWidth) {
						item.fixedWidth= false;
						itemWidth= item.measureWidth(vs, vs);
						item.layoutValid= false;
						item.fixedWidth= true;
					} else {
						itemWidth= item.width;
					}
					if (itemWidth > maxWidth) {
						maxWidth= itemWidth;
					}
				}
			} else {
				contentState= 0;
			}
			height= maxHeight;
			width= maxWidth;
			return;
		}
		upEnabled= true;
		int rowY= 0;// starting y position
		int colX= 0;// starting x position
		int col= 0;// current column index
		int row= 0;// current row index
		int maxWidth= 0;// width of the widest item
		int maxRowHeight= 0;// height of the tallest item in the row
		int[] columnMaxWidths= null;// max width for each column
		boolean isGridContent= false;// is keyed item present on grid
		// equal is true in layoutMode 2, which copyState picks for a column count given with no
		// width list, with "normal", or with a list of the wrong length.
		boolean equal= layoutMode == 2;
		if (layoutMode != 3) {
			int colWidth;
			if (equal) {
				// In mode 2 each column starts with the whole width less the gaps; otherwise that
				// width is split evenly. Example: vs 100, 3 columns and posX 5 give 90 per column
				// in mode 2 and 30 in mode 1.
				colWidth= (vs - ((columnCount - 1)) * posX);
			} else {
				colWidth= (vs - ((columnCount - 1)) * posX) / columnCount;
			}
			columnWidths= new int[columnCount];
			for (int i= 0; i < columnCount; i++) {
				columnWidths[i]= colWidth;
			}
		}
		final int availableWidth;
		// rows needed for the number of columns
		rowCount= (items.length + columnCount - 1) / columnCount;
		rowHeights= new int[rowCount];
		if (equal) {
			availableWidth= vs - ((columnCount - 1)) * posX;
			columnMaxWidths= new int[columnCount];
		} else {
			availableWidth= vs;
		}
		// First pass: measures each item within its column width, tracks the tallest item in the
		// row and, in mode 2, the widest item in each column, and starts a new row after
		// columnCount items.
		for (int x= 0; x < items.length; x++) {
			Tickable item= items[x];
			int horizontalSpace= columnWidths[col];
			int itemWidth= item.measureWidth(horizontalSpace, horizontalSpace);
			int itemHeight= item.measureHeight(horizontalSpace, horizontalSpace);
			if (item.keyMask != 0) {
				isGridContent= true;
			}
			// get max itemHeight
			if (itemHeight > maxRowHeight) {
				maxRowHeight= itemHeight;
			}
			if (equal && itemWidth > columnMaxWidths[col]) {
				columnMaxWidths[col]= itemWidth;
			}
			if (itemWidth > maxWidth) {
				maxWidth= itemWidth;
			}
			// next column; positional
			col++;
			item.offsetX= colX;
			item.offsetY= rowY;
			// Advances without posX; the final loop below sets offsetX again once the widths are
			// settled.
			colX+= horizontalSpace;
			// next row; positional
			if (col == columnCount) {
				// reset column count
				col= 0;
				colX= 0;
				rowHeights[row]= maxRowHeight;
				rowY+= maxRowHeight + posY;
				maxRowHeight= 0;
				row++;
			}
		}
		if (isGridContent) {
			contentState= 3;
		} else {
			contentState= 0;
		}
		// A partial last row adds its height but no trailing gap.
		if (col != 0) {
			rowY+= maxRowHeight;
		}
		// final pass, configures columnWidths from the widest item of each column
		if (equal) {
			// Columns whose widest item fits in an even share keep that width, and the other
			// columns split whatever those leave.
			int equalWidth= ((availableWidth)) / columnCount;
			int largerSpace= 0;
			int columns= columnCount;
			maxWidth= 0;
			for (int i= 0; i < columnMaxWidths.length; i++) {
				int largest= columnMaxWidths[i];
				if (largest <= equalWidth) {// return remaining space
					largerSpace+= largest;
					columns--;
				}
				maxWidth+= largest;
			}
			if (maxWidth <= availableWidth) {
				// no item overflow; use the widest item of each column
				columnWidths= columnMaxWidths;
			} else {
				// horizontal overflow occured, adjust widths to fit all items
				int freeSpace= ((availableWidth - largerSpace));
				// Example: availableWidth 90, 3 columns, widest items 20, 50 and 40. equalWidth is
				// 30 and the sum of 110 overflows. The first column keeps 20, so freeSpace 70
				// gives space 35 to each of the two wide columns.
				int space= freeSpace / columns;
				columnWidths= new int[columnCount];
				// Second pass: row tracking restarts, and each item's current width and height are
				// reused unless the item is wider than space and must be measured again.
				rowY= col= row= maxRowHeight= 0;
				for (int x= 0; x < items.length; x++) {
					Tickable item= items[x];
					int itemWidth= item.width;
					int newHeight= item.height;
					int minWidth= columnMaxWidths[col];
					if (minWidth <= equalWidth) {
						columnWidths[col]= columnMaxWidths[col];
					} else {
						// larger items can now wrap inside stricter limits
						if (itemWidth > space) {
							itemWidth= item.measureWidth(space, space);
							newHeight= item.measureHeight(space, space);
						}
						if (itemWidth > columnWidths[col]) {
							columnWidths[col]= itemWidth;
						}
					}
					col++;
					if (newHeight > maxRowHeight) {
						maxRowHeight= newHeight;
					}
					// Only offsetY is rewritten here; offsetX is set by the final placement loop.
					item.offsetY= rowY;
					if (col == columnCount) {
						// reset column count
						col= 0;
						rowHeights[row]= maxRowHeight;
						rowY+= maxRowHeight + posY;
						maxRowHeight= 0;
						row++;
					}
				}
				if (col != 0) {
					rowY+= maxRowHeight;
				}
			}
		} else if (layoutMode == 1) {
			// In mode 1 every column is widened to the widest item, unless bit 0x800 of speed is
			// set.
			if ((speed & 0x800) != 0x800) {
				for (int x= 0; x < columnWidths.length; x++) {
					columnWidths[x]= maxWidth;
				}
			}
		}
		colX= 0;
		col= 0;
		// Each offsetX is the sum of the preceding column widths plus one posX per column.
		// Example: widths 20, 35 and 35 with posX 5 give offsets 0, 25 and 65.
		for (int x= 0; x < items.length; x++) {
			Tickable item= items[x];
			item.offsetX= colX;
			colX+= columnWidths[col] + posX;
			col++;
			if (col == columnCount) {
				col= 0;
				colX= 0;
			}
		}
		maxWidth= 0;
		for (int x= 0; x < columnWidths.length; x++) {
			// Counts a posX after every column, the last one included.
			maxWidth+= columnWidths[x] + posX;
		}
		boolean down= false;
		// Vertical keys stay enabled only when there is more than one row.
		if (rowCount > 1) {
			down= true;
		}
		downEnabled= down;
		width= maxWidth;
		height= rowY;
	}

	/**
	 * Paints every item except the focused one, skipping items outside the clip, and then paints
	 * the focused item last so it is drawn over its neighbours. In grid modes the bounds passed
	 * for the focused item are the ones computed at its own position.
	 */
	protected final void paintItems(final int x1, final int y1, int x2, int y2, Graphics g) {
		Tickable[] items= group.getItems();
		int cx= g.getClipX();
		int cy= g.getClipY();
		int cw= g.getClipWidth();
		int ch= g.getClipHeight();
		if (layoutMode != 0 && items.length != 1) {
			// column of the current item
			int col= 0;
			for (int x= 0; x < items.length; x++) {
				Tickable item= items[x];
				int itemX= x1 + item.offsetX;
				int itemY= y1 + item.offsetY;
				int width= columnWidths[col];
				int ix2= itemX;
				int iy2= itemX + width;
				// the focused item is painted at the end
				if (x == focusIndex) {
					x2= ix2;
					y2= iy2;
				} else {
					paintIfVisible(item, itemX, itemY, ix2, iy2, cx, cy, cw, ch, g);
				}
				// next column
				col++;
				if (col == columnCount) {
					col= 0;
				}
			}
		} else {
			for (int x= 0; x < items.length; x++) {
				if (x != focusIndex) {
					Tickable item= items[x];
					final int itemX= x1 + item.offsetX;
					final int itemY= y1 + item.offsetY;
					paintIfVisible(item, itemX, itemY, x2, y2, cx, cy, cw, ch, g);
				}
			}
		}
		// focused item rendering last..
		if (focusItem != null) {
			int i= x1 + focusItem.offsetX;
			paintIfVisible(focusItem, i, y1 + focusItem.offsetY, x2, y2, cx, cy, cw, ch, g);
		}
	}

	/**
	 * Draws only when the item overlaps the clip both horizontally and vertically. Vertically,
	 * either its own height or, when unsetSize is not -9999, the span from prefHeightHint of
	 * length lastHeight may overlap.
	 */
	private final static void paintIfVisible(Tickable item, int x, int y, int x2, int y2, int cx, int cy, int cw, int ch, Graphics g) {
		if (((y < cy + ch && y + item.height > cy) || ((item.unsetSize != -9999) && (y + item.prefHeightHint < cy + ch) && (y + item.prefHeightHint + item.lastHeight > cy))) && ((x < cx + cw) && (x + item.width > cx))) {
			item.paintContent(x, y, x2, y2, g);
		}
	}

	/**
	 * Starts from focusIndex shifted by step, then steps one index at a time until an item with a
	 * nonzero keyMask is found. Passing an end wraps at most once, and only when wrapAround is
	 * set; otherwise the search stops. Returns null when nothing new is found, and the focused
	 * item otherwise.
	 */
	private final Tickable moveFocus(boolean fwd, int step, Tickable[] items) {
		int i= focusIndex + step;
		if (step != 0) {
			if (!fwd) {
				// A negative start is brought back into range and a forward start is reduced
				// modulo the count. Example: 6 items in 3 columns, focus 1, DOWN passes step 2, so
				// i is 3 and the loop tests index 4 first.
				if (i < 0) {
					i= items.length + i;
				}
			} else {
				i%= items.length;
			}
		}
		boolean once= wrapAround;
		Tickable item= null;
		do {
			if (fwd) {
				i++;
				if (i >= items.length) {
					if (once) {
						once= false;
						i= 0;
					} else {
						break;
					}
				}
			} else {
				i--;
				if (i < 0) {
					if (once) {
						once= false;
						i= items.length - 1;
					} else {
						break;
					}
				}
			}
			item= items[i];
		} while (item.keyMask == 0);
		// After a break, item is the last one tested and may lack a keyMask, so that case is
		// rejected here along with reaching the current focus again.
		if (item == null || item.keyMask == 0 || item == focusItem) {
			item= null;
		} else {
			// 6 towards a later index, 0 for the same index, 1 towards an earlier one
			int direction= (focusIndex < i) ? 6 : (focusIndex == i) ? 0 : 1;
			group.onFocusChanged(i, item, direction);
		}
		return item;
	}

	public final void applyStyle(TextStyle style) {
		copyState(style);
	}

	protected final void applyState(TextStyle style) {
		copyState(style);
	}

	/**
	 * Property 4 is the column count and property 5 the width setting. "equal" gives mode 1, while
	 * none or "normal" gives mode 2. A comma list with one number per column gives mode 3 with
	 * those widths, and a list of any other length gives mode 2. Without property 4 the mode is
	 * left as it was.
	 */
	protected final void copyState(TextStyle style) {
		super.copyState(style);
		Integer cols= style.getInteger(4);
		if (cols != null) {
			columnCount= cols.intValue();
			layoutMode= 2;
			String aut= style.getString(5);
			if (aut != null) {
				if ("equal".equals(aut)) {
					layoutMode= 1;
					return;
				} else if (!"normal".equals(aut)) {// comma-delimited list
					char comma= ',';
					char[] buff= aut.toCharArray();
					int i= 0;
					int j= 0;
					ObjectList n= null;
					// Splits at each comma, and the text after the last comma is added below.
					// Example: "40,60" yields "40" and "60".
					for (j= 0; j < buff.length; j++) {
						char c= buff[j];
						if (c == comma) {
							if (n == null) {
								n= new ObjectList();
							}
							n.add(new String(buff, i, j - i));
							i= j + 1;
						}
					}
					String[] aa;
					if (n == null) {
						aa= new String[] { aut };
					} else {
						n.add(new String(buff, i, buff.length - i));
						aa= (String[]) n.toArray(new String[n.count]);
					}
					if (aa.length != columnCount) {
						layoutMode= 2;
						return;
					}
					layoutMode= 3;// explicit column widths
					columnWidths= new int[columnCount];
					for (int v= 0; v < aa.length; v++) {
						// Integer.parseInt throws NumberFormatException for an entry that is blank
						// or non-numeric, including one with a space after a comma.
						columnWidths[v]= Integer.parseInt(aa[v]);
					}
					layoutMode= 3;
				}
			}
		}
	}

	/**
	 * Moves focus to/from an element, based on a specified key action.
	 * 
	 * @param keyCode
	 *            user-input keyCode (not action code)
	 * @param keyAction
	 *            the game action of the key
	 * @return true if focus was changed
	 */
	public final boolean handleKey(int keyCode, final int keyAction) {
		Tickable[] items= group.getItems();
		Tickable newItem= null;
		// game actions RIGHT (5) and DOWN (6) move forward, LEFT (2) and UP (1) move back;
		// the number keys 6, 8, 4 and 2 (54, 56, 52, 50) are left alone
		if ((upEnabled && keyAction == 5 && keyCode != 54)
				|| (downEnabled && keyAction == 6 && keyCode != 56)) {
			// In grid modes DOWN passes columnCount - 1, and moveFocus's own single step turns
			// that into a jump of one full row; UP does the same backwards.
			if (keyAction == 6 && layoutMode != 0) {
				newItem= moveFocus(true, columnCount - 1, items);
			} else {
				newItem= moveFocus(true, 0, items);
			}
		} else if ((upEnabled && keyAction == 2 && keyCode != 52)
				|| (downEnabled && keyAction == 1 && keyCode != 50)) {
			if (keyAction == 1 && layoutMode != 0) {
				newItem= moveFocus(false, -(columnCount - 1), items);
			} else {
				newItem= moveFocus(false, 0, items);
			}
		}
		// True only when moveFocus found a different focusable item.
		if (newItem != null) {
			return true;
		}
		return false;
	}

	/**
	 * Assigns a new focused item and its index.
	 * 
	 * @param index
	 *            The new index of the selected item.
	 * @param item
	 *            The new selected item.
	 * @param direction
	 *            The direction of the focus changed.
	 * @return the result of <code>item.prepareStyle(state, direction)</code>
	 */
	public final TextStyle moveFocusTo(int index, Tickable item, int direction, TextStyle state) {
		// Index and item are stored as given, without a check against the list.
		this.focusIndex= index;
		focusItem= item;
		return item.prepareStyle(state, direction);
	}
}
