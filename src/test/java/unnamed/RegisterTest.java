/*
 * Drives the Register entry of the main menu against the local register service; fill() passes the
 * disclaimer, types nick and password and sends. The tests cover a signup that stops at the SMS
 * step, a nick that is taken, and the form's own length and character checks, each followed to the
 * screen the dialog returns to.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dream.buzzme2.Buzzme;

import org.junit.BeforeClass;
import org.junit.Test;


public class RegisterTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.startServed();
	}

	/** Register, the disclaimer, Next: the form, with the nick and password typed in. */
	static Form fill(String nickDigits, String passwordDigits) {
		Phone.menu(1);
		Phone.press(Phone.RIGHT_SOFT);
		Form form = (Form) Phone.screen();
		Phone.type(nickDigits);
		Phone.press(Phone.down());
		Phone.type(passwordDigits);
		// The right soft key sends the form; the caller then waits for the dialog it brings.
		Phone.press(Phone.RIGHT_SOFT);
		return form;
	}

	@Test
	public void registerSendsTheSignupThenTheUnpaidSmsShowsItsOwnError() {
		fill("2345", "234");
		DialogPanel sms = Phone.dialog("Registration");
		assertTrue(Phone.text(sms).startsWith("Langkah terakhir registrasi"));
		// Accepting the SMS step ends in an Error dialog saying the SMS could not be sent, then
		// the main menu.
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.text(Phone.dialog("Error")).startsWith("Tidak bisa mengirim sms"));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(MainMenuScreen.class);
	}

	@Test
	public void aTakenNicknameIsRefusedAndTheDialogReturnsToTheFilledForm() {
		// A first registration of jmp makes sure the nick is taken before the second try.
		fill("567", "567");
		Phone.dialog("Registration");
		Phone.press(Phone.LEFT_SOFT);
		Form form = fill("567", "234");
		assertTrue(Phone.text(Phone.dialog("Registration")).contains("sudah dipakai"));
		Phone.press(Phone.RIGHT_SOFT);
		assertSame(Buzzme.signupScreen.form, Phone.screen());
		assertSame(form, Phone.screen());
		// After the refusal the same form object is shown again with the nick still filled in.
		assertEquals("jmp", ((InputField2) form.list.get(0)).getText());
	}

	@Test
	public void theFormChecksLengthAndCharactersBeforeSending() {
		// 23 types ad, two letters, under the three-character minimum.
		Form form = fill("23", "234");
		assertEquals("Nickname dan Password minimal 3 karakter.", Phone.text(Phone.dialog("Register Error")));
		Phone.press(Phone.RIGHT_SOFT);
		assertSame(form, Phone.screen());
		// 202 puts the 0 key's character between two letters, which the nick check refuses with
		// its own dialog.
		fill("202", "234");
		Phone.dialog("Nickname Error");
		Phone.press(Phone.RIGHT_SOFT);
		assertSame(Buzzme.signupScreen.form, Phone.screen());
	}
}
