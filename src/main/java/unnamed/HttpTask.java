/*
 * Background HTTP request that builds a URL with percent-encoded query parameters, opens it on
 * run, and feeds the response as UTF-8 into an XML parser whose callbacks rebuild an element tree.
 * When a top-level element closes, its tag and type attribute choose the next screen: a
 * registration result, server config followed by login, or an action result. Parameters must be
 * added before the thread starts; connection and other errors end in an error dialog.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class HttpTask extends Thread implements ResultHandler {
	private StringBuffer url;
	private ContentConnection connection;
	private boolean firstParam;

	private XmlElement currentStanza;

	public HttpTask(String url) {
		this.url = new StringBuffer(url);

		firstParam = true;
	}

	public final void addParam(String name, String value) {
		// The first parameter is introduced with '?' and each later one with '&'.
		if (firstParam) {
			url.append('?');
			firstParam = false;
		} else {
			url.append('&');
		}
		url.append(name);
		url.append('=');

		// percent-encode everything outside letters, digits and the unreserved marks
		StringBuffer encoded = new StringBuffer();
		// Letters, digits and the listed marks pass through; any other character becomes '%' plus
		// two digits from its low byte, high nibble first, so a space (0x20) yields nibbles 2 and
		// 0.
		int length = value.length();
		for (int i = 0; i < length; i++) {
			char ch = value.charAt(i);
			if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z')
					|| (ch >= 'A' && ch <= 'Z')) {
				encoded.append(ch);
			} else if ("-_.!~*'()\"".indexOf(ch) >= 0) {
				encoded.append(ch);
			} else {
				encoded.append('%');
				encoded.append(TextWrapper.toHexDigit((ch & 0xf0) >> 4));
				encoded.append(TextWrapper.toHexDigit(ch & 0xf));
			}
		}
		url.append(encoded.toString());
	}

	public final void run() {
		InputStream dataInput;
		// The wait overlay stays up until a result or error screen replaces it.
		Buzzme.setScreen(WaitOverlay.show("Please wait... Creating connection"));
		try {
			connection = (ContentConnection) Connector.open(url.toString());

			// A zero content length is treated as a failure and reaches the generic error dialog.
			if (connection.getLength() == 0)
				throw new Exception("Length 0");
			dataInput = connection.openInputStream();
			// Parsing runs on this thread, and screen changes happen inside onEndTag as elements
			// close.
			new XmlParser(this).parse(new InputStreamReader(dataInput, "UTF-8"));

			if (dataInput != null) {
				dataInput.close();
			}
			if (connection != null) {
				connection.close();
			}
			url = null;
		} catch (IOException io) {
			Buzzme.setScreen(new Dialog("Error",
					"Error connection. Please activate your gprs",
					new MainMenuScreen()));
			return;
		} catch (Exception e) {
			Buzzme.setScreen(new Dialog("Error",
					"Error. Silahkan coba lagi", new MainMenuScreen()));
		}
	}

	public final void onStartTag(String elementName, Hashtable attribs) {
		// Each start tag pushes a new element whose parent is the current one, so currentStanza
		// acts as the top of a stack.
		currentStanza = new XmlElement(elementName, currentStanza, attribs);
	}

	public final void onText(String data) {
		if (currentStanza != null) {
			currentStanza.appendText(data);
		}
	}

	public final void onEndTag() {
		if (currentStanza == null)
			return;
		XmlElement parent = currentStanza.getParent();
		// Only a closing root element is handled; nested elements are attached to their parent
		// first, so the root holds the whole tree.
		if (parent == null) {
			XmlElement rs = currentStanza;

			String rName = rs.getTagName();
			if ("register".equals(rName)) {
				if ("error".equals(rs.getAttribute("type"))) {
					Buzzme.setScreen(new Dialog("Registration", rs.getText(),
							Buzzme.signupScreen.form, 0));
				} else {
					try {
						// On success the password is stored as record 1 in the "buzz" store, but
						// only when that record cannot already be read.
						RecordStore rStore = RecordStore.openRecordStore(
								"buzz", true);
						try {
							rStore.getRecord(1);
						} catch (Exception e) {
							byte[] b = GameData.password.getBytes();
							rStore.addRecord(b, 0, b.length);
						}

						rStore.closeRecordStore();
					} catch (RecordStoreFullException e) {
						e.printStackTrace();
					} catch (RecordStoreNotFoundException e) {
						e.printStackTrace();
					} catch (RecordStoreException e) {
						e.printStackTrace();
					}
					// A register attribute of "sms" leads to the SMS-step dialog instead of the
					// success text.
					if ("sms".equals(rs.getAttribute("register"))) {
						Buzzme
								.setScreen(new Dialog(
										"Registration",
										"Langkah terakhir registrasi adalah mengirim sms senilai 350 rupiah untuk mendaftarkan no handphone kamu.",
										new MainMenuScreen(), 1));
					} else {
						Buzzme.setScreen(new Dialog("Register Sukses", rs
								.getText(), new MainMenuScreen()));
					}
				}
			} else if ("server".equals(rName)) {
				String sType = rs.getAttribute("type");
				boolean ok = true;
				// A server error shows a dialog and skips login; a config reply sets the XMPP
				// domain and port before login starts.
				if ("error".equals(sType)) {
					Buzzme.setScreen(new Dialog("Login", rs.getText(),
							new MainMenuScreen(), 0));
					ok = false;
				} else if ("config".equals(sType)) {
					XmppClient.domain = rs.findChild("domain").getText();
					XmppClient.port = Integer.parseInt(rs.findChild("port")
							.getText().trim());
				}

				if (ok) {
					Buzzme.setScreen(WaitOverlay.show("Login to Server"));
					XmppClient.getInstance().login();
				}
			} else if ("act".equals(rName) && XmppClient.getInstance().connected) {
				// an invite sent from the chat: the answer is an alert there
				ChatCanvas.getInstance().showAlert("result".equals(rs.getAttribute("type")) ? "Sukses" : "Error", rs.getText());
			} else if ("act".equals(rName)) {
				// Without a connected client, the action result appears in a dialog that returns
				// to the main menu.
				String temp = "Error";
				if ("result".equals(rs.getAttribute("type"))) {
					temp = "Sukses";
				}
				Buzzme
						.setScreen(new Dialog(temp, rs.getText(),
								new MainMenuScreen()));
			}
		} else {
			parent.addChild(currentStanza);
		}
		// Popping back to the parent keeps the stack in step with the XML nesting.
		currentStanza = parent;
	}

}
