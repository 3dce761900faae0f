// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// wish lists and gift ideas.
package server;

import java.util.Map;

/** Gifts: wish lists (detail, add, change, delete), random gift ideas, product suggestions. */
public final class GiftHandlers {

	private GiftHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		// nothing yet: the work on this part registers its operations here
	}
}
