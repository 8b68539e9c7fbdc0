package schoolapi;

import static schoolapi.SchoolApi.byId;
import static schoolapi.SchoolApi.num;
import static schoolapi.SchoolApi.options;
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
 * The stand-in's part for 慧医馆's Chinese exams, marking and score raising, its data from huiyiguan_cn.json: the Chinese
 * book of the junior stage (its id 430 is the one the app gives a bought Chinese course), each section's exam questions
 * (a writing task, or a passage with its sub-questions), and the exams handed in. The student marks the subjective answers
 * himself; the report, then the plan (each wrong question treated, then strengthened with another of its knowledge
 * point) and the super prize follow from what he handed in. Diagnosis ids start with "cn", so that 慧医馆's other
 * diagnoses stay with HuiYiGuan on the routes they share.
 */
class HuiYiGuanChinese extends Module {
	private final JsonArray knowledge, questions, diagnoses = new JsonArray(), records = new JsonArray(), toParents = new JsonArray();
	private int nextDid = 1;

	HuiYiGuanChinese(SchoolApi api, Path seeds) throws IOException {
		super(api);
		JsonObject seed = SchoolApi.read(seeds, "huiyiguan_cn.json");
		knowledge = seed.getAsJsonArray("knowledge");
		questions = seed.getAsJsonArray("questions");
		// the book's chapters are served by public/getChapter.php with the other books
		if (byId(api.books, s(seed.getAsJsonObject("book"), "id")) == null) {
			api.books.add(seed.getAsJsonObject("book"));
		}
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		if (route.matches("yuwen/(question|answer|translation)/.*\\.html")) {
			JsonObject q = find(route.substring(route.lastIndexOf('/') + 1, route.length() - 5));
			return q == null ? null : "<html><body>" + (route.contains("/question/") ? s(q, "topic") + options(q)
					: route.contains("/answer/") ? "参考答案：" + s(q, "answer") : "译文：" + s(q, "translation")) + "</body></html>";
		}
		if (route.startsWith("yuwen/report/") && route.endsWith(".html")) {
			JsonObject d = byId(diagnoses, route.substring(13, route.length() - 5));
			return d == null ? null : report(d);
		}
		JsonObject d = byId(diagnoses, p.getOrDefault("did", ""));
		if (route.startsWith("yuwen/getReport_")) {
			// the pages of the plan: the report, the treatment of the wrong questions, their strengthening
			return d == null || !s(d, "user").equals(p.getOrDefault("userID", "")) ? null
					: route.endsWith("zhenduan.php") ? report(d)
					: HuiYiGuan.plan(wrong(d), route.endsWith("zhiliao.php") ? "zhiliao" : "qianghua", w -> name(byId(questions, s(w, "qid"))));
		}
		if (d != null && (u == null || !s(d, "user").equals(s(u, "user_id")))) {
			d = null;
		}
		JsonObject wrong = null;
		for (JsonObject w : d == null ? new ArrayList<JsonObject>() : wrong(d)) {
			wrong = s(w, "qid").equals(p.getOrDefault("qid", "")) ? w : wrong;
		}
		switch (route) {
		case "yuwen/startExam.php": {
			// the exam of a section: its questions, a writing task or a passage with sub-questions
			JsonArray data = new JsonArray();
			for (JsonElement e : questions) {
				if (s(e.getAsJsonObject(), "section").equals(p.getOrDefault("mulu2", "")) && !p.getOrDefault("mulu2", "").isEmpty()) {
					data.add(item(e.getAsJsonObject(), base));
				}
			}
			JsonObject r = state("state", u == null || data.size() == 0 ? "0" : "1", u == null ? "用户不存在" : data.size() == 0 ? "未搜索到相关习题" : "获取成功");
			r.add("data", data);
			return r;
		}
		case "yuwen/sendResultForReport.php": {
			// the exam handed in: each question with what the student scored himself (a passage: the sum of its
			// sub-questions), right when his result says so
			if (u == null) {
				return state("state", "0", "用户不存在");
			}
			JsonArray items = new JsonArray();
			for (JsonElement e : JsonParser.parseString(p.getOrDefault("results", "[]")).getAsJsonArray()) {
				JsonObject a = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(), q = byId(questions, s(a, "id")), item = new JsonObject();
				if (q != null) {
					item.addProperty("qid", s(q, "id"));
					item.addProperty("kid", s(q, "knowledge"));
					item.addProperty("full", num(s(q, "score"), 0));
					item.addProperty("got", "13".equals(s(q, "type")) ? 0 : Math.max(0, Math.min(num(s(q, "score"), 0), num(s(a, "score2"), 0))));
					item.addProperty("right", "1".equals(s(a, "result")));
					items.add(item);
				} else if (items.size() > 0 && parent(s(a, "id")) != null && s(parent(s(a, "id")), "id").equals(s(items.get(items.size() - 1).getAsJsonObject(), "qid"))) {
					JsonObject last = items.get(items.size() - 1).getAsJsonObject();
					last.addProperty("got", Math.min(last.get("full").getAsInt(), last.get("got").getAsInt() + Math.max(0, num(s(a, "score2"), 0))));
				}
			}
			if (items.size() == 0) {
				return state("state", "3", "答案有误");
			}
			JsonObject n = new JsonObject();
			n.addProperty("id", "cn" + nextDid++);
			n.addProperty("user", s(u, "user_id"));
			n.addProperty("section", p.getOrDefault("mulu2", ""));
			n.addProperty("time", SchoolApi.now());
			n.add("items", items);
			diagnoses.add(n);
			int[] score = score(n);
			JsonObject r = state("state", "1", "提交成功");
			r.addProperty("htmlurlJS", base + "yuwen/report/" + s(n, "id") + ".html");
			r.addProperty("did", s(n, "id"));
			r.addProperty("level", score[0] * 5 >= score[1] * 4 ? "1" : score[0] * 5 >= score[1] * 3 ? "2" : "3");
			return r;
		}
		case "comm/sendExerciseResultlist.php":
			// a shared route: answered here only for a list of this part's questions, each answer recorded
			return record(p, u, id -> find(id) != null, records);
		case "yiguan/ygCheck.php": {
			// t1/t2: every wrong question treated/strengthened; t5/t6: the reward for that already given (分豆 +5 each)
			if (d == null) {
				return null;
			}
			return HuiYiGuan.stepsRewarded(d, u, done(d, "zhiliao"), done(d, "qianghua"));
		}
		case "yiguan/treatment_zhiliao.php": {
			// a wrong question to treat: the question, its knowledge point, the score it got, the answer and the translation
			if (wrong == null) {
				return d == null ? null : state("state", "0", "没有这道错题");
			}
			JsonObject q = byId(questions, s(wrong, "qid")), item = new JsonObject(), list = new JsonObject(), analysis = new JsonObject();
			analysis.addProperty("html", base + "yuwen/answer/" + s(q, "id") + ".html");
			item.addProperty("html", base + "yuwen/question/" + s(q, "id") + ".html");
			item.addProperty("course_id", "07");
			item.addProperty("knowledge_id", s(q, "knowledge"));
			item.addProperty("kname", name(q));
			item.add("analysis", new JsonArray());
			item.getAsJsonArray("analysis").add(analysis);
			item.addProperty("mulu2", s(q, "section"));
			item.addProperty("answer_biaozhun_html", base + "yuwen/answer/" + s(q, "id") + ".html");
			item.addProperty("analysis_parent", s(q, "translation").isEmpty() ? "" : base + "yuwen/translation/" + s(q, "id") + ".html");
			list.add("0", item);
			list.addProperty("knowledge_name", name(q));
			list.addProperty("symptom", "得分 " + s(wrong, "got") + "/" + s(wrong, "full"));
			list.addProperty("current", String.valueOf(wrong(d).indexOf(wrong) + 1));
			JsonObject r = state("state", "1", "获取成功");
			r.add("list", list);
			return r;
		}
		case "yiguan/setLasttrue2.php":
		case "yiguan/setLasttrue3.php":
			// a wrong question treated (tf 1 solved, 0 not yet) or, 3, strengthened (tf 1 right, 2 wrong)
			if (wrong == null) {
				return d == null ? null : state("state", "0", "没有这道错题");
			}
			wrong.addProperty(route.endsWith("2.php") ? "zhiliao" : "qianghua", p.getOrDefault("tf", ""));
			return state("state", "1", "提交成功");
		case "yiguan/treatment_qianghua.php": {
			// the strengthening question of a wrong one: another of its knowledge point not asked yet, else the same again
			if (wrong == null) {
				return d == null ? null : state("state", "0", "没有这道错题");
			}
			JsonObject q = byId(questions, s(wrong, "qid"));
			for (JsonElement e : questions) {
				JsonObject o = e.getAsJsonObject();
				q = s(o, "knowledge").equals(s(wrong, "kid")) && !asked(d, s(o, "id")) && q == byId(questions, s(wrong, "qid")) ? o : q;
			}
			JsonObject r = state("state", "1", "获取成功");
			r.add("list", new JsonArray());
			r.getAsJsonArray("list").add(item(q, base));
			return r;
		}
		case "yiguan/setJiangli.php": {
			// the super prize ("type" 1, 分豆 +50) once every wrong question is treated and strengthened, and the wish
			// made to the parents ("type" 2) once: "list" 1 given, 0 given before, 2 not finished
			if (d == null) {
				return null;
			}
			String kind = "2".equals(p.get("type")) ? "renxing" : "prize";
			JsonObject r = new JsonObject();
			r.addProperty("list", !done(d, "zhiliao") || !done(d, "qianghua") ? "2" : d.has(kind) ? "0" : "1");
			if (s(r, "list").equals("1")) {
				d.addProperty(kind, SchoolApi.now());
				u.addProperty("fendoubi", String.valueOf(num(s(u, "fendoubi"), 0) + (kind.equals("prize") ? 50 : 0)));
			}
			return r;
		}
		case "jiazhangduan/getStudent.php": {
			// whether the student has a parent bound, to whom a wish can be sent
			boolean bound = u != null && !s(u, "parent_phone").isEmpty();
			return state("success", bound ? "1" : "0", bound ? "家长已绑定" : "还没有绑定家长");
		}
		case "messages/messagesendtoPar.php": {
			if (u == null || s(u, "parent_phone").isEmpty() || p.getOrDefault("content", "").trim().isEmpty()) {
				return state("success", "0", "发送失败");
			}
			JsonObject m = new JsonObject();
			m.addProperty("from", s(u, "user_id"));
			m.addProperty("to", s(u, "parent_phone"));
			m.addProperty("content", p.get("content").trim());
			m.addProperty("time", SchoolApi.now());
			toParents.add(m);
			return state("success", "1", "已发送给家长");
		}
		default:
			return null;
		}
	}

