package schoolapi;

import static schoolapi.SchoolApi.byId;
import static schoolapi.SchoolApi.first;
import static schoolapi.SchoolApi.num;
import static schoolapi.SchoolApi.s;
import static schoolapi.SchoolApi.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's part for the module 演武场 (PK rooms): a student opens a room on a textbook section,
 * others join it by its number, the owner starts the PK on the section's questions (yanwuchang.json),
 * each player's progress and hand-in are kept with the room, and once all have handed in the ranking is
 * computed from the graded answers. A section's knowledge points with PK questions become its orders in
 * the chapter tree (public/getChapter.php): the app lists only sections that have some.
 * A random PK (pk_new/suiji.php) gives the section's questions and an opponent: a student waiting in a
 * random PK on the same section and difficulty, else the robot (yanwuchang.json); the app weighs its
 * accuracy against the opponent's (pkrank: the robot's by difficulty, a student's over his past random PKs).
 */
class YanWuChang extends Module {
	// a member's status: in the room and ready, in the PK, handed in, gone
	private static final String READY = "1", PLAYING = "2", DONE = "4", GONE = "3";
	private final JsonObject seed;
	private final JsonArray questions;
	private final JsonArray rooms = new JsonArray();
	// the random PKs: each player's, with his section, difficulty, question count, status and, once handed in, right answers
	private final JsonArray randoms = new JsonArray();
	private int pks = 0;

	YanWuChang(SchoolApi api, Path seeds) throws IOException {
		super(api);
		seed = SchoolApi.read(seeds, "yanwuchang.json");
		questions = seed.getAsJsonArray("questions");
		for (JsonElement e : questions) {
			JsonObject q = e.getAsJsonObject(), sec = section(s(q, "section")), order = new JsonObject();
			if (sec == null) {
				continue;
			}
			if (!sec.has("orders")) {
				sec.add("orders", new JsonArray());
			}
			order.addProperty("id", s(q, "knowledge_id"));
			order.addProperty("name", s(q, "knowledge"));
			boolean known = false;
			for (JsonElement o : sec.getAsJsonArray("orders")) {
				known |= s(o.getAsJsonObject(), "id").equals(s(q, "knowledge_id"));
			}
			if (!known) {
				sec.getAsJsonArray("orders").add(order);
			}
		}
	}

