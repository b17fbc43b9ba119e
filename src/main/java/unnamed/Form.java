/*
 * Lays out a screen as a title strip at the top, a bottom bar at the bottom, and a list filling
 * the height between them. The title and list are painted and given keys only while the bottom bar
 * is inactive. The bottom bar is always painted last and receives every key, after the list has
 * handled it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Form extends Component {
	public SelectField bottomBar;
    private LabeledImageItem titleLabel;
    public ScrollableList list;
    private int margin = 0;
    private int gap = 0;

	public Form(String title, boolean b, boolean scrollMode) {
        this(title, b, scrollMode, new int[]{0x8C2EB0, 0xE399FF, 0xE9ADFF});
	}

	public Form(String title, boolean b) {
        this(title, b, false);
	}

	public Form(String title, boolean b, boolean scrollMode, int[] colors) {
		super();
        this.bottomBar = new SelectField(this.width);
        this.titleLabel = new LabeledImageItem(title, null, this.width, 1, colors);
        this.titleLabel.setPosition(0, 0);
        this.bottomBar.setPosition(0, 0+height-this.bottomBar.getHeight());
        // The flag b picks a ListField instead of a ScrollableList. Either one gets the height
        // left after subtracting the title and the bottom bar.
        if (b) {
            this.list = new ListField( this.width, height-this.titleLabel.getHeight() - this.bottomBar.getHeight());

        } else {
            this.list = new ScrollableList( this.width, height-this.titleLabel.getHeight() - this.bottomBar.getHeight(), scrollMode);

        }
        this.list.setOwner(this);
        this.bottomBar.setOwner(this);
        this.list.setPosition(0, 0+this.titleLabel.getHeight());

	}

	/**
	 * Reports false when there is no list; otherwise it returns the list's own update result.
	 */
	public final boolean animate() {
		if (this.list == null) {
			return false;
		}
		return this.list.update();
	}

	public final void paint(final Graphics g) {
		if (!(this.bottomBar).active) {
			this.titleLabel.paint(g);
			if (this.list != null) {
				this.list.paint(g);
			}
		}
		this.bottomBar.paint(g);
    }
    public final void keyPressed(int keyCode, int gameAction){
		if (!(this.bottomBar).active) {
        if (this.list != null) {
            this.list.handleKey(keyCode, gameAction);
        }
    }
		this.bottomBar.keyPressed(keyCode, gameAction);
	}

}
