/*
 * Full-screen canvas that forwards painting and key input to whichever Component is set as
 * currentScreen. Each time the canvas is shown, it makes sure the shared MaintenanceThread is
 * running and points at this session, then lets the current screen react to being shown.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ChatSession extends Canvas {
    public Component currentScreen;
    public int screenWidth;
    int screenHeight;


    public ChatSession() {
        setFullScreenMode(true);
        // The size is set to 240 by 320 here rather than read from the canvas.
        screenWidth = 240;
        screenHeight = 320;
    }

    protected final void paint(final Graphics g) {
        // With no screen set, only a placeholder string is drawn in white at (20,20).
        if (this.currentScreen == null) {
            int c = 0xFFFFFF;
            g.setColor(c);
            g.drawString("demo_user", 20, 20, 0);
            return;
        }
        this.currentScreen.paint(g);
    }

    protected final void showNotify() {
        // The MaintenanceThread is created and started once, on the first show; later shows reuse
        // it and only rebind its session.
        if (MaintenanceThread.instance == null) {
            MaintenanceThread.instance = new MaintenanceThread();
            MaintenanceThread.instance.start();
        }
        MaintenanceThread.instance.session = this;
        if (this.currentScreen != null) {
            this.currentScreen.onShow();
        }
    }

    protected final void hideNotify() {
    }

    protected final void keyPressed(int keyCode) {
        if (this.currentScreen != null) {
            this.currentScreen.keyPressed(keyCode, this.getGameAction(keyCode));
        }
    }

    protected final void keyRepeated(int keyCode) {
        // A held key scrolls the current screen instead of being delivered again as a press.
        if (this.currentScreen != null) {
            this.currentScreen.scroll(keyCode, this.getGameAction(keyCode));
        }
    }

    protected final void pointerPressed(int n, int n1) {
    }

    protected final void pointerDragged(int n, int n1) {
    }
}
