package com.my.student_for_androidphone.content.service;
import android.util.Log;

import com.google.gson.Gson;
import com.my.student_for_androidphone.content.dto.BaiduPushDto;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.ImgPaths;
import com.my.student_for_androidphone.content.dto.PushOnDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataService {
	public static String currentText;
	public static int currentCount;
	public static String currentCode;
	private static DataService instance;

	private DataService() {
	}

	/**
	 * The instance is created lazily on the first call. Apart from parseImgPaths, every method is
	 * static and needs no instance.
	 */
	public static DataService getInstance() {
		if (instance == null) {
			instance = new DataService();
		}
		return instance;
	}

	/**
	 * 通过网络连接登录
	 */
	public static UserInfo loginUser(CountedMap map) {

		// 网络链接 获取登录信息
		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01/v2",
				"xitong/userLogin_appNew.php", map.getMap());
		UserInfo userInfo = new UserInfo();
		Log.i("======", "登陆方法获取info：  " + xml);
		if (xml != null) {

			try {
				JSONObject jsonbject = new JSONObject(xml);

				String success = jsonbject.getString("success");
				String message = jsonbject.getString("message");

				// Every listed field must be present when success is "1"; one missing key throws,
				// and success and message below are then never assigned by this method.
				if (success.equals("1")) {

					userInfo.setUser_id(jsonbject.getString("user_id"));
					userInfo.setXueduan(jsonbject.getString("xueduan"));
					userInfo.setDefaultIsSet(jsonbject
							.getString("defaultIsSet"));

					userInfo.setType(jsonbject.getString("type"));

					userInfo.setStudent_name(jsonbject
							.getString("student_name"));
					userInfo.setStu_phone(jsonbject.getString("student_phone"));
					userInfo.setQq(jsonbject.getString("qq"));
					userInfo.setParent_phone(jsonbject
							.getString("parent_phone"));
					Log.i("DataService", "Data service 获取成功");

				} else if (success.equals("0")) {
					Log.i("DataService", "Data service 获取失败");
				}

				// These are copied only after all fields parse, so a caller reading success sees
				// it unset after a parse failure rather than "0".
				userInfo.success = success;
				userInfo.message = message;

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}

		} else {
			userInfo.success = "0";
			userInfo.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}

		return userInfo;
	}

	/**
	 * 获取百度推送的info
	 */
	public static BaiduPushDto fetchPushInfo(CountedMap map) {

		// This posts to the same login endpoint as loginUser and reads the push-related fields
		// from that reply.
		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01/v2",
				"xitong/userLogin_appNew.php", map.getMap());

		System.out.println("百度push返回值：" + xml);

		BaiduPushDto baiduPushDto = new BaiduPushDto();
		Log.i("TAG", "获取版本号任务：" + xml);
		if (xml != null) {

			try {
				JSONObject jsonObject = new JSONObject(xml);

				String success = jsonObject.getString("success");
				if ("1".equals(success)) {
					baiduPushDto.setSuccess(success);
					baiduPushDto.setMessage(jsonObject.getString("message"));
					// The UserInfo built here is not stored on baiduPushDto; only success and
					// message reach the caller.
					UserInfo userInfo = new UserInfo();
					userInfo.setUser_id(jsonObject.getString("user_id"));
					userInfo.setXueduan(jsonObject.getString("xueduan"));
					userInfo.setCity(jsonObject.getString("city"));
					userInfo.setSchool_id(jsonObject.getString("school_id"));
					userInfo.setSound_effect(jsonObject
							.getString("sound_effect"));
					userInfo.setMusic(jsonObject.getString("music"));
					userInfo.setAnimation(jsonObject.getString("animation"));
					userInfo.setType(jsonObject.getString("type"));
					userInfo.setDefaultIsSet(jsonObject
							.getString("defaultIsSet"));
				} else if ("0".equals(success)) {
					baiduPushDto.setSuccess(success);
					baiduPushDto.setMessage(jsonObject.getString("message"));
				}

			} catch (Exception e) {
				e.printStackTrace();

				baiduPushDto.setSuccess("0");
				baiduPushDto.setMessage("网络异常，请检查网络");
			}

		} else {
			baiduPushDto.setSuccess("0");
			baiduPushDto.setMessage("网络异常，请检查网络");
		}

		return baiduPushDto;
	}

	/**
	 * 注销登录
	 */
	public static UserInfo logoutUser(CountedMap map) {

		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01/v2",
				"xitong/userlogout_app.php", map.getMap());
		UserInfo userInfo = new UserInfo();
		Log.i("DataService", "login 方法获取info" + xml);
		if (xml != null) {

			try {
				JSONObject jsonbject = new JSONObject(xml);

				// Logout reads only success and message; any other keys in the reply are ignored.
				String success = jsonbject.getString("success");
				String message = jsonbject.getString("message");

				userInfo.success = success;
				userInfo.message = message;

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}

		} else {
			userInfo.success = "0";
			userInfo.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}

		return userInfo;
	}

	/**
	 * Null or empty input, and any text Gson cannot parse, all yield a fresh ImgPaths, so callers
	 * get an object rather than an exception.
	 */
	public ImgPaths parseImgPaths(String jsonStr) {
		ImgPaths imgPaths;

		Log.d("DataService", "获取图片路径：" + jsonStr);
		if (jsonStr == null || "".equals(jsonStr)) {
			imgPaths = new ImgPaths();
		} else {
			try {
				// 将String类型的数据转换成对象并返回
				Gson gson = new Gson();
				imgPaths = gson.fromJson(jsonStr, ImgPaths.class);

			} catch (Exception e) {
				imgPaths = new ImgPaths();
			}
		}

		return imgPaths;
	}

	/**
	 * 注册
	 */

	public static UserInfo registerUser(CountedMap map) {

		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01/v2",
				"xitong/userRegisterApp.php", map.getMap());
		UserInfo userInfo = new UserInfo();
		Log.i("DataService", "register 方法获取info" + xml);
		if (xml != null) {

			try {
				JSONObject jsonbject = new JSONObject(xml);

				String success = jsonbject.getString("success");
				String message = jsonbject.getString("message");

				if (success.equals("1")) {

					// Registration returns the id under "userID", not the "user_id" key used by
					// login.
					userInfo.setUser_id(jsonbject.getString("userID")); // 用户ID
					Log.i("DataService", "Data service 获取成功");

				} else if (success.equals("0")) {
					Log.i("DataService", "Data service 获取失败");
				}

				userInfo.success = success;
				userInfo.message = message;

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
				userInfo.success = "0";
				userInfo.message = "网络异常，请检查网络";
			}

		} else {
			userInfo.success = "0";
			userInfo.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}

		return userInfo;
	}

	/**
	 * 请求 updateApp 接口，读取推送开关状态
	 */
	public static ReportDto checkAppUpdate(CountedMap map) {

		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01/v2",
				"xitong/updateApp.php", map.getMap());
		ReportDto reportDto = new ReportDto();
		Log.i("======", "获取开关状态：" + xml);
		if (xml != null) {

			try {
				JSONObject jsonObject = new JSONObject(xml);

				// This endpoint reports its result under "state", not "success". The value is
				// still stored in success, and message is set only when there is no response.
				String success = jsonObject.getString("state");

				if (success.equals("1")) {

					// pushon is read only when state is "1".
					reportDto.setPushon(jsonObject.getString("pushon"));
					Log.i("DataService", "Data service 获取成功");

				} else if (success.equals("0")) {
					Log.i("DataService", "Data service 获取失败");
				}

				reportDto.success = success;

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}

		} else {
			reportDto.success = "0";
			reportDto.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}

		return reportDto;
	}

	/**
	 * 获取开关状态
	 */
	public static PushOnDto getPushOn(CountedMap map) {

		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01/v2", "xitong/pushon_app.php",
				map.getMap());
		PushOnDto pushOnDto = new PushOnDto();
		Log.i("DataService", "register 方法获取info" + xml);
		if (xml != null) {

			try {
				JSONObject jsonbject = new JSONObject(xml);

				String success = jsonbject.getString("success");
				String message = jsonbject.getString("message");

				// Only success and message are kept from the pushon reply.
				pushOnDto.success = success;
				pushOnDto.message = message;

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}

		} else {
			pushOnDto.success = "0";
			pushOnDto.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}

		return pushOnDto;
	}

	/**
	 * 验证mac地址是否存在
	 */
	public static UserInfo checkMacAddress(CountedMap map) {

		// Unlike the other calls here, a missing response returns null, not a UserInfo carrying a
		// network-error message.
		UserInfo userInfo = null;
		// This endpoint sits under the base address without the "/v2" segment used by the other
		// calls.
		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01", "users/checkMac.php", map.getMap());
		Log.i("map3_tag", "users_checkmac：" + xml);
		if (xml != null) {

			userInfo = new UserInfo();
			try {
				JSONObject jsonbject = new JSONObject(xml);
				String type = jsonbject.getString("type");

				// Only types "0" and "1" set success; any other type returns a UserInfo whose
				// success this method never assigned. sID is optional and is read only when
				// present.
				if (type.equals("0")) {
					userInfo.success = jsonbject.getString("type");
					userInfo.message = jsonbject.getString("msg");
				} else if (type.equals("1")) {
					userInfo.success = jsonbject.getString("type");
					if (jsonbject.has("sID")) {
						userInfo.setSid(jsonbject.getString("sID"));
					}
				}

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}

		} else {
			Log.i("DataService", "返回值为空");
		}

		return userInfo;
	}

	public static List<BookDto> getBooks(CountedMap map) {

		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01/v2", "comm/getBooks_app.php",
				map.getMap());
		// Returns null on no response, on state "0" and on any parse error, so callers must check
		// for null as well as for an empty list.
		List<BookDto> books = new ArrayList<BookDto>();
		Log.i("DataService", "login 方法获取info" + xml);
		try {
			if (xml != null) {

				JSONObject jsonbject = new JSONObject(xml);

				String success = jsonbject.getString("state");
				System.out.println("success:" + success);
				// 成功
				if ("1".equals(success)) {

					String bookRoot = jsonbject.getString("list");

					JSONObject jsonbject2 = new JSONObject(bookRoot);
					String list = "";
					// 学段
					if (Const.CURRENT_XUEDUAN.equals("2")) {
						list = jsonbject2.getString("2");
					} else if (Const.CURRENT_XUEDUAN.equals("3")) {
						list = jsonbject2.getString("3");
					}

					JSONObject keysJsonObject = new JSONObject(list);
					Iterator<String> iter = keysJsonObject.keys();
					while (iter.hasNext()) {
						String book_key = iter.next();

						String key2 = keysJsonObject.getString(book_key);
						JSONObject keys2 = new JSONObject(key2);

						Iterator<String> iter2 = keys2.keys();
						while (iter2.hasNext()) {
							String section_keys = iter2.next();
							String section_value = keys2.getString(section_keys);

							Object section_values = keys2
									.get(section_keys);
							if (section_values instanceof JSONArray) {

								JSONArray bookList = new JSONArray(section_value);
								for (int j = 0; j < bookList.length(); j++) {
									BookDto bookDto = new BookDto();

									// A non-object array element fails this cast, and the catch
									// below then discards every book already collected and returns
									// null.
									JSONObject jobOne = (JSONObject) bookList.opt(j);
									
									bookDto.setBookID(jobOne.getString("id"));
									bookDto.setBookName(jobOne.getString("book_name"));
									bookDto.setJiaocai_type(jobOne
											.getString("jiaocai_type"));
									bookDto.setOrder(jobOne.getString("order"));
									bookDto.setCourseID(jobOne.getString("course"));
									bookDto.setJiaocai_name(jobOne.getString("jiaocai_name"));
									books.add(bookDto);

								}
							}
						}
					}
				} else if ("0".equals(success)) {
					books = null;
				}
			} else {
				books = null;
			}

		} catch (Exception e) {
			Log.i("DataService", "Exception");
			e.printStackTrace();
			books = null;
		}

		return books;
	}

	/**
	 * 版本保存
	 */
	public static UserInfo saveVersion(CountedMap map) {

		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01/v2", "user/saveBanben.php", map.getMap());
		UserInfo userInfo = new UserInfo();
		Log.i("DataService", "gerenxinxi_getgerenxinxi" + xml);
		if (xml != null) {

			try {
				JSONObject jsonbject = new JSONObject(xml);

				// saveBanben reports its result under "state", not "success".
				userInfo.success = jsonbject.getString("state");
				userInfo.message = jsonbject.getString("message");
				Log.i("DataService", "Data service 获取成功");

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();

			}

		} else {
			userInfo.success = "0";
			userInfo.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}

		return userInfo;
	}

	/**
	 * 获取个人信息
	 */
	public static UserInfo getPersonalInfo(CountedMap map) {

		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01/v2",
				"gerenxinxi/getgerenxinxi.php", map.getMap());
		UserInfo userInfo = new UserInfo();
		Log.i("map3_tag", "个人信息：" + xml);
		if (xml != null) {

			try {
				JSONObject jsonbject = new JSONObject(xml);
				
				System.out.println("frist_http" + xml);

				// Success is set before the fields are read, so if a field is missing the
				// exception leaves success "1" with only the fields parsed so far filled in.
				userInfo.success = "1";
				userInfo.message = "获取成功";

				userInfo.setUsername(jsonbject.getString("username"));
				userInfo.setStudent_name(jsonbject.getString("student_name"));
				userInfo.setNick(jsonbject.getString("nick"));
				userInfo.setPic(jsonbject.getString("pic"));
				userInfo.setPic_name(jsonbject.getString("pic_name"));

				userInfo.setZuanshi(jsonbject.getString("zuanshi")); // 钻币
				userInfo.setFendoubi(jsonbject.getString("fendoubi")); // 学币

				userInfo.setJingyan(jsonbject.getString("jingyan"));

				userInfo.setLevel(jsonbject.getString("level_no"));

				userInfo.setXueduan(jsonbject.getString("xueduan"));
				userInfo.setGuide(jsonbject.getString("guide"));
				userInfo.setReminderTime(jsonbject.getString("reminderTime"));
				userInfo.setReminderTime2(jsonbject.getString("reminderTime2"));

				Log.i("DataService", "Data service 获取成功");

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();

			}

		} else {
			userInfo.success = "0";
			userInfo.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}

		return userInfo;
	}

	/**
	 * 获取个人信息对象
	 */
	public static UserInfo getPersonalInfoBrief(CountedMap map) {
		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01/v2",
				"gerenxinxi/getgerenxinxi.php", map.getMap());
		UserInfo userInfo = new UserInfo();
		Log.i("map3_tag", "个人信息：" + xml);
		if (xml != null) {

			try {
				JSONObject jsonbject = new JSONObject(xml);

				System.out.println("frist_http" + xml);

				// As in getPersonalInfo, success is marked before parsing, so a missing field
				// still reports success with partial data. This variant skips guide and the two
				// reminder times.
				userInfo.success = "1";
				userInfo.message = "获取成功";

				userInfo.setUsername(jsonbject.getString("username"));
				userInfo.setStudent_name(jsonbject.getString("student_name"));
				userInfo.setNick(jsonbject.getString("nick"));
				userInfo.setPic(jsonbject.getString("pic"));
				userInfo.setPic_name(jsonbject.getString("pic_name"));

				userInfo.setZuanshi(jsonbject.getString("zuanshi")); // 钻币
				userInfo.setFendoubi(jsonbject.getString("fendoubi")); // 学币

				userInfo.setJingyan(jsonbject.getString("jingyan"));

				userInfo.setLevel(jsonbject.getString("level_no"));

				userInfo.setXueduan(jsonbject.getString("xueduan"));

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();

			}

		} else {
			userInfo.success = "0";
			userInfo.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}

		return userInfo;

	}

	/**
	 * 用户权限
	 */
	public static UserInfo getUserPower(CountedMap map) {

		String xml = HttpQuery.httpPostQuest("https://api.learning.example/dev01/v2",
				Const.USER_USERPOWER, map.getMap());
		UserInfo userInfo = new UserInfo();
		Log.i("DataService", "USER_USERPOWER" + xml);
		if (xml != null) {

			try {
				JSONObject jsonbject = new JSONObject(xml);

				// As with saveVersion, the result comes back under "state".
				userInfo.success = jsonbject.getString("state");
				userInfo.message = jsonbject.getString("message");
				Log.i("DataService", "Data service 获取成功");

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();

			}

		} else {
			userInfo.success = "0";
			userInfo.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}

		return userInfo;
	}

}
