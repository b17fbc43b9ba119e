/*
 * A DropdownField labelled "Hair:" with five fixed options, added in this order.
 */
package unnamed;

public final class HairChoice extends DropdownField
{
	public HairChoice( int width)
	{
		super("Hair:",width);
        addOption("Lurus");
        addOption("Ikal");
        addOption("Keriting");
        addOption("Pendek");
        addOption("Panjang");
	}
}
