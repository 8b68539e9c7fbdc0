/*
 * Runs a practice session of English questions. It requests a question list, shows each question
 * in a view chosen by its type, collects the answers, then scores and submits them and opens the
 * report screen. onCreate calls initViews, which creates the shared answer lists, and then
 * loadQuestions. refresh handles code 95 by storing the list and calling showQuestion(1). Each
 * submit handler reads the answer from the view it finds by tag in container and appends it to
 * currentAnswerList, pendingAnswers and allAnswerLists. It then either advances the 1-based
 * currentIndex and shows the next question or, once past the last one, calls submitAnswers.
 * submitAnswers issues three requests (codes 220, 221 and 322); refresh counts those callbacks
 * and, at the third, opens LianGongFangReportActivity with resultData and finishes.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Video;
import com.my.student_for_androidphone.content.view.XieZuoSubmit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener only for the final submit button of type 15 questions.
 * The other buttons reach the handlers below either through their own listeners or through methods
 * with a View parameter.
 */
public class ChallengeENActivity extends BaseActivity implements
        OnClickListener {
    /**
     * Questions of the session, replaced by each code-95 result. The element at currentIndex - 1
     * is the question on screen.
     */
    private List<KnowledgeDto> questionList;
    /**
     * Holds one question view at a time, because showQuestion removes all views before adding the
     * next one. Handlers find that view by the tag showQuestion gave it, such as "mysingleparent",
     * "MultFillSubmit2", "audio", "video" or "all_blank".
     */
    private RelativeLayout container;

    /**
     * Type number of the question on screen, parsed in showQuestion. It picks the branch in
     * onSubmitClick and the JSON layout in submitAnswers. It also decides whether onPause,
     * onDestroy and the exit dialog look up and stop an audio or video view.
     */
    private int questionType = 0;
    private boolean anyComplete = false;// 是否有做题
    /**
     * Answers of the session in order. For the passage types (13, 14, 32, 20, 21) the whole list
     * read from the view replaces it. The flat branch of submitAnswers walks it and pairs entry j
     * with question j.
     */
    private List<EnglishAnswer> currentAnswerList;
    /**
     * Answers of the question on screen. showQuestion makes a new list for every question, so each
     * list appended to allAnswerLists belongs to exactly one question or passage.
     */
    private List<EnglishAnswer> pendingAnswers;
    private EnglishAnswer currentAnswer;
    private Button nextButton, submitButton;
    private String chapterId, sectionId, exerciseId;
    /**
     * currentIndex is 1-based: refresh sets it to 1 after loading. A value above questionCount
     * means every question has been answered and the session must be submitted.
     */
    private int questionCount = 0, currentIndex = 0;

    /**
     * Counts callbacks for codes 220, 221 and 322. submitAnswers sends exactly one request with
     * each code, so the third callback means all of them have come back.
     */
    private int responseCount = 0;
    /**
     * While this is false, refresh leaves progressDialog showing. It is set false before each load
     * request and set true when code-95 data arrives or when the third submit callback arrives.
     */
    private boolean dataLoaded = false;
    private long startTime;
    private long endTime;
    /**
     * Passed to getMbtnCaogao in showQuestion; every handler sets it back to true after an answer
     * is taken.
     */
    private boolean draftEnabled = true;
    /**
     * Copy of the first load's parameters. Together with retryCode it is reused for up to five
     * repeated requests when the question list comes back empty.
     */
    private HashMap<String, String> requestParams = new HashMap<String, String>();
    private String category;
    private String difficultyLevel;
    private int retryCode = 0;
    HashMap<String, Object> extraData = new HashMap<String, Object>();
    int unusedCount = 0;
    private int retryCount = 0;

    /**
     * Only the passage branches of onSubmitClick (types 13, 14, 32, 20, 21) read and set this
     * flag.
     */
    private boolean allSubmitted = false;// 已提交全部答案，防止重复提交

    private EnglishAnswer multResult;
    /**
     * Set only by the OK button of the self-rating dialog. For type 15, Next and the final submit
     * refuse to go on while it is false, and Next resets it for the following question.
     */
    private Boolean rated = false;
    /**
     * Id of the radio button chosen in the rating dialog. It is used to check that button again
     * when the dialog is rebuilt for the same question.
     */
    private int checkedRadioId;
    private RadioButton checkedRadio;
    /**
     * Handed to the report screen as the extra "en_result_intent_key". submitAnswers fills its
     * score lists and its question and analysis maps before the report opens.
     */
    private En_Intent resultData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_zhishidian_en);
        // initViews must run before loadQuestions. It sets difficultyLevel, which the load request
        // reads, and it creates currentAnswers, answerGroups and allAnswerLists, which the
        // handlers append to.
        initViews();
        loadQuestions();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        setMimgTitle(R.drawable.title_liangongfang);
        setHelpHtml("https://api.tutoring.example/dev01/v2/link/help_liangongfang.html");

        difficultyLevel = Const.LIANGONGFANG_DF;
        container = (RelativeLayout) findViewById(R.id.rlMiddle);
        // The title-bar back button goes through the same exit confirmation (notice 1) as the
        // hardware back key in onKeyDown.
        getMbtnBack().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog(1);
            }
        });

        // The screen size in pixels is kept so that showEvaluation can size the self-rating dialog
        // relative to the display.
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        currentAnswers = new ArrayList<String>();
        answerGroups = new ArrayList<ArrayList<String>>();
        allAnswerLists = new ArrayList<List<EnglishAnswer>>();
    }

    /**
     * Replaces the contents of target with the entries of source, storing each key under its
     * toString() form. The clear is skipped when target is already empty.
     */
    public void copyMap(HashMap target, HashMap source) {
        if (target.size() > 0)
            target.clear();
        Iterator it = source.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            target.put(key, source.get(key));
        }
    }

    private void loadQuestions() {

        // The result holders are created only when missing, so a repeated load reuses the same
        // resultData and scoreResults objects.
        if (resultData == null) {
            resultData = new En_Intent();
        }
        if (scoreResults == null) {
            scoreResults = new ArrayList<ArrayList<String>>();
        }

        chapterId = Const.LIANGONGFANG_CHARPTER_ID;
        sectionId = Const.LIANGONGFANG_SECTION_ID;
        dataLoaded = false;

        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("userID", userID);
        parameters.put("courseID", Const.LIANGONGFANG_SUBJECT);
        parameters.put("difficulty_level", difficultyLevel);
        parameters.put("catalogID", sectionId);
        parameters.put("ctype", chapterId);
        copyMap(requestParams, parameters);
        // The retry code and a reset counter are stored together with requestParams, so that
        // refresh can repeat exactly this request and each load gets its own five retries.
        retryCode = 95;
        retryCount = 0;
        MainService.clearPending = true;
        getData(parameters, 95);

        Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;
    }

    /**
     * Submits allAnswerLists rather than its argument, then stores that same list in resultData. A
     * JSONException while building the answer JSON is only printed, and the session stays on
     * screen.
     */
    private void sendAnswers(List<EnglishAnswer> answerList) {
        try {
            submitAnswers(allAnswerLists);
            resultData.setAllAnswer(allAnswerLists);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // ---button的监听
    @Override
    public void onClick(View v) {
        // Final submit for type 15, wired up on the last question. Without a rating only a notice
        // appears; with a rating, showScoreDialog asks the user to confirm.
        switch (v.getId()) {
            case R.id.btn_Submit_Self22:
                if (!rated) {
                    String mg = getResources().getString(R.string.no_pingjia);
                    showConfirmDialog(mg, null, false);
                } else {
                    String message = getResources().getString(
                            R.string.score_commit);
                    showScoreDialog(message);
                }
                break;
            default:
                break;
        }
    }

    public int score;

    /**
     * Maps the rating buttons 0 to 10 onto score. The +3 at the end applies to every click, so
     * button 0 gives 3 and button 10 gives 13.
     */
    public void onScoreClick(View v) {
        switch (v.getId()) {
            case R.id.ziwo_score_1:
                score = 1;
                break;
            case R.id.ziwo_score_2:
                score = 2;
                break;
            case R.id.ziwo_score_3:
                score = 3;
                break;
            case R.id.ziwo_score_4:
                score = 4;
                break;
            case R.id.ziwo_score_5:
                score = 5;
                break;
            case R.id.ziwo_score_6:
                score = 6;
                break;
            case R.id.ziwo_score_7:
                score = 7;
                break;
            case R.id.ziwo_score_8:
                score = 8;
                break;
            case R.id.ziwo_score_9:
                score = 9;
                break;
            case R.id.ziwo_score_10:
                score = 10;
                break;
            case R.id.ziwo_score_0:
                score = 0;
                break;
        }
        // computeScore subtracts this offset again. For example, button 5 gives score 8, which
        // computeScore counts as 5 tenths of a question's points. An id not listed keeps the
        // previous score and still adds 3.
        score += 3;
    }

    // ------提交确认提醒对话框
    public void showConfirmDialog(String message, final Dialog dialog,
                                  final Boolean isAutoStop) {
        // dialog may be null only when isAutoStop is false, and both callers that pass null do
        // pass false. When isAutoStop is true, confirming also closes the given rating dialog.
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(getResources().getString(R.string.notice));
        messageDialog.setMessage(message);
        messageDialog.setConfirmButton(
                getResources().getString(R.string.comfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        if (isAutoStop) {
                            dialog.dismiss();
                        }
                    }
                });
        messageDialog.hideCancelButton();
        messageDialog.setMessageTextSize((float) 18);
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    // ------提交确认提醒对话框
    public void showScoreDialog(String message) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(getResources().getString(R.string.notice));
        try {
            messageDialog.setMessage(getResources().getString(
                    R.string.score_commit));
            messageDialog.setConfirmButton(
                    getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming adds the last question's rating to currentAnswers and
                            // stores that list as one group in answerGroups. It then makes
                            // answerGroups the scoreResults that computeScore reads, and submits.
                            // Cancel changes nothing, so the user can re-rate first.
                            dialog.dismiss();
                            currentAnswers.add(score + "");
                            answerGroups.add(currentAnswers);
                            scoreResults = answerGroups;
                            try {
                                submitAnswers(allAnswerLists);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
            messageDialog.setCancelButton(getResources()
                    .getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageDialog.setMessageTextSize((float) 18);
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... param) {
        // param[0] is the code, matched against the codes this class passes to getData and
        // getData_new, and param[1] is the payload.
        int suc = (Integer) param[0];
        Object result = param[1];
        switch (suc) {

            case 95:
                dataLoaded = true;
                try {
                    if (questionList == null)
                        questionList = new ArrayList<KnowledgeDto>();
                    if (Const.LIANGONGFANG_LIST_KNOWLEDGEDTO != null) {
                        Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.clear();
                    }
                    // Const.LIANGONGFANG_LIST_KNOWLEDGEDTO ends up referring to the same list
                    // object as questionList, so other code reading that field sees this session's
                    // questions.
                    questionList = (List<KnowledgeDto>) result;
                    Const.LIANGONGFANG_LIST_KNOWLEDGEDTO = questionList;
                    Const.LIANGONGFANG_LIST_KNOWID.clear();
                    Const.cuoti_id.clear();
                    if (questionList.size() > 0) {
                        for (int i = 0; i < questionList.size(); i++) {
                            // Checks only the first question's type. If it is "13", the catalog id
                            // is stored for every question; otherwise the knowledge id is stored
                            // for every question.
                            if ("13".equals(questionList.get(0).getQuestion_type())) {
                                Const.LIANGONGFANG_LIST_KNOWID.add(questionList.get(i).getCatalog_id());
                            } else {
                                Const.LIANGONGFANG_LIST_KNOWID.add(questionList.get(i).getKnowledge_id());
                            }
                            Const.cuoti_id.add(questionList.get(i).getExerciseId());
                        }
                        currentAnswerList = new ArrayList<EnglishAnswer>();
                        questionCount = questionList.size();
                        // Loading resets the position to the first question and starts the clock
                        // that submitAnswers uses for start_time, end_time and total_time.
                        currentIndex = 1;
                        startTime = System.currentTimeMillis();
                        showQuestion(currentIndex);
                    } else {
                        // The counter is incremented before the check, so empty replies 1 to 5
                        // each trigger a new request and the sixth empty reply shows notice 2.
                        // dataLoaded goes back to false so the progress dialog stays up during a
                        // retry.
                        retryCount++;
                        if (retryCount <= 5) {
                            dataLoaded = false;
                            getData(requestParams, retryCode);
                        } else {
                            showNoticeDialog(2);
                        }
                    }
                } catch (Exception e) {
                    showNoticeDialog(2);
                }
                break;

            case 322://最终提交答案的回调
            case 220:
            case 221:
                // Codes 220, 221 and 322 share this counter, so the report opens only after all
                // three submit requests have called back, in whatever order they arrive.
                responseCount++;
                Log.d("num", responseCount + "");
                if (responseCount == 3) {
                    dataLoaded = true;
                    endTime = System.currentTimeMillis();

                    Intent intent = new Intent(this,
                            LianGongFangReportActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("en_result_intent_key",
                            resultData);
                    intent.putExtras(bundle);
                    intent.putExtra("subjectID", Const.LIANGONGFANG_SUBJECT);
                    startActivity(intent);
                    allAnswerLists.clear();
                    finish();
                }
                break;
            default:
                break;
        }
        // Dismissed only once dataLoaded is true, so the progress dialog stays during a load
        // retry.
        if (progressDialog != null && progressDialog.isShowing() && dataLoaded)
            progressDialog.dismiss();
    }

    public void onSingleClick(View v) {
        // 判断网络是否可用
        isViewEnable();
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            MySingleParent singleParent = (MySingleParent) container
                    .findViewWithTag("mysingleparent");
            // The single-choice view builds the answer from the clicked option, so the choice is
            // recorded and the session advances on this one click.
            currentAnswer = singleParent.handleAnswerClick(v);
            currentAnswer.setUserID(userID);
            currentAnswerList.add(currentAnswer);

            pendingAnswers.add(currentAnswer);
            allAnswerLists.add(pendingAnswers);

            currentIndex++;
            // On the last question, every result collected so far becomes one list in scoreResults
            // before submitting. With 5 questions this happens once, when currentIndex reaches 6.
            if (currentIndex > questionCount) {
                Log.i("最后题", questionType + "");
                try {
                    ArrayList<String> tmpList = new ArrayList<String>();
                    for (int m = 0; m < currentAnswerList.size(); m++) {
                        tmpList.add(currentAnswerList.get(m).getResult());
                    }
                    scoreResults.add(tmpList);
                    sendAnswers(currentAnswerList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                showQuestion(currentIndex);
        }
    }

    public void onSubmitClick(View view) {
        // Set before the switch so that computeScore chooses its scoring by the type being
        // submitted. showQuestion also sets it for each new question.
        Const.LIANGONGFANG_EN_TIMU_YUEDU = questionType + "";
        // 判断网络是否可用
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else
            switch (questionType) {
                // Type 15 is rated by the user. Next is refused until the rating dialog has been
                // confirmed, and each rating is kept as a string in currentAnswers.
                case 15:
                    if (!rated) {
                        String mg = getResources().getString(
                                R.string.no_pingjia);
                        showConfirmDialog(mg, null, false);
                    } else {
                        currentIndex++;
                        // The rating of the question just left is appended here. The rating of the
                        // last question is appended by showScoreDialog instead, because the last
                        // question uses the submit button.
                        currentAnswers.add(score + "");
                        rated = false;
                        showQuestion(currentIndex);
                        // On reaching the last question, Next is swapped for the final submit
                        // button, which routes to this activity's onClick.
                        if (currentIndex == questionCount) {
                            nextButton.setVisibility(View.GONE);
                            submitButton.setVisibility(View.VISIBLE);
                            submitButton.setOnClickListener(this);
                        }
                        draftEnabled = true;
                    }
                    break;
                case 2:
                case 19:
                case 22:
                    MultFillSubmit2 multSubmit2 = (MultFillSubmit2) container
                            .findViewWithTag("MultFillSubmit2");
                    currentAnswer = multSubmit2.getEnglishAnswer();
                    // An incomplete multi-fill answer gets result "2", which computeScore treats
                    // as unanswered rather than wrong.
                    if (!currentAnswer.getComplete()) {
                        currentAnswer.setResult("2");
                    }
                    currentAnswer.setUserID(userID);
                    currentAnswerList.add(currentAnswer);

                    pendingAnswers.add(currentAnswer);
                    allAnswerLists.add(pendingAnswers);

                    // On the last question, appends one list of all results collected in the
                    // session.
                    ArrayList<String> tmpList = new ArrayList<String>();
                    for (int m = 0; m < currentAnswerList.size(); m++) {
                        tmpList.add(currentAnswerList.get(m).getResult());
                    }
                    if (currentIndex >= questionCount) {
                        scoreResults.add(tmpList);
                    }

                    draftEnabled = true;
                    currentIndex++;
                    if (currentIndex > questionCount) {
                        try {
                            sendAnswers(currentAnswerList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showQuestion(currentIndex);
                    }
                    break;
                case 4:
                    // Writing questions (fenlei "2") are read from XieZuoSubmit and others from
                    // MyBlankParent. Unlike onBlankSubmitClick, this path does not check whether
                    // the answer is complete.
                    if (currentIndex <= questionCount) {
                        if (questionList.get(currentIndex - 1).getFenlei() != null && questionList.get(currentIndex - 1).getFenlei().equals("2")) {
                            XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) container
                                    .findViewWithTag("XieZuoSubmit");
                            draftEnabled = true;
                            currentAnswer = xieZuoSubmit.getEnglishAnswer();
                        } else {
                            MyBlankParent blankParent = (MyBlankParent) container
                                    .findViewWithTag("myblankparent");
                            draftEnabled = true;
                            currentAnswer = blankParent.getEnglishAnswer();
                        }
                    }
                    currentAnswer.setUserID(userID);
                    currentAnswerList.add(currentAnswer);

                    pendingAnswers.add(currentAnswer);
                    allAnswerLists.add(pendingAnswers);

                    currentIndex++;
                    if (currentIndex > questionCount) {
                        try {
                            sendAnswers(currentAnswerList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showQuestion(currentIndex);
                    }
                    break;
                case 32:
                case 13:
                case 14:
                    // 补全
                    if (!allSubmitted) {
                        // The whole passage is answered at once. The view returns one answer per
                        // item, and all of them are recorded together.
                        All_Blank blankSubmit = (All_Blank) container.findViewWithTag("all_blank");
                        currentAnswerList = blankSubmit.getEnglishAnswerList();
                        anyComplete = false;
                        for (int i = 0; i < currentAnswerList.size(); i++) {
                            // Items left empty get result "0" before the completeness check, so
                            // they count as not right in both computeScore and right_amount.
                            if (TextUtils.isEmpty(currentAnswerList.get(i).getAnswer())) {
                                currentAnswerList.get(i).setResult("0");
                            }
                        }
                        for (int i = 0; i < currentAnswerList.size(); i++) {
                            if (currentAnswerList.get(i).getComplete()) {
                                anyComplete = true;
                                break;
                            }
                        }
                        // If no item is complete, a notice appears and currentIndex is not
                        // advanced, so the user stays on the same passage.
                        if (!anyComplete) {
                            showNoticeDialog(3);
                            break;
                        } else {
                            // The passage's whole list becomes one entry in allAnswerLists and one
                            // result list in scoreResults, so submitAnswers and computeScore treat
                            // each passage as a unit.
                            pendingAnswers = currentAnswerList;
                            allAnswerLists.add(pendingAnswers);

                            ArrayList<String> tmpList1 = new ArrayList<String>();
                            for (int m = 0; m < currentAnswerList.size(); m++) {
                                tmpList1.add(currentAnswerList.get(m).getResult());
                            }
                            scoreResults.add(tmpList1);

                            draftEnabled = true;
                            currentIndex++;
                        }
                    }
                    if (currentIndex > questionCount) {
                        try {
                            // Set before sending, so a repeated click does not collect or send
                            // this passage's answers again.
                            if (allSubmitted) {
                                break;
                            }
                            allSubmitted = true;
                            sendAnswers(currentAnswerList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showQuestion(currentIndex);
                    }
                    break;
                case 21:
                    if (!allSubmitted) {
                        // For audio, completeness is decided by the Audio view as a whole rather
                        // than item by item. Playback is stopped before the next question replaces
                        // the view.
                        Audio audio = (Audio) container.findViewWithTag("audio");
                        AudioPlayer2 player = audio.getPlayer();
                        currentAnswerList = audio.getEnglishAnswerList();
                        if (!audio.getComplete()) {
                            showNoticeDialog(3);
                            break;
                        } else {
                            pendingAnswers = currentAnswerList;
                            allAnswerLists.add(pendingAnswers);
                            player.stop();

                            ArrayList<String> tmpList2 = new ArrayList<String>();
                            for (int m = 0; m < currentAnswerList.size(); m++) {
                                tmpList2.add(currentAnswerList.get(m).getResult());
                            }
                            scoreResults.add(tmpList2);

                            draftEnabled = true;
                            currentIndex++;
                        }
                    }
                    if (currentIndex > questionCount) {
                        try {
                            if (allSubmitted) {
                                break;
                            }
                            allSubmitted = true;
                            sendAnswers(currentAnswerList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showQuestion(currentIndex);
                    }
                    break;

                case 20:
                    // Handled like the 13/14/32 passages, except that empty answers are not set to
                    // "0" first.
                    if (!allSubmitted) {
                        Video video = (Video) container.findViewWithTag("video");
                        currentAnswerList = video.getEnglishAnswerList();
                        anyComplete = false;
                        for (int i = 0; i < currentAnswerList.size(); i++) {
                            if (currentAnswerList.get(i).getComplete()) {
                                anyComplete = true;
                                break;
                            }
                        }
                        if (!anyComplete) {
                            showNoticeDialog(3);
                            break;
                        } else {
                            pendingAnswers = currentAnswerList;
                            allAnswerLists.add(pendingAnswers);

                            ArrayList<String> tmpList1 = new ArrayList<String>();
                            for (int m = 0; m < currentAnswerList.size(); m++) {
                                tmpList1.add(currentAnswerList.get(m).getResult());
                            }
                            scoreResults.add(tmpList1);

                            draftEnabled = true;
                            currentIndex++;
                        }
                    }
                    if (currentIndex > questionCount) {
                        try {
                            if (allSubmitted) {
                                break;
                            }
                            allSubmitted = true;
                            sendAnswers(currentAnswerList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showQuestion(currentIndex);
                    }
                    break;
                default:
                    break;
            }
    }

    public void onMultSubmitClick(View v) {
        // 判断网络是否可用
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            MultFillSubmit2 multSubmit2 = (MultFillSubmit2) container
                    .findViewWithTag("MultFillSubmit2");
            // When the view returns null, nothing is recorded and currentIndex stays, so the same
            // question remains on screen.
            multResult = new EnglishAnswer();
            multResult = multSubmit2.onMultSubmitClick();
            if (multResult != null) {
                currentAnswer = multSubmit2.getEnglishAnswer();
                // An empty result marks the recorded answer "2", the unanswered value in
                // computeScore.
                if (multResult.getResult().isEmpty()) {
                    currentAnswer.setResult("2");
                }
                currentAnswer.setUserID(userID);
                currentAnswerList.add(currentAnswer);

                pendingAnswers.add(currentAnswer);
                allAnswerLists.add(pendingAnswers);

                ArrayList<String> tmpList3 = new ArrayList<String>();
                for (int m = 0; m < currentAnswerList.size(); m++) {
                    tmpList3.add(currentAnswerList.get(m).getResult());
                }
                // The check comes before the increment, so only the last question adds the list of
                // all results to scoreResults.
                if (currentIndex >= questionCount) {
                    scoreResults.add(tmpList3);
                }

                currentIndex++;
                if (currentIndex > questionCount) {
                    try {
                        // Submits directly instead of through sendAnswers. resultData gets a copy
                        // of allAnswerLists, so clearing the field right after does not empty the
                        // stored answers.
                        submitAnswers(allAnswerLists);
                        resultData.setAllAnswer(new ArrayList<List<EnglishAnswer>>(allAnswerLists));
                        allAnswerLists.clear();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showQuestion(currentIndex);
                }
            }

        }
    }

    public void onJudgeSubmitClick(View v) {

    }

    public void onBlankSubmitClick(View v) {
        // 判断网络是否可用
        if (!NetUtil.isNetworking(mContext)) {
            // When offline, the toast appears only while currentIndex still points at a loaded
            // question.
            if (currentIndex - 1 < questionList.size()) {
                showToast(getResources().getString(R.string.NoInternet));
            }
        } else {

            // The writing variant (fenlei "2") is taken as it is. The blank variant must be
            // complete; otherwise notice 3 is shown and the method returns without advancing.
            if (questionList.get(currentIndex - 1).getFenlei() != null && questionList.get(currentIndex - 1).getFenlei().equals("2")) {
                XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) container
                        .findViewWithTag("XieZuoSubmit");
                currentAnswer = xieZuoSubmit.getEnglishAnswer();
            } else {
                MyBlankParent blankParent = (MyBlankParent) container
                        .findViewWithTag("myblankparent");
                currentAnswer = blankParent.getEnglishAnswer();
                if (!currentAnswer.getComplete()) {
                    showNoticeDialog(3);
                    return;
                }
            }
            currentAnswer.setUserID(userID);
            currentAnswerList.add(currentAnswer);

            pendingAnswers.add(currentAnswer);
            allAnswerLists.add(pendingAnswers);

            currentIndex++;
            // The final result list is built only after the last answer is added, so it holds
            // every result of the session in order.
            if (currentIndex > questionCount) {
                try {
                    ArrayList<String> tmpList1 = new ArrayList<String>();
                    for (int m = 0; m < currentAnswerList.size(); m++) {
                        tmpList1.add(currentAnswerList.get(m).getResult());
                    }
                    scoreResults.add(tmpList1);
                    sendAnswers(currentAnswerList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showQuestion(currentIndex);
            }

        }

    }

    // 加载题目
    public void showQuestion(int index) {
        // A new list for every question, so the answers of consecutive questions never share one
        // entry in allAnswerLists.
        pendingAnswers = new ArrayList<EnglishAnswer>();
        // index is 1-based, so question 1 is element 0. A type string that is not a number throws
        // NumberFormatException here, before the container is cleared.
        questionType = Integer
                .parseInt(questionList.get((index - 1)).getQuestion_type());
        container.removeAllViews();

        // Stored so that computeScore scores by the type that was shown last, and so
        // Const.subjectID drives its subject "07" branch.
        Const.LIANGONGFANG_EN_TIMU_YUEDU = questionType + "";
        Const.subjectID = questionList.get((index - 1)).getCourse_id();

        final KnowledgeDto knowledgeDto = questionList.get((index - 1));
        category = questionList.get(index - 1).getFenlei();

        switch (questionType) {
            case 1:// 单选
                MySingleParent singleParent = new MySingleParent(mContext,
                        questionList.get((index - 1)), "1", "0", "");
                singleParent.setTag("mysingleparent");
                container.addView(singleParent);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            case 4:// 填空
                // Type 4 with fenlei "2" uses the writing view, whose self-rating button opens
                // showEvaluation for this question.
                if (questionList.get(index - 1).getFenlei() != null && questionList.get(index - 1).getFenlei().equals("2")) {
                    final KnowledgeDto knowledgeDto2 = questionList.get((index - 1));
                    XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext, questionList.get((index - 1)));
                    xieZuoSubmit.setTag("XieZuoSubmit");
                    container.addView(xieZuoSubmit);
                    Button btn = (Button) container.findViewById(R.id.btn_PingFen_Self);
                    btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showEvaluation(knowledgeDto2);
                        }
                    });
                } else {
                    MyBlankParent blankParent = new MyBlankParent(mContext,
                            questionList.get((index - 1)), "4", "0", "");
                    blankParent.setTag("myblankparent");
                    // The last question gets the submit-answer background; earlier questions get
                    // the next background. Both run the same handler.
                    int id = (index == questionCount) ? R.drawable.btnsubmit_answer
                            : R.drawable.btnnext;
                    blankParent.setbtnConfirmBlankBackground(id);
                    container.addView(blankParent);
                }
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            case 2:
            case 19:
            case 22:
                Const.CURRENT_QUESTION_TYPE = 2;
                MultFillSubmit2 multFillSubmit2 = new MultFillSubmit2(
                        mContext, questionList.get((index - 1)), "");
                multFillSubmit2.setTag("MultFillSubmit2");
                container.addView(multFillSubmit2);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            case 21:
                Audio audioView = new Audio(mContext, questionList.get((index - 1)), "");
                Button audioSubmit = (Button) audioView.findViewById(R.id.btnSubmit);
                Button audioNext = (Button) audioView.findViewById(R.id.btnNext);
                audioSubmit.setVisibility(View.VISIBLE);
                audioNext.setVisibility(View.GONE);
                // Audio and video use >= so that the last question gets the submit background.
                // Their own Next button is hidden and their Submit button is routed to
                // onSubmitClick.
                int btnId1 = (index >= questionCount) ? R.drawable.btnsubmit_answer
                        : R.drawable.btnnext;
                audioSubmit.setBackgroundResource(btnId1);
                audioSubmit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onSubmitClick(arg0);
                    }
                });
                audioView.setTag("audio");
                container.addView(audioView);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            case 20:
                Video videoView = new Video(mContext, questionList.get((index - 1)), "");
                Button videoSubmit = (Button) videoView.findViewById(R.id.btnSubmit);
                Button videoNext = (Button) videoView.findViewById(R.id.btnNext);
                videoSubmit.setVisibility(View.VISIBLE);
                videoNext.setVisibility(View.GONE);
                int btnId2 = (index >= questionCount) ? R.drawable.btnsubmit_answer
                        : R.drawable.btnnext;
                videoSubmit.setBackgroundResource(btnId2);
                videoSubmit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onSubmitClick(arg0);
                    }
                });

                videoView.setTag("video");
                container.addView(videoView);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            case 32:
            case 13:
            case 14:
                // Passages of types 32, 13 and 14 are shown only for categories "1" and "2". Any
                // other category shows notice 2, whose confirm finishes the activity.
                if (category.equals("1") || category.equals("2")) {
                    All_Blank all_blank = new All_Blank(mContext, questionList.get((index - 1)), currentIndex, "", userID, "");
                    all_blank.setTag("all_blank");
                    container.addView(all_blank);
                    getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                } else {
                    showNoticeDialog(2);
                }
                break;
            case 15:
                final KnowledgeDto knowledgeDto1 = questionList
                        .get((index - 1));
                XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext,
                        questionList.get((index - 1)));
                xieZuoSubmit.setTag("XieZuoSubmit");
                container.addView(xieZuoSubmit);
                Button btn = (Button) container
                        .findViewById(R.id.btn_PingFen_Self);
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEvaluation(knowledgeDto1);
                    }
                });
                // The Next and Submit buttons come from the writing layout. On the last question
                // Submit is shown instead of Next and wired to this activity's onClick.
                nextButton = (Button) container.findViewById(R.id.btn_Next_Self);
                submitButton = (Button) container.findViewById(R.id.btn_Submit_Self22);
                if (currentIndex == questionCount) {
                    nextButton.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setOnClickListener(this);
                }
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            default:
                // An unknown type ends the session through the no-data notice.
                showNoticeDialog(2);
                break;
        }
    }

    // -------自我评价对话框
    private Dialog evaluationDialog;
    private int screenWidth, screenHeight;
    private RadioGroup ratingGroup;
    private Button closeButton, okButton;

    public void showEvaluation(final KnowledgeDto knowledge) {

        // A fresh layout is inflated on every call. The dialog itself is created only once, but it
        // receives this new view at the setContentView below, so the listeners and the restored
        // rating apply to the view on screen.
        View view = (View) getLayoutInflater().inflate(
                R.layout.activity_ziwopingjia, null);
        if (evaluationDialog == null) {
            evaluationDialog = new Dialog(this, R.style.MyDialog);
            evaluationDialog.setContentView(view);
        }
        WebView webview_answer = (WebView) view
                .findViewById(R.id.webview_answer);
        webview_answer.getSettings().setSupportZoom(true);
        webview_answer.getSettings().setBuiltInZoomControls(true);
        ratingGroup = (RadioGroup) view.findViewById(R.id.rg_btn);
        closeButton = (Button) view.findViewById(R.id.btn_close);
        okButton = (Button) view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingGroup.getCheckedRadioButtonId() < 0) {
                    rated = false;
                    String mg = getResources().getString(R.string.no_pingjia);
                    showConfirmDialog(mg, evaluationDialog, false);
                } else {
                    rated = true;
                    okButton.setEnabled(false);
                    checkedRadioId = ratingGroup.getCheckedRadioButtonId();
                    okButton.setBackgroundResource(R.drawable.queding_enbale);
                    String mg = getResources().getString(R.string.has_pingjia);
                    showConfirmDialog(mg, evaluationDialog, true);
                    for (int i = 0; i < ratingGroup.getChildCount(); i++) {
                        RadioButton tmpRadio = (RadioButton) ratingGroup
                                .getChildAt(i);
                        tmpRadio.setEnabled(false);
                    }
                }
            }
        });

        // Reopening the dialog after rating shows the saved choice as checked and locks every
        // option. rated is reset on Next, so the next question opens unlocked.
        if (rated) {
            okButton.setEnabled(false);
            okButton.setBackgroundResource(R.drawable.queding_enbale);
            checkedRadio = (RadioButton) view.findViewById(checkedRadioId);
            checkedRadio.setChecked(true);
            for (int i = 0; i < ratingGroup.getChildCount(); i++) {
                RadioButton tmpRadio = (RadioButton) ratingGroup.getChildAt(i);
                tmpRadio.setEnabled(false);
            }
        }

        // With no choice, getCheckedRadioButtonId returns -1 and rated is cleared. With a choice,
        // rated is set, the id is saved, and OK and every radio button are disabled so the rating
        // cannot change; the confirm dialog then also closes this dialog.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingGroup.getCheckedRadioButtonId() < 0) {
                    rated = false;
                    String mg = getResources().getString(R.string.no_pingjia);
                    showConfirmDialog(mg, evaluationDialog, false);
                } else {
                    rated = true;
                    okButton.setEnabled(false);
                    checkedRadioId = ratingGroup.getCheckedRadioButtonId();
                    okButton.setBackgroundResource(R.drawable.queding_enbale);
                    String mg = getResources().getString(R.string.has_pingjia);
                    showConfirmDialog(mg, evaluationDialog, true);
                    for (int i = 0; i < ratingGroup.getChildCount(); i++) {
                        RadioButton tmpRadio = (RadioButton) ratingGroup
                                .getChildAt(i);
                        tmpRadio.setEnabled(false);
                    }
                }

            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluationDialog.dismiss();
            }
        });
        WebSettings webSettings = webview_answer.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // Loads the question's standard-answer page. Links clicked inside it open in the same
        // WebView through SelfLoadWebViewClient.
        webview_answer.loadUrl(knowledge.getAnswer_biaozhun_html());
        webview_answer.setWebViewClient(new SelfLoadWebViewClient());
        evaluationDialog.setContentView(view);
        evaluationDialog.show();
        WindowManager wm = this.getWindowManager();

        WindowManager.LayoutParams param = evaluationDialog.getWindow()
                .getAttributes();
        // The size is taken from the screen measured in initViews. For example, a 1080x1920 screen
        // gives 1080*4/5+100 = 964 by 1920*3/4-50 = 1390 pixels.
        param.width = screenWidth * 4 / 5 + 100;
        param.height = screenHeight * 3 / 4 - 50;
        evaluationDialog.getWindow().setAttributes(param);
    }

    /**
     * Loads every clicked URL in the same WebView and returns true, so navigation stays inside the
     * rating dialog instead of leaving the app.
     */
    private class SelfLoadWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Rating groups for type 15: each group is the list of rating strings for one session.
     * showScoreDialog makes this the scoreResults.
     */
    private ArrayList<ArrayList<String>> answerGroups;
    /**
     * Result lists read by computeScore. There is either one list for the whole session or one
     * list per passage; only the first list is read for non-passage types.
     */
    private ArrayList<ArrayList<String>> scoreResults;
    /**
     * One answer list per question or per passage, in the order answered. submitAnswers counts
     * fully right entries from it and builds the nested JSON from it.
     */
    private ArrayList<List<EnglishAnswer>> allAnswerLists;
    private ArrayList<String> currentAnswers;

    /**
     * Scores the session and sends three requests: 220 with the percentage, 221 with counts and
     * times, and 322 with the answer list through getData_new. It then fills resultData for the
     * report. Refresh waits for all three callbacks before leaving.
     */
    public void submitAnswers(ArrayList<List<EnglishAnswer>> allAnswerList)
            throws JSONException {

        // Exercise ids of every loaded question in order, sent as "kid" in the first request and
        // "qid" in the second. The exerciseId field ends up holding the last question's id.
        ArrayList<String> qidArrayList = new ArrayList<String>();
        for (int j = 0; j < questionList.size(); j++) {
            exerciseId = questionList.get(j).getExerciseId();
            qidArrayList.add(exerciseId);
        }

        /**
         * 计算正确率
         */
        int right_percent = computeScore();

        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("userID", userID);
        parameters.put("bookID", Const.LIANGONGFANG_BOOKID);
        parameters.put("difficult_level", Const.LIANGONGFANG_DF);
        parameters.put("zhangID", Const.LIANGONGFANG_CHARPTER_ID);
        parameters.put("jieId", Const.LIANGONGFANG_SECTION_ID);
        parameters.put("courseID", Const.LIANGONGFANG_SUBJECT);
        parameters.put("catalogID", Const.LIANGONGFANG_CHARPTER_ID);
        parameters.put("qinfo", right_percent + "");
        parameters.put("kid", qidArrayList);
        getData(parameters, 220);

        endTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String start_time = sdf.format(new Date(startTime));
        String end_time = sdf.format(new Date(endTime));
        // 计算正确数量
        int right_amount = allAnswerList.size();
        for (int i = 0; i < allAnswerList.size(); i++) {
            for (int j = 0; j < allAnswerList.get(i).size(); j++) {
                if (!allAnswerList.get(i).get(j).getResult().equals(Const.RESULT_RIGHT)) {
                    right_amount--;
                    break;
                }
            }
        }
        // Whole seconds by integer division; for example, 95,400 ms gives "95".
        String total_time = ((endTime - startTime) / 1000) + "";
        HashMap<String, Object> parameters1 = new HashMap<String, Object>();
        parameters1.put("total", questionCount);
        parameters1.put("userID", userID);

        parameters1.put("start_time", start_time);
        parameters1.put("end_time", end_time);
        parameters1.put("qid", qidArrayList);
        parameters1.put("total_right", right_amount);
        parameters1.put("total_time", total_time);


        getData(parameters1, 221);
        JSONArray answerlist = new JSONArray();
        // Nested layout for types 13, 14, 20 and 21, judged by the type shown last. Each question
        // j with j < allAnswerList.size() gets one object with its answers under "sub_list" and an
        // empty outer answer and result.
        if (questionType == 13 || questionType == 14 || questionType == 20 || questionType == 21) {

            for (int j = 0; j < questionList.size(); j++) {
                JSONObject answerJsonObject_test = new JSONObject();

                if (j < allAnswerList.size()) {
                    JSONArray answerSubArray = new JSONArray();
                    for (int i = 0; i < allAnswerList.get(j).size(); i++) {
                        JSONObject answerSubJsonObject = new JSONObject();

                        answerSubJsonObject.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                        String newResultText = null;
                        // "#" separators are sent as commas; for example, "a#b#c" is sent as
                        // "a,b,c".
                        if (!allAnswerList.get(j).get(i).getAnswer().contains("#")) {//答案里没有#就写答案
                            answerSubJsonObject.put("answer", allAnswerList.get(j).get(i).getAnswer());
                        } else {//答案里含#，就用英文逗号替代#
                            newResultText = allAnswerList.get(j).get(i).getAnswer().replace("#", ",");
                            answerSubJsonObject.put("answer", newResultText);
                        }
                        answerSubJsonObject.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                        answerSubJsonObject.put("fenlei", allAnswerList.get(j).get(i).getFenlei());
                        answerSubJsonObject.put("bookid", Const.LIANGONGFANG_BOOKID);

                        answerSubJsonObject.put("course_id", Const.LIANGONGFANG_SUBJECT);
                        answerSubJsonObject.put("result", allAnswerList.get(j).get(i).getResult());
                        answerSubJsonObject.put("kids", questionList.get(j).getKnowledge_id());
                        answerSubJsonObject.put("exerciseId", allAnswerList.get(j).get(i).getExerciseId());
                        answerSubJsonObject.put("started", start_time);
                        answerSubJsonObject.put("ended", end_time);

                        answerSubArray.put(answerSubJsonObject);
                    }
                    answerJsonObject_test.put("sub_list", answerSubArray);

                    answerJsonObject_test.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                    answerJsonObject_test.put("answer", "");
                    answerJsonObject_test.put("fenlei", questionList.get(j).getFenlei());
                    answerJsonObject_test.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                    answerJsonObject_test.put("bookid", Const.LIANGONGFANG_BOOKID);

                    answerJsonObject_test.put("course_id", Const.LIANGONGFANG_SUBJECT);
                    answerJsonObject_test.put("type", "2");

                    answerJsonObject_test.put("result", "");
                    answerJsonObject_test.put("kids", questionList.get(j).getKnowledge_id());
                    answerJsonObject_test.put("exerciseId", questionList.get(j).getExerciseId());

                    answerlist.put(answerJsonObject_test);
                }
            }
        } else {
            // Flat layout for every other type: one object per answer in currentAnswerList, with
            // its result at top level and "kids" taken from the question at the same index.
            for (int j = 0; j < currentAnswerList.size(); j++) {
                JSONObject answerJsonObject_test = new JSONObject();
                answerJsonObject_test.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                answerJsonObject_test.put("answer", "");
                answerJsonObject_test.put("fenlei", currentAnswerList.get(j).getFenlei());
                answerJsonObject_test.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                answerJsonObject_test.put("bookid", Const.LIANGONGFANG_BOOKID);

                answerJsonObject_test.put("course_id", Const.LIANGONGFANG_SUBJECT);
                answerJsonObject_test.put("type", "2");

                answerJsonObject_test.put("result", currentAnswerList.get(j).getResult());
                answerJsonObject_test.put("kids", questionList.get(j).getKnowledge_id());
                answerJsonObject_test.put("exerciseId", currentAnswerList.get(j).getExerciseId());

                answerlist.put(answerJsonObject_test);
            }
        }

        HashMap<String, Object> parameters2 = new HashMap<String, Object>();
        parameters2.put("userID", userID);
        parameters2.put("list", answerlist);
        getData_new(parameters2, 322);
        Log.d("bug", "EN_answerlist:" + answerlist.toString());

        // The lists held by resultData are cleared first, because they are replaced by the new
        // score and analysis lists below.
        if (resultData.getScoreResultAL() != null) {
            resultData.getScoreResultAL().clear();
        }
        if (resultData.getQuestion_analysis_ResultAL() != null) {
            resultData.getQuestion_analysis_ResultAL().clear();
        }
        ArrayList<Map<String, String>> question_analysis_ResultAL = new ArrayList<Map<String, String>>();
        // One map per question, in question order, with the question html and the analysis html
        // for the report.
        if (questionList != null && questionCount > 0) {
            for (int i = 0; i < questionCount; i++) {
                String question_html = questionList.get(i).getHtml();
                String analysis_html = questionList.get(i).getAnalysis_html();
                Map<String, String> question_analysis_ResultMap = new HashMap<String, String>();
                question_analysis_ResultMap.put("question_html_key", question_html);
                question_analysis_ResultMap.put("analysis_html_key", analysis_html);
                question_analysis_ResultAL.add(question_analysis_ResultMap);
            }
        }
        // resultData holds the scoreResults object itself rather than a copy.
        resultData.setScoreResultAL(scoreResults);
        for (int i = 0; i < scoreResults.size(); i++) {
            Log.i("bug", "ScoreResultAL:" + i + "=" + scoreResults.get(i));

        }
        resultData.setQuestion_analysis_ResultAL(question_analysis_ResultAL);

    }

    /**
     * 计算正确率：结果 "1" 为正确，"2" 为未作答，自我评分以 3 为基数。出错时返回已累计的分数。
     */

    private int computeScore() {
        int sameanswer = 0;
        int zZeroSum = 0;
        try {
            // itemTotal counts every result string across all lists in scoreResults.
            double itemTotal = 0;
            for (int i = 0; i < scoreResults.size(); i++) {
                for (int j = 0; j < (scoreResults.get(i)).size(); j++) {
                    itemTotal++;
                }
            }
            int varSingleSame = 0;//答案完全正确时，加的分数值
            // Points per right item are 100 divided by the item count, truncated. For example, 4
            // items give 25 each and 3 items give (int)33.33 = 33; with no items the value
            // defaults to 20.
            if (itemTotal != 0) {
                varSingleSame = (int) (100 / itemTotal);
            } else {
                varSingleSame = 20;
            }
            Log.i("bug", "Const.LIANGONGFANG_EN_TIMU_YUEDU:" + Const.LIANGONGFANG_EN_TIMU_YUEDU);

            // Passage types: each counted list earns varSingleSame points for every "1". For
            // example, 4 items with results 1, 1, 2, 1 give 75, and a list where every result is
            // "1" counts as fully right.
            if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("14") || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("13") || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("21") || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("20")) {
                for (int k = 0; k < scoreResults.size(); k++) {
                    // Only lists whose index is below the question count are counted.
                    if (k < questionCount) {
                        ArrayList<String> tempStrings = new ArrayList<String>();
                        tempStrings = scoreResults.get(k);
                        int tempInt1 = 0;
                        for (int i = 0; i < tempStrings.size(); i++) {
                            tempInt1 = tempStrings.get(i).equals("1") ? (tempInt1 + varSingleSame) : tempInt1;
                        }
                        sameanswer = (tempInt1 == scoreResults.get(k).size() * varSingleSame) ? (sameanswer + 1) : sameanswer;
                        zZeroSum += tempInt1;
                    }
                }
                // score is set to 100 only when every list in scoreResults was counted and fully
                // right; otherwise it keeps the last rating value. The returned sum can fall below
                // 100 through truncation, for example 3 right items give 99.
                score = (sameanswer == scoreResults.size()) ? (100) : score;
                return zZeroSum;
            } else {
                // Non-passage types read only the first list. MinScoreScope is 100 divided by its
                // size with integer division before it is stored as a double, so a size of 3 gives
                // 33.
                int rightAnswerNum = 0;
                double MinScoreScope = 0;
                // Subject "07": a result that is neither "1" nor "2" is parsed and added as
                // points. It counts as right when it equals MinScoreScope.
                if (Const.subjectID.equals("07")) {
                    MinScoreScope = 100 / scoreResults.get(0).size();
                    for (int j = 0; j < scoreResults.get(0).size(); j++) {
                        if (scoreResults.get(0).get(j).equals("1")) {
                            rightAnswerNum++;
                            zZeroSum = zZeroSum + (int) MinScoreScope;
                        } else if (!(scoreResults.get(0).get(j).equals("2"))) {
                            zZeroSum = zZeroSum + Integer.parseInt(scoreResults.get(0).get(j));
                            if (Integer.parseInt(scoreResults.get(0).get(j)) == (int) MinScoreScope) {
                                rightAnswerNum++;
                            }
                        }
                    }
                    if (rightAnswerNum == scoreResults.get(0).size()) {
                        zZeroSum = 100;
                    }
                } else {
                    MinScoreScope = 100 / scoreResults.get(0).size();
                    for (int j = 0; j < scoreResults.get(0).size(); j++) {
                        if (scoreResults.get(0).get(j).equals("1")) {
                            rightAnswerNum++;
                            zZeroSum = zZeroSum + (int) MinScoreScope;
                        } else if (!(scoreResults.get(0).get(j).equals("2"))) {
                            // Other subjects: a rating r of 3 or more adds MinScoreScope/10 times
                            // (r - 3). For example, one question (100 points) with r = 8 adds 50;
                            // r = 13, from rating button 10, counts as right. Each step truncates
                            // the running total to int.
                            if (Integer.parseInt(scoreResults.get(0).get(j)) >= 3) {
                                zZeroSum = (int) (zZeroSum + (1.0 * MinScoreScope / 10) * (Integer.parseInt(scoreResults.get(0).get(j)) - 3));
                                if ((Integer.parseInt(scoreResults.get(0).get(j)) - 3) == 10) {
                                    rightAnswerNum++;
                                }
                            }
                        }
                    }
                    // When every item is right, the truncated sum is replaced by 100; for example,
                    // 3 right items give 99 and become 100.
                    if (rightAnswerNum == scoreResults.get(0).size()) {
                        zZeroSum = 100;
                    }
                }
                return zZeroSum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zZeroSum;
    }

    /**
     * 1  确认退出
     * 2  没有数据提醒
     * 3  没有完成
     */
    public void showNoticeDialog(int typeCode) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(getResources().getString(R.string.notice));
        String string = "";
        switch (typeCode) {
            case 1:
                string = getResources().getString(R.string.areyousurestop);
                messageDialog.setMessage(string);
                messageDialog.setConfirmButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For type 21, the audio timer and playback are stopped before the
                                // activity closes, so sound does not continue after leaving.
                                if (questionType == 21) {
                                    Audio audio = (Audio) container.findViewWithTag("audio");
                                    AudioPlayer2 player = audio.getPlayer();
                                    audio.timer.cancel();
                                    player.stop();
                                    Log.i("退出", "21");
                                }
                                Log.i("退出", "");
                                // When the activity was started with "activityName" set to
                                // "guozijian", MainActivity is opened before finishing.
                                if (getIntent().getStringExtra("activityName") != null && getIntent().getStringExtra("activityName").equals("guozijian")) {
                                    Intent intent = new Intent(ChallengeENActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        });
                messageDialog.setCancelButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                break;
            case 2:
                string = getResources().getString(R.string.areyousurenodatalgf);
                messageDialog.setMessage(string);
                messageDialog.setConfirmButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (questionType == 21) {
                                    Audio audio = (Audio) container.findViewWithTag("audio");
                                    AudioPlayer2 player = audio.getPlayer();
                                    audio.timer.cancel();
                                    player.stop();
                                }
                                finish();
                            }
                        });
                messageDialog.hideCancelButton();
                break;
            case 3://没有完成的对话框
                // The message depends on the position. If currentIndex is already past
                // questionCount, no message is set and the dialog shows only its title.
                if (currentIndex == questionCount) {
                    messageDialog.setMessage(getResources().getString(
                            R.string.lastquestionnocomplete));
                } else if (currentIndex < questionCount) {
                    messageDialog.setMessage(getResources().getString(R.string.areyousuregonull));
                }
                messageDialog.setConfirmButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                messageDialog.hideCancelButton();
                break;
            default:
                break;
        }
        messageDialog.setMessageTextSize((float) 18);
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Type 21 playback is stopped on destroy by looking up the audio view, which is still in
        // the container at this point.
        if (questionType == 21) {
            Audio audio = (Audio) container.findViewWithTag("audio");
            AudioPlayer2 player = audio.getPlayer();
            player.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event of a back press (repeat count 0) opens the exit dialog and is
        // consumed; repeated events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            showNoticeDialog(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is paused by unchecking its play control. Video is paused and its icon set back to
        // play, so the control matches the player when the user returns.
        if (questionType == 21) {
            Audio audio = (Audio) container.findViewWithTag("audio");
            audio.getCbPlay().setChecked(false);
        }
        if (questionType == 20) {
            Video video = (Video) container.findViewWithTag("video");
            video.getPlayer().pause();
            video.getPlayOp().setImageResource(R.drawable.btn_play);
        }
    }


}
