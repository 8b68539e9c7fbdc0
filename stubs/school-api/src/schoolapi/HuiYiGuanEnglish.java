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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's part for 慧医馆's English diagnosis, practice and upgrade, its questions from huiyiguan_en.json. A
 * round diagnoses a unit (zhang) for a user in two parts: 语言知识 (词汇 as one list, 语法 one at a time following the
 * difficulty, 听力) and 语言应用 (passages with sub-questions). Every answer is graded here and recorded in the round;
 * once both parts are done the wrong ones are treated (治疗), then strengthened (提升), with other questions of their
 * knowledge points; then the super prize is given once. The next round of a unit may start a week after the last one ended.
 */
class HuiYiGuanEnglish extends Module {
	private static final long WEEK = 7L * 24 * 3600 * 1000;
	private final JsonArray questions, rounds = new JsonArray();
	// numbers as the app reads them, apart from the maths diagnoses' (from 1): yiguan/setJiangli.php tells them apart by id alone
	private int nextId = 100001;

	HuiYiGuanEnglish(SchoolApi api, Path seeds) throws IOException {
		super(api);
		questions = SchoolApi.read(seeds, "huiyiguan_en.json").getAsJsonArray("questions");
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		String zhang = p.getOrDefault("zhangID", "");
		JsonObject r = mine(u, first(p, "zhenduanid", "did"));
		switch (route) {
		case "english/question.php": { // a question's page (or its analysis), as the question views load it
			JsonObject q = question(p.getOrDefault("id", ""));
			if (q == null) {
				return null;
			}
			StringBuilder html = new StringBuilder("<html><body><p>").append(s(q, "topic")).append("</p>").append(SchoolApi.options(q));
			return html.append("analysis".equals(p.get("part")) ? "<p>正确答案：" + s(q, "answer") + "</p>" : "").append("</body></html>").toString();
		}
		case "yiguan/shifoukeyong.php": { // which parts of the unit's round are done; both done: when the next may start
			if (u == null) {
				return null;
			}
			JsonObject last = latest(u, zhang), o = new JsonObject();
			boolean p1 = last != null && done(last, "part1"), p2 = last != null && done(last, "part2");
			o.addProperty("part1", p1 ? "1" : "0");
			o.addProperty("part2", p2 ? "1" : "0");
			o.addProperty("parent_id", last == null ? "0" : s(last, "id"));
			o.addProperty("next_time", p1 && p2 ? "下次诊断时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(last.get("ended").getAsLong() + WEEK)) : "");
			return o;
		}
		case "yiguan/yuyanzhishiZhenduan.php": { // 语言知识: type 1 the 词汇 list, 2 the next 语法 question, 3 the next 听力 item
			String type = p.getOrDefault("type", "");
			if (type.equals("1")) {
				r = open(u, zhang, p.getOrDefault("bookID", ""));
				if (r == null || done(r, "part1")) {
					JsonObject o = state("state", r == null ? "0" : "3", r == null ? "用户不存在" : "语言知识已诊断");
					o.addProperty("zhenduanid", r == null ? "" : s(r, "id"));
					o.addProperty("list", "[]");
					return o;
				}
				drop(r, "1", "2", "3");
				r.addProperty("df", 2);
				JsonArray list = new JsonArray();
				for (JsonObject q : part(zhang, "1")) {
					JsonObject item = item(q, base);
					item.addProperty("difficulty_level", s(q, "difficulty"));
					item.addProperty("kaochafangxiang", s(q, "knowledge"));
					list.add(item);
				}
				JsonObject o = state("state", "1", "获取成功");
				o.addProperty("zhenduanid", s(r, "id"));
				o.add("list", list);
				return o;
			}
			if (r == null) {
				return state("state", "0", "没有这次诊断");
			}
			if (type.equals("2")) {
				JsonObject a = asked(r, p.getOrDefault("lastQid", ""));
				if (a != null && !a.has("right")) {
					grade(a, p.getOrDefault("last_answer", ""));
					r.addProperty("df", Math.max(1, Math.min(3, r.get("df").getAsInt() + (a.get("right").getAsBoolean() ? 1 : -1))));
				}
			} else {
				JsonObject a = asked(r, p.getOrDefault("lastQid", ""));
				if (a != null && !a.has("right")) {
					gradeSubs(a, p.get("list"));
				}
			}
			JsonObject q = next(r, s(r, "zhang"), type);
			if (q == null) {
				if (type.equals("3")) {
					finish(r, "part1");
				}
				JsonObject o = state("state", "2", type.equals("2") ? "语法诊断结束" : "语言知识诊断结束");
				o.addProperty("df", s(r, "df"));
				return o;
			}
			JsonObject data = item(q, base), o = state("state", "1", "获取成功");
			data.addProperty("df", s(r, "df"));
			if (type.equals("3")) {
				data.addProperty("topic_pic", "");
				data.addProperty("fenlei", "1");
				data.addProperty("cc_id", "");
				data.add("sub_question", subs(q, base));
			}
			o.addProperty("kid", s(q, "knowledge"));
			o.addProperty("df", s(r, "df"));
			o.add("data", data);
			return o;
		}
		case "english/sendZhenduanDetail.php": { // the 词汇 list's answers
			if (r == null) {
				return state("state", "0", "没有这次诊断");
			}
			for (JsonElement e : array(p.get("list"))) {
				JsonObject q = question(s(e.getAsJsonObject(), "exerciseId"));
				if (q != null && s(q, "part").equals("1") && asked(r, s(q, "id")) == null) {
					grade(ask(r, q), s(e.getAsJsonObject(), "answer"));
				}
			}
			return state("state", "1", "提交成功");
		}
		case "english/getPart1Report.php":
		case "english/getPart2Report.php": {
			String part = route.contains("Part1") ? "1" : "2";
			if (r == null || !done(r, "part" + part)) {
				return state("state", "0", "报告正在生成");
			}
			int[] n = score(r, part.equals("1") ? "123" : "4");
			JsonObject o = state("state", "1", "获取成功");
			o.addProperty("htmlurlJS", base + "english/reportPage.php?did=" + s(r, "id") + "&part=" + part);
			o.addProperty("level", n[1] * 5 >= n[0] * 4 ? "1" : n[1] * 5 >= n[0] * 3 ? "2" : "3");
			return o;
		}
		case "english/reportPage.php": {
			JsonObject d = byId(rounds, p.getOrDefault("did", ""));
			if (d == null) {
				return null;
			}
			String parts = "1".equals(p.get("part")) ? "123" : "2".equals(p.get("part")) ? "4" : "1234";
			StringBuilder html = new StringBuilder("<html><body><h3>").append("1".equals(p.get("part")) ? "语言知识" : "2".equals(p.get("part")) ? "语言应用" : "英语")
					.append("诊断报告</h3>");
			for (JsonObject a : answered(d, parts)) {
				html.append("<p>").append(s(question(s(a, "qid")), "kname")).append("：").append(a.get("right").getAsBoolean() ? "正确" : "错误").append("</p>");
			}
			int[] n = score(d, parts);
			return html.append("<p>共 ").append(n[0]).append(" 题，答对 ").append(n[1]).append(" 题</p></body></html>").toString();
		}
		case "english/startPart2.php": { // 语言应用: the next passage (type 4), the answers to the last one graded; type 5 ends the part
			if (u == null) {
				return state("state", "0", "用户不存在");
			}
			if (r == null) {
				r = open(u, zhang, p.getOrDefault("bookID", ""));
				drop(r, "4");
			}
			if (done(r, "part2")) {
				return state("state", "3", "语言应用已诊断");
			}
			JsonObject a = asked(r, p.getOrDefault("lastQid", ""));
			if (a != null && !a.has("right")) {
				gradeSubs(a, p.get("list"));
			}
			JsonObject q = "5".equals(p.get("type")) ? null : next(r, s(r, "zhang"), "4");
			if (q == null) {
				if ("5".equals(p.get("type"))) {
					finish(r, "part2");
				}
				return state("state", "2", "语言应用诊断结束");
			}
			JsonObject data = item(q, base), o = state("state", "1", "获取成功");
			data.addProperty("parent_id", "0");
			data.addProperty("fenlei", "1");
			data.add("sub_question", subs(q, base));
			o.addProperty("zhenduanid", s(r, "id"));
			o.addProperty("df", s(r, "df"));
			o.add("data", data);
			return o;
		}
		case "yiguan/tifenmiji.php": { // the plan to raise the score, once both parts are done
			if (r == null || !done(r, "part1") || !done(r, "part2")) {
				return state("state", "0", "诊断还未完成");
			}
			JsonObject o = state("state", "1", "获取成功");
			o.addProperty("zhiliaourl", base + "english/planPage.php?did=" + s(r, "id") + "&step=zhiliao");
			o.addProperty("zhenduanid", s(r, "id"));
			return o;
		}
		case "yiguan/xuebazhuanshu.php": { // 0 treating, 1 every wrong answer treated (strengthening), 2 all strengthened
			if (r == null || !done(r, "part2")) {
				return state("state", "3", "没有这次诊断");
			}
			JsonObject o = state("state", step(r), "获取成功");
			o.addProperty("tishengurl", base + "english/planPage.php?did=" + s(r, "id") + "&step=tisheng");
			o.addProperty("zhenduanid", s(r, "id"));
			return o;
		}
		case "english/planPage.php": { // each wrong answer with its state in the step and the page's calls to do it
			JsonObject d = byId(rounds, p.getOrDefault("did", ""));
			if (d == null) {
				return null;
			}
			String step = "tisheng".equals(p.get("step")) ? "tisheng" : "zhiliao";
			StringBuilder html = new StringBuilder("<html><body><h3>").append(step.equals("zhiliao") ? "治疗" : "提升").append("</h3>");
			for (JsonObject w : wrong(d)) {
				JsonObject q = question(s(w, "qid"));
				html.append("<p>").append(s(q, "kname")).append("：").append(w.has(step) ? "已完成" : "待完成");
				if (!w.has(step)) {
					html.append(" <a href=\"javascript:demo.tuiti('").append(s(q, "id")).append(",").append(s(q, "type")).append("')\">开始</a>");
				}
				html.append(" <a href=\"javascript:demo.jiexi('").append(s(q, "id")).append("')\">解析</a></p>");
			}
			return html.append(wrong(d).isEmpty() ? "<p>全部做对</p>" : "").append("</body></html>").toString();
		}
		case "english/startZhiliao.php":
		case "yiguan/xuebaGetTisheng.php": { // the question that treats (strengthens) a wrong answer: another of its knowledge point
			boolean treat = route.endsWith("Zhiliao.php");
			String qid = p.getOrDefault(treat ? "zhiliaoid" : "tishengid", "");
			JsonObject d = holding(u, qid);
			if (d == null) {
				return state("state", "0", "没有这道错题");
			}
			JsonObject q = other(d, question(qid)), item = item(q, base), analysis = new JsonObject(), o = state("state", "1", "获取成功");
			analysis.addProperty("html", base + "english/question.php?id=" + s(q, "id") + "&part=analysis");
			item.add("analysis", new JsonArray());
			item.getAsJsonArray("analysis").add(analysis);
			item.addProperty("difficulty_level", s(q, "difficulty"));
			item.addProperty("df", s(q, "difficulty"));
			item.addProperty("kaochafangxiang", s(q, "knowledge"));
			item.addProperty("tixing_en", "1");
			item.add("sub_question", subs(q, base));
			o.addProperty("zhenduanid", s(d, "id"));
			o.addProperty(treat ? "zhiliaoid" : "tishengid", qid);
			if (treat) {
				o.add("list", item);
			} else {
				o.add("list", new JsonArray());
				o.getAsJsonArray("list").add(item);
			}
			return o;
		}
		case "english/sendZhiliaoDetail.php": { // the treatment's (strengthening's) answers: the wrong answer treated right or not
			boolean treat = p.containsKey("zhiliaoid");
			String qid = p.getOrDefault(treat ? "zhiliaoid" : "tishengid", "");
			JsonObject d = holding(u, qid), w = d == null ? null : asked(d, qid);
			if (w == null) {
				return state("state", "0", "没有这道错题");
			}
			boolean right = true;
			JsonArray data = new JsonArray();
			for (JsonElement e : array(p.get("list"))) {
				JsonObject given = e.getAsJsonObject(), q = question(s(given, "exerciseId")), passage = new JsonObject();
				JsonArray list = given.has("list") ? given.getAsJsonArray("list") : new JsonArray();
				if (q != null && q.has("subs")) { // a passage: its sub-questions' answers come in sub_list
					passage.addProperty("qid", s(q, "id"));
					gradeSubs(passage, s(given, "sub_list"));
				}
				right &= q != null && (q.has("subs") ? passage.get("right").getAsBoolean()
						: list.size() > 0 && s(q, "answer").equalsIgnoreCase(s(list.get(0).getAsJsonObject(), "answer").trim()));
				JsonObject o = new JsonObject();
				o.addProperty("q_id", s(given, "exerciseId"));
				o.addProperty("zid", s(d, "id"));
				data.add(o);
			}
			w.addProperty(treat ? "zhiliao" : "tisheng", right && data.size() > 0);
			JsonObject o = state("state", "1", "提交成功");
			o.add("data", data);
			return o;
		}
		case "yiguan/yesornoJiangli.php":
		case "yiguan/setJiangli.php": { // the super prize (分豆 +50) once every wrong answer is treated and strengthened, and the
			// wish made to the parents (setJiangli "type" 2) once: "list" 1 given, 0 given before, 2 not finished; another
			// module's id is passed on
			if (r == null) {
				return null;
			}
			String kind = "2".equals(p.get("type")) ? "renxing" : "prize";
			JsonObject o = new JsonObject();
			o.addProperty("list", !done(r, "part1") || !done(r, "part2") || !step(r).equals("2") ? "2" : r.has(kind) ? "0" : "1");
			if (s(o, "list").equals("1")) {
				r.addProperty(kind, SchoolApi.now());
				u.addProperty("fendoubi", String.valueOf(num(s(u, "fendoubi"), 0) + (kind.equals("prize") ? 50 : 0)));
			}
			return o;
		}
		default:
			return null;
		}
	}

	/** The user's English rounds with both parts done, as the archive's lists read them (newest first). */
	List<JsonObject> archive(JsonObject u, String base) {
		List<JsonObject> list = new ArrayList<>();
		for (int i = rounds.size() - 1; u != null && i >= 0; i--) {
			JsonObject d = rounds.get(i).getAsJsonObject();
			if (!s(d, "user").equals(s(u, "user_id")) || !done(d, "part1") || !done(d, "part2")) {
				continue;
			}
			JsonObject[] w = where(s(d, "zhang"));
			List<String> kids = new ArrayList<>();
			int treated = 0;
			for (JsonObject a : answered(d, "1234")) {
				kids.add(s(question(s(a, "qid")), "knowledge"));
			}
			for (JsonObject a : wrong(d)) {
				treated += a.has("zhiliao") && a.get("zhiliao").getAsBoolean() ? 1 : 0;
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", s(d, "id"));
			o.addProperty("kids", String.join(",", kids));
			o.addProperty("kdids", "");
			o.addProperty("zhangid", s(d, "zhang"));
			o.addProperty("zhangname", w == null ? "" : s(w[1], "name"));
			o.addProperty("bookid", w == null ? s(d, "book") : s(w[0], "id"));
			o.addProperty("bookname", w == null ? "" : s(w[0], "book_name"));
			o.addProperty("courseid", "01");
			o.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(d.get("ended").getAsLong())));
			o.addProperty("jindu", String.valueOf(wrong(d).isEmpty() ? 100 : treated * 100 / wrong(d).size()));
			o.addProperty("status", String.valueOf(num(step(d), 0) + 1));
			o.addProperty("type", "3");
			o.addProperty("type2", "3");
			o.addProperty("zhenduan_zhiliao", base + "english/planPage.php?did=" + s(d, "id") + "&step=zhiliao");
			o.addProperty("zhenduan_part1", base + "english/reportPage.php?did=" + s(d, "id") + "&part=1");
			o.addProperty("zhenduan_part2", base + "english/reportPage.php?did=" + s(d, "id") + "&part=2");
			if (!wrong(d).isEmpty()) {
				o.addProperty("found", true);
			}
			list.add(o);
		}
		return list;
	}

