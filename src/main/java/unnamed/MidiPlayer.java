/*
 * Plays one MIDI stream at a time. play releases any previous player, starts a new one and sets
 * its volume from GameData.soundLevel, swallowing any failure. Player events are posted to the
 * display's serial queue inside a PlayerStartTask rather than handled on the media thread.
 * onPlayerEvent restarts the player at end of media when looping, otherwise releases it, and
 * clears its references when the player closes. play and onPlayerEvent share this object's lock,
 * so they do not interleave.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer implements PlayerListener {

	public synchronized void play(InputStream midiStream, boolean looping) {
		this.looping = looping;
		releasePlayer();
		try {
			player = Manager.createPlayer(midiStream, "audio/midi");
			player.addPlayerListener(this);
			player.realize();
			player.prefetch();
			player.start();
			volumeControl = (VolumeControl) player.getControl("VolumeControl");
			volumeControl.setLevel(GameData.soundLevel);
		} catch (Exception e) {
		}
	}

	private void releasePlayer() {
		try {
			if (player != null) {
				player.removePlayerListener(this);
				player.stop();
				player.close();
				player = null;
			}
		} catch (Exception e) {
		}
	}

	public final void playerUpdate(Player player, String event, Object data) {
		Display display = Display.getDisplay(Buzzme.instance);
		display.callSerially(new PlayerStartTask(this, player, event, data));
	}

	synchronized void onPlayerEvent(Player player, String event) {
		System.out.println("Event: " + event);
		if (event == END_OF_MEDIA) {
			if (looping) {
				try {
					player.realize();
					player.prefetch();
					player.start();
					return;
				} catch (Exception e) {
					return;
				}
			}
			releasePlayer();
		} else if (event == CLOSED) {
			volumeControl = null;
			this.player = null;
		}
	}

	private boolean looping;
	private Player player;
	private VolumeControl volumeControl;

	public MidiPlayer() {
		player = null;
		volumeControl = null;
		looping = false;
	}
}
