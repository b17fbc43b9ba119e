/*
 * Drives the MIDlet's chat screen end to end: each test logs in through the main menu with Phone
 * key presses, then talks to the local servers as jmp, ptw or a second adg through Peer's raw XMPP
 * sockets, and checks screens, tabs and lists, reading private fields by reflection. The class
 * setup starts the servers and the MIDlet once and signs up three accounts. The After hook
 * disconnects the stream and clears ChatCanvas.instance whenever a test leaves the chat screen or
 * one of its dialogs showing. All tests share one MIDlet and the GameData statics, so
 * rememberIsKeptInTheRecordStoreForTheNextStart sets rememberLogin back to false before it ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ChatTest {
	/**
	 * Runs once for the class; Phone.startServed starts the servers and the MIDlet only if no
	 * earlier test class in this JVM did.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Phone.startServed();
		accounts();
	}

	/**
	 * Signs up adg, jmp and ptw, each with its nick as password; the third argument is the sex
	 * sent to the register service, and other tests rely on it: 1 shows as Cewe with the female
	 * online icon, 0 as the male online icon. Peer.signup accepts a taken nick, so every test
	 * class may call this again.
	 */
	static void accounts() throws Exception {
		Peer.signup("adg", "adg", 1);
		Peer.signup("jmp", "jmp", 0);
		Peer.signup("ptw", "ptw", 0);
	}

	/**
	 * Only the chat screen or one of its dialogs means a live session; after a test that ends on
	 * the main menu or the login dialog there is nothing to disconnect.
	 */
	@After
	public void logOut() {
		if (Phone.screen() instanceof ChatCanvas || Phone.screen() instanceof DialogPanel) {
			XmppClient.getInstance().stream.disconnect();
			ChatCanvas.instance = null;
		}
	}

	/** Pizzz: types the nick and password (as digit keys) and presses Macuk. */
	static void login(String nickDigits, String passwordDigits) {
		// Empties the stored nick and password so the login form holds only the typed digits,
		// whatever an earlier test or loadAccount left there.
		GameData.password = "";
		GameData.userName = "";
		// Entry 0 of the main menu is Pizzz; the nick field has the focus, DOWN moves to the
		// password field and the right soft key sends.
		Phone.menu(0);
		Phone.type(nickDigits);
		Phone.press(Phone.down());
		Phone.type(passwordDigits);
		Phone.press(Phone.RIGHT_SOFT);
	}

	/**
	 * Digits 234 type adg (2: a, 3: d, 4: g), so this logs in with nick and password adg and waits
	 * up to ten seconds for the chat screen.
	 */
	static ChatCanvas loginAsAdg() {
		login("234", "234");
		return (ChatCanvas) Phone.waitFor(ChatCanvas.class);
	}

	@Test
	public void logInShowsTheChatScreenAndLogOutReturnsToTheMenu() throws Exception {
		ChatCanvas chat = loginAsAdg();
		// A fresh chat screen has three fixed tabs, indexes 0 to 2; a conversation opens as tab 3.
		assertEquals(3, chat.tabBar.tabs.count);
		assertTrue(XmppClient.getInstance().connected);
		// On the home panel the left soft key is Log out, which disconnects and returns to the
		// main menu.
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(MainMenuScreen.class);
		assertFalse(XmppClient.getInstance().connected);
		// A second login builds a new ChatCanvas rather than showing the one from before the
		// logout.
		assertTrue(loginAsAdg() != chat);
	}

	@Test
	public void aConnectionThatTheServerClosesShowsTheLostDialog() throws Exception {
		loginAsAdg();
		Peer again = new Peer("adg", "adg"); // a new login of the same account closes the first one
		// The server dropping the first adg stream shows as an Error dialog whose text starts with
		// the lost-connection message, and the client marks itself disconnected.
		assertTrue(Phone.text(Phone.dialog("Error")).startsWith("Connection to server lost"));
		assertFalse(XmppClient.getInstance().connected);
		again.close();
	}

	@Test
	public void aWrongPasswordShowsTheLoginDialog() throws Exception {
		// 235 types adj, so only the password is wrong; the refusal appears as a Login dialog
		// whose right soft key returns to the main menu.
		login("234", "235");
		assertEquals("Nickname atau password salah", Phone.text(Phone.dialog("Login")));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(MainMenuScreen.class);
	}

	@Test
	public void rememberIsKeptInTheRecordStoreForTheNextStart() {
		loginAsAdg();
		// A plain login writes only the password to the record store: after emptying both fields,
		// loadAccount brings back adg as password and an empty nick.
		GameData.password = GameData.userName = "";
		GameData.loadAccount();
		assertEquals("adg", GameData.password);
		assertEquals("", GameData.userName);
		// Logs out here so the second login starts again from the main menu.
		logOut();
		// With rememberLogin set, the next login stores the nick too, so loadAccount reads adg
		// back for it.
		GameData.rememberLogin = true;
		loginAsAdg();
		GameData.password = GameData.userName = "";
		GameData.loadAccount();
		assertEquals("adg", GameData.userName);
		// Put back so later logins in this JVM do not store the nick.
		GameData.rememberLogin = false;
	}

	/** The icon of a row of the contacts list. */
	static Object icon(ChatCanvas chat, int row) throws Exception {
		// MenuItem keeps its TextLabel in the private field title; the label's icon is what the
		// row draws, so tests compare it with the canvas's presence icons.
		Field title = MenuItem.class.getDeclaredField("title");
		title.setAccessible(true);
		return ((TextLabel) title.get(chat.getActiveScreen().list.get(row))).icon;
	}

	@Test
	public void contactsAreAddedBothWaysShowTheirPresenceAndCanBeDeleted() throws Exception {
		ChatCanvas chat = loginAsAdg();
		Peer jmp = new Peer("jmp", "jmp");
		// A subscribe presence from jmp makes the client ask in an Add Contact dialog; accepting
		// with the right soft key returns to the chat screen.
		jmp.send("<presence to=\"adg@a.chat.example\" type=\"subscribe\"><status>hai</status></presence>");
		Phone.dialog("Add Contact");
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(ChatCanvas.class);
		// RIGHT moves from tab 0 to tab 1, the contacts list, whose menu holds Add Contact.
		Phone.press(Phone.right());
		Phone.pick(chat.getActiveMenu(), "Add Contact");
		// 567 types jmp; sending the request completes the two-way subscription, which the server
		// reports to jmp as subscription both.
		Phone.type("567");
		Phone.press(Phone.RIGHT_SOFT);
		jmp.expect("subscription=\"both\"");
		Phone.waitFor(ChatCanvas.class);
		Phone.sleep(500);
		// jmp lands on row 1 of the contacts list, and deleting it leaves a single row.
		ListField contacts = (ListField) chat.getActiveScreen().list;
		assertEquals("jmp", contacts.getTextAt(1));
		// A plain presence with a status reaches adg; the row shows the status as its subtitle,
		// and jmp's sex 0 gives the male online icon.
		jmp.send("<presence><status>lagi santai</status></presence>");
		Phone.sleep(500);
		assertEquals("lagi santai", ((MenuItem) contacts.get(1)).getSubtitle());
		assertSame(chat.maleOnlineIcon, icon(chat, 1));
		// Closing jmp's stream makes the server report jmp as gone, and the row swaps to a
		// different icon that is still not null.
		jmp.close();
		Phone.sleep(500);
		assertNotNull(icon(chat, 1));
		assertTrue(icon(chat, 1) != chat.maleOnlineIcon);
		// DOWN moves the selection onto jmp's row so Delete Contact acts on it.
		Phone.press(Phone.down());
		Phone.pick(chat.getActiveMenu(), "Delete Contact");
		Phone.sleep(500);
		assertFalse(chat.knownUsers.contains("jmp@a.chat.example"));
		assertEquals(1, contacts.size());
	}

	static InputPanel panel(ChatCanvas chat, int tab) throws Exception {
		Field panels = ChatCanvas.class.getDeclaredField("panels");
		panels.setAccessible(true);
		// The canvas keeps one InputPanel per conversation tab in the private list panels,
		// starting at tab 3, so tab 3 maps to element 0.
		return (InputPanel) ((ObjectList) panels.get(chat)).get(tab - 3);
	}

	static boolean hasSprite(RichTextItem line) throws Exception {
		// RichTextItem keeps its wrapped rows as arrays of parts in the private field rows; a
		// smiley is laid out as an AnimatedImageItem, so finding one shows the text was parsed for
		// smileys.
		Field rows = RichTextItem.class.getDeclaredField("rows");
		rows.setAccessible(true);
		ObjectList all = (ObjectList) rows.get(line);
		for (int i = 0; i < all.count; i++) {
			for (Object part : (Object[]) all.get(i)) {
				if (part instanceof AnimatedImageItem) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void chatLinesGoBothWaysWithSmileysColourAndFont() throws Exception {
		ChatCanvas chat = loginAsAdg();
		Peer jmp = new Peer("jmp", "jmp");
		jmp.send("<message to=\"adg@a.chat.example\" type=\"chat\"><body>halo :D</body></message>");
		// A chat message from jmp opens a conversation tab by itself; the loop waits up to five
		// seconds (100 times 50 ms) for the fourth tab.
		for (int i = 0; i < 100 && chat.tabBar.tabs.count < 4; i++) {
			Phone.sleep(50);
		}
		// The new tab is flagged joined until it is selected; three RIGHT presses move from tab 0
		// to it and clear the flag.
		assertTrue(((ChatContact) chat.tabBar.tabs.get(3)).joined);
		InputPanel panel = panel(chat, 3);
		assertTrue(hasSprite((RichTextItem) panel.suggestionList.get(0)));
		Phone.press(Phone.right(), Phone.right(), Phone.right());
		assertEquals(3, chat.tabBar.selectedIndex);
		assertFalse(((ChatContact) chat.tabBar.tabs.get(3)).joined);
		// 2345 types adgj; the left soft key then takes off the last letter, leaving adg.
		Phone.type("2345");
		Phone.press(Phone.LEFT_SOFT);
		assertEquals("adg", panel.textInput.getText());
		// Smiley with FIRE appends the first smiley, :)), while Color and Font each take their
		// second choice with DOWN and FIRE, which the stanza reports as skinColors[1] and style 1.
		Phone.pick(chat.getActiveMenu(), "Smiley");
		Phone.press(Phone.fire());
		Phone.pick(chat.getActiveMenu(), "Color");
		Phone.press(Phone.down(), Phone.fire());
		Phone.pick(chat.getActiveMenu(), "Font");
		Phone.press(Phone.down(), Phone.fire());
		assertEquals("adg:))", panel.textInput.getText());
		Phone.pick(chat.getActiveMenu(), "Send");
		// expect returns everything the server sent up to the end of the tag that follows the
		// body, so the message's attributes can be checked.
		String sent = jmp.expect("adg:))</body>");
		assertTrue(sent, sent.contains("<body>adg:))</body>"));
		assertTrue(sent, sent.contains("color=\"" + GameData.skinColors[1] + "\"") && sent.contains("style=\"1\""));
		// Sending empties the input and adds the own line as element 1, after jmp's.
		assertEquals("", panel.textInput.getText());
		assertTrue(hasSprite((RichTextItem) panel.suggestionList.get(1)));
		Phone.pick(chat.getActiveMenu(), "Close");
		// Close removes the conversation tab, leaving the three fixed tabs.
		assertEquals(3, chat.tabBar.tabs.count);
		jmp.close();
	}

	@Test
	public void headlinesShowOnTabTwoAndAlertsQueue() throws Exception {
		ChatCanvas chat = loginAsAdg();
		// The register service's announce call pushes a headline; %E9 in the query arrives as é,
		// and the announce panel shows the text after a fixed prefix.
		new java.net.URL("http://127.0.0.1:9090/plugins/register/announce?text=5000%E9").openStream().close();
		Phone.sleep(500);
		assertEquals("Harga sembako dtik ini: Rp.5000\u00e9", ((ListField) chat.announcePanel.list).getTextAt(0));
		Peer jmp = new Peer("jmp", "jmp");
		Peer ptw = new Peer("ptw", "ptw");
		// Two subscribe requests arrive close together; the second waits until the first Add
		// Contact dialog is answered, so a different dialog with the same title follows.
		jmp.send("<presence to=\"adg@a.chat.example\" type=\"subscribe\"><status>satu</status></presence>");
		ptw.send("<presence to=\"adg@a.chat.example\" type=\"subscribe\"><status>dua</status></presence>");
		Phone.sleep(500);
		DialogPanel second = Phone.dialog("Add Contact");
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.dialog("Add Contact") != second);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(ChatCanvas.class);
		jmp.close();
		ptw.close();
	}

	@Test
	public void anIdleSessionSendsTheKeepAliveAndItIsAnswered() throws Exception {
		loginAsAdg();
		// lastActivity is the client's private timestamp of its last traffic; setting it to 0
		// makes the session look idle, and the loop waits up to twelve seconds (240 times 50 ms)
		// for the keep-alive to set it again.
		Field last = XmppClient.class.getDeclaredField("lastActivity");
		last.setAccessible(true);
		last.setLong(XmppClient.getInstance(), 0);
		for (int i = 0; i < 240 && last.getLong(XmppClient.getInstance()) == 0; i++) {
			Phone.sleep(50);
		}
		assertTrue(last.getLong(XmppClient.getInstance()) > 0);
		Phone.sleep(300);
		// The chat screen is still showing 300 ms later, so the keep-alive exchange did not end
		// the session.
		assertTrue(Phone.screen() instanceof ChatCanvas);
	}
}
