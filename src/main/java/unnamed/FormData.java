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

    Form2 primary;
    Form2 secondary;
    public Form2 tertiary;
    public Form2 fallback;
    Form2 cache;
    
    String name;
    boolean dirty;

    public Form2 last;
    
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
