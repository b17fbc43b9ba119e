package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 Base class for other FormItem classes
 */

public abstract class FormItem
{
	public int width;
	public int height; //overall size of item
	public int x;
	public int y;  //x, y
    public Component owner;
    public boolean dirty;
    public boolean focused = false;
    public boolean active; //flag to indicate if widget is currently in edit mode

	public abstract void paint(Graphics g);

    public void setPosition( int x, int y )
    {
    	this.x = x; this.y = y;
    }
    
    public boolean update() {
        return false;
    }

	public void scrollToCursor() { }

    public void requestRepaint() {
        if (owner != null) {
            owner.goBack();
        }
    }

    public void setOwner( Component owner ) {
        this.owner = owner;
    }

    public int getWidth() {
    	return width;
    }
    
    public int getHeight() {
    	return height;
    }

    public void handleKey( int keyCode, int type ) {
    }

    public void activate() {
        this.active = false;
    }
}