	/** A diagnosis round of this user by its id, or null. */
	private JsonObject mine(JsonObject u, String id) {
		JsonObject r = byId(rounds, id);
		return r == null || u == null || !s(r, "user").equals(s(u, "user_id")) ? null : r;
	}

	/** The user's latest round of the unit, while it is running or its next may not start yet. */
	private JsonObject latest(JsonObject u, String zhang) {
		for (int i = rounds.size() - 1; i >= 0; i--) {
			JsonObject r = rounds.get(i).getAsJsonObject();
			if (s(r, "user").equals(s(u, "user_id")) && s(r, "zhang").equals(zhang)) {
				return done(r, "part1") && done(r, "part2") && System.currentTimeMillis() > r.get("ended").getAsLong() + WEEK ? null : r;
			}
		}
		return null;
	}

	/** The round a part starts in: the latest, else a new one. */
	private JsonObject open(JsonObject u, String zhang, String book) {
		if (u == null) {
			return null;
		}
		JsonObject r = latest(u, zhang);
		if (r == null) {
			r = new JsonObject();
			r.addProperty("id", String.valueOf(nextId++));
			r.addProperty("user", s(u, "user_id"));
			r.addProperty("zhang", zhang);
			r.addProperty("book", book);
			r.addProperty("df", 2);
			r.add("asked", new JsonArray());
			rounds.add(r);
		}
		return r;
	}

