/*
 * A DropdownField labelled "Purpose:" with three fixed options.
 */
package unnamed;

public final class PurposeList extends DropdownField
{
	public PurposeList( int width)
	{
		super("Purpose:",width);
        addOption("Teman");
        addOption("Pacar");
        addOption("Jodoh");
	}
}
