package schoolapi;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.Map;

/** The stand-in's part for the module 练功房 (practice and challenges). */
class LianGongFang extends Module {
	LianGongFang(SchoolApi api, Path seeds) {
		super(api);
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		return null;
	}
}
