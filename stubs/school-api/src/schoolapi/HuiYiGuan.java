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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's part for the module 慧医馆 (diagnosis of a section's knowledge points), its data from huiyiguan.json:
 * the knowledge points of each section, their questions, and the diagnoses taken (each answer graded and recorded).
 */
class HuiYiGuan extends Module {
	private final JsonArray knowledge, questions, diagnoses = new JsonArray();
	private int nextDid = 1;

	HuiYiGuan(SchoolApi api, Path seeds) throws IOException {
		super(api);
		JsonObject seed = SchoolApi.read(seeds, "huiyiguan.json");
		knowledge = seed.getAsJsonArray("knowledge");
		questions = seed.getAsJsonArray("questions");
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
		for (JsonElement b : api.books) {
			JsonArray chapters = b.getAsJsonObject().getAsJsonArray("chapters");
			for (int i = 0; chapters != null && i < chapters.size(); i++) {
				for (JsonElement e : chapters.get(i).getAsJsonObject().getAsJsonArray("sections")) {
					if (s(e.getAsJsonObject(), "id").equals(id)) {
						return e.getAsJsonObject();
					}
				}
			}
		}
		return null;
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
		switch (route) {
		case "yiguan/startExam1.php": {
			// the next question of a diagnosis; examCode "" starts one on the chosen knowledge points (kid),
			// else the answer to lastQid is graded and the difficulty (df) moves up when right, down when wrong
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
				d.addProperty("id", String.valueOf(nextDid++));
				d.addProperty("user", s(u, "user_id"));
				d.addProperty("book", p.getOrDefault("bookID2", ""));
				d.addProperty("section", p.getOrDefault("jieid", ""));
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
			// ends the user's running diagnosis of these knowledge points
			for (int i = diagnoses.size() - 1; u != null && i >= 0; i--) {
				JsonObject d = diagnoses.get(i).getAsJsonObject();
				if (s(d, "user").equals(s(u, "user_id")) && !d.get("finished").getAsBoolean()
						&& String.join(",", list(d.getAsJsonArray("kids"))).equals(p.getOrDefault("kidID", ""))) {
					d.addProperty("finished", true);
					d.addProperty("ended", SchoolApi.now());
					JsonObject r = state("state", "1", "保存成功");
					r.addProperty("data", s(d, "id"));
					return r;
				}
			}
			return state("state", "0", "没有进行中的诊断");
		}
		case "yiguan/getReport1.php": {
			JsonObject d = byId(diagnoses, p.getOrDefault("did", ""));
			if (d == null || u == null || !s(d, "user").equals(s(u, "user_id"))) {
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
		StringBuilder html = new StringBuilder("<html><body><h3>知识点诊断报告</h3><table>");
		for (String kid : list(d.getAsJsonArray("kids"))) {
			int[] n = score(d, kid);
			html.append("<tr><td>").append(s(byId(knowledge, kid), "name")).append("</td><td>").append(n[1]).append("/").append(n[0])
					.append("</td><td>").append(n[0] > 0 && n[1] == n[0] ? "已掌握" : "待提高").append("</td></tr>");
		}
		int[] all = score(d, null);
		return html.append("</table><p>共 ").append(all[0]).append(" 题，答对 ").append(all[1]).append(" 题，用时 ").append(s(d, "time"))
				.append(" 秒</p></body></html>").toString();
	}

	private static String options(JsonObject q) {
		StringBuilder o = new StringBuilder();
		JsonArray options = q.has("options") ? q.getAsJsonArray("options") : new JsonArray();
		for (int i = 0; i < options.size(); i++) {
			o.append("<p>").append((char) ('A' + i)).append(". ").append(options.get(i).getAsString()).append("</p>");
		}
		return o.toString();
	}

	private static List<String> list(JsonArray items, String... key) {
		String[] out = new String[items.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = key.length == 0 ? items.get(i).getAsString() : s(items.get(i).getAsJsonObject(), key[0]);
		}
		return Arrays.asList(out);
	}
}
