/*
 * Full-screen canvas that hands painting and key events to an optional Component, draws a
 * fallback string while none is set, and starts the shared MaintenanceThread when it is
 * shown.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SmallChatSession extends Canvas {
	public Component currentScreen;
	public int screenWidth;
	int screenHeight;

	public SmallChatSession() {
		this.setFullScreenMode(true);
		// Fixed 176 by 208 size is stored, not read from the device.
		this.screenWidth=176;
		this.screenHeight=208;
	}

	protected final void paint(Graphics g) {
		if (this.currentScreen != null) {
			this.currentScreen.paint(g);
		} else {
			g.setColor(0xFFFFFF);
			g.drawString("meg_greato", 20, 20, 0);
		}
	}

	protected final void showNotify() {
		// start the shared worker thread once
		if (MaintenanceThread.instance == null) {
			(MaintenanceThread.instance = new MaintenanceThread()).start();
		}

		if (this.currentScreen != null) {
			this.currentScreen.onShow();
		}

	}

	protected final void hideNotify() {
	}

	protected final void keyPressed(int keyCode) {
		if (this.currentScreen != null) {
			// First presses go to keyPressed and repeats to scroll, so the handler can tell them apart.
			this.currentScreen.keyPressed(keyCode, this.getGameAction(keyCode));
		}

	}

	protected final void keyRepeated(int keyCode) {
		if (this.currentScreen != null) {
			this.currentScreen.scroll(keyCode, this.getGameAction(keyCode));
		}

	}

	protected final void pointerPressed(int x, int y) {
	}

	protected final void pointerDragged(int x, int y) {
	}

}
