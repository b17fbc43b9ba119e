/*
 * Dropdown labelled "Age:" with five age-range options, youngest first at index 0.
 */
package unnamed;

public final class AgeChoice extends DropdownField
{
	public AgeChoice( int width)
	{
		super("Age:",width);
        addOption(" < 14");
        addOption("14 - 21");
        addOption("22 - 30");
        addOption("31 - 40");
        addOption(" > 41");
	}
}
