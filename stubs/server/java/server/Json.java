// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// the JSON shapes of a group and a participant that every part answers with.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Keys are the app's own (RequestKey values). Unset texts and ids are JSON null, which the app's
 * getString reads as "null", the value it tests for. Ids are JSON numbers.
 */
public final class Json {

	private Json() {
	}

	public static Object orNull(Object value) {
		return value == null ? JSONObject.NULL : value;
	}

	/** A group as the app's "currentGroup". */
	public static JSONObject group(Store.Group g) throws JSONException {
		return new JSONObject()
				.put("id_groupe", g.id)
				.put("nom_groupe", g.name)
				.put("id_admin", g.adminId)
				.put("invitation_envoye", g.invitationSent)
				.put("pige_ok", g.pigeOk)
				.put("exclusion_mutuelle_ok", g.exclusionMutuelle)
				.put("exclusion_spouses_ok", g.exclusionSpouses)
				.put("last_pige_exclusion", g.lastPigeExclusion)
				.put("last_pige_id", orNull(g.lastPigeId))
				.put("date_echange", orNull(g.dateEchange))
				.put("montant", orNull(g.montant))
				.put("message", orNull(g.message))
				.put("wish_list_invisible_to_others", Boolean.toString(g.wishListHidden));
	}

	/**
	 * A participant as ViewProfileEdit reads its "user": "nom" is the last name. "password" is
	 * always present (the app requires the key) but empty; use {@link #self} for the user's own
	 * record. "exist" says the person also belongs to another group.
	 */
	public static JSONObject participant(Store store, Store.Participant p) throws JSONException {
		List<Store.Participant> account = store.account(p.email, p.prenom);
		return new JSONObject()
				.put("id_participant", p.id)
				.put("id_groupe", p.groupId)
				.put("prenom", p.prenom)
				.put("nom", p.nom)
				.put("email", p.email)
				.put("password", "")
				.put("sexe", orNull(p.sexe))
				.put("actif", p.actif)
				.put("ne_pas_piger", orNull(p.nePasPiger))
				.put("organisateur_seul", p.organisateurSeul)
				.put("send_mail_on_comment", p.mailOnComment)
				.put("inscrit", p.inscrit())
				.put("exist", account.stream().anyMatch(o -> o.groupId != p.groupId))
				.put("is_admin", store.group(p.groupId) != null && store.group(p.groupId).adminId == p.id)
				.put("dernier_access", orNull(p.lastAccess));
	}

	/** The logged-in user's own record: as {@link #participant}, with the password. */
	public static JSONObject self(Store store, Store.Participant p) throws JSONException {
		return participant(store, p).put("password", p.password == null ? "" : p.password);
	}

	/**
	 * A row of a "members" array (pickers, draw results): as {@link #participant}, but "nom" is
	 * the display name "first last", which the app shows as is (Utils.findNameById,
	 * buildParticipantList).
	 */
	public static JSONObject member(Store store, Store.Participant p) throws JSONException {
		return participant(store, p).put("nom", p.fullName());
	}

	public static JSONArray members(Store store, int groupId) throws JSONException {
		JSONArray array = new JSONArray();
		for (Store.Participant p : store.members(groupId)) {
			array.put(member(store, p));
		}
		return array;
	}
}
