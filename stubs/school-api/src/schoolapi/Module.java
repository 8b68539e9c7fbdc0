package schoolapi;

import com.google.gson.JsonObject;

import java.util.Map;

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
}
