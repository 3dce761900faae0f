// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// creating a group (an account) from the app's create-group screens, behind a captcha.
package server;

import org.json.JSONObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The protocol the app side (ViewGroupCreate) follows.
 *
 * GET /response/action/captcha/captcha, with the header "Cookie: captcha=&lt;id&gt;" once it has
 * one: a PNG showing a 5-character code (letters and digits, case ignored when checked) and the
 * header "Set-Cookie: captcha=&lt;id&gt;" (the id of the request's cookie is kept, with a new code).
 *
 * POST /response/action/newGroup (any "action"; every form field is a RequestKey value):
 * <ul>
 * <li>"Cookie" pair = the saved "Set-Cookie" text (HttpPostTask sends it as the Cookie header);</li>
 * <li>"captchaString" = the typed code;</li>
 * <li>"nom_groupe", "prenom_admin", "nom_admin", "email_admin", "pass_admin" (plain password),
 * "sexe" ("M"/"F", AppStrings.SEXE_M/F_CONFIRMED): the manager record (SixFieldRecord);</li>
 * <li>"prenom[]", "nom[]", "email[]": one of each per member (ThreeFieldRecord), in the same order;
 * blank rows and a row repeating the manager are skipped;</li>
 * <li>"loc": the language of the mail to the manager.</li>
 * </ul>
 * Answer (GroupCreateResponseHandler), checked in this order: wrong code → "captchaResult": false; a
 * group of that name already managed by that email → "groupExist": true; the manager (email and
 * first name) already has a password and it differs → "passwordFail": true; else the group is
 * made, the manager is logged in and the answer has "groupExist" false, "captchaResult" true,
 * "passwordFail" false, "sessid" (and the same value as "sessionid"), "id_groupe", "id_admin".
 * A missing group name, manager first name, email or password → "codeRetour": 0.
 */
public final class GroupCreateHandlers {

	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final String COOKIE = "captcha";

	public record CaptchaImage(String cookie, byte[] png) {
	}

	private GroupCreateHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		handlers.put(ReplacementServer.NEW_GROUP, r -> {
			String id = cookieId(r.header("Cookie"));
			String code = id == null ? null : store.captchas.get(id);
			if (code == null || !code.equalsIgnoreCase(r.text("captchaString"))) {
				return new JSONObject().put("captchaResult", false);
			}
			String groupName = r.text("nom_groupe");
			String prenom = r.text("prenom_admin");
			String email = r.text("email_admin");
			String password = r.get("pass_admin");
			if (groupName.isEmpty() || prenom.isEmpty() || email.isEmpty() || password == null || password.isEmpty()) {
				System.out.println("[server] newGroup: group name, manager first name, email or password missing");
				return new JSONObject().put("codeRetour", 0);
			}
			for (Store.Group g : store.groups.values()) {
				Store.Participant admin = store.participant(g.adminId);
				if (Store.norm(g.name).equals(Store.norm(groupName)) && admin != null && Store.norm(admin.email).equals(Store.norm(email))) {
					return new JSONObject().put("groupExist", true);
				}
			}
			String known = Store.passwordOf(store.account(email, prenom));
			if (known != null && !known.equals(password)) {
				return new JSONObject().put("passwordFail", true);
			}

			Store.Group group = store.addGroup(groupName, null);
			Store.Participant admin = add(store, group, prenom, r.text("nom_admin"), email);
			admin.password = password;
			String sexe = r.text("sexe").toUpperCase();
			admin.sexe = sexe.equals("M") || sexe.equals("F") ? sexe : admin.sexe;
			group.adminId = admin.id;
			List<String> firstNames = r.list("prenom[]");
			List<String> lastNames = r.list("nom[]");
			List<String> emails = r.list("email[]");
			List<Store.Participant> members = new ArrayList<>();
			for (int i = 0; i < Math.max(firstNames.size(), Math.max(lastNames.size(), emails.size())); i++) {
				String f = item(firstNames, i), l = item(lastNames, i), e = item(emails, i);
				boolean seen = store.members(group.id).stream()
						.anyMatch(p -> Store.norm(p.email).equals(Store.norm(e)) && Store.norm(p.prenom).equals(Store.norm(f)));
				if (!(f + l + e).isEmpty() && !seen) {
					members.add(add(store, group, f, l, e));
				}
			}
			store.captchas.remove(id);
			String session = store.newSession(admin.id).id;

			String loc = r.loc();
			StringBuilder list = new StringBuilder();
			members.forEach(m -> list.append("\n- ").append(m.fullName()).append(" <").append(m.email).append('>'));
			store.mail(admin.email, Store.text(loc, "Votre groupe « " + groupName + " » est créé", "Your group \"" + groupName + "\" is created"),
					Store.text(loc, "Bonjour " + prenom + ",\n\nVous êtes le gestionnaire du groupe « " + groupName + " ». Participants :",
							"Hello " + prenom + ",\n\nYou manage the group \"" + groupName + "\". Participants:")
							+ list + Store.text(loc, "\n\nConnectez-vous avec " + email + " et votre mot de passe pour envoyer les invitations.",
									"\n\nLog in with " + email + " and your password to send the invitations."));
			return new JSONObject().put("groupExist", false).put("captchaResult", true).put("passwordFail", false)
					.put("sessid", session).put("sessionid", session).put("id_groupe", group.id).put("id_admin", admin.id);
		});
	}

	/** A new participant; one who already has an account elsewhere keeps its password and sex. */
	private static Store.Participant add(Store store, Store.Group group, String prenom, String nom, String email) {
		List<Store.Participant> account = store.account(email, prenom);
		Store.Participant p = store.addParticipant(group.id, prenom, nom, email);
		p.password = Store.passwordOf(account);
		p.sexe = account.stream().map(a -> a.sexe).filter(s -> s != null).findFirst().orElse(null);
		return p;
	}

	private static String item(List<String> list, int i) {
		return i < list.size() && list.get(i) != null ? list.get(i).trim() : "";
	}

	private static String cookieId(String header) {
		if (header != null) {
			for (String part : header.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(COOKIE)) {
					return pair[1].trim();
				}
			}
		}
		return null;
	}

	/** A new code for the cookie's captcha (or a new captcha), drawn as a PNG. */
	static CaptchaImage captcha(Store store, String cookieHeader) throws IOException {
		String id = cookieId(cookieHeader);
		if (id == null || !store.captchas.containsKey(id)) {
			id = store.randomId();
		}
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			code.append(CODE_CHARS.charAt(store.randomInt(CODE_CHARS.length())));
		}
		store.captchas.put(id, code.toString());
		System.out.println("[server] captcha " + id + " = " + code);
		return new CaptchaImage(COOKIE + "=" + id, draw(store, code.toString()));
	}

	private static byte[] draw(Store store, String code) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage image = new BufferedImage(160, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(0xF4F1E8));
		g.fillRect(0, 0, 160, 50);
		g.setStroke(new BasicStroke(1.5f));
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(150 + store.randomInt(80), 150 + store.randomInt(80), 150 + store.randomInt(80)));
			g.drawLine(store.randomInt(160), store.randomInt(50), store.randomInt(160), store.randomInt(50));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
		for (int i = 0; i < code.length(); i++) {
			Graphics2D c = (Graphics2D) g.create();
			c.translate(12 + i * 29, 37);
			c.rotate((store.randomInt(41) - 20) * Math.PI / 180);
			c.setColor(new Color(store.randomInt(90), store.randomInt(90), 60 + store.randomInt(90)));
			c.drawString(String.valueOf(code.charAt(i)), 0, 0);
			c.dispose();
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
