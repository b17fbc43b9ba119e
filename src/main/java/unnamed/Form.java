package unnamed;

import javax.microedition.lcdui.Graphics;

public class Form extends Component {
	public SelectField bottomBar;
    private LabeledImageItem titleLabel;
    public ScrollableList contentList;
    private int margin = 0;
    private int gap = 0;

	public Form(String title, boolean b, boolean b2) {
        this(title, b, false, new int[]{0x8C2EB0, 0xE399FF, 0xE9ADFF});
	}

	public Form(String title, boolean b) {
        this(title, true, false);
	}

	public Form(String title, boolean b, boolean b2, int[] colors) {
		super();
        this.bottomBar = new SelectField(this.width);
        this.titleLabel = new LabeledImageItem(title, null, this.width, 1, colors);
        this.titleLabel.setPosition(0, 0);
        this.bottomBar.setPosition(0, 0+height-this.bottomBar.getHeight());
        if (b) {
            this.contentList = new ListField( this.width, height-this.titleLabel.getHeight() - this.bottomBar.getHeight());

        } else {
            this.contentList = new ScrollableList( this.width, height-this.titleLabel.getHeight() - this.bottomBar.getHeight(), b2);

        }
        this.contentList.setOwner(this);
        this.bottomBar.setOwner(this);
        this.contentList.setBounds(0, 0+this.titleLabel.getHeight());

	}

	public final boolean animate() {
		if (this.contentList == null) {
			return false;
		}
		return this.contentList.update();
	}

	public final void paint(final Graphics g) {
		if (!(this.bottomBar).active) {
			this.titleLabel.paint(g);
			if (this.contentList != null) {
				this.contentList.paint(g);
			}
		}
		this.bottomBar.paint(g);
    }
    public final void keyPressed(int a, int b){
		if (!(this.bottomBar).active) {
        if (this.contentList != null) {
            this.contentList.handleKey(a, b);
        }
    }
		this.bottomBar.keyPressed(a, b);
	}

}
