/*
 * Panel drawn as a rounded box inset by 15 pixels on each side, with a title label at the top, a
 * content box in the middle and a selection bar at the bottom. The constructor shrinks the size by
 * 30 and derives the band positions once; paint reuses them. Keys go to the content box unless the
 * bottom bar is active, and every key also reaches the bottom bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class DialogPanel extends Component {
	private boolean firstPaint = true;
	private int contentTop;

	private int innerTop;
	private int innerX;
	private int buttonTop;

	private TextLabel titleLabel;

	public ScrollableList contentBox;
	public SelectField bottomBar;

	public final String getTitle() {
		return titleLabel.text;
	}

	public DialogPanel(String title, boolean expandHeight, boolean scrollVertical) {
		// Height is read before shrinking so innerTop centres the box: with a height of 200, the
		// new height is 170 and innerTop is 15.
		int hFull = height;
		width -= 30;
		height -= 30;

		innerX = 15;
		innerTop = (hFull - height) / 2;

		titleLabel = new TextLabel(title, null, width - 10,
				width - 10, null,

				null,

				1);
		titleLabel.color = 8397476;
		titleLabel.setPosition(innerX + 5, innerTop + 5);

		bottomBar = new SelectField(width);
		bottomBar.background = new EmptyBackground();
		bottomBar.textColor = 9186992;
		bottomBar.setOwner(this);
		bottomBar.setPosition(innerX, innerTop + height - bottomBar.getHeight());

		// Content starts below the title, which sits at innerTop + 5, with 10 pixels of total
		// padding above the content.
		contentTop = innerTop + 10 + titleLabel.getHeight();
		buttonTop = innerTop + height - bottomBar.getHeight();

		// The content area gets whatever height is left after the title, the bottom bar and 10
		// pixels; expandHeight chooses a ListField instead of a plain ScrollableList.
		if (expandHeight) {
			contentBox = new ListField(width - 2, height
					- titleLabel.getHeight() - bottomBar.getHeight() - 10);
		} else {
			contentBox = new ScrollableList(width - 2, height
					- titleLabel.getHeight() - bottomBar.getHeight() - 10,
					scrollVertical);
		}
		contentBox.setOwner(this);
		contentBox.setPosition(innerX + 1, contentTop);
	}

	public final void paint(Graphics g) {
		if (firstPaint) {
			firstPaint = false;
		}

		// Painting goes back to front: the outer frame, the title and button backgrounds with
		// their lighter strips, the white content area, the children, the divider lines, and the
		// bottom bar last.
		g.setColor(9186992);

		g.fillRoundRect(innerX - 1, innerTop - 1, width + 2, height + 3, 20, 20);

		g.setColor(14916095);
		g.fillRoundRect(innerX + 1, innerTop + 1, width - 2, titleLabel
				.getHeight()
				+ 20, 16, 16);

		g.setColor(15314431);
		g.fillRoundRect(innerX + 5, innerTop + 3, width - 10, 10, 8, 8);

		g.setColor(14916095);
		g.fillRoundRect(innerX + 1, buttonTop - 10, width - 2, bottomBar
				.getHeight()
				+ 10, 16, 16);
		g.setColor(15314431);
		g.fillRoundRect(innerX + 3, buttonTop + 3, width - 6, 10, 8, 8);

		g.setColor(16777215);
		g.fillRect(innerX + 1, contentTop, width - 2, buttonTop - contentTop);

		contentBox.paint(g);
		titleLabel.paint(g);

		g.setColor(9186992);
		g.drawLine(innerX + 1, contentTop, innerX + width - 1, contentTop);
		g.drawLine(innerX + 1, buttonTop, innerX + width - 1, buttonTop);

		bottomBar.paint(g);
	}

	public final boolean animate() {
		if (contentBox == null)
			return false;
		return contentBox.update();
	}

	public final void keyPressed(int kc, int ga) {
		// While the bottom bar is active, the content box receives no keys.
		if (!bottomBar.active) {
			if (contentBox != null) {
				contentBox.handleKey(kc, ga);
			}
		}
		bottomBar.keyPressed(kc, ga);
	}

	public final void scroll(int keyCode, int mask) {
		keyPressed(keyCode, mask);
	}
}
