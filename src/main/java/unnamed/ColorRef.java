/*
 * Holds a color either as a direct RGB value or as a palette index that is resolved through the
 * shared Display in StyleRegistry each time it is read. toString prints the resolved color in hex
 * and falls back to the default Object string when no Display is set.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class ColorRef
{
  private int colorValue;
  private boolean usePaletteIndex;
  transient Integer cachedValue;

  public ColorRef(int value, boolean usePaletteIndex)
  {
    this.colorValue = value;
    this.usePaletteIndex = usePaletteIndex;
  }

  public final int resolveColor() {
    if (!this.usePaletteIndex)
      return this.colorValue;
    // An index of -1 is passed through unresolved, so it needs no Display.
    if (this.colorValue == -1) {
      return -1;
    }
    Display display = StyleRegistry.display;
    if (display == null) {
      throw new IllegalStateException();
    }
    return display.getColor(this.colorValue);
  }

  public final String toString() {
    try {
      return Integer.toHexString(resolveColor());
    } catch (IllegalStateException e) {
    }
    return super.toString();
  }

  public ColorRef()
  {
  }
}
