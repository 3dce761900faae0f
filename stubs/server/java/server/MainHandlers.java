// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// the main screen and member pages.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ServerOperation;

/**
 * Main screen: group and groups list, member pages, participant add/edit (USER_OPERATION), logout.
 *
 * GET_GROUP ("id_groupe": a group of the user's account, or 0 for the session's current one; the
 * session then stays on that group) → "currentGroup" ({@link Json#group}), "members" ({@link
 * Json#members}), "user" ({@link Json#self} plus "id_pige": the id of the participant the user
 * drew, or null), "groupes" (the account's groups, oldest first: "id_groupe", "nom_groupe"). A
 * group id outside the account → codeRetour 0.
 * SAVE_SEXE ("sexe": "M"/"F") → the user's gender, on every participant of his account.
 * LOGOUT → the session ends (answers also without a valid session).
 * USER_OPERATION dispatches on "operation": "add" ("prenom", "nom", "email", optional
 * "ne_pas_piger") adds a participant to the session's group; codeRetour 55 when that person (email
 * and first name) is already in the group, 56 with "other_group" (its name) when the person is in
 * another group (then not added).
 */
public final class MainHandlers {

	private MainHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		handlers.put(ServerOperation.GET_GROUP.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			String asked = r.text("id_groupe");
			if (!asked.isEmpty() && !asked.equals("0")) {
				int groupId = Integer.parseInt(asked);
				Store.Participant other = store.account(user.email, user.prenom).stream()
						.filter(p -> p.groupId == groupId).findFirst().orElse(null);
				if (other == null) {
					return new JSONObject().put("codeRetour", 0);
				}
				r.session.participantId = other.id;
				user = other;
			}
			JSONArray groups = new JSONArray();
			List<Store.Participant> account = store.account(user.email, user.prenom);
			account.sort(Comparator.comparingInt(p -> p.groupId));
			for (Store.Participant p : account) {
				groups.put(new JSONObject().put("id_groupe", p.groupId).put("nom_groupe", store.group(p.groupId).name));
			}
			return new JSONObject()
					.put("currentGroup", Json.group(store.group(user.groupId)))
					.put("members", Json.members(store, user.groupId))
					.put("user", Json.self(store, user).put("id_pige", Json.orNull(user.idPige)))
					.put("groupes", groups);
		});

		handlers.put(ServerOperation.SAVE_SEXE.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			String sexe = r.text("sexe").toUpperCase();
			if (!sexe.equals("M") && !sexe.equals("F")) {
				return new JSONObject().put("codeRetour", 0);
			}
			store.account(user.email, user.prenom).forEach(p -> p.sexe = sexe);
			return new JSONObject();
		});

		handlers.put(ServerOperation.LOGOUT.getValue(), Handler.open(r -> {
			if (r.session != null) {
				store.sessions.remove(r.session.id);
			}
			return new JSONObject();
		}));

		// USER_OPERATION: one handler a value of "operation".
		Map<String, Handler> userOperations = new HashMap<>();
		userOperations.put("add", r -> {
			Store.Participant user = store.user(r.session);
			String prenom = r.text("prenom");
			String email = r.text("email");
			List<Store.Participant> account = store.account(email, prenom);
			if (account.stream().anyMatch(p -> p.groupId == user.groupId)) {
				return new JSONObject().put("codeRetour", 55);
			}
			if (!account.isEmpty()) {
				return new JSONObject().put("codeRetour", 56).put("other_group", store.group(account.get(0).groupId).name);
			}
			Store.Participant added = store.addParticipant(user.groupId, prenom, r.text("nom"), email);
			String spouse = r.text("ne_pas_piger");
			added.nePasPiger = spouse.isEmpty() ? null : Integer.valueOf(spouse);
			return new JSONObject();
		});
		handlers.put(ServerOperation.USER_OPERATION.getValue(), r -> {
			Handler operation = userOperations.get(r.get("operation"));
			return operation == null ? new JSONObject().put("codeRetour", 0) : operation.handle(r);
		});
	}
}
