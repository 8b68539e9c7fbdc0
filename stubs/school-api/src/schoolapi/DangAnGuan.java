package schoolapi;

import static schoolapi.SchoolApi.byId;
import static schoolapi.SchoolApi.num;
import static schoolapi.SchoolApi.s;
import static schoolapi.SchoolApi.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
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
 * type 1 练习, 2 提升 (with its set), 3 诊断, 4 治疗; knowledge point; the student's answer), an answer being
 * right when it equals the question's answer. A question is in the user's wrong-question book once an answer
 * to it was wrong; the book's tab 2 (回顾) holds those whose latest answer is still wrong, tab 3 those
 * answered right since. Lists come in pages of 10.
 */
class DangAnGuan extends Module {
	private static final int PAGE = 10;
	private static final String[] COURSES = {"01", "02", "03", "04", "05", "06", "07"};
	private final JsonArray answers;

	DangAnGuan(SchoolApi api, Path seeds) throws IOException {
		super(api);
		answers = SchoolApi.read(seeds, "danganguan.json").getAsJsonArray("answers");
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
			JsonArray blanks = q.getAsJsonArray("answers");
			List<String> all = new ArrayList<>();
			if (blanks != null) {
				blanks.forEach(b -> all.add(b.getAsString()));
			}
			String answer = blanks == null ? s(q, "answer") : String.join(",", all);
			right = s(a, "stuanswer").replaceAll("\\s", "").equalsIgnoreCase(answer.replaceAll("\\s", ""));
		}
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		String course = p.getOrDefault("course", "");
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
			return page(list, p.get("page"), "pagenum");
		}
		case "dangan/searchCuotiList.php": // the user's wrong questions whose text holds the keyword
		case "dangan/searchAll.php": { // every question whose text holds the keyword
			String keyword = p.getOrDefault("keyword", "");
			List<JsonObject> list = new ArrayList<>();
			if (route.endsWith("searchAll.php")) {
				for (JsonElement e : api.questions) {
					JsonObject q = e.getAsJsonObject();
					JsonObject[] w = where(q);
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
			return page(list, p.get("page"), "pagecount");
		}
		case "dangan/question.php": { // a question's page, or its analysis (part=analysis), as the screens load it
			JsonObject q = byId(api.questions, p.getOrDefault("id", ""));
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
			JsonObject a = e.getAsJsonObject(), q = byId(api.questions, s(a, "qid"));
			JsonObject[] w = q == null ? null : where(q);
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
		o.addProperty("do_question", doQuestion);
		o.addProperty("fenlei", "5".equals(s(q, "type")) ? "2" : "1");
		o.addProperty("question_type", s(q, "type"));
		o.addProperty("difficulty_level", s(q, "difficulty"));
		o.addProperty("answer_num", String.valueOf(blanks == null ? 1 : blanks.size()));
		o.addProperty("topic_text", text(q));
		o.addProperty("html", base + "dangan/question.php?id=" + s(q, "id"));
		o.addProperty("analysis", base + "dangan/question.php?part=analysis&id=" + s(q, "id"));
		return o;
	}

	private static JsonObject page(List<JsonObject> all, String page, String pagesKey) {
		int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE), n = Math.min(Math.max(1, num(page == null ? "" : page, 1)), pages);
		JsonArray data = new JsonArray();
		all.subList((n - 1) * PAGE, Math.min(all.size(), n * PAGE)).forEach(data::add);
		JsonObject r = state("state", "1", "获取成功");
		r.addProperty("num", String.valueOf(all.size()));
		r.addProperty(pagesKey, String.valueOf(pages));
		r.add("data", data);
		return r;
	}

	/** {book, chapter, section} of a question, or null. */
	private JsonObject[] where(JsonObject q) {
		JsonObject[] at = api.section(s(q, "catalog"));
		for (JsonElement c : at == null ? new JsonArray() : at[0].getAsJsonArray("chapters")) {
			if (c.getAsJsonObject().getAsJsonArray("sections").contains(at[1])) {
				return new JsonObject[] {at[0], c.getAsJsonObject(), at[1]};
			}
		}
		return null;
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
