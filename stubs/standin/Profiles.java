package standin;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ChatServer.Element;
import standin.ChatServer.Session;

/**
 * The app's profile, dating, online, point and event queries (protocol in StandInServer's header), and the
 * help-desk account. They answer from the accounts signup stored and from who is online now; they run under
 * ChatServer's lock, except addEvent, which the HTTP side calls.
 */
final class Profiles {
	/** The dating choices in the order of showDatingProfile's parameters; all but age are signup's keys. */
	static final String[] DATING = {"sex", "age", "location", "marriage", "skin", "purpose", "hair", "build", "job"};
	/** The option texts of the app's SexChoice, LocationChoice, JobSelector and StatusChoice, by index. */
	static final String[] SEX = {"Cowo", "Cewe"};
	static final String[] LOCATION = ("Bali|Banten|Bengkulu|DIY|DKI Jakarta|Gorontalo|Jambi|Jabar|Jateng|Jatim|Kalbar"
			+ "|Kalsel|Kalteng|Kaltim|Bangk.&Bel.|Kep.Riau|Lampung|Maluku|Maluku Utr.|NAD|NTB|NTT|Papua|PapuaBarat|Riau"
			+ "|Sulbar|Sulsel|Sulteng|Sultenggr|Sulut|Sumbar|Sumsel|Sumut").split("\\|");
	static final String[] JOB = {"Pelajar", "Mahasiswa", "Pegawai", "Wiraswasta", "Lainnya"};
	static final String[] MARRIAGE = {"Single", "Berpasangan"};

	private final Map<String, StandInServer.Account> accounts;
	private final Map<String, Session> online;
	/** Nick -> the dating choices it saved. */
	private final Map<String, Map<String, String>> dating = new HashMap<String, Map<String, String>>();
	/** The operator's events, oldest first: {title, text}. */
	private final List<String[]> events = new CopyOnWriteArrayList<String[]>();

	Profiles(Map<String, StandInServer.Account> accounts, Map<String, Session> online) {
		this.accounts = accounts;
		this.online = online;
		Map<String, String> helpdesk = new HashMap<String, String>();
		helpdesk.put("realname", "Help Desk");
		accounts.putIfAbsent("helpdesk", new StandInServer.Account("helpdesk", helpdesk));
	}

	void register(Map<String, ChatServer.QueryHandler> queries) {
		queries.put("tykom:iq:profile", this::profile);
		queries.put("tykom:iq:dating", this::dating);
		queries.put("tykom:iq:online", this::online);
		queries.put("tykom:iq:point", (session, iq) -> session.send(ChatServer.result(iq,
				"<query xmlns=\"tykom:iq:point\" point=\"" + accounts.get(session.nick).points + "\"></query>")));
		queries.put("tykom:iq:event", this::events);
	}

	String addEvent(String title, String text) {
		events.add(new String[] {title, text});
		return "<act type=\"result\">Event " + ChatServer.escape(title) + " ditambahkan</act>";
	}

	private void profile(Session session, Element iq) {
		String nick = iq.child("query").attribute("user").toLowerCase();
		StandInServer.Account account = accounts.get(nick);
		if (account == null) {
			session.send(ChatServer.error(iq, "User " + nick + " tidak ditemukan"));
			return;
		}
		Map<String, String> profile = account.profile;
		session.send(ChatServer.result(iq, "<query xmlns=\"tykom:iq:profile\" user=\"" + ChatServer.escape(nick) + "\">"
				+ field("nick", nick) + field("realname", profile.getOrDefault("realname", ""))
				+ field("age", Integer.toString(age(profile))) + field("sex", SEX[index(profile, "sex")])
				+ field("location", LOCATION[index(profile, "location")]) + field("job", JOB[index(profile, "job")])
				+ field("status", MARRIAGE[index(profile, "marriage")]) + field("hobby", profile.getOrDefault("hobby", ""))
				+ field("about", profile.getOrDefault("about", "")) + "</query>"));
	}

