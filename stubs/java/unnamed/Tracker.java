// Stand-in for the analytics library's tracker: it accepts events and sends nothing (no network).
package unnamed;

import java.util.Map;

public final class Tracker {

	public void setDispatchInterval(final int seconds) {
	}

	/** The switch DalviLix.getTracker turns on for every new tracker (kept under its caller's name). */
	public void c(final boolean enabled) {
	}

	public void send(final Map<String, String> event) {
	}
}
