/*
 * Serves three routes from the seeded schools and papers: a school id-to-name map, a filtered and
 * paged paper list, and a paper's exam or answer lines rendered as a PDF. The list returns nothing
 * without a user, matches any school when school_id is 0, sorts by the created text descending,
 * and links each entry to paper.php. paper.php builds its PDF by recording each object's byte
 * offset for the cross-reference table.
 */
package schoolapi;

import static schoolapi.SchoolApi.byId;
import static schoolapi.SchoolApi.copy;
import static schoolapi.SchoolApi.num;
import static schoolapi.SchoolApi.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's part for the module 状元楼 (exam papers of schools), its data from zhuangyuanlou.json:
 * the schools, a page of the papers of a course (and school), newest first, and each paper and its
 * answers as a one-page PDF made from the paper's lines.
 */
class ZhuangYuanLou extends Module {
	private static final int PAGE = 6;
	private static final long NEW_DAYS = 30;
	private final JsonArray schools, papers;

	ZhuangYuanLou(SchoolApi api, Path seeds) throws IOException {
		super(api);
		JsonObject seed = SchoolApi.read(seeds, "zhuangyuanlou.json");
		schools = seed.getAsJsonArray("schools");
		papers = seed.getAsJsonArray("papers");
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		switch (route) {
		case "zhuangyuantiku/getArea.php": {
			// school id -> name
			JsonObject r = new JsonObject();
			schools.forEach(e -> r.addProperty(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "name")));
			return r;
		}
		case "zhuangyuantiku/getzhuangyuantiku.php": {
			String school = p.getOrDefault("school_id", "0");
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : u == null ? new JsonArray() : papers) {
				JsonObject paper = e.getAsJsonObject();
				if (s(paper, "course").equals(p.getOrDefault("course", "")) && (num(school, 0) == 0 || s(paper, "school").equals(school))) {
					found.add(paper);
				}
			}
			found.sort(Comparator.comparing((JsonObject o) -> s(o, "created")).reversed());
			int size = num(p.getOrDefault("num", ""), PAGE), page = Math.max(1, num(p.getOrDefault("page", ""), 1));
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
				JsonObject paper = found.get(i), o = copy(paper, "id", "course", "name", "type", "created", "see_fendoubi");
				String exam = base + "zhuangyuantiku/paper.php?id=" + s(paper, "id") + "&part=exam";
				String answers = paper.getAsJsonArray("answers").size() == 0 ? "" : base + "zhuangyuantiku/paper.php?id=" + s(paper, "id") + "&part=answer";
				o.addProperty("new", isNew(s(paper, "created")) ? 1 : 0);
				o.addProperty("exam_src", exam);
				o.addProperty("exam_pdf_src", exam);
				o.addProperty("answer_src", answers);
				o.addProperty("answer_pdf_src", answers);
				list.add(o);
			}
			JsonObject r = new JsonObject();
			r.add("list", list);
			r.addProperty("fendoubi", u == null ? "0" : s(u, "fendoubi"));
			r.addProperty("num", String.valueOf(found.size()));
			r.addProperty("pagecount", String.valueOf((found.size() + size - 1) / size));
			return r;
		}
		case "zhuangyuantiku/paper.php": {
			JsonObject paper = byId(papers, p.getOrDefault("id", ""));
			boolean answer = "answer".equals(p.get("part"));
			if (paper == null || paper.getAsJsonArray(answer ? "answers" : "exam").size() == 0) {
				return null;
			}
			List<String> lines = new ArrayList<>();
			lines.add("Paper " + s(paper, "id") + (answer ? " - answers" : ""));
			paper.getAsJsonArray(answer ? "answers" : "exam").forEach(l -> lines.add(l.getAsString()));
			return pdf(lines);
		}
		default:
			return null;
		}
	}

	private static boolean isNew(String created) {
		try {
			long age = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created).getTime();
			return age < NEW_DAYS * 24 * 60 * 60 * 1000;
		} catch (ParseException e) {
			return false;
		}
	}

	/** A one-page PDF showing the lines (ASCII, in Helvetica), its cross-reference table counted in bytes. */
	private static String pdf(List<String> lines) {
		StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 790 Td 20 TL");
		for (String line : lines) {
			text.append(" (").append(line.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") Tj T*");
		}
		text.append(" ET");
		String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", out.length()));
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = out.length();
		return out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start)
				.append("\n%%EOF\n").toString();
	}
}
