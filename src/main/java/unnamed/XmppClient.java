package unnamed;

import com.dream.buzzme2.Buzzme;

public final class XmppClient {
	public static String domain = "a.chat.example";
	public static int port = 5222;
	public static XmppClient instance;

	public XmppStream stream;
	public boolean connected;
	private long lastActivity;

	private XmppClient() {
	}

	public static XmppClient getInstance() {
		if (instance == null)
			instance = new XmppClient();
		return instance;
	}

	static long getLastActivity(XmppClient client) {
		return client.lastActivity;
	}

	// asks the server which host and port to log in to; HttpTask.onDone calls login()
	public final void connect() {
		HttpTask task = new HttpTask(
				"http://a.chat.example:9090/plugins/register/server");
		task.addParam("u", GameData.password);
		task.addParam("p", GameData.userName);
		task.start();
	}

	public final void login() {
		new LoginThread(this).start();
	}

	public final void send(XmlElement stanza) {
		lastActivity = System.currentTimeMillis();
		stream.sendStanza(stanza);
	}

	public final void requestPresence(String bareJid) {
		PresenceStanza p = new PresenceStanza();
		p.setAttribute("to", bareJid);
		p.setAttribute("type", "probe");
		send(p);
	}

	public final void onStreamStart() {
		IqStanza iq = new IqStanza("auth", "set", "jabber:iq:auth");
		addField(iq.query, "username", GameData.password);
		addField(iq.query, "password", GameData.userName);
		addField(iq.query, "resource", "buzzme");
		send(iq);
	}

	private static void addField(XmlElement parent, String name, String value) {
		XmlElement field = new XmlElement(name, parent, null);
		field.appendText(value);
		parent.addChild(field);
	}

	// called by MessageReader for every stanza the server sends
	public final void onStanza(XmlElement stanza) {
		if (stanza instanceof IqStanza && "auth".equals(stanza.getAttribute("id"))) {
			onAuthReply(stanza);
		}
	}

	private void onAuthReply(XmlElement iq) {
		if ("result".equals(iq.getAttribute("type"))) {
			connected = true;
			new AbsenceTimer(this).start();
			send(new PresenceStanza());
			Buzzme.setScreen(ChatCanvas.getInstance());
		} else {
			XmlElement error = iq.findChild("error");
			Buzzme.setScreen(new Dialog("Login", error == null ? "Login failed"
					: error.getText(), new MainMenuScreen()));
			stream.disconnect();
		}
	}
}
