/*
 * Uses one shared full-screen Canvas to host whichever MenuCanvas is current, forwarding show,
 * hide, key, resize and paint events to it. Other Displayables are handed straight to the Display.
 * show is the switch point. It creates the instance on the first MenuCanvas, since the constructor
 * is private. It fills an AutoReturnScreen's return target, records the hosted screen, and
 * notifies the new screen before hiding the old one. getCurrent, isCurrent and the repaint helpers
 * consult this instance, so callers see the hosted MenuCanvas rather than this Canvas.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class DisplayManager extends Canvas {

	/** MenuCanvas yang sedang aktif */
	private MenuCanvas currentScreen;

	/** Instance ini */
	public static DisplayManager instance;

	/** Displayable yang sedang aktif */
	private Displayable currentDisplayable;

	private DisplayManager() {
	}

	protected final void hideNotify() {
		if (this.currentScreen != null) {
			this.currentScreen.hideNotify();
		}
	}

	protected final void showNotify() {
		// Reapplied on every show, before the hosted screen is notified.
		this.setFullScreenMode(true); 
		if (this.currentScreen != null) {
			this.currentScreen.showNotify();
		}
	}

	protected final void keyPressed(int c) {
		if (this.currentScreen != null) {
			this.currentScreen.keyPressed(c);
		}
	}

	protected final void keyRepeated(int c) {
		if (this.currentScreen != null) {
			this.currentScreen.keyRepeated(c);
		}
	}

	protected final void keyReleased(int c) {
		if (this.currentScreen != null) {
			this.currentScreen.keyReleased(c);
		}
	}

	protected final void sizeChanged(int w, int h) {
		if (this.currentScreen != null) {
			this.currentScreen.sizeChanged(w, h);
		}
	}

	protected final void paint(Graphics g) {
		if (this.currentScreen != null) {
			this.currentScreen.paint(g);
		}
	}

	public static void show(Display display, Displayable next) {
		if (next == null) {
			display.setCurrent(null);
			return;
		}

		// Showing the screen that is already hosted only repaints it, with no notify calls.
		if (instance != null && instance.currentScreen == next) {
			instance.repaint();
			return;
		}

		if (!(next instanceof MenuCanvas)) {
			// Leaving for a plain Displayable hides and detaches the hosted MenuCanvas, so events
			// stop reaching it and getCurrent returns null while the instance exists.
			if (instance != null && instance.currentScreen != null
					&& instance.currentDisplayable != next) {
				instance.currentScreen.hideNotify();
				instance.currentScreen = null;
				instance.currentDisplayable = null;
			}

			display.setCurrent(next);
			return;
		}

		MenuCanvas old = null;

		if (instance == null) {
			instance = new DisplayManager();
		} else {

			old = instance.currentScreen;
		}

		MenuCanvas menuCanvas = (MenuCanvas) next;

		// The return target is set only once, and only when the screen is newly shown: the
		// previously hosted displayable, or the Display's current one if none is hosted.
		if (next instanceof AutoReturnScreen && instance.currentDisplayable != next) {

			AutoReturnScreen returnable = (AutoReturnScreen) next;
			if (returnable.returnDisplayable == null) {

				returnable.returnDisplayable = (instance.currentDisplayable != null) ? (instance.currentDisplayable)
						: (display.getCurrent());
			}
		}

		// The new screen is notified first, then installed, and only then is the old one hidden.
		menuCanvas.showNotify();

		instance.currentScreen = menuCanvas;
		instance.currentDisplayable = next;

		if (old != null) {
			old.hideNotify();
		}

		// setCurrent is needed only when the canvas is not visible; otherwise a repaint draws the
		// newly hosted screen.
		if (!instance.isShown()) {
			display.setCurrent(instance);
		} else {
			instance.repaint();
		}
	}

	public static Displayable getCurrent(Display display) {
		if (instance != null) {
			return instance.currentDisplayable;
		}

		return display.getCurrent();
	}

	public static void repaintCanvas(Canvas target) {
		if (target == null) {
			return;
		}

		// A MenuCanvas paints through the shared canvas, so the repaint is sent there.
		if ((target instanceof MenuCanvas) && instance != null) {
			DisplayManager mgr = instance;
			mgr.repaint();
			return;
		}

		target.repaint();
	}

	public static void repaintRegion(Canvas target, int x, int y, int width,
			int height) {
		if (target == null) {
			return;
		}

		if ((target instanceof MenuCanvas) && instance != null) {
			DisplayManager mgr = instance;
			mgr.repaint(x, y, width, height);
			return;
		}

		target.repaint(x, y, width, height);
	}

	/**
	 * While the canvas is shown, the check is an identity test against the hosted displayable,
	 * because a hosted MenuCanvas is never itself set on the Display.
	 */
	public static boolean isCurrent(Displayable displayable) {
		if (instance != null && instance.isShown()) {
			return displayable == instance.currentDisplayable;
		}

		return displayable.isShown();
	}
}
