package unnamed;

public final class RefreshThread extends Thread {

	public final void run() {
		BoundsTracker bounds = new BoundsTracker();
		long defaultInterval = 100L;
		while (true) {
			try {
				Thread.sleep(defaultInterval);
				MenuCanvas theme = StyleRegistry.theme;
				// skip if no active theme
				if (theme == null) {
					defaultInterval = 300L;
				} else {
					long currentTime = System.currentTimeMillis();
					// only animate if app was active within last 3 minutes
					if (currentTime - theme.lastActivityTime < 180000L) {
						// update all animations and animated items
						theme.updateAnimations(currentTime, bounds);
						// update registered tickable listeners
						if (listeners != null) {
							Object[] listenerList = listeners.items;
							Tickable listener;
							for (int index = 0; index < listenerList.length && 
								(listener = (Tickable) listenerList[index]) != 
								null; index++) {
								listener.update(
                  currentTime, bounds);
							}
						}
						BoundsTracker bt = bounds;
						// if anything changed, flush it and go back to 100ms
						if (bounds.dirty) {
							// flush the dirty region to display manager
							if (DisplayManager.instance != null) {
								DisplayManager dm = DisplayManager.instance;
								int x = bounds.minX == 16770559 ? 0 : bounds.minX;
								int y = bounds.minY == 16770559 ? 0 : bounds.minY;
								int w = bounds.maxX == -9186992 ? 0 : bounds.maxX - bounds.minX;
								int h = bounds.maxY == -9186992 ? 0 : bounds.maxY - bounds.minY;
								DisplayManager.repaintRegion(dm, x, y, w, h);
							}
							bt.minX = 16770559;
							bt.minY = 16770559;
							bt.maxX = -9186992;
							bt.maxY = -9186992;
							bt.dirty = false;
							defaultInterval = 100L;
						}
					}
				}
			} catch (InterruptedException ie) {
			} catch (Throwable th) {
			}
		}
	}

	private static ObjectList listeners;
}
