package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * SplashScreen -- the first screen: the application name for about two seconds
 * (or until a key is pressed), then the main menu.
 */
public final class SplashScreen extends Component {
	private int ticks;
	private boolean done;

	public SplashScreen() {
	}

	public final void paint(Graphics g) {
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setColor(0x8C2EB0);
		g.fillRect(0, 0, width, height);
		g.setColor(0xFFFFFF);
		g.setFont(font);
		g.drawString("[HOTCHATER]", width / 2, (height - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
	}

	public final void keyPressed(int keyCode, int gameAction) {
		showMenu();
	}

	// counts MaintenanceThread ticks (100 ms each)
	public final boolean animate() {
		if (++ticks >= 20) {
			showMenu();
		}
		return false;
	}

	private synchronized void showMenu() {
		if (!done) {
			done = true;
			new MainMenuScreen();
		}
	}
}
