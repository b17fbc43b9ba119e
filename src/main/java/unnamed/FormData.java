package unnamed;

// Buffer and state holder; reset() clears the buffer and its counters.
public final class FormData {
    public byte[] buffer;
    public int pictureX;
    public int pictureY;
    public int pictureWidth;
    public int pictureHeight;
    public IntList header;
    public int count;
    public int extra;
    public int length;

    Form2 blogForm;
    Form2 entryForm;
    public Form2 writeForm;
    public Form2 photosForm;
    Form2 photoForm;
    
    String name;
    boolean dirty;

    public Form2 uploadForm;
    
    FormData(ChatCanvas canvas) {
        this.buffer = null;
        this.header = null;
        this.dirty = false;
    }

    public final void reset() {
        this.buffer = null;
        this.pictureX = 0;
        this.pictureY = 0;
        this.pictureWidth = 0;
        this.pictureHeight = 0;
    }
}
