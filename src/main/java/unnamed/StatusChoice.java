/*
 * Dropdown labelled "Status:" with two options, "Single" at index 0.
 */
package unnamed;

public final class StatusChoice extends DropdownField
{
	public StatusChoice( int width)
	{
		super("Status:",width);
        addOption("Single");
        addOption("Berpasangan");
	}
}
