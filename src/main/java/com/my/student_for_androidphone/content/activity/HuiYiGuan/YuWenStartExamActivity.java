/*
 * Runs a one-question-at-a-time exercise session: the question list comes either from a shared
 * list in Const (when started by QianghuaQuestionActivity) or from a request whose reply reaches
 * refresh with action 312. showQuestion builds a different view for each question type. Each
 * answer handler appends the current KnowledgeDto to answeredList, advances the 1-based
 * currentIndex, and then either shows the next question or, once the index passes totalCount,
 * finishes the session. The normal finish sends action 313, after which refresh uploads
 * per-question records (316) and opens the report screen. When fromQianghua is set, the type-4 and
 * self-grading paths instead upload records and send action 319. Session state lives in instance
 * fields and in static Const fields that other screens share.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.All_Blank_YuWen;
import com.my.student_for_androidphone.content.view.MultFillSubmit;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.XieZuoSubmit;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题目测试
 */
public class YuWenStartExamActivity extends BaseActivity implements OnClickListener {
    /**
     * Question currently shown; showQuestion sets it and every answer handler reads or writes it,
     * so a question must have been shown before any handler runs. It is static, so it outlives
     * this activity instance.
     */
    public static KnowledgeDto currentKnowledge;
    /**
     * fenlei of the shown question; for type 4 it selects the writing layout ("2") or the blank
     * layout ("1").
     */
    private String questionCategory = "";

    private Button nextButton;
    /**
     * Size of knowledgeList, set whenever a list is loaded.
     */
    private int totalCount = 0;
    /**
     * 1-based position of the shown question; showQuestion reads knowledgeList at currentIndex -
     * 1, and a value above totalCount means every question has been answered.
     */
    private int currentIndex = 0;
    /**
     * Parsed question_type of the shown question; onSubmitClick branches on it.
     */
    private int questionType = 0;
    /**
     * Questions answered so far, in answer order; both JSON builders serialise this list.
     */
    private List<KnowledgeDto> answeredList;
    private List<KnowledgeDto> knowledgeList;
    /**
     * Last output of buildResultsJson; buildRequestJson reads entry i from it, so it must be
     * rebuilt from the same answeredList first.
     */
    private JSONArray resultsJson;
    private ReportDto report;
    private String activityName;
    private RelativeLayout contentLayout;
    private EnglishAnswer englishAnswer;
    XieZuoSubmit xieZuoSubmit;

    public static List<EnglishSub> englishSubs = new ArrayList<EnglishSub>();
    private RelativeLayout answerInputLayout;
    WebView contentWebView;
    WebView answerWebView;
    LinearLayout pingFenLayout;
    RadioGroup pingFenGroup;
    EditText answerInput;
    private Button confirmButton, closeButton, completeGradeButton;
    String inputAnswer;
    public final int baseCode = 0;
    /**
     * Set when reply 312 or 313 arrives; refresh closes the progress dialog only once this is
     * true.
     */
    private boolean dataLoaded = false;
    /**
     * Static flag, true only for the session started from QianghuaQuestionActivity; it changes how
     * the last type-4 answer is finished.
     */
    public static boolean fromQianghua = false;

