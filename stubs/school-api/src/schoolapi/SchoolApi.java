/*
 * Stand-in for the school API server that the app posts to (shared/PLAN.md): the JDK's HTTP server
 * on 127.0.0.1 only, JSON through Gson. Its data (users, textbooks, smart-tutoring questions,
 * messages, the lucky wheel's prizes, the app's latest version) is kept in memory, loaded from the
 * plain seed files in stubs/school-api/seed, and every request reads and changes that data.
 * It is also the licence and purchase service, so it always refuses: nothing bought, "0" for every
 * module, every activation code refused. Only test code may make a user paid, through user(...).
 * SMS codes are made per phone number and written to this server's log (stdout).
 * Start: java schoolapi.SchoolApi [port (8090)] [seed folder (stubs/school-api/seed)]
 */
package schoolapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SchoolApi {
	private static final String[] COURSES = {"01", "02", "03", "04", "05", "06", "07"};

	private final HttpServer server;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	final JsonArray users, books, questions, kaodian, messages, prizes;
	private final JsonObject catalogs, wheel, app;
	private final JsonArray draws = new JsonArray(), addresses = new JsonArray(), behaviour = new JsonArray();
	private final JsonArray chats = new JsonArray(), answers = new JsonArray();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Set<String> verifiedPhones = new HashSet<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, JsonObject> diagnoses = new HashMap<>();
	private int nextId = 1000;
	final Module[] modules;

	public SchoolApi(int port, Path seeds) throws IOException {
		JsonObject account = read(seeds, "users.json"), study = read(seeds, "study.json"), rest = read(seeds, "app.json");
		users = account.getAsJsonArray("users");
		for (JsonElement u : users) {
			// no seed makes a user paid: what the purchase check reads starts empty
			u.getAsJsonObject().add("bought", new JsonArray());
			u.getAsJsonObject().add("power", new JsonArray());
			u.getAsJsonObject().add("roles", new JsonObject());
		}
		books = study.getAsJsonArray("books");
		catalogs = study.getAsJsonObject("catalogs");
		questions = study.getAsJsonArray("questions");
		kaodian = study.getAsJsonArray("kaodian");
		messages = rest.getAsJsonArray("messages");
		wheel = rest.getAsJsonObject("wheel");
		prizes = wheel.getAsJsonArray("prizes");
		app = rest.getAsJsonObject("app");
		// the study modules behind the licence check, each answering its own routes from its own seed file
		modules = new Module[] {new GuoZiJian(this, seeds), new FengShenBang(this, seeds), new DangAnGuan(this, seeds),
				new HuiYiGuanChinese(this, seeds), new LianGongFang(this, seeds), new ZhuangYuanLou(this, seeds),
				new YanWuChang(this, seeds), new RenWuTa(this, seeds), new HuiYiGuanEnglish(this, seeds),
				new HuiYiGuan(this, seeds)};
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		SchoolApi api = new SchoolApi(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
				Paths.get(args.length > 1 ? args[1] : "stubs/school-api/seed"));
		System.out.println("school-api stand-in on http://127.0.0.1:" + api.port());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The in-memory record of a user, by id or user name (tests write "bought", "power", "roles" here). */
	public synchronized JsonObject user(String idOrName) {
		for (JsonElement e : users) {
			JsonObject u = e.getAsJsonObject();
			if (idOrName.equals(s(u, "user_id")) || idOrName.equalsIgnoreCase(s(u, "username"))) {
				return u;
			}
		}
		return null;
	}

	/** The SMS code last sent to a phone, as its log shows it. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	static JsonObject read(Path dir, String name) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (body.startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
			}
		} else {
			form(body, p);
		}
		// the path after ".../v2/"; without a "v2" segment, the path after its first segment (the base keeps that segment)
		int v2 = path.indexOf("/v2/"), cut = v2 >= 0 ? v2 + 4 : path.indexOf('/', 1) + 1;
		String route = path.substring(cut);
		Object reply;
		synchronized (this) {
			reply = answer(route, p, "http://" + ex.getRequestHeaders().getFirst("Host") + path.substring(0, cut));
		}
		int status = reply == null ? 404 : 200;
		// a file (bytes) goes out as it is, by the type its first bytes tell
		byte[] out = reply instanceof byte[] ? (byte[]) reply
				: (reply == null ? "no such path: " + route : reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
		String type = reply instanceof byte[] ? URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(out)) : null;
		ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? (type == null ? "application/octet-stream" : type)
				: (reply instanceof String ? "text/html" : "application/json") + "; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private Object answer(String route, Map<String, String> p, String base) {
		JsonObject u = user(first(p, "userID", "userId", "user_id", "username", "account"));
		switch (route) {
		// ---- account
		case "xitong/userLogin_appNew.php": {
			JsonObject found = byName(p.getOrDefault("username", ""));
			if (found == null || !s(found, "password").equalsIgnoreCase(p.getOrDefault("password", ""))) {
				return state("success", "0", "用户名或密码错误");
			}
			JsonObject r = state("success", "1", "登录成功");
			for (String k : new String[] {"user_id", "xueduan", "type", "student_name", "qq", "parent_phone", "city", "school_id",
					"sound_effect", "music", "animation"}) {
				r.addProperty(k, s(found, k));
			}
			r.addProperty("student_phone", s(found, "phone"));
			r.addProperty("defaultIsSet", s(found, "banben").isEmpty() ? "0" : "1");
			return r;
		}
		case "xitong/userlogout_app.php":
			sessions.values().removeIf(id -> u != null && id.equals(s(u, "user_id")));
			return state("success", u == null ? "0" : "1", u == null ? "用户不存在" : "退出成功");
		case "users/checkMac.php": {
			if (u == null) {
				JsonObject r = state("type", "0", "");
				r.addProperty("msg", "用户不存在");
				return r;
			}
			String sid = md5(s(u, "user_id") + System.nanoTime());
			sessions.put(sid, s(u, "user_id"));
			JsonObject r = state("type", "1", "");
			r.addProperty("sID", sid);
			return r;
		}
		case "xitong/checkUserName.php": {
			JsonObject r = state("state", "1", byName(p.getOrDefault("username", "")) == null ? "用户名可以使用" : "用户名已经存在");
			r.addProperty("isReg", byName(p.getOrDefault("username", "")) == null ? "0" : "1");
			return r;
		}
		case "xitong/checkPhoneNumber.php": {
			JsonObject bound = byPhone(first(p, "student_phone", "phone"));
			JsonObject r = state("state", "1", "");
			r.addProperty("phoneStatus", bound == null ? "0" : "1");
			JsonObject data = new JsonObject();
			data.addProperty("userName", bound == null ? "" : s(bound, "username"));
			r.add("data", data);
			return r;
		}
		case "sms/productValidateCode": {
			String phone = p.getOrDefault("phone", "");
			if (!phone.matches("1\\d{10}")) {
				return sms("false", "502");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
			System.out.println("[school-api] SMS code for " + phone + ": " + code);
			return sms("true", "501");
		}
		case "sms/validCode": {
			String phone = p.getOrDefault("phone", "");
			if (smsCodes.containsKey(phone) && smsCodes.get(phone).equals(p.get("code"))) {
				smsCodes.remove(phone);
				verifiedPhones.add(phone);
				return sms("true", "301");
			}
			return sms("false", "502");
		}
		case "xitong/userRegisterApp.php": {
			String name = p.getOrDefault("username", ""), phone = p.getOrDefault("studentPhone", "");
			String why = name.length() < 4 ? "用户名不可用" : byName(name) != null ? "用户名已经存在" : byPhone(phone) != null ? "此手机号已被绑定"
					: !verifiedPhones.remove(phone) ? "手机号未通过验证" : p.getOrDefault("password", "").length() < 6 ? "密码不能少于6位" : null;
			if (why != null) {
				return state("success", "0", why);
			}
			JsonObject n = new JsonObject();
			n.addProperty("user_id", String.valueOf(nextId++));
			n.addProperty("username", name);
			n.addProperty("password", md5(p.get("password")));
			n.addProperty("phone", phone);
			n.addProperty("xueduan", p.getOrDefault("xueduan", "2"));
			n.addProperty("isagree", p.getOrDefault("isagree", "0"));
			n.addProperty("type", "1");
			for (String k : new String[] {"banben", "student_name", "nick", "qq", "parent_phone", "city", "schoolname", "sex", "birthday"}) {
				n.addProperty(k, "");
			}
			for (String k : new String[] {"fendoubi", "zuanshi", "jingyan", "guide"}) {
				n.addProperty(k, "0");
			}
			n.addProperty("level_no", "1");
			n.addProperty("pushon", "1");
			n.add("bought", new JsonArray());
			n.add("power", new JsonArray());
			n.add("roles", new JsonObject());
			users.add(n);
			JsonObject r = state("success", "1", "注册成功");
			r.addProperty("userID", s(n, "user_id"));
			return r;
		}
		case "xitong/findPassWord.php": {
			if ("1".equals(p.get("stepType"))) {
				JsonObject found = byPhone(p.getOrDefault("account", ""));
				if (found == null || !verifiedPhones.contains(s(found, "phone"))) {
					return state("state", "0", found == null ? "该手机号未绑定用户" : "请先验证手机号");
				}
				JsonObject r = state("state", "1", "");
				JsonObject data = new JsonObject();
				data.addProperty("userID", s(found, "user_id"));
				r.add("userData", data);
				return r;
			}
			// the second step answers "success" or "fail", as the find-password screen reads it
			if (u == null || !verifiedPhones.remove(s(u, "phone"))) {
				return state("state", "fail", "请先验证手机号");
			}
			u.addProperty("password", md5(p.getOrDefault("passWord", "")));
			return state("state", "success", "密码修改成功");
		}
		case "xitongshezhi/modifyPasswordInfo.php":
			if (u == null || !s(u, "password").equalsIgnoreCase(md5(p.getOrDefault("originalpassword", "")))) {
				return state("success", "0", "原密码错误");
			}
			u.addProperty("password", md5(p.getOrDefault("newpassword", "")));
			return state("success", "1", "密码修改成功");
		case "comm/updateUserIsagree.php":
			if (u == null) {
				return state("state", 0, "用户不存在");
			}
			u.addProperty("isagree", p.getOrDefault("isagree", "1"));
			return state("state", 1, "保存成功");
		// ---- personal information and settings
		case "gerenxinxi/getgerenxinxi.php": {
			if (u == null) {
				return state("success", "0", "用户不存在");
			}
			JsonObject r = copy(u, "username", "student_name", "nick", "zuanshi", "fendoubi", "jingyan", "level_no", "xueduan", "guide");
			r.addProperty("pic", "");
			r.addProperty("pic_name", "");
			r.addProperty("reminderTime", "");
			r.addProperty("reminderTime2", "");
			return r;
		}
		case "xitongshezhi/getStudentInfoById.php": {
			if (u == null) {
				return state("tag", "0", "用户不存在");
			}
			JsonObject r = copy(u, "nick", "schoolname", "student_name", "xueduan");
			r.addProperty("student_birthday", s(u, "birthday"));
			r.addProperty("student_sex", s(u, "sex"));
			r.addProperty("province_name", s(u, "city"));
			return r;
		}
		case "xitongshezhi/saveStudentPersonInfo.php":
			return save(u, p, "xueduan", "xueduan", "student_birthday", "birthday", "province_name", "city", "student_name", "student_name",
					"student_sex", "sex", "nick", "nick", "schoolname", "schoolname");
		case "xitong/ziliao_app.php":
			return save(u, p, "student_name", "student_name", "student_phone", "phone", "qq", "qq", "parent_phone", "parent_phone");
		case "xitongshezhi/modifyguide.php":
			if (u == null) {
				return state("success", 0, "用户不存在");
			}
			u.addProperty("guide", p.getOrDefault("guide", "1"));
			return state("success", 1, "设置成功");
		case "xitong/pushon_app.php":
			return save(u, p, "pushon", "pushon", "soundon", "soundon");
		case "xitong/updateApp.php": {
			JsonObject r = state("state", u == null ? "0" : "1", "");
			r.addProperty("pushon", u == null ? "" : s(u, "pushon"));
			return r;
		}
		case "xitong/checkUpdate.php": {
			JsonObject r = copy(app, "version_no", "version_name", "file_name", "comment", "downlaod_page");
			r.addProperty("file_path", base + "download/" + s(app, "file_name"));
			r.addProperty("state", "1");
			r.addProperty("message", "获取成功");
			r.addProperty("isforce", app.get("isforce").getAsInt());
			String have = first(p, "version_no", "version");
			r.addProperty("haslatest", !have.isEmpty() && have.compareTo(s(app, "version_no")) < 0 ? 1 : 0);
			return r;
		}
		case "download/student.apk": // the new version's package: the stand-in has no build of the app, so it holds its name and version
			return s(app, "version_name") + " (" + s(app, "file_name") + ")";
		case "xitong/xingwei.php": {
			JsonObject entry = new JsonObject();
			p.forEach(entry::addProperty);
			behaviour.add(entry);
			return state("success", "1", "记录成功");
		}
		// ---- textbooks, purchases, permissions
		case "comm/getBooks_app.php": {
			JsonObject list = new JsonObject();
			for (String stage : new String[] {"2", "3"}) {
				JsonObject byCourse = new JsonObject();
				for (JsonElement e : books) {
					JsonObject b = e.getAsJsonObject();
					if (stage.equals(s(b, "stage"))) {
						JsonObject versions = byCourse.has(s(b, "course")) ? byCourse.getAsJsonObject(s(b, "course")) : new JsonObject();
						byCourse.add(s(b, "course"), versions);
						if (!versions.has(s(b, "jiaocai_type"))) {
							versions.add(s(b, "jiaocai_type"), new JsonArray());
						}
						versions.getAsJsonArray(s(b, "jiaocai_type")).add(copy(b, "id", "book_name", "jiaocai_type", "jiaocai_name", "order", "course"));
					}
				}
				list.add(stage, byCourse);
			}
			JsonObject r = state("state", "1", "");
			r.add("list", list);
			return r;
		}
		case "user/saveBanben.php":
			if (u == null) {
				return state("state", "0", "用户不存在");
			}
			save(u, p, "banben", "banben");
			return state("state", "1", "保存成功");
		case "comm/getBooks.php": {
			JsonArray list = new JsonArray();
			for (JsonObject b : chosenBooks(u)) {
				JsonObject o = new JsonObject();
				o.addProperty("bookID", s(b, "id"));
				o.addProperty("bookName", s(b, "book_name"));
				o.addProperty("bookName2", s(b, "jiaocai_name"));
				o.addProperty("courseID", s(b, "course"));
				o.addProperty("jiaocai_type", s(b, "jiaocai_type"));
				o.addProperty("nianji", s(b, "stage"));
				o.addProperty("stu", s(u, "user_id"));
				o.addProperty("url", "");
				list.add(o);
			}
			JsonObject r = new JsonObject();
			r.addProperty("list", list.size() == 0 ? "" : list.toString());
			return r;
		}
		case "comm/getUserInfo.php": {
			if (u == null) {
				return state("success", "0", "用户不存在");
			}
			JsonObject r = new JsonObject(), list = new JsonObject();
			for (JsonObject b : chosenBooks(u)) {
				JsonObject o = copy(b, "book_name", "course");
				o.addProperty("book_id", s(b, "id"));
				o.addProperty("jiaocai_id", s(b, "jiaocai_type"));
				list.add(s(b, "course"), o);
			}
			r.addProperty("list", list.size() == 0 ? "nobook" : list.toString());
			JsonArray courseinfo = new JsonArray();
			for (String c : COURSES) {
				JsonObject o = new JsonObject();
				o.addProperty("id", c);
				o.addProperty("buyFlag", u.getAsJsonArray("bought").contains(json(c)) ? "1" : "0");
				courseinfo.add(o);
			}
			r.addProperty("courseinfo", courseinfo.toString());
			r.addProperty("power", u.getAsJsonArray("power").toString());
			r.addProperty("type", s(u, "type"));
			r.addProperty("isagree", s(u, "isagree"));
			r.addProperty("k_date_to", "");
			r.addProperty("date_to", "");
			JsonObject role = new JsonObject(), roles = u.getAsJsonObject("roles");
			role.addProperty("id", s(u, "user_id"));
			role.addProperty("ac_code", "");
			role.addProperty("stu_id", s(u, "user_id"));
			role.addProperty("currentdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			for (int i = 1; i <= 9; i++) {
				JsonObject f = roles.has("f" + i) ? roles.getAsJsonObject("f" + i) : new JsonObject();
				role.addProperty("f" + i + "_use", f.has("use") ? s(f, "use") : "0");
				role.addProperty("f" + i + "_cnt", f.has("cnt") ? s(f, "cnt") : "0");
				role.addProperty("f" + i + "_date_from", s(f, "date_from"));
				role.addProperty("f" + i + "_date_to", s(f, "date_to"));
			}
			r.addProperty("userrole", role.toString());
			return r;
		}
		case "user/userPower.php":
			return u != null && u.getAsJsonArray("power").contains(json(p.getOrDefault("power", "0")))
					? state("state", "1", "权限可用") : state("state", "0", "权限不可用");
		case "user/codeSavePower.php": {
			JsonObject r = state("success", "0", "激活码无效");
			r.addProperty("state", "0");
			return r;
		}
		// ---- messages and room chat
		case "messages/getMessageData.php": {
			int count = Math.max(1, num(p.get("count"), 10)), page = Math.max(1, num(p.get("page"), 1));
			List<JsonObject> mine = myMessages(u);
			JsonArray data = new JsonArray();
			for (int i = (page - 1) * count; i < Math.min(mine.size(), page * count); i++) {
				JsonObject o = copy(mine.get(i), "id", "title", "contenturl", "created", "type");
				o.addProperty("status", readBy(mine.get(i)).contains(json(s(u, "user_id"))) ? "1" : "0");
				data.add(o);
			}
			JsonObject r = state("success", u == null ? "0" : "1", u == null ? "用户不存在" : "获取成功");
			r.addProperty("data", data.toString());
			return r;
		}
		case "messages/changeMessageStatus.php":
		case "messages/delMsg.php": {
			String id = p.getOrDefault("id", "");
			for (JsonObject m : myMessages(u)) {
				if (id.isEmpty() || id.equals(s(m, "id"))) {
					(route.contains("del") ? deletedBy(m) : readBy(m)).add(s(u, "user_id"));
				}
			}
			return state("success", u == null ? "0" : "1", "操作成功");
		}
		case "messages/updateNews.php": {
			int unread = 0;
			for (JsonObject m : myMessages(u)) {
				unread += readBy(m).contains(json(s(u, "user_id"))) ? 0 : 1;
			}
			JsonObject r = state("success", u == null ? "0" : "1", "获取成功");
			r.addProperty("weiduCount", String.valueOf(unread));
			r.addProperty("state2", unread > 0 ? "1" : "0");
			return r;
		}
		case "stumsg/sendMsg.php": {
			JsonObject c = new JsonObject();
			c.addProperty("id", String.valueOf(chats.size() + 1));
			c.addProperty("roomID", p.getOrDefault("roomID", ""));
			c.addProperty("student_name", u == null ? "" : s(u, "student_name").isEmpty() ? s(u, "username") : s(u, "student_name"));
			c.addProperty("content", p.getOrDefault("content", ""));
			c.addProperty("created", now());
			chats.add(c);
			return state("success", u == null ? "0" : "1", "发送成功");
		}
		case "stumsg/receiveMsg.php": {
			JsonArray list = new JsonArray();
			for (JsonElement e : chats) {
				JsonObject c = e.getAsJsonObject();
				if (s(c, "roomID").equals(p.getOrDefault("roomID", "")) && num(s(c, "id"), 0) > num(p.get("lastID"), 0)) {
					list.add(copy(c, "id", "student_name", "content", "created"));
				}
			}
			JsonObject r = state("success", "1", "获取成功");
			r.addProperty("list", list.size() == 0 ? "nodata" : list.toString());
			return r;
		}
		// ---- lucky wheel and shop
		case "turntable/validata": {
			boolean open = s(wheel, "id").equals(p.get("actId")) && prizesLeft() > 0;
			JsonObject r = new JsonObject();
			r.addProperty("result", open ? "true" : "false");
			r.addProperty("message", open ? "活动进行中" : "活动已结束");
			return r;
		}
		case "turntable/activity": {
			JsonObject r = state("success", "true", "");
			if (s(wheel, "id").equals(p.get("actId"))) {
				r.add("activity", copy(wheel, "id", "fdCoin"));
			}
			return r;
		}
		case "turntable/ernie": {
			JsonObject info = p.containsKey("userInfo") ? JsonParser.parseString(p.get("userInfo")).getAsJsonObject() : new JsonObject();
			String why = u == null ? "用户不存在" : !s(wheel, "id").equals(p.get("actId")) ? "活动不存在"
					: num(s(u, "fendoubi"), 0) < num(s(wheel, "fdCoin"), 0) ? "分豆币不足" : prizesLeft() == 0 ? "奖品已抽完" : null;
			if (why != null) {
				JsonObject r = state("success", "false", "");
				r.addProperty("date", why);
				return r;
			}
			double roll = random.nextDouble() * weights(), sum = 0;
			JsonObject prize = null;
			for (JsonElement e : prizes) {
				prize = e.getAsJsonObject();
				sum += num(s(prize, "prizeNum"), 0) > 0 ? prize.get("probability").getAsDouble() : 0;
				if (roll < sum) {
					break;
				}
			}
			prize.addProperty("prizeNum", num(s(prize, "prizeNum"), 0) - 1);
			JsonObject draw = copy(prize, "prizeName", "prizeContent");
			draw.addProperty("studentId", info.has("studentId") && !info.get("studentId").isJsonNull() ? s(info, "studentId") : s(u, "username"));
			draw.addProperty("userId", s(u, "username"));
			draw.addProperty("activeId", s(wheel, "id"));
			draw.addProperty("postStatus", "virtual".equals(s(prize, "prizeType")) ? "已领取" : "未领取");
			draw.addProperty("lotteryDate", String.valueOf(System.currentTimeMillis()));
			draws.add(draw);
			JsonObject date = copy(prize, "id", "prizeName", "prizeContent", "prizeType", "prizeDesc", "sequence");
			date.addProperty("activeId", s(wheel, "id"));
			date.addProperty("activeName", s(wheel, "name"));
			date.addProperty("prizeNum", prize.get("prizeNum").getAsInt());
			date.addProperty("probability", prize.get("probability").getAsDouble());
			date.addProperty("prizeRule", prize.get("prizeRule").getAsInt());
			date.addProperty("createDate", System.currentTimeMillis());
			date.addProperty("updateDate", System.currentTimeMillis());
			date.addProperty("createUser", "school-api");
			date.addProperty("updateUser", "school-api");
			JsonObject r = state("success", "true", "");
			r.add("date", date);
			return r;
		}
		case "turntable/scroll":
		case "turntable/searchLottery": {
			JsonArray date = new JsonArray();
			for (JsonElement e : draws) {
				JsonObject d = e.getAsJsonObject();
				if (route.endsWith("scroll") ? s(d, "activeId").equals(p.get("actId"))
						: p.getOrDefault("userId", "").equals(s(d, "userId")) || p.getOrDefault("userId", "").equals(s(d, "studentId"))) {
					date.add(d);
				}
			}
			JsonObject r = state("success", "true", "");
			r.add("date", date);
			return r;
		}
		case "turntable/searchAddress": {
			for (JsonElement e : addresses) {
				if (s(e.getAsJsonObject(), "studentId").equals(p.getOrDefault("studentId", ""))) {
					JsonObject r = state("success", "true", "");
					r.add("date", e);
					return r;
				}
			}
			// no address saved yet: the student's own name and phone fill the form
			JsonObject who = user(p.getOrDefault("studentId", ""));
			if (who == null) {
				return state("success", "false", "");
			}
			JsonObject none = copy(who, "provinceId", "cityId", "provinceName", "cityName", "address", "createDate", "updateDate");
			none.addProperty("studentId", s(who, "username"));
			none.addProperty("studentName", s(who, "student_name"));
			none.addProperty("phone", s(who, "phone"));
			none.addProperty("userType", "user_type_" + s(who, "type"));
			JsonObject r = state("success", "true", "");
			r.add("date", none);
			return r;
		}
		case "turntable/addAddress": {
			JsonObject a = JsonParser.parseString(p.getOrDefault("data", "{}")).getAsJsonObject();
			if (s(a, "studentId").isEmpty() || s(a, "phone").isEmpty() || s(a, "address").isEmpty()) {
				return state("success", "false", "");
			}
			for (int i = addresses.size() - 1; i >= 0; i--) {
				if (s(addresses.get(i).getAsJsonObject(), "studentId").equals(s(a, "studentId"))) {
					addresses.remove(i);
				}
			}
			a.addProperty("createDate", now());
			a.addProperty("updateDate", now());
			addresses.add(a);
			return state("success", "true", "");
		}
		case "xitong/fendoubiAction.php": {
			if (u == null) {
				return state("state", "0", "用户不存在");
			}
			u.addProperty("fendoubi", String.valueOf(Math.max(0, num(s(u, "fendoubi"), 0) + num(p.get("fendoubi"), 0))));
			u.addProperty("zuanshi", String.valueOf(Math.max(0, num(s(u, "zuanshi"), 0) + num(p.get("zuanshi"), 0))));
			return withState(copy(u, "fendoubi", "zuanshi"));
		}
		case "shop/shopLogin.php": {
			JsonObject found = byName(p.getOrDefault("username", ""));
			JsonObject r = state("success", found == null ? "false" : "true", "");
			if (found != null) {
				JsonObject data = new JsonObject();
				data.addProperty("shopFlag", "1");
				data.addProperty("mUrl", s(app, "shopUrl") + "?username=" + s(found, "username"));
				r.addProperty("data", data.toString());
			}
			return r;
		}
		// ---- a textbook's chapters: "tree" of chapter and section treeNodes, as CharpterSectionOrder reads it
		case "public/getChapter.php": {
			JsonObject book = byId(books, p.getOrDefault("bookID", ""));
			StringBuilder tree = new StringBuilder();
			for (JsonElement c : book == null || !book.has("chapters") ? new JsonArray() : book.getAsJsonArray("chapters")) {
				JsonObject ch = c.getAsJsonObject();
				tree.append("<treeNode title=\"").append(s(ch, "name")).append("\" value2=\"").append(s(ch, "id")).append("\">");
				for (JsonElement e : ch.getAsJsonArray("sections")) {
					JsonObject se = e.getAsJsonObject();
					tree.append("<treeNode title=\"").append(s(se, "name")).append("\" value2=\"").append(s(se, "id"))
							.append("\" parentid=\"").append(s(ch, "id")).append("\" diffi=\"").append(s(se, "diffi"))
							.append("\" typee=\"").append(s(se, "type")).append(se.has("orders") && !"2".equals(p.get("typeID")) ? "\">" + YanWuChang.orders(se.getAsJsonArray("orders")) + "</treeNode>" : "\"/>");
				}
				tree.append("</treeNode>");
			}
			JsonObject r = new JsonObject();
			r.addProperty("tree", tree.length() == 0 ? "" : "<tree>" + tree + "</tree>");
			return r;
		}
		// ---- QR smart tutoring
		case "book/catalog_detail": // the catalog address a book's QR code holds (MainActivity.isCatalogUrl)
		case "znjf/getCatalog.php": {
			JsonObject[] where = section(p.getOrDefault("id", ""));
			if (where == null) {
				JsonObject r = state("success", "false", "");
				r.addProperty("msg", "未找到对应的目录");
				return r;
			}
			JsonObject show = catalogs.getAsJsonObject(s(where[1], "id"));
			JsonObject catalog = copy(show, "isShowVideo", "isShowXT", "isShowQH", "isShowExam");
			catalog.addProperty("id", s(where[1], "id"));
			catalog.addProperty("name", s(where[1], "name"));
			catalog.addProperty("course", s(where[0], "course"));
			catalog.addProperty("gradeFlag", s(where[0], "stage"));
			JsonObject data = new JsonObject();
			data.add("catalog", catalog);
			data.add("videos", show.get("videos"));
			data.add("examList", show.get("examList"));
			for (String list : new String[] {"qListLXKG", "qListLXZG", "qListJDKG", "qListJDZG", "qListQHKG", "qListQHZG"}) {
				JsonArray qs = new JsonArray();
				for (JsonElement e : questions) {
					JsonObject q = e.getAsJsonObject();
					if (s(q, "catalog").equals(s(where[1], "id")) && list.endsWith(s(q, "list"))) {
						qs.add(question(q, where[0], base));
					}
				}
				data.add(list, qs);
			}
			JsonObject r = state("success", "true", "");
			r.addProperty("msg", "获取成功");
			r.add("data", data);
			return r;
		}
		case "znjf/htmlOk.php": {
			JsonArray given = p.containsKey("quesInfo") ? JsonParser.parseString(p.get("quesInfo")).getAsJsonArray() : new JsonArray();
			int right = 0;
			for (JsonElement e : given) {
				JsonObject q = byId(questions, s(e.getAsJsonObject(), "qid"));
				right += q != null && rightAnswer(q).equalsIgnoreCase(s(e.getAsJsonObject(), "last_answer")) ? 1 : 0;
			}
			return report(base, "练习", given.size(), right, p);
		}
		case "znjf/htmlEnd.php": {
			JsonObject a = new JsonObject();
			p.forEach(a::addProperty);
			answers.add(a);
			return state("state", "1", byId(questions, p.getOrDefault("qid", "")) == null ? "提交成功" : "答案已提交");
		}
		case "znjf/getKdzm.php": {
			JsonObject d = diagnoses.get(p.getOrDefault("did", ""));
			if (d == null) {
				d = new JsonObject();
				d.addProperty("did", String.valueOf(nextId++));
				d.addProperty("kaodianID", p.getOrDefault("kaodianID", ""));
				d.add("asked", new JsonArray());
				d.addProperty("right", 0);
				diagnoses.put(s(d, "did"), d);
			} else if (byId(kaodian, p.getOrDefault("kid", "")) != null) {
				JsonObject last = byId(kaodian, p.get("kid"));
				d.addProperty("right", d.get("right").getAsInt() + (rightAnswer(last).equalsIgnoreCase(p.getOrDefault("last_answer", "")) ? 1 : 0));
			}
			JsonObject next = null;
			for (JsonElement e : kaodian) {
				JsonObject k = e.getAsJsonObject();
				if (!d.getAsJsonArray("asked").contains(k.get("id"))
						&& (s(d, "kaodianID").isEmpty() || ("," + s(d, "kaodianID") + ",").contains("," + s(k, "kaodianID") + ","))) {
					next = k;
					break;
				}
			}
			if (next == null) {
				JsonObject r = state("state", "2", "诊断结束");
				r.addProperty("did", s(d, "did"));
				return r;
			}
			d.getAsJsonArray("asked").add(next.get("id"));
			JsonObject data = copy(next, "id", "df", "kaodianID", "knowledge_id", "question_type", "kname");
			data.addProperty("html", base + "znjf/question.php?id=" + s(next, "id"));
			data.addProperty("kid", s(next, "id"));
			data.addProperty("lastQid", p.getOrDefault("kid", "0"));
			data.addProperty("examCode", s(d, "did") + "-" + d.getAsJsonArray("asked").size());
			JsonArray blanks = next.getAsJsonArray("answers");
			data.addProperty("answer_num", String.valueOf(blanks == null ? 1 : blanks.size()));
			data.addProperty("answer", s(next, "answer"));
			for (int i = 0; blanks != null && i < blanks.size(); i++) {
				data.addProperty("answer" + (i + 1) + "_content", blanks.get(i).getAsString());
			}
			JsonObject r = state("state", "1", "获取成功");
			r.addProperty("did", s(d, "did"));
			r.add("data", data);
			return r;
		}
		case "znjf/getReport.php": {
			JsonObject d = diagnoses.get(p.getOrDefault("did", ""));
			return d == null ? state("state", "0", "没有这次诊断")
					: report(base, "考点诊断", d.getAsJsonArray("asked").size(), d.get("right").getAsInt(), p);
		}
		case "znjf/question.php": { // a question's page (part=analysis: its analysis), of a catalog or of a 考点 diagnosis
			JsonObject q = byId(questions, p.getOrDefault("id", ""));
			q = q == null ? byId(kaodian, p.getOrDefault("id", "")) : q;
			return q == null ? null : "analysis".equals(p.get("part")) ? "<html><body>" + s(q, "analysis") + "</body></html>"
					: page(q.has("topic") ? s(q, "topic") : s(q, "html"), q);
		}
		case "znjf/reportPage.php":
			return "<html><body><h3>" + p.getOrDefault("title", "") + "</h3><p>共 " + p.getOrDefault("total", "0") + " 题，答对 "
					+ p.getOrDefault("right", "0") + " 题</p></body></html>";
		default:
			for (Module m : modules) {
				Object reply = m.answer(route, p, u, base);
				if (reply != null) {
					return reply;
				}
			}
			return null;
		}
	}

	// ---- helpers

	private JsonObject report(String base, String title, int total, int right, Map<String, String> p) {
		JsonObject r = state("state", "1", "提交成功");
		r.addProperty("htmljsurl", base + "znjf/reportPage.php?title=" + java.net.URLEncoder.encode(title, StandardCharsets.UTF_8)
				+ "&total=" + total + "&right=" + right + "&userID=" + p.getOrDefault("userID", ""));
		return r;
	}

	/** The study module of the given kind, for a module that serves another's data. */
	<T extends Module> T module(Class<T> kind) {
		for (Module m : modules) {
			if (kind.isInstance(m)) {
				return kind.cast(m);
			}
		}
		return null;
	}

	/** A catalog question in the shape the smart-tutoring parser reads, its dictionaries built from the book, its pages served here. */
	JsonObject question(JsonObject q, JsonObject book, String base) {
		JsonObject o = copy(q, "id", "topic", "answer", "parentId");
		o.addProperty("questionIdStr", s(q, "id"));
		o.addProperty("video", "");
		o.add("difficultyLevel", dictionary(s(q, "difficulty"), "难度" + s(q, "difficulty")));
		o.add("courseId", dictionary(s(book, "course"), s(book, "book_name")));
		o.add("gradeFlag", dictionary(s(book, "stage"), "2".equals(s(book, "stage")) ? "初中" : "高中"));
		o.add("questionType", dictionary(s(q, "type"), "题型" + s(q, "type")));
		JsonArray blanks = q.getAsJsonArray("answers");
		if (blanks == null && ("1".equals(s(q, "type")) || "2".equals(s(q, "type")))) {
			// a choice question: answerNum counts its options ("A." to "H." in the stem), each option's text in answerNContent
			blanks = new JsonArray();
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b[A-H]\\.\\s*(.*?)(?=\\s+[A-H]\\.|$)")
					.matcher(s(q, "topic").replaceAll("<[^>]*>", ""));
			while (m.find()) {
				blanks.add(m.group(1).trim());
			}
		}
		o.addProperty("answerNum", blanks == null ? "" : String.valueOf(blanks.size()));
		for (int i = 0; blanks != null && i < blanks.size(); i++) {
			o.addProperty("answer" + (i + 1) + "Content", blanks.get(i).getAsString());
		}
		o.addProperty("analysis1Html", s(q, "analysis"));
		o.addProperty("topicUrl", base + "znjf/question.php?id=" + s(q, "id"));
		o.addProperty("analysis1Url", base + "znjf/question.php?part=analysis&id=" + s(q, "id"));
		o.addProperty("answerBiaozhunUrl", "");
		o.addProperty("secondQuestions", "");
		return o;
	}

	private static JsonObject dictionary(String code, String name) {
		JsonObject item = new JsonObject(), o = new JsonObject();
		item.addProperty("code", code);
		item.addProperty("name", name);
		o.add("dictionaryItem", item);
		return o;
	}

	/** A choice question's options as the question pages show them: "<p>A. ...</p>" each. */
	static String options(JsonObject q) {
		StringBuilder o = new StringBuilder();
		JsonArray options = q.has("options") ? q.getAsJsonArray("options") : new JsonArray();
		for (int i = 0; i < options.size(); i++) {
			o.append("<p>").append((char) ('A' + i)).append(". ").append(options.get(i).getAsString()).append("</p>");
		}
		return o.toString();
	}

	/** A question's page as the question views load it: its text, then its options. */
	static String page(String text, JsonObject q) {
		return "<html><body><p>" + text + "</p>" + options(q) + "</body></html>";
	}

	/** A question's analysis page: its answer, then its analysis. */
	static String analysis(JsonObject q) {
		return "<html><body><p>答案：" + s(q, "answer") + "</p><p>" + s(q, "analysis") + "</p></body></html>";
	}

	private static String rightAnswer(JsonObject q) {
		JsonArray blanks = q.getAsJsonArray("answers");
		if (blanks == null) {
			return s(q, "answer");
		}
		List<String> all = new ArrayList<>();
		blanks.forEach(b -> all.add(b.getAsString()));
		return String.join(",", all);
	}

	/** {book, chapter, section} of a section id in the books (a question's catalog), or null. */
	JsonObject[] where(String id) {
		for (JsonElement b : books) {
			JsonArray chapters = b.getAsJsonObject().getAsJsonArray("chapters");
			for (int i = 0; chapters != null && i < chapters.size(); i++) {
				JsonObject c = chapters.get(i).getAsJsonObject(), section = byId(c.getAsJsonArray("sections"), id);
				if (section != null) {
					return new JsonObject[] {b.getAsJsonObject(), c, section};
				}
			}
		}
		return null;
	}

	/** {book, section} of a section id that has a catalog, or null. */
	JsonObject[] section(String id) {
		JsonObject[] at = catalogs.has(id) ? where(id) : null;
		return at == null ? null : new JsonObject[] {at[0], at[2]};
	}

	/** The books a user chose ("course:version:book##..."), that exist for the user's stage. */
	List<JsonObject> chosenBooks(JsonObject u) {
		List<JsonObject> chosen = new ArrayList<>();
		for (String part : u == null ? new String[0] : s(u, "banben").split("##")) {
			String[] f = part.split(":", -1);
			JsonObject b = f.length == 3 ? byId(books, f[2]) : null;
			if (b != null && s(b, "course").equals(f[0]) && s(b, "stage").equals(s(u, "xueduan"))) {
				chosen.add(b);
			}
		}
		return chosen;
	}

	private List<JsonObject> myMessages(JsonObject u) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement e : u == null ? new JsonArray() : messages) {
			JsonObject m = e.getAsJsonObject();
			String to = s(m, "to");
			if ((to.isEmpty() || to.equals(s(u, "user_id"))) && !deletedBy(m).contains(json(s(u, "user_id")))) {
				mine.add(m);
			}
		}
		return mine;
	}

	private static JsonArray readBy(JsonObject m) {
		if (!m.has("readBy")) {
			m.add("readBy", new JsonArray());
		}
		return m.getAsJsonArray("readBy");
	}

	private static JsonArray deletedBy(JsonObject m) {
		if (!m.has("deletedBy")) {
			m.add("deletedBy", new JsonArray());
		}
		return m.getAsJsonArray("deletedBy");
	}

	private int prizesLeft() {
		int left = 0;
		for (JsonElement e : prizes) {
			left += Math.max(0, num(s(e.getAsJsonObject(), "prizeNum"), 0));
		}
		return left;
	}

	private double weights() {
		double w = 0;
		for (JsonElement e : prizes) {
			w += num(s(e.getAsJsonObject(), "prizeNum"), 0) > 0 ? e.getAsJsonObject().get("probability").getAsDouble() : 0;
		}
		return w;
	}

	JsonObject byName(String name) {
		JsonObject u = user(name);
		return u != null && name.equalsIgnoreCase(s(u, "username")) ? u : null;
	}

	static JsonElement json(String text) {
		return new com.google.gson.JsonPrimitive(text);
	}

	JsonObject byPhone(String phone) {
		for (JsonElement e : users) {
			if (!phone.isEmpty() && phone.equals(s(e.getAsJsonObject(), "phone"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject byId(JsonArray all, String id) {
		for (JsonElement e : all) {
			if (s(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Copies the listed request fields (request name, stored name pairs) onto the user. */
	static JsonObject save(JsonObject u, Map<String, String> p, String... pairs) {
		if (u == null) {
			return state("success", "0", "用户不存在");
		}
		for (int i = 0; i < pairs.length; i += 2) {
			if (p.containsKey(pairs[i])) {
				u.addProperty(pairs[i + 1], p.get(pairs[i]));
			}
		}
		return state("success", "1", "保存成功");
	}

	static JsonObject withState(JsonObject o) {
		o.addProperty("state", "1");
		return o;
	}

	static JsonObject state(String key, Object value, String message) {
		JsonObject o = new JsonObject();
		if (value instanceof Number) {
			o.addProperty(key, (Number) value);
		} else {
			o.addProperty(key, String.valueOf(value));
		}
		o.addProperty("message", message);
		return o;
	}

	private static JsonObject sms(String success, String status) {
		JsonObject o = new JsonObject();
		o.addProperty("success", success);
		o.addProperty("status", status);
		return o;
	}

	static JsonObject copy(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.addProperty(k, s(from, k));
		}
		return o;
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String first(Map<String, String> p, String... keys) {
		for (String k : keys) {
			if (p.get(k) != null && !p.get(k).trim().isEmpty()) {
				return p.get(k).trim();
			}
		}
		return "";
	}

	static int num(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** MD5 as the app's login hash makes it: each char taken as one byte, lower-case hex. */
	static String md5(String text) {
		try {
			byte[] bytes = new byte[text.length()];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) text.charAt(i);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
