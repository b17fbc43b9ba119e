/*
 * Builds a labelled dropdown with two sex options in fixed order.
 */
package unnamed;

public final class SexChoice extends DropdownField {
    
    public SexChoice(int width) {
        super("Sex:", width);
        this.addOption("Cowo");
        this.addOption("Cewe");
    }
}
