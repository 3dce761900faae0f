// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// the core operations: languages, interface texts, bug reports and suggestions.
package server;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import unnamed.ServerOperation;

/**
 * GET_AVAIL_LANG (/public) → "langue": {code: name}. GET_MB_LANG (/public, "locale") → "mobile":
 * {MessageKey key: text} from data/texts_&lt;code&gt;.properties, English for an unknown code.
 * ANDROID_BUG_REPORT (/public, "crashReport") and SEND_EMAIL_QUESTION_SUGGESTION (/app, "email",
 * "message", "browserDetails", "nom_participant"; also without a session, as the login screen
 * sends it) → a mail to the team in the outbox.
 */
public final class CoreHandlers {

	/** The languages served, code → name, in the order the app lists them. */
	static final Map<String, String> LANGUAGES = new LinkedHashMap<>();
	static {
		LANGUAGES.put("fr", "Français");
		LANGUAGES.put("en", "English");
	}
	private static final Map<String, Map<String, String>> TEXTS = new HashMap<>();

	private CoreHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		handlers.put(ServerOperation.GET_AVAIL_LANG.getValue(), r -> new JSONObject().put("langue", new JSONObject(LANGUAGES)));

		handlers.put(ServerOperation.GET_MB_LANG.getValue(), r -> {
			String code = r.get("locale");
			return new JSONObject().put("mobile", new JSONObject(texts(code != null && LANGUAGES.containsKey(code) ? code : "en")));
		});

		handlers.put(ServerOperation.ANDROID_BUG_REPORT.getValue(), r -> {
			store.mail(Store.TEAM_ADDRESS, "Android bug report", "Session: " + r.get("sessid") + "\n\n" + r.text("crashReport"));
			return new JSONObject();
		});

		handlers.put(ServerOperation.SEND_EMAIL_QUESTION_SUGGESTION.getValue(), Handler.open(r -> {
			Store.Participant user = store.user(r.session);
			String from = r.get("email") != null ? r.get("email") : user != null ? user.email : "(not logged in)";
			String name = r.get("nom_participant") != null ? r.get("nom_participant") : user != null ? user.fullName() : "";
			store.mail(Store.TEAM_ADDRESS, "Question or suggestion from " + (name + " " + from).trim(),
					r.text("message") + "\n\nLanguage: " + r.loc() + "\n" + r.text("browserDetails"));
			return new JSONObject();
		}));
	}

	/** The interface texts of one language (key → text), read once as UTF-8. */
	public static synchronized Map<String, String> texts(String code) throws IOException {
		Map<String, String> table = TEXTS.get(code);
		if (table == null) {
			String name = "texts_" + code + ".properties";
			Properties properties = new Properties();
			InputStream in = CoreHandlers.class.getResourceAsStream("/server/" + name);
			Path file = Paths.get("stubs/server/data", name);
			if (in == null && Files.exists(file)) {
				in = Files.newInputStream(file);
			}
			if (in == null) {
				throw new IOException("texts not found: /server/" + name + " (put stubs/server/data on the class path)");
			}
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				properties.load(reader);
			}
			table = new LinkedHashMap<>();
			for (String key : properties.stringPropertyNames()) {
				table.put(key, properties.getProperty(key));
			}
			TEXTS.put(code, table);
		}
		return table;
	}
}
