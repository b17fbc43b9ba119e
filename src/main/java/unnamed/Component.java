package unnamed;

import javax.microedition.lcdui.Graphics;

import com.dream.buzzme2.Buzzme;

/**
 * Component -- base of every screen that ChatSession shows. It paints into the
 * session canvas and takes its keys; MaintenanceThread calls animate() each tick.
 */
public abstract class Component {
	public int width;
	public int height;

	public Component() {
		this.width = Buzzme.screenManager.screenWidth;
		this.height = Buzzme.screenManager.screenHeight;
	}

	public abstract void paint(Graphics g);

	public abstract void keyPressed(int keyCode, int gameAction);

	// per tick; true when the screen must be repainted
	public abstract boolean animate();

	// key repeat
	public void scroll(int keyCode, int gameAction) {
	}

	public void onShow() {
	}

	// asks for a repaint of the session canvas
	public void goBack() {
		DisplayManager.repaintCanvas(Buzzme.screenManager);
	}
}
