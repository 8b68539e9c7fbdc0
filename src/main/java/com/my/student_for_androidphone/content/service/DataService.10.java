package com.my.student_for_androidphone.content.service;
import android.util.Log;

import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnZhiShiActivity;
import com.my.student_for_androidphone.content.dto.EnZhiShi;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.ExerciseidAndPid;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ShiFoKeYong;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import com.my.student_for_androidphone.content.util.LogUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {

	public static String state;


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


	//结束考试接口——tiaozhan /endExam
	public static String endExam(CountedMap countedMap) {
		String url = "https://api.study.example/dev01/v2";
		String urlFunction = "tiaozhan/endExam.php";
		String info = HttpQuery.httpPostQuest(url, urlFunction, countedMap.getMap());
		Log.i("DataService", "stumsg_receivemsg" + info);
		return info;
	}

	//提交练功记录接口——tiaozhan /insertLiangongrecords
	public static String insertLiangongRecords(CountedMap countedMap) {
		String url = "https://api.study.example/dev01/v2";
		String urlFunction = "tiaozhan/insertLiangongrecords.php";
		String info = HttpQuery.httpPostQuest(url, urlFunction, countedMap.getMap());
		Log.i("DataService", "stumsg_receivemsg" + info);
		return info;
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


	public static String lastResponse;

	public static int counter;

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

							String po21 = everyJsonObject.getString("analysis");
							JSONArray ja = new JSONArray(po21);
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



}
