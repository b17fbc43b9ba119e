/*
 * Base for styled UI elements arranged in a parent tree, with a box model of margins, border,
 * insets and an optional label. A style is stored at construction but applied lazily on first
 * layout. layout then computes width and height from the style metrics, the label, and the
 * textWidth and textHeight that subclasses set in layoutContent. paintContent places the box
 * inside the given span, paints the border and hands the inner area to paintLines. Layout results
 * stay cached until invalidate or a new style clears layoutValid. Screen positions come from
 * walking the parent chain, and repaints go to the MenuCanvas owned by the nearest ancestor.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Tickable {
    private static final ObjectList sharedStyle = new ObjectList();
    protected int styleFlags;
    protected boolean layoutValid;
    public Node host;
    protected Painter border;
    protected TextStyle style;
    public int width;
    public int height;
    protected int marginLeft;
    private int marginTop;
    protected int marginRight;
    protected int marginBottom;
    protected int spacing;
    protected int paddingBottom;
    protected int insetLeft;
    protected int insetTop;
    protected int insetRight;
    protected int insetBottom;
    protected int textWidth;
    protected int textHeight;
    protected int borderWidth;
    protected int contentWidth;
    protected int contentHeight;
    public int keyMask;
    protected MenuCanvas owner;
    protected boolean styleApplied;
    protected Tickable parent;
    protected boolean alignCenter;
    protected boolean fixedWidth;
    protected boolean alignRight;
    public int offsetX;
    public int offsetY;
    protected int innerX;
    protected int innerY;
    protected int unsetSize = -9999;
    protected int prefHeightHint;
    protected int lastWidth;
    protected int lastHeight;
    public boolean laidOut;
    private TextStyle currentStyle = StyleRegistry.fallbackStyle;
    private MultiLineText labelItem;
    private boolean labelBeforeContent;
    protected TextStyle overrideStyle;
    protected boolean pressedFlag;
    protected boolean hasFocus;

    protected Tickable() {
        this(null, 0, 0, null);
    }

    /**
     * A non-empty label becomes a MultiLineText child whose parent is this element. The given
     * style is only recorded here and is applied on the first layout, because styleApplied stays
     * false.
     */
    protected Tickable(String label, int width, int keyMask, TextStyle style) {
        this.style = style;
        styleFlags = 0;
        this.keyMask = keyMask;
        if (label != null && label.length() != 0) {
            String text = label;
            Tickable item = this;
            if (item.labelItem == null) {
                item.labelItem = new MultiLineText(null, text, item.currentStyle);
                item.labelItem.parent = item;
            } else {
                item.labelItem.setText(text);
            }
            if (item.layoutValid) {
                item.layoutValid = false;
                item.paintFrame();
            }
        }
        if (style == null) {
            styleFlags = 0;
            return;
        }
        this.style = style;
        styleApplied = false;
    }

    /**
     * Copies the style's flags and box metrics into this element and invalidates its layout. For
     * the default style, the alignment and fixed-width flags keep their earlier values. Flag bits:
     * bits 1 and 2 together mean centered, bit 2 alone means right-aligned, and 0x800 stretches
     * the width to the available maximum.
     */
    public void applyStyle(TextStyle style) {
        layoutValid = false;
        styleApplied = true;
        this.style = style;
        if (style != StyleRegistry.defaultStyle) {
            styleFlags = style.maxValue;
            if ((styleFlags & 3) == 3) {
                alignCenter = true;
                alignRight = false;
            } else {
                alignCenter = false;
                if ((styleFlags & 2) == 2) {
                    alignRight = true;
                } else {
                    alignRight = false;
                }
            }
            if ((styleFlags & 0x800) == 2048) {
                fixedWidth = true;
            } else {
                fixedWidth = false;
            }
        }
        this.host = style.handler;
        border = style.border;
        if (border != null) {
            borderWidth = border.layer;
        } else {
            borderWidth = 0;
        }
        marginLeft = style.marginLeft;
        marginRight = style.marginRight;
        marginTop = style.marginTop;
        marginBottom = style.marginBottom;
        spacing = style.spacing;
        paddingBottom = style.flags;
        insetLeft = style.scrollX;
        insetRight = style.scrollDelta;
        insetTop = style.scrollY;
        insetBottom = style.count;
        currentStyle = StyleRegistry.fallbackStyle;
        if (labelItem != null) {
            labelItem.applyStyle(currentStyle);
        }
        TextStyle override;
        // An override style in slot 1 is kept for resolveStyle and prepareStyle. A style without
        // one leaves any earlier override in place.
        if ((override = (TextStyle) style.getObject(1)) != null) {
            overrideStyle = override;
        }
    }

    /**
     * Relayouts only when the cache is invalid or the cached width exceeds the new limit. A larger
     * limit reuses the narrower cached result.
     */
    public final int measureWidth(int maxHeight, int maxWidth) {
        if (!layoutValid || width > maxWidth) {
            layout(maxHeight, maxWidth);
        }
        return width;
    }

    public final int measureHeight(int maxHeight, int maxWidth) {
        if (!layoutValid || width > maxWidth) {
            layout(maxHeight, maxWidth);
        }
        return height;
    }

    /**
     * With a valid layout, only this element's rectangle is repainted, starting left of and above
     * its absolute position by margin, inset and border. For example, marginLeft 2, insetLeft 3
     * and border 1 start the region 6 px left. Nothing is repainted in either branch unless the
     * owning layer is StyleRegistry.theme.
     */
    protected final void paintFrame() {
        if (layoutValid) {
            int dx = -(marginLeft + insetLeft + borderWidth);
            int dy = -(marginTop + insetTop + borderWidth);
            int w = width;
            int h = height;
            int w1 = w;
            int dy1 = dy;
            int dx1 = dx;
            Tickable self = this;
            MenuCanvas menu;
            if ((menu = getLayer()) != null && menu == StyleRegistry.theme) {
                DisplayManager.repaintRegion(menu, dx1 + self.getAbsoluteX(), dy1 + self.getAbsoluteY(), w1, h + 1);
            }
            return;
        }
        // Without a valid layout the rectangle is unknown, so the whole canvas is repainted
        // instead.
        Tickable self = this;
        MenuCanvas menu;
        if ((menu = getLayer()) != null && menu == StyleRegistry.theme) {
            DisplayManager.repaintCanvas(menu);
        }
    }

    /**
     * Clears the cached layout on every ancestor too, since a size change here can change theirs.
     * Because layoutValid is already false when paintFrame runs, paintFrame always takes the
     * full-canvas branch here.
     */
    public final void invalidate() {
        for (Tickable ancestor = this.parent; ancestor != null; ancestor = ancestor.parent) {
            ancestor.layoutValid = false;
        }
        layoutValid = false;
        MenuCanvas menu;
        if ((menu = getLayer()) != null) {
            menu.scheduleRepaint();
        }
        paintFrame();
    }

    /**
     * Returns the owner of the nearest element up the chain that has one, or null when no element
     * in the chain has an owner.
     */
    public final MenuCanvas getLayer() {
        for (Tickable node = this; node != null; node = node.parent) {
            if (node.owner != null) {
                return node.owner;
            }
        }
        return null;
    }

    /**
     * span = bottom - top is the horizontal room available. A relayout is done when the cache is
     * invalid or the cached width exceeds span.
     */
    public final void paintContent(int x, int y, int top, int bottom, Graphics graphics) {
        int span = bottom - top;
        if (!layoutValid || span < width) {
            layout(bottom - x, span);
        }
        // Bit 0x400 makes alignment also move the drawTop/drawBottom limits handed to paintLines
        // when the box sits inside a wider span.
        int reverse = (styleFlags & 0x400) == 1024 ? 1 : 0;
        if (labelItem != null) {
            // A label laid out beside the content is painted first and pushes the content right by
            // its width. A label above the content pushes it down by its height.
            if (labelBeforeContent) {
                labelItem.paintContent(x, y, top, bottom - (textWidth + paddingBottom), graphics);
                x += labelItem.width;
                top += labelItem.width;
            } else {
                labelItem.paintContent(x, y, top, bottom, graphics);
                y += labelItem.height;
            }
        }
        int drawTop = top + (insetLeft + borderWidth + marginLeft);
        int drawBottom = bottom - (insetRight + borderWidth + marginRight);
        // Centering shifts by half the spare width: a span of 200 and a width of 120 move x by 40.
        if (alignCenter && span > width) {
            int shift = span - width >> 1;
            x += shift;
            if (reverse != 0) {
                drawTop += shift;
                drawBottom -= shift;
            }
        } else if (alignRight && span > width) {
            x += span - width;
            if (reverse != 0) {
                drawTop += span - width;
            }
        } else if (reverse != 0 && span > width) {
            drawBottom -= span - width;
        }
        int drawX = x + insetLeft;
        int drawY = y + insetTop;
        // The border is drawn around the content box computed by layout, just inside the insets.
        // paintLines gets an origin moved further in by the border and margin.
        paintBorder(drawX, drawY, contentWidth, contentHeight, graphics);
        paintLines(drawX + (borderWidth + marginLeft), drawY + (borderWidth + marginTop), drawTop, drawBottom, graphics);
    }

    protected void paintBorder(int x, int y, int w, int h, Graphics graphics) {
        if (host != null) {
            int bw = this.borderWidth;
            if (border != null) {
                x += bw;
                y += bw;
                w -= bw << 1;
                h -= bw << 1;
            }
            if (border != null) {
                x -= bw;
                y -= bw;
                w += bw << 1;
                h += bw << 1;
            }
        }
        if (border != null) {
            border.paint(x, y, w, h, graphics);
        }
    }

    protected final void layout(int maxHeight, int maxWidth) {
        // An element with no style falls back to StyleRegistry.defaultStyle.
        if (style != null && !styleApplied) {
            applyStyle(style);
        } else if (style == null && !styleApplied) {
            applyStyle(StyleRegistry.defaultStyle);
        }
        int labelW = 0;
        int labelH = 0;
        if (labelItem != null) {
            if (!labelItem.layoutValid) {
                labelItem.layout(maxHeight, maxWidth);
            }
            labelW = labelItem.width;
            labelH = labelItem.height;
        }
        // sideTotal is the horizontal chrome on both sides, taken off both limits passed to
        // layoutContent. For example, inset 2, border 1 and margin 3 on each side give 2+1+3+3+1+2
        // = 12.
        int sideTotal = insetLeft + borderWidth + marginLeft + marginRight + borderWidth + insetRight;
        int hAvail = maxHeight - sideTotal;
        int wAvail = maxWidth - sideTotal;
        // innerX and innerY are the content origin relative to this element, later moved past a
        // label. getAbsoluteX and getAbsoluteY add them for children.
        innerX = insetLeft + borderWidth + marginLeft;
        innerY = insetTop + borderWidth + marginTop;
        layoutContent(hAvail, wAvail);
        // With no content, the element is only as large as its label (0 by 0 without one) and has
        // an empty content box.
        if (textWidth == 0 && textHeight == 0) {
            width = labelW;
            height = labelH;
            contentHeight = 0;
            contentWidth = 0;
            layoutValid = true;
            return;
        }
        width = sideTotal + textWidth;
        int extra = textHeight;
        int vertTotal = insetTop + borderWidth + marginTop + marginBottom + borderWidth + insetBottom;
        // The label goes beside the content when both fit in maxWidth, unless the label has flag
        // 0x200 or this element has flag 0x100, either of which stacks the label above. For
        // example, sideTotal 12 plus textWidth 50 gives 62; adding a 30 px label gives 92, which
        // fits in 100.
        if (width + labelW <= maxWidth) {
            labelBeforeContent = true;
            if (labelItem != null && ((labelItem.styleFlags & 0x200) != 0 || (styleFlags & 0x100) == 256)) {
                labelBeforeContent = false;
                extra += labelH;
                innerY += labelH;
            }
            if (labelBeforeContent) {
                width += labelW;
                innerX += labelW;
            }
            // When the label is beside the content, the box is made at least as tall as the label.
            if (extra + vertTotal < labelH) {
                extra = labelH - vertTotal;
            }
        } else {
            labelBeforeContent = false;
            extra += labelH;
            innerY += labelH;
        }
        // Fixed-width elements take the full maxWidth; others are only capped at it.
        if (fixedWidth) {
            width = maxWidth;
        } else if (width > maxWidth) {
            width = maxWidth;
        }
        // Keeps the height from dropping below zero if negative metrics make vertTotal negative.
        if (extra + vertTotal < 0) {
            extra = 0 - vertTotal;
        }
        height = extra + vertTotal;
        // contentWidth and contentHeight exclude the insets and the label's share, giving the box
        // that paintBorder draws.
        if (labelBeforeContent) {
            contentWidth = width - insetLeft - insetRight - labelW;
            contentHeight = extra + vertTotal - insetTop - insetBottom;
        } else {
            contentWidth = width - insetLeft - insetRight;
            contentHeight = extra + vertTotal - insetTop - insetBottom - labelH;
        }
        layoutValid = true;
    }

    /**
     * Subclasses lay out their own content within the given limits and set textWidth and
     * textHeight; leaving both at zero makes layout treat the element as empty.
     */
    protected abstract void layoutContent(int firstLineWidth, int wrapWidth);

    protected abstract void paintLines(int x, int y, int left, int right, Graphics graphics);

    protected boolean handleKey(int keyCode, int gameAction) {
        boolean flag = false;
        // FIRE marks the element pressed only when keyMask is non-zero, and never for the 5 key
        // even if it maps to FIRE. The result is false in every case.
        if (gameAction == Canvas.FIRE && keyCode != Canvas.KEY_NUM5 && keyMask != 0) {
            return activate();
        }
        return flag;
    }

    protected boolean onKeyPressed(int keyCode, int gameAction) {
        return handleKey(keyCode, gameAction);
    }

    /**
     * Releasing the same FIRE key clears the pressed state set by activate; this method also
     * always returns false.
     */
    protected boolean handleKeyRelease(int keyCode, int gameAction) {
        boolean flag = false;
        if (gameAction == Canvas.FIRE && keyCode != Canvas.KEY_NUM5 && keyMask != 0 && pressedFlag) {
            clearPressed();
        }
        return flag;
    }

    /**
     * Sets pressedFlag once; repeated presses before a release change nothing.
     */
    protected final boolean activate() {
        boolean flag = false;
        if (pressedFlag) {
            return flag;
        }
        pressedFlag = true;
        return flag;
    }

    protected final void clearPressed() {
        if (!pressedFlag) {
            return;
        }
        pressedFlag = false;
    }

    /**
     * Passes the tick to the label, then adds this element's screen rectangle to bounds only when
     * hasPaintable returns true, which a subclass must override to do.
     */
    public void update(long time, BoundsTracker bounds) {
        if (labelItem != null) {
            labelItem.update(time, bounds);
        }
        if (this.host != null) {
            Node hostNode = this.host;
            MenuCanvas layerNode = this.owner;
            BoundsTracker boundsNode = bounds;
            Tickable self = this;
            MenuCanvas menu = layerNode;
            Node hostCopy = hostNode;
        }
        if (this.border != null) {
            Painter borderNode = this.border;
            MenuCanvas layerNode = this.owner;
            BoundsTracker boundsNode = bounds;
            Tickable self = this;
            MenuCanvas menu = layerNode;
            Painter painterCopy = borderNode;
        }
        if (hasPaintable()) {
            bounds.include(getAbsoluteX(), getAbsoluteY(), width, height);
        }
    }

    public boolean hasPaintable() {
        return false;
    }

    /**
     * Returns the nearest overrideStyle from this element up through its parents, or else the
     * registry's current style.
     */
    public final TextStyle resolveStyle() {
        if (overrideStyle != null) {
            return overrideStyle;
        }
        if (parent != null) {
            return parent.resolveStyle();
        }
        return StyleRegistry.currentStyle;
    }

    /**
     * First applies the element's own style if it is still pending, then applies the chosen style:
     * the override style, else the requested one, else the resolved one. Returns the element's
     * stored style from before the call, or defaultStyle if it had none.
     */
    protected TextStyle prepareStyle(TextStyle requested, int mode) {
        TextStyle current = this.style;
        if (!styleApplied && current != null) {
            applyStyle(current);
        }
        if (overrideStyle != null) {
            requested = overrideStyle;
        } else if (requested == null) {
            requested = resolveStyle();
        }
        applyStyle(requested);
        laidOut = true;
        if (current == null) {
            current = StyleRegistry.defaultStyle;
        }
        return current;
    }

    protected boolean handleCommand(Command command) {
        return false;
    }

    /**
     * Clears any pressed state first. A null style detaches the host, border and stored style, but
     * the metrics copied by the last applyStyle remain.
     */
    protected void setStyle(TextStyle style) {
        if (pressedFlag) {
            clearPressed();
        }
        if (style != null) {
            applyStyle(style);
        } else {
            host = null;
            border = null;
            this.style = null;
        }
        laidOut = false;
    }

    protected void show() {
        hasFocus = true;
    }

    /**
     * Losing focus also cancels a pending press.
     */
    protected void hide() {
        hasFocus = false;
        if (pressedFlag) {
            clearPressed();
        }
    }

    /**
     * Sums offsets and inner origins up the parent chain. A label child cancels its parent's
     * innerX, so the label is placed from the parent's own origin rather than inside its content
     * area.
     */
    public final int getAbsoluteX() {
        int x = this.offsetX;
        // When this element's label sits beside left-aligned content, its own innerX is added as
        // well.
        if (labelItem != null && labelBeforeContent && !alignCenter && !alignRight) {
            x += innerX;
        }
        Tickable ancestor;
        if ((ancestor = this.parent) != null && ancestor.labelItem == this) {
            x -= ancestor.innerX;
        }
        for (; ancestor != null; ancestor = ancestor.parent) {
            x += ancestor.offsetX + ancestor.innerX;
        }
        return x;
    }

    public final int getAbsoluteY() {
        int y = this.offsetY;
        Tickable ancestor;
        if ((ancestor = this.parent) != null && ancestor.labelItem == this) {
            y -= ancestor.innerY;
        }
        for (; ancestor != null; ancestor = ancestor.parent) {
            y += ancestor.offsetY + ancestor.innerY;
            // Scroll offsets of enclosing ChoiceLists are added so that positions follow scrolled
            // content.
            if (ancestor instanceof ChoiceList) {
                y += ((ChoiceList) ancestor).scrollOffset;
            }
        }
        return y;
    }
}
