/*
 * Stand-in for the app's web service, tools/api.ashx, which can't be had here.
 * A small working server on com.sun.net.httpserver at 127.0.0.1: it answers every action
 * the app calls, whatever the host name in the URL (the app reaches it through the JVM's
 * http.proxyHost / http.proxyPort settings, see useAsProxy). Users, verification codes, chat
 * messages, feedbacks and browsing history live in memory; categories, articles and courses
 * are read from api-data.json beside it. The SMS gateway is not rebuilt: the last code sent
 * to a phone is kept and printed. Nothing here pays: only a test's own call may set a user's
 * expiration time, read a sent code, write an administrator's reply or slow the answers down.
 */
package com.belsalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String NOT_FOUND = "未搜到此信息！";

	private final HttpServer server;
	private final JSONObject articles;
	private final JSONObject categories;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	private final Map<String, List<JSONObject>> history = new HashMap<String, List<JSONObject>>();
	private final Random random = new Random();
	private volatile long delay;

	private ApiServer(int port) throws IOException, JSONException {
		JSONObject data = new JSONObject(read(ApiServer.class.getResourceAsStream("/api-data.json")));
		articles = data.getJSONObject("articles");
		categories = data.getJSONObject("categories");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/tools/api.ashx", this::handle);
		server.start();
	}

	/** Starts the server on the given port, or on a free one when it is 0. */
	public static ApiServer start(int port) throws IOException, JSONException {
		return new ApiServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy at this server, so the app's URLs reach it unchanged. */
	public ApiServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	// ---- calls for tests only ----

	public synchronized void setExpiration(String phone, String expirationTime) throws JSONException {
		users.get(phone).put("expiration_time", expirationTime);
	}

	public synchronized void setPharmacy(String phone, String name) throws JSONException {
		users.get(phone).put("pharmacy_name", name);
	}

	/** Makes every answer wait this long, as a slow network does. */
	public void setDelay(long millis) {
		delay = millis;
	}

	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	public synchronized void reply(String feedbackId, String replyContent) throws JSONException {
		for (JSONObject feedback : feedbacks) {
			if (feedback.getString("feedbackid").equals(feedbackId)) {
				feedback.put("reply_content", replyContent);
				feedback.put("reply_time", now());
			}
		}
	}

	// ---- the service ----

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String body;
		try {
			body = answer(q.getOrDefault("action", ""), q);
		} catch (JSONException e) {
			body = null;
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	private String answer(String action, Map<String, String> q) throws JSONException {
		switch (action) {
		case "login":
			JSONObject user = user(q.get("telphone"), q.get("userpwd"));
			return encoded(state(user != null).put("content", user == null ? new JSONArray() : new JSONArray().put(publicUser(user))));
		case "get_verification":
			return encoded(state(sendCode(q.get("phone"), q.get("type"))));
		case "register":
			return encoded(register(q.get("username"), q.get("phone"), q.get("verification"), q.get("userpwd")));
		case "forget_password":
			return encoded(state(resetPassword(q.get("Telphone"), q.get("Verification"), q.get("userpwd"))));
		case "chat":
			return encoded(state(chat(q)));
		case "chat_list":
			boolean member = user(q.get("telphone"), q.get("userpwd")) != null;
			return encoded(state(member).put("content", member ? new JSONArray(messages) : new JSONArray()));
		case "feedback_add":
			return state(addFeedback(q)).toString();
		case "feed_back_list":
			return encoded(page(feedbackRows(q.get("telphone")), q));
		case "allfeedback":
			return encoded(state(true).put("content", feedbackDetail(q.get("feedbackid"))));
		case "get_category_list":
			return encoded(state(categories.has(q.get("parent_id"))).put("content", categories.optJSONArray(q.get("parent_id"))));
		case "get_article_list":
			return encoded(page(articleRows(q.get("channel_id"), q.get("category_id"), "", false), q));
		case "get_article_show":
			return showArticle(q.get("id"), q.get("telphone")).toString();
		case "get_history_list":
			List<JSONObject> read = history.getOrDefault(q.get("telphone"), new ArrayList<JSONObject>());
			List<JSONObject> newestFirst = new ArrayList<JSONObject>();
			for (int i = read.size() - 1; i >= 0; i--) {
				newestFirst.add(read.get(i));
			}
			return encoded(page(newestFirst, q));
		case "search":
			return search(q).toString();
		default:
			return state(false).put("content", "unknown action").toString();
		}
	}

	private JSONObject user(String phone, String password) throws JSONException {
		JSONObject user = users.get(phone);
		return user != null && user.getString("userpwd").equals(password) ? user : null;
	}

	private JSONObject publicUser(JSONObject user) throws JSONException {
		JSONObject copy = new JSONObject(user.toString());
		copy.remove("userpwd");
		copy.remove("telphone");
		return copy;
	}

	private boolean paidUp(JSONObject user) throws JSONException {
		if (user == null || user.getString("expiration_time").isEmpty()) {
			return false;
		}
		try {
			return new SimpleDateFormat(TIME).parse(user.getString("expiration_time")).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/** type 1: registration, refused for a registered phone; type 2: reset, refused for an unknown one. */
	private boolean sendCode(String phone, String type) {
		if (phone == null || phone.isEmpty() || users.containsKey(phone) != "2".equals(type)) {
			return false;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("SMS to " + phone + ": verification code " + code);
		return true;
	}

	private boolean takeCode(String phone, String code) {
		if (code == null || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	private JSONObject register(String name, String phone, String code, String password) throws JSONException {
		if (users.containsKey(phone)) {
			return state(false).put("content", "该手机号已注册");
		}
		if (!takeCode(phone, code)) {
			return state(false).put("content", "验证码错误");
		}
		JSONObject user = new JSONObject().put("id", String.valueOf(users.size() + 1)).put("group_id", "1")
				.put("user_name", name).put("reg_time", now()).put("expiration_time", "")
				.put("avatar", "/upload/avatar.png").put("pharmacy_name", "").put("telphone", phone)
				.put("userpwd", password);
		users.put(phone, user);
		return state(true).put("content", "注册成功");
	}

	private boolean resetPassword(String phone, String code, String password) throws JSONException {
		if (!users.containsKey(phone) || password == null || password.isEmpty() || !takeCode(phone, code)) {
			return false;
		}
		users.get(phone).put("userpwd", password);
		return true;
	}

	private boolean chat(Map<String, String> q) throws JSONException {
		JSONObject user = user(q.get("telphone"), q.get("userpwd"));
		if (!paidUp(user)) {
			return false;
		}
		messages.add(new JSONObject().put("name", user.getString("user_name")).put("contents", q.get("contents"))
				.put("time", q.get("time")).put("userid", user.getString("id")).put("avatar", user.getString("avatar")));
		return true;
	}

	private boolean addFeedback(Map<String, String> q) throws JSONException {
		JSONObject user = user(q.get("telphone"), q.get("userpwd"));
		if (!paidUp(user)) {
			return false;
		}
		feedbacks.add(new JSONObject().put("feedbackid", String.valueOf(feedbacks.size() + 1))
				.put("telphone", user.getString("telphone")).put("user_name", user.getString("user_name"))
				.put("title", q.get("title")).put("content", q.get("content")).put("add_time", q.get("add_time"))
				.put("reply_time", "").put("reply_content", ""));
		return true;
	}

	private List<JSONObject> feedbackRows(String phone) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject f : feedbacks) {
			if (f.getString("telphone").equals(phone)) {
				rows.add(new JSONObject().put("feedbackid", f.getString("feedbackid")).put("title", f.getString("title"))
						.put("repiy", f.getString("reply_content").isEmpty() ? "未回复" : "已回复")
						.put("user_name", f.getString("user_name")).put("user_qq", "").put("user_email", "")
						.put("add_time", f.getString("add_time")));
			}
		}
		return rows;
	}

	private JSONArray feedbackDetail(String id) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject f : feedbacks) {
			if (f.getString("feedbackid").equals(id)) {
				rows.put(new JSONObject().put("content", f.getString("content"))
						.put("reply_time", f.getString("reply_time")).put("reply_content", f.getString("reply_content")));
			}
		}
		return rows;
	}

	/** The articles of a channel (and category, unless it is 0) whose titles hold the word. */
	private List<JSONObject> articleRows(String channel, String category, String word, boolean urlEncoded)
			throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (java.util.Iterator<String> it = articles.keys(); it.hasNext();) {
			String id = it.next();
			JSONObject a = articles.getJSONObject(id);
			if (a.getString("channel_id").equals(channel)
					&& ("0".equals(category) || a.getString("category_id").equals(category))
					&& a.getString("title").contains(word == null ? "" : word)) {
				String[] fields = { a.getString("title"), a.optString("author"), a.optString("add_time") };
				for (int i = 0; urlEncoded && i < fields.length; i++) {
					fields[i] = URLEncoder.encode(fields[i], StandardCharsets.UTF_8);
				}
				rows.add(new JSONObject().put("id", id).put("title", fields[0]).put("author", fields[1])
						.put("add_time", fields[2]));
			}
		}
		return rows;
	}

	private JSONObject showArticle(String id, String phone) throws JSONException {
		JSONObject article = articles.optJSONObject(id == null ? "" : id);
		if (article == null) {
			return state(false).put("content", new JSONArray());
		}
		if (phone != null && users.containsKey(phone)) {
			List<JSONObject> read = history.computeIfAbsent(phone, k -> new ArrayList<JSONObject>());
			read.add(new JSONObject().put("id", id).put("title", article.getString("title")).put("read_time", now()));
		}
		String html = URLEncoder.encode(article.getString("content"), StandardCharsets.UTF_8);
		return state(true).put("content", new JSONArray().put(new JSONObject().put("content", html)));
	}

	private JSONObject search(Map<String, String> q) throws JSONException {
		List<JSONObject> rows = articleRows(q.get("channel_id"), q.get("category_id"), q.get("search"), true);
		if (rows.isEmpty()) {
			return state(false).put("error", NOT_FOUND).put("totalcount", "0").put("content", "");
		}
		return page(rows, q).put("error", "");
	}

	/** One page of rows; totalcount is the number of pages, as the callers read it. */
	private JSONObject page(List<JSONObject> rows, Map<String, String> q) throws JSONException {
		int size = Math.max(1, parse(q.get("pageSize"), 10));
		int index = Math.max(1, parse(q.get("pageIndex"), 1));
		JSONArray content = new JSONArray();
		for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
			content.put(rows.get(i));
		}
		return state(true).put("totalcount", String.valueOf((rows.size() + size - 1) / size)).put("content", content);
	}

	private static int parse(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static JSONObject state(boolean ok) throws JSONException {
		return new JSONObject().put("state", ok ? "1" : "0");
	}

	/** The answer as the callers that URL-decode the whole body expect it. */
	private static String encoded(JSONObject answer) {
		return URLEncoder.encode(answer.toString(), StandardCharsets.UTF_8);
	}

	private static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}
}
