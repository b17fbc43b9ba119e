/*
 * Bundles margins, spacing, flags, scroll counters, a font, a handler node, a border painter and a
 * colour source with a small property table held in parallel keys and values arrays. getInteger
 * returns the value of the first entry whose key equals the handle and resolves ColorRef values,
 * caching the Integer on the ColorRef. getColor resolves colorRef when one is set and otherwise
 * returns the fallback value.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TextStyle {

	public static final Boolean FALSE_FLAG = Boolean.FALSE;
	private ColorRef colorRef;
	public Font font;
	public Node handler;
	public Painter border;

	public int marginLeft;
	public int marginRight;
	public int marginTop;
	public int marginBottom;
	public int spacing;
	public int flags;
	public int maxValue;
	public int scrollX;
	public int scrollY;
	public int scrollDelta;
	public int count;

	private int fallbackValue;
	private short[] keys;
	private Object[] values;

	public TextStyle() {
		// Default style: every margin, spacing and flags are 1, maxValue is 20 and the fallback
		// colour value is 0, with no font, colour, handler, border or property table.
		this(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 20, 0, null, null, null, null, null,
				null);
	}

	public TextStyle(int elementType, int backgroundType, int containerType,
			int fontType, int marginLeft, int marginRight, int marginTop, int marginBottom,
			int width, int elementHeight, int maxValue, int fallbackValue,
			ColorRef colorReference, Font font, Node handler, Painter border,
			short[] keys, Object[] values) {
		this.scrollX = 0;
		this.scrollY = 0;
		this.scrollDelta = 0;
		this.count = 0;
		this.marginLeft = marginLeft;
		this.marginRight = marginRight;
		this.marginTop = marginTop;
		this.marginBottom = marginBottom;
		// spacing comes from the width argument and flags from elementHeight.
		this.spacing = width;
		this.flags = elementHeight;
		this.maxValue = maxValue;
		this.fallbackValue = fallbackValue;
		this.colorRef = colorReference;
		this.font = font;
		this.handler = handler;
		this.border = border;
		this.keys = keys;
		this.values = values;
	}

	public final String getString(int handle) {
		// Without a property table, every lookup returns null.
		if (this.keys == null) {
			return null;
		}
		for (int n = 0; n < this.keys.length; ++n) {
			if (this.keys[n] != 5) {
				continue;
			}
			Object object;
			if ((object = this.values[n]) != null) {
				return object.toString();
			}
			return null;
		}
		return null;
	}

	public final Object getObject(int handle) {
		if (this.keys == null) {
			return null;
		}
		for (int n = 0; n < this.keys.length; ++n) {
			if (this.keys[n] != 1) {
				continue;
			}
			return this.values[n];
		}
		return null;
	}

	public final Integer getInteger(int handle) {
		if (this.keys == null) {
			return null;
		}
		for (int n = 0; n < this.keys.length; ++n) {
			if (this.keys[n] != handle) {
				continue;
			}
			Object object;
			if ((object = this.values[n]) instanceof ColorRef) {
				ColorRef slot;
				// The colour is resolved only on the first lookup, and later calls return the same
				// cached Integer even if resolveColor would now give another value.
				if ((slot = (ColorRef) object).cachedValue == null) {
					slot.cachedValue = new Integer(slot.resolveColor());
				}
				return slot.cachedValue;
			}
			// Any other stored type besides ColorRef and Integer makes this cast throw
			// ClassCastException.
			return (Integer) object;
		}
		return null;
	}

	public final int getColor() {
		if (this.colorRef != null) {
			return this.colorRef.resolveColor();
		}
		return this.fallbackValue;
	}

}
