/*
 * An XmlElement whose tag name is always "message", built from a parent and attributes.
 */
package unnamed;

import java.util.Hashtable;

public final class MessageStanza extends XmlElement {
	public MessageStanza(XmlElement parent, Hashtable attribs) {
		super(parent, attribs);
	}

	public final String getTagName() {
		return "message";
	}
}
