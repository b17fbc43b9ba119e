/*
 * Starts the MIDlet and checks that the left soft key on the main menu ends it: MicroEmulator has
 * a context for the Buzzme instance before the press and none after.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dream.buzzme2.Buzzme;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitEndsTheMidlet() {
		Phone.start();
		assertNotNull(MIDletBridge.getMIDletContext(Buzzme.instance));
		Phone.press(Phone.LEFT_SOFT);
		Phone.sleep(300);
		assertNull(MIDletBridge.getMIDletContext(Buzzme.instance));
	}
}