	private static boolean done(JsonObject r, String part) {
		return r.has(part);
	}

	private static void finish(JsonObject r, String part) {
		r.addProperty(part, true);
		r.addProperty("ended", System.currentTimeMillis());
	}

	/** 0 while a wrong answer is untreated, 1 while one is not strengthened, else 2. */
	private static String step(JsonObject r) {
		for (JsonObject w : wrong(r)) {
			if (!w.has("zhiliao")) {
				return "0";
			}
		}
		for (JsonObject w : wrong(r)) {
			if (!w.has("tisheng")) {
				return "1";
			}
		}
		return "2";
	}

	/** The latest round of the user whose answer to qid was wrong. */
	private JsonObject holding(JsonObject u, String qid) {
		for (int i = rounds.size() - 1; u != null && i >= 0; i--) {
			JsonObject r = rounds.get(i).getAsJsonObject(), a = asked(r, qid);
			if (s(r, "user").equals(s(u, "user_id")) && a != null && a.has("right") && !a.get("right").getAsBoolean()) {
				return r;
			}
		}
		return null;
	}

	/** Another question of the knowledge point of q that the round did not ask, else q. */
	private JsonObject other(JsonObject r, JsonObject q) {
		for (JsonElement e : questions) {
			JsonObject o = e.getAsJsonObject();
			if (s(o, "knowledge").equals(s(q, "knowledge")) && asked(r, s(o, "id")) == null && s(o, "type").equals(s(q, "type"))) {
				return o;
			}
		}
		return q;
	}

