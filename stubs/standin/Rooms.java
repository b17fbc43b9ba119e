package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The rooms of the stand-in (multi-user chat at conference.DOMAIN; the protocol is in StandInServer's
 * header). ChatServer hands on room presences and messages, the room-list, admin and owner queries and the
 * sessions that end, all under its lock. Rooms stay when they empty; users are known by their nick.
 */
final class Rooms {
	static final String SERVICE = "conference." + ChatServer.DOMAIN;
	static final String ADMIN = "http://jabber.org/protocol/muc#admin";
	static final String OWNER = "http://jabber.org/protocol/muc#owner";

	/** A room: its owner, topic, password (empty: none), members, banned users and occupants (nick -> session). */
	private static final class Room {
		final String name;
		final String owner;
		String topic = "";
		String password = "";
		boolean membersOnly;
		final Set<String> members = new HashSet<String>();
		final Set<String> banned = new LinkedHashSet<String>();
		final Map<String, ChatServer.Session> occupants = new LinkedHashMap<String, ChatServer.Session>();

		Room(String name, String owner) {
			this.name = name;
			this.owner = owner;
		}

		/** The occupant nick of that session, or null when it is not in the room. */
		String nickOf(ChatServer.Session session) {
			for (Map.Entry<String, ChatServer.Session> occupant : occupants.entrySet()) {
				if (occupant.getValue() == session) {
					return occupant.getKey();
				}
			}
			return null;
		}
	}

	private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();

	/** The room name of ROOM@conference.DOMAIN (with or without a nick), or null for any other address. */
	static String room(String jid) {
		String bare = jid.indexOf('/') < 0 ? jid : jid.substring(0, jid.indexOf('/'));
		int at = bare.indexOf('@');
		return at >= 0 && bare.substring(at + 1).equalsIgnoreCase(SERVICE) ? bare.substring(0, at).toLowerCase() : null;
	}

	/** Join (to ROOM/NICK, the password in its x) or leave (type unavailable); a new room is made for its creator. */
	void presence(ChatServer.Session session, ChatServer.Element presence) {
		String to = presence.attribute("to");
		String name = room(to);
		Room room = rooms.get(name);
		if ("unavailable".equals(presence.attribute("type"))) {
			if (room != null && room.nickOf(session) != null) {
				leave(room, room.nickOf(session), null, null);
			}
			return;
		}
		String nick = to.indexOf('/') < 0 ? "" : to.substring(to.indexOf('/') + 1);
		ChatServer.Element x = presence.child("x");
		String password = x == null || x.childText("password") == null ? "" : x.childText("password");
		String refusal = name.isEmpty() ? "Nama room kosong"
				: nick.isEmpty() ? "Nickname kosong"
				: room == null ? null
				: room.banned.contains(session.nick) ? "Kamu di-ban dari room " + name
				: room.membersOnly && !room.owner.equals(session.nick) && !room.members.contains(session.nick)
						? "Room " + name + " khusus member"
				: !room.password.equals(password) ? "Password room " + name + " salah"
				: room.occupants.containsKey(nick) && room.occupants.get(nick) != session
						? "Nickname " + nick + " sudah dipakai di room ini" : null;
		if (refusal != null) {
			session.send("<presence from=\"" + ChatServer.escape(to) + "\" type=\"error\"><error>"
					+ ChatServer.escape(refusal) + "</error></presence>");
			return;
		}
		String created = "";
		if (room == null) {
			room = new Room(name, session.nick);
			rooms.put(name, room);
			created = "<status code=\"201\"></status>";
		}
		if (room.occupants.containsValue(session)) {
			return; // already in
		}
		for (String other : room.occupants.keySet()) {
			session.send(occupant(room, other, "", "", ""));
		}
		room.occupants.put(nick, session);
		for (Map.Entry<String, ChatServer.Session> occupant : room.occupants.entrySet()) {
			occupant.getValue().send(occupant(room, nick, "", "", occupant.getKey().equals(nick)
					? "<status code=\"110\"></status>" + created : ""));
		}
		session.send(subject(room, room.name + "@" + SERVICE));
	}

