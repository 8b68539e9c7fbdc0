package com.my.student_for_androidphone.content.service;
import android.util.Log;

import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.GuozijianVideo;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.Renwu_package;
import com.my.student_for_androidphone.content.dto.Renwu_sos;
import com.my.student_for_androidphone.content.dto.UpGradeDto;
import com.my.student_for_androidphone.content.dto.Video;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON text into DTOs. Each method logs the raw response before parsing.
 */
public class DataService {	
	public static int flag;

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
}
