/*
 * Tests group chat rooms against the local conference service at ROOMS. Peers join rooms and act
 * as owners with raw MUC presences and admin or owner iq stanzas, while the app is driven through
 * the Room entry of tab 0, its room list and the room tab's menu. Server replies reach the app
 * asynchronously, so until() polls a condition for about ten seconds, and helpers read private
 * fields by reflection. Each test uses a room name no other test uses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dream.buzzme2.Buzzme;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class RoomTest {
	/**
	 * Domain part of every room JID: a room is its name followed by this, and an occupant adds
	 * /nick.
	 */
	static final String ROOMS = "@conference.a.chat.example";

	@BeforeClass
	public static void start() throws Exception {
		Phone.startServed();
		ChatTest.accounts();
	}

	@After
	public void logOut() {
		new ChatTest().logOut();
	}

	static void until(BooleanSupplier condition) {
		// Polls at most 200 times 50 ms, about ten seconds, then asserts once more so a condition
		// still false fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Phone.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	static Object field(Object owner, String name) {
		try {
			// Looks only at fields declared on the object's own class, not inherited ones; any
			// reflection failure becomes a RuntimeException.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The soft-key bar of the selected tab (for a room: the owner's or the member's menu). */
	static SelectField menu(ChatCanvas chat) {
		return (SelectField) field(chat, "currentMenu");
	}

	/** The room of that name in the last room list, or null. */
	static MenuEntry entry(ChatCanvas chat, String name) {
		// menuItems holds the entries of the last room list received; it is null before any list
		// came, which the loop treats as empty.
		MenuEntry[] rooms = (MenuEntry[]) field(chat, "menuItems");
		for (int i = 0; rooms != null && i < rooms.length; i++) {
			if (rooms[i].label.equals(name)) {
				return rooms[i];
			}
		}
		return null;
	}

	/** Moves down the tab-0 list to the row with that label. */
	static MenuItem select(ChatCanvas chat, String label) {
		ListField list = (ListField) chat.currentScreen.list;
		// The selection starts wherever it was left, so DOWN is pressed at most size() times
		// before the assert.
		for (int i = 0; i < list.size() && !label.equals(list.getSelectedText()); i++) {
			Phone.press(Phone.down());
		}
		assertEquals(label, list.getSelectedText());
		return (MenuItem) list.get(list.selectedIndex);
	}

	/** Back to tab 0's home panel, then Room on it: waits for the room list. */
	static void roomList(ChatCanvas chat) {
		// LEFT moves one tab left until tab 0; if the room list itself is showing, the left soft
		// key backs out to the home panel, where Room is looked up.
		while (chat.tabBar.selectedIndex > 0) {
			Phone.press(Buzzme.screenManager.getKeyCode(Canvas.LEFT));
		}
		if ("Room List".equals(chat.currentScreen.getText())) {
			Phone.press(Phone.LEFT_SOFT);
		}
		select(chat, "Room");
		Phone.press(Phone.fire());
		until(() -> "Room List".equals(chat.currentScreen.getText()));
	}

	/** Logs in as adg and creates the room (its name typed as digits); its tab opens. */
	static ChatCanvas create(String digits) throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		roomList(chat);
		// Create Room asks for a name; the new room opens as tab 3, the first after the fixed
		// tabs, and 2345 for example names it adgj.
		Phone.pick(chat.defaultMenu, "Create Room");
		Phone.type(digits);
		Phone.press(Phone.RIGHT_SOFT);
		until(() -> chat.tabBar.selectedIndex == 3);
		return chat;
	}

	/** Gabung Yuk on that room of the list, the password typed as digits (null: no password field), Gabung. */
	static void join(ChatCanvas chat, String room, String passwordDigits) throws Exception {
		roomList(chat);
		select(chat, room);
		Phone.pick(chat.defaultMenu, "Gabung Yuk");
		// The join form has one field for a room without a password and two for one with a
		// password; the password is the second, reached with DOWN.
		assertEquals(passwordDigits == null ? 1 : 2, chat.currentScreen.list.size());
		if (passwordDigits != null) {
			Phone.press(Phone.down());
			Phone.type(passwordDigits);
		}
		Phone.press(Phone.RIGHT_SOFT);
	}

	/**
	 * Joins by presence to room/nick; status code 110 marks the reply about the peer's own
	 * presence, so expect returns once the join is done.
	 */
	static Peer join(String nick, String room) throws Exception {
		Peer peer = new Peer(nick, nick);
		peer.send("<presence to=\"" + room + ROOMS + "/" + nick + "\"></presence>");
		peer.expect("code=\"110\"");
		return peer;
	}

	/**
	 * Sends a MUC admin item without waiting for a reply; the item chooses the action, such as
	 * role none for a kick or affiliation outcast for a ban.
	 */
	static void admin(Peer peer, String room, String item) throws Exception {
		peer.send("<iq id=\"a\" type=\"set\" to=\"" + room + ROOMS + "\"><query xmlns=\"http://jabber.org/protocol/muc#admin\">"
				+ item + "</query></iq>");
	}

	/**
	 * Submits the room configuration with only the room secret field, then waits for the reply to
	 * id c.
	 */
	static void setPassword(Peer owner, String room, String password) throws Exception {
		owner.send("<iq id=\"c\" type=\"set\" to=\"" + room + ROOMS + "\"><query xmlns=\"http://jabber.org/protocol/muc#owner\">"
				+ "<x xmlns=\"jabber:x:data\" type=\"submit\"><field var=\"muc#roomconfig_roomsecret\"><value>" + password
				+ "</value></field></x></query></iq>");
		owner.expect("id=\"c\"");
	}

	static RecentItems occupants(ChatCanvas chat, String room) {
		// occupants maps each room JID to the nicks the client has seen join and not yet leave.
		return (RecentItems) chat.contacts.occupants.get(room + ROOMS);
	}

	/** The text of a chat line or an alert. */
	static String text(RichTextItem line) throws Exception {
		// The label, when set, holds the leading text such as the sender's nick in a room line;
		// text parts of each row follow and image parts add nothing.
		StringBuilder text = new StringBuilder(field(line, "label") == null ? "" : (String) field(line, "label"));
		ObjectList rows = (ObjectList) field(line, "rows");
		for (int i = 0; i < rows.count; i++) {
			text.append(i > 0 ? " " : ""); // a wrap takes the space it breaks at
			for (Object part : (Object[]) rows.get(i)) {
				text.append(part instanceof String ? part : "");
			}
		}
		return text.toString();
	}

	static String alert(String title) throws Exception {
		return text((RichTextItem) Phone.dialog(title).contentBox.get(0));
	}

	@Test
	public void theRoomListShowsNameOwnerTopicAndTheKeyOfAPasswordRoom() throws Exception {
		// jmp creates santai by joining it, then sets its subject and a password, so adg's list
		// shows jmp as owner, the topic and the private icon.
		Peer jmp = join("jmp", "santai");
		jmp.send("<message to=\"santai" + ROOMS + "\" type=\"groupchat\"><subject>ngobrol</subject></message>");
		setPassword(jmp, "santai", "x");
		ChatCanvas chat = ChatTest.loginAsAdg();
		roomList(chat);
		MenuItem row = select(chat, "santai");
		assertEquals("security by: jmp\nTopik: ngobrol", row.getSubtitle());
		assertSame(field(chat, "privateIcon"), ChatTest.icon(chat, chat.currentScreen.list.selectedIndex));
		jmp.close();
	}

	@Test
	public void createRoomMakesTheRoomAndOpensItsTabWithTheOwnersMenu() throws Exception {
		// 234 names the room adg after its creator; as owner, adg gets roomMenu as the tab's menu.
		ChatCanvas chat = create("234");
		assertEquals("adg" + ROOMS, chat.tabBar.getBareJid(3));
		assertSame(field(chat, "roomMenu"), field(chat, "currentMenu"));
		until(() -> entry(chat, "adg") != null);
		assertEquals("adg", entry(chat, "adg").owner);
	}

	@Test
	public void gabungWithThePasswordOpensTheTabAndKeepsTheOccupantsAsTheyComeAndGo() throws Exception {
		Peer jmp = join("jmp", "kunci");
		// jmp owns kunci and sets adg as its password, which adg types as 234; a joining member
		// gets blogMenu rather than roomMenu.
		setPassword(jmp, "kunci", "adg");
		ChatCanvas chat = ChatTest.loginAsAdg();
		join(chat, "kunci", "234");
		until(() -> chat.tabBar.selectedIndex == 3);
		assertSame(field(chat, "blogMenu"), field(chat, "currentMenu"));
		until(() -> occupants(chat, "kunci").items.contains("jmp") && occupants(chat, "kunci").items.contains("adg"));
		Peer ptw = new Peer("ptw", "ptw");
		// ptw joins with the password in the MUC x element; its arrival, and its leaving when the
		// stream closes, both show in adg's occupant list.
		ptw.send("<presence to=\"kunci" + ROOMS + "/ptw\"><x xmlns=\"http://jabber.org/protocol/muc\"><password>adg"
				+ "</password></x></presence>");
		until(() -> occupants(chat, "kunci").items.contains("ptw"));
		ptw.close();
		until(() -> !occupants(chat, "kunci").items.contains("ptw"));
		jmp.close();
	}

	@Test
	public void groupChatLinesReachEveryOccupantWithTheSendersNick() throws Exception {
		ChatCanvas chat = create("2345");
		Peer jmp = join("jmp", "adgj");
		InputPanel panel = ChatTest.panel(chat, 3);
		// 23 types ad and the left soft key takes off the d, leaving a, before a smiley is added.
		Phone.type("23");
		Phone.press(Phone.LEFT_SOFT);
		Phone.pick(menu(chat), "Smiley");
		Phone.press(Phone.fire());
		Phone.pick(menu(chat), "Send");
		String sent = jmp.expect("</body>");
		// The room relays the line to jmp from adgj's room JID with adg as resource; in the panel
		// the smiley is a sprite, so the text read back is adg: a.
		assertTrue(sent, sent.contains("from=\"adgj" + ROOMS + "/adg\"") && sent.contains("<body>a:))</body>"));
		until(() -> panel.suggestionList.size() == 1);
		assertEquals("adg: a", text((RichTextItem) panel.suggestionList.get(0)));
		assertTrue(ChatTest.hasSprite((RichTextItem) panel.suggestionList.get(0)));
		jmp.send("<message to=\"adgj" + ROOMS + "\" type=\"groupchat\"><body>halo</body></message>");
		until(() -> panel.suggestionList.size() == 2);
		assertEquals("jmp: halo", text((RichTextItem) panel.suggestionList.get(1)));
		jmp.close();
	}

	@Test
	public void theOwnerListsKicksBansAndReleasesABan() throws Exception {
		ChatCanvas chat = create("3456");
		Peer jmp = join("jmp", "dgjm");
		Peer ptw = join("ptw", "dgjm");
		// adg, jmp and ptw make three occupants, which List User shows as three rows.
		until(() -> occupants(chat, "dgjm").items.count == 3);
		Phone.pick(menu(chat), "List User");
		assertEquals(3, Phone.dialog("Room List").contentBox.size());
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(ChatCanvas.class);
		Phone.pick(menu(chat), "Kick");
		Phone.dialog("Room List");
		// DOWN moves to the second row, jmp here, before the right soft key picks it; in the kick
		// dialog two DOWN presses reach the reason, and 4 types g.
		Phone.press(Phone.down(), Phone.RIGHT_SOFT);
		Phone.dialog("Kick User");
		Phone.press(Phone.down(), Phone.down());
		Phone.type("4");
		Phone.press(Phone.RIGHT_SOFT);
		// Status code 307 on jmp's side marks a kick and 301 below a ban; Ban Release then lists
		// the one banned nick, and once it is released ptw can join again, answered with 110.
		String kicked = jmp.expect("code=\"307\"");
		assertTrue(kicked, kicked.contains("<reason>g</reason>"));
		until(() -> !occupants(chat, "dgjm").items.contains("jmp"));
		Phone.pick(menu(chat), "Ban");
		Phone.dialog("Room List");
		Phone.press(Phone.down(), Phone.RIGHT_SOFT);
		Phone.dialog("Ban User");
		Phone.press(Phone.RIGHT_SOFT);
		ptw.expect("code=\"301\"");
		Phone.waitFor(ChatCanvas.class);
		Phone.pick(menu(chat), "Ban Release");
		assertEquals(1, Phone.dialog("Ban Release").contentBox.size());
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(ChatCanvas.class);
		ptw.send("<presence to=\"dgjm" + ROOMS + "/ptw\"></presence>");
		ptw.expect("code=\"110\"");
		jmp.close();
		ptw.close();
	}

	@Test
	public void topikSetsTheSubjectThatEveryOccupantsPanelShows() throws Exception {
		ChatCanvas chat = create("4567");
		Peer jmp = join("jmp", "gjmp");
		// Topik CINTA-DAMAIY sets that text as the room subject, which the panel's name label
		// shows after the room name.
		Phone.pick(menu(chat), "Topik CINTA-DAMAIY");
		jmp.expect("<subject>CINTA-DAMAIY</subject>");
		InputPanel panel = ChatTest.panel(chat, 3);
		until(() -> "gjmp: CINTA-DAMAIY".equals(field(panel.nameLabel, "text")));
		jmp.close();
	}

	@Test
	public void roomConfigurationSavesThePasswordAndMembersOnlyForTheRoomList() throws Exception {
		ChatCanvas chat = create("5678");
		Phone.pick(menu(chat), "Room Configuration");
		Phone.dialog("Room Configuration");
		// DOWN reaches the password field and 234 types adg; the two DOWN and FIRE pairs then set
		// the options, and the room list shows jmpt (5678) as locked, with password and
		// members-only both set.
		Phone.press(Phone.down());
		Phone.type("234");
		Phone.press(Phone.down(), Phone.fire(), Phone.down(), Phone.fire(), Phone.RIGHT_SOFT);
		Phone.waitFor(ChatCanvas.class);
		roomList(chat);
		select(chat, "jmpt");
		assertSame(field(chat, "lockedIcon"), ChatTest.icon(chat, chat.currentScreen.list.selectedIndex));
		assertTrue(entry(chat, "jmpt").hasPassword && entry(chat, "jmpt").membersOnly);
	}

	@Test
	public void helpSaysWhatEachRoomCommandDoes() throws Exception {
		ChatCanvas chat = create("6789");
		Phone.pick(menu(chat), "Help");
		// The help alert names each command of the owner's room menu followed by a colon.
		String help = alert("Help");
		for (String command : new String[] {"List User:", "Topik CINTA-DAMAIY:", "Room Configuration:", "Kick:",
				"Ban:", "Ban Release:", "Close:"}) {
			assertTrue(help, help.contains(command));
		}
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(ChatCanvas.class);
	}

	@Test
	public void closeLeavesTheRoomAndTheOthersSeeItGo() throws Exception {
		ChatCanvas chat = create("7892");
		Peer jmp = join("jmp", "ptwa");
		// Close sends an unavailable presence for adg's occupant JID, which jmp receives, and
		// removes the room tab.
		Phone.pick(menu(chat), "Close");
		jmp.expect("ptwa" + ROOMS + "/adg\" type=\"unavailable\"");
		assertEquals(3, chat.tabBar.tabs.count);
		jmp.close();
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersText() throws Exception {
		Peer jmp = join("jmp", "rahasia");
		setPassword(jmp, "rahasia", "x");
		ChatCanvas chat = ChatTest.loginAsAdg();
		// 2 types a, a wrong password; the app shows the server's refusal text in an Error dialog
		// and opens no tab.
		join(chat, "rahasia", "2");
		assertEquals("Password room rahasia salah", alert("Error"));
		assertEquals(3, chat.tabBar.tabs.count);
		jmp.close();
	}

	@Test
	public void theKickedAndTheBannedAreTold() throws Exception {
		Peer jmp = join("jmp", "usir");
		ChatCanvas chat = ChatTest.loginAsAdg();
		join(chat, "usir", null);
		until(() -> chat.tabBar.selectedIndex == 3);
		// jmp, who created usir, sets adg's role to none with a reason, which adg sees as a Kick
		// alert ending in that reason; after rejoining, affiliation outcast gives a Ban alert
		// without one.
		admin(jmp, "usir", "<item nick=\"adg\" role=\"none\"><reason>berisik</reason></item>");
		assertEquals("Kamu di-kick dari room usir: berisik", alert("Kick"));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(ChatCanvas.class);
		join(chat, "usir", null);
		until(() -> occupants(chat, "usir").items.contains("adg"));
		admin(jmp, "usir", "<item affiliation=\"outcast\" jid=\"adg@a.chat.example\"></item>");
		assertEquals("Kamu di-ban dari room usir", alert("Ban"));
		jmp.close();
	}
}