	/** A section's orders as the chapter tree's third level of treeNodes. */
	static String orders(JsonArray orders) {
		StringBuilder tree = new StringBuilder();
		for (JsonElement e : orders) {
			JsonObject o = e.getAsJsonObject();
			tree.append("<treeNode title=\"").append(s(o, "name")).append("\" value2=\"").append(s(o, "id")).append("\" knowledge_id=\"")
					.append(s(o, "id")).append("\" knowledge_time=\"\"/>");
		}
		return tree.toString();
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		JsonObject room = room(p.getOrDefault("roomID", ""));
		JsonObject me = u == null ? null : member(room, s(u, "user_id"));
		switch (route) {
		case "pk_new/createRoom.php": {
			JsonArray list = pick(p, base);
			if (u == null || list.size() == 0) {
				return state("success", "0", u == null ? "用户不存在" : "取题失败");
			}
			room = new JsonObject();
			room.addProperty("id", String.valueOf(rooms.size() + 1));
			room.addProperty("roomno", String.valueOf(seed.get("firstRoomNo").getAsInt() + rooms.size()));
			room.addProperty("status", "1");
			room.addProperty("pksai_id", String.valueOf(++pks));
			for (String k : new String[] {"bookID", "courseID", "cataID", "ctype", "diff", "kaoshitype", "mulutype"}) {
				room.addProperty(k.toLowerCase(), p.getOrDefault(k, ""));
			}
			room.add("qlists", list);
			room.add("members", new JsonArray());
			rooms.add(room);
			enter(room, u, "1");
			return reply(room, "1", "创建成功", "userID", s(u, "user_id"), "roomNO", s(room, "roomno"), "status", s(room, "status"));
		}
		case "pk_new/joinRoom.php": {
			room = null;
			for (JsonElement e : rooms) {
				room = s(e.getAsJsonObject(), "roomno").equals(p.getOrDefault("roomNO", "").trim()) ? e.getAsJsonObject() : room;
			}
			String why = u == null ? null : room == null || "0".equals(s(room, "status")) ? "noroom" : "2".equals(s(room, "status")) ? "roomstart"
					: member(room, s(u, "user_id")) == null && present(room).size() >= seed.get("capacity").getAsInt() ? "roomnofree" : null;
			if (u == null || why != null) {
				JsonObject r = state("success", u == null ? "0" : "1", u == null ? "用户不存在" : "");
				r.addProperty("data", why);
				return r;
			}
			if (member(room, s(u, "user_id")) == null) {
				enter(room, u, "2");
			}
			return reply(room, "2", "加入成功", "roomno", s(room, "roomno"), "bookid", s(room, "bookid"), "courseid", s(room, "courseid"),
					"cataid", s(room, "cataid"));
		}
		case "pk_new/zhentingStu.php":
			if (me != null) {
				me.addProperty("beat", SchoolApi.now());
			}
			return state("success", me == null ? "0" : "1", me == null ? "不在房间" : "");
		case "pk_new/roomListStu.php": {
			if (room == null) {
				return state("success", "0", "房间不存在");
			}
			JsonObject r = state("success", "1", ""), self = new JsonObject(), status = new JsonObject();
			self.addProperty("status", me == null ? "" : s(me, "status"));
			status.addProperty("status", s(room, "status"));
			r.add("self", self);
			r.add("room", status);
			JsonArray data = new JsonArray();
			for (JsonObject m : present(room)) {
				JsonObject o = SchoolApi.copy(m, "student_id", "student_type", "student_name", "status"), info = new JsonObject();
				o.addProperty("roomid", s(room, "id"));
				JsonObject who = api.user(s(m, "student_id"));
				info.addProperty("nick", s(who, "nick"));
				info.addProperty("level_no", s(who, "level_no"));
				o.add("info", info);
				data.add(o);
			}
			r.add("data", data);
			return r;
		}
		case "pk_new/startRoom.php": {
			int ready = 0;
			for (JsonObject m : present(room)) {
				ready += READY.equals(s(m, "status")) ? 1 : 0;
			}
			String why = me == null ? "不在房间" : !"1".equals(s(me, "student_type")) ? "只有房主可以开始" : !"1".equals(s(room, "status")) ? "房间不可用"
					: ready < 2 ? "至少需要两人准备后才能开始PK" : null;
			if (why != null) {
				JsonObject r = state("success", "0", why);
				r.addProperty("data", "");
				return r;
			}
			room.addProperty("status", "2");
			for (JsonObject m : present(room)) {
				m.addProperty("status", PLAYING);
				m.addProperty("qids", "");
			}
			JsonObject r = state("success", "1", "开始PK");
			r.addProperty("data", s(room, "pksai_id"));
			return r;
		}
		case "pk_new/jinduRoom.php": {
			if (me == null) {
				return state("success", "0", "不在房间");
			}
			me.addProperty("qids", p.getOrDefault("qids", ""));
			int count = 0, finish = 0, othersLeft = 0, others = 0;
			for (JsonObject m : players(room)) {
				boolean over = DONE.equals(s(m, "status")) || GONE.equals(s(m, "status"));
				count++;
				finish += DONE.equals(s(m, "status")) ? 1 : 0;
				others += m == me ? 0 : 1;
				othersLeft += m != me && over ? 1 : 0;
			}
			JsonObject r = state("success", "1", ""), data = new JsonObject();
			data.addProperty("count", count);
			data.addProperty("finish", finish);
			// every other player has handed in or left: this one is to hand in now
			data.addProperty("duishou_leave", others > 0 && othersLeft == others ? 1 : 0);
			r.add("data", data);
			return r;
		}
		case "comm/sendExerciseResultlist.php": {
			// a shared route: answered here only for a list of this module's questions
			return results(p, u, id -> byId(questions, id) != null) == null ? null : state("state", "1", "提交成功");
		}
		case "pk_new/endRoomPk.php": {
			if (me == null || !s(room, "pksai_id").equals(p.getOrDefault("pksai_id", ""))) {
				return state("success", "0", "不在这场PK");
			}
			if (p.containsKey("mingci")) {
				// the result screen hands back the rank it showed
				me.addProperty("mingci", p.get("mingci"));
				me.addProperty("result", p.getOrDefault("result", ""));
			} else if (PLAYING.equals(s(me, "status"))) {
				int score = 0, right = 0;
				for (JsonElement e : JsonParser.parseString(p.getOrDefault("list", "[]")).getAsJsonArray()) {
					JsonObject a = e.getAsJsonObject(), q = byId(room.getAsJsonArray("qlists"), s(a, "exerciseId"));
					if (q != null && s(q, "answer").equalsIgnoreCase(s(a, "answer"))) {
						score += num(s(q, "score"), 0);
						right++;
					}
				}
				me.addProperty("status", DONE);
				me.addProperty("score", score);
				me.addProperty("right", right);
				me.addProperty("seconds", num(p.get("total_time"), 0));
			}
			JsonObject r = state("success", "1", "提交成功");
			r.addProperty("data", s(me, "status"));
			return r;
		}
		case "pk_new/checkJieSuan.php": {
			if (me == null) {
				JsonObject r = state("success", "0", "不在房间");
				r.addProperty("data", "2");
				return r;
			}
			JsonObject r = state("success", "1", "");
			r.addProperty("data", ranking(room) == null ? "0" : "1");
			return r;
		}
		case "pk_new/resultRoomPk.php": {
			List<JsonObject> ranked = me == null ? null : ranking(room);
			JsonObject r = state("success", ranked == null ? "0" : "1", ranked == null ? "比赛尚未结束" : "");
			JsonArray data = new JsonArray();
			for (int i = 0; ranked != null && i < ranked.size(); i++) {
				JsonObject o = new JsonObject(), m = ranked.get(i);
				o.addProperty("id", s(room, "id") + "-" + s(m, "student_id"));
				o.addProperty("student_id", s(m, "student_id"));
				o.addProperty("pksai_id", s(room, "pksai_id"));
				o.addProperty("mingci", String.valueOf(i + 1));
				o.addProperty("result", i < 3 ? "1" : "2");
				o.addProperty("score", s(m, "score"));
				data.add(o);
			}
			r.addProperty("data", data.size() == 0 ? "nodata" : data.toString());
			return r;
		}
		case "pk_new/exitRoom.php":
			if (me == null) {
				return state("success", "0", "不在房间");
			}
			if ("1".equals(s(room, "status"))) {
				// leaving the waiting room: the owner's leaving closes it
				room.getAsJsonArray("members").remove(me);
				if ("1".equals(s(me, "student_type"))) {
					room.addProperty("status", "0");
				}
			} else if (PLAYING.equals(s(me, "status"))) {
				me.addProperty("status", GONE);
			}
			return state("success", "1", "已退出");
		case "pk_new/suiji.php": {
			JsonArray list = pick(p, base);
			if (u == null || list.size() == 0) {
				// without a pksai_id the app reads it as no questions found
				return state("success", "1", u == null ? "用户不存在" : "未搜索到相关习题");
			}
			JsonObject opponent = null;
			for (JsonElement e : randoms) {
				JsonObject w = e.getAsJsonObject();
				if (!PLAYING.equals(s(w, "status"))) {
					continue;
				}
				if (s(w, "student_id").equals(s(u, "user_id"))) {
					w.addProperty("status", GONE); // a new random PK ends his last one
				} else if (opponent == null && !w.has("matched") && s(w, "cataid").equals(p.getOrDefault("cataID", ""))
						&& s(w, "diff").equals(p.getOrDefault("diff", ""))) {
					opponent = w;
				}
			}
			JsonObject mine = new JsonObject();
			mine.addProperty("pksai_id", String.valueOf(++pks));
			mine.addProperty("student_id", s(u, "user_id"));
			mine.addProperty("cataid", p.getOrDefault("cataID", ""));
			mine.addProperty("diff", p.getOrDefault("diff", ""));
			mine.addProperty("count", list.size());
			mine.addProperty("status", PLAYING);
			randoms.add(mine);
			JsonObject robot = seed.getAsJsonObject("robot"), who = opponent == null ? null : api.user(s(opponent, "student_id"));
			JsonObject other = new JsonObject(), pk = new JsonObject(), info = new JsonObject();
			if (opponent != null) {
				opponent.addProperty("matched", s(mine, "pksai_id"));
			}
			other.addProperty("id", who == null ? s(robot, "id") : s(who, "user_id"));
			other.addProperty("student_name", s(who == null ? robot : who, "student_name"));
			other.addProperty("nick", s(who == null ? robot : who, "nick"));
			other.addProperty("pic", "");
			other.addProperty("course_name", s(seed.getAsJsonObject("courses"), p.getOrDefault("courseID", "")));
			other.addProperty("student_school", who == null ? s(robot, "school") : s(who, "schoolname"));
			pk.addProperty("pkrank", who == null ? s(robot.getAsJsonObject("rate"), s(mine, "diff")) : accuracy(s(who, "user_id")));
			other.add("pk", pk);
			info.add("othinfo", other);
			JsonObject r = state("success", "1", "");
			r.addProperty("pksai_id", s(mine, "pksai_id"));
			r.addProperty("time", seed.get("minutes").getAsString());
			r.add("list", list);
			r.add("userInfo", info);
			// the kind of player asking (2: a random PK), as the report reads it
			r.addProperty("isUser", p.getOrDefault("requestUsertype", ""));
			return r;
		}
		case "pk_new/overPKUser.php":
		case "pk_new/pksaiEndExam.php": {
			// a random PK is over (overPKUser) and handed in with its count of right answers (pksaiEndExam)
			JsonObject mine = null;
			for (JsonElement e : randoms) {
				JsonObject w = e.getAsJsonObject();
				if (u != null && s(w, "student_id").equals(s(u, "user_id")) && s(w, "pksai_id").equals(first(p, "pksaiID", "pksai_id"))) {
					mine = w;
				}
			}
			if (mine == null) {
				return state("success", "0", "不在这场PK");
			}
			mine.addProperty("status", DONE);
			if (route.endsWith("pksaiEndExam.php") && !mine.has("right")) {
				mine.addProperty("right", Math.min(num(p.get("total_right"), 0), mine.get("count").getAsInt()));
				mine.addProperty("result", p.getOrDefault("result", ""));
			}
			return state("success", "1", "提交成功");
		}
		case "pk_new/question.php": { // a question's page, or its analysis (part=analysis)
			JsonObject q = byId(questions, p.getOrDefault("id", ""));
			if (q == null) {
				return "<html><body>没有这道题</body></html>";
			}
			return "analysis".equals(p.get("part")) ? SchoolApi.analysis(q) : SchoolApi.page(s(q, "topic"), q);
		}
		default:
			return null;
		}
	}

