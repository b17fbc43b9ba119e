package unnamed;

import java.util.Hashtable;

public final class MessageRouter {
	Hashtable handlers = new Hashtable();

	public final void removeOccupant(String room, String nick) {
		if (handlers.containsKey(room)) {
			RecentItems r = (RecentItems) handlers.get(room);
			if (r != null) {
				r.items.remove(nick);
			}
		}
	}

}
