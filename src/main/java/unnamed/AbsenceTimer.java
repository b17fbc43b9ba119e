/*
 * Background thread that, while the client stays connected, checks every 10 seconds and sends an
 * absence query iq once 120000 ms have passed since the client's last recorded activity.
 */
package unnamed;

final class AbsenceTimer extends Thread {
	private final XmppClient client;

	AbsenceTimer(XmppClient client) {
		this.client = client;
	}

	public final void run() {
		while (client.connected) {
			// The query repeats on every tick for as long as the idle gap stays at or above the
			// limit.
			if (System.currentTimeMillis() - XmppClient.getLastActivity(client)
					>= 120000) {
				IqStanza p = new IqStanza("xxxx", "get", "tykom:iq:absence");

				p.setAttribute("to", "absence." + XmppClient.domain);
				client.send(p);
			}
			try {
				Thread.sleep(10000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
