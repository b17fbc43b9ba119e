package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

/** A second user of the stand-in chat server, driven by the test over a plain socket. */
final class Peer {
	private final Socket socket;
	private final OutputStream out;
	private final StringBuilder received = new StringBuilder();

	/** Registers the account with the register service (a taken nick is fine). */
	static void signup(String nick, String password, int sex) throws IOException {
		new URL("http://127.0.0.1:9090/plugins/register/signup?username=" + nick + "&password=" + password
				+ "&sex=" + sex).openStream().close();
	}

	/** Logs in: stream, auth, roster and the first presence. */
	Peer(String nick, String password) throws IOException {
		socket = new Socket("127.0.0.1", 5222);
		out = socket.getOutputStream();
		final InputStream in = socket.getInputStream();
		Thread reader = new Thread() {
			public void run() {
				byte[] buffer = new byte[4096];
				try {
					for (int n; (n = in.read(buffer)) > 0;) {
						synchronized (received) {
							received.append(new String(buffer, 0, n, "UTF-8"));
						}
					}
				} catch (IOException closed) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		send("<stream:stream to=\"a.chat.example\" xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\">");
		expect("<stream:stream");
		send("<iq id=\"auth\" type=\"set\"><query xmlns=\"jabber:iq:auth\"><username>" + nick + "</username><password>"
				+ password + "</password><resource>test</resource></query></iq>");
		expect("id=\"auth\"");
		send("<iq id=\"roster\" type=\"get\"><query xmlns=\"jabber:iq:roster\"></query></iq><presence></presence>");
	}

	void send(String xml) throws IOException {
		out.write(xml.getBytes("UTF-8"));
		out.flush();
	}

	/** Waits until the server has sent a stanza holding that text, and returns all it sent since the last one. */
	String expect(String text) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			synchronized (received) {
				int at = received.indexOf(text);
				if (at >= 0) {
					int close = received.indexOf(">", at + text.length());
					String got = received.substring(0, close + 1);
					received.delete(0, close + 1);
					return got;
				}
			}
			Phone.sleep(50);
		}
		throw new AssertionError("the server did not send " + text + "; it sent " + received);
	}

	void close() throws IOException {
		send("</stream:stream>");
		socket.close();
	}
}
