// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// what answers one operation (one value of the form field "action").
package server;

import org.json.JSONObject;

/**
 * Answers one request with a JSON object. The server adds "udl" to every answer, and
 * "codeRetour": 1 when the handler put neither "codeRetour" nor "error".
 */
@FunctionalInterface
public interface Handler {

	JSONObject handle(Request request) throws Exception;

	/** Marks a handler that also answers on /app without a valid session. */
	static Handler open(Handler handler) {
		return new Open(handler);
	}

	final class Open implements Handler {
		private final Handler inner;

		Open(Handler inner) {
			this.inner = inner;
		}

		@Override
		public JSONObject handle(Request request) throws Exception {
			return inner.handle(request);
		}
	}
}
