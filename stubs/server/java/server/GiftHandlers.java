// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// wish lists and gift ideas.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import unnamed.ServerOperation;

/**
 * Gifts: wish lists (participant page, detail, add, change, delete, publish), random gift ideas,
 * product suggestions and their placeholder images.
 * <ul>
 * <li>GET_WISH_LIST "id_participant" → "show_gift" (may the user see that list) and "cadeaux":
 * [{id_cadeau, nom, publie}]. The own list is complete; another's list holds its published gifts,
 * and is hidden ("show_gift" false) when the group hides the lists from all but the drawer. Also
 * "user": the owner (Json.participant; Json.self on the user's own page).</li>
 * <li>EDIT_CADEAU "op" add ("nom_cadeau", "description", "lien", optional "product_id": link and
 * image then come from the product; answers "id_cadeau"), modif ("id_cadeau", the same fields;
 * a product's gift keeps its link), del (one "id_cadeau" or several). Only the own list.</li>
 * <li>PUBLISH_CADEAU "id_cadeau" (one or several), ACTIVER_LISTE_CADEAU: publish own gifts.</li>
 * <li>GET_DETAIL_CADEAU "id_cadeau" → "detailSelectedGift" {nom, description, lien, product_id,
 * product_image_url}.</li>
 * <li>SEND_MESSAGE_TO_DRAWER "id_participant", "message": mails the text, unsigned, to whoever drew
 * that participant; codeRetour 32 when nobody did.</li>
 * <li>GET_RANDOM_SUGGESTIONS optional "sexe" → "listCadeaux" (up to 10 ideas from
 * data/ideas_&lt;lang&gt;.txt).</li>
 * <li>GET_SUGGESTION_PRODUITS optional "gender" (m/f), "index", "length", "getNum" →
 * "products" (data/products.txt), with "prod_count" when getNum is 1.</li>
 * <li>GET /response/action/productImage/&lt;id&gt;.png: a plain placeholder picture.</li>
 * </ul>
 */
public final class GiftHandlers {

	/** The shop pages products link to. */
	static final String SHOP = "https://shop.example.com/product/";

	private GiftHandlers() {
	}

	static void register(Map<String, Handler> handlers, Store store) {
		handlers.put(ServerOperation.GET_WISH_LIST.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			Store.Participant owner = store.participant(Integer.parseInt(r.text("id_participant")));
			JSONObject answer = new JSONObject();
			if (owner == null || owner.groupId != user.groupId) {
				return answer.put("codeRetour", 0);
			}
			boolean own = owner.id == user.id;
			boolean visible = own || !store.group(owner.groupId).wishListHidden
					|| Integer.valueOf(owner.id).equals(user.idPige);
			JSONArray gifts = new JSONArray();
			if (visible) {
				for (Store.Gift g : store.giftsOf(owner.id)) {
					if (own || g.publie) {
						gifts.put(new JSONObject().put("id_cadeau", g.id).put("nom", g.nom).put("publie", g.publie));
					}
				}
			}
			// The owner for the profile screens: with his password on the user's own page.
			return answer.put("show_gift", visible).put("cadeaux", gifts)
					.put("user", own ? Json.self(store, owner) : Json.participant(store, owner));
		});

