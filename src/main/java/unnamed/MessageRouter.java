/*
 * Keeps occupant lists keyed by room name and removes a nick from one room's list; rooms that are
 * unknown or hold null are ignored.
 */
package unnamed;

import java.util.Hashtable;

public final class MessageRouter {
	Hashtable occupants = new Hashtable();

	public final void removeOccupant(String room, String nick) {
		if (occupants.containsKey(room)) {
			RecentItems r = (RecentItems) occupants.get(room);
			if (r != null) {
				r.items.remove(nick);
			}
		}
	}

}
