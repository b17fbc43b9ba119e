/*
 * Input area with a scrollable list at the top, a scrolling name label, and a text input at the
 * bottom. The constructor gives the list whatever height the other two children and the margins
 * leave. layout positions the children from the bottom up, handleKey routes keys, and isDirty
 * advances all three animations.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class InputPanel extends FormItem {
	public InputField2 textInput;

	public ScrollingText nameLabel;
	public ScrollableList suggestionList;

	public InputPanel(int w, int h) {
		width = w;
		height = h;

		textInput = new InputField2(null, width - 8, false, 523);

		textInput.active = true;
		textInput.focused = true;
		textInput.modeColor = 0;
		textInput.setHighlightColor(0);

		// The label leaves room for the mode indicator, measured as the width of "888|ABC" in a
		// monospace, plain, medium font.
		int nameWidthAlloc = Font.getFont(32, 0, 0).stringWidth("888|ABC");
		nameLabel = new ScrollingText(width - 15 - nameWidthAlloc,
				"[samplenick Placeholder]", 16777215);
		// List height is the panel height minus the input and label heights and 12 pixels of
		// margin.
		suggestionList = new ScrollableList(width - 8, height
				- textInput.getHeight() - nameLabel.getHeight() - 12, true);
		suggestionList.itemGap = 6;
		suggestionList.active = true;
		suggestionList.focused = true;

	}

	public final void handleKey(int keyCode, int action) {
		// Game actions 1 and 6 (Canvas UP and DOWN) with a negative key code scroll the list; all
		// other keys go to the text input.
		if ((action == 1 && keyCode < 0)
				|| (action == 6 && keyCode < 0)) {
			suggestionList.handleKey(keyCode, action);
			return;
		}
		textInput.handleKey(keyCode, action);
		if (textInput.dirty) {
			requestRepaint();
		}
	}

	public final void setOwner(Component o) {
		super.setOwner(o);

		// The list is owned by the panel's owner rather than by the panel itself.
		suggestionList.setOwner(o);
	}

	public final void layout(int x, int y) {
		super.setPosition(x, y);

		textInput.setPosition(x + 4, y + height - textInput.getHeight() - 2);
		nameLabel.setPosition(x + 4, y + height - textInput.getHeight()
				- nameLabel.getHeight() - 6);

		suggestionList.setPosition(x + 4, y + 2);
	}

	public final void paint(Graphics g) {
		g.setColor(16777215);
		// The lower area is cleared on every paint, but the list area only when the list is dirty.
		g.fillRect(0, y + suggestionList.getHeight() + 4, width, height
				- suggestionList.getHeight());

		if (suggestionList.dirty) {
			g.setColor(16777215);
			g.fillRect(0, y, width, suggestionList.getHeight() + 4);

			suggestionList.paint(g);
		}

		nameLabel.paint(g);

		textInput.paint(g);

		textInput.paintModeIndicator(x + width - 10, y + height - textInput.getHeight()
				- nameLabel.getHeight() - 8, g);
	}

	public final boolean isDirty() {
		// |= does not short-circuit, so every update runs even after an earlier one reports a
		// change.
		boolean d = textInput.update();
		d |= suggestionList.update();
		d |= nameLabel.animate();
		return d;
	}
}
