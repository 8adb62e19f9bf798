/*
 * Stand-in for the game's server (the server itself is not rebuilt): a plain HTTP server on the JDK's
 * com.sun.net.httpserver that lets the code run, answering from what it is sent. The app keeps its
 * hosts (*.example); a run reaches this server as an HTTP proxy (system properties http.proxyHost and
 * http.proxyPort, see startAsProxy), so requests come with absolute URIs and are dispatched on the last
 * segment of the URI path (URLConfig: SERVER_ROOT + "<name>").
 * - Accounts live in memory (and in the file store, when set): quick_reg and user_reg make one, user_login checks the MD5 password and
 *   hands a fresh token, update_password / update_username check old_pass, user_logout drops the token.
 * - get_all_param, mail, user messages, sign info, cd-keys and the seeded rank rows come from
 *   server_data.json beside this class; uploaded scores (add_score_bear_new) show in the rank lists.
 * - Files by name, whatever the host: tree_config.xml and lottery_config.xml from the app's assets
 *   (assetsDir), newyear.zip built from newyear/ beside this class, any *.png from img/ beside this
 *   class (img/placeholder.png when there is none of that name).
 * - Every other endpoint answers {"status":1,"data":<the posted fields as an object>}.
 * Requests are kept in requests (log requests also in logs) for tests to read.
 */