	/** A question as the exam and strengthening screens read it: its text, standard answer and sub-questions are pages of this server. */
	private JsonObject item(JsonObject q, String base) {
		JsonObject o = sub(q, "0", base);
		name(q);
		o.addProperty("fenlei", "2");
		o.addProperty("mulu2", s(q, "section"));
		o.addProperty("mulu2_name", s(q, "kname"));
		o.addProperty("answer", "");
		o.addProperty("answer_num", "0");
		o.addProperty("yongtu", "");
		o.addProperty("catalog_id", "");
		// a passage's standard answer is its translation
		o.addProperty("answer_biaozhun_html", base + "yuwen/" + ("13".equals(s(q, "type")) ? "translation/" : "answer/") + s(q, "id") + ".html");
		JsonArray subs = new JsonArray();
		for (JsonElement e : q.has("subs") ? q.getAsJsonArray("subs") : new JsonArray()) {
			JsonObject sq = sub(e.getAsJsonObject(), s(q, "id"), base);
			sq.addProperty("knowledge_id", s(q, "knowledge"));
			sq.addProperty("kname", s(q, "kname"));
			subs.add(sq);
		}
		o.addProperty("sub_question", subs.toString());
		return o;
	}

	private static JsonObject sub(JsonObject q, String parent, String base) {
		JsonObject o = new JsonObject(), analysis = new JsonObject();
		boolean choice = q.has("options");
		o.addProperty("id", s(q, "id"));
		o.addProperty("parent_id", parent);
		o.addProperty("course_id", "07");
		o.addProperty("answer", s(q, "answer"));
		o.addProperty("answer_num", choice ? String.valueOf(q.getAsJsonArray("options").size()) : "1");
		o.addProperty("knowledge_id", s(q, "knowledge"));
		o.addProperty("html", base + "yuwen/question/" + s(q, "id") + ".html");
		o.addProperty("fenlei", choice ? "1" : "2");
		o.addProperty("question_type", s(q, "type"));
		analysis.addProperty("html", base + "yuwen/answer/" + s(q, "id") + ".html");
		o.add("analysis", new JsonArray());
		o.getAsJsonArray("analysis").add(analysis);
		o.addProperty("answer_biaozhun_html", base + "yuwen/answer/" + s(q, "id") + ".html");
		o.addProperty("difficulty_level", "2");
		o.addProperty("score", s(q, "score"));
		return o;
	}