		handlers.put(ServerOperation.EDIT_CADEAU.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			String op = r.text("op");
			if ("add".equals(op)) {
				if (r.text("nom_cadeau").isEmpty()) {
					return new JSONObject().put("codeRetour", 0);
				}
				Store.Gift g = store.addGift(user.id, r.text("nom_cadeau"));
				g.description = emptyToNull(r.text("description"));
				g.lien = emptyToNull(r.text("lien"));
				if (!r.text("product_id").isEmpty()) {
					String[] product = product(Integer.parseInt(r.text("product_id")));
					if (product != null) {
						g.productId = Integer.valueOf(product[0]);
						g.lien = SHOP + product[0];
						g.imageUrl = imageUrl(r, product[0]);
					}
				}
				return new JSONObject().put("id_cadeau", g.id);
			}
			List<Store.Gift> own = new ArrayList<>();
			for (String id : r.list("id_cadeau")) {
				Store.Gift g = store.gifts.get(Integer.parseInt(id.trim()));
				if (g == null || g.participantId != user.id) {
					return new JSONObject().put("codeRetour", 0);
				}
				own.add(g);
			}
			if ("modif".equals(op) && own.size() == 1 && !r.text("nom_cadeau").isEmpty()) {
				Store.Gift g = own.get(0);
				g.nom = r.text("nom_cadeau");
				// The app posts only the fields it shows: a name alone (quick rename) keeps the rest.
				if (r.get("description") != null) {
					g.description = emptyToNull(r.text("description"));
				}
				if (r.get("lien") != null && g.productId == null) {
					g.lien = emptyToNull(r.text("lien"));
				}
				return new JSONObject();
			}
			if ("del".equals(op) && !own.isEmpty()) {
				own.forEach(g -> store.gifts.remove(g.id));
				return new JSONObject();
			}
			return new JSONObject().put("codeRetour", 0);
		});

		handlers.put(ServerOperation.PUBLISH_CADEAU.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			for (String id : r.list("id_cadeau")) {
				Store.Gift g = store.gifts.get(Integer.parseInt(id.trim()));
				if (g != null && g.participantId == user.id) {
					g.publie = true;
				}
			}
			return new JSONObject();
		});

		handlers.put(ServerOperation.ACTIVER_LISTE_CADEAU.getValue(), r -> {
			store.giftsOf(store.user(r.session).id).forEach(g -> g.publie = true);
			return new JSONObject();
		});

		handlers.put(ServerOperation.GET_DETAIL_CADEAU.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			Store.Gift g = store.gifts.get(Integer.parseInt(r.text("id_cadeau")));
			Store.Participant owner = g == null ? null : store.participant(g.participantId);
			if (owner == null || owner.groupId != user.groupId || (owner.id != user.id && !g.publie)) {
				return new JSONObject().put("codeRetour", 0);
			}
			return new JSONObject().put("detailSelectedGift", new JSONObject()
					.put("nom", g.nom)
					.put("description", Json.orNull(g.description))
					.put("lien", Json.orNull(g.lien))
					.put("product_id", Json.orNull(g.productId))
					.put("product_image_url", Json.orNull(g.imageUrl)));
		});

		handlers.put(ServerOperation.SEND_MESSAGE_TO_DRAWER.getValue(), r -> {
			Store.Participant user = store.user(r.session);
			int target = Integer.parseInt(r.text("id_participant"));
			Store.Participant drawer = store.members(user.groupId).stream()
					.filter(p -> Integer.valueOf(target).equals(p.idPige)).findFirst().orElse(null);
			if (drawer == null || r.text("message").isEmpty()) {
				return new JSONObject().put("codeRetour", 32);
			}
			String about = store.participant(target).fullName();
			store.mail(drawer.email, Store.text(r.loc(), "Message anonyme au sujet de " + about, "Anonymous message about " + about),
					r.text("message"));
			return new JSONObject();
		});

		handlers.put(ServerOperation.GET_RANDOM_SUGGESTIONS.getValue(), r -> {
			String sexe = r.text("sexe").toUpperCase();
			List<String> ideas = lines("fr".equals(lang(r.loc())) ? "ideas_fr.txt" : "ideas_en.txt").stream()
					.map(l -> l.split("\\|", 2))
					.filter(l -> l[0].equals("*") || sexe.isEmpty() || l[0].equals(sexe))
					.map(l -> l[1]).collect(Collectors.toList());
			Collections.shuffle(ideas);
			return new JSONObject().put("listCadeaux", new JSONArray(ideas.subList(0, Math.min(10, ideas.size()))));
		});

		handlers.put(ServerOperation.GET_SUGGESTION_PRODUITS.getValue(), r -> {
			String gender = r.text("gender").toLowerCase();
			String sex = "m".equals(gender) ? "1" : "f".equals(gender) ? "2" : null;
			List<String[]> products = lines("products.txt").stream().map(l -> l.split("\\|"))
					.filter(p -> sex == null || p[1].equals("0") || p[1].equals(sex)).collect(Collectors.toList());
			int index = Math.max(0, Integer.parseInt(r.text("index")));
			int end = Math.min(products.size(), index + Integer.parseInt(r.text("length")));
			JSONArray page = new JSONArray();
			for (String[] p : products.subList(Math.min(index, end), end)) {
				page.put(new JSONObject()
						.put("product_id", Integer.parseInt(p[0]))
						.put("product_name", p[3])
						.put("product_image_thumb_url", imageUrl(r, p[0]))
						.put("product_affiliate_url", SHOP + p[0])
						.put("product_price", Double.parseDouble(p[2]))
						.put("product_sex", Integer.parseInt(p[1])));
			}
			JSONObject answer = new JSONObject().put("products", page);
			return "1".equals(r.get("getNum")) ? answer.put("prod_count", products.size()) : answer;
		});
	}

	/** The placeholder picture of a product: one solid colour a product, its number drawn on it. */
	static byte[] productImage(String path) throws IOException {
		String id = path.replaceAll("\\D", "");
		int n = id.isEmpty() ? 0 : Integer.parseInt(id) % 360;
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(n / 360f * 37 % 1, 0.35f, 0.9f));
		g.fillRect(0, 0, 64, 64);
		g.setColor(Color.DARK_GRAY);
		g.drawString(id, 26, 36);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String imageUrl(Request r, String productId) {
		String host = r.header("Host");
		return "http://" + (host == null ? "localhost" : host) + ReplacementServer.BASE + "productImage/" + productId + ".png";
	}

	private static String[] product(int id) throws IOException {
		return lines("products.txt").stream().map(l -> l.split("\\|"))
				.filter(p -> Integer.parseInt(p[0]) == id).findFirst().orElse(null);
	}

	private static String lang(String loc) {
		return loc == null ? "en" : loc.toLowerCase().substring(0, Math.min(2, loc.length()));
	}

	private static String emptyToNull(String s) {
		return s.isEmpty() ? null : s;
	}

	/** The lines of a data file, without comments and blank lines. */
	private static List<String> lines(String name) throws IOException {
		InputStream in = GiftHandlers.class.getResourceAsStream("/server/" + name);
		Path file = Paths.get("stubs/server/data", name);
		if (in == null && Files.exists(file)) {
			in = Files.newInputStream(file);
		}
		if (in == null) {
			throw new IOException("data not found: /server/" + name);
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			return reader.lines().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
		}
	}
}
