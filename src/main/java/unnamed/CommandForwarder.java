package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/** Hands the commands fired on a MenuCanvas to its list and then to its CommandListener. */
public final class CommandForwarder implements CommandListener {
	private MenuCanvas screen;

	public CommandForwarder(MenuCanvas screen) {
		this.screen = screen;
	}

	public final void commandAction(Command command, Displayable displayable) {
		screen.dispatchCommand(command);
	}
}