package com.obtalor.gamecenter.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServerStub {

	/** One request as received: method, endpoint name (last path segment), URI and its fields. */
	public static class Request {
		public final String method;
		public final String name;
		public final String uri;
		public final Map<String, String> params;

		Request(String method, String name, String uri, Map<String, String> params) {
			this.method = method;
			this.name = name;
			this.uri = uri;
			this.params = params;
		}

		public String toString() {
			return method + " " + uri + " " + params;
		}
	}

	public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	public static final List<Request> logs = Collections.synchronizedList(new ArrayList<Request>());
	/** Where the accounts are kept between runs of the server; null keeps them in memory only. */
	public static File store = null;
	/** Where tree/tree_config.xml and lottery/lottery_config.xml are read from. */
	public static String assetsDir = "src/main/assets";

	private static final String[] NEWYEAR_ART = { "bg", "btn", "btn_selected", "chargeId_bg",
			"exchange_amount_bg", "exchange_bg", "exchange_detail_bg", "exchange_detail_btn",
			"exchange_line", "ggl_baoxiang", "ggl_baoxiang_selected", "ggl_bg", "ggl_rule_btn",
			"ggl_shou", "ggl_text_bg", "rule_bg", "rule_close" };

	private static GameServerStub proxy = null;

	private HttpServer server;
	private JSONObject data;
	private final Map<String, Account> users = new HashMap<String, Account>();
	private final Map<String, Account> tokens = new HashMap<String, Account>();
	private final Random random = new Random();
	private int nextId = 1001;

	private static class Account implements java.io.Serializable {
		int id;
		String username;
		String password; // MD5, hex
		String nickname;
		String email = "";
		int gender;
		int systemAvatar;
		int city;
		long regTime;
		String token;
		int score;
		int signs;
		final Set<String> usedCodes = new HashSet<String>();
	}

	@SuppressWarnings("unchecked")
	public int start(int port) throws IOException {
		try {
			data = new JSONObject(new String(resource("server_data.json"), "UTF-8"));
		} catch (Exception e) {
			throw new IOException(e);
		}
		if (store != null && store.isFile()) {
			try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new FileInputStream(store))) {
				users.putAll((Map<String, Account>) in.readObject());
			} catch (ClassNotFoundException e) {
				throw new IOException(e);
			}
			nextId += users.size();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				GameServerStub.this.handle(ex);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Starts one server for this JVM (once) on a free port and points the JVM's HTTP proxy at it.
	 * Returns the port.
	 */
	public static synchronized int startAsProxy() throws IOException {
		if (proxy == null) {
			GameServerStub s = new GameServerStub();
			s.start(0);
			proxy = s;
		}
		int port = proxy.server.getAddress().getPort();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static void main(String[] args) throws IOException {
		int port = new GameServerStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("GameServerStub listening on port " + port);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> params = new LinkedHashMap<String, String>();
			addForm(params, ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				addMultipart(params, body, type);
			} else {
				addForm(params, new String(body, "UTF-8"));
			}
			Request r = new Request(ex.getRequestMethod(), name, ex.getRequestURI().toString(), params);
			requests.add(r);

			byte[] file = file(name);
			if (file != null) {
				send(ex, 200, file, name.endsWith(".png") ? "image/png"
						: name.endsWith(".zip") ? "application/zip" : "text/xml; charset=UTF-8");
				return;
			}
			if (name.indexOf('.') >= 0) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			if (name.toLowerCase().contains("log") && !name.equals("get_log_init")
					&& !name.startsWith("user_log")) {
				logs.add(r);
			}
			send(ex, 200, answer(name, params).toString().getBytes("UTF-8"),
					"application/json; charset=UTF-8");
			if (store != null) {
				synchronized (this) {
					try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(store))) {
						out.writeObject(new HashMap<String, Account>(users));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private synchronized JSONObject answer(String name, Map<String, String> p) throws Exception {
		Account a = tokens.get(p.get("token"));
		JSONObject all = data.getJSONObject("get_all_param");

		if (name.equals("quick_reg")) {
			String password = String.valueOf(100000 + random.nextInt(900000));
			JSONObject o = account(newAccount(null, password));
			o.put("password", password);
			return o;
		} else if (name.equals("user_reg")) {
			String username = p.get("username");
			if (username == null || "".equals(username) || users.containsKey(username)) {
				return fail(0, "用户名已存在");
			}
			a = newAccount(username, p.get("password"));
			if (p.get("nickname") != null && !"".equals(p.get("nickname"))) {
				a.nickname = p.get("nickname");
			}
			if (p.get("email") != null) {
				a.email = p.get("email");
			}
			if (p.get("gender") != null) {
				a.gender = Integer.parseInt(p.get("gender"));
			}
			return account(a);
		} else if (name.equals("user_login")) {
			a = users.get(p.get("username"));
			if (a == null) {
				return fail(-1, "用户不存在");
			}
			if (!a.password.equalsIgnoreCase(p.get("password"))) {
				return fail(0, "密码错误");
			}
			tokens.remove(a.token);
			a.token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(a.token, a);
			return account(a);
		} else if (name.equals("check_username_exists")) {
			return new JSONObject().put("status", users.containsKey(p.get("username")) ? 1 : 0);
		} else if (name.equals("check_email_exists")) {
			int status = 0;
			for (Account u : users.values()) {
				if (!"".equals(u.email) && u.email.equals(p.get("email"))) {
					status = 1;
				}
			}
			return new JSONObject().put("status", status);
		} else if (name.equals("get_all_param")) {
			return ok(all);
		} else if (name.equals("get_mail_list")) {
			return ok(all.get("getMailList"));
		} else if (name.equals("get_user_msg_list")) {
			return ok(data.get("get_user_msg_list"));
		} else if (name.equals("get_log_init")) {
			return ok(new JSONArray(all.getString("getLogInit")));
		} else if (name.equals("get_rank_bear") || name.equals("get_chenjiu")) {
			return ok(rankList(a));
		} else if (name.equals("get_add_code_info")) {
			JSONObject sign = new JSONObject(data.getJSONObject("get_add_code_info").toString());
			String code = p.get("code");
			if (a != null && code != null && !"".equals(code) && a.usedCodes.add("sign:" + code)
					&& sign.optInt("count") + a.signs < sign.optInt("total")) {
				a.signs++;
			}
			sign.put("count", sign.optInt("count") + (a == null ? 0 : a.signs));
			return ok(sign);
		} else if (name.equals("get_cdkey_goods") || name.equals("get_packs")) {
			JSONObject keys = data.getJSONObject("cdkeys");
			String key = p.get("cdkey");
			if (key == null || !keys.has(key)) {
				return fail(0, "兑换码错误");
			}
			if (a == null) {
				return fail(0, "请先登录");
			}
			if (!a.usedCodes.add(key)) {
				return fail(0, "兑换码已经使用");
			}
			return ok(keys.get(key));
		}

		if (name.equals("update_password") || name.equals("update_username") || name.equals("user_logout")
				|| name.equals("get_user_info") || name.equals("update_user_info")
				|| name.equals("add_score_bear_new") || name.equals("add_score_bear")) {
			if (a == null) {
				return fail(0, "token无效");
			}
			if (name.equals("update_password")) {
				if (!a.password.equalsIgnoreCase(p.get("old_pass"))) {
					return fail(0, "原密码错误");
				}
				a.password = md5(p.get("new_pass"));
				return new JSONObject().put("status", 1);
			} else if (name.equals("update_username")) {
				String newName = p.get("new_user");
				if (!a.password.equalsIgnoreCase(p.get("old_pass"))) {
					return fail(0, "密码错误");
				}
				if (newName == null || "".equals(newName) || users.containsKey(newName)) {
					return fail(0, "用户名已存在");
				}
				users.remove(a.username);
				a.username = newName;
				users.put(newName, a);
				return new JSONObject().put("status", 1);
			} else if (name.equals("user_logout")) {
				tokens.remove(a.token);
				a.token = null;
				return new JSONObject().put("status", 1);
			} else if (name.equals("get_user_info")) {
				return new JSONObject().put("status", 1).put("user", account(a));
			} else if (name.equals("update_user_info")) {
				if (p.get("nickname") != null) {
					a.nickname = p.get("nickname");
				}
				if (p.get("email") != null) {
					a.email = p.get("email");
				}
				if (p.get("gender") != null) {
					a.gender = Integer.parseInt(p.get("gender"));
				}
				if (p.get("system_avatar") != null) {
					a.systemAvatar = Integer.parseInt(p.get("system_avatar"));
				}
				if (p.get("city") != null) {
					a.city = Integer.parseInt(p.get("city"));
				}
				return account(a);
			} else {
				// add_score_bear_new sends RankData.toJson; add_score_bear sends an encrypted score
				// (isScore=2), which is kept only in requests, not decoded.
				int score = -1;
				String s = p.get("score");
				try {
					score = s.trim().startsWith("{") ? new JSONObject(s).optInt("score") : Integer.parseInt(s.trim());
				} catch (Exception e) {
					// not a readable score
				}
				a.score = Math.max(a.score, score);
				JSONObject me = rankList(a).getJSONObject(0);
				return ok(me);
			}
		}
		return ok(new JSONObject(p));
	}

	/** The account's own row first (rank 0 when it has no score), then every row by score. */
	private JSONArray rankList(Account a) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray seeds = data.getJSONArray("rank");
		for (int i = 0; i < seeds.length(); i++) {
			rows.add(new JSONObject(seeds.getJSONObject(i).toString()));
		}
		JSONObject mine = null;
		for (Account u : users.values()) {
			if (u.score > 0) {
				JSONObject row = new JSONObject().put("uid", u.id).put("nickname", u.nickname).put("score", u.score);
				rows.add(row);
				if (u == a) {
					mine = row;
				}
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				return y.optInt("score") - x.optInt("score");
			}
		});
		JSONArray arr = new JSONArray();
		arr.put(new JSONObject().put("rank", 0).put("nickname", a == null ? "" : a.nickname)
				.put("score", a == null ? 0 : a.score));
		for (int i = 0; i < rows.size() && i < 50; i++) {
			rows.get(i).put("rank", i + 1);
			arr.put(rows.get(i));
			if (rows.get(i) == mine) {
				arr.getJSONObject(0).put("rank", i + 1);
			}
		}
		return arr;
	}

	private Account newAccount(String username, String password) throws Exception {
		Account a = new Account();
		a.id = nextId++;
		a.username = username != null ? username : "guest" + a.id;
		a.password = md5(password);
		a.nickname = "玩家_" + a.id;
		a.regTime = System.currentTimeMillis() / 1000;
		users.put(a.username, a);
		return a;
	}

	/** The fields AccountNet.parseAccountFromJson reads, with status 1. */
	private JSONObject account(Account a) throws Exception {
		long now = System.currentTimeMillis() / 1000;
		JSONObject o = new JSONObject();
		o.put("status", 1);
		o.put("id", a.id);
		o.put("username", a.username);
		o.put("nickname", a.nickname);
		o.put("user_type", 0);
		o.put("type", 0);
		o.put("email", a.email);
		o.put("avatar", "");
		o.put("system_avatar", a.systemAvatar);
		o.put("gender", a.gender);
		o.put("city", a.city);
		o.put("coin", 0);
		o.put("score", a.score);
		o.put("ziliao", new JSONArray());
		o.put("online", 1);
		if (a.token != null) {
			o.put("token", a.token);
			o.put("expired_time", now + 7 * 24 * 3600);
		}
		o.put("regTime", a.regTime);
		o.put("time", now);
		return o;
	}

	private static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("status", 1).put("data", data);
	}

	private static JSONObject fail(int status, String msg) throws Exception {
		return new JSONObject().put("status", status).put("msg", msg);
	}

	private byte[] file(String name) throws IOException {
		File asset = new File(assetsDir, name.equals("tree_config.xml") ? "tree/" + name : "lottery/" + name);
		if ((name.equals("tree_config.xml") || name.equals("lottery_config.xml")) && asset.exists()) {
			return readAll(new FileInputStream(asset));
		} else if (name.equals("newyear.zip")) {
			return newYearZip();
		} else if (name.endsWith(".png")) {
			byte[] png = resource("img/" + name);
			return png != null ? png : resource("img/placeholder.png");
		}
		return null;
	}

	/** newyear/new_year_activity.xml, the dialogs' art and the icons the xml names, under newyear/. */
	private static byte[] newYearZip() throws IOException {
		byte[] xml = resource("newyear/new_year_activity.xml");
		List<String> names = new ArrayList<String>();
		for (String n : NEWYEAR_ART) {
			names.add("draw_newyear_activity_" + n + ".png");
		}
		Matcher m = Pattern.compile(">([\\w.]+\\.png)<").matcher(new String(xml, "UTF-8"));
		while (m.find()) {
			names.add(m.group(1));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("newyear/"));
		zip.putNextEntry(new ZipEntry("newyear/new_year_activity.xml"));
		zip.write(xml);
		for (String n : names) {
			zip.putNextEntry(new ZipEntry("newyear/" + n));
			zip.write(resource("newyear/" + n));
		}
		zip.close();
		return bytes.toByteArray();
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = GameServerStub.class.getResourceAsStream(name);
		return in == null ? null : readAll(in);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	private static void addForm(Map<String, String> params, String form) throws IOException {
		if (form == null || "".equals(form)) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Text parts as fields; a file part is kept as "<file N bytes>". */
	private static void addMultipart(Map<String, String> params, byte[] body, String type) throws IOException {
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
		Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
		for (String part : new String(body, "ISO-8859-1").split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = namePattern.matcher(h < 0 ? "" : part.substring(0, h));
			if (!m.find()) {
				continue;
			}
			String value = part.substring(h + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			if (part.substring(0, h).contains("filename=")) {
				value = "<file " + value.length() + " bytes>";
			} else {
				value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
			}
			params.put(m.group(1), value);
		}
	}

	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
