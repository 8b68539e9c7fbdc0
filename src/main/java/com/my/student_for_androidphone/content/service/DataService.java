package com.my.student_for_androidphone.content.service;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnZhiShiActivity;
import com.my.student_for_androidphone.content.dto.AgreeBean;
import com.my.student_for_androidphone.content.dto.BaiduPushDto;
import com.my.student_for_androidphone.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.Chat;
import com.my.student_for_androidphone.content.dto.Cuoti;
import com.my.student_for_androidphone.content.dto.CuotiInfo;
import com.my.student_for_androidphone.content.dto.CuotiSubject;
import com.my.student_for_androidphone.content.dto.EnZhiShi;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.ExerciseidAndPid;
import com.my.student_for_androidphone.content.dto.FengShenBangData;
import com.my.student_for_androidphone.content.dto.GuoZiJianlistitem;
import com.my.student_for_androidphone.content.dto.GuozijianVideo;
import com.my.student_for_androidphone.content.dto.ImgPath;
import com.my.student_for_androidphone.content.dto.ImgPaths;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.dto.LogMessage;
import com.my.student_for_androidphone.content.dto.LotteryInfo;
import com.my.student_for_androidphone.content.dto.LuckInfo;
import com.my.student_for_androidphone.content.dto.Message;
import com.my.student_for_androidphone.content.dto.My_wrongbean;
import com.my.student_for_androidphone.content.dto.NoTipBean;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.PKFinishNum;
import com.my.student_for_androidphone.content.dto.PK_Result;
import com.my.student_for_androidphone.content.dto.PaiMingItem;
import com.my.student_for_androidphone.content.dto.PkCheckPkStart;
import com.my.student_for_androidphone.content.dto.PkJieSuan;
import com.my.student_for_androidphone.content.dto.PkSetStatusStu;
import com.my.student_for_androidphone.content.dto.PushOnDto;
import com.my.student_for_androidphone.content.dto.Record;
import com.my.student_for_androidphone.content.dto.RecordBean;
import com.my.student_for_androidphone.content.dto.RecordItem;
import com.my.student_for_androidphone.content.dto.RenWuDiscuss;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.dto.RenWuListData;
import com.my.student_for_androidphone.content.dto.RenWuRank;
import com.my.student_for_androidphone.content.dto.RenWuRankItem;
import com.my.student_for_androidphone.content.dto.RenWuStatus;
import com.my.student_for_androidphone.content.dto.RenWuTaDiscussReport;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.dto.RenWuTiMuPPP;
import com.my.student_for_androidphone.content.dto.Renwu_package;
import com.my.student_for_androidphone.content.dto.Renwu_sos;
import com.my.student_for_androidphone.content.dto.RenwutaMessageCountDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.RoleItem;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.dto.School;
import com.my.student_for_androidphone.content.dto.ShiFoKeYong;
import com.my.student_for_androidphone.content.dto.ShiJuan;
import com.my.student_for_androidphone.content.dto.ShiJuanAll;
import com.my.student_for_androidphone.content.dto.ShoppingUser;
import com.my.student_for_androidphone.content.dto.ShowSubject;
import com.my.student_for_androidphone.content.dto.Skill;
import com.my.student_for_androidphone.content.dto.SpecialSubjectDto;
import com.my.student_for_androidphone.content.dto.Student;
import com.my.student_for_androidphone.content.dto.SubjectReportData;
import com.my.student_for_androidphone.content.dto.SubjectVideo;
import com.my.student_for_androidphone.content.dto.TotalData;
import com.my.student_for_androidphone.content.dto.TotalReportData;
import com.my.student_for_androidphone.content.dto.UpGradeDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.dto.UserInfoLuck;
import com.my.student_for_androidphone.content.dto.UserRoleInfo;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.dto.WenjianPath;
import com.my.student_for_androidphone.content.dto.WrongQuestionInfo;
import com.my.student_for_androidphone.content.dto.YanWuChangJinDu;
import com.my.student_for_androidphone.content.dto.YuWenCuotiInfo;
import com.my.student_for_androidphone.content.dto.ZNJFTiMU;
import com.my.student_for_androidphone.content.dto.ZhenduanDao;
import com.my.student_for_androidphone.content.dto.ZhenduanDaoItem;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuDto;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuKaodianDto;
import com.my.student_for_androidphone.content.util.Charpter;
import com.my.student_for_androidphone.content.util.CharpterSection;
import com.my.student_for_androidphone.content.util.CharpterSectionOrder;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.HttpQuery;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.SetJSUtil;
import com.my.student_for_androidphone.content.util.YanWuChangCharpterSectionOrder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {

	public static String currentText;
	public static int currentCount;
	public static String currentCode;
	private static DataService instance;
	public static String sessionID;
	public static int counter;
	static final String TAG = "DataService";
	public static String lastResponse = null;
	public static String state;
	public static int cunt;
	public static String jsonstr;
	public static int flag;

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

	/**
	 * 
	 * 获取用户权限
	 */
	public static BookAndSubjectBuy getUserPermissions(CountedMap map) {
		BookAndSubjectBuy book2 = null;
		String resultQuest = null;

		String url = "https://api.school.example/v2";
		resultQuest = HttpQuery.httpPostQuest(url, Const.COMM_GETUSERINFO,map.getMap());
		Log.i("======", "用户权限："+resultQuest );
		book2 = new BookAndSubjectBuy();
		List<BookDto> bookDtoList=new ArrayList<BookDto>();
		List<String> buyedList = new ArrayList<String>();
		// The lists are attached before parsing and filled in place. An exception partway through
		// therefore still leaves the items read so far visible to the caller.
		book2.setBuyedList(buyedList);
		book2.setBookDtoList(bookDtoList);
		if (resultQuest != null) {// 返回值不为空
			try {
				JSONObject jsonObject = new JSONObject(resultQuest);
				String course_out_date = jsonObject.has("k_date_to") ? jsonObject
						.getString("k_date_to") : "";
				book2.setCourse_out_date(course_out_date);
				String product_out_date = jsonObject.has("date_to") ? jsonObject
						.getString("date_to") : "";
				book2.setProduct_out_date(product_out_date);
				String isagree = jsonObject.has("isagree") ? jsonObject
						.getString("isagree") : "";
				book2.setIsagree(isagree);//是否已同意
				// "list" is either the literal "nobook" or the text of an object whose values are
				// themselves book objects; their keys are ignored. A missing "list" throws and
				// skips everything below, including the power flags and the user type.
				String list=jsonObject.getString("list");
				if(!list.equals("nobook")){
					book2.success = "1";
					
					JSONObject bookjson=new JSONObject(list);
				@SuppressWarnings("unchecked")
				Iterator<String> keys =bookjson.keys();
				while(keys.hasNext()){
					String key=keys.next();
					String values=bookjson.getString(key);
					JSONObject dto=new JSONObject(values);
					BookDto bookdto=new BookDto();
					bookdto.setBookID(dto.getString("book_id"));
					bookdto.setBookName(dto.getString("book_name"));
					bookdto.setJiaocai_type(dto.getString("jiaocai_id"));
					bookdto.setCourseID(dto.getString("course"));
					
					bookDtoList.add(bookdto);
					
				}
				}else if(list.equals("nobook")){
					book2.success = "2";
					
				}
				// Only ids whose buyFlag is exactly "1" count as bought, but every entry is
				// logged.
				JSONArray buyedArray = new JSONArray(jsonObject.getString("courseinfo"));
				for (int i = 0; i < buyedArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) buyedArray.opt(i);
					if (jsonObject2.getString("buyFlag").equals("1")) {
						buyedList.add(jsonObject2.getString("id"));
					}
					Log.i("yuwen", "data buye_sb= "
							+ jsonObject2.getString("id"));
				}
				book2.setBookDtoList(bookDtoList);
				book2.setBuyedList(buyedList);
				
				//权限信息处理
				JSONArray quanxianArray=new JSONArray(jsonObject.getString("power"));
				for (int i = 0; i < quanxianArray.length(); i++) {
					String string = (String) quanxianArray.opt(i);
					
					switch (Integer.parseInt(string)) {
					case 1:
						Const.GUOZIJIAN_POWER=true;
						break;
					case 3:
						Const.DANGANGUAN_POWER=true;
						break;
					case 4:
						Const.HUIYIGUAN_POWER=true;
						break;
					case 5:
						Const.LIANGONGFANG_POWER=true;
						break;
					case 6:

						Const.ZHUANGYUANLOU_POWER=true;
						break;
					case 9:
						Const.RENWUTA_POWER=true;
						break;
					}
					
				}
				
				Const.USER_TYPE=jsonObject.getString("type");
				
				String parentlist = jsonObject.getString("userrole");
				if (!(parentlist.equals(""))&&parentlist!=null) {
					UserRoleInfo userRoleInfo = new UserRoleInfo();
					ArrayList<RoleItem> roleItems = new ArrayList<RoleItem>();
					JSONObject parentjsonobject = new JSONObject(
							parentlist);
					String id = parentjsonobject.getString("id");
					String ac_code = parentjsonobject.getString("ac_code");
					String stu_id = parentjsonobject.getString("stu_id");
					String currentdate = parentjsonobject.getString("currentdate");
					if (!(id.equals(""))&&id!=null) {
						userRoleInfo.setId(id);
					}else {
						userRoleInfo.setId("");
					}
					if (!(ac_code.equals(""))&&ac_code!=null) {
						userRoleInfo.setAc_code(ac_code);
					}else {
						userRoleInfo.setAc_code("");
					}
					if (!(stu_id.equals(""))&&stu_id!=null) {
						userRoleInfo.setStu_id(stu_id);
					}else {
						userRoleInfo.setStu_id("");
					}
					if (!(currentdate.equals(""))&&currentdate!=null) {
						userRoleInfo.setCurrentdate(currentdate);
					}else {
						userRoleInfo.setCurrentdate("");
					}
					 // Reads nine numbered groups of four keys each. For i = 3 it reads "f3_use",
					 // "f3_cnt", "f3_date_from" and "f3_date_to", so roleItems holds group 1 at
					 // index 0. Any missing key throws before setUserRoleInfo, and no role info is
					 // attached.
					 for (int i = 1; i <= 9; i++) {
						String f_use = "f"+i+"_use";
						String f_cnt = "f"+i+"_cnt";
						String f_date_from = "f"+i+"_date_from";
						String f_date_to = "f"+i+"_date_to";
						String f_use_value = parentjsonobject.getString(f_use);
						String f_cnt_value = parentjsonobject.getString(f_cnt);
						String f_datestart_value = parentjsonobject.getString(f_date_from);
						String f_dateend_value = parentjsonobject.getString(f_date_to);
						
						RoleItem roleItem= new RoleItem();
						if (!(f_use_value.equals(""))&&f_use_value!=null) {
							roleItem.setF_use(f_use_value);
						}else {
							roleItem.setF_use("");
						}
						if (!(f_cnt_value.equals(""))&&f_cnt_value!=null) {
							roleItem.setF_cnt(f_cnt_value);
						}else {
							roleItem.setF_cnt("");
						}
						if (!(f_datestart_value.equals(""))&&f_datestart_value!=null) {
							roleItem.setF_date_from(f_datestart_value);
						}else {
							roleItem.setF_date_from("");
						}
						if (!(f_dateend_value.equals(""))&&f_dateend_value!=null) {
							roleItem.setF_date_to(f_dateend_value);
						}else {
							roleItem.setF_date_to("");
						}
						roleItems.add(roleItem);
					}
					 userRoleInfo.setRoleList(roleItems);
					book2.setUserRoleInfo(userRoleInfo);
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			book2.success = "0";
			book2.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}
		return book2;
	}
	/**
	 * 
	 * 解析同意结果
	 */
	public AgreeBean parseAgreeResult(String result){
		AgreeBean bean=new AgreeBean();
		try {
			JSONObject jsonObject=new JSONObject(result);
			bean.setState(jsonObject.getInt("state"));
			bean.setMessage(jsonObject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	@SuppressWarnings("unchecked")
	public static UserInfo getStudentInfo(CountedMap map) {
		UserInfo userInfo = null;
		String resultQuest = null;
		String url = "xitongshezhi/getStudentInfoById.php";
		resultQuest = HttpQuery.httpPostQuest(
				"https://api.school.example/v2", url, map.getMap());
		userInfo = new UserInfo();
		Log.i("DataService", "xitongshezhi_getstudentinfobyid" + resultQuest);
		if (resultQuest != null) {// 返回值不为空
			try {
				JSONObject jsonObject = new JSONObject(resultQuest);
				// A "tag" key marks a server-side status reply; its tag and message are passed
				// through in place of the profile.
				if(jsonObject.has("tag")){
					userInfo.success = jsonObject.getString("tag");
					userInfo.message = jsonObject.getString("message");
				}else{
					// success is set before the fields are read. A missing required field such as
					// "nick" then ends parsing with success still "1" and the later fields unset.
					userInfo.success = "1";
					userInfo.message = "获取成功";
					userInfo.setNick(jsonObject.getString("nick"));
					userInfo.setBirthday(jsonObject.getString("student_birthday"));
					userInfo.setSex(jsonObject.getString("student_sex"));
					// isNull is true for both an absent key and a JSON null, so these two fields
					// fall back to "" instead of throwing.
					if (jsonObject.isNull("schoolname")) {
						userInfo.setSchoolname("");

					} else {

						userInfo.setSchoolname(jsonObject.getString("schoolname"));
					}

					userInfo.setCity(jsonObject.getString("province_name"));
					if (jsonObject.isNull("student_name")) {
						userInfo.setStudent_name("");

					} else {

						userInfo.setStudent_name(jsonObject.getString("student_name"));
					}
					userInfo.setXueduan(jsonObject.getString("xueduan"));
				}
				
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
	 * success and message are copied verbatim from the server; if either key is missing they stay
	 * null.
	 */
	public static UserInfo modifyPassword(CountedMap map) {
		UserInfo userInfo = null;
		String resultQuest = null;
		String url = "xitongshezhi/modifyPasswordInfo.php";
		resultQuest = HttpQuery.httpPostQuest(
				 "https://api.school.example/v2", url, map.getMap());
		userInfo = new UserInfo();
		Log.i("DataService", "xitongshezhi_modifypasswordinfo" + resultQuest);
		if (resultQuest != null) {// 返回值不为空
			try {
				JSONObject jsonObject = new JSONObject(resultQuest);
				userInfo.success = jsonObject.getString("success");
				userInfo.message = jsonObject.getString("message");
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
	public static UserInfo saveStudentInfo(CountedMap map) {
		UserInfo userInfo = null;
		String resultQuest = null;
		String url = "xitongshezhi/saveStudentPersonInfo.php";
		resultQuest = HttpQuery.httpPostQuest(
				 "https://api.school.example/v2", url, map.getMap());
		userInfo = new UserInfo();
		Log.i("DataService", "xitongshezhi_modifypasswordinfo" + resultQuest);
		if (resultQuest != null) {// 返回值不为空
			try {
				JSONObject jsonObject = new JSONObject(resultQuest);
				userInfo.success = jsonObject.getString("success");
				userInfo.message = jsonObject.getString("message");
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
	 * 
	 * 从服务器取出数据，并解析
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<BookDto> getBooks2(CountedMap map) {
		ArrayList<BookDto> entity = null;
		String resultQuest = null;
		resultQuest = HttpQuery.httpPostQuest(
				 "https://api.school.example/v2", "comm/getBooks.php", map.getMap());
		Log.i("DataService", "comm_getbooks" + resultQuest);
		if (resultQuest != null) {// 返回值不为空
			try {
				JSONObject jsonObject = new JSONObject(resultQuest);
				String list = jsonObject.getString("list");
				if (!(list.equals(""))) {

					entity = new ArrayList<BookDto>();

					JSONArray listArray = new JSONArray(list);
					for (int i = 0; i < listArray.length(); i++) {
						JSONObject jsonObject0 = (JSONObject) listArray.opt(i);
						BookDto bookDto = new BookDto();
						bookDto.setBookName2(jsonObject0.getString("bookName2"));
						bookDto.setBookID(jsonObject0.getString("bookID"));
						bookDto.setBookName(jsonObject0.getString("bookName"));
						bookDto.setUrl(jsonObject0.getString("url"));
						bookDto.setCourseID(jsonObject0.getString("courseID"));
						bookDto.setStu(jsonObject0.getString("stu"));
						bookDto.setNianji(jsonObject0.getString("nianji"));
						bookDto.setJiaocai_type(jsonObject0
								.getString("jiaocai_type"));
						entity.add(bookDto);
					}
					Log.i("DataService", "Data service 获取成功");
				} else {
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		return entity;
	}
	/**
	 * 
	 * 获取章节列表
	 */
	@SuppressWarnings("rawtypes")
	public List<CharpterData> parseChapters(String result) {
		List<CharpterData> entity = null;
		String resultQuest = null;
		if (result != null) {// 返回值不为空
			resultQuest = result;
			Log.i("yuwen", "yiguan_getchapters1" + resultQuest);
			try {
				JSONObject jsonObject = new JSONObject(resultQuest);
				String list = jsonObject.getString("tree");
				if (list.equals("")) {
					Log.i("DataService", "Data service 获取失败");
					return entity;

				}
				// 流数据
				InputStream in = null;
				try {
					entity = new ArrayList<CharpterData>();
					in = new ByteArrayInputStream(list.getBytes("UTF-8"));
					CharpterSectionOrder charparser = new CharpterSectionOrder();
					entity = charparser.parse(in);
				} catch (Exception e) {
					Log.e("DataService", e.getMessage());
				}
				Log.i("DataService", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		return entity;
	}
	/**
	 * 
	 * 解析章节树
	 * 
	 */
	@SuppressWarnings("rawtypes")
	public static List<CharpterData> parseChapterTree(String result) {
		List<CharpterData> entity = null;
		String resultQuest = null;
		if (result != null) {// 返回值不为空
			// Every "&" is escaped before parsing so the markup parser accepts it, for example
			// "A&B" becomes "A&amp;B". Text that is already escaped gets escaped again: "&amp;"
			// becomes "&amp;amp;".
			resultQuest = result.replace("&", "&amp;");
			Log.i("======", "练功房获取章节："+resultQuest);
			try {
				JSONObject jsonObject = new JSONObject(resultQuest);
				String list = jsonObject.getString("tree");
				if (list.equals("")) {
					Log.i("DataService", "Data service 获取失败");
					return entity;
				}
				// 流数据
				InputStream in = null;
				try {
					entity = new ArrayList<CharpterData>();
					in = new ByteArrayInputStream(list.getBytes("UTF-8"));
					CharpterSectionOrder charparser = new CharpterSectionOrder();
					entity = charparser.parse(in);
				} catch (Exception e) {
					Log.e("DataService", e.getMessage());
				}
				Log.i("DataService", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		return entity;
	}
	/**
	 * 
	 * 解析任务讨论数据
	 */
	public RenWuDiscuss parseDiscuss(String result) {
		// Null or empty input gives null. Gson throws on malformed JSON, and nothing here catches
		// it.
		RenWuDiscuss discuss = null;
		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			discuss = gson.fromJson(result,
					RenWuDiscuss.class);
		}
		return discuss;
	}
	/**
	 * 
	 * 解析任务讨论报告数据
	 */
	public RenWuTaDiscussReport parseDiscussReport(String result) {
		RenWuTaDiscussReport report = null;
		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			report = gson.fromJson(result,
					RenWuTaDiscussReport.class);
		}
		return report;
	}
	/**
	 * 
	 * 解析章节列表
	 */
	@SuppressWarnings("rawtypes")
	public List<CharpterData> parseChapterList(String result) {
		List<CharpterData> entity = null;
		String resultQuest = null;
		if (result != null) {// 返回值不为空
			resultQuest = result.replace("&", "&amp;");
			try {
				JSONObject jsonObject = new JSONObject(resultQuest);
				String list = jsonObject.getString("tree");
				Log.i("welcom>>>", "HuiYIGUAN_info=" + resultQuest);
				Log.i("welcom>>>", "HuiYIGUAN_jo=" + jsonObject);
				Log.i("welcom>>>", "HuiYIGUAN_list=" + list);
				if (list.equals("")) {
					Log.i("DataService", "Data service 获取失败");
					return entity;
				}
				// 流数据
				InputStream in = null;

				// English content is parsed with Charpter; every other source uses
				// CharpterSection. Both receive the same UTF-8 bytes of "tree".
				if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
					try {

						entity = new ArrayList<CharpterData>();

						in = new ByteArrayInputStream(list.getBytes("UTF-8"));
						Charpter charparser = new Charpter();
						entity = charparser.parse(in);
					} catch (Exception e) {
						Log.e("DataService", e.getMessage());
					}
				} else {

					try {

						entity = new ArrayList<CharpterData>();

						in = new ByteArrayInputStream(list.getBytes("UTF-8"));
						CharpterSection charparser = new CharpterSection();
						entity = charparser.parse(in);
					} catch (Exception e) {
						Log.e("DataService", e.getMessage());
					}
				}

				Log.i("DataService", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		return entity;
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List<CharpterData> getChapters2(CountedMap map) {
		List<CharpterData> entity = null;
		String resultQuest = new String();
		String cachResul = ConfigCacheUtil.getUrlCache(Constants.HUIYIGUAN_KAODIAN 
				+ map.getMap().get("courseID").toString(), ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
		if(cachResul!= null){
			resultQuest = cachResul;
		} else {
		if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
			resultQuest = HttpQuery.httpPostQuest(
					 "https://api.school.example/v2", "public/getChapter.php",
					map.getMap());
		} else {
			resultQuest = HttpQuery.httpPostQuest(
					 "https://api.school.example/v2", "public/getChapter.php",
					map.getMap());
		}
		Log.i("DataService", "yiguan_getchapters1" + resultQuest);}
		if (resultQuest != null) {// 返回值不为空
			// Cached and fresh replies get the same "&" escaping, so the cache holds the unescaped
			// reply text.
			resultQuest = resultQuest.replace("&", "&amp;");
			try {
				JSONObject jsonObject = new JSONObject(resultQuest);
				String list = jsonObject.getString("tree");
				if (list.equals("")) {
					Log.i("DataService", "Data service 获取失败");
					return entity;
				}
				// 流数据
				InputStream in = null;
				try {
					entity = new ArrayList<CharpterData>();
					in = new ByteArrayInputStream(list.getBytes("UTF-8"));
					CharpterSection charparser = new CharpterSection();
					entity = charparser.parse(in);
				} catch (Exception e) {
					Log.e("DataService", e.getMessage());
				}
				Log.i("DataService", "Data service 获取成功");

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
			return entity;
		}
		//缓存
		if(cachResul== null){
			ConfigCacheUtil.setUrlCache(resultQuest, Constants.HUIYIGUAN_KAODIAN,
					map.getMap().get("courseID").toString());
		}
		Log.i("DataService", "返回值为空");
		return entity;
	}
	/**
	 * 
	 * 根据返回值设置状态和提示信息
	 * 
	 */
	@SuppressWarnings("rawtypes")
	public KnowledgeDtos parseKnowledgeResult(String result) {
		KnowledgeDtos entity = new KnowledgeDtos();
		Log.i("DataService", "liangongfang_sendexerciseresultlist"
				+ result);
		if (result != null) {// 返回值不为空
			try {
				entity.setState(1);
				entity.setMessage("信息获取成功");
				Log.i("DataService", "Data liangongfang service 获取成功");
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			entity.setState(0);
			entity.setMessage("信息获取失败");
			Log.i("DataService", "返回值为空");
		}
		return entity;
	}
    /**
     * Returns a ReportDto in every case. A null response gives success "0". A reply that fails to
     * parse leaves the DTO holding only the fields set before the exception.
     */
    public static ReportDto endExam2(CountedMap map) {

        String endExamUrl = "tiaozhan/endExam.php";
        String	response = HttpQuery.httpPostQuest("https://api.service.example/ifdood_dev01/v2", endExamUrl, map.getMap());
        ReportDto dto = new ReportDto();
        Log.i(TAG, "yiguan_zhishidian"+response);
        if (response != null) {
            try {



                JSONObject jsonObj = new JSONObject(response);
                // Missing "state" or "message" throws here, before anything is stored, so the DTO
                // keeps its defaults.
                String result = jsonObj.getString("state");
                String message = jsonObj.getString("message");
                dto.success = result;
                dto.message = message;
                // "htmlurl" and "did" are required only when state is "1". If either is missing,
                // success and message are already set but the URL and id stay unset.
                if (result.equals("1")) {

                    String htmlurl=jsonObj.getString("htmlurl");
                    String did=jsonObj.getString("did");
                    dto.setHtmlurl(htmlurl);
                    dto.setDid(did);
                    Log.i(TAG, "Data service 获取成功");
                } else {
                    Log.i(TAG, "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();

            }
        } else {
            dto.success="0";
            dto.message="信息获取失败";
            Log.i(TAG, "返回值为空");
        }

        return dto;
    }


    /**
     * Fetches the first question. An id of "0" means no question is available, and then only
     * lastQid and examCode are filled.
     */
    public static KnowledgeDto loadFirstExercise(CountedMap map) {
        KnowledgeDto dto = new KnowledgeDto();
        String loadUrl = "yiguan/startExam1.php";
        String	response = HttpQuery.httpPostQuest("https://api.service.example/ifdood_dev01/v2", loadUrl, map.getMap());
        Log.i(TAG, "yiguan_startexam1111111"+response);
        if (response != null) {
            try {



                JSONObject jsonObj = new JSONObject(response);
                String result = jsonObj.getString("state");
                String message = jsonObj.getString("message");
                dto.setSuccess(result);
                dto.setMessage(message);
                if (result.equals("1")) {
                    // 解析JSON开始
                    String AllResultString = jsonObj.getString("data");
                    // "df" is read outside the inner try. If it is missing, the method skips the
                    // whole payload, yet success and message stay as the server sent them.
                    String nextDF = jsonObj.getString("df");
                    JSONObject aResultObject = new JSONObject(AllResultString);

                    	try{
                    	// The id is stored before the branch, so a DTO with id "0" still carries
                    	// it.
                    	dto.setExerciseId(aResultObject.getString("id"));
                    	if(!aResultObject.getString("id").equals("0")){
                        dto.setTopic_html(aResultObject.getString("html"));
                        dto.setAnswer(aResultObject.getString("answer"));
                        dto.setNextDf(nextDF);
                        dto.setCourse_id(aResultObject.getString("course_id"));
                        dto.setLastQid(aResultObject.getString("lastQid"));
                        dto.setExamCode(aResultObject.getString("examCode"));
                        dto.setQuestion_type(aResultObject.getString("question_type"));
                        dto.setAnswer_num(aResultObject.getString("answer_num"));
                        if (aResultObject.getString("question_type").equals("4")) {
                            // Blank-fill answers sit in numbered keys starting at 1. For example,
                            // answer_num "3" reads answer1_content, answer2_content and
                            // answer3_content. A non-numeric count throws, and the list is never
                            // set.
                            int answerNum = Integer.parseInt(aResultObject.getString("answer_num"));
                            List<String> trueAnswerList = new ArrayList<String>();//保存的是填空题的答案
                            for (int i = 0; i < answerNum; i++) {
                                String trueAnswer = aResultObject.getString("answer" + (i + 1) + "_content");
                                trueAnswerList.add(trueAnswer);
                            }
                            dto.setBlankTrueAnswerList(trueAnswerList);
                        }
                    	}else{
                            if (aResultObject.getString("id").equals("0")) {
                                dto.setLastQid(aResultObject.getString("lastQid"));
                                dto.setExamCode(aResultObject.getString("examCode"));

							}

						}
                       
                    	}catch(Exception e){
                    		Log.e(TAG, e.getMessage());
                    	}
                        // 解析一条JSON字符串获得一条object结果完成

                    
                    Log.i(TAG, "Data service 获取成功");
                } else {


                    Log.i(TAG, message);

                }

            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();

            }
        } else {
            dto.setSuccess("0");
            dto.setMessage("信息获取失败");
            Log.i(TAG, "返回值为空");
        }


        return dto;
	}	 
	 
	 
	 
	 /**
	  * This is an instance method, unlike the other parsers. It returns null for a null response,
	  * for any state other than "1", or when any item fails to parse. A single bad item discards
	  * the whole list. An empty "data" array gives an empty list.
	  */
	 public List<KnowledgeDto> parseExerciseList2(String response) {
        List<KnowledgeDto> list = new ArrayList<KnowledgeDto>();
        Log.i(TAG,"yuwen_startexam="+response);
        if (response != null) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                String result = jsonObj.getString("state");
                String message = jsonObj.getString("message");

                if (result.equals("1")) {
                    // 解析JSON开始
                    String AllResultString = jsonObj.getString("data");
                    // "data" is a JSON array held as a string and is parsed a second time here.
                    JSONArray Data = new JSONArray(AllResultString);
                    try {
                        for (int i = 0; i < Data.length(); i++) {
                            JSONObject aResultObject = (JSONObject) Data.opt(i);
                            KnowledgeDto dto = new KnowledgeDto();
                            dto.setSuccess(result);
                            dto.setMessage(message);
                            String id = aResultObject.getString("id");
                            // An empty id leaves the exercise id unset and does not drop the item.
                            if (!"".equals(id)) {
                                dto.setExerciseId(id);
                            }

                            dto.setCourse_id(aResultObject.getString("course_id"));

                            dto.setFenlei(aResultObject.getString("fenlei"));
                            dto.setDefficulty_level(aResultObject.getString("difficulty_level"));
                            dto.setSection_id(aResultObject.getString("mulu2"));
                            dto.setScore(aResultObject.getString("score"));
                            // The same "html" value fills both topic_html and html.
                            dto.setTopic_html(aResultObject.getString("html"));
                            dto.setAnswer(aResultObject.getString("answer"));
                            dto.setPid(aResultObject.getString("parent_id"));
                            dto.setHtml(aResultObject.getString("html"));
                            dto.setAnswer_num(aResultObject.getString("answer_num"));
                            dto.setYongtu(aResultObject.getString("yongtu"));
                            dto.setKnowledge_id(aResultObject.getString("knowledge_id"));
                            dto.setKnowledge_name(aResultObject.getString("mulu2_name"));
                            dto.setCatalog_id(aResultObject.getString("catalog_id"));
                            String questionType = aResultObject.getString("question_type");
                            dto.setQuestion_type(questionType);
                            
                            // Both the standard answer and the analysis are optional and default
                            // to an empty string when absent.
                            try {
                            	dto.setAnswer_biaozhun_html(aResultObject.getString("answer_biaozhun_html"));
                            } catch (Exception e) {
                            	dto.setAnswer_biaozhun_html("");
                            }
                            
                            try {
                            	dto.setAnalysis_html(aResultObject.getJSONArray("analysis"));
                            } catch (Exception e) {
                            	dto.setAnalysis_html("");
                            }

                            if ("4".equals(questionType)) {

                                int answerNum = 0;
                                try{
                                answerNum = Integer.parseInt(aResultObject.getString("answer_num"));

                                }catch(Exception e){
                                	// an unparsable count leaves no blank answers
                                }
                                List<String> trueAnswerList = new ArrayList<String>();//保存的是填空题的答案
                                for (int j = 0; j < answerNum; j++) {
                                    String trueAnswer = aResultObject.getString("answer" + (j + 1) + "_content");
                                    trueAnswerList.add(trueAnswer);
                                }
                                dto.setBlankTrueAnswerList(trueAnswerList);
							}
                            // Type "13" questions hold their sub-questions as a JSON array encoded
                            // inside the "sub_question" string.
                            if ("13".equals(questionType)) {
                                List<EnglishSub> subExcerciseList = new ArrayList<EnglishSub>();
                                String subQuesstion = aResultObject.getString("sub_question");
                                JSONArray sub = new JSONArray(subQuesstion);
                                for (int j = 0; j < sub.length(); j++) {
                                    JSONObject obj = (JSONObject) sub.opt(j);
                                    EnglishSub EnglishSub = new EnglishSub();
                                    EnglishSub.setId(obj.getString("id"));
                                    EnglishSub.setPid(obj.getString("parent_id"));
                                    EnglishSub.setCourse_id(obj.getString("course_id"));
                                    EnglishSub.setAnswer(obj.getString("answer"));
                                    EnglishSub.setAnswer_num(obj.getString("answer_num"));
                                    EnglishSub.setKids(obj.getString("knowledge_id"));
                                    EnglishSub.setkName(obj.getString("kname"));
                                    EnglishSub.setHtml(obj.getString("html"));
                                    String fenlei = obj.getString("fenlei");
                                    EnglishSub.setFenlei(fenlei);
                                    EnglishSub.setQuestion_type(obj.getString("question_type"));
                                    
                                    // For fenlei "1", each element of the analysis array
                                    // overwrites the previous one, so the last element's html is
                                    // kept. Fenlei "2" reads the answer directly. Any other fenlei
                                    // leaves it unset.
                                    if ("1".equals(fenlei)) {
                                    	JSONArray ans = new JSONArray(obj.getString("analysis"));
                                        for (int k = 0; k < ans.length(); k++) {
                                        	JSONObject ansObj = (JSONObject) ans.opt(k);
                                        	EnglishSub.setAnswer_biaozhun_html(ansObj.getString("html"));
                                        	Log.i(TAG,"yuwen_startexam setAnswer_biaozhun_html ="+EnglishSub.getAnswer_biaozhun_html());
                                        }
									}
                                    if ("2".equals(fenlei)) {
                                    	EnglishSub.setAnswer_biaozhun_html(obj.getString("answer_biaozhun_html"));
									}
							    // Unlike the optional fields of the parent item, a missing key in
							    // a sub-question throws and discards the whole list.
							    EnglishSub.setDf(obj.getString("difficulty_level"));
                                EnglishSub.setScore(obj.getString("score"));
                                    subExcerciseList.add(EnglishSub);
                                }
                                dto.setEnglishSubList(subExcerciseList);
							}
                            list.add(dto);
                        }
                    } catch (Exception e) {
                        Log.i("yuwen", "Data service 解析出错");
                        list = null;
                    }
                    Log.i(TAG, "Data service 获取成功");
                } else {
                    Log.i(TAG, message);
                    list = null;

                }
                // Returns from inside the try. The method reaches the final return only through
                // the catch or the null-response branch.
                return list;
            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();
                list = null;

            }
        } else {

            Log.i(TAG,"返回值为空");
            list = null;
        }
        return list;

    }
	 
	 /**
     * 解析 错题bean
     */
    public static My_wrongbean parseWrongBean(String str) {
        // An unparsable string returns this empty bean, while a null string returns null.
        My_wrongbean wrongBean = new My_wrongbean();
        try {
            if (str != null) {
                wrongBean = new Gson().fromJson(str, My_wrongbean.class);
            } else {
            	
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wrongBean;
    }
    /**
     * Lets callers tell three cases apart by state: an empty string means there was no response,
     * the literal marker set in the catch means a parse failure, and anything else is the server's
     * own state.
     */
    public ReportDto parseReport2(String response){
		ReportDto dto = new ReportDto();
		Log.i("yuwen", "yuwen_getReport info ="+response);
		if (response != null) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				String result = jsonObj.getString("state");
				String message = jsonObj.getString("message");
		
                dto.setState(result);
                dto.setMessage(message);
				if (("1").equals(result)) {

					// The report URL comes from "htmlurlJS", not "htmlurl" as in endExam2.
					String htmlurl = jsonObj.getString("htmlurlJS");
					String did = jsonObj.getString("did");
					String level = jsonObj.getString("level");

					dto.setHtmlurl(htmlurl);
					dto.setDid(did);
					dto.setLevel(level);
					Log.i(TAG, "Data service 获取成功");
				}

			} catch (Exception ex) {
				dto.setState("解析异常");
                ex.printStackTrace();
				
			}
		} else {
			dto.setState("");
			Log.i(TAG, "返回值为空");
		}

        return dto;
    } 
	
	/**
	 * 智能辅导考点诊断解析
	 */
	public static ZhiNengjiaofuKaodianDto parseKaodianQuestion(String str) {

		String response = null;
		ZhiNengjiaofuKaodianDto dto = new ZhiNengjiaofuKaodianDto();
	    response=str;
	    Log.i("123456", "考点诊断取题 info =" + response);
		if (response != null) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				String result = jsonObj.getString("state");
				String message = jsonObj.getString("message");

				dto.setState(result);
				dto.setMessage(message);
				if (result.equals("1")) {
					// "did" and "data" are read outside the inner try, so if either is missing
					// none of the question fields are filled.
					dto.setDid(jsonObj.getString("did"));
					String data = jsonObj.getString("data");
					JSONObject obj = new JSONObject(data);
					try {
						List<String> BlankTrueAnswerList = null;
						dto.setHtml(obj.getString("html"));
                        dto.setId(obj.getString("id"));
						dto.setDf(obj.getString("df"));
						dto.setLastQid(obj.getString("lastQid"));
						dto.setKid(obj.getString("kid"));
						dto.setKaodianID(obj.getString("kaodianID"));
						dto.setKnowledge_id(obj.getString("knowledge_id"));
						dto.setExamCode(obj.getString("examCode"));
						Log.i("bug", "setExamCode=" + dto.getExamCode());
						dto.setQuestion_type(obj.getString("question_type"));
						dto.setAnswer_num(obj.getString("answer_num"));
						// For blank-fill questions the answer is built from the numbered
						// answerN_content values and the top-level "answer" key is not read. Other
						// types use "answer".
						if (obj.getString("question_type").equals("4")) {
							int answerNum = Integer.parseInt(obj.getString("answer_num"));
							BlankTrueAnswerList = new ArrayList<String>();// 保存的是填空题的答案
							String trueAnswer = "";
							StringBuffer trueAnswer2 = new StringBuffer();
							for (int i = 0; i < answerNum; i++) {
								trueAnswer = obj.getString("answer"
										+ (i + 1) + "_content");
								trueAnswer2.append(trueAnswer);
								trueAnswer2.append(",");
								BlankTrueAnswerList.add(trueAnswer);
							}
							trueAnswer2.substring(0,
									trueAnswer2.length() - 1);
							dto.setBlankTrueAnswerList(BlankTrueAnswerList);
							dto.setAnswer(trueAnswer2.toString());
						} else {
							dto.setAnswer(obj.getString("answer"));
						}
						// kname is read last, so any earlier failure leaves it unset.
						dto.setKname(obj.getString("kname"));

					} catch (Exception e) {
						Log.e("DataService", e.getMessage());
					}
					Log.i(TAG, "Data service 获取成功");
				}

			} catch (Exception ex) {
				Log.i(TAG, "Exception");
				ex.printStackTrace();

			}
		} else {

			Log.i(TAG, "返回值为空");
		}

		return dto;
	}
	 
	 /**
	  * Unlike loadFirstExercise, there is no special case for id "0". Every field, including
	  * lastQid and examCode, is expected on each reply.
	  */
	 public static KnowledgeDto loadNextExercise(CountedMap map) {
		KnowledgeDto dto = new KnowledgeDto();
		String loadUrl = "yiguan/startExam2.php";
		String response = null;
		response = HttpQuery.httpPostQuest("https://api.service.example/ifdood_dev01/v2",
				loadUrl, map.getMap());
		Log.d(TAG, "考点取题:" + response);
		if (response != null) {

			try {
				JSONObject jsonObj = new JSONObject(response);
				String result = jsonObj.getString("state");
				String message = jsonObj.getString("message");

				dto.setSuccess(result);
				dto.setMessage(message);
				if (result.equals("1")) {
					// 解析JSON开始
					List<String> BlankTrueAnswerList = null;
					String AllResultString = jsonObj.getString("data");
					// As in loadFirstExercise, "df" must be present or the payload is skipped.
					String nextDF = jsonObj.getString("df");
					JSONObject AllJsonArray = new JSONObject(AllResultString);
					try {
						dto.setTopic_html(AllJsonArray.getString("html"));
						dto.setAnswer(AllJsonArray.getString("answer"));
						dto.setExerciseId(AllJsonArray.getString("id"));

						dto.setCourse_id(AllJsonArray.getString("course_id"));
						dto.setNextDf(nextDF);
						dto.setKnowledge_id(AllJsonArray.getString("knowledge_id"));
						dto.setLastQid(AllJsonArray.getString("lastQid"));
						dto.setExamCode(AllJsonArray.getString("examCode"));
						Log.i("bug", "setExamCode="+dto.getExamCode());
						dto.setQuestion_type(AllJsonArray
								.getString("question_type"));
						dto.setAnswer_num(AllJsonArray.getString("answer_num"));
						if (AllJsonArray.getString("question_type").equals(
								"4")) {
							int answerNum = Integer.parseInt(AllJsonArray
									.getString("answer_num"));
							BlankTrueAnswerList = new ArrayList<String>();//保存的是填空题的答案
							String trueAnswer = "";
							for (int i = 0; i < answerNum; i++) {
								trueAnswer = AllJsonArray.getString("answer"
										+ (i + 1) + "_content");
								BlankTrueAnswerList.add(trueAnswer);
							}
							dto.setBlankTrueAnswerList(BlankTrueAnswerList);
						}

					} catch (Exception e) {

						Log.e("DataService", e.getMessage());
					}
					Log.i(TAG, "Data service 获取成功");
				} else {
					Log.i(TAG, "Data service 获取失败");
				}

			} catch (Exception ex) {
				Log.i(TAG, "Exception");

				ex.printStackTrace();

			}
		} else {

			Log.i(TAG, "返回值为空");
		}

		return dto;
	}
	 
	 /**
		 * 取英语练习Exercise
		 */
		public static List<KnowledgeDto> loadEnglishExercises(CountedMap map) {
			List<KnowledgeDto> knowledgeList = new ArrayList<KnowledgeDto>();
			String loadUrl = "yiguan/startExamEN.php";
			String response = null;
			response = HttpQuery.httpPostQuest("https://api.service.example/ifdood_dev01/v2",loadUrl, map.getMap());
			Log.i(TAG, "yiguan_startexamen"+response);
			if (response != null) {
				try {
					JSONObject jsonObj = new JSONObject(response);
					String result = jsonObj.getString("state");
					String message = jsonObj.getString("message");
					if (result.equals("1")) {
						// 解析JSON开始
						String AllResultString = jsonObj.getString("list");
						JSONArray AllJsonArray = new JSONArray(AllResultString);
						try {
							for (int i = 0; i < AllJsonArray.length(); i++) {
								JSONObject AResultObject = (JSONObject) AllJsonArray
										.opt(i);
								KnowledgeDto dto = new KnowledgeDto();
								dto.setTopic_html(AResultObject.getString("html"));
								dto.setAnswer(AResultObject.getString("answer"));
								dto.setExerciseId(AResultObject.getString("id"));
								dto.setKnowledge_id(AResultObject.getString("knowledge_id"));
								dto.setQuestion_type(AResultObject.getString("question_type"));
								dto.setAnswer_num(AResultObject.getString("answer_num"));
								dto.setCatalog_id(AResultObject.getString("catalog_id"));
								// "topic_pic" is required here, so an item without it ends the
								// loop.
								dto.setTopic_pic(AResultObject.getString("topic_pic"));
								// Whether sub-questions are parsed depends on the global
								// Const.HUIYIGUAN_CHARPTER_ID, not on the item, so every item in
								// one reply takes the same branch.
								if (Const.HUIYIGUAN_CHARPTER_ID.equals(Const.ENGLISH_TYPE_WANXING) ||
										Const.HUIYIGUAN_CHARPTER_ID.equals(Const.ENGLISH_TYPE_YUEDU) ||
										Const.HUIYIGUAN_CHARPTER_ID.equals(Const.ENGLISH_TYPE_TINGLI)) {

									List<EnglishSub> subExcerciseList = new ArrayList<EnglishSub>();
									String subQuesstion = AResultObject.getString("sub_question");
									JSONArray sub = new JSONArray(subQuesstion);
									for (int j = 0; j < sub.length(); j++) {
										JSONObject obj = (JSONObject) sub.opt(j);
										EnglishSub EnglishSub = new EnglishSub();
										EnglishSub.setId(obj.getString("id"));
										EnglishSub.setAnswer_num(obj.getString("answer_num"));
										EnglishSub.setAnswer(obj.getString("answer"));
										EnglishSub.setHtml(obj.getString("html"));
										EnglishSub.setQuestion_type(obj.getString("question_type"));
										// Blank answers are read per sub-question with the same
										// numbering as the parent items: answer1_content up to
										// answerN_content.
										if (obj.getString("question_type").equals(
												Const.QUESTION_TYPE_STRING_BLANK)) {
											int answerNum = Integer.parseInt(obj
													.getString("answer_num"));
											List<String> BlankTrueAnswerList = new ArrayList<String>();//保存的是填空题的答案
											for (int k = 0; k < answerNum; k++) {
												String trueAnswer = obj.getString("answer" + (k + 1) + "_content");
												BlankTrueAnswerList.add(trueAnswer);
											}
											EnglishSub.setBlankTrueAnswerList(BlankTrueAnswerList);
										}
										subExcerciseList.add(EnglishSub);
									}
									dto.setEnglishSubList(subExcerciseList);
								} else if (Const.HUIYIGUAN_CHARPTER_ID.equals(Const.ENGLISH_TYPE_CIHUI) &&
										AResultObject.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
									int answerNum = Integer.parseInt(AResultObject.getString("answer_num"));
									List<String> BlankTrueAnswerList = new ArrayList<String>();//保存的是填空题的答案
									for (int k = 0; k < answerNum; k++) {
										String trueAnswer = AResultObject.getString("answer" + (k + 1) + "_content");
										BlankTrueAnswerList.add(trueAnswer);
									}
									dto.setBlankTrueAnswerList(BlankTrueAnswerList);
								}
								knowledgeList.add(dto);
							}
						} catch (Exception e) {
							Log.e("DataService", e.getMessage());
						}

						Log.i(TAG, "Data service 获取成功");
					} else {
						Log.i(TAG, "Data service 获取失败");
					}

				} catch (Exception ex) {
					Log.i(TAG, "Exception");

					ex.printStackTrace();

				}
			} else {    

				Log.i(TAG, "返回值为空");
			}

			return knowledgeList;
		}


    /**
     * Loads practice questions from tiaozhan/startExam.php and maps each list entry to a
     * KnowledgeDto. Type "13" entries also get their sub-questions and type "4" entries their
     * blank answers.
     */
    public static List<KnowledgeDto> loadPracticeQuestions(CountedMap params) {
        String info = HttpQuery.httpPostQuest("https://api.exam-service.example/api/v2", "tiaozhan/startExam.php", params.getMap());
        List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
        KnowledgeDto kdto = new KnowledgeDto();
        // courseID must be present in the map. This read sits outside every try, so a failure here
        // reaches the caller instead of producing an empty list.
        String courseID = params.getMap().get("courseID").toString();
        EnglishSub enSub = new EnglishSub();
        Log.i("======", "练功房做题返回数据" + courseID + " " + info);
        // A null response, unparseable JSON or a state other than "1" all yield an empty list,
        // never null.
        if (info != null) {
            try {
                JSONObject jobj = new JSONObject(info);
                String state = jobj.getString("state");
                // message is never used, but getString throws when it is absent. A response
                // without message therefore yields an empty list even when state is "1".
                String message = jobj.getString("message");
                if (state.equals("1")) {
                    // getString coerces a JSONArray value to its text, so list is accepted either
                    // as an array or as a JSON-encoded string. It is parsed again either way.
                    String str = jobj.getString("list");
                    JSONArray array = new JSONArray(str);
                    int i = 0;
                    try {
                        // One try covers the whole loop. The first entry with a missing required
                        // key, or that is not a JSON object, ends parsing; the questions already
                        // added are returned and the rest are dropped.
                        for (; i < array.length(); i++) {
                            JSONObject tempJObj = (JSONObject) array.opt(i);
                            KnowledgeDto tempKdto = new KnowledgeDto();
                            String questionType = tempJObj.getString("question_type");
                            tempKdto.setExerciseId(tempJObj.getString("id"));
                            tempKdto.setKnowledge_id(tempJObj.getString("knowledge_id"));
                            tempKdto.setKnowledge_name(tempJObj.getString("mulu2_name"));
                            tempKdto.setSection_id(tempJObj.getString("mulu2"));
                            tempKdto.setCourse_id(tempJObj.getString("course_id"));//课程id
                            try {
                                tempKdto.setTopic_pic(tempJObj.getString("topic_pic"));//题目图片


                            } catch (Exception e) {
                                // topic_pic is optional. A missing one is stored as "" and the
                                // entry is kept.
                                tempKdto.setTopic_pic("");
                            }
                            tempKdto.setAnswer(tempJObj.getString("answer"));
                            tempKdto.setTopic_html(tempJObj.getString("html"));//题目内容
                            tempKdto.setQuestion_type(questionType);//题型
                            tempKdto.setDefficulty_level(tempJObj.getString("difficulty_level"));
                            tempKdto.setAnswer_num(tempJObj.getString("answer_num"));
                            tempKdto.setYongtu(tempJObj.getString("yongtu"));
                            tempKdto.setFenlei(tempJObj.getString("fenlei"));
                            tempKdto.setCatalog_id(tempJObj.getString("catalog_id"));

                            tempKdto.setHtml(tempJObj.getString("html"));
                            tempKdto.setScore(tempJObj.getString("score"));

                            // 英语阅读理解和完型填空
                            if ("13".equals(questionType)) {


                                List<EnglishSub> enSubList = new ArrayList<EnglishSub>();
                                // sub_question is required for type "13". A missing or malformed
                                // value ends the loop together with every later entry.
                                String str2 = tempJObj.getString("sub_question");
                                JSONArray array2 = new JSONArray(str2);

                                for (int j = 0; j < array2.length(); j++) {
                                    JSONObject tempJObj2 = (JSONObject) array2.opt(j);

                                    EnglishSub tSub = new EnglishSub();

                                    tSub.setId(tempJObj2.getString("id"));
                                    tSub.setPid(tempJObj2.getString("parent_id"));
                                    tSub.setCourse_id(tempJObj2.getString("course_id"));
                                    tSub.setAnswer(tempJObj2.getString("answer"));
                                    tSub.setAnswer_num(tempJObj2.getString("answer_num"));
                                    tSub.setKids(tempJObj2.getString("knowledge_id"));
                                    tSub.setkName(tempJObj2.getString("kname"));
                                    tSub.setHtml(tempJObj2.getString("html"));
                                    String subFenlei = tempJObj2.getString("fenlei");
                                    tSub.setFenlei(subFenlei);
                                    tSub.setQuestion_type(tempJObj2.getString("question_type"));

                                    if (("1").equals(subFenlei)) {
                                        JSONArray jArr = new JSONArray(tempJObj2.getString("analysis"));
                                        // Each element of analysis overwrites the previous value,
                                        // so only the last element's html is kept.
                                        for (int k = 0; k < jArr.length(); k++) {
                                            JSONObject tempJ = (JSONObject) jArr.opt(k);
                                            tSub.setAnswer_biaozhun_html(tempJ.getString("html"));
                                            Log.i("DataService", "yuwen_startexam setAnswer_biaozhun_html =" + tSub.getAnswer_biaozhun_html());
                                        }
                                    }


                                    // For sub-questions with fenlei "2", the standard answer is
                                    // read directly. Any fenlei other than "1" or "2" leaves it
                                    // unset.
                                    if (("2").equals(subFenlei)) {
                                        tSub.setAnswer_biaozhun_html(tempJObj2.getString("answer_biaozhun_html"));
                                    }

                                    tSub.setDf(tempJObj2.getString("difficulty_level"));
                                    tSub.setScore(tempJObj2.getString("score"));
                                    enSubList.add(tSub);

                                }
                                tempKdto.setEnglishSubList(enSubList);

                            }
                            /*
                             * 听力填空获取答案方法
                             *
                             * */
                            try {
                                if (questionType.equals("4")) {
                                    int blank = 0;
                                    try {
                                        // A non-numeric answer_num is ignored and leaves blank at
                                        // 0, giving an empty answer list.
                                        blank = Integer.parseInt(tempJObj.getString("answer_num"));
                                    } catch (Exception e) {
                                    }
                                    List<String> blankList = new ArrayList<String>();
                                    // A missing answerN_content key is caught by the outer try.
                                    // setBlankTrueAnswerList is then never called for this entry,
                                    // but the entry is still added.
                                    for (int k = 0; k < blank; k++) {
                                        blankList.add(tempJObj.getString("answer" + (k + 1) + "_content"));
                                    }
                                    tempKdto.setBlankTrueAnswerList(blankList);
                                }
                            } catch (Exception e) {
                            }
                            try {
                                tempKdto.setAnswer_biaozhun_html(tempJObj.getString("answer_biaozhun_html"));
                            } catch (Exception e) {
                                // answer_biaozhun_html is optional here and defaults to "".
                                tempKdto.setAnswer_biaozhun_html("");
                            }

                            try {
                                // Stored as the JSONArray itself. When analysis is missing or not
                                // an array, an empty string is stored instead and the entry is
                                // kept.
                                tempKdto.setAnalysis_html(tempJObj.getJSONArray("analysis"));
                            } catch (Exception e) {
                                tempKdto.setAnalysis_html("");
                            }
                            kdtoList.add(tempKdto);
                        }
                    } catch (Exception e) {
                        // 解析出错时返回已取得的题目
                    }
                }
            } catch (Exception e) {
            }
        }
        Log.i("yuwen", "lgf,kdtosize= " + kdtoList.size());
        return kdtoList;
    }
    /**
     * English variant of the same request. Which extra fields are parsed is decided by
     * Const.LIANGONGFANG_CHARPTER_ID rather than by each entry.
     */
    public static List<KnowledgeDto> loadEnglishPracticeQuestions(CountedMap params) {
        String info = HttpQuery.httpPostQuest("https://api.exam-service.example/api/v2", "tiaozhan/startExam.php", params.getMap());
        List<KnowledgeDto> kdtoList = new ArrayList<>();

        Log.i("bug", "练功房英语取题:info = " + info);
        if (info != null) {
            try {

                JSONObject jobj = new JSONObject(info);
                String state = jobj.getString("state");
                String message = jobj.getString("message");
                if (state.equals("1")) {//获取到题目信息
                    String str = jobj.getString("list");
                    JSONArray array = new JSONArray(str);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.opt(i);
                        // Unlike loadPracticeQuestions, the try sits inside the loop. A bad entry
                        // is skipped and later entries are still parsed.
                        try {
                            KnowledgeDto eKnowledgeDto = new KnowledgeDto();
                            //通用
                            eKnowledgeDto.setTopic_html(obj.getString("html"));
                            eKnowledgeDto.setAnswer(obj.getString("answer"));
                            eKnowledgeDto.setExerciseId(obj.getString("id"));
                            eKnowledgeDto.setKnowledge_id(obj.getString("knowledge_id"));
                            eKnowledgeDto.setQuestion_type(obj.getString("question_type"));
                            eKnowledgeDto.setAnswer_num(obj.getString("answer_num"));
                            eKnowledgeDto.setCatalog_id(obj.getString("catalog_id"));
                            try {
                                eKnowledgeDto.setTopic_pic(obj.getString("topic_pic"));//题目图片
                            } catch (Exception e) {
                                eKnowledgeDto.setTopic_pic("");
                            }

                            //特殊
                            try {
                                // cc_id is optional. A missing one is stored as "" and only its
                                // stack trace is printed.
                                eKnowledgeDto.setCC_ID(obj.getString("cc_id"));
                            } catch (Exception e) {
                                eKnowledgeDto.setCC_ID("");
                                e.printStackTrace();
                            }
                            eKnowledgeDto.setHtml(obj.getString("html"));


                            // Unlike the other loaders, analysis is required here. A missing or
                            // non-array analysis drops the entry.
                            eKnowledgeDto.setAnalysis_html(obj.getJSONArray("analysis"));
                            eKnowledgeDto.setCourse_id(obj.getString("course_id"));
                            eKnowledgeDto.setDefficulty_level(obj.getString("difficulty_level"));
                            eKnowledgeDto.setYongtu(obj.getString("yongtu"));
                            eKnowledgeDto.setFenlei(obj.getString("fenlei"));
                            eKnowledgeDto.setAnalysis_html(obj.getJSONArray("analysis"));


                            // The branch is chosen by the static Const.LIANGONGFANG_CHARPTER_ID,
                            // not by each entry's question_type, so every entry in one response
                            // takes the same branch. The keys that branch reads (sub_question,
                            // answerN_content or answer_biaozhun_html) are therefore required on
                            // every entry, and a missing one drops that entry.
                            if (Const.LIANGONGFANG_CHARPTER_ID.equals(Const.ENGLISH_TYPE_WANXING) ||
                                    Const.LIANGONGFANG_CHARPTER_ID.equals(Const.ENGLISH_TYPE_YUEDU)
                                    || Const.LIANGONGFANG_CHARPTER_ID.equals(Const.ENGLISH_TYPE_TINGLI)) {
                                List<EnglishSub> subList = new ArrayList<EnglishSub>();
                                String str2 = obj.getString("sub_question");

                                JSONArray array2 = new JSONArray(str2);
                                for (int j = 0; j < array2.length(); j++) {
                                    JSONObject sobj = (JSONObject) array2.opt(j);
                                    EnglishSub eSub = new EnglishSub();
                                    eSub.setId(sobj.getString("id"));
                                    eSub.setAnswer_num(sobj.getString("answer_num"));
                                    eSub.setAnswer(sobj.getString("answer"));
                                    eSub.setHtml(sobj.getString("html"));
                                    eSub.setQuestion_type(sobj.getString("question_type"));
                                    if (sobj.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                                        // answer_num must be a decimal integer, otherwise parseInt
                                        // throws and the entry is dropped. Keys are 1-based:
                                        // answer_num "3" reads answer1_content, answer2_content
                                        // and answer3_content, and "0" gives an empty list.
                                        int bNum = Integer.parseInt(sobj.getString("answer_num"));
                                        List<String> bStringList = new ArrayList<String>();
                                        for (int k = 0; k < bNum; k++) {
                                            bStringList.add(sobj.getString("answer" + (k + 1) + "_content"));
                                        }
                                        eSub.setBlankTrueAnswerList(bStringList);
                                    }
                                    subList.add(eSub);
                                }
                                eKnowledgeDto.setEnglishSubList(subList);
                            } else if (Const.LIANGONGFANG_CHARPTER_ID.equals(Const.ENGLISH_TYPE_CIHUI)) {//词汇题型
                                if (obj.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                                    int bNum = Integer.parseInt(obj.getString("answer_num"));
                                    List<String> bStringList = new ArrayList<String>();
                                    for (int k = 0; k < bNum; k++) {
                                        bStringList.add(obj.getString("answer" + (k + 1) + "_content"));
                                    }
                                    eKnowledgeDto.setBlankTrueAnswerList(bStringList);
                                }
                            } else if (Const.LIANGONGFANG_CHARPTER_ID.equals(Const.ENGLISH_TYPE_XIEZUO)) {//书面表达题型
                                // Required for the writing branch. A missing answer_biaozhun_html
                                // drops the entry.
                                eKnowledgeDto.setAnswer_biaozhun_html(obj.getString("answer_biaozhun_html"));

                            }
                            kdtoList.add(eKnowledgeDto);
                        } catch (Exception e) {
                            Log.e("DataService", e.getMessage());
                        }
                    }
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            Log.i("DataService", "返回值为空");
        }
        return kdtoList;
    }
    /**
     * Loads task questions from yiguan/startExamRewuEN.php. The extra fields parsed are decided by
     * Const.RENWUTA_CHARPTER_ID. A null response, bad JSON or a state other than "1" yields an
     * empty list.
     */
    public static List<KnowledgeDto> loadTaskQuestions(CountedMap params) {

        String info = null;
        info = HttpQuery.httpPostQuest("https://api.exam-service.example/api/v2", "yiguan/startExamRewuEN.php", params.getMap());

        List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
        Log.i("DataService", "yiguan_startexamen" + info);
        if (info != null) {
            try {
                JSONObject jobj = new JSONObject(info);
                String state = jobj.getString("state");
                String message = jobj.getString("message");
                if (state.equals("1")) {
                    String str = jobj.getString("list");
                    JSONArray array = new JSONArray(str);
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject tempJObj = (JSONObject) array.opt(i);
                            KnowledgeDto tempKdto = new KnowledgeDto();
                            tempKdto.setTopic_html(tempJObj.getString("html"));
                            tempKdto.setAnswer(tempJObj.getString("answer"));
                            tempKdto.setExerciseId(tempJObj.getString("id"));
                            tempKdto.setKnowledge_id(tempJObj.getString("knowledge_id"));
                            tempKdto.setQuestion_type(tempJObj.getString("question_type"));
                            tempKdto.setAnswer_num(tempJObj.getString("answer_num"));
                            tempKdto.setCatalog_id(tempJObj.getString("catalog_id"));
                            try {
                                tempKdto.setTopic_pic(tempJObj.getString("topic_pic"));//题目图片
                            } catch (Exception e) {
                                tempKdto.setTopic_pic("");
                            }

                            // Same rule as loadEnglishPracticeQuestions: one static id picks the
                            // branch for all entries. There is no writing branch here, so
                            // answer_biaozhun_html is never read.
                            if (Const.RENWUTA_CHARPTER_ID.equals(Const.ENGLISH_TYPE_WANXING) ||
                                    Const.RENWUTA_CHARPTER_ID.equals(Const.ENGLISH_TYPE_YUEDU)
                                    || Const.RENWUTA_CHARPTER_ID.equals(Const.ENGLISH_TYPE_TINGLI)) {
                                List<EnglishSub> subList = new ArrayList<EnglishSub>();
                                String str2 = tempJObj.getString("sub_question");
                                JSONArray array2 = new JSONArray(str2);
                                for (int j = 0; j < array2.length(); j++) {
                                    JSONObject sobj = (JSONObject) array2.opt(j);
                                    EnglishSub eSub = new EnglishSub();
                                    eSub.setId(sobj.getString("id"));
                                    eSub.setAnswer_num(sobj.getString("answer_num"));
                                    eSub.setAnswer(sobj.getString("answer"));
                                    eSub.setHtml(sobj.getString("html"));
                                    eSub.setQuestion_type(sobj.getString("question_type"));
                                    // The blank check is made per sub-question. Sub-questions of
                                    // other types get no answer list.
                                    if (sobj.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                                        int bNum = Integer.parseInt(sobj.getString("answer_num"));
                                        List<String> bStringList = new ArrayList<String>();
                                        for (int k = 0; k < bNum; k++) {
                                            bStringList.add(sobj.getString("answer" + (k + 1) + "_content"));
                                        }
                                        eSub.setBlankTrueAnswerList(bStringList);
                                    }
                                    subList.add(eSub);
                                }
                                tempKdto.setEnglishSubList(subList);
                            } else if (Const.RENWUTA_CHARPTER_ID.equals(Const.ENGLISH_TYPE_CIHUI)) {//词汇题型
                                if (tempJObj.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                                    int bNum = Integer.parseInt(tempJObj.getString("answer_num"));
                                    List<String> bStringList = new ArrayList<String>();
                                    for (int k = 0; k < bNum; k++) {
                                        bStringList.add(tempJObj.getString("answer" + (k + 1) + "_content"));
                                    }
                                    tempKdto.setBlankTrueAnswerList(bStringList);
                                }
                            }
                            kdtoList.add(tempKdto);
                        }
                    } catch (Exception e) {
                        // Because the try wraps the loop, the first failing entry ends parsing;
                        // earlier entries are still returned.
                        Log.e("DataService", e.getMessage());
                    }
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            Log.i("DataService", "返回值为空");
        }
        return kdtoList;
    }

    /**
     * Same request as loadTaskQuestions, but the parsing is chosen per entry by its fenlei and
     * question_type. State "2" yields a single placeholder entry.
     */
    public static List<KnowledgeDto> loadTaskQuestionsWithSubs(CountedMap params) {

        String info = null;
        info = HttpQuery.httpPostQuest("https://api.exam-service.example/api/v2", "yiguan/startExamRewuEN.php", params.getMap());

        List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
        Log.i("DataService", "yiguan_startexamen" + info);
        if (info != null) {
            try {
                JSONObject jobj = new JSONObject(info);
                String state = jobj.getString("state");
                String message = jobj.getString("message");
                if (state.equals("1")) {
                    String str = jobj.getString("list");
                    JSONArray array = new JSONArray(str);
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject tempJObj = (JSONObject) array.opt(i);
                            KnowledgeDto tempKdto = new KnowledgeDto();
                            tempKdto.setTopic_html(tempJObj.getString("html"));
                            tempKdto.setAnswer(tempJObj.getString("answer"));
                            tempKdto.setExerciseId(tempJObj.getString("id"));
                            tempKdto.setKnowledge_id(tempJObj.getString("knowledge_id"));
                            tempKdto.setDefficulty_level(tempJObj.getString("difficulty_level"));
                            tempKdto.setQuestion_type(tempJObj.getString("question_type"));
                            tempKdto.setAnswer_num(tempJObj.getString("answer_num"));
                            tempKdto.setCatalog_id(tempJObj.getString("catalog_id"));
                            tempKdto.setCourse_id(tempJObj.getString("course_id"));
                            // cc_id is set only when the key exists. Otherwise the field keeps
                            // whatever a new KnowledgeDto starts with.
                            if (tempJObj.has("cc_id")) {
                                tempKdto.setCc_id(tempJObj.getString("cc_id"));
                            }
                            // A missing fenlei is stored as "" and matches neither branch below,
                            // so the entry gets no blank answers and no sub-questions.
                            tempKdto.setFenlei(tempJObj.has("fenlei") ? tempJObj.getString("fenlei") : "");

                            try {
                                tempKdto.setTopic_pic(tempJObj.getString("topic_pic"));//题目图片
                            } catch (Exception e) {
                                tempKdto.setTopic_pic("");
                            }
                            String type = tempJObj.getString("question_type");
                            // With fenlei "1", QUESTION_TYPE_STRING_BLANK and the listed types 24
                            // to 27 read answers from the entry's own answerN_content keys. Every
                            // other type reads sub_question instead.
                            if (tempJObj.has("fenlei")
                                    && "1".equals(tempJObj.getString("fenlei"))) {
                                if (type.equals(Const.QUESTION_TYPE_STRING_BLANK)
                                        || "27".equals(type)
                                        || "26".equals(type)
                                        || "25".equals(type)
                                        || "24".equals(type)) {

                                    // This parse is outside the inner try. A non-numeric
                                    // answer_num or a missing answer key ends the whole loop, not
                                    // just this entry.
                                    int blank = Integer.parseInt(tempJObj
                                            .getString("answer_num"));

                                    List<String> blankList = new ArrayList<String>();
                                    for (int k = 0; k < blank; k++) {
                                        blankList.add(tempJObj
                                                .getString("answer" + (k + 1)
                                                        + "_content"));
                                    }
                                    tempKdto.setBlankTrueAnswerList(blankList);
                                } else {
                                    // Sub-question failures are swallowed here. The entry is still
                                    // added, but without an English sub-list.
                                    try {
                                        List<EnglishSub> subList = new ArrayList<EnglishSub>();
                                        String str2 = tempJObj.getString("sub_question");
                                        JSONArray array2 = new JSONArray(str2);
                                        for (int j = 0; j < array2.length(); j++) {
                                            JSONObject sobj = (JSONObject) array2.opt(j);
                                            EnglishSub eSub = new EnglishSub();

                                            eSub.setId(sobj.getString("id"));
                                            eSub.setAnswer_num(sobj.getString("answer_num"));
                                            eSub.setAnswer(sobj.getString("answer"));
                                            eSub.setHtml(sobj.getString("html"));
                                            eSub.setQuestion_type(sobj.getString("question_type"));
                                            eSub.setPid(sobj.getString("parent_id"));
                                            eSub.setKaochafangxiang(sobj.has("kaochafangxiang") ? sobj.getString("kaochafangxiang") : "");

                                            eSub.setKids(sobj.getString("knowledge_id"));
                                            eSub.setFenlei(sobj.getString("fenlei"));
                                            if (sobj.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                                                int bNum = Integer.parseInt(sobj.getString("answer_num"));
                                                List<String> bStringList = new ArrayList<String>();
                                                for (int k = 0; k < bNum; k++) {
                                                    bStringList.add(sobj.getString("answer" + (k + 1) + "_content"));
                                                }
                                                eSub.setBlankTrueAnswerList(bStringList);
                                            }
                                            subList.add(eSub);
                                        }
                                        tempKdto.setEnglishSubList(subList);
                                    } catch (Exception e) {
                                    }
                                }
                            } else if (tempJObj.has("fenlei")
                                    && "2".equals(tempJObj.getString("fenlei"))) {
                                // Sub-questions under fenlei "2" get no blank answer lists, unlike
                                // the fenlei "1" path.
                                if (tempJObj.has("sub_question")
                                        && tempJObj.getString("sub_question") != null) {
                                    try {
                                        List<EnglishSub> subList = new ArrayList<EnglishSub>();
                                        String str2 = tempJObj.getString("sub_question");
                                        JSONArray array2 = new JSONArray(str2);
                                        for (int j = 0; j < array2.length(); j++) {
                                            JSONObject sobj = (JSONObject) array2.opt(j);
                                            EnglishSub eSub = new EnglishSub();

                                            eSub.setId(sobj.getString("id"));
                                            eSub.setAnswer_num(sobj.getString("answer_num"));
                                            eSub.setAnswer(sobj.getString("answer"));
                                            eSub.setHtml(sobj.getString("html"));
                                            eSub.setQuestion_type(sobj.getString("question_type"));
                                            eSub.setPid(sobj.getString("parent_id"));
                                            eSub.setKaochafangxiang(sobj.has("kaochafangxiang") ? sobj.getString("kaochafangxiang") : "");

                                            eSub.setKids(sobj.getString("knowledge_id"));
                                            eSub.setFenlei(sobj.getString("fenlei"));
                                            subList.add(eSub);
                                        }
                                        tempKdto.setEnglishSubList(subList);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            kdtoList.add(tempKdto);
                        }
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                    }
                    Log.i("DataService", "Data service 获取成功");
                } else if (state.equals("2")) {
                    Log.i("DataService", "Data service  13错题任务无题");
                    KnowledgeDto kdto = new KnowledgeDto();
                    // Marker for state "2". The list then holds only this placeholder, whose sole
                    // field set here is teacher_renwu. Callers must tell it apart from a real
                    // question before reading html or answers.
                    kdto.setTeacher_renwu("123");
                    kdtoList.add(kdto);
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            Log.i("DataService", "返回值为空");
        }
        return kdtoList;
    }

    /**
     * Returns an empty list when there is no response, when state is not "1", or when the
     * top-level JSON cannot be read. Callers cannot tell these cases apart from a task with no
     * items.
     */
    public static List<RenWuTaPaperDto.ListBean> loadWorkTaskList(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "renwu/getWorkTask.php",
                entry.getMap());

        List<RenWuTaPaperDto.ListBean> list = new ArrayList<RenWuTaPaperDto.ListBean>();

        try {

            if (result1 == null) {
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                // Both "state" and "message" are required. If either is absent, the outer catch
                // ends parsing and the list stays empty.
                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");

                if (success.equals("1")) {
                    // "list" is read as text and parsed again, so it must hold a JSON array or the
                    // whole result is empty.
                    String datas = jsonObject.getString("list");
                    JSONArray jsonArray = new JSONArray(datas);

                    // This inner catch stops at the first bad item but keeps the items already
                    // added, so one malformed element shortens the list instead of emptying it.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An element that is not a JSON object fails the cast and ends the
                            // loop through the catch below.
                            JSONObject object = (JSONObject) jsonArray.opt(i);
                            RenWuTaPaperDto.ListBean taPaperDto = new RenWuTaPaperDto.ListBean();
                            taPaperDto.setId(object.getString("id"));
                            // "answer" and "answer_num" must be present on every item, since
                            // getString throws when a key is missing. Only "fenlei" is optional
                            // and defaults to "".
                            taPaperDto.setAnswer(object.getString("answer").equals("") ? "" : object.getString("answer"));
                            taPaperDto.setQuestion_type(object.getString("question_type"));
                            taPaperDto.setAnswer_num(object.getString("answer_num").equals("") ? "" : object.getString("answer_num"));
                            taPaperDto.setFenlei(object.has("fenlei") ? object.getString("fenlei") : "");
                            // the address of the question's page, which the question views load
                            taPaperDto.setHtml(object.has("html") ? object.getString("html") : "");

                            /* 填空规则 */
                            if (object.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)
                                    && object.getString("fenlei").equals("1")) {
                                // answer_num says how many blank answers follow. For "3" the keys
                                // answer1_content, answer2_content and answer3_content are read in
                                // that order. "0" or a negative count gives an empty list, and
                                // non-numeric text throws and ends the loop.
                                int answerNum = Integer.parseInt(object.getString("answer_num"));
                                List<String> blankTrueAnswerList = new ArrayList<String>();
                                for (int j = 0; j < answerNum; j++) {
                                    blankTrueAnswerList.add(object.getString("answer" + (j + 1) + "_content"));
                                }
                                taPaperDto.setBlankTrueAnswerList(blankTrueAnswerList);
                            }

                            list.add(taPaperDto);
                        }
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same parsing and failure rules as loadWorkTaskList; only the endpoint differs.
     */
    public static List<RenWuTaPaperDto.ListBean> loadPaperTaskList(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "renwu/getPaperTask.php",
                entry.getMap());

        List<RenWuTaPaperDto.ListBean> list = new ArrayList<RenWuTaPaperDto.ListBean>();

        try {
            if (result1 == null) {
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");

                if (success.equals("1")) {
                    String datas = jsonObject.getString("list");
                    JSONArray jsonArray = new JSONArray(datas);

                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.opt(i);
                            RenWuTaPaperDto.ListBean taPaperDto = new RenWuTaPaperDto.ListBean();
                            taPaperDto.setId(object.getString("id"));
                            taPaperDto.setAnswer(object.getString("answer").equals("") ? "" : object.getString("answer"));
                            taPaperDto.setQuestion_type(object.getString("question_type"));
                            taPaperDto.setAnswer_num(object.getString("answer_num").equals("") ? "" : object.getString("answer_num"));
                            taPaperDto.setFenlei(object.has("fenlei") ? object.getString("fenlei") : "");
                            // the address of the question's page, which the question views load
                            taPaperDto.setHtml(object.has("html") ? object.getString("html") : "");

                            /* 填空规则 */
                            if (object.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)
                                    && object.getString("fenlei").equals("1")) {
                                int answerNum = Integer.parseInt(object.getString("answer_num"));
                                List<String> blankTrueAnswerList = new ArrayList<String>();
                                for (int j = 0; j < answerNum; j++) {
                                    blankTrueAnswerList.add(object.getString("answer" + (j + 1) + "_content"));
                                }
                                taPaperDto.setBlankTrueAnswerList(blankTrueAnswerList);
                            }

                            list.add(taPaperDto);
                        }
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Success here means only that some response arrived. The body is never parsed, so the
     * server's own state does not reach the DTO.
     */
    public static KnowledgeDto submitExerciseResults(CountedMap entry) {
        String result1 = HttpQuery.httpPostListQuest("https://api.study-service.example/ifdood_dev01", "v2/comm/sendExerciseResultlist.php", //
                entry.getMap());

        KnowledgeDto dto = new KnowledgeDto();
        Log.i("bug", "发送答案 测试多次点击 info =" + result1);

        try {
            if (result1 == null) {
                dto.setSuccess("0");
                dto.setMessage("信息获取失败");
                Log.i("DataService", "返回值为空");
            } else {
                dto.setSuccess("1");
                dto.setMessage("信息获取成功");
                Log.i("DataService", "Data service 获取成功");
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    public static KnowledgeDto setStudentChapters(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/setStuChapters.php", //
                entry.getMap());

        KnowledgeDto dto = new KnowledgeDto();
        Log.i("DataService", "yiguan_setstuchapters" + result1);

        try {
            if (result1 == null) {
                dto.setSuccess("0");
                dto.setMessage("信息获取失败");
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                // success and message are copied before "data" is read, so if "data" is missing
                // the DTO still carries the server's state and message when the catch runs.
                dto.setSuccess(success);
                dto.setMessage(message);

                if (success.equals("1")) {

                    // The value is not stored. Its only effect is that a missing "data" key sends
                    // control to the catch below.
                    String data = jsonObject.getString("data");

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * When state is "1", both htmlurl and level must be present. Both are read before either is
     * stored, so a missing key leaves both unset while success stays "1".
     */
    public static ReportDto fetchReport1(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/getReport1.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport1" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                dto.success = success;
                dto.message = message;

                if (success.equals("1")) {

                    String htmlurl = jsonObject.getString("htmlurl");
                    String level = jsonObject.getString("level");

                    dto.setHtmlurl(htmlurl);
                    dto.setLevel(level);

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * When state is "1", the reply carries "data", a JSON object encoded as text, and "df", which
     * is stored as the next df.
     */
    public static KnowledgeDto startExam(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/startExamRewu1.php", //
                entry.getMap());
        KnowledgeDto dto = new KnowledgeDto();

        try {
            if (result1 == null) {
                dto.setSuccess("0");
                dto.setMessage("信息获取失败");
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                dto.setSuccess(success);
                dto.setMessage(message);

                if (success.equals("1")) {
                    String data = jsonObject.getString("data");
                    // df is read before data is parsed. If it is missing, the outer catch skips
                    // the whole question and only success and message remain.
                    String df = jsonObject.getString("df");
                    JSONObject object = new JSONObject(data);
                    // Errors in here are logged and keep the fields set so far, so the DTO can
                    // hold an exercise id with no html or answer while success is still "1".
                    try {
                        dto.setExerciseId(object.getString("id"));
                        // For id "0" only lastQid and examCode are filled in. Any other id also
                        // requires html, answer, lastQid, examCode, question_type and answer_num.
                        if (!object.getString("id").equals("0")) {
                            dto.setTopic_html(object.getString("html"));
                            dto.setAnswer(object.getString("answer"));
                            dto.setNextDf(df);

                            dto.setLastQid(object.getString("lastQid"));
                            dto.setExamCode(object.getString("examCode"));

                            dto.setQuestion_type(object.getString("question_type"));
                            dto.setAnswer_num(object.getString("answer_num"));
                            // question type "4" is a fill-in-the-blank question
                            if (object.getString("question_type").equals("4")) {
                                // Same count rule as the task lists: "2" reads answer1_content and
                                // answer2_content.
                                int answerNum = Integer.parseInt(object.getString("answer_num"));
                                List<String> blankTrueAnswerList = new ArrayList<String>();
                                for (int j = 0; j < answerNum; j++) {
                                    blankTrueAnswerList.add(object.getString("answer" + (j + 1) + "_content"));
                                }
                                dto.setBlankTrueAnswerList(blankTrueAnswerList);
                            }
                        } else if (object.getString("id").equals("0")) {
                            dto.setLastQid(object.getString("lastQid"));
                            dto.setExamCode(object.getString("examCode"));
                        }
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                    }

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    public static ReportDto fetchReport2(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/getReport2.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport2" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                dto.success = success;
                dto.message = message;

                if (success.equals("1")) {

                    String htmlurl = jsonObject.getString("htmlurl");
                    String level = jsonObject.getString("level");

                    dto.setHtmlurl(htmlurl);
                    dto.setLevel(level);

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Same handling as fetchReport2, but posts through httpPostListQuest and returns did in place
     * of level.
     */
    public static ReportDto fetchReport3(CountedMap entry) {
        String result1 = HttpQuery.httpPostListQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/getReport3_new.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                dto.success = success;
                dto.message = message;

                if (success.equals("1")) {

                    String htmlurl = jsonObject.getString("htmlurl");
                    String did = jsonObject.getString("did");

                    dto.setHtmlurl(htmlurl);
                    dto.setDid(did);

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Parses a reply fetched elsewhere. On state "1" the message field is left unset, because the
     * server message is read only on failure. "reportType" is stored as renwutype.
     */
    public ReportDto parseReport3(String result1) {
        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = ("信息获取失败");
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                dto.success = (jsonObject.getString("state"));
                if (dto.success.equals("1")) {

                    dto.setHtmlurl(jsonObject.getString("htmlurl"));
                    dto.setDid(jsonObject.getString("did"));
                    dto.setRenwutype(jsonObject.getString("reportType"));

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                    dto.message = jsonObject.getString("message");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * On state "1", the keys t1, t2, t5 and t6 are required and stored in that order, so a missing
     * later key leaves the earlier ones set.
     */
    public static ReportDto checkYiguan(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/ygCheck.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                dto.success = success;
                dto.message = message;
                if (success.equals("1")) {
                    String t1 = jsonObject.getString("t1");
                    dto.setT1(t1);
                    String t2 = jsonObject.getString("t2");
                    dto.setT2(t2);
                    String t5 = jsonObject.getString("t5");
                    dto.setT5(t5);
                    String t6 = jsonObject.getString("t6");
                    dto.setT6(t6);
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Only the state is read. On "1" the message is a fixed local text, and on any other state the
     * message stays unset.
     */
    public static ReportDto setLastTrue2(CountedMap entry) {
        String result1 = HttpQuery.httpPostListQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/setLasttrue2.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport2" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("state");
                dto.success = success;
                if (success.equals("1")) {
                    dto.message = "获取成功";

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Same handling as setLastTrue2, against setLasttrue3.php.
     */
    public static ReportDto setLastTrue3(CountedMap entry) {
        String result1 = HttpQuery.httpPostListQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/setLasttrue3.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("state");
                dto.success = success;
                if (success.equals("1")) {
                    dto.message = "获取成功";

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * This endpoint reports its status under "success", not "state", and goes through
     * httpPostQuest2. The server message is kept only when success is "1".
     */
    public static ReportDto reportBehavior(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest2("https://api.study-service.example/ifdood_dev01/v2",
                "xitong/xingwei.php", entry.getMap());

        ReportDto dto = new ReportDto();
        // The log line reads the "xname" entry of the request map.
        Log.i("DataService",entry.getMap().get("xname") +
                "xname yiguan_getreport3:" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                dto.success = success;
                if (success.equals("1")) {
                    dto.message = message;
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Parses a reply fetched elsewhere. The status comes from the "list" key, and any value other
     * than "1" is reported as already claimed.
     */
    public ReportDto parseClaimStatus(String result1) {
        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("list");
                dto.success = success;
                if (success.equals("1")) {
                    dto.message = "获取成功";

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    dto.message = "已经领取过了";
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * The reply is only logged. The returned DTO has nothing set, so it says nothing about whether
     * the change took effect.
     */
    public static ReportDto changeMessageStatus(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "messages/changeMessageStatus.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);
        return dto;
    }

    /**
     * The reply is only logged and the returned DTO is empty, as in changeMessageStatus.
     */
    public static ReportDto deleteMessage(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "messages/delMsg.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);
        return dto;
    }

    /**
     * The status key here is "success", and only JSONException is caught.
     */
    public static ReportDto fetchUnreadCount(CountedMap entry) {
        String s = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "messages/updateNews.php",
                entry.getMap());
        ReportDto res = new ReportDto();
        Log.i("======", "主页返回消息数量" + s);
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equals("1")) {
                    // weiduCount and state2 are read before success and message are stored, so if
                    // either key is missing the catch leaves the DTO with no status at all.
                    res.setWeiduCount(jsonObject.getString("weiduCount"));
                    res.setState(jsonObject.getString("state2"));
                }
                res.success = success;
                res.message = message;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            res.success = "0";
            res.message = "信息获取失败";
            Log.i("DataService", "返回值为空");
        }
        return res;
    }

    /**
     * The status key is "success", and the server message is kept on both outcomes. No other field
     * of the reply is read.
     */
    public static ReportDto fetchStudent(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "jiazhangduan/getStudent.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                dto.success = success;
                if (success.equals("1")) {
                    dto.message = message;

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    dto.message = message;
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    //向家长发送消息
    public static ReportDto getReport(CountedMap e) {
        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "messages/messagesendtoPar.php";
        // On a null response, success is "0" with a fixed message. If parsing throws, both fields
        // keep the ReportDto defaults, so a non-null result does not mean success was read.
        String reportJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        ReportDto reportDto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + reportJson);
        if (reportJson != null) {

            try {

                JSONObject jsonpar = new JSONObject(reportJson);

                String par2 = jsonpar.getString("success");
                String par3 = jsonpar.getString("message");

                // The server string is stored unchanged. Only "1" counts as success here, and the
                // message is copied in both cases.
                reportDto.success = par2;
                if (par2.equals("1")) {
                    reportDto.message = par3;
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    reportDto.message = par3;
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            reportDto.success = "0";
            reportDto.message = "信息获取失败";
            Log.i("DataService", "返回值为空");
        }

        return reportDto;
    }

    //治疗诊断列表字段信息
    public static ArrayList<UpGradeDto> getTreatmentDiagnosisList(CountedMap e) {
        // This stays null when the response is null, state is not "1", or parsing fails before the
        // list is created. Callers must check for null as well as empty.
        ArrayList<UpGradeDto> list = null;
        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "dangan/zhenduanList_test.php";

        String zhenduanJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        Log.i("DataService", "dangan_zhiliaolist" + zhenduanJson);
        if (zhenduanJson != null) {

            try {

                JSONObject zhenduan = new JSONObject(zhenduanJson);
                String state = zhenduan.getString("state");
                if (state.equals("1")) {

                    String par1 = zhenduan.getString("list");
                    JSONObject jsontotal = new JSONObject(par1);
                    String par2 = jsontotal.getString("data");
                    // The list exists from here on, so a later exception returns the entries added
                    // before the failing item, and everything after it is lost.
                    list = new ArrayList<UpGradeDto>();
                    JSONArray array = new JSONArray(par2);
                    for (int i = 0; i < array.length(); i++) {


                        JSONObject object = (JSONObject) array.opt(i);

                        UpGradeDto upgrade = new UpGradeDto();
                        upgrade.setId(object.getString("id"));

                        upgrade.setKids(object.getString("kids"));
                        upgrade.setDid(object.getString("kdids"));
                        upgrade.setZhangid(object.getString("zhangid"));
                        upgrade.setBookid(object.getString("bookid"));
                        upgrade.setCreated(object.getString("created"));
                        upgrade.setJindu(object.getString("jindu"));
                        upgrade.setType(object.getString("type"));
                        upgrade.setType2(object.getString("type2"));
                        upgrade.setStatus(object.getString("status"));
                        upgrade.setBookname(object.getString("bookname"));
                        upgrade.setCharptername(object.getString("zhangname"));

                        // The request parameters, not the response, choose the parsing path. If
                        // the map has no "courseID", the toString call throws and the outer catch
                        // returns the list as built so far.
                        if (!e.getMap().get("courseID").toString().equals("01")) {
                            upgrade.setJieid(object.getString("jieid"));
                            upgrade.setCourseid(object.getString("courseid"));
                            // Type "1" reads the zhishidianinfo fields and type "2" the
                            // kaodiandinfo fields. Any other type leaves the url and section name
                            // unset.
                            if (object.getString("type").equals("1")) {
                                upgrade.setUrl(object.getString("zhenduan_zhishidian"));
                                JSONArray jsonArray = new JSONArray(object.getString("zhishidianinfo"));
                                // Only the first entry becomes the section name. If the array is
                                // empty, opt(0) yields null, and a non-string entry makes the cast
                                // throw.
                                upgrade.setSectionname((String) jsonArray.opt(0));
                            } else if (object.getString("type").equals("2")) {
                                upgrade.setUrl(object.getString("zhenduan_kaodian"));
                                JSONArray jsonArray = new JSONArray(object.getString("kaodiandinfo"));
                                upgrade.setSectionname((String) jsonArray.opt(0));
                            }

                        } else {
                            // Course "01" rows have no jieid or section. They carry the treatment
                            // url plus two part urls passed through SetJSUtil.setJS.
                            upgrade.setJieid("");
                            upgrade.setCourseid("01");
                            upgrade.setUrl(object.getString("zhenduan_zhiliao"));
                            upgrade.setUrl_zhshi(SetJSUtil.setJS(object.getString("zhenduan_part1")));
                            upgrade.setUrl_yingyong(SetJSUtil.setJS(object.getString("zhenduan_part2")));
                            upgrade.setSectionname("");
                        }
                        //当type2为4是忽略这个知识点
                        if (!upgrade.getType2().equals("4")){
                            list.add(upgrade);
                        }

                    }

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            Log.i("DataService", "返回值为空");
        }

        return list;
    }


    //诊断列表字段信息
    public static ArrayList<UpGradeDto> getDiagnosisReports(CountedMap e) {
        // The null and partial-result rules are the same as in getTreatmentDiagnosisList. Here,
        // though, every row is kept, including type2 "4".
        ArrayList<UpGradeDto> list = null;
        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "dangan/zhenduanbaogaoNew.php";

        String zhenduanJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        Log.i("DataService", "dangan_zhenduanlist" + zhenduanJson);
        if (zhenduanJson != null) {

            try {
                //最外层
                JSONObject zhenduan = new JSONObject(zhenduanJson);
                String state = zhenduan.getString("state");
                if (state.equals("1")) {
                    //第二层
                    String par1 = zhenduan.getString("list");
                    JSONObject jsontotal = new JSONObject(par1);
                    //第三层
                    String par2 = jsontotal.getString("data");

                    list = new ArrayList<UpGradeDto>();
                    JSONArray array = new JSONArray(par2);
                    for (int i = 0; i < array.length(); i++) {


                        JSONObject object = (JSONObject) array.opt(i);

                        UpGradeDto upgrade = new UpGradeDto();
                        upgrade.setId(object.getString("id"));

                        upgrade.setKids(object.getString("kids"));
                        upgrade.setDid(object.getString("kdids"));
                        upgrade.setZhangid(object.getString("zhangid"));
                        upgrade.setBookid(object.getString("bookid"));
                        upgrade.setCreated(object.getString("created"));
                        upgrade.setJindu(object.getString("jindu"));
                        upgrade.setType(object.getString("type"));
                        upgrade.setType2(object.getString("type2"));
                        upgrade.setStatus(object.getString("status"));
                        upgrade.setBookname(object.getString("bookname"));
                        upgrade.setCharptername(object.getString("zhangname"));


                        // The path depends on the request's "courseID", as in
                        // getTreatmentDiagnosisList, and a missing key throws into the outer
                        // catch.
                        if (!e.getMap().get("courseID").toString().equals("01")) {
                            upgrade.setJieid(object.getString("jieid"));
                            upgrade.setCourseid(object.getString("courseid"));
                            if (object.getString("type").equals("1")) {

                                // All entries are joined with commas. For example, ["a","b"]
                                // builds "a,b," and the trailing comma is then removed, giving
                                // "a,b". Non-string entries are converted through string
                                // concatenation.
                                JSONArray jsonArray1 = new JSONArray(object.getString("zhishidianinfo"));
                                StringBuffer sectionname = new StringBuffer();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    String sec = jsonArray1.opt(j) + "";
                                    sectionname.append(sec + ",");
                                }
                                // An empty info array leaves the buffer empty, so this throws
                                // StringIndexOutOfBoundsException. The outer catch then drops this
                                // row and all rows after it.
                                sectionname.deleteCharAt(sectionname.length() - 1);
                                upgrade.setSectionname(sectionname.toString());

                            } else if (object.getString("type").equals("2")) {

                                JSONArray jsonArray2 = new JSONArray(object.getString("kaodiandinfo"));
                                StringBuffer sectionname = new StringBuffer();
                                for (int j = 0; j < jsonArray2.length(); j++) {
                                    String sec = jsonArray2.opt(j) + "";
                                    sectionname.append(sec + ",");
                                }
                                sectionname.deleteCharAt(sectionname.length() - 1);
                                upgrade.setSectionname(sectionname.toString());

                            }
                            //如果是type=3，就什么都没有
                            if ("3".equals(object.getString("type"))){
                                upgrade.setSectionname("");
                            }

                        }else{
                            // Course "01" rows get no jieid or section name, and course id "01" is
                            // set directly rather than read from the row.
                            upgrade.setJieid("");
                            upgrade.setCourseid("01");
                            upgrade.setSectionname("");
                        }

                        list.add(upgrade);


                    }

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            Log.i("DataService", "返回值为空");
        }

        return list;
    }
    //错题科目
    public static TotalData getMistakeSubjects(CountedMap e) {

        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = Const.DANGAN_SHOWSUBJECT;
        String mistakeJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        // The result is null only when the response is null or is not valid JSON. After the object
        // parses, a non-null TotalData is returned even if later fields fail.
        TotalData total = null;
        ArrayList<ShowSubject> list = new ArrayList<ShowSubject>(); //所有试题列表
        Log.i("DataService", "dangan_cuoTiSubject" + mistakeJson);
        if (mistakeJson != null) {

            try {

                //总的错题
                JSONObject mistake = new JSONObject(mistakeJson);
                total = new TotalData();
                String state = mistake.getString("state");
                String messagestate = mistake.getString("message");
                total.setSuccess(state);
                total.setMessage(messagestate);
                // The subject list is attached only when state is "1". Otherwise callers get
                // success and message with no list.
                if (state.equals("1")) {


                    String par2 = mistake.getString("data");
                    JSONArray array = new JSONArray(par2);
                    for (int i = 0; i < array.length(); i++) {


                        JSONObject object = (JSONObject) array.opt(i);
                        ShowSubject subject = new ShowSubject();
                        // Each subject keeps only its course id, read from the "courseid" key.
                        subject.setCourseid(object.getString("courseid"));
                        list.add(subject);


                    }
                    total.setTotalList(list);
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            Log.i("DataService", "返回值为空");
        }

        return total;
    }
    //练习记录
    public static TotalData getTaskSubjects(CountedMap e) {

        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = Const.DANGAN_TASKSHOWSUBJECT;
        String mistakeJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        // Unlike getMistakeSubjects, this always returns a non-null TotalData. A null response
        // leaves it with default fields.
        TotalData total = new TotalData();
        ArrayList<ShowSubject> list = new ArrayList<ShowSubject>(); //所有试题列表
        Log.i("DataService", "dangan_taskSubject" + mistakeJson);
        if (mistakeJson != null) {

            try {

                JSONObject mistake = new JSONObject(mistakeJson);

                String state = mistake.getString("state");
                String messagestate = mistake.getString("message");
                total.setSuccess(state);
                total.setMessage(messagestate);
                if (state.equals("1")) {


                    String par2 = mistake.getString("data");
                    JSONArray array = new JSONArray(par2);
                    for (int i = 0; i < array.length(); i++) {


                        JSONObject object = (JSONObject) array.opt(i);
                        ShowSubject subject = new ShowSubject();
                        // This endpoint names the field "course_no", and it is stored in the same
                        // courseid property.
                        subject.setCourseid(object.getString("course_no"));
                        list.add(subject);


                    }
                    total.setTotalList(list);
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            Log.i("DataService", "返回值为空");
        }

        return total;
    }


    //调用服务器接口，获取题目列表
    public static List<KnowledgeDto> getQuestionList(CountedMap e) {

        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "comm/getQ.php";
        String subjectJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        // The result is never null. Empty means no response, a parse failure, or a failure on the
        // first question.
        List<KnowledgeDto> list = new ArrayList<KnowledgeDto>(); //所有试题列表
        Log.i("DataService", "yiguan_startexamen" + subjectJson);
        if (subjectJson != null) {


            try {

                // There is no state check here. The "list" key must exist, or the outer catch
                // returns an empty list.
                JSONObject jsonsub = new JSONObject(subjectJson);
                String par2 = jsonsub.getString("list");
                JSONArray array1 = new JSONArray(par2);
                // The inner catch ends the loop at the first bad question but keeps the ones
                // already added. The success log below still runs in that case.
                try {
                    for (int i = 0; i < array1.length(); i++) {

                        JSONObject object = (JSONObject) array1.opt(i);

                        KnowledgeDto kdto = new KnowledgeDto();


                        kdto.setTopic_html(object.getString("html"));

                        //添加题目的标准答案
                        kdto.setAnswer(object.getString("answer"));
                        kdto.setExerciseId(object.getString("id"));
                        kdto.setKnowledge_id(object.getString("knowledge_id"));
                        kdto.setCourse_id(object.getString("course_id"));


                        kdto.setQuestion_type(object.getString("question_type"));

                        kdto.setAnswer_num(object.getString("answer_num"));
                        kdto.setCatalog_id(object.getString("catalog_id"));

                        try {
                            // topic_pic is optional and defaults to an empty string. Every other
                            // key read in this loop is required.
                            kdto.setTopic_pic(object.getString("topic_pic"));
                        } catch (Exception e1) {
                            kdto.setTopic_pic("");
                        }

                        // 添加答案解析
                        String par3 = object.getString("analysis");
                        JSONArray jsonArray = new JSONArray(par3);
                        // Only the first analysis entry is used. An empty array gives null here,
                        // so the next line throws and parsing stops at this question.
                        JSONObject jsonObjectans = (JSONObject) jsonArray.opt(0);
                        kdto.setAnswer_html(jsonObjectans.getString("html"));

                        list.add(kdto);
                    }
                } catch (Exception ex1) {
                    Log.e("DataService", ex1.getMessage());
                }
                Log.i("DataService", "Data service 获取成功");
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }


        } else {
            Log.i("DataService", "返回值为空");
        }

        return list;

    }


    //调用服务器接口，获取题目列表
    public static List<KnowledgeDto> getStrengthenExercises(CountedMap e) {

        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "yiguan/treatment_qianghua.php";
        String subjectJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        // The result is never null. Parsing stops at the first question that throws, and earlier
        // questions are kept.
        List<KnowledgeDto> list = new ArrayList<KnowledgeDto>(); //所有试题列表
        Log.i("yuwen", "yuwentisheng" + subjectJson);

        if (subjectJson != null) {

            try {
                JSONObject knowledge = new JSONObject(subjectJson);
                String isExercise = knowledge.getString("state");
                String message = knowledge.getString("message");

                // Questions are parsed only when state is "1". Otherwise the list comes back
                // empty.
                if (isExercise.equals("1")) {

                    String list1 = knowledge.getString("list");
                    JSONArray jsonarr = new JSONArray(list1);
                    // 某道题解析出错时不再解析后面的题
                    try {
                        for (int i = 0; i < jsonarr.length(); i++) {

                            JSONObject object = (JSONObject) jsonarr.opt(i);

                            KnowledgeDto kdto = new KnowledgeDto();

                            kdto.setExerciseId(object.getString("id"));
                            kdto.setPid(object.getString("parent_id"));
                            kdto.setCourse_id(object.getString("course_id"));
                            kdto.setAnswer(object.getString("answer"));

                            kdto.setKnowledge_name(object.getString("mulu2_name"));
                            kdto.setKnowledge_id(object.getString("knowledge_id"));
                            kdto.setTopic_html(object.getString("html"));

                            kdto.setQuestion_type(object.getString("question_type"));
                            kdto.setDefficulty_level(object.getString("difficulty_level"));

                            //加入sectionid
                            kdto.setSection_id(object.getString("mulu2"));

                            //加入答案数量
                            if(object.getString("answer_num")==null){
                                kdto.setAnswer_num("");
                            }else{
                                kdto.setAnswer_num(object.getString("answer_num"));
                            }

                            // answer_biaozhun_html, analysis and topic_pic are optional and fall
                            // back to empty strings. The other keys are required.
                            try {
                                kdto.setAnswer_biaozhun_html(object.getString("answer_biaozhun_html"));

                            } catch (Exception el) {
                                kdto.setAnswer_biaozhun_html("");
                            }


                            try {
                                kdto.setAnalysis_html(object.getJSONArray("analysis"));

                            } catch (Exception el2) {
                                kdto.setAnalysis_html("");
                            }

                            //给分类标记传值
                            String fenle = object.getString("fenlei");
                            kdto.setFenlei(fenle);

                            kdto.setCatalog_id(object.getString("catalog_id"));
                            try {
                                kdto.setTopic_pic(object.getString("topic_pic"));
                            } catch (Exception el) {
                                kdto.setTopic_pic("");
                            }
                            kdto.setScore(object.getString("score"));

                            // For question_type "4" with fenlei "1", each blank's answer is read
                            // from a numbered key. For example, answer_num "3" reads
                            // answer1_content, answer2_content and answer3_content. A non-numeric
                            // answer_num throws NumberFormatException and stops the loop.
                            if (object.getString("question_type").equals("4") && "1".equals(fenle)) {

                                int num = Integer.parseInt(object.getString("answer_num"));
                                List<String> list11 = new ArrayList<String>();
                                for (int j = 0; j < num; j++) {
                                    list11.add(object.getString("answer" + (j + 1) + "_content"));
                                }

                                kdto.setBlankTrueAnswerList(list11);
                            }

                            // Type "13" questions carry nested sub-questions. One bad sub-question
                            // aborts the parent and all questions after it.
                            if ("13".equals(object.getString("question_type"))) {
                                List<EnglishSub> list2 = new ArrayList<EnglishSub>();
                                JSONArray jsonsub = new JSONArray(object.getString("sub_question"));

                                for (int j = 0; j < jsonsub.length(); j++) {
                                    JSONObject object2 = (JSONObject) jsonsub.opt(j);
                                    EnglishSub sub = new EnglishSub();
                                    sub.setId(object2.getString("id"));
                                    sub.setPid(object2.getString("parent_id"));
                                    sub.setCourse_id(object2.getString("course_id"));
                                    sub.setAnswer(object2.getString("answer"));
                                    sub.setAnswer_num(object2.getString("answer_num"));

                                    sub.setKids(object2.getString("knowledge_id"));
                                    sub.setkName(object2.getString("kname"));
                                    sub.setHtml(object2.getString("html"));
                                    String fen2 = object2.getString("fenlei");
                                    sub.setFenlei(fen2);
                                    //questiontype
                                    sub.setQuestion_type(object2.getString("question_type"));

                                    if ("1".equals(fen2)) {

                                        JSONArray jsonArray1 = new JSONArray(object2.getString("analysis"));

                                        // Each pass overwrites the previous value, so the last
                                        // analysis entry's html is the one kept.
                                        for (int k = 0; k < jsonArray1.length(); k++) {
                                            JSONObject object3 = (JSONObject) jsonArray1.opt(k);
                                            sub.setAnswer_biaozhun_html(object3.getString("html"));
                                            Log.i("DataService", "yuwen_startexam setAnswer_biaozhun_html =" + sub.getAnswer_biaozhun_html());
                                        }

                                    }


                                    // For fenlei "2", the standard answer html comes straight from
                                    // the sub-question and is required. Other fenlei values leave
                                    // it unset.
                                    if ("2".equals(fen2)) {
                                        sub.setAnswer_biaozhun_html(object2.getString("answer_biaozhun_html"));

                                    }
                                    sub.setDf(object2.getString("difficulty_level"));

                                    sub.setScore(object2.getString("score"));

                                    list2.add(sub);

                                }

                                kdto.setEnglishSubList(list2);

                            }

                            list.add(kdto);


                        }
                    } catch (Exception e2) {
                        Log.e("DataService", e2.getMessage());
                    }
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            Log.i("DataService", "返回值为空");
        }

        return list;
    }

    //调用服务器接口，获取知识点部分
    public static KnowledgeDto getTreatmentKnowledge(CountedMap e) {
        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "yiguan/treatment_zhiliao.php";
        String knowledgeJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        // The result is never null. A null response sets success "0" with a fixed message. A parse
        // failure after the state has been read keeps the server's state with only some fields
        // filled.
        KnowledgeDto dto = new KnowledgeDto();
        Log.i("DataService", "yiguan_getreport1" + knowledgeJson);

        if (knowledgeJson != null) {

            try {

                JSONObject knowledge = new JSONObject(knowledgeJson);
                String state = knowledge.getString("state");
                String message = knowledge.getString("message");
                dto.setSuccess(state);
                dto.setMessage(message);
                if (state.equals("1")) {
                    String list = knowledge.getString("list");
                    // "list" is an object. The question sits under key "0", while knowledge_name,
                    // symptom and current are siblings of that key.
                    JSONObject jsonObject = new JSONObject(list);
                    String str = jsonObject.getString("0");
                    JSONObject jsonObject1 = new JSONObject(str);
                    dto.setTopic_html(jsonObject1.getString("html"));
                    //course_id为空时不设置课程id
                    String courseid = jsonObject1.getString("course_id");
                    // An empty course_id leaves the dto's course id at its default instead of
                    // setting an empty string.
                    if (!"".equals(courseid)) {
                        dto.setCourse_id(jsonObject1.getString("course_id"));
                    }
                    //07科取kname作为知识点名称
                    if ("07".equals(courseid)) {
                        dto.setKnowledge_name(jsonObject1.getString("kname"));
                    } else {
                        dto.setKnowledge_name(jsonObject.getString("knowledge_name"));
                    }
                    dto.setKnowledge_id(jsonObject1.getString("knowledge_id"));
                    dto.setSymptom(jsonObject.getString("symptom"));
                    dto.setCurrent(jsonObject.getString("current"));
                    // 添加答案解析
                    String par3 = jsonObject1.getString("analysis");
                    // Only the first analysis entry is used. An empty array makes the next line
                    // throw into the outer catch.
                    JSONArray jsonArray = new JSONArray(par3);
                    JSONObject jsonObjectans = (JSONObject) jsonArray.opt(0);
                    dto.setAnswer_html(jsonObjectans.getString("html"));
                    //添加sectionid
                    dto.setSection_id(jsonObject1.getString("mulu2"));

                    //获取标准答案
                    try {
                        // The standard answer is optional and defaults to an empty string.
                        // analysis_parent below is required.
                        dto.setAnswer_biaozhun_html(jsonObject1.getString("answer_biaozhun_html"));
                    } catch (Exception e1) {
                        dto.setAnswer_biaozhun_html("");
                    }

                    //获取答案解析的父id
                    dto.setAnalysis_parent(jsonObject1.getString("analysis_parent"));


                    Log.i("DataService", "Data service 获取成功");
                } else {
                    dto.setSuccess(state);
                    dto.setMessage(message);
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            dto.setSuccess("0");
            dto.setMessage("信息获取失败");
            Log.i("DataService", "返回值为空");
        }

        return dto;
    }

	/**
	 * 获取消息列表
	 */
	public static ArrayList<Message> getMessages(CountedMap pairs) {  
		String response = HttpQuery.httpPostQuest("https://api.school-app.example/app_dev01/v2", "messages/getMessageData.php", pairs.getMap());  
		Log.i("DataService", "dangan_zhenduanlist" + response);
		// Stays null for a null response, a success value other than "1", or an error before the
		// list exists. An error partway through the loop returns the items parsed so far. This
		// endpoint signals its result with the success key, not state.
		ArrayList<Message> messages = null;
		if (response != null) {
			try {
				// 将返回的数据从请求字符串里面剥离出来
				JSONObject jsonObject = new JSONObject(response);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message"); 
				if (success.equals("1")) {
					String list = jsonObject.getString("data");
					messages = new ArrayList<Message>();
					JSONArray jsonArray = new JSONArray(list);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						Message myMessage = new Message();
						myMessage.setId(jsonObject2.getString("id"));
						myMessage.setStatus(jsonObject2.getString("status"));
						myMessage.setTitle(jsonObject2.getString("title"));
						// The contenturl field is stored as the message's comment.
						myMessage.setComment(jsonObject2.getString("contenturl"));
						myMessage.setCreated(jsonObject2.getString("created"));  
						myMessage.setType(jsonObject2.getString("type"));  
						messages.add(myMessage); 
					}
					Log.i("DataService", "Data service 获取成功");
				} else {
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}

		return messages;
	}
 
	/**
	 * 获取练功房里的视频列表
	 */
	public static ArrayList<Video> getVideoData(CountedMap pairs) { 
		// An empty list, never null, is returned for a null response, a failed state or a JSON
		// error. Items parsed before an error stay in the list.
		ArrayList<Video> videoList = new ArrayList<Video>();
		String result = HttpQuery.httpPostQuest("https://api.school-app.example/app_dev01/v2", Const.LIANGONGFANG_GETKIDVIDEOS, pairs.getMap());
		Log.i("bug", "练功房英语获取视频："+result);
		Video video = null;
		try {
			if (result != null) {
				videoList = new ArrayList<Video>();
				JSONObject jsonObject = new JSONObject(result);
				String success = jsonObject.getString("state");
				String message = jsonObject.getString("message");
				if (success.equals("1")) {
					String list = jsonObject.getString("list");
					JSONArray jsonArray = new JSONArray(list);
					Log.i("bug", "videoList长度："+jsonArray.length());
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// The cast is unchecked. A non-object element throws
							// ClassCastException, which the JSONException handler does not catch.
							JSONObject jsonObject1 = (JSONObject) jsonArray.opt(i);
							video = new Video();
							video.setCc_id(jsonObject1.getString("cc_id"));
							Log.i("bug", "video.setCc_id 第："+i+"="+video.getCc_id());
							video.setName(jsonObject1.getString("name"));
							videoList.add(video);
						}
						// Only the last parsed video gets success and message. The earlier items
						// in the list never carry them.
						video.success = success;
						video.message = message;
					}
				} else {
					video = new Video();
					System.out.print("LianGongFangVideoActivity视频数据获取失败");
					video.success = success;
					video.message = message;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return videoList;
	}
	
	/**
	 * 解析慧医馆视频列表的返回数据
	 */
	public ArrayList<Video> getVideos(String result) { 
		Log.i("bug", "慧医馆获取视频："+result);
		ArrayList<Video> videoList = null;  
		try {
			if (result != null) {
				ArrayList<Video> parsedList = new ArrayList<Video>();
				JSONObject jsonObject = new JSONObject(result); 
				// state and lastResponse are static, so they are shared by every instance and keep
				// only the outcome of the most recent call. lastResponse holds the server's
				// message field, not the whole response.
				state = jsonObject.getString("state");
				lastResponse = jsonObject.getString("message");
				if (state.equals("1")) {
					String list = jsonObject.getString("list");
					JSONArray jsonArray = new JSONArray(list);
					Log.i("======", "videoList长度："+jsonArray.length());
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject1 = (JSONObject) jsonArray.opt(i);
							Video video = new Video();
							video.setCc_id(jsonObject1.getString("cc_id"));
							Log.i("======", "video.setCc_id 第："+i+"="+video.getCc_id());
							video.setName(jsonObject1.getString("name"));
							video.setTypeName(jsonObject1.getString("typename"));
							parsedList.add(video); 
						}
					}
					// The list is published only after every item has parsed. If an item throws
					// JSONException, the method returns null instead of a partial list, though
					// state and lastResponse may already have been updated.
					videoList = parsedList;
				} else {
					// On any state other than "1", the server's state and message are replaced
					// with "0" and a fixed text, so callers never see the server's own message.
					state = "0";
					lastResponse = "获取信息失败";
					videoList = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return videoList;
	}

	/**
	 * 获取练功房里的单个视频
	 */
	public static Video getKidVideos(CountedMap pairs) {
		String result = HttpQuery.httpPostQuest("https://api.school-app.example/app_dev01/v2", "tiaozhan/getKidVideos.php", pairs.getMap());
		// The returned Video is never null. When the response is null or cannot be parsed, it
		// comes back without success, message or cc_id set.
		Video video = new Video();
		try {
			if (result != null) {
				video = new Video();
				JSONObject jsonObject = new JSONObject(result); 
				String success = jsonObject.getString("state");
				String message = jsonObject.getString("message");
				video.success = success;
				video.message = message;
				if (success.equals("1")) {
					String list = jsonObject.getString("list");  
					JSONArray jsonArray = new JSONArray(list);
					// Only the first entry of list is used. An empty list makes opt(0) return
					// null, and the NullPointerException from the next line is not caught here,
					// because only JSONException is.
					JSONObject jsonobjects = (JSONObject) jsonArray.opt(0);
					String cc_id = jsonobjects.getString("cc_id");
					video.setCc_id(cc_id);
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return video;
	}

	/**
	 * 查询错题榜（最多前5条）
	 */
	public static ArrayList<Cuoti> getWrongQuestions(CountedMap pairs) {
		String response = HttpQuery.httpPostQuest("https://api.school-app.example/app_dev01/v2", "dangan/danganguan.php", pairs.getMap());
		Log.i("DataService", "dangan_zhenduanlist" + response);
		// Never returns null. This endpoint is not checked for a success flag, so the data array
		// is read directly, and a missing key yields whatever was parsed before the error.
		ArrayList<Cuoti> cuotis = new ArrayList<Cuoti>();
		if (response != null) {
			try {
				// 将返回的数据从请求字符串里面剥离出来
				JSONObject jsonObject = new JSONObject(response);
				String list = jsonObject.getString("data");
				JSONArray jsonArray = new JSONArray(list);
				for (int i = 0; i < jsonArray.length(); i++) {
					// At most the first five entries are kept. For example, a data array of 8
					// items yields 5 Cuoti objects.
					if (i >= 5) {
						break;
					}
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					Cuoti cuoti = new Cuoti();
					cuoti.setCname(jsonObject2.getString("cname"));
					cuoti.setKname(jsonObject2.getString("kname"));
					cuoti.setCuoknum(jsonObject2.getString("cuoknum"));
					cuotis.add(cuoti);
				}
				Log.i("DataService", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		return cuotis;
	}

	/**
	 * 获取用户总的报告
	 */
	public static TotalReportData getTotalReport(CountedMap pairs) {
		String response = HttpQuery.httpPostQuest("https://api.school-app.example/app_dev01/v2", Const.DANGAN_INFOLIST_NEW, pairs.getMap());
		Log.i("DataService", "DANGAN_INFOLIST_NEW" + response);
		TotalReportData data = null;
		if (response != null) {
			try {
				// Once any response arrives, the result is non-null even on failure. Callers must
				// check data.success rather than test for null.
				data = new TotalReportData();
				List<SubjectReportData> subjectReportDataList = new ArrayList<SubjectReportData>();
				// 将返回的数据从请求字符串里面剥离出来
				JSONObject jsonObject = new JSONObject(response);
				String success = jsonObject.getString("state");
				data.success = success;
				String message = jsonObject.getString("message");
				data.message = message;
				if (success.equals("1")) {
					String list = jsonObject.getString("list");
					JSONObject jsonObject1 = new JSONObject(list);
					// x1 to x5 and x10 are the totals. x6 is a nested object keyed by subject
					// code, and each subject in turn uses x1, x2, x7 and x9.
					data.setUpGradeCount(jsonObject1.getString("x1"));
					data.setTotalZhenduanCount(jsonObject1.getString("x2"));
					data.setFindQuestionCount(jsonObject1.getString("x3"));
					data.setSuccessZhiliaoCount(jsonObject1.getString("x4"));
					data.setZhinengTishengCount(jsonObject1.getString("x5"));
					data.setWaitZhenduan(jsonObject1.getString("x10"));
					String subjects = jsonObject1.getString("x6");
					JSONObject jsonObject2 = new JSONObject(subjects);
					// 各科目的报告数据
					SubjectReportData subjectReportData01 = new SubjectReportData();
					String subject01 = jsonObject2.getString("01");
					JSONObject jsonObject3 = new JSONObject(subject01);
					subjectReportData01.setName("01");
					subjectReportData01.setTotalZhenduanCount(jsonObject3.getString("x1"));
					subjectReportData01.setTotalZhiliaoCount(jsonObject3.getString("x2"));
					subjectReportData01.setTotalAnswerCount(jsonObject3.getString("x7"));
					subjectReportData01.setRightRate(jsonObject3.getString("x9"));
					subjectReportDataList.add(subjectReportData01);

					SubjectReportData subjectReportData02 = new SubjectReportData();
					String subject02 = jsonObject2.getString("02");
					JSONObject jsonObject4 = new JSONObject(subject02);
					subjectReportData02.setName("02");
					subjectReportData02.setTotalZhenduanCount(jsonObject4.getString("x1"));
					subjectReportData02.setTotalZhiliaoCount(jsonObject4.getString("x2"));
					subjectReportData02.setTotalAnswerCount(jsonObject4.getString("x7"));
					subjectReportData02.setRightRate(jsonObject4.getString("x9"));
					subjectReportDataList.add(subjectReportData02);

					SubjectReportData subjectReportData03 = new SubjectReportData();
					String subject03 = jsonObject2.getString("03");
					JSONObject jsonObject5 = new JSONObject(subject03);
					subjectReportData03.setName("03");
					subjectReportData03.setTotalZhenduanCount(jsonObject5.getString("x1"));
					subjectReportData03.setTotalZhiliaoCount(jsonObject5.getString("x2"));
					subjectReportData03.setTotalAnswerCount(jsonObject5.getString("x7"));
					subjectReportData03.setRightRate(jsonObject5.getString("x9"));
					subjectReportDataList.add(subjectReportData03);

					SubjectReportData subjectReportData04 = new SubjectReportData();
					String subject04 = jsonObject2.getString("04");
					JSONObject jsonObject6 = new JSONObject(subject04);
					subjectReportData04.setName("04");
					subjectReportData04.setTotalZhenduanCount(jsonObject6.getString("x1"));
					subjectReportData04.setTotalZhiliaoCount(jsonObject6.getString("x2"));
					subjectReportData04.setTotalAnswerCount(jsonObject6.getString("x7"));
					subjectReportData04.setRightRate(jsonObject6.getString("x9"));
					subjectReportDataList.add(subjectReportData04);

					SubjectReportData subjectReportData05 = new SubjectReportData();
					String subject05 = jsonObject2.getString("05");
					JSONObject jsonObject7 = new JSONObject(subject05);
					subjectReportData05.setName("05");
					subjectReportData05.setTotalZhenduanCount(jsonObject7.getString("x1"));
					subjectReportData05.setTotalZhiliaoCount(jsonObject7.getString("x2"));
					subjectReportData05.setTotalAnswerCount(jsonObject7.getString("x7"));
					subjectReportData05.setRightRate(jsonObject7.getString("x9"));
					subjectReportDataList.add(subjectReportData05);

					SubjectReportData subjectReportData07 = new SubjectReportData();
					String subject07 = jsonObject2.getString("07");
					JSONObject jsonObject8 = new JSONObject(subject07);
					subjectReportData07.setName("07");
					subjectReportData07.setTotalZhenduanCount(jsonObject8.getString("x1"));
					subjectReportData07.setTotalZhiliaoCount(jsonObject8.getString("x2"));
					subjectReportData07.setTotalAnswerCount(jsonObject8.getString("x7"));
					subjectReportData07.setRightRate(jsonObject8.getString("x9"));
					subjectReportDataList.add(subjectReportData07);

					data.setSubjectReportDataList(subjectReportDataList);
					Log.i("DataService", "Data service 获取成功");
				} else {
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		return data;
	}

	/**
	 * 获取用户的任务清单
	 */
	public static RenWuListData getTaskList(CountedMap pairs) { 
		String response = HttpQuery.httpPostQuest("https://api.school-app.example/app_dev01/v2", "renwu/renwuTaNew.php", pairs.getMap());
		// Never returns null. For a null response or a parse error, num, finishNum and the task
		// list are simply left unset.
		RenWuListData data = new RenWuListData();
		ArrayList<RenWuItemData> renwuList = new ArrayList<RenWuItemData>();
		Log.i("DataService", "RENWU_LIST_DATA_INFOs" + response);  
		if (response != null) {
			try {
				// 将返回的数据从请求字符串里面剥离出来
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject != null) {
					data.setNum(jsonObject.getString("num"));
					data.setFinishNum(jsonObject.getString("finishNum"));
					String dateList = jsonObject.getString("date");
					if (dateList != null) {
						JSONArray jsonArray = new JSONArray(dateList);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject attributes = jsonArray.getJSONObject(i);
							String id = attributes.getString("id");
							String schoolrenwu_id = "";
							// Tasks without schoolrenwu_id fall back to their own id, so this
							// field is always filled.
							if (attributes.has("schoolrenwu_id")) {
								schoolrenwu_id = attributes.getString("schoolrenwu_id");
							} else {
								schoolrenwu_id = attributes.getString("id");
							}
							String zhenduantype = attributes.getString("zhenduantype");
							String course_no = attributes.getString("course_no");
							String biaoti = attributes.getString("biaoti");
							String isfinish = attributes.getString("isfinish");
							String teacher_name = attributes.getString("teacher_name");
							String start_time = attributes.getString("start_time");
							String end_time = attributes.getString("end_time");
							String did = attributes.getString("did");
							String book_id = attributes.getString("book_id");
							String zhang_id = attributes.getString("zhang_id");
							String jie_id = attributes.getString("jie_id");
							String kids = attributes.getString("kids");
							String jiaocai_type = attributes.getString("jiaocai_type");
							String catalogid = attributes.getString("catalogid"); 
							String qids = attributes.getString("qids");
							String url = attributes.getString("url");
							String renwutype = attributes.getString("renwutype");
							// 可选字段，缺失时使用默认值
							String teacherID = "";
							if (attributes.has("teacherID")) {
								teacherID = attributes.getString("teacherID");
							}
							// Unlike the optional fields around it, videos is required. A task
							// without it throws and aborts the whole list.
							JSONArray videos = attributes.getJSONArray("videos");
							String msg = "";
							if (attributes.has("msg")) {
								msg = attributes.getString("msg");
							}
							String kc_id = "";
							if (attributes.has("kc_id")) {
								kc_id = attributes.getString("kc_id");
							}
							String created = "";
							if (attributes.has("created")) {
								created = attributes.getString("created"); 
							}
							String record_url = "";
							if (attributes.has("record_url")) {
								record_url = attributes.getString("record_url");
							}
							JSONArray audios = new JSONArray();
							if (attributes.has("audios")) {
								audios = attributes.getJSONArray("audios");
							}
							JSONArray documentations = new JSONArray();
							if (attributes.has("documentations")) {
								documentations = attributes.getJSONArray("documentations");
							}
							JSONArray pictures = new JSONArray();
							if (attributes.has("pictures")) {
								pictures = attributes.getJSONArray("pictures");
							}
							JSONArray paperimg = new JSONArray();
							if (attributes.has("paperimg")) {
								paperimg = attributes.getJSONArray("paperimg");
							}
							RenWuItemData renWuItemData = new RenWuItemData();
							renWuItemData.setId(id);
							renWuItemData.setSchoolrenwu_id(schoolrenwu_id);
							renWuItemData.setZhenduantype(zhenduantype);
							renWuItemData.setCourse_no(course_no);
							renWuItemData.setBiaoti(biaoti);
							renWuItemData.setIsfinish(isfinish);
							renWuItemData.setTeacher_name(teacher_name);
							renWuItemData.setStart_time(start_time);
							renWuItemData.setEnd_time(end_time);
							renWuItemData.setDid(did);
							renWuItemData.setBook_id(book_id);
							renWuItemData.setZhang_id(zhang_id);
							renWuItemData.setJie_id(jie_id);
							renWuItemData.setKids(kids);
							renWuItemData.setJiaocai_type(jiaocai_type);
							renWuItemData.setCatalogid(catalogid);
							renWuItemData.setQids(qids);
							renWuItemData.setUrl(url);
							renWuItemData.setRenwutype(renwutype);
							renWuItemData.setVideos(videos);
							renWuItemData.setKc_id(kc_id);
							renWuItemData.setMsg(msg);
							renWuItemData.setTeacherID(teacherID);
							renWuItemData.setCreated(created);
							renWuItemData.setRecord_url(record_url);
							renWuItemData.setAudios(audios);
							renWuItemData.setDocumentations(documentations);
							renWuItemData.setPictures(pictures);
							renWuItemData.setPaperimg(paperimg);
							renwuList.add(renWuItemData);
						}
						// The list is attached only after every task has parsed. A single item
						// missing a required key leaves the result with no task list at all, while
						// num and finishNum stay set.
						data.setRenwuList(renwuList);
						Log.i("DataService", "Data service 获取成功");
					} else {
						Log.i("DataService", "Data service 获取失败");
					}
				} else {
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 获取风神榜的排名
	 */
	public static FengShenBangData getRankingData(CountedMap pairs) {
		String response = HttpQuery.httpPostQuest("https://api.school-app.example/app_dev01/v2", "fengshenbang/fengshenbangNew3.php", pairs.getMap());
		// Never returns null. zongshu and mypaiming are set before the list is parsed, so a
		// failure in the list still leaves those two fields filled.
		FengShenBangData data = new FengShenBangData();
		ArrayList<PaiMingItem> paiMingArrayList = new ArrayList<PaiMingItem>();
		Log.i("DataService", "FENGSHENBANG_FENGSHENBANGNEW3" + response);
		if (response != null) {
			try {
				// 将返回的数据从请求字符串里面剥离出来
				JSONObject jsonObject = new JSONObject(response);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message");
				if (success.equals("1")) {
					String dataList = jsonObject.getString("data");
					JSONObject jsonObject1 = new JSONObject(dataList);
					data.setZongshu(jsonObject1.getString("zongshu"));
					data.setMypaiming(jsonObject1.getString("mypaiming"));
					// Const.FENGSHENGBANG_CURRENT_TYPE is read while parsing, so it must already
					// name the board that was requested. Values 1 to 5 each read a different level
					// key, and any other value leaves the level unset.
					switch (Const.FENGSHENGBANG_CURRENT_TYPE) {
					case 1:
						data.setMyLevel(jsonObject1.getString("fendoubi"));
						break;
					case 2:
						data.setMyLevel(jsonObject1.getString("dengji"));
						break;
					case 3:
						data.setMyLevel(jsonObject1.getString("cishu"));
						break;
					case 4:
						data.setMyLevel(jsonObject1.getString("zyNum"));
						break;
					case 5:
						data.setMyLevel(jsonObject1.getString("zqNum"));
						break;
					default:
						break;
					}
					String list = jsonObject1.getString("list");
					if (list != null) {
						JSONArray jsonArray = new JSONArray(list);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject attributes = jsonArray.getJSONObject(i);
							PaiMingItem paiMingItem = new PaiMingItem();
							paiMingItem.setName(attributes.getString("name"));
							// The same type also picks the per-row keys. Types 3, 4 and 5 all read
							// cishu and mingci, while type 1 stores zongnum as the row's dengji.
							// For any other type, rows carry only a name.
							switch (Const.FENGSHENGBANG_CURRENT_TYPE) {
							case 1:
								paiMingItem.setDengji(attributes.getString("zongnum"));
								paiMingItem.setPaiming(attributes.getString("paiming"));
								break;
							case 2:
								paiMingItem.setDengji(attributes.getString("dengji"));
								paiMingItem.setPaiming(attributes.getString("paiming"));
								break;
							case 3:
								paiMingItem.setDengji(attributes.getString("cishu"));
								paiMingItem.setPaiming(attributes.getString("mingci"));
								break;
							case 4:
								paiMingItem.setDengji(attributes.getString("cishu"));
								paiMingItem.setPaiming(attributes.getString("mingci"));
								break;
							case 5:
								paiMingItem.setDengji(attributes.getString("cishu"));
								paiMingItem.setPaiming(attributes.getString("mingci"));
								break;
							default:
								break;
							}
							paiMingArrayList.add(paiMingItem);
						}
						data.setPaiMingItemArrayList(paiMingArrayList);
						Log.i("DataService", "Data service 获取成功");
					} else {
						Log.i("DataService", "Data service 获取失败");
					}
				} else {
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Never returns null. Each subject is added only after all of its videos have parsed, so an
	 * error keeps the earlier complete subjects and drops the rest.
	 */
	public static List<SpecialSubjectDto> getSpecialSubjects(CountedMap pairs) {
		final List<SpecialSubjectDto> subjectDtos = new ArrayList<SpecialSubjectDto>();
		String response = HttpQuery.httpPostQuest("https://api.school-app.example/app_dev01/v2", "mingshi/getStudentVideo.php", pairs.getMap());
		Log.i("DataService", "specialvideolist" + response);
		if (response != null) {
			try {
				// 将返回的数据从请求字符串里面剥离出来
				JSONObject jsonObject = new JSONObject(response);
				String msg = jsonObject.getString("data");
				// An empty data string means there are no subjects, and the result is an empty
				// list rather than an error.
				if (!msg.equals("")) {
					// 返回成功
					JSONArray array = new JSONArray(msg);
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) array.opt(i);
						String subVideo = jsonObject2.getString("sub_video");
						List<SubjectVideo> subjectVideos = new ArrayList<SubjectVideo>();
						JSONArray array2 = new JSONArray(subVideo);
						for (int j = 0; j < array2.length(); j++) {
							SubjectVideo subjectVideo = new SubjectVideo();
							JSONObject jsonObject3 = (JSONObject) array2.opt(j);
							subjectVideo.setCcid(jsonObject3.getString("ccid"));
							subjectVideo.setName(jsonObject3.getString("name"));
							subjectVideo.setSchool_name(jsonObject3.getString("school_name"));
							subjectVideo.setTeacher(jsonObject3.getString("teacher"));
							subjectVideo.setVid(jsonObject3.getString("vid"));
							subjectVideo.setPaixu(jsonObject3.getString("paixu"));
							subjectVideo.setCourse(jsonObject3.getString("course"));
							subjectVideos.add(subjectVideo);
						}
						SpecialSubjectDto dto = new SpecialSubjectDto();
						dto.setName(jsonObject2.getString("name"));
						dto.setSubjectVideo(subjectVideos);
						subjectDtos.add(dto);
					}
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}
		return subjectDtos;
	}  

    /**
     * 获取名师精编图书
     */
    public static List<BookDto> getMingshiBooks(CountedMap paramsInput) {
        // No response, the "nobook" marker, or a parse failure all give an empty list, never null.
        List<BookDto> lesson_tree = new ArrayList<BookDto>();
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "comm/getmingshiBooks.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        Log.i("DataService", "pk_getchapters"+result );
        if (result == null) {

        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // "list" holds either the word "nobook" or an array. getString returns the array
                // as JSON text, which is parsed again below.
                String bookdata = jsonObject.getString("list");
                if(!bookdata.equals("nobook")){
                    JSONArray array = new JSONArray(bookdata);
                    // A missing field in any item throws out of the loop. The caller then gets
                    // only the books parsed before it, not an error.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = (JSONObject) array.opt(i);
                        BookDto bookdto = new BookDto();//item
                        bookdto.setBookID(jsonObject2.getString("bookID"));
                        bookdto.setBookName2(jsonObject2.getString("bookName2"));
                        bookdto.setBookName(jsonObject2.getString("bookName"));
                        bookdto.setJiaocai_type(jsonObject2.getString("jiaocai_type"));
                        bookdto.setCourseID(jsonObject2.getString("courseID"));
                        bookdto.setJiaocai_typeid(jsonObject2.getString("jiaocai_typeid"));
                        lesson_tree.add(bookdto);

                    }
                }

            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        }
        return lesson_tree;
    }


    /**
     * 获取名师精编的目录（chapter）
     */
    public static List<GuoZiJianlistitem> getChapters(CountedMap paramsInput) {

        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "mingshi/getChapters.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        List<GuoZiJianlistitem> lesson_tree = new ArrayList<GuoZiJianlistitem>();

        Log.i("DataService", "comm_getmingshibooks" + result);

        if (result == null) {

        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // This uses the same "list" and "nobook" format as the book list. A failure
                // part-way returns the chapters parsed so far.
                String bookdata = jsonObject.getString("list");
                if(!bookdata.equals("nobook")){
                    JSONArray array = new JSONArray(bookdata);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = (JSONObject) array.opt(i);

                        GuoZiJianlistitem guozijianChapterlistitem = new GuoZiJianlistitem();
                        guozijianChapterlistitem.setId(jsonObject2.getString("id"));
                        guozijianChapterlistitem.setN1(jsonObject2.getString("n1"));
                        guozijianChapterlistitem.setN2(jsonObject2.getString("n2"));
                        guozijianChapterlistitem.setType(jsonObject2.getString("type"));
                        lesson_tree.add(guozijianChapterlistitem);

                    }

                }

            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        }
        return lesson_tree;
    }
    /**
     * 获取英文专用目录（chapter）
     */
    public static List<GuoZiJianlistitem> getChaptersEN(CountedMap paramsInput) {

        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "mingshi/getChaptersEN.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        List<GuoZiJianlistitem> lesson_tree = new ArrayList<GuoZiJianlistitem>();

        Log.i("DataService", "comm_getmingshibooks" + result);

        if (result == null) {

        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // This is the same format as getChapters, read from the English chapter endpoint.
                String bookdata = jsonObject.getString("list");
                if(!bookdata.equals("nobook")){
                    JSONArray array = new JSONArray(bookdata);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = (JSONObject) array.opt(i);

                        GuoZiJianlistitem guozijianChapterlistitem = new GuoZiJianlistitem();
                        guozijianChapterlistitem.setId(jsonObject2.getString("id"));
                        guozijianChapterlistitem.setN1(jsonObject2.getString("n1"));
                        guozijianChapterlistitem.setN2(jsonObject2.getString("n2"));
                        guozijianChapterlistitem.setType(jsonObject2.getString("type"));
                        lesson_tree.add(guozijianChapterlistitem);

                    }

                }

            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        }
        return lesson_tree;
    }

    /**
     * 获取名师精编视频列表
     */
    public static List<GuozijianVideo> getVideoList(CountedMap paramsInput) {

        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "mingshi/videoList.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        List<GuozijianVideo> lesson_tree = new ArrayList<GuozijianVideo>();
        Log.i("DataService", "comm_getmingshibooks" + result);
        List<EnglishSub> englishsublist=new ArrayList<EnglishSub>();

        if (result == null) {

        } else {
            try {
                // Unlike the other lists, this response is a bare JSON array rather than an object
                // with a "list" field.
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) array.opt(i);
                    GuozijianVideo video = new GuozijianVideo();
                    String videotype="";
                    // A missing videotype is not an error. It leaves videotype as "" so the entry
                    // is handled as a plain video.
                    try {
                        videotype = jsonObject2.getString("videotype");
                    }catch (Exception e)
                    {

                    }
                    // Only videotype "6" entries carry a nested "content" array of subtitle items.
                    // All other types, including a missing videotype read as "", are plain videos
                    // with their own cc_id.
                    if ("6".equals(videotype)){
                        englishsublist = new ArrayList<EnglishSub>();
                        video.setVideotype(videotype);
                        video.setName(jsonObject2.getString("name"));
                        video.setTeacher_name(jsonObject2.getString("teacher_name"));
                        video.setSchool_name(jsonObject2.getString("school_name"));
                        video.setCataid(jsonObject2.getString("cataid"));
                        String contentInfo=jsonObject2.getString("content");
                        JSONArray array2 = null;
                        array2 = new JSONArray(contentInfo);
                        Log.i("enhd", "contentInfo.length ="+array2.length());
                        for (int j = 0; j < array2.length(); j++)
                            {
                                JSONObject jsonObject21 = (JSONObject) array2.opt(j);
                                // "vinfo" and "qinfo" are JSON objects sent as strings, so each
                                // one is parsed a second time.
                                String videoinfo = jsonObject21.getString("vinfo");
                                JSONObject jsonObject22 = new JSONObject(videoinfo);
                                EnglishSub sub=new EnglishSub();
                                sub.setCc_id(jsonObject22.getString("cc_id"));
                                sub.setVideo_name(jsonObject22.getString("name"));


                                String questioninfo = jsonObject21.getString("qinfo");
                                // An empty "qinfo" string means the subtitle item has no question.
                                // All question fields are then set to "" so none of them is left
                                // null.
                                if (!"".equals(questioninfo)) {
                                    JSONObject jsonObject23 = new JSONObject(questioninfo);
                                    sub.setQid(jsonObject23.getString("qid"));
                                    sub.setQuestion_type(jsonObject23.getString("question_type"));
                                    sub.setHtml(jsonObject23.getString("html"));
                                    sub.setAnswer_num(jsonObject23.getString("answer_num"));
                                    sub.setAnswer(jsonObject23.getString("answer"));
                                }else {
                                    sub.setQid("");
                                    sub.setQuestion_type("");
                                    sub.setHtml("");
                                    sub.setAnswer_num("");
                                    sub.setAnswer("");
                                }
                                englishsublist.add(sub);
                        }
                        Log.i("enhd", "englishsublist.size() ="+englishsublist.size());
                        video.setEnglishsublist(englishsublist);
                        lesson_tree.add(video);
                    }else {


                    video.setVideotype(videotype);
                    video.setCc_id(jsonObject2.getString("cc_id"));
                    video.setName(jsonObject2.getString("name"));
                    video.setTeacher_name(jsonObject2.getString("teacher_name"));
                    video.setSchool_name(jsonObject2.getString("school_name"));
                    video.setCataid(jsonObject2.getString("cataid"));
                    lesson_tree.add(video);}
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        }
        return lesson_tree;
    }

    /**
     * 获取学校的信息
     */
    public static List<School> getSchools(CountedMap paramsInput) {

        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "zhuangyuantiku/getArea.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        List<School> list=new ArrayList<School>();

        Log.i("123========123", "学校的信息：" + result);

        if (result == null) {

        } else {

            try {
                JSONObject jsonObject = new JSONObject(result);
                Iterator<String> keys=jsonObject.keys();
                while(keys.hasNext()){
                    School sc=new School();
                    String key=keys.next();
                    // Every key in the response must be a decimal school id. A non-numeric key
                    // throws NumberFormatException, which escapes this method because only
                    // JSONException is caught.
                    sc.setSid(Integer.parseInt(key));
                    sc.setSname(jsonObject.getString(key));
                    list.add(sc);
                }
                Log.i("----------",list.size()+"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取状元试卷列表
     */
    public static ShiJuanAll getShiJuanList(CountedMap paramsInput) {
        String result =null;
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "zhuangyuantiku/getzhuangyuantiku.php";
        Map<String, Object> params = paramsInput.getMap();
        List<ShiJuan> list = new ArrayList<ShiJuan>();

        // The cache key joins page, course and school_id with no separator, so page 1, course 02
        // and school 35 give "10235". All three keys must be present in the map, or toString
        // throws before any request is made.
        String fileName=params.get("page").toString()+params.get("course").toString()+params.get("school_id").toString();
        String cacheConfigString= BaseActivity.getCache(fileName);
        if(cacheConfigString!=null) {
            Log.d("Cache", "cacheConfigString ShiJuan fileName= " + fileName);
            result = cacheConfigString;
            Log.d("Cache", "cacheConfigString ShiJuan!= null 读取 info");
        }else {
            result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        }
        ShiJuanAll shijuanall= new ShiJuanAll();


        if (result == null) {

        } else {
            try {

                JSONObject jsonObject = new JSONObject(result);
                JSONArray listdata = jsonObject.getJSONArray("list");
                for (int i = 0; i < listdata.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) listdata.opt(i);
                    ShiJuan sj = new ShiJuan();
                    sj.setCourse(jsonObject2.getString("course"));
                    sj.setId(jsonObject2.getString("id"));
                    // "new" is read as an int, while the other fields are read as strings.
                    sj.setNew1(jsonObject2.getInt("new"));
                    sj.setExam_src(jsonObject2.getString("exam_src"));
                    sj.setCreated(jsonObject2.getString("created"));
                    sj.setName(jsonObject2.getString("name"));
                    sj.setAnswer_src(jsonObject2.getString("answer_src"));
                    sj.setType(jsonObject2.getString("type"));
                    // The PDF sources are optional per paper and default to "" when absent.
                    try{
                        sj.setExam_pdf_src(jsonObject2.getString("exam_pdf_src"));
                    }catch(Exception e){
                        sj.setExam_pdf_src("");
                        e.printStackTrace();
                    }
                    try{
                        sj.setAnswer_pdf_src(jsonObject2.getString("answer_pdf_src"));
                    }catch(Exception e){
                        sj.setAnswer_pdf_src("");
                        e.printStackTrace();
                    }
                    sj.setSee_fendoubi(jsonObject2.getString("see_fendoubi"));
                    list.add(sj);
                }
                shijuanall.setList(list);
                // These counters arrive as strings and are converted with parseInt. A
                // NumberFormatException is not caught by the JSONException handler, so it reaches
                // the caller.
                shijuanall.setFendoubi(Integer.parseInt(jsonObject.getString("fendoubi")));
                shijuanall.setNum(Integer.parseInt(jsonObject.getString("num")));
                shijuanall.setPagecount(Integer.parseInt(jsonObject.getString("pagecount")));
                // The response is cached only when it came from the network and every field,
                // including the three counters, parsed without error. A cache hit is parsed the
                // same way but never rewritten.
                if (cacheConfigString==null)
                {
                    Log.d("Cache", "cacheConfigString == null shijuan 缓存 info");
                    BaseActivity.setCache(fileName,result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shijuanall;
    }

    /**
     * 获取我的任务未完成的数量
     */
    public static RenwutaMessageCountDto getRenwuMessageCount(CountedMap paramsInput){
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "renwu/getRenwuNumNew.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        RenwutaMessageCountDto renwumsgcounts=new RenwutaMessageCountDto();

        // If there is no response, zongshu is "". If the response fails to parse, zongshu is left
        // unset on the returned object.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String zongshu = jsonObject.getString("zongshu");
                renwumsgcounts.setZongshu(zongshu);
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {

            renwumsgcounts.setZongshu("");
        }
        return renwumsgcounts;

    }

    /**
     * Unlike the other methods, this one is an instance method and takes an already fetched
     * response. It returns null when the response is null or the "tree" field is empty, which
     * callers must tell apart from an empty list.
     */
    public List<CharpterData> parseChapters2(String result) {
        List<CharpterData> lesson_tree = null;
        if (result != null) {
            try {
                //由于outer内容有 & 符号出现会导致无法解析，因此统一对所有的＆符号替换成&amp;
                result = result.replace("&", "&amp;");
                JSONObject jsonObject = new JSONObject(result);
                String bookdata = jsonObject.getString("tree");
                if (bookdata.equals("")) {
                    Log.i("DataService", "Data service 获取失败");
                    return null;
                }
                try {
                    lesson_tree = new ArrayList<CharpterData>();
                    // The parser is chosen from Const.YANWUCHANG_SUBJECT and Const.whichCome_en.
                    // For subject "01" with whichCome_en neither "08" nor "09", no parser runs and
                    // the empty list from the line above is returned.
                    ByteArrayInputStream stream = new ByteArrayInputStream(
                            bookdata.getBytes("UTF-8"));
                    if (Const.YANWUCHANG_SUBJECT.equals("01")) {
                        if (Const.whichCome_en.equals("08")) {
                            lesson_tree = new ArrayList<CharpterData>();
                            stream = new ByteArrayInputStream(
                                    bookdata.getBytes("UTF-8"));
                            lesson_tree = new Charpter().parse(stream);
                        } else if (Const.whichCome_en.equals("09")) {

                            lesson_tree = new YanWuChangCharpterSectionOrder().parse(stream);
                        }
                    } else if (Const.YANWUCHANG_SUBJECT.equals("07")) {


                        lesson_tree = new ArrayList<CharpterData>();
                        stream = new ByteArrayInputStream(
                                bookdata.getBytes("UTF-8"));
                        lesson_tree = new Charpter().parse(stream);
                    } else {
                        lesson_tree = new YanWuChangCharpterSectionOrder().parse(stream);
                    }
                } catch (Exception e) {
                    // A parser failure is only logged. The method still logs success and returns
                    // whatever lesson_tree held at that moment.
                    Log.e("DataService", e.getMessage());
                }
                Log.i("DataService", "Data service 获取成功");
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            Log.i("DataService", "返回值为空");
        }
        return lesson_tree;
    }



    /**
     * 创建PKROOM
     */
    public static Room createRoom(CountedMap paramsInput) {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        Room room = new Room();
        String mServletName = "pk_new/createRoom.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        Log.i("pk_new_createRoom", "创建房间:" + result);
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                // success and message are copied before any further parsing, so they keep the
                // server's values if a later field throws.
                room.success = success;
                room.message = message;
                if (success.equals("1")) {
                    String data = jsonObject.getString("data");

                    JSONObject jsonObject3 = new JSONObject(data);

                    room.setUserID(jsonObject3.getString("userID"));
                    room.setStatus(jsonObject3.getString("status"));
                    room.setRoomid(jsonObject3.getString("roomid"));
                    room.setRoomNO(jsonObject3.getString("roomNO"));
                    room.setStudent_type(jsonObject3.getString("student_type"));
                    room.setCtype(jsonObject3.getString("ctype"));
                    room.setDiff(jsonObject3.getString("diff"));

                    String listdata = "";
                    if (jsonObject3.has("qlists")) {
                        listdata = jsonObject3.getString("qlists");
                    } else {
                        listdata = "";
                    }

                    // The null check cannot fail here, because listdata is either "" or the value
                    // of getString.
                    if (null != listdata && !listdata.equals("")) {
                        PK pk = DataService.parseKnowledgeList3(listdata);
                        String time = "";
                        if (jsonObject3.has("time")) {
                            time = jsonObject3.getString("time");
                        } else {
                            time = "";
                        }

                        // time and pksai_id are optional and default to "", so the PK object never
                        // gets null for them.
                        pk.setTime(time);
                        String pksai_id = "";
                        if (jsonObject3.has("pksai_id")) {
                            pksai_id = jsonObject3.getString("pksai_id");
                        } else {
                            pksai_id = "";
                        }

                        pk.setPksai_id(pksai_id);


                        room.setPk(pk);
                    } else {
                        // The server said success, but without questions the room cannot be used,
                        // so the result is turned into a failure here.
                        room.success = "0";
                        room.message = "取题失败";
                    }


                }


            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            room.success = "0";
            room.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return room;
    }


    /**
     * 加入房间
     */
    public static Room joinRoom(CountedMap paramsInput) {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        Room room = new Room();
        String mServletName = "pk_new/joinRoom.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        Log.i("DataService", "加入房间pk_joinroom：" + result);
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equals("1")) {//简单成功还分为多种情况
                    String data = jsonObject.getString("data");
                    // On success "1", "data" can be one of these status words instead of a room
                    // object. Each word becomes success "2", with the word itself as the message,
                    // so callers can tell it apart from a server failure.
                    if (data.equals("notenter") || data.equals("noroom") || data.equals("roomnofree") || data.equals("PKrabots") || data.equals("roomstart")) {
                        room.success = "2";
                        room.message = data;
                    } else {
                        room.success = success;
                        room.message = message;

                        JSONObject jsonObject3 = new JSONObject(data);

                        room.setRoomid(jsonObject3.getString("roomid"));
                        room.setRoomNO(jsonObject3.getString("roomno"));
                        room.setCtype(jsonObject3.getString("ctype"));
                        room.setBookid(jsonObject3.getString("bookid"));
                        room.setCourseid(jsonObject3.getString("courseid"));
                        room.setDiff(jsonObject3.getString("diff"));
                        room.setCataID(jsonObject3.getString("cataid"));
                        room.setStudent_type(jsonObject3.getString("student_type"));
                        String listdata = "";
                        if (jsonObject3.has("qlists")) {
                            listdata = jsonObject3.getString("qlists");
                        } else {
                            listdata = "";
                        }

                        if (null != listdata && !listdata.equals("")) {
                            PK pk =  DataService.parseKnowledgeList3(listdata);
                            String time = "";
                            if (jsonObject3.has("time")) {
                                time = jsonObject3.getString("time");
                            } else {
                                time = "";
                            }
                            pk.setTime(time);
                            String pksai_id = "";
                            if (jsonObject3.has("pksai_id")) {
                                pksai_id = jsonObject3.getString("pksai_id");
                            } else {
                                pksai_id = "";
                            }

                            pk.setPksai_id(pksai_id);
                            room.setPk(pk);
                        } else {
                            // A joined room with no question list is reported as "2", while
                            // createRoom reports the same case as "0".
                            room.success = "2";
                            room.message = "取题失败";
                        }

                    }
                } else {
                    room.success = success;
                    room.message = message;
                }


            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            room.success = "0";
            room.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return room;
    }


    /**
     * 报道
     */
    public static String checkInStudent(CountedMap paramsInput) {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "pk_new/zhentingStu.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        Log.i("DataService", "pk_joinroom" + result);

        // The response is only logged. This method always returns "" whatever the server replies.
        return "";
    }

    /**
     * 获取房间中所有的学生信息（其中也会带有自己）
     */
    public static ArrayList<Student> getRoomStudents(CountedMap paramsInput) {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "pk_new/roomListStu.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        Log.i("pk_roomlist_stu", "pk_roomliststu" + result);
        ArrayList<Student> students = new ArrayList<Student>();
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String selfStatus = "";
                String roomStatus = "";

                // Any success value other than "1", no response, or a parse error all return an
                // empty list.
                if (success.equals("1")) {
                    // "self" and "room" are optional. A missing or malformed object leaves its
                    // status as "" rather than failing the whole list.
                    try {
                        String self = jsonObject.getString("self");

                        JSONObject jsonObject2 = new JSONObject(self);
                        selfStatus = jsonObject2.getString("status");

                    } catch (Exception e) {
                        selfStatus = "";
                    }

                    try {
                        String room = jsonObject.getString("room");

                        JSONObject jsonObject2 = new JSONObject(room);
                        roomStatus = jsonObject2.getString("status");

                    } catch (Exception e) {
                        roomStatus = "";
                    }

                    String data = jsonObject.getString("data");
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = (JSONObject) array.opt(i);

                        Student student = new Student();
                        student.setRoomid(jsonObject2.getString("roomid"));
                        student.setStudent_type(jsonObject2.getString("student_type"));
                        student.setStudent_id(jsonObject2.getString("student_id"));
                        // With org.json, a JSON null read through getString comes back as the text
                        // "null", so that text is mapped to an empty name here.
                        if (null != jsonObject2.getString("student_name") && !"null".equals(jsonObject2.getString("student_name")))
                        {
                            student.setStudent_name(jsonObject2.getString("student_name"));
                        }
                        else {
                            student.setStudent_name("");
                        }
                        String info = jsonObject2.getString("info");
                        JSONObject jsonObject3 = new JSONObject(info);
                        student.setNick(jsonObject3.getString("nick"));
                        student.setLevel(jsonObject3.getString("level_no"));
                        student.setStudent_status(jsonObject2.getString("status"));

                        // Room and self status are read once per response, so every student in the
                        // list carries the same two values.
                        student.setRoom_status(roomStatus);
                        student.setGame_player_status(selfStatus);
                        students.add(student);
                    }


                    return students;
                } else {

                }


            } catch (Exception e) {
                Log.i("pk_roomlist_stu", "Exception");
                e.printStackTrace();
            }
        }

        return students;
    }

    /**
     * 发送聊天信息
     */
    public static String sendChatMessage(CountedMap paramsInput)
    {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "stumsg/sendMsg.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        // This returns the server's success value as text, or "" when there is no response or it
        // cannot be parsed.
        String success = "";
        if (result != null) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {


        }
        return success;
    }

    /**
     * 接收聊天信息
     */
    public static ArrayList<Chat> getChatMessages(CountedMap paramsInput)
    {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "stumsg/receiveMsg.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        Log.i("DataService", "stumsg_receivemsg" + result);
        ArrayList<Chat> chats = new ArrayList<Chat>();
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");

                // A non-success reply gives an empty list, the same as having no messages, and
                // message is not used.
                if (success.equals("1")) {
                    String data = jsonObject.getString("list");
                    // "list" is the word "nodata" when there are no messages. Otherwise it holds a
                    // JSON array of them.
                    if (!data.equals("nodata")) {
                        JSONArray array = new JSONArray(data);
                        for (int j = 0; j < array.length(); j++) {
                            Chat chat = new Chat();
                            JSONObject jsonObject2 = (JSONObject) array.opt(j);
                            chat.setStudent_name(jsonObject2.getString("student_name"));
                            chat.setCreate(jsonObject2.getString("created"));
                            chat.setContent(jsonObject2.getString("content"));
                            chats.add(chat);
                        }



                    }
                } else {

                }

            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {


        }
        return chats;

    }


	/**
	 * PK场是否排名
	 *
	 */
	public static PkJieSuan checkJieSuan(CountedMap data) {
		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk_new/checkJieSuan.php",
				data.getMap());
		PkJieSuan result = new PkJieSuan();
		Log.i("YanWuChangWaitActivity", "PK 是否排名 info=" + info);
		if (info != null) {
			try {
				JSONObject jsonObject = new JSONObject(info);
				result.setDataStr(jsonObject.getString("data"));
				result.setSuccess(jsonObject.getString("success"));
				result.setMessage(jsonObject.getString("message"));
			} catch (Exception e) {
				// A reply that parses but lacks any of the three keys resets all three. "999"
				// marks an unreadable reply and "998" below marks no reply, both with success "0",
				// so this method never returns null.
				result.setDataStr("999");
				result.setSuccess("0");
				result.setMessage("");
			}
		} else {
			result.setDataStr("998");
			result.setSuccess("0");
			result.setMessage("");
		}
		return result;
	}

	/**
	 * killRoomStu房间被踢的消息
	 *
	 */
	public static String killRoomStu(CountedMap maps) {

		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk_new/killRoomStu.php",
				maps.getMap());
		// The raw reply is returned unparsed and is null whenever httpPostQuest returned null;
		// callers do their own parsing.
		return info;
	}

	/**
	 * skillClick
	 * 在竞技场中使用了技能之后，通知服务器。
	 *
	 */
	public static String skillClick(CountedMap maps) {

		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"jingjichang_skillclick.php",
				maps.getMap());
		return info;
	}

	/**
	 * overPkUser 结束此人的PK
	 *
	 */
	public static String overPkUser(CountedMap maps) {

		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk_new/overPKUser.php",
				maps.getMap());
		return info;
	}

	/**
	 * 演武场结束了
	 *
	 */
	public static String pksaiEndExam(CountedMap data) {
		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk_new/pksaiEndExam.php",
				data.getMap());
		return info;
	}

	/**
	 * 管理员结束演
	 *
	 */
	public static String adminFinish(CountedMap data) {
		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk/adminFinish.php",
				data.getMap());
		return info;
	}

	/**
	 * 退出房间
	 *
	 */
	public static String exitRoom(CountedMap data) {
		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk_new/exitRoom.php",
				data.getMap());

		Log.i("999999", "退出房间的info:"+info);
		String message = "";
		if (info != null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				// Returns the server's success value as text; no reply or an unparsable one gives
				// "".
				message = jsonObject.getString("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return message;
	}


	/**
	 * 实时练武场
	 * @param data
	 * @return
	 */
	public static PK getRoomStatus(CountedMap data) {

		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk/getRoomStatus.php",
				data.getMap());
		Log.i("DataService", "pk_getroomstatus"+info);
		PK pk = new PK();
		if (info != null) {
			try {
				JSONObject jsonObject = new JSONObject(info);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message");
				if ("1".equals(success)) {
					String ser_data = jsonObject.getString("data");
					// The data value "roomwelcome" marks a room error: success becomes "2" and no
					// time, pksai_id or list is read. If the reply's success is not "1",
					// pk.success keeps whatever PK starts with.
					if(!ser_data.equals("roomwelcome")){
						// Success is stored before the data is parsed, so a field missing further
						// down still leaves success "1", with time or pksai_id perhaps set and no
						// question list.
						pk.success = success;
						JSONObject datajsonObject = new JSONObject(ser_data);
						pk.setTime(datajsonObject.getString("time"));
						pk.setPksai_id(datajsonObject.getString("pksai_id"));
						String list_ = datajsonObject.getString("list");



						JSONArray jsonarray = new JSONArray(list_);
						ArrayList<KnowledgeDto> knowledgedto_s = new ArrayList<KnowledgeDto>();
						for (int i = 0; i < jsonarray.length(); i++) {
							KnowledgeDto knowledge = new KnowledgeDto();
							JSONObject jsonobj = (JSONObject) jsonarray.opt(i);
							knowledge.setTopic_html(jsonobj.getString("html"));
							knowledge.setAnswer(jsonobj.getString("answer"));
							knowledge.setExerciseId(jsonobj.getString("id"));
							knowledge.setScore(jsonobj.getString("score"));
							knowledge.setQuestion_type(jsonobj.getString("question_type"));
							knowledge.setAnswer_num(jsonobj.getString("answer_num"));
							knowledge.setCatalog_id(jsonobj.getString("catalog_id"));
							knowledge.setTopic_pic(jsonobj.getString("topic_pic"));
							knowledge.setAnalysis_html(jsonobj.getJSONArray("analysis"));
							knowledge.setKnowledge_id(jsonobj.getString("knowledge_id"));
							knowledge.setCourse_id(jsonobj.getString("course_id"));
							knowledgedto_s.add(knowledge);
						}
						// The list is attached only after every item has parsed; one item lacking
						// any of its keys drops the whole list.
						pk.setKnowledgeDtoArrayList(knowledgedto_s);
					}else {
						//房间错误
						pk.success = "2";
					}
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}
		return pk;
	}


	/**
	 * 解析返回的实时演武场习题列表
	 */
	public static PK parseKnowledgeList3(String strinfo){
		Log.i("PKActivity","抓取习题info:"+strinfo);
		PK pk = new PK();
		if (strinfo != null) {
			try {
				// The input is a bare JSON array of questions, not the success/message/data
				// wrapper the other replies use.
				JSONArray jsonarray = new JSONArray(strinfo);
				ArrayList<KnowledgeDto> knowledgedto_s = new ArrayList<KnowledgeDto>();
				for (int i = 0; i < jsonarray.length(); i++) {
					KnowledgeDto knowledge = new KnowledgeDto();
					JSONObject jsonobj = (JSONObject) jsonarray.opt(i);
					knowledge.setTopic_html(jsonobj.getString("html"));
					knowledge.setAnswer(jsonobj.getString("answer"));
					knowledge.setExerciseId(jsonobj.getString("id"));
					knowledge.setScore(jsonobj.getString("score"));
					knowledge.setCourse_id(jsonobj.getString("course_id"));
					knowledge.setQuestion_type(jsonobj.getString("question_type"));

					// 查询填空题的答案
					String question_type = jsonobj.getString("question_type");
					if (question_type.equals(Const.QUESTION_TYPE_STRING_BLANK)) {

						// answer_num "2" reads answer1_content and answer2_content; "0" still sets
						// an empty list.
						int answer_num = Integer.parseInt(jsonobj.getString("answer_num"));

						List<String> blankTrueAnswerList = new ArrayList<String>();
						for (int j = 0; j < answer_num; j++) {
							String save_j_Answer = jsonobj.getString("answer" + (j + 1) + "_content");
							Log.i("PKActivity", "room_ 填空答案= " + save_j_Answer);
							blankTrueAnswerList.add(save_j_Answer);
						}
						knowledge.setBlankTrueAnswerList(blankTrueAnswerList);
					}
					if ("21".equals(question_type)) {
						knowledge.setTopic_pic(jsonobj.getString("topic_pic"));
					}

					if ("20".equals(question_type)) {
						knowledge.setTopic_pic(jsonobj.getString("topic_pic"));
						knowledge.setCC_ID(jsonobj.getString("cc_id"));
					}


					// This inner catch makes sub_question optional: a missing or malformed value
					// sets the English list to null while the question itself is still kept. An
					// empty array gives an empty list, not null.
					try {
						List<EnglishSub> englishSubs = new ArrayList<EnglishSub>();
						String sub_question = jsonobj.getString("sub_question");
						JSONArray jsonarray_EN = new JSONArray(sub_question);
						for (int j = 0; j < jsonarray_EN.length(); j++) {
							JSONObject jsonobj_EN = (JSONObject) jsonarray_EN.opt(j);
							EnglishSub englishSub = new EnglishSub();
							englishSub.setId(jsonobj_EN.getString("id"));
							englishSub.setAnswer_num(jsonobj_EN.getString("answer_num"));
							englishSub.setAnswer(jsonobj_EN.getString("answer"));
							englishSub.setHtml(jsonobj_EN.getString("html"));
							englishSub.setQuestion_type(jsonobj_EN.getString("question_type"));


							if (jsonobj_EN.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
								int english_answer_num = Integer.parseInt(jsonobj_EN.getString("answer_num"));
								List<String> blankTrueAnswerList_EN = new ArrayList<String>();
								for (int k = 0; k < english_answer_num; k++) {
									String save_j_en_Answer = jsonobj_EN.getString("answer" + (k + 1) + "_content");
									blankTrueAnswerList_EN.add(save_j_en_Answer);
								}
								englishSub.setBlankTrueAnswerList(blankTrueAnswerList_EN);
							}
							englishSubs.add(englishSub);
						}
						knowledge.setEnglishSubList(englishSubs);
					}
					catch (Exception e) {
						knowledge.setEnglishSubList(null);
					}
					knowledge.setAnswer_num(jsonobj.getString("answer_num"));
					knowledge.setCatalog_id(jsonobj.getString("catalog_id"));
					knowledge.setAnalysis_html(jsonobj.getJSONArray("analysis"));
					knowledge.setKnowledge_id(jsonobj.getString("knowledge_id"));
					knowledge.setCourse_id(jsonobj.getString("course_id"));

					knowledgedto_s.add(knowledge);
				}
				pk.setKnowledgeDtoArrayList(knowledgedto_s);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pk;
	}

	/**
	 * 设置自己的状态
	 */
	public static PkSetStatusStu setStudentStatus(CountedMap data) {
		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk_new/setStuStatus.php",
				data.getMap());

		PkSetStatusStu pk = new PkSetStatusStu();
		if (info != null) {
			String success;
			String message;
			try {
				JSONObject jsonObject = new JSONObject(info);
				success = jsonObject.getString("success");
				message = jsonObject.getString("message");
				pk.setSuccess(success);
				pk.setMessage(message);
			} catch (Exception e) {
				// "1000" marks an unreadable reply and "1001" below marks no reply, each with its
				// own message.
				pk.setSuccess("1000");
				pk.setMessage("异常");
				e.printStackTrace();
			}
		} else {
			pk.setSuccess("1001");
			pk.setMessage("返回数据为空");
		}
		return pk;
	}


	/**
	 * 检测是否是能练武
	 */
	public static PkCheckPkStart checkStartPk(CountedMap data) {
		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk_new/checkStartPk.php",
				data.getMap());
		Log.i("PKActivity", "room_ 接口 pk_checkPkStart" + info);
		PkCheckPkStart pk = new PkCheckPkStart();
		if (info != null) {
			try {
				JSONObject jsonObject = new JSONObject(info);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message");
				String ser_data = jsonObject.getString("data");
				Log.i("PKActivity","room_ 接口 pk.setSuccess(success)= " + success + "; pk.setData(data)= " + ser_data);
				pk.setSuccess(success);
				pk.setMessage(message);
				pk.setData(ser_data);
			} catch (Exception e) {
				// An unreadable reply and no reply both give "3", with message and data left
				// unset.
				pk.setSuccess("3");
			}
		} else {
			pk.setSuccess("3");
		}
		return pk;
	}


	/**
	 * 是否开始
	 */
	public PK parseStartRoom(String info) {
		// Success, message and data are all read before any is set, so a missing key or a null
		// input leaves the PK with its defaults.
		Log.i("pk_new_startroom", "pk_startroom"+info);
		PK pk = new PK();
		if (info != null) {
			try {
				JSONObject jsonObject = new JSONObject(info);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message");
				String ser_data = jsonObject.getString("data");
				pk.setSuccess(success);
				pk.setMessage(message);
				pk.setDataStr(ser_data);
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}
		return pk;
	}


	/**
	 * 练武场开始接口
	 * @param strinfo
	 * @return
	 */
	public PK parseRandomPk(String strinfo) {

		Log.i("PK_SuiJi", "pk_suiji"+ strinfo);
		PK pk = new PK();
		if (strinfo != null) {
			try {
				JSONObject jsonObject = new JSONObject(strinfo);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message");
				if (success.equals("1")) {
					// A success reply without pksai_id stops here with success "2" and the
					// no-questions message, and carries neither a question list nor a student.
					try {
						pk.setPksai_id(jsonObject.getString("pksai_id"));
					} catch (Exception e) {
						pk.setSuccess("2");
						pk.setMessage("未搜索到相关习题");
						return pk;
					}
					pk.setTime(jsonObject.getString("time"));
					String list = jsonObject.getString("list");
					JSONArray jsonarray = new JSONArray(list);
					ArrayList<KnowledgeDto> knowledgedto_s = new ArrayList<KnowledgeDto>();
					for (int i = 0; i < jsonarray.length(); i++) {
						KnowledgeDto knowledge = new KnowledgeDto();
						JSONObject jsonobj = (JSONObject) jsonarray.opt(i);
						String question_type = jsonobj.getString("question_type");
						knowledge.setTopic_html(jsonobj.getString("html"));
						knowledge.setCourse_id(jsonobj.getString("course_id"));
						knowledge.setAnswer(jsonobj.getString("answer"));
						knowledge.setExerciseId(jsonobj.getString("id"));
						knowledge.setScore(jsonobj.getString("score"));
						knowledge.setQuestion_type(question_type);
						knowledge.setAnswer_num(jsonobj.getString("answer_num"));
						Log.i("PK_SuiJi", "pk_suiji, Answer_num= " + jsonobj.getString("answer_num"));

						knowledge.setCatalog_id(jsonobj.getString("catalog_id"));

						// For type "4", answer_num counts the answerN_content fields: "3" reads
						// answer1_content to answer3_content. A non-numeric count gives an empty
						// answer list rather than an error.
						if (question_type.equals("4")) {
							int answer_num;
							try {
								answer_num = Integer.parseInt(jsonobj.getString("answer_num"));
							} catch (Exception e) {
								answer_num = 0;
							}
							List<String> blankTrueAnswerList = new ArrayList<String>();
							for (int j = 0; j < answer_num; j++) {
									String save_j_Answer = jsonobj.getString("answer" + (j + 1) + "_content");
									blankTrueAnswerList.add(save_j_Answer);
									LogUtil.print("演武场答案：" + save_j_Answer);
							}
							knowledge.setBlankTrueAnswerList(blankTrueAnswerList);
						}
						if ("21".equals(question_type)) {
							knowledge.setTopic_pic(jsonobj.getString("topic_pic"));
						}

						if ("20".equals(question_type)) {
							knowledge.setTopic_pic(jsonobj.getString("topic_pic"));
							knowledge.setCC_ID(jsonobj.getString("cc_id"));
						}

						// As in parseKnowledgeList3, a missing or malformed sub_question leaves
						// the English list null without dropping the question; here each sub
						// question also needs fenlei and parent_id.
						try {
							List<EnglishSub> englishSubs = new ArrayList<EnglishSub>();
							String sub_question = jsonobj.getString("sub_question");
							JSONArray jsonarray_EN = new JSONArray(sub_question);
							for (int j = 0; j < jsonarray_EN.length(); j++) {
								JSONObject jsonobj_EN = (JSONObject) jsonarray_EN.opt(j);
								EnglishSub englishSub = new EnglishSub();
								englishSub.setId(jsonobj_EN.getString("id"));
								englishSub.setFenlei(jsonobj_EN.getString("fenlei"));
								englishSub.setAnswer_num(jsonobj_EN.getString("answer_num"));
								englishSub.setAnswer(jsonobj_EN.getString("answer"));
								LogUtil.print("演武场答案：" + jsonobj_EN.getString("answer"));
								englishSub.setHtml(jsonobj_EN.getString("html"));
								englishSub.setQuestion_type(jsonobj_EN.getString("question_type"));
								englishSub.setPid(jsonobj_EN.getString("parent_id"));
								if (jsonobj_EN.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
									int english_answer_num = Integer.parseInt(jsonobj_EN.getString("answer_num"));
									List<String> blankTrueAnswerList_EN = new ArrayList<String>();
									for (int k = 0; k < english_answer_num; k++) {
										String save_j_en_Answer = jsonobj_EN.getString("answer" + (k + 1) + "_content");
										blankTrueAnswerList_EN.add(save_j_en_Answer);
										LogUtil.print("演武场答案：" + save_j_en_Answer);
									}
									englishSub.setBlankTrueAnswerList(blankTrueAnswerList_EN);
								}
								englishSubs.add(englishSub);
							}
							knowledge.setEnglishSubList(englishSubs);
						}
						catch (Exception e) {
							knowledge.setEnglishSubList(null);
						}
						knowledge.setAnalysis_html(jsonobj.getJSONArray("analysis"));
						knowledge.setKnowledge_id(jsonobj.getString("knowledge_id"));
						knowledge.setCourse_id(jsonobj.getString("course_id"));
						knowledgedto_s.add(knowledge);
					}
					// The questions are attached before the user info is parsed, so a failure
					// below returns the list without a student.
					pk.setKnowledgeDtoArrayList(knowledgedto_s);
					// userInfo and othinfo arrive as JSON text inside JSON and each needs its own
					// parse; the rank sits one level deeper, under pk.pkrank. isUser comes from
					// the top-level reply, not from othinfo.
					JSONObject jsonuserinfo = new JSONObject(jsonObject.getString("userInfo"));
					JSONObject stu = new JSONObject(jsonuserinfo.getString("othinfo"));
					Student student = new Student();
					student.setStudent_id(stu.getString("id"));
					student.setStudent_name(stu.getString("student_name"));
					student.setNick(stu.getString("nick"));
					student.setPic(stu.getString("pic"));
					student.setShanchang(stu.getString("course_name"));
					student.setSchoolname(stu.getString("student_school"));
					JSONObject jsonobj_pk = new JSONObject(stu.getString("pk"));
					student.setRank(jsonobj_pk.getString("pkrank"));
					student.setIsUser(jsonObject.getString("isUser"));
					pk.setStudent(student);
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			// A null reply gets success "2"; an unparsable reply or a success other than "1"
			// leaves success unset.
			pk.setSuccess("2");
			pk.setMessage("未搜到相关习题");
		}
		return pk;
	}



	/**
	 *演武场 ：排名表
	 * @param data
	 * @return
	 */
	public static ArrayList<PK_Result> resultRoomPk(CountedMap data) {
		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk_new/resultRoomPk.php",
				data.getMap());
		Log.i("ResultActivity", ",pk_resultroompk 房间获取消息=---------" + info);
		// Never returns null; with no reply, an unparsable reply or a success other than "1" the
		// list is empty.
		ArrayList<PK_Result> results = new ArrayList<PK_Result>();
		if (info != null) {
			try {
				JSONObject jsonObject = new JSONObject(info);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message");
				if ("1".equals(success)) {
					String ser_data = jsonObject.getString("data");
					// "nodata" yields an empty list. Results are added one at a time, so a bad
					// entry keeps those before it and drops the rest.
					if(!ser_data.equals("nodata")){
						JSONArray datajsonarray = new JSONArray(ser_data);
						for (int i = 0; i < datajsonarray.length(); i++) {
							PK_Result result = new PK_Result();
							JSONObject jsonojb = (JSONObject) datajsonarray.opt(i);
							result.setId(jsonojb.getString("id"));
							result.setStudent_id(jsonojb.getString("student_id"));
							result.setPksai_id(jsonojb.getString("pksai_id"));
							result.setMingci(jsonojb.getString("mingci"));
							result.setResult(jsonojb.getString("result"));
							results.add(result);
						}
					}
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			Log.i("ResultActivity", ",pk_resultroompk 房间获取消息info=null");
		}
		return results;
	}



	/**
	 * 解析“不再提示”接口的返回结果
	 *
	 * @param strinfo
	 * @return
	 */
	public NoTipBean parseNoTip(String strinfo) {
		NoTipBean fenXiangBean = new NoTipBean();
		try {
			JSONObject jsonobj = new JSONObject(strinfo);
			// Here success is read as an int, not compared as a string; a numeric string such as
			// "1" still converts. On a parse failure the bean keeps its defaults.
			fenXiangBean.setSuccess(jsonobj.getInt("success"));
			fenXiangBean.setMessage(jsonobj.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fenXiangBean;
	}

	/**
	 * 演武场：结束练武
	 * @param data
	 */
	public static String endRoomPk(CountedMap data) {

		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk_new/endRoomPk.php",
				data.getMap());
		Log.i("DataService", "pk_endroompk" + info);
		String message = "";
		if (info != null) {
			try {
				JSONObject jsonObject = new JSONObject(info);
				String success = jsonObject.getString("success");
				String rs_message = jsonObject.getString("message");
				// Only a success of "1" yields the data value; every other outcome, including no
				// reply, returns "".
				if (success.equals("1")) {
					message = jsonObject.getString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return message;
	}




	/**
	 * 演武场：所有记录
	 * @param data
	 */
	public static ArrayList<Student> p2Records(CountedMap data) {

		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk/p2records.php",
				data.getMap());
		Log.i("DataService", "pk_p2records"+info);
		ArrayList<Student> students = new ArrayList<Student>();
		if(info!=null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message");
				if(success.equals("1")){
					String ser_data = jsonObject.getString("data");
					JSONObject datajsonObject = new JSONObject(ser_data);
					// The keys of data are not used; each value is itself JSON text holding
					// student_id, qids and an info string, and info holds the skill array as text
					// again.
					Iterator<String> it = datajsonObject.keys();
					while (it.hasNext()) {
						Student student = new Student();
						String key = it.next();
						String dataStr = datajsonObject.getString(key);
						JSONObject jsonobj_data = new JSONObject(dataStr);
						student.setStudent_id(jsonobj_data.getString("student_id"));
						student.setQids(jsonobj_data.getString("qids"));
						String info_strstr = jsonobj_data.getString("info");
						JSONObject jsonobj_info = new JSONObject(info_strstr);
						String skill_str = jsonobj_info.getString("skill");
						JSONArray jsonarray = new JSONArray(skill_str);
						ArrayList<Skill> skills = new ArrayList<Skill>();
						for (int i = 0; i < jsonarray.length(); i++) {
							Skill skills_obj = new Skill();
							JSONObject jsonobj = (JSONObject) jsonarray.opt(i);
							skills_obj.setId(jsonobj.getString("id"));
							skills_obj.setName(jsonobj.getString("name"));
							skills_obj.setPhoto(jsonobj.getString("photo"));
							skills_obj.setDescription(jsonobj.getString("description"));
							skills_obj.setType(jsonobj.getString("type"));
							skills.add(skills_obj);
						}
						student.setSkillArrayList(skills);
						// Students are added one at a time, so a failure partway returns those
						// parsed so far.
						students.add(student);
					}
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}
		return students;
	}

	/**
	 * 演武场：查询答题进度
	 * @param data
	 */
	public static YanWuChangJinDu jinduRoom(CountedMap data) {

		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"pk_new/jinduRoom.php",
				data.getMap());
		Log.i("YanWuChangWaitActivity", "pk 进度 inffo=" + info);

		YanWuChangJinDu jinDuBean = new YanWuChangJinDu();
		if (info != null) {
			try {
				JSONObject jsonObject = new JSONObject(info);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message");
				if ("1".equals(success)) {
					String ser_data = jsonObject.getString("data");
					JSONObject datajsonObject = new JSONObject(ser_data);
					// getInt also accepts numeric strings such as "5". Both values are read before
					// either is set, so a missing or non-numeric field leaves both at the bean's
					// defaults.
					int count = datajsonObject.getInt("count");
					int finish = datajsonObject.getInt("finish");
					jinDuBean.setCount(count);
					jinDuBean.setFinish(finish);
					jinDuBean.setDuishou_leave(datajsonObject.optInt("duishou_leave"));
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}
		return jinDuBean;
	}


	/**
	 * 提交练武结果接口
	 */
	public static String endExam(CountedMap data) {
		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"tiaozhan/endExam.php",
				data.getMap());
		Log.i("DataService", "stumsg_receivemsg" + info);
		// The raw reply is returned unparsed and may be null.
		return info;
	}


	/**
	 * 提交练功记录接口
	 */
	public static String insertLiangongRecords(CountedMap data) {
		String info = HttpQuery.httpPostQuest("https://api.quizserver.example/dev01/v2",
				"tiaozhan/insertLiangongrecords.php",
				data.getMap());
		Log.i("DataService", "stumsg_receivemsg" + info);
		return info;
	}


	//发送交卷列表返回exerciseid与pid
	public static ArrayList<ExerciseidAndPid> getExerciseIdAndPidList(CountedMap countedMap) {
		String url = "https://api.study.example/dev01/v2";
		String urlFunction = "comm/sendExerciseResultlist.php";
		String info = HttpQuery.httpPostListQuest(url, urlFunction, countedMap.getMap());
		Log.i("DataService", "stumsg_receivemsg" + info);
		ArrayList<ExerciseidAndPid> exerciseidAndPidList = new ArrayList<>();
		if (info!=null){
			try {
				JSONObject response = new JSONObject(info);
				// result is read as text and parsed again as an array.
				String result =  response.getString("result");

				JSONArray jsonArray = new JSONArray(result);
				for(int i=0;i<jsonArray.length();i++){
					ExerciseidAndPid exerciseidAndPid = new ExerciseidAndPid();
					// A parse failure partway through returns only the pairs read before it; a
					// null response returns an empty list.
					JSONObject everyJsonObject = (JSONObject) jsonArray.opt(i);
					exerciseidAndPid.setExerciseId(everyJsonObject.getString("exerciseId"));
					exerciseidAndPid.setPid(everyJsonObject.getString("pid"));
					exerciseidAndPidList.add(exerciseidAndPid);
				}
				
				
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}


		return exerciseidAndPidList;
	}


	//发送交卷列表返回exerciseid与pid
	public static ArrayList<ExerciseidAndPid> getExerciseIdAndPidListAlt(CountedMap countedMap) {
		String url = "https://api.study.example/dev01/v2";
		String urlFunction = "comm/sendExerciseResultlist.php";
		String info = HttpQuery.httpPostListQuest(url, urlFunction, countedMap.getMap());
		Log.i("DataService", "stumsg_receivemsg" + info);
		ArrayList<ExerciseidAndPid> exerciseidAndPidList = new ArrayList<>();
		if (info!=null){
			try {
				JSONObject response = new JSONObject(info);
				String result =  response.getString("result");

				JSONArray jsonArray = new JSONArray(result);
				for(int i=0;i<jsonArray.length();i++){
					ExerciseidAndPid exerciseidAndPid = new ExerciseidAndPid();
					JSONObject everyJsonObject = (JSONObject) jsonArray.opt(i);
					exerciseidAndPid.setExerciseId(everyJsonObject.getString("exerciseId"));
					exerciseidAndPid.setPid(everyJsonObject.getString("pid"));
					exerciseidAndPidList.add(exerciseidAndPid);
				}


			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}


		return exerciseidAndPidList;
	}

	/**
	 * 提交个人真实信息
	 * @param countedMap 请求参数
	 * @return 返回的bean对象，内包含返回的json
	 */
	public static UserInfo getUserInfo(CountedMap countedMap) {
		UserInfo userInfo1 = new UserInfo();
		String url = "https://api.study.example/dev01/v2";
		String urlFunction = "xitong/ziliao_app.php";
		String getuserstr = HttpQuery.httpPostQuest(url, urlFunction, countedMap.getMap());
		Log.i("======", "保存个人真实信息返回数据：" + getuserstr);

		// When parsing fails, success and message are not set here; only a null response gets "0"
		// and the network message.
		if (getuserstr != null ) {
			try {
				JSONObject response = new JSONObject(getuserstr);
				String success = response.getString("success");
				String message = response.getString("message");
				userInfo1.success = success;
				userInfo1.message = message;

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}else{
			userInfo1.success = "0";
			userInfo1.message = "网络异常，请检查网络";
			Log.i("======","返回值为空");
		}
		Log.i("======","DataService里面的success:"+userInfo1.success);
		return userInfo1;
	}

	//解析是否可用的返回数据，解析失败时返回null
	public ShiFoKeYong parseAvailability(String info) {

		// Stays null unless every key parses; a missing key or a null input returns null, never a
		// partly filled object.
		ShiFoKeYong shiFoKeYong = null;
		Log.i("EnZhenduanReport", "是否可用：" + info);
		ShiFoKeYong parsed = new ShiFoKeYong();
		if (info!=null){
			try {
				JSONObject response = new JSONObject(info);
				parsed.setPart1(response.getString("part1"));
				parsed.setPart2(response.getString("part2"));
				parsed.setParent_id(response.getString("parent_id"));
				// The parent id is shared through Const and is overwritten only while it is still
				// empty or "0", so the first nonzero value parsed keeps its place. This runs
				// before next_time is read, so Const can change even when the method then returns
				// null.
				if (Const.HUIYIGUAN_PARENTID.equals("")  || Const.HUIYIGUAN_PARENTID == null ||Const.HUIYIGUAN_PARENTID.equals("0")){
					Const.HUIYIGUAN_PARENTID = response.getString("parent_id");
				}
				Log.i("EnZhenduanReport", "是否可用 parent_id=：" + parsed.getParent_id());
				parsed.setNexttime(response.getString("next_time"));
				shiFoKeYong = parsed;



			} catch (JSONException e) {
				e.printStackTrace();
			}

		}



		return shiFoKeYong;

	}


	/**
	 * @param info json
	 */
	//解析诊断数据
	public EnZhiShi parseEnZhiShiDiagnosis(String info) {
		EnZhiShi enZhiShi = new EnZhiShi();
		KnowledgeDto kdto0 = null;
		List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
		Log.i("=======", EnZhiShiActivity.mode + " getYuYanZhiShiZhenDuan:" + info);
		if (info != null) {
			try {
				JSONObject response;
				response = new JSONObject(info);

				String success = response.getString("state");
				enZhiShi.setSuccess(success);
				// message is never used, but a missing key still throws and marks the result as
				// failed.
				String message = response.getString("message");
				// EnZhiShiActivity.mode picks the response layout. With any other mode only the
				// success flag is set and the list stays unset.
				if (EnZhiShiActivity.mode.equals("2")) {//语法题抓取
					if (success.equals("1")) {
						String jsonObject = response.getString("data");
						JSONObject po31 = new JSONObject(jsonObject);
						kdto0 = new KnowledgeDto();
						kdto0.setTopic_html(po31.getString("html"));
						kdto0.setAnswer(po31.getString("answer"));
						LogUtil.print("语法题答案：" +po31.getString("answer"));
						kdto0.setExerciseId(po31.getString("id"));
						// In this mode kid comes from the top-level response while df comes from
						// data; mode 3 below reads the other way round.
						kdto0.setKnowledge_id(response.getString("kid"));
						kdto0.setQuestion_type(po31.getString("question_type"));
						kdto0.setAnswer_num(po31.getString("answer_num"));
						kdto0.setCatalog_id(po31.getString("catalog_id"));
						kdto0.setDefficulty_level(po31.getString("df"));
						kdto0.setSuccess(success);
						//填空题的正确答案逐个拼起来
						if (po31.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
							// answer_num must be a whole number; "3" reads answer1_content through
							// answer3_content in order. A non-numeric value throws and marks the
							// result as failed.
							int answerNum = Integer.parseInt(po31.getString("answer_num"));
							List<String> blankTrueAnswerList = new ArrayList<>();
							for (int j = 0; j < answerNum; j++) {
								String answer = po31.getString("answer" + (j + 1) + "_content");
								blankTrueAnswerList.add(answer);
								LogUtil.print("语法题答案：" + answer);
							}
							kdto0.setBlankTrueAnswerList(blankTrueAnswerList);

						}
						kdtoList.add(kdto0);
						enZhiShi.setList(kdtoList);
						Log.i("======", "DataService中if中的kdtoList的长度：" + kdtoList.size() + "  " + success);
					}

				}else if (EnZhiShiActivity.mode.equals("3")) {//听力题抓数据
					if (success.equals("1")) {
						List<EnglishSub> enList = new ArrayList<>();
						String list111 = response.getString("data");
						JSONObject po31 = new JSONObject(list111);
						kdto0 = new KnowledgeDto();
						kdto0.setTopic_html(po31.getString("html"));
						kdto0.setAnswer(po31.getString("answer"));
						LogUtil.print("听力题答案：" +po31.getString("answer"));
						kdto0.setExerciseId(po31.getString("id"));
						kdto0.setKnowledge_id(po31.getString("knowledge_id"));
						kdto0.setQuestion_type(po31.getString("question_type"));
						kdto0.setAnswer_num(po31.getString("answer_num"));
						kdto0.setCatalog_id(po31.getString("catalog_id"));
						kdto0.setTopic_pic(po31.getString("topic_pic"));
						kdto0.setFenlei(po31.getString("fenlei"));
						kdto0.setDefficulty_level(response.getString("df"));
						// Only question type 20 carries cc_id.
						if (po31.getString("question_type").equals("20")){
							kdto0.setCc_id(po31.getString("cc_id"));
						}
						String list2 = po31.getString("sub_question");
						JSONArray jsonArray = new JSONArray(list2);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject everyJsonObject = (JSONObject) jsonArray.opt(i);
							EnglishSub english = new EnglishSub();
							english.setId(everyJsonObject.getString("id"));
							english.setAnswer_num(everyJsonObject.getString("answer_num"));
							english.setAnswer(everyJsonObject.getString("answer"));
							LogUtil.print("听力题答案：" +everyJsonObject.getString("answer"));
							english.setHtml(everyJsonObject.getString("html"));
							english.setPid(everyJsonObject.getString("kaochafangxiang"));
							english.setQuestion_type(everyJsonObject.getString("question_type"));
							english.setScore(everyJsonObject.getString("score"));
							english.setFenlei(everyJsonObject.getString("fenlei"));
							english.setKids(everyJsonObject.getString("knowledge_id"));
							english.setDf(everyJsonObject.getString("difficulty_level"));

							//填空题的正确答案逐个拼起来
							if (everyJsonObject.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)){
								int answerNum = Integer.parseInt(everyJsonObject.getString("answer_num"));
								List<String> blankTrueAnswerList = new ArrayList<>();
								for (int j=0;j<answerNum;j++){
									String answer = everyJsonObject.getString("answer"+(j+1)+"_content");
									blankTrueAnswerList.add(answer);
									LogUtil.print("听力题答案：" +answer);
								}
								english.setBlankTrueAnswerList(blankTrueAnswerList);

							}

							enList.add(english);

						}
						kdto0.setEnglishSubList(enList);
						kdtoList.add(kdto0);

						enZhiShi.setList(kdtoList);

					}

				}else if (EnZhiShiActivity.mode.equals("1")) {
					// Mode 1 does not check state. It stores the diagnosis id in Const before the
					// list is parsed, so the id is kept even if parsing fails.
					String diagnosisId = response.getString("zhenduanid");
					Const.HUIYIGUAN_ZHENDUANID = diagnosisId;
					Log.i("EnZhenduanReport", "获取词汇语法和听力时得到的诊断id：" + diagnosisId);
					//具体数据操作
					String list = response.getString("list");
					JSONArray jsonArray = new JSONArray(list);
					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							/*list列表中每个练习题的信息重新赋值，装入kdtoList，最后在EnZhiShi中被使用*/
							JSONObject everyJsonObject = (JSONObject) jsonArray.opt(i);
							kdto0 = new KnowledgeDto();
							kdto0.setTopic_html(everyJsonObject.getString("html"));
							kdto0.setAnswer(everyJsonObject.getString("answer"));
							LogUtil.print("词汇题答案：" +everyJsonObject.getString("answer"));
							kdto0.setExerciseId(everyJsonObject.getString("id"));
							kdto0.setKnowledge_id(everyJsonObject.getString("knowledge_id"));
							kdto0.setDefficulty_level(everyJsonObject.getString("difficulty_level"));
							kdto0.setKaochafangxiang(everyJsonObject.getString("kaochafangxiang"));
							kdto0.setQuestion_type(everyJsonObject.getString("question_type"));
							kdto0.setAnswer_num(everyJsonObject.getString("answer_num"));
							kdto0.setCatalog_id(everyJsonObject.getString("catalog_id"));

							//填空题的正确答案逐个拼起来
							if (everyJsonObject.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)){
								int answerNum = Integer.parseInt(everyJsonObject.getString("answer_num"));
								List<String> blankTrueAnswerList = new ArrayList<>();
								for (int j=0;j<answerNum;j++){

									String answer = everyJsonObject.getString("answer"+(j+1)+"_content");
									blankTrueAnswerList.add(answer);
									LogUtil.print("词汇题答案：" +answer);
								}
								kdto0.setBlankTrueAnswerList(blankTrueAnswerList);

							}

							kdtoList.add(kdto0);

							// setList is called with the same list every time; an empty array
							// leaves the list unset.
							enZhiShi.setList(kdtoList);

						}
					} catch (Exception e) {
						// Marks the result as failed but keeps the items already added.
						enZhiShi.setSuccess("0");
						Log.e("DataService", e.getMessage());
					}

					Log.i("DataService", "Data service 获取成功");
				}


			} catch (Exception e) {
				Log.i("DataService", "Exception");
				enZhiShi.setSuccess("0");
				e.printStackTrace();
			}
		} else {
			enZhiShi.setSuccess("0");
			Log.i("DataService", "返回值为空");
		}

		Log.i("======","DataService中的kdtoList的长度："+kdtoList.size());

		return enZhiShi;
	}


	/**处理提交详细结果后的返回
	 * @param response 返回结果
	 */
	public KnowledgeDto parseDetailResult(String response) {
		KnowledgeDto kdto = new KnowledgeDto();
		Log.i("=====", "yiguan_sendXiangXiresultlist:" + response);
		// Any non-null response counts as success; its content is not inspected.
		if (response != null) {
			try {
				kdto.setSuccess("1");
				kdto.setMessage("信息获取成功");
				Log.i("DataService", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			kdto.setSuccess("0");
			kdto.setMessage("信息获取失败");
			Log.i("DataService", "返回值为空");
		}
		return kdto;

	}


	/**
	 * 记录智疗的返回数据
	 *
	 * @param info 智疗的结果
	 * @return 新建的空KnowledgeDto
	 */
	public KnowledgeDto parseZhiLiaoHtml(String info) {
		// The info text is only logged. The returned object carries none of it.
		KnowledgeDto kdto = new KnowledgeDto();
		Log.i("=====", "yiguan_getzhiliaohtml:" + info);


		return kdto;

	}


	public KnowledgeDto parseEnExerciseResult(String response) {
		KnowledgeDto kdto = new KnowledgeDto();
		Log.d("BaseActivity", "yiguan_sendENexerciseresultlist:" + response);
		// Any non-null response counts as success; its content is not inspected.
		if (response != null) {
			try {
				kdto.setSuccess("1");
				kdto.setMessage("信息获取成功");
				Log.i("DataService", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService", "Exception");

				e.printStackTrace();
			}
		} else {
			kdto.setSuccess("0");
			kdto.setMessage("信息获取失败");
			Log.i("DataService", "返回值为空");
		}
		return kdto;

	}

	/**
	 * @param countedMap 请求参数
	 * @return 解析出的推题列表
	 */
	//请求智能推题并解析
	public static List<KnowledgeDto> getIntelligentPushList(CountedMap countedMap) {
		String response = HttpQuery.httpPostQuest("https://api.study.example/dev01/v2",Const
						.YIGUAN_ZHINENGTUITI,
				countedMap.getMap());
		// Sends the request and hands the response text to parseKnowledgeList.
		List<KnowledgeDto> list = parseKnowledgeList(response);
		return list;
	}



	public List<KnowledgeDto>  parseTuiTi(String info){

		List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
		Log.i("yiguan_yuyanyingyong", "getJsonTuiti1 info=" + info);
		if (info != null) {
			try {
				JSONObject response;
				response = new JSONObject(info);
				// Stored in the static field, so the last parsed state is visible to every caller.
				state =  response.getString("state");
				if (state.equals("1")){
					try {
						//具体数据操作
						String list = response.getString("list");
						JSONArray jsonArray = new JSONArray(list);
						for (int i=0 ; i<jsonArray.length() ; i++) {
							KnowledgeDto kdto0 = new KnowledgeDto();
							JSONObject everyJsonObject = (JSONObject) jsonArray.opt(i);
							try {
								// Each item takes tishengid from the top-level response, falling
								// back to zhiliaoid. If neither key exists, the exception ends the
								// whole loop.
								kdto0.setTishengid(response.getString("tishengid"));
							} catch (Exception e) {
								kdto0.setZhiliaoid(response.getString("zhiliaoid"));
							}
							kdto0.setTopic_html(everyJsonObject.getString("html"));
							kdto0.setAnswer(everyJsonObject.getString("answer"));
							Log.i("======","推题答案："+everyJsonObject.getString("answer"));
							kdto0.setExerciseId(everyJsonObject.getString("id"));
							kdto0.setKnowledge_id(everyJsonObject.getString("knowledge_id"));
							kdto0.setDefficulty_level(everyJsonObject.getString("difficulty_level"));
							// zhenduanid is read once per item from the top-level response and
							// must be numeric; otherwise the loop stops at this item.
							kdto0.setZhenduan_id(Integer.parseInt(response.getString("zhenduanid")));
							if (everyJsonObject.has("tixing_en"))
							kdto0.setTixing_en(everyJsonObject.getString("tixing_en"));

							kdto0.setQuestion_type(everyJsonObject.getString("question_type"));
							String type =everyJsonObject.getString("question_type");

							kdto0.setAnswer_num(everyJsonObject.getString("answer_num"));

							String analysisJson = everyJsonObject.getString("analysis");
							JSONArray ja = new JSONArray(analysisJson);
							// Only the html of the first analysis entry is kept.
							JSONObject jo = (JSONObject) ja.opt(0);
							String answer_html = jo.getString("html");
							kdto0.setAnswer_html(answer_html);

							kdto0.setCatalog_id(everyJsonObject.getString("catalog_id"));
							// df is read after difficulty_level and replaces the value set above.
							kdto0.setDefficulty_level(everyJsonObject.getString("df"));
							if (type.equals("21")){
								kdto0.setTopic_pic(everyJsonObject.getString("topic_pic"));

							}
							List<EnglishSub> enList = new ArrayList<>();
							// Only these question types carry sub_question; other types get an
							// empty sub list that is never attached.
							if (type.equals("13")||type.equals("14")
									||type.equals("20") ||type.equals("21")){

								String list2 = everyJsonObject.getString("sub_question");
								JSONArray jsonArray2 = new JSONArray(list2);
								for (int j=0;j<jsonArray2.length();j++){
									JSONObject jsonObject = (JSONObject) jsonArray2.opt(j);
									EnglishSub english = new EnglishSub();
									english.setId(jsonObject.getString("id"));
									english.setAnswer_num(jsonObject.getString("answer_num"));
									english.setAnswer(jsonObject.getString("answer"));
									Log.i("======","推题答案："+jsonObject.getString("answer"));
									english.setHtml(jsonObject.getString("html"));
									english.setQuestion_type(jsonObject.getString("question_type"));
									english.setDf(jsonObject.getString("difficulty_level"));
									english.setKids(jsonObject.getString("knowledge_id"));
									english.setPid(jsonObject.getString("kaochafangxiang"));
									//填空题的正确答案
									if (jsonObject.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)){
										int answerNum = Integer.parseInt(jsonObject.getString("answer_num"));
										List<String> blankTrueAnswerList = new ArrayList<>();
										for (int jj=0;jj<answerNum;jj++){
											String answer = jsonObject.getString("answer"+(jj+1)+"_content");
											blankTrueAnswerList.add(answer);
										}
										english.setBlankTrueAnswerList(blankTrueAnswerList);

									}

									enList.add(english);
								}

								kdto0.setEnglishSubList(enList);

							}

							// Type 4 keeps its blank answers on the item itself. answer_num "2"
							// reads answer1_content and answer2_content.
							if (type.equals("4")){
								int answerNum = Integer.parseInt(everyJsonObject.getString("answer_num"));
								List<String> blankTrueAnswerList = new ArrayList<>();
								for (int jj=0;jj<answerNum;jj++){

									String answer = everyJsonObject.getString("answer"+(jj+1)+"_content");
									Log.i("======","推题答案："+answer);
									blankTrueAnswerList.add(answer);
								}
								kdto0.setBlankTrueAnswerList(blankTrueAnswerList);

							}
							kdtoList.add(kdto0);

						}


					} catch (Exception e) {
						// Items parsed before a failure stay in the list and are returned; state
						// is still "1", so callers cannot tell that the list is short.
						Log.e("DataService", e.getMessage());
					}

					Log.i("DataService", "Data service 获取成功");
				} else {
					// The method returns null when state is not "1", the text is not JSON, or the
					// input is null, but an empty list when the array is empty.
					kdtoList = null;
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				kdtoList = null;
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			kdtoList = null;
			Log.i("DataService", "返回值为空");
		}


		return kdtoList;
	}

    // Retries the request until the server answers
    public static List<KnowledgeDto> fetchKnowledgeList(CountedMap counted) {
        if ("270".equals(Const.NEWENGLISHTAG)) {
            String responseXML = null;
            do {
                responseXML = HttpQuery.httpPostQuest("https://api.service.example/ifdood_dev01/v2", Const.YIGUAN_XUEBA_GETTISHENG, counted.getMap());
            } while (responseXML == null);
            return parseExerciseList(responseXML);
        } else {
            String responseXML = null;
            do {
                responseXML = HttpQuery.httpPostQuest("https://api.service.example/ifdood_dev01/v2", "english/startZhiliao.php", counted.getMap());
            } while (responseXML == null);
        }
        return null;
    }

    /**
     * Expects "list" to be a single JSON object and returns at most one item. Never returns null.
     * Null input, a state other than "1", or any parse error yields an empty list.
     */
    public static List<KnowledgeDto> parseKnowledgeList(String info) {
        List<KnowledgeDto> knowledgeList = new ArrayList<KnowledgeDto>();
        KnowledgeDto knowledge;
        Log.i("yiguan_yuyanyingyong", "getJsonTuiti2 info=" + info);
        if (info != null) {
            try {
                JSONObject json = new JSONObject(info);
                // Static state is written before the check, so it reflects this response for any
                // later reader.
                state = json.getString("state");

                // Read before the state check, so a response without an integer "zhenduanid"
                // throws and yields an empty list even when state is "1". The static counter keeps
                // the last value read, whatever the state.
                counter = json.getInt("zhenduanid");

                if (state.equals("1")) {// 获取信息成功

                    String koo = json.getString("list");
                    try {
                        JSONObject abcd = new JSONObject(koo);
                        knowledge = new KnowledgeDto();
                        knowledge.setZhiliaoid(json.getString("zhiliaoid"));
                        knowledge.setTopic_html(abcd.getString("html"));
                        knowledge.setAnswer(abcd.getString("answer"));
                        knowledge.setExerciseId(abcd.getString("id"));
                        knowledge.setKnowledge_id(abcd.getString("knowledge_id"));
                        knowledge.setQuestion_type(abcd.getString("question_type"));
                        knowledge.setAnswer_num(abcd.getString("answer_num"));
                        knowledge.setCatalog_id(abcd.getString("catalog_id"));
                        knowledge.setTopic_pic(abcd.getString("topic_pic"));

                        List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
                        String koo2 = abcd.getString("sub_question");
                        JSONArray jsonArry = new JSONArray(koo2);
                        for (int j = 0; j < jsonArry.length(); j++) {
                            // A non-object array element throws ClassCastException here. The outer
                            // catch then discards every sub question and the parent item too.
                            JSONObject jsonobject = (JSONObject) jsonArry.opt(j);
                            EnglishSub englishSub = new EnglishSub();
                            englishSub.setId(jsonobject.getString("id"));
                            englishSub.setAnswer_num(jsonobject.getString("answer_num"));
                            englishSub.setAnswer(jsonobject.getString("answer"));
                            englishSub.setHtml(jsonobject.getString("html"));
                            englishSub.setQuestion_type(jsonobject.getString("question_type"));
                            englishSub.setDf(jsonobject.getString("difficulty_level"));
                            englishSub.setKids(jsonobject.getString("knowledge_id"));
                            englishSub.setPid(jsonobject.getString("kaochafangxiang"));

                            //english special 填空题
                            if (jsonobject.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                                // answer_num gives how many numbered keys to read. For "3" the
                                // list holds answer1_content, answer2_content and answer3_content,
                                // in that order. A value of zero or below gives an empty list. A
                                // non-numeric value throws NumberFormatException and drops the
                                // whole item.
                                int size = Integer.parseInt(jsonobject.getString("answer_num"));
                                List<String> subBlankTrueAnswerList = new ArrayList<String>();
                                for (int k = 0; k < size; k++) {
                                    subBlankTrueAnswerList
                                            .add(jsonobject.getString("answer" + (k + 1) + "_content"));
                                }
                                englishSub.setBlankTrueAnswerList(subBlankTrueAnswerList);
                            }
                            englishSubList.add(englishSub);
                        }
                        knowledge.setEnglishSubList(englishSubList);
                        knowledgeList.add(knowledge);
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                    }

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            Log.i("DataService", "返回值为空");
        }
        return knowledgeList;
    }

    /**
     * Never returns null. Null, empty or unparsable input yields a default LogMessage, so callers
     * cannot tell a failed parse from an empty message.
     */
    public LogMessage parseLogMessage(String responseXML) {
        Log.d("DataService", "获取PF接口返回：" + responseXML);
        LogMessage dto = null;
        if(responseXML != null && !"".equals(responseXML)){
            try {
                dto = new Gson().fromJson(responseXML, LogMessage.class);
            } catch (Exception e) {
                dto = new LogMessage();
            }
        }else{
            dto = new LogMessage();
        }

        return dto;
    }


    /**
     * Expects "list" to be a JSON array with one item per question. Never returns null. Failures
     * give an empty or partial list.
     */
    public static List<KnowledgeDto> parseExerciseList(String info) {
        List<KnowledgeDto> knowledgeList = new ArrayList<KnowledgeDto>();
        KnowledgeDto knowledge;
        Log.i("======", "yiguan_startexamenTUITi" + info);
        if (info != null) {
            try {
                JSONObject json = new JSONObject(info);
                String str = json.getString("state");
                String message = json.getString("message");
                // This local counter hides the static field, so this method never updates
                // DataService.counter. The "zhenduanid" and "message" keys are still required: if
                // either is missing, the whole response is dropped.
                int counter = json.getInt("zhenduanid");
                if (str.equals("1")) {
                    String koo = json.getString("list");
                    try {
                        JSONArray jsonArry = new JSONArray(koo);
                        for (int i = 0; i < jsonArry.length(); i++) {
                            knowledge = new KnowledgeDto();
                            JSONObject abcd = (JSONObject) jsonArry.opt(i);

                            // tishengid comes from the top-level object, so every item in this
                            // response gets the same value.
                            knowledge.setTishengid(json.getString("tishengid"));
                            knowledge.setTopic_html(abcd.getString("html"));
                            knowledge.setAnswer(abcd.getString("answer"));
                            knowledge.setExerciseId(abcd.getString("id"));
                            knowledge.setZhenduan_id(counter);
                            knowledge.setQuestion_type(abcd.getString("question_type"));
                            knowledge.setAnswer_num(abcd.getString("answer_num"));
                            knowledge.setCatalog_id(abcd.getString("catalog_id"));
                            knowledge.setTopic_pic(abcd.getString("topic_pic"));
                            knowledge.setDefficulty_level(abcd.getString("difficulty_level"));
                            knowledge.setKnowledge_id(abcd.getString("knowledge_id"));
                            knowledge.setKaochafangxiang(abcd.getString("kaochafangxiang"));
                            // getString coerces numbers to strings, so the type codes compare
                            // equal whether the server sends them as text or as numbers.
                            if (abcd.getString("question_type").equals("20")) {
                                knowledge.setCc_id(abcd.getString("cc_id"));
                            }
                            //english special 填空题
                            if (abcd.getString("question_type").equals("4")) {
                                // Same rule as the sub-question blank lists: answer_num "2" reads
                                // answer1_content and answer2_content.
                                int size = Integer.parseInt(abcd.getString("answer_num"));
                                List<String> questionBlankTrueAnswerList = new ArrayList<String>();
                                for (int k = 0; k < size; k++) {
                                    questionBlankTrueAnswerList
                                            .add(abcd.getString("answer" + (k + 1) + "_content"));

                                }
                                knowledge.setBlankTrueAnswerList(questionBlankTrueAnswerList);

                            }

                            if (abcd.getString("question_type").equals("21") || abcd.getString("question_type").equals("20")) {
                                String koo2 = abcd.getString("sub_question");
                                JSONArray jsonArry2 = new JSONArray(koo2);
                                List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
                                for (int j = 0; j < jsonArry2.length(); j++) {
                                    JSONObject jsonobject = (JSONObject) jsonArry2.opt(j);
                                    EnglishSub englishSub = new EnglishSub();
                                    englishSub.setId(jsonobject.getString("id"));
                                    englishSub.setAnswer_num(jsonobject.getString("answer_num"));
                                    englishSub.setAnswer(jsonobject.getString("answer"));
                                    englishSub.setHtml(jsonobject.getString("html"));
                                    englishSub.setPid(jsonobject.getString("kaochafangxiang"));
                                    englishSub.setQuestion_type(jsonobject.getString("question_type"));
                                    if (jsonobject.getString("question_type").equals("4")) {
                                        int size = Integer.parseInt(jsonobject.getString("answer_num"));
                                        List<String> questionBlankTrueAnswerList = new ArrayList<String>();
                                        for (int k = 0; k < size; k++) {
                                            questionBlankTrueAnswerList
                                                    .add(jsonobject.getString("answer" + (k + 1) + "_content"));

                                        }
                                        // Each blank-type sub question replaces the parent's blank
                                        // answer list, so after the loop the parent holds the
                                        // answers of the last blank sub only. The same list
                                        // instance is also given to that sub, so changing it
                                        // through one object changes the other.
                                        knowledge.setBlankTrueAnswerList(questionBlankTrueAnswerList);
                                        englishSub.setBlankTrueAnswerList(questionBlankTrueAnswerList);
                                    }
                                    englishSubList.add(englishSub);
                                }

                                knowledge.setEnglishSubList(englishSubList);
                            }
                            knowledgeList.add(knowledge);
                        }
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                    }

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            Log.i("DataService", "返回值为空");
        }
        return knowledgeList;
    }

    //做题时获取题目的详细信息和解析

    public List<KnowledgeDto> parseExerciseDetails(String info) {
        List<KnowledgeDto> knowledgeList = new ArrayList<KnowledgeDto>();
        KnowledgeDto knowledge;
        Log.i("======", "yiguan_startexamenTUITi" + info);
        if (info != null) {
            try {
                JSONObject json = new JSONObject(info);
                state = json.getString("state");
                String str = json.getString("state");
                String message = json.getString("message");
                int counter = json.getInt("zhenduanid");
                if (str.equals("1")) {
                    String koo = json.getString("list");
                    JSONObject jsObj = new JSONObject(koo);
                    try {
                        knowledge = new KnowledgeDto();
                        knowledge.setZhiliaoid(json.getString("zhiliaoid"));
                        // tixing_en is optional. When it is absent the field keeps its default.
                        if(jsObj.has("tixing_en")){
                            knowledge.setTixing_en(jsObj.getString("tixing_en"));
                        }
                        knowledge.setTopic_html(jsObj.getString("html"));
                        knowledge.setAnswer(jsObj.getString("answer"));
                        Log.i("=====", "答题答案："+jsObj.getString("answer"));
                        knowledge.setExerciseId(jsObj.getString("id"));
                        knowledge.setZhenduan_id(counter);
                        knowledge.setQuestion_type(jsObj.getString("question_type"));
                        knowledge.setAnswer_num(jsObj.getString("answer_num"));
                        knowledge.setCatalog_id(jsObj.getString("catalog_id"));
                        String type = jsObj.getString("question_type");
                        // topic_pic is read only for type 21, and cc_id only for type 20. Other
                        // types leave those fields unset.
                        if (type.equals("21")) {
                            knowledge.setTopic_pic(jsObj.getString("topic_pic"));
                        }

                        knowledge.setDefficulty_level(jsObj.getString("difficulty_level"));
                        knowledge.setKnowledge_id(jsObj.getString("knowledge_id"));
                        knowledge.setKaochafangxiang(jsObj.getString("kaochafangxiang"));
                        String jx = jsObj.getString("analysis");
                        JSONArray jyyy = new JSONArray(jx);
                        // Only the first analysis entry is used. An empty "analysis" array makes
                        // jy null, and the next line then throws, which discards the whole item
                        // and returns null.
                        JSONObject jy = (JSONObject) jyyy.opt(0);

                        knowledge.setAnswer_html(jy.getString("html"));

                        if (type.equals("20")) {
                            knowledge.setCc_id(jsObj.getString("cc_id"));
                        }
                        if (type.equals("4")) {
                            int size = Integer.parseInt(jsObj.getString("answer_num"));
                            List<String> questionBlankTrueAnswerList = new ArrayList<String>();
                            for (int k = 0; k < size; k++) {
                                String jjjj = jsObj.getString("answer" + (k + 1) + "_content");
                                Log.i("=====", "答题答案："+jjjj);
                                questionBlankTrueAnswerList
                                        .add(jsObj.getString("answer" + (k + 1) + "_content"));

                            }
                            knowledge.setBlankTrueAnswerList(questionBlankTrueAnswerList);

                        }

                        // Sub questions are parsed for types 21, 20, 13 and 14 here, while
                        // parseExerciseList handles only 21 and 20. In this path every sub
                        // question must carry a "fenlei" key.
                        if (type.equals("21") || type.equals("20") || type.equals("13") || type.equals("14")) {
                            String koo2 = jsObj.getString("sub_question");
                            JSONArray jsonArry2 = new JSONArray(koo2);
                            List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
                            for (int j = 0; j < jsonArry2.length(); j++) {
                                JSONObject jsonobject = (JSONObject) jsonArry2.opt(j);
                                EnglishSub englishSub = new EnglishSub();
                                englishSub.setId(jsonobject.getString("id"));
                                englishSub.setAnswer_num(jsonobject.getString("answer_num"));
                                englishSub.setAnswer(jsonobject.getString("answer"));
                                Log.i("=====", "小题答案："+jsonobject.getString("answer"));
                                englishSub.setHtml(jsonobject.getString("html"));
                                englishSub.setQuestion_type(jsonobject.getString("question_type"));
                                englishSub.setDf(jsonobject.getString("difficulty_level"));
                                englishSub.setKids(jsonobject.getString("knowledge_id"));
                                englishSub.setPid(jsonobject.getString("kaochafangxiang"));
                                englishSub.setFenlei(jsonobject.getString("fenlei"));

                                //english special 填空题
                                if (jsonobject.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                                    int size = Integer.parseInt(jsonobject.getString("answer_num"));
                                    List<String> subBlankTrueAnswerList = new ArrayList<String>();
                                    for (int k = 0; k < size; k++) {
                                        String answerContent = jsonobject.getString("answer" + (k + 1) + "_content");
                                        Log.i("=====", "答题答案："+answerContent);
                                        subBlankTrueAnswerList
                                                .add(jsonobject.getString("answer" + (k + 1) + "_content"));
                                    }
                                    englishSub.setBlankTrueAnswerList(subBlankTrueAnswerList);
                                }
                                englishSubList.add(englishSub);
                            }

                            knowledge.setEnglishSubList(englishSubList);
                        }

                        knowledgeList.add(knowledge);
                    } catch (Exception e) {
                        // Unlike the other parsers, this one returns null on every failure path
                        // (bad inner data, state other than "1", unparsable JSON, null input).
                        // Callers must check for null, not for an empty list.
                        knowledgeList = null;
                        Log.e("DataService", e.getMessage());
                    }

                } else {
                    knowledgeList = null;
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception e) {
                knowledgeList = null;
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            knowledgeList = null;
            Log.i("DataService", "返回值为空");
        }
        return knowledgeList;
    }


    /**
     * Returns an empty list on failure and sets state to "0". An exception part way through "data"
     * still returns the reports read so far, with state "0".
     */
    public List<ReportDto> parseReportList(String info) {
        List<ReportDto> reportList = new ArrayList<ReportDto>();
        ReportDto report;

        Log.i("======", "ZhiNengTiJiao" + info);
        if (info != null) {
            try {
                JSONObject json = new JSONObject(info);
                state = json.getString("state");
                if (state.equals("1")) {

                    // On success lastResponse is a fixed text, not the server's message.
                    lastResponse = "获取成功";

                    String data = json.getString("data");
                    JSONArray jsonArr = new JSONArray(data);
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject abcd = (JSONObject) jsonArr.opt(i);

                        report = new ReportDto();
                        report.setQid(abcd.getString("q_id"));
                        report.setDid(abcd.getString("zid"));
                        reportList.add(report);
                    }

                    Log.i("DataService", "Data service 获取成功");

                } else {
                    // Failure paths reset state to "0" so a stale "1" from an earlier call is not
                    // left behind.
                    state = "0";
                    lastResponse = "信息获取失败";
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception e) {
                state = "0";
                lastResponse = "信息获取失败";
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            state = "0";
            lastResponse = "信息获取失败";
            Log.i("DataService", "返回值为空");
        }

        return reportList;
    }


    /**
     * Makes a single request with no retry. The returned dto is never null.
     */
    public static ReportDto fetchReward(CountedMap counted) {
        String responseXML = HttpQuery.httpPostListQuest("https://api.service.example/ifdood_dev01/v2", Const.YIGUAN_YESORNO_JIANGLI, counted.getMap());
        ReportDto dto = new ReportDto();
        Log.i("yiguan_yuyanyingyong", "checkGetJiangLi info=" + responseXML);
        if (responseXML != null) {
            try {
                JSONObject json = new JSONObject(responseXML);
                // "list" is read before "state" is checked, so a response without it throws even
                // when state is not "1". On a non-"1" state or an exception, dto keeps ReportDto's
                // defaults. Only a null response sets success to "0".
                String success = json.getString("list");
                String str = json.getString("state");
                if (str.equals("1")) {// 获取信息成功
                    dto.message = "获取成功";
                    dto.success = success;
                    Log.i("DataService", "Data service 获取成功");
                } else {

                    Log.i("DataService", "Data service 获取失败");
                }

            } catch (Exception e) {

                Log.i("DataService", "Exception");
                e.printStackTrace();
            }

        } else {

            dto.success = "0";
            dto.message = "信息获取失败";
            Log.i("DataService", "返回值为空");
        }
        return dto;
    }


    /**
     * Expects "data" as one object and returns at most one item.
     */
    public List<KnowledgeDto> parseReadingResult(String info) {
        List<KnowledgeDto> result = null;
        List<KnowledgeDto> knowledgeList = new ArrayList<KnowledgeDto>();
        KnowledgeDto knowledge;
        List<EnglishSub> englishSubList;
        Log.i("======", "完型阅读返回值" + info);
        if (info != null) {
            try {
                JSONObject json = new JSONObject(info);
                state = json.getString("state");
                // "message" is required before the state check. If it is missing, the response
                // goes to the catch below and is treated as state "3".
                lastResponse = json.getString("message");
                if (state.equals("1")) {
                    // The diagnosis id is stored in a shared static field in Const, so a later
                    // reading response overwrites it.
                    Const.HUIYIGUAN_ZHENDUANID = json.getString("zhenduanid");

                    Log.i("EnZhenduanReport", "获取阅读理解和完形填空时得到的诊断id：" + json.getString("zhenduanid"));
                    Const.HUIYIGUAN_ZHENDUANID = json.getString("zhenduanid");
                    Log.i("yiguan_yuyanyingyong", "dataserver success.equals(\"1\")info =" + info);
                    String koo = json.getString("data");
                    try {
                        JSONObject abcd = new JSONObject(koo);
                        knowledge = new KnowledgeDto();
                        knowledge.setExerciseId(abcd.getString("id"));
                        knowledge.setTopic_html(abcd.getString("html"));
                        knowledge.setAnswer(abcd.getString("answer"));
                        knowledge.setKnowledge_id(abcd.getString("knowledge_id"));
                        // The difficulty comes from the top-level "df", not from the "data"
                        // object.
                        knowledge.setDefficulty_level(json.getString("df"));
                        knowledge.setPid(abcd.getString("parent_id"));
                        knowledge.setQuestion_type(abcd.getString("question_type"));
                        knowledge.setAnswer_num(abcd.getString("answer_num"));
                        knowledge.setCatalog_id(abcd.getString("catalog_id"));
                        // "fenlei" is optional at this level and defaults to an empty string. The
                        // other keys read here are required.
                        knowledge.setFenlei(abcd.has("fenlei") ? abcd.getString("fenlei") : "");


                        englishSubList = new ArrayList<EnglishSub>();

                        String koo2 = abcd.getString("sub_question");
                        JSONArray jsonArry2 = new JSONArray(koo2);
                        for (int j = 0; j < jsonArry2.length(); j++) {
                            JSONObject jsonobject = (JSONObject) jsonArry2.opt(j);
                            EnglishSub englishSub = new EnglishSub();
                            englishSub.setId(jsonobject.getString("id"));
                            englishSub.setPid(jsonobject.getString("kaochafangxiang"));

                            englishSub.setAnswer_num(jsonobject.getString("answer_num"));
                            englishSub.setAnswer(jsonobject.getString("answer"));
                            englishSub.setHtml(jsonobject.getString("html"));
                            englishSub.setQuestion_type(jsonobject.getString("question_type"));
                            englishSub.setKids(jsonobject.getString("knowledge_id"));

                            //english special 填空题
                            if (jsonobject.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                                int size = Integer.parseInt(jsonobject.getString("answer_num"));
                                List<String> subBlankTrueAnswerList = new ArrayList<String>();
                                for (int k = 0; k < size; k++) {
                                    subBlankTrueAnswerList
                                            .add(jsonobject.getString("answer" + (k + 1) + "_content"));
                                }
                                englishSub.setBlankTrueAnswerList(subBlankTrueAnswerList);
                            }
                            englishSubList.add(englishSub);
                        }


                        knowledge.setEnglishSubList(englishSubList);


                        knowledgeList.add(knowledge);
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                        // Inner failure sets state "3", but the code below still returns the
                        // (empty) list rather than null. Callers must check state to tell this
                        // case from success.
                        state = "3";
                        lastResponse = "信息获取失败";
                        Log.i("DataService", "6162 Exception" + e);
                    }


                    Log.i("DataService", "Data service 获取成功");
                    result = knowledgeList;
                } else if ("2".equals(state)) {
                    JSONObject abcd = new JSONObject(info);
                    state = "2";
                    lastResponse = abcd.getString("message");
                    result = knowledgeList;
                } else {
                    result = null;
                }
            } catch (Exception e) {
                // Result stays null here. The shared state is set to "3" with a fixed failure
                // text.
                state = "3";
                lastResponse = "信息获取失败";
                Log.i("DataService", "6175 Exception" + e);
                e.printStackTrace();
            }

        } else {
            state = "3";
            lastResponse = "信息获取失败";
            Log.i("DataService", "返回值为空");
        }
        return result;
    }


    /**
     * Always returns a dto, never null. success mirrors the server state when it is "1" and is
     * forced to "0" otherwise.
     */
    public ReportDto parseReport(String info) {
        ReportDto dto = new ReportDto();
        Log.i("yiguan_yuyanyingyong", "2153 info=" + info);
        if (info != null) {
            try {
                JSONObject json = new JSONObject(info);
                Log.i("yiguan_yuyanyingyong", "报告获取成功 info=" + info);
                String str = json.getString("state");
                String msg = json.getString("message");
                // Set before the check so a non-"1" state can be overwritten with the fixed
                // failure values below.
                dto.success = str;
                dto.message = msg;
                if (str.equals("1")) {// 获取信息成功
                    // htmlurlJS and level are required only when state is "1". If either is
                    // missing, the catch below turns the result into a failure.
                    dto.setHtmlurl_js(json.getString("htmlurlJS"));
                    dto.setLevel(json.getString("level"));
                    Log.i("DataService", "Data service 获取成功");
                    Log.i("yiguan_yuyanyingyong", "报告获取成功htmlurl=" + dto.getHtmlurl() + ";did=" + dto.getDid());
                } else {
                    dto.success = "0";
                    dto.message = "信息获取失败";
                    Log.i("DataService", "Data service 获取失败");
                }
                return dto;
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
                dto.success = "0";
                dto.message = "信息获取失败";
                return dto;
            }

        } else {
            dto.success = "0";
            dto.message = "信息获取失败";
            Log.i("DataService", "返回值为空");
            return dto;
        }

    }


    //获取报告信息
	public ReportDto parseReportInfo(String response) {

		// Never returns null. A null response gives success "0". A parse error keeps whatever
		// fields were set before it failed.
		ReportDto report = new ReportDto();
		Log.i("EnZhenduanReport", "是否获取提分秘籍 info=" + response);
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);

				Log.i("yiguan_yuyanyingyong", "yiguan_tifenmiji info="
						+ response);

				// 获取状态
				String state = json.getString("state");
				// 获取说明
				String message = json.getString("message");

				// 存入dto
				report.success = state;
				report.message = message;

				// 根据获取状态获取值
				if (state.equals("1")) {
					// Only state "1" carries the links. zhiliaourl is read first, so if it is
					// missing, neither the DTO id nor Const.HUIYIGUAN_ZHENDUANID is updated.
					report.setHtmlurl(json.getString("zhiliaourl"));
					report.setDid(json.getString("zhenduanid"));
					// Stored in a static field of Const, so the value outlives this DTO.
					Const.HUIYIGUAN_ZHENDUANID = json.getString("zhenduanid");
					Log.i("yiguan_yuyanyingyong", "yiguan_tifenmijihtmlurl="
							+ report.getHtmlurl() + "诊断id="
							+ report.getDid());
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			report.success = "0";
			report.message = "信息获取失败";
			Log.i("DataService", "返回值为空");
		}
		return report;
	}

	//检测用户是否可以使用学霸专属
	public ReportDto parseUpgradeInfo(String response) {


		// Returns null when the response is null or cannot be parsed. States "1" and "2" both
		// carry tishengurl and zhenduanid.
		ReportDto report = null;
		Log.i("yiguan_yuyanyingyong", "是否可以使用学霸专属 info="
				+ response);
		if (response != null) {

			report = new ReportDto();

			try {
				JSONObject json = new JSONObject(response);

				Log.i("yiguan_yuyanyingyong", "yiguan_xuebazhuanshu info="
						+ response);
				// 获取状态
				String state = json.getString("state");

				// 获取说明
				String message = json.getString("message");

				// 存入dto
				report.success = state;
				report.message = message;

				// 根据获取状态获取值
				if (state.equals("1") || state.equals("2")) {
					report.setHtmlurl(json.getString("tishengurl"));
					report.setDid(json.getString("zhenduanid"));
					Log.i("yiguan_yuyanyingyong", "yiguan_xuebazhuanshu="
							+ report.getHtmlurl() + "诊断id="
							+ report.getDid());
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
				report = null;
			}
		} else {
			Log.i("DataService", "返回值为空");

		}

		return report;

	}

	/**
	 * 我的错题本
	 */

	public static ArrayList<Cuoti> loadCuotiList(CountedMap countedMap) {

		// 获取返回信息
		String data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2",
				Const.DANGAN_CUOTIBEN, countedMap.getMap());

		// The first entry is a summary built from info. Each following entry is one item from data
		// with the same summary fields copied in. There is no response, the list is returned
		// empty. If a failure happens partway, the entries already added are kept.
		ArrayList<Cuoti> cuotiList = new ArrayList<Cuoti>();

		Log.i("dangan", "dangan_cuoti info=" + data);
		if (data != null) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String info = jsonObject.getString("info");

				// getString returns a nested object as its JSON text, so reparsing works whether
				// info arrives as an object or as an encoded string.
				JSONObject object = new JSONObject(info);

				String code = object.getString("num");
				String cuonum = object.getString("cuonum");
				String cuotilv = object.getString("cuotilv");
				String right_percent = object.getString("zhengquelv");
				String ctList = object.getString("ctList");
				Cuoti cuotimaster = new Cuoti();
				cuotimaster.setNum(code);
				cuotimaster.setCtList(ctList);
				cuotimaster.setCuonum(cuonum);
				cuotimaster.setRight_percent(right_percent);
				cuotimaster.setWrong_percent(cuotilv);
				cuotimaster.setCtList(ctList);
				cuotiList.add(cuotimaster);

				String data1 = jsonObject.getString("data");
				JSONArray array = new JSONArray(data1);

				// 最多取前5条
				for (int i = 0; i < array.length(); i++) {
					// At most five items are added, so the list holds at most six entries.
					if (i >= 5) {
						break;
					}
					JSONObject object1 = (JSONObject) array.opt(i);
					Cuoti cp2 = new Cuoti();
					cp2.setCname(object1.getString("cname"));
					try {

						// kname is optional; a missing key gives "".
						cp2.setKname(object1.getString("kname"));

					} catch (Exception e) {

						cp2.setKname("");

					}
					cp2.setCuoknum(object1.getString("cuoknum"));
					cp2.setNum(code);
					cp2.setCtList(ctList);
					cp2.setCuonum(cuonum);
					cp2.setRight_percent(right_percent);
					cp2.setWrong_percent(cuotilv);
					cp2.setCtList(ctList);
					cuotiList.add(cp2);

				}

				Log.i("dangan", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("dangan", "Exception异常");
				e.printStackTrace();
			}
		} else {
			Log.i("dangan", "返回值为空");
		}
		return cuotiList;
	}

	/**
	 * 获取错题专项辅导
	 *
	 * @param paramsDangAn_SubjectList
	 * @return
	 */
	public static List<CuotiSubject> loadCuotiSubjects(
			CountedMap paramsDangAn_SubjectList) {

		String data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2",
				Const.DANGAN_CUOTI_SUBJECTLIST,
				paramsDangAn_SubjectList.getMap());
		Log.i("taskssss", paramsDangAn_SubjectList.getMap() + "");
		Log.i("DataService", "DANGAN_INFOLIST_NEW" + data);
		// Stays null when there is no response or the body is not a JSON array. A failure on a
		// later element returns the elements already added.
		List<CuotiSubject> lst = null;
		if (data != null) {
			try {
				JSONArray array = new JSONArray(data);
				lst = new ArrayList<CuotiSubject>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.opt(i);
					CuotiSubject csi = new CuotiSubject();
					csi.setBook_id(object.getString("book_id"));
					csi.setBook_name(object.getString("book_name"));
					lst.add(csi);
					Log.i("DataService", "Data service 获取成功");
				}
			} catch (Exception e) {
				Log.i("DataService", "Data service 获取失败");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		return lst;
	}

	/**
	 * 获取错题回顾章节列表
	 *
	 * @param paramsDangAn_SubjectList
	 * @return
	 */
	public static List<CuotiSubject> loadCuotiReviewSubjects(
			CountedMap paramsDangAn_SubjectList) {
		String data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2",
				Const.DANGAN_CUOTIHUIGU_SUBJECTLIST,
				paramsDangAn_SubjectList.getMap());
		Log.i("taskssss", paramsDangAn_SubjectList.getMap() + "");
		Log.i("DataService", "DANGAN_INFOLIST_NEW" + data);
		// Same parsing as loadCuotiSubjects; only the request constant differs.
		List<CuotiSubject> lst = null;
		if (data != null) {
			try {
				JSONArray array = new JSONArray(data);
				lst = new ArrayList<CuotiSubject>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.opt(i);
					CuotiSubject csi = new CuotiSubject();
					csi.setBook_id(object.getString("book_id"));
					csi.setBook_name(object.getString("book_name"));
					lst.add(csi);
					Log.i("DataService", "Data service 获取成功");
				}
			} catch (Exception e) {
				Log.i("DataService", "Data service 获取失败");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		return lst;
	}

	/**
	 * 获取错题回顾信息 (根据id)
	 *
	 * @param countedMap
	 * @return
	 */
	public static ArrayList<CuotiInfo> loadCuotiInfoList(
			CountedMap countedMap) {

		// Fetches and parses one page of wrong questions. Every item carries the top-level num (or
		// "" when absent) and pagenum.
		ArrayList<CuotiInfo> infolist = null;
		// 获取返回信息
		String data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2",
				Const.DANGAN_CUOTIT_WhOLELIST, countedMap.getMap());
		infolist = new ArrayList<CuotiInfo>();
		Log.d("CuotiInfo", "DANGAN_CUOTIT_WhOLELIST>>>" + data);
		if (data != null) {

			try {
				JSONObject jsonObject = new JSONObject(data);
				String cuotiCount = "";

				if (jsonObject.has("num")) {
					cuotiCount = jsonObject.getString("num");
				}
				// 獲取分頁數量
				String pageNum = jsonObject.getString("pagenum");

				String data1 = jsonObject.getString("data");
				JSONArray array = new JSONArray(data1);

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.opt(i);
					CuotiInfo cf = new CuotiInfo();
					cf.setCuotiCount(cuotiCount);
					cf.setPageNum(pageNum);
					// The keys read with getString are required. One missing key in any item makes
					// the method return null.
					cf.setStu_answer(object.getString("stuanswer").trim());
					cf.setCuoti_id(object.getString("id"));
					cf.setCourse_id(object.getString("course_id"));
					cf.setDo_question(object.getString("do_question"));
					cf.setZhang_id(object.getString("zhang_id"));
					cf.setJie_id(object.getString("jie_id"));
					cf.setK_id(object.getString("k_id"));
					cf.setType(object.getString("type"));

					String course_id = object.getString("course_id");

					String kname = "";
					if (object.has("kname")) {
						kname = object.getString("kname");
					}
					cf.setKname(kname);

					String img_html = "";
					if (object.has("answer_pic_url")) {
						img_html = object.getString("answer_pic_url");
					}
					cf.setImg_html(img_html);

					cf.setFenlei(object.getString("fenlei"));
					cf.setHtml(object.getString("html"));
					cf.setQuestion_type(object.getString("question_type"));
					cf.setTopic_text(object.getString("topic_text"));
					Log.i("topic_text:", object.getString("topic_text"));
					// Defaults to "1" when the level is missing, empty, or the text "null", which
					// is how a JSON null reads through getString.
					try {
						String difficulty_level = object
								.getString("difficulty_level");
						if (difficulty_level.equals("")
								|| difficulty_level.equals("null")
								|| difficulty_level == null) {
							cf.setDf("1");
						} else {
							cf.setDf(difficulty_level);
						}
					} catch (Exception e) {
						cf.setDf("1");
					}

					String question_type = object.getString("question_type");

					// 如果是阅读填空 或者解析选择
					if ("32".equals(question_type) || "13".equals(question_type)
							|| "14".equals(question_type)
							|| "21".equals(question_type)
							|| "20".equals(question_type)
							|| "28".equals(question_type)
							|| "29".equals(question_type)) {
						// 获取语文阅读填空内容
						ArrayList<YuWenCuotiInfo> infoList = new ArrayList<YuWenCuotiInfo>();
						String isSubquestion = "";
						if (object.has("sub_question")) {
							isSubquestion = object.getString("sub_question")
									.trim();
							// sub_question must be a JSON array of objects. When the key is
							// absent, the item gets an empty sub-question list.
							JSONArray array1 = new JSONArray(isSubquestion);
							for (int j = 0; j < array1.length(); j++) {
								Log.i("subquestion", array1.length() + "");
								YuWenCuotiInfo info = new YuWenCuotiInfo();
								JSONObject object1 = (JSONObject) array1.opt(j);

								info.setCuotiContent(object1.getString("html")
										.trim());
								info.setAnswer(object1.getString("answer")
										.trim());
								info.setMy_answer(object1.has("stu_answer") ? object1
										.getString("stu_answer").trim() : "");

								// 解析选择 或者选择
								if ("21".equals(question_type) || "20".equals(question_type)) {

									if (object1.getString("question_type").equals("4")) {// 多选
										try {
											String  ans_num = object1.getString("answer_num").trim();
											StringBuilder builder2 = new StringBuilder();

											StringBuilder builder3 = new StringBuilder();

											if (ans_num != null && !"".equals(ans_num)) {
												int answer_num = Integer.parseInt(ans_num);
												for (int k = 0; k < answer_num; k++) {

													if (object1.has("answer"+ (k + 1) + "_content")) {
														builder2.append(object1.getString("answer"+ (k + 1) + "_content").trim());
													}else{
														builder2.append("undefind");
													}

													if (object1.has("answer" + (k + 1) + "_stu")) {
														if (!"".equals(object1.getString("answer"+ (k + 1)+ "_stu").trim())) {
															builder3.append(object1.getString("answer"+ (k + 1)+ "_stu"));
														}else {
															builder3.append("未作答");
														}
													} else {
														builder3.append("未作答");
													}


													if(k!=answer_num-1) {
														// Separators carry the number of the next blank, so
														// the first blank has no number: answer_num 3 with
														// contents A, B, C gives "A 2、B 3、C". The student
														// side is built the same way.
														builder2.append(" "+(k+2)+"、");
														builder3.append(" "+(k+2)+"、");
													}


												}

												info.setAnswer(builder2.toString());

												info.setMy_answer(builder3.toString());

												if (object.has("stuanswer")) {
													if (!"".equals(object.getString("stuanswer").trim())) {
														String stuanswer = object.getString("stuanswer").trim();
														// When the parent's comma-separated stuanswer is
														// non-empty, it replaces the per-blank stu fields.
														// String.split drops trailing empty parts, so "A,"
														// yields one element and the later blanks become
														// 未作答.
														String stu[] = stuanswer.split(",");
														StringBuffer sb = new StringBuffer();
														for (int t = 0;	t < answer_num; t++) {
															if (stu.length >= t + 1&& stu[t] != null&& !"".equals(stu[t])) {
																sb.append(stu[t]);						} else {
																sb.append("未作答");
															}

															if (t != answer_num - 1) {
																sb.append( " "+ (t + 2) + "、");
															}

														}
														info.setMy_answer(sb.toString());
													}


												}

											}


										} catch (Exception e) {
											// Any failure while building the blank lists, such as
											// a non-numeric answer_num, blanks both fields for
											// this sub-question only.
											Log.d("DataService", "6672 e:" + e);
											info.setAnswer("");
											info.setMy_answer("");
										}

									}else if (object1.getString("question_type").equals("1")) {// 单选

										try {
											if (object.has("stuanswer")
													&& !"".equals(object.getString("stuanswer").trim())) {
												// The parent's stuanswer is indexed by sub-question
												// position j, so the Nth comma-separated value
												// belongs to the Nth sub-question. The
												// sub-question's own stu_answer is used only when
												// the parent value is missing or blank.
												String stu[] = object.getString("stuanswer").split(",");
												if (stu.length >= j + 1 && stu[j] != null	&& !"".equals(stu[j])) {
													info.setMy_answer(stu[j]);
												} else {
													info.setMy_answer("未作答");
												}
											} else if (object1.has("stu_answer")
													&& !"".equals(object1.getString("stu_answer").trim())) {
												info.setMy_answer(object1.getString("stu_answer").trim());
											} else {
												info.setMy_answer("未作答");
											}
											info.setAnswer(object1.getString("answer"));
										} catch (JSONException e) {
											e.printStackTrace();
											info.setMy_answer("未作答");
										}

									} else {
										// analysis is required here and must be a non-empty array.
										// A missing or malformed value is not caught locally, so
										// it discards the whole result list.
										JSONArray array2 = new JSONArray(
												object1.getString("analysis"));
										JSONObject object2 = (JSONObject) array2
												.opt(0);

										info.setAnswer(object1
												.getString("answer"));

										info.setCuotiAnalysic(object2
												.getString("html"));
									}

								}

								// 单选，多选，判断
								if ("32".equals(question_type)
										|| "13".equals(question_type)
										|| "14".equals(question_type)) {
									JSONArray array2 = new JSONArray(
											object1.getString("analysis"));
									JSONObject object2 = (JSONObject) array2
											.opt(0);

									info.setAnswer(object1.getString("answer"));

									if (object.has("stuanswer")
											&& object.getString("stuanswer")
											.trim() != null
											&& !"".equals(object.getString(
											"stuanswer").trim())) {
										String stuanswer = object.getString(
												"stuanswer").trim();
										String stu[] = stuanswer.split(",");
										if (stu.length >= j + 1
												&& stu[j] != null) {
											info.setMy_answer(stu[j]);
										} else {
											info.setMy_answer("");
										}
									} else {

										if (object1.has("stu_answer")) {
											info.setMy_answer(object1.getString(
													"stu_answer").trim());

											// 如果用户填写了答案,但判断题的情况下,重置一下用户作答情况
											if ("3".equals(object1
													.getString("question_type"))) {
												if ("1".equals(object1
														.getString("stu_answer")
														.trim())) {
													info.setMy_answer("T");
												}
												if ("2".equals(object1
														.getString("stu_answer")
														.trim())) {
													info.setMy_answer("F");
												}
											}

										} else {
											info.setMy_answer("");
										}

									}

									// 答案不存在时置空
									if (object1.has("answer")) {

										info.setAnswer(object1
												.getString("answer").trim());
									} else {
										info.setAnswer("");
									}

									info.setCuotiAnalysic(object2.getString(
											"html").trim());
								}

								// question_type and answer_biaozhun_html are required on every
								// sub-question of these types. A missing key aborts the whole
								// parse and the method returns null.
								info.setType(object1.getString("question_type")
										.trim());
								info.setUotiAnalysic_biaozhu(object1.getString(
										"answer_biaozhun_html").trim());
								info.setCourse_id(course_id);
								infoList.add(info);
							}
						}
						cf.setYuWenCuotiInfoslist(infoList);
					} else if ("4".equals(question_type)
							&& "1".equals(object.getString("fenlei"))) {
						// 多选题：把学生答案按空位编号拼接
						try {
							if (object.has("stuanswer")) {
								cf.setStu_answer(object.getString("stuanswer").trim());
								String stu[] = object.getString("stuanswer").split(",");
								if (object.has("answer_num")
										&& object.getString("answer_num") != null
										&& !"".equals(object.getString("answer_num"))) {
									String ans_num = object.getString("answer_num");
									if (Integer.parseInt(ans_num) != 1) {
										StringBuffer sb = new StringBuffer();
										// Here every blank, including the first, is numbered
										// before its answer: answer_num 3 and stuanswer "A,,C"
										// give " 1、A 2、未作答 3、C", with a leading space. When
										// answer_num is 1, the trimmed raw stuanswer is kept.
										for (int k = 0; k < Integer.parseInt(ans_num); k++) {
											if (k != Integer.parseInt(ans_num)) {
												sb.append(" " + (k + 1) + "、");
											}
											if (stu.length >= k + 1 && stu[k] != null && !"".equals(stu[k])) {
												sb.append(stu[k]);
											} else {
												sb.append("未作答");
											}
										}
										cf.setStu_answer(sb.toString());
									}
								}
							}
						} catch (Exception e) {
							cf.setStu_answer("");
						}
					}
					// analysis may be a JSON array, where the last element's html wins and an
					// empty array gives "". It may also be plain text, which is used as is. A
					// missing key leaves "".
					String answer_html = "";
					try {
						String analysis = object.getString("analysis");
						try {
							JSONArray array2 = new JSONArray(analysis);
							if (array2.length() == 0) {
								cf.setAswer_html("");
							}
							for (int m = 0; m < array2.length(); m++) {
								JSONObject object2 = (JSONObject) array2
										.opt(m);
								answer_html = object2.getString("html");
								cf.setAswer_html(answer_html);
							}
						} catch (Exception e) {
							// 解析不是数组时直接使用原文
							cf.setAswer_html(analysis);
						}
					} catch (Exception e) {
						cf.setAswer_html(answer_html);
					}

					infolist.add(cf);
				}
				Log.i("dangan", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("dangan", "Exception异常");
				e.printStackTrace();
				// Any parse error discards rows already built and returns null, unlike
				// loadCuotiList, which keeps partial results.
				infolist = null;
			}
		} else {
			Log.i("dangan", "返回值为空");
			infolist = null;
		}
		return infolist;
	}


	/**
	 * 搜索错题本
	 *
	 * @param params
	 * @return
	 */
	public static ArrayList<CuotiInfo> searchCuotiInfo(CountedMap params) {
		String data;
		ArrayList<CuotiInfo> infolist = null;

		// Const.SEARCH_TAG selects which search endpoint is queried. Both responses are parsed the
		// same way.
		if (Const.SEARCH_TAG == 275) {
			data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2", Const.DANGAN_SEARCH_ALL,
					params.getMap());
		} else {
			data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2",
					Const.DANGAN_SEARCH_CUOTILIST, params.getMap());
		}

		infolist = new ArrayList<CuotiInfo>();
		Log.i("dangan", "dangan_cuoti info=" + data);
		// An empty body or the literal text "null" counts as no response, and the method then
		// returns null.
		if (data != null && !data.equals("") && !data.equals("null")) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String cuotiCount = jsonObject.getString("num");
				// Here the page count key is pagecount, not pagenum as in loadCuotiInfoList.
				String pageNum = jsonObject.getString("pagecount");
				String data1 = jsonObject.getString("data");
				JSONArray array = new JSONArray(data1);

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.opt(i);
					CuotiInfo cf = new CuotiInfo();
					cf.setCuotiCount(cuotiCount);
					cf.setPageNum(pageNum);
					cf.setCuoti_id(object.getString("id"));
					try {
						cf.setKname(object.getString("kname"));

					} catch (Exception e) {
						try {

							cf.setKname("");
						} catch (Exception ex) {
							cf.setKname("");
						}

					}
					cf.setHtml(object.getString("html"));
					cf.setQuestion_type(object.getString("question_type"));
					// For these types, the first sub-question's html replaces the item's html. If
					// sub_question is missing or cannot be parsed, the item keeps its own html.
					if ("21".equals(object.getString("question_type"))
							|| "20".equals(object.getString("question_type"))) {

						JSONArray array11 = null;
						try {
							String sub_question = object
									.getString("sub_question");
							if (!"".equals(sub_question)
									&& sub_question != null) {
								array11 = new JSONArray(sub_question);
								JSONObject obj = (JSONObject) array11.opt(0);
								cf.setHtml(obj.getString("html"));

							}
						} catch (Exception e) {
							cf.setHtml(object.getString("html"));
						}

					}
					cf.setTopic_text(object.getString("topic_text"));
					// difficulty_level is required here and stored as is, without the default of
					// "1" used in loadCuotiInfoList.
					cf.setDf(object.getString("difficulty_level"));
					String answer_html = "";
					try {
						String analysis = object.getString("analysis");
						try {
							JSONArray array2 = new JSONArray(analysis);
							if (array2.length() == 0) {
								cf.setAswer_html("");
							}
							for (int j = 0; j < array2.length(); j++) {
								JSONObject object2 = (JSONObject) array2
										.opt(j);
								answer_html = object2.getString("html");
								cf.setAswer_html(answer_html);
							}
						} catch (Exception e) {
							// 解析不是数组时直接使用原文
							cf.setAswer_html(analysis);
						}
					} catch (Exception e) {
						cf.setAswer_html(answer_html);
					}

					infolist.add(cf);
				}
				Log.i("dangan", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("dangan", "Exception异常");
				e.printStackTrace();
				infolist = null;
			}
		} else {
			Log.i("dangan", "返回值为空");
			infolist = null;
		}
		return infolist;
	}

	/**
	 * Returns null only for null input. A malformed top level gives an empty list, and a failing
	 * item keeps the items parsed before it. Each item needs html, answer, id, knowledge_id,
	 * course_id, question_type, answer_num, catalog_id and analysis.
	 */
	public List<KnowledgeDto> parseKnowledgeList2(String json_return) {
		List<KnowledgeDto> list = new ArrayList<KnowledgeDto>();
		Log.i("DataService", "huiyiguan_jiexi" + json_return);
		if (json_return != null) {
			try {
				JSONObject jsonexammsg = new JSONObject(json_return);
				String items = jsonexammsg.getString("list");
				JSONArray itemsArray = new JSONArray(items);
				// This inner catch keeps the partly built list instead of discarding it.
				try {
					for (int i = 0; i < itemsArray.length(); i++) {
						JSONObject recordobj = (JSONObject) itemsArray.opt(i);
						
						KnowledgeDto dto = new KnowledgeDto();
						dto.setTopic_html(recordobj.getString("html"));
						dto.setAnswer(recordobj.getString("answer"));
						dto.setExerciseId(recordobj.getString("id"));
						dto.setKnowledge_id(recordobj.getString("knowledge_id"));
						dto.setCourse_id(recordobj.getString("course_id"));
						dto.setQuestion_type(recordobj.getString("question_type"));
						dto.setAnswer_num(recordobj.getString("answer_num"));
						dto.setCatalog_id(recordobj.getString("catalog_id"));
						if (recordobj.has("tixing_en")) {
							dto.setTixing_en(recordobj.getString("tixing_en"));
						}
						
						// analysis holds a JSON array as text, and only its first entry is used.
						// An empty array leaves analysisobj null, which stops the loop in the
						// inner catch.
						String analysis = recordobj.getString("analysis");
						JSONArray analysisArray = new JSONArray(analysis);
						JSONObject analysisobj = (JSONObject) analysisArray.opt(0);
						dto.setAnswer_html(analysisobj.getString("html"));
						
						// Without sub_question the item keeps no EnglishSub list.
						if (recordobj.has("sub_question")) {
							Log.i("======", "阅读完型听力  有小题");
							List<EnglishSub> subList = new ArrayList<EnglishSub>();
							String subitems = recordobj.getString("sub_question");
							JSONArray subitemsArray = new JSONArray(subitems);
							for (int j = 0; j < subitemsArray.length(); j++) {
								JSONObject subrecordobj = (JSONObject) subitemsArray.opt(j);
								EnglishSub sub = new EnglishSub();
								sub.setId(subrecordobj.getString("id"));
								sub.setPid(subrecordobj.getString("parent_id"));
								sub.setAnswer_num(subrecordobj.getString("answer_num"));
								sub.setAnswer(subrecordobj.getString("answer"));
								sub.setHtml(subrecordobj.getString("html"));	
								sub.setQuestion_type(subrecordobj.getString("question_type"));
								// Type "4" sub-questions hold answer_num blank answers under
								// answer1_content to answerN_content, so "2" reads answer1_content
								// and answer2_content. A non-numeric count or a missing key ends
								// the loop in the inner catch.
								if ("4".equals(subrecordobj.getString("question_type"))) {
									int num = Integer.parseInt(subrecordobj.getString("answer_num"));
									sub.setAnswer_num(subrecordobj.getString("answer_num"));
									List<String> answerList = new ArrayList<String>();
									for (int n = 0; n < num; n++) {
										String answer_content = subrecordobj.getString("answer" + (n+1) + "_content");
										Log.i("======", "audio_ 填空答案= " + answer_content);
										answerList.add(answer_content);
									}
									sub.setBlankTrueAnswerList(answerList);
								}
								
								sub.setKids(subrecordobj.getString("knowledge_id"));
								subList.add(sub);
							}
							dto.setEnglishSubList(subList);
						} else {
							Log.i("======", "词汇语法  没小题");
						}
						list.add(dto);
					}
				} catch (Exception e) {
					Log.e("DataService", e.getMessage());
				}
				Log.i("DataService", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			list = null;
			Log.i("DataService", "返回值为空");
		}
		return list;
	}
	
	/**
	 * Never returns null. Null input, a state other than "1", or a parse failure gives an empty
	 * list, and a failing item keeps the ones before it.
	 */
	public List<GuozijianVideo> parseVideoList(String json_return) {
		List<GuozijianVideo> list = new ArrayList<GuozijianVideo>();
		Log.i("DataService", "mingshi_videolist_cn" + json_return);
		if (json_return != null) {
			try {
				JSONObject jsonexammsg = new JSONObject(json_return);
				String stateStr = jsonexammsg.getString("state");
				// The value is unused, but a missing message throws and leaves the list empty.
				jsonexammsg.getString("message");
				if ("1".equals(stateStr)) { 
					String items = jsonexammsg.getString("data");
					JSONArray itemsArray = new JSONArray(items);
					for (int i = 0; i < itemsArray.length(); i++) {
						JSONObject recordobj = (JSONObject) itemsArray.opt(i);

						GuozijianVideo dto = new GuozijianVideo();
						dto.setName(recordobj.getString("name"));
						dto.setCc_id(recordobj.getString("cc_id"));
						list.add(dto);
					}
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}
		return list;
	}
	
	
	/**
	 * Returns null unless state is "1" and num is present. After that, a failing item returns the
	 * items parsed before it.
	 */
	public ArrayList<UpGradeDto> parseTaskReportList(String json_return) {
		ArrayList<UpGradeDto> list = null;
		Log.i("DataService", "dangan_TaskReportList" + json_return);
		if (json_return != null) {
			try {
				JSONObject jsonexammsg = new JSONObject(json_return);
				String stateStr = jsonexammsg.getString("state");
				// The value is unused. A missing num throws before the list is created, so the
				// result stays null.
				jsonexammsg.getString("num");
				if (stateStr.equals("1")) {
					String items = jsonexammsg.getString("data");
					list = new ArrayList<UpGradeDto>();
					JSONArray itemsArray = new JSONArray(items);
					for (int i = 0; i < itemsArray.length(); i++) {
						JSONObject recordobj = (JSONObject) itemsArray.opt(i);
						UpGradeDto reportDto = new UpGradeDto();
						reportDto.setBusinessId(recordobj.getString("businessId"));
						reportDto.setBusinessType(recordobj.getString("businessType"));
						reportDto.setCreated(recordobj.getString("created"));
						reportDto.setRenwuType(recordobj.getString("renwuType"));
						reportDto.setZhenduanType(recordobj.getString("zhenduanType"));
						reportDto.setRenwuName(recordobj.getString("renwuName"));
						reportDto.setCreatePeople(recordobj.getString("createPeople"));
						list.add(reportDto);
					}
					Log.i("DataService", "Data service 获取成功");
				} else {
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		return list;
	}
	
	/**
	 * Never returns null. It gives status "1" with the fields, or status "0" with 请求失败！ on null
	 * input, another state, or a missing required key. In that last case fields set before the key
	 * stay on the returned object.
	 */
	public UpGradeDto parseTaskReportUrl(String json_return) {
		UpGradeDto reportDto = new UpGradeDto();
		Log.i("DataService", "dangan_TaskReportURl" + json_return);
		if (json_return != null) {
			try {
				JSONObject jsonexammsg = new JSONObject(json_return);
				String stateStr = jsonexammsg.getString("state");
				String message = jsonexammsg.getString("message");
				if (stateStr.equals("1")) {
					reportDto.setBusinessType(jsonexammsg.getString("businessType"));
					reportDto.setRenwuType(jsonexammsg.getString("renwuType"));
					reportDto.setZhenduanType(jsonexammsg.getString("zhenduanType"));
					reportDto.setTaskReportUrl(jsonexammsg.getString("reportUrl"));
					reportDto.setMsg(jsonexammsg.getString("msg"));
					if (jsonexammsg.has("msg_picture")) {
						reportDto.setMsg_picture(jsonexammsg.getString("msg_picture"));
					}
					// record_url, kcPackageID and kcPackageName default to "" when absent, while
					// msg_picture stays unset.
					if (jsonexammsg.has("record_url")) {
						reportDto.setRecord_url(jsonexammsg.getString("record_url"));
					} else {
						reportDto.setRecord_url("");
					}
					String kcPackageID = "";
					// kcPackageID is optional, and this catch turns its absence into "".
					try {
						kcPackageID = jsonexammsg.getString("kcPackageID");
					} catch (Exception e) {
						Log.i("DataService", "dangan_TaskReportURl kcPackageID 无此字段");
					}
					reportDto.setKcPackageID(kcPackageID);
					
					String kcPackageName = "";
					try {
						kcPackageName = jsonexammsg.getString("kcPackageName");
					} catch (Exception e) {
						Log.i("DataService", "dangan_TaskReportURl kcPackageName 无此字段");
					}
					reportDto.setKcPackageName(kcPackageName);
					
					reportDto.setStatus(stateStr);
					reportDto.setMessage(message);
					Log.i("DataService", "Data service 获取成功");
				} else {
					reportDto.setStatus("0");
					reportDto.setMessage("请求失败！");
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				reportDto.setStatus("0");
				reportDto.setMessage("请求失败！");
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			reportDto.setStatus("0");
			reportDto.setMessage("请求失败！");
			Log.i("DataService", "返回值为空");
		}
		return reportDto;
	}
	
	
	/**
	 * 获取单个课程包的信息，包含其所有题目以及视频、解析等引用地址
	 */
	public Renwu_package parseCoursePackage(String string) {
		Log.d("DataService", "获取课程包info：" + string);
		Renwu_package renwu_package = new Renwu_package();
		// Null or empty input returns success "false". Every other path returns the package object
		// and never null.
		if (string == null || "".equals(string)) {
			renwu_package.success = "false";
			renwu_package.msg = "信息获取失败";
			return renwu_package;
		}
		try {
			JSONObject info = new JSONObject(string);
			String success = "";
			if (info.has("success")) {
				success = info.getString("success");
			}
			String message = "";
			if (info.has("message")) {
				message = info.getString("message");
			}
			renwu_package.success = success;
			renwu_package.msg = message;
			// Only success "true" reads data. success and msg default to "" when absent.
			if ("true".equals(success)) {				
				JSONObject data = info.getJSONObject("data");
				
				JSONObject coursePackage = data.getJSONObject("coursePack");
				String createTime = "";
				if (coursePackage.has("createTime")) {
					createTime = coursePackage.getString("createTime");
				}
				renwu_package.setCreateTime(createTime);
				
				// The "null" checks exclude a JSON null, which getString returns as the text
				// "null". qListJD is rebuilt from its string form with new JSONArray, while
				// qListQH and qListLX below go through getJSONArray.
				if (data.has("qListJD") && data.getString("qListJD") != null && !"null".equals(data.getString("qListJD")) && !"".equals(data.getString("qListJD"))) {
					JSONArray list_liTi = new JSONArray(data.getString("qListJD"));
					List<Renwu_sos> list_sos = new ArrayList<Renwu_sos>();
					for (int i = 0; i < list_liTi.length(); i++) {
						Renwu_sos dto = new Renwu_sos(); 
						JSONObject obj_liTi = list_liTi.optJSONObject(i);
						if (obj_liTi.has("answer")) {
							// "1" and "2" are shown as 正确 and 错误, and any other answer is copied
							// as sent.
							if ("1".equals(obj_liTi.getString("answer"))) {
								dto.setAnswer("正确");
							} else if ("2".equals(obj_liTi.getString("answer"))) {
								dto.setAnswer("错误");
							} else {
								dto.setAnswer(obj_liTi.getString("answer"));
							}
						} else {
							dto.setAnswer("");
						}
						dto.setHtml_topic(obj_liTi.has("topicUrl") ? obj_liTi.getString("topicUrl"):"");
						dto.setHtml_jiexi(obj_liTi.has("analysis1Url") ? obj_liTi.getString("analysis1Url"):"");
						dto.setHtml_answer((obj_liTi.has("answerBiaozhunUrl") ? obj_liTi.getString("answerBiaozhunUrl"):""));
						
						dto.setAnswer_tiankong("");
						// A missing answerNum becomes "0", and a non-numeric one leaves the count
						// at 0, so both keep the blank answer at "".
						String answerNum = (obj_liTi.has("answerNum") ? obj_liTi.getString("answerNum"):"0");
						if (!"".equals(answerNum) && !"null".equals(answerNum) && answerNum != null) {
							int answerNum_int = 0;
							try {
								answerNum_int = Integer.parseInt(answerNum);
							} catch (Exception e) {
							}
							
							StringBuffer answer_tiaankong = new StringBuffer(); //填空标准答案  英文逗号隔开
							for (int j = 0; j < answerNum_int; j++) {
								// Keys answer1Content to answerNContent are joined with commas, so
								// answerNum "3" with a, b and c gives "a,b,c". A missing key
								// throws JSONException, which ends the whole package parse in the
								// outer catch and keeps only the lists set before it.
								answer_tiaankong.append(obj_liTi.getString("answer" + (j + 1) + "Content"));
								if (j != (answerNum_int - 1)) {
									answer_tiaankong.append(",");
								}
							}
							Log.d("DataService", "填空题的答案："+ answer_tiaankong.toString());
							dto.setAnswer_tiankong(answer_tiaankong.toString());
						}
						// The label is 1-based, so the third item becomes 例题3.
						dto.setNum("例题" + (i+1));
						// A non-empty video must be a JSON object, or getJSONObject throws and
						// ends the parse. Each item holds at most one Video, and list_video stays
						// null when video is absent.
						if (obj_liTi.has("video") && obj_liTi.getString("video") != null && !"null".equals(obj_liTi.getString("video")) && !"".equals(obj_liTi.getString("video"))) {
							JSONObject obj_video = obj_liTi.getJSONObject("video");
							List<Video> list_video = new ArrayList<Video>();
							if (obj_video != null) {
								Video video = new Video();
								video.setName(obj_video.has("name") ? obj_video.getString("name") : "");
								video.setCc_id(obj_video.has("ccid") ? obj_video.getString("ccid"):"");
								list_video.add(video);
								dto.setList_video(list_video);
							} else {
								dto.setList_video(null);
							}
						} else {
							dto.setList_video(null);
						}
						list_sos.add(dto);
					}
					renwu_package.setList_liTi(list_sos);
				} 
				if (data.has("qListQH") && data.getString("qListQH") != null && !"null".equals(data.getString("qListQH")) && !"".equals(data.getString("qListQH"))) {
					JSONArray list_liTi = data.getJSONArray("qListQH");
					List<Renwu_sos> list_sos = new ArrayList<Renwu_sos>();
					for (int i = 0; i < list_liTi.length(); i++) {
						Renwu_sos dto = new Renwu_sos(); 
						JSONObject obj_liTi = list_liTi.optJSONObject(i);
						if (obj_liTi.has("answer")) {
							if ("1".equals(obj_liTi.getString("answer"))) {
								dto.setAnswer("正确");
							} else if ("2".equals(obj_liTi.getString("answer"))) {
								dto.setAnswer("错误");
							} else {
								dto.setAnswer(obj_liTi.getString("answer"));
							}
						} else {
							dto.setAnswer("");
						}
						dto.setHtml_topic(obj_liTi.has("topicUrl") ? obj_liTi.getString("topicUrl"):"");
						dto.setHtml_jiexi(obj_liTi.has("analysis1Url") ? obj_liTi.getString("analysis1Url"):"");
						dto.setHtml_answer((obj_liTi.has("answerBiaozhunUrl") ? obj_liTi.getString("answerBiaozhunUrl"):""));
						
						dto.setAnswer_tiankong("");
						String answerNum = (obj_liTi.has("answerNum") ? obj_liTi.getString("answerNum"):"0");
						if (!"".equals(answerNum) && !"null".equals(answerNum) && answerNum != null) {
							int answerNum_int = 0;
							try {
								answerNum_int = Integer.parseInt(answerNum);
							} catch (Exception e) {
							}
							
							StringBuffer answer_tiaankong = new StringBuffer(); //填空标准答案  英文逗号隔开
							for (int j = 0; j < answerNum_int; j++) {
								answer_tiaankong.append(obj_liTi.getString("answer" + (j + 1) + "Content"));
								if (j != (answerNum_int - 1)) {
									answer_tiaankong.append(",");
								}
							}
							Log.d("DataService", "填空题的答案："+ answer_tiaankong.toString());
							dto.setAnswer_tiankong(answer_tiaankong.toString());
						}
						// Same 1-based labelling, so the first item is 习题1.
						dto.setNum("习题" + (i+1));
						if (obj_liTi.has("video") && obj_liTi.getString("video") != null && !"null".equals(obj_liTi.getString("video")) && !"".equals(obj_liTi.getString("video"))) {
							JSONObject obj_video = obj_liTi.getJSONObject("video");
							List<Video> list_video = new ArrayList<Video>();
							if (obj_video != null) {
								Video video = new Video();
								video.setName(obj_video.has("name") ? obj_video.getString("name") : "");
								video.setCc_id(obj_video.has("ccid") ? obj_video.getString("ccid"):"");
								list_video.add(video);
								dto.setList_video(list_video);
							} else {
								dto.setList_video(null);
							}
						} else {
							dto.setList_video(null);
						}
						list_sos.add(dto);
					}
					renwu_package.setList_qiangHua(list_sos);
				} 
				if (data.has("qListLX") && data.getString("qListLX") != null && !"null".equals(data.getString("qListLX")) && !"".equals(data.getString("qListLX"))) {
					JSONArray list_liTi = data.getJSONArray("qListLX");
					List<Renwu_sos> list_sos = new ArrayList<Renwu_sos>();
					for (int i = 0; i < list_liTi.length(); i++) {
						Renwu_sos dto = new Renwu_sos(); 
						JSONObject obj_liTi = list_liTi.optJSONObject(i);
						if (obj_liTi.has("answer")) {
							if ("1".equals(obj_liTi.getString("answer"))) {
								dto.setAnswer("正确");
							} else if ("2".equals(obj_liTi.getString("answer"))) {
								dto.setAnswer("错误");
							} else {
								dto.setAnswer(obj_liTi.getString("answer"));
							}
						} else {
							dto.setAnswer("");
						}
						dto.setHtml_topic(obj_liTi.has("topicUrl") ? obj_liTi.getString("topicUrl"):"");
						dto.setHtml_jiexi(obj_liTi.has("analysis1Url") ? obj_liTi.getString("analysis1Url"):"");
						dto.setHtml_answer((obj_liTi.has("answerBiaozhunUrl") ? obj_liTi.getString("answerBiaozhunUrl"):""));
						
						dto.setAnswer_tiankong("");
						String answerNum = (obj_liTi.has("answerNum") ? obj_liTi.getString("answerNum"):"0");
						if (!"".equals(answerNum) && !"null".equals(answerNum) && answerNum != null) {
							int answerNum_int = 0;
							try {
								answerNum_int = Integer.parseInt(answerNum);
							} catch (Exception e) {
							}
							
							StringBuffer answer_tiaankong = new StringBuffer(); //填空标准答案  英文逗号隔开
							for (int j = 0; j < answerNum_int; j++) {
								answer_tiaankong.append(obj_liTi.getString("answer" + (j + 1) + "Content"));
								if (j != (answerNum_int - 1)) {
									answer_tiaankong.append(",");
								}
							}
							Log.d("DataService", "填空题的答案："+ answer_tiaankong.toString());
							dto.setAnswer_tiankong(answer_tiaankong.toString());
						}
						// Same 1-based labelling, so the first item is 练习题1.
						dto.setNum("练习题" + (i+1));
						if (obj_liTi.has("video") && obj_liTi.getString("video") != null && !"null".equals(obj_liTi.getString("video")) && !"".equals(obj_liTi.getString("video"))) {
							JSONObject obj_video = obj_liTi.getJSONObject("video");
							List<Video> list_video = new ArrayList<Video>();
							if (obj_video != null) {
								Video video = new Video();
								video.setName(obj_video.has("name") ? obj_video.getString("name") : "");
								video.setCc_id(obj_video.has("ccid") ? obj_video.getString("ccid"):"");
								list_video.add(video);
								dto.setList_video(list_video);
							} else {
								dto.setList_video(null);
							}
						} else {
							dto.setList_video(null);
						}
						list_sos.add(dto);
					}
					renwu_package.setList_lianXi(list_sos);
				} 
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return renwu_package;
	}

	/**
	 * 获取课程包info
	 * 
	 * @param json
	 * @return ZhiNengjiaofuDto
	 */
	public ZhiNengjiaofuDto parseCoursePackage2(String json) {
		// Parses one course-package reply into a new ZhiNengjiaofuDto and never returns null.
		// Empty input gets a failure message. Input that fails to parse comes back holding
		// whatever was filled in before the error. The whole raw reply is written to the debug
		// log.
		Log.d("DataService", "获取课程包info："+json);

		ZhiNengjiaofuDto dto = new ZhiNengjiaofuDto();
		// TextUtils.isEmpty treats both null and "" as empty, so neither reaches the JSON parser.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj1 = new JSONObject(json);
				// success is kept as text, and getString turns a JSON boolean into "true" or
				// "false". The empty-input branch below uses the same text form.
				dto.setSuccess(obj1.getString("success"));
				dto.setMsg(obj1.getString("msg"));
				// data and data.catalog must both be objects. Otherwise nothing past success and
				// msg is filled in.
				JSONObject obj2 = obj1.getJSONObject("data");
				JSONObject obj3 = obj2.getJSONObject("catalog");
				dto.setCatalogId(obj3.getString("id"));
				dto.setCatalogName(obj3.getString("name"));
				dto.setCourseId(obj3.getString("course"));
				dto.setGradeId(obj3.getString("gradeFlag"));

				dto.setIsShowVideo(obj3.getString("isShowVideo"));
				dto.setIsShowXT(obj3.getString("isShowXT"));
				dto.setIsShowQH(obj3.getString("isShowQH"));
				dto.setIsShowExam(obj3.getString("isShowExam"));

				JSONArray array;
				// videos and examList are both required. If either is missing or not an array, the
				// exception skips all six question lists below.
				array = obj2.getJSONArray("videos");
				List<Video> videos = new ArrayList<Video>();
				Video video = null;
				// An empty videos array gives an empty list, so setVideos always receives a list
				// once this point is reached.
				for (int i = 0; i < array.length(); i++) {
					// obj3 is reused as a cursor for each entry, because the catalog object is not
					// read again after this point.
					obj3 = array.getJSONObject(i);
					video = new Video();
					video.setId(obj3.getString("id"));
					video.setName(obj3.getString("name"));
					video.setCc_id(obj3.getString("ccid"));
					videos.add(video);
				}
				dto.setVideos(videos);

				// Each exam entry needs only id and name. An empty examList gives an empty list,
				// not null.
				array = obj2.getJSONArray("examList");
				List<ZNJFTiMU> kaoDians = new ArrayList<ZNJFTiMU>();
				ZNJFTiMU kaoDian = null;
				for (int i = 0; i < array.length(); i++) {
					obj3 = array.getJSONObject(i);
					kaoDian = new ZNJFTiMU();
					kaoDian.setId(obj3.getString("id"));
					kaoDian.setName(obj3.getString("name"));
					kaoDians.add(kaoDian);
				}
				dto.setKaoDians(kaoDians);

				// 解读主观题
				if(obj2.opt("qListJDZG")!=null && !"null".equals(obj2.opt("qListJDZG").toString()) && !TextUtils.isEmpty(obj2.opt("qListJDZG").toString())){
					
					// Reached only when qListJDZG is present, not JSON null and not an empty
					// string. opt gives null for a missing key, and a JSON null prints as "null".
					// When the block is skipped, setqListJDZG is never called. Any other non-array
					// value makes getJSONArray throw.
					array = obj2.getJSONArray("qListJDZG");
					List<ZNJFTiMU> qLists = new ArrayList<ZNJFTiMU>();
					ZNJFTiMU qList = null;
					for (int i = 0; i < array.length(); i++) {
						obj3 = array.getJSONObject(i);
						qList = new ZNJFTiMU();

						// A missing questionIdStr becomes "". A present one is copied as text.
						if (obj3.has("questionIdStr")) {
							qList.setNum_TiMu(obj3.getString("questionIdStr"));
						} else {
							qList.setNum_TiMu("");
						}
						qList.setTMid(obj3.getString("id"));
						
						// The video block is optional. When it is absent, null or empty, the three
						// video fields stay unset. When present, it must hold ccid, name and id.
						if(obj3.opt("video")!=null && !"null".equals(obj3.opt("video").toString()) && !TextUtils.isEmpty(obj3.opt("video").toString())){
							
							qList.setVideoCcid(obj3.getJSONObject("video").getString("ccid"));
							qList.setVideoName(obj3.getJSONObject("video").getString("name"));
							qList.setVideoId(obj3.getJSONObject("video").getString("id"));
							
						}
						
						qList.setParentId(obj3.getString("parentId"));
						// difficultyLevel, courseId, gradeFlag and questionType must each be an
						// object holding a dictionaryItem with name and code. A question lacking
						// any of them ends parsing at that point.
						qList.setDifficultyName(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("name"));
						qList.setDifficultyCode(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("code"));
						qList.setCourseCode(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("code"));
						qList.setCourseName(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("name"));
						qList.setGradeName(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("name"));
						qList.setGradeCode(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("code"));
						
						// answerNum is stored as raw text, including "" or "null", before it is
						// parsed below.
						qList.setAnswerNum(obj3.getString("answerNum"));
						
						List<String> strTureAnswers = new ArrayList<String>();
						
						// -1 marks an absent count. An answerNum of "", "null", or any number of 0
						// or below leaves the blank-answer list empty rather than null.
						int test=-1;
						if(!"".equals(obj3.getString("answerNum")) && !obj3.getString("answerNum").equals("null")){
							test=Integer.parseInt(obj3.getString("answerNum"));
						}
						
						if(test>0){
							for (int j = 0; j < test; j++) {
								// Answer keys are numbered from 1. An answerNum of "3" reads
								// answer1Content, answer2Content and answer3Content, in that
								// order. Each of these keys must exist, or the JSONException ends
								// this list and every list after it.
								strTureAnswers.add(obj3.getString("answer" + (j+1) + "Content"));
							}
						}
						qList.setBlankTrueAnswerList(strTureAnswers);

						qList.setqType(obj3.getJSONObject("questionType")
								.getJSONObject("dictionaryItem").getString("code"));
						qList.setTopic(obj3.getString("topic"));
						qList.setAnalysis1Html(obj3.getString("analysis1Html"));
						// answer, topic, analysis1Html and the three URLs are all required keys.
						// Any one missing ends this list.
						qList.setAnswer(obj3.getString("answer"));
						
						qList.setTopicUrl(obj3.getString("topicUrl"));
						qList.setAnalysis1Url(obj3.getString("analysis1Url"));
						qList.setAnswerBiaozhunUrl(obj3.getString("answerBiaozhunUrl"));
						
						// A null or empty secondQuestions leaves qListsecond unset on this
						// question. A non-empty array becomes one ZNJFTiMU per follow-up, kept in
						// array order.
						if (!"null".equals(obj3.opt("secondQuestions").toString()) && !TextUtils.isEmpty(obj3.opt("secondQuestions").toString())) { // 解析追问部分
							List<ZNJFTiMU> qListser = new ArrayList<ZNJFTiMU>();
							ZNJFTiMU qListSer = null;
							JSONArray array2 = obj3.getJSONArray("secondQuestions");
							for (int m = 0; m < array2.length(); m++) {
								JSONObject objs = array2.getJSONObject(m);
								qListSer = new ZNJFTiMU();
								qListSer.setAnalysis1Url(objs
										.getString("analysis1Url"));
								qListSer.setTopicUrl(objs
										.getString("topicUrl"));
								// The follow-up takes its type code from the parent question's
								// questionType, not from its own object, so every follow-up shares
								// its parent's type. Only analysis1Url, topicUrl and this code are
								// set on a follow-up.
								qListSer.setqType(obj3.getJSONObject("questionType").getJSONObject("dictionaryItem").getString("code"));
								qListser.add(qListSer);
							}
							qList.setqListsecond(qListser);
						}
						
						qLists.add(qList);
					}
					// The list is assigned only after every question in it has parsed. One bad
					// question drops the whole list, not just that entry.
					dto.setqListJDZG(qLists);
				}
				
				// 解读客观题
				if(obj2.opt("qListJDKG")!=null && !"null".equals(obj2.opt("qListJDKG").toString()) && !TextUtils.isEmpty(obj2.opt("qListJDKG").toString())){
					// Same layout and rules as the 解读主观题 block; only the source key and the dto
					// setter differ. The six blocks run in a fixed order. A throw in one leaves
					// that list and all later ones unset, while earlier ones keep their lists.
					array = obj2.getJSONArray("qListJDKG");
					List<ZNJFTiMU> qLists = new ArrayList<ZNJFTiMU>();
					ZNJFTiMU qList = null;
					for (int i = 0; i < array.length(); i++) {
						obj3 = array.getJSONObject(i);
						qList = new ZNJFTiMU();
						
						if (obj3.has("questionIdStr")) {
							qList.setNum_TiMu(obj3.getString("questionIdStr"));
						} else {
							qList.setNum_TiMu("");
						}
						// questionIdStr is checked with has, but id is required and throws when
						// absent.
						qList.setTMid(obj3.getString("id"));
						
						
						if(obj3.opt("video")!=null && !"null".equals(obj3.opt("video").toString()) && !TextUtils.isEmpty(obj3.opt("video").toString())){
							
							qList.setVideoCcid(obj3.getJSONObject("video").getString("ccid"));
							qList.setVideoName(obj3.getJSONObject("video").getString("name"));
							qList.setVideoId(obj3.getJSONObject("video").getString("id"));
							
						}
						
						// parentId is required on every question, including top-level ones.
						qList.setParentId(obj3.getString("parentId"));
						
						qList.setDifficultyName(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("name"));
						qList.setDifficultyCode(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("code"));
						qList.setCourseCode(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("code"));
						qList.setCourseName(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("name"));
						qList.setGradeName(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("name"));
						qList.setGradeCode(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("code"));
						
						qList.setAnswerNum(obj3.getString("answerNum"));
						
						List<String> strTureAnswers = new ArrayList<String>();
						int test=-1;
						if(!"".equals(obj3.getString("answerNum")) && !obj3.getString("answerNum").equals("null")){
							test=Integer.parseInt(obj3.getString("answerNum"));
						}
						
						if(test>0){
							for (int j = 0; j < test; j++) {
								strTureAnswers.add(obj3.getString("answer" + (j+1) + "Content"));
							}
						}
						qList.setBlankTrueAnswerList(strTureAnswers);
						
						qList.setqType(obj3.getJSONObject("questionType")
								.getJSONObject("dictionaryItem").getString("code"));
						qList.setTopic(obj3.getString("topic"));
						qList.setAnalysis1Html(obj3.getString("analysis1Html"));
						qList.setAnswer(obj3.getString("answer"));
						qList.setTopicUrl(obj3.getString("topicUrl"));
						qList.setAnalysis1Url(obj3.getString("analysis1Url"));
						qList.setAnswerBiaozhunUrl(obj3.getString("answerBiaozhunUrl"));
						
						
						if (!"null".equals(obj3.opt("secondQuestions").toString()) && !TextUtils.isEmpty(obj3.opt("secondQuestions").toString())) { // 解析追问部分
							List<ZNJFTiMU> qListser = new ArrayList<ZNJFTiMU>();
							ZNJFTiMU qListSer = null;
							JSONArray array2 = obj3.getJSONArray("secondQuestions");
							for (int m = 0; m < array2.length(); m++) {
								JSONObject objs = array2.getJSONObject(m);
								qListSer = new ZNJFTiMU();
								qListSer.setAnalysis1Url(objs
										.getString("analysis1Url"));
								qListSer.setTopicUrl(objs
										.getString("topicUrl"));
								// As above, the follow-up inherits the parent's questionType code.
								qListSer.setqType(obj3.getJSONObject("questionType").getJSONObject("dictionaryItem").getString("code"));
								qListser.add(qListSer);
							}
							qList.setqListsecond(qListser);
						}
						qLists.add(qList);
					}
					// Assigned only when every objective question in the list has parsed.
					dto.setqListJDKG(qLists);
				}
				
				//专项主观题
				if(obj2.opt("qListQHZG")!=null && !"null".equals(obj2.opt("qListQHZG").toString()) && !TextUtils.isEmpty(obj2.opt("qListQHZG").toString())){
					
					// Same per-question rules as the blocks above, read from qListQHZG. It is
					// skipped when the key is missing, null or empty.
					array = obj2.getJSONArray("qListQHZG");
					List<ZNJFTiMU> qListsQH = new ArrayList<ZNJFTiMU>();
					ZNJFTiMU qListQH = null;
					for (int i = 0; i < array.length(); i++) {
						obj3 = array.getJSONObject(i);
						qListQH = new ZNJFTiMU();
						
						if (obj3.has("questionIdStr")) {
							qListQH.setNum_TiMu(obj3.getString("questionIdStr"));
						} else {
							qListQH.setNum_TiMu("");
						}
						
						qListQH.setTMid(obj3.getString("id"));
						
						if(obj3.opt("video")!=null && !"null".equals(obj3.opt("video").toString()) && !TextUtils.isEmpty(obj3.opt("video").toString())){
							
							qListQH.setVideoCcid(obj3.getJSONObject("video").getString("ccid"));
							qListQH.setVideoName(obj3.getJSONObject("video").getString("name"));
							qListQH.setVideoId(obj3.getJSONObject("video").getString("id"));
							
						}
						
						qListQH.setParentId(obj3.getString("parentId"));
						
						qListQH.setDifficultyName(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setDifficultyCode(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("code"));
						qListQH.setCourseCode(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("code"));
						qListQH.setCourseName(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setGradeName(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setGradeCode(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("code"));
						
						qListQH.setAnswerNum(obj3.getString("answerNum"));
						
						List<String> strTureAnswers = new ArrayList<String>();
						
						int test=-1;
						
						if(!"".equals(obj3.getString("answerNum")) && !obj3.getString("answerNum").equals("null")){
							test=Integer.parseInt(obj3.getString("answerNum"));
						}
						
						if(test>0){
							for (int j = 0; j < test; j++) {
								strTureAnswers.add(obj3.getString("answer" + (j+1) + "Content"));
							}
						}
						
						qListQH.setBlankTrueAnswerList(strTureAnswers);
						
						qListQH.setqType(obj3.getJSONObject("questionType")
								.getJSONObject("dictionaryItem").getString("code"));
						qListQH.setTopic(obj3.getString("topic"));
						qListQH.setAnalysis1Html(obj3.getString("analysis1Html"));
						qListQH.setAnswer(obj3.getString("answer"));
						qListQH.setTopicUrl(obj3.getString("topicUrl"));
						qListQH.setAnalysis1Url(obj3.getString("analysis1Url"));
						qListQH.setAnswerBiaozhunUrl(obj3.getString("answerBiaozhunUrl"));
						
						if (!"null".equals(obj3.opt("secondQuestions").toString()) && !TextUtils.isEmpty(obj3.opt("secondQuestions").toString())) { // 解析追问部分
							List<ZNJFTiMU> qListser = new ArrayList<ZNJFTiMU>();
							ZNJFTiMU qListSer = null;
							JSONArray array2 = obj3.getJSONArray("secondQuestions");
							for (int m = 0; m < array2.length(); m++) {
								JSONObject objs = array2.getJSONObject(m);
								qListSer = new ZNJFTiMU();
								qListSer.setAnalysis1Url(objs
										.getString("analysis1Url"));
								qListSer.setTopicUrl(objs
										.getString("topicUrl"));
								// As above, the follow-up inherits the parent's questionType code.
								qListSer.setqType(obj3.getJSONObject("questionType").getJSONObject("dictionaryItem").getString("code"));
								qListser.add(qListSer);
							}
							qListQH.setqListsecond(qListser);
						}
						qListsQH.add(qListQH);
					}
					// Assigned only when every question in qListQHZG has parsed.
					dto.setqListQHZG(qListsQH);
				}
				//专项客观题
				if(obj2.opt("qListQHKG")!=null && !"null".equals(obj2.opt("qListQHKG").toString()) && !TextUtils.isEmpty(obj2.opt("qListQHKG").toString())){
					
					// Same per-question rules, read from qListQHKG. It is reached only if the
					// earlier lists parsed without error.
					array = obj2.getJSONArray("qListQHKG");
					List<ZNJFTiMU> qListsQH = new ArrayList<ZNJFTiMU>();
					ZNJFTiMU qListQH = null;
					for (int i = 0; i < array.length(); i++) {
						obj3 = array.getJSONObject(i);
						qListQH = new ZNJFTiMU();
						
						if (obj3.has("questionIdStr")) {
							qListQH.setNum_TiMu(obj3.getString("questionIdStr"));
						} else {
							qListQH.setNum_TiMu("");
						}
						
						qListQH.setTMid(obj3.getString("id"));
						
						
						if(obj3.opt("video")!=null && !"null".equals(obj3.opt("video").toString()) && !TextUtils.isEmpty(obj3.opt("video").toString())){
							
							qListQH.setVideoCcid(obj3.getJSONObject("video").getString("ccid"));
							qListQH.setVideoName(obj3.getJSONObject("video").getString("name"));
							qListQH.setVideoId(obj3.getJSONObject("video").getString("id"));
							
						}
						
						qListQH.setParentId(obj3.getString("parentId"));
						
						qListQH.setDifficultyName(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setDifficultyCode(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("code"));
						qListQH.setCourseCode(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("code"));
						qListQH.setCourseName(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setGradeName(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setGradeCode(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("code"));
						
						qListQH.setAnswerNum(obj3.getString("answerNum"));
						
						List<String> strTureAnswers = new ArrayList<String>();
						int test = -1;
						if(!"".equals(obj3.getString("answerNum")) && !obj3.getString("answerNum").equals("null")){
							test=Integer.parseInt(obj3.getString("answerNum"));
						}
						
						if(test>0){
							for (int j = 0; j < test; j++) {
								strTureAnswers.add(obj3.getString("answer" + (j+1) + "Content"));
							}
						}
						qListQH.setBlankTrueAnswerList(strTureAnswers);
						
						qListQH.setqType(obj3.getJSONObject("questionType")
								.getJSONObject("dictionaryItem").getString("code"));
						qListQH.setTopic(obj3.getString("topic"));
						qListQH.setAnalysis1Html(obj3.getString("analysis1Html"));
						qListQH.setAnswer(obj3.getString("answer"));
						qListQH.setTopicUrl(obj3.getString("topicUrl"));
						qListQH.setAnalysis1Url(obj3.getString("analysis1Url"));
						qListQH.setAnswerBiaozhunUrl(obj3.getString("answerBiaozhunUrl"));
						
						if (!"null".equals(obj3.opt("secondQuestions").toString()) && !TextUtils.isEmpty(obj3.opt("secondQuestions").toString())) { // 解析追问部分
							List<ZNJFTiMU> qListser = new ArrayList<ZNJFTiMU>();
							ZNJFTiMU qListSer = null;
							JSONArray array2 = obj3.getJSONArray("secondQuestions");
							for (int m = 0; m < array2.length(); m++) {
								JSONObject objs = array2.getJSONObject(m);
								qListSer = new ZNJFTiMU();
								qListSer.setAnalysis1Url(objs
										.getString("analysis1Url"));
								qListSer.setTopicUrl(objs
										.getString("topicUrl"));
								// As above, the follow-up inherits the parent's questionType code.
								qListSer.setqType(obj3.getJSONObject("questionType").getJSONObject("dictionaryItem").getString("code"));
								qListser.add(qListSer);
							}
							qListQH.setqListsecond(qListser);
						}
						qListsQH.add(qListQH);
					}
					dto.setqListQHKG(qListsQH);
				}
				//练习客观题
				if(obj2.opt("qListLXKG")!=null && !"null".equals(obj2.opt("qListLXKG").toString()) && !TextUtils.isEmpty(obj2.opt("qListLXKG").toString())){
					
					// Same per-question rules, read from qListLXKG. It is skipped when the key is
					// missing, null or empty.
					array = obj2.getJSONArray("qListLXKG");
					List<ZNJFTiMU> qListsQH = new ArrayList<ZNJFTiMU>();
					ZNJFTiMU qListQH = null;
					for (int i = 0; i < array.length(); i++) {
						obj3 = array.getJSONObject(i);
						qListQH = new ZNJFTiMU();
						
						if (obj3.has("questionIdStr")) {
							qListQH.setNum_TiMu(obj3.getString("questionIdStr"));
						} else {
							qListQH.setNum_TiMu("");
						}
						
						qListQH.setTMid(obj3.getString("id"));
						
						
						if(obj3.opt("video")!=null && !"null".equals(obj3.opt("video").toString()) && !TextUtils.isEmpty(obj3.opt("video").toString())){
							
							qListQH.setVideoCcid(obj3.getJSONObject("video").getString("ccid"));
							qListQH.setVideoName(obj3.getJSONObject("video").getString("name"));
							qListQH.setVideoId(obj3.getJSONObject("video").getString("id"));
							
						}
						
						qListQH.setParentId(obj3.getString("parentId"));
						
						qListQH.setDifficultyName(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setDifficultyCode(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("code"));
						qListQH.setCourseCode(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("code"));
						qListQH.setCourseName(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setGradeName(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setGradeCode(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("code"));
						
						qListQH.setAnswerNum(obj3.getString("answerNum"));
						
						List<String> strTureAnswers = new ArrayList<String>();
						int test=-1;
						if(!"".equals(obj3.getString("answerNum")) && !obj3.getString("answerNum").equals("null")){
							test=Integer.parseInt(obj3.getString("answerNum"));
						}
						
						if(test>0){
							for (int j = 0; j < test; j++) {
								strTureAnswers.add(obj3.getString("answer" + (j+1) + "Content"));
							}
						}
						qListQH.setBlankTrueAnswerList(strTureAnswers);
						
						qListQH.setqType(obj3.getJSONObject("questionType")
								.getJSONObject("dictionaryItem").getString("code"));
						qListQH.setTopic(obj3.getString("topic"));
						qListQH.setAnalysis1Html(obj3.getString("analysis1Html"));
						qListQH.setAnswer(obj3.getString("answer"));
						qListQH.setTopicUrl(obj3.getString("topicUrl"));
						qListQH.setAnalysis1Url(obj3.getString("analysis1Url"));
						qListQH.setAnswerBiaozhunUrl(obj3.getString("answerBiaozhunUrl"));
						
						if (!"null".equals(obj3.opt("secondQuestions").toString()) && !TextUtils.isEmpty(obj3.opt("secondQuestions").toString())) { // 解析追问部分
							List<ZNJFTiMU> qListser = new ArrayList<ZNJFTiMU>();
							ZNJFTiMU qListSer = null;
							JSONArray array2 = obj3.getJSONArray("secondQuestions");
							for (int m = 0; m < array2.length(); m++) {
								JSONObject objs = array2.getJSONObject(m);
								qListSer = new ZNJFTiMU();
								qListSer.setAnalysis1Url(objs.getString("analysis1Url"));
								qListSer.setTopicUrl(objs.getString("topicUrl"));
								// As above, the follow-up inherits the parent's questionType code.
								qListSer.setqType(obj3.getJSONObject("questionType").getJSONObject("dictionaryItem").getString("code"));
								qListser.add(qListSer);
							}
							qListQH.setqListsecond(qListser);
						}
						qListsQH.add(qListQH);
					}
					dto.setqListLXKG(qListsQH);
				}
//				练习主观题
				if(obj2.opt("qListLXZG")!=null && !"null".equals(obj2.opt("qListLXZG").toString()) && !TextUtils.isEmpty(obj2.opt("qListLXZG").toString())){
					
					// Last block, read from qListLXZG. A failure here keeps all five earlier
					// lists.
					array = obj2.getJSONArray("qListLXZG");
					List<ZNJFTiMU> qListsQH = new ArrayList<ZNJFTiMU>();
					ZNJFTiMU qListQH = null;
					for (int i = 0; i < array.length(); i++) {
						obj3 = array.getJSONObject(i);
						qListQH = new ZNJFTiMU();
						
						if (obj3.has("questionIdStr")) {
							qListQH.setNum_TiMu(obj3.getString("questionIdStr"));
						} else {
							qListQH.setNum_TiMu("");
						}
						
						qListQH.setTMid(obj3.getString("id"));
						
						
						if(obj3.opt("video")!=null && !"null".equals(obj3.opt("video").toString()) && !TextUtils.isEmpty(obj3.opt("video").toString())){
							
							qListQH.setVideoCcid(obj3.getJSONObject("video").getString("ccid"));
							qListQH.setVideoName(obj3.getJSONObject("video").getString("name"));
							qListQH.setVideoId(obj3.getJSONObject("video").getString("id"));
							
						}
						
						qListQH.setParentId(obj3.getString("parentId"));
						
						qListQH.setDifficultyName(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setDifficultyCode(obj3.getJSONObject(
								"difficultyLevel").getJSONObject("dictionaryItem")
								.getString("code"));
						qListQH.setCourseCode(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("code"));
						qListQH.setCourseName(obj3.getJSONObject(
								"courseId").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setGradeName(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("name"));
						qListQH.setGradeCode(obj3.getJSONObject(
								"gradeFlag").getJSONObject("dictionaryItem")
								.getString("code"));
						
						qListQH.setAnswerNum(obj3.getString("answerNum"));
						
						List<String> strTureAnswers = new ArrayList<String>();
						
						int test=-1;
						
						if(!"".equals(obj3.getString("answerNum")) && !obj3.getString("answerNum").equals("null")){
							test=Integer.parseInt(obj3.getString("answerNum"));
						}
						
						if(test>0){
							for (int j = 0; j < test; j++) {
								strTureAnswers.add(obj3.getString("answer" + (j+1) + "Content"));
							}
						}
						
						qListQH.setBlankTrueAnswerList(strTureAnswers);
						
						qListQH.setqType(obj3.getJSONObject("questionType")
								.getJSONObject("dictionaryItem").getString("code"));
						qListQH.setTopic(obj3.getString("topic"));
						qListQH.setAnalysis1Html(obj3.getString("analysis1Html"));
						qListQH.setAnswer(obj3.getString("answer"));
						qListQH.setTopicUrl(obj3.getString("topicUrl"));
						qListQH.setAnalysis1Url(obj3.getString("analysis1Url"));
						qListQH.setAnswerBiaozhunUrl(obj3.getString("answerBiaozhunUrl"));
						
						if (!"null".equals(obj3.opt("secondQuestions").toString()) && !TextUtils.isEmpty(obj3.opt("secondQuestions").toString())) { // 解析追问部分
							List<ZNJFTiMU> qListser = new ArrayList<ZNJFTiMU>();
							ZNJFTiMU qListSer = null;
							JSONArray array2 = obj3.getJSONArray("secondQuestions");
							for (int m = 0; m < array2.length(); m++) {
								JSONObject objs = array2.getJSONObject(m);
								qListSer = new ZNJFTiMU();
								qListSer.setAnalysis1Url(objs
										.getString("analysis1Url"));
								qListSer.setTopicUrl(objs
										.getString("topicUrl"));
								// As above, the follow-up inherits the parent's questionType code.
								qListSer.setqType(obj3.getJSONObject("questionType").getJSONObject("dictionaryItem").getString("code"));
								qListser.add(qListSer);
							}
							qListQH.setqListsecond(qListser);
						}
						qListsQH.add(qListQH);
					}
					dto.setqListLXZG(qListsQH);
				}
				
			} catch (JSONException e) {
				// The exception is only printed, and the dto built so far is still returned.
				// Fields and lists set before the failing key keep their values, and everything
				// after it stays unset. So success can hold the server's value while some question
				// lists are missing.
				e.printStackTrace();
			}
		} else {
			// Failure is marked with the text "false" and a message in the same fields a server
			// reply fills. All catalog fields and lists stay unset.
			dto.setSuccess("false");
			dto.setMsg("服务器没有链接，请稍后重试。");
		}
		return dto;
	}

    public static Object getUserInfo2(CountedMap cParams) {
        String string = HttpQuery.httpPostQuest(Const.html, Const.htmlOk, cParams.getMap());
        UserInfo userInfo = new UserInfo();
        Log.i("map3_tag", "个人信息：" + string);
        if (string != null) {
            JSONObject jsonObj;
            try {
                // A JSONException keeps whatever fields were set before it. If state is missing,
                // nothing is set.
                jsonObj = new JSONObject(string);
                userInfo.setState(jsonObj.getString("state"));
                userInfo.setMessage(jsonObj.getString("message"));
                // htmljsurl is required only when state is "1".
                if ("1".equals(jsonObj.getString("state"))) {
                    userInfo.setHtmljsurl(jsonObj.getString("htmljsurl"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null reply is treated as a network failure with success "0".
            userInfo.success = "0";
            userInfo.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * Same handling as getUserInfo2, but posts to Const.htmlend and reads no htmljsurl.
     */
    public static Object getUserInfoEnd(CountedMap cParams) {
        String string = HttpQuery.httpPostQuest(Const.html, Const.htmlend, cParams.getMap());
        UserInfo userInfo = new UserInfo();
        Log.i("map3_tag", "个人信息：" + string);
        if (string != null) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(string);
                userInfo.setState(jsonObj.getString("state"));
                userInfo.setMessage(jsonObj.getString("message"));
            } catch (JSONException e) {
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
     * “验证码”验证
     * @return UserInfo
     */
    public static UserInfo verifyAuthCode(CountedMap params) {
        // The first argument comes from the caller's CountedMap here. requestAuthCode passes a
        // fixed 350 instead.
        String info = HttpQuery.httpGetAuthCode(params.getCount(),
                "https://sms.studyapp.example/sms/sms/validCode", params.getMap());
        Log.i("DataService", "checkAuthCode 方法获取info= " + info);
        UserInfo userInfo = new UserInfo();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("status");
                // success is copied only when non-empty. An empty value leaves the UserInfo
                // default in place.
                if (!"".equals(success)) {
                    Log.i("DataService", "Data service 获取成功");
                    userInfo.setSuccess(success);
                }
                // Turns the server status code into user-facing text. A code not listed here is
                // shown to the user as the raw status string.
                switch (message) {
                    case "502":
                        message = "手机号或验证码不正确";
                        break;
                    case "501":
                    case "301":
                        message = "短信发送成功";
                        break;
                    case "701":
                        message = "验证码超时";
                        break;
                    case "411":
                        // For 411 the server's msg field is put into the text as a number of
                        // minutes. If msg is missing, getString throws and no message is set at
                        // all.
                        message = "童鞋一个小时只有获取6次验证码的机会哦！请过" + jsonObject.getString("msg") + "分钟再进行获取验证码！";
                        break;
                    case "801":
                        message = "同一个验证码十分钟之内只能使用一次！";
                        break;
                    case "405":
                        message = "验证码验证失败";
                        break;
                    case "407":
                        message = "验证码验证失败";
                        break;
                    case "201":
                        message = "验证码验证失败";
                        break;
                    case "4051":
                        message = "验证码验证失败";
                        break;
                    case "4072":
                        message = "验证码验证失败";
                        break;
                    case "4073":
                        message = "验证码验证失败";
                        break;
                    case "302":
                        message = "验证码验证失败";
                        break;
                    case "601":
                        message = "验证码验证失败";
                        break;
                    case "101":
                        message = "验证码验证失败";
                        break;
                }
                userInfo.setMessage(message);
                // The state keeps the raw status code, so callers can branch on it even though the
                // message was replaced.
                userInfo.setState(jsonObject.getString("status"));
                Log.i("httpGetQuery", "message = " + message);
            } catch (Exception e) {
                Log.i("DataService", "Exception");
            }
        } else {
            userInfo.success = "false";
            userInfo.message = "请求失败！";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * 请求验证码
     * @return UserInfo
     */
    public static UserInfo requestAuthCode(CountedMap params) {
        String info = HttpQuery.httpGetAuthCode(
                350,
                "https://sms.studyapp.example/sms/sms/productValidateCode",
                params.getMap()
        );
        Log.i("DataService", "getAuthCode 方法获取info" + info);
        UserInfo userInfo = new UserInfo();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("status");
                if (!"".equals(success)) {
                    Log.i("DataService", "Data service 获取成功");
                    userInfo.setSuccess(success);
                }
                // Same status mapping as verifyAuthCode, but failures read as send failures.
                // Unlike verifyAuthCode, no state is stored.
                switch (message) {
                    case "502":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "501":
                    case "301":
                        message = "短信发送成功";
                        break;
                    case "411":
                        message = "童鞋一个小时只有获取6次验证码的机会哦！请过" + jsonObject.getString("msg") + "分钟再进行获取验证码！";
                        break;
                    case "701":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "601":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "405":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "407":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "201":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "4051":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "4072":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "4073":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "302":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "101":
                        message = "短信发送失败，请再次尝试";
                        break;
                }
                userInfo.setMessage(message);
            } catch (Exception e) {
                Log.i("DataService", "Exception");
            }
        } else {
            userInfo.success = "false";
            userInfo.message = "请求失败！";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * 修改密码接口
     * @return UserInfo
     */
    public static UserInfo changePassword(CountedMap params) {
        String info = HttpQuery.httpPostQuest(
                "https://api.studyapp.example/app_dev01/v2",
                "xitong/findPassWord.php", params.getMap());
        Log.i("DataService", "修改密码是否成功：" + info);
        UserInfo userInfo = new UserInfo();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String state = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                // The server state goes into success. Any parse error is reported as "fail" with a
                // fixed message.
                userInfo.setSuccess(state);
                userInfo.setMessage(message);
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
                userInfo.success = "fail";
                userInfo.message = "修改密码失败";
            }
        } else {
            userInfo.success = "fail";
            userInfo.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * 获取userId
     * @return UserInfo
     */
    public static UserInfo fetchUserId(CountedMap params) {
        // Same endpoint as changePassword. Here the userID under userData is read on state "1",
        // and the message is left empty in that case.
        String info = HttpQuery.httpPostQuest(
                "https://api.studyapp.example/app_dev01/v2",
                "xitong/findPassWord.php", params.getMap());
        Log.i("DataService", "获取id是否成功：" + info);
        UserInfo userInfo = new UserInfo();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String state = jsonObject.getString("state");
                String message = "";
                // On any state other than "1" only the server message is kept, and no user id is
                // set.
                if ("1".equals(state)) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("userData");
                    userInfo.setUser_id(jsonObject2.getString("userID"));
                } else {
                    message = jsonObject.getString("message");
                }
                userInfo.setSuccess(state);
                userInfo.setMessage(message);
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
                userInfo.success = "fail";
                userInfo.message = "信息获取失败";
            }
        } else {
            userInfo.success = "fail";
            userInfo.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * 判断用户名是否存在
     * @return UserInfo
     */
    public static UserInfo checkUsernameExists(CountedMap params) {
        String info = HttpQuery.httpPostQuest(
                "https://api.studyapp.example/app_dev01/v2",
                "xitong/checkUserName.php", params.getMap());
        // Retries only when the first call returned null. This makes at most 4 more calls with no
        // pause, so at most 5 requests in all, and it stops at the first non-null reply.
        if (info == null) {
            int num = 0;
            do {
                num++;
                Log.i("username", "num：= " + num);
                info = HttpQuery.httpPostQuest("https://api.studyapp.example/app_dev01/v2",
                        "xitong/checkUserName.php", params.getMap());
                if (info != null) {
                    Log.i("username", "break num：= " + num);
                    break;
                }
            } while (num < 4);
        }
        Log.i("username", "判断用户名是否存在：" + info);
        UserInfo userInfo = new UserInfo();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String state = jsonObject.getString("state");
                userInfo.setSuccess(state);
                if ("1".equals(state)) {
                    // isReg is only read when state is "1". Otherwise it keeps its default.
                    userInfo.setIsReg(jsonObject.getString("isReg"));
                } else if ("0".equals(state)) {
                    Log.i("username", "请求失败");
                }
                userInfo.setMessage(jsonObject.getString("message"));
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            // "2" marks a network failure, which keeps it apart from the server's own "0" state.
            userInfo.success = "2";
            userInfo.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * 检查手机是否绑定用户名
     * @return UserInfo
     */
    public static UserInfo checkPhoneBinding(CountedMap params) {
        String info = HttpQuery.httpPostQuest(
                "https://api.studyapp.example/app_dev01/v2",
                "xitong/checkPhoneNumber.php", params.getMap());
        UserInfo userInfo = new UserInfo();
        Log.i("DataService", "checkBinding 方法获取info" + info);
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String state = jsonObject.getString("state");
                // Any state other than "1" is reported as "0" with a fixed message.
                if (state.equals("1")) {
                    String phoneStatus = "";
                    // phoneStatus and data.userName are both optional and default to "". On
                    // success the message field carries phoneStatus instead of a server message.
                    if (jsonObject.has("phoneStatus")) {
                        phoneStatus = jsonObject.getString("phoneStatus");
                    }
                    String userName = "";
                    if (jsonObject.has("data")) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        if (dataJson.has("userName")) {
                            userName = dataJson.getString("userName");
                        }
                    }
                    userInfo.setUsername(userName);
                    userInfo.success = state;
                    userInfo.message = phoneStatus;
                } else {
                    userInfo.success = "0";
                    userInfo.message = "请求失败";
                }
            } catch (Exception e) {
                Log.i("DataService", "checkBinding Exception");
                e.printStackTrace();
                userInfo.success = "0";
                userInfo.message = "请求失败";
            }
        } else {
            Log.i("DataService", "返回值为空");
            userInfo.success = "0";
            userInfo.message = "请求失败";
        }
        return userInfo;
    }

    /**
     * 最新软件版本
     * @param jsonStr 返回数据的JSON
     * @return ReportDto
     */
    public ReportDto parseVersionInfo(String jsonStr) {
        ReportDto userInfo = new ReportDto();
        Log.d("DataService", "新的更新信息：" + jsonStr);
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                String success = jsonObj.getString("state");
                String message = jsonObj.getString("message");
                userInfo.success = success;
                userInfo.message = message;
                if ("1".equals(success)) {

                    userInfo.setVersion_no(jsonObj.getString("version_no"));
                    userInfo.setVersion_name(jsonObj.getString("version_name"));
                    // getInt throws if isforce or haslatest is not numeric. The catch then forces
                    // success "0", although fields set earlier in this block stay filled in.
                    userInfo.setIsforce(jsonObj.getInt("isforce"));
                    userInfo.setHaslatest(jsonObj.getInt("haslatest"));
                    userInfo.setFile_name(jsonObj.getString("file_name"));
                    userInfo.setComment(jsonObj.getString("comment"));
                    userInfo.setA_url(jsonObj.getString("file_path"));
                    // Side effect: overwrites the shared static Const.UPDATE_DOWNLOAD_HTML. This
                    // happens only when state is "1", and it comes after the other fields are set.
                    Const.UPDATE_DOWNLOAD_HTML = jsonObj.getString("downlaod_page");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                userInfo.success = "0";
                userInfo.message = "信息获取失败";
            }
        } else {
            userInfo.success = "0";
            userInfo.message = "信息获取失败";
        }
        return userInfo;
    }

    /**
     * 显示服务器响应结果
     * @param response 服务器响应信息
     * @return response 服务器响应信息
     */
    public String logResponse(String response) {
        // Only logs; the response is returned unchanged.
        Log.d("DataService", "发送数据返回：" + response);
        return response;
    }

    public UserInfo parseUserInfo(String jsonStr) {
        Log.d("DataService", "发送数据返回：" + jsonStr);
        UserInfo userInfo = new UserInfo();
        try {
            // A null or empty reply counts as failure without trying to parse it.
            if (jsonStr == null || "".equals(jsonStr)) {
                userInfo.success = "0";
            } else {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // A missing state counts as "0" and a missing message becomes "". Only a JSON that
                // will not parse at all falls into the catch.
                userInfo.success = jsonObj.has("state") ? jsonObj.getString("state") : "0";
                userInfo.message = jsonObj.has("message") ? jsonObj.getString("message") : "";
            }
        } catch (JSONException e) {
            userInfo.success = "0";
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * 获取课程编号列表
     * @return List<String>
     */
    public static List<String> fetchCourseNos(CountedMap params) {
        String info = HttpQuery.httpPostQuest(
                "https://api.studyapp.example/app_dev01/v2",
                Const.GETCOURSEDATA, params.getMap());
        List<String> courseNoList = new ArrayList<>();
        Log.i("DataService", "parseCourseData 方法获取info" + info);
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String state = jsonObject.getString("state");
                // A null reply, a state other than "1" or a parse error all return an empty list.
                // An error partway through the array returns the course numbers read before it.
                if (state.equals("1")) {
                    JSONArray dataJson = jsonObject.getJSONArray("data");
                    for (int index = 0; index < dataJson.length(); index++) {
                        JSONObject singleJson = dataJson.getJSONObject(index);
                        String courseNo = singleJson.getString("course_no");
                        courseNoList.add(courseNo);
                    }
                }
            } catch (Exception e) {
                Log.i("DataService", "checkBinding Exception");
                e.printStackTrace();
            }
        }
        return courseNoList;
    }

    /**
     * 获取文件路径
     * @param jsonStr jsonStr
     * @return WenjianPath
     */
    public WenjianPath parseFilePath(String jsonStr) {
        WenjianPath wenjianPath;
        Log.d("DataService", "获取图片路径：" + jsonStr);
        // Null or empty input and any Gson failure all give a new, empty WenjianPath.
        if (jsonStr == null || "".equals(jsonStr)) {
            wenjianPath = new WenjianPath();
        } else {
            try {
                Gson gson = new Gson();
                wenjianPath = gson.fromJson(jsonStr, WenjianPath.class);
            } catch (Exception e) {
                wenjianPath = new WenjianPath();
            }
        }
        return wenjianPath;
    }

    /**
     * 获取图片路径
     * @param jsonStr jsonStr
     * @return ImgPath
     */
    public ImgPath parseImagePath(String jsonStr) {
        ImgPath imgPath;
        Log.d("DataService", "获取图片路径：" + jsonStr);
        // Null or empty input and any Gson failure all give a new, empty ImgPath.
        if (jsonStr == null || "".equals(jsonStr)) {
            imgPath = new ImgPath();
        } else {
            try {
                Gson gson = new Gson();
                imgPath = gson.fromJson(jsonStr, ImgPath.class);
            } catch (Exception e) {
                imgPath = new ImgPath();
            }
        }
        return imgPath;
    }

    /**
     * 获取竞技任务题目信息
     * @param jsonStr 返回数据的JSON
     * @return RenWuTiMuPPP
     */
    public RenWuTiMuPPP parseCompetitionQuestions(String jsonStr) {
        Log.d("DataService", "获取竞技任务题目信息:" + jsonStr);
        RenWuTiMuPPP renWuTiMuPPP = new RenWuTiMuPPP();
        List<KnowledgeDto> list_knowledgeDto_all = new ArrayList<>();
        // A null or empty input skips all parsing. The result then has no state, message or time
        // set, which differs from the state "2" a server failure produces.
        if (jsonStr != null && !"".equals(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                String state = jsonObj.getString("state");
                // surplus_time is optional and defaults to "60". The failure branches also set
                // "60", so callers always get a remaining time once the input is non-empty.
                String remainTime = jsonObj.has("surplus_time") ? jsonObj.getString("surplus_time") : "60";
                if ("1".equals(state)) {
                    renWuTiMuPPP.state = state;
                    JSONArray jsonarry = jsonObj.getJSONArray("data");
                    for (int i = 0; i < jsonarry.length(); i++) {
                        JSONObject las = (JSONObject) jsonarry.opt(i);
                        KnowledgeDto knowledgeDto = new KnowledgeDto();
                        knowledgeDto.setExerciseId(las.getString("id"));
                        knowledgeDto.setParent_id(las.getString("parent_id"));
                        knowledgeDto.setCourse_id(las.getString("course_id"));
                        knowledgeDto.setAnswer(las.getString("answer"));
                        knowledgeDto.setKnowledge_id(las.getString("knowledge_id"));
                        knowledgeDto.setHtml(las.getString("html"));
                        // The same html string goes into both html and topic_html.
                        knowledgeDto.setTopic_html(las.getString("html"));
                        knowledgeDto.setQuestion_type(las.getString("question_type"));
                        knowledgeDto.setDefficulty_level(las.getString("difficulty_level"));
                        knowledgeDto.setAnswer_num(las.getString("answer_num") != null ? las.getString("answer_num") : "");
                        knowledgeDto.setScore(las.getString("score"));
                        knowledgeDto.setYongtu(las.getString("yongtu"));
                        knowledgeDto.setFenlei(las.getString("fenlei"));
                        knowledgeDto.setMulu2(las.getString("mulu2"));
                        String type = las.getString("question_type");
                        String math_or_eng = las.getString("fenlei");
                        switch (type) {
                            case "4":
                            case "24":
                            case "25":
                            case "26":
                            case "27":
                                if ("1".equals(math_or_eng)) {
                                    // For fill-in-blank types (4, 24-27) with fenlei "1",
                                    // answer_num gives how many keys to read. For example,
                                    // answer_num "3" reads answer1_content, answer2_content and
                                    // answer3_content, in that order. With answer_num "0" the loop
                                    // never runs, so setBlankTrueAnswerList is never called and
                                    // the DTO keeps its default list.
                                    int number2 = Integer.parseInt(las.getString("answer_num"));
                                    List<String> list_blank_true = new ArrayList<>();
                                    for (int m = 0; m < number2; m++) {
                                        list_blank_true.add(las.getString("answer" + (m + 1) + "_content"));
                                        knowledgeDto.setBlankTrueAnswerList(list_blank_true);
                                    }
                                }
                                break;
                            case "13":
                            case "14":
                            case "20":
                            case "28":
                            case "29":
                            case "21":
                                // Types 13, 14, 20, 21, 28 and 29 must carry a sub_question array.
                                // Each entry becomes one EnglishSub, in array order. A missing
                                // array throws and sends the whole result to the state "2" branch.
                                JSONArray math_sub = las.getJSONArray("sub_question");
                                List<EnglishSub> list_sub_all = new ArrayList<>();
                                for (int indexA = 0; indexA < math_sub.length(); indexA++) {
                                    JSONObject math_one = (JSONObject) math_sub.opt(indexA);
                                    EnglishSub englishSub = new EnglishSub();
                                    englishSub.setId(math_one.getString("id"));
                                    englishSub.setPid(math_one.getString("parent_id"));
                                    englishSub.setCourse_id(math_one.getString("course_id"));
                                    englishSub.setAnswer(math_one.getString("answer"));
                                    englishSub.setkName(math_one.getString("kname"));
                                    englishSub.setKids(math_one.getString("knowledge_id"));
                                    englishSub.setHtml(math_one.getString("html"));
                                    englishSub.setQuestion_type(math_one.getString("question_type"));
                                    englishSub.setAnswer_num(math_one.getString("answer_num"));
                                    englishSub.setScore(math_one.getString("score"));
                                    englishSub.setYongTu(math_one.getString("yongtu"));
                                    englishSub.setCreated(math_one.getString("created"));
                                    englishSub.setFenlei(math_one.getString("fenlei"));
                                    englishSub.setMulu2(math_one.getString("mulu2"));
                                    englishSub.setDf(math_one.getString("difficulty_level"));
                                    list_sub_all.add(englishSub);
                                }
                                knowledgeDto.setEnglishSubList(list_sub_all);
                                break;
                        }
                        list_knowledgeDto_all.add(knowledgeDto);
                    }
                    renWuTiMuPPP.setList_ppp_pk(list_knowledgeDto_all);
                    renWuTiMuPPP.setSurplus_time(remainTime);
                } else {
                    // Any state other than "1" is reported as "2". The server's message is kept
                    // when it is present.
                    renWuTiMuPPP.state = "2";
                    renWuTiMuPPP.message = jsonObj.has("message") ? jsonObj.getString("message") : "题目获取失败";
                    renWuTiMuPPP.setSurplus_time("60");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                renWuTiMuPPP.state = "2";
                renWuTiMuPPP.message = "题目获取失败";
                renWuTiMuPPP.setSurplus_time("60");
            }
        }
        return renWuTiMuPPP;
    }

    /**
     * 获取竞技任务完成人数
     * @param jsonStr 返回数据的JSON
     * @return PKFinishNum
     */
    public PKFinishNum parseFinishedCount(String jsonStr) {
        Log.d("DataService", "获取竞技任务完成人数:" + jsonStr);
        PKFinishNum pkFinishNum = new PKFinishNum();
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                pkFinishNum.success = jsonObj.getString("state");
                pkFinishNum.message = jsonObj.getString("message");
                // all and over are only read when state is "1". Otherwise they keep their
                // defaults.
                if ("1".equals(jsonObj.getString("state"))) {
                    pkFinishNum.setAll(jsonObj.getString("all"));
                    pkFinishNum.setOver(jsonObj.getString("over"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // "2" is the failure value here, for both a null input and a parse error.
                pkFinishNum.success = "2";
                pkFinishNum.message = "人数获取失败";
            }
        } else {
            pkFinishNum.success = "2";
            pkFinishNum.message = "人数获取失败";
        }
        return pkFinishNum;
    }

    /**
     * 获取竞技任务状态
     * @param jsonStr 返回数据的JSON
     * @return RenWuStatus
     */
    public RenWuStatus parseTaskStatus(String jsonStr) {
        Log.d("DataService", "获取竞技任务状态:" + jsonStr);
        RenWuStatus status = new RenWuStatus();
        // A null input or a parse error leaves success and message as they were. If the error
        // comes at message, success may already be set.
        if (jsonStr != null) {
            try {
                JSONObject reportjSONObject = new JSONObject(jsonStr);
                status.success = reportjSONObject.getString("state");
                status.message = reportjSONObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }
	

	/**
	 * Null input gives an empty RenWuStatus. An empty or malformed string is caught as a
	 * JSONException.
	 */
	public RenWuStatus parseTaskReport(String result){
		RenWuStatus renwu=new RenWuStatus();
		Log.d("DataService","获取竞技任务报告:" + result);
	 try{
		 if (result != null) {
			 JSONObject jobj = new JSONObject(result);
			 	// state and message are required. If either is missing, the method returns before
			 	// html is read.
			 	renwu.success = jobj.getString("state");
				renwu.message = jobj.getString("message");
			 if ("1".equals(jobj.getString("state"))) {
				 JSONObject data = jobj.getJSONObject("data");
				 // html is read only when state is "1".
				 renwu.setHtml(data.getString("html"));//任务报告
			}
			
		}
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return renwu;
	}
	
	public RenWuRank parseTaskRank(String result){
		RenWuRank renwuRank=new RenWuRank();
		Log.d("DataService","获取竞技任务排名:" + result);
		// An empty or null reply returns a RenWuRank with no fields set.
		if(result == null || "".equals(result))
		{
			return renwuRank;
		}
	 try{

		JSONObject jobj = new JSONObject(result);
		
		renwuRank.state = jobj.getString("state");
		renwuRank.message = jobj.getString("message");
		// The rank list and the three summary fields are filled only when state is "1". A bad list
		// entry throws before rank, timeNum and fendoubi are set.
		if ("1".equals(renwuRank.state)) {
			
			JSONArray ja = jobj.getJSONArray("data");
			List<RenWuRankItem>mlist=new ArrayList<RenWuRankItem>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject sub1=(JSONObject)ja.opt(i);
				RenWuRankItem rankItem=new RenWuRankItem();
				rankItem.setNick(sub1.getString("nick"));
				rankItem.setRate(sub1.getString("rate"));
				mlist.add(rankItem);
			}
			renwuRank.setRankList(mlist);
			// getString turns a JSON null into the text "null". That value and an absent key both
			// fall back to "0".
			renwuRank.setRank_all(jobj.has("rank")&&jobj.getString("rank")!= null && !"null".equals(jobj.getString("rank")) ? jobj.getString("rank") : "0");
			renwuRank.setRank_time(jobj.has("timeNum")&&jobj.getString("timeNum")!=null && !"null".equals(jobj.getString("timeNum")) ? jobj.getString("timeNum") : "0");
			renwuRank.setFendoubi(jobj.has("fendoubi")&&jobj.getString("fendoubi") != null && !"null".equals(jobj.getString("fendoubi")) ? jobj.getString("fendoubi")
					: "0");
			
		}
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return renwuRank;
	}
	
	public  RecordBean parseAwardRecords(String result){ 
		Log.d("DataService","获奖记录:" + result);
		RecordBean recordBean = new RecordBean();
		List<RecordItem> recordItemlists = new ArrayList<RecordItem>();
		// An empty reply leaves success unset and no record list.
		if(!TextUtils.isEmpty(result)){//先判断字符串是不是为空
			try {
				JSONObject json = new JSONObject(result);
				String success = json.getString("success");
				recordBean.setSuccess(success);
				// getString returns a JSON boolean true as "true", so a string or a boolean
				// success both pass.
				if(success.equals("true")){
					
					// The array sits under the key "date", not "data".
					JSONArray RecordBeanArr = json.getJSONArray("date");
					for(int i=0; i<RecordBeanArr.length();i++){
						JSONObject job = RecordBeanArr.getJSONObject(i);
						RecordItem recordItem = new RecordItem();
						recordItem.setPrizeContent(job.getString("prizeContent"));
						recordItem.setPostStatus(job.getString("postStatus"));
						recordItem.setLotteryDate(job.getString("lotteryDate"));
						recordItem.setPrizeName(job.getString("prizeName"));
						recordItem.setStudentId(job.getString("studentId"));
						recordItemlists.add(recordItem);
					}
					// The list is attached only after every entry parses. One bad entry leaves the
					// bean with success set but no list.
					recordBean.setRecordItemList(recordItemlists);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return recordBean;
		}
	
	
	/**
	 * Static, unlike most parsers here. The profile object is read from "date".
	 */
	public static UserInfoLuck parsePersonalInfo(String result) {
			Log.d("DataService", "个人信息:" + result);
			UserInfoLuck userInfoLuck = new UserInfoLuck();
			if (!TextUtils.isEmpty(result)) {// 先判断字符串是不是为空
				
				try {
					JSONObject json = new JSONObject(result);
					String success = json.getString("success");
					userInfoLuck.setSuccess(success);
					if (success.equals("true")) {

						JSONObject job = json.getJSONObject("date");
						userInfoLuck.setStudentId(job.getString("studentId"));
						userInfoLuck.setStudentName(job
								.getString("studentName"));
						userInfoLuck.setPhone(job.getString("phone"));
						userInfoLuck.setUserType(job.getString("userType"));
						userInfoLuck.setProvinceId(job.getString("provinceId"));
						userInfoLuck.setCityId(job.getString("cityId"));
						userInfoLuck
								.setProvinceName(job.getString("provinceName"));
						userInfoLuck.setCityName(job.getString("cityName"));
						userInfoLuck.setAddress(job.getString("address"));
						userInfoLuck.setCreateDate(job.getString("createDate"));
						userInfoLuck.setUpdateDate(job.getString("updateDate"));
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return userInfoLuck;
		}
	
	public LotteryInfo parseLotteryResult(String result) {
			Log.d("DataService", "开始抽奖:" + result);
			LotteryInfo lotteryInfo = new LotteryInfo();
			if (!TextUtils.isEmpty(result)) {// 先判断字符串是不是为空
				try {
					JSONObject json = new JSONObject(result);
					String success = json.getString("success");
					lotteryInfo.setSuccess(success);
					// The typed getters accept numeric strings but throw on anything else. A throw
					// here leaves the fields after it unset.
					if (success.equals("true")) {
						JSONObject job = json.getJSONObject("date");

						lotteryInfo.setId(job.getString("id"));
						lotteryInfo.setActiveId(job.getString("activeId"));
						lotteryInfo.setPrizeName(job.getString("prizeName"));
						lotteryInfo.setPrizeContent(job
								.getString("prizeContent"));
						lotteryInfo.setPrizeType(job.getString("prizeType"));
						lotteryInfo.setPrizeNum(job.getInt("prizeNum"));
						lotteryInfo.setProbability(job.getDouble("probability"));
						lotteryInfo.setCreateDate(job.getLong("createDate"));
						lotteryInfo.setCreateUser(job.getString("createUser"));
						lotteryInfo.setUpdateDate(job.getLong("updateDate"));
						lotteryInfo.setUpdateUser(job.getString("updateUser"));
						lotteryInfo.setPrizeRule(job.getInt("prizeRule"));
						
						lotteryInfo.setPrizeDesc(job.getString("prizeDesc"));
						lotteryInfo.setActiveName(job.getString("activeName"));
						lotteryInfo.setSequence(job.getString("sequence"));
					}else{
						// On failure, "date" holds the server's explanation as a plain string.
						lotteryInfo.setData(json.getString("date"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return lotteryInfo;
		}
		
	/**
	 * Posts cm's map and parses the question list. Every exception is swallowed, so any failure
	 * returns the questions parsed up to that point. A question whose parsing throws is not added,
	 * and later questions are skipped.
	 */
	public static List<KnowledgeDto> getKnowledgeQuestions(CountedMap cm) {
		String result = HttpQuery.httpPostQuest("https://api.service.example/api_dev01/v2", "dangan/getQuestion.php",cm.getMap());
		List<KnowledgeDto> quest = new ArrayList<KnowledgeDto>();
		KnowledgeDto kDto = new KnowledgeDto();
		try {
			if (result != null) {
				JSONObject jobj = new JSONObject(result);
				String curState = jobj.getString("state");
				String message = jobj.getString("message");
				// A non-numeric state throws and yields an empty list.
				if (Integer.parseInt(curState) == 1) {
					// "list" may be a JSON array or its text form. getString returns the array's
					// JSON text, which is parsed again.
					String data=jobj.getString("list");
					JSONArray ja = new JSONArray(data);
					
					for (int i = 0; i < ja.length(); i++) {
						JSONObject sub1=(JSONObject)ja.opt(i);
						kDto = new KnowledgeDto();
						String question_type=sub1.getString("question_type");
						kDto.setExerciseId(sub1.getString("id"));
						kDto.setKnowledge_id(sub1.getString("knowledge_id"));
						kDto.setKnowledge_name(sub1.getString("mulu2_name"));
						kDto.setSection_id(sub1.getString("mulu2"));
						kDto.setCourse_id(sub1.getString("course_id"));
						// A question without topic_pic gets an empty string instead of ending the
						// parse.
						try{
							kDto.setTopic_pic(sub1.getString("topic_pic"));
						}catch(Exception e){
							kDto.setTopic_pic("");
						}
						kDto.setAnswer(sub1.getString("answer"));
						// Both topic_html and html take the same "html" field.
						kDto.setTopic_html(sub1.getString("html"));
						
						kDto.setQuestion_type(question_type);
						kDto.setDefficulty_level(sub1.getString("difficulty_level"));
						kDto.setAnswer_num(sub1.getString("answer_num"));
						
						kDto.setYongtu(sub1.getString("yongtu"));
						kDto.setFenlei(sub1	.getString("fenlei"));
						kDto.setCatalog_id(sub1.getString("catalog_id"));
						kDto.setHtml(sub1.getString("html"));
						kDto.setScore(sub1.getString("score"));
						
//			带小题的题型		 13,14  20,21
						if("13".equals(question_type) || question_type.equals("14") || question_type.equals("20") || question_type.equals("21")){
							List<EnglishSub> englishSubList=new ArrayList<EnglishSub>();
							
							
							String sub_question = sub1.getString("sub_question");
							JSONArray ja2 = new JSONArray(sub_question);
							for(int k=0;k<ja2.length();k++){
								JSONObject alllsub = (JSONObject)ja2.opt(k);
								EnglishSub englishSub = new EnglishSub();
								englishSub.setId(alllsub.getString("id"));//本题id
								englishSub.setPid(alllsub.getString("parent_id"));//父id
								
								englishSub.setCourse_id(alllsub.getString("course_id"));//科目id
								
								englishSub.setAnswer(alllsub.getString("answer"));//文本格式答案
								
								englishSub.setAnswer_num(alllsub.getString("answer_num"));
								
								englishSub.setKids(alllsub.getString("knowledge_id"));//知识点id
								
								englishSub.setkName(alllsub.getString("kname"));//知识点名字
								englishSub.setHtml(alllsub.getString("html"));//题目html
								String fenlei=alllsub.getString("fenlei");
								englishSub.setFenlei(fenlei);//解析格式
								String subType=alllsub.getString("question_type");
								englishSub.setQuestion_type(subType);//小题题型
								
								//如果这道小题是填空题
								if(subType.equals("4")){
									// A non-numeric answer_num here is not caught locally, so it
									// ends the whole question parse.
									int tianKongNum = Integer.parseInt(alllsub.getString("answer_num"));
									List<String> blankTrueAnswerList = new ArrayList<String>();
									for(int q = 0;q<tianKongNum;q++){//取出每一个填空的正确答案
										String blankAnswer = alllsub.getString("answer"+(q+1)+"_content");
										blankTrueAnswerList.add(blankAnswer);
									}
									englishSub.setBlankTrueAnswerList(blankTrueAnswerList);
								}
								
								// fenlei "1" takes the standard answer from the analysis array.
								// Each entry overwrites the last, so the final entry's html is
								// kept.
								if("1".equals(fenlei)){
									JSONArray analysisArr = new JSONArray(alllsub.getString("analysis"));
									for(int l=0;l<analysisArr.length();l++){
										JSONObject jsonarr = (JSONObject)analysisArr.opt(l);
										 englishSub.setAnswer_biaozhun_html(jsonarr.getString("html"));
										 Log.i("DataService", "yuwen_startexam setAnswer_biaozhun_html ="+englishSub.getAnswer_biaozhun_html());
									}
								}
								// fenlei "2" takes the standard answer straight from
								// answer_biaozhun_html.
								if("2".equals(fenlei)){
									englishSub.setAnswer_biaozhun_html(alllsub.getString("answer_biaozhun_html"));
								}

								englishSub.setDf(alllsub.getString("difficulty_level"));//难度
								englishSub.setScore(alllsub.getString("score"));//分值
								englishSubList.add(englishSub);
							}
							kDto.setEnglishSubList(englishSubList);
						}
						try{
							// For a top-level blank question, a non-numeric answer_num leaves
							// caseNum at 0, which gives an empty answer list. A missing
							// answerN_content drops the list without aborting the question.
							if(question_type.equals("4")){
								int caseNum = 0;
								try {
									caseNum = Integer.parseInt(sub1.getString("answer_num"));
								} catch (Exception e1) {

								}
								List<String> caseList = new ArrayList<String>();
								for(int j = 0;j<caseNum;j++){
									String choice = sub1.getString("answer"+(j+1)+"_content");
									caseList.add(choice);
								}
								
								kDto.setBlankTrueAnswerList(caseList);
							}
						}catch(Exception e){
							
						}
						
						// A missing answer_biaozhun_html falls back to an empty string.
						boolean getner=false;
						try{
							kDto.setAnswer_biaozhun_html(sub1.getString("answer_biaozhun_html"));
						}catch(Exception e){
							getner=true;
							
						}
						if(getner){
							kDto.setAnswer_biaozhun_html("");
						}
						
						// analysis must be a JSON array. If it is absent or not an array, an empty
						// string is stored.
						boolean getner2=false;
						try{
							kDto.setAnalysis_html(sub1.getJSONArray("analysis"));
						}catch(Exception e){
							getner2=true;
						}
						if(getner2){
							kDto.setAnalysis_html("");
						}
						
						quest.add(kDto);
					
					}

				}

			}
		} catch (Exception e) {
		}
		return quest;
	}
	
	/**
	 * Unlike the other parsers, this returns null for empty input. Gson's exception on malformed
	 * JSON is not caught here.
	 */
	public WrongQuestionInfo parseWrongQuestion(String result) {
		WrongQuestionInfo wrongQuestionInfo = null;
		if (!TextUtils.isEmpty(result)) {// 先判断字符串是不是为空
			Gson gson = new Gson();
			wrongQuestionInfo = gson.fromJson(result, WrongQuestionInfo.class);
		}
		return wrongQuestionInfo;
	}
	
	public ArrayList<LuckInfo> parseLuckInfoList(String result) {
		Log.d("DataService", "获奖滚动信息:" + result);
		ArrayList<LuckInfo> luckInfoList = new ArrayList<LuckInfo>();
		if (!TextUtils.isEmpty(result)) {// 先判断字符串是不是为空
			try {
				JSONObject json = new JSONObject(result);

				String success = json.getString("success");

				// Entries come from "date". A non-"true" success gives an empty list.
				if (success.equals("true")) {

					JSONArray luckInfoJa = json.getJSONArray("date");
					for (int i = 0; i < luckInfoJa.length(); i++) {

						JSONObject job = luckInfoJa.getJSONObject(i);
						String studentId = job.getString("studentId");
						LuckInfo luckInfo = new LuckInfo();

						String postStatus = job.getString("postStatus");
						String lotteryDate = job.getString("lotteryDate");
						String activeId = job.getString("activeId");
						String prizeName = job.getString("prizeName");
						String prizeContent = job.getString("prizeContent");
						luckInfo.setPostStatus(postStatus);
						luckInfo.setLotteryDate(lotteryDate);
						luckInfo.setActiveId(activeId);
						luckInfo.setPrizeName(prizeName);
						luckInfo.setPrizeContent(prizeContent);
						luckInfo.setStudentId(studentId);
						
						luckInfoList.add(luckInfo);

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return luckInfoList;
	}

	/**
	 * fendoubi and zuanshi are top-level fields, read only when state is "1".
	 */
	public UserInfo parseUserScore(String result) {
		Log.d("DataService", "获奖滚动信息:" + result);
		UserInfo userInfo = new UserInfo();
		if (!TextUtils.isEmpty(result)) {// 先判断字符串是不是为空
			try {
				JSONObject json = new JSONObject(result);
				String state = json.getString("state");
				if ("1".equals(state)) {
					userInfo.setFendoubi(json.getString("fendoubi"));
					userInfo.setZuanshi(json.getString("zuanshi"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userInfo;
	}
	
	public UserInfo parseActivityInfo(String result) {
		Log.d("DataService", "活动信息:" + result);
		UserInfo userInfo = new UserInfo();
		if (!TextUtils.isEmpty(result)) {// 先判断字符串是不是为空
			try {
				JSONObject json = new JSONObject(result);
				// The status is read from the key "result", not "state".
				userInfo.setState(json.getString("result"));
				userInfo.setMessage(json.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userInfo;
	}
	
	/**
	 * Returns the raw success value, or an empty string when the reply is empty or unparseable.
	 */
	public String parseAddressResult(String result){
		Log.d("DataService", "发送收货地址:" + result);
		String success = "";
		if (!TextUtils.isEmpty(result)) {// 先判断字符串是不是为空
			
			try {
				JSONObject json = new JSONObject(result);
				success = json.getString("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	public Record parseActivityRule(String result) {
		Log.d("DataService", "获取活动规则:" + result);
		Record record = new Record();
		if (!TextUtils.isEmpty(result)) {// 先判断字符串是不是为空
			try {
				JSONObject json = new JSONObject(result);
				record.setSuccess("success");
				// activity is optional. Without it, id and fdCoin stay unset.
				if(json.has("activity")){
					JSONObject activityJson = json.getJSONObject("activity");
					record.setId(activityJson.getString("id"));
					record.setFdCoin(activityJson.getString("fdCoin"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return record;
	}
	
	//诊断列表
	public ZhenduanDao parseDiagnosisList(String result) {
		Log.i("DataService", "dangan_zhenduanlists"+result);
		ZhenduanDao zhenduanDao = new ZhenduanDao();
		if (!TextUtils.isEmpty(result)) {// 先判断字符串是不是为空
			try {
				JSONObject json = new JSONObject(result);
				String state =  json.getString("state");
				String message =  json.getString("message");
				zhenduanDao.setState(state);
				zhenduanDao.setMessage(message);
				if(state.equals("1")){
					// "list" is a single object, not an array. It is read as text so that both an
					// embedded object and a JSON string parse. Missing keys become empty strings.
					String list = json.getString("list");
					JSONObject listJson = new JSONObject(list);
					ZhenduanDaoItem zhenduanDaoItem = new ZhenduanDaoItem();
					zhenduanDaoItem.setCourseID(listJson.has("courseID") ? listJson.getString("courseID") : "");
					zhenduanDaoItem.setPart1(listJson.has("part1") ? listJson.getString("part1") : "");
					zhenduanDaoItem.setPart2(listJson.has("part2") ? listJson.getString("part2") : "");
					zhenduanDaoItem.setType(listJson.has("type") ? listJson.getString("type") : "");
					zhenduanDaoItem.setZhenduan_kaodian(listJson.has("zhenduan_kaodian") ? listJson.getString("zhenduan_kaodian") : "");
					zhenduanDaoItem.setZhenduan_kaodian_js(listJson.has("zhenduan_kaodian_js") ? listJson.getString("zhenduan_kaodian_js") : "");
					zhenduanDaoItem.setZhenduan_yingyong(listJson.has("zhenduan_yingyong") ? listJson.getString("zhenduan_yingyong") : "");
					zhenduanDaoItem.setZhenduan_yingyong_js(listJson.has("zhenduan_yingyong_js") ? listJson.getString("zhenduan_yingyong_js") : "");
					zhenduanDaoItem.setZhenduan_zhishidian(listJson.has("zhenduan_zhishidian") ? listJson.getString("zhenduan_zhishidian") : "");
					zhenduanDaoItem.setZhenduan_zhishidian_js(listJson.has("zhenduan_zhishidian_js") ? listJson.getString("zhenduan_zhishidian_js") : "");
					zhenduanDao.setZhenduanDaoItem(zhenduanDaoItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return zhenduanDao;
	}
	
	//智慧商城 提交用户信息
	public ShoppingUser parseShoppingUser(String result){
		Log.d("DataService", "ShoppingUser:" + result);
		ShoppingUser shoppingUser = new ShoppingUser();
		if (!TextUtils.isEmpty(result)){
			try {
				JSONObject json = new JSONObject(result);
				String success = json.getString("success");
				// data is parsed only for the exact string "true". Missing mUrl or shopFlag become
				// empty strings.
				if(success != null && !"".equals(success)){
					shoppingUser.setSuccess(success);
					if("true".equals(success)){
						String data = json.getString("data");
						JSONObject dataObject = new JSONObject(data);
						shoppingUser.setmUrl(dataObject.has("mUrl") ? dataObject.getString("mUrl") : "");
						shoppingUser.setShopFlag(dataObject.has("shopFlag") ? dataObject.getString("shopFlag") : "");
					}
				}
			} catch (JSONException e) {
				// JSON failures are only logged. The returned user may have no success value.
				Log.d("DataService", e.toString());
			}
		}
		return shoppingUser;
	}
	
	
	// 读取 success 和 message 字段
		public Object parseMessageResult(String result){
			UserInfo userInfo = new UserInfo();
			try {
				JSONObject json = new JSONObject(result);
				if (json.has("success")) {
					userInfo.setSuccess(json.getString("success"));
				}
				if(json.has("message")){
					userInfo.setMessage(json.getString("message"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return userInfo;
		}
}
