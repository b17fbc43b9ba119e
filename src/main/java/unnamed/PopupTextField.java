/*
 * Read-only text field that is edited through a separate phone-number InputField put on the
 * display. Any key other than those passed to the superclass opens that popup, preloaded with the
 * current text. OK copies the popup's text back. Every command discards the popup, shows the main
 * screen manager again and makes returnScreen the current screen.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class PopupTextField extends InputField2 implements CommandListener
{
	private InputField popup;
	private Component returnScreen;
	public PopupTextField(String name, int width , boolean styleUnused, int maxLength, Component returnScreen)
	{
		super(name,width,true,maxLength);
		this.editable = false;
		this.returnScreen = returnScreen;
	}

	public void handleKey(int keyCode, int eventType)
	{
		// navigation and soft keys are handled by the field itself
		if(eventType == Canvas.LEFT && keyCode < 0 ||
		   eventType == Canvas.RIGHT && keyCode < 0 ||
		   eventType == Canvas.UP && keyCode < 0 ||
		   eventType == Canvas.DOWN && keyCode < 0 ||
		   keyCode == -6 || keyCode == -7)
		{
			super.handleKey(keyCode,eventType);
			return;
		}

		// The popup is built lazily and dropped after each command, so each edit gets a fresh one
		// with OK and Back.
		if(popup==null)
		{
			popup = new InputField(this.title,"",this.maxLength,TextField.PHONENUMBER);
			popup.addCommand(new Command("OK",Command.OK,1));
            popup.addCommand(new Command("Back",Command.BACK,2));
            popup.setCommandListener(this);
		}

		popup.setText(this.getText());
        DisplayManager.show(Display.getDisplay(Buzzme.instance), popup);
	}

	public void commandAction(Command c, Displayable d)
	{
		if(c.getCommandType() == Command.OK)
		{
			this.setText(popup.getText());
		}
		popup = null;
		DisplayManager.show(Display.getDisplay(Buzzme.instance), Buzzme.screenManager);
		Buzzme.setScreen(this.returnScreen);
	}
}
