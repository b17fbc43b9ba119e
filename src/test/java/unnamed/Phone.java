package unnamed;

import com.dream.buzzme2.Buzzme;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import standin.StandInServer;

/** Starts the MIDlet in MicroEmulator (headless, in this JVM) and works its keys as a user would. */
final class Phone {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	private Phone() {
	}

	/** Starts the MIDlet once per JVM and waits for the main menu. */
	static synchronized MainMenuScreen start() {
		if (Buzzme.instance == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
					"com.dream.buzzme2.Buzzme"});
		}
		return (MainMenuScreen) waitFor(MainMenuScreen.class);
	}

	static StandInServer service;

	/** Starts the stand-in servers once per JVM, then the MIDlet. */
	static MainMenuScreen startServed() throws Exception {
		if (service == null) {
			service = new StandInServer();
			service.start();
		}
		return start();
	}

	/** Goes back to a fresh main menu and opens the entry at that index. */
	static Component menu(int index) {
		new MainMenuScreen();
		waitFor(MainMenuScreen.class);
		for (int i = 0; i < index; i++) {
			press(down());
		}
		press(fire());
		return screen();
	}

	/** Types with the digit keys; each digit once gives the first letter of its key (2: a, 3: d, ...). */
	static void type(String digits) {
		for (int i = 0; i < digits.length(); i++) {
			press(digits.charAt(i));
		}
	}

	/** Waits for a dialog with that title. */
	static Dialog dialog(String title) {
		long end = System.currentTimeMillis() + 10000;
		while (!(screen() instanceof Dialog && title.equals(((Dialog) screen()).getTitle()))
				&& System.currentTimeMillis() < end) {
			sleep(50);
		}
		if (!(screen() instanceof Dialog)) {
			throw new AssertionError("expected the dialog " + title + " but the screen is " + screen());
		}
		sleep(150);
		return (Dialog) screen();
	}

	/** The text of a dialog. */
	static String text(Dialog dialog) {
		return ((TextLabel) dialog.contentBox.get(0)).text;
	}

	static Component screen() {
		return Buzzme.screenManager == null ? null : Buzzme.screenManager.currentScreen;
	}

	/** Waits until the current screen is of the given class, and returns it. */
	static Component waitFor(Class type) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			if (type.isInstance(screen())) {
				sleep(150);
				return screen();
			}
			sleep(50);
		}
		throw new AssertionError("expected " + type.getSimpleName() + " but the screen is " + screen());
	}

	/** Presses and releases keys through the emulator's display, then lets it settle. */
	static void press(int... keys) {
		for (int key : keys) {
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
			sleep(120);
		}
	}

	static int fire() {
		return Buzzme.screenManager.getKeyCode(Canvas.FIRE);
	}

	static int down() {
		return Buzzme.screenManager.getKeyCode(Canvas.DOWN);
	}

	/** Paints the current screen into an image, as the canvas does. */
	static Image paint() {
		Image image = Image.createImage(240, 320);
		screen().paint(image.getGraphics());
		return image;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
