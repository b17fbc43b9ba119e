package unnamed;

/**
 * MenuEntry -- one room of the room list.
 */
public final class MenuEntry {
	// room name
	public String label;
	// shown as "security by: ..."
	public String owner;
	// topic, may be null
	public String topic;
	// members only
	public boolean membersOnly;
	// needs a password
	public boolean hasPassword;
}
