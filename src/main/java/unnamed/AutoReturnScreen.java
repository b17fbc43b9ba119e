/*
 * Menu canvas that remembers the screen shown before it and returns there when its OK command
 * fires or when the idle limit elapses after it is shown. showNotify records the show time and the
 * return target, updateAnimations checks the timeout on each tick, and commandAction performs the
 * return once.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class AutoReturnScreen extends MenuCanvas implements
		CommandListener {
	private static Command okCommand = StyleRegistry.okCommand;
	private long lastShownTime;
	private int commandCount;

	private int idleLimit;

	protected Displayable returnDisplayable;

	public AutoReturnScreen(String title, TextStyle style, int timeout) {
		super(title, style, true);
		idleLimit = timeout;
	}

	/**
	 * A caller command replaces the default OK command; more than one caller command sets the
	 * limit to -2, which turns the timeout off.
	 */
	public final void addCommand(Command c) {
		super.removeCommand(okCommand);
		super.addCommand(c);
		commandCount++;
		if (commandCount > 1)
			idleLimit = -2;
	}

	/**
	 * When the count drops to zero the default OK command comes back, so the screen keeps a way to
	 * return.
	 */
	public final void removeCommand(Command c) {
		super.removeCommand(c);
		commandCount--;
		if (commandCount == 0)
			super.addCommand(okCommand);
	}

	/**
	 * A null listener makes the screen its own listener, so commands reach commandAction.
	 */
	public final void setCommandListener(CommandListener l) {
		if (l == null)
			super.setCommandListener(this);
		else
			super.setCommandListener(l);
	}

	public final void updateAnimations(long time, BoundsTracker bt) {
		super.updateAnimations(time, bt);
		// With a timeout of 3000 and a show time of 1000, the first tick after 4000 triggers the
		// return.
		if (idleLimit != -2 && time - lastShownTime > idleLimit)
			commandAction(okCommand, this);
	}

	public final void commandAction(Command c, Displayable s) {
		// Clearing the target before showing it makes later timer ticks or key presses do nothing.
		if (returnDisplayable == null)
			return;
		Displayable d = returnDisplayable;
		returnDisplayable = null;
		DisplayManager.show(StyleRegistry.display, d);
	}

	public final void showNotify() {
		lastShownTime = System.currentTimeMillis();
		if (returnDisplayable == null) {
			Displayable d = DisplayManager.getCurrent(StyleRegistry.display);
			if (d != this && d != null) {
				returnDisplayable = d;
			}
		}
		super.showNotify();
	}

	public final void applyStyle(TextStyle s) {
		super.applyStyle(s);
	}

}
