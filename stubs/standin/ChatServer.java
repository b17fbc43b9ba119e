package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * The XMPP side of the stand-in (the protocol is in StandInServer's header): a thread per connection
 * reads the client's stream, and every stanza is handled under this object's lock, so the state below
 * needs no other locking. Users are known by their lower-case nick; their JID is NICK@DOMAIN.
 */
final class ChatServer {
	static final String DOMAIN = "a.chat.example";
	static final int PORT = 5222;

	/** Answers an iq whose query has the namespace it is registered under (see queries). */
	interface QueryHandler {
		void answer(Session from, Element iq);
	}

	private final Map<String, StandInServer.Account> accounts;
	/** Query namespace -> handler: the server's own, and those of Rooms, Albums and Profiles. */
	private final Map<String, QueryHandler> queries = new HashMap<String, QueryHandler>();
	private final Set<Session> sessions = new HashSet<Session>();
	private final Rooms rooms = new Rooms();
	/** Logged-in sessions by nick. */
	private final Map<String, Session> online = new HashMap<String, Session>();
	/** Nick -> its contacts; every entry is mutual (subscription "both"). */
	private final Map<String, Set<String>> rosters = new HashMap<String, Set<String>>();
	/** Nick -> the nicks it has asked to be friends. */
	private final Map<String, Set<String>> asked = new HashMap<String, Set<String>>();
	/** Nick -> the last status it set. */
	private final Map<String, String> statuses = new HashMap<String, String>();
	/** Nick -> stanzas kept for its next login. */
	private final Map<String, List<String>> waiting = new HashMap<String, List<String>>();
	private final AtomicInteger streamIds = new AtomicInteger();
	/** The profile, dating, online, point and event queries, and the events the operator adds. */
	final Profiles profiles;
	private final XMLInputFactory xml = XMLInputFactory.newInstance();
	private String headline;
	private ServerSocket listener;

	ChatServer(Map<String, StandInServer.Account> accounts) {
		this.accounts = accounts;
		xml.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, false);
		queries.put("jabber:iq:auth", this::auth);
		queries.put("jabber:iq:roster", this::roster);
		queries.put("tykom:iq:absence", (session, iq) -> session.send(result(iq, "")));
		queries.put("tykom:iq:room", rooms::list);
		queries.put(Rooms.ADMIN, rooms::admin);
		queries.put(Rooms.OWNER, rooms::owner);
		Albums albums = new Albums(accounts);
		queries.put("tykom:iq:blog", albums::blog);
		queries.put("tykom:iq:photo", albums::photo);
		profiles = new Profiles(accounts, online);
		profiles.register(queries);
	}

	void start() throws IOException {
		listener = new ServerSocket();
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress("127.0.0.1", PORT));
		Thread acceptor = new Thread(this::accept, "chat-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	synchronized void stop() {
		try {
			listener.close();
		} catch (IOException ignored) {
			// already closed
		}
		for (Session session : new ArrayList<Session>(sessions)) {
			session.close();
		}
	}

	private void accept() {
		try {
			while (true) {
				Session session = new Session(listener.accept());
				synchronized (this) {
					sessions.add(session);
				}
				Thread reader = new Thread(session, "chat-session");
				reader.setDaemon(true);
				reader.start();
			}
		} catch (IOException closed) {
			// stop() closed the listener
		}
	}

	/** The operator's headline: sent to everyone logged in now, and kept for each later login. */
	synchronized int announce(String text) {
		headline = text;
		for (Session session : online.values()) {
			session.send(headline());
		}
		return online.size();
	}

	synchronized void received(Session session, Element stanza) {
		if ("iq".equals(stanza.name)) {
			iq(session, stanza);
		} else if (session.nick == null) {
			return; // nothing but auth before the login
		} else if ("presence".equals(stanza.name)) {
			presence(session, stanza);
		} else if ("message".equals(stanza.name)) {
			message(session, stanza);
		}
	}

	/** The stream ended or the socket closed: the user's contacts see it go offline. */
	synchronized void ended(Session session) {
		session.close();
		sessions.remove(session);
		rooms.left(session);
		if (session.nick != null && online.remove(session.nick, session) && session.available) {
			session.available = false;
			tellContacts(session.nick, presenceOf(session.nick));
		}
	}

	private void iq(Session session, Element iq) {
		String type = iq.attribute("type");
		if (!"get".equals(type) && !"set".equals(type)) {
			return; // results and errors need no answer
		}
		Element query = iq.child("query");
		String namespace = query == null ? "" : query.attribute("xmlns");
		QueryHandler handler = queries.get(namespace);
		if (handler == null) {
			session.send(error(iq, "Permintaan tidak dikenal"));
		} else if (session.nick == null && !"jabber:iq:auth".equals(namespace)) {
			session.send(error(iq, "Silahkan login dulu"));
		} else {
			handler.answer(session, iq);
		}
	}

	private void auth(Session session, Element iq) {
		if (session.nick != null) {
			session.send(error(iq, "Sudah login"));
			return;
		}
		Element query = iq.child("query");
		String nick = String.valueOf(query.childText("username")).trim().toLowerCase();
		StandInServer.Account account = accounts.get(nick);
		if (account == null || !account.password.equals(query.childText("password"))) {
			session.send(error(iq, "Nickname atau password salah"));
			return;
		}
		session.nick = nick;
		Session earlier = online.put(nick, session);
		if (earlier != null) {
			earlier.close(); // a new login replaces the old one
		}
		session.send(result(iq, ""));
		List<String> kept = waiting.remove(nick);
		if (kept != null) {
			for (String stanza : kept) {
				session.send(stanza);
			}
		}
		if (headline != null) {
			session.send(headline());
		}
	}

	private void roster(Session session, Element iq) {
		if ("get".equals(iq.attribute("type"))) {
			StringBuilder items = new StringBuilder();
			for (String contact : contacts(session.nick)) {
				items.append(item(contact, "both"));
			}
			session.send(result(iq, "<query xmlns=\"jabber:iq:roster\">" + items + "</query>"));
			return;
		}
		Element item = iq.child("query").child("item");
		String other = item == null ? null : user(item.attribute("jid"));
		if (other == null || !"remove".equals(item.attribute("subscription"))) {
			session.send(error(iq, "Permintaan tidak dikenal"));
			return;
		}
		session.send(result(iq, ""));
		String nick = session.nick;
		contacts(nick).remove(other);
		contacts(other).remove(nick);
		asks(nick).remove(other);
		asks(other).remove(nick);
		push(nick, other, "remove");
		push(other, nick, "remove");
	}

	private void presence(Session session, Element presence) {
		String type = presence.attribute("type");
		String to = presence.attribute("to");
		String status = presence.childText("status");
		if ("probe".equals(type)) {
			String user = user(to);
			if (user != null) {
				session.send(presenceOf(user));
			}
		} else if ("subscribe".equals(type)) {
			subscribe(session.nick, user(to), status);
		} else if (to.isEmpty() && (type.isEmpty() || "unavailable".equals(type))) {
			if (status != null) {
				statuses.put(session.nick, status);
			}
			boolean arriving = !session.available && type.isEmpty();
			session.available = type.isEmpty();
			tellContacts(session.nick, presenceOf(session.nick));
			if (arriving) {
				for (String contact : contacts(session.nick)) {
					session.send(presenceOf(contact));
				}
			}
		} else if (Rooms.room(to) != null) {
			rooms.presence(session, presence);
		}
	}

	/** A friend request; when both have asked each other they become contacts. */
	private void subscribe(String from, String to, String message) {
		if (to == null || to.equals(from) || !accounts.containsKey(to)) {
			return;
		}
		asks(from).add(to);
		deliver(to, "<presence from=\"" + jid(from) + "\" to=\"" + jid(to) + "\" type=\"subscribe\">"
				+ (message == null ? "" : "<status>" + escape(message) + "</status>") + "</presence>");
		if (asks(to).contains(from) && contacts(from).add(to)) {
			contacts(to).add(from);
			push(from, to, "both");
			push(to, from, "both");
			sendIfOnline(from, presenceOf(to));
			sendIfOnline(to, presenceOf(from));
		}
	}

	private void message(Session session, Element message) {
		String to = user(message.attribute("to"));
		if (to != null) {
			message.attributes.put("from", jid(session.nick));
			deliver(to, message.toString());
		} else if (Rooms.room(message.attribute("to")) != null) {
			rooms.message(session, message);
		}
	}

	/** Sends the stanza to that user now, or keeps it for its next login. */
	private void deliver(String nick, String stanza) {
		if (online.containsKey(nick)) {
			online.get(nick).send(stanza);
		} else if (accounts.containsKey(nick)) {
			waiting.computeIfAbsent(nick, n -> new ArrayList<String>()).add(stanza);
		}
	}

	private void sendIfOnline(String nick, String stanza) {
		Session session = online.get(nick);
		if (session != null) {
			session.send(stanza);
		}
	}

	private void tellContacts(String nick, String stanza) {
		for (String contact : contacts(nick)) {
			Session other = online.get(contact);
			if (other != null && other.available) {
				other.send(stanza);
			}
		}
	}

	private void push(String owner, String contact, String subscription) {
		sendIfOnline(owner, "<iq type=\"set\" id=\"push\"><query xmlns=\"jabber:iq:roster\">"
				+ item(contact, subscription) + "</query></iq>");
	}

	private String item(String nick, String subscription) {
		StandInServer.Account account = accounts.get(nick);
		String sex = account == null ? "0" : account.profile.getOrDefault("sex", "0");
		return "<item jid=\"" + jid(nick) + "\" name=\"" + escape(nick) + "\" sex=\"" + escape(sex)
				+ "\" subscription=\"" + subscription + "\"></item>";
	}

	/** The user's presence as others see it, with its last status. */
	private String presenceOf(String nick) {
		Session session = online.get(nick);
		String status = statuses.get(nick);
		return "<presence from=\"" + jid(nick) + "\""
				+ (session != null && session.available ? "" : " type=\"unavailable\"") + ">"
				+ (status == null ? "" : "<status>" + escape(status) + "</status>") + "</presence>";
	}

	private String headline() {
		return "<message from=\"" + DOMAIN + "\" type=\"headline\"><body>" + escape(headline) + "</body></message>";
	}

	private Set<String> contacts(String nick) {
		return rosters.computeIfAbsent(nick, n -> new LinkedHashSet<String>());
	}

	private Set<String> asks(String nick) {
		return asked.computeIfAbsent(nick, n -> new HashSet<String>());
	}

	/** The reply to a get or set, from the component it was sent to (NAME.DOMAIN), if any. */
	static String result(Element iq, String content) {
		return "<iq type=\"result\" id=\"" + escape(iq.attribute("id")) + "\"" + replyFrom(iq) + ">" + content + "</iq>";
	}

	static String error(Element iq, String text) {
		return "<iq type=\"error\" id=\"" + escape(iq.attribute("id")) + "\"" + replyFrom(iq) + "><error>"
				+ escape(text) + "</error></iq>";
	}

	private static String replyFrom(Element iq) {
		String to = iq.attribute("to");
		return to.isEmpty() ? "" : " from=\"" + escape(to) + "\"";
	}

	static String jid(String nick) {
		return escape(nick) + "@" + DOMAIN;
	}

	/** The nick of a JID NICK@DOMAIN (with or without a resource), or null for any other address. */
	static String user(String jid) {
		String bare = jid.indexOf('/') < 0 ? jid : jid.substring(0, jid.indexOf('/'));
		int at = bare.indexOf('@');
		return at > 0 && bare.substring(at + 1).equalsIgnoreCase(DOMAIN) ? bare.substring(0, at).toLowerCase() : null;
	}

	/** The wire rules of the app's XML reader: every one of & < > ' " as an entity. */
	static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '\'': out.append("&apos;"); break;
			case '"': out.append("&quot;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/** A stanza or a child of one as read: its tag, attributes (xmlns among them), text and children. */
	static final class Element {
		final String name;
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		final StringBuilder text = new StringBuilder();
		final List<Element> children = new ArrayList<Element>();

		/** Reads the element the reader stands on, up to its end tag. */
		Element(XMLStreamReader in) throws XMLStreamException {
			name = in.getLocalName().toLowerCase();
			for (int i = 0; i < in.getAttributeCount(); i++) {
				attributes.put(in.getAttributeLocalName(i), in.getAttributeValue(i));
			}
			for (int event = in.next(); event != XMLStreamConstants.END_ELEMENT; event = in.next()) {
				if (event == XMLStreamConstants.START_ELEMENT) {
					children.add(new Element(in));
				} else if (event == XMLStreamConstants.CHARACTERS) {
					text.append(in.getText());
				}
			}
		}

		String attribute(String key) {
			return attributes.getOrDefault(key, "");
		}

		Element child(String tag) {
			for (Element child : children) {
				if (child.name.equals(tag)) {
					return child;
				}
			}
			return null;
		}

		/** The text of that child, or null when there is no such child. */
		String childText(String tag) {
			Element child = child(tag);
			return child == null ? null : child.text.toString();
		}

		/** Written back by the wire rules: never "<x />", always "<x></x>". */
		public String toString() {
			StringBuilder out = new StringBuilder("<").append(name);
			for (Map.Entry<String, String> attribute : attributes.entrySet()) {
				out.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
			}
			out.append('>').append(escape(text.toString()));
			for (Element child : children) {
				out.append(child);
			}
			return out.append("</").append(name).append('>').toString();
		}
	}

	/** One client connection; nick is set by a good auth, available by the user's presence. */
	final class Session implements Runnable {
		private final Socket socket;
		String nick;
		boolean available;

		Session(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				XMLStreamReader in = xml.createXMLStreamReader(
						new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				while (in.next() != XMLStreamConstants.START_ELEMENT) {
					// up to the client's <stream:stream>
				}
				Thread.sleep(50); // the app starts listening for the header just after it sent its own
				send("<?xml version=\"1.0\"?><stream:stream xmlns=\"jabber:client\""
						+ " xmlns:stream=\"http://etherx.jabber.org/streams\" id=\"" + streamIds.incrementAndGet()
						+ "\" from=\"" + DOMAIN + "\">");
				for (int event = in.next(); event != XMLStreamConstants.END_ELEMENT; event = in.next()) {
					if (event == XMLStreamConstants.START_ELEMENT) {
						received(this, new Element(in));
					}
				}
				send("</stream:stream>");
			} catch (Exception closed) {
				// the socket closed or the stream was not XML
			} finally {
				ended(this);
			}
		}

		synchronized void send(String stanza) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(stanza.getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
				// already closed
			}
		}
	}
}
