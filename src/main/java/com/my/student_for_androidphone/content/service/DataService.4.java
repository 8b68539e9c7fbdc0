package com.my.student_for_androidphone.content.service;
import android.util.Log;

import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类提供向服务端查询数据的具体方法
 *
 */
public class DataService {
    public static String lastResponse;
    public static int counter;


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



}
