package schoolapi;

import static schoolapi.SchoolApi.byId;
import static schoolapi.SchoolApi.num;
import static schoolapi.SchoolApi.options;
import static schoolapi.SchoolApi.s;
import static schoolapi.SchoolApi.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The stand-in's part for the module 慧医馆 (diagnosis of a section's knowledge points), its data from huiyiguan.json:
 * the knowledge points of each section, their questions and lecture videos, and the diagnoses taken (each answer graded and
 * recorded, then each wrong one treated and strengthened in the plan to raise the score).
 */
class HuiYiGuan extends Module {
	private final JsonArray knowledge, questions, videos, diagnoses = new JsonArray(), results = new JsonArray();
	private int nextDid = 1;

	HuiYiGuan(SchoolApi api, Path seeds) throws IOException {
		super(api);
		JsonObject seed = SchoolApi.read(seeds, "huiyiguan.json");
		knowledge = seed.getAsJsonArray("knowledge");
		questions = seed.getAsJsonArray("questions");
		videos = seed.getAsJsonArray("videos");
		// the knowledge points are the sections' orders in the chapter tree (public/getChapter.php), shared with the other modules
		for (JsonElement k : knowledge) {
			JsonObject se = section(api, s(k.getAsJsonObject(), "section")), order = new JsonObject();
			if (se == null || list(se.has("orders") ? se.getAsJsonArray("orders") : new JsonArray(), "id").contains(s(k.getAsJsonObject(), "id"))) {
				continue;
			}
			if (!se.has("orders")) {
				se.add("orders", new JsonArray());
			}
			order.addProperty("id", s(k.getAsJsonObject(), "id"));
			order.addProperty("name", s(k.getAsJsonObject(), "name"));
			se.getAsJsonArray("orders").add(order);
		}
	}

