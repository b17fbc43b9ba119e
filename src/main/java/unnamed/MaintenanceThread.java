/*
 * A background loop wakes about every 100 ms, asks the session's current screen to animate, and
 * repaints the session canvas when that returns true; every hundredth tick, about ten seconds, it
 * requests garbage collection.
 */
package unnamed;

public final class MaintenanceThread extends Thread {

	MaintenanceThread() {
		running = true;
		tick = 0;
		instance = this;
	}

	public final void run() {
		while (running) {
			tick = (tick + 1) % 100;
			if (tick == 0) {
				System.gc();
			}
			try {
				if (session != null && session.currentScreen != null) 
					// repaint the session's screen when its component animates
					if (session.currentScreen.animate()) {
						DisplayManager.repaintCanvas(session);
					}
				sleep(100L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean running;
	private int tick;
	static MaintenanceThread instance;
	 ChatSession session;
}
