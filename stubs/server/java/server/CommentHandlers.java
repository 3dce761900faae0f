// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// comments, participant edits and the manager's actions on one participant.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import unnamed.ServerOperation;

/**
 * Every request names the participant concerned by "id_participant", who must belong to the
 * session's group; otherwise, or when the user may not do it, the answer is "codeRetour" 0.
 * <ul>
 * <li>GET_COMMENTS → "comments": the comments on that participant's list, oldest first, each
 * {"id_commentaire", "de_qui" (the author's name, null once the author is gone),
 * "date_commentaire" (yyyy-MM-dd HH:mm:ss), "commentaire", "delete" (true for the author and the
 * manager)}.</li>
 * <li>EDIT_COMMENT "op"=add, "commentaire": adds one (blank: 0) and mails the list's owner when he
 * asked for it ("send_mail_on_comment") and is not the author; "op"=del, "id_commentaire" (once
 * per comment): deletes those the user may delete. Both answer "comments" as above.</li>
 * <li>USER_OPERATION "operation"=modif (by the manager) or modifUser (by the participant himself):
 * "prenom", "nom", "email", "sexe", "pass" (empty: unchanged; for the person in every group),
 * "mail_on_comment", and from the manager only "actif", "organisateur_seul", "ne_pas_piger" (the
 * spouse, set both ways; before the draw, none given clears it). 55: another member of the group
 * has this email and first name; 56 with "other_group": a participant of another group has them;
 * 32: fewer than three members would remain in the draw. Else "user": the participant as saved.
 * "operation"=add is MainHandlers' (see {@link #register}).</li>
 * <li>TRANSFER_ADMIN_RIGHTS (by the manager): that participant becomes the group's manager.</li>
 * <li>SEND_NEW_INVITATION (by the manager): mails that participant an invitation to the outbox,
 * with a new password when he has none yet.</li>
 * </ul>
 */
public final class CommentHandlers {

	/** Fewest members who take part in the draw. */
	static final int MIN_IN_DRAW = 3;

	private CommentHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		handlers.put(ServerOperation.GET_COMMENTS.getValue(), r -> {
			Store.Participant owner = concerned(store, r);
			return owner == null ? refused() : comments(store, store.user(r.session), owner);
		});

