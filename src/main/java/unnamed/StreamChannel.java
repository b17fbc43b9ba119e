/*
 * A named source of input and output streams; subclasses decide how the streams open, and the name
 * is fixed at construction.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamChannel {
	private String name;
	
	public StreamChannel( String name)
	{
		this.name = name;
	}
	
	public final String getName()
	{
		return this.name;
	}
	
	public abstract InputStream openInput() throws IOException;
	public abstract OutputStream openOutput() throws IOException;
}
