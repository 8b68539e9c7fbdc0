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
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The stand-in's part for the module 档案馆 (archives, wrong-question book, reports). Everything is computed
 * from the answers the users gave (danganguan.json: user, question of study.json, where it was answered:
 * type 1 练习 (maybe in a task), 2 提升 (with its set), 3 诊断 and 4 治疗 (of a diagnosis), 5 错题重做; knowledge
 * point; the student's answer), an answer being right when it equals the question's answer. A question is in the
 * user's wrong-question book once an answer to it was wrong; the book's tab 2 (回顾) holds those whose latest answer
 * is still wrong, tab 3 those answered right since, until a right redo from tab 3 (消除) takes it out of the book.
 * Lists come in pages of 10, the reports' lists in pages of 6. The diagnoses (a section's knowledge points, their
 * progress made by the treatments) and the finished tasks are in the seed too; their reports are pages made here.
 * The archive's own English questions (a passage with sub-questions, "sub") are in the seed beside the answers.
 */
class DangAnGuan extends Module {
	private static final int PAGE = 10;
	private static final String[] COURSES = {"01", "02", "03", "04", "05", "06", "07"};
	private static final int REPORTS = 6;
	private final JsonArray answers, diagnoses, tasks, questions, redone = new JsonArray();
	// the pictures handed in with short answers, by file name
	private final Map<String, byte[]> pictures = new HashMap<>();

	DangAnGuan(SchoolApi api, Path seeds) throws IOException {
		super(api);
		JsonObject seed = SchoolApi.read(seeds, "danganguan.json");
		answers = seed.getAsJsonArray("answers");
		diagnoses = seed.getAsJsonArray("diagnoses");
		tasks = seed.getAsJsonArray("tasks");
		questions = seed.getAsJsonArray("questions");
		for (JsonElement a : answers) {
			if (a.getAsJsonObject().has("pic")) {
				pictures.put(s(a.getAsJsonObject(), "pic"), Files.readAllBytes(seeds.resolve(s(a.getAsJsonObject(), "pic"))));
			}
		}
	}

	/** One recorded answer with its question and {book, chapter, section} of that question. */
	private static final class Answer {
		final JsonObject a, q;
		final JsonObject[] w;
		final boolean right;

