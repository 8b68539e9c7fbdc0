package schoolapi;

import static schoolapi.SchoolApi.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.function.Predicate;

/**
 * A study module's part of the school API stand-in: it answers that module's routes from the data
 * it keeps (loaded from its own seed file), and null for any other route.
 */
abstract class Module {
	final SchoolApi api;

	Module(SchoolApi api) {
		this.api = api;
	}

	/** u is the user that the request names (userID and the like), null when none. */
	abstract Object answer(String route, Map<String, String> p, JsonObject u, String base);

	/**
	 * comm/sendExerciseResultlist.php, a route the modules share: the list handed in, each answer marked with the user,
	 * when every answer in it is to a question that this module knows (by its exerciseId); else null, for another module.
	 */
	static JsonArray results(Map<String, String> p, JsonObject u, Predicate<String> known) {
		JsonArray list = JsonParser.parseString(p.getOrDefault("list", "[]")).getAsJsonArray();
		for (JsonElement e : list) {
			if (!e.isJsonObject() || !known.test(s(e.getAsJsonObject(), "exerciseId"))) {
				return null;
			}
		}
		if (u == null || list.size() == 0) {
			return null;
		}
		for (JsonElement e : list) {
			e.getAsJsonObject().addProperty("userID", s(u, "user_id"));
		}
		return list;
	}

	/** The shared route answered by keeping the answers of a list of this module's questions (see results) in records; else null. */
	static JsonObject record(Map<String, String> p, JsonObject u, Predicate<String> known, JsonArray records) {
		JsonArray list = results(p, u, known);
		if (list == null) {
			return null;
		}
		records.addAll(list);
		return SchoolApi.state("state", "1", "提交成功");
	}
}
