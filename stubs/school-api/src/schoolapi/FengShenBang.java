package schoolapi;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.Map;

/** The stand-in's part for the module 封神榜 (rankings). */
class FengShenBang extends Module {
	FengShenBang(SchoolApi api, Path seeds) {
		super(api);
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		return null;
	}
}
