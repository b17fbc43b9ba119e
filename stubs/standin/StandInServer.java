/*
 * Stand-in for the app's servers, which can't be had here: the HTTP register service (port 9090,
 * /plugins/register/...) and the XMPP chat server (port 5222) with the app's own queries. It listens on
 * 127.0.0.1 only, keeps everything in memory, and the chat server knows the accounts that signup stored.
 * The app's host names are pointed at this machine by the JVM option
 * -Djdk.net.hosts.file=stubs/hosts (no URL in the code changes).
 *
 * HTTP (what the app sends, what this answers):
 *   GET /plugins/register/signup?username&password&hobby&about&realname&bday&sex&hair&skin&build
 *       &purpose&location&job&marriage&height&appid&groupapp&usertype
 *     -> <register type="error">TEXT</register> when the nick is taken,
 *        else the account is stored and <register type="result" register="sms">TEXT</register>
 *   GET /plugins/register/action?u=NICK&p=PASSWORD&a=a|p|u|x  (activate, points, upgrade, unsubscribe)
 *     -> <act type="result|error">TEXT</act>; a, p and u are purchases: this stand-in answers unpaid
 *   GET /plugins/register/action?u=NAME&p=PHONE&a=i  (invite a friend)
 *     -> <act type="result">TEXT</act>
 *   GET /plugins/register/server?u=NICK&p=PASSWORD  (where to log in)
 *     -> <server type="config"><domain>a.chat.example</domain><port>5222</port></server>,
 *        or <server type="error">TEXT</server> for a wrong nick or password
 *   GET /plugins/register/announce?text=TEXT  (the operator's headline, sent to everyone online now
 *       and to each user at login) -> <act type="result">TEXT</act>
 *   GET /plugins/register/event?title=TITLE&text=TEXT  (the operator adds an event to the list that the
 *       event query answers, after the ones before) -> <act type="result">TEXT</act>
 *
 * XMPP (DOMAIN is a.chat.example; legacy streams: no version, no TLS, no SASL). Standard XMPP where a
 * standard exists; the app's own requests are <iq type="get|set" to="NAME.DOMAIN"><query
 * xmlns="tykom:iq:NAME">...</query></iq>, answered with <iq type="result|error" id=.. from="NAME.DOMAIN">.
 *   stream   C: <stream:stream to="DOMAIN" xmlns="jabber:client" xmlns:stream="...">
 *            S (after about 50 ms): <?xml version="1.0"?><stream:stream xmlns="jabber:client"
 *              xmlns:stream="..." id="N" from="DOMAIN">; C: </stream:stream> ends the session.
 *   auth     C: <iq id="auth" type="set"><query xmlns="jabber:iq:auth"><username>NICK</username>
 *              <password>PW</password><resource>R</resource></query></iq>
 *            S: <iq type="result" id="auth"></iq>, or <iq type="error" id="auth"><error>TEXT</error></iq>
 *   roster   C: <iq id="roster" type="get"><query xmlns="jabber:iq:roster"></query></iq>
 *            S: <iq type="result" id="roster"><query xmlns="jabber:iq:roster"><item jid="NICK@DOMAIN"
 *              name="NICK" sex="0|1" subscription="both"></item>...</query></iq>
 *            S (push, when an entry comes or goes): <iq type="set" id="push"><query xmlns="jabber:iq:roster">
 *              <item jid=".." name=".." sex=".." subscription="both|remove"></item></query></iq>
 *            C: <iq id="roster" type="set"><query xmlns="jabber:iq:roster"><item jid=".."
 *              subscription="remove"></item></query></iq> deletes a contact (S: result, and a push)
 *   presence C: <presence from="NICK@DOMAIN"><status>TEXT</status></presence> (status optional);
 *              S sends it on, from="NICK@DOMAIN", to each contact online, and gives the user the
 *              presence of each contact (type="unavailable" when offline). Going offline: type="unavailable".
 *            C: <presence to="NICK@DOMAIN" type="probe"> -> S: that user's presence (type="unavailable"
 *              when offline), with <status> when one was set, for any user.
 *            C: <presence to="NICK@DOMAIN" type="subscribe"><status>MESSAGE</status></presence>
 *              asks to be friends: S sends it on (at login when the user is offline). When both have
 *              asked each other, both get a roster push with subscription="both" and each other's presence.
 *   message  C: <message to="NICK@DOMAIN" type="chat"><body>TEXT</body><x xmlns="tykom:x:style"
 *              color="RGB" style="FONTSTYLE"></x></message> (style part optional)
 *            S: the same with from="SENDER@DOMAIN" to the receiver, now or at its next login.
 *            S: <message from="DOMAIN" type="headline"><body>TEXT</body></message> (the headline).
 *            S: <message from="DOMAIN" type="normal"><subject>S</subject><body>B</body></message> (a notice).
 *   rooms    (multi-user chat at conference.DOMAIN; ROOM is a lower-case name, MUC = http://jabber.org/protocol/muc;
 *            rooms stay when they empty, their creator is their owner, the only moderator)
 *            C: <iq id="room" type="get" to="room.DOMAIN"><query xmlns="tykom:iq:room"></query></iq> (the list)
 *            S: <iq type="result" id="room" from="room.DOMAIN"><query xmlns="tykom:iq:room"><room name="ROOM"
 *              owner="NICK" topic="TEXT" membersonly="0|1" password="0|1"></room>...</query></iq>
 *            C: <presence from="NICK@DOMAIN" to="ROOM@conference.DOMAIN/NICK"><x xmlns="MUC"><password>PW</password>
 *              </x></presence> joins (password only for a password room); a new ROOM is made for its creator.
 *            S: to the joiner each occupant's presence, then to everyone the joiner's; then the subject:
 *              <presence from="ROOM@conference.DOMAIN/NICK"><x xmlns="MUC#user"><item affiliation="owner|none"
 *              role="moderator|participant"></item></x></presence> (the joiner's own adds <status code="110">
 *              </status>, and <status code="201"></status> for a new room);
 *              <message from="ROOM@conference.DOMAIN" type="groupchat"><subject>TOPIC</subject></message>.
 *              A refusal: <presence from="ROOM@conference.DOMAIN/NICK" type="error"><error>TEXT</error></presence>
 *              (banned; members only and not a member; wrong password; nick taken; empty name).
 *            C: <presence to="ROOM@conference.DOMAIN[/NICK]" type="unavailable"> leaves (so does the end of the
 *              session). S: the occupant's presence with type="unavailable" and role="none" to it (with 110)
 *              and to the others; a kick adds <status code="307"></status>, a ban <status code="301"></status>,
 *              and the item the owner's <reason>TEXT</reason>.
 *            C: <message to="ROOM@conference.DOMAIN" type="groupchat"><body>..</body>(style x)</message>
 *              S: to every occupant (the sender too) with from="ROOM@conference.DOMAIN/NICK".
 *              With <subject>TEXT</subject> instead (owner only) it sets the topic, sent on the same way.
 *              A sender not in the room, or a subject not from the owner: <message from="ROOM@.." type="error">
 *              <error>TEXT</error></message>.
 *            The owner's requests, <iq id=.. type=.. to="ROOM@conference.DOMAIN"><query xmlns="MUC#admin">
 *              <item ..></item></query></iq> (anyone else gets <iq type="error"><error>TEXT</error></iq>):
 *              set <item nick="NICK" role="none"><reason>R</reason></item> kicks an occupant (not the owner);
 *              set <item affiliation="outcast" jid="NICK@DOMAIN"><reason>R</reason></item> bans (and kicks);
 *              set <item affiliation="none" jid="NICK@DOMAIN"></item> lifts a ban; S: an empty result.
 *              get <item affiliation="outcast"></item> -> S: result <query xmlns="MUC#admin"><item
 *              affiliation="outcast" jid="NICK@DOMAIN"></item>...</query>.
 *            The configuration, query xmlns="MUC#owner": get -> S: result <query xmlns="MUC#owner"><x
 *              xmlns="jabber:x:data" type="form"><field var="muc#roomconfig_roomsecret" type="text-private">
 *              <value>PW</value></field><field var="muc#roomconfig_membersonly" type="boolean"><value>0|1
 *              </value></field></x></query>; set with the same fields in <x xmlns="jabber:x:data"
 *              type="submit"> saves them (an empty password: none); who is in the room becomes a member.
 *   absence  C: <iq id="xxxx" type="get" to="absence.DOMAIN"><query xmlns="tykom:iq:absence"></query></iq>
 *              (keep-alive after two idle minutes) -> S: <iq type="result" id="xxxx" from="absence.DOMAIN"></iq>
 *   blog     to="blog.DOMAIN", xmlns="tykom:iq:blog"; pages of 10, the newest first; a page past either end
 *            gives the nearest page. A picture is the text of <picture>, in base64; an upload sends the
 *            original with the crop box (in its pixels) as <picture x=".." y=".." width=".." height="..">,
 *            and S keeps it cut to that box and scaled to 120 pixels on its longer side (PNG).
 *            C: get <query user="NICK" page="P"> -> S: <query xmlns=.. user="NICK" page="P" pages="M"
 *              total="N"><entry id="ID" title="T" date="DD-MM-YYYY" picture="0|1"></entry>...</query>
 *            C: get <query entry="ID"> (open it) -> S: <query xmlns=.. entry="ID" page="1" total="N">
 *              <entry id="ID" title="T" date="D">TEXT<picture>..</picture></entry><comment from="NICK"
 *              date="DD-MM-YYYY HH:MM">TEXT</comment>...</query> (picture only when it has one);
 *              get <query entry="ID" page="P"> -> the same without the <entry> (its comments page P)
 *            C: set <query><entry title="T" date="MILLIS">TEXT<picture ..>..</picture></entry></query>
 *              (picture optional) -> S: the writer's blog page 1
 *            C: set <query><comment entry="ID">TEXT</comment></query> -> S: its comments page 1
 *            C: set <query><delete entry="ID" page="P"></delete></query> -> S: the owner's blog page P;
 *              <delete picture="ID"> removes entry ID's picture -> S: the entry opened again.
 *              Only the blog's owner may delete (else an error).
 *   photo    to="photo.DOMAIN", xmlns="tykom:iq:photo"; pages of 5, the newest first, kept within the
 *            pages as the blog's; pictures as the blog's (a photo list carries thumbnails of 40 pixels).
 *            A rating is the average of the users' ratings 0..5, rounded.
 *            C: get <query user="NICK" page="P"> -> S: <query xmlns=.. user="NICK" page="P" total="N">
 *              <photo id="ID" title="T" rating="R"><picture>..</picture></photo>...</query>
 *            C: get <query photo="ID"> -> S: <query xmlns=.. photo="ID"><photo id="ID" user="OWNER" title="T"
 *              rating="R">DESCRIPTION<picture>..</picture></photo></query> (the detail)
 *            C: set <query><photo title="T">DESCRIPTION<picture x.. y.. width.. height..>..</picture></photo>
 *              </query> (upload) -> S: the uploader's photos page 1
 *            C: set <query><photo id="ID" title="T">DESCRIPTION</photo></query> (edit) -> S: the detail
 *            C: set <query><delete photo="ID" page="P"></delete></query> -> S: the owner's photos page P
 *            C: set <query><rate photo="ID" rating="0..5"></rate></query> -> S: the detail, with the new
 *              average; a user's later rating replaces its earlier one
 *            C: set <query><profile photo="ID"></profile></query> (the user's profile picture) ->
 *              S: <query xmlns=..><profile photo="ID">TEXT</profile></query>
 *              Only the owner may edit, delete or set it on its profile, only others may rate (else an error).
 *   profile  C: <iq type="get" to="profile.DOMAIN"><query xmlns="tykom:iq:profile" user="NICK"></query></iq>
 *            S: <query xmlns="tykom:iq:profile" user="NICK"><nick>N</nick><realname>R</realname><age>YEARS</age>
 *              <sex>S</sex><location>L</location><job>J</job><status>MARRIAGE</status><hobby>H</hobby>
 *              <about>A</about></query> (sex, location, job and status as the texts of the app's choices),
 *              or an error for a nick with no account.
 *   dating   C: <iq type="get" to="dating.DOMAIN"><query xmlns="tykom:iq:dating"></query></iq>
 *            S: <query xmlns="tykom:iq:dating" sex= age= location= marriage= skin= purpose= hair= build= job=>
 *              </query>: the user's saved choices (option indexes of the app's dropdowns; age is AgeChoice's
 *              range), before the first save the user's own values from signup.
 *            C: <iq type="set" ...><query xmlns="tykom:iq:dating" sex=".." ... job=".."></query></iq> saves the
 *              choices; S: <query xmlns="tykom:iq:dating"><item jid="NICK@DOMAIN" sex="0|1"
 *              status="online|offline"></item>...</query>: every other user whose own values are all those.
 *   online   C: <iq type="get" to="online.DOMAIN"><query xmlns="tykom:iq:online"></query></iq>
 *            S: the same items (status="online"), up to 20 users online now other than the asker, at random.
 *   point    C: <iq type="get" to="point.DOMAIN"><query xmlns="tykom:iq:point"></query></iq>
 *            S: <query xmlns="tykom:iq:point" point="N"></query>, the account's balance (0 for a new account).
 *   event    C: <iq type="get" to="event.DOMAIN"><query xmlns="tykom:iq:event"></query></iq>
 *            S: <query xmlns="tykom:iq:event"><item title="TITLE">TEXT</item>...</query> (the operator's events)
 *   help desk  the account helpdesk (password helpdesk) is made at start; the app's Help Desk chats with
 *              helpdesk@DOMAIN, and lines wait for its login like any other.
 *   errors   S: a request it does not know: <iq type="error" id=..><error>TEXT</error></iq>.
 * Wire rules of the app's XML reader: no apostrophes or quotes in text (write &apos; &quot;), no "<x />",
 * no comments or CDATA, and a non-zero HTTP length.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
	public static final int HTTP_PORT = 9090;

	/** A stored account: its password and the profile it was registered with. */
	static final class Account {
		final String password;
		final Map<String, String> profile;
		/** The points balance: a new account has none, and purchases are answered unpaid. */
		int points;

		Account(String password, Map<String, String> profile) {
			this.password = password;
			this.profile = profile;
		}
	}

	final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private final ChatServer chat = new ChatServer(accounts);
	private HttpServer http;

	public static void main(String[] args) throws Exception {
		new StandInServer().start();
		if (args.length > 0) {
			org.microemu.app.Main.main(args);
		}
	}

	public void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
		http.createContext("/plugins/register/", this::handle);
		http.start();
		chat.start();
	}

	public void stop() {
		http.stop(0);
		chat.stop();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String reply;
		if (path.endsWith("/signup")) {
			reply = signup(q);
		} else if (path.endsWith("/action")) {
			reply = action(q);
		} else if (path.endsWith("/server")) {
			reply = server(q);
		} else if (path.endsWith("/event")) {
			reply = chat.profiles.addEvent(q.getOrDefault("title", ""), q.getOrDefault("text", ""));
		} else if (path.endsWith("/announce")) {
			reply = "<act type=\"result\">Pengumuman dikirim ke " + chat.announce(q.getOrDefault("text", ""))
					+ " user online</act>";
		} else {
			reply = null;
		}
		byte[] body = reply == null ? new byte[0] : reply.getBytes("UTF-8");
		ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	String signup(Map<String, String> q) {
		String nick = q.getOrDefault("username", "").toLowerCase();
		String password = q.getOrDefault("password", "");
		if (nick.length() < 3 || password.length() < 3) {
			return "<register type=\"error\">Nickname dan password minimal 3 karakter</register>";
		}
		if (accounts.putIfAbsent(nick, new Account(password, q)) != null) {
			return "<register type=\"error\">Nickname " + nick + " sudah dipakai. Pilih nickname lain</register>";
		}
		return "<register type=\"result\" register=\"sms\">Registrasi " + nick + " diterima</register>";
	}

	String action(Map<String, String> q) {
		String user = q.getOrDefault("u", "");
		String secret = q.getOrDefault("p", "");
		String a = q.getOrDefault("a", "");
		if ("i".equals(a)) {
			if (secret.length() == 0) {
				return "<act type=\"error\">Nomor handphone teman kosong</act>";
			}
			return "<act type=\"result\">Undangan dari " + user + " dikirim ke " + secret + "</act>";
		}
		Account account = accounts.get(user.toLowerCase());
		if (account == null || !account.password.equals(secret)) {
			return "<act type=\"error\">Nickname atau password salah</act>";
		}
		if ("x".equals(a)) {
			accounts.remove(user.toLowerCase());
			return "<act type=\"result\">Berhenti berlangganan berhasil</act>";
		}
		String purchase = "a".equals(a) ? "Aktifasi" : "p".equals(a) ? "Tambah point" : "u".equals(a) ? "Upgrade" : null;
		if (purchase == null) {
			return "<act type=\"error\">Perintah tidak dikenal</act>";
		}
		return "<act type=\"error\">" + purchase + " gagal: pembayaran belum diterima</act>";
	}

	String server(Map<String, String> q) {
		Account account = accounts.get(q.getOrDefault("u", "").toLowerCase());
		if (account == null || !account.password.equals(q.get("p"))) {
			return "<server type=\"error\">Nickname atau password salah</server>";
		}
		return "<server type=\"config\"><domain>" + ChatServer.DOMAIN + "</domain><port>" + ChatServer.PORT
				+ "</port></server>";
	}

	static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
				}
			}
		}
		return q;
	}
}