		Answer(JsonObject a, JsonObject q, JsonObject[] w) {
			this.a = a;
			this.q = q;
			this.w = w;
			JsonArray blanks = q.getAsJsonArray("answers"), subs = q.getAsJsonArray("sub");
			List<String> all = new ArrayList<>();
			if (blanks != null) {
				blanks.forEach(b -> all.add(b.getAsString()));
			}
			if (subs != null) { // a passage: its sub-questions' answers in order
				subs.forEach(x -> all.add(s(x.getAsJsonObject(), "answer")));
			}
			String answer = blanks == null && subs == null ? s(q, "answer") : String.join(",", all);
			right = s(a, "stuanswer").replaceAll("\\s", "").equalsIgnoreCase(answer.replaceAll("\\s", ""));
		}
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		String course = p.getOrDefault("course", "");
		if (route.startsWith("dangan/picture/")) { // a picture handed in with an answer
			return pictures.get(route.substring(15));
		}
		switch (route) {
		case "dangan/infoListNew.php":
			return report(u);
		case "dangan/danganguan.php": { // the knowledge points answered wrong in a course, in the given types
			JsonObject r = state("state", u == null ? "0" : "1", "");
			r.add("data", byKnowledge(answers(u, course), new HashSet<>(Arrays.asList(p.getOrDefault("type", "").split(",")))));
			return r;
		}
		case "dangan/cuotiben.php": {
			List<Answer> all = answers(u, course);
			int wrong = 0;
			for (Answer x : all) {
				wrong += x.right ? 0 : 1;
			}
			JsonObject info = new JsonObject();
			info.addProperty("num", String.valueOf(all.size()));
			info.addProperty("cuonum", String.valueOf(wrong));
			info.addProperty("zhengquelv", percent(all.size() - wrong, all.size()));
			info.addProperty("cuotilv", percent(wrong, all.size()));
			info.addProperty("ctList", String.valueOf(book(u, course, "1").size()));
			JsonObject r = state("state", u == null ? "0" : "1", "");
			r.add("info", info);
			r.add("data", byKnowledge(all, null));
			return r;
		}
		case "dangan/showSubject.php": { // the courses of the wrong-question book (isAll 1: every course answered in)
			JsonObject who = api.user(p.getOrDefault("student_id", ""));
			if (who == null) {
				return state("state", "0", "用户不存在");
			}
			Set<String> courses = new TreeSet<>();
			if ("1".equals(p.get("isAll"))) {
				answers(who, "").forEach(x -> courses.add(s(x.w[0], "course")));
			} else {
				book(who, "", "1").forEach(x -> courses.add(s(x[0].w[0], "course")));
			}
			JsonArray data = new JsonArray();
			for (String c : courses) {
				JsonObject o = new JsonObject();
				o.addProperty("courseid", c);
				data.add(o);
			}
			JsonObject r = state("state", "1", "获取成功");
			r.add("data", data);
			return r;
		}
		case "dangan/cuotiSubjectList.php": { // the books holding the course's wrong questions of the tab
			Map<String, JsonObject> books = new LinkedHashMap<>();
			for (Answer[] x : book(u, course, p.get("type"))) {
				JsonObject b = new JsonObject();
				b.addProperty("book_id", s(x[0].w[0], "id"));
				b.addProperty("book_name", s(x[0].w[0], "book_name"));
				books.putIfAbsent(s(x[0].w[0], "id"), b);
			}
			JsonArray list = new JsonArray();
			books.values().forEach(list::add);
			return list;
		}
		case "dangan/getCuotiCatalogs.php": { // the sections of a book holding wrong questions of the tab
			Map<String, JsonObject> catalogs = new LinkedHashMap<>();
			for (Answer[] x : book(u, course, p.get("type"))) {
				if (s(x[0].w[0], "id").equals(p.get("bookId"))) {
					JsonObject c = new JsonObject();
					c.addProperty("id", s(x[0].w[2], "id"));
					c.addProperty("catalog_name", s(x[0].w[2], "name"));
					catalogs.putIfAbsent(s(x[0].w[2], "id"), c);
				}
			}
			JsonArray data = new JsonArray();
			catalogs.values().forEach(data::add);
			JsonObject r = new JsonObject();
			r.add("data", data);
			return r;
		}
		case "dangan/cuotiWholeList.php": { // a page of the wrong questions of a book's section
			String type = p.getOrDefault("type", "1");
			List<JsonObject> list = new ArrayList<>();
			for (Answer[] x : book(u, course, type)) {
				if (s(x[0].w[0], "id").equals(p.get("book_id")) && s(x[0].w[2], "id").equals(p.get("catalogId"))) {
					list.add(item(x[0].q, x[0].w, x[0], "1".equals(type) ? "0" : "1", base));
				}
			}
			return page(list, p.get("page"), PAGE, "pagenum");
		}
		case "dangan/searchCuotiList.php": // the user's wrong questions whose text holds the keyword
		case "dangan/searchAll.php": { // every question whose text holds the keyword
			String keyword = p.getOrDefault("keyword", "");
			List<JsonObject> list = new ArrayList<>();
			if (route.endsWith("searchAll.php")) {
				for (JsonElement e : api.questions) {
					JsonObject q = e.getAsJsonObject();
					JsonObject[] w = api.where(s(q, "catalog"));
					if (w != null && text(q).contains(keyword)) {
						list.add(item(q, w, null, "0", base));
					}
				}
			} else {
				for (Answer[] x : book(u, "", "1")) {
					if (text(x[0].q).contains(keyword)) {
						list.add(item(x[0].q, x[0].w, x[0], "0", base));
					}
				}
			}
			return page(list, p.get("page"), PAGE, "pagecount");
		}
		case "dangan/zhenduanList_test.php": // 提升: the diagnoses of a course that found knowledge points to treat
		case "dangan/zhenduanbaogaoNew.php": { // 诊断报告: every diagnosis of a course
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement e : u == null ? new JsonArray() : diagnoses) {
				JsonObject d = e.getAsJsonObject(), o = diagnosis(d, base);
				if (s(d, "user").equals(s(u, "user_id")) && o != null && s(o, "courseid").equals(p.get("courseID"))
						&& (route.contains("baogao") || o.has("found"))) {
					o.remove("found");
					list.add(o);
				}
			}
			// English: the rounds diagnosed in 慧医馆
			for (JsonObject o : "01".equals(p.get("courseID")) ? api.module(HuiYiGuanEnglish.class).archive(u, base) : new ArrayList<JsonObject>()) {
				if (o.remove("found") != null || route.contains("baogao")) {
					list.add(o);
				}
			}
			JsonObject r = page(list, p.get("page"), REPORTS), data = new JsonObject();
			data.add("data", r.remove("data"));
			r.add("list", data);
			return r;
		}
		case "dangan/getHygReport.php": { // a diagnosis report's page, under the key of its kind
			JsonObject d = byId(diagnoses, p.getOrDefault("did", "")), o = d == null || u == null ? null : diagnosis(d, base);
			JsonObject list = new JsonObject(), r = state("state", "1", "获取成功");
			// English: a round diagnosed in 慧医馆, its whole report (type 3, 应用)
			for (JsonObject e : d == null ? api.module(HuiYiGuanEnglish.class).archive(u, base) : new ArrayList<JsonObject>()) {
				if (s(e, "id").equals(p.get("did"))) {
					list.addProperty("courseID", "01");
					list.addProperty("type", s(e, "type"));
					list.addProperty("zhenduan_yingyong_js", base + "english/reportPage.php?did=" + s(e, "id"));
					r.add("list", list);
					return r;
				}
			}
			if (o == null || !s(d, "user").equals(s(u, "user_id"))) {
				return state("state", "0", "没有这份报告");
			}
			list.addProperty("courseID", s(o, "courseid"));
			list.addProperty("type", s(d, "type"));
			list.addProperty("2".equals(s(d, "type")) ? "zhenduan_kaodian_js" : "zhenduan_zhishidian_js", s(o, "zhenduan_zhishidian"));
			r.add("list", list);
			return r;
		}
		case "dangan/diagnosisReport.php": { // per knowledge point: right/answered in the diagnosis, then in its treatment
			JsonObject d = byId(diagnoses, p.getOrDefault("did", ""));
			if (d == null) {
				return null;
			}
			StringBuilder html = new StringBuilder("<html><body><h3>" + s(diagnosis(d, base), "zhangname") + "</h3>");
			for (Map.Entry<String, int[]> k : tally(d).entrySet()) {
				int[] n = k.getValue();
				html.append("<p>").append(k.getKey()).append("：诊断 ").append(n[0]).append('/').append(n[1]).append("，治疗 ")
						.append(n[2]).append('/').append(n[3]).append("</p>");
			}
			return html.append("</body></html>").toString();
		}
		case "dangan/taskShowSubject.php": { // the courses of the user's finished tasks
			JsonObject who = api.user(p.getOrDefault("student_id", ""));
			if (who == null) {
				return state("state", "0", "用户不存在");
			}
			Set<String> courses = new TreeSet<>();
			tasks.forEach(t -> courses.add(s(who, "user_id").equals(s(t.getAsJsonObject(), "user")) ? s(t.getAsJsonObject(), "course") : ""));
			courses.remove("");
			JsonArray data = new JsonArray();
			for (String c : courses) {
				JsonObject o = new JsonObject();
				o.addProperty("course_no", c);
				data.add(o);
			}
			JsonObject r = state("state", "1", "获取成功");
			r.add("data", data);
			return r;
		}
		case "dangan/getTaskReportListNew.php": { // the user's finished tasks of a course
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement e : u == null ? new JsonArray() : tasks) {
				JsonObject t = e.getAsJsonObject();
				if (s(t, "user").equals(s(u, "user_id")) && s(t, "course").equals(p.get("courseID"))) {
					JsonObject o = SchoolApi.copy(t, "businessType", "renwuType", "zhenduanType", "created");
					o.addProperty("businessId", s(t, "id"));
					o.addProperty("renwuName", s(t, "name"));
					o.addProperty("createPeople", s(t, "teacher"));
					list.add(o);
				}
			}
			return page(list, p.get("page"), REPORTS);
		}
		case "dangan/getTaskReportUrl.php": // a finished task's report: its page and its figures
		case "dangan/taskReport.php": {
			JsonObject t = byId(tasks, first(p, "businessId", "id"));
			if (t == null || u == null || !s(t, "user").equals(s(u, "user_id"))) {
				return route.endsWith("Url.php") ? state("state", "0", "没有这份报告") : null;
			}
			int done = 0, right = 0;
			for (Answer x : answers(u, "")) {
				if (s(t, "id").equals(s(x.a, "task"))) {
					done++;
					right += x.right ? 1 : 0;
				}
			}
			String msg = "共 " + done + " 题，答对 " + right + " 题，正确率 " + percent(right, done);
			if (route.endsWith("taskReport.php")) {
				return "<html><body><h3>" + s(t, "name") + "</h3><p>" + msg + "</p></body></html>";
			}
			JsonObject r = SchoolApi.copy(t, "businessType", "renwuType", "zhenduanType");
			r.addProperty("state", "1");
			r.addProperty("message", "获取成功");
			r.addProperty("reportUrl", base + "dangan/taskReport.php?id=" + s(t, "id") + "&userID=" + s(u, "user_id"));
			if ("8".equals(s(t, "renwuType"))) { // a PK: 任务塔's page of it, with the rank
				r.addProperty("reportUrl", api.module(RenWuTa.class).pkReport(s(u, "user_id"), s(t, "id"), base));
			}
			r.addProperty("msg", msg);
			return r;
		}
		case "dangan/getQuestion.php": { // a wrong question to redo, in the shape the question screens read
			Answer[] entry = entry(u, p.getOrDefault("qId", ""));
			JsonObject r = state("state", entry == null ? "0" : "1", entry == null ? "没有这道错题" : "获取成功");
			JsonArray list = new JsonArray();
			if (entry != null) {
				JsonObject q = entry[0].q, o = new JsonObject();
				JsonArray blanks = q.getAsJsonArray("answers");
				o.addProperty("id", s(q, "id"));
				o.addProperty("question_type", s(q, "type"));
				o.addProperty("knowledge_id", s(entry[0].a, "kid"));
				o.addProperty("mulu2_name", s(entry[0].a, "kname"));
				o.addProperty("mulu2", s(entry[0].w[2], "id"));
				o.addProperty("catalog_id", s(q, "catalog"));
				o.addProperty("course_id", s(entry[0].w[0], "course"));
				o.addProperty("answer", s(q, "answer"));
				o.addProperty("html", base + "dangan/question.php?id=" + s(q, "id"));
				o.addProperty("difficulty_level", s(q, "difficulty"));
				o.addProperty("answer_num", String.valueOf(blanks != null ? blanks.size() : "3".equals(s(q, "type")) ? 2
						: options(q)));
				for (int i = 0; blanks != null && i < blanks.size(); i++) {
					o.addProperty("answer" + (i + 1) + "_content", blanks.get(i).getAsString());
				}
				o.addProperty("yongtu", "1");
				o.addProperty("fenlei", "5".equals(s(q, "type")) ? "2" : "1");
				o.addProperty("score", "10");
				if (q.has("sub")) {
					o.add("sub_question", subs(q, entry[0], s(entry[0].w[0], "course"), base));
				}
				list.add(o);
			}
			r.add("list", list);
			return r;
		}
		case "dangan/getResult.php": { // the redo's answers recorded; state 1 when all are right
			JsonArray given = JsonParser.parseString(p.getOrDefault("list", "[]")).getAsJsonArray();
			boolean all = given.size() > 0;
			for (JsonElement e : given) {
				Answer[] entry = entry(u, s(e.getAsJsonObject(), "qid"));
				if (entry == null) {
					return state("state", 0, "没有这道错题");
				}
				JsonObject a = SchoolApi.copy(entry[0].a, "user", "qid", "kid", "kname");
				List<String> subs = new ArrayList<>(); // a passage's answers come per sub-question
				for (JsonElement x : e.getAsJsonObject().has("sub_list") ? e.getAsJsonObject().getAsJsonArray("sub_list") : new JsonArray()) {
					subs.add(s(x.getAsJsonObject(), "answer"));
				}
				a.addProperty("type", "5");
				a.addProperty("stuanswer", subs.isEmpty() ? s(e.getAsJsonObject(), "answer") : String.join(",", subs));
				Answer x = new Answer(a, entry[0].q, entry[0].w);
				if (x.right && "3".equals(p.get("type"))) {
					a.addProperty("cleared", "1");
				}
				answers.add(a);
				all &= x.right;
			}
			return state("state", all ? 1 : 0, all ? "回答正确" : "回答错误");
		}
		case "comm/sendExerciseResultlist.php":
			// a shared route: answered here only for a list of the archive's questions (a redo's answers, graded in getResult), each recorded
			return record(p, u, id -> question(id) != null, redone);
		case "dangan/question.php": { // a question's page, or its analysis (part=analysis), as the screens load it
			JsonObject q = question(p.getOrDefault("id", ""));
			return q == null ? null : "<html><body>" + s(q, "analysis".equals(p.get("part")) ? "analysis" : "topic") + "</body></html>";
		}
		default:
			return null;
		}
	}

	/** The totals (x1 sets of 提升, x2 knowledge points diagnosed, x3 found wrong, x4 cured since, x5 improved, x10 left) and per course. */
	private JsonObject report(JsonObject u) {
		if (u == null) {
			return state("state", "0", "用户不存在");
		}
		Set<String> sets = new HashSet<>(), diagnosed = new HashSet<>(), found = new HashSet<>(), improved = new HashSet<>();
		Map<String, Boolean> treated = new LinkedHashMap<>();
		for (Answer x : answers(u, "")) {
			String kid = s(x.a, "kid");
			switch (s(x.a, "type")) {
			case "2":
				sets.add(s(x.a, "set"));
				improved.add(kid);
				break;
			case "3":
				diagnosed.add(kid);
				if (!x.right) {
					found.add(kid);
				}
				break;
			case "4":
				treated.put(kid, x.right);
				break;
			default:
				break;
			}
		}
		int cured = 0;
		for (String kid : found) {
			cured += Boolean.TRUE.equals(treated.get(kid)) ? 1 : 0;
		}
		JsonObject list = new JsonObject(), subjects = new JsonObject();
		list.addProperty("x1", String.valueOf(sets.size()));
		list.addProperty("x2", String.valueOf(diagnosed.size()));
		list.addProperty("x3", String.valueOf(found.size()));
		list.addProperty("x4", String.valueOf(cured));
		list.addProperty("x5", String.valueOf(improved.size()));
		list.addProperty("x10", String.valueOf(found.size() - cured));
		for (String c : COURSES) {
			Set<String> diagnosedHere = new HashSet<>(), treatedHere = new HashSet<>();
			List<Answer> here = answers(u, c);
			int right = 0;
			for (Answer x : here) {
				if ("3".equals(s(x.a, "type"))) {
					diagnosedHere.add(s(x.a, "kid"));
				} else if ("4".equals(s(x.a, "type"))) {
					treatedHere.add(s(x.a, "kid"));
				}
				right += x.right ? 1 : 0;
			}
			JsonObject o = new JsonObject();
			o.addProperty("x1", String.valueOf(diagnosedHere.size()));
			o.addProperty("x2", String.valueOf(treatedHere.size()));
			o.addProperty("x7", String.valueOf(here.size()));
			o.addProperty("x9", percent(right, here.size()));
			subjects.add(c, o);
		}
		list.add("x6", subjects);
		JsonObject r = state("state", "1", "获取成功");
		r.add("list", list);
		return r;
	}

	/** The user's answers, oldest first, in a course ("" for all). */
	private List<Answer> answers(JsonObject u, String course) {
		List<Answer> mine = new ArrayList<>();
		for (JsonElement e : u == null ? new JsonArray() : answers) {
			JsonObject a = e.getAsJsonObject(), q = question(s(a, "qid"));
			JsonObject[] w = q == null ? null : api.where(s(q, "catalog"));
			if (s(a, "user").equals(s(u, "user_id")) && w != null && (course.isEmpty() || course.equals(s(w[0], "course")))) {
				mine.add(new Answer(a, q, w));
			}
		}
		return mine;
	}

	/** The wrong-question book of a tab (1 all, 2 still wrong, 3 right since): per question {last wrong answer, latest answer}. */
	private List<Answer[]> book(JsonObject u, String course, String type) {
		Map<String, Answer[]> book = new LinkedHashMap<>();
		for (Answer x : answers(u, course)) {
			Answer[] entry = book.get(s(x.q, "id"));
			if (!x.right && entry == null) {
				book.put(s(x.q, "id"), entry = new Answer[2]);
			}
			if (entry != null) {
				entry[0] = x.right ? entry[0] : x;
				entry[1] = x;
			}
		}
		List<Answer[]> tab = new ArrayList<>();
		for (Answer[] entry : book.values()) {
			if ("1".equals(s(entry[1].a, "cleared"))) {
				continue;
			}
			if ("2".equals(type) ? !entry[1].right : "3".equals(type) ? entry[1].right : true) {
				tab.add(entry);
			}
		}
		return tab;
	}

	/** The wrong answers of the given types (null: all) by knowledge point, most first: section (cname), kname, cuoknum. */
	private static JsonArray byKnowledge(List<Answer> all, Set<String> types) {
		Map<String, JsonObject> points = new LinkedHashMap<>();
		for (Answer x : all) {
			if (!x.right && (types == null || types.contains(s(x.a, "type")))) {
				JsonObject o = points.computeIfAbsent(s(x.a, "kid"), k -> new JsonObject());
				o.addProperty("cname", s(x.w[2], "name"));
				o.addProperty("kname", s(x.a, "kname"));
				o.addProperty("cuoknum", String.valueOf(num(s(o, "cuoknum"), 0) + 1));
			}
		}
		List<JsonObject> sorted = new ArrayList<>(points.values());
		sorted.sort((a, b) -> num(s(b, "cuoknum"), 0) - num(s(a, "cuoknum"), 0));
		JsonArray data = new JsonArray();
		sorted.forEach(data::add);
		return data;
	}

	/** A question of a list as the wrong-question screens read it; its page and analysis are served by dangan/question.php. */
	private static JsonObject item(JsonObject q, JsonObject[] w, Answer wrong, String doQuestion, String base) {
		JsonObject o = new JsonObject();
		JsonArray blanks = q.getAsJsonArray("answers");
		o.addProperty("id", s(q, "id"));
		o.addProperty("course_id", s(w[0], "course"));
		o.addProperty("zhang_id", s(w[1], "id"));
		o.addProperty("jie_id", s(w[2], "id"));
		o.addProperty("k_id", wrong == null ? "" : s(wrong.a, "kid"));
		o.addProperty("kname", wrong == null ? "" : s(wrong.a, "kname"));
		o.addProperty("type", wrong == null ? "" : s(wrong.a, "type"));
		o.addProperty("stuanswer", wrong == null ? "" : s(wrong.a, "stuanswer"));
		if (wrong != null && wrong.a.has("pic")) {
			o.addProperty("answer_pic_url", base + "dangan/picture/" + s(wrong.a, "pic"));
		}
		o.addProperty("do_question", doQuestion);
		o.addProperty("fenlei", "5".equals(s(q, "type")) ? "2" : "1");
		o.addProperty("question_type", s(q, "type"));
		o.addProperty("difficulty_level", s(q, "difficulty"));
		o.addProperty("answer_num", String.valueOf(blanks == null ? 1 : blanks.size()));
		o.addProperty("topic_text", text(q));
		o.addProperty("html", base + "dangan/question.php?id=" + s(q, "id"));
		o.addProperty("analysis", base + "dangan/question.php?part=analysis&id=" + s(q, "id"));
		if (q.has("sub")) {
			o.add("sub_question", subs(q, wrong, s(w[0], "course"), base));
		}
		return o;
	}

	/** A passage's sub-questions as the English parsers read them (the list's explanation and the redo). */
	private static JsonArray subs(JsonObject q, Answer wrong, String course, String base) {
		JsonArray subs = new JsonArray();
		for (JsonElement e : q.getAsJsonArray("sub")) {
			JsonObject x = e.getAsJsonObject(), o = new JsonObject(), page = new JsonObject();
			JsonArray analysis = new JsonArray();
			o.addProperty("id", s(x, "id"));
			o.addProperty("parent_id", s(q, "id"));
			o.addProperty("course_id", course);
			o.addProperty("question_type", s(x, "type"));
			o.addProperty("answer", s(x, "answer"));
			o.addProperty("answer_num", String.valueOf(options(x)));
			o.addProperty("knowledge_id", wrong == null ? "" : s(wrong.a, "kid"));
			o.addProperty("kname", wrong == null ? "" : s(wrong.a, "kname"));
			o.addProperty("html", base + "dangan/question.php?id=" + s(x, "id"));
			o.addProperty("fenlei", "1");
			page.addProperty("html", base + "dangan/question.php?part=analysis&id=" + s(x, "id"));
			analysis.add(page);
			o.add("analysis", analysis);
			o.addProperty("answer_biaozhun_html", s(x, "answer"));
			o.addProperty("difficulty_level", s(q, "difficulty"));
			o.addProperty("score", "10");
			subs.add(o);
		}
		return subs;
	}

	/** A question of study.json, or one of the archive's own with its sub-questions; null when there is none. */
	private JsonObject question(String id) {
		JsonObject q = byId(api.questions, id);
		for (int i = 0; q == null && i < questions.size(); i++) {
			JsonObject o = questions.get(i).getAsJsonObject();
			q = s(o, "id").equals(id) ? o : o.has("sub") ? byId(o.getAsJsonArray("sub"), id) : null;
		}
		return q;
	}

	/** A page of a list; the report lists (no pagesKey) give an empty page past the last. */
	private static JsonObject page(List<JsonObject> all, String page, int size, String... pagesKey) {
		int pages = Math.max(1, (all.size() + size - 1) / size), n = Math.max(1, num(page == null ? "" : page, 1));
		n = pagesKey.length > 0 ? Math.min(n, pages) : n;
		JsonArray data = new JsonArray();
		all.subList(Math.min(all.size(), (n - 1) * size), Math.min(all.size(), n * size)).forEach(data::add);
		JsonObject r = state("state", "1", "获取成功");
		r.addProperty("num", String.valueOf(all.size()));
		if (pagesKey.length > 0) {
			r.addProperty(pagesKey[0], String.valueOf(pages));
		}
		r.add("data", data);
		return r;
	}

	/** The user's book entry {last wrong answer, latest answer} of a question, or null. */
	private Answer[] entry(JsonObject u, String qid) {
		for (Answer[] x : book(u, "", "1")) {
			if (s(x[0].q, "id").equals(qid)) {
				return x;
			}
		}
		return null;
	}

	/** A diagnosis as the report lists read it ("found" when it found knowledge points to treat), or null. */
	private JsonObject diagnosis(JsonObject d, String base) {
		JsonObject[] w = api.where(s(d, "section"));
		if (w == null) {
			return null;
		}
		Map<String, int[]> points = tally(d);
		JsonArray names = new JsonArray();
		int found = 0, cured = 0;
		for (Map.Entry<String, int[]> k : points.entrySet()) {
			int[] n = k.getValue();
			names.add(k.getKey());
			found += n[0] < n[1] ? 1 : 0;
			cured += n[0] < n[1] && n[4] == 1 ? 1 : 0;
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", s(d, "id"));
		o.addProperty("kids", String.join(",", kids(d)));
		o.addProperty("kdids", "");
		o.addProperty("bookid", s(w[0], "id"));
		o.addProperty("bookname", s(w[0], "book_name"));
		o.addProperty("courseid", s(w[0], "course"));
		o.addProperty("zhangid", s(w[1], "id"));
		o.addProperty("zhangname", s(w[1], "name"));
		o.addProperty("jieid", s(w[2], "id"));
		o.addProperty("created", s(d, "created"));
		o.addProperty("jindu", String.valueOf(found == 0 ? 100 : cured * 100 / found));
		o.addProperty("status", found == cured ? "1" : "0");
		o.addProperty("type", s(d, "type"));
		o.addProperty("type2", s(d, "type2"));
		o.addProperty("zhenduan_zhishidian", base + "dangan/diagnosisReport.php?did=" + s(d, "id"));
		o.add("zhishidianinfo", names);
		o.add("kaodiandinfo", names);
		if (found > 0) {
			o.addProperty("found", true);
		}
		return o;
	}

	/** Per knowledge point of a diagnosis: {right, answered} in it, {right, answered} in its treatment, latest treatment right (1). */
	private Map<String, int[]> tally(JsonObject d) {
		Map<String, int[]> points = new LinkedHashMap<>();
		for (Answer x : answers(api.user(s(d, "user")), "")) {
			boolean diagnosed = "3".equals(s(x.a, "type")), treated = "4".equals(s(x.a, "type"));
			if (s(d, "id").equals(s(x.a, "did")) && (diagnosed || treated)) {
				int[] n = points.computeIfAbsent(s(x.a, "kname"), k -> new int[5]);
				int at = diagnosed ? 0 : 2;
				n[at] += x.right ? 1 : 0;
				n[at + 1]++;
				n[4] = treated ? (x.right ? 1 : 0) : n[4];
			}
		}
		return points;
	}

	private List<String> kids(JsonObject d) {
		Set<String> kids = new java.util.LinkedHashSet<>();
		for (JsonElement e : answers) {
			if (s(d, "id").equals(s(e.getAsJsonObject(), "did"))) {
				kids.add(s(e.getAsJsonObject(), "kid"));
			}
		}
		return new ArrayList<>(kids);
	}

	/** The number of a choice question's options ("A. ... B. ..." in its text), at least 1. */
	private static int options(JsonObject q) {
		return Math.max(1, text(q).split("\\b[A-H]\\.", -1).length - 1);
	}

	private static String text(JsonObject q) {
		return s(q, "topic").replaceAll("<[^>]*>", "");
	}

	/** "44.4%", or "50%" when whole; "0%" of nothing. */
	private static String percent(int n, int of) {
		double v = of == 0 ? 0 : 100.0 * n / of;
		return v == Math.rint(v) ? (int) v + "%" : String.format(Locale.ROOT, "%.1f%%", v);
	}
}
