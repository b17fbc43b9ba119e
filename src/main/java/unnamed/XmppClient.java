/*
 * Runs the chat protocol as one shared instance. connect() starts an HttpTask, login() starts a
 * LoginThread, and onStreamStart() sends a jabber:iq:auth request. MessageReader then passes each
 * incoming stanza to onStanza(). onStanza() sends auth replies to onAuthReply, iq replies by query
 * namespace to ChatCanvas, and presence and messages to their handlers. A successful auth reply
 * marks the client connected, starts an AbsenceTimer, fetches the roster and sends initial
 * presence. send() stamps lastActivity on every stanza.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import javax.microedition.lcdui.Image;

public final class XmppClient {
	public static String domain = "a.chat.example";
	public static int port = 5222;
	public static XmppClient instance;

	public XmppStream stream;
	public boolean connected;
	/**
	 * The time of the last send in milliseconds since the epoch, read through getLastActivity.
	 */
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

	// asks the server which host and port to log in to; HttpTask.onEndTag calls login()
	public final void connect() {
		HttpTask task = new HttpTask(
				"http://a.chat.example:9090/plugins/register/server");
		// The "u" parameter carries GameData.password and "p" carries GameData.userName;
		// onStreamStart uses the same pairing for username and password.
		task.addParam("u", GameData.password);
		task.addParam("p", GameData.userName);
		task.start();
	}

	public final void login() {
		new LoginThread(this).start();
	}

	public final void send(XmlElement stanza) {
		// Every outgoing stanza goes through here, so lastActivity marks the latest send.
		lastActivity = System.currentTimeMillis();
		stream.sendStanza(stanza);
	}

	public final void requestPresence(String bareJid) {
		PresenceStanza p = new PresenceStanza();
		p.setAttribute("to", bareJid);
		// A probe asks the server to resend that contact's current presence.
		p.setAttribute("type", "probe");
		send(p);
	}

	public final void onStreamStart() {
		IqStanza iq = new IqStanza("auth", "set", "jabber:iq:auth");
		// Auth query: username, password and a fixed resource, each a child element holding text.
		addField(iq.query, "username", GameData.password);
		addField(iq.query, "password", GameData.userName);
		addField(iq.query, "resource", "buzzme");
		send(iq);
	}

	static void addField(XmlElement parent, String name, String value) {
		XmlElement field = new XmlElement(name, parent, null);
		field.appendText(value);
		parent.addChild(field);
	}

	// called by MessageReader for every stanza the server sends
	public final void onStanza(XmlElement stanza) {
		String type = stanza.getAttribute("type");
		// Auth replies are matched by the id "auth" before the general error check, so a failed
		// login reaches onAuthReply, not an alert.
		if (stanza instanceof IqStanza && "auth".equals(stanza.getAttribute("id"))) {
			onAuthReply(stanza);
			return;
		}
		ChatCanvas chat = ChatCanvas.getInstance();
		XmlElement error = stanza.findChild("error");
		// Any stanza of type error shows its error child's text, or the word Error when it has
		// none.
		if ("error".equals(type)) {
			chat.showAlert("Error", error == null ? "Error" : error.getText());
		} else if (stanza instanceof IqStanza) {
			XmlElement query = stanza.findChild("query");
			String ns = query == null ? null : query.getAttribute("xmlns");
			if ("jabber:iq:roster".equals(ns) && query.children != null) {
				for (int i = 0; i < query.children.size(); i++) {
					XmlElement item = (XmlElement) query.children.elementAt(i);
					// Roster items with subscription remove drop the contact. Others are added or
					// updated, and their sex attribute must parse as an int or parseInt throws.
					if ("remove".equals(item.getAttribute("subscription"))) {
						chat.removeUserEntry(item.getAttribute("jid"));
					} else {
						chat.updateUserEntry(new JabberAddress(item.getAttribute("jid")), null, -1,
								Integer.parseInt(item.getAttribute("sex")));
					}
				}
			} else if ("tykom:iq:room".equals(ns)) {
				onRoomList(chat, query);
			} else if ("http://jabber.org/protocol/muc#admin".equals(ns)) {
				// The ban list holds the user part of each item's jid.
				ObjectList banned = new ObjectList();
				for (int i = 0; query.children != null && i < query.children.size(); i++) {
					banned.add(new JabberAddress(((XmlElement) query.children.elementAt(i)).getAttribute("jid")).user);
				}
				chat.showBanList(banned);
			} else if ("http://jabber.org/protocol/muc#owner".equals(ns)) {
				onRoomConfig(chat, new JabberAddress(stanza.getAttribute("from")).user, query.findChild("x"));
			} else if ("tykom:iq:blog".equals(ns)) {
				onBlog(chat, query);
			} else if ("tykom:iq:photo".equals(ns)) {
				onPhoto(chat, query);
			} else if (query != null) {
				onProfiles(chat, query, ns);
			}
		} else if (stanza instanceof PresenceStanza) {
			onPresence(chat, (PresenceStanza) stanza, type);
		} else if (stanza instanceof MessageStanza) {
			onMessage(chat, stanza, type);
		}
	}

	// a page of a blog (user=..), or a page of an entry's comments (entry=..) with the entry when it was opened
	private void onBlog(ChatCanvas chat, XmlElement query) {
		ObjectList titles = new ObjectList();
		ObjectList dates = new ObjectList();
		ObjectList texts = new ObjectList();
		IntList ids = new IntList(10, 10);
		IntList pictures = new IntList(10, 10);
		for (int i = 0; query.children != null && i < query.children.size(); i++) {
			XmlElement item = (XmlElement) query.children.elementAt(i);
			if ("comment".equals(item.getTagName())) {
				titles.add(item.getAttribute("from"));
				dates.add(item.getAttribute("date"));
				texts.add(item.getText());
			} else if (query.getAttribute("user").length() > 0) {
				titles.add(item.getAttribute("title"));
				dates.add(item.getAttribute("date"));
				ids.add(Integer.parseInt(item.getAttribute("id")));
				pictures.add(Integer.parseInt(item.getAttribute("picture")));
			} else {
				chat.showEntry(Integer.parseInt(item.getAttribute("id")), item.getAttribute("title"),
						item.getAttribute("date"), item.getText(), picture(item));
			}
		}
		int total = Integer.parseInt(query.getAttribute("total"));
		int page = Integer.parseInt(query.getAttribute("page"));
		// total and page must be numeric on every reply; only blog pages also read pages.
		if (query.getAttribute("user").length() > 0) {
			chat.showBlog(query.getAttribute("user"), titles, dates, ids, total, page,
					Integer.parseInt(query.getAttribute("pages")), pictures);
		} else {
			chat.showComments(total, titles, dates, texts, page);
		}
	}

	// a page of a user's photos (user=..), a photo's detail (photo=..), or the answer to Set on Profile
	private void onPhoto(ChatCanvas chat, XmlElement query) {
		XmlElement detail = query.findChild("photo");
		// A profile answer comes before everything else, and only its text is shown.
		if (query.findChild("profile") != null) {
			chat.showAlert("Set on Profile", query.findChild("profile").getText());
			return;
		}
		// A non-empty photo attribute marks a detail reply, which is read from the photo child.
		if (query.getAttribute("photo").length() > 0) {
			chat.showPhotoDetail(Integer.parseInt(detail.getAttribute("id")), picture(detail), detail.getAttribute("title"),
					detail.getText(), Integer.parseInt(detail.getAttribute("rating")));
			return;
		}
		ObjectList pictures = new ObjectList();
		ObjectList titles = new ObjectList();
		IntList ids = new IntList(5, 5);
		IntList ratings = new IntList(5, 5);
		for (int i = 0; query.children != null && i < query.children.size(); i++) {
			XmlElement photo = (XmlElement) query.children.elementAt(i);
			pictures.add(picture(photo));
			titles.add(photo.getAttribute("title"));
			ids.add(Integer.parseInt(photo.getAttribute("id")));
			ratings.add(Integer.parseInt(photo.getAttribute("rating")));
		}
		// the ratings are 0..5: one step of the bar each
		chat.showPhotos(query.getAttribute("user"), pictures, titles, ids, ratings, 1,
				query.getAttribute("total"), query.getAttribute("page"));
	}

	// the picture an item carries (base64 in its <picture> child), or null
	private static Image picture(XmlElement item) {
		XmlElement picture = item.findChild("picture");
		if (picture == null) {
			return null;
		}
		// Image.createImage throws IllegalArgumentException when the decoded bytes are not an
		// image format the device can read.
		byte[] bytes = Base64.decode(picture.getText());
		return Image.createImage(bytes, 0, bytes.length);
	}

	private void onPresence(ChatCanvas chat, PresenceStanza presence, String type) {
		JabberAddress from = new JabberAddress(presence.getAttribute("from"));
		// Room presence is handled separately, and subscription requests only raise an alert.
		if (from.conference) {
			onRoomPresence(chat, presence, from, !"unavailable".equals(type));
			return;
		}
		String status = presence.getStatus();
		if ("subscribe".equals(type)) {
			chat.showAlert("Add Contact", from.user + " mau jadi teman kamu: " + (status == null ? "" : status));
			return;
		}
		boolean online = !"unavailable".equals(type);
		// Without a status text the line reads online or offline, e.g. "bob: offline".
		if (status == null) {
			status = online ? "online" : "offline";
		}
		// Only roster contacts get their entry updated (1 for online, 0 otherwise), but the
		// conversation status is set for every sender.
		if (chat.knownUsers.contains(from.bareJid)) {
			chat.updateUserEntry(from, status, online ? 1 : 0, -1);
		}
		chat.setConversationStatus(from.bareJid, from.user + ": " + status);
	}

	private void onMessage(ChatCanvas chat, XmlElement message, String type) {
		XmlElement body = message.findChild("body");
		String text = body == null ? "" : body.getText();
		if ("headline".equals(type)) {
			chat.showAnnouncement(text);
		} else if ("groupchat".equals(type) && message.findChild("subject") != null) {
			JabberAddress room = new JabberAddress(message.getAttribute("from"));
			String subject = message.findChild("subject").getText();
			chat.setConversationStatus(room.bareJid, subject.length() == 0 ? room.user : room.user + ": " + subject);
		} else if ("chat".equals(type) || "groupchat".equals(type)) {
			JabberAddress from = new JabberAddress(message.getAttribute("from"));
			XmlElement style = message.findChild("x");
			// In a room the sender is the nick after the slash, elsewhere the user part; without
			// an x child, colour and style are 0.
			chat.addChatLine(from, chat.chatLine(from.conference ? nick(from) : from.user, text, style == null ? 0
					: Integer.parseInt(style.getAttribute("color")), style == null ? 0
					: Integer.parseInt(style.getAttribute("style"))));
			if (GameData.soundOn) {
				Buzzme.soundPlayer.play(getClass().getResourceAsStream("/chat.mid"), false);
			}
		} else {
			XmlElement subject = message.findChild("subject");
			// Any other type shows as an alert titled with its subject, or Info.
			chat.showAlert(subject == null ? "Info" : subject.getText(), text);
		}
	}

	// the room list: name, owner, topic, members only (lock icon) and password (key icon)
	private void onRoomList(ChatCanvas chat, XmlElement query) {
		ObjectList rooms = new ObjectList();
		for (int i = 0; query.children != null && i < query.children.size(); i++) {
			XmlElement item = (XmlElement) query.children.elementAt(i);
			MenuEntry room = new MenuEntry();
			room.label = item.getAttribute("name");
			room.owner = item.getAttribute("owner");
			// An empty topic is stored as null, and each of the two flags is true only for the
			// value "1".
			room.topic = item.getAttribute("topic").length() == 0 ? null : item.getAttribute("topic");
			room.membersOnly = "1".equals(item.getAttribute("membersonly"));
			room.hasPassword = "1".equals(item.getAttribute("password"));
			rooms.add(room);
		}
		chat.setLobbyMenu();
		chat.showRoomList(rooms);
	}

	// the room's configuration form: its password and members-only fields
	private void onRoomConfig(ChatCanvas chat, String room, XmlElement form) {
		String password = "";
		boolean membersOnly = false;
		for (int i = 0; form.children != null && i < form.children.size(); i++) {
			XmlElement field = (XmlElement) form.children.elementAt(i);
			// A field without a value child counts as empty. Example: a roomsecret value of "abc"
			// and a membersonly value of "1" show password abc with members only on.
			String value = field.findChild("value") == null ? "" : field.findChild("value").getText();
			if ("muc#roomconfig_roomsecret".equals(field.getAttribute("var"))) {
				password = value;
			} else if ("muc#roomconfig_membersonly".equals(field.getAttribute("var"))) {
				membersOnly = "1".equals(value);
			}
		}
		chat.showRoomConfig(room, password, membersOnly);
	}

	// an occupant comes or goes (kept in contacts.occupants); the user's own presence opens the room's tab,
	// and its going with a kick (307) or ban (301) status is told in an alert
	private void onRoomPresence(ChatCanvas chat, XmlElement presence, JabberAddress from, boolean available) {
		String nick = nick(from);
		XmlElement x = presence.findChild("x");
		XmlElement item = x == null ? null : x.findChild("item");
		if (!available) {
			// A ban (301) decides the alert's wording over a kick, and the reason text follows a
			// colon when the item has one.
			chat.contacts.removeOccupant(from.bareJid, nick);
			boolean ban = hasStatus(x, "301");
			if (nick.equals(GameData.password) && (ban || hasStatus(x, "307"))) {
				XmlElement reason = item.findChild("reason");
				chat.showAlert(ban ? "Ban" : "Kick", "Kamu di-" + (ban ? "ban" : "kick") + " dari room " + from.user
						+ (reason == null ? "" : ": " + reason.getText()));
			}
			return;
		}
		RecentItems occupants = (RecentItems) chat.contacts.occupants.get(from.bareJid);
		// A room's occupant list is created on its first presence and kept under the bare room
		// address.
		if (occupants == null) {
			occupants = new RecentItems(chat.contacts);
			chat.contacts.occupants.put(from.bareJid, occupants);
		}
		occupants.addItem(nick, false);
		if (nick.equals(GameData.password)) {
			// The room opens as owner only when the own presence item has affiliation owner.
			chat.openRoom(from, item != null && "owner".equals(item.getAttribute("affiliation")));
		}
	}

	private static boolean hasStatus(XmlElement x, String code) {
		// A null x, or an x without children, has no status code.
		for (int i = 0; x != null && x.children != null && i < x.children.size(); i++) {
			if (code.equals(((XmlElement) x.children.elementAt(i)).getAttribute("code"))) {
				return true;
			}
		}
		return false;
	}

	// an occupant's nick: the resource of ROOM@conference.DOMAIN/NICK
	private static String nick(JabberAddress occupant) {
		return occupant.toString().substring(Math.min(occupant.bareJid.length() + 1, occupant.toString().length()));
	}

	// the answers of the profile, dating, online, point and event queries
	private void onProfiles(ChatCanvas chat, XmlElement query, String ns) {
		if ("tykom:iq:profile".equals(ns)) {
			StringBuffer text = new StringBuffer();
			// PROFILE holds pairs of element name and label, read two at a time; a missing field
			// prints an empty value.
			for (int i = 0; i < PROFILE.length; i += 2) {
				XmlElement field = query.findChild(PROFILE[i]);
				text.append(PROFILE[i + 1]).append(": ").append(field == null ? "" : field.getText()).append('\n');
			}
			chat.showAlert("Profile", text.toString());
		} else if ("tykom:iq:dating".equals(ns) && query.getAttribute("sex").length() > 0) {
			// Each name in ChatCanvas.DATING is read as an int attribute, and the call passes the
			// first nine, so DATING needs at least nine names.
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
			// Online and dating lists share the parsing; an empty dating result raises an alert
			// instead of showing a list.
			if ("tykom:iq:online".equals(ns)) {
				chat.showOnlineUsers(users, sexes);
			} else if (users.count == 0) {
				chat.showAlert("Dating", "Belum ada yang cocok. Coba pilihan lain");
			} else {
				chat.setProfileMenu();
				chat.showUserList("Dating", users, sexes, statuses, GameData.formColors, GameData.formColors);
			}
		} else if ("tykom:iq:point".equals(ns)) {
			chat.showAlert("Cek Poin", "Poin kamu: " + query.getAttribute("point"));
		} else if ("tykom:iq:event".equals(ns)) {
			ObjectList events = new ObjectList();
			for (int i = 0; query.children != null && i < query.children.size(); i++) {
				XmlElement item = (XmlElement) query.children.elementAt(i);
				ItemInfo event = new ItemInfo();
				event.title = item.getAttribute("title");
				event.text = item.getText();
				// Events get a fixed title colour, and textColor stays 0.
				event.titleColor = 0x8C2EB0;
				events.add(event);
			}
			chat.showEvents(events);
		}
	}

	// the fields of a profile and their labels
	private static final String[] PROFILE = { "nick", "Nick", "realname", "Real name", "age", "Age", "sex", "Sex",
			"location", "Location", "job", "Job", "status", "Status", "hobby", "Hobby", "about", "About" };

	private void onAuthReply(XmlElement iq) {
		// Any type other than result is a failure: the error child's text, or Login failed, is
		// shown before the main menu, and the stream is disconnected.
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
