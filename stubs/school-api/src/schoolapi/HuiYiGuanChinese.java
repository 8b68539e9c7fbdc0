package schoolapi;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.Map;

/** The stand-in's part for 慧医馆's Chinese exams, marking and score raising. */
class HuiYiGuanChinese extends Module {
	HuiYiGuanChinese(SchoolApi api, Path seeds) {
		super(api);
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		return null;
	}
}
