/*
 * Starts the MIDlet without the servers and checks the main menu: eight rows from Pizzz to Help,
 * and Help, the last row, opens a form whose left soft key returns to the same menu object.
 * paint() draws each screen off screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest {
	@Test
	public void startShowsTheMainMenuWithItsEightEntries() {
		MainMenuScreen menu = Phone.start();
		assertEquals(8, menu.list.size());
		ListField entries = (ListField) menu.list;
		assertEquals("Pizzz", entries.getTextAt(0));
		assertEquals("Help", entries.getTextAt(7));
		Phone.paint();
	}

	@Test
	public void helpShowsTheHelpTextAndBackReturns() {
		MainMenuScreen menu = Phone.start();
		for (int i = 0; i < 7; i++) {
			Phone.press(Phone.down());
		}
		Phone.press(Phone.fire());
		Form help = (Form) Phone.screen();
		assertTrue(help.list.get(0) instanceof TextLabel);
		Phone.paint();
		Phone.press(Phone.LEFT_SOFT);
		assertSame(menu, Phone.screen());
	}
}
