package schoolapi;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.Map;

/** The stand-in's part for the module 国子监 (videos of special subjects). */
class GuoZiJian extends Module {
	GuoZiJian(SchoolApi api, Path seeds) {
		super(api);
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		return null;
	}
}