	/** A groupchat line or a new subject (the owner's) from an occupant, to every occupant. */
	void message(ChatServer.Session session, ChatServer.Element message) {
		Room room = rooms.get(room(message.attribute("to")));
		String nick = room == null ? null : room.nickOf(session);
		String subject = message.childText("subject");
		if (nick == null || subject != null && !room.owner.equals(session.nick)) {
			session.send("<message from=\"" + ChatServer.escape(message.attribute("to")) + "\" type=\"error\"><error>"
					+ (nick == null ? "Kamu tidak ada di room ini" : "Cuma pemilik room yang bisa ganti topik")
					+ "</error></message>");
			return;
		}
		if (subject != null) {
			room.topic = subject;
		}
		message.attributes.put("from", room.name + "@" + SERVICE + "/" + nick);
		String line = subject != null ? subject(room, room.name + "@" + SERVICE + "/" + nick) : message.toString();
		for (ChatServer.Session occupant : room.occupants.values()) {
			occupant.send(line);
		}
	}

	/** The room list (tykom:iq:room). */
	void list(ChatServer.Session session, ChatServer.Element iq) {
		StringBuilder items = new StringBuilder();
		for (Room room : rooms.values()) {
			items.append("<room name=\"").append(ChatServer.escape(room.name)).append("\" owner=\"")
					.append(ChatServer.escape(room.owner)).append("\" topic=\"").append(ChatServer.escape(room.topic))
					.append("\" membersonly=\"").append(room.membersOnly ? 1 : 0).append("\" password=\"")
					.append(room.password.isEmpty() ? 0 : 1).append("\"></room>");
		}
		session.send(ChatServer.result(iq, "<query xmlns=\"tykom:iq:room\">" + items + "</query>"));
	}

	/** The owner's admin items: kick (role none), ban (affiliation outcast), lift a ban (none), the ban list. */
	void admin(ChatServer.Session session, ChatServer.Element iq) {
		Room room = owned(session, iq);
		ChatServer.Element item = iq.child("query").child("item");
		if (room == null) {
			return;
		}
		String user = item == null ? null : ChatServer.user(item.attribute("jid"));
		String reason = item == null ? null : item.childText("reason");
		if ("get".equals(iq.attribute("type"))) {
			StringBuilder items = new StringBuilder();
			for (String nick : room.banned) {
				items.append("<item affiliation=\"outcast\" jid=\"").append(ChatServer.jid(nick)).append("\"></item>");
			}
			session.send(ChatServer.result(iq, "<query xmlns=\"" + ADMIN + "\">" + items + "</query>"));
		} else if (item == null) {
			session.send(ChatServer.error(iq, "Permintaan tidak dikenal"));
		} else if ("none".equals(item.attribute("role")) && room.occupants.containsKey(item.attribute("nick"))
				&& !room.owner.equals(room.occupants.get(item.attribute("nick")).nick)) {
			session.send(ChatServer.result(iq, ""));
			leave(room, item.attribute("nick"), "307", reason);
		} else if ("outcast".equals(item.attribute("affiliation")) && user != null && !user.equals(room.owner)) {
			session.send(ChatServer.result(iq, ""));
			room.banned.add(user);
			room.members.remove(user);
			for (Map.Entry<String, ChatServer.Session> occupant : new ArrayList<Map.Entry<String, ChatServer.Session>>(
					room.occupants.entrySet())) {
				if (user.equals(occupant.getValue().nick)) {
					leave(room, occupant.getKey(), "301", reason);
				}
			}
		} else if ("none".equals(item.attribute("affiliation")) && room.banned.remove(user)) {
			session.send(ChatServer.result(iq, ""));
		} else {
			session.send(ChatServer.error(iq, "Permintaan tidak bisa dijalankan"));
		}
	}

