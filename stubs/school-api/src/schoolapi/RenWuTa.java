package schoolapi;

import static schoolapi.SchoolApi.byId;
import static schoolapi.SchoolApi.num;
import static schoolapi.SchoolApi.s;
import static schoolapi.SchoolApi.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's part for the module 任务塔 (the tower of tasks): the tasks that teachers set each student
 * (seed renwuta.json), their questions asked one by one, each answer recorded and graded, and the task
 * marked done ("isfinish" "1") with its score once its last question is answered; an English task's
 * questions are given all at once and handed in together.
 */
class RenWuTa extends Module {
	/** Rows of the task list per page, as the list screen pages them. */
	private static final int PAGE = 7;

	private final JsonArray questions, tasks;
	/** The SOS tasks' course packages by kc_id: the questions of each part (例题 qListJD, 练习 qListLX, 强化 qListQH). */
	private final JsonObject packages;
	/** Files that students uploaded with their answers, by the name in their address. */
	private final Map<String, byte[]> files = new HashMap<>();
	private int nextAttempt = 1;

	RenWuTa(SchoolApi api, Path seeds) throws IOException {
		super(api);
		JsonObject seed = SchoolApi.read(seeds, "renwuta.json");
		questions = seed.getAsJsonArray("questions");
		tasks = seed.getAsJsonArray("tasks");
		packages = seed.getAsJsonObject("packages");
		for (JsonElement e : tasks) {
			JsonObject t = e.getAsJsonObject();
			if (!t.has("answers")) { // not handed in yet
				t.addProperty("isfinish", "0");
				t.add("answers", new JsonArray());
			}
			t.addProperty("did", "");
			for (JsonElement a : t.getAsJsonArray("answers")) { // a PK handed in before: graded as gameTask.php grades
				grade(a.getAsJsonObject());
			}
		}
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		String student = u != null ? s(u, "user_id") : p.getOrDefault("student_id", "");
		switch (route) {
		case "renwu/getRenwuNumNew.php": {
			// the main screen's badge: the tasks still to do
			int open = 0;
			for (JsonObject t : mine(student, "")) {
				open += "0".equals(status(t)) ? 1 : 0;
			}
			JsonObject r = new JsonObject();
			r.addProperty("zongshu", String.valueOf(open));
			return r;
		}
		case "comm/getCourseData.php": {
			Set<String> courses = new LinkedHashSet<>();
			for (JsonObject t : mine(student, "")) {
				courses.add(s(t, "course_no"));
			}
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
		case "renwu/renwuTaNew.php": {
			List<JsonObject> list = mine(student, p.getOrDefault("course_no", ""));
			int finished = 0;
			JsonArray date = new JsonArray();
			int from = (Math.max(1, num(p.getOrDefault("page", "1"), 1)) - 1) * PAGE;
			for (int i = 0; i < list.size(); i++) {
				JsonObject t = list.get(i);
				finished += "1".equals(s(t, "isfinish")) ? 1 : 0;
				if (i >= from && i < from + PAGE) {
					date.add(row(t, base));
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("num", String.valueOf(list.size()));
			r.addProperty("finishNum", String.valueOf(finished));
			r.add("date", date);
			return r;
		}
		case "yiguan/startExamRewu1.php":
			return nextQuestion(task(student, p.getOrDefault("renwuID", "")), p, base);
		case "yiguan/startExamRewuEN.php": {
			// an English task's questions all at once; its answers come back together to getTaskReport.php
			JsonObject t = task(student, p.getOrDefault("renwuID", ""));
			String shut = t == null ? "任务不存在" : "1".equals(s(t, "isfinish")) ? "任务已完成" : "2".equals(status(t)) ? "任务已过期" : null;
			if (shut != null) {
				return state("state", "0", shut);
			}
			JsonObject r = state("state", "1", "获取成功");
			r.add("list", english(t, base));
			return r;
		}
		case "renwu/getWorkTask.php":
		case "renwu/getPaperTask.php": {
			// the questions of a homework (renwutype 12) or a paper (17)
			JsonObject t = task(student, p.getOrDefault("renwuid", ""));
			if (t == null || !s(t, "renwutype").equals(route.contains("Work") ? "12" : "17")) {
				return state("state", "0", "任务不存在");
			}
			JsonObject r = state("state", "1", "获取成功");
			r.add("list", english(t, base));
			return r;
		}
		case "renwu/material.php": {
			// a picture (its page) or a document (the file) that the teacher gave with a task
			JsonObject t = task(p.getOrDefault("userID", ""), p.getOrDefault("renwuID", ""));
			for (String kind : new String[] {"pictures", "documentations"}) {
				for (JsonElement e : t != null && t.has(kind) ? t.getAsJsonArray(kind) : new JsonArray()) {
					if (s(e.getAsJsonObject(), "id").equals(p.get("id"))) {
						return kind.equals("documentations") ? s(e.getAsJsonObject(), "text").getBytes(StandardCharsets.UTF_8)
								: "<html><body><h3>" + s(e.getAsJsonObject(), "name") + "</h3><p>" + s(e.getAsJsonObject(), "text") + "</p></body></html>";
					}
				}
			}
			return null;
		}
		case "yiguan/getTaskReport.php": {
			JsonObject t = task(student, p.getOrDefault("renwuID", ""));
			if (t != null && p.containsKey("list") && !"1".equals(s(t, "isfinish")) && !"2".equals(status(t))) {
				handIn(t, JsonParser.parseString(p.get("list")).getAsJsonArray());
			}
			if (t == null || !"1".equals(s(t, "isfinish"))) {
				return state("state", "0", t == null ? "任务不存在" : "报告正在生成");
			}
			JsonObject r = state("state", "1", "获取成功");
			r.addProperty("htmlurl", reportUrl(t, base));
			r.addProperty("did", s(t, "did"));
			r.addProperty("reportType", s(t, "renwutype"));
			return r;
		}
		case "renwu/setPlayVideoFlag.php": {
			// the preview video of a task was played
			JsonObject t = task(student, p.getOrDefault("renwuID", ""));
			if (t == null) {
				return state("state", "0", "任务不存在");
			}
			t.addProperty("videoPlayed", SchoolApi.now());
			return state("state", "1", "记录成功");
		}
		case "renwu/getDiscussTask.php": {
			JsonObject t = task(student, p.getOrDefault("renwuId", ""));
			if (t == null || !"14".equals(s(t, "renwutype"))) {
				return state("state", 0, "研讨任务不存在");
			}
			JsonObject r = state("state", 1, "获取成功"), data = new JsonObject();
			data.addProperty("discussTheme", s(t, "discussTheme"));
			r.add("data", data);
			return r;
		}
		case "yiguan/uploadFile.php": {
			if (p.getOrDefault("file", "").isEmpty()) { // a text-only answer uploads nothing: no attachment
				return state("state", "0", "没有文件");
			}
			JsonObject r = state("state", "1", "上传成功");
			r.addProperty("data", keep(p.getOrDefault("file", ""), p.getOrDefault("ext", ""), base));
			return r;
		}
		case "yiguan/uploadFiles.php": {
			JsonArray paths = new JsonArray();
			for (JsonElement f : JsonParser.parseString(p.getOrDefault("data", "[]")).getAsJsonArray()) {
				paths.add(keep(s(f.getAsJsonObject(), "file"), s(f.getAsJsonObject(), "ext"), base));
			}
			JsonObject r = state("state", "1", "上传成功");
			r.add("data", paths);
			return r;
		}
		case "yiguan/file.php": {
			return files.get(p.getOrDefault("name", ""));
		}
		case "renwu/endDiscussTask.php": {
			// the discussion answer: its text and the address of the file or pictures uploaded before
			JsonObject t = task(student, p.getOrDefault("renwuId", ""));
			if (t == null || !"14".equals(s(t, "renwutype"))) {
				return state("state", 0, "任务不存在");
			}
			if ("2".equals(status(t))) {
				return state("state", 2, "任务已过期");
			}
			JsonObject a = JsonParser.parseString(p.getOrDefault("list", "{}")).getAsJsonObject();
			a.addProperty("time", SchoolApi.now());
			t.add("discussAnswer", a);
			t.addProperty("isfinish", "1");
			JsonObject r = state("state", 1, "提交成功"), data = new JsonObject();
			data.addProperty("htmlurl", reportUrl(t, base));
			r.add("data", data);
			return r;
		}
		case "renwu/getJingjiRenwuTest.php": {
			// a PK's questions, all at once, and the seconds left to answer them
			JsonObject t = task(student, p.getOrDefault("id", ""));
			String shut = t == null ? "任务不存在" : !pkOpen(t) ? "PK已结束" : null;
			if (shut != null) {
				return state("state", "0", shut);
			}
			JsonArray data = new JsonArray();
			for (String qid : s(t, "qids").split(",")) {
				data.add(pkQuestion(byId(questions, qid), t, base));
			}
			JsonObject r = state("state", "1", "获取成功");
			r.addProperty("surplus_time", s(t, "pk_seconds"));
			r.add("data", data);
			return r;
		}
		case "renwu/getStuNum.php": {
			// how many of the PK's students have handed in
			int all = 0, over = 0;
			for (JsonObject t : pk(p.getOrDefault("id", ""))) {
				all++;
				over += "1".equals(s(t, "isfinish")) ? 1 : 0;
			}
			JsonObject r = state("state", all == 0 ? "0" : "1", all == 0 ? "任务不存在" : "获取成功");
			r.addProperty("all", String.valueOf(all));
			r.addProperty("over", String.valueOf(over));
			return r;
		}
		case "renwu/checkRenwuStatus.php": {
			JsonObject t = pkOf(student, p.getOrDefault("id", ""));
			return t == null ? state("state", "0", "任务不存在") : pkOpen(t) ? state("state", "1", "PK进行中") : state("state", "2", "PK已结束");
		}
		case "renwu/gameTask.php": {
			// a PK handed in: each answer graded against the question, the time used kept
			JsonObject t = pkOf(student, p.getOrDefault("taskid", ""));
			if (t == null || !pkOpen(t)) {
				return state("state", "0", t == null ? "任务不存在" : "PK已结束");
			}
			JsonArray answers = new JsonArray();
			for (JsonElement e : JsonParser.parseString(p.getOrDefault("list", "[]")).getAsJsonArray()) {
				answers.add(grade(SchoolApi.copy(e.getAsJsonObject(), "qid", "answer")));
			}
			t.add("answers", answers);
			t.addProperty("usetime", String.valueOf(num(p.getOrDefault("usetime", "0"), 0)));
			t.addProperty("isfinish", "1");
			JsonObject r = state("state", "1", "提交成功"), data = new JsonObject();
			data.addProperty("html", reportUrl(t, base));
			r.add("data", data);
			return r;
		}
		case "renwu/renwuRank.php": {
			// a PK's ranks among those who handed in: type 1 by right answers (then time), 2 by time; 3 the student's own and reward
			String id = p.getOrDefault("taskid", "");
			JsonObject mine = pkOf(student, id);
			if (mine == null) {
				return state("state", "0", "任务不存在");
			}
			List<JsonObject> byRight = new ArrayList<>(), byTime;
			for (JsonObject t : pk(id)) {
				if ("1".equals(s(t, "isfinish"))) {
					byRight.add(t);
				}
			}
			Comparator<JsonObject> time = Comparator.comparingInt(t -> num(s(t, "usetime"), 0));
			byRight.sort(Comparator.comparingInt((JsonObject t) -> -right(t)).thenComparing(time));
			byTime = new ArrayList<>(byRight);
			byTime.sort(time);
			String type = p.getOrDefault("type", "3");
			JsonArray data = new JsonArray();
			for (JsonObject t : "1".equals(type) ? byRight : "2".equals(type) ? byTime : new ArrayList<JsonObject>()) {
				JsonObject who = api.user(s(t, "student_id")), o = new JsonObject();
				o.addProperty("nick", s(who, "nick").isEmpty() ? s(who, "student_name") : s(who, "nick"));
				o.addProperty("rate", "1".equals(type) ? right(t) * 100 / s(t, "qids").split(",").length + "%" : s(t, "usetime") + "秒");
				data.add(o);
			}
			int rank = byRight.indexOf(mine) + 1;
			String[] rewards = s(mine, "pk_rewards").split(",");
			JsonObject r = state("state", "1", "获取成功");
			r.add("data", data);
			r.addProperty("rank", String.valueOf(rank));
			r.addProperty("timeNum", String.valueOf(byTime.indexOf(mine) + 1));
			r.addProperty("fendoubi", String.valueOf(rank > 0 && rank <= rewards.length ? num(rewards[rank - 1], 0) : 0));
			return r;
		}
		case "renwu/getCoursePackage.php": {
			JsonObject pack = packages.getAsJsonObject(p.getOrDefault("kcId", ""));
			if (pack == null) {
				return state("success", "false", "课程包不存在");
			}
			JsonObject coursePack = new JsonObject(), data = new JsonObject();
			coursePack.addProperty("createTime", s(pack, "createTime"));
			data.add("coursePack", coursePack);
			for (String part : new String[] {"qListJD", "qListLX", "qListQH"}) {
				JsonArray items = new JsonArray();
				for (JsonElement e : pack.getAsJsonArray(part)) {
					JsonObject q = byId(questions, s(e.getAsJsonObject(), "qid"));
					JsonObject o = new JsonObject();
					o.addProperty("topicUrl", base + "renwu/question.php?id=" + s(q, "id"));
					o.addProperty("answer", s(q, "answer"));
					o.addProperty("answerNum", "0");
					o.add("video", e.getAsJsonObject().has("video") ? e.getAsJsonObject().get("video") : SchoolApi.json(""));
					items.add(o);
				}
				data.add(part, items);
			}
			JsonObject r = state("success", "true", "获取成功");
			r.add("data", data);
			return r;
		}
		case "renwu/question.php": {
			JsonObject q = byId(questions, p.getOrDefault("id", ""));
			for (JsonElement e : questions) {
				// or a part of a question with parts
				q = q == null && e.getAsJsonObject().has("sub") ? byId(e.getAsJsonObject().getAsJsonArray("sub"), p.getOrDefault("id", "")) : q;
			}
			return q == null ? null : "<html><body><p>" + s(q, "html") + "</p></body></html>";
		}
		case "renwu/report.html":
		case "renwu/reportJS.html": {
			JsonObject t = task(p.getOrDefault("userID", ""), p.getOrDefault("renwuID", ""));
			if (t == null) {
				return null;
			}
			if (t.has("discussAnswer")) {
				JsonObject a = t.getAsJsonObject("discussAnswer");
				String file = s(a, "answerFileUrl");
				return "<html><body><h3>" + s(t, "biaoti") + "</h3><p>" + s(t, "discussTheme") + "</p><p>我的回答：" + s(a, "answer") + "</p>"
						+ (file.isEmpty() ? "" : "<p>附件：<a href=\"" + file + "\">" + file.substring(file.lastIndexOf('=') + 1) + "</a></p>")
						+ "</body></html>";
			}
			int right = right(t);
			StringBuilder written = new StringBuilder();
			for (JsonElement a : t.has("written") ? t.getAsJsonArray("written") : new JsonArray()) {
				written.append("<p>我的作答：").append(s(a.getAsJsonObject(), "answer")).append("</p>");
				for (String img : s(a.getAsJsonObject(), "img").split(",")) {
					written.append(img.isEmpty() ? "" : "<p><a href=\"" + img + "\">" + img.substring(img.lastIndexOf('=') + 1) + "</a></p>");
				}
			}
			if ("8".equals(s(t, "renwutype"))) {
				// the PK's rank among those who handed in: more right answers first, then less time
				int rank = 1;
				for (JsonObject o : pk(s(t, "schoolrenwu_id"))) {
					int r = right(o);
					boolean ahead = r > right || r == right && num(s(o, "usetime"), 0) < num(s(t, "usetime"), 0);
					rank += o != t && "1".equals(s(o, "isfinish")) && ahead ? 1 : 0;
				}
				return "<html><body><h3>" + s(t, "biaoti") + "</h3><p>答对 " + right + " 题，用时 " + s(t, "usetime") + " 秒，第 " + rank
						+ " 名</p></body></html>";
			}
			return "<html><body><h3>" + s(t, "biaoti") + "</h3><p>共 " + t.getAsJsonArray("answers").size() + " 题，答对 " + right
					+ " 题，得分 " + s(t, "score") + "</p>" + written + "</body></html>";
		}
		default:
			return null;
		}
	}

	/**
	 * Records the answer to the question last asked (lastQid, last_answer) and asks the next one of the task;
	 * state "2" once all are answered, when the task is done. A request without examCode starts the task
	 * over, or goes on with the attempt that "did" names.
	 */
	private Object nextQuestion(JsonObject t, Map<String, String> p, String base) {
		if (t == null) {
			return state("state", "0", "任务不存在");
		}
		if ("1".equals(s(t, "isfinish"))) {
			return state("state", "2", "任务已完成");
		}
		if ("2".equals(status(t))) {
			return state("state", "0", "任务已过期");
		}
		String examCode = p.getOrDefault("examCode", "");
		String did = examCode.isEmpty() ? p.getOrDefault("did", "") : examCode.split(",")[0];
		if (did.isEmpty() || !did.equals(s(t, "did"))) {
			if (!examCode.isEmpty()) {
				return state("state", "0", "答题已失效，请重新开始");
			}
			t.addProperty("did", "rw" + s(t, "id") + "-" + nextAttempt++);
			t.add("answers", new JsonArray());
		}
		String[] qids = s(t, "qids").split(",");
		JsonArray answers = t.getAsJsonArray("answers");
		if (answers.size() < qids.length && qids[answers.size()].equals(p.getOrDefault("lastQid", "")) && !examCode.isEmpty()) {
			JsonObject q = byId(questions, qids[answers.size()]);
			JsonObject a = new JsonObject();
			a.addProperty("qid", s(q, "id"));
			a.addProperty("answer", p.getOrDefault("last_answer", ""));
			a.addProperty("right", plain(s(q, "answer")).equalsIgnoreCase(plain(p.getOrDefault("last_answer", ""))));
			a.addProperty("time", SchoolApi.now());
			answers.add(a);
		}
		if (answers.size() >= qids.length) {
			int right = 0;
			for (JsonElement a : answers) {
				right += a.getAsJsonObject().get("right").getAsBoolean() ? 1 : 0;
			}
			t.addProperty("isfinish", "1");
			t.addProperty("score", String.valueOf(right * 100 / qids.length));
			return state("state", "2", "任务完成");
		}
		JsonObject q = byId(questions, qids[answers.size()]);
		JsonObject data = new JsonObject();
		data.addProperty("id", s(q, "id"));
		data.addProperty("html", base + "renwu/question.php?id=" + s(q, "id"));
		data.addProperty("answer", s(q, "answer"));
		data.addProperty("lastQid", s(q, "id"));
		data.addProperty("examCode", s(t, "did") + "," + (answers.size() + 1));
		data.addProperty("question_type", s(q, "question_type"));
		JsonArray options = q.getAsJsonArray("answers");
		data.addProperty("answer_num", String.valueOf(options.size()));
		for (int i = 0; i < options.size(); i++) {
			data.addProperty("answer" + (i + 1) + "_content", options.get(i).getAsString());
		}
		JsonObject r = state("state", "1", "获取成功");
		r.addProperty("df", s(q, "df"));
		r.add("data", data);
		return r;
	}

	/**
	 * Grades an English task handed in whole: each question, or each part of a question with parts, against its
	 * answer (unanswered ones count wrong); written answers (fenlei 2) are kept with their pictures for the teacher.
	 */
	private void handIn(JsonObject t, JsonArray list) {
		Map<String, JsonObject> given = new HashMap<>();
		for (JsonElement e : list) {
			if (e.isJsonObject()) {
				given.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
				for (JsonElement sub : e.getAsJsonObject().has("subList") ? e.getAsJsonObject().getAsJsonArray("subList") : new JsonArray()) {
					given.put(s(sub.getAsJsonObject(), "id"), sub.getAsJsonObject());
				}
			}
		}
		JsonArray answers = new JsonArray(), written = new JsonArray();
		for (String qid : s(t, "qids").split(",")) {
			JsonObject q = byId(questions, qid);
			if ("2".equals(s(q, "fenlei"))) {
				JsonObject w = SchoolApi.copy(given.getOrDefault(qid, new JsonObject()), "answer", "img");
				w.addProperty("qid", qid);
				written.add(w);
				continue;
			}
			for (JsonElement e : q.has("sub") ? q.getAsJsonArray("sub") : single(q)) {
				JsonObject part = e.getAsJsonObject(), a = new JsonObject();
				String answer = s(given.get(s(part, "id")), "answer");
				a.addProperty("qid", s(part, "id"));
				a.addProperty("answer", answer);
				a.addProperty("right", !answer.isEmpty() && plain(s(part, "answer")).equalsIgnoreCase(plain(answer)));
				answers.add(a);
			}
		}
		int right = 0;
		for (JsonElement a : answers) {
			right += a.getAsJsonObject().get("right").getAsBoolean() ? 1 : 0;
		}
		if (s(t, "did").isEmpty()) {
			t.addProperty("did", "rw" + s(t, "id") + "-" + nextAttempt++);
		}
		t.add("answers", answers);
		t.add("written", written);
		t.addProperty("score", String.valueOf(answers.size() == 0 ? 0 : right * 100 / answers.size()));
		t.addProperty("isfinish", "1");
	}

	private static JsonArray single(JsonObject q) {
		JsonArray one = new JsonArray();
		one.add(q);
		return one;
	}

	/** An English task's questions as the English task screen's parsers read them, parts under sub_question. */
	private JsonArray english(JsonObject t, String base) {
		JsonArray list = new JsonArray();
		for (String qid : s(t, "qids").split(",")) {
			JsonObject q = byId(questions, qid), o = englishQuestion(q, "0", t, base);
			if (q.has("sub")) {
				JsonArray subs = new JsonArray();
				for (JsonElement e : q.getAsJsonArray("sub")) {
					subs.add(englishQuestion(e.getAsJsonObject(), qid, t, base));
				}
				o.add("sub_question", subs);
			}
			list.add(o);
		}
		return list;
	}

	private static JsonObject englishQuestion(JsonObject q, String parent, JsonObject t, String base) {
		JsonObject o = SchoolApi.copy(q, "id", "answer", "question_type", "fenlei", "cc_id");
		o.addProperty("parent_id", parent);
		o.addProperty("html", base + "renwu/question.php?id=" + s(q, "id"));
		o.addProperty("knowledge_id", s(t, "kids"));
		o.addProperty("difficulty_level", s(q, "df"));
		o.addProperty("catalog_id", s(t, "catalogid"));
		o.addProperty("course_id", s(t, "course_no"));
		JsonArray options = q.getAsJsonArray("answers");
		o.addProperty("answer_num", String.valueOf(options.size()));
		for (int i = 0; i < options.size(); i++) {
			o.addProperty("answer" + (i + 1) + "_content", options.get(i).getAsString());
		}
		return o;
	}

	/** A task as the list reads it, its state worked out for today. */
	private JsonObject row(JsonObject t, String base) {
		JsonObject o = SchoolApi.copy(t, "id", "zhenduantype", "course_no", "biaoti", "teacher_name", "teacherID", "start_time",
				"end_time", "did", "book_id", "zhang_id", "jie_id", "kids", "jiaocai_type", "catalogid", "qids", "renwutype", "msg");
		if (t.has("schoolrenwu_id")) {
			o.addProperty("schoolrenwu_id", s(t, "schoolrenwu_id"));
		}
		o.addProperty("kc_id", s(t, "kc_id"));
		o.addProperty("isfinish", status(t));
		o.addProperty("url", reportUrl(t, base));
		o.add("videos", t.get("videos"));
		for (String kind : new String[] {"pictures", "documentations"}) {
			// the teacher's materials, each served at its cdn_url
			JsonArray items = new JsonArray();
			for (JsonElement e : t.has(kind) ? t.getAsJsonArray(kind) : new JsonArray()) {
				JsonObject m = SchoolApi.copy(e.getAsJsonObject(), "id", "name");
				m.addProperty("cdn_url", base + "renwu/material.php?renwuID=" + s(t, "id") + "&userID=" + s(t, "student_id") + "&id=" + s(m, "id"));
				items.add(m);
			}
			o.add(kind, items);
		}
		return o;
	}

	private static String reportUrl(JsonObject t, String base) {
		return base + "renwu/report.html?renwuID=" + s(t, "id") + "&userID=" + URLEncoder.encode(s(t, "student_id"), StandardCharsets.UTF_8);
	}

	/** "1" done ("3" for a PK, whose report the list opens itself), "2" past its end without being done, "0" to do. */
	private static String status(JsonObject t) {
		if ("1".equals(s(t, "isfinish"))) {
			return "8".equals(s(t, "renwutype")) ? "3" : "1";
		}
		return s(t, "end_time").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) < 0 ? "2" : "0";
	}

	private List<JsonObject> mine(String student, String course) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : tasks) {
			JsonObject t = e.getAsJsonObject();
			if (!student.isEmpty() && student.equals(s(t, "student_id")) && (course.isEmpty() || course.equals(s(t, "course_no")))) {
				list.add(t);
			}
		}
		return list;
	}

