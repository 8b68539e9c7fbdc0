package schoolapi;

import static schoolapi.SchoolApi.copy;
import static schoolapi.SchoolApi.num;
import static schoolapi.SchoolApi.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's part for the module 国子监, its data from guozijian.json: videos of special subjects, the famous
 * teachers' books with their chapters and videos (sync videos, English interactive videos with their questions),
 * the junior English reading and writing chapters, and the Chinese video list.
 */
class GuoZiJian extends Module {
	private final JsonArray specials, books, chinese, englishChapters;

	GuoZiJian(SchoolApi api, Path seeds) throws IOException {
		super(api);
		JsonObject seed = SchoolApi.read(seeds, "guozijian.json");
		specials = seed.getAsJsonArray("specials");
		books = seed.getAsJsonArray("books");
		chinese = seed.getAsJsonArray("chinese");
		englishChapters = seed.getAsJsonArray("englishChapters");
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		switch (route) {
		case "mingshi/getStudentVideo.php": {
			// the special subjects of the asked course for the user's stage, each with its videos in their order
			JsonArray data = new JsonArray();
			for (JsonElement e : u == null ? new JsonArray() : specials) {
				JsonObject special = e.getAsJsonObject();
				if (!s(special, "course").equals(p.getOrDefault("courseID", "")) || !s(special, "stage").equals(s(u, "xueduan"))) {
					continue;
				}
				List<JsonObject> videos = new ArrayList<>();
				special.getAsJsonArray("videos").forEach(v -> videos.add(v.getAsJsonObject()));
				videos.sort(Comparator.comparingInt(v -> num(s(v, "paixu"), 0)));
				JsonArray subVideo = new JsonArray();
				for (JsonObject v : videos) {
					JsonObject o = copy(v, "ccid", "name", "school_name", "teacher", "vid", "paixu");
					o.addProperty("course", s(special, "course"));
					subVideo.add(o);
				}
				JsonObject o = copy(special, "name");
				o.add("sub_video", subVideo);
				data.add(o);
			}
			JsonObject r = new JsonObject();
			r.addProperty("data", data.size() == 0 ? "" : data.toString());
			return r;
		}
		case "comm/getmingshiBooks.php": {
			// the famous teachers' books of the asked course for the user's stage
			JsonArray list = new JsonArray();
			for (JsonElement e : u == null ? new JsonArray() : books) {
				JsonObject b = e.getAsJsonObject();
				if (s(b, "course").equals(p.getOrDefault("courseID", "")) && s(b, "stage").equals(s(u, "xueduan"))) {
					JsonObject o = new JsonObject();
					o.addProperty("bookID", s(b, "id"));
					o.addProperty("bookName", s(b, "name"));
					o.addProperty("bookName2", s(b, "name2"));
					o.addProperty("jiaocai_type", s(b, "type"));
					o.addProperty("jiaocai_typeid", s(b, "typeid"));
					o.addProperty("courseID", s(b, "course"));
					list.add(o);
				}
			}
			return list(list);
		}
		case "mingshi/getChapters.php": {
			JsonObject book = SchoolApi.byId(books, p.getOrDefault("bookID", ""));
			JsonArray list = new JsonArray();
			for (JsonElement e : book == null ? new JsonArray() : book.getAsJsonArray("chapters")) {
				list.add(copy(e.getAsJsonObject(), "id", "n1", "n2", "type"));
			}
			return list(list);
		}
		case "mingshi/getChaptersEN.php": {
			// the English reading (type 4) or writing (type 5) chapters of the user's stage
			JsonArray list = new JsonArray();
			for (JsonElement e : u == null ? new JsonArray() : englishChapters) {
				JsonObject c = e.getAsJsonObject();
				if (s(c, "type").equals(p.getOrDefault("type", "")) && s(c, "stage").equals(s(u, "xueduan"))) {
					list.add(copy(c, "id", "n1", "n2", "type"));
				}
			}
			return list(list);
		}
		case "mingshi/videoList.php": {
			// the chapter's videos of the asked kind: an English kind (typeEN) when one is given, else type
			JsonArray list = new JsonArray();
			String typeEN = p.getOrDefault("typeEN", "");
			for (JsonElement e : chapter(p.getOrDefault("chaptersID", ""))) {
				JsonObject v = e.getAsJsonObject();
				if (typeEN.isEmpty() ? !s(v, "type").equals(p.getOrDefault("type", "")) : !s(v, "typeEN").equals(typeEN)) {
					continue;
				}
				JsonObject o = copy(v, "name", "teacher_name", "school_name", "cataid");
				o.addProperty("videotype", typeEN.isEmpty() ? s(v, "type") : typeEN);
				if (!v.has("parts")) {
					o.addProperty("cc_id", s(v, "cc_id"));
				} else {
					// an interactive video: its clips in order, each with the question asked after it ("" for none)
					JsonArray content = new JsonArray();
					for (JsonElement part : v.getAsJsonArray("parts")) {
						JsonObject clip = part.getAsJsonObject(), item = new JsonObject(), q = clip.getAsJsonObject("question");
						item.add("vinfo", copy(clip, "cc_id", "name"));
						if (q == null) {
							item.addProperty("qinfo", "");
						} else {
							JsonObject info = copy(q, "qid", "question_type", "answer");
							info.addProperty("html", base + "mingshi/question.php?id=" + s(q, "qid"));
							info.addProperty("answer_num", String.valueOf(q.getAsJsonArray("options").size()));
							item.add("qinfo", info);
						}
						content.add(item);
					}
					o.add("content", content);
				}
				list.add(o);
			}
			return list;
		}
		case "mingshi/question.php": {
			for (JsonElement b : books) {
				for (JsonElement c : b.getAsJsonObject().getAsJsonArray("chapters")) {
					for (JsonElement v : c.getAsJsonObject().getAsJsonArray("videos")) {
						for (JsonElement part : v.getAsJsonObject().has("parts") ? v.getAsJsonObject().getAsJsonArray("parts") : new JsonArray()) {
							JsonObject q = part.getAsJsonObject().getAsJsonObject("question");
							if (q != null && s(q, "qid").equals(p.getOrDefault("id", ""))) {
								return SchoolApi.page(s(q, "topic"), q);
							}
						}
					}
				}
			}
			return "<html><body>没有这道题</body></html>";
		}
		case "comm/getMingshiVideo_cn.php": {
			// the Chinese videos of the asked textbook for the asked stage
			if (u == null) {
				return SchoolApi.state("state", "0", "用户不存在");
			}
			JsonArray data = new JsonArray();
			for (JsonElement e : chinese) {
				JsonObject v = e.getAsJsonObject();
				if (s(v, "stage").equals(p.getOrDefault("xueduan", "")) && s(v, "jiaocai_id").equals(p.getOrDefault("jiaocai_id", ""))) {
					data.add(copy(v, "name", "cc_id"));
				}
			}
			JsonObject r = SchoolApi.state("state", "1", "");
			r.add("data", data);
			return r;
		}
		default:
			return null;
		}
	}

	/** The book and chapter lists' reply: the list as text, or "nobook". */
	private static JsonObject list(JsonArray list) {
		JsonObject r = new JsonObject();
		r.addProperty("list", list.size() == 0 ? "nobook" : list.toString());
		return r;
	}

	/** The videos of a chapter of the famous teachers' books or of the English reading and writing. */
	private JsonArray chapter(String id) {
		JsonObject english = SchoolApi.byId(englishChapters, id);
		if (english != null) {
			return english.getAsJsonArray("videos");
		}
		for (JsonElement b : books) {
			JsonObject c = SchoolApi.byId(b.getAsJsonObject().getAsJsonArray("chapters"), id);
			if (c != null) {
				return c.getAsJsonArray("videos");
			}
		}
		return new JsonArray();
	}
}
