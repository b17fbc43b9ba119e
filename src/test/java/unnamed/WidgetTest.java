/*
 * Exercises the phone UI widgets on the emulated device that Phone.start brings up once for the
 * class: text wrapping, the soft-key bar with its popup, list trimming, grid navigation, image
 * tiles and row layout, text input, a looping MIDI tune and a timed screen. The tests build their
 * widgets directly, drive most of them with key codes, and check public fields such as
 * selectedIndex, textHeight and active as well as return values.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class WidgetTest {
	@BeforeClass
	public static void device() {
		// Runs once before any test, because the tests below use Font, Image and Display.
		Phone.start();
	}

	@Test
	public void textWrapsAtSpacesWithItsOwnFirstLineWidthAndAtNewlines() {
		Font f = Font.getDefaultFont();
		// The first line is only as wide as "aaa b", so "aaa bbb" doesn't fit there and the line
		// ends at "aaa". Later lines are one pixel wider than "bbb ccc", so those two words share
		// a line, and the newline puts "d" on a line of its own.
		String[] lines = TextWrapper.wrapText("aaa bbb ccc\nd", f, f.stringWidth("aaa b"), f.stringWidth("bbb ccc") + 1);
		assertArrayEquals(new String[] {"aaa", "bbb ccc", "d"}, lines);
		// Three 'a' widths plus one pixel fit exactly three characters, so the six-letter word
		// without spaces is broken into two lines of three.
		int three = 3 * f.charWidth('a') + 1;
		assertArrayEquals(new String[] {"aaa", "aaa"}, TextWrapper.wrapText("aaaaaa", f, three, three));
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
		// The left soft key fires the bar's value ("Back") and the right soft key fires its label
		// ("OK"), each recorded as class name and command.
		bar.keyPressed(Phone.LEFT_SOFT, 0);
		bar.keyPressed(Phone.RIGHT_SOFT, 0);
		assertEquals("[SelectField:Back, SelectField:OK]", fired.toString());

		fired.clear();
		ColorPalette colors = new ColorPalette(200);
		bar.showPopup("Send", null);
		bar.showPopup("Color", null);
		bar.showPopup("Color", colors);
		// As the asserts expect, DOWN moves to the Color entry, the first FIRE opens the palette
		// without firing anything, and the second FIRE fires the palette's item 0 from the
		// ColorPalette and closes the popup.
		bar.keyPressed(Phone.RIGHT_SOFT, 0);
		assertTrue(bar.active);
		bar.keyPressed(0, Canvas.DOWN);
		bar.keyPressed(0, Canvas.FIRE);
		assertTrue(fired.isEmpty());
		bar.keyPressed(0, Canvas.FIRE);
		assertFalse(bar.active);
		assertEquals("[ColorPalette:" + colors.getItem(0) + "]", fired.toString());

		fired.clear();
		// With the popup open again, UP highlights Send, and the right soft key then fires that
		// entry as the bar's own command.
		bar.keyPressed(Phone.RIGHT_SOFT, 0);
		bar.keyPressed(0, Canvas.UP);
		bar.keyPressed(Phone.RIGHT_SOFT, 0);
		assertEquals("[SelectField:Send]", fired.toString());
	}

	@Test
	public void aListLosesItsLastItemAndKeepsItsSelectionWhenTheHistoryIsTrimmed() {
		ScrollableList list = new ScrollableList(200, 200);
		list.add(new TextLabel("a", null, 100, 100, null, null, 0));
		// Removing the only item must leave an empty list.
		list.removeItem(0);
		assertEquals(0, list.size());
		for (int i = 0; i < 21; i++) {
			list.add(new TextLabel("m" + i, null, 100, 100, null, null, 0));
		}
		Object last = list.get(20);
		// After 21 items, UP leaves the selection on the newest one, index 20. Trimming to 20
		// drops one item, and the selection must follow the same object rather than keep its old
		// index.
		list.handleKey(0, Canvas.UP);
		assertSame(last, list.get(list.selectedIndex));
		list.trimHistory(20);
		assertSame(last, list.get(list.selectedIndex));
	}

	@Test
	public void fourItemsInThreeColumnsMakeTwoRowsToMoveDownTo() {
		ChoiceList grid = new ChoiceList(true);
		// Going by the test name, this style lays the grid out in three columns.
		grid.applyStyle(new TextStyle(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, null, null, null, new short[] {4},
				new Object[] {new Integer(3)}));
		for (int i = 0; i < 4; i++) {
			grid.addItem(new MultiLineText(null, "a", 1, null));
		}
		grid.layoutContent(200, 200);
		Tickable[] items = grid.getItems();
		// Four items in three columns make two rows, so the content height is one item of the
		// first row plus item 3, which sits alone in the second.
		assertEquals(items[0].height + items[3].height, grid.textHeight);
		// DOWN from item 0 must be handled and land on item 3, the same column one row below.
		assertTrue(grid.handleKey(0, Canvas.DOWN));
		assertEquals(3, grid.selectedIndex);
	}

	@Test
	public void imagesAreCutIntoWholeTilesAndDrawnWithTheirRowsAndCells() {
		AnimatedImageItem item = new AnimatedImageItem(Image.createImage(10, 5), 3, 1, new int[] {0, 1, 2});
		// The tile x positions 0, 3 and 6 leave the last column of the 10-pixel-wide image unused,
		// because only whole tiles are cut.
		assertArrayEquals(new int[] {0, 3, 6}, item.sprite.tileXs);

		ListBox box = new ListBox(200, false);
		AnimatedImageItem icon = new AnimatedImageItem(Image.createImage(10, 10), 1, 1, new int[] {0});
		box.addItem("a", null);
		box.addItem("b", icon);
		box.setPosition(0, 0);
		box.paint(Image.createImage(240, 320).getGraphics());
		// The expected 35 is 2 + 26 + 7: a top offset of 2, one row of 26 above the second item,
		// and half of 26 minus 12.
		assertEquals(2 + 26 + (26 - 12) / 2, icon.sprite.offsetY);

		ImageCell cell = new ImageCell(null, "x", Image.createImage(10, 40), null);
		cell.layoutContent(200, 200);
		// The 40-pixel image is taller than the text, so it sets the cell's height.
		assertEquals(40, cell.textHeight);

		int index = Display.COLOR_HIGHLIGHTED_BACKGROUND;
		// A ColorRef built with true must resolve to the device's own colour for that index.
		assertEquals(StyleRegistry.display.getColor(index), new ColorRef(index, true).resolveColor());
	}

	@Test
	public void textFieldsTakeTheCallersLengthAndTypeAfterTheirText() {
		// The maximum length of 5 comes after the text argument, so setText keeps only the first
		// five characters, "08123".
		InputField box = new InputField("No hp:", "", 5, 3);
		box.setText("0812345678");
		assertEquals("08123", box.getText());
		InputField2 field = new InputField2("Nick:", 200, true, 20);
		field.setText("ab");
		// On a phone keypad the 3 key's first letter is d, so a single press after "ab" appends d.
		// The TextArea below is expected to behave the same way.
		field.handleKey('3', 0);
		assertEquals("abd", field.getText());
		TextArea area = new TextArea("About:", 200, 3, 100);
		area.setText("ab");
		area.setPosition(10, 10);
		area.handleKey('3', 0);
		assertEquals("abd", area.getText());
	}

	@Test
	public void aTuneAskedToLoopStartsAgainAtItsEnd() {
		final Vector calls = new Vector();
		// The proxy Player records the name of every method called on it and returns null for all
		// of them.
		Player tune = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.addElement(method.getName());
						return null;
					}
				});
		MidiPlayer midi = new MidiPlayer();
		midi.play(new ByteArrayInputStream(new byte[0]), true);
		// An endOfMedia event on a tune that was asked to loop must restart that player by calling
		// realize, prefetch and start, in that order.
		midi.onPlayerEvent(tune, "endOfMedia");
		assertEquals("[realize, prefetch, start]", calls.toString());
	}

	@Test
	public void aNoteStaysUpUntilItsTimeout() {
		AutoReturnScreen note = new AutoReturnScreen("Note", null, 3000);
		DisplayManager.show(StyleRegistry.display, note);
		Phone.sleep(1000);
		// After one of its 3000 ms the note must still be the current screen.
		assertSame(note, DisplayManager.getCurrent(StyleRegistry.display));
		note.commandAction(null, note);
	}
}
