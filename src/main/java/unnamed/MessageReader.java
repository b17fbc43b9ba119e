package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;
import java.util.Vector;

// hands the stanzas that XmppStream has read on to the client, one at a time
public final class MessageReader extends Thread {
	public XmppClient listener;
	public boolean running = true;
	public Vector queue = new Vector();

	public MessageReader() {
		start();
	}

	public final void run() {
		while (running) {
			if (listener != null && !queue.isEmpty()) {
				XmlElement stanza = (XmlElement) queue.elementAt(0);
				queue.removeElementAt(0);
				listener.onStanza(stanza);
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public final void onError(IOException e) {
		// after disconnect() the listener is null and the close stays quiet
		if (running && listener != null) {
			listener.connected = false;
			Buzzme.setScreen(new Dialog("Error",
					"Connection to server lost. Please check your internet connection, or signal strength.",
					new MainMenuScreen()));
		}
		running = false;
	}
}
