/*
 * A small streaming XML reader that reports text, start tags with attribute tables, and end tags
 * to a ResultHandler. parse alternates between reading text up to '<' and reading tag pieces up to
 * '>'. readToken does the character-level work, such as quote stripping and entity decoding. The
 * first opened tag is remembered as the root, and parsing stops once a tag of that name closes.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

public final class XmlParser {

	public XmlParser(ResultHandler handler) {
		rootTag = null;
		buffer = new StringBuffer(16);
		new ParamHolder(this);
		this.handler = handler;
	}

	/**
	 * Reads up to the delimiter when outside quotes; when the delimiter is '>', it also stops at
	 * an unquoted space, so each attribute comes back as its own token. Quote characters are
	 * dropped, and named entities and decimal &#NN; forms become their characters. A numeric
	 * entity that cannot be parsed becomes a space.
	 */
	private String readToken(int delimiter) throws IOException, EndOfDocumentException {
		buffer.setLength(0);
		StringBuffer entityBuffer = null;
		boolean inQuote = false;
		boolean outsideEntity = true;
		int c = reader.read();
		if (c == -1)
			throw new IOException("end of stream");
		while (c != -1 && (c != delimiter || inQuote) && (c != 32 || inQuote || delimiter != 62)) {
			switch (c) {
			case 39: // '\''
			case 34: // '"'
				// quotes and '&' are not copied into the token
				inQuote = !inQuote;
				c = reader.read();
				continue;

			case 38: // '&'
				entityBuffer = new StringBuffer(6);
				outsideEntity = false;
				c = reader.read();
				continue;

			case 59: // ';'
				if (!outsideEntity) {
					outsideEntity = true;
					String str = entityBuffer.toString();
					if (str.equals("amp"))
						c = 38;
					else if (str.equals("apos"))
						c = 39;
					else if (str.equals("quot"))
						c = 34;
					else if (str.equals("gt"))
						c = 62;
					else if (str.equals("lt"))
						c = 60;
					else if (entityBuffer.charAt(0) == '#')
						try {
							entityBuffer.deleteCharAt(0);
							c = Integer.parseInt(entityBuffer.toString());
						} catch (Exception exception) {
							c = 32;
						}
				}
				break;
			}
			if (outsideEntity)
				buffer.append((char) c);
			else
				entityBuffer.append((char) c);
			c = reader.read();
		}
		// A stop on a space keeps the space, which parse reads as a sign that more attributes
		// follow. For example, <iq type="get"> yields "iq " and then "type=get".
		if (c != 60 && c != 62 && c != -1)
			buffer.append((char) c);
		String s = buffer.toString();
		return s;
	}

	public final void parse(Reader r) throws IOException {
		reader = r;
		try {
			do {
				String text = readToken(60);
				handler.onText(text);
				boolean opening = true;
				boolean selfClosing = false;
				String tagName = null;
				Hashtable params = null;
				String token;
				boolean found;
				do {
					token = readToken(62);
					int start = 0;
					int end;
					found = (end = token.length()) >= 1 && token.charAt(start) == '/';
					if (found) {
						opening = false;
						start++;
					}
					found = end >= 1 && token.charAt(end - 1) == '/';
					if (found) {
						selfClosing = true;
						end--;
					}
					// a trailing space means more attributes follow
					found = end >= 1 && token.endsWith(" ");
					if (found)
						end--;
					String part = token.substring(start, end);
					if (tagName == null) {
						tagName = part.toLowerCase();
					} else {
						if (params == null)
							params = new Hashtable();
						int partLength = part.length();
						int eq = part.indexOf('=');
						// A piece with no '=' and no trailing space ends the attribute loop.
						if (eq != -1) {
							String name = part.substring(0, eq);
							int valueStart;
							if ((valueStart = eq + 1) >= part.length()) {
								params.put(name, "");
							} else {
								int from = valueStart;
								char ch;
								if ((ch = part.charAt(from)) == '"' || ch == '\'')
									from++;
								int to = partLength;
								ch = part.charAt(to - 1);
								if (to > from && (ch == '"' || ch == '\''))
									to--;
								params.put(name, part.substring(from, to));
							}
						} else if (!found)
							break;
					}
				} while (found);
				// Tags that start with '?', such as the XML declaration, are read but not
				// reported.
				if (!tagName.startsWith("?")) {
					tagName = tagName.toLowerCase();
					if (opening) {
						if (rootTag == null)
							rootTag = tagName;
						handler.onStartTag(tagName, params);
					}
					if (selfClosing || !opening) {
						handler.onEndTag();
						if (rootTag != null && tagName.equals(rootTag))
							throw new EndOfDocumentException();
					}
				}
			} while (true);
		} catch (EndOfDocumentException e) {
			e.printStackTrace();
		}
	}

	ResultHandler handler;
	private Reader reader;
	private String rootTag;
	private StringBuffer buffer;
}
