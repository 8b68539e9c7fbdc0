package com.my.student_for_androidphone.content.activity.RenWuTa;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.callback.PermissionCallback;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.XListView;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * for english homework
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, PermissionCallback, XListView.onRefreshListener {
    private RelativeLayout container;
    private String paperType, diagnosisType, taskId, contentType, catalogId, bookId;
    private List<KnowledgeDto> knowledgeList;
    List<Serializable> imagePaths2;
    private JSONArray answerArray = new JSONArray();
    private EnglishAnswer currentAnswer;
    private Bundle extras = new Bundle();
    private JSONArray subListArray = new JSONArray();
    private long startTime, endTime;
    int answerIndex = 0;

    /**
     * Builds the answer snapshot from knowledgeList and writes it under "answer_map". Questions
     * with no main answer or image are recorded only when one of their sub answers has text or an
     * image. Any exception, including a non-numeric question type or a null result, shows notice
     * dialog 2 and returns false.
     */
    private boolean saveAnswerMap() {
        try {
            JSONArray list = new JSONArray();
            for (int i = 0; i < knowledgeList.size(); i++) {
                // A question counts as answered when it has a student answer or an image of its
                // own. Otherwise it falls to the else branch, which looks at the sub answers.
                if(!TextUtils.isEmpty(knowledgeList.get(i).getStudent_answer()) || !TextUtils.isEmpty(knowledgeList.get(i).getImg())){
                    JSONObject object = new JSONObject();
                    object.put("type", 4);
                    object.put("userID", userID);
                    object.put("exerciseId", knowledgeList.get(i).getExerciseId());
                    object.put("bookid", bookId);
                    // Stored answers use "," where the student answer holds "#", so "a#b" is saved
                    // as "a,b". The answer must not be null here.
                    if (!(knowledgeList.get(i).getStudent_answer()).contains("#"))
                        object.put("answer", knowledgeList.get(i).getStudent_answer());
                    else
                        object.put("answer", (knowledgeList.get(i).getStudent_answer()).replace("#", ","));
                    // Only a result of exactly "1" is kept as "1"; anything else, including "0" or
                    // "", is saved as "2".
                    if (!knowledgeList.get(i).getResult().equals("1"))
                        object.put("result", "2");
                    else
                        object.put("result", "1");

                    // These come from extras, which starts as an empty Bundle. A missing key gives
                    // null, and JSONObject.put with a null value leaves the key out.
                    object.put("zhangid", extras.getString("zhang_id"));
                    object.put("jieid", extras.getString("jie_id"));
                    object.put("course_id", extras.getString("course_no"));

                    object.put("kids", knowledgeList.get(i).getKnowledge_id());
                    object.put("df", knowledgeList.get(i).getDefficulty_level());
                    object.put("fenlei", knowledgeList.get(i).getFenlei());
                    // Only these question types get a sub_list. Every other type keeps the plain
                    // answer and result set above.
                    switch (Integer.parseInt(knowledgeList.get(i).getQuestion_type())) {
                        case 13:
                        case 14:
                        case 20:
                        case 21:
                        case 28:
                        case 29:
                        case 32:
                            String result = "";
                            // The parent result becomes "2" as soon as one sub answer is not "1".
                            if (knowledgeList.get(i).getEnglishAnswerList() != null && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                                for (int k = 0; k < knowledgeList.get(i).getEnglishAnswerList().size(); k++) {
                                    if (!"1".equals(knowledgeList.get(i).getEnglishAnswerList().get(k).getResult())) {
                                        result = "2";
                                        break;
                                    }
                                }
                            }
                            // When all sub answers are "1", or the list is null or empty, the
                            // saved parent result is "0" here. saveResultMap stores "1" in the
                            // same case.
                            object.put("result", result == "" ? "0" : result);
                            // For these types the answer text lives only in sub_list, so the
                            // parent answer is blanked.
                            object.put("answer", "");
                            JSONArray sub_list = new JSONArray();
                            List<EnglishAnswer> englishAnswerList = knowledgeList.get(i).getEnglishAnswerList();
                            // englishAnswerList is read at the same index m as the sub list. It
                            // must have at least as many entries as the sub list whenever it is
                            // non-empty.
                            if (knowledgeList.get(i).getEnglishSubList() != null && knowledgeList.get(i).getEnglishSubList().size() > 0) {
                                for (int m = 0; m < knowledgeList.get(i).getEnglishSubList().size(); m++) {
                                    JSONObject sub_obj = new JSONObject();
                                    // With fenlei "2", an image URL is attached when present and
                                    // the answer is used as is. Otherwise the answer is written
                                    // only when the sub answer is marked complete.
                                    if (knowledgeList.get(i).getFenlei().equals("2")) {
                                        if (englishAnswerList != null && englishAnswerList.size() > 0) {
                                            String img = englishAnswerList.get(m).getImgURL();
                                            // The literal text "null" in any case is treated as no
                                            // image.
                                            if (img != null && !TextUtils.isEmpty(img) && !"null".equalsIgnoreCase(img)) {
                                                sub_obj.put("answer_pic_url", img);
                                            }
                                            if (!(englishAnswerList.get(m).getAnswer()).contains("#"))
                                                sub_obj.put("answer", englishAnswerList.get(m).getAnswer());
                                            else
                                                sub_obj.put("answer", (englishAnswerList.get(m).getAnswer()).replace("#", ","));
                                        } else {
                                            sub_obj.put("answer", "");
                                        }
                                    } else {
                                        // This branch reads englishAnswerList without a null
                                        // check.
                                        if (englishAnswerList.get(m).getComplete()) {
                                            if (!(englishAnswerList.get(m).getAnswer()).contains("#"))
                                                sub_obj.put("answer", englishAnswerList.get(m).getAnswer());
                                            else
                                                sub_obj.put("answer", (englishAnswerList.get(m).getAnswer()).replace("#", ","));
                                        } else {
                                            sub_obj.put("answer", "");
                                        }
                                    }
                                    sub_obj.put("true_answer", knowledgeList.get(i).getEnglishSubList().get(m).getAnswer());
                                    sub_obj.put("df", "");
                                    sub_obj.put("parentID", knowledgeList.get(i).getExerciseId());
                                    sub_obj.put("id", knowledgeList.get(i).getEnglishSubList().get(m).getId());
                                    sub_obj.put("kids", "");
                                    sub_obj.put("kid", "");
                                    sub_obj.put("getscore", "0");
                                    sub_obj.put("score", "0");
                                    sub_obj.put("fenlei", knowledgeList.get(i).getEnglishSubList().get(m).getFenlei());
                                    sub_obj.put("AsScore", "0");
                                    sub_obj.put("exerciseId", knowledgeList.get(i).getEnglishSubList().get(m).getId());
                                    sub_obj.put("pid", "");
                                    if (englishAnswerList != null && englishAnswerList.size() > 0) {
                                        // Sub results use "1" for correct and "0" otherwise.
                                        // Parent results use "1" and "2".
                                        sub_obj.put("result", "1".equals(englishAnswerList.get(m).getResult()) ? "1" : "0");
                                    } else {
                                        sub_obj.put("result", "0");
                                    }
                                    // The index m keeps each sub entry aligned with its position
                                    // in the sub list.
                                    sub_list.put(m, sub_obj);
                                    // Slot i of subListArray holds the sub list of question i.
                                    // Both save methods write into it.
                                    subListArray.put(i, sub_list);
                                }
                            }
                            object.put("sub_list", sub_list);
                            break;
                    }
                    // JSONArray.put with an index pads any gap with null. Skipped questions
                    // therefore leave null slots, and slot i always belongs to question i.
                    list.put(i, object);
                } else {
                    // no main answer or image: record the question once per sub answer that has content
                    if (knowledgeList.get(i).getEnglishAnswerList() != null && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                        for (int n = 0; n < knowledgeList.get(i).getEnglishAnswerList().size(); n++) {
                            // Sub answers must be non-null, because equals is called on them
                            // directly.
                            if (!knowledgeList.get(i).getEnglishAnswerList().get(n).getAnswer().equals("")
                                    || !TextUtils.isEmpty(knowledgeList.get(i).getEnglishAnswerList().get(n).getImg())) {
                                JSONObject object = new JSONObject();
                                object.put("type", 4);
                                object.put("userID", userID);
                                object.put("exerciseId", knowledgeList.get(i).getExerciseId());
                                object.put("bookid", bookId);
                                // Reaching this point means the student answer is null or empty. A
                                // null one makes contains throw, which ends in the catch below.
                                if (!(knowledgeList.get(i).getStudent_answer()).contains("#"))
                                    object.put("answer", knowledgeList.get(i).getStudent_answer());
                                else
                                    object.put("answer", (knowledgeList.get(i).getStudent_answer()).replace("#", ","));
                                if (!knowledgeList.get(i).getResult().equals("1"))
                                    object.put("result", "2");
                                else
                                    object.put("result", "1");

                                object.put("zhangid", extras.getString("zhang_id"));
                                object.put("jieid", extras.getString("jie_id"));
                                object.put("course_id", extras.getString("course_no"));

                                object.put("kids", knowledgeList.get(i).getKnowledge_id());
                                object.put("df", knowledgeList.get(i).getDefficulty_level());
                                object.put("fenlei", knowledgeList.get(i).getFenlei());
                                switch (Integer.parseInt(knowledgeList.get(i).getQuestion_type())) {
                                    case 13:
                                    case 14:
                                    case 20:
                                    case 21:
                                    case 28:
                                    case 29:
                                    case 32:
                                        String result = "";
                                        if (knowledgeList.get(i).getEnglishAnswerList() != null && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                                            for (int k = 0; k < knowledgeList.get(i).getEnglishAnswerList().size(); k++) {
                                                if (!"1".equals(knowledgeList.get(i).getEnglishAnswerList().get(k).getResult())) {
                                                    result = "2";
                                                    break;
                                                }
                                            }
                                        }
                                        object.put("result", result == "" ? "0" : result);
                                        object.put("answer", "");
                                        JSONArray sub_list = new JSONArray();
                                        List<EnglishAnswer> englishAnswerList = knowledgeList.get(i).getEnglishAnswerList();
                                        if (knowledgeList.get(i).getEnglishSubList() != null && knowledgeList.get(i).getEnglishSubList().size() > 0) {
                                            for (int m = 0; m < knowledgeList.get(i).getEnglishSubList().size(); m++) {
                                                JSONObject sub_obj = new JSONObject();
                                                if (knowledgeList.get(i).getFenlei().equals("2")) {
                                                    if (englishAnswerList != null && englishAnswerList.size() > 0) {
                                                        String img = englishAnswerList.get(m).getImgURL();
                                                        if (img != null && !TextUtils.isEmpty(img) && !"null".equalsIgnoreCase(img)) {
                                                            sub_obj.put("answer_pic_url", img);
                                                        }
                                                        if (!(englishAnswerList.get(m).getAnswer()).contains("#"))
                                                            sub_obj.put("answer", englishAnswerList.get(m).getAnswer());
                                                        else
                                                            sub_obj.put("answer", (englishAnswerList.get(m).getAnswer()).replace("#", ","));
                                                    } else {
                                                        sub_obj.put("answer", "");
                                                    }
                                                } else {
                                                    if (englishAnswerList.get(m).getComplete()) {
                                                        if (!(englishAnswerList.get(m).getAnswer()).contains("#"))
                                                            sub_obj.put("answer", englishAnswerList.get(m).getAnswer());
                                                        else
                                                            sub_obj.put("answer", (englishAnswerList.get(m).getAnswer()).replace("#", ","));
                                                    } else {
                                                        sub_obj.put("answer", "");
                                                    }
                                                }
                                                sub_obj.put("true_answer", knowledgeList.get(i).getEnglishSubList().get(m).getAnswer());
                                                sub_obj.put("df", "");
                                                sub_obj.put("parentID", knowledgeList.get(i).getExerciseId());
                                                sub_obj.put("id", knowledgeList.get(i).getEnglishSubList().get(m).getId());
                                                sub_obj.put("kids", "");
                                                sub_obj.put("kid", "");
                                                sub_obj.put("getscore", "0");
                                                sub_obj.put("score", "0");
                                                sub_obj.put("fenlei", knowledgeList.get(i).getEnglishSubList().get(m).getFenlei());
                                                sub_obj.put("AsScore", "0");
                                                sub_obj.put("exerciseId", knowledgeList.get(i).getEnglishSubList().get(m).getId());
                                                sub_obj.put("pid", "");
                                                if (englishAnswerList != null && englishAnswerList.size() > 0) {
                                                    sub_obj.put("result", "1".equals(englishAnswerList.get(m).getResult()) ? "1" : "0");
                                                } else {
                                                    sub_obj.put("result", "0");
                                                }
                                                sub_list.put(m, sub_obj);
                                                subListArray.put(i, sub_list);
                                            }
                                        }
                                        object.put("sub_list", sub_list);
                                        break;
                                }
                                // Every matching sub answer writes the same object to slot i. The
                                // list therefore ends with one entry per question, not one per sub
                                // answer.
                                list.put(i, object);
                            }
                        }
                    }
                }
            }
            HashMap<String, Object> m = new HashMap<>();
            m.put("userID", userID);
            m.put("list", list);
            JSONArray imgArray = new JSONArray();
            for (KnowledgeDto dto : knowledgeList) {
                // Questions whose image is exactly "10000" are left out. A null image is still
                // included, because the literal is the receiver of equals.
                if (!"10000".equals(dto.getImg())) {
                    JSONObject object = new JSONObject();
                    object.put("qid", dto.getExerciseId());
                    object.put("imgPath", dto.getImg());
                    imgArray.put(object);
                }
            }
            m.put("imgArray", imgArray);
            // saveResultMap writes under the same "answer_map" key.
            Utils.writeInfo(this, "answer_map", m, true);
        } catch (Exception e) {
            Log.e("TAG", e.getMessage().toString());
            showNoticeDialog(2);
            return false;
        }
        return true;
    }

    /**
     * Writes every question, answered or not, under "answer_map". It is called by submitResult
     * before anything is sent. It returns false after notice dialog 2 on any exception.
     */
    private boolean saveResultMap() {
        try {
            JSONArray list = new JSONArray();
            for (int i = 0; i < knowledgeList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("type", 4);
                object.put("userID", userID);
                object.put("exerciseId", knowledgeList.get(i).getExerciseId());
                object.put("bookid", bookId);
                // Unlike saveAnswerMap, the answer is stored raw, without turning "#" into ",".
                object.put("answer", knowledgeList.get(i).getStudent_answer());
                if (!knowledgeList.get(i).getResult().equals("1"))
                    object.put("result", "2");
                else
                    object.put("result", "1");

                object.put("zhangid", extras.getString("zhang_id"));
                object.put("jieid", extras.getString("jie_id"));
                object.put("course_id", extras.getString("course_no"));

                object.put("kids", knowledgeList.get(i).getKnowledge_id());
                object.put("df", knowledgeList.get(i).getDefficulty_level());
                object.put("fenlei", knowledgeList.get(i).getFenlei());
                switch (Integer.parseInt(knowledgeList.get(i).getQuestion_type())) {
                    case 13:
                    case 14:
                    case 20:
                    case 21:
                    case 28:
                    case 29:
                    case 32:
                        String result = "";
                        if (knowledgeList.get(i).getEnglishAnswerList() != null && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                            for (int k = 0; k < knowledgeList.get(i).getEnglishAnswerList().size(); k++) {
                                if (!"1".equals(knowledgeList.get(i).getEnglishAnswerList().get(k).getResult())) {
                                    result = "2";
                                    break;
                                }
                            }
                        }
                        // Here an all-correct or empty sub answer list gives a parent result of
                        // "1".
                        object.put("result", result == "" ? "1" : result);
                        object.put("answer", "");
                        JSONArray sub_list = new JSONArray();
                        List<EnglishAnswer> englishAnswerList = knowledgeList.get(i).getEnglishAnswerList();
                        if (knowledgeList.get(i).getEnglishSubList() != null && knowledgeList.get(i).getEnglishSubList().size() > 0) {
                            for (int m = 0; m < knowledgeList.get(i).getEnglishSubList().size(); m++) {
                                JSONObject sub_obj = new JSONObject();
                                // englishAnswerList is read without a null check and at index m.
                                // Every question of these types needs at least as many sub answers
                                // as sub-list entries.
                                sub_obj.put("answer", englishAnswerList.get(m).getAnswer());
                                if (knowledgeList.get(i).getFenlei().equals("2")) {
                                    // This reads getImg, while saveAnswerMap reads getImgURL.
                                    String img = englishAnswerList.get(m).getImg();
                                    if (img != null && !TextUtils.isEmpty(img) && !"null".equalsIgnoreCase(img)) {
                                        sub_obj.put("answer_pic_url", img);
                                    }
                                }
                                sub_obj.put("true_answer", knowledgeList.get(i).getEnglishSubList().get(m).getAnswer());
                                sub_obj.put("df", "");
                                sub_obj.put("parentID", knowledgeList.get(i).getExerciseId());
                                // Both id and exerciseId come from the answer at index m, not from
                                // the sub-list entry.
                                sub_obj.put("id", englishAnswerList.get(m).getExerciseId());
                                sub_obj.put("kids", "");
                                sub_obj.put("kid", "");
                                sub_obj.put("getscore", "0");
                                sub_obj.put("score", "0");
                                sub_obj.put("fenlei", knowledgeList.get(i).getEnglishSubList().get(m).getFenlei());
                                sub_obj.put("AsScore", "0");
                                sub_obj.put("exerciseId", englishAnswerList.get(m).getExerciseId());
                                sub_obj.put("pid", "");
                                sub_obj.put("result", "1".equals(englishAnswerList.get(m).getResult()) ? "1" : "0");
                                sub_list.put(m, sub_obj);
                                subListArray.put(i, sub_list);
                            }
                        }
                        object.put("sub_list", sub_list);
                        break;
                }
                list.put(i, object);
            }
            HashMap<String, Object> m = new HashMap<>();
            m.put("userID", userID);
            m.put("list", list);
            JSONArray imgArray = new JSONArray();
            for (KnowledgeDto dto : knowledgeList) {
                if (!"10000".equals(dto.getImg())) {
                    JSONObject object = new JSONObject();
                    object.put("qid", dto.getExerciseId());
                    object.put("imgPath", dto.getImg());
                    imgArray.put(object);
                }
            }
            m.put("imgArray", imgArray);
            Utils.writeInfo(this, "answer_map", m, true);
        } catch (Exception e) {
            Log.e("TAG", e.getMessage().toString());
            showNoticeDialog(2);
            return false;
        }
        return true;
    }

    /**
     * Sends the finished task. Nothing is sent if saving fails, or if any question of types 1–4 or
     * 24–27 yields an empty string from Utils.isTrueAnswer.
     */
    private void submitResult() {
        if (saveResultMap()) {
            // endTime is taken after the snapshot is saved, so saving time counts toward the
            // reported duration.
            endTime = System.currentTimeMillis();
            final HashMap<String, Object> map = new HashMap<>();
            map.put("renwuType", paperType);
            map.put("zhenduanType", diagnosisType);
            map.put("renwuID", taskId);
            map.put("ctype", contentType);
            // The duration is in whole seconds, truncated; for example, 125400 ms is sent as
            // "125".
            map.put("time", (endTime - startTime) / 1000 + "");
            Log.d("RenWuTaZhiShiDian", "诊断传递时间:" + (endTime - startTime));
            map.put("zhangid", extras.getString("zhang_id"));
            map.put("did", "0");

            map.put("bookID2", bookId);
            map.put("userID", userID);
            map.put("catalogID", catalogId);

            JSONArray list = new JSONArray();
            JSONArray ex_list = new JSONArray();
            JSONArray results = new JSONArray();
            try {
                for (int i = 0; i < knowledgeList.size(); i++) {
                    int type = Integer.parseInt(knowledgeList.get(i).getQuestion_type());
                    switch (type) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                            JSONObject res_obj = new JSONObject();
                            String answerIsTrue = Utils.isTrueAnswer(type + "", knowledgeList.get(i).getStudent_answer());
                            // An empty check result shows notice dialog 8 and returns before any
                            // request is made. Results built so far are dropped.
                            if ("".equals(answerIsTrue)) {
                                showNoticeDialog(8);
                                return;
                            }
                            res_obj.put("uAnswer", knowledgeList.get(i).getStudent_answer());
                            res_obj.put("true_answer", knowledgeList.get(i).getAnswer());
                            res_obj.put("id", knowledgeList.get(i).getExerciseId());
                            // Single-answer questions report "1" only when the stored result is
                            // exactly "1"; otherwise they report "0".
                            res_obj.put("result", "1".equals(knowledgeList.get(i).getResult()) ? "1" : "0");
                            results.put(res_obj);
                            break;
                        case 13:
                        case 14:
                        case 20:
                        case 21:
                        case 28:
                        case 29:
                        case 32:
                            JSONObject object = new JSONObject();
                            StringBuffer sqids = new StringBuffer();
                            StringBuffer answers = new StringBuffer();
                            List<EnglishAnswer> englishAnswerList = knowledgeList.get(i).getEnglishAnswerList();
                            // englishAnswerList must be non-null for these types, since size() is
                            // called directly.
                            for (int j = 0; j < englishAnswerList.size(); j++) {
                                EnglishAnswer answer = englishAnswerList.get(j);
                                // The codes here are the opposite of the stored ones: a sub answer
                                // with result "1" is sent as "2", and anything else as "1".
                                String result = "1".equals(answer.getResult()) ? "2" : "1";
                                // For sub answers 11 (result "1") and 12 (result "0"), this builds
                                // "11:2,12:1," before the trailing comma is cut.
                                sqids.append(answer.getExerciseId() + ":" + result + ",");
                                answers.append(answer.getExerciseId() + ":" + answer.getAnswer() + ",");
                            }
                            object.put("sqids", sqids.toString().substring(0, sqids.length() - 1));
                            // An empty sub answer list leaves both buffers empty, so substring(0,
                            // -1) throws. The catch below then stops the loop, and list stays
                            // empty while results and ex_list keep what was built.
                            object.put("answers", answers.toString().substring(0, answers.length() - 1));  // 如果答案是空 ":" 也要拼接, length不为0
                            object.put("id", knowledgeList.get(i).getExerciseId());
                            ex_list.put(object);
                            JSONObject res_obj2 = new JSONObject();
                            res_obj2.put("uAnswer", "");
                            res_obj2.put("id", knowledgeList.get(i).getExerciseId());
                            for (int j = 0; j < knowledgeList.get(i).getEnglishAnswerList().size(); j++) {
                                if ("1".equals(knowledgeList.get(i).getEnglishAnswerList().get(j).getResult())) {
                                    continue;
                                } else {
                                    break;
                                }
                            }
                            // For these types the per-question result sent is always "0".
                            // Per-sub-answer outcomes travel in sqids.
                            res_obj2.put("result", "0");
                            results.put(res_obj2);
                            break;
                    }
                }
                // list carries one summary object that repeats the task fields alongside results
                // and ex_list.
                JSONObject object = new JSONObject();
                object.put("renwuID", taskId);
                object.put("results", results);
                object.put("resultExerciseDetail", ex_list);
                object.put("ctype", contentType);
                object.put("time", (endTime - startTime) / 1000 + "");
                object.put("catalogID", catalogId);
                object.put("bookID2", bookId);
                object.put("userID", userID);
                object.put("zhangid", extras.getString("zhang_id"));
                list.put(object);
            } catch (Exception e) {

            }
            // The same ex_list and results arrays go out both at the top level and inside the
            // summary object.
            map.put("resultExerciseDetail", ex_list);
            map.put("list", list);
            map.put("results", results);
            getData_new(map, 326);
            httpTimerWork();
        }
    }
}
