/*
 * Opens a socket stream connection to host:port in the constructor and names the channel after the
 * host. It hands out that single connection's input and output streams on request. A failure from
 * Connector.open reaches the caller as IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class SocketStreamChannel extends StreamChannel
{
	private StreamConnection connection = null;
	
	public SocketStreamChannel(String host, int port) throws IOException {
		super(host);
		StringBuffer uri;
		(uri = new StringBuffer("socket://")).append(host);
		uri.append(":");
		uri.append(port);
		connection = (StreamConnection)Connector.open(uri.toString());
		
	}

	public final InputStream openInput() throws IOException {
		return this.connection.openInputStream();
	}

	public final OutputStream openOutput() throws IOException {
		return this.connection.openOutputStream();
	}

}
