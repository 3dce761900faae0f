// Part of the replacement server (a stand-in for the app's own web server, which can't be had):
// the HTTP side. It serves what the app sends (unnamed.HttpPostTask, unnamed.CaptchaFetchTask)
// on 127.0.0.1 and hands each request to the handler of its "action".
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POST /response/action/{index,public,app,lostPassword,newGroup}: form fields in, one JSON object
 * out. GET /response/action/captcha/captcha: a PNG and a captcha cookie. Requests on /app need a
 * known "sessid" (else codeRetour 10, on which the app logs in again), unless their handler is
 * {@link Handler#open}. GET /response/action/productImage/&lt;id&gt;.png: a product's placeholder picture. Requests
 * on /newGroup go to the "newGroup" handler whatever their action.
 */
public class ReplacementServer {

	public static final int DEFAULT_PORT = 18080;
	public static final String BASE = "/response/action/";
	/** Key under which the /newGroup handler is registered. */
	public static final String NEW_GROUP = "newGroup";

	/** While true, every POST is answered with HTTP 503 and no body, as by a server under maintenance. */
	public volatile boolean maintenance = false;

	private final Store store = new Store();
	private final Map<String, Handler> handlers = new HashMap<>();
	private HttpServer http;
	private ExecutorService executor;

	public ReplacementServer() {
		CoreHandlers.register(handlers, store);
		LoginHandlers.register(handlers, store);
		GroupCreateHandlers.register(handlers, store);
		MainHandlers.register(handlers, store);
		GiftHandlers.register(handlers, store);
		CommentHandlers.register(handlers, store);
		ExchangeHandlers.register(handlers, store);
		ExclusionHandlers.register(handlers, store);
	}

	public static void main(String[] args) throws IOException {
		ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("[server] replacement server on http://127.0.0.1:" + server.port() + BASE);
		System.out.println("[server] outbox (mails it would send): " + server.store().outboxFile());
	}

	/** Starts a server on 127.0.0.1 (port 0: any free port, see {@link #port}). */
	public static ReplacementServer start(int port) throws IOException {
		ReplacementServer server = new ReplacementServer();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		for (String path : new String[] { "index", "public", "app", "lostPassword", NEW_GROUP }) {
			server.http.createContext(BASE + path, server::post);
		}
		server.http.createContext(BASE + "captcha/captcha", server::captcha);
		server.http.createContext(BASE + "productImage/", server::productImage);
		server.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "replacement-server");
			t.setDaemon(true);
			return t;
		});
		server.http.setExecutor(server.executor);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	private void post(HttpExchange exchange) throws IOException {
		if (maintenance) {
			exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
			return;
		}
		String path = exchange.getRequestURI().getPath().substring(BASE.length());
		JSONObject answer;
		try {
			Map<String, List<String>> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String action = first(params, "action");
			String key = NEW_GROUP.equals(path) ? NEW_GROUP : action;
			synchronized (store) {
				Request request = new Request(path, params, exchange.getRequestHeaders(), store.session(first(params, "sessid")));
				Handler handler = key == null ? null : handlers.get(key);
				if (handler == null) {
					System.out.println("[server] unknown action " + action + " on /" + path);
					answer = new JSONObject().put("codeRetour", 0);
				} else if ("app".equals(path) && !(handler instanceof Handler.Open) && store.user(request.session) == null) {
					answer = new JSONObject().put("codeRetour", 10);
				} else {
					answer = handler.handle(request);
				}
				if (!answer.has("codeRetour") && !answer.has("error")) {
					answer.put("codeRetour", 1);
				}
				answer.put("udl", Store.UDL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = new JSONObject();
			try {
				answer.put("codeRetour", 0).put("udl", Store.UDL);
			} catch (Exception ignored) {
				// cannot happen with these values
			}
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		send(exchange, body);
	}

	private void captcha(HttpExchange exchange) throws IOException {
		GroupCreateHandlers.CaptchaImage image;
		synchronized (store) {
			image = GroupCreateHandlers.captcha(store, exchange.getRequestHeaders().getFirst("Cookie"));
		}
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.getResponseHeaders().set("Set-Cookie", image.cookie());
		send(exchange, image.png());
	}

	private void productImage(HttpExchange exchange) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		send(exchange, GiftHandlers.productImage(exchange.getRequestURI().getPath()));
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** application/x-www-form-urlencoded, UTF-8; a bare name without "=" has the value null. */
	static Map<String, List<String>> parseForm(String body) {
		Map<String, List<String>> params = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			params.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
		}
		return params;
	}

	private static String first(Map<String, List<String>> params, String name) {
		List<String> values = params.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}
}
