// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// exclusion groups.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ServerOperation;

/**
 * Exclusion groups of the session's group: members who must not draw each other. One group as the
 * app reads it: {"id_exclusion_desc": "3", "name": "...", "id_participants": ["12", "13"]} (ids as
 * strings: Utils.containsString compares strings); all of them as "exclusionGroups", an object
 * keyed by id_exclusion_desc, with their number as "howMany".
 * GET_EXCLUSION_GROUPS → howMany, exclusionGroups. SAVE_EXCLUSION_GROUP ("name", repeated
 * "id_participants[]", "id_exclusion_desc" to change one, none to create) → howMany,
 * exclusionGroups, exclusionGroup (the one saved); an empty name → codeRetour 0.
 * DELETE_EXCLUSION_GROUPS (repeated "id_exclusion_desc") → howMany, exclusionGroups.
 * EMPTY_EXCLUSIONS_FOR_GROUP → nothing: all of them are gone.
 */
public final class ExclusionHandlers {

	private ExclusionHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		handlers.put(ServerOperation.GET_EXCLUSION_GROUPS.getValue(), r -> list(store, groupOf(store, r)));

		handlers.put(ServerOperation.SAVE_EXCLUSION_GROUP.getValue(), r -> {
			int groupId = groupOf(store, r);
			if (r.text("name").isEmpty()) {
				return new JSONObject().put("codeRetour", 0);
			}
			List<Store.ExclusionGroup> groups = store.exclusions.computeIfAbsent(groupId, g -> new ArrayList<>());
			Store.ExclusionGroup saved = null;
			for (Store.ExclusionGroup e : groups) {
				if (Integer.toString(e.id).equals(r.text("id_exclusion_desc"))) {
					saved = e;
				}
			}
			if (saved == null) {
				saved = new Store.ExclusionGroup();
				saved.id = nextId(store);
				groups.add(saved);
			}
			saved.name = r.text("name");
			saved.participantIds.clear();
			for (String id : new LinkedHashSet<>(r.list("id_participants[]"))) {
				Store.Participant p = store.participant(Integer.parseInt(id.trim()));
				if (p != null && p.groupId == groupId) {
					saved.participantIds.add(p.id);
				}
			}
			return list(store, groupId).put("exclusionGroup", json(saved));
		});

		handlers.put(ServerOperation.DELETE_EXCLUSION_GROUPS.getValue(), r -> {
			int groupId = groupOf(store, r);
			Set<String> ids = new HashSet<>(r.list("id_exclusion_desc"));
			store.exclusions.getOrDefault(groupId, new ArrayList<>()).removeIf(e -> ids.contains(Integer.toString(e.id)));
			return list(store, groupId);
		});

		handlers.put(ServerOperation.EMPTY_EXCLUSIONS_FOR_GROUP.getValue(), r -> {
			store.exclusions.remove(groupOf(store, r));
			return new JSONObject();
		});
	}

	/**
	 * For the draw: whether the giver must not draw the receiver because some exclusion group of
	 * the group holds them both.
	 */
	public static boolean excluded(Store store, int groupId, int giverId, int receiverId) {
		synchronized (store) {
			for (Store.ExclusionGroup e : store.exclusions.getOrDefault(groupId, new ArrayList<>())) {
				if (e.participantIds.contains(giverId) && e.participantIds.contains(receiverId)) {
					return true;
				}
			}
			return false;
		}
	}

	/** {"howMany": n, "exclusionGroups": {id: group}} of a group, as the app's exclusionGroupInfo holds them. */
	public static JSONObject list(Store store, int groupId) throws JSONException {
		JSONObject all = new JSONObject();
		List<Store.ExclusionGroup> groups = store.exclusions.getOrDefault(groupId, new ArrayList<>());
		for (Store.ExclusionGroup e : groups) {
			all.put(Integer.toString(e.id), json(e));
		}
		return new JSONObject().put("howMany", groups.size()).put("exclusionGroups", all);
	}

	private static JSONObject json(Store.ExclusionGroup e) throws JSONException {
		JSONArray ids = new JSONArray();
		for (int id : e.participantIds) {
			ids.put(Integer.toString(id));
		}
		return new JSONObject().put("id_exclusion_desc", Integer.toString(e.id)).put("name", e.name).put("id_participants", ids);
	}

	private static int groupOf(Store store, Request r) {
		return store.user(r.session).groupId;
	}

	private static int nextId(Store store) {
		int max = 0;
		for (List<Store.ExclusionGroup> groups : store.exclusions.values()) {
			for (Store.ExclusionGroup e : groups) {
				max = Math.max(max, e.id);
			}
		}
		return max + 1;
	}
}
