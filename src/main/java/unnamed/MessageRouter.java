package unnamed;

import java.util.Hashtable;

public final class MessageRouter {
	Hashtable handlers = new Hashtable();

	public final void deliverTo(String accountName, String xmlPayload) {
		if (handlers.containsKey(accountName)) {
			RecentItems r = (RecentItems) handlers.get(accountName);
			if (r != null) {
				r.items.remove(xmlPayload);
			}
		}
	}

}