	private JsonObject task(String student, String id) {
		for (JsonObject t : mine(student, "")) {
			if (id.equals(s(t, "id"))) {
				return t;
			}
		}
		return null;
	}

	/** The PK tasks of that schoolrenwu_id, one for each of its students. */
	private List<JsonObject> pk(String schoolTask) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : tasks) {
			if (!schoolTask.isEmpty() && schoolTask.equals(s(e.getAsJsonObject(), "schoolrenwu_id"))) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private JsonObject pkOf(String student, String schoolTask) {
		for (JsonObject t : pk(schoolTask)) {
			if (student.equals(s(t, "student_id"))) {
				return t;
			}
		}
		return null;
	}

	/** The address of the student's report of a PK (its schoolrenwu_id), as the archive opens it; null when none. */
	String pkReport(String student, String schoolTask, String base) {
		JsonObject t = pkOf(student, schoolTask);
		return t == null ? null : reportUrl(t, base);
	}

	/** An answer {qid, answer} marked right or not against its question. */
	private JsonObject grade(JsonObject a) {
		JsonObject q = byId(questions, s(a, "qid"));
		a.addProperty("right", q != null && plain(s(q, "answer")).equalsIgnoreCase(plain(s(a, "answer"))));
		return a;
	}

	/** The right answers of a task. */
	private static int right(JsonObject t) {
		int right = 0;
		for (JsonElement a : t.getAsJsonArray("answers")) {
			right += a.getAsJsonObject().get("right").getAsBoolean() ? 1 : 0;
		}
		return right;
	}

	/** A PK takes answers until it is handed in or its pk_end_time has passed. */
	private static boolean pkOpen(JsonObject t) {
		return !"1".equals(s(t, "isfinish")) && s(t, "pk_end_time").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) >= 0;
	}

	/** A question as the PK screen reads it (DataService.parseCompetitionQuestions). */
	private static JsonObject pkQuestion(JsonObject q, JsonObject t, String base) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s(q, "id"));
		o.addProperty("parent_id", "0");
		o.addProperty("course_id", s(t, "course_no"));
		o.addProperty("answer", s(q, "answer"));
		o.addProperty("knowledge_id", s(t, "kids"));
		o.addProperty("html", base + "renwu/question.php?id=" + s(q, "id"));
		o.addProperty("question_type", s(q, "question_type"));
		o.addProperty("difficulty_level", s(q, "df"));
		o.addProperty("answer_num", String.valueOf(q.getAsJsonArray("answers").size()));
		o.addProperty("score", "1");
		o.addProperty("yongtu", "1");
		o.addProperty("fenlei", "1");
		o.addProperty("mulu2", s(t, "catalogid"));
		return o;
	}

	/** Keeps an uploaded file (Base64) and gives the address it is served under. */
	private String keep(String base64, String ext, String base) {
		String name = "f" + (files.size() + 1) + "." + ext.replaceAll("[^A-Za-z0-9]", "");
		files.put(name, Base64.getDecoder().decode(base64));
		return base + "yiguan/file.php?name=" + name;
	}

	private static String plain(String answer) {
		return answer.replaceAll("[\\s,，]", "");
	}
}
