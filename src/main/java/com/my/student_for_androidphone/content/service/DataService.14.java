package com.my.student_for_androidphone.content.service;

import android.text.TextUtils;
import android.util.Log;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.dto.ZNJFTiMU;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuDto;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序数据业务逻辑层
 */
public class DataService {

	public static int counter;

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



}
