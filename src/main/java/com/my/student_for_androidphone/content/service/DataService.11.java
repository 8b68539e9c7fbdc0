package com.my.student_for_androidphone.content.service;
import android.util.Log;

import com.google.gson.Gson;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.LogMessage;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses JSON responses from the question service into DTOs. The static state, lastResponse and
 * counter are shared by every caller. Each parser overwrites them, so they describe only the most
 * recent call and are not safe to read across threads.
 */
public class DataService {
    public static String state;
    public static String lastResponse;
    public static int counter;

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
                                        String zzzz = jsonobject.getString("answer" + (k + 1) + "_content");
                                        Log.i("=====", "答题答案："+zzzz);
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

}