	/** The section's questions at the asked difficulty, at most queNum (5 when not given), as the PK lists them. */
	private JsonArray pick(Map<String, String> p, String base) {
		JsonArray list = new JsonArray();
		for (JsonElement e : questions) {
			JsonObject q = e.getAsJsonObject();
			if (list.size() < num(p.get("queNum"), 5) && s(q, "section").equals(p.getOrDefault("cataID", ""))
					&& s(q, "difficulty").equals(p.getOrDefault("diff", ""))) {
				JsonObject o = new JsonObject();
				o.addProperty("id", s(q, "id"));
				o.addProperty("html", base + "pk_new/question.php?id=" + s(q, "id"));
				o.addProperty("answer", s(q, "answer"));
				o.addProperty("score", s(q, "score"));
				o.addProperty("course_id", p.getOrDefault("courseID", ""));
				o.addProperty("question_type", s(q, "type"));
				o.addProperty("answer_num", String.valueOf(q.getAsJsonArray("options").size()));
				o.addProperty("catalog_id", s(q, "section"));
				o.addProperty("knowledge_id", s(q, "knowledge_id"));
				JsonObject page = new JsonObject();
				page.addProperty("html", base + "pk_new/question.php?part=analysis&id=" + s(q, "id"));
				o.add("analysis", new JsonArray());
				o.getAsJsonArray("analysis").add(page);
				list.add(o);
			}
		}
		return list;
	}

