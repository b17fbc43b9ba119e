/*
 * Keeps ChatContact tabs, one per distinct bare address plus any with an empty address, and a
 * selected index that LEFT and RIGHT move without wrapping. Each selection change scrolls
 * firstVisible so the selected tab fits and sets dirty. animate() reports dirty until paint()
 * draws the visible tabs left to right and clears it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * TabBar -- row of tabs above the chat screens: the three fixed icon tabs, then one tab per
 * conversation. Tabs with new messages in the background are highlighted.
 */
public final class TabBar extends FormItem {
	public ObjectList tabs;
	public int selectedIndex;
	private int firstVisible;
	private Font font;

	public TabBar(int width) {
		this.width = width;
		this.tabs = new ObjectList();
		this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		this.height = this.font.getHeight() + 6;
		this.dirty = true;
	}

	// false when that address already has a tab; the fixed tabs have the address ""
	public final boolean addTab(JabberAddress address, Image icon, boolean notify) {
		if (address.bareJid.length() > 0 && indexOf(address.bareJid) != -1) {
			return false;
		}
		this.tabs.add(new ChatContact(this, address.user, address, icon, 0, notify));
		// The bar grows to fit the tallest icon plus 6 pixels; it never shrinks.
		if (icon != null && icon.getHeight() + 6 > this.height) {
			this.height = icon.getHeight() + 6;
		}
		this.dirty = true;
		return true;
	}

	public final int indexOf(String bareJid) {
		for (int i = 0; i < this.tabs.count; i++) {
			if (bareJid.equals(((ChatContact) this.tabs.get(i)).bareJid)) {
				return i;
			}
		}
		return -1;
	}

	public final String getBareJid(int index) {
		return ((ChatContact) this.tabs.get(index)).bareJid;
	}

	// the selected tab's name without its domain (a room's name)
	public final String selectedTarget() {
		return ((ChatContact) this.tabs.get(this.selectedIndex)).name;
	}

	/**
	 * An icon tab is the icon width plus 6, and a text tab is the name width plus 10; scrolling
	 * and drawing add a 2-pixel gap after each.
	 */
	private int tabWidth(int index) {
		ChatContact tab = (ChatContact) this.tabs.get(index);
		if (tab.avatar != null) {
			return tab.avatar.getWidth() + 6;
		}
		return this.font.stringWidth(tab.name) + 10;
	}

	public final void onKey(int keyCode, int gameAction) {
		if (gameAction == Canvas.LEFT && this.selectedIndex > 0) {
			this.selectedIndex--;
		} else if (gameAction == Canvas.RIGHT && this.selectedIndex < this.tabs.count - 1) {
			this.selectedIndex++;
		}
		((ChatContact) this.tabs.get(this.selectedIndex)).joined = false;
		scrollToSelected();
		this.dirty = true;
	}

	public final void scrollToSelected() {
		if (this.selectedIndex < this.firstVisible) {
			this.firstVisible = this.selectedIndex;
		}
		// Sums the tab widths backward from the selected one; the first tab that overflows makes
		// the next one first visible. Example: with width 100, tabs 40 wide and tab 3 selected,
		// the spans are 44, 86, then 128 at tab 1, so firstVisible becomes 2. The selected tab
		// itself always stays visible.
		int span = 2;
		for (int i = this.selectedIndex; i >= this.firstVisible; i--) {
			span += tabWidth(i) + 2;
			if (span > this.width && i < this.selectedIndex) {
				this.firstVisible = i + 1;
				break;
			}
		}
	}

	// true while a repaint is pending
	public final boolean animate() {
		return this.dirty;
	}

	public final void paint(Graphics g) {
		g.setColor(0x8C2EB0);
		g.fillRect(this.x, this.y, this.width, this.height);
		g.setFont(this.font);
		int tx = this.x + 2;
		// Stops once a tab would start at or past the right edge; the last tab drawn may be cut
		// off.
		for (int i = this.firstVisible; i < this.tabs.count && tx < this.x + this.width; i++) {
			ChatContact tab = (ChatContact) this.tabs.get(i);
			int w = tabWidth(i);
			if (i == this.selectedIndex || tab.joined) {
				g.setColor(i == this.selectedIndex ? 0xFFFFFF : 0xE399FF);
				g.fillRoundRect(tx, this.y + 2, w, this.height, 8, 8);
			}
			if (tab.avatar != null) {
				g.drawImage(tab.avatar, tx + 3, this.y + 4, Graphics.TOP | Graphics.LEFT);
			} else {
				g.setColor(i == this.selectedIndex || tab.joined ? 0x8C2EB0 : 0xFFFFFF);
				g.drawString(tab.name, tx + 5, this.y + 4, Graphics.TOP | Graphics.LEFT);
			}
			tx += w + 2;
		}
		this.dirty = false;
	}
}
