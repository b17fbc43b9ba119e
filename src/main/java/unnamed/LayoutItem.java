/*
 * A form item that keeps an ActionListener host and must handle its own keys.
 */
package unnamed;

public abstract class LayoutItem extends FormItem
{
    protected ActionListener host;
    
    public final void setHost( ActionListener l )
    {
        this.host = l;
    }

    public abstract void handleKey( int code, int type );
}
