package schoolapi;

import static schoolapi.SchoolApi.num;
import static schoolapi.SchoolApi.s;
import static schoolapi.SchoolApi.state;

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
 * The stand-in's part for the module 封神榜 (rankings): the users ranked by coins (type 1), level (2),
 * PK games (3), times top of the 状元楼 (4) or right answers (5); the last three per user from
 * fengshenbang.json. Pages of 10 rows, the first 100 places only.
 */
class FengShenBang extends Module {
	private static final int PAGE = 10, TOP = 100;
	private final JsonObject records;

	FengShenBang(SchoolApi api, Path seeds) throws IOException {
		super(api);
		records = SchoolApi.read(seeds, "fengshenbang.json").getAsJsonObject("records");
	}

	/** What a user has on the board of the given type. */
	private int score(JsonObject u, int type) {
		JsonObject mine = records.has(s(u, "user_id")) ? records.getAsJsonObject(s(u, "user_id")) : new JsonObject();
		switch (type) {
		case 1:
			return num(s(u, "fendoubi"), 0);
		case 2:
			return num(s(u, "level_no"), 0);
		case 3:
			return num(s(mine, "pk"), 0);
		case 4:
			return num(s(mine, "zhuangyuan"), 0);
		default:
			return num(s(mine, "correct"), 0);
		}
	}

	@Override
	Object answer(String route, Map<String, String> p, JsonObject u, String base) {
		if (!"fengshenbang/fengshenbangNew3.php".equals(route)) {
			return null;
		}
		int type = num(p.get("type"), 0), page = num(p.get("page"), 1);
		if (u == null || type < 1 || type > 5) {
			return state("success", "0", u == null ? "用户不存在" : "没有这个榜单");
		}
		// ranked by the score; among equals, more experience (jingyan) first, then the earlier user
		List<JsonObject> board = new ArrayList<>();
		api.users.forEach(e -> board.add(e.getAsJsonObject()));
		board.sort(Comparator.comparingInt((JsonObject o) -> -score(o, type)).thenComparingInt(o -> -num(s(o, "jingyan"), 0))
				.thenComparingInt(o -> num(s(o, "user_id"), 0)));
		String[] keys = {"zongnum", "dengji", "cishu", "cishu", "cishu"}, places = {"paiming", "paiming", "mingci", "mingci", "mingci"};
		JsonArray list = new JsonArray();
		for (int i = Math.max(0, (page - 1) * PAGE); i < Math.min(Math.min(board.size(), TOP), page * PAGE); i++) {
			JsonObject o = new JsonObject(), who = board.get(i);
			o.addProperty("name", s(who, "student_name").isEmpty() ? s(who, "username") : s(who, "student_name"));
			o.addProperty(keys[type - 1], String.valueOf(score(who, type)));
			o.addProperty(places[type - 1], String.valueOf(i + 1));
			list.add(o);
		}
		JsonObject data = new JsonObject();
		data.addProperty("zongshu", String.valueOf(board.size()));
		data.addProperty("mypaiming", String.valueOf(board.indexOf(u) + 1));
		data.addProperty(new String[] {"fendoubi", "dengji", "cishu", "zyNum", "zqNum"}[type - 1], String.valueOf(score(u, type)));
		data.addProperty("list", list.toString());
		JsonObject r = state("success", "1", "获取成功");
		r.addProperty("data", data.toString());
		return r;
	}
}