	/** A student's accuracy over the random PKs he handed in, in percent ("0" before any). */
	private String accuracy(String userId) {
		int right = 0, count = 0;
		for (JsonElement e : randoms) {
			JsonObject w = e.getAsJsonObject();
			if (w.has("right") && s(w, "student_id").equals(userId)) {
				right += w.get("right").getAsInt();
				count += w.get("count").getAsInt();
			}
		}
		return count == 0 ? "0" : Math.round(100f * right / count) + "%";
	}

	/** The create and join replies: the room with its questions. */
	private JsonObject reply(JsonObject room, String type, String message, String... fields) {
		JsonObject r = state("success", "1", message), data = new JsonObject();
		for (int i = 0; i < fields.length; i += 2) {
			data.addProperty(fields[i], fields[i + 1]);
		}
		data.addProperty("roomid", s(room, "id"));
		data.addProperty("ctype", s(room, "ctype"));
		data.addProperty("diff", s(room, "diff"));
		data.addProperty("student_type", type);
		data.add("qlists", room.get("qlists"));
		data.addProperty("time", seed.get("minutes").getAsString());
		data.addProperty("pksai_id", s(room, "pksai_id"));
		r.add("data", data);
		return r;
	}

	private void enter(JsonObject room, JsonObject u, String type) {
		JsonObject m = new JsonObject();
		m.addProperty("student_id", s(u, "user_id"));
		m.addProperty("student_name", s(u, "student_name").isEmpty() ? s(u, "username") : s(u, "student_name"));
		m.addProperty("student_type", type);
		m.addProperty("status", READY);
		room.getAsJsonArray("members").add(m);
	}

