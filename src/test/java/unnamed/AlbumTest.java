/*
 * UI tests of blogs, photos and the camera path, run while the app is logged in as adg. Peers that
 * post over the XML protocol set up other users' blogs, comments, photos and ratings before the
 * app logs in. The helpers open tabs and menus, poll until a screen or page shows, and read
 * private fields of the views by reflection. Every picture is the same 480x360 image with a red
 * square, so crop results can be checked pixel by pixel. Each test logs out afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Blogs, photos and the camera path, against the stand-in; the stand-in camera takes a picture the test makes. */
public class AlbumTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.startServed();
		ChatTest.accounts();
		// The picture goes into a temporary file named by camera.snapshot, with png as the
		// snapshot encoding, so captures taken in these tests return it.
		java.io.File file = java.io.File.createTempFile("camera", ".png");
		file.deleteOnExit();
		java.nio.file.Files.write(file.toPath(), picture());
		System.setProperty("camera.snapshot", file.getPath());
		System.setProperty("video.snapshot.encodings", "encoding=png");
	}

	@After
	public void logOut() {
		// A fresh ChatTest is used only to log out, so each test starts from a logged-out app.
		new ChatTest().logOut();
	}

	/** A 480x360 picture, blue with a red square of 160 pixels in its middle. */
	static byte[] picture() throws Exception {
		BufferedImage image = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, 480, 360);
		g.setColor(Color.RED);
		// The red square covers x 160 to 319 and y 100 to 259. Blog pictures crop exactly this
		// area, and the upload test expects a centred crop to fall inside it.
		g.fillRect(160, 100, 160, 160);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** A user other than the app's, with blog entries posted over the protocol; the first has a picture. */
	static Peer blogger(String nick, int entries) throws Exception {
		Peer.signup(nick, nick, 0);
		Peer peer = new Peer(nick, nick);
		for (int i = 1; i <= entries; i++) {
			// Only entry 1 carries a picture element, and its rectangle is exactly the red square.
			// Later entries are text only.
			peer.send("<iq type=\"set\" id=\"w" + i + "\" to=\"blog.a.chat.example\"><query xmlns=\"tykom:iq:blog\">"
					+ "<entry title=\"judul " + i + "\" date=\"0\">isi " + i + (i > 1 ? "" : "<picture x=\"160\" y=\"100\""
					+ " width=\"160\" height=\"160\">" + Base64.encode(picture()) + "</picture>") + "</entry></query></iq>");
			// Each post waits for the reply with its own id before the next is sent, so the
			// entries are stored in numbering order.
			peer.expect("id=\"w" + i + "\"");
		}
		return peer;
	}

	/** Opens the blog or photos of a user who is online, from tab 0: Refresh on the online tab, Blog or Photo on the user. */
	static void ask(ChatCanvas chat, String command, String nick) throws Exception {
		Phone.press(Phone.right(), Phone.right());
		Phone.pick(chat.getActiveMenu(), "Refresh");
		Phone.sleep(500);
		ProfileTest.select(chat, nick);
		Phone.pick(chat.getActiveMenu(), command);
	}

	/** Opens an entry of the home panel. */
	static void home(int row) {
		for (int i = 0; i < row; i++) {
			Phone.press(Phone.down());
		}
		Phone.press(Phone.fire());
	}

	/** Waits until the tab shows a screen with that title. */
	static ListField screen(ChatCanvas chat, String title) {
		// String.valueOf on both sides turns a null title or screen text into "null" instead of
		// throwing. The loop polls up to 100 times at 50 ms, and the assert then reports any
		// mismatch.
		for (int i = 0; i < 100 && !String.valueOf(title).equals(String.valueOf(chat.getActiveScreen().getText())); i++) {
			Phone.sleep(50);
		}
		assertEquals(title, chat.getActiveScreen().getText());
		Phone.sleep(150);
		// Returns null when the tab shows a list that is not a ListField, as the entry view does.
		return chat.getActiveScreen().list instanceof ListField ? (ListField) chat.getActiveScreen().list : null;
	}

	/** Waits until the header row of a list says that page. */
	static void page(ListField list, String page) {
		// Row 0 is the header row, and its subtitle carries the page text.
		for (int i = 0; i < 100 && !page.equals(((MenuItem) list.get(0)).getSubtitle()); i++) {
			Phone.sleep(50);
		}
		assertEquals(page, ((MenuItem) list.get(0)).getSubtitle());
	}

	@Test
	public void aUsersBlogListsItsEntriesByPagesAndBackReturnsToTheOnlineList() throws Exception {
		Peer peer = blogger("bga", 11);
		ChatCanvas chat = ChatTest.loginAsAdg();
		ask(chat, "Blog", "bga");
		ListField list = screen(chat, "bga's Blog");
		// With 11 entries and 10 per page there are 2 pages, so page 1 holds the header plus 10
		// rows.
		assertEquals("Total blog: 11", list.getTextAt(0));
		page(list, "page 1 of 2");
		assertEquals(11, list.size());
		assertEquals("judul 11", list.getTextAt(1));
		// Rows list the newest entry first. Entry 11 has no picture and so no icon, while entry 1,
		// alone on page 2, has one.
		assertNull(ChatTest.icon(chat, 1));
		Phone.pick(chat.getActiveMenu(), "Next 10");
		page(list = screen(chat, "bga's Blog"), "page 2 of 2");
		assertEquals("judul 1", list.getTextAt(1));
		assertNotNull(ChatTest.icon(chat, 1));
		Phone.pick(chat.getActiveMenu(), "Previous 10");
		page(screen(chat, "bga's Blog"), "page 1 of 2");
		Phone.press(Phone.LEFT_SOFT);
		assertSame(chat.announcePanel, chat.getActiveScreen());
		peer.close();
	}

	/** The texts of a block of the entry view. */
	static String text(Object block, int line) throws Exception {
		// items is private, so it is read by reflection. line indexes the TextLabel array of the
		// block.
		java.lang.reflect.Field items = TextBlockGroup.class.getDeclaredField("items");
		items.setAccessible(true);
		return ((TextLabel[]) items.get(block))[line].text;
	}

	@Test
	public void anEntryOpensWithItsPictureAndCommentsPagesThroughThemAndTakesAComment() throws Exception {
		Peer peer = blogger("bgb", 1);
		// (?s) lets . cross line breaks, so the whole reply is reduced to the digits of the first
		// entry id attribute.
		String id = peer.expect("<entry id=").replaceAll("(?s).*<entry id=\"(\\d+)\".*", "$1");
		// 11 comments make two comment pages: 10 comments on page 1 and only comment 1 on page 2.
		for (int i = 1; i <= 11; i++) {
			peer.send("<iq type=\"set\" id=\"c" + i + "\" to=\"blog.a.chat.example\"><query xmlns=\"tykom:iq:blog\">"
					+ "<comment entry=\"" + id + "\">komen " + i + "</comment></query></iq>");
			peer.expect("id=\"c" + i + "\"");
		}
		ChatCanvas chat = ChatTest.loginAsAdg();
		ask(chat, "Blog", "bgb");
		screen(chat, "bgb's Blog");
		Phone.press(Phone.down());
		Phone.pick(chat.getActiveMenu(), "Open");
		screen(chat, "judul 1");
		ScrollableList entry = chat.getActiveScreen().list;
		assertEquals("isi 1", text(entry.get(0), 1));
		assertEquals(120, ((ImageView) entry.get(1)).width);
		assertEquals("Surat Masuk Ada:11.\nPage 1 of 2", ((TextLabel) entry.get(2)).text);
		assertEquals(13, entry.size());
		assertEquals("komen 11", text(entry.get(3), 2));
		Phone.pick(chat.getActiveMenu(), "Next Comment");
		Phone.sleep(500);
		assertEquals("Surat Masuk Ada:11.\nPage 2 of 2", ((TextLabel) entry.get(2)).text);
		assertEquals("komen 1", text(entry.get(3), 2));
		Phone.pick(chat.getActiveMenu(), "Prev. Comment");
		Phone.pick(chat.getActiveMenu(), "Comment");
		screen(chat, "Comment Blog");
		Phone.type("234");
		Phone.press(Phone.RIGHT_SOFT);
		screen(chat, "judul 1");
		Phone.sleep(500);
		assertEquals("Surat Masuk Ada:12.\nPage 1 of 2", ((TextLabel) entry.get(2)).text);
		// After adg comments, typing 234, the counter reaches 12 and the newest comment, adg's,
		// comes first.
		assertEquals("adg wrote:", text(entry.get(3), 0));
		assertEquals("adg", text(entry.get(3), 2));
		peer.close();
	}

	/** Waits until the crop screen is done with a zoom or a crop. */
	static ImageCropScreen idle(ImageCropScreen crop) {
		// Polls the flag that ZoomThread clears for up to 200 times 50 ms. It returns even if the
		// flag is still set, leaving the next assert to fail.
		for (int i = 0; i < 200 && crop.processing; i++) {
			Phone.sleep(50);
		}
		return crop;
	}

	/** From the camera path's first screen: Next, Capture, then the crop screen, which the test works on. */
	static ImageCropScreen capture() {
		Phone.waitFor(TakePictureScreen.class);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(CameraScreen.class);
		Phone.press(Phone.fire());
		return (ImageCropScreen) Phone.waitFor(ImageCropScreen.class);
	}

	@Test
	public void writeTakesAPictureUploadsTheEntryAndTheOwnerDeletesItsPictureAndIt() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		home(4);
		// Minus one for the header row, this is the number of entries before writing.
		int total = screen(chat, "adg's Blog").size() - 1;
		Phone.pick(chat.getActiveMenu(), "Write");
		screen(chat, "Write Blog");
		Phone.type("234");
		// Two downs move from the title field to the body field, where 567 gives jmp on the
		// keypad.
		Phone.press(Phone.down(), Phone.down());
		Phone.type("567");
		Phone.pick(chat.getActiveMenu(), "Add Picture");
		ImageCropScreen crop = capture();
		Phone.pick(crop.menu, "Crop");
		Phone.pick(idle(crop).menu, "Next");
		Phone.waitFor(ChatCanvas.class);
		assertEquals(120, ((ImageView) chat.getActiveScreen().list.get(0)).width);
		Phone.pick(chat.getActiveMenu(), "Upload");
		ListField list = screen(chat, "adg's Blog");
		Phone.sleep(500);
		// The header row, the old entries and the new entry.
		assertEquals(total + 2, list.size());
		assertEquals("adg", list.getTextAt(1));
		assertNotNull(ChatTest.icon(chat, 1));
		Phone.press(Phone.down());
		Phone.pick(chat.getActiveMenu(), "Open");
		screen(chat, "adg");
		ScrollableList entry = chat.getActiveScreen().list;
		// The body typed as 567 reads jmp.
		assertEquals("jmp", text(entry.get(0), 1));
		assertEquals(120, ((ImageView) entry.get(1)).height);
		Phone.pick(chat.getActiveMenu(), "Del Photo");
		Phone.sleep(500);
		entry = chat.getActiveScreen().list;
		assertEquals(2, entry.size());
		Phone.press(Phone.LEFT_SOFT);
		Phone.pick(chat.getActiveMenu(), "Delete");
		Phone.sleep(500);
		// After Delete, the list is back to the header row and the old entries.
		assertEquals(total + 1, screen(chat, "adg's Blog").size());
	}

	/** A private field of one of the app's objects. */
	static Object field(Object object, String name) throws Exception {
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/** A user other than the app's, online, with photos uploaded over the protocol. */
	static Peer photographer(String nick, int photos) throws Exception {
		Peer.signup(nick, nick, 1);
		Peer peer = new Peer(nick, nick);
		for (int i = 1; i <= photos; i++) {
			peer.send("<iq type=\"set\" id=\"u" + i + "\" to=\"photo.a.chat.example\"><query xmlns=\"tykom:iq:photo\">"
					+ "<photo title=\"foto " + i + "\">cerita " + i + "<picture x=\"0\" y=\"0\" width=\"480\" height=\"360\">"
					+ Base64.encode(picture()) + "</picture></photo></query></iq>");
			peer.expect("id=\"u" + i + "\"");
		}
		return peer;
	}

	@Test
	public void photoListsShowThumbnailsTitlesAndRatingsByPages() throws Exception {
		Peer pha = photographer("pha", 6);
		// The id from the first reply containing a photo id is rated 4 by another user. Only foto
		// 6 then shows Rating: 4.
		String newest = pha.expect("<photo id=").replaceAll("(?s).*<photo id=\"(\\d+)\".*", "$1");
		Peer rater = new Peer("jmp", "jmp");
		rater.send("<iq type=\"set\" id=\"r\" to=\"photo.a.chat.example\"><query xmlns=\"tykom:iq:photo\">"
				+ "<rate photo=\"" + newest + "\" rating=\"4\"></rate></query></iq>");
		rater.expect("id=\"r\"");
		rater.close();
		ChatCanvas chat = ChatTest.loginAsAdg();
		ask(chat, "Photo", "pha");
		ListField list = screen(chat, "pha's Photo");
		page(list, "page 1 of 2");
		// Six photos at 5 per page give a header row plus 5 rows on page 1, with foto 1 alone on
		// page 2.
		assertEquals(6, list.size());
		assertEquals("foto 6", list.getTextAt(1));
		assertEquals(40, ((javax.microedition.lcdui.Image) field(list.get(1), "icon")).getWidth());
		assertEquals("Rating: 4", ((DetailText) field(list.get(1), "detail")).label.text);
		assertEquals("Rating: 0", ((DetailText) field(list.get(2), "detail")).label.text);
		Phone.pick(chat.getActiveMenu(), "Next");
		page(list = screen(chat, "pha's Photo"), "page 2 of 2");
		assertEquals("foto 1", list.getTextAt(1));
		Phone.pick(chat.getActiveMenu(), "Previous");
		page(screen(chat, "pha's Photo"), "page 1 of 2");
		pha.close();
	}

	static int up() {
		// Converts the Canvas UP game action into the key code the current screen receives.
		return com.dream.buzzme2.Buzzme.screenManager.getKeyCode(javax.microedition.lcdui.Canvas.UP);
	}

	/** The colour of a pixel of a picture the app shows. */
	static int rgb(javax.microedition.lcdui.Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		// Drops the alpha byte, so colours compare as 0xRRGGBB.
		return pixel[0] & 0xFFFFFF;
	}

	@Test
	public void uploadTakesCropsAndSendsAPhotoThatTheListShows() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		home(6);
		screen(chat, "adg's Photo");
		Phone.pick(chat.getActiveMenu(), "Upload");
		ImageCropScreen crop = capture();
		Phone.pick(crop.menu, "Zoom Out");
		// One step out takes the 480 wide picture to 400, and one step in returns it to 480.
		assertEquals(400, idle(crop).imageWidth);
		Phone.pick(crop.menu, "Zoom In");
		assertEquals(480, idle(crop).imageWidth);
		Phone.pick(crop.menu, "Stretch Indicator");
		Phone.press(up());
		// In stretch mode, each UP press shrinks the 120 box by 3.
		assertEquals(117, crop.cropWidth);
		Phone.pick(crop.menu, "Move Indicator");
		int x = crop.imageX;
		Phone.press(Phone.right());
		// In move mode, the picture moves under the box by 3 pixels, not the box itself.
		assertEquals(x + 3, crop.imageX);
		Phone.pick(crop.menu, "Crop");
		// Reset leaves a new crop screen, which is waited for and replaces crop.
		Phone.pick(idle(crop).menu, "Reset");
		crop = (ImageCropScreen) Phone.waitFor(ImageCropScreen.class);
		assertEquals(120, crop.cropWidth);
		Phone.press(Phone.fire());
		Phone.pick(idle(crop).menu, "Next");
		Phone.waitFor(ChatCanvas.class);
		screen(chat, "Upload Photo");
		Phone.press(Phone.down());
		Phone.type("234");
		Phone.press(Phone.down());
		Phone.type("567");
		Phone.press(Phone.RIGHT_SOFT);
		ListField list = screen(chat, "adg's Photo");
		Phone.sleep(500);
		assertEquals("adg", list.getTextAt(1));
		javax.microedition.lcdui.Image thumbnail = (javax.microedition.lcdui.Image) field(list.get(1), "icon");
		// The default 120 box, centred on the unzoomed picture, covers x 180 to 299 and y 120 to
		// 239, all inside the red square. So the thumbnail corners are red.
		assertEquals(0xFF0000, rgb(thumbnail, 0, 0));
		assertEquals(0xFF0000, rgb(thumbnail, 39, 39));
	}

	@Test
	public void zoomStepsStayWithinTheirLevelsAndTheCropBoxIsTakenBackToTheOriginalsPixels() throws Exception {
		ImageCropScreen crop = new ImageCropScreen(picture());
		com.dream.buzzme2.Buzzme.setScreen(crop);
		// Five zoom-out presses stop at four steps, giving 480 - 4*80 = 160 by 120.
		for (int i = 0; i < 5; i++) {
			Phone.press('9');
			idle(crop);
		}
		assertEquals(160, crop.imageWidth);
		assertEquals(120, crop.imageHeight);
		// One step back in gives 240 by 180.
		Phone.press('7');
		assertEquals(240, idle(crop).imageWidth);
		Phone.press(Phone.fire());
		idle(crop);
		// The 120 box covers a picture shown at half scale, so it spans 240 original pixels. Its
		// centred offset of 60, 30 in the 240x180 image maps to 120, 60.
		assertEquals(120, crop.pictureX);
		assertEquals(60, crop.pictureY);
		assertEquals(240, crop.pictureWidth);
		assertEquals(240, crop.pictureHeight);
	}

	/** The app's own photo, uploaded over the protocol before the app logs in. */
	static void ownPhoto(String title) throws Exception {
		Peer adg = new Peer("adg", "adg");
		adg.send("<iq type=\"set\" id=\"o\" to=\"photo.a.chat.example\"><query xmlns=\"tykom:iq:photo\"><photo title=\""
				+ title + "\">punya adg<picture x=\"0\" y=\"0\" width=\"480\" height=\"360\">" + Base64.encode(picture())
				+ "</picture></photo></query></iq>");
		adg.expect("id=\"o\"");
		adg.close();
	}

	@Test
	public void detailShowsAPhotoThatOthersRateAndItsOwnerEditsAndDeletes() throws Exception {
		Peer phc = photographer("phc", 1);
		ownPhoto("milik adg");
		ChatCanvas chat = ChatTest.loginAsAdg();
		home(6);
		ListField list = screen(chat, "adg's Photo");
		assertEquals("milik adg", list.getTextAt(1));
		int photos = list.size();
		Phone.press(Phone.down());
		Phone.pick(chat.getActiveMenu(), "Detail");
		screen(chat, "Photo");
		Phone.pick(chat.getActiveMenu(), "Edit");
		DialogPanel edit = Phone.dialog("Edit Photo");
		Phone.press(Phone.down());
		Phone.type("234");
		// Field 1 of the dialog holds the description after typing, and it must differ from the
		// uploaded one.
		String description = ((TextInputField) edit.contentBox.get(1)).getText();
		assertNotEquals("punya adg", description);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(ChatCanvas.class);
		Phone.sleep(500);
		// In the detail view, item 1 is the title and item 2 is the description.
		assertEquals(description, ((TextLabel) chat.getActiveScreen().list.get(2)).text);
		assertEquals("milik adg", ((TextLabel) chat.getActiveScreen().list.get(1)).text);
		Phone.pick(chat.getActiveMenu(), "Delete");
		list = screen(chat, "adg's Photo");
		Phone.sleep(300);
		// Delete removes the photo, so the list shrinks by one row.
		assertEquals(photos - 1, list.size());
		Phone.press(Phone.LEFT_SOFT);
		ask(chat, "Photo", "phc");
		screen(chat, "phc's Photo");
		Phone.press(Phone.down());
		Phone.pick(chat.getActiveMenu(), "Detail");
		screen(chat, "Photo");
		ScrollableList detail = chat.getActiveScreen().list;
		assertEquals(120, ((ImageView) detail.get(0)).width);
		assertEquals("foto 1", ((TextLabel) detail.get(1)).text);
		assertEquals("cerita 1", ((TextLabel) detail.get(2)).text);
		assertEquals("Rating: 0", ((DetailText) detail.get(3)).label.text);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.dialog("Rate");
		// Three moves right and a confirm set the rating that the detail then shows as 4.
		Phone.press(Phone.right(), Phone.right(), Phone.right(), Phone.RIGHT_SOFT);
		Phone.waitFor(ChatCanvas.class);
		Phone.sleep(500);
		assertEquals("Rating: 4", ((DetailText) chat.getActiveScreen().list.get(3)).label.text);
		Phone.press(Phone.LEFT_SOFT);
		screen(chat, "phc's Photo");
		phc.close();
	}

	/** The text of an alert, without its spaces (its lines are wrapped). */
	static String alert(DialogPanel alert) throws Exception {
		StringBuilder text = new StringBuilder();
		// rows is private to the alert's first content item. Each row is an Object array of parts,
		// and the parts are joined in order.
		ObjectList rows = (ObjectList) field(alert.contentBox.get(0), "rows");
		for (int i = 0; i < rows.count; i++) {
			for (Object part : (Object[]) rows.get(i)) {
				text.append(part);
			}
		}
		return text.toString().replace(" ", "");
	}

	@Test
	public void setOnProfileMakesTheOwnPhotoTheProfilePictureAndShowsTheAnswer() throws Exception {
		ownPhoto("wajah");
		ChatCanvas chat = ChatTest.loginAsAdg();
		home(6);
		assertEquals("wajah", screen(chat, "adg's Photo").getTextAt(1));
		Phone.press(Phone.down());
		Phone.pick(chat.getActiveMenu(), "Set on Profile");
		assertEquals("Fotowajahsekarangfotoprofilkamu", alert(Phone.dialog("Set on Profile")));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(ChatCanvas.class);
	}

	@Test
	public void exitAndBackOnTheCameraPathReturnWhereTheCodeSays() throws Exception {
		ChatCanvas chat = ChatTest.loginAsAdg();
		home(6);
		screen(chat, "adg's Photo");
		Phone.pick(chat.getActiveMenu(), "Upload");
		Phone.waitFor(TakePictureScreen.class);
		// Left soft on the first camera screen goes back to the same chat canvas and clears
		// takingPicture.
		Phone.press(Phone.LEFT_SOFT);
		assertSame(chat, Phone.waitFor(ChatCanvas.class));
		assertFalse(GameData.takingPicture);
		Phone.pick(chat.getActiveMenu(), "Upload");
		capture();
		// Left soft on the crop screen goes back to the camera, where fire captures again.
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(CameraScreen.class);
		Phone.press(Phone.fire());
		ImageCropScreen crop = (ImageCropScreen) Phone.waitFor(ImageCropScreen.class);
		Phone.pick(crop.menu, "Crop");
		idle(crop);
		Phone.press(Phone.LEFT_SOFT);
		CameraScreen camera = (CameraScreen) Phone.waitFor(CameraScreen.class);
		javax.microedition.media.Player player = camera.player;
		assertEquals(javax.microedition.media.Player.STARTED, player.getState());
		// Left soft on the camera closes its player, which was started, and returns to the chat
		// canvas.
		Phone.press(Phone.LEFT_SOFT);
		assertSame(chat, Phone.waitFor(ChatCanvas.class));
		assertEquals(javax.microedition.media.Player.CLOSED, player.getState());
		assertFalse(GameData.takingPicture);
		screen(chat, "adg's Photo");
	}
}