		handlers.put(ServerOperation.EDIT_COMMENT.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			Store.Participant owner = concerned(store, r);
			if (owner == null) {
				return refused();
			}
			if ("add".equals(r.get("op"))) {
				if (r.text("commentaire").isEmpty()) {
					return refused();
				}
				store.addComment(owner.id, user.id, r.text("commentaire"));
				if (owner.mailOnComment && owner.id != user.id) {
					String loc = r.loc();
					store.mail(owner.email, Store.text(loc, "Nouveau commentaire sur votre liste", "New comment on your list"),
							Store.text(loc, "Bonjour " + owner.prenom + ",\n\n" + user.fullName() + " a écrit sur votre liste du groupe "
									+ store.group(owner.groupId).name + " :\n\n" + r.text("commentaire"),
									"Hello " + owner.prenom + ",\n\n" + user.fullName() + " wrote on your list in the group "
									+ store.group(owner.groupId).name + ":\n\n" + r.text("commentaire")));
				}
			} else if ("del".equals(r.get("op"))) {
				List<String> ids = r.list("id_commentaire");
				store.comments.removeIf(c -> c.participantId == owner.id && ids.contains(Integer.toString(c.id)) && mayDelete(store, user, c));
			} else {
				return refused();
			}
			return comments(store, user, owner);
		});

		// One handler for every USER_OPERATION: modif and modifUser here, add in MainHandlers.
		// MainHandlers registers first: whatever it put under USER_OPERATION answers the other
		// operations.
		Handler others = handlers.get(ServerOperation.USER_OPERATION.getValue());
		handlers.put(ServerOperation.USER_OPERATION.getValue(), r -> {
			String operation = r.get("operation");
			if (!"modif".equals(operation) && !"modifUser".equals(operation)) {
				return others == null ? refused() : others.handle(r);
			}
			return modify(store, r, "modif".equals(operation));
		});

		handlers.put(ServerOperation.TRANSFER_ADMIN_RIGHTS.getValue(), r -> {
			Store.Participant target = concerned(store, r);
			if (target == null || !isAdmin(store, store.user(r.session))) {
				return refused();
			}
			store.group(target.groupId).adminId = target.id;
			return new JSONObject();
		});

		handlers.put(ServerOperation.SEND_NEW_INVITATION.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			Store.Participant p = concerned(store, r);
			if (p == null || !isAdmin(store, user)) {
				return refused();
			}
			String group = store.group(p.groupId).name;
			String loc = r.loc();
			store.mail(p.email, Store.text(loc, "Invitation : " + group, "Invitation: " + group),
					Store.text(loc, "Bonjour " + p.prenom + ",\n\n" + user.fullName() + " vous invite à l'échange de cadeaux du groupe "
							+ group + ".", "Hello " + p.prenom + ",\n\n" + user.fullName() + " invites you to the gift exchange of the group "
							+ group + ".") + login(store, p, loc));
			return new JSONObject();
		});
	}

	/** The lines of an invitation that give the participant his login, with a password made when his account has none. */
	static String login(Store store, Store.Participant p, String loc) {
		List<Store.Participant> account = store.account(p.email, p.prenom);
		String password = Store.passwordOf(account);
		if (password == null) {
			password = store.randomId().substring(0, 8);
			store.setPassword(account, password);
		}
		return Store.text(loc, "\nConnectez-vous à l'application avec :\nCourriel : " + p.email + "\nPrénom : " + p.prenom
				+ "\nMot de passe : " + password, "\nLog in to the application with:\nEmail: " + p.email + "\nFirst name: "
				+ p.prenom + "\nPassword: " + password);
	}

	private static JSONObject modify(Store store, Request r, boolean byAdmin) throws Exception {
		Store.Participant user = store.user(r.session);
		Store.Participant p = concerned(store, r);
		boolean admin = isAdmin(store, user);
		if (p == null || (byAdmin ? !admin : p.id != user.id)) {
			return refused();
		}
		String prenom = r.get("prenom") == null ? p.prenom : r.text("prenom");
		String email = r.get("email") == null ? p.email : r.text("email");
		for (Store.Participant o : store.members(p.groupId)) {
			if (o.id != p.id && Store.norm(o.email).equals(Store.norm(email)) && Store.norm(o.prenom).equals(Store.norm(prenom))) {
				return new JSONObject().put("codeRetour", 55);
			}
		}
		// Another person's email and first name: 56 when that person is in another group.
		if (!Store.norm(p.email).equals(Store.norm(email)) || !Store.norm(p.prenom).equals(Store.norm(prenom))) {
			for (Store.Participant o : store.account(email, prenom)) {
				if (o.groupId != p.groupId) {
					return new JSONObject().put("codeRetour", 56).put("other_group", store.group(o.groupId).name);
				}
			}
		}
		boolean actif = admin && r.get("actif") != null ? Boolean.parseBoolean(r.get("actif")) : p.actif;
		boolean alone = admin && r.get("organisateur_seul") != null ? Boolean.parseBoolean(r.get("organisateur_seul")) : p.organisateurSeul;
		long inDraw = store.members(p.groupId).stream()
				.filter(o -> o.id == p.id ? actif && !alone : o.actif && !o.organisateurSeul).count();
		if (inDraw < MIN_IN_DRAW && (p.actif && !p.organisateurSeul) && !(actif && !alone)) {
			return new JSONObject().put("codeRetour", 32);
		}
		// The same person in every group shares the first name, email, password and gender.
		List<Store.Participant> account = p.id == user.id ? store.account(p.email, p.prenom) : List.of(p);
		for (Store.Participant a : account) {
			a.prenom = prenom;
			a.email = email;
			if (r.get("sexe") != null) {
				a.sexe = r.get("sexe");
			}
			if (r.get("pass") != null && !r.get("pass").isEmpty()) {
				a.password = r.get("pass");
			}
		}
		if (r.get("nom") != null) {
			p.nom = r.text("nom");
		}
		if (r.get("mail_on_comment") != null) {
			p.mailOnComment = Boolean.parseBoolean(r.get("mail_on_comment"));
		}
		p.actif = actif;
		p.organisateurSeul = alone;
		// Before the draw the manager's edit always says whom not to draw: no field is nobody.
		if (byAdmin && !store.group(p.groupId).pigeOk) {
			Store.Participant spouse = r.get("ne_pas_piger") == null ? null : store.participant(Integer.parseInt(r.get("ne_pas_piger")));
			if (p.nePasPiger != null && store.participant(p.nePasPiger) != null) {
				store.participant(p.nePasPiger).nePasPiger = null;
			}
			p.nePasPiger = spouse == null || spouse.groupId != p.groupId ? null : spouse.id;
			if (p.nePasPiger != null) {
				spouse.nePasPiger = p.id;
			}
		}
		return new JSONObject().put("user", p.id == user.id ? Json.self(store, p) : Json.participant(store, p));
	}

	/** The participant named by "id_participant" if he is in the user's group, else null. */
	private static Store.Participant concerned(Store store, Request r) {
		Store.Participant user = store.user(r.session);
		Store.Participant p;
		try {
			p = store.participant(Integer.parseInt(r.text("id_participant")));
		} catch (NumberFormatException e) {
			return null;
		}
		return p == null || user == null || p.groupId != user.groupId ? null : p;
	}

	private static boolean isAdmin(Store store, Store.Participant user) {
		return store.group(user.groupId).adminId == user.id;
	}

	private static boolean mayDelete(Store store, Store.Participant user, Store.Comment c) {
		return (c.authorId != null && c.authorId == user.id) || isAdmin(store, user);
	}

	private static JSONObject comments(Store store, Store.Participant user, Store.Participant owner) throws Exception {
		JSONArray list = new JSONArray();
		for (Store.Comment c : store.comments) {
			if (c.participantId == owner.id) {
				Store.Participant author = c.authorId == null ? null : store.participant(c.authorId);
				list.put(new JSONObject().put("id_commentaire", c.id)
						.put("de_qui", Json.orNull(author == null ? null : author.fullName()))
						.put("date_commentaire", c.date)
						.put("commentaire", c.text)
						.put("delete", mayDelete(store, user, c)));
			}
		}
		return new JSONObject().put("comments", list);
	}

	private static JSONObject refused() throws Exception {
		return new JSONObject().put("codeRetour", 0);
	}
}
