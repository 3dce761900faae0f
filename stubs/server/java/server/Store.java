// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// the in-memory data of every part, the sessions, the captcha codes and the outbox of mails.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Data kept in memory. It starts empty: a group is made through the app's create-group screens
 * (or by a test through {@link #addGroup} and {@link #addParticipant}). The server runs every
 * request under this object's lock, and every public method is synchronized as well. Later parts
 * add their own maps here (wish lists, comments, exclusion groups, draws), keyed by group or
 * participant id.
 */
public class Store {

	/** Version stamp of the text tables, sent as "udl" in every answer. */
	public static final String UDL = "1";
	/** Address of the people running the site: suggestions and bug reports go there. */
	public static final String TEAM_ADDRESS = "team@localhost";
	public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** A gift-exchange group. Texts left unset are null (sent as JSON null, read as "null"). */
	public static class Group {
		public int id;
		public String name;
		public int adminId;
		public String created;
		public String dateEchange;
		public String montant;
		public String message;
		public boolean invitationSent;
		public boolean pigeOk;
		public boolean exclusionMutuelle;
		public boolean exclusionSpouses;
		public boolean lastPigeExclusion;
		public String lastPigeId;
		public boolean wishListHidden;
	}

	/**
	 * A member of one group. The same person in several groups is several participants that share
	 * email and first name (see {@link #account}) and the password.
	 */
	public static class Participant {
		public int id;
		public int groupId;
		public String prenom;
		public String nom;
		public String email;
		public String password;
		/** AppStrings.SEXE_M/F_CONFIRMED ("M"/"F") or null. */
		public String sexe;
		public boolean actif = true;
		/** Id of the participant this one must not draw (spouse), or null. */
		public Integer nePasPiger;
		/** The manager takes no part in the draw. */
		public boolean organisateurSeul;
		public boolean mailOnComment = true;
		/** Id of the participant drawn for this one, or null. */
		public Integer idPige;
		public String lastAccess;

		/** Registered = has a password, i.e. can log in. */
		public boolean inscrit() {
			return password != null;
		}

		public String fullName() {
			return (prenom + " " + nom).trim();
		}
	}

	/**
	 * A gift of a participant's wish list. productId is set when it was added from a product
	 * suggestion (its link and image then come from the product). Others see it once published.
	 */
	public static class Gift {
		public int id;
		public int participantId;
		public String nom;
		public String description;
		public String lien;
		public Integer productId;
		public String imageUrl;
		public boolean publie;
	}

	/** A logged-in user; participantId says which group is the current one. */
	public static class Session {
		public final String id;
		public int participantId;
		/** Free room for later parts (e.g. state kept between requests). */
		public final Map<String, Object> data = new HashMap<>();

		Session(String id, int participantId) {
			this.id = id;
			this.participantId = participantId;
		}
	}

	/** An exclusion group of one group: its participants never draw each other. */
	public static class ExclusionGroup {
		public int id;
		public String name;
		public final List<Integer> participantIds = new ArrayList<>();
	}

	/** A comment on a participant's list; authorId is null once the author is gone. */
	public static class Comment {
		public int id;
		public int participantId;
		public Integer authorId;
		public String date;
		public String text;
	}

	public record Mail(String to, String subject, String body) {
		@Override
		public String toString() {
			return "To: " + to + "\nSubject: " + subject + "\n\n" + body + "\n----\n";
		}
	}

	/** A real draw kept in a group's history: its id ("id_pigelog"), its date and giver id → receiver id. */
	public record DrawLog(String id, String date, Map<Integer, Integer> pairs) {
	}

	public final Map<Integer, Group> groups = new LinkedHashMap<>();
	/** Draw history of each group, oldest first. */
	public final Map<Integer, List<DrawLog>> drawLogs = new HashMap<>();
	public final Map<Integer, Participant> participants = new LinkedHashMap<>();
	public final Map<String, Session> sessions = new HashMap<>();
	/** Group id → its exclusion groups (see ExclusionHandlers.excluded for the draw). */
	public final Map<Integer, List<ExclusionGroup>> exclusions = new HashMap<>();
	/** Comments of every list, in the order they were written. */
	public final List<Comment> comments = new ArrayList<>();
	public final Map<Integer, Gift> gifts = new LinkedHashMap<>();
	/** Captcha cookie value → code shown in the image. */
	public final Map<String, String> captchas = new HashMap<>();
	private final List<Mail> outbox = new ArrayList<>();
	private final Path outboxFile = Paths.get(System.getProperty("server.outbox", "target/outbox.txt"));
	private final SecureRandom random = new SecureRandom();
	private int nextGroupId = 1;
	private int nextParticipantId = 1;
	private int nextCommentId = 1;
	private int nextGiftId = 1;

	public Path outboxFile() {
		return outboxFile.toAbsolutePath();
	}

	public synchronized void reset() {
		groups.clear();
		participants.clear();
		sessions.clear();
		exclusions.clear();
		captchas.clear();
		outbox.clear();
		comments.clear();
		drawLogs.clear();
		gifts.clear();
		nextGroupId = 1;
		nextParticipantId = 1;
		nextCommentId = 1;
		nextGiftId = 1;
	}

	public synchronized Group addGroup(String name, String created) {
		Group g = new Group();
		g.id = nextGroupId++;
		g.name = name;
		g.created = created == null ? now() : created;
		groups.put(g.id, g);
		return g;
	}

	public synchronized Participant addParticipant(int groupId, String prenom, String nom, String email) {
		Participant p = new Participant();
		p.id = nextParticipantId++;
		p.groupId = groupId;
		p.prenom = prenom;
		p.nom = nom;
		p.email = email;
		participants.put(p.id, p);
		return p;
	}

	public synchronized Comment addComment(int participantId, Integer authorId, String text) {
		Comment c = new Comment();
		c.id = nextCommentId++;
		c.participantId = participantId;
		c.authorId = authorId;
		c.date = now();
		c.text = text;
		comments.add(c);
		return c;
	}

	public synchronized Gift addGift(int participantId, String nom) {
		Gift g = new Gift();
		g.id = nextGiftId++;
		g.participantId = participantId;
		g.nom = nom;
		gifts.put(g.id, g);
		return g;
	}

	/** The wish list of a participant, in the order the gifts were added. */
	public synchronized List<Gift> giftsOf(int participantId) {
		return gifts.values().stream().filter(g -> g.participantId == participantId).collect(Collectors.toList());
	}

	public synchronized Group group(int id) {
		return groups.get(id);
	}

	public synchronized Participant participant(int id) {
		return participants.get(id);
	}

	/** Participants of a group, in the order they were added. */
	public synchronized List<Participant> members(int groupId) {
		return participants.values().stream().filter(p -> p.groupId == groupId).collect(Collectors.toList());
	}

	/**
	 * The participants whose email matches (case and accents ignored) and, when prenom is not
	 * null or blank, whose first name matches too.
	 */
	public synchronized List<Participant> account(String email, String prenom) {
		String e = norm(email);
		String f = prenom == null || prenom.isBlank() ? null : norm(prenom);
		return participants.values().stream()
				.filter(p -> !e.isEmpty() && norm(p.email).equals(e) && (f == null || norm(p.prenom).equals(f)))
				.collect(Collectors.toList());
	}

	/** How many different people (first names) share the participants given. */
	public static long people(List<Participant> list) {
		return list.stream().map(p -> norm(p.prenom)).distinct().count();
	}

	/** The password of an account (the participants of one person), or null if none is set. */
	public static String passwordOf(List<Participant> account) {
		return account.stream().map(p -> p.password).filter(Objects::nonNull).findFirst().orElse(null);
	}

	public synchronized void setPassword(List<Participant> account, String password) {
		account.forEach(p -> p.password = password);
	}

	public synchronized Session newSession(int participantId) {
		Session s = new Session(randomId(), participantId);
		sessions.put(s.id, s);
		Participant p = participants.get(participantId);
		if (p != null) {
			p.lastAccess = now();
		}
		return s;
	}

	public synchronized Session session(String id) {
		return id == null ? null : sessions.get(id);
	}

	/** The session's current participant, or null when the session or the participant is gone. */
	public synchronized Participant user(Session s) {
		return s == null ? null : participants.get(s.participantId);
	}

	/** Writes a mail to the outbox file and stdout instead of sending it. */
	public synchronized void mail(String to, String subject, String body) {
		Mail m = new Mail(to, subject, body);
		outbox.add(m);
		System.out.print("[server] mail\n" + m);
		try {
			if (outboxFile.toAbsolutePath().getParent() != null) {
				Files.createDirectories(outboxFile.toAbsolutePath().getParent());
			}
			Files.writeString(outboxFile, m.toString(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			System.out.println("[server] cannot write the outbox " + outboxFile + ": " + e);
		}
	}

	/** The mails written since the start or the last reset. */
	public synchronized List<Mail> outbox() {
		return new ArrayList<>(outbox);
	}

	public synchronized String randomId() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			b.append(String.format("%02x", random.nextInt(256)));
		}
		return b.toString();
	}

	public synchronized int randomInt(int bound) {
		return random.nextInt(bound);
	}

	public static String now() {
		return LocalDateTime.now().format(DATE_TIME);
	}

	/** Trimmed, lower case, without accents: how names and emails are compared. */
	public static String norm(String s) {
		if (s == null) {
			return "";
		}
		return Normalizer.normalize(s.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	/** Picks the French or the English text of a mail by the request's language. */
	public static String text(String loc, String fr, String en) {
		return loc != null && loc.toLowerCase(Locale.ROOT).startsWith("fr") ? fr : en;
	}
}