	/** get: the saved choices (before the first save, the user's own); set: saves them and lists who fits all. */
	private void dating(Session session, Element iq) {
		Element query = iq.child("query");
		if ("get".equals(iq.attribute("type"))) {
			Map<String, String> choices = dating.getOrDefault(session.nick, own(session.nick));
			StringBuilder attributes = new StringBuilder();
			for (String key : DATING) {
				attributes.append(' ').append(key).append("=\"").append(ChatServer.escape(choices.get(key))).append('"');
			}
			session.send(ChatServer.result(iq, "<query xmlns=\"tykom:iq:dating\"" + attributes + "></query>"));
			return;
		}
		Map<String, String> choices = new HashMap<String, String>();
		for (String key : DATING) {
			choices.put(key, query.attribute(key));
		}
		dating.put(session.nick, choices);
		StringBuilder items = new StringBuilder();
		for (String nick : accounts.keySet()) {
			if (!nick.equals(session.nick) && own(nick).equals(choices)) {
				items.append(item(nick));
			}
		}
		session.send(ChatServer.result(iq, "<query xmlns=\"tykom:iq:dating\">" + items + "</query>"));
	}

	/** Up to 20 of the users online now, other than the asker, in random order. */
	private void online(Session session, Element iq) {
		List<String> nicks = new ArrayList<String>();
		for (Session other : online.values()) {
			if (other.available && other != session) {
				nicks.add(other.nick);
			}
		}
		Collections.shuffle(nicks);
		StringBuilder items = new StringBuilder();
		for (String nick : nicks.subList(0, Math.min(20, nicks.size()))) {
			items.append(item(nick));
		}
		session.send(ChatServer.result(iq, "<query xmlns=\"tykom:iq:online\">" + items + "</query>"));
	}

	private void events(Session session, Element iq) {
		StringBuilder items = new StringBuilder();
		for (String[] event : events) {
			items.append("<item title=\"").append(ChatServer.escape(event[0])).append("\">")
					.append(ChatServer.escape(event[1])).append("</item>");
		}
		session.send(ChatServer.result(iq, "<query xmlns=\"tykom:iq:event\">" + items + "</query>"));
	}

	/** The user's own values under the dating keys, from what signup stored. */
	private Map<String, String> own(String nick) {
		Map<String, String> profile = accounts.get(nick).profile;
		Map<String, String> values = new HashMap<String, String>();
		for (String key : DATING) {
			values.put(key, "age".equals(key) ? Integer.toString(ageRange(age(profile))) : profile.getOrDefault(key, "0"));
		}
		return values;
	}

	private String item(String nick) {
		Session session = online.get(nick);
		return "<item jid=\"" + ChatServer.jid(nick) + "\" sex=\"" + index(accounts.get(nick).profile, "sex")
				+ "\" status=\"" + (session != null && session.available ? "online" : "offline") + "\"></item>";
	}

	/** Years since the birth date signup stored (milliseconds; none: 1970). */
	private static int age(Map<String, String> profile) {
		LocalDate born = Instant.ofEpochMilli(Long.parseLong(profile.getOrDefault("bday", "0"))).atZone(ZoneOffset.UTC)
				.toLocalDate();
		return Period.between(born, LocalDate.now(ZoneOffset.UTC)).getYears();
	}

	/** The index of AgeChoice's options: under 14, 14-21, 22-30, 31-40, over 40. */
	private static int ageRange(int years) {
		return years < 14 ? 0 : years <= 21 ? 1 : years <= 30 ? 2 : years <= 40 ? 3 : 4;
	}

	private static int index(Map<String, String> profile, String key) {
		return Integer.parseInt(profile.getOrDefault(key, "0"));
	}

	private static String field(String tag, String value) {
		return "<" + tag + ">" + ChatServer.escape(value) + "</" + tag + ">";
	}
}
