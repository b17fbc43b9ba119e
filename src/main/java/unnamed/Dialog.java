package unnamed;

import com.dream.buzzme2.Buzzme;

/**
 * Dialog -- message box: the text in a DialogPanel with "OK", which goes on to the next screen.
 * Type 1 is the SMS step of the registration: "OK" sends the SMS, "Back" skips it.
 */
public final class Dialog extends DialogPanel implements ActionListener {
	private Component next;
	private int type;

	public Dialog(String title, String text, Component next) {
		this(title, text, next, 0);
	}

	public Dialog(String title, String text, Component next, int type) {
		super(title, false, true);
		this.next = next;
		this.type = type;
		contentBox.add(new TextLabel(text, null, contentBox.getWidth() - 20, contentBox.getWidth() - 20, null, null, 0));
		bottomBar.setListener(this);
		bottomBar.setLabel("OK");
		if (type == 1) {
			bottomBar.setValue("Back");
		}
	}

	public final void onCommand(FormItem item, String command) {
		if (type == 1 && "OK".equals(command)) {
			new SmsRegisterThread(this).start();
		} else {
			Buzzme.setScreen(next);
		}
	}
}
