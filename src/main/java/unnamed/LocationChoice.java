/*
 * Builds a labelled dropdown of 33 location names, some of them abbreviated, added in the order
 * shown.
 */
package unnamed;

public final class LocationChoice extends DropdownField {
    
    public LocationChoice(int width) {
        super("Location:", width);
        // The sequence is not strictly alphabetical: "Jambi" comes before "Jabar", and
        // "Bangk.&Bel." comes after "Kaltim".
        this.addOption("Bali");
        this.addOption("Banten");
        this.addOption("Bengkulu");
        this.addOption("DIY");
        this.addOption("DKI Jakarta");
        this.addOption("Gorontalo");
        this.addOption("Jambi");
        this.addOption("Jabar");
        this.addOption("Jateng");
        this.addOption("Jatim");
        this.addOption("Kalbar");
        this.addOption("Kalsel");
        this.addOption("Kalteng");
        this.addOption("Kaltim");
        this.addOption("Bangk.&Bel.");
        this.addOption("Kep.Riau");
        this.addOption("Lampung");
        this.addOption("Maluku");
        this.addOption("Maluku Utr.");
        this.addOption("NAD");
        this.addOption("NTB");
        this.addOption("NTT");
        this.addOption("Papua");
        this.addOption("PapuaBarat");
        this.addOption("Riau");
        this.addOption("Sulbar");
        this.addOption("Sulsel");
        this.addOption("Sulteng");
        this.addOption("Sultenggr");
        this.addOption("Sulut");
        this.addOption("Sumbar");
        this.addOption("Sumsel");
        this.addOption("Sumut");
    }
}
