package com.my.student_for_androidphone.content.service;
import android.util.Log;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.NoTipBean;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.PK_Result;
import com.my.student_for_androidphone.content.dto.PkCheckPkStart;
import com.my.student_for_androidphone.content.dto.PkJieSuan;
import com.my.student_for_androidphone.content.dto.PkSetStatusStu;
import com.my.student_for_androidphone.content.dto.Skill;
import com.my.student_for_androidphone.content.dto.Student;
import com.my.student_for_androidphone.content.dto.YanWuChangJinDu;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import com.my.student_for_androidphone.content.util.LogUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统数据服务接口
 *
 */
public class DataService{

	public static int counter;

	public static String lastResponse;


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
	public static PkSetStatusStu setStuStatus(CountedMap data) {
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

}
