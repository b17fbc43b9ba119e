/*
 * Stand-in for the app's servers, which can't be had here: the HTTP register service (port 9090,
 * /plugins/register/...). It listens on 127.0.0.1 only and keeps everything in memory.
 * The app's host names are pointed at this machine by the JVM option
 * -Djdk.net.hosts.file=stubs/hosts (no URL in the code changes).
 *
 * Protocol (what the app sends, what this answers):
 *   GET /plugins/register/signup?username&password&hobby&about&realname&bday&sex&hair&skin&build
 *       &purpose&location&job&marriage&height&appid&groupapp&usertype
 *     -> <register type="error">TEXT</register> when the nick is taken,
 *        else the account is stored and <register type="result" register="sms">TEXT</register>
 *   GET /plugins/register/action?u=NICK&p=PASSWORD&a=a|p|u|x  (activate, points, upgrade, unsubscribe)
 *     -> <act type="result|error">TEXT</act>; a, p and u are purchases: this stand-in answers unpaid
 *   GET /plugins/register/action?u=NAME&p=PHONE&a=i  (invite a friend)
 *     -> <act type="result">TEXT</act>
 * Wire rules of the app's XML reader: no apostrophes or quotes in text, no "<x />", a non-zero length.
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

		Account(String password, Map<String, String> profile) {
			this.password = password;
			this.profile = profile;
		}
	}

	final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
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
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String reply;
		if (path.endsWith("/signup")) {
			reply = signup(q);
		} else if (path.endsWith("/action")) {
			reply = action(q);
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
