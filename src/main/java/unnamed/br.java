/*
 * Full-screen canvas that hands painting and key events to an optional Component, draws a
 * fallback string while none is set, and starts the shared MaintenanceThread when it is
 * shown.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class br extends Canvas {
	public Component a;
	public int a_2;
	int b;

	public br() {
		this.setFullScreenMode(true);
		// Fixed 176 by 208 size is stored, not read from the device.
		this.a_2=176;
		this.b=208;
	}

	protected final void paint(Graphics g) {
		if (this.a != null) {
			this.a.paint(g);
		} else {
			// 16777215 is 0xFFFFFF, white.
			g.setColor(16777215);
			g.drawString("meg_greato", 20, 20, 0);
		}
	}

	protected final void showNotify() {
		// start the shared worker thread once
		if (MaintenanceThread.instance == null) {
			(MaintenanceThread.instance = new MaintenanceThread()).start();
		}

		if (this.a != null) {
			this.a.onShow();
		}

	}

	protected final void hideNotify() {
	}

	protected final void keyPressed(int keyCode) {
		if (this.a != null) {
			// First presses go to keyPressed and repeats to scroll, so the handler can tell them apart.
			this.a.keyPressed(keyCode, this.getGameAction(keyCode));
		}

	}

	protected final void keyRepeated(int keyCode) {
		if (this.a != null) {
			this.a.scroll(keyCode, this.getGameAction(keyCode));
		}

	}

	protected final void pointerPressed(int x, int y) {
	}

	protected final void pointerDragged(int x, int y) {
	}

}