	/** A question or sub-question by id, with its knowledge point's name as "kname". */
	private JsonObject find(String id) {
		JsonObject q = byId(questions, id), top = parent(id);
		q = q != null ? q : top == null ? null : byId(top.getAsJsonArray("subs"), id);
		if (q != null) {
			q.addProperty("kname", name(top != null ? top : q));
		}
		return q;
	}

	/** The passage a sub-question belongs to, or null. */
	private JsonObject parent(String id) {
		for (JsonElement e : questions) {
			if (e.getAsJsonObject().has("subs") && byId(e.getAsJsonObject().getAsJsonArray("subs"), id) != null) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private String name(JsonObject q) {
		q.addProperty("kname", s(byId(knowledge, s(q, "knowledge")), "name"));
		return s(q, "kname");
	}

	private static List<JsonObject> wrong(JsonObject d) {
		List<JsonObject> wrong = new ArrayList<>();
		for (JsonElement e : d.getAsJsonArray("items")) {
			if (!e.getAsJsonObject().get("right").getAsBoolean()) {
				wrong.add(e.getAsJsonObject());
			}
		}
		return wrong;
	}

	/** Every wrong question of the diagnosis has been through this step of the plan. */
	private static boolean done(JsonObject d, String step) {
		for (JsonObject w : wrong(d)) {
			if (!w.has(step)) {
				return false;
			}
		}
		return true;
	}

	private static boolean asked(JsonObject d, String qid) {
		for (JsonElement e : d.getAsJsonArray("items")) {
			if (s(e.getAsJsonObject(), "qid").equals(qid)) {
				return true;
			}
		}
		return false;
	}

	/** {got, full} of a diagnosis. */
	private static int[] score(JsonObject d) {
		int[] n = new int[2];
		for (JsonElement e : d.getAsJsonArray("items")) {
			n[0] += e.getAsJsonObject().get("got").getAsInt();
			n[1] += e.getAsJsonObject().get("full").getAsInt();
		}
		return n;
	}

	private String report(JsonObject d) {
		StringBuilder html = new StringBuilder("<html><body><h3>语文诊断报告</h3><table>");
		for (JsonElement e : d.getAsJsonArray("items")) {
			JsonObject w = e.getAsJsonObject();
			html.append("<tr><td>").append(name(byId(questions, s(w, "qid")))).append("</td><td>").append(s(w, "got")).append("/")
					.append(s(w, "full")).append("</td><td>").append(w.get("right").getAsBoolean() ? "已掌握" : "待提高").append("</td></tr>");
		}
		int[] all = score(d);
		return html.append("</table><p>共 ").append(d.getAsJsonArray("items").size()).append(" 题，得分 ").append(all[0]).append("/")
				.append(all[1]).append("</p></body></html>").toString();
	}
}
