// Stand-in for the analytics library's entry point: it hands out trackers that send nothing.
package unnamed;

import android.content.Context;

public final class TrackerFactory {

	private final Tracker globalTracker = new Tracker();

	public static TrackerFactory create(final Context context) {
		return new TrackerFactory();
	}

	public Tracker getGlobalTracker() {
		return globalTracker;
	}

	public void setDryRun(final boolean dryRun) {
	}

	/** xmlResId names the tracker's settings resource; the stand-in reads nothing from it. */
	public Tracker createTracker(final int xmlResId) {
		return new Tracker();
	}
}
