/*
 * Base for form items that adds a style code, three colours and a margin derived from height and
 * padding. Only setHeight and setColors compute margin as (height - padding)/2 - 1, so it stays 0
 * after construction; e.g. height 20 and padding 4 give 7.
 */
package unnamed;

public abstract class FormItemBase extends FormItem {

	public int style;
	private int padding;
	public int focusColor;
	public int borderColor;
	public int textColor;
	public int margin;
	
	public FormItemBase(int width,int height,int style,int padding) {
		super();
		this.width = width;
		this.height = height;
		this.style = style;	
		this.padding = padding;
	}
	
    public final void setHeight( int height) {
    	this.height = height;
        this.margin = (this.height - this.padding)/2 - 1; 
    }
    
    public final void setColors( int focusColor, int borderColor, int textColor)
    {
    	this.focusColor = focusColor;
    	this.borderColor = borderColor;
    	this.textColor = textColor;
        this.margin = (this.height - this.padding)/2 - 1;    	
    }
    
    public final void setColorsFromArray( int[] colors)
    {
    	// The array order is focus, border, text, and it needs at least three entries.
    	this.setColors(colors[0],colors[1],colors[2]);
    }


}
