/*
 * Keeps strings in insertion order; adding a string the list already contains leaves it unchanged.
 */
package unnamed;

final class RecentItems {

	RecentItems(MessageRouter router) {
		items = new ObjectList();
		lastValue = "";
		dirty = false;
		maxSize = 30;
	}

	public final void addItem(String item, boolean flag) {
		if (!items.contains(item))
			items.add(item);
	}

	ObjectList items;
	String lastValue;
	boolean dirty;
	int maxSize;
}
