/*
 * Plain holder that other code reads and writes through its fields: photo bytes with a crop
 * rectangle, a header list, an open id, two page counters and the forms for the blog and photo
 * screens.
 */
package unnamed;

// A chat tab's blog and photo state; reset() drops the picture and its crop box.
public final class FormData {
    public byte[] picture;
    public int pictureX;
    public int pictureY;
    public int pictureWidth;
    public int pictureHeight;
    public IntList header;
    public int openId;
    public int page;
    public int commentPage;

    Form2 blogForm;
    Form2 entryForm;
    public Form2 writeForm;
    public Form2 photosForm;
    Form2 photoForm;
    
    String name;
    boolean hasPicture;

    public Form2 uploadForm;
    
    FormData(ChatCanvas canvas) {
        this.picture = null;
        this.header = null;
        this.hasPicture = false;
    }

    /**
     * Only the picture and its rectangle are cleared; header, pages, forms, name and hasPicture
     * keep their values.
     */
    public final void reset() {
        this.picture = null;
        this.pictureX = 0;
        this.pictureY = 0;
        this.pictureWidth = 0;
        this.pictureHeight = 0;
    }
}
