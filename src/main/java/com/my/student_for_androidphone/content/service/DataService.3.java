package com.my.student_for_androidphone.content.service;
import android.util.Log;

import com.google.gson.Gson;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.My_wrongbean;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuKaodianDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the server's JSON replies into DTOs. Every reply must carry string "state" and "message"
 * fields, and only a state of "1" leads to the payload being read.
 */
public class DataService {
    static final String TAG = "DataService";
    public static String lastResponse = null;
    public static int counter = 0;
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

	 
}
