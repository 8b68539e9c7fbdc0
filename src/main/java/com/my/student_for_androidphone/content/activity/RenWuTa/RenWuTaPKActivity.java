/*
 * Runs a timed question session. On create it requests the question list (tag 369), starts a
 * one-second countdown and shows the question at currentIndex by building the view class that
 * matches its question type inside middleLayout. Every server response comes back through refresh
 * by tag: 369 loads the questions, 370 fills the finished-count bar, 371 moves to the next
 * question, and 372 opens the report page. The next and finish buttons first run
 * checkCurrentAnswer, which writes the answer and result back into knowledgeList at currentIndex.
 * remainingTime and lastRecordedTime are shared by the countdown tick, recordTime and the payload
 * that submitPkResult builds.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.PKFinishNum;
import com.my.student_for_androidphone.content.dto.RenWuStatus;
import com.my.student_for_androidphone.content.dto.RenWuTiMuPPP;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MyDoubleParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务台-PK模式页面
 */
public class RenWuTaPKActivity extends BaseActivity {

    private ProgressBar timeBar;//总用时的ProgressBar
    private ProgressBar numBar;//已做题数的ProgressBar
    private TextView numText;//已做题数的TextView
    private TextView timeText;//总用时的TextView
    private RelativeLayout middleLayout;//答题界面的父布局
    private Button nextButton;//下一题按钮
    private Button innerNextButton;//答题界面中的点击继续的button
    private Button innerSubmitButton;//答题界面中的提交按钮

    /**
     * Replaced as a whole by the list in the 369 response. Answers, results and per-question times
     * are later written into these same objects, and submitPkResult reads them back from here.
     */
    private List<KnowledgeDto> knowledgeList = new ArrayList<>();//保存原始题目的集合
    /**
     * Only refresh case 371 with success "1" increments this value, so it always points at the
     * question on screen. saveAnswerRecord and recordTime both read it, which is why they run
     * before the increment.
     */
    private int currentIndex = 0;//当前题目的index
    private int questionCount = 0;//总题数

    /**
     * Copied from the shown question in showQuestion and read by checkCurrentAnswer to choose how
     * the answer is pulled out of the view. While it is still empty, before any question is shown,
     * no case in that switch matches and the check returns true.
     */
    private String questionType = "";//当前题目类型
    /**
     * Counted in seconds: the tick formats it as remainingTime * 1000 milliseconds, so 125 is
     * shown as the text for 125000 ms.
     */
    private int remainingTime;//剩余时间
    private int totalTime;//做题总时间
    /**
     * Holds the value remainingTime had at the last recordTime call. The difference between the
     * two is the time spent on the current question.
     */
    private int lastRecordedTime;//单题用时记录
    private Bundle extras;//接收上个页面传递的数据

    /**
     * Shared by the 371 and 372 retry paths. It is reset to 0 after a successful 371 response and
     * after the error dialog that ends either retry path.
     */
    private int retryCount = 0;//接口异常重试次数
    /**
     * Reset to false in showQuestion and set to true only in onSingleClick, so a single-choice
     * question counts as done only after a tap on the current question.
     */
    private boolean answered = false;//当前题目是否做完（只记录单选要用）
    /**
     * Every assignment in this class sets it to true. The value is passed to getMbtnCaogao each
     * time a question is shown.
     */
    private boolean draftEnabled = true;//草稿功能是否可以使用
    private String renWuId;//接收到的PK作业id
    private String reportHtml;//PK作业报告html
    private String schoolRenWuId;//PK作业id
    private String errorMessage;//提示弹窗的错误信息

