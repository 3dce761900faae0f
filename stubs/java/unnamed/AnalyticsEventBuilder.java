// Stand-in for the analytics library's event builder: it gathers category, action and label into
// the map a Tracker accepts, and sends nothing.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsEventBuilder {

	private final Map<String, String> event = new HashMap<String, String>();

	public AnalyticsEventBuilder setCategory(final String category) {
		event.put("category", category);
		return this;
	}

	public AnalyticsEventBuilder setAction(final String action) {
		event.put("action", action);
		return this;
	}

	public AnalyticsEventBuilder setLabel(final String label) {
		event.put("label", label);
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(event);
	}
}
