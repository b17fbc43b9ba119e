/*
 * Callbacks a parser can feed: a start tag with its attributes, text, and an end tag.
 */
package unnamed;

import java.util.Hashtable;

public interface ResultHandler {
	public abstract void onStartTag(String elementName, Hashtable attribs);

	public abstract void onText(String text);

	public abstract void onEndTag();
}