    /**
     * 计时handler，剩余时间走完后提示PK结束
     */
    private Handler countdownHandler = new Handler() {
        // Each message is one tick of one second. The tick decrements the time, then redraws the
        // bar and the text. At exactly 0 it shows dialog type 17, whose confirm button closes the
        // page, and it posts no further tick. Otherwise it posts the next tick only while the
        // field is non-null. Once onDestroy has cleared the field, a tick that is still pending
        // decrements once more but ends the loop.
        @Override
        public void handleMessage(Message msg) {
            remainingTime--;
            timeBar.setProgress(remainingTime);
            timeText.setText(ParamsUtil.millsecondsToStr(remainingTime * 1000));
            if (remainingTime == 0) {
                showMessageDialog(17);
            } else if (countdownHandler != null) {
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadTask because the 369 response writes to timeBar,
        // nextButton and middleLayout. The title-bar back button is routed to the same
        // exit-confirm dialog (type 1) as the hardware back key.
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_renwuta_pk);
        initViews();
        loadTask();
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog(1);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setMimgTitle(R.drawable.title_renwuta);
        setHelpHtml("https://help.example/dev01/v2/link/help_renwuta.html");
        hideMbtnBack();

        numBar = (ProgressBar) findViewById(R.id.pb_renwuta_pk_num);
        timeBar = (ProgressBar) findViewById(R.id.pb_renwuta_pk_time);
        numText = (TextView) findViewById(R.id.text_renwuta_pk_num1);
        timeText = (TextView) findViewById(R.id.text_renwuta_pk_time_num);
        middleLayout = (RelativeLayout) findViewById(R.id.rl_middle);
        nextButton = (Button) findViewById(R.id.btn_renwuta_pk_next);
    }

    /**
     * 获取试题集合
     */
    private void loadTask() {
        // Two ids come from the launching intent. "renwuID" is used only to fetch the questions.
        // "schoolrenwu_id" is reused by the progress, next-question and submit requests. The
        // extras bundle is kept so the book, chapter, section and course values can be read later
        // by submitPkResult and saveAnswerRecord.
        renWuId = getIntent().getStringExtra("renwuID");
        extras = getIntent().getExtras();
        schoolRenWuId = extras.getString("schoolrenwu_id");
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("student_id", userID);
        paramsMap.put("id", renWuId);
        // The response arrives in refresh case 369, which stores the questions and starts the
        // countdown.
        getData_new(paramsMap, 369);
    }

    /**
     * 回到页面时刷新顶部做题进度
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the progress bar is requested on first
        // display as well. By then loadTask has already set schoolRenWuId.
        loadProgress();
    }

    /**
     * 开启做题倒计时
     */
    private void startCountdown() {
        // The first tick is handled at once and the later ones every 1000 ms, so a total of 300
        // shows 299 straight away. Each call starts its own self-posting chain, so this is called
        // once per 369 response.
        countdownHandler.sendEmptyMessage(0);
    }


    /**
     * 获取顶部做题进度
     */
    private void loadProgress() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", schoolRenWuId);
        getData_new(paramsMap, 370);
    }

    @Override
    public void refresh(Object... params) {
        // params[0] is the request tag and params[1] is the parsed response object. cancleDialog
        // runs after every branch, including tags no case handles.
        int tag = (int) params[0];
        switch (tag) {
            case 369:
                RenWuTiMuPPP renWuTiMuPPP = (RenWuTiMuPPP) params[1];
                if (renWuTiMuPPP != null) {
                    draftEnabled = true;
                    // Only state "1" loads the list. Any other state, or a null response, goes
                    // through setErrorMessage, which shows dialog type 2; its confirm button
                    // closes the page.
                    if ("1".equals(renWuTiMuPPP.state)) {
                        knowledgeList = renWuTiMuPPP.getList_ppp_pk();
                        questionCount = knowledgeList.size();
                        // surplus_time seeds all three time fields with the same value, so the
                        // first recordTime measures from the start of the session. The bar maximum
                        // equals the starting value, so the bar drains from full to empty.
                        totalTime = Integer.parseInt(renWuTiMuPPP.getSurplus_time());
                        remainingTime = totalTime;
                        lastRecordedTime = totalTime;
                        timeBar.setMax(totalTime);
                        startCountdown();
                        // When the list holds one question, 0 == questionCount - 1, so the next
                        // button is hidden from the start and the finish button is the only way
                        // forward.
                        if (currentIndex == questionCount - 1) {
                            nextButton.setVisibility(View.INVISIBLE);
                        }
                        showQuestion(currentIndex);
                    } else {
                        setErrorMessage(renWuTiMuPPP.getMessage(), "题目获取失败");
                    }
                } else {
                    setErrorMessage("", "题目获取失败");
                }
                break;
            case 370:
                PKFinishNum pkFinishNum = (PKFinishNum) params[1];
                if (pkFinishNum != null && "1".equals(pkFinishNum.success)) {
                    // Missing counts are read as "0". For example, all="10" and over="3" give a
                    // bar maximum of 10, a progress of 3 and the text "3/10".
                    int allNum = Integer.parseInt(pkFinishNum.getAll() != null ? pkFinishNum.getAll() : "0");
                    int finishNum = Integer.parseInt(pkFinishNum.getOver() != null ? pkFinishNum.getOver() : "0");
                    numBar.setMax(allNum);
                    numBar.setProgress(finishNum);
                    String finishStr = finishNum + "/" + allNum;
                    numText.setText(finishStr);
                } else {
                    // When the request fails, the bar is drawn full (1 of 1) while the text reads
                    // "0/0".
                    numBar.setMax(1);
                    numBar.setProgress(1);
                    numText.setText("0/0");
                }
                break;
            case 371:
                RenWuStatus renWuStatus = (RenWuStatus) params[1];
                // A null response or success "0" is retried with the same parameters. With
                // retryCount at 0, 1 and 2 three retries are sent; at 3 the time and record are
                // saved and the error dialog is shown. Any non-zero success value resets the
                // counter.
                if (renWuStatus != null && !"0".equals(renWuStatus.success)) {
                    retryCount = 0;
                    switch (renWuStatus.success) {
                        case "1":
                            // Time and the answer record are saved before currentIndex moves on,
                            // so both are attached to the question just answered.
                            recordTime();
                            saveAnswerRecord();
                            currentIndex++;
                            // Once the last question is reached, the next button is hidden and
                            // only the finish button remains.
                            if (currentIndex == questionCount - 1) {
                                nextButton.setVisibility(View.INVISIBLE);
                            }
                            showQuestion(currentIndex);
                            break;
                        // A non-zero success other than "1" still saves the time and the record,
                        // but it shows the error dialog instead of advancing.
                        default:
                            recordTime();
                            saveAnswerRecord();
                            setErrorMessage(renWuStatus.message, "信息获取失败");
                            break;
                    }
                } else {
                    if (retryCount < 3) {
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("student_id", userID);
                        paramsMap.put("id", schoolRenWuId);
                        getData_new(paramsMap, 371);
                        retryCount++;
                    } else {
                        recordTime();
                        saveAnswerRecord();
                        errorMessage = "信息获取失败";
                        showMessageDialog(2);
                        retryCount = 0;
                    }
                }
                break;
            case 372:
                // Success "1" saves the record for the question at currentIndex, which is still
                // the last one answered because finishing does not increment it. It then opens the
                // report page with the returned html and the "fromRwt" flag and closes this page.
                // Only a null response is resent, at most three times, through submitPkResult. Any
                // other success value shows the error dialog without retrying.
                RenWuStatus result = (RenWuStatus) params[1];
                if (result != null) {
                    switch (result.success) {
                        case "1":
                            saveAnswerRecord();
                            reportHtml = result.getHtml();
                            Intent intent = new Intent(this, RenWuTaPkReportActivity.class);
                            intent.putExtra("html", reportHtml);
                            intent.putExtra("fromRwt", true);
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            setErrorMessage(result.message, "信息获取失败");
                            break;
                    }
                } else {
                    if (retryCount < 3) {
                        submitPkResult();
                        retryCount++;
                    } else {
                        errorMessage = "信息获取失败";
                        showMessageDialog(2);
                        retryCount = 0;
                    }
                }
                break;
        }
        cancleDialog();
    }


