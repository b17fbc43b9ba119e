/*
 * Tests the XML parser's event order and attribute handling, and the text form of outgoing iq and
 * presence stanzas. Recorder turns every start tag, non-empty text and end tag into a string in
 * one Vector, so each test compares a single toString against the expected order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class StanzaTest {
	/** Records what the parser reports, in order. */
	static final class Recorder implements ResultHandler {
		final Vector events = new Vector();

		public void onStartTag(String name, Hashtable attribs) {
			// The attributes are copied into a TreeMap so they print sorted by key, which keeps
			// the expected string independent of Hashtable order. A null table gives just "<name".
			events.addElement("<" + name + (attribs == null ? "" : " " + new java.util.TreeMap(attribs)));
		}

		public void onText(String text) {
			// Empty text is not recorded, so the list holds only text that has characters.
			if (text.length() > 0) {
				events.addElement(text);
			}
		}

		public void onEndTag() {
			events.addElement("/");
		}
	}

	@Test
	public void parserReadsAttributesAndKeepsTheTextAfterATagWithoutAttributes() throws Exception {
		Recorder r = new Recorder();
		new XmlParser(r).parse(new StringReader(
				"<server type=\"config\"><domain>a.chat.example</domain><iq from='u@d/r' id='1' type='result'/></server>"));
		// Each "/" is one end tag. The self-closing iq gives its start tag and then "/" straight
		// away, and the text of the attribute-less domain tag still comes through.
		assertEquals("[<server {type=config}, <domain, a.chat.example, /, <iq {from=u@d/r, id=1, type=result}, /, /]",
				r.events.toString());
	}

	@Test
	public void anApostropheValueKeepsTheParserGoingAndTheEndOfTheInputIsAnError() throws Exception {
		Recorder r = new Recorder();
		try {
			// The input never closes stream:stream, so the parse must end in an IOException rather
			// than return normally.
			new XmlParser(r).parse(new StringReader("<stream:stream><presence from='&apos;' type='unavailable'/>"));
			fail("the end of the input was not reported");
		} catch (IOException end) {
		}
		// The presence tag after the apostrophe value must still have been reported with its later
		// type attribute.
		assertTrue(r.events.toString(), r.events.toString().contains("type=unavailable"));
	}

	@Test
	public void stanzasGoOutUnderTheirOwnTagNames() {
		String iq = new IqStanza("xxxx", "get", "tykom:iq:absence").toString();
		assertTrue(iq, iq.startsWith("<iq ") && iq.endsWith("</iq>"));
		assertTrue(iq, iq.contains("<query xmlns=\"tykom:iq:absence\"></query>"));
		String presence = new PresenceStanza().toString();
		assertTrue(presence, presence.startsWith("<presence ") && presence.endsWith("</presence>"));
	}
}
