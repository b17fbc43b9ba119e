/*
 * Tests the home-panel entries of the chat screen, the online-users tab and invites against the
 * local servers. Setup reuses ChatTest's servers and accounts and adds gmw with sex 1; the After
 * hook reuses ChatTest's log-out. Helpers move the selection with DOWN, read alert text from a
 * RichTextItem's private rows, and tap the XMPP output so a test can check stanzas the app sends
 * to services that no Peer receives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProfileTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.startServed();
		ChatTest.accounts();
		// gmw has sex 1, which the dating list shows with the female online icon.
		Peer.signup("gmw", "gmw", 1);
	}

	@After
	public void logOut() {
		// A new ChatTest is made only to call its log-out; that method uses no instance state.
		new ChatTest().logOut();
	}

	/** Moves the selection of the shown list to the row with that label. */
	static void select(ChatCanvas chat, String label) {
		ListField list = (ListField) chat.getActiveScreen().list;
		// At most size() DOWN presses, so a missing label ends in the assert failure rather than
		// an endless loop.
		for (int i = 0; i < list.size() && !label.equals(list.getSelectedText()); i++) {
			Phone.press(Phone.down());
		}
		assertEquals(label, list.getSelectedText());
	}

	/** Opens that entry of the home panel. */
	static void home(ChatCanvas chat, String label) {
		select(chat, label);
		Phone.press(Phone.fire());
		// Gives the panel time to replace its list before the caller reads it.
		Phone.sleep(300);
	}

	/** Waits for the alert with that title and returns its text. */
	static String alert(String title) throws Exception {
		Field rows = RichTextItem.class.getDeclaredField("rows");
		rows.setAccessible(true);
		// An alert body is a single RichTextItem; its parts are joined with spaces, so a non-text
		// part adds its toString.
		ObjectList all = (ObjectList) rows.get(Phone.dialog(title).contentBox.get(0));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < all.count; i++) {
			for (Object part : (Object[]) all.get(i)) {
				text.append(part).append(' ');
			}
		}
		return text.toString();
	}

	/** Keeps a copy of all that the app sends to the chat server from now on. */
	static ByteArrayOutputStream tap() {
		final ByteArrayOutputStream copy = new ByteArrayOutputStream();
		XmppStream stream = XmppClient.getInstance().stream;
		// Wraps the live stream output so each array write goes first to the copy and then on to
		// the socket; it must be called after login, when the stream exists, and sees only what is
		// sent afterwards.
		stream.output = new FilterOutputStream(stream.output) {
			public void write(byte[] b, int off, int len) throws IOException {
				copy.write(b, off, len);
				out.write(b, off, len);
			}
		};
		return copy;
	}

	@Test
	public void datingShowsTheStoredChoicesAndListsWhoFitsThem() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		Peer gmw = new Peer("gmw", "gmw");
		home(chat, "Dating");
		// Dating first shows the profile form, whose sex field holds the stored choice.
		assertEquals("Dating Profile", chat.getActiveScreen().getText());
		assertEquals(1, chat.sexField.getSelectedIndex()); // adg signed up as Cewe
		// The right soft key runs the search and replaces the form with the Dating result list.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.sleep(500);
		assertEquals("Dating", chat.getActiveScreen().getText());
		select(chat, "gmw");
		assertSame(chat.femaleOnlineIcon, ChatTest.icon(chat, chat.getActiveScreen().list.selectedIndex));
		// Add to Contact opens Add Contact prefilled with the selected nick; the left soft key
		// leaves it.
		Phone.pick(chat.getActiveMenu(), "Add to Contact");
		assertEquals("gmw", ((TextInputField) Phone.dialog("Add Contact").contentBox.get(0)).getText());
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(ChatCanvas.class);
		// Tapped only now so the copy holds the photo request alone; the assert checks its
		// service, namespace, user and page 1.
		ByteArrayOutputStream sent = tap();
		Phone.pick(chat.getActiveMenu(), "Photo");
		Phone.sleep(300);
		String photo = sent.toString("UTF-8");
		assertTrue(photo, photo.contains("to=\"photo.a.chat.example\"") && photo.contains("xmlns=\"tykom:iq:photo\"")
				&& photo.contains("user=\"gmw\"") && photo.contains("page=\"1\""));
		gmw.close();
	}

	@Test
	public void datingWithNoMatchSaysSoAndKeepsTheChoices() throws Exception {
		// Logs in as jmp, typed as 567.
		ChatTest.login("567", "567");
		ChatCanvas chat = (ChatCanvas) Phone.waitFor(ChatCanvas.class);
		home(chat, "Dating");
		// Two DOWN presses reach the location field; FIRE opens its choices, and DOWN with FIRE
		// takes the second, index 1.
		Phone.press(Phone.down(), Phone.down(), Phone.fire(), Phone.down(), Phone.fire());
		assertEquals(1, chat.locationField.getSelectedIndex());
		Phone.press(Phone.RIGHT_SOFT);
		// With no match an alert titled Dating says so; closing it returns to the form, and
		// leaving and reopening Dating shows location index 1 again, so the choice was stored.
		assertTrue(alert("Dating").contains("Belum ada yang cocok"));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(ChatCanvas.class);
		assertEquals("Dating Profile", chat.getActiveScreen().getText());
		Phone.press(Phone.LEFT_SOFT);
		home(chat, "Dating");
		assertEquals(1, chat.locationField.getSelectedIndex());
	}

	@Test
	public void myProfileShowsTheStoredProfile() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		home(chat, "My Profile");
		// adg's stored sex 1 shows as Cewe in the profile alert.
		String profile = alert("Profile");
		assertTrue(profile, profile.contains("Nick: adg") && profile.contains("Sex: Cewe")
				&& profile.contains("Status: Single"));
	}

	@Test
	public void onlineUsersAreListedOnTabTwoAndCommandsActOnTheSelectedOne() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		Peer jmp = new Peer("jmp", "jmp");
		Phone.sleep(300);
		// Two RIGHT presses select tab 2, the online users, and Refresh reloads its list.
		Phone.press(Phone.right(), Phone.right());
		Phone.pick(chat.getActiveMenu(), "Refresh");
		Phone.sleep(500);
		select(chat, "jmp");
		assertSame(chat.maleOnlineIcon, ChatTest.icon(chat, chat.getActiveScreen().list.selectedIndex));
		Phone.pick(chat.getActiveMenu(), "Profile");
		assertTrue(alert("Profile").contains("Nick: jmp"));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(ChatCanvas.class);
		Phone.press(Phone.LEFT_SOFT); // Chat
		// Chat on the selected user opens a conversation at tab 3 for jmp's bare JID.
		assertEquals(3, chat.tabBar.selectedIndex);
		assertEquals("jmp@a.chat.example", ((ChatContact) chat.tabBar.tabs.get(3)).bareJid);
		jmp.close();
	}

	@Test
	public void inviteFromTheContactsSendsTheInviteAndShowsTheAnswer() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		Phone.press(Phone.right());
		Phone.pick(chat.getActiveMenu(), "Invite");
		Phone.dialog("Invite");
		// DOWN reaches the Invite dialog's number field; the typed digits 0812 come back unchanged
		// in the success text.
		Phone.press(Phone.down());
		Phone.type("0812");
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(alert("Sukses").contains("Undangan dari adg dikirim ke 0812"));
	}

	@Test
	public void cekPoinShowsTheBalance() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		home(chat, "Cek Poin");
		// A new account's balance is 0.
		assertTrue(alert("Cek Poin").contains("Poin kamu: 0"));
	}

	@Test
	public void neCrPuShowsTheEventsTheOperatorAdded() throws Exception {
		// The event is added through the register service before login, and the Event list that
		// Ne-Cr-Pu opens then holds that one entry.
		new URL("http://127.0.0.1:9090/plugins/register/event?title=Kopdar&text=Sabtu+malam").openStream().close();
		ChatCanvas chat = ChatTest.loginAsAdg();
		home(chat, "Ne-Cr-Pu");
		Phone.sleep(300);
		assertEquals("Event", chat.getActiveScreen().getText());
		assertEquals(1, chat.getActiveScreen().list.size());
	}

	@Test
	public void helpDeskOpensAChatWhoseLinesWaitForItsLogin() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		home(chat, "Help Desk");
		// Help Desk opens and selects a conversation tab for the helpdesk JID though no helpdesk
		// session exists yet.
		assertEquals("helpdesk@a.chat.example", ((ChatContact) chat.tabBar.tabs.get(chat.tabBar.selectedIndex)).bareJid);
		Phone.type("234");
		Phone.pick(chat.getActiveMenu(), "Send");
		// helpdesk logs in only after the line was sent; the server holds it and delivers adg
		// (typed 234) once the session starts.
		Peer helpdesk = new Peer("helpdesk", "helpdesk");
		helpdesk.expect("<body>adg</body>");
		helpdesk.close();
	}

	@Test
	public void soundSettingSavesTheChoiceAndTheLevel() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		try {
			home(chat, "Sound Setting");
			// The keys end with the right soft key, which saves: sound comes out off at level 70
			// and the panel goes back to the home list, whose text is null.
			Phone.press(Phone.fire(), Phone.down(), Phone.fire(), Phone.down(), Phone.fire(), Phone.right(),
					Phone.right(), Phone.fire(), Phone.RIGHT_SOFT);
			assertFalse(GameData.soundOn);
			assertEquals(70, GameData.soundLevel);
			assertNull(chat.getActiveScreen().getText());
		} finally {
			// Puts sound back on at level 50 even when an assert fails, since GameData is shared
			// by every later test.
			GameData.saveSettings(true, 50);
		}
	}

	@Test
	public void statusIsSentShownAndKept() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		home(chat, "Status");
		// 8252 types taja; row 9 of the home list shows it as subtitle, and a probe from jmp gets
		// it back in adg's presence.
		Phone.type("8252");
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("taja", ((MenuItem) chat.getActiveScreen().list.get(9)).getSubtitle());
		Peer jmp = new Peer("jmp", "jmp");
		jmp.send("<presence to=\"adg@a.chat.example\" type=\"probe\"></presence>");
		jmp.expect("<status>taja</status>");
		jmp.close();
	}

	@Test
	public void backFromAFormOrAListRestoresTheHomeMenu() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		// leftLabel is the private text of the left soft key: Back while a form or list opened
		// from the home panel is shown, Log out on the home panel itself.
		Field left = SelectField.class.getDeclaredField("leftLabel");
		left.setAccessible(true);
		home(chat, "Sound Setting");
		assertEquals("Back", left.get(chat.defaultMenu));
		Phone.press(Phone.LEFT_SOFT);
		// The home panel has no title text, so getText() returns null there.
		assertNull(chat.getActiveScreen().getText());
		assertEquals("Log out", left.get(chat.defaultMenu));
		home(chat, "Ne-Cr-Pu");
		assertEquals("Event", chat.getActiveScreen().getText());
		Phone.press(Phone.LEFT_SOFT);
		assertNull(chat.getActiveScreen().getText());
		assertEquals("Log out", left.get(chat.defaultMenu));
	}
}
