/*
 * Form item that shows a level from 1 to 10 as a horizontal track with a handle and scale digits
 * 1, 5 and 10. The width minus padding is split into ten equal steps, and the handle sits level
 * steps along the track. Left and right keys move the level within 1..10 and mark the item dirty.
 * activate toggles active, which changes only the handle colours.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LevelSlider extends FormItem
{
    /** Nilai level */
    public int level = 1;
    
    /** Font untuk angka skala */
    private Font font;
    
    /** Panjang level jadi perlu disimpan juga */
    private int step;
    private int sliderPadding = 2;
    private int trackWidth;

    public LevelSlider(int width)
    {
        this.width = width;
        // E.g. width 104 gives step (104-4)/10 = 10 and track 100; any remainder from the integer
        // division is left unused on the right.
        this.step = (this.width - sliderPadding*2) / 10;
        this.trackWidth = step * 10;
        
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, 
            Font.SIZE_SMALL);
        this.height = this.font.getHeight() + 10 + 2*sliderPadding;
    }
    
    public void setLevel(int level)
    {
    	// Keeps only the tens, e.g. 57 gives 5; input below 10 gives 0.
    	this.level = level/10;
    }

    @Override
    public void paint(Graphics g)
    {
        // Border
        if(focused)
        {
            g.setColor(0xE9ADFF);
            g.setStrokeStyle(Graphics.DOTTED);
            g.drawRect(x,y,this.width,this.height);
        }
        
        // Slider
        g.setStrokeStyle(Graphics.SOLID);
        g.setColor(0x8022A4);
        if (focused) g.setColor(0x731597);
        g.drawRect(x + sliderPadding, y + 2 + sliderPadding, trackWidth,4);
        
        g.setColor(0x8C2EB0);
        if(focused) g.setColor(0xE399FF);
        g.drawLine(x+sliderPadding, y + 5 + sliderPadding, 
            x + trackWidth + 1, y + 5 + sliderPadding);
        
        // Tuas
        int rodX = x + (step * this.level)-2 + sliderPadding;
        g.setColor(0xE399FF);
        if(this.active) g.setColor(0x8C2EB0);
        g.fillRect(rodX, y+sliderPadding, 5, 8);
        
        g.setColor(0x000000);
        if(this.active) g.setColor(0xFF0000);
        g.drawRect(rodX, y+sliderPadding, 5, 8);

        // Nomor-nomor
        g.setFont(this.font);
        g.drawChar('1', x + sliderPadding + step, y+10+sliderPadding, 
            0);
        g.drawChar('5', x + (step*5) + sliderPadding - 2, 
            y+10+sliderPadding, 0);
        g.drawString("10", x + trackWidth - 
            this.font.stringWidth("10") + sliderPadding, 
            y+10+sliderPadding, 0);
    }
    
    public void handleKey(int keyCode, int gameAction)
    {
        if(gameAction == Canvas.RIGHT)
        {
            this.level = (this.level==10)?(this.level):(this.level + 1);
        }
        else if(gameAction == Canvas.LEFT)
        {
            this.level = (this.level==1)?(this.level):(this.level - 1);
        }
        this.dirty = true;
    }
    
    public void activate()
    {
        this.active = !this.active;
    }
}
