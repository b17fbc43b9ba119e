package unnamed;

/** Kelas yang dipakai buat ngetrack bounds suatu area */
public final class BoundsTracker {
	/** Left */
	int minX;
	/** Atas */
	int minY;
	/** Right */
	int maxX;
	/** Bawah */
	int maxY;
	/** Sudah ada area yang dimasukkan */
	boolean dirty;
	
	public BoundsTracker()
	{
		this.minX = 0x8C2EB0;
		this.minY = 0x8C2EB0;
		this.maxX = -0x8022A4;
		this.maxY = -0x8022A4;
	}
	
	public final void include( int xn, int yn, int xq, int yq)
	  {
	    if (xn < this.minX) this.minX = xn;
	    if (yn < this.minY) this.minY = yn;
	    if (xn + xq > this.maxX) this.maxX = (xn + xq);
	    if (yn + yq > this.maxY) this.maxY = (yn + yq);
	    this.dirty = true;
	  }
}
