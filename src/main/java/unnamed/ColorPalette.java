/*
 * Builds a selectable list of ten colour swatches, each a solid 50x18 image paired with its name
 * from GameData's parallel name and colour arrays, and offers a reverse lookup from a name to its
 * colour value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ColorPalette extends ListBox {
    
    
    
    public ColorPalette( int width ) {
        super(width, true);
        
        setMaxVisible(false, 5);
        
        for (int i = 0; i < 10; i++) {
            String color = GameData.skinNames[i];
            int colorValue = GameData.skinColors[i];
            
            Image newColor = Image.createImage(50, 18);
            Graphics g = newColor.getGraphics();
            g.setColor(colorValue);
            g.fillRect(0, 0, 50, 18);
            AnimatedImageItem newSwatch = new AnimatedImageItem(newColor, 1, 1, new int[] { 0 });
            addItem(color, newSwatch);
        }
    }
    
    
    /**
     * Linear search over the first ten names; returns the matching colour, or 0 when no name
     * matches.
     */
    public static int colorOf( String name ) {
        for (int i = 0; i < 10; i++) {
            if (name.equals(GameData.skinNames[i])) {
                return GameData.skinColors[i];
            }
        }
        
        return 0;
    }
}
