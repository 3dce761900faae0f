// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// one request as the handlers see it.
package server;

import com.sun.net.httpserver.Headers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The parsed form (a field posted as a bare name, without "=", has the value null; repeated
 * fields such as "prenom[]" keep every value in order), the headers, the last part of the path
 * ("index", "public", "app", "lostPassword", "newGroup") and the session named by "sessid".
 */
public class Request {
	public final String path;
	public final Map<String, List<String>> params;
	public final Headers headers;
	/** The session of the "sessid" field, or null when it is missing or unknown. */
	public final Store.Session session;

	public Request(String path, Map<String, List<String>> params, Headers headers, Store.Session session) {
		this.path = path;
		this.params = params;
		this.headers = headers;
		this.session = session;
	}

	/** The first value of a field, or null. */
	public String get(String name) {
		List<String> values = params.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/** The first value of a field, trimmed; "" when absent. */
	public String text(String name) {
		String value = get(name);
		return value == null ? "" : value.trim();
	}

	/** Every value of a repeated field such as "email[]". */
	public List<String> list(String name) {
		return params.getOrDefault(name, Collections.emptyList());
	}

	public String header(String name) {
		return headers == null ? null : headers.getFirst(name);
	}

	/** The app's language: "loc", else "locale", else the X-lang header. */
	public String loc() {
		String loc = get("loc");
		if (loc == null) {
			loc = get("locale");
		}
		return loc == null ? header("X-lang") : loc;
	}
}
