package unnamed;

/**
 * MenuEntry -- one room of the room list.
 */
public final class MenuEntry {
	// room name
	public String label;
	// shown as "security by: ..."
	public String description;
	// topic, may be null
	public String value;
	// members only
	public boolean enabled;
	// needs a password
	public boolean checked;
}
