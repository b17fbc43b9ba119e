package unnamed;

/**
 * ItemInfo -- one event of the event list: a title line and a body in two colours.
 */
public final class ItemInfo {
	public String title;
	public String text;
	public int titleColor;
	public int textColor;
}
