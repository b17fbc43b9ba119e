/*
 * MicroEmulator's javax.microedition.media.Manager with a camera. The one in microemulator-2.0.4 answers
 * null to every createPlayer(locator) and looks nothing up by name, so the only hook it allows is this
 * class in its place (it comes first on the class path): only the members the app calls: a MIDI
 * stream plays through MicroEmulator's MIDI player, and "capture://video" gives the stand-in camera
 * (CapturePlayer).
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {
	public static Player createPlayer(String locator) throws IOException, MediaException {
		return "capture://video".equals(locator) ? new CapturePlayer() : null;
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		if (type.equals("audio/midi")) {
			MidiAudioPlayer player = new MidiAudioPlayer();
			player.open(stream, type);
			MIDletBridge.addMediaPlayer(player);
			return player;
		}
		return null;
	}
}
