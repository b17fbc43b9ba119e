package unnamed;

final class TaskRunner extends Thread {

	private final CameraScreen owner;

	TaskRunner(CameraScreen owner) {
		this.owner = owner;
	}

	public void run() {
		// opening the camera blocks, so it runs off the event thread
		this.owner.startCapture();
	}
}
