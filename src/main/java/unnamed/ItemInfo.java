package unnamed;

/**
 * ItemInfo -- one event of the event list: a title line and a body in two colours.
 */
public final class ItemInfo {
	public String value;
	public String key;
	public int start;
	public int end;
}