	/** All have handed in (or left): the players who handed in, best score first, then the quicker. */
	private List<JsonObject> ranking(JsonObject room) {
		List<JsonObject> done = new ArrayList<>();
		for (JsonObject m : players(room)) {
			if (PLAYING.equals(s(m, "status"))) {
				return null;
			}
			if (DONE.equals(s(m, "status"))) {
				done.add(m);
			}
		}
		done.sort((a, b) -> a.get("score").getAsInt() != b.get("score").getAsInt() ? b.get("score").getAsInt() - a.get("score").getAsInt()
				: a.get("seconds").getAsInt() - b.get("seconds").getAsInt());
		return done.isEmpty() ? null : done;
	}

	private JsonObject room(String id) {
		return byId(rooms, id);
	}

	private static JsonObject member(JsonObject room, String userId) {
		for (JsonObject m : room == null ? new ArrayList<JsonObject>() : present(room)) {
			if (s(m, "student_id").equals(userId)) {
				return m;
			}
		}
		return null;
	}

	private static List<JsonObject> present(JsonObject room) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : room.getAsJsonArray("members")) {
			all.add(e.getAsJsonObject());
		}
		return all;
	}

	/** The members who started the room's PK. */
	private static List<JsonObject> players(JsonObject room) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject m : present(room)) {
			if (!READY.equals(s(m, "status"))) {
				all.add(m);
			}
		}
		return all;
	}

	/** A section of the textbooks by id. */
	private JsonObject section(String id) {
		JsonObject[] at = api.where(id);
		return at == null ? null : at[2];
	}
}
