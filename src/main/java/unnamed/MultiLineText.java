/*
 * Holds a string and splits it into drawable lines. layoutContent must run before paintLines,
 * because painting reads the font field and the stored line array directly. Layout resolves the
 * font, splits the text on LF or CR LF, wraps any piece wider than the limit through TextWrapper,
 * and stores the lines together with the measured width and height. paintLines then draws each
 * stored line bottom-anchored, one line step apart, using the inherited right or centre alignment
 * flags.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Text block with word wrapping, line metrics, and style and alignment support.
public class MultiLineText extends Tickable {
    protected String text;
    protected Font font;
    protected int textColor;
    private String[] lines;

    public MultiLineText(String label, String text, TextStyle style) {
        this(label, text, 0, style);
    }

    public MultiLineText(String label, String text, int keyMask, TextStyle style) {
        super(label, 0, keyMask, style);
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
        // A null text drops the cached lines immediately; a non-null text keeps the old lines
        // until layoutContent runs again.
        if (text == null) {
            this.lines = null;
        }
        this.invalidate();
    }

    public final Font getFont() {
        // The font is cached on first use: the style's font if it has one, otherwise the platform
        // default; it stays until applyStyle replaces it.
        if (this.font == null) {
            if (this.style != null) {
                this.font = this.style.font;
            }
            if (this.font == null) {
                this.font = Font.getDefaultFont();
            }
        }
        return this.font;
    }

    public void paintLines(int left, int top, int actualWidth, int right, Graphics graphics) {
        if (this.text != null) {
            // Lines are anchored at their bottom, so adding one font height puts the first line's
            // top edge at top.
            int top1 = top + this.font.getHeight();
            graphics.setFont(this.font);
            graphics.setColor(this.textColor);

            int lineStep = this.getFont().getHeight() + this.spacing;
            int left1 = 0;
            
            // The centre x is the midpoint between actualWidth and right, treating actualWidth as
            // a coordinate; for example 10 and 110 give 60.
            if (this.alignCenter)
                left1 = actualWidth + (right - actualWidth) / 2;
            
            for (int i = 0; i < this.lines.length; ++i) {
                String line = this.lines[i];
                int x = left;

                int anchor;
                if (this.alignRight) {
                    x = right;
                    anchor = Graphics.RIGHT|Graphics.BOTTOM;
                } else if (this.alignCenter) {
                    x = left1;
                    anchor = Graphics.HCENTER|Graphics.BOTTOM;
                } else {
                    anchor = Graphics.LEFT|Graphics.BOTTOM;
                }
                graphics.drawString(line, x, top1, anchor);

                // lines after the first start at actualWidth
                left = actualWidth;
                top1 += lineStep;
            }
        }
    }

    protected void layoutContent(int actualWidth, int maxHeight) {
        // A missing font is filled in only when there is text to measure.
        if (this.text != null && this.font == null) {
            this.font = Font.getDefaultFont();
        }

        if (this.text == null) {
            this.textHeight = 0;
            this.textWidth = 0;
            this.lines = null;
            return;
        }

        Font font1 = this.font;
        String text = this.text;

        // Wrap text lines
        String[] result;
        // If either limit is zero or negative, the whole text is kept as one unwrapped line,
        // newlines included.
        if (actualWidth > 0 && maxHeight > 0) {
            boolean flag = text.indexOf('\n') != -1;
            int w = font1.stringWidth(text);
            // Text that fits and has no newline also stays a single line.
            if (w > actualWidth || flag) {
                ObjectList wrapped = new ObjectList();
                if (!flag) {
                    TextWrapper.wrapText(text, font1, actualWidth, maxHeight, wrapped);
                } else {
                    char[] chars = text.toCharArray();
                    char ch = ' ';
                    int st = 0;
                    int segments = 0;

                    int line = 0;
                    String sub;
                    for(int i = 0; i < chars.length; ++i) {
                        ch = chars[i];
                        // line is 1 only for a CR that is directly followed by LF; a lone CR does
                        // not end a segment.
                        line = ch == '\r' && i < chars.length - 1 && chars[i + 1] == '\n' ? 1 : 0;
                        if (ch == '\n' || i == chars.length - 1 || line != 0) {
                            ++segments;
                            sub = null;
                            // On the final character the slice runs through it; at any other break
                            // the slice stops before the break character.
                            if (i == chars.length - 1) {
                                sub = new String(chars, st, i + 1 - st);
                            } else {
                                sub = new String(chars, st, i - st);
                            }

                            w = font1.stringWidth(sub);
                            if (w > actualWidth) {
                                TextWrapper.wrapText(sub, font1, actualWidth, maxHeight, wrapped);
                            } else {
                                wrapped.add(sub);
                            }

                            if (line != 0) {
                                ++i;
                            }

                            // Example: in "ab\r\ncd" the break is found at i=2, the LF is skipped
                            // so i becomes 3, and the next segment starts at 4.
                            st = i + 1;
                            // segments after the first are measured against the second width
                            actualWidth = maxHeight;
                        }
                    }

                    // An empty final line is added only when the text ends in LF or CR LF and
                    // produced at least two segments; "a\nb\n" yields three lines, while "a\n"
                    // yields one.
                    if (segments > 1 && (ch == '\n' || line != 0)) {
                        sub = "";
                        wrapped.add(sub);
                    }
                }

                result = (String[]) wrapped.toArray(new String[wrapped.count]);
            } else {
                result = new String[]{text};
            }
        } else {
            result = new String[]{text};
        }

        // Spacing is counted only between lines: three lines of a 12-pixel font with spacing 2
        // give 3*14 - 2 = 40.
        this.textHeight = result.length * (this.getFont().getHeight() + this.spacing) - this.spacing;
        int maxW = 0;
        for (int i = 0; i < result.length; ++i) {
            String s = result[i];
            // The width is that of the widest line after wrapping.
            int w = this.getFont().stringWidth(s);
            if (w > maxW) {
                maxW = w;
            }
        }

        this.textWidth = maxW;
        this.lines = result;
    }

    /**
     * style must be non-null. A null style font clears the cached font until getFont or
     * layoutContent fills in the default.
     */
    public void applyStyle(TextStyle style) {
        super.applyStyle(style);
        this.textColor = style.getColor();
        this.font = style.font;
    }
}
