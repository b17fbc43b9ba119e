/*
 * Dropdown labelled "Skin:" that offers four fixed options, in the order they are added.
 */
package unnamed;

public final class SkinChoice extends DropdownField {
				public SkinChoice(int width) {
						super("Skin:", width);
            this.addOption("Putih");
            this.addOption("Hitam manis");
            this.addOption("Coklat");
            this.addOption("Kuning langsat");
				}
}
