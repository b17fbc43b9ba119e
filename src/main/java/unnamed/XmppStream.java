/*
 * Opens an XMPP client stream over a StreamChannel: the constructor sends the opening header and
 * starts a reader thread that parses the incoming UTF-8 XML. Parser callbacks build message, iq,
 * presence or generic elements as a tree and append each completed top-level stanza to
 * streamState's queue, while the stream:stream tag notifies the listener instead. Sends write and
 * flush, and I/O errors go to streamState.onError.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Hashtable;

public final class XmppStream implements ResultHandler, Runnable {
	public OutputStream output;
	public InputStream input;
	public MessageReader streamState = new MessageReader();
	private XmlElement currentStanza;

	public XmppStream(StreamChannel channel) throws IOException {
		this(channel, null);
	}

	/**
	 * Both streams are opened before the header is written, and the reader thread starts last.
	 */
	private XmppStream(StreamChannel u, XmppClient c) throws IOException {
		output = u.openOutput();
		input = u.openInput();

		// The "to" attribute is the channel name; the root tag stays open for the whole session.
		StringBuffer header = new StringBuffer("<stream:stream to=\"");
		header.append(u.getName());
		header.append("\" xmlns=\"jabber:client\" "
				+ "xmlns:stream=\"http://etherx.jabber.org/streams\">");

		output.write(header.toString().getBytes());
		output.flush();

		new Thread(this).start();
	}

	public final void run() {
		try {
			InputStreamReader in = new InputStreamReader(input, "UTF-8");
			XmlParser xmlReader = new XmlParser(this);
			xmlReader.parse(in);

		} catch (IOException e) {
			System.out.println("Connect lagi yuks");
			e.printStackTrace();
			streamState.onError(e);
		}
	}

	public final void disconnect() {
		// The listener is cleared first; errors while closing are ignored, and running is reset in
		// every case.
		streamState.listener = null;
		try {
			sendBytes("</stream:stream>".getBytes());
			output.flush();
			input.close();
			output.close();
		} catch (Exception e) {
		} finally {

			streamState.running = false;
		}
	}

	public final void sendBytes(byte[] xml) {
		try {
			output.write(xml);
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			streamState.onError(e);
		}
	}

	public final void sendStanza(XmlElement elem) {
		// getBytes uses the platform default encoding.
		sendBytes(elem.toString().getBytes());
	}

	public final void onStartTag(String elementName, Hashtable attribs) {
		// The stream root creates no element, so currentStanza stays null and each stanza beneath
		// it becomes a root that is queued when it ends.
		if (elementName.equals("stream:stream")) {
			if (streamState.listener != null) {
				streamState.listener.onStreamStart();
			}
		} else {
			if (elementName.equals("message")) {
				currentStanza = new MessageStanza(currentStanza, attribs);
			} else if (elementName.equals("iq")) {
				currentStanza = new IqStanza(currentStanza, attribs);
			} else if (elementName.equals("presence")) {
				currentStanza = new PresenceStanza(currentStanza, attribs);
			} else {
				currentStanza = new XmlElement(elementName, currentStanza,
						attribs);
			}
		}
	}

	public final void onText(String data) {
		if (currentStanza != null) {
			currentStanza.appendText(data);
		}
	}

	public final void onEndTag() {
		if (currentStanza == null)
			return;
		XmlElement parent = currentStanza.getParent();
		if (parent == null) {
			streamState.queue.addElement(currentStanza);
		} else {
			parent.addChild(currentStanza); 
		}
		currentStanza = parent;
	}
}
