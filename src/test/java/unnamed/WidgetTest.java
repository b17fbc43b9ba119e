package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class WidgetTest {
	@BeforeClass
	public static void device() {
		Phone.start();
	}

	@Test
	public void textWrapsAtSpacesWithItsOwnFirstLineWidthAndAtNewlines() {
		Font f = Font.getDefaultFont();
		String[] lines = TextWrapper2.wrapText("aaa bbb ccc\nd", f, f.stringWidth("aaa b"), f.stringWidth("bbb ccc") + 1);
		assertArrayEquals(new String[] {"aaa", "bbb ccc", "d"}, lines);
	}

	@Test
	public void softKeyBarFiresItsCommandsAndPopupPicks() {
		final Vector fired = new Vector();
		SelectField bar = new SelectField(240);
		bar.setListener(new ActionListener() {
			public void onCommand(FormItem item, String command) {
				fired.addElement(item.getClass().getSimpleName() + ":" + command);
			}
		});
		bar.setValue("Back");
		bar.setLabel("OK");
		bar.keyPressed(Phone.LEFT_SOFT, 0);
		bar.keyPressed(Phone.RIGHT_SOFT, 0);
		assertEquals("[SelectField:Back, SelectField:OK]", fired.toString());

		fired.clear();
		ColorPalette colors = new ColorPalette(200);
		bar.showPopup("Send", null);
		bar.showPopup("Color", null);
		bar.showPopup("Color", colors);
		bar.keyPressed(Phone.RIGHT_SOFT, 0);
		assertTrue(bar.active);
		bar.keyPressed(0, Canvas.DOWN);
		bar.keyPressed(0, Canvas.FIRE);
		assertTrue(fired.isEmpty());
		bar.keyPressed(0, Canvas.FIRE);
		assertFalse(bar.active);
		assertEquals("[ColorPalette:" + colors.getItem(0) + "]", fired.toString());

		fired.clear();
		bar.keyPressed(Phone.RIGHT_SOFT, 0);
		bar.keyPressed(0, Canvas.UP);
		bar.keyPressed(Phone.RIGHT_SOFT, 0);
		assertEquals("[SelectField:Send]", fired.toString());
	}
}
