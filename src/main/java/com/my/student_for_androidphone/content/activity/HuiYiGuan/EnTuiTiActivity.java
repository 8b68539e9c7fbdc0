/*
 * Fetches a set of recommended exercises from the server, shows them one at a time in a single
 * container, and collects the learner's answers. After the last answer it sends a report in JSON
 * and opens the analysis screen. Which request is sent (263 or 270) depends on the "name" extra,
 * and refresh handles both the question list and the report reply (264). Types 1–4 are single
 * questions and go through submitSingleResults. Types 13, 14, 20 and 21 have several sub-answers
 * and go through submitDoubleResults. Both paths share index, totalCount, knowledgeList and the
 * Const statics, and each only submits once index reaches totalCount.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.service.DataService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio1;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MultFillSubmit;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Video1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnTuiTiActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read from the "type" extra; it is sent at the top level of the report and in each
     * single-question entry.
     */
    private String exerciseType;//习题默认类型
    /**
     * Set in initData from the entry point: either "tishengid" or "zhiliaoid". The same key goes
     * into both request maps, and refresh later uses it to pick the "from" marker for the analysis
     * screen.
     */
    private String idKey;
    private String idValue;

    private RelativeLayout questionContainer;

    private List<KnowledgeDto> knowledgeList;
    private KnowledgeDto current_knowledge;
    private String currentQuestionType;

    /**
     * On the single path answers are appended here, one per question. On the compound path this is
     * replaced by the current view's sub-answer list each time.
     */
    private List<EnglishAnswer> answerList = new ArrayList<>();//用于单题型的存放答案
    /**
     * One inner list per compound question, kept in question order, so answerList2.get(i) lines up
     * with knowledgeList.get(i) when the report is built.
     */
    private List<List<EnglishAnswer>> answerList2 = new ArrayList<>();//用于双题型的存放答案
    private EnglishAnswer answer;
    private int totalCount = 0;
    /**
     * Position of the question on screen; when it reaches totalCount the collected answers are
     * submitted instead of showing another question.
     */
    private int index = 0;
    private int diagnosisId;// 诊断ID

    /**
     * In onSubmitClick this means "at least one sub-answer is complete", not that the answer is
     * correct.
     */
    private boolean isRight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background so it is not painted underneath the layout.
        this.getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhineng_tuiti);
        setMimgTitle(R.drawable.title_tifen);
        iv_help.setVisibility(View.GONE);// 隐藏帮助按钮

        // questionContainer must be found before any reply reaches showQuestion, which clears it
        // and adds views to it.
        init();// 初始化View
        initData();
    }

    private void init() {
        questionContainer = (RelativeLayout) findViewById(R.id.rlzhishidian);
    }

    private void initData() {
        // Clears results from an earlier run; the submit methods add one "1"/"2" entry per
        // question.
        Const.results.clear();
        String name = getIntent().getStringExtra("name");//从哪里进入的
        int url = 0;
        // "tisheng" maps to key tishengid and request 270; "zhiliao" maps to zhiliaoid and 263.
        // Any other value leaves idKey null and url 0.
        if (name.equals("tisheng")){
            idKey = "tishengid";
            idValue = getIntent().getStringExtra("tishengid");
            url = 270;
        }else if (name.equals("zhiliao")){
            idKey = "zhiliaoid";
            idValue = getIntent().getStringExtra("zhiliaoid");
            url = 263;
        }

        exerciseType = getIntent().getStringExtra("type");

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userID", userID);
        map.put(idKey, idValue);
        Log.i("yiguan_startexamenTUITi", "推题参数：userID"+userID+" nameid:" + idValue);
        // The reply comes back through refresh under the same code.
        getData_new(map, url);
    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the request code and param[1] the parsed list for that request.
        int what = (Integer) param[0];

        switch (what) {
            case 263:
            case 270://获取题目
                knowledgeList = new ArrayList<>();
                knowledgeList = (List<KnowledgeDto>) param[1];
                // A null list shows notice 2, whose confirm closes the screen. An empty list just
                // breaks, leaving the container empty but still dismissing the progress dialog.
                if (knowledgeList==null){
                    showNotice(2);
                    return;
                }
                if (knowledgeList.size()==0)
                    break;
                // Resets the position so the first question shows, and fixes the count that
                // triggers submission.
                totalCount = knowledgeList.size();
                index = 0;
                diagnosisId = knowledgeList.get(0).getZhenduan_id();// 诊断ID
                showQuestion();
                break;
            case 264://提交报告
                List<ReportDto> reportDtos = (List<ReportDto>) param[1];
                // DataService.state "1" marks a successful report; an empty list or any other
                // state shows notice 7.
                if ("1".equals(DataService.state)) {
                    if (reportDtos.size() == 0) {// 没有获取到推题信息
                        showNotice(7);
                    } else {
                        String qid = reportDtos.get(0).getQid();
                        reportDtos.get(0).getDid();
                        Intent intent = new Intent(EnTuiTiActivity.this, EnJieXiActivity.class);
                        // The analysis screen receives "03" for the tisheng entry and "02" for
                        // zhiliao.
                        if ("tishengid".equals(idKey)) {
                            idKey = "tishengid";
                            intent.putExtra("from", "03");//提升
                        } else if ("zhiliaoid".equals(idKey)) {
                            intent.putExtra("from", "02");//治疗
                        }
                        intent.putExtra("qid", qid);
                        // Hands this run's question list to the next screen through the shared
                        // static.
                        Const.knowledgeDtos.clear();
                        Const.knowledgeDtos = knowledgeList;
                        startActivity(intent);
                        // Finishing here means Back from the analysis screen does not return to
                        // the answered questions.
                        finish();
                    }
                } else {
                    showNotice(7);
                }
                break;
        }

        // Runs for every handled code except the null-list return above.
        if (progressDialog!=null&&progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * 渲染题目
     */
    private void showQuestion() {
        // Requires index < totalCount; the submit methods only call this after checking index !=
        // totalCount.
        currentQuestionType = knowledgeList.get(index).getQuestion_type();
        current_knowledge = knowledgeList.get(index);
        // Only one question view exists at a time, so the handlers' findViewWithTag lookups always
        // reach the current question.
        questionContainer.removeAllViews();


        Const.video_kids = "";
        // Always taken from the first exercise, not the current one.
        Const.video_kids = knowledgeList.get(0).getKnowledge_id();//客观题 kids

        switch (currentQuestionType) {
            // 填空题
            case "4":
                // CURRENT_QUESTION_TYPE is only set for types 1–4; media and compound types leave
                // the previous value.
                Const.CURRENT_QUESTION_TYPE = 4;
                MyBlankParent blankParent = new MyBlankParent(mContext, current_knowledge, "4","0","");
                // The tag is how onBlankSubmitClick finds this view again; each type uses its own
                // tag for its own handler.
                blankParent.setTag("myblankparent");
                blankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                questionContainer.addView(blankParent);

                break;
            case "1":
                // 单选题
                Const.CURRENT_QUESTION_TYPE = 1;
                MySingleParent singleParent = new MySingleParent(mContext, current_knowledge, "1","0","");
                singleParent.setTag("mysingleparent");
                questionContainer.addView(singleParent);
                break;
            case "2":
                // 多选题
                Const.CURRENT_QUESTION_TYPE = 2;
                MultFillSubmit multFillSubmit = new MultFillSubmit(mContext, current_knowledge,"");
                multFillSubmit.setTag("multfillsubmit");
                questionContainer.addView(multFillSubmit);
                break;
            case "3"://判断题
                Const.CURRENT_QUESTION_TYPE = 3;
                JudgeParent judgeParent = new JudgeParent(mContext, current_knowledge);
                judgeParent.setTag("judgeparent");
                questionContainer.addView(judgeParent);
                Const.video_kids = knowledgeList.get(0).getKnowledge_id();//提题用
                break;
            case "21":
                //音频
                Audio1 audio1 = new Audio1(mContext, current_knowledge);
                Button audioSubmit = (Button) audio1.findViewById(R.id.btnSubmit);
                Button audioNext = (Button) audio1.findViewById(R.id.btnNext);
                audioSubmit.setVisibility(View.VISIBLE);
                audioNext.setVisibility(View.GONE);
                // On the last question the button uses the submit image, otherwise the "next"
                // image. For example, with totalCount 3 the image changes at index 2.
                if (index==totalCount-1){
                    audioSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
                }else {
                    audioSubmit.setBackgroundResource(R.drawable.btnnext);
                }
                audioSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSubmitClick(v);
                    }
                });
                audio1.setTag("audio");
                questionContainer.addView(audio1);
                break;
            case "20":
                //视频
                Video1 video1 = new Video1(mContext, current_knowledge);
                Button videoSubmit = (Button) video1.findViewById(R.id.btnSubmit);
                Button videoNext = (Button) video1.findViewById(R.id.btnNext);
                videoSubmit.setVisibility(View.VISIBLE);
                videoNext.setVisibility(View.GONE);
                if (index==totalCount-1){
                    videoSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
                }else {
                    videoSubmit.setBackgroundResource(R.drawable.btnnext);
                }
                videoSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSubmitClick(v);
                    }
                });
                video1.setTag("video");
                questionContainer.addView(video1);
                break;
            case "14"://双题型
            case "13"://双题型
                // Types 13 and 14 share one compound view whose submit path runs through
                // onSubmitClick.
                All_Blank blank = new All_Blank(mContext,current_knowledge,0,"",userID,"");

                blank.setTag("all_blank");
                questionContainer.addView(blank);
                break;
        }
    }

    /**
     * 双题-提交按钮
     *
     * @param v
     */
    public void onSubmitClick(View v) {
        // Chooses how to read sub-answers from the current view; every branch ends in
        // submitDoubleResults or notice 6.
        switch (currentQuestionType) {
            case "13":
            case "14":
            case "32":
                All_Blank all_blank = (All_Blank) questionContainer.findViewWithTag("all_blank");
                // Disabled while checking. It is enabled again below if nothing is answered, or by
                // notice 7's confirm if the report fails.
                all_blank.disableSubmit();
                answerList = all_blank.getEnglishAnswerList();
                isRight = false;
                // Submission needs only one complete sub-answer. For example, [incomplete,
                // complete] sets isRight true and submits.
                for (int i = 0; i < answerList.size(); i++) {
                    if (answerList.get(i).getComplete()) {// 判断题目是否为全空
                        isRight = true;
                        break;
                    }
                }
                if (!isRight) {
                    showNotice(6);
                    all_blank.enableSubmit();
                } else {
                    submitDoubleResults();
                }
                break;
            case "20":
                Video1 video1 = (Video1) questionContainer.findViewWithTag("video");
                answerList = video1.getEnglishAnswerList();
                isRight = false;
                for (int i = 0; i < answerList.size(); i++) {
                    if (answerList.get(i).getComplete()) {// 判断题目是否为全空
                        isRight = true;
                        break;
                    }
                }

                // Unlike the compound view, the video view's submit button is not disabled before
                // this check.
                if (!isRight) {//如果答案全部为空
                    showNotice(6);
                } else {//答案不全为空
                    submitDoubleResults();
                }
                break;
            case "21":
                Audio1 audio1 = (Audio1) questionContainer.findViewWithTag("audio");
                Log.i("======","不知为什么走这里了");
                AudioPlayer2 player = audio1.getPlayer();
                answerList = audio1.getEnglishAnswerList();
                // Audio checks the view's own completion flag rather than looping over answers.
                // The player is stopped before moving on so playback does not continue into the
                // next question.
                if (!audio1.getComplete()) {
                    showNotice(6);
                } else {
                    player.stop();
                    submitDoubleResults();
                }
                break;
        }
    }

    /**
     * Required by View.OnClickListener. Questions are answered through the public handler methods
     * below instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 单题-单选点击下一个
     *
     * @param v
     */
    public void onSingleClick(View v) {
        MySingleParent mySingleParent = (MySingleParent) questionContainer
                .findViewWithTag("mysingleparent");
        answer = new EnglishAnswer();
        // The tapped option becomes the answer and is submitted at once; single choice has no
        // separate confirm step.
        answer = mySingleParent.handleAnswerClick(v);
        submitSingleResults();

    }

    /**
     * 单题-填空题提交按钮
     *
     * @param v
     */
    public void onBlankSubmitClick(View v) {
        MyBlankParent myBlankParent = (MyBlankParent) questionContainer
                .findViewWithTag("myblankparent");
        answer = new EnglishAnswer();
        answer = myBlankParent.getEnglishAnswer();
        // An empty answer string counts as unanswered and does not advance the index.
        if (answer.getAnswer().equals("")) {
            showNotice(6);
        } else {
            submitSingleResults();
        }
    }

    /**
     * 单题-多选题、判断题提交按钮
     *
     * @param v
     */
    public void onMultSubmitClick(View v) {
        answer = ((MultFillSubmit) questionContainer.findViewWithTag("multfillsubmit")).onMultSubmitClick();
        // A null answer or a null or empty answer text shows notice 6 and leaves the question in
        // place.
        if (answer == null || answer.getAnswer() == null || answer.getAnswer().equals("")) {
            showNotice(6);
        } else {
            submitSingleResults();
        }
    }

    /**
     * Judge questions are checked for an empty answer the same way as multiple choice before
     * submitting.
     */
    public void onJudgeSubmitClick(View v) {
        answer = ((JudgeParent) questionContainer.findViewWithTag("judgeparent")).getEnglishAnswer();
        if (answer.getAnswer() == null || answer.getAnswer().equals("")) {
            showNotice(6);
        } else {
            submitSingleResults();
        }
    }

    /**
     * 提交单题结果
     */
    private void submitSingleResults() {
        // The guard stops any further call after the last question from appending or pushing index
        // past totalCount. For example, with totalCount 3 the first two answers show the next
        // question and the third builds the report.
        if (index < totalCount) {
            answerList.add(answer);
            index++;
        }
        if (index == totalCount) {
            Const.results.clear();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", exerciseType);
            map.put("status", 0);
            map.put("userID", userID);
            map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
            Log.i("======", "single推题发送的诊断id："+Const.HUIYIGUAN_ZHENDUANID);
            map.put(idKey, idValue);
            try {
                JSONArray jsonArray = new JSONArray();
                // answerList.get(i) is paired with knowledgeList.get(i), so every question must
                // have added exactly one answer through this path.
                for (int i = 0; i < answerList.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("bookid", Const.Englishbook.getBookID());
                    object.put("kids",knowledgeList.get(i).getKnowledge_id());
                    object.put("jieid", 0);
                    object.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                    object.put("type", exerciseType);
                    object.put("course_id", Const.HUIYIGUAN_SUBJECT);
                    String resutl = answerList.get(i).getResult();
                    // Any result other than "1" (including null) is reported as "2". The inner
                    // list entry below uses "0" instead, so a result of "0" becomes "2" at the top
                    // and "0" inside.
                    if (!"1".equals(resutl))
                        resutl = "2";
                    else
                        resutl = "1";
                    Log.i("======","TuiTiResultSingle:"+resutl);
                    object.put("result", resutl);
                    Const.results.add(resutl);
                    object.put("exerciseId", knowledgeList.get(i).getExerciseId());//习题exercise_id
                    object.put("userID", userID);//用户示别码

                    JSONArray array = new JSONArray();//list
                    JSONObject object1 = new JSONObject();
                    object1.put("score","0");
                    object1.put("score2","0");
                    object1.put("id", knowledgeList.get(i).getExerciseId());
                    object1.put("parent_id", "0");

                    // Multi-part answers are joined with '#' and sent comma-separated, for example
                    // "A#C" becomes "A,C".
                    if (!answerList.get(i).getAnswer().contains("#")) {
                        object1.put("answer", answerList.get(i).getAnswer());
                    } else {
                        object1.put("answer", answerList.get(i).getAnswer().replace("#", ","));
                    }
                    object1.put("fenlei", knowledgeList.get(i).getFenlei());
                    object1.put("exerciseId", knowledgeList.get(i).getExerciseId());
                    object1.put("result",!"1".equals(answerList.get(i).getResult())?"0":"1");
                    array.put(object1);
                    object.put("list",array);
                    object.put("df",knowledgeList.get(i).getDefficulty_level());
                    jsonArray.put(object);
                }
                // If building the JSON throws, the trace is printed and the request is still sent,
                // without the "list" key when the failure came before this put.
                map.put("list", jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply is handled by refresh case 264.
            getData_new(map, 264);
        } else {
            showQuestion();
        }
    }

    /**
     * 提交双题结果
     */
    private void submitDoubleResults() {
        if (index < totalCount) {
            // Stores the list the view returned for this question, keeping one entry per compound
            // question.
            answerList2.add(answerList);
            index++;
        }

        if (index == totalCount) {
            Const.results.clear();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", exerciseType);
            map.put("status", 0);
            map.put("userID", userID);
            map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
            Log.i("======", "double推题发送的诊断id："+Const.HUIYIGUAN_ZHENDUANID);
            map.put(idKey, idValue);
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < answerList2.size(); i++) {
                    JSONObject object1 = new JSONObject();
                    object1.put("bookid", Const.Englishbook.getBookID());
                    object1.put("kids", knowledgeList.get(i).getKnowledge_id());
                    object1.put("jieid", 0);
                    object1.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                    object1.put("course_id", Const.HUIYIGUAN_SUBJECT);
                    object1.put("exerciseId", knowledgeList.get(i).getExerciseId());
                    JSONArray jsonArray1 = new JSONArray();//循环小题结果
                    // The parent result starts as "1". Any sub-answer not equal to "1" turns both
                    // that sub entry and the parent into "2". For example, sub results "1","0"
                    // send sub entries "1","2" and parent "2".
                    String result = "1";
                    for (int j = 0; j < answerList2.get(i).size(); j++) {
                        JSONObject object = new JSONObject();
                        object.put("result", answerList2.get(i).get(j).getResult());
                        if (!answerList2.get(i).get(j).getResult().equals("1")) {
                            result = "2";
                            object.put("result", "2");
                        }
                        // The j-th answer is matched to the j-th EnglishSub of the same exercise,
                        // so the view's answers must follow the sub-question order and count.
                        object.put("exerciseId", ((EnglishSub) knowledgeList.get(i).getEnglishSubList().get(j)).getId());
                        object.put("AsScore", 0);
                        object.put("answer", answerList2.get(i).get(j).getAnswer());//答案
                        object.put("score","0");
                        object.put("pid", ((EnglishSub) knowledgeList.get(i).getEnglishSubList().get(j)).getPid());
                        object.put("kids", "");
                        String df = ((EnglishSub) knowledgeList.get(i).getEnglishSubList().get(j)).getDf();
                        // A missing sub-question difficulty is sent as an empty string.
                        if (df==null) df = "";
                        object.put("df",df);
                        object.put("fenlei", ((EnglishSub) knowledgeList.get(i).getEnglishSubList().get(j)).getFenlei());
                        jsonArray1.put(object);
                    }
                    object1.put("sub_list",jsonArray1);
                    object1.put("result", result);
                    object1.put("parent_id", "0");
                    // Const.results gets one "1" or "2" per question, in the same order as the
                    // submitted list.
                    Const.results.add(result);
                    object1.put("df",knowledgeList.get(i).getDefficulty_level());
                    jsonArray.put(object1);
                }
                map.put("list", jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData_new(map, 264);
        } else {
            showQuestion();
        }
    }

    /**
     * @param type 提示类型
     */
    public void showNotice(int type) {
        // A new dialog is built on each call. Because it is not cancelable, only its buttons close
        // it.
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            // Type 1: confirm closes the screen, cancel only closes the dialog.
            case 1:// 提前完成推题
                messageDialog.setMessage(getResources().getString(
                        R.string.areyousurestopqianghua));
                messageDialog.setConfirmButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        });
                messageDialog.setCancelButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                break;
            // Type 2: the only button closes the screen, since there are no questions to show.
            case 2:// 题库里没有题
                messageDialog.setMessage(getResources().getString(R.string.fialtigettimu));
                messageDialog.hideCancelButton();
                messageDialog.setConfirmButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        });
                break;
            // Type 6: only closes the dialog; the caller has already returned without advancing,
            // so the learner can keep answering.
            case 6:
                messageDialog.setMessage(getResources().getString(
                        R.string.areyousuresubmitnoanswer));
                messageDialog.hideCancelButton();
                messageDialog.setConfirmButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            // Type 7: the report failed or came back empty. Confirm re-enables the compound submit
            // button disabled in onSubmitClick so the learner can resubmit.
            case 7:// 获取数据失败
                messageDialog.setMessage(getResources().getString(
                        R.string.failtogetdata));
                messageDialog.hideCancelButton();
                messageDialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("13".equals(currentQuestionType)||"14".equals(currentQuestionType)){
                            All_Blank all_blank = (All_Blank) questionContainer.findViewWithTag("all_blank");
                            all_blank.enableSubmit();
                        }
                        dialog.dismiss();
                    }
                });
                break;

        }
        // 设置message的大小
        messageDialog.setMessageTextSize((float) 18);
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //音频播放
        if ("21".equals(currentQuestionType)){
            Audio1 audio1 = (Audio1) questionContainer.findViewWithTag("audio");
            CheckBox cbPlay = audio1.getCbPlay();
            cbPlay.setChecked(false);
        }
        //视频播放
        if ("20".equals(currentQuestionType)){
            Video1 video1 = (Video1) questionContainer.findViewWithTag("video");
            if (video1.getPlayer().isPlaying()){
                video1.getPlayer().pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only the audio toggle is reset here; video is handled in onPause.
        super.onDestroy();
        //音频播放
        if ("21".equals(currentQuestionType)){
            Audio1 audio1 = (Audio1) questionContainer.findViewWithTag("audio");
            CheckBox cbPlay = audio1.getCbPlay();
            cbPlay.setChecked(false);
        }
    }
}
