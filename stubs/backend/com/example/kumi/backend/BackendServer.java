/*
 * Stand-in for the app's backend hosts (e.app.example, e.content.example, e.nearby.example and
 * app-server.example), which don't exist here. A small HTTP server on a loopback port: the app
 * reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort), so it matches each
 * request on its path alone, whatever the host. It holds its data in memory, seeded afresh by
 * each instance from the class-path file /backend-seed.json, and computes every answer from that
 * data and the request's parameters. Reply: {"code":0,"error":"","success":<payload>}, or code 1
 * with an error text. Of a signed request's parameters, the signature _s_ is not checked (its keys
 * are placeholders in the app); its time _t_, in seconds, must be within ten minutes of now.
 */
package com.example.kumi.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {

	/** Radius of near.php, in metres. */
	private static final double NEAR_RADIUS = 5000;
	private static final int PAGE_SIZE = 10;
	private static final String IMAGE_PATH = "/app/img/";
	private static final long MAX_CLOCK_SKEW = 600;

	private final HttpServer server;
	private final JsonObject seed;
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Map<String, Set<String>> collects = new HashMap<String, Set<String>>();
	private final Set<String> signUps = new LinkedHashSet<String>();
	private final JsonArray feedbacks = new JsonArray();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private int nextUid = 1001;
	private int nextImage = 1;

	private BackendServer(int port) throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json");
		seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		in.close();
		long now = System.currentTimeMillis() / 1000;
		for (JsonElement e : seed.getAsJsonArray("activities")) {
			JsonObject a = e.getAsJsonObject();
			a.addProperty("start", now + a.get("start_day").getAsLong() * 86400);
			a.addProperty("end", now + a.get("end_day").getAsLong() * 86400);
		}
		for (JsonElement e : seed.getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject();
			m.addProperty("time", String.valueOf(now + m.remove("time_day").getAsLong() * 86400));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		byte[] reply;
		String type = "application/json; charset=utf-8";
		if (path.startsWith(IMAGE_PATH) && images.containsKey(path)) {
			reply = images.get(path);
			type = "image/jpeg";
		} else {
			Map<String, String> p = new HashMap<String, String>();
			parseForm(exchange.getRequestURI().getRawQuery(), p);
			if (!path.equals("/app/upload.php")) {
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			}
			JsonObject answer = answer(path, p, body);
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			reply = answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/** Reads k=v&k=v as PHP does; a value that is not valid URL encoding is kept as it came. */
	private static void parseForm(String form, Map<String, String> p) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			p.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static JsonObject ok(Object payload) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", 0);
		reply.addProperty("error", "");
		reply.add("success", payload instanceof JsonElement ? (JsonElement) payload : new Gson().toJsonTree(payload));
		return reply;
	}

	private static JsonObject fail(String error) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", 1);
		reply.addProperty("error", error);
		return reply;
	}

	private JsonObject answer(String path, Map<String, String> p, byte[] body) {
		JsonObject data = new JsonObject();
		JsonObject item = find("activities", p.get("id"));
		JsonObject user = users.get(p.get("uid"));
		if (p.containsKey("_t_") && Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(p.get("_t_"))) > MAX_CLOCK_SKEW) {
			return fail("请求已过期");
		}
		switch (path) {
		case "/app/index.php":
			data.add("adData", seed.get("ads"));
			data.add("acData", beans(ids(seed.getAsJsonObject("home").getAsJsonArray("acData"))));
			data.add("rcData", topics());
			return ok(data);
		case "/app/articlelist.php":
			return ok(page(beans(filter("type", p.get("type"))), p));
		case "/app/catelist.php":
			return ok(page(beans(filter("cate", p.containsKey("type") ? p.get("type") : p.get("id"))), p));
		case "/app/searchinfo.php":
			JsonArray found = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray("activities")) {
				if (string(e, "title").contains(p.get("name"))) {
					found.add(e);
				}
			}
			return ok(page(beans(found), p));
		case "/app/positionlist.php":
			JsonObject topics = page(topics(), p);
			data.add("total", topics.get("total"));
			data.add("rcData", topics.get("acData"));
			return ok(data);
		case "/app/positioninfo.php":
			JsonObject topic = find("topics", p.get("id"));
			if (topic == null) {
				return fail("专题不存在");
			}
			data = page(beans(ids(topic.getAsJsonArray("ids"))), p);
			data.add("title", topic.get("title"));
			data.add("image", topic.get("image"));
			return ok(data);
		case "/app/articleinfo.php":
			if (item == null) {
				return fail("内容不存在");
			}
			JsonObject shop = find("shops", string(item, "shop_id"));
			data = copy(item, "id", "title", "address", "image", "shareDesc", "timedesc", "lat", "lng", "price", "pricedesc",
					"fav", "tel", "shop_id", "reminder", "content");
			data.addProperty("shareUrl", "http://app.example/share/" + string(item, "id") + ".html");
			data.add("new_start_date", item.get("start"));
			data.add("new_end_date", item.get("end"));
			data.addProperty("shop_name", shop == null ? "" : string(shop, "name"));
			JsonArray urls = new JsonArray();
			urls.add(item.get("image"));
			data.add("urls", urls);
			return ok(data);
		case "/app/goodsinfo.php":
			shop = find("shops", p.get("id"));
			if (shop == null) {
				return fail("商家不存在");
			}
			data = copy(shop, "name", "tel", "address", "description", "lat", "lng", "urls");
			data.add("acData", beans(filter("shop_id", p.get("id"))));
			return ok(data);
		case "/app/near.php":
			double lat = Double.parseDouble(p.get("lat"));
			double lng = Double.parseDouble(p.get("lng"));
			List<JsonObject> near = new ArrayList<JsonObject>();
			for (JsonElement e : seed.getAsJsonArray("activities")) {
				if (distance(lat, lng, e) <= NEAR_RADIUS) {
					near.add(e.getAsJsonObject());
				}
			}
			near.sort((a, b) -> Double.compare(distance(lat, lng, a), distance(lat, lng, b)));
			JsonArray nearest = new JsonArray();
			near.forEach(nearest::add);
			data.add("acData", beans(nearest));
			return ok(data);
		case "/app/searchlist.php":
			JsonArray search = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray("hotwords")) {
				JsonObject word = new JsonObject();
				word.add("search_name", e);
				search.add(word);
			}
			data.add("search", search);
			return ok(data);
		case "/app/register.php":
			if (userBy("email", p.get("email")) != null) {
				return fail("该邮箱已被注册");
			}
			user = newUser(p);
			return ok(copy(user, "uid", "email"));
		case "/app/login.php":
			if (p.containsKey("email")) {
				user = userBy("email", p.get("email"));
				if (user == null || !string(user, "password").equals(p.get("password"))) {
					return fail("邮箱或密码错误");
				}
			} else if (p.containsKey("openid")) {
				user = userBy("openid", p.get("openid"));
				if (user == null) {
					user = newUser(p);
					user.addProperty("user_img", p.get("url"));
				}
			}
			if (user == null) {
				return fail("用户不存在");
			}
			return ok(copy(user, "uid", "email", "name", "sex", "day", "bbday", "bbsex", "user_img"));
		case "/app/save.php":
			if (user == null) {
				return fail("用户不存在");
			}
			for (String key : new String[] { "name", "day", "sex", "bbday", "bbsex" }) {
				if (p.containsKey(key)) {
					user.addProperty(key, p.get(key));
				}
			}
			return ok("");
		case "/app/upload.php":
			if (user == null || body.length == 0) {
				return fail("上传失败");
			}
			String name = IMAGE_PATH + "head" + nextImage++ + ".jpg";
			images.put(name, body);
			user.addProperty("user_img", "http://app-server.example" + name);
			return ok(user.get("user_img"));
		case "/app/collectinfo.php":
			if (user == null || item == null) {
				return fail("收藏失败");
			}
			Set<String> collected = collected(p.get("uid"));
			boolean changed = "del".equals(p.get("act")) ? collected.remove(p.get("id")) : collected.add(p.get("id"));
			if (changed) {
				item.addProperty("fav", item.get("fav").getAsInt() + ("del".equals(p.get("act")) ? -1 : 1));
			}
			return ok("");
		case "/app/collectcheck.php":
			data.addProperty("collect", collected(p.get("uid")).contains(p.get("id")));
			return ok(data);
		case "/app/collectlist.php":
			JsonArray items = new JsonArray();
			for (String id : collected(p.get("uid"))) {
				items.add(find("activities", id));
			}
			data = page(beans(items), p);
			JsonObject reply = ok(data.get("acData"));
			reply.add("total", data.get("total"));
			return reply;
		case "/app/regarticle.php":
			if (user == null || item == null) {
				return fail("报名失败");
			}
			if (!signUps.add(p.get("id") + ":" + p.get("uid"))) {
				return fail("您已经报过名了");
			}
			return ok("");
		case "/app/check.php":
			JsonObject version = seed.getAsJsonObject("version");
			data.addProperty("update", version.get("code").getAsInt() > Integer.parseInt(p.get("version")) ? 1 : 0);
			data.add("version", version.get("name"));
			return ok(data);
		case "/app/feedback.php":
			feedbacks.add(new Gson().toJsonTree(p));
			return ok("");
		case "/app/message.php":
			return ok(seed.get("messages"));
		case "/app/mypic.php":
			return ok(seed.get("mypic"));
		default:
			return null;
		}
	}

	private static String string(JsonElement e, String key) {
		JsonElement value = e.getAsJsonObject().get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject to = new JsonObject();
		for (String key : keys) {
			if (from.has(key)) {
				to.add(key, from.get(key));
			}
		}
		return to;
	}

	private JsonObject find(String list, String id) {
		for (JsonElement e : seed.getAsJsonArray(list)) {
			if (string(e, "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonArray ids(JsonArray ids) {
		JsonArray items = new JsonArray();
		for (JsonElement id : ids) {
			items.add(find("activities", id.getAsString()));
		}
		return items;
	}

	/** The topic rows (RcBean). */
	private JsonArray topics() {
		JsonArray topics = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("topics")) {
			topics.add(copy(e.getAsJsonObject(), "id", "title", "description", "image"));
		}
		return topics;
	}

	/** The activities whose key holds value; all of them when value is null. */
	private JsonArray filter(String key, String value) {
		JsonArray items = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("activities")) {
			if (value == null || string(e, key).equals(value)) {
				items.add(e);
			}
		}
		return items;
	}

	/** The list rows (AcBean, CollectAcVO) of the given activities. */
	private static JsonArray beans(JsonArray items) {
		JsonArray beans = new JsonArray();
		for (JsonElement e : items) {
			JsonObject bean = copy(e.getAsJsonObject(), "id", "title", "address", "price", "type", "timedesc", "lat", "lng", "image");
			bean.addProperty("startTime", string(e, "start"));
			bean.addProperty("endTime", string(e, "end"));
			beans.add(bean);
		}
		return beans;
	}

	/** One page (page counts from 1, limit defaults to 10) as total and acData. */
	private static JsonObject page(JsonArray items, Map<String, String> p) {
		int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : PAGE_SIZE;
		int from = (p.containsKey("page") ? Integer.parseInt(p.get("page")) - 1 : 0) * limit;
		JsonArray page = new JsonArray();
		for (int i = Math.max(from, 0); i < Math.min(from + limit, items.size()); i++) {
			page.add(items.get(i));
		}
		JsonObject data = new JsonObject();
		data.addProperty("total", items.size());
		data.add("acData", page);
		return data;
	}

	/** Great-circle distance in metres from lat/lng to an activity. */
	private static double distance(double lat, double lng, JsonElement e) {
		double lat1 = Math.toRadians(lat);
		double lat2 = Math.toRadians(Double.parseDouble(string(e, "lat")));
		double dLng = Math.toRadians(Double.parseDouble(string(e, "lng")) - lng);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private JsonObject userBy(String key, String value) {
		for (JsonObject user : users.values()) {
			if (value != null && value.equals(string(user, key))) {
				return user;
			}
		}
		return null;
	}

	/** A new user from register's email and password, or from a sign-in's openid, name and sex. */
	private JsonObject newUser(Map<String, String> p) {
		JsonObject user = new JsonObject();
		user.addProperty("uid", String.valueOf(nextUid++));
		user.addProperty("email", p.containsKey("email") ? p.get("email") : "");
		user.addProperty("password", p.get("password"));
		user.addProperty("openid", p.get("openid"));
		user.addProperty("name", p.containsKey("name") ? p.get("name") : "");
		user.addProperty("sex", p.containsKey("sex") ? p.get("sex") : "0");
		user.addProperty("day", "0000-00-00");
		user.addProperty("bbday", "0000-00-00");
		user.addProperty("bbsex", "0");
		user.addProperty("user_img", "");
		users.put(string(user, "uid"), user);
		return user;
	}

	private Set<String> collected(String uid) {
		if (!collects.containsKey(uid)) {
			collects.put(uid, new LinkedHashSet<String>());
		}
		return collects.get(uid);
	}
}
