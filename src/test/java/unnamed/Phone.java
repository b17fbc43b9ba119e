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

	/** Waits for a dialog or an alert with that title. */
	static DialogPanel dialog(String title) {
		long end = System.currentTimeMillis() + 10000;
		while (!(screen() instanceof DialogPanel && title.equals(((DialogPanel) screen()).getTitle()))
				&& System.currentTimeMillis() < end) {
			sleep(50);
		}
		if (!(screen() instanceof DialogPanel)) {
			throw new AssertionError("expected the dialog " + title + " but the screen is " + screen());
		}
		sleep(150);
		return (DialogPanel) screen();
	}

	/** The text of a dialog. */
	static String text(DialogPanel dialog) {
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

	static int right() {
		return Buzzme.screenManager.getKeyCode(Canvas.RIGHT);
	}

	/** Opens the popup of that soft-key bar and picks the entry with that label, with DOWN and FIRE. */
	static void pick(SelectField bar, String label) throws Exception {
		java.lang.reflect.Field field = SelectField.class.getDeclaredField("popup");
		field.setAccessible(true);
		press(RIGHT_SOFT);
		ListBox popup = (ListBox) field.get(bar);
		for (int i = 0; i < popup.size() && !label.equals(popup.getItem(popup.selectedIndex)); i++) {
			press(down());
		}
		press(fire());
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
