package com.my.student_for_androidphone.content.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.LotteryInfo;
import com.my.student_for_androidphone.content.dto.LuckInfo;
import com.my.student_for_androidphone.content.dto.Record;
import com.my.student_for_androidphone.content.dto.RecordBean;
import com.my.student_for_androidphone.content.dto.RecordItem;
import com.my.student_for_androidphone.content.dto.RenWuRank;
import com.my.student_for_androidphone.content.dto.RenWuRankItem;
import com.my.student_for_androidphone.content.dto.RenWuStatus;
import com.my.student_for_androidphone.content.dto.ShoppingUser;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.dto.UserInfoLuck;
import com.my.student_for_androidphone.content.dto.WrongQuestionInfo;
import com.my.student_for_androidphone.content.dto.ZhenduanDao;
import com.my.student_for_androidphone.content.dto.ZhenduanDaoItem;
import com.my.student_for_androidphone.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON replies into DTOs. Apart from parseWrongQuestion, each parser returns a
 * non-null object; after a JSONException it returns the object with only the fields set before the
 * failing read.
 */
public class DataService {  
	public static String lastResponse;
    public static int counter;
	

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
