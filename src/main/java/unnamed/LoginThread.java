/*
 * Connects on its own thread, building an XMPP stream over a socket to XmppClient's domain and
 * port with the shared client as listener; any failure shows an error dialog leading to the main
 * menu.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

final class LoginThread extends Thread {

	public LoginThread(XmppClient client) {
		this.client = client;
	}

	public final void run() {
		try {
			client.stream = new XmppStream(new SocketStreamChannel(XmppClient.domain, XmppClient.port));
			client.stream.streamState.listener = XmppClient.instance;
			return;
		} catch (Exception e) {
			Buzzme.setScreen(new Dialog("Login Error", "Could not connect to server. Please check your internet connection, or signal strength.", new MainMenuScreen()));
			return;
		}
	}

	private final XmppClient client;
}
