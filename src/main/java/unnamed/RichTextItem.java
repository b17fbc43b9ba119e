/*
 * Lays out strings and AnimatedImageItem elements once, in the constructor, into rows of element
 * arrays, plus one flat list of start x offsets in element order. paint walks the rows and the
 * offsets together with a single running index, so both must be built in the same order. update
 * advances every image's frame. The height is fixed at the row count times the line height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//RichTextItem -- renders a wrapped block of text mixed with AnimatedImageItem objects,
//               wrapping text in-between images if there is room left on the row.
public final class RichTextItem extends FormItem {
    /**
     * Each entry is an Object[] holding one row's strings and images in drawing order.
     */
    private ObjectList rows;
    private Font font;
    private int color, labelColor, gap = 5, lineHeight;
    /**
     * offsets[k] is the start x of the k-th element counted across all rows; paint leaves unused
     * one trailing entry, the position after the last element.
     */
    private IntList offsets;   //the x offsets for each element w/in the row
    private String label;
    private Font labelFont;

    
    public RichTextItem(int width, String label, int labelColor, Object[] elements, int style, int size, int color) {
        this.width = width;
        this.color = color;
        this.labelColor = labelColor;
        this.label = label;
        
        //find a nice font for the text region
        try {
            // getFont throws IllegalArgumentException for an invalid style or size, in which case
            // plain medium is used.
            this.font = Font.getFont(Font.FACE_MONOSPACE, style, size);
        } catch (IllegalArgumentException iae) {
            this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        }
        // The line height is the baseline plus 4 pixels.
        this.lineHeight = Math.max(0, (font.getBaselinePosition()+2+2));

        //bold font for the label
        this.labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        
        ObjectList current = new ObjectList();  //holds AnimatedImageItem or String elements
        rows = new ObjectList();
        int xpos = 0;   //the xpos of the next element
        if (label != null) {
            // Elements on the first row start after the label, which paint draws at the item's
            // left edge.
            xpos = labelFont.stringWidth(label);
        }
        offsets = new IntList(10, 100);
        offsets.add(xpos);

        for (int i = 0; i < elements.length; i++) {
            if (elements[i] instanceof String) {
                String text = (String)elements[i];
                //see if we've approached the end of the useful area
                if (this.width-xpos < 30) {
                    offsets.set(offsets.count-1, gap);
                    rows.add(current.toArray());
                    current = new ObjectList();
                    xpos = gap;
                }

                // Text is wrapped using the space left on this row and the full width as the two
                // limits; the first piece stays on the current row.
                String[] wrapped = TextWrapper.wrapText(text, font, this.width - xpos, this.width);
                    
                current.add(wrapped[0]);
                int textWidth = font.stringWidth(wrapped[0]);
                if (xpos+textWidth >= this.width) {
                    xpos = gap;
                } else {
                    xpos+=textWidth;
                }
                
                offsets.add(xpos);

                // Every further piece opens a new row. The offset recorded after the first piece
                // becomes gap because the second piece starts a row, and pieces in between are
                // followed by gap. The last piece leaves xpos at its end so the next element
                // continues on that row. Example: pieces a, bb, c with gap 5 give bb and c at x 5,
                // and the next element at 5 plus the width of c.
                if (wrapped.length > 1) {
                    offsets.set(offsets.count-1, gap);
                    xpos = gap;
                    
                    for (int rowNum = 1; rowNum < wrapped.length; rowNum++) {
                        rows.add(current.toArray());
                        current = new ObjectList();
                        current.add(wrapped[rowNum]);
                        
                        if (rowNum == wrapped.length-1) {
                            xpos = gap + font.stringWidth(wrapped[wrapped.length-1]);
                            offsets.add(xpos);
                        } else {
                            offsets.add(gap);
                            xpos = gap;
                        }
                    }
                }
            } else if (elements[i] instanceof AnimatedImageItem) {
                int imgWidth = ((AnimatedImageItem)elements[i]).getWidth();

                // An image that would reach the width goes to a new row at gap. With width 100,
                // xpos 80 and a 30-pixel image, 110 exceeds 100, so the image starts at 5 and the
                // next element at 35. Elements sit flush, with no gap between them.
                if (xpos+imgWidth >= this.width) {
                    offsets.set(offsets.count-1, gap);
                    rows.add(current.toArray());
                    current = new ObjectList();
                    xpos = gap;
                }

                xpos += imgWidth;
                current.add(elements[i]);
                offsets.add(xpos);
            }
        }

        // The last, possibly partial, row is always added, so rows holds at least one row even
        // with no elements.
        rows.add(current.toArray());
        //trim the backing arrays to their used size
        if (rows.items.length != rows.count) {
            Object[] trimmedRows = new Object[rows.count];
            System.arraycopy(rows.items, 0, trimmedRows, 0, rows.count);
            rows.items = trimmedRows;
        }
        if (offsets.values.length != offsets.count) {
            int[] trimmedOffsets = new int[offsets.count];
            System.arraycopy(offsets.values, 0, trimmedOffsets, 0, offsets.count);
            offsets.values = trimmedOffsets;
        }
        // The height covers every row; the label shares the first row.
        height = rows.count*lineHeight;
    }


    public final void paint(Graphics g) {
        int currentY = y;
        g.setFont(labelFont);
        if (label != null) {
            g.setColor(labelColor);
            g.drawString(label, x, y, 0);
        }
        g.setColor(color);
        g.setFont(font);
        int offsetIndex = 0;
        for (int i = 0; i < rows.count; i++) {
            Object[] row = (Object[])rows.get(i);
            for (int j = 0; j < row.length; j++) {
                int xOffset = offsets.get(offsetIndex++);            

                //paint the text
                if (row[j] instanceof String) {
                    g.drawString((String)row[j], this.x+xOffset, currentY, 0);
                } else if (row[j] instanceof AnimatedImageItem) {
                    AnimatedImageItem draw = (AnimatedImageItem)row[j];
                    // Images are placed so their bottom sits 3 pixels below the label font's
                    // baseline on this row.
                    int labelY = currentY + labelFont.getBaselinePosition();
                    draw.sprite.setOffset(this.x+xOffset, labelY-draw.height+3);
                    draw.paint(g);
                }
            }
            currentY += lineHeight;
        }
    }


    public final boolean update() {
        boolean changed = false;
        for (int i = 0; i < rows.count; i++) {
            Object[] row = (Object[])rows.get(i);
            for (int j = 0; j < row.length; j++) {
                //advance the frame for animated image items
                if (row[j] instanceof AnimatedImageItem) {
                    // The |= operator does not short-circuit, so every image advances even after
                    // one has reported a change; the result is true if any image changed.
                    changed |= ((AnimatedImageItem)row[j]).advanceFrame();
                }
            }
        }
        return changed;
    }
}
