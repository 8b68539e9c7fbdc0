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

/** The stand-in's part for the module 国子监 (videos of special subjects), its data from guozijian.json. */
class GuoZiJian extends Module {
	private final JsonArray specials;

	GuoZiJian(SchoolApi api, Path seeds) throws IOException {
		super(api);
		specials = SchoolApi.read(seeds, "guozijian.json").getAsJsonArray("specials");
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
		default:
			return null;
		}
	}
}