	private static JsonObject section(SchoolApi api, String id) {
		JsonObject[] at = api.where(id);
		return at == null ? null : at[2];
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		if (route.startsWith("yiguan/question/") && route.endsWith(".html")) {
			JsonObject q = byId(questions, route.substring(16, route.length() - 5));
			return q == null ? null : "<html><body>" + s(q, "topic") + options(q) + "</body></html>";
		}
		if (route.startsWith("yiguan/report/") && route.endsWith("JS.html")) {
			JsonObject d = byId(diagnoses, route.substring(14, route.length() - 7));
			return d == null || !d.get("finished").getAsBoolean() ? null : report(d);
		}
		if (route.matches("yiguan/getReport[12]_(zhenduan|zhiliao|qianghua)\\.php")) {
			// the pages of the plan to raise the score after a diagnosis: its report, the treatment of the wrong answers, their strengthening
			JsonObject d = byId(diagnoses, p.getOrDefault("did", ""));
			return d == null || !s(d, "user").equals(p.getOrDefault("userID", "")) || !d.get("finished").getAsBoolean() ? null
					: route.contains("zhenduan") ? report(d)
					: plan(wrong(d), route.contains("zhiliao") ? "zhiliao" : "qianghua", w -> s(byId(knowledge, s(w, "kid")), "name"));
		}
		if (route.startsWith("yiguan/analysis/") && route.endsWith(".html")) {
			JsonObject q = byId(questions, route.substring(16, route.length() - 5));
			return q == null ? null : "<html><body><p>正确答案：" + s(q, "answer") + "</p></body></html>";
		}
		JsonObject dg = byId(diagnoses, p.getOrDefault("did", "")), wa = null;
		for (JsonElement e : dg == null || u == null || !s(dg, "user").equals(s(u, "user_id")) ? new JsonArray() : dg.getAsJsonArray("asked")) {
			wa = s(e.getAsJsonObject(), "qid").equals(p.getOrDefault("qid", "")) && e.getAsJsonObject().has("right")
					&& !e.getAsJsonObject().get("right").getAsBoolean() ? e.getAsJsonObject() : wa;
		}
		switch (route) {
		case "yiguan/ygCheck.php": {
			// t1/t2: every wrong answer treated/strengthened; t5/t6: the reward for that already given (分豆 +5 each)
			if (dg == null || u == null || !s(dg, "user").equals(s(u, "user_id"))) {
				return state("state", "0", "没有这次诊断");
			}
			boolean treated = true, strengthened = true;
			for (JsonObject w : wrong(dg)) {
				treated &= w.has("zhiliao");
				strengthened &= w.has("qianghua");
			}
			return stepsRewarded(dg, u, treated, strengthened);
		}
		case "yiguan/treatment_zhiliao.php": {
			// a wrong answer to treat: the question, its knowledge point, what went wrong and the analysis
			if (wa == null) {
				return state("state", "0", "没有这道错题");
			}
			JsonObject q = byId(questions, s(wa, "qid")), k = byId(knowledge, s(wa, "kid")), item = new JsonObject(), list = new JsonObject();
			JsonObject analysis = new JsonObject();
			analysis.addProperty("html", base + "yiguan/analysis/" + s(q, "id") + ".html");
			item.addProperty("html", base + "yiguan/question/" + s(q, "id") + ".html");
			item.addProperty("course_id", s(dg, "course"));
			item.addProperty("knowledge_id", s(k, "id"));
			item.addProperty("kname", s(k, "name"));
			item.add("analysis", new JsonArray());
			item.getAsJsonArray("analysis").add(analysis);
			item.addProperty("mulu2", s(k, "section"));
			item.addProperty("analysis_parent", "");
			list.add("0", item);
			list.addProperty("knowledge_name", s(k, "name"));
			list.addProperty("symptom", "你的答案：" + s(wa, "answer") + "，正确答案：" + s(q, "answer"));
			list.addProperty("current", String.valueOf(wrong(dg).indexOf(wa) + 1));
			JsonObject r = state("state", "1", "获取成功");
			r.add("list", list);
			return r;
		}
		case "yiguan/setLasttrue2.php":
		case "yiguan/setLasttrue3.php":
			// a wrong answer treated (tf 1 solved, 0 not yet) or, 3, strengthened (tf 1 right, 2 wrong)
			if (wa == null) {
				return state("state", "0", "没有这道错题");
			}
			wa.addProperty(route.endsWith("2.php") ? "zhiliao" : "qianghua", p.getOrDefault("tf", ""));
			return state("state", "1", "提交成功");
		case "yiguan/setJiangli.php": {
			// the super prize ("type" 1, 分豆 +50) once every wrong answer is treated and strengthened, and the wish made to
			// the parents ("type" 2) once: "list" 1 given, 0 given before, 2 not finished
			if (dg == null || u == null || !s(dg, "user").equals(s(u, "user_id"))) {
				return null;
			}
			String kind = "2".equals(p.get("type")) ? "renxing" : "prize";
			boolean done = true;
			for (JsonObject w : wrong(dg)) {
				done = done && w.has("zhiliao") && w.has("qianghua");
			}
			JsonObject r = new JsonObject();
			r.addProperty("list", !done ? "2" : dg.has(kind) ? "0" : "1");
			if (s(r, "list").equals("1")) {
				dg.addProperty(kind, SchoolApi.now());
				u.addProperty("fendoubi", String.valueOf(num(s(u, "fendoubi"), 0) + (kind.equals("prize") ? 50 : 0)));
			}
			return r;
		}
		case "yiguan/treatment_qianghua.php": {
			// the strengthening question of a wrong answer: another of its knowledge point, else the same again
			if (wa == null) {
				return state("state", "0", "没有这道错题");
			}
			JsonObject q = byId(questions, s(wa, "qid"));
			List<String> asked = list(dg.getAsJsonArray("asked"), "qid");
			for (JsonElement e : questions) {
				q = s(e.getAsJsonObject(), "knowledge").equals(s(wa, "kid")) && !asked.contains(s(e.getAsJsonObject(), "id")) ? e.getAsJsonObject() : q;
			}
			JsonObject item = question(q, base), k = byId(knowledge, s(q, "knowledge"));
			item.addProperty("parent_id", "0");
			item.addProperty("course_id", s(dg, "course"));
			item.addProperty("mulu2", s(k, "section"));
			item.addProperty("mulu2_name", s(k, "name"));
			item.addProperty("difficulty_level", s(q, "difficulty"));
			item.addProperty("fenlei", "1");
			item.addProperty("score", "1");
			JsonObject r = state("state", "1", "获取成功");
			r.add("list", new JsonArray());
			r.getAsJsonArray("list").add(item);
			return r;
		}
		case "comm/sendExerciseResultlist.php":
			// a shared route: answered here only for a list of this module's questions (a strengthening's answer, graded in
			// setLasttrue3), each recorded
			return record(p, u, id -> byId(questions, id) != null, results);
		case "comm/getQ.php": {
			// a question with its analysis, as the answer screen after strengthening shows it
			JsonObject q = byId(questions, p.getOrDefault("qid", ""));
			if (q == null) {
				return null;
			}
			JsonObject item = question(q, base), analysis = new JsonObject(), r = state("state", "1", "获取成功");
			item.addProperty("course_id", "");
			analysis.addProperty("html", base + "yiguan/analysis/" + s(q, "id") + ".html");
			item.add("analysis", new JsonArray());
			item.getAsJsonArray("analysis").add(analysis);
			r.add("list", new JsonArray());
			r.getAsJsonArray("list").add(item);
			return r;
		}
		case "tiaozhan/getKidVideos.php": {
			// the lecture videos of these knowledge points
			JsonArray found = new JsonArray();
			for (JsonElement e : videos) {
				if (Arrays.asList(p.getOrDefault("kids", "").split(",")).contains(s(e.getAsJsonObject(), "knowledge"))) {
					found.add(e);
				}
			}
			JsonObject r = state("state", found.size() == 0 ? "0" : "1", found.size() == 0 ? "暂无视频" : "获取成功");
			r.add("list", found);
			return r;
		}
		case "yiguan/startExam1.php":
		case "yiguan/startExam2.php": {
			// the next question of a diagnosis; examCode "" starts one on the chosen knowledge points (kid), or (考点,
			// startExam2) on those of the chosen sections (kaodianID); else the answer to lastQid is graded and the
			// difficulty (df) moves up when right, down when wrong
			if (u == null) {
				return state("state", "0", "用户不存在");
			}
			JsonObject d = byId(diagnoses, p.getOrDefault("examCode", "").split(",")[0]);
			if (d == null || !s(d, "user").equals(s(u, "user_id")) || d.get("finished").getAsBoolean()) {
				d = new JsonObject();
				JsonArray kids = new JsonArray();
				for (String k : p.getOrDefault("kid", "").split(",")) {
					if (byId(knowledge, k.trim()) != null) {
						kids.add(k.trim());
					}
				}
				List<String> sections = Arrays.asList(p.getOrDefault("kaodianID", "").split(","));
				for (JsonElement e : knowledge) {
					if (route.endsWith("2.php") && sections.contains(s(e.getAsJsonObject(), "section"))) {
						kids.add(s(e.getAsJsonObject(), "id"));
					}
				}
				d.addProperty("id", String.valueOf(nextDid++));
				d.addProperty("kind", route.substring(route.length() - 5, route.length() - 4));
				d.addProperty("user", s(u, "user_id"));
				d.addProperty("book", p.getOrDefault("bookID2", ""));
				d.addProperty("section", p.getOrDefault("jieid", ""));
				d.addProperty("course", p.getOrDefault("courseID", ""));
				d.add("kids", kids);
				d.add("asked", new JsonArray());
				d.addProperty("df", Math.max(1, Math.min(3, num(p.get("df"), 2))));
				d.addProperty("finished", false);
				if (next(d) == null) {
					return state("state", "0", "未搜索到相关习题");
				}
				diagnoses.add(d);
			} else {
				for (JsonElement e : d.getAsJsonArray("asked")) {
					JsonObject a = e.getAsJsonObject();
					if (s(a, "qid").equals(p.getOrDefault("lastQid", "")) && !a.has("answer")) {
						boolean right = s(byId(questions, s(a, "qid")), "answer").equalsIgnoreCase(p.getOrDefault("last_answer", "").trim());
						a.addProperty("answer", p.getOrDefault("last_answer", ""));
						a.addProperty("right", right);
						d.addProperty("df", Math.max(1, Math.min(3, d.get("df").getAsInt() + (right ? 1 : -1))));
					}
				}
			}
			JsonObject q = next(d);
			if (q == null) {
				JsonObject r = state("state", "2", "诊断结束");
				r.addProperty("df", s(d, "df"));
				return r;
			}
			JsonObject a = new JsonObject();
			a.addProperty("qid", s(q, "id"));
			a.addProperty("kid", s(q, "knowledge"));
			d.getAsJsonArray("asked").add(a);
			JsonObject data = new JsonObject();
			data.addProperty("id", s(q, "id"));
			data.addProperty("html", base + "yiguan/question/" + s(q, "id") + ".html");
			data.addProperty("answer", s(q, "answer"));
			data.addProperty("course_id", p.getOrDefault("courseID", ""));
			data.addProperty("lastQid", s(q, "id"));
			data.addProperty("examCode", s(d, "id"));
			data.addProperty("question_type", s(q, "type"));
			data.addProperty("answer_num", String.valueOf(q.has("options") ? q.getAsJsonArray("options").size() : 2));
			data.addProperty("knowledge_id", s(q, "knowledge"));
			JsonObject r = state("state", "1", "获取成功");
			r.addProperty("df", s(d, "df"));
			r.add("data", data);
			return r;
		}
		case "yiguan/setStuChapters.php": {
			// ends the user's running diagnosis of these knowledge points, or (考点) in this book
			for (int i = diagnoses.size() - 1; u != null && i >= 0; i--) {
				JsonObject d = diagnoses.get(i).getAsJsonObject();
				if (s(d, "user").equals(s(u, "user_id")) && !d.get("finished").getAsBoolean() && (s(d, "kind").equals("2")
						? s(d, "book").equals(p.getOrDefault("bookID", "")) : String.join(",", list(d.getAsJsonArray("kids"))).equals(p.getOrDefault("kidID", "")))) {
					d.addProperty("finished", true);
					d.addProperty("ended", SchoolApi.now());
					JsonObject r = state("state", "1", "保存成功");
					r.addProperty("data", s(d, "id"));
					return r;
				}
			}
			return state("state", "0", "没有进行中的诊断");
		}
		case "yiguan/getReport1.php":
		case "yiguan/getReport2.php": {
			JsonObject d = byId(diagnoses, p.getOrDefault("did", ""));
			if (d == null || u == null || !s(d, "user").equals(s(u, "user_id")) || !route.endsWith(s(d, "kind") + ".php")) {
				return state("state", "0", "没有这次诊断");
			}
			if (!d.get("finished").getAsBoolean()) {
				return state("state", "0", "报告正在生成");
			}
			d.addProperty("time", p.getOrDefault("time", "0"));
			int[] score = score(d, null);
			JsonObject r = state("state", "1", "获取成功");
			r.addProperty("htmlurl", base + "yiguan/report/" + s(d, "id") + ".html");
			r.addProperty("level", score[1] * 5 >= score[0] * 4 ? "1" : score[1] * 5 >= score[0] * 3 ? "2" : "3");
			return r;
		}
		default:
			return null;
		}
	}