	/** The owner's configuration form (password, members only); on members only, who is in becomes a member. */
	void owner(ChatServer.Session session, ChatServer.Element iq) {
		Room room = owned(session, iq);
		if (room == null) {
			return;
		}
		if ("get".equals(iq.attribute("type"))) {
			session.send(ChatServer.result(iq, "<query xmlns=\"" + OWNER + "\"><x xmlns=\"jabber:x:data\" type=\"form\">"
					+ "<field var=\"muc#roomconfig_roomsecret\" type=\"text-private\"><value>"
					+ ChatServer.escape(room.password) + "</value></field><field var=\"muc#roomconfig_membersonly\""
					+ " type=\"boolean\"><value>" + (room.membersOnly ? 1 : 0) + "</value></field></x></query>"));
			return;
		}
		ChatServer.Element form = iq.child("query").child("x");
		for (ChatServer.Element field : form == null ? new ArrayList<ChatServer.Element>() : form.children) {
			String value = field.childText("value") == null ? "" : field.childText("value");
			if ("muc#roomconfig_roomsecret".equals(field.attribute("var"))) {
				room.password = value;
			} else if ("muc#roomconfig_membersonly".equals(field.attribute("var"))) {
				room.membersOnly = "1".equals(value) || "true".equals(value);
				for (ChatServer.Session occupant : room.occupants.values()) {
					room.members.add(occupant.nick);
				}
			}
		}
		session.send(ChatServer.result(iq, ""));
	}

	/** A session ended: it leaves every room it is in. */
	void left(ChatServer.Session session) {
		for (Room room : rooms.values()) {
			String nick = room.nickOf(session);
			if (nick != null) {
				leave(room, nick, null, null);
			}
		}
	}

	/** The room the iq is sent to, when its sender owns it; else the sender gets the refusal and null. */
	private Room owned(ChatServer.Session session, ChatServer.Element iq) {
		Room room = rooms.get(room(iq.attribute("to")));
		if (room == null || !room.owner.equals(session.nick)) {
			session.send(ChatServer.error(iq, room == null ? "Room tidak ada" : "Cuma pemilik room yang bisa kick, ban dan atur room"));
			return null;
		}
		return room;
	}

	/** That occupant leaves; it and the others get its unavailable presence, with the code of a kick or ban. */
	private void leave(Room room, String nick, String code, String reason) {
		ChatServer.Session gone = room.occupants.remove(nick);
		String status = code == null ? "" : "<status code=\"" + code + "\"></status>";
		String reasonElement = reason == null || reason.isEmpty() ? "" : "<reason>" + ChatServer.escape(reason) + "</reason>";
		gone.send(occupant(room, nick, " type=\"unavailable\"", reasonElement, "<status code=\"110\"></status>" + status));
		for (ChatServer.Session occupant : room.occupants.values()) {
			occupant.send(occupant(room, nick, " type=\"unavailable\"", reasonElement, status));
		}
	}

	/** An occupant's presence from ROOM@SERVICE/NICK: its affiliation and role (with a reason), status codes. */
	private static String occupant(Room room, String nick, String type, String reason, String status) {
		ChatServer.Session session = room.occupants.get(nick);
		boolean owner = session != null && room.owner.equals(session.nick);
		return "<presence from=\"" + ChatServer.escape(room.name + "@" + SERVICE + "/" + nick) + "\"" + type
				+ "><x xmlns=\"http://jabber.org/protocol/muc#user\"><item affiliation=\"" + (owner ? "owner" : "none")
				+ "\" role=\"" + (type.isEmpty() ? owner ? "moderator" : "participant" : "none") + "\">" + reason + "</item>" + status
				+ "</x></presence>";
	}

	private static String subject(Room room, String from) {
		return "<message from=\"" + ChatServer.escape(from) + "\" type=\"groupchat\"><subject>"
				+ ChatServer.escape(room.topic) + "</subject></message>";
	}
}
