// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// the exchange itself.
package server;

import java.util.Map;

/** The exchange: invitations, date, amount, messages, rename, reset, hide lists, delete, the draw. */
public final class ExchangeHandlers {

	private ExchangeHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		// nothing yet: the work on this part registers its operations here
	}
}
