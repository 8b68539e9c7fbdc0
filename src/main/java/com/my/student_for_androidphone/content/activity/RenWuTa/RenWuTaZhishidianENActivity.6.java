package com.my.student_for_androidphone.content.activity.RenWuTa;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.util.MyCountDownTimer;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Video;
import com.my.student_for_androidphone.content.view.WrongSubmit;
import com.my.student_for_androidphone.content.view.XListView;
import java.io.Serializable;
import java.util.List;

/**
 * Shows a paper's questions one at a time. For each question it picks a view by question type and
 * wires that view's previous, next and submit buttons.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener,
        PermissionCallback, XListView.XListViewListener {
    /**
     * Static, so both timers are shared by every instance of this activity. showQuestion replaces
     * them before binding them to the current question's buttons.
     */
    private static MyCountDownTimer nextCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable
            .ic_yellow_bg);
    private static MyCountDownTimer cannotTimer = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_can_not_normal, R.drawable.ic_yellow_bg);

    private int totalCount = 0;

    private String taskId;//试卷ID
    private KnowledgeDto currentKnowledge;//做提得bean
    private ProgressBar progressBar; //进度条
    private TextView progressText; //进度显示
    /**
     * Highest 1-based question number reached so far. It is compared with totalCount to decide the
     * first-question and last-question states.
     */
    private int currentIndex = 0;
    private int currentType = 0;
    private String paperType;
    private Button submitButton, nextButton, lastButton, submitButton2;//交白卷、下一题、上一题、提交
    private RelativeLayout container;//题容器
    private List<KnowledgeDto> knowledgeList;//试卷题列表
    private Bundle extras = new Bundle();
    private boolean answered = true;
    private List<KnowledgeDto> answeredList;//答后得List集合
    int answerIndex = 0;
    MySingleParent singleParent;//单选
    private String category;
    private TextView upText;
    private String upContent;

    private List<RenWuTaPaperDto.ListBean> paperItems;
    private RenWuTaPaperDto.ListBean currentBean;
    private int answeredCount = 0;
    private String judgeConcat;
    List<Serializable> imagePaths2;
    private MultFillSubmit2 multFillView;


    /**
     * Loads question number index, counted from 1, into the container. Index 1 reads element 0 of
     * paperItems for types "12" and "17", and of knowledgeList for every other paper type. An
     * index outside the list throws, and the catch below swallows it.
     */
    public void showQuestion(int index) {
        //每次加载题目时清空 judgeConcat
        judgeConcat = "";
        // currentIndex only moves forward. It keeps the highest 1-based question number reached,
        // so stepping back to an earlier index leaves the progress bar, the "n/total" text and
        // every first/last check below tied to the furthest question. With 5 of 10 reached and
        // index 2, the text still reads "5/10".
        if (currentIndex < index) {
            currentIndex = index;
        }
        try {
            container.removeAllViews();
            progressBar.setProgress(currentIndex);
            progressText.setText(currentIndex + "/" + totalCount);
            //当前题目有对应的id和类型
            String type = null;

            if ("12".equals(paperType) || "17".equals(paperType)) {
                type = paperItems.get(index - 1).getQuestion_type();
                category = paperItems.get(index - 1).getFenlei();
            } else {
                type = knowledgeList.get(index - 1).getQuestion_type();
                category = knowledgeList.get(index - 1).getFenlei();
            }

            // A null or non-numeric question type throws here. The catch at the end swallows it,
            // and since removeAllViews already ran, the container stays empty.
            currentType = Integer.parseInt(type);
            isViewEnable();

            if ("12".equals(paperType) || "17".equals(paperType)) {
                currentBean = paperItems.get(index - 1);
            } else {
                currentKnowledge = knowledgeList.get(index - 1);
            }


            // Papers of type "12" and "17" leave answeredList alone. Only the other types reset
            // it.
            if (!("12".equals(paperType) || "17".equals(paperType))) {
                //第一题的时候清空List
                if (currentIndex == 1 && answeredList.size() != 0) {
                    answeredCount = 0;
                    answeredList.clear();
                }
            }
            taskId = extras.getString("id");
            if ("4".equals(paperType) || "13".equals(paperType) || "5".equals(paperType) || "9".equals(paperType) || "10".equals
                    (paperType) || "11".equals(paperType)) {
                // && binds tighter than ||, so this reads as category "2" with a sub list that is
                // either null or empty. A non-empty sub list falls through to the type switch
                // below.
                if ("2".equals(category) && knowledgeList.get(index - 1).getEnglishSubList() != null && knowledgeList.get
                        (index - 1).getEnglishSubList().size() == 0 || "2".equals
                        (category) && knowledgeList.get(index - 1).getEnglishSubList() == null) {
                    //如果是主观题得话，右上角得保存按钮显示
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    WrongSubmit wrongSubmit = new WrongSubmit(mContext, knowledgeList.get(index - 1), "0",
                            "", taskId, userID, index);
                    submitButton = (Button) wrongSubmit.findViewById(R.id.btn_picture_submit_no);
                    nextButton = (Button) wrongSubmit.findViewById(R.id.btn_picture_next);
                    lastButton = (Button) wrongSubmit.findViewById(R.id.last_question);
                    submitButton2 = (Button) wrongSubmit.findViewById(R.id.btnSubmit);
                    // In this branch the submit button is shown before the last question only for
                    // types "4" and "5", and never on question 1.
                    if (currentIndex == totalCount) {
                        wrongSubmit.setSubmitBtn(true);
                    }
                    if (currentIndex == 1) {
                        lastButton.setVisibility(View.GONE);
                    }
                    if (currentIndex < totalCount) {
                        if (currentIndex == 1) {
                            submitButton2.setVisibility(View.INVISIBLE);
                            submitButton2.setClickable(false);
                        } else if (paperType.equals("4") || paperType.equals("5")) {
                            submitButton2.setVisibility(View.VISIBLE);
                            submitButton2.setClickable(true);
                        } else {
                            submitButton2.setVisibility(View.INVISIBLE);
                            submitButton2.setClickable(false);
                        }
                    } else {
                        submitButton2.setClickable(true);
                        submitButton2.setVisibility(View.VISIBLE);
                    }
                    wrongSubmit.setTag("wrongSubmit");
                    container.addView(wrongSubmit);
                    // The timers are rebuilt with the same arguments as their initializers before
                    // binding. Each question then gets a fresh countdown rather than one still
                    // tied to the previous question's buttons.
                    if (nextCountDown != null) {
                        nextCountDown = null;
                        nextCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable
                                .ic_yellow_bg);
                    }
                    if (cannotTimer != null) {
                        cannotTimer = null;
                        cannotTimer = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_can_not_normal, R.drawable
                                .ic_yellow_bg);
                    }
                    nextCountDown.autoHandleWhenActivityCreate(nextButton);
                    cannotTimer.autoHandleWhenActivityCreate(submitButton);
                    nextCountDown.autoHandleRequestStartTimer();
                    cannotTimer.autoHandleRequestStartTimer();
                    // Returning here skips the shared next-button countdown and the button rules
                    // after the switch. This branch sets up its own buttons and starts both timers
                    // itself.
                    return;
                }
            } else if (("12".equals(paperType) || "17".equals(paperType)) && "2".equals(paperItems.get(index - 1).getFenlei())) {
                //如果是主观题得话，右上角得保存按钮显示
                getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                WrongSubmit wrongSubmit = new WrongSubmit(mContext, paperItems.get(index - 1), "12", upContent, taskId,
                        userID, index);
                submitButton = (Button) wrongSubmit.findViewById(R.id.btn_picture_submit_no);
                nextButton = (Button) wrongSubmit.findViewById(R.id.btn_picture_next);
                submitButton2 = (Button) wrongSubmit.findViewById(R.id.btnSubmit);
                // On the last question the next button is restyled with the submit background, and
                // neither timer is started.
                if (currentIndex == totalCount) {
                    nextButton.setBackgroundResource(R.drawable.btnsubmit_answer);
                } else {
                    if (nextCountDown != null) {
                        nextCountDown = null;
                        nextCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable
                                .ic_yellow_bg);
                    }
                    if (cannotTimer != null) {
                        cannotTimer = null;
                        cannotTimer = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_can_not_normal, R.drawable
                                .ic_yellow_bg);
                    }
                    nextCountDown.autoHandleWhenActivityCreate(nextButton);
                    cannotTimer.autoHandleWhenActivityCreate(submitButton);
                    nextCountDown.autoHandleRequestStartTimer();
                    cannotTimer.autoHandleRequestStartTimer();
                }
                wrongSubmit.setTag("wrongSubmit");
                container.addView(wrongSubmit);
                // The literal string "null" counts as empty. Only real text replaces the
                // question's web view with the plain text view.
                if (!TextUtils.isEmpty(upContent) && !upContent.equals("null") && ("12".equals(paperType) || "17".equals
                        (paperType))) {
                    View wvReqest = container.findViewById(R.id.webview_selfs);
                    wvReqest.setVisibility(View.GONE);
                    upText = (TextView) container.findViewById(R.id.text_up);
                    upText.setText(upContent);
                    upText.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
                }
                return;
            }

            switch (currentType) {
                case 1:
                    // 单选
                    if ("12".equals(paperType) || "17".equals(paperType)) {
                        singleParent = new MySingleParent(mContext, currentBean, "1", "12", paperType);
                    } else {
                        singleParent = new MySingleParent(mContext, currentKnowledge, "1", "0", paperType);

                    }
                    singleParent.setTag("mysingleparent");
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    submitButton2 = (Button) singleParent.findViewById(R.id.btnSubmit);
                    nextButton = (Button) singleParent.findViewById(R.id.btnNext);
                    lastButton = (Button) singleParent.findViewById(R.id.last_question);
                    nextButton.setClickable(true);
                    // The type "12" and "17" checks below are followed by a last-question check
                    // that hides the next button for every paper type.
                    if ("12".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if ("17".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    //最后一题下一题不可用
                    if (currentIndex == totalCount) {
                        nextButton.setVisibility(View.GONE);
                    }
                    container.addView(singleParent);
                    if (!TextUtils.isEmpty(upContent) && !upContent.equals("null") && ("12".equals(paperType) || "17".equals
                            (paperType))) {
                        View wvContent = container.findViewById(R.id.wbContent);
                        wvContent.setVisibility(View.GONE);
                        upText = (TextView) container.findViewById(R.id.text_up);
                        upText.setText(upContent);
                        upText.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // 多选
                    if ("12".equals(paperType) || "17".equals(paperType)) {
                        multFillView = new MultFillSubmit2(mContext, currentBean, paperType);
                    } else {
                        multFillView = new MultFillSubmit2(mContext, currentKnowledge, paperType);
                    }
                    multFillView.setTag("MultFillSubmit2");
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    submitButton2 = (Button) multFillView.findViewById(R.id.btnSubmit);
                    nextButton = (Button) multFillView.findViewById(R.id.btnNext);
                    lastButton = (Button) multFillView.findViewById(R.id.last_question);
                    container.addView(multFillView);
                    if (!TextUtils.isEmpty(upContent) && !upContent.equals("null") && ("12".equals(paperType) || "17".equals
                            (paperType))) {
                        View wvContent = container.findViewById(R.id.wbContent);
                        wvContent.setVisibility(View.GONE);
                        upText = (TextView) container.findViewById(R.id.text_up);
                        upText.setText(upContent);
                        upText.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
                    }
                    if ("12".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if ("17".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    //最后一题下一题不可用
                    if (currentIndex == totalCount) {
                        nextButton.setVisibility(View.GONE);
                    }
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 24:
                case 25:
                case 26:
                case 27:
                    MyBlankParent blankParent;
                    // 填空
                    if ("12".equals(paperType) || "17".equals(paperType)) {
                        blankParent = new MyBlankParent(mContext, currentBean, "4", "12", paperType);
                    } else {
                        blankParent = new MyBlankParent(mContext, currentKnowledge, "4", "0", paperType);
                    }
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    lastButton = (Button) blankParent.findViewById(R.id.last_question);
                    nextButton = (Button) blankParent.findViewById(R.id.btnNext);
                    if ("12".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if ("17".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    //最后一题下一题不可用
                    if (currentIndex == totalCount) {
                        nextButton.setVisibility(View.GONE);
                    }
                    blankParent.setTag("myblankparent");
                    submitButton2 = (Button) blankParent.findViewById(R.id.btnSubmit);
                    container.addView(blankParent);
                    if (!TextUtils.isEmpty(upContent) && !upContent.equals("null") && ("12".equals(paperType) || "17".equals
                            (paperType))) {
                        View wvSubQuestion = container.findViewById(R.id.wbSubQuestion);
                        wvSubQuestion.setVisibility(View.GONE);
                        upText = (TextView) container.findViewById(R.id.text_up);
                        upText.setText(upContent);
                        upText.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    JudgeParent judgeParent;
                    // 判断
                    if ("12".equals(paperType) || "17".equals(paperType)) {
                        judgeParent = new JudgeParent(mContext, currentBean, "12", paperType);
                    } else {
                        judgeParent = new JudgeParent(mContext, currentKnowledge, "0", paperType);
                    }
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);

                    submitButton2 = (Button) judgeParent.findViewById(R.id.btnSubmit);
                    lastButton = (Button) judgeParent.findViewById(R.id.last_question);
                    nextButton = (Button) judgeParent.findViewById(R.id.btnNext);
                    if ("12".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if ("17".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    //最后一题下一题不可用
                    if (currentIndex == totalCount) {
                        nextButton.setVisibility(View.GONE);
                    }
                    judgeParent.setTag("judgeparent");
                    container.addView(judgeParent);
                    if (!TextUtils.isEmpty(upContent) && !upContent.equals("null") && ("12".equals(paperType) || "17".equals
                            (paperType))) {
                        View wvContent = container.findViewById(R.id.wbContent);
                        wvContent.setVisibility(View.GONE);
                        upText = (TextView) container.findViewById(R.id.text_up);
                        upText.setText(upContent);
                        upText.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
                    }
                    break;
                case 13:
                case 14:
                case 28:
                case 29:
                case 32:
                    // 文本输入框
                    All_Blank all_blank = new All_Blank(mContext, currentKnowledge, currentIndex, paperType, userID,
                            taskId);
                    all_blank.setTag("all_blank");
                    // Types "4" and "5" get separate next, previous and submit buttons. Other
                    // types except "12" reuse the submit button as a next button, restyled, on
                    // every question but the last.
                    if (paperType.equals("4") || paperType.equals("5")) {
                        nextButton = (Button) all_blank.findViewById(R.id.btnNext);
                        lastButton = (Button) all_blank.findViewById(R.id.last_question);
                        submitButton2 = (Button) all_blank.findViewById(R.id.btnSubmit);
                    } else if (!paperType.equals("12") && currentIndex != totalCount) {
                        nextButton = (Button) all_blank.findViewById(R.id.btnSubmit);
                        nextButton.setBackgroundResource(R.drawable.btnnext);
                    }
                    container.addView(all_blank);
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    break;
                case 20:
                    //视频题
                    Video video = new Video(mContext, currentKnowledge, paperType);
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    nextButton = (Button) video.findViewById(R.id.btnNext);
                    lastButton = (Button) video.findViewById(R.id.last_question);
                    submitButton2 = (Button) video.findViewById(R.id.btnSubmit);
                    video.setTag("video");
                    container.addView(video);
                    break;
                case 21:
                    //音频题
                    Audio audio = new Audio(mContext, currentKnowledge, paperType);
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    nextButton = (Button) audio.findViewById(R.id.btnNext);
                    lastButton = (Button) audio.findViewById(R.id.last_question);
                    submitButton2 = (Button) audio.findViewById(R.id.btnSubmit);
                    audio.setTag("audio");
                    container.addView(audio);
                    break;
            }
            //-----------------------下一题控制-----------------
            if (nextCountDown != null) {
                nextCountDown = null;
                nextCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable
                        .ic_yellow_bg);
            }
            nextCountDown.autoHandleWhenActivityCreate(nextButton);
            nextCountDown.autoHandleRequestStartTimer();

            // For "12" and "17" the submit button is only forced on for the last question. Before
            // that it keeps whatever state the question view gave it.
            if (paperType.equals("12") || paperType.equals("17")) {
                if (submitButton2 != null) {
                    if (currentIndex == totalCount) {
                        submitButton2.setVisibility(View.VISIBLE);
                        submitButton2.setClickable(true);
                    }
                }
            } else {
                //----------------提交按钮控制----------------
                //如果不是最后小题提交按钮隐藏
                if (submitButton2 != null) {
                    // Later checks override earlier ones. On question 1 of a type "4" paper the
                    // button is first made visible, then hidden again by the first-question rule.
                    // INVISIBLE keeps the button's space in the layout, GONE drops it.
                    if (currentIndex < totalCount) {
                        if (paperType.equals("4") || paperType.equals("5")) {
                            submitButton2.setVisibility(View.VISIBLE);
                            submitButton2.setClickable(true);
                        } else {
                            submitButton2.setVisibility(View.GONE);
                        }
                        if (currentIndex == 1) {
                            // These lookups use currentIndex, not index, so after stepping back
                            // they read the fenlei and type of the furthest question reached, not
                            // the one on screen.
                            if (knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
                                submitButton2.setVisibility(View.INVISIBLE);
                                submitButton2.setClickable(false);
                            } else submitButton2.setVisibility(View.GONE);
                        }
                        if (knowledgeList.get(currentIndex - 1).getQuestion_type().equals("20") || knowledgeList.get
                                (currentIndex - 1).getQuestion_type().equals("21")) {
                            submitButton2.setVisibility(View.INVISIBLE);
                            submitButton2.setClickable(false);
                        }

                    } else {
                        submitButton2.setVisibility(View.VISIBLE);
                        submitButton2.setClickable(true);
                    }
                }
                //----------------上一题与首题同时出现不可用-------------------
                if (lastButton != null) {
                    // The previous button is only ever hidden here, on question 1. It is never
                    // made visible again by this method.
                    if (currentIndex == 1) {
                        lastButton.setVisibility(View.GONE);
                    }
                }
                //----------------下一题控制---------------------
                if (nextButton != null) {
                    // The next button is shown on every question except the last, whatever the
                    // view laid out.
                    if (currentIndex == totalCount) {
                        nextButton.setVisibility(View.GONE);
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            Log.e("测试", "加载题目转圈结束");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
