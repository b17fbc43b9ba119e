/*
 * Stand-in camera: the Player that Manager gives for "capture://video". It shows no viewfinder, and its
 * VideoControl's snapshot is the bytes of the image file that the system property camera.snapshot names
 * (the run command and the tests set it); without one, getSnapshot throws a MediaException.
 */
package javax.microedition.media;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.media.control.VideoControl;

final class CapturePlayer implements Player, VideoControl {
	private int state = UNREALIZED;

	public byte[] getSnapshot(String imageType) throws MediaException {
		String file = System.getProperty("camera.snapshot");
		if (state == CLOSED || file == null) {
			throw new MediaException(file == null ? "no picture: set -Dcamera.snapshot=FILE" : "camera closed");
		}
		try {
			return Files.readAllBytes(Paths.get(file));
		} catch (IOException e) {
			throw new MediaException("camera.snapshot " + file + ": " + e);
		}
	}

	public Control getControl(String type) {
		return "VideoControl".equals(type) ? this : null;
	}

	public Control[] getControls() {
		return new Control[] {this};
	}

	public void realize() {
		state = REALIZED;
	}

	public void prefetch() {
		state = PREFETCHED;
	}

	public void start() {
		state = STARTED;
	}

	public void stop() {
		state = PREFETCHED;
	}

	public void deallocate() {
		state = REALIZED;
	}

	public void close() {
		state = CLOSED;
	}

	public int getState() {
		return state;
	}

	public long setMediaTime(long now) {
		return 0;
	}

	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "video";
	}

	public void setLoopCount(int count) {
	}

	public void addPlayerListener(PlayerListener listener) {
	}

	public void removePlayerListener(PlayerListener listener) {
	}

	public Object initDisplayMode(int mode, Object arg) {
		return null;
	}

	public void setDisplayLocation(int x, int y) {
	}

	public void setDisplaySize(int width, int height) {
	}

	public void setDisplayFullScreen(boolean fullScreenMode) {
	}

	public void setVisible(boolean visible) {
	}
}
