package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * SelectField -- soft-key bar: a command on the left key (-6), a command or a popup menu
 * on the right key (-7). An entry of the popup may open a sub-list (smileys, colours, fonts).
 * While the popup is open, active is set.
 */
public final class SelectField extends FormItem implements ActionListener {
	public BorderPainter background = new HeaderPainter();
	public int textColor = 0xFFFFFF;
	public boolean keyHandled;

	private ActionListener listener;
	private String leftLabel;
	private String rightLabel;
	private ListBox popup;
	private Hashtable subLists = new Hashtable(); // entry label -> ListBox
	private ListBox openList; // popup or one of its sub-lists
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	public SelectField(int width) {
		this.width = width;
		this.height = Math.max(20, font.getBaselinePosition() + 2 + 8);
		reset();
	}

	public final void setListener(ActionListener listener) {
		this.listener = listener;
	}

	public final void setValue(String label) {
		this.leftLabel = label;
	}

	public final void setLabel(String label) {
		this.rightLabel = label;
	}

	// adds a popup entry; a ListBox becomes the sub-list of the entry with that label
	public final void showPopup(String label, FormItem extra) {
		if (extra instanceof ListBox) {
			((ListBox) extra).setHost(this);
			subLists.put(label, extra);
		} else {
			popup.addItem(label, (AnimatedImageItem) extra);
		}
	}

	public final void reset() {
		leftLabel = "";
		rightLabel = "";
		popup = new ListBox(width - 20, true);
		popup.setHost(this);
		subLists.clear();
		active = false;
	}

	public final boolean isBusy() {
		return active && openList.animate();
	}

	public final void keyPressed(int keyCode, int gameAction) {
		keyHandled = active || keyCode == -6 || keyCode == -7;
		if (!active) {
			if (keyCode == -6) {
				fire(this, leftLabel);
			} else if (keyCode == -7 && popup.size() > 0) {
				openList = popup;
				active = true;
				requestRepaint();
			} else if (keyCode == -7) {
				fire(this, rightLabel);
			}
		} else if (keyCode == -6) {
			active = false;
			requestRepaint();
		} else if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			openList.handleKey(keyCode, gameAction);
			requestRepaint();
		} else if (gameAction == Canvas.FIRE || keyCode == -7) {
			Object sub = subLists.get(popup.getItem(popup.selectedIndex));
			if (openList == popup && sub != null) {
				openList = (ListBox) sub;
				requestRepaint();
			} else {
				// the list hands the picked label to onCommand
				openList.handleKey(keyCode, Canvas.FIRE);
			}
		}
	}

	// a pick in the popup or in a sub-list: close and pass it on (a sub-list pick comes from that list)
	public final void onCommand(FormItem item, String command) {
		active = false;
		requestRepaint();
		fire(item == popup ? this : item, command);
	}

	private void fire(FormItem source, String label) {
		if (listener != null && label.length() > 0) {
			listener.onCommand(source, label);
		}
	}

	public final void paint(Graphics g) {
		background.paint(g, x, y, width, height);
		g.setFont(font);
		g.setColor(textColor);
		int textY = y + (height - font.getHeight()) / 2;
		g.drawString(leftLabel, x + 4, textY, Graphics.TOP | Graphics.LEFT);
		String right = rightLabel;
		if (popup.size() > 0) {
			right = active ? "Select" : "Options";
		}
		g.drawString(right, x + width - 4, textY, Graphics.TOP | Graphics.RIGHT);
		if (active) {
			// a rounded ListBox draws upward from its y
			openList.setPosition(x + 10, y - 8);
			openList.paint(g);
		}
	}
}
