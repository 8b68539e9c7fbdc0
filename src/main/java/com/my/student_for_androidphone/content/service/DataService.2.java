package com.my.student_for_androidphone.content.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.my.student_for_androidphone.content.dto.AgreeBean;
import com.my.student_for_androidphone.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.dto.RenWuDiscuss;
import com.my.student_for_androidphone.content.dto.RenWuTaDiscussReport;
import com.my.student_for_androidphone.content.dto.RoleItem;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.dto.UserRoleInfo;
import com.my.student_for_androidphone.content.util.Charpter;
import com.my.student_for_androidphone.content.util.CharpterSection;
import com.my.student_for_androidphone.content.util.CharpterSectionOrder;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.HttpQuery;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static request helpers post to the school API through HttpQuery and map the JSON replies onto
 * DTOs. A null reply means the network failed, and most callers get success "0" with a
 * network-error message.
 */
public class DataService {
	public static String sessionID;
	public static int counter;

	private static DataService instance;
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
				+ map.getMap().get("courseID").toString() + ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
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
}
