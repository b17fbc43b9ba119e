/*
 * Builds a labelled dropdown holding five body-type options, added in the order shown.
 */
package unnamed;

public final class BodyChoice extends DropdownField {
    
    public BodyChoice(int width) {
        super("Body:", width);
        this.addOption("Kurus");
        this.addOption("Proporsional");
        this.addOption("Langsing");
        this.addOption("Athletis");
        this.addOption("Chubby");
    }
}
