// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// exclusion groups.
package server;

import java.util.Map;

/** Exclusion groups: members who must not draw each other (list, save, delete, empty). */
public final class ExclusionHandlers {

	private ExclusionHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		// nothing yet: the work on this part registers its operations here
	}
}