	private void drop(JsonObject r, String... parts) {
		JsonArray asked = r.getAsJsonArray("asked");
		for (int i = asked.size() - 1; i >= 0; i--) {
			if (Arrays.asList(parts).contains(s(asked.get(i).getAsJsonObject(), "part"))) {
				asked.remove(i);
			}
		}
	}

	private JsonObject ask(JsonObject r, JsonObject q) {
		JsonObject a = new JsonObject();
		a.addProperty("qid", s(q, "id"));
		a.addProperty("part", s(q, "part"));
		r.getAsJsonArray("asked").add(a);
		return a;
	}

	private static JsonObject asked(JsonObject r, String qid) {
		for (JsonElement e : r.getAsJsonArray("asked")) {
			if (s(e.getAsJsonObject(), "qid").equals(qid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The next question of the part: 语法 the one nearest the round's difficulty, else the first not asked. */
	private JsonObject next(JsonObject r, String zhang, String part) {
		JsonObject best = null;
		for (JsonObject q : part(zhang, part)) {
			if (asked(r, s(q, "id")) == null && (best == null || part.equals("2")
					&& Math.abs(num(s(q, "difficulty"), 2) - r.get("df").getAsInt()) < Math.abs(num(s(best, "difficulty"), 2) - r.get("df").getAsInt()))) {
				best = q;
			}
		}
		if (best != null) {
			ask(r, best);
		}
		return best;
	}

	private List<JsonObject> part(String zhang, String part) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : questions) {
			if (s(e.getAsJsonObject(), "zhang").equals(zhang) && s(e.getAsJsonObject(), "part").equals(part)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private void grade(JsonObject a, String answer) {
		a.addProperty("answer", answer);
		a.addProperty("right", s(question(s(a, "qid")), "answer").equalsIgnoreCase(answer.trim()));
	}

	/** A passage (listening item) answered: right when every sub-question is (the list names each by exerciseId). */
	private void gradeSubs(JsonObject a, String list) {
		JsonObject q = question(s(a, "qid"));
		List<String> given = new ArrayList<>();
		boolean right = true;
		for (JsonElement sub : q.getAsJsonArray("subs")) {
			String answer = null;
			for (JsonElement e : array(list)) {
				answer = s(e.getAsJsonObject(), "exerciseId").equals(s(sub.getAsJsonObject(), "id")) ? s(e.getAsJsonObject(), "answer") : answer;
			}
			given.add(answer == null ? "" : answer);
			right &= answer != null && s(sub.getAsJsonObject(), "answer").equalsIgnoreCase(answer.trim());
		}
		a.addProperty("answer", String.join(",", given));
		a.addProperty("right", right);
	}

	private static List<JsonObject> answered(JsonObject r, String parts) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : r.getAsJsonArray("asked")) {
			if (e.getAsJsonObject().has("right") && parts.contains(s(e.getAsJsonObject(), "part"))) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private static List<JsonObject> wrong(JsonObject r) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject a : answered(r, "1234")) {
			if (!a.get("right").getAsBoolean()) {
				list.add(a);
			}
		}
		return list;
	}

	/** {answered, right} of the parts. */
	private static int[] score(JsonObject r, String parts) {
		int[] n = new int[2];
		for (JsonObject a : answered(r, parts)) {
			n[0]++;
			n[1] += a.get("right").getAsBoolean() ? 1 : 0;
		}
		return n;
	}

	/** A question (or sub-question) by id. */
	private JsonObject question(String id) {
		for (JsonElement e : questions) {
			JsonObject q = e.getAsJsonObject();
			if (s(q, "id").equals(id)) {
				return q;
			}
			for (JsonElement sub : q.has("subs") ? q.getAsJsonArray("subs") : new JsonArray()) {
				if (s(sub.getAsJsonObject(), "id").equals(id)) {
					return sub.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** A question in the shape the question views read (its text is a page of this server). */
	private static JsonObject item(JsonObject q, String base) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s(q, "id"));
		o.addProperty("html", base + "english/question.php?id=" + s(q, "id"));
		o.addProperty("answer", s(q, "answer"));
		o.addProperty("knowledge_id", s(q, "knowledge"));
		o.addProperty("question_type", s(q, "type"));
		o.addProperty("answer_num", String.valueOf(q.has("options") ? q.getAsJsonArray("options").size() : q.has("subs") ? q.getAsJsonArray("subs").size() : 1));
		o.addProperty("catalog_id", s(q, "zhang"));
		return o;
	}

	private static JsonArray subs(JsonObject q, String base) {
		JsonArray list = new JsonArray();
		for (JsonElement e : q.has("subs") ? q.getAsJsonArray("subs") : new JsonArray()) {
			JsonObject sub = e.getAsJsonObject(), o = item(sub, base);
			o.addProperty("kaochafangxiang", s(sub, "knowledge"));
			o.addProperty("score", "1");
			o.addProperty("fenlei", "1");
			o.addProperty("difficulty_level", s(q, "difficulty"));
			list.add(o);
		}
		return list;
	}

	/** {book, chapter} of the unit. */
	private JsonObject[] where(String zhang) {
		for (JsonElement b : api.books) {
			JsonArray chapters = b.getAsJsonObject().getAsJsonArray("chapters");
			for (int i = 0; chapters != null && i < chapters.size(); i++) {
				if (s(chapters.get(i).getAsJsonObject(), "id").equals(zhang)) {
					return new JsonObject[] {b.getAsJsonObject(), chapters.get(i).getAsJsonObject()};
				}
			}
		}
		return null;
	}

	private static JsonArray array(String text) {
		try {
			return JsonParser.parseString(text).getAsJsonArray();
		} catch (RuntimeException e) {
			return new JsonArray();
		}
	}
}
