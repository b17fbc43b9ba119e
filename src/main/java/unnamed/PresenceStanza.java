/*
 * XML element for presence stanzas. The no-argument constructor sets "from" to the stored
 * password, '@' and the XMPP domain; getStatus returns the text of the first status child, or null
 * if there is none.
 */
package unnamed;

import java.util.Hashtable;

public final class PresenceStanza extends XmlElement {
	public PresenceStanza(XmlElement parent, Hashtable attribs) {
		super(parent, attribs);
	}

	public PresenceStanza() {
		super(null, null);
		setAttribute("from", new StringBuffer().append(GameData.password)
				.append('@').append(XmppClient.domain).toString());
	}

	public final String getTagName() {
		return "presence";
	}

	public final String getStatus() {
		if (children == null)
			return null;

		for (int i = 0; i < children.size(); i++) {
			XmlElement p = (XmlElement) children.elementAt(i);

			if (p.getTagName().equals("status")) {
				return p.getText();
			}
		}
		return null;
	}
}
