// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// the exchange itself.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.ServerOperation;

/**
 * The exchange of the session's group: invitations, date, amount, messages, rename, reset, hide
 * lists, delete, the draw. Every request works on the group of the session's participant.
 * INFO_EXCHANGE → "currentGroup", "members", "user" (with "id_pige", whom the user drew) and
 * "exclusionGroupInfo" ("pige_logs", "howMany", "exclusionGroups"). PIGE draws for real; an
 * impossible draw answers "codeRetour" 41 with "pige_results" null.
 */
public final class ExchangeHandlers {

	/** The app's code for a draw that cannot be made. */
	static final int DRAW_IMPOSSIBLE = 41;
	/** Code of a request the server refuses (empty name, message without a draw). */
	static final int REFUSED = 2;

	private ExchangeHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		handlers.put(ServerOperation.INFO_EXCHANGE.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			Store.Group g = store.group(user.groupId);
			JSONObject info = new JSONObject().put("pige_logs", logs(store, g.id));
			JSONObject exclusions = ExclusionHandlers.list(store, g.id);
			info.put("howMany", exclusions.getInt("howMany"));
			if (exclusions.getInt("howMany") > 0) {
				info.put("exclusionGroups", exclusions.getJSONObject("exclusionGroups"));
			}
			return new JSONObject().put("currentGroup", Json.group(g)).put("members", Json.members(store, g.id))
					.put("user", Json.self(store, user).put("id_pige", Json.orNull(user.idPige)))
					.put("exclusionGroupInfo", info);
		});

		handlers.put(ServerOperation.INVITATION.getValue(), r -> {
			Store.Group g = group(store, r);
			JSONArray failed = new JSONArray();
			String loc = r.loc();
			for (Store.Participant p : store.members(g.id)) {
				if (p.email == null || !p.email.matches("[^@\\s]+@[^@\\s]+")) {
					failed.put(new JSONObject().put("prenom", p.prenom).put("nom", p.nom));
					continue;
				}
				store.mail(p.email, Store.text(loc, "Invitation : " + g.name, "Invitation: " + g.name),
						Store.text(loc, "Bonjour " + p.prenom + ",\n\nVous êtes invité à l'échange de cadeaux du groupe " + g.name
								+ ".\nRemplissez votre liste de souhaits.",
								"Hello " + p.prenom + ",\n\nYou are invited to the gift exchange of the group " + g.name
								+ ".\nFill in your wish list.") + CommentHandlers.login(store, p, loc));
			}
			g.invitationSent = true;
			return new JSONObject().put("fail_mail", failed);
		});

		handlers.put(ServerOperation.PIGE.getValue(), r -> {
			Store.Group g = group(store, r);
			boolean avoidSpouse = "1".equals(r.get("avoidSpouse"));
			boolean avoidMutual = "1".equals(r.get("avoidCircular"));
			boolean avoidLast = "1".equals(r.get("avoidLast"));
			boolean simulation = "1".equals(r.get("simulationMode"));
			List<Store.DrawLog> history = store.drawLogs.computeIfAbsent(g.id, k -> new ArrayList<>());
			Store.DrawLog last = null;
			if (avoidLast) {
				for (Store.DrawLog log : history) {
					if (log.id().equals(r.get("idLastDraw"))) {
						last = log;
					}
				}
				if (last == null && !history.isEmpty()) {
					last = history.get(history.size() - 1);
				}
			}
			Map<Integer, Integer> pairs = draw(store, g, avoidSpouse, avoidMutual, last, new Random(store.randomInt(Integer.MAX_VALUE)));
			if (pairs == null) {
				return new JSONObject().put("codeRetour", DRAW_IMPOSSIBLE).put("pige_results", JSONObject.NULL);
			}
			g.exclusionSpouses = avoidSpouse;
			g.exclusionMutuelle = avoidMutual;
			g.lastPigeExclusion = avoidLast;
			if (last != null) {
				g.lastPigeId = last.id();
			}
			JSONObject answer = new JSONObject();
			if (simulation) {
				JSONArray results = new JSONArray();
				for (Map.Entry<Integer, Integer> pair : pairs.entrySet()) {
					results.put(new JSONObject().put("id", pair.getKey()).put("id_pige", pair.getValue()));
				}
				return answer.put("currentGroup", Json.group(g)).put("pige_results", results);
			}
			for (Store.Participant p : store.members(g.id)) {
				p.idPige = pairs.get(p.id);
			}
			history.add(new Store.DrawLog(store.randomId().substring(0, 8), Store.now(), pairs));
			g.pigeOk = true;
			String loc = r.loc();
			for (Map.Entry<Integer, Integer> pair : pairs.entrySet()) {
				Store.Participant giver = store.participant(pair.getKey());
				Store.Participant receiver = store.participant(pair.getValue());
				store.mail(giver.email, Store.text(loc, "Résultat du tirage : " + g.name, "Draw result: " + g.name),
						Store.text(loc, "Bonjour " + giver.prenom + ",\n\nVous offrez un cadeau à " + receiver.fullName() + ".",
								"Hello " + giver.prenom + ",\n\nYou give a gift to " + receiver.fullName() + "."));
			}
			return answer.put("currentGroup", Json.group(g)).put("pige_logs", logs(store, g.id));
		});

		handlers.put(ServerOperation.SAVE_GROUP_DATE.getValue(), r -> {
			group(store, r).dateEchange = nullable(r.get("date_echange"));
			return new JSONObject();
		});

		handlers.put(ServerOperation.MONTANT_ECHANGE.getValue(), r -> {
			group(store, r).montant = nullable(r.text("montant"));
			return new JSONObject();
		});

		handlers.put(ServerOperation.MESSAGE_GROUPE.getValue(), r -> {
			Store.Group g = group(store, r);
			Store.Participant from = store.user(r.session);
			for (Store.Participant p : store.members(g.id)) {
				store.mail(p.email, Store.text(r.loc(), "Message du groupe " + g.name, "Message of the group " + g.name),
						from.fullName() + ":\n\n" + r.get("message"));
			}
			return new JSONObject();
		});

		handlers.put(ServerOperation.MESSAGE_ACCUEIL.getValue(), r -> {
			group(store, r).message = nullable(r.get("message"));
			return new JSONObject();
		});

		handlers.put(ServerOperation.UPDATE_NOM_GROUPE.getValue(), r -> {
			if (r.text("nom_groupe").isEmpty()) {
				return new JSONObject().put("codeRetour", REFUSED);
			}
			group(store, r).name = r.text("nom_groupe");
			return new JSONObject();
		});

		handlers.put(ServerOperation.RESET_GROUP.getValue(), r -> {
			Store.Group g = group(store, r);
			g.pigeOk = false;
			for (Store.Participant p : store.members(g.id)) {
				p.idPige = null;
			}
			// "delComments" = "true" erases the comments on the group's lists.
			if (Boolean.parseBoolean(r.get("delComments"))) {
				store.comments.removeIf(c -> store.participant(c.participantId) != null
						&& store.participant(c.participantId).groupId == g.id);
			}
			return new JSONObject();
		});

		handlers.put(ServerOperation.HIDE_WISH_LIST.getValue(), r -> {
			group(store, r).wishListHidden = Boolean.parseBoolean(r.get("hideWishList"));
			return new JSONObject();
		});

		handlers.put(ServerOperation.DELETE_CURRENT_GROUP.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			int id = user.groupId;
			List<Store.Participant> account = store.account(user.email, user.prenom);
			for (Store.Participant p : store.members(id)) {
				store.participants.remove(p.id);
			}
			store.groups.remove(id);
			store.drawLogs.remove(id);
			store.exclusions.remove(id);
			// The session goes on with the person's newest other group, if any.
			account.stream().filter(p -> p.groupId != id).mapToInt(p -> p.id).max()
					.ifPresent(other -> r.session.participantId = other);
			return new JSONObject();
		});

		handlers.put(ServerOperation.SEND_WISH.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			Store.Participant drawn = user.idPige == null ? null : store.participant(user.idPige);
			if (drawn == null || r.text("message").isEmpty()) {
				return new JSONObject().put("codeRetour", REFUSED);
			}
			store.mail(drawn.email, Store.text(r.loc(), "Message de la personne qui vous a pigé", "Message from the person who drew you"),
					r.get("message"));
			return new JSONObject();
		});
	}

	private static Store.Group group(Store store, Request r) {
		return store.group(store.user(r.session).groupId);
	}

	/** "null" and "" stand for no value. */
	private static String nullable(String value) {
		return value == null || value.isEmpty() || "null".equals(value) ? null : value;
	}

	private static JSONArray logs(Store store, int groupId) throws Exception {
		JSONArray array = new JSONArray();
		for (Store.DrawLog log : store.drawLogs.getOrDefault(groupId, List.of())) {
			array.put(new JSONObject().put("id_pigelog", log.id()).put("date", log.date()));
		}
		return array;
	}

	/**
	 * A random draw among the active participants (the manager who only organises is out): each
	 * gives to one other and receives from one, honouring the options and the group's exclusion
	 * groups; null when no draw can honour them.
	 */
	public static Map<Integer, Integer> draw(Store store, Store.Group g, boolean avoidSpouse, boolean avoidMutual,
			Store.DrawLog last, Random random) {
		List<Store.Participant> in = new ArrayList<>();
		for (Store.Participant p : store.members(g.id)) {
			if (p.actif && !p.organisateurSeul) {
				in.add(p);
			}
		}
		Collections.shuffle(in, random);
		Map<Integer, Integer> pairs = new LinkedHashMap<>();
		if (in.size() < 2 || !assign(in, 0, pairs, new HashMap<>(), avoidSpouse, avoidMutual, last, store, g.id, random)) {
			return null;
		}
		return pairs;
	}

	private static boolean assign(List<Store.Participant> in, int index, Map<Integer, Integer> pairs, Map<Integer, Integer> taken,
			boolean avoidSpouse, boolean avoidMutual, Store.DrawLog last, Store store, int groupId, Random random) {
		if (index == in.size()) {
			return true;
		}
		Store.Participant giver = in.get(index);
		List<Store.Participant> candidates = new ArrayList<>(in);
		Collections.shuffle(candidates, random);
		for (Store.Participant receiver : candidates) {
			if (receiver.id == giver.id || taken.containsKey(receiver.id)
					|| avoidSpouse && (Integer.valueOf(receiver.id).equals(giver.nePasPiger) || Integer.valueOf(giver.id).equals(receiver.nePasPiger))
					|| avoidMutual && Integer.valueOf(giver.id).equals(pairs.get(receiver.id))
					|| last != null && Integer.valueOf(receiver.id).equals(last.pairs().get(giver.id))
					|| ExclusionHandlers.excluded(store, groupId, giver.id, receiver.id)) {
				continue;
			}
			pairs.put(giver.id, receiver.id);
			taken.put(receiver.id, giver.id);
			if (assign(in, index + 1, pairs, taken, avoidSpouse, avoidMutual, last, store, groupId, random)) {
				return true;
			}
			pairs.remove(giver.id);
			taken.remove(receiver.id);
		}
		return false;
	}
}
