package unnamed;

/**
 * IconBar -- list box filled with the nine labelled icons.
 */
public final class IconBar extends ListBox {

  	public IconBar(int screenWidth) {
		super(screenWidth, true);
		setMaxVisible(false, 5);
		// populate entries from the icon labels and images
		for (int i = 0; i < 9; i++) {
			addItem(GameData.smileys[i], GameData.getSprite(i));
		}
	}
}
