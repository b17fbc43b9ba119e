package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * WaitOverlay -- modal loading indicator displayed during async operations.
 * Shows a centered box with spinner animation and status message.
 */
public final class WaitOverlay extends Component {

	// factory method -- returns the singleton instance with a new message
	public static WaitOverlay show(String statusText) {
		if (instance == null) {
			instance = new WaitOverlay();
		}
		WaitOverlay overlay = instance;
		// create scrolling text for the status message
		overlay.message = new ScrollingText(
			overlay.width - overlay.spinner.getWidth() - 15, statusText);
		overlay.message.setPosition(
			overlay.originX + overlay.spinner.getWidth() + 10,
			overlay.contentTop + (50 - overlay.message.getHeight()) / 2);
		// draw the background again on the next paint
		firstFrame = true;
		return instance;
	}

	private WaitOverlay() {
		instance = this;
		int savedHeight = height;
		int savedWidth = width;
		// narrow by 15px on each side for border insets
		this.width -= 30;
		// total box height: content area + border top + border bottom
		height = 50 + ((font.getBaselinePosition() + 12) << 1);
		originX = 15;
		originY = (savedHeight - height) / 2;
		// load spinner animation and background image
		try {
			spinner = new AnimatedImageItem(
				(Image.createImage("/bee.png")), 2, 1, new int[]{0, 0, 1, 1});
			background = Image.createImage("/fade.png");
		} catch (IOException ioe) {
		}
		// compute border band boundaries
		contentTop = originY + 10 + (
			(font.getBaselinePosition() + 2));
		contentBottom = originY + height 
			- (font.getBaselinePosition() + 2) - 10;
		textX = (savedWidth - font.stringWidth("*wait hotchatter*")) / 2;
	}

	public final void keyPressed(int keyCode, int actionType) {
	}

	public final void scroll(int keyCode, int gameAction) {
	}

	// full-screen paint: draws the background image, rounded dialog,
	//   animated spinner, and scrolling status text
	public final void paint(Graphics g) {
		int phase;
		if (firstFrame) {
			// first paint: render the background image
			g.drawImage(background, 0, 0, 0);
			firstFrame = false;
		}
		// border for the modal frame
		g.setColor(0x8C2EB0);
		g.fillRoundRect(originX - 1, originY - 1, 
			width + 2, height + 3, 20, 20);
		// header and footer bands from layered fills
		g.setColor(0xE399FF);
		phase = (font.getBaselinePosition() + 2) + 20;
		g.fillRoundRect(originX + 1, originY + 1, 
			width - 2, phase, 16, 16);
		g.setColor(0xE9ADFF);
		g.fillRoundRect(originX + 5, originY + 3,
			width - 10, 10, 8, 8);
		g.setColor(0xE399FF);
		g.fillRoundRect(originX + 1, contentBottom - 10, 
			width - 2, phase, 16, 16);
		g.setColor(0xE9ADFF);
		g.fillRoundRect(originX + 3, contentBottom + 3,
			width - 6, 10, 8, 8);
		// white body fill and content separators
		g.setColor(0xffffff);
		g.fillRect(originX + 1, contentTop, 
			width - 2, contentBottom - contentTop);
		g.setColor(0x8C2EB0);
		g.drawLine(originX + 1, contentTop, 
			originX + width - 1, contentTop);
		g.drawLine(originX + 1, contentBottom, 
			originX + width - 1, contentBottom);
		// centered "*wait hotchatter*" label in the top strip
		g.setColor(0x8C2EB0);
		g.drawString("*wait hotchatter*", textX, 
			originY + 5, 0);
		if (message != null) {
			message.paint(g);
		}
		spinner.setPosition(originX + 5, contentTop + ((50 - 
			spinner.getHeight()) / 2));
		spinner.paint(g);
	}

	// called each frame -- delegates animation to children
	public final boolean animate() {
		// true when the message or the spinner needs a repaint
		if (message != null && 
			(message.animate() | spinner.advanceFrame())) {
			return true;
		}
		return false;
	}

	// singleton instance -- at most one overlay active at a time
	private static WaitOverlay instance;
	// one-shot flag: first paint draws the background image
	private static boolean firstFrame = true;

	// text and layout
	private ScrollingText message;
	private AnimatedImageItem spinner;
	private Font font = Font.getFont(Font.FACE_MONOSPACE, 
		Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private int originX;
	private int originY;
	private int contentTop;
	private int contentBottom;
	private int textX;
	// background image drawn on the first paint
	private Image background;
}
