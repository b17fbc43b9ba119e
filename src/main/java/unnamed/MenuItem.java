/*
 * A list entry that paints a title with an optional smaller subtitle. When focused or active, it
 * switches the title to bold white text with the outline style. When focused, it first resizes,
 * places and paints the handler item as a background behind both lines. getHeight adds the same 10
 * pixels, so the layout matches what paint draws.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuItem extends LabelledItem {
	private TextLabel title;
	private TextLabel subtitle = null;
	/**
	 * Painted as the focus background. paint resizes and moves it on every call.
	 */
	private FormItemBase handler;
	private OutlinedText style;

	public MenuItem(String titleText, String subtext, Image image, FormItemBase readHandler, OutlinedText style, int screenWidth) {
		this.width = screenWidth;
		this.title = new TextLabel(titleText, image, this.width, this.width, null, null, 0);
		this.handler = readHandler;
		this.style = style;
		setSubtitle(subtext);
	}

	public final void setSubtitle(String subtext) {
		// A null or blank subtitle leaves any existing subtitle unchanged rather than clearing it.
		if ((subtext == null) || ("".equals(subtext.trim()))) {
			return;
		}
		// The subtitle is 10 pixels narrower than the title and uses a small plain monospace font.
		this.subtitle = new TextLabel(subtext, null, this.width - 10, this.width - 10, Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL), null, 0);
	}

	public final String getSubtitle() {
		if (this.subtitle == null) {
			return null;
		}
		return this.subtitle.text;
	}

	public final void paint(Graphics g) {
		int iconY = this.y;
		// An item that is active but not focused gets the highlighted text style, with no
		// background and no 5 pixel shift.
		if ((this.focused) || (this.active)) {
			this.title.lineRenderer = this.style;
			this.title.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			this.title.color = 16777215;
			if (this.focused) {
				int subtitleSpacing = 0;
				if (this.subtitle != null) {
					subtitleSpacing = this.subtitle.getHeight() + 2;
				}
				// Background sized to cover the title and subtitle
				this.handler.setHeight(this.title.getHeight() + 10 + subtitleSpacing);
				// The background starts 5 pixels left of the item while the title is drawn 5
				// pixels right of it. For x = 0, the background is at -5 and the title at 5. The
				// iconY shift below uses half of the 10 extra pixels as top padding.
				this.handler.setPosition(this.x - 5, iconY);
				this.handler.paint(g);
				iconY += 5;
			}
		} else {
			this.title.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			this.title.lineRenderer = null;
			this.title.color = 0;
		}
		this.title.setPosition(this.x + 5, iconY);
		this.title.paint(g);
		if (this.subtitle != null) {
			// The subtitle sits 2 pixels below the title and is indented 5 pixels further.
			this.subtitle.setPosition(this.x + 10, iconY + this.title.getHeight() + 2);
			this.subtitle.paint(g);
		}
	}

	public final String getLabel() {
		return this.title.text;
	}

	public final int getHeight() {
		int subtitleSpacing = 0;
		if (this.subtitle != null) {
			subtitleSpacing = this.subtitle.getHeight() + 2;
		}
		// Mirrors paint. For a title of 20 and a subtitle of 12, the height is 20 + 10 + 14 = 44
		// when focused and 34 otherwise.
		if (this.focused) {
			return this.title.getHeight() + 10 + subtitleSpacing;
		}
		return this.title.getHeight() + subtitleSpacing;
	}
}
