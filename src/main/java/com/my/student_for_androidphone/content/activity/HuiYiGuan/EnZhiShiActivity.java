/*
 * Runs a three-stage English diagnostic inside one screen, with the static mode string ("1", then
 * "2", then "3") selecting the stage. Each stage sends a request through getData_new and receives
 * the reply in refresh: code 255 brings questions, 257 acknowledges submitted answers, and 309
 * brings the final report. Questions are rendered one page at a time into the middle container,
 * and the view's answers are collected into answerList. submitAnswers then either shows the next
 * page or packs the answers and calls goNextStage, which builds the next request from the last*
 * fields. The server's success code "2" moves stage 2 to stage 3, and stage 3 to the report.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnZhiShi;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.LastQuestion;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.Audio1;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Video1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnZhiShiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The stage is a static field, so every instance of this class shares it. onCreate resets it
     * to "1", which makes each new screen start from the first stage.
     */
    public static String mode = "1";
    private String kidId;
    private List<KnowledgeDto> knowledgeList;
    private EnZhiShi zhiShiData;
    private List<EnglishAnswer> answerList;
    private EnglishAnswer currentAnswer;
    private String exerciseId;
    /**
     * Difficulty sent as "df" with each answer. It is overwritten from the first question of every
     * successful 255 reply, and resetAnswers sets it to an empty string.
     */
    private String difficulty = "2";
    private String lastAnswer;//接口提交参数
    private String lastTrue;//接口提交参数
    /**
     * Id of the last answered exercise. submitAnswers fills it and sendRequest sends it in stage
     * 2. kidId and lastAnswer are filled and sent the same way.
     */
    private String lastQid;
    private String fenlei;
    /**
     * Number of pages in the current batch. In stage 1 this is the size of the question list; in
     * stages 2 and 3 it is always 1.
     */
    private int pageCount = 0;
    /**
     * Page numbers are 1-based, and answer handlers advance the page before calling submitAnswers.
     * A value greater than pageCount therefore means every page in the batch has been answered.
     */
    private int currentPage = 0;
    /**
     * Numeric type of the shown question (1, 4, 20 or 21). It picks the view in showQuestion and
     * the branch in onSubmitClick, and it tells the lifecycle methods whether audio or video needs
     * stopping.
     */
    private int questionType = 0;
    /**
     * Set to false when any video or audio sub-answer is incomplete. Only the confirm button of
     * dialog 3 sets it back to true, so the next submit is checked again.
     */
    private boolean allComplete = true;
    /**
     * Per-sub-question results from stage 3 (kid, correctness, answer, id). sendRequest turns them
     * into the "list" array of the next stage-3 request and then clears them.
     */
    private List<LastQuestion> lastQuestions = new ArrayList<LastQuestion>();
    private RelativeLayout container;
    /**
     * Passed to getMbtnCaogao when a question is shown. Every answer handler sets it to true.
     */
    private boolean answering = true;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefEditor;
    Activity dialogContext;
    /**
     * Sub-answer array of the last stage-3 submission. It is kept in a field so that a submit made
     * while lastQuestions is still filled sends the same array again.
     */
    JSONArray subAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhishidian_en);
        // The static mode may still hold "2" or "3" from an earlier screen. It must be reset
        // before initData sends the first request.
        mode = "1";
        initView();
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_zhenduan);
        iv_help.setVisibility(View.GONE);
        container = (RelativeLayout) findViewById(R.id.rlMiddle);
        // Stores the "zhishi" flag that the 309 branch of refresh sets once the report arrives.
        prefs = getSharedPreferences("newEnglish", MODE_PRIVATE);
        prefEditor = prefs.edit();
        // Back in the title bar asks for confirmation with dialog 1, the same as the hardware back
        // key.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showMessageDialog(1);
            }
        });
    }

    private void initData() {
        Log.i("EnZhenduanReport", "语言知识parentid：" + Const.HUIYIGUAN_PARENTID);
        sendRequest();
        Log.d("EnZhiShiActivity", "initData中的getTiMu");
    }

    /**
     * Builds the question request for the current stage and sends it with code 255. The parameters
     * it adds depend on mode, and stages 2 and 3 rely on the last* fields that submitAnswers
     * filled.
     */
    private void sendRequest() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userID", userID);
        map.put("bookID", Const.Englishbook.getBookID());
        map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
        map.put("type", mode);
        map.put("type2", "3");
        // Only the first stage narrows the questions by parent id.
        if (mode.equals("1")) {
            map.put("parent_id", Const.HUIYIGUAN_PARENTID);
        }
        // Stage 2 sends the previous answer (knowledge id, exercise id, correctness, answer text,
        // difficulty) so the server can choose the next question.
        if (mode.equals("2")) {
            map.put("kid", kidId);
            map.put("lastQid", lastQid);
            map.put("last_true", lastTrue);
            map.put("last_answer", lastAnswer);
            map.put("df", difficulty);
            map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
        } else if (mode.equals("3")) {
            // Pairs the i-th stored result with the i-th sub-item of the first question. For
            // example, two sub-answers produce two objects whose kids, pid, score, fenlei and
            // exerciseId come from sub-items 0 and 1.
            JSONArray kids = new JSONArray();
            for (int i = 0; i < lastQuestions.size(); i++) {
                try {
                    JSONObject kid = new JSONObject();
                    kid.put("kids", ((EnglishSub) knowledgeList.get(0).getEnglishSubList().get(i)).getKids());
                    kid.put("pid", ((EnglishSub) knowledgeList.get(0).getEnglishSubList().get(i)).getPid());
                    kid.put("AsScore", 0);
                    kid.put("score", ((EnglishSub) knowledgeList.get(0).getEnglishSubList().get(i)).getScore());
                    kid.put("fenlei", ((EnglishSub) knowledgeList.get(0).getEnglishSubList().get(i)).getFenlei());
                    kid.put("exerciseId", ((EnglishSub) knowledgeList.get(0).getEnglishSubList().get(i)).getId());
                    // Correctness is mapped to "1" when the stored value is "1" and to "2" for
                    // anything else. The stored "0" for a wrong answer is therefore sent as "2".
                    String result = "1";
                    if (lastQuestions.get(i).getLast_true().equals("1")) result = "1";
                    else result = "2";
                    kid.put("result", result);
                    kid.put("answer", lastQuestions.get(i).getLast_answer());
                    kid.put("df", "");
                    kids.put(kid);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("EnZhiShiActivity", "165错误信息:" + e);
                }
            }
            map.put("list", kids);
            map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
            // With no current question list, df and lastQid are sent as null values in the map.
            if (knowledgeList != null && knowledgeList.size() > 0 && knowledgeList.get(0) != null) {
                map.put("df", knowledgeList.get(0).getDefficulty_level());
                map.put("lastQid", knowledgeList.get(0).getExerciseId());
            } else {
                map.put("df", null);
                map.put("lastQid", null);
            }
            map.put("last_true", lastTrue);
        }
        LogUtil.print("english/startPart1.php map= " + map.toString());
        getData_new(map, 255);
        // The results have already been copied into the request array. Clearing the list makes the
        // next stage-3 submit rebuild lastQuestions and subAnswers from the new answers.
        lastQuestions.clear();
    }

    /**
     * Empties the fields that carry the previous answer into a stage-2 request. It is used when a
     * stage changes.
     */
    private void resetAnswers() {
        kidId = "";
        lastQid = "";
        lastTrue = "";
        lastAnswer = "";
        difficulty = "";
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Receives server replies. params[0] is the request code passed to getData_new, and params[1]
     * is the parsed reply object.
     */
    @Override
    public void refresh(Object... params) {
        int message = (Integer) params[0];
        Object obj = params[1];
        switch (message) {
            case 255:
                // On a question reply, the success code decides the outcome. "1" means questions
                // arrived, "2" means the current stage is over, "3" shows the error-answer dialog,
                // and anything else shows the no-data dialog.
                zhiShiData = (EnZhiShi) obj;
                switch (zhiShiData.getSuccess()) {
                    case "1":
                        // Each new batch replaces the question list and starts an empty answer
                        // list. In stages 2 and 3, answerList therefore only ever holds the
                        // answers to one question.
                        knowledgeList = new ArrayList<KnowledgeDto>();
                        knowledgeList = zhiShiData.getList();
                        answerList = new ArrayList<EnglishAnswer>();
                        // Called on every successful batch, before the emptiness check.
                        sendResultToDangAnGuan();
                        if (knowledgeList == null || knowledgeList.size() == 0) {
                            showMessageDialog(2);
                        } else {
                            // The first question's difficulty becomes the "df" value for the
                            // answers submitted next.
                            difficulty = knowledgeList.get(0).getDefficulty_level();
                            switch (mode) {
                                case "1":
                                    // Stage 1 shows its whole batch page by page. For example,
                                    // with 3 questions: pageCount = 3, currentPage = 1, and the
                                    // third answer raises currentPage to 4, which triggers
                                    // submission.
                                    pageCount = knowledgeList.size();
                                    currentPage = 1;
                                    showQuestion(currentPage);
                                    break;
                                case "2":
                                    // Stage 2 receives a single question per request, so a single
                                    // answer ends the batch.
                                    pageCount = 1;
                                    currentPage = 1;
                                    showQuestion(currentPage);
                                    break;
                                // Stage 3 keeps the group's fenlei and exercise id, which
                                // submitAnswers places in the outer answer object.
                                case "3":
                                    fenlei = knowledgeList.get(0).getFenlei();
                                    exerciseId = knowledgeList.get(0).getExerciseId();
                                    pageCount = 1;
                                    currentPage = 1;
                                    showQuestion(currentPage);
                                    break;
                            }
                        }
                        cancleDialog();
                        break;
                    // "2" ends a stage. Only modes 2 and 3 send a further request in this branch.
                    case "2":
                        cancleDialog();
                        switch (mode) {
                            // Stage 2 has finished, so stage 3 starts. The fields are reset, and
                            // the first stage-3 request is sent with an empty result list, df 2
                            // and empty last values, because there is no previous listening answer
                            // yet.
                            case "2":
                                mode = "3";
                                answerList.clear();
                                resetAnswers();
                                HashMap<String, Object> listenMap = new HashMap<String, Object>();
                                listenMap.put("userID", userID);
                                listenMap.put("bookID", Const.Englishbook.getBookID());
                                listenMap.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
                                listenMap.put("type", "3");
                                listenMap.put("type2", "3");
                                listenMap.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
                                JSONArray kids = new JSONArray();
                                listenMap.put("list", kids);
                                listenMap.put("df", 2);
                                listenMap.put("lastQid", "");
                                listenMap.put("last_true", "");
                                getData_new(listenMap, 255);
                                break;
                            // Stage 3 has finished, so the report is requested with code 309 and
                            // httpTimerWork is started. The httpTimer it uses is cancelled in the
                            // 309 branch once a successful report arrives.
                            case "3":
                                sendResultToDangAnGuan();
                                resetAnswers();
                                HashMap<String, Object> reportMap = new HashMap<String, Object>();
                                reportMap.put("userID", userID);
                                reportMap.put("did", Const.HUIYIGUAN_ZHENDUANID);
                                LogUtil.print("接口：english/getPart1Report.php =" + reportMap.toString());
                                getData_new(reportMap, 309);
                                httpTimerWork();
                                break;
                        }
                        break;
                    // The stage is not advanced in this branch; the dialog's confirm button
                    // finishes the screen.
                    case "3":
                        showMessageDialog(8);
                        cancleDialog();
                        break;
                    default:
                        showMessageDialog(2);
                        cancleDialog();
                        break;
                }
                break;
            case 257:
                // 提交答案到诊断
                KnowledgeDto submit = (KnowledgeDto) obj;
                // The stage-1 answers were accepted, so stage 2 can begin; any other reply shows
                // the no-data dialog.
                if (submit.getSuccess() != null && submit.getSuccess().equals("1")) {
                    goNextStage();
                } else {
                    showMessageDialog(2);
                }
                break;
            case 309:
                ReportDto reportDto = (ReportDto) obj;
                // A report with success "1" stops the timer and opens the share screen with the
                // report page and level. This screen then finishes, so the diagnostic cannot be
                // resumed with back.
                if (null != reportDto && reportDto.success.equals("1")) {
                    httpTimer.cancel();
                    // Marks the diagnostic as done in the "newEnglish" preferences, with the value
                    // committed synchronously.
                    prefEditor.putBoolean("zhishi", true);
                    prefEditor.commit();
                    String html_url = reportDto.getHtmlurl_js();
                    Intent reportIntent = new Intent(this, ZhenduanReportShareActivity.class);
                    // REORDER_TO_FRONT brings an existing share screen forward instead of stacking
                    // a second one.
                    reportIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    reportIntent.putExtra("html", html_url);
                    reportIntent.putExtra("did", "");
                    reportIntent.putExtra("fromTo", "4");
                    reportIntent.putExtra("level",reportDto.getLevel());
                    Log.i("EnZhiShiActivity", "跳页面诊断id：" + Const.HUIYIGUAN_ZHENDUANID);
                    Log.i("EnZhiShiActivity", "跳页面诊断html：" + html_url);
                    startActivity(reportIntent);
                    finish();
                } else {
                    showMessageDialog(2);
                }
                cancleDialog();
                break;
        }
    }

    /**
     * Repeats the report request from the stage-3 end branch with the same userID and did
     * parameters and code 309. The base class is given the first call.
     */
    @Override
    public void getRequestReport() {
        super.getRequestReport();
        HashMap<String, Object> reportMap = new HashMap<String, Object>();
        reportMap.put("userID", userID);
        reportMap.put("did", Const.HUIYIGUAN_ZHENDUANID);
        LogUtil.print("接口：english/getPart1Report.php =" + reportMap.toString());
        getData_new(reportMap, 309);
    }

    /**
     * Renders the question for a 1-based page, so page 1 reads element 0. The question type must
     * be a numeric string, or parseInt throws.
     */
    public void showQuestion(int page) {
        String questionType = knowledgeList.get(page - 1).getQuestion_type();
        Log.i("=======", "题目类型是：" + questionType);
        this.questionType = Integer.parseInt(questionType);
        // Each page replaces the previous question view. Types other than 1, 4, 20 and 21 leave
        // the container empty.
        container.removeAllViews();
        isViewEnable();
        switch (this.questionType) {
            case 1:
                Const.CURRENT_QUESTION_TYPE = 1;
                MySingleParent singleView = new MySingleParent(mContext, knowledgeList.get(page - 1), "1", "0", "");
                // The tags are how the click handlers and lifecycle methods find this view again
                // with findViewWithTag.
                singleView.setTag("mysingleparent");
                container.addView(singleView);
                getMbtnCaogao(answering).setVisibility(View.VISIBLE);
                break;
            case 4:
                Const.CURRENT_QUESTION_TYPE = 4;
                MyBlankParent blankView = new MyBlankParent(mContext, knowledgeList.get(page - 1), "4", "0", "");
                blankView.setTag("myblankparent");
                blankView.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                container.addView(blankView);
                getMbtnCaogao(answering).setVisibility(View.VISIBLE);
                break;
            case 20:
                Video1 videoView = new Video1(mContext, knowledgeList.get(page - 1));
                Button videoSubmit = (Button) videoView.findViewById(R.id.btnSubmit);
                Button videoNext = (Button) videoView.findViewById(R.id.btnNext);
                videoSubmit.setVisibility(View.VISIBLE);
                videoNext.setVisibility(View.GONE);
                // On the last page of the batch the submit button shows the submit image; on
                // earlier pages it shows the next image. Either way it calls onSubmitClick.
                if (page == pageCount) {
                    videoSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
                } else {
                    videoSubmit.setBackgroundResource(R.drawable.btnnext);
                }
                videoSubmit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onSubmitClick(v);
                    }
                });
                videoView.setTag("video");
                container.addView(videoView);
                getMbtnCaogao(answering).setVisibility(View.VISIBLE);
                break;
            case 21:
                Audio1 audioView = new Audio1(mContext, knowledgeList.get(page - 1));
                Button audioSubmit = (Button) audioView.findViewById(R.id.btnSubmit);
                Button audioNext = (Button) audioView.findViewById(R.id.btnNext);
                audioSubmit.setVisibility(View.VISIBLE);
                audioNext.setVisibility(View.GONE);
                if (page == pageCount) {
                    audioSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
                } else {
                    audioSubmit.setBackgroundResource(R.drawable.btnnext);
                }
                audioSubmit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onSubmitClick(v);
                    }
                });
                audioView.setTag("audio");
                container.addView(audioView);
                getMbtnCaogao(answering).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handles a choice on a single-choice question. Repeated fast clicks and clicks without a
     * network connection are ignored with a toast.
     */
    public void onSingleClick(View v) {
        if (Utils.isFastClick()) {
            showToast("请不要过快点击!");
            return;
        } else {
            if (!NetUtil.isNetworking(this)) {
                showToast(getString(R.string.NoInternet));
                return;
            }
        }
        // The page is advanced before the answer is read, so that submitAnswers can compare it
        // with pageCount.
        currentPage++;
        MySingleParent singleView = (MySingleParent) container.findViewWithTag("mysingleparent");
        answering = true;
        currentAnswer = new EnglishAnswer();
        currentAnswer = singleView.handleAnswerClick(v);
        // If the view returns no answer, a wrong answer with empty text is recorded instead. Once
        // the batch is complete, that empty text makes submitAnswers show dialog 8 and stop.
        if (null == currentAnswer) {
            currentAnswer = new EnglishAnswer();
            currentAnswer.setResult("2");
            currentAnswer.setAnswer("");

        }
        answerList.add(currentAnswer);
        try {
            submitAnswers(answerList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the submit button of a fill-in-the-blank question, with the same fast-click and
     * network guards.
     */
    public void onBlankSubmitClick(View v) {
        if (Utils.isFastClick()) {
            showToast("请不要过快点击!");
            return;
        } else {
            if (!NetUtil.isNetworking(this)) {
                showToast(getString(R.string.NoInternet));
                return;
            }
        }
        MyBlankParent blankView = (MyBlankParent) container.findViewWithTag("myblankparent");
        currentAnswer = new EnglishAnswer();
        currentAnswer = blankView.getEnglishAnswer();
        // An incomplete blank answer only shows dialog 3. The page is not advanced and nothing is
        // added to the list, so the user can finish the answer and press submit again.
        if (!currentAnswer.getComplete()) {
            showMessageDialog(3);
        } else {
            answerList.add(currentAnswer);
            try {
                // The page advances only for a complete answer.
                currentPage++;
                submitAnswers(answerList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles submit for video (20) and audio (21) questions. Each has several sub-answers, and
     * all of them must be complete before any are added.
     */
    public void onSubmitClick(View v) {
        if (Utils.isFastClick()) {
            showToast("请不要过快点击!");
            return;
        } else {
            if (!NetUtil.isNetworking(this)) {
                showToast(getString(R.string.NoInternet));
                return;
            }
        }
        switch (questionType) {
            case 20:
                Video1 videoView = (Video1) container.findViewWithTag("video");
                // For video and audio, the view's own answers are added to answerList once they
                // are all complete.
                List<EnglishAnswer> videoAnswers = videoView.getEnglishAnswerList();
                // Stops at the first incomplete sub-answer. allComplete stays false until dialog 3
                // is confirmed.
                for (int i = 0; i < videoAnswers.size(); i++) {
                    if (!videoAnswers.get(i).getComplete()) {
                        allComplete = false;
                        break;
                    }
                }
                answering = true;
                // When anything is incomplete, nothing is added and the page stays the same.
                if (!allComplete) {
                    showMessageDialog(3);
                } else {
                    answerList.addAll(videoAnswers);
                    currentPage++;
                    try {
                        submitAnswers(answerList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 21:
                Audio1 audioView = (Audio1) container.findViewWithTag("audio");
                AudioPlayer2 audioPlay = audioView.getPlayer();
                List<EnglishAnswer> audioAnswers = audioView.getEnglishAnswerList();
                for (int i = 0; i < audioAnswers.size(); i++) {
                    if (!audioAnswers.get(i).getComplete()) {
                        allComplete = false;
                        break;
                    }
                }
                answering = true;

                if (!allComplete) {
                    showMessageDialog(3);
                } else {
                    // Audio is stopped before the answers are submitted and the view is replaced.
                    audioPlay.stop();
                    answerList.addAll(audioAnswers);
                    currentPage++;
                    try {
                        submitAnswers(answerList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Either shows the next page or, once currentPage exceeds pageCount, packs the whole
     * answerList for the current stage. Stages 1 and 2 use one object per answer; stage 3 uses one
     * object with a sub_list.
     */
    public void submitAnswers(List<EnglishAnswer> answerList) throws JSONException {
        if (currentPage > pageCount) {
            JSONArray jsonArray = new JSONArray();
            // In this loop, lastTrue, lastQid, lastAnswer and kidId are overwritten for each
            // answer. They end up holding the values of the last answer, and those are what the
            // stage-2 request sends.
            if (mode.equals("1") || mode.equals("2")) {
                for (int i = 0; i < answerList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "3");
                    jsonObject.put("userID", userID);
                    // An empty answer stops the whole submission at that point: dialog 8 is shown
                    // and nothing is sent.
                    if ("".equals(answerList.get(i).getAnswer())) {
                        showMessageDialog(8);
                        return;
                    }

                    // Correct is sent as result 1 and wrong as result 2, while lastTrue records
                    // "1" or "0" for the next request.
                    int intResult = 0;
                    if (answerList.get(i).getResult().equals("1")) {
                        intResult = 1;
                        lastTrue = "1";
                    } else {
                        intResult = 2;
                        lastTrue = "0";
                    }
                    jsonObject.put("result", intResult);// 做对就是1，做错是2
                    jsonObject.put("answer", answerList.get(i).getAnswer());
                    Log.i("EnZhiShiActivity", mode + " 习题结果 " + intResult);// 做对就是1，做错是2
                    jsonObject.put("df", difficulty);

                    JSONObject listObject = new JSONObject();
                    listObject.put("id", answerList.get(i).getExerciseId());
                    listObject.put("exerciseId", answerList.get(i).getExerciseId());
                    listObject.put("parent_id", "0");
                    listObject.put("score", "0");
                    // Questions and answers are matched by index. Answers beyond the question list
                    // get no fenlei, kids or kidId from it.
                    if (i < knowledgeList.size()) {
                        listObject.put("fenlei", knowledgeList.get(i).getFenlei());
                    }
                    listObject.put("score2", "0");
                    listObject.put("answer", answerList.get(i).getAnswer());
                    // JSONObject.put replaces an existing key, so the answer's own fenlei
                    // overrides the one taken from the question list.
                    listObject.put("fenlei", answerList.get(i).getFenlei());
                    // Inside the list object a wrong answer is "0", unlike the outer result, which
                    // uses 2.
                    if ("".equals(answerList.get(i).getAnswer())) {
                        listObject.put("result", "0");
                    } else {
                        if (answerList.get(i).getResult().equals("1")) {
                            listObject.put("result", "1");
                        } else {
                            listObject.put("result", "0");
                        }
                    }
                    jsonObject.put("list", listObject);
                    jsonObject.put("exerciseId", answerList.get(i).getExerciseId());// (小题目的id)
                    lastQid = answerList.get(i).getExerciseId();
                    jsonObject.put("bookid", Const.Englishbook.getBookID());
                    lastAnswer = answerList.get(i).getAnswer();
                    jsonObject.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                    jsonObject.put("jieid", 0);
                    jsonObject.put("course_id", Const.HUIYIGUAN_SUBJECT);

                    if (i < knowledgeList.size()) {
                        jsonObject.put("kids", knowledgeList.get(i).getKnowledge_id());
                    }
                    if (i < knowledgeList.size()) {
                        Log.i("EnZhiShiActivity", mode + " " + answerList.get(i).getExerciseId() + " 传递的kids：" + knowledgeList.get(i).getKnowledge_id());
                        kidId = knowledgeList.get(i).getKnowledge_id();
                    }

                    jsonArray.put(jsonObject);
                }
                // The map is passed to Utils.writeInfo under "answer_map" before type, status and
                // zhenduanid are added, so those three keys are not part of what it receives.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("list", jsonArray);
                map.put("userID", userID);
                try {
                    Log.i("EnZhiShiActivity", "传递的接送Array= ：" + jsonArray.toString());
                    Utils.writeInfo(this, "answer_map", map, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("type", mode);
                map.put("status", 0);
                map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
                // Only stage 1 sends its answers to the server and waits for the 257 reply. Stage
                // 2 goes straight on, and its answer travels as the last* parameters of the next
                // question request.
                if (mode.equals("1")) {
                    LogUtil.print("词汇题发送答案：english/sendZhenduanDetail.php");
                    getData_new(map, 257);
                } else {
                    goNextStage();
                }
            } else {
                // Stage 3: one outer object for the listening group, whose sub_list holds one
                // entry per sub-answer.
                isViewEnable();
                JSONObject sendObject = new JSONObject();
                sendObject.put("jieid", 0);
                sendObject.put("score", 0);
                sendObject.put("bookid", Const.Englishbook.getBookID());
                sendObject.put("score2", 0);
                sendObject.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                sendObject.put("exerciseId", exerciseId);
                sendObject.put("type", 3);
                sendObject.put("parent_id", Const.HUIYIGUAN_PARENTID);
                sendObject.put("course_id", Const.HUIYIGUAN_SUBJECT);
                sendObject.put("fenlei", fenlei);
                sendObject.put("answer", "");
                // The group counts as correct only if every sub-answer is correct. For example,
                // the results 1, 2, 1 send result 2 and set lastTrue to "0".
                boolean result = true;
                // Results are rebuilt only when lastQuestions is empty. sendRequest clears it
                // after each request, so each new stage-3 question starts empty.
                if (lastQuestions.size() == 0) {
                    subAnswers = new JSONArray();
                    for (int i = 0; i < answerList.size(); i++) {
                        LastQuestion listenQuestion = new LastQuestion();
                        JSONObject subObject = new JSONObject();
                        subObject.put("score", 0);
                        if ("".equals(answerList.get(i).getAnswer())) {
                            showMessageDialog(8);
                            return;
                        }

                        int intResult = 0;
                        if (answerList.get(i).getResult().equals("1")) {
                            intResult = 1;
                            listenQuestion.setLast_true("1");
                        } else {
                            intResult = 2;
                            listenQuestion.setLast_true("0");
                            // A single wrong sub-answer marks the whole group as wrong.
                            result = false;
                        }
                        // 做对就是1，做错是2
                        subObject.put("result", intResult);
                        subObject.put("answer", answerList.get(i).getAnswer());
                        subObject.put("fenlei", answerList.get(i).getFenlei());

                        listenQuestion.setLast_answer(answerList.get(i).getAnswer());
                        // Each stored entry is later paired by index with the sub-items of the
                        // first question in sendRequest.
                        listenQuestion.setKid(answerList.get(i).getKids());
                        subObject.put("score2", 0);
                        subObject.put("parent_id", exerciseId);
                        subObject.put("id", answerList.get(i).getExerciseId()); // 小题目的id
                        listenQuestion.setLastQid(answerList.get(i).getExerciseId());
                        subObject.put("exerciseId", answerList.get(i).getExerciseId());
                        lastQuestions.add(listenQuestion);

                        subAnswers.put(subObject);
                    }
                }
                sendObject.put("sub_list", subAnswers);
                // If lastQuestions was already filled, result keeps its initial value of true, and
                // the group is sent as correct.
                if (result) {
                    sendObject.put("result", 1);
                    lastTrue = "1";
                } else {
                    sendObject.put("result", 2);
                    lastTrue = "0";
                }
                jsonArray.put(sendObject);

                HashMap<String, Object> listenMap = new HashMap<String, Object>();
                listenMap.put("list", jsonArray);
                listenMap.put("userID", userID);
                LogUtil.print("听力题发送答案：jsonArray :" + jsonArray.toString());
                try {
                    // Stage-3 answers are only passed to Utils.writeInfo. goNextStage then sends
                    // them as the "list" of the next stage-3 question request.
                    Utils.writeInfo(this, "answer_map", listenMap, true);
                    goNextStage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The batch still has pages left, so the next one is shown and nothing is sent.
            showQuestion(currentPage);
        }
    }

    /**
     * Moves stage 1 on to stage 2 and clears the previous answers, then requests questions for the
     * current stage. Stages 2 and 3 keep their mode and simply request the next question.
     */
    public void goNextStage() {
        if (mode.equals("1")) {
            mode = "2";
            resetAnswers();
            lastQuestions.clear();
        }
        sendRequest();
    }

    /**
     * Shows a notice dialog chosen by code. Codes 1, 2 and 8 lead to finishing the screen, 3 warns
     * about an incomplete answer, and 22 reports a missing network connection.
     */
    public void showMessageDialog(int message) {
        dialogContext = this;
        // When this screen is not on top, the dialog is attached to whichever activity MainService
        // finds for the top activity.
        if (!Utils.isTopActivy(this)) {
            dialogContext = MainService.findActivity(Utils.getTopActivity(this));
        }
        MessageDialog dialog = new MessageDialog(dialogContext);
        dialog.setTitle(getResources().getString(R.string.notice));
        switch (message) {
            case 1:
                dialog.setMessage(getResources().getString(R.string.areyousurestop));
                dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An audio question's timer and player are stopped before finishing, so
                        // playback does not go on after the screen closes.
                        if (questionType == 21) {
                            Audio1 audioView = (Audio1) container.findViewWithTag("audio");
                            AudioPlayer2 audioPlay = audioView.getPlayer();
                            audioView.timer.cancel();
                            audioPlay.stop();
                        }
                        finish();
                    }

                });
                dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
            case 2:
                dialog.setMessage(getResources().getString(R.string.areyousurenodata));
                dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (questionType == 21) {
                            Audio1 audioView = (Audio1) container.findViewWithTag("audio");
                            AudioPlayer2 audioPlay = audioView.getPlayer();
                            audioView.timer.cancel();
                            audioPlay.stop();
                        }
                        finish();
                    }

                });
                dialog.hideCancelButton();
                break;
            case 3:
                Log.d("EnZhiShiActivity", "current_page:" + currentPage + " pagecount:" + pageCount);
                // The message depends on position. If currentPage has already passed pageCount,
                // neither branch runs and no message is set.
                if (currentPage == pageCount) {
                    dialog.setMessage(getResources().getString(R.string.lastquestionnocomplete));
                } else if (currentPage < pageCount) {
                    dialog.setMessage(getResources().getString(R.string.areyousuregonull));
                }
                dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-arms the completeness check for the next submit.
                        allComplete = true;
                        dialog.dismiss();
                    }
                });

                dialog.hideCancelButton();
                break;
            case 8:
                dialog.setMessage(getResources().getString(R.string.error_answer));
                dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (questionType == 21) {
                            Audio1 audioView = (Audio1) container.findViewWithTag("audio");
                            AudioPlayer2 audioPlay = audioView.getPlayer();
                            audioView.timer.cancel();
                            audioPlay.stop();
                        }
                        finish();
                    }
                });

                dialog.hideCancelButton();
                break;
            case 22:
                dialog.setMessage(getResources().getString(R.string.msg_no_net));
                // Confirming calls showDialogForRepoet, the only path out of this dialog, since it
                // cannot be cancelled.
                dialog.setConfirmButton("", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDialogForRepoet();
                    }
                });
                dialog.hideCancelButton();
                break;
        }
        dialog.setMessageTextSize(18.0f);
        // With cancel disabled, the dialog can only be closed with its buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Pauses audio or video while the screen is in the background. For audio, this unchecks the
     * play control of the current view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (questionType == 21) {
            Audio1 audioView = (Audio1) container.findViewWithTag("audio");
            audioView.getCbPlay().setChecked(false);
        }
        if (questionType == 20) {
            //视频暂停播放
            Video1 videoView = (Video1) container.findViewWithTag("video");
            videoView.getPlayer().pause();
            videoView.getPlayOp().setImageResource(R.drawable.btn_play);
        }
    }

    /**
     * The audio player is stopped only for an audio question; other question types need nothing
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (questionType == 21) {
            Audio1 audioView = (Audio1) container.findViewWithTag("audio");
            AudioPlayer2 audioPlay = audioView.getPlayer();
            audioPlay.stop();
        }
    }

    /**
     * The hardware back key asks for confirmation through dialog 1 instead of closing the screen
     * directly.
     */
    @Override
    public void onBackPressed() {
        showMessageDialog(1);
    }
}
