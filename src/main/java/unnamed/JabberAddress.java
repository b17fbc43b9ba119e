package unnamed;

public final class JabberAddress {
	// the address without its /resource
	public String bareJid;
	// the part before '@'
	public String user;
	// true for a room of the conference service
	public boolean conference;
	private String jid;

	public JabberAddress(String jid) {
		this.jid = jid;
		int slash = jid.indexOf('/');
		bareJid = slash == -1 ? jid : jid.substring(0, slash);
		int at = bareJid.indexOf('@');
		user = at == -1 ? bareJid : bareJid.substring(0, at);
		conference = at != -1 && bareJid.startsWith("conference.", at + 1);
	}

	public String toString() {
		return jid;
	}
}
