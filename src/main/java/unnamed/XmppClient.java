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
		String type = stanza.getAttribute("type");
		if (stanza instanceof IqStanza && "auth".equals(stanza.getAttribute("id"))) {
			onAuthReply(stanza);
			return;
		}
		ChatCanvas chat = ChatCanvas.getInstance();
		XmlElement error = stanza.findChild("error");
		if ("error".equals(type)) {
			chat.showAlert("Error", error == null ? "Error" : error.getText());
		} else if (stanza instanceof IqStanza) {
			XmlElement query = stanza.findChild("query");
			if (query != null && "jabber:iq:roster".equals(query.getAttribute("xmlns")) && query.children != null) {
				for (int i = 0; i < query.children.size(); i++) {
					XmlElement item = (XmlElement) query.children.elementAt(i);
					if ("remove".equals(item.getAttribute("subscription"))) {
						chat.removeUserEntry(item.getAttribute("jid"));
					} else {
						chat.updateUserEntry(new JabberAddress(item.getAttribute("jid")), null, -1,
								Integer.parseInt(item.getAttribute("sex")));
					}
				}
			}
			if (query != null) {
				onProfiles(chat, query);
			}
		} else if (stanza instanceof PresenceStanza) {
			onPresence(chat, (PresenceStanza) stanza, type);
		} else if (stanza instanceof MessageStanza) {
			onMessage(chat, stanza, type);
		}
	}

	private void onPresence(ChatCanvas chat, PresenceStanza presence, String type) {
		JabberAddress from = new JabberAddress(presence.getAttribute("from"));
		String status = presence.getStatus();
		if ("subscribe".equals(type)) {
			chat.showAlert("Add Contact", from.user + " mau jadi teman kamu: " + (status == null ? "" : status));
			return;
		}
		boolean online = !"unavailable".equals(type);
		if (status == null) {
			status = online ? "online" : "offline";
		}
		if (chat.knownUsers.contains(from.bareJid)) {
			chat.updateUserEntry(from, status, online ? 1 : 0, -1);
		}
		chat.removeConversation(from.bareJid, from.user + ": " + status);
	}

	private void onMessage(ChatCanvas chat, XmlElement message, String type) {
		XmlElement body = message.findChild("body");
		String text = body == null ? "" : body.getText();
		if ("headline".equals(type)) {
			chat.showAnnouncement(text);
		} else if ("chat".equals(type)) {
			JabberAddress from = new JabberAddress(message.getAttribute("from"));
			XmlElement style = message.findChild("x");
			chat.attachSession(from, chat.chatLine(from.user, text, style == null ? 0
					: Integer.parseInt(style.getAttribute("color")), style == null ? 0
					: Integer.parseInt(style.getAttribute("style"))));
			if (GameData.soundOn) {
				Buzzme.session.play(getClass().getResourceAsStream("/chat.mid"), false);
			}
		} else {
			XmlElement subject = message.findChild("subject");
			chat.showAlert(subject == null ? "Info" : subject.getText(), text);
		}
	}

	// the answers of the profile, dating, online, point and event queries
	private void onProfiles(ChatCanvas chat, XmlElement query) {
		String ns = query.getAttribute("xmlns");
		if ("tykom:iq:profile".equals(ns)) {
			StringBuffer text = new StringBuffer();
			for (int i = 0; i < PROFILE.length; i += 2) {
				XmlElement field = query.findChild(PROFILE[i]);
				text.append(PROFILE[i + 1]).append(": ").append(field == null ? "" : field.getText()).append('\n');
			}
			chat.showAlert("Profile", text.toString());
		} else if ("tykom:iq:dating".equals(ns) && query.getAttribute("sex").length() > 0) {
			int[] v = new int[ChatCanvas.DATING.length];
			for (int i = 0; i < v.length; i++) {
				v[i] = Integer.parseInt(query.getAttribute(ChatCanvas.DATING[i]));
			}
			chat.showDatingProfile(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]);
		} else if ("tykom:iq:dating".equals(ns) || "tykom:iq:online".equals(ns)) {
			ObjectList users = new ObjectList();
			IntList sexes = new IntList(10, 10);
			ObjectList statuses = new ObjectList();
			for (int i = 0; query.children != null && i < query.children.size(); i++) {
				XmlElement item = (XmlElement) query.children.elementAt(i);
				users.add(new JabberAddress(item.getAttribute("jid")));
				sexes.add(Integer.parseInt(item.getAttribute("sex")));
				statuses.add(item.getAttribute("status"));
			}
			if ("tykom:iq:online".equals(ns)) {
				chat.showOnlineUsers(users, sexes);
			} else if (users.count == 0) {
				chat.showAlert("Dating", "Belum ada yang cocok. Coba pilihan lain");
			} else {
				chat.setProfileMenu();
				chat.showUserList("Dating", users, sexes, statuses, GameData.palette11, GameData.palette11);
			}
		} else if ("tykom:iq:point".equals(ns)) {
			chat.showAlert("Cek Poin", "Poin kamu: " + query.getAttribute("point"));
		} else if ("tykom:iq:event".equals(ns)) {
			ObjectList events = new ObjectList();
			for (int i = 0; query.children != null && i < query.children.size(); i++) {
				XmlElement item = (XmlElement) query.children.elementAt(i);
				ItemInfo event = new ItemInfo();
				event.value = item.getAttribute("title");
				event.key = item.getText();
				event.start = 0x8C2EB0;
				events.add(event);
			}
			chat.showEvents(events);
		}
	}

	// the fields of a profile and their labels
	private static final String[] PROFILE = { "nick", "Nick", "realname", "Real name", "age", "Age", "sex", "Sex",
			"location", "Location", "job", "Job", "status", "Status", "hobby", "Hobby", "about", "About" };

	private void onAuthReply(XmlElement iq) {
		if ("result".equals(iq.getAttribute("type"))) {
			connected = true;
			new AbsenceTimer(this).start();
			send(new IqStanza("roster", "get", "jabber:iq:roster"));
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
