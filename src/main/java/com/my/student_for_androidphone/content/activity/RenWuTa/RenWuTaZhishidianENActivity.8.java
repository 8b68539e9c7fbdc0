package com.my.student_for_androidphone.content.activity.RenWuTa;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.view.XListView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识点练习
 */

public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, PermissionCallback,XListView.XListViewListener {
    private String diagnosisType, pointId;
    private String paperType;
    private String taskId;
    List<Serializable> serializableItems;
    private List<KnowledgeDto> knowledgeList;
    private RelativeLayout contentLayout;
    private List<Integer> answerTimes; // 用来保存每道题所用的时间
    private long startTime, endTime;
    private int currentTime, lastElapsedTime = 0; // 当前已经过去的时间 和上一次答题结束时的时间
    /**
     * This holds sub-item answers by question position and is read by index when answers are
     * submitted.
     */
    private JSONArray subListArray = new JSONArray();
    private List<RenWuTaPaperDto.ListBean> paperItems;
    int answerIndex = 0;
    private String imagePaths = "";

    /**
     * 提交答案：组装每道题的答案列表并上传
     */
    private void submitAnswers2() {
        // Nothing is sent unless saveAnswerMap() returns true.
        if (saveAnswerMap()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("renwuType", paperType);
            hashMap.put("renwuID", taskId);
            hashMap.put("zhenduanType", diagnosisType);
            hashMap.put("did", pointId);
            hashMap.put("userID", userID);
            hashMap.put("time", "");
            JSONArray jsonArray = new JSONArray();
            try {
                for (int i = 0; i < knowledgeList.size(); i++) {
                    // A question is included when it has either a text answer or an image.
                    if (!TextUtils.isEmpty(knowledgeList.get(i).getStudent_answer()) || !TextUtils.isEmpty(knowledgeList.get(i).getImg())) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("df", knowledgeList.get(i).getDefficulty_level());
                        jsonObject.put("parentID", "0");
                        jsonObject.put("id", knowledgeList.get(i).getExerciseId());
                        jsonObject.put("kid", knowledgeList.get(i).getKnowledge_id());
                        // Multi-part answers are joined with '#' and sent with commas, so "A#C"
                        // becomes "A,C".
                        if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                            jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                        } else {
                            jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                        }

                        jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                        jsonObject.put("result", knowledgeList.get(i).getResult());
                        if (paperType.equals("4") || paperType.equals("5")) {
                            // Paper types 4 and 5 take the time stored on each question instead of
                            // the answerTimes list.
                            jsonObject.put("time", knowledgeList.get(i).getTime());
                        } else {
                            // Recorded times are used only when there is one per question, read by
                            // the same index i; otherwise time is sent as an empty string.
                            jsonObject.put("time", answerTimes.size() >= knowledgeList.size() ? answerTimes.get(i) : "");
                        }
                        jsonObject.put("fenlei", knowledgeList.get(i).getFenlei());



                        //如果有分类
                        if (knowledgeList.get(i).getFenlei() != null) {

                            // A question type that is not an integer throws here; the outer catch
                            // then stops the loop, and only questions already built are submitted.
                            switch (Integer.parseInt(knowledgeList.get(i).getQuestion_type())) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 15:
                                case 24:
                                case 25:
                                case 26:
                                case 27:
                                    //判断后更换
                                    if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                                        jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                                    } else {
                                        jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                                    }
                                    jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                                    // Any result other than "1", null included, is sent as "0".
                                    jsonObject.put("result", !"1".equals(knowledgeList.get(i).getResult()) ? "0" : "1");
                                    break;
                                case 13:
                                case 14:
                                case 20:
                                case 21:
                                case 28:
                                case 29:
                                case 32:
                                    // The answer is blanked for these types and is filled in again
                                    // only when there are no English sub-items.
                                    jsonObject.put("answer", "");
                                    if (knowledgeList.get(i).getEnglishSubList() != null
                                            && knowledgeList.get(i).getEnglishSubList().size() > 0) {
                                        if (knowledgeList.get(i).getEnglishAnswerList() != null
                                                && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                                            for (int j = 0; j < knowledgeList.get(i).getEnglishAnswerList().size(); j++) {

                                                if(!"1".equals(((EnglishAnswer) knowledgeList.get(i).getEnglishAnswerList().get(j)).getResult())){
                                                    break;
                                                }

                                            }
                                        }
                                        // Questions with English sub-items are always sent with
                                        // result "0"; the per-item detail goes in subList.
                                        jsonObject.put("result", "0");
                                        // subListArray is read by question position, so it must
                                        // hold an entry at index i for every question of these
                                        // types.
                                        jsonObject.put("subList", subListArray.get(i));
                                    } else {
                                    //没有英语子题时，走普通流程
                                        if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                                            jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                                        } else {
                                            jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                                        }
                                        jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                                        jsonObject.put("result", !"1".equals(knowledgeList.get(i).getResult()) ? "0" : "1");
                                    }
                                    break;
                            }
                        }
                        // An image value of "10000" is sent as no image.
                        jsonObject.put("img", "10000".equals(knowledgeList.get(i).getImg()) ? "" : knowledgeList.get(i).getImg());
                        if (jsonObject != null) {
                            // Putting at index i keeps each entry at its question's position;
                            // JSONArray pads any skipped index with null, so unanswered questions
                            // leave null gaps until the cleanup below.
                            jsonArray.put(i, jsonObject);
                        }
                    } else {
                        //题干没有答案时，看英语答案里是否有作答
                        if (knowledgeList.get(i).getEnglishAnswerList() != null
                                && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                            //保存操作于上面一致
                            for (int j = 0; j < knowledgeList.get(i).getEnglishAnswerList().size(); j++) {

                                // English answers with empty text and no image are skipped and
                                // produce no entry.
                                if (((EnglishAnswer) knowledgeList.get(i).getEnglishAnswerList().get(j)).getAnswer().equals("")
                                        && TextUtils.isEmpty(((EnglishAnswer) knowledgeList.get(i).getEnglishAnswerList().get(j)).getImg())) {
                                    continue;
                                }
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("df", knowledgeList.get(i).getDefficulty_level());
                                jsonObject.put("parentID", "0");
                                jsonObject.put("id", knowledgeList.get(i).getExerciseId());
                                jsonObject.put("kid", knowledgeList.get(i).getKnowledge_id());
                                if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                                    jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                                } else {
                                    jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                                }
                                jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                                jsonObject.put("result", knowledgeList.get(i).getResult());
                                if (paperType.equals("4") || paperType.equals("5")) {
                                    jsonObject.put("time", knowledgeList.get(i).getTime());
                                } else {
                                    jsonObject.put("time", answerTimes.size() >= knowledgeList.size() ? answerTimes.get(i) : "");
                                }
                                jsonObject.put("fenlei", knowledgeList.get(i).getFenlei());



                                //如果有分类
                                if (knowledgeList.get(i).getFenlei() != null) {

                                    switch (Integer.parseInt(knowledgeList.get(i).getQuestion_type())) {
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 15:
                                        case 24:
                                        case 25:
                                        case 26:
                                        case 27:
                                            //判断后更换
                                            if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                                                jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                                            } else {
                                                jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                                            }
                                            jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                                            jsonObject.put("result", !"1".equals(knowledgeList.get(i).getResult()) ? "0" : "1");
                                            break;
                                        case 13:
                                        case 14:
                                        case 20:
                                        case 21:
                                        case 28:
                                        case 29:
                                        case 32:
                                            jsonObject.put("answer", "");
                                            if (knowledgeList.get(i).getEnglishSubList() != null
                                                    && knowledgeList.get(i).getEnglishSubList().size() > 0) {
                                                if (knowledgeList.get(i).getEnglishAnswerList() != null
                                                        && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {

                                                    for (int k = 0; k < knowledgeList.get(i).getEnglishAnswerList().size(); k++) {

                                                        if(!"1".equals(((EnglishAnswer) knowledgeList.get(i).getEnglishAnswerList().get(k)).getResult())){
                                                            break;
                                                        }

                                                    }
                                                }
                                                jsonObject.put("result", "0");
                                                jsonObject.put("subList", subListArray.get(i));
                                            } else {
                                                //没有英语子题时，走普通流程
                                                if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                                                    jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                                                } else {
                                                    jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                                                }
                                                jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                                                jsonObject.put("result", !"1".equals(knowledgeList.get(i).getResult()) ? "0" : "1");
                                            }
                                            break;
                                    }
                                }
                                jsonObject.put("img", "10000".equals(knowledgeList.get(i).getImg()) ? "" : knowledgeList.get(i).getImg());
                                if (jsonObject != null) {
                                    // Every English answer with content rebuilds the same
                                    // question-level object and writes it to the same index i, so
                                    // the last such answer's object is the one kept.
                                    jsonArray.put(i, jsonObject);
                                }
                            }


                        } else {
                            //英语答案也没有，那么 为空
                            jsonArray.put(i, null);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
            }
            //把为null的数据都移除
            List<Object> keptItems = new ArrayList<Object>();
            // The entries are copied into a list so that null gaps can be dropped and the array
            // rebuilt without them.
            for (int i = 0; i < jsonArray.length(); i++) {

                try {
                    keptItems.add(jsonArray.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < keptItems.size(); i++) {
                if (keptItems.get(i) == null) {
                    keptItems.remove(i);
                }

            }
            // The rebuilt array is dense from index 0, so its positions no longer match
            // knowledgeList indexes.
            jsonArray = new JSONArray();
            for (int i = 0; i < keptItems.size(); i++) {
                try {
                    jsonArray.put(i, keptItems.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            hashMap.put("list", jsonArray);
            getData_new(hashMap, 326);
            // Collected image paths are cleared once the request has been issued.
            imagePaths = "";
            httpTimerWork();
        }
    }

    /**
     * Appends the time spent on the question just finished and moves the marker forward. For
     * example, with currentTime 95 and lastElapsedTime 60, it records 35 and sets the marker to
     * 95.
     */
    private void recordTime() {
        // The difference must be taken before lastElapsedTime is overwritten below, or every
        // recorded time would be 0.
        answerTimes.add(currentTime - lastElapsedTime);
        // For paper types 4 and 5 the elapsed time is also updated before the marker moves.
        if (paperType.equals("4") || paperType.equals("5")) {
            updateElapsedTime();
        }
        lastElapsedTime = currentTime;
    }

}