	/** The next question: of the first chosen knowledge point with questions left, the one nearest the difficulty df. */
	private JsonObject next(JsonObject d) {
		List<String> asked = list(d.getAsJsonArray("asked"), "qid");
		for (String kid : list(d.getAsJsonArray("kids"))) {
			JsonObject best = null;
			for (JsonElement e : questions) {
				JsonObject q = e.getAsJsonObject();
				if (s(q, "knowledge").equals(kid) && !asked.contains(s(q, "id")) && (best == null
						|| Math.abs(num(s(q, "difficulty"), 1) - d.get("df").getAsInt()) < Math.abs(num(s(best, "difficulty"), 1) - d.get("df").getAsInt()))) {
					best = q;
				}
			}
			if (best != null) {
				return best;
			}
		}
		return null;
	}

	/** The answered questions of a diagnosis that were wrong. */
	private static List<JsonObject> wrong(JsonObject d) {
		List<JsonObject> wrong = new ArrayList<>();
		for (JsonElement e : d.getAsJsonArray("asked")) {
			if (e.getAsJsonObject().has("right") && !e.getAsJsonObject().get("right").getAsBoolean()) {
				wrong.add(e.getAsJsonObject());
			}
		}
		return wrong;
	}

	/** A question in the shape the question screens read (its text is a page of this server). */
	private static JsonObject question(JsonObject q, String base) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s(q, "id"));
		o.addProperty("html", base + "yiguan/question/" + s(q, "id") + ".html");
		o.addProperty("answer", s(q, "answer"));
		o.addProperty("knowledge_id", s(q, "knowledge"));
		o.addProperty("question_type", s(q, "type"));
		o.addProperty("answer_num", String.valueOf(q.has("options") ? q.getAsJsonArray("options").size() : 2));
		o.addProperty("catalog_id", "");
		return o;
	}

	/**
	 * The treatment (zhiliao) or strengthening (qianghua) page: each wrong answer under its name, done or with the page's
	 * call to do it (the Chinese diagnosis's too).
	 */
	static String plan(List<JsonObject> wrong, String step, Function<JsonObject, String> name) {
		StringBuilder html = new StringBuilder("<html><body><h3>").append(step.equals("zhiliao") ? "治疗" : "提升").append("</h3>");
		List<String> todo = new ArrayList<>();
		for (JsonObject w : wrong) {
			html.append("<p>").append(name.apply(w)).append("：").append(w.has(step) ? "已完成" : "待完成");
			if (step.equals("qianghua") && !w.has(step)) {
				html.append(" <a href=\"javascript:demo.qianghua('").append(s(w, "qid")).append("')\">提升</a>");
			}
			html.append("</p>");
			if (!w.has(step)) {
				todo.add(s(w, "qid"));
			}
		}
		if (step.equals("zhiliao") && !todo.isEmpty()) {
			html.append("<a href=\"javascript:demo.zhiliao('").append(String.join(",", todo)).append("')\">开始治疗</a>");
		}
		return html.append(wrong.isEmpty() ? "<p>全部做对</p>" : "").append("</body></html>").toString();
	}

	/** {asked, right} of a diagnosis, of one knowledge point or (kid null) of all. */
	private static int[] score(JsonObject d, String kid) {
		int[] n = new int[2];
		for (JsonElement e : d.getAsJsonArray("asked")) {
			JsonObject a = e.getAsJsonObject();
			if (kid == null || kid.equals(s(a, "kid"))) {
				n[0]++;
				n[1] += a.has("right") && a.get("right").getAsBoolean() ? 1 : 0;
			}
		}
		return n;
	}

	private String report(JsonObject d) {
		StringBuilder html = new StringBuilder("<html><body><h3>").append(s(d, "kind").equals("2") ? "考点" : "知识点").append("诊断报告</h3><table>");
		for (String kid : list(d.getAsJsonArray("kids"))) {
			int[] n = score(d, kid);
			html.append("<tr><td>").append(s(byId(knowledge, kid), "name")).append("</td><td>").append(n[1]).append("/").append(n[0])
					.append("</td><td>").append(n[0] > 0 && n[1] == n[0] ? "已掌握" : "待提高").append("</td></tr>");
		}
		int[] all = score(d, null);
		return html.append("</table><p>共 ").append(all[0]).append(" 题，答对 ").append(all[1]).append(" 题，用时 ").append(s(d, "time"))
				.append(" 秒</p></body></html>").toString();
	}

	private static List<String> list(JsonArray items, String... key) {
		String[] out = new String[items.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = key.length == 0 ? items.get(i).getAsString() : s(items.get(i).getAsJsonObject(), key[0]);
		}
		return Arrays.asList(out);
	}

	/**
	 * ygCheck's reply for a diagnosis: t1/t2 whether every wrong answer is treated/strengthened, t5/t6
	 * whether that step's reward (分豆 +5) was given; a step done for the first time gets it now.
	 */
	static JsonObject stepsRewarded(JsonObject diagnosis, JsonObject u, boolean treated, boolean strengthened) {
		JsonObject r = state("state", "1", "获取成功");
		String[] done = {treated ? "1" : "0", strengthened ? "1" : "0"};
		r.addProperty("t1", done[0]);
		r.addProperty("t2", done[1]);
		for (int i = 0; i < 2; i++) {
			String given = i == 0 ? "t5" : "t6";
			r.addProperty(given, diagnosis.has(given) ? "1" : "0");
			if (done[i].equals("1") && !diagnosis.has(given)) {
				diagnosis.addProperty(given, SchoolApi.now());
				u.addProperty("fendoubi", String.valueOf(num(s(u, "fendoubi"), 0) + 5));
			}
		}
		return r;
	}
}
