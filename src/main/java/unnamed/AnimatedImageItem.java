/*
 * Form item that plays a horizontal strip of equal-width frames through a SpriteSheet. Frame width
 * is the image width divided by frames and height is the full image height; sequence lists the
 * tile numbers shown in turn. advanceFrame moves at most once per 100 ms, wrapping to the start,
 * and returns true only when the visible tile changes. paint draws the current tile at the
 * sprite's offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedImageItem extends FormItem {

	private long lastFrameTime;
	SpriteSheet sprite;

	public AnimatedImageItem( Image image, int frames, int rows, int[] sequence)
	{
		this.width = image.getWidth() / frames;
		this.height = image.getHeight();
		this.sprite = new SpriteSheet( image, this.width, this.height);
		this.sprite.sequence = sequence;
	}
	
	public void setPosition(int x,int y)
	{
		this.sprite.setOffset(x, y);
	}
	
	public void paint(Graphics g)
	{
		SpriteSheet spr = this.sprite;
		g.drawRegion(spr.image, spr.tileXs[spr.sequence[spr.currentIndex]],
				spr.tileYs[spr.sequence[spr.currentIndex]], spr.tileWidth,
				spr.tileHeight, 0, spr.offsetX, spr.offsetY, Graphics.TOP | Graphics.LEFT);
	}	
	
	public boolean advanceFrame()
	{
		if (System.currentTimeMillis() - lastFrameTime < 100) { 
			return false;
		} 
		lastFrameTime = System.currentTimeMillis(); 

		SpriteSheet spr = this.sprite;
		int oldFrame;
		
		oldFrame = spr.sequence[spr.currentIndex];
		spr.currentIndex = (spr.currentIndex + 1)%spr.sequence.length;
		
		// Repeated entries do not count as a change, e.g. sequence {0,0,1} returns false on the
		// step between the two zeros.
		if ( oldFrame == spr.sequence[spr.currentIndex]) {
			return false;
		}
		
		return true;

	}
}
