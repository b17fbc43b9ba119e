/*
 * UI tests of the account screens that run against a local service started once for the class.
 * Each test opens a main-menu entry through the Phone helpers, types keypad digits and checks the
 * title and text of the dialog that answers. On a phone keypad, typing 234 gives adg and 202 gives
 * a nick containing the digit 0. The last test stops the service to get the connection error and
 * then puts a new one in its place for the tests that follow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import javax.microedition.lcdui.Display;

import com.dream.buzzme2.Buzzme;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

public class AccountTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.startServed();
	}

	/** No account is remembered, so the fields start empty. */
	static void noSavedAccount() {
		GameData.password = "";
		GameData.userName = "";
	}

	/** Opens the main menu entry at that index, types nick and password and presses the right soft key. */
	static DialogPanel send(int entry, String nickDigits, String passwordDigits, String title) {
		// The saved account is cleared first, so the nick and password come only from the digits
		// typed here.
		noSavedAccount();
		Phone.menu(entry);
		Phone.type(nickDigits);
		// Moving down leaves the nick field and goes to the password field.
		Phone.press(Phone.down());
		Phone.type(passwordDigits);
		Phone.press(Phone.RIGHT_SOFT);
		return Phone.dialog(title);
	}

	@Test
	public void purchasesAreAnsweredUnpaidAndUnsubscribeIsSent() throws Exception {
		// the account "adg" / "adg", registered with the service
		new URL("http://127.0.0.1:9090/plugins/register/signup?username=adg&password=adg").openStream().close();
		assertEquals("Aktifasi gagal: pembayaran belum diterima", Phone.text(send(2, "234", "234", "Error")));
		assertEquals("Tambah point gagal: pembayaran belum diterima", Phone.text(send(3, "234", "234", "Error")));
		assertEquals("Upgrade gagal: pembayaran belum diterima", Phone.text(send(4, "234", "234", "Error")));
		// Only the Sukses title that send waits for is checked here, not the dialog's text.
		send(6, "234", "234", "Sukses");
	}

	@Test
	public void loginFormChecksEmptyFieldsAndForbiddenCharacters() {
		noSavedAccount();
		RegisterScreen login = (RegisterScreen) Phone.menu(0);
		// Submitting with both fields empty gives the error dialog. The second right soft press
		// dismisses it and leaves the same login screen current.
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.text(Phone.dialog("Perasaan Eror mulu \"capek deh\"")).startsWith("Jiah nick name"));
		Phone.press(Phone.RIGHT_SOFT);
		assertSame(login, Phone.screen());
		Phone.type("202");
		Phone.press(Phone.down());
		Phone.type("234");
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.text(Phone.dialog("Perasaan Eror mulu \"capek deh\"")).startsWith("Nickname must not"));
	}

	@Test
	public void inviteTypesThePhoneNumberInThePopupAndSendsIt() {
		GameData.password = "adg";
		// Entry 5 opens a Form whose field 1 takes the phone number.
		Form invite = (Form) Phone.menu(5);
		Phone.press(Phone.down());
		// Pressing 0 in that field opens a popup, so the current Displayable becomes the
		// DisplayManager instance instead of the form.
		Phone.press('0');
		assertSame(DisplayManager.instance, Display.getDisplay(Buzzme.instance).getCurrent());
		Phone.type("0812");
		// Left soft confirms the popup, goes back to the same form and copies the typed digits
		// into field 1.
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(Form.class);
		assertSame(invite, Phone.screen());
		assertEquals("0812", ((InputField2) invite.list.get(1)).getText());
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("Undangan dari adg dikirim ke 0812", Phone.text(Phone.dialog("Sukses")));
	}

	@Test
	public void aServiceThatIsDownShowsTheConnectionError() throws Exception {
		// With the service stopped, send ends in the connection error dialog. The finally block
		// creates and starts a new server, so later tests still have one.
		Phone.service.stop();
		try {
			assertEquals("Error connection. Please activate your gprs", Phone.text(send(2, "234", "234", "Error")));
		} finally {
			Phone.service = new StandInServer();
			Phone.service.start();
		}
	}
}
