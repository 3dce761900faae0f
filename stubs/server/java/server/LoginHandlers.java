// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// logging in and recovering a lost password.
package server;

import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import unnamed.ServerOperation;

/**
 * LOGIN (/index: "email", optional "prenom", "password", "loc") → "authenticated" and "manyFound"
 * ("true"/"false" strings) and, on success, "sessionid". LOST_PASSWORD (/lostPassword: "email",
 * optional "prenom", "loc") → "error" 0 (password mailed), 1 (no such account) or 2 with
 * "noninscritFound" (several people share the email: the app then asks for the first name). It
 * answers with "error" and no "codeRetour", because the app reads that code as the outcome.
 */
public final class LoginHandlers {

	private LoginHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		handlers.put(ServerOperation.LOGIN.getValue(), r -> {
			List<Store.Participant> account = store.account(r.text("email"), r.get("prenom"));
			JSONObject answer = new JSONObject().put("authenticated", "false").put("manyFound", "false");
			if (Store.people(account) > 1) {
				return answer.put("manyFound", "true");
			}
			String password = Store.passwordOf(account);
			if (password == null || !password.equals(r.get("password"))) {
				return answer;
			}
			// The current group is the newest one the person belongs to.
			Store.Participant user = account.stream().max(Comparator.comparingInt(p -> p.id)).get();
			return answer.put("authenticated", "true").put("sessionid", store.newSession(user.id).id);
		});

		handlers.put(ServerOperation.LOST_PASSWORD.getValue(), r -> {
			List<Store.Participant> account = store.account(r.text("email"), r.get("prenom"));
			if (account.isEmpty()) {
				return new JSONObject().put("error", 1);
			}
			if (Store.people(account) > 1) {
				return new JSONObject().put("error", 2).put("noninscritFound", true);
			}
			String password = Store.passwordOf(account);
			if (password == null) {
				// Never registered: the person gets a password now and can log in with it.
				password = store.randomId().substring(0, 8);
				store.setPassword(account, password);
			}
			Store.Participant p = account.get(0);
			String groups = account.stream().map(a -> store.group(a.groupId).name).collect(Collectors.joining(", "));
			String loc = r.loc();
			store.mail(p.email, Store.text(loc, "Votre mot de passe", "Your password"),
					Store.text(loc, "Bonjour " + p.prenom + ",\n\nVoici vos informations de connexion.\nCourriel : " + p.email
							+ "\nPrénom : " + p.prenom + "\nMot de passe : " + password + "\nGroupe(s) : " + groups,
							"Hello " + p.prenom + ",\n\nHere are your login details.\nEmail: " + p.email
							+ "\nFirst name: " + p.prenom + "\nPassword: " + password + "\nGroup(s): " + groups));
			return new JSONObject().put("error", 0);
		});
	}
}
