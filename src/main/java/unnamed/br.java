/*
 * Full-screen canvas that hands painting and key events to an optional dm handler, draws a
 * fallback string while none is set, and binds itself to the shared m thread each time it is
 * shown.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class br extends Canvas {
	public dm a;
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
			this.a.a(g);
		} else {
			// 16777215 is 0xFFFFFF, white.
			g.setColor(16777215);
			g.drawString("meg_greato", 20, 20, 0);
		}
	}

	protected final void showNotify() {
		// start the shared worker thread once, then bind it to this canvas
		if (m.a_2 == null) {
			(m.a_2 = new m()).start();
		}

		m.a_2.a_3 = this;
		if (this.a != null) {
			this.a.a();
		}

	}

	protected final void hideNotify() {
	}

	protected final void keyPressed(int keyCode) {
		if (this.a != null) {
			// First presses go to dm.a and repeats to dm.b, so the handler can tell them apart.
			this.a.a(keyCode, this.getGameAction(keyCode));
		}

	}

	protected final void keyRepeated(int keyCode) {
		if (this.a != null) {
			this.a.b(keyCode, this.getGameAction(keyCode));
		}

	}

	protected final void pointerPressed(int x, int y) {
	}

	protected final void pointerDragged(int x, int y) {
	}

}