    /**
     * Right/wrong code computed just before request 319, then parsed as an integer when its reply
     * arrives.
     */
    private String answerResult;
    private HashMap<String, String> extraParams = new HashMap<String, String>();
    /**
     * Index of the blank whose input screen is open, carried from onInputAnswerClick to
     * onActivityResult.
     */
    private int blankIndex;
    private int retryCount = 0;
    private Boolean isLoading = false;
    private String tempAnswer = "";
    private int userScore = 0;
    private int topicScore = 0;
    private int scoringAverage;
    private boolean draftEnabled = true;// 草稿标志
    /**
     * Context the last dialog was built on; this can be another activity when this one is not on
     * top.
     */
    Activity dialogContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhishidiantest);

        // setupTitle runs first so the title and back handling exist before loadData, which may
        // show the first question immediately.
        setupTitle();
        loadData();
    }

    private void setupTitle() {
        // The title depends on the source left by the previous screen. CURRENT_SOURCE is only
        // overwritten with SOURCE_YUWEN at the end of this method, so this check must run first.
        if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
            setMimgTitle(R.drawable.title_zhishidian);
            iv_help.setVisibility(View.GONE);
        } else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
            setMimgTitle(R.drawable.title_kaodian);
            iv_help.setVisibility(View.GONE);
        } else {
            setMimgTitle(R.drawable.title_huiyiguan);
            setHelpHtml("https://api.tutor.example/app/v2/link/help_huiyiguan.html");
        }

        contentLayout = (RelativeLayout) findViewById(R.id.rlzhishidian);
        // The title back button asks for confirmation; dialog 1 finishes the activity on confirm.
        getMbtnBack().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showDialog(1, getResources().getString(R.string.areyousurestop));
            }
        });
        Const.CURRENT_SOURCE = Const.SOURCE_YUWEN;
    }

    private void loadData() {
        activityName = getIntent().getStringExtra("activityName");
        // A session started with the shared list makes no request and shows its first question at
        // once. An extra that matches neither name loads nothing.
        if ("QianghuaQuestionActivity".equals(activityName)) {
            Const.YUWEN_WHERE_FROM = "HYG";
            fromQianghua = true;
            setMimgTitle(R.drawable.title_tifen);
            answeredList = new ArrayList<KnowledgeDto>();
            knowledgeList = Const.tiShengKdtoList;
            Const.knowledgeDtos = knowledgeList;
            totalCount = knowledgeList.size();
            currentIndex = 1;
            showQuestion(currentIndex);
        }

        // Otherwise the list is requested for course "07" with the stored chapter and section ids;
        // the reply comes back through refresh with action 312.
        if ("HuiYiGuanActivity".equals(activityName)) {
            fromQianghua = false;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userID", userID);
            params.put("courseID", "07");
            params.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
            params.put("mulu2", Const.HUIYIGUAN_SECTION_ID);

            getData_new(params, 312);
        }
    }

    public void onSingleClick(View clickView) {
        // Taps that Utils.isFastClick flags are rejected with a toast, so a double tap cannot
        // record two answers.
        if (!Utils.isFastClick()) {
            clickView.setBackgroundResource(R.drawable.xuanxiang_selected);
            MySingleParent mySingleParent = (MySingleParent) contentLayout.findViewWithTag("mysingleparent");
            currentKnowledge = new KnowledgeDto();
            // The type-1 view built by showQuestion turns the tapped option into the answered
            // KnowledgeDto, which replaces currentKnowledge.
            currentKnowledge = mySingleParent.handleKnowledgeClick(clickView);
            answeredList.add(currentKnowledge);
            // Advance and check for the end. With totalCount 3, answering question 3 makes
            // currentIndex 4, which is above 3, so the results are submitted.
            currentIndex++;
            if (currentIndex > totalCount) {
                submitResults();
            } else {
                showQuestion(currentIndex);
            }
        } else {
            showToast("请不要过快点击!");
        }
    }

    public void onMultSubmitClick(View clickView) {
        if (!Utils.isFastClick()) {
            MultFillSubmit mult = (MultFillSubmit) contentLayout.findViewWithTag("multfillsubmit");
            englishAnswer = new EnglishAnswer();
            englishAnswer = mult.onMultSubmitClick();
            // A null answer still appends the question, keeping whatever result and score it
            // already carried.
            if (englishAnswer != null) {
                // On a wrong answer both result and earned score are set. Otherwise result is set
                // to right and score2 copies the full score.
                if (englishAnswer.getResult().equals(Const.RESULT_WRONG)) {
                    currentKnowledge.setResult(Const.LASTTYPE_WRONG);
                    currentKnowledge.setScore2("0");
                } else {
                    currentKnowledge.setResult(Const.LASTTYPE_RIGHT);
                    currentKnowledge.setScore2(currentKnowledge.getScore());
                }
                currentKnowledge.setStudent_answer(englishAnswer.getAnswer());
            }
            answeredList.add(currentKnowledge);
            currentIndex++;
            if (currentIndex > totalCount) {
                submitResults();
            } else {
                showQuestion(currentIndex);
            }
        }
    }

    public void onBlankSubmitClick(View clickView) {
        if (!Utils.isFastClick()) {
            MyBlankParent myBlankParent = (MyBlankParent) contentLayout.findViewWithTag("myblankparent");
            englishAnswer = new EnglishAnswer();
            // Scored the same way as the multi-fill handler: a wrong answer sets score2 to "0",
            // any other result copies the full score.
            englishAnswer = myBlankParent.getEnglishAnswer();
            if (englishAnswer != null) {
                if (englishAnswer.getResult().equals(Const.RESULT_WRONG)) {
                    currentKnowledge.setResult(Const.LASTTYPE_WRONG);
                    currentKnowledge.setScore2("0");
                } else {
                    currentKnowledge.setResult(Const.LASTTYPE_RIGHT);
                    currentKnowledge.setScore2(currentKnowledge.getScore());
                }

                currentKnowledge.setStudent_answer(englishAnswer.getAnswer());
            }
            answeredList.add(currentKnowledge);
            currentIndex++;
            if (currentIndex > totalCount) {
                submitResults();
            } else {
                showQuestion(currentIndex);
            }
        }
    }

    @Override
    public void refresh(Object... obj) {
        // obj[0] is the request action code and obj[1] holds its parsed reply.
        int action = (Integer) obj[0];
        Object object = obj[1];

        switch (action) {
            case 250: {
                Log.i("yuwen", "行为知识点诊断！");
                ReportDto diagnoseReport = (ReportDto) object;
                break;
            }
            case 312:
                // Loading is marked done before parsing, so the progress dialog still closes when
                // the reply cannot be read.
                dataLoaded = true;
                try {
                    knowledgeList = (List<KnowledgeDto>) object;
                    answeredList = new ArrayList<KnowledgeDto>();
                    Const.knowledgeDtos = knowledgeList;
                    // An empty list, or any exception while reading the reply, ends in dialog 2,
                    // which finishes the activity on confirm.
                    if (knowledgeList.size() > 0) {
                        totalCount = knowledgeList.size();
                        currentIndex = 1;
                        showQuestion(currentIndex);
                    } else {
                        showDialog(2, "未请求到相关题目，请重新请求！");
                    }
                } catch (Exception e) {
                    showDialog(2, "信息获取失败，请重新获取！");
                }
                break;
            case 313:
                dataLoaded = true;
                // Reply to submitResults.
                report = new ReportDto();
                report = (ReportDto) object;
                if (report != null) {
                    // State "1": stop the timer that submitResults started, keep the did for later
                    // requests, upload per-question records, send the behaviour record, then open
                    // the report and close this screen. Any other state shows dialog 8, which also
                    // finishes.
                    if ("1".equals(report.getState())) {
                        httpTimer.cancel();
                        Const.HUIYIGUAN_DID = report.getDid();
                        uploadRecords();
                        SendXingWei(Const.XINGWEI_YUWEN_HYG_ZHENDUAN, "", Utils.getYuwenXingweiJO(report.getDid()));

                        Intent intent = new Intent(this, ZhenduanReportActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("html", report.getHtmlurl());
                        intent.putExtra("did", report.getDid());
                        intent.putExtra("renwu", "02");
                        intent.putExtra("level", report.getLevel());
                        startActivity(intent);
                        finish();
                        Log.i("yuwen", "hyghtml= " + report.getHtmlurl() + "; did= " + report.getDid());
                    } else {
                        showDialog(8, this.getResources().getString(R.string.error_answer));
                    }
                } else {
                    // With no report and request_time above 55, dialog 22 appears, and its button
                    // calls showDialogForRepoet. Otherwise showDialogForRepoet is called directly.
                    if (request_time > 55) {
                        showDialog(22, "");
                    } else {
                        showDialogForRepoet();
                    }

                }
                break;
            case 319: {
                ReportDto reportDto = (ReportDto) object;
                // Reply to the fromQianghua submission. On success the right/wrong code and the
                // exercise id go to QianghuaAnswerActivity. answerResult must be an integer string
                // here, or parseInt throws.
                if (reportDto.success.equals("1")) {
                    fromQianghua = false;
                    Intent intent = new Intent(this, QianghuaAnswerActivity.class);
                    intent.putExtra("true_or_false", Integer.parseInt(answerResult));
                    intent.putExtra("qid", currentKnowledge.getExerciseId());
                    startActivity(intent);
                    finish();
                } else {
                    showToast(reportDto.message);
                }
                break;
            }
            default:
                break;
        }

        // The dialog is dismissed only after a 312 or 313 reply has set dataLoaded.
        if (progressDialog != null && progressDialog.isShowing() && dataLoaded) {
            progressDialog.dismiss();

        }
    }

    /**
     * 显示题目
     *
     * @param showIndex
     */
    public void showQuestion(final int showIndex) {
        // Builds the view for question showIndex (1-based). Any exception, such as a non-numeric
        // question_type or an index outside the list, is only printed, and the content area stays
        // empty.
        try {
            isLoading = false;
            String question_type = knowledgeList.get(showIndex - 1).getQuestion_type();
            Const.subjectID = knowledgeList.get(showIndex - 1).getCourse_id();
            questionType = Integer.parseInt(question_type);
            questionCategory = knowledgeList.get(showIndex - 1).getFenlei();
            // The previous question's view is discarded; answer handlers find the current view by
            // its tag.
            contentLayout.removeAllViews();
            mrlTitle.setVisibility(View.VISIBLE);
            currentKnowledge = new KnowledgeDto();
            // currentKnowledge is the list entry itself, so answer handlers write results straight
            // into the item held in knowledgeList.
            currentKnowledge = knowledgeList.get(showIndex - 1);
            isViewEnable();
            switch (questionType) {
            /** 选择题 **/
                case 1:
                    Const.CURRENT_QUESTION_TYPE = 1;
                    // onSingleClick finds this view through the tag "mysingleparent".
                    MySingleParent mysingleparent = new MySingleParent(mContext, currentKnowledge, "1", "0", "");
                    mysingleparent.setTag("mysingleparent");
                    contentLayout.addView(mysingleparent);
                    getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    /** 多空填空题 **/
                    Const.CURRENT_QUESTION_TYPE = 2;
                    MultFillSubmit mult = new MultFillSubmit(mContext, currentKnowledge, "");
                    mult.setTag("multfillsubmit");
                    contentLayout.addView(mult);
                    getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                    break;
                case 4:
                /** 写作题或填空题 **/
                    if (questionCategory != null && questionCategory.equals("2")) {
                        Log.i("======", "填空题2.1：");
                        XieZuoSubmit xz = new XieZuoSubmit(mContext, knowledgeList.get(showIndex - 1));
                        getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                        xieZuoSubmit = xz;
                        xz.setTag("XieZuoSubmit");
                        contentLayout.removeAllViews();
                        contentLayout.addView(xz);
                        String currentScore = currentKnowledge.getScore();
                        Button btn_PingFen_Self = (Button) contentLayout.findViewById(R.id.btn_PingFen_Self);

                        // The self-scoring button is wired only when the question's course id is
                        // "07".
                        if (Const.subjectID.equals("07")) {
                            btn_PingFen_Self.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showSelfScore();
                                }
                            });
                        }
                        // 如果是最后一题，则按钮背景为提交
                        if (currentIndex == totalCount) {
                            // The next button is looked up once and then reused for later
                            // questions.
                            if (nextButton == null) {
                                nextButton = (Button) xz.findViewById(R.id.btn_Next_Self);
                            }
                            nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsubmit_answer));
                        }
                    }
                    if (questionCategory != null && questionCategory.equals("1")) {
                        MyBlankParent myBlankParent = new MyBlankParent(mContext, currentKnowledge, "4", "0", "");
                        myBlankParent.setTag("myblankparent");
                        myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                        contentLayout.addView(myBlankParent);
                    }
                    break;
                case 13:
                /** 填空题 */
                    Const.tempEngSubList = currentKnowledge.getEnglishSubList();
                    All_Blank_YuWen all_blank = new All_Blank_YuWen(mContext, currentKnowledge);
                    all_blank.setTag("all_blank");
                    contentLayout.addView(all_blank);
                    getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void onInputAnswerClick(View clickView) {
        // The clicked blank carries its index as an Integer tag. That index selects the
        // sub-question whose html, and the answer saved for it, are passed to InputAnswerActivity.
        blankIndex = (Integer) clickView.getTag();
        Intent intent = new Intent();
        intent.setClass(this, InputAnswerActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("html", Const.tempEngSubList.get(blankIndex).getHtml());
        bundle.putString("tempAnswer", Const.tempAnswerMap.get(blankIndex));
        intent.putExtras(bundle);

        // baseCode is also used as the request code.
        startActivityForResult(intent, baseCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode, not requestCode. baseCode can be a case label because it is a
        // final field with a constant initialiser.
        switch (resultCode) {
            case baseCode:
                // No returned data leaves the stored answers as they were.
                if (data == null) {
                    break;
                }
                tempAnswer = data.getExtras().getString("answer");
                Const.tempAnswerMap.put(blankIndex, tempAnswer);
                Const.tempEngSubList.get(blankIndex).setUser_answer(tempAnswer);
                // Only a non-empty answer marks the blank's background, but an empty one is still
                // stored in both places.
                if (!"".equals(tempAnswer)) {
                    All_Blank_YuWen all_blank = (All_Blank_YuWen) contentLayout.findViewWithTag("all_blank");
                    all_blank.setBackGround(blankIndex);
                }
                break;
            default:
                break;
        }
    }

    public void onSubmitClick(View clickView) {
        // Submitting needs a connection; without one, only a toast is shown and nothing is
        // recorded.
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }

        switch (questionType) {
            case 4:
                // A type-4 question submitted from here is recorded with an empty answer and as
                // wrong, and it is appended to answeredList.
                currentKnowledge.setStudent_answer("");
                currentKnowledge.setResult(Const.LASTTYPE_WRONG);
                answeredList.add(currentKnowledge);
                draftEnabled = true;

                currentIndex++;
                if (currentIndex > totalCount) {
                    // In the fromQianghua session, records are uploaded and the single result is
                    // reported with action 319. Otherwise the normal 313 submission runs.
                    if (fromQianghua) {
                        uploadRecords();
                        answerResult = currentKnowledge.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG;
                        Log.i("yuwen", "type4fenlei2,reust = " + answerResult);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("userID", userID);
                        params.put("qid", Const.HUIYIGUAN_QID);
                        params.put("did", Const.HUIYIGUAN_DID);
                        params.put("tf", answerResult);
                        Log.i("yuwen", "userID = " + userID + ";tf= " + answerResult);

                        getData(params, 319);
                    } else {
                        submitResults();
                    }

                } else {
                    showQuestion(currentIndex);
                }
                break;
            case 13:
                All_Blank_YuWen all_blank = (All_Blank_YuWen) contentLayout.findViewWithTag("all_blank");
                // A type-13 question moves on to YuWenPingFenActivity and closes this screen;
                // nothing is appended to answeredList here.
                currentIndex++;
                startActivity(new Intent(this, YuWenPingFenActivity.class));
                finish();
                break;

            default:
                break;
        }

    }

    private void submitResults() {
        // Sends every answered question with action 313 and starts the timer that refresh cancels
        // on success. A null array returns before any request.
        resultsJson = buildResultsJson();
        if (resultsJson == null)
            return;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("mulu2", Const.HUIYIGUAN_SECTION_ID);
        params.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
        params.put("results", resultsJson);

        getData_new(params, 313);
        httpTimerWork();
        // A verificationUseful(3) result of "2" lowers the stored count for 3 by one, never below
        // zero. "1" or any other value leaves the count unchanged.
        String canFreeCount = verificationUseful(3);
        if (!canFreeCount.equals("1")) {
            if (canFreeCount.equals("2")) {
                // 减少使用次数标记
                int tag = getUserLaveCount(3);
                if (tag > 0) {
                    tag--;
                    saveUserLaveCount(3, tag);
                }
            }
        }
    }

    /**
     * 上传每道题做题记录
     */
    private void uploadRecords() {
        // resultsJson is rebuilt first because buildRequestJson reads it entry by entry.
        resultsJson = buildResultsJson();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("list", buildRequestJson());

        if (resultsJson != null && buildRequestJson() != null) {
            getData_new(params, 316);
        }
    }

    public void showDialog(int stateCode, String content) {
        // Builds a non-cancellable dialog for stateCode, with message text size 18. Unknown codes
        // show only the title.
        dialogContext = this;
        // When this activity is not on top, the dialog is attached to the top activity that
        // MainService finds.
        if (!Utils.isTopActivy(this)) {
            dialogContext = MainService.findActivity(Utils.getTopActivity(this));
        }

        MessageDialog builder = new MessageDialog(dialogContext);
        builder.setTitle(getResources().getString(R.string.notice));
        switch (stateCode) {
            // Code 1: confirm finishes the activity, and cancel only closes the dialog.
            case 1:

                builder.setMessage(content);
                builder.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                break;
            case 2:
                // Code 2: empty content falls back to the no-data string; confirm finishes the
                // activity.
                if (content.equals("")) {
                    builder.setMessage(getResources().getString(R.string.areyousurenodata));
                } else {
                    builder.setMessage(content);
                }

                builder.hideCancelButton();
                builder.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;

            case 6:
                builder.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
                builder.hideCancelButton();
                builder.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                break;
            case 8:
                builder.setMessage(content);
                builder.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.hideCancelButton();
                break;
            // Code 22: the confirm button retries the report request through showDialogForRepoet.
            case 22:
                builder.setMessage(getResources().getString(R.string.msg_no_net));
                builder.setConfirmButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showDialogForRepoet();
                    }
                });
                builder.hideCancelButton();
                break;
            default:
                break;
        }
        builder.setMessageTextSize(Float.valueOf(18));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Produces one JSON object per answered question, in answer order. id and exerciseId both
     * carry the exercise id.
     */
    private JSONArray buildResultsJson() {

        List<KnowledgeDto> kndlists = answeredList;

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < kndlists.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("answer", kndlists.get(i).getStudent_answer());
                jsonObject.put("result", kndlists.get(i).getResult());
                jsonObject.put("score2", kndlists.get(i).getScore2());
                jsonObject.put("score", kndlists.get(i).getScore());
                jsonObject.put("id", kndlists.get(i).getExerciseId());
                jsonObject.put("fenlei", kndlists.get(i).getFenlei());
                jsonObject.put("exerciseId", kndlists.get(i).getExerciseId());
                jsonObject.put("parent_id", kndlists.get(i).getPid());

                // put by index: if an earlier entry threw, org.json fills the skipped slot with
                // null, so positions still line up with answeredList.
                jsonArray.put(i, jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.i("yuwen", "yuwenSendJsonArray = " + jsonArray.toString());
        return jsonArray;
    }

    /**
     * Builds the per-question records for action 316. Each record embeds the resultsJson entry at
     * the same index, so the two arrays must come from the same answeredList.
     */
    private JSONArray buildRequestJson() {
        List<KnowledgeDto> kndlists = answeredList;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < kndlists.size(); i++) {
            String fenlei = answeredList.get(i).getFenlei();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("jieid", Const.HUIYIGUAN_SECTION_ID);// 节id
                jsonObject.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);// 章id
                jsonObject.put("exerciseId", kndlists.get(i).getExerciseId());// 题目id
                jsonObject.put("list", resultsJson.get(i));// 结果
                jsonObject.put("answer", kndlists.get(i).getStudent_answer());
                // A result of "1" is sent as "1"; any other value, including null, is sent as "2".
                if ("1".equals(kndlists.get(i).getResult())) {
                    jsonObject.put("result", "1");
                } else {
                    jsonObject.put("result", "2");
                }
                jsonObject.put("type", "3");

                jsonObject.put("bookid", Const.YuWenBook.getBookID());// 书ID
                jsonObject.put("course_id", "07");// 课程id

                // fenlei "1" adds difficulty, knowledge ids and the user id. fenlei "2" adds the
                // parent id, fenlei and both scores.
                if ("1".equals(fenlei)) {
                    jsonObject.put("df", kndlists.get(i).getDefficulty_level());
                    jsonObject.put("kids", kndlists.get(i).getKnowledge_id());
                    jsonObject.put("userID", userID);
                }

                if ("2".equals(fenlei)) {
                    jsonObject.put("parent_id", kndlists.get(i).getPid());
                    jsonObject.put("fenlei", kndlists.get(i).getFenlei());
                    jsonObject.put("score", kndlists.get(i).getScore());
                    jsonObject.put("score2", kndlists.get(i).getScore2());
                }

                jsonArray.put(i, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.i("yuwen", "getJsonArrayComm = " + jsonArray.toString());
        return jsonArray;
    }

    private void showSelfScore() {
        // Replaces the writing view with the self-scoring layout: the question and the reference
        // answer in zoomable WebViews, an answer box, and one radio button for each possible mark.
        // The title is hidden until showQuestion or closing shows it again.
        contentLayout.removeAllViews();
        mrlTitle.setVisibility(View.GONE);
        View yuwen_zixuan = getLayoutInflater().inflate(R.layout.yuwen_singletopic_pingfen, null);
        contentWebView = (WebView) yuwen_zixuan.findViewById(R.id.wbContent);
        contentWebView.getSettings().setSupportZoom(true);
        contentWebView.getSettings().setBuiltInZoomControls(true);

        answerWebView = (WebView) yuwen_zixuan.findViewById(R.id.wbAnswer);
        answerWebView.getSettings().setSupportZoom(true);
        answerWebView.getSettings().setBuiltInZoomControls(true);

        answerInput = (EditText) yuwen_zixuan.findViewById(R.id.et_answer);
        pingFenLayout = (LinearLayout) yuwen_zixuan.findViewById(R.id.llPingFen);
        pingFenGroup = (RadioGroup) yuwen_zixuan.findViewById(R.id.rgPingFen);
        answerInputLayout = (RelativeLayout) yuwen_zixuan.findViewById(R.id.rlInputAnswerSinge);
        confirmButton = (Button) yuwen_zixuan.findViewById(R.id.confirm);
        closeButton = (Button) yuwen_zixuan.findViewById(R.id.btn_close);
        completeGradeButton = (Button) yuwen_zixuan.findViewById(R.id.complete_grade);

        String topic_html = currentKnowledge.getTopic_html();
        String correct_answer = currentKnowledge.getAnswer_biaozhun_html();
        // getScore must be an integer string. This local variable is separate from the topicScore
        // field, which complete_grade sets.
        int topicScore = Integer.parseInt(currentKnowledge.getScore());
        // An empty URL hides the WebView instead of loading it; the answer view below works the
        // same way.
        if (!"".equals(topic_html)) {
            contentWebView.loadUrl(topic_html);
        } else {
            contentWebView.setVisibility(View.GONE);
        }

        if (!"".equals(correct_answer)) {
            answerWebView.loadUrl(correct_answer);
        } else {
            answerWebView.setVisibility(View.GONE);
        }

        pingFenGroup.removeAllViews();
        // Marks run from 0 to the score inclusive, so a score of 5 gives six buttons, 0 to 5, each
        // tagged with its Integer mark.
        for (int i = 0; i <= topicScore; i++) { // 为ragioGroup添加RadioButton
            RadioButton rb = new RadioButton(this);
            rb.setBackgroundResource(R.drawable.ziwo_btn);
            rb.setTextAppearance(mContext, R.style.item_pingfen);
            rb.setText(i + "");
            rb.setPadding(5, 0, 5, 0);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setGravity(Gravity.CENTER);
            rb.setTag(i);
            pingFenGroup.addView(rb);;
        }
        LayoutParams rParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rParams.setMargins(5, 0, 5, 0);
        rParams.gravity = Gravity.CENTER;
        // All buttons share one params object, which is applied after every button has been added.
        for (int i = 0; i < pingFenGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) pingFenGroup.getChildAt(i);
            rb.setLayoutParams(rParams); // 设置RadioButton的宽高等属性
        }

        contentLayout.addView(yuwen_zixuan);
        // 触摸 WebView 时关闭软键盘
        touchPinMuCloseJianPan(contentWebView);
        // The checked button's tag is the mark stored as score2. complete_grade later turns that
        // mark into right or wrong.
        pingFenGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
                String pingFen = rb.getTag().toString();
                // 空答案不记录分数
                if (!"".equals(currentKnowledge.getAnswer())) {
                    currentKnowledge.setScore2(pingFen);
                }
                Log.i("yuwen", "blank,rb score = " + currentKnowledge.getScore2() + ";answer= " + currentKnowledge.getAnswer());
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Handles the confirm, finish-grading and close buttons of the self-scoring layout.
        switch (v.getId()) {
            case R.id.confirm:
                // Confirm: an empty trimmed answer only shows a toast. Otherwise the input is
                // locked, the reference answer, marks and finish button appear, and the answer is
                // saved.
                inputAnswer = answerInput.getText().toString().trim();
                if ("".equals(inputAnswer)) {
                    showToast("请输入答案");
                } else {
                    answerInput.setEnabled(false);
                    answerWebView.setVisibility(View.VISIBLE);
                    pingFenLayout.setVisibility(View.VISIBLE);
                    completeGradeButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    currentKnowledge.setAnswer(inputAnswer);
                }
                // score2 is reset to "0" in both cases, so finishing without choosing a mark
                // scores zero.
                currentKnowledge.setScore2("0");
                break;
            case R.id.complete_grade:
                // 计算用户本题成绩，传给后台
                userScore = Integer.parseInt(currentKnowledge.getScore2());
                topicScore = Integer.parseInt(currentKnowledge.getScore());
                // Integer percentage of the full score. 4 of 5 gives 80 and counts as right; 3 of
                // 5 gives 60 and counts as wrong. The full score must be non-zero.
                scoringAverage = userScore * 100 / topicScore;
                Log.i("yuwen", "satrt userScore = " + userScore + "；topicScore = " + topicScore + "; scoring_average = " + scoringAverage);
                if (scoringAverage >= 80) {
                    currentKnowledge.setResult(Const.RESULT_RIGHT);
                } else {
                    currentKnowledge.setResult(Const.LASTTYPE_WRONG);
                }
                answeredList.add(currentKnowledge);
                //是否还有下一题
                currentIndex++;
                if (currentIndex > totalCount) {

                    // Same finishing logic as the type-4 branch of onSubmitClick: in the
                    // fromQianghua session, upload and send 319; otherwise submit with 313.
                    if (fromQianghua) {
                        uploadRecords();
                        answerResult = currentKnowledge.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG;
                        Log.i("yuwen", "type4fenlei2,reust = " + answerResult);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("userID", userID);
                        params.put("qid", Const.HUIYIGUAN_QID);
                        params.put("did", Const.HUIYIGUAN_DID);
                        params.put("tf", answerResult);
                        Log.i("yuwen", "userID = " + userID + ";tf= " + answerResult);

                        getData(params, 319);
                    } else {
                        submitResults();
                    }

                } else {
                    showQuestion(currentIndex);
                }
                break;
            case R.id.btn_close:
                // Close returns to the saved writing view and its title. Without a saved view, the
                // area stays empty.
                contentLayout.removeAllViews();
                if (xieZuoSubmit != null) {
                    mrlTitle.setVisibility(View.VISIBLE);
                    contentLayout.addView(xieZuoSubmit);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event opens the confirm dialog and is consumed. Repeats and
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDialog(1, getResources().getString(R.string.areyousurestop));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
