package schoolapi;

import static schoolapi.SchoolApi.byId;
import static schoolapi.SchoolApi.copy;
import static schoolapi.SchoolApi.now;
import static schoolapi.SchoolApi.s;
import static schoolapi.SchoolApi.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's part for the module 练功房 (practice and challenges): the questions of a textbook
 * section at a difficulty, from liangongfang.json; the answers handed in are graded against them and
 * kept with each challenge and its record; a challenge's report page is computed from those grades.
 * The videos explaining a knowledge point come from the same file (演武场's from yanwuchang.json).
 */
class LianGongFang extends Module {
	private final JsonArray questions, videos;
	private final JsonArray exams = new JsonArray(), records = new JsonArray(), graded = new JsonArray();

	LianGongFang(SchoolApi api, Path seeds) throws IOException {
		super(api);
		JsonObject seed = SchoolApi.read(seeds, "liangongfang.json");
		questions = seed.getAsJsonArray("questions");
		videos = seed.getAsJsonArray("videos");
		// 演武场's answer screen asks the same route for its knowledge points' videos, which its own seed holds
		videos.addAll(SchoolApi.read(seeds, "yanwuchang.json").getAsJsonArray("videos"));
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		switch (route) {
		case "tiaozhan/startExam.php": {
			// the questions of the section (catalogID) at the asked difficulty
			JsonObject[] where = api.where(p.getOrDefault("catalogID", ""));
			JsonArray list = new JsonArray();
			for (JsonElement e : u == null || where == null ? new JsonArray() : questions) {
				JsonObject q = e.getAsJsonObject();
				if (s(q, "section").equals(s(where[2], "id")) && s(q, "difficulty").equals(p.getOrDefault("difficulty_level", ""))) {
					list.add(question(q, where, base));
				}
			}
			JsonObject r = state("state", list.size() == 0 ? "0" : "1", u == null ? "用户不存在" : list.size() == 0 ? "该难度暂无题目" : "获取成功");
			r.add("list", list);
			return r;
		}
		case "tiaozhan/timu.php": {
			// a question's page, or its analysis
			JsonObject q = byId(questions, p.getOrDefault("id", ""));
			if (q == null) {
				return "<html><body>没有这道题</body></html>";
			}
			return "analysis".equals(p.get("part")) ? SchoolApi.analysis(q) : SchoolApi.page(s(q, "topic"), q);
		}
		case "tiaozhan/endExam.php": {
			if (u == null) {
				return state("state", "0", "用户不存在");
			}
			JsonObject exam = new JsonObject();
			p.forEach(exam::addProperty);
			exam.addProperty("id", String.valueOf(exams.size() + 1));
			exam.addProperty("created", now());
			exams.add(exam);
			JsonObject r = state("state", "1", "提交成功");
			r.addProperty("htmlurl", base + "tiaozhan/report.php?did=" + s(exam, "id"));
			r.addProperty("did", s(exam, "id"));
			return r;
		}
		case "tiaozhan/insertLiangongrecords.php": {
			if (u == null) {
				return state("state", "0", "用户不存在");
			}
			JsonObject record = new JsonObject();
			p.forEach(record::addProperty);
			records.add(record);
			return state("state", "1", "记录成功");
		}
		case "comm/sendExerciseResultlist.php": {
			// a shared route: answered here only for a list of this module's questions, each graded by its stored answer
			JsonArray list = results(p, u, id -> byId(questions, id) != null), result = new JsonArray();
			if (list == null) {
				return null;
			}
			for (JsonElement e : list) {
				JsonObject a = e.getAsJsonObject(), q = byId(questions, s(a, "exerciseId")), o = new JsonObject();
				// an English challenge hands in the result it graded itself ("1": right), and no answer
				a.addProperty("right", s(a, "answer").isEmpty() ? "1".equals(s(a, "result")) : s(q, "answer").equalsIgnoreCase(s(a, "answer")));
				graded.add(a);
				o.addProperty("exerciseId", s(q, "id"));
				o.addProperty("pid", "0");
				result.add(o);
			}
			JsonObject r = state("state", "1", "提交成功");
			r.addProperty("result", result.toString());
			return r;
		}
		case "liangongfang/getKidVideos.php": {
			// the videos explaining the asked knowledge points (kids, comma separated)
			if (u == null) {
				return null;
			}
			List<String> kids = Arrays.asList(p.getOrDefault("kids", "").split(","));
			JsonArray list = new JsonArray();
			for (JsonElement e : videos) {
				if (kids.contains(s(e.getAsJsonObject(), "knowledge_id"))) {
					list.add(copy(e.getAsJsonObject(), "cc_id", "name"));
				}
			}
			JsonObject r = state("state", "1", list.size() == 0 ? "暂无讲解视频" : "获取成功");
			r.add("list", list);
			return r;
		}
		case "tiaozhan/report.php": {
			// the challenge's questions with the grade of the user's last answer to each
			JsonObject exam = byId(exams, p.getOrDefault("did", ""));
			if (exam == null) {
				return "<html><body>没有这次挑战</body></html>";
			}
			int total = 0, right = 0;
			for (String id : s(exam, "kid").split(",")) {
				JsonObject last = null;
				for (JsonElement e : graded) {
					JsonObject a = e.getAsJsonObject();
					last = s(a, "exerciseId").equals(id) && s(a, "userID").equals(s(exam, "userID")) ? a : last;
				}
				total++;
				right += last != null && last.get("right").getAsBoolean() ? 1 : 0;
			}
			return "<html><body><h3>练功房挑战报告</h3><p>共 " + total + " 题，答对 " + right + " 题，得分 " + (total == 0 ? 0 : right * 100 / total)
					+ "</p></body></html>";
		}
		default:
			return null;
		}
	}

	/** A question in the shape the challenge's parser reads; its text and analysis are pages of this stand-in. */
	private static JsonObject question(JsonObject q, JsonObject[] where, String base) {
		String page = base + "tiaozhan/timu.php?id=" + URLEncoder.encode(s(q, "id"), StandardCharsets.UTF_8);
		JsonObject o = new JsonObject();
		o.addProperty("id", s(q, "id"));
		o.addProperty("knowledge_id", s(q, "knowledge_id"));
		o.addProperty("mulu2", s(where[2], "id"));
		o.addProperty("mulu2_name", s(where[2], "name"));
		o.addProperty("catalog_id", s(where[2], "id"));
		o.addProperty("course_id", s(where[0], "course"));
		o.addProperty("question_type", s(q, "type"));
		o.addProperty("difficulty_level", s(q, "difficulty"));
		o.addProperty("answer", s(q, "answer"));
		o.addProperty("answer_num", String.valueOf(q.has("options") ? q.getAsJsonArray("options").size() : 0));
		o.addProperty("html", page);
		o.addProperty("topic_pic", "");
		o.addProperty("yongtu", "3"); // 3: 练功房, as the chapter request's fromID
		o.addProperty("fenlei", q.has("fenlei") ? s(q, "fenlei") : "1"); // 1: an objective question, graded by its answer; 2: writing, rated by the student
		o.addProperty("score", s(q, "score"));
		o.addProperty("answer_biaozhun_html", "");
		JsonArray analysis = new JsonArray();
		JsonObject a = new JsonObject();
		a.addProperty("html", page + "&part=analysis");
		analysis.add(a);
		o.add("analysis", analysis);
		return o;
	}
}
