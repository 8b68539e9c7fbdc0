package com.my.student_for_androidphone.content.service;
import android.util.Log;
import com.my.student_for_androidphone.content.dto.Cuoti;
import com.my.student_for_androidphone.content.dto.FengShenBangData;
import com.my.student_for_androidphone.content.dto.Message;
import com.my.student_for_androidphone.content.dto.PaiMingItem;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.dto.RenWuListData;
import com.my.student_for_androidphone.content.dto.SpecialSubjectDto;
import com.my.student_for_androidphone.content.dto.SubjectReportData;
import com.my.student_for_androidphone.content.dto.SubjectVideo;
import com.my.student_for_androidphone.content.dto.TotalReportData;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求接口并解析返回的数据
 */
public class DataService  {
    
	public static int counter;
	
	/**
	 * Written only by getVideos, together with state.
	 */
	public static String lastResponse;  
	public static String state;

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
	public static ArrayList<Video> getPracticeVideos(CountedMap pairs) { 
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
					video = null;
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
	public static Video getKidVideo(CountedMap pairs) {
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
}
