package unnamed;

import java.util.Hashtable;

/**
 * IqStanza -- XMPP IQ stanza.
 *
 * <p>Wraps an XmlElement with id/type attributes and an optional &lt;query&gt;
 * child element.</p>
 */
public final class IqStanza extends XmlElement {

	public IqStanza(XmlElement parent, Hashtable attributes) {
		super(parent, attributes);
	}

	// creates an empty IQ stanza
	public IqStanza() {
		super(null, null);
	}

	// creates an IQ with id, type, and query namespace
	public IqStanza(String id, String type, String namespace) {
		this();
		setAttribute("id", id);
		setAttribute("type", type);
		if (query == null) {
			query = new XmlElement("query", null, null);
			query.setAttribute("xmlns", namespace);
			addChild(query);
		}
	}

	public final JabberAddress getFromJid() {
		return new JabberAddress(getAttribute("from"));
	}

	public final String getTagName() {
		return "iq";
	}

	// optional <query> child element -- holds the IQ payload
	public XmlElement query;
}
