package unnamed;

import com.dream.buzzme2.Buzzme;

final class SnapshotThread extends Thread {

	private final CameraScreen owner;

	SnapshotThread(CameraScreen owner) {
		this.owner = owner;
	}

	public void run() {
		CameraScreen screen = this.owner;
		try {
			byte[] snapshot = screen.videoControl.getSnapshot(null);
			// close the camera as "Exit" does, then crop the picture
			screen.player.close();
			screen.player = null;
			screen.videoControl = null;
			Buzzme.setScreen(new ImageCropScreen(snapshot));
		} catch (Exception e) {
			// no camera or no snapshot: leave the camera screen as "Exit" does
			e.printStackTrace();
			screen.onCommand(null, "Exit");
		}
	}
}
