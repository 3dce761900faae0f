// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// comments.
package server;

import java.util.Map;

/** Comments on the group's page: list, add, delete, mails to members who asked for them. */
public final class CommentHandlers {

	private CommentHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		// nothing yet: the work on this part registers its operations here
	}
}
