// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// the main screen and member pages.
package server;

import java.util.Map;

/** Main screen: group and groups list, member pages, participant add/edit (USER_OPERATION), logout. */
public final class MainHandlers {

	private MainHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		// nothing yet: the work on this part registers its operations here
	}
}
