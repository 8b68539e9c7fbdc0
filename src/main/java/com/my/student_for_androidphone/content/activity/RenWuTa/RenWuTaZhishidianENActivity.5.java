package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.callback.PermissionCallback;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledageNew;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Video;
import com.my.student_for_androidphone.content.view.XListView;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers English questions one at a time. currentIndex is 1-based, and entry currentIndex - 1 of
 * knowledgeList, or of paperItems for paper types "12" and "17", holds the current question. Once
 * currentIndex passes totalCount, the submit dialog replaces the next question.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, PermissionCallback, XListView.XListViewListener {

    private String paperType;

    MySingleParent singleParent;
    List<Serializable> serializableList;
    private String paramValue;

    private List<KnowledgeDto> knowledgeList;
    private List<EnglishAnswer> answerList;
    private List<KnowledgeDto> answeredList;
    private List<KnowledageNew> newKnowledgeList;
    private RenWuTaPaperDto.ListBean currentBean;
    private RelativeLayout container;

    private EnglishAnswer currentAnswer;
    private int totalCount = 0;
    private int currentIndex = 0;
    private int currentType = 0;
    private JSONArray answerArray = new JSONArray();
    private boolean isFirst = true;
    private boolean answered = true;

    private String timeSpent;
    private String taskId;
    private KnowledgeDto currentKnowledge;
    private int currentTime;
    private List<RenWuTaPaperDto.ListBean> paperItems;
    private int lastElapsedTime = 0;
    HashMap<String, Object> requestParams = new HashMap<>();
    int completedCount = 0;
    int answerIndex = 0;
    private Boolean isSubmitting;
    private String completeFlags2;
    private String lastAllImgs;
    private String allImgConcat;
    private String batchImgs;
    private Boolean isExitPending;
    private String allImgs;
    private String blankConcat;
    private String bigBlankAnswer;
    private long startTime;

    /**
     * Dispatches on currentType. Every path that accepts an answer increments currentIndex once.
     * Every return leaves it unchanged and skips the completeFlags2 reset at the end.
     */
    public void onSubmitClick(View view) {
        try {
            isSubmitting = false;
            if (!NetUtil.isNetworking(mContext)) {
                showToast(getResources().getString(R.string.NoInternet));
                return;
            } else {
                if (Utils.popWindowIsFastClick()) {
                    showToast("请不要过快点击!");
                    return;
                } else {
                    // This runs before any answer check, so an early return below still leaves
                    // currentKnowledge added. Papers "12" and "17" never add to answeredList.
                    if (!"12".equals(paperType) && !"17".equals(paperType)) {
                        answeredList.add(currentKnowledge);
                    }
                    switch (currentType) {
                        case 2:
                            // 多项填空
                            currentAnswer = ((MultFillSubmit2) container.findViewWithTag("MultFillSubmit2")).onMultSubmitClick();
                            if (currentAnswer != null && currentAnswer.getAnswer() != null && !"".equals(currentAnswer.getAnswer())) {
                                recordTime();

                                // An empty result from Utils.isTrueAnswer for type "2" stops the
                                // step with notice 8. recordTime has already run at this point.
                                if ("".equals(Utils.isTrueAnswer("2", currentAnswer.getAnswer()))) {
                                    showNoticeDialog(8);
                                    return;
                                } else {
                                    if (paperType.equals("12") || paperType.equals("17")) {
                                        currentAnswer.setUserID(userID);
                                        paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                        paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                    } else {
                                        currentAnswer.setUserID(userID);
                                        knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                        knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                        // answered is set here only for ordinary papers. Types
                                        // "12" and "17" leave it as it was.
                                        answered = true;
                                    }
                                    currentIndex++;
                                    if (currentIndex > totalCount) {
                                        showSubmitAnswerDialog();
                                    } else {
                                        showQuestion(currentIndex);
                                    }
                                    dispatchQuestionAction();
                                }
                            } else {
                                showNoticeDialog(3);
                                return;
                            }

                            break;
                        case 3:
                            // 判断题答案
                            try {
                                currentAnswer = ((JudgeParent) container.findViewWithTag("judgeparent")).getEnglishAnswer();

                                if ("".equals(currentAnswer.getAnswer())) {
                                    showNoticeDialog(3);
                                    return;
                                } else {
                                    recordTime();

                                    if ("".equals(Utils.isTrueAnswer("3", currentAnswer.getAnswer()))) {
                                        showNoticeDialog(8);
                                        return;
                                    } else {
                                        if ("12".equals(paperType) || "17".equals(paperType)) {
                                            currentAnswer.setUserID(userID);
                                            paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                            paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                        } else {
                                            currentAnswer.setUserID(userID);
                                            knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                            knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                        }
                                        answered = true;
                                        currentIndex++;
                                        if (currentIndex > totalCount) {
                                            showSubmitAnswerDialog();
                                        } else {
                                            showQuestion(currentIndex);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            dispatchQuestionAction();
                            break;

                        case 13:
                        case 14:
                        case 32:
                        case 4:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                            // 完型填空
                            MyBlankParent blank = null;
                            completeFlags2 = "";
                            All_Blank all_blank;
                            // Types 13, 14, 32, 28 and 29 use the multi-blank All_Blank view.
                            // Types 4 and 24–27 fall through to the single MyBlankParent branch.
                            if (currentType == 13 || currentType == 14 || currentType == 32 || currentType == 28 || currentType == 29) {
                                all_blank = (All_Blank) container.findViewWithTag("all_blank");
                                allImgs = "";
                                blankConcat = "";

                                answerList = all_blank.getEnglishAnswerList();
                                for (int r = 0; r < answerList.size(); r++) {
                                    completeFlags2 = completeFlags2 + String.valueOf(answerList.get(r).getComplete());
                                    allImgs = allImgs + answerList.get(r).getImg();//拼接所有的图片路径
                                    blankConcat = blankConcat + answerList.get(r).getJudgeBlankAnswer();//拼接所有的填空答案
                                    if (!TextUtils.isEmpty(answerList.get(r).getAnswer()) || !TextUtils.isEmpty(answerList.get(r).getImg())) {
                                        // The entry is marked "做了" as soon as any blank has text
                                        // or an image, even when the completeness check below then
                                        // rejects the step.
                                        knowledgeList.get(currentIndex - 1).setStudent_answer("做了");
                                    }
                                }
                                SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex + "judgeMyBlankAnswer", blankConcat);
                                // completeFlags2 joins each blank's complete flag as text. Flags
                                // false, true, false give "falsetruefalse", which passes. One
                                // completed blank is enough to continue.
                                if (completeFlags2.contains("true")) {
                                    if (!knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
                                        knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                                    } else {
                                        //有图片时不保存答案列表
                                        if (allImgs.equals("")) {
                                            knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                                        }

                                    }

                                    recordTime();

                                    // 将结果封装成Json
                                    try {
                                        // Every exercise in knowledgeList gets the same sqids and
                                        // answers from the current All_Blank, each under its own
                                        // id. put(j, ...) overwrites slot j of answerArray on each
                                        // submit. newKnowledgeList grows by knowledgeList.size()
                                        // every time.
                                        for (int j = 0; j < knowledgeList.size(); j++) {
                                            JSONObject item = new JSONObject();
                                            item.put("sqids", all_blank.getQids());
                                            item.put("id", knowledgeList.get(j).getExerciseId());
                                            item.put("answers", all_blank.getAnswers());
                                            KnowledageNew bean = new KnowledageNew();
                                            bean.setStudent_answer(all_blank.getAnswers());
                                            newKnowledgeList.add(bean);
                                            answerArray.put(j, item);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    answered = true;
                                } else {
                                    showNoticeDialog(3);
                                    return;
                                }

                                // Image handling applies only when the entry has a sub-list and
                                // fenlei is "2". Otherwise the step just advances.
                                if (knowledgeList.get(currentIndex - 1).getEnglishSubList() != null && knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
                                    allImgConcat = "";
                                    for (int m = 0; m < answerList.size(); m++) {
                                        allImgConcat = allImgConcat + answerList.get(m).getImg();//拼接所有的图片路径
                                    }
                                    // isExitPending, batchImgs and lastAllImgs must be non-null
                                    // here. A null Boolean fails on unboxing and a null String
                                    // fails on equals. Either way the outer catch takes it and
                                    // currentIndex stays unchanged.
                                    if (isExitPending) {
                                        // Each of these keys is plain concatenation with no
                                        // separators. userID "7", taskId "3" and index 12 give
                                        // "7312allImg". When the stored paths match the current
                                        // ones, the upload is skipped and the step moves on.
                                        if (SharedPrefsUtil.getValue(this, userID + taskId + currentIndex + "allImg", "").equals(allImgConcat)) {//allImg相同，不再上传，继续做下一题
                                            currentIndex++;
                                            if (currentIndex > totalCount) {
                                                showSubmitAnswerDialog();
                                            } else {
                                                // This branch calls dispatchQuestionAction before
                                                // showQuestion, the reverse of the other branches.
                                                // When the last question is passed it shows only the
                                                // submit dialog and skips dispatchQuestionAction.
                                                dispatchQuestionAction();
                                                showQuestion(currentIndex);
                                            }
                                            // This break leaves the switch, so the
                                            // dispatchQuestionAction after the image block does
                                            // not run a second time.
                                            break;
                                        } else if (batchImgs.equals(allImgConcat)) {//图片相同，不再上传，继续做下一题
                                            currentIndex++;
                                            if (currentIndex > totalCount) {
                                                showSubmitAnswerDialog();
                                            } else {
                                                dispatchQuestionAction();
                                                showQuestion(currentIndex);
                                            }
                                            break;
                                        }
                                        // After an upload lastAllImgs holds only the first image
                                        // path, while allImgConcat joins every path. With paths
                                        // "p1.jpg" and "p2.jpg", allImgConcat is "p1.jpgp2.jpg"
                                        // but lastAllImgs is "p1.jpg", so this test stays true
                                        // while more than one image is attached.
                                        if (!lastAllImgs.equals(allImgConcat)) {
                                            // 只上传第一张图片
                                            for (int m = 0; m < answerList.size(); m++) {
                                                // Inside this loop m is always below
                                                // answerList.size(), so this test never skips the
                                                // body.
                                                if (m < answerList.size()) {
                                                    String img = answerList.get(m).getImg();
                                                    lastAllImgs = "";
                                                    lastAllImgs = lastAllImgs + img;
                                                    // A stored value of "1" marks a camera photo, which
                                                    // is sent as jpg. Any other value takes the file
                                                    // path and its extension.
                                                    String my_choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + m + "my_choose", "");
                                                    // requestParams is a shared map. userID, file and
                                                    // ext are overwritten on each call, and any other
                                                    // key stays from earlier requests.
                                                    requestParams.put("userID", mSharedPreferences.getString("userID", ""));
                                                    if (!TextUtils.isEmpty(img)) {
                                                        if (my_choose != null && my_choose.equals("1")) {//是拍照上传的
                                                            requestParams.put("file", changeImgToBase(img));
                                                            requestParams.put("ext", "jpg");
                                                        } else {//是我的文件上传的
                                                            requestParams.put("file", changewenjianToBase(img));
                                                            // The extension is everything after the last '.', so
                                                            // "x/a.png" gives "png". With no dot, lastIndexOf
                                                            // returns -1 and the whole path is sent.
                                                            requestParams.put("ext", img.substring(img.lastIndexOf(".") + 1));
                                                        }

                                                    } else {
                                                        requestParams.put("file", "");
                                                        requestParams.put("ext", "");
                                                    }
                                                    // The index is not advanced on this path. It ends
                                                    // after queuing request 401, and neither
                                                    // showQuestion nor dispatchQuestionAction runs here.
                                                    getData_new(requestParams, 401);
                                                }
                                                break;
                                            }
                                            break;
                                        } else {
                                            //相同，继续做下一题
                                            currentIndex++;
                                            if (currentIndex > totalCount) {
                                                showSubmitAnswerDialog();
                                            } else {
                                                showQuestion(currentIndex);
                                            }
                                            dispatchQuestionAction();
                                            break;

                                        }

                                    } else {
                                        if (batchImgs.equals(allImgConcat)) {//图片相同，不再上传，继续做下一题
                                            currentIndex++;
                                            if (currentIndex > totalCount) {
                                                showSubmitAnswerDialog();
                                            } else {
                                                showQuestion(currentIndex);
                                            }
                                            dispatchQuestionAction();
                                            break;
                                        }
                                        if (!lastAllImgs.equals(allImgConcat)) {

                                            // 只上传第一张图片
                                            for (int m = 0; m < answerList.size(); m++) {
                                                if (m < answerList.size()) {
                                                    String img = answerList.get(m).getImg();
                                                    lastAllImgs = "";
                                                    lastAllImgs = lastAllImgs + img;
                                                    String my_choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + m + "my_choose", "");
                                                    requestParams.put("userID", mSharedPreferences.getString("userID", ""));
                                                    if (!TextUtils.isEmpty(img)) {
                                                        if (my_choose != null && my_choose.equals("1")) {//是拍照上传的
                                                            requestParams.put("file", changeImgToBase(img));
                                                            requestParams.put("ext", "jpg");
                                                        } else {//是我的文件上传的
                                                            requestParams.put("file", changewenjianToBase(img));
                                                            requestParams.put("ext", img.substring(img.lastIndexOf(".") + 1));
                                                        }

                                                    } else {
                                                        requestParams.put("file", "");
                                                        requestParams.put("ext", "");
                                                    }
                                                    getData_new(requestParams, 401);
                                                }
                                                break;
                                            }
                                            break;

                                        } else {
                                            //相同，继续做下一题
                                            currentIndex++;
                                            if (currentIndex > totalCount) {
                                                showSubmitAnswerDialog();
                                            } else {
                                                showQuestion(currentIndex);
                                            }
                                            dispatchQuestionAction();
                                            break;
                                        }

                                    }
                                } else {
                                    currentIndex++;
                                    if (currentIndex > totalCount) {
                                        showSubmitAnswerDialog();
                                    } else {
                                        showQuestion(currentIndex);
                                    }
                                }
                                dispatchQuestionAction();
                            } else {

                                completeFlags2 = "";
                                blank = (MyBlankParent) container.findViewWithTag("myblankparent");
                                // On this branch time is recorded before the completeness check,
                                // so a rejected attempt still calls recordTime.
                                recordTime();
                                if ("12".equals(paperType) || "17".equals(paperType)) {
                                    currentAnswer = blank.getEnglishAnswer1();
                                    if (currentAnswer.getComplete()) {
                                        currentAnswer.setUserID(userID);
                                        paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                        paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                    } else {
                                        showNoticeDialog(3);
                                        return;
                                    }
                                } else {
                                    currentAnswer = blank.getEnglishAnswer1();
                                    completeFlags2 = completeFlags2 + String.valueOf(currentAnswer.getComplete());
                                    if (completeFlags2.contains("true")) {

                                        bigBlankAnswer = currentAnswer.getAnswer();
                                        if (!TextUtils.isEmpty(timeSpent)) {
                                            // The stored time is currentTime - lastElapsedTime
                                            // plus the earlier total. 95 − 60 + "20" gives "55". A
                                            // non-numeric timeSpent throws NumberFormatException,
                                            // and the outer catch stops the step.
                                            knowledgeList.get(currentIndex - 1).setTime(currentTime - lastElapsedTime + Integer.parseInt(timeSpent) + "");
                                        } else {
                                            knowledgeList.get(currentIndex - 1).setTime(currentTime - lastElapsedTime + "");
                                        }

                                        currentAnswer.setUserID(userID);
                                        knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                        knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                    } else {
                                        showNoticeDialog(3);
                                        return;
                                    }
                                }
                                answered = true;
                                currentIndex++;
                                if (currentIndex > totalCount) {
                                    showSubmitAnswerDialog();
                                } else {
                                    // The single-blank branch never calls dispatchQuestionAction,
                                    // unlike the All_Blank branch.
                                    showQuestion(currentIndex);
                                }

                            }

                            break;

                        case 20:
                            // 录像
                            Video videoView = (Video) container.findViewWithTag("video");
                            answerList = videoView.getEnglishAnswerList();
                            recordTime();
                            knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                            answered = true;
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                            } else {
                                showQuestion(currentIndex);
                            }
                            dispatchQuestionAction();
                            break;

                        case 21:
                            // 录音
                            Audio audioView = (Audio) container.findViewWithTag("audio");
                            AudioPlayer2 audioPlayer = audioView.getPlayer();
                            answerList = audioView.getEnglishAnswerList();
                            recordTime();
                            knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                            answered = true;
                            // The player is stopped before showQuestion, so audio from this
                            // question does not keep playing into the next.
                            audioPlayer.stop();
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                            } else {
                                showQuestion(currentIndex);
                            }
                            dispatchQuestionAction();
                    }
                }

            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // This line is reached only when no return above fired.
        completeFlags2 = "";
    }

    /**
     * This does nothing when index is out of range. Unlike the inline upload, it appends the path
     * to lastAllImgs and does not reset it.
     */
    private void uploadAnswerImage(int index, List<EnglishAnswer> answerList){
        if (index < answerList.size()) {
            String img = answerList.get(index).getImg();
            lastAllImgs = lastAllImgs + img;//拼接所有的图片路径
            String my_choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + index + "my_choose", "");
            requestParams.put("userID", mSharedPreferences.getString("userID", ""));
            if (!TextUtils.isEmpty(img)) {
                if (my_choose != null && my_choose.equals("1")) {//是拍照上传的
                    requestParams.put("file", changeImgToBase(img));
                    requestParams.put("ext", "jpg");
                } else {//是我的文件上传的
                    requestParams.put("file", changewenjianToBase(img));
                    requestParams.put("ext", img.substring(img.lastIndexOf(".") + 1));
                }

            } else {
                requestParams.put("file", "");
                requestParams.put("ext", "");
            }
            getData_new(requestParams, 401);
        }
    }

    /**
     * This mirrors uploadAnswerImage but appends the path to batchImgs, which the image branch
     * compares with the current paths to skip re-uploading.
     */
    private void uploadExpectedImage(int index, List<EnglishAnswer> answerList){
        if (index < answerList.size()) {
            String img = answerList.get(index).getImg();
            batchImgs = batchImgs + img;//拼接所有的图片路径
            String my_choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + index + "my_choose", "");
            requestParams.put("userID", mSharedPreferences.getString("userID", ""));
            if (!TextUtils.isEmpty(img)) {
                if (my_choose != null && my_choose.equals("1")) {//是拍照上传的
                    requestParams.put("file", changeImgToBase(img));
                    requestParams.put("ext", "jpg");
                } else {//是我的文件上传的
                    requestParams.put("file", changewenjianToBase(img));
                    requestParams.put("ext", img.substring(img.lastIndexOf(".") + 1));
                }

            } else {
                requestParams.put("file", "");
                requestParams.put("ext", "");
            }
            getData_new(requestParams, 401);
        }
    }

    /**
     * 多项填空提交
     */
    public void onMultSubmitClick(View view) {
        // This uses Utils.isFastClick, not the popup variant. It sets neither userID nor answered,
        // and it never adds to answeredList.
        isSubmitting = false;

        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            if (!Utils.isFastClick()) {
                try {
                    currentAnswer = ((MultFillSubmit2) container.findViewWithTag("MultFillSubmit2")).onMultSubmitClick();
                    if (currentAnswer != null && currentAnswer.getAnswer() != null && !"".equals(currentAnswer.getAnswer())) {
                        recordTime();

                        // When Utils.isTrueAnswer returns an empty result, the step stops with
                        // notice 8 and the index stays put.
                        if ("".equals(Utils.isTrueAnswer("2", currentAnswer.getAnswer()))) {
                            showNoticeDialog(8);
                        } else {
                            if (paperType.equals("12") || paperType.equals("17")) {

                                paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                            } else {

                                knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());

                            }
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                            } else {
                                showQuestion(currentIndex);
                            }
                            dispatchQuestionAction();
                        }
                    } else {
                        showNoticeDialog(3);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * This reads the saved time into timeSpent before adding the new span. Saved "20" with
     * currentTime 95 and lastElapsedTime 60 stores "55". An empty saved value stores just the
     * span.
     */
    private void updateElapsedTime() {
        timeSpent = knowledgeList.get(currentIndex - 1).getTime();
        if (!TextUtils.isEmpty(timeSpent)) {
            knowledgeList.get(currentIndex - 1).setTime(currentTime - lastElapsedTime + Integer.parseInt(timeSpent) + "");
        } else {
            knowledgeList.get(currentIndex - 1).setTime(currentTime - lastElapsedTime + "");
        }
    }

    /**
     * Here the fast-click check comes before the network check.
     */
    public void onBlankSubmitClick(View view) {
        if (!Utils.isFastClick()) {

            if (!NetUtil.isNetworking(mContext)) {
                showToast(getResources().getString(R.string.NoInternet));
            } else {
                MyBlankParent blank = (MyBlankParent) container.findViewWithTag("myblankparent");

                // 判断是否填写完整，完整返回true
                currentAnswer = blank.getEnglishAnswer1();
                // completeFlags2 is cleared only after a successful submit. A rejected attempt
                // leaves "false", and the next attempt appends to it, so "falsetrue" still passes.
                completeFlags2 = completeFlags2 + String.valueOf(currentAnswer.getComplete());
                if (completeFlags2.contains("true")) {
                    bigBlankAnswer = currentAnswer.getAnswer();
                    // The key is plain concatenation of userID, taskId and the 1-based index, so
                    // the same question on the same task overwrites its previous value.
                    SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex + "myBigBlankAnswer", bigBlankAnswer);
                    recordTime();
                    if ("12".equals(paperType) || "17".equals(paperType)) {
                        paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                        paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        // This needs a non-null answer list on currentBean or currentKnowledge.
                        // There is no try here, so a failure is not caught in this method.
                        currentBean.getEnglishAnswerList().add(currentAnswer);

                    } else {
                        knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                        knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        currentKnowledge.getEnglishAnswerList().add(currentAnswer);

                    }
                    if (!"12".equals(paperType) && !"17".equals(paperType)) {
                        answeredList.add(currentKnowledge);
                    }

                    currentIndex++;
                    if (currentIndex > totalCount) {
                        showSubmitAnswerDialog();
                    } else {
                        showQuestion(currentIndex);
                    }
                    dispatchQuestionAction();
                    completeFlags2 = "";
                } else {
                    showNoticeDialog(3);
                }
            }

        }
    }

    /**
     * This has no network check. Only ordinary papers also get a KnowledageNew entry and an
     * answeredList entry, and both happen after validation.
     */
    public void onJudgeSubmitClick(View view) {
        if (!Utils.isFastClick()) {
            try {
                currentAnswer = ((JudgeParent) container.findViewWithTag("judgeparent")).getEnglishAnswer();

                // An empty answer shows notice 3 before any time is recorded.
                if ("".equals(currentAnswer.getAnswer())) {
                    showNoticeDialog(3);
                } else {
                    recordTime();

                    if ("".equals(Utils.isTrueAnswer("3", currentAnswer.getAnswer()))) {
                        showNoticeDialog(8);
                    } else {
                        if ("12".equals(paperType) || "17".equals(paperType)) {
                            paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                            paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        } else {
                            knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                            knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                            KnowledageNew bean = new KnowledageNew();
                            bean.setStudent_answer(currentAnswer.getAnswer());
                            newKnowledgeList.add(bean);
                        }

                        if (!"12".equals(paperType) && !"17".equals(paperType)) {
                            answeredList.add(currentKnowledge);
                        }
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                        } else {
                            showQuestion(currentIndex);
                        }
                        dispatchQuestionAction();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }
}