    /**
     * 根据题目类型显示对应的题目试题
     */
    public void showQuestion(int index) {
        // Each question type is built as its own view and tagged with the string that
        // checkCurrentAnswer and onSingleClick later pass to findViewWithTag, so a tag changed
        // here must also change there. Where the view's own next and submit buttons are looked up,
        // they are hidden, so only this page's next and finish buttons move the session on.
        KnowledgeDto knowledgeDto = knowledgeList.get(index);
        String questionType = knowledgeDto.getQuestion_type();
        this.questionType = questionType;
        answered = false;
        // Clearing the layout drops the previous question's view, so lookups by tag only ever find
        // the current one. answered is reset so a single-choice question needs a fresh tap.
        middleLayout.removeAllViews();
        switch (questionType) {
            case "1":
                // Single-choice answers are not read back from this view at check time.
                // onSingleClick stores them as they are tapped.
                MySingleParent mysingleparent = new MySingleParent(mContext, knowledgeDto, "1", "0", "");
                mysingleparent.setTag("mysingleparent");
                innerNextButton = (Button) mysingleparent.findViewById(R.id.btnNext);
                innerSubmitButton = (Button) mysingleparent.findViewById(R.id.btnSubmit);
                middleLayout.addView(mysingleparent);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                innerNextButton.setVisibility(View.GONE);
                innerSubmitButton.setVisibility(View.GONE);
                break;
            case "3":
                JudgeParent judgeparent = new JudgeParent(mContext, knowledgeDto, "0", "");
                innerSubmitButton = (Button) judgeparent.findViewById(R.id.btnSubmit);
                innerNextButton = (Button) judgeparent.findViewById(R.id.btnNext);
                judgeparent.setTag("judgeparent");
                judgeparent.setBtnVisibility(View.GONE);
                middleLayout.addView(judgeparent);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                innerNextButton.setVisibility(View.GONE);
                innerSubmitButton.setVisibility(View.GONE);
                break;
            case "4":
            case "24":
            case "25":
            case "26":
            case "27":
                MyBlankParent myblankparent = new MyBlankParent(mContext, knowledgeDto, "4", "0", "");
                myblankparent.setTag("myblankparent");
                myblankparent.setBtnVisibility(View.GONE);
                innerSubmitButton = (Button) myblankparent.findViewById(R.id.btnSubmit);
                innerNextButton = (Button) myblankparent.findViewById(R.id.btnNext);
                middleLayout.removeAllViews();
                middleLayout.addView(myblankparent);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                innerNextButton.setVisibility(View.GONE);
                innerSubmitButton.setVisibility(View.GONE);
                break;
            case "2":
            case "19":
            case "22":
                MultFillSubmit2 multfillsubmit = new MultFillSubmit2(mContext, knowledgeDto, "");
                innerSubmitButton = (Button) multfillsubmit.findViewById(R.id.btnSubmit);
                innerNextButton = (Button) multfillsubmit.findViewById(R.id.btnNext);
                multfillsubmit.setTag("MultFillSubmit2");
                multfillsubmit.setBtnVisibility(View.GONE);
                middleLayout.addView(multfillsubmit);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                innerNextButton.setVisibility(View.GONE);
                innerSubmitButton.setVisibility(View.GONE);
                break;
            case "32":
            case "13":
            case "14":
                // Unlike the other cases, this view also receives the question index and userID,
                // and its inner buttons are hidden only through setBtnVisibility.
                All_Blank all_blank = new All_Blank(mContext, knowledgeDto, index, "", userID, "");
                all_blank.setTag("all_blank");
                all_blank.setBtnVisibility(View.GONE);
                middleLayout.addView(all_blank);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            case "20":
                Video video = new Video(mContext, knowledgeDto, "");
                innerSubmitButton = (Button) video.findViewById(R.id.btnSubmit);
                innerNextButton = (Button) video.findViewById(R.id.btnNext);
                video.setBtnVisibility(View.GONE);
                video.setTag("video");
                middleLayout.addView(video);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                innerNextButton.setVisibility(View.GONE);
                innerSubmitButton.setVisibility(View.GONE);
                break;
            case "21":
                Audio audio = new Audio(mContext, knowledgeDto, "");
                innerSubmitButton = (Button) audio.findViewById(R.id.btnSubmit);
                innerNextButton = (Button) audio.findViewById(R.id.btnNext);
                audio.setBtnVisibility(View.GONE);
                audio.setTag("audio");
                middleLayout.addView(audio);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                innerNextButton.setVisibility(View.GONE);
                innerSubmitButton.setVisibility(View.GONE);
                break;
            case "28":
            case "29":
                // This view is built from the question alone; its answers and completeness are
                // read back from the view in checkCurrentAnswer.
                MyDoubleParent mydoubleparent = new MyDoubleParent(mContext, knowledgeDto);
                mydoubleparent.setBtnVisibility(View.GONE);
                mydoubleparent.setTag("myDoubleParent");
                middleLayout.addView(mydoubleparent);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * With no network only a toast is shown. Otherwise rapid repeat taps are dropped by
     * Utils.isFastClick. The next button does not change the question here: it sends the 371
     * request only when the current answer passes, and the question advances in refresh case 371.
     * The progress bar is requested again at the same time.
     */
    public void onClick(View View) {
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            if (Utils.isFastClick()) {
                return;
            }
            switch (View.getId()) {
                case R.id.btn_renwuta_pk_next:
                    if (checkCurrentAnswer()) {
                        draftEnabled = true;
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("student_id", userID);
                        paramsMap.put("id", schoolRenWuId);
                        getData_new(paramsMap, 371);
                        loadProgress();
                    }
                    break;
                case R.id.btn_renwuta_pk_finish:
                    showConfirmDialog();
                    break;
            }
        }
    }

    /**
     * 提交按钮点击，判断是否提交
     */
    public void showConfirmDialog() {
        // Confirming runs checkCurrentAnswer first. When it passes, the time for the current
        // question is recorded, the submit request is sent and the page closes. When it fails,
        // only this dialog is dismissed, leaving any toast or dialog raised by the check. Any
        // exception while the dialog is built is printed and no dialog is shown.
        try {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getResources().getString(R.string.notice));
            dialog.setCloseVisible(true);
            dialog.setMessage(getResources().getString(R.string.score_commit));
            dialog.setConfirmButton(getResources().getString(R.string.comfirm),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface di, int which) {
                            if (checkCurrentAnswer()) {
                                recordTime();
                                submitPkResult();
                                finish();
                            }
                            dialog.dismiss();
                        }
                    });
            dialog.setCancelButton(getResources().getString(R.string.cancel),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface di, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.setMessageTextSize(18f);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 单选答案点击
     */
    public void onSingleClick(View v) {
        // Looks up the single-choice view by the tag set in showQuestion and lets it turn the
        // tapped view into an answer. Each tap overwrites the stored answer and result of the
        // current question and marks it answered, which is the only condition that case "1" of
        // checkCurrentAnswer tests.
        MySingleParent mySingleParent = (MySingleParent) middleLayout.findViewWithTag("mysingleparent");
        EnglishAnswer englishAnswer = mySingleParent.handleAnswerClick(v);
        knowledgeList.get(currentIndex).setAnswer(englishAnswer.getAnswer());
        knowledgeList.get(currentIndex).setResult(englishAnswer.getResult());
        answered = true;
    }


    public void onJudgeSubmitClick(View v) {

    }

    /**
     * 检查答案是否正确,根据每种题目类型获取答案
     *
     * @return：true: 可以做下一题，false：不能做下一题
     */
    private boolean checkCurrentAnswer() {
        // Returns false after a toast or a dialog when the answer is incomplete or rejected. On
        // success it copies the answer and result onto the current KnowledgeDto, or onto its
        // sub-question objects for types with sub-questions. A rejection by Utils.isTrueAnswer (an
        // empty-string result) shows dialog type 8, whose confirm button closes the whole page.
        EnglishAnswer englishAnswer = null;
        boolean allFinished;
        switch (questionType) {
            case "1":
                if (!answered) {
                    showToast("请完成当前题目");
                    return false;
                }

                break;
            case "2":
            case "19":
            case "22"://多选题
                try {
                    MultFillSubmit2 multFillSubmit = (MultFillSubmit2) middleLayout.findViewWithTag("MultFillSubmit2");
                    englishAnswer = multFillSubmit.onMultSubmitClick();
                    if (englishAnswer == null || englishAnswer.getAnswer() == null || "".equals(englishAnswer.getAnswer())) {
                        showToast("请完成当前题目");
                        return false;
                    } else {
                        // The literal type "2" is passed here, so types 19 and 22 are also
                        // validated as type "2".
                        if ("".equals(Utils.isTrueAnswer("2", englishAnswer.getAnswer()))) {
                            showMessageDialog(8);
                            return false;
                        } else {
                            knowledgeList.get(currentIndex).setAnswer(englishAnswer.getAnswer());
                            knowledgeList.get(currentIndex).setResult(englishAnswer.getResult());
                        }
                    }
                    Log.d("RenWuTaPKActivity", "多选题答案:" + englishAnswer.getAnswer());
                    Log.d("RenWuTaPKActivity", "多选题结果:" + englishAnswer.getResult());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "3"://判断题
                try {
                    JudgeParent judgeParent = (JudgeParent) middleLayout.findViewWithTag("judgeparent");
                    englishAnswer = judgeParent.getEnglishAnswer();
                    if ("".equals(englishAnswer.getAnswer())) {
                        showToast("请完成当前题目");
                        return false;
                    } else {
                        // The judge question passes its own questionType ("3") to the validator.
                        if ("".equals(Utils.isTrueAnswer(questionType, englishAnswer.getAnswer()))) {
                            showMessageDialog(8);
                            return false;
                        } else {
                            knowledgeList.get(currentIndex).setAnswer(englishAnswer.getAnswer());
                            knowledgeList.get(currentIndex).setResult(englishAnswer.getResult());
                        }

                    }
                    Log.d("RenWuTaPKActivity", "单选题答案:" + englishAnswer.getAnswer());
                    Log.d("RenWuTaPKActivity", "单选题结果:" + englishAnswer.getResult());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "4":
            case "24":
            case "25":
            case "26":
            case "27"://填空题
                MyBlankParent myBlankParent = (MyBlankParent) middleLayout.findViewWithTag("myblankparent");
                englishAnswer = myBlankParent.getEnglishAnswer();
                // Fill-in types rely entirely on the view's completeness flag. No validity check
                // is made before the answer is stored.
                if (englishAnswer.getComplete()) {
                    knowledgeList.get(currentIndex).setAnswer(englishAnswer.getAnswer());
                    knowledgeList.get(currentIndex).setResult(englishAnswer.getResult());
                    Log.d("RenWuTaPKActivity", "填空题答案:" + englishAnswer.getAnswer());
                    Log.d("RenWuTaPKActivity", "填空题结果:" + englishAnswer.getResult());
                } else {
                    showToast("请完成当前题目");
                    return false;
                }

                break;
            case "32":
            case "13":
            case "14":
                All_Blank all_blank = (All_Blank) middleLayout.findViewWithTag("all_blank");
                List<EnglishAnswer> englishAnswerList = all_blank.getEnglishAnswerList();
                // Types whose questions carry several sub-questions hand their answer lists to
                // checkSubAnswers and return its verdict directly.
                return checkSubAnswers(englishAnswerList);
            case "20"://视频
                Video video = (Video) middleLayout.findViewWithTag("video");
                List<EnglishAnswer> englishAnswerList1 = video.getEnglishAnswerList();
                return checkSubAnswers(englishAnswerList1);
            case "21":
                Audio audio = (Audio) middleLayout.findViewWithTag("audio");
                List<EnglishAnswer> englishAnswerList2 = audio.getEnglishAnswerList();
                // Audio playback is stopped before the check, so it stops even if the check then
                // fails.
                audio.getPlayer().stop();
                return checkSubAnswers(englishAnswerList2);
            case "28":
            case "29":
                MyDoubleParent myDoubleParent = (MyDoubleParent) middleLayout.findViewWithTag("myDoubleParent");
                List<EnglishAnswer> englishAnswers = myDoubleParent.getmEnglishAnswers();
                allFinished = myDoubleParent.getComplete();
                // Both the answer list and the completeness flag must be present. Answer i is
                // validated against the question type of sub-question i and then copied onto it,
                // so the view's answer list and getEnglishSubList must be in the same order. The
                // overall result is taken from the view.
                if (englishAnswers != null && allFinished) {
                    for (int i = 0; i < englishAnswers.size(); i++) {
                        if ("".equals(Utils.isTrueAnswer(((EnglishSub) knowledgeList.get(currentIndex).getEnglishSubList().get(i)).getQuestion_type(), englishAnswers.get(i).getAnswer()))) {
                            showMessageDialog(8);
                            return false;
                        }
                    }
                    for (int i = 0; i < knowledgeList.get(currentIndex).getEnglishSubList().size(); i++) {
                        ((EnglishSub) knowledgeList.get(currentIndex).getEnglishSubList().get(i)).setAnswer(englishAnswers.get(i).getAnswer());
                        ((EnglishSub) knowledgeList.get(currentIndex).getEnglishSubList().get(i)).setResult(englishAnswers.get(i).getResult());
                        Log.d("RenWuTaPKActivity", "二级题答案" + i + ":" + englishAnswers.get(i).getAnswer());
                        Log.d("RenWuTaPKActivity", "二级题结果" + i + ":" + englishAnswers.get(i).getResult());
                    }
                    knowledgeList.get(currentIndex).setResult(myDoubleParent.getResult());
                    Log.d("RenWuTaPKActivity", "二级题总结果:" + myDoubleParent.getResult());
                } else {
                    showToast("请完成当前题目");
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * 每做完一道题以及退出PK记录做题时间
     */
    private void recordTime() {
        // The time for a question is the drop in remainingTime since the previous call. For
        // example, lastRecordedTime 540 and remainingTime 495 store "45", and 495 becomes the new
        // start. An empty list skips the store, but the start point still moves.
        Log.d("RenWuTaPKActivity", "记录做题时间:" + (lastRecordedTime - remainingTime));
        if (knowledgeList != null && knowledgeList.size() != 0) {
            knowledgeList.get(currentIndex).setTime("" + (lastRecordedTime - remainingTime));
        }
        lastRecordedTime = remainingTime;
    }

    /**
     * 带小题的题目检查答案
     */
    private boolean checkSubAnswers(List<EnglishAnswer> englishAnswers) {
        // Works in two passes. First every answer must be complete, or dialog type 3 is shown;
        // that dialog only dismisses itself, so the page stays open. Then each answer is validated
        // against the matching sub-question's type, and a rejection shows dialog type 8. Only when
        // both passes succeed are answers and results copied onto the sub-questions by index. An
        // empty list passes both passes and returns true.
        boolean allFinished = true;
        for (int i = 0; i < englishAnswers.size(); i++) {
            boolean complete = englishAnswers.get(i).getComplete();
            if (!complete) {
                allFinished = false;
                break;
            }
        }
        if (allFinished) {
            for (int i = 0; i < englishAnswers.size(); i++) {
                if ("".equals(Utils.isTrueAnswer(((EnglishSub) knowledgeList.get(currentIndex).getEnglishSubList().get(i)).getQuestion_type(), englishAnswers.get(i).getAnswer()))) {
                    showMessageDialog(8);
                    return false;
                }
            }
            for (int i = 0; i < knowledgeList.get(currentIndex).getEnglishSubList().size(); i++) {
                ((EnglishSub) knowledgeList.get(currentIndex).getEnglishSubList().get(i)).setAnswer(englishAnswers.get(i).getAnswer());
                ((EnglishSub) knowledgeList.get(currentIndex).getEnglishSubList().get(i)).setResult(englishAnswers.get(i).getResult());
                Log.d("RenWuTaPKActivity", "带小题答案" + i + ":" + englishAnswers.get(i).getAnswer());
                Log.d("RenWuTaPKActivity", "带小题结果" + i + ":" + englishAnswers.get(i).getResult());
            }
        } else {
            showMessageDialog(3);
            return false;
        }
        return true;
    }

    /**
     * 提交PK所有答案
     */
    private void submitPkResult() {
        // A missing extras bundle or an empty question list stops the submit with a network-error
        // toast and no request.
        if (extras == null || knowledgeList == null || knowledgeList.size() == 0) {
            showToast("网络异常,请检查设备是否已连接网络");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("taskid", schoolRenWuId);
        paramsMap.put("userID", userID);
        paramsMap.put("course", extras.getString("course_no"));
        paramsMap.put("biaoti", extras.getString("biaoti"));
        paramsMap.put("BookID", extras.getString("book_id"));
        paramsMap.put("ZhangID", extras.getString("zhang_id"));
        paramsMap.put("JieID", extras.getString("jie_id"));
        // Total elapsed time: for example, totalTime 600 and remainingTime 120 give "480".
        paramsMap.put("usetime", "" + (totalTime - remainingTime));//实际做题时间
        JSONArray listArray = new JSONArray();
        // Covers indexes 0 through currentIndex, so only questions that have been shown are sent.
        // The question on screen was validated by checkCurrentAnswer before this call.
        for (int i = 0; i < currentIndex + 1; i++) {
            JSONArray subListArray = new JSONArray();
            JSONObject listObject = new JSONObject();
            try {
                listObject.put("qid", knowledgeList.get(i).getExerciseId());
                listObject.put("parentid", knowledgeList.get(i).getParent_id());
                listObject.put("answer", knowledgeList.get(i).getAnswer());
                // The top-level "true" flag is normalised: "1" stays "1" and anything else,
                // including null, becomes "0".
                listObject.put("true", "1".equals(knowledgeList.get(i).getResult()) ? "1" : "0");
                listObject.put("usetime", knowledgeList.get(i).getTime());
                listObject.put("df", knowledgeList.get(i).getDefficulty_level());
                // A sub-question array is filled only for types 13, 14, 20, 21, 28 and 29. Every
                // other question is sent with an empty "list".
                switch (knowledgeList.get(i).getQuestion_type()) {
                    case "13":
                    case "14":
                    case "20":
                    case "21":
                    case "28":
                    case "29":
                        for (int j = 0; j < knowledgeList.get(i).getEnglishSubList().size(); j++) {
                            EnglishSub englishSub = (EnglishSub) knowledgeList.get(i).getEnglishSubList().get(j);
                            JSONObject subObject = new JSONObject();
                            subObject.put("qid", englishSub.getId());
                            subObject.put("parentid", knowledgeList.get(i).getExerciseId());
                            subObject.put("answer", englishSub.getAnswer());
                            subObject.put("true", englishSub.getResult());
                            subObject.put("df", englishSub.getDf());
                            subListArray.put(subObject);
                        }
                        break;
                }
                listObject.put("list", subListArray);
                listArray.put(listObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        paramsMap.put("list", listArray);
        getData_new(paramsMap, 372);
    }


    /**
     * 保存当前题目的做题记录
     */
    private void saveAnswerRecord() {
        // Builds one record for the question at currentIndex. It stores the record with
        // Utils.writeInfo under "answer_map" and then calls sendResultToDangAnGuan. Any exception,
        // such as a non-numeric question type, shows error dialog type 2.
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject params = new JSONObject();
            params.put("type", "4");
            params.put("userID", userID);
            params.put("exerciseId", knowledgeList.get(currentIndex).getExerciseId());
            params.put("bookid", extras.getString("book_id"));
            params.put("answer", knowledgeList.get(currentIndex).getAnswer());
            // A result is sent only when fenlei is "1": "1" for a correct answer and "2" for
            // anything else. Other questions send an empty result.
            if ("1".equals(knowledgeList.get(currentIndex).getFenlei())) {
                params.put("result", knowledgeList.get(currentIndex).getResult().equals("1") ? "1" : "2");
            } else {
                params.put("result", "");
            }
            params.put("zhangid", extras.getString("zhang_id"));
            params.put("jieid", extras.getString("jie_id"));
            params.put("course_id", extras.getString("course_no"));
            params.put("kids", knowledgeList.get(currentIndex).getKnowledge_id());
            params.put("df", knowledgeList.get(currentIndex).getDefficulty_level());
            params.put("fenlei", knowledgeList.get(currentIndex).getFenlei());
            switch (Integer.parseInt(knowledgeList.get(currentIndex).getQuestion_type())) {
                case 13:
                case 14:
                case 20:
                case 21:
                case 28:
                case 29:
                    // For questions with sub-questions, the top-level result becomes "1" only when
                    // every entry of getEnglishAnswerList has result "1", and otherwise "2". The
                    // top-level answer is cleared, and each sub-answer goes into sub_list instead.
                    String chengji="1";
                    for (int i = 0; i <knowledgeList.get(currentIndex).getEnglishAnswerList().size(); i++) {
                        if(!"1".equals(((EnglishAnswer) knowledgeList.get(currentIndex).getEnglishAnswerList().get(i)).getResult())){
                            chengji="2";
                            break;
                        }
                    }
                    params.put("result",chengji);
                    params.put("answer", "");
                    JSONArray jsonArraySub = new JSONArray();
                    List<EnglishAnswer> englishAnswers = knowledgeList.get(currentIndex).getEnglishAnswerList();
                    for (int i = 0; i < englishAnswers.size(); i++) {
                        JSONObject subPar = new JSONObject();
                        // A sub-answer the validator rejects shows dialog type 8 and returns
                        // before anything is written or sent.
                        if ("".equals(Utils.isTrueAnswer(((EnglishSub) knowledgeList.get(currentIndex).getEnglishSubList().get(i)).getQuestion_type(), englishAnswers.get(i).getAnswer()))) {
                            showMessageDialog(8);
                            return;
                        }
                        subPar.put("answer", englishAnswers.get(i).getAnswer());
                        subPar.put("df", "");
                        subPar.put("parentID", knowledgeList.get(currentIndex).getExerciseId());
                        subPar.put("id", englishAnswers.get(i).getExerciseId());
                        subPar.put("kids", "");
                        subPar.put("kid", "");
                        subPar.put("getscore", "0");
                        subPar.put("score", "0");
                        subPar.put("fenlei", ((EnglishSub) knowledgeList.get(currentIndex).getEnglishSubList().get(i)).getFenlei());
                        subPar.put("AsScore", "0");
                        subPar.put("exerciseId", englishAnswers.get(i).getExerciseId());
                        subPar.put("pid", "");
                        subPar.put("result", "1".equals(englishAnswers.get(i).getResult())?"1":"0");
                        jsonArraySub.put(subPar);
                    }
                    params.put("sub_list", jsonArraySub);
                    break;
                default:
                    break;
            }
            jsonArray.put(params);
            HashMap<String, Object> map_ = new HashMap<>();
            map_.put("userID", userID);
            map_.put("list", jsonArray);
            JSONArray imglist = new JSONArray();
            // Every question in the list, not only the current one, goes into imgArray unless its
            // img value equals "10000".
            for (KnowledgeDto dto : knowledgeList) {
                if (!"10000".equals(dto.getImg())) {
                    JSONObject object = new JSONObject();
                    object.put("qid", dto.getExerciseId());
                    object.put("imgPath", dto.getImg());
                    imglist.put(object);
                }
            }
            map_.put("imgArray", imglist);
            Utils.writeInfo(this, "answer_map", map_, true);
            sendResultToDangAnGuan();
        } catch (Exception e) {
            errorMessage = "信息获取失败";
            showMessageDialog(2);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field is what stops the countdown: the tick posts its next message only
        // while the field is non-null.
        super.onDestroy();
        if (countdownHandler != null) {
            countdownHandler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) opens the exit-confirm dialog and is
        // consumed. Repeats from a held key and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showMessageDialog(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Prefers the message from the server and falls back to the given text when that message is
     * null or empty. Either way it shows dialog type 2, whose confirm button closes the page.
     */
    private void setErrorMessage(String message, String content) {
        if (message != null && !"".equals(message)) {
            this.errorMessage = message;
        } else {
            this.errorMessage = content;
        }
        showMessageDialog(2);
    }

    /**
     * 根据类型显示提示弹窗
     */
    public void showMessageDialog(int type) {
        // The dialog is attached to this page when it is on top, and otherwise to the activity
        // that MainService finds for the current top activity, so it still appears when another
        // screen is in front. Types 2, 8 and 17 offer only a confirm button that closes the page.
        // Type 1 can close the page or cancel. Type 3 only dismisses itself. The dialog cannot be
        // cancelled with back, so a button must be pressed.
        Activity activity = Utils.isTopActivy(this) ? this : MainService.findActivity(Utils.getTopActivity(this));
        final MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case 2:
                dialog.setMessage(errorMessage);
                dialog.hideCancelButton();
                dialog.setConfirmButton(getResources().getString(R.string.comfirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 1:
                dialog.setMessage(getResources().getString(R.string.areyousurestop));
                dialog.setConfirmButton(getResources().getString(R.string.comfirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                dialog.setCancelButton(getResources().getString(R.string.cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 3:
                dialog.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
                dialog.hideCancelButton();
                dialog.setConfirmButton(getResources().getString(R.string.comfirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 8:
                dialog.setMessage(getResources().getString(R.string.error_answer));
                dialog.hideCancelButton();
                dialog.setConfirmButton(getResources().getString(R.string.comfirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 17:
                dialog.setMessage(getResources().getString(R.string.pk_over));
                dialog.hideCancelButton();
                dialog.setConfirmButton(getResources().getString(R.string.comfirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
        }
        dialog.setMessageTextSize(18f);
        dialog.setCancelable(false);
        dialog.show();
    }

}
