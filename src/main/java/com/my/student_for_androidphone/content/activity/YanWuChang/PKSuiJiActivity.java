/*
 * Runs the answering screen of a random PK match. It shows the match's questions from
 * Const.YANWUCHANG_PK one at a time, records each answer, counts down the time limit and submits
 * the results. showQuestion puts a view for the current type code into contentLayout; the per-type
 * handlers read the answer back, store it in answerMap, resultArray and answerList, then call
 * saveAnswerAndNext or submitBlankGroup to move currentIndex forward. Finishing goes through
 * showMessageDialog, whose confirm buttons call submitResults or submitUnanswered to mark the
 * remaining questions wrong and send everything; refresh then handles the reply, counts right
 * answers, compares the rate with the opponent's, posts a summary and opens the report screen. A
 * one-second timer drives the countdown and a network check, and many methods read and overwrite
 * the same fields (currentIndex, answeredCount, questionType, currentAnswer, englishAnswers), so
 * the order of calls matters.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MultFillSubmit_ForYanWuChang;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Video;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随机PK-----解题界面
 */
public class PKSuiJiActivity extends BaseActivity implements OnClickListener {
    /**
     * Opponent and countdown widgets, looked up in initViews; initData and initWinRate write into
     * them, so initViews must run first.
     */
    private TextView timeText,nameText,schoolText,winRateText,skillText;
    protected Button completeButton;
    private String subject, bookId, chapterId, sectionId;
    /**
     * Set only by showQuestion; the save methods read its exercise id, score and knowledge id.
     */
    private KnowledgeDto currentKnowledge;//获取每道题目的数据
    /**
     * Answer read from the shown question view by a handler; saveAnswerAndNext reads it, so a
     * handler must set it before calling that method.
     */
    private EnglishAnswer currentAnswer;
    protected String answerText = "";
    private String feedbackText;
    /**
     * submitResults and submitUnanswered overwrite it while looping over the unanswered questions,
     * so after them it holds the type of the last question in the list, not the shown one.
     */
    private String questionType;//每道题目的题目类型

    /**
     * Sent as "list" with requests 149, 321 and 148; saveAnswerAndNext writes at position
     * currentIndex, while submitBlankGroup and the finish methods append.
     */
    private JSONArray resultArray = new JSONArray();//提交的答案数组
    /**
     * Percentage parsed by initWinRate, e.g. 65 for "65%"; 0 makes computeResult always choose
     * result "1".
     */
    private float opponentRate = 0.0F;
    private LinearLayout contentLayout;
    /**
     * Wall-clock millis taken when the first question is shown and when the submit reply arrives;
     * postResult formats both and sends their difference.
     */
    private long startTime;
    private long endTime;
    private ProgressBar countDownBar, winRateBar;
    /**
     * Zero-based position of the shown question in the PK list.
     */
    private int currentIndex = 0;
    /**
     * Replaced by startTimer; cancelled when time runs out, when the network is lost and in
     * onDestroy.
     */
    private Timer timer = new Timer();//计时器
    /**
     * totalTime minus remainingTime is the elapsed time that every minimum-time check compares
     * with minCompleteSeconds.
     */
    private int totalTime = 0,remainingTime = 0;//总时长/剩余时长
    /**
     * Exercise ids of saved and filled-in questions; only logged here.
     */
    private List<String> kidsList = new ArrayList<>();
    /**
     * Kept as a float so computeResult divides in floating point; starts as the question count
     * when the activity object is built, submitResults sets it again, and submitUnanswered may
     * replace it with the sub-question count of the first question.
     */
    private float totalCount = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
    /**
     * answeredCount is where submitResults and submitUnanswered start filling in questions;
     * saveAnswerAndNext raises it only on a question's first save, submitBlankGroup on every call.
     */
    private int rightCount = 0,answeredCount = 0;//answeredCount 已经回答的题数
    /**
     * Sum of the scores of questions saved as right by saveAnswerAndNext; postResult sends it as
     * "total".
     */
    private int totalScore = 0;
    private ImageView picView;
    /**
     * Exercise id to result string, for whole questions and for sub-questions alike; countRight
     * reads only this map, so an answer counts only if its handler or recordSubAnswers put it
     * here.
     */
    private SparseArray<String> answerMap;
    /**
     * Held in fields so onDestroy can recycle them; each toCircleBitmap call overwrites both.
     */
    private Bitmap scaledBitmap,circleBitmap;
    /**
     * Screen size in pixels, read in onCreate and used to size the correction dialog.
     */
    private int screenWidth, screenHeight;
    private EditText feedbackInput;
    /**
     * "2" when computeResult finds this user at or above a nonzero opponent rate, otherwise "1";
     * refresh turns it into the "mingci" extra.
     */
    private String resultCode = "";
    private boolean draftEnabled = true;
    /**
     * Sub-question answers of the shown group question (audio, video or cloze), taken from its
     * view; submitBlankGroup, recordSubAnswers and submitUnanswered read it, so it must be set
     * before they run.
     */
    private List<EnglishAnswer> englishAnswers = new ArrayList<>();
    /**
     * Sub-question results from the group view in the form "id:result,id:result", parsed by
     * recordSubAnswers.
     */
    private String qids;
    private String[] qidArray;

    /**
     * Finishing at or under this many seconds shows a "too short" dialog instead of the submit
     * confirmation.
     */
    private final int minCompleteSeconds = 10;//判定答题过少所限制的秒数
    /**
     * onPause and onDestroy use it to know which media view to stop.
     */
    int  currentQuestionType;//当前题型

    /**
     * One EnglishAnswer per question, in saving order, passed to the report screen as "myanswer".
     */
    private List<EnglishAnswer> answerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found before initData writes into them and shows the first question; startTime
        // is taken only after the first question is built, and postResult measures the total time
        // from it.
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_pk_suiji);
        initViews();
        initData();
        startTime = System.currentTimeMillis();
        startTimer();
        Log.i("PKSuiJiActivity", "onCreate");

        // These screen sizes are used only by the correction dialog.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        Const.is_YanWuChangWaitActivity = false;//当前不再等待界面
    }

    private void startTimer() {
        // A cancelled java.util.Timer cannot schedule new tasks, so the old one is cancelled and a
        // fresh one made; calling this again leaves a single timer ticking.
        timer.cancel();
        timer = new Timer();
        // The task runs on the timer's own thread and only posts an empty message, so the views
        // are changed on the thread that owns timerHandler.
        TimerTask mTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    timerHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // First run with no delay, then every 1000 ms after the previous run; the first tick
        // lowers remainingTime at once, so with 300 seconds the text first shows 299.
        timer.schedule(mTask, 0, 1000);
    }
    /**
     * Built with the no-argument constructor during activity construction, so ticks are handled on
     * the main thread; onDestroy removes its queued messages.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message stands for one second; the seconds are multiplied by 1000 because the
            // formatter takes millis, e.g. 90 becomes 90000.
            remainingTime--;
            countDownBar.setProgress(remainingTime);
            timeText.setText(ParamsUtil.millsecondsToStr(remainingTime * 1000));//更新时间
            //没有网络的话，弹框提示，并结束当前计时
            if (NetUtil.isNetworking(mContext)) {
                // Only an exact 0 ends the match here, after which the timer is cancelled so no
                // further tick arrives; offline instead stops the timer and shows the lost-network
                // dialog on any tick.
                if (remainingTime == 0) {
                    showMessageDialog(17);//结束考试

                    timer.cancel();
                }
            } else {
                showMessageDialog(22);//没有网络的提示
                timer.cancel();
            }
        }
    };

    /**
     * Sets the title image and help page, finds the widgets, sends the back arrow to the quit
     * confirmation and fills the opponent's win rate.
     */
    private void initViews() {
        setMimgTitle(R.drawable.title_yanwuchang);

        this.setHelpHtml("https://api.learning.example/v2/link/help_yanwuchang.html");
        countDownBar = (ProgressBar) findViewById(R.id.pbCountDown);
        winRateBar = (ProgressBar) findViewById(R.id.pbShenglv);
        timeText = (TextView) findViewById(R.id.tvTime);
        contentLayout = (LinearLayout) findViewById(R.id.rlPKContent);
        nameText = (TextView) findViewById(R.id.tvName);
        schoolText = (TextView) findViewById(R.id.tvSchool);
        winRateText = (TextView) findViewById(R.id.tvShenglv);
        skillText = (TextView) findViewById(R.id.shanchang);
        picView = (ImageView) findViewById(R.id.imgPic);

        // The back arrow, like the system back key, opens the quit confirmation (dialog 1) rather
        // than leaving directly.
        getMbtnBack().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMessageDialog(1);
            }
        });
        completeButton = (Button) findViewById(R.id.btnCompletePK);//点击“完成”按钮
        // Needs winRateBar and winRateText, which are found above.
        initWinRate();
    }

    /**
     * Copies the PK settings from Const, fills the opponent panel and avatar, then shows the first
     * question.
     */
    private void initData() {
        Const.CURRENT_SCREEN_YANWUCHANG = 25530 ;
        // 初始化数据
        subject = Const.YANWUCHANG_SUBJECT;
        bookId = Const.YANWUCHANG_BOOKID;
        chapterId = Const.YANWUCHANG_CHARPTER_ID;
        sectionId = Const.YANWUCHANG_SECTION_ID;

        // The PK time is minutes as a string: "5" gives 300 seconds; a non-integer string throws
        // NumberFormatException. The bar's max equals the starting remainingTime, so it counts
        // down from full.
        totalTime = Integer.parseInt(Const.YANWUCHANG_PK.getTime()) * 60;//秒
        remainingTime = totalTime;//剩余总时长
        countDownBar.setMax(totalTime);

        nameText.setText("姓名:" + Const.YANWUCHANG_DUISHOU.getStudent_name());//对方姓名
        schoolText.setText("学校:" + Const.YANWUCHANG_DUISHOU.getSchoolname());//对方学校
        skillText.setText("擅长 :" + Const.YANWUCHANG_DUISHOU.getShanchang());

        //对手头像url存在时加载网络头像，否则使用默认图标
        if (!Const.YANWUCHANG_DUISHOU.getPic().equals("")) {
            // memoryCacheExtraOptions caps images kept in the memory cache at 480 by 800 pixels.
            ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(mContext)
                    .memoryCacheExtraOptions(480, 800)
                    .build();//对整个ImageLoader进行初始化
            ImageLoader.getInstance().init(config);
            ImageLoader.getInstance().loadImage(Const.YANWUCHANG_DUISHOU.getPic(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The loaded avatar becomes a 140-pixel circle through toCircleBitmap.
                    Bitmap bitmap = toCircleBitmap(loadedImage, 140);//调整大小，生成圆形图像
                    picView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            Bitmap bitmap = toCircleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 140);
            picView.setImageBitmap(bitmap);
        }
        // Emptied before the first question so saveAnswerAndNext's positions match currentIndex
        // from 0.
        resultArray = new JSONArray();
        showQuestion(currentIndex);//设置题型

        // Created after the first view is built; the handlers that fill it run only on later user
        // clicks.
        answerMap = new SparseArray<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("PKSuiJiActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen silences the shown question: audio by unchecking the play box of the
        // audio view, video by pausing its player and restoring the play icon; other types need
        // nothing.
        if (currentQuestionType == 21) {
            Audio audio = (Audio) contentLayout.findViewWithTag("audio_yanwuchang");
            CheckBox cbPlay = audio.getCbPlay();//获取播放按钮
            cbPlay.setChecked(false);//使播放按钮处于停止状态
        } else if (currentQuestionType == 20) {
            Video videoView = (Video) contentLayout.findViewWithTag("video");
            videoView.getPlayer().pause();
            videoView.getPlayOp().setImageResource(R.drawable.btn_play);
        }
        Log.i("PKSuiJiActivity", "onPause");
    }


    /**
     * Replaces the content with a view for the question at pos. Each view's tag is the key that
     * the handlers and finish methods pass to findViewWithTag, so tags must stay in step with
     * those lookups. A type code with no case leaves the content empty, and
     * Const.CURRENT_QUESTION_TYPE is set only for single choice, multi-select (codes 2, 19 and 22
     * share 2), judge and blank.
     */
    public void showQuestion(int pos) {
        currentKnowledge = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(pos);//后台传过来的题目数据
        questionType = currentKnowledge.getQuestion_type();//每道题目的题目类型
        currentQuestionType = Integer.parseInt(questionType);//每道题目的题目类型

        // Removing the old view first means findViewWithTag can only find the new question.
        contentLayout.removeAllViews();
        switch (currentQuestionType) {
            case 1:// 单选
                Const.CURRENT_QUESTION_TYPE = 1;
                MySingleParent mySingleParent = new MySingleParent(mContext, currentKnowledge, "1", "0", "");
                mySingleParent.setTag("mysingleparent");
                contentLayout.addView(mySingleParent);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            case 2://多选题
            case 19:
            case 22:
                Const.CURRENT_QUESTION_TYPE = 2;
                MultFillSubmit_ForYanWuChang multiSelectSubmit = new MultFillSubmit_ForYanWuChang(mContext, currentKnowledge, "");
                multiSelectSubmit.setTag("multfillsubmit");
                contentLayout.addView(multiSelectSubmit);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            case 3://判断
                Const.CURRENT_QUESTION_TYPE = 3;
                JudgeParent judgeParent = new JudgeParent(mContext, currentKnowledge);
                judgeParent.setTag("judgeparent");
                contentLayout.addView(judgeParent);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            case 4://填空
                Const.CURRENT_QUESTION_TYPE = 4;
                Log.i("======","kdto:"+currentKnowledge);
                MyBlankParent myBlankParent = new MyBlankParent(mContext, currentKnowledge, "4", "0","");
                myBlankParent.setTag("myblankparent");
                // On the last question the confirm button shows the submit image, otherwise the
                // next image; with 5 questions that happens when currentIndex is 4.
                if (currentIndex >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1) {
                    myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                } else {
                    myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnnext);
                }
                contentLayout.addView(myBlankParent);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            case 21://听力（音频）
                Audio audio = new Audio(mContext, currentKnowledge, "");
                // The audio view's own submit button is shown, its next button hidden, and submit
                // routed into onSubmitClick, so the whole group is saved through submitBlankGroup.
                Button btnSubmitAudio = (Button) audio.findViewById(R.id.btnSubmit);
                Button btnNextAudio = (Button) audio.findViewById(R.id.btnNext);
                btnSubmitAudio.setVisibility(View.VISIBLE);
                btnNextAudio.setVisibility(View.GONE);
                if (currentIndex == Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1) {
                    btnSubmitAudio.setBackgroundResource(R.drawable.btnsubmit_answer);
                } else {
                    btnSubmitAudio.setBackgroundResource(R.drawable.btnnext);
                }

                btnSubmitAudio.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onSubmitClick(v);
                    }
                });
                audio.setTag("audio_yanwuchang");
                contentLayout.addView(audio);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
            case 20://听力（视频）
                // Same arrangement as the audio case, for the video view.
                Video videoView = new Video(mContext, currentKnowledge, "");
                Button btnSubmitVideo = (Button) videoView.findViewById(R.id.btnSubmit);
                Button btnNextVideo = (Button) videoView.findViewById(R.id.btnNext);
                btnSubmitVideo.setVisibility(View.VISIBLE);
                btnNextVideo.setVisibility(View.GONE);
                if (currentIndex == Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1) {
                    btnSubmitVideo.setBackgroundResource(R.drawable.btnsubmit_answer);
                } else {
                    btnSubmitVideo.setBackgroundResource(R.drawable.btnnext);
                }

                btnSubmitVideo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onSubmitClick(v);
                    }
                });
                videoView.setTag("video");
                contentLayout.addView(videoView);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;

            case 13:
            case 14:
            case 32:
                // The cloze view also receives the position and the user id.
                All_Blank allBlankClozeView = new All_Blank(mContext, currentKnowledge, pos, "", userID, "");
                allBlankClozeView.setTag("all_blank");
                contentLayout.addView(allBlankClozeView);
                getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Offline, it only shows a toast and records nothing. A single choice outside an audio
     * question is saved as a normal question; the answer joins answerList after saveAnswerAndNext
     * because that method drops the last entry when the same question is saved again.
     */
    public void onSingleClick(View v) {//单选下一页
        if (!NetUtil.isNetworking(mContext)) {//如果没有网络
            showToast(getResources().getString(R.string.NoInternet));
            return;
        } else if (!"21".equals(questionType)) {
            MySingleParent mys = (MySingleParent) contentLayout.findViewWithTag("mysingleparent");//单选题的父布局
            currentAnswer = new EnglishAnswer();//记录答案
            currentAnswer = mys.handleAnswerClick(v);//分类处理单选题的点击

            answerMap.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());
            saveAnswerAndNext();//保存答案并跳到下一页
            answerList.add(currentAnswer);
        } else {
            // Inside an audio question the single-choice view lives in the same content, so both
            // tags are looked up; the group is then saved from the audio view's sub-answers.
            MySingleParent mys = (MySingleParent) contentLayout.findViewWithTag("mysingleparent");//单选题的父布局

            currentAnswer = new EnglishAnswer();//记录答案
            currentAnswer = mys.handleAnswerClick(v);//分类处理单选题的点击

            answerMap.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());

            Audio audio = (Audio) contentLayout.findViewWithTag("audio_yanwuchang");
            AudioPlayer2 player = audio.getPlayer();

            //跟其他听力题共用一套算法
            englishAnswers = audio.getEnglishAnswerList();
            qids = audio.getQids();

            // The player is stopped before submitBlankGroup can show the next question and replace
            // this view.
            player.stop();
            submitBlankGroup();
            // recordSubAnswers works only from englishAnswers and qids, not currentIndex, so the
            // move to the next question done just before does not affect it.
            recordSubAnswers(qids);
        }
    }

    /**
     * 多选题按“提交并下一页”按钮时，保存答案并跳到下一页
     */
    public void onMultSubmitClick(View v) {//多选下一页
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
            return;
        } else {
            MultFillSubmit_ForYanWuChang mfs = (MultFillSubmit_ForYanWuChang) contentLayout.findViewWithTag("multfillsubmit");
            currentAnswer = new EnglishAnswer();//记录每道题目的答案

            currentAnswer = mfs.onMultSubmitClick();

            // A null answer from the view saves nothing and keeps the question shown.
            if (currentAnswer != null) {
                answerMap.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());
                saveAnswerAndNext();//保存答案并跳到下一页
                answerList.add(currentAnswer);//增加一道题目的答案
            }
        }
    }

    /**
     * 填空题按“提交并下一页”按钮时，判断是否全部做完，
     * 1)如果没有做完,则弹框提示
     * 2)如果做完了，则保存答案并跳到下一页
     */
    public void onBlankSubmitClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
            return;
        } else {
            MyBlankParent myBlankParent = (MyBlankParent) contentLayout.findViewWithTag("myblankparent");//填空题的父布局
            currentAnswer = new EnglishAnswer();//记录每道题目的答案
            currentAnswer = myBlankParent.getEnglishAnswer();//填空的答案

            // The result is stored even when the blanks are incomplete; a later submit of the same
            // question overwrites that key.
            answerMap.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());

            if (!currentAnswer.getComplete()) {//判断是否全部做完
                showMessageDialog(6);
            } else {
                saveAnswerAndNext();//保存答案并跳到下一页
                answerList.add(currentAnswer);
            }
        }
    }

    /**
     * 判断题按“提交并下一页”按钮时，判断是否已作答，
     * 1)如果没有作答,则弹框提示
     * 2)如果已作答，则保存答案并跳到下一页
     */
    public void onJudgeSubmitClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
            return;
        } else {
            JudgeParent judgeParent = (JudgeParent) contentLayout.findViewWithTag("judgeparent");//获取判断题的父布局
            currentAnswer = new EnglishAnswer();//记录每道题目的答案

            currentAnswer = judgeParent.getEnglishAnswer();//判断题的答案
            // As with blanks, the result is stored before the answered check.
            answerMap.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());

            // An empty answer string means no choice was made.
            if (currentAnswer.getAnswer().equals("")) {//判断是否已作答
                showMessageDialog(6);
            } else {
                saveAnswerAndNext();//保存答案并跳到下一页
                answerList.add(currentAnswer);
            }
        }
    }

    //视频、音频和完形填空题的提交
    public void onSubmitClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
            return;
        } else {
            // Completion rules differ by type: video and cloze count as complete when at least one
            // sub-answer reports complete (1 of 5 is enough), while audio asks the view itself. An
            // empty sub-answer list counts as incomplete and only shows dialog 6.
            boolean isComplete = false;
            Audio newAudio;
            All_Blank newAll_BlankClozeView;
            Video newVideo;

            Log.e("下一题", questionType);
            switch (questionType) {
                case "20"://听力（视频）
                    newVideo = (Video) contentLayout.findViewWithTag("video");
                    englishAnswers = newVideo.getEnglishAnswerList();
                    qids = newVideo.getQids();
                    for (int i = 0; i < englishAnswers.size(); i++) {
                        if (englishAnswers.get(i).getComplete()) {
                            isComplete = true;
                            break;
                        }
                    }
                    draftEnabled = true;
                    if (!isComplete) {
                        showMessageDialog(6);

                    } else {

                        submitBlankGroup();
                        recordSubAnswers(qids);
                    }
                    break;
                case "21":
                    newAudio = (Audio) contentLayout.findViewWithTag("audio_yanwuchang");
                    draftEnabled = true;
                    AudioPlayer2 player = newAudio.getPlayer();
                    englishAnswers = newAudio.getEnglishAnswerList();
                    qids = newAudio.getQids();
                    if (!newAudio.getComplete()) {
                        showMessageDialog(6);
                    } else {
                        // Playback stops before submitBlankGroup can replace the audio view.
                        player.stop();
                        submitBlankGroup();
                        recordSubAnswers(qids);
                    }
                    break;



                case "32":
                case "13":
                case "14":
                    newAll_BlankClozeView = (All_Blank) contentLayout.findViewWithTag("all_blank");
                    draftEnabled = true;

                    englishAnswers = newAll_BlankClozeView.getEnglishAnswerList();
                    qids = newAll_BlankClozeView.getQids();
                    for (int i = 0; i < englishAnswers.size(); i++) {
                        if (englishAnswers.get(i).getComplete()) {
                            isComplete = true;
                            break;
                        }
                    }
                    if (!isComplete) {
                        showMessageDialog(6);
                    } else {
                        submitBlankGroup();
                        recordSubAnswers(qids);
                    }
                    break;
            }
        }


    }

    /**
     * Adds one answerList entry for the whole group: sub-answers joined with no separator ("A" and
     * "B" give "AB") under the first sub-answer's id, so englishAnswers must not be empty. Then
     * each "id:result" pair goes into answerMap: "101:1,102:2" stores 101 as "1" and 102 as "2". A
     * pair without a colon or with a non-numeric id throws.
     */
    private void recordSubAnswers(String answers) {
        EnglishAnswer eAnswer = new EnglishAnswer();
        StringBuilder str = new StringBuilder();
        for (EnglishAnswer englishAnswer : englishAnswers) {
            str.append(englishAnswer.getAnswer());
        }
        eAnswer.setExerciseId(englishAnswers.get(0).getExerciseId());
        eAnswer.setAnswer(str.toString());
        answerList.add(eAnswer);

        //保存小题的结果信息，格式为 id:result,id:result
        qidArray = answers.split(",");//分割字符串
        for (int i = 0; i < qidArray.length; i++) {
            String[] ansArr = qidArray[i].split(":");
            answerMap.put(Integer.parseInt(ansArr[0]),ansArr[1]);
        }
    }


    /**
     * 保存答案并跳到下一页
     */
    public void saveAnswerAndNext() {
        // Saves the current single-answer question at its own position in resultArray; the guard
        // keeps currentIndex inside the list before writing.
        if (currentIndex < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {
            JSONObject jsAnswer = new JSONObject();
            try {
                jsAnswer.put("exerciseId", currentKnowledge.getExerciseId());//每道题目的id
                jsAnswer.put("userID", userID);
                jsAnswer.put("started", "");
                jsAnswer.put("bookid", bookId);
                jsAnswer.put("ended", "");
                jsAnswer.put("sub_list","");
                jsAnswer.put("parent_id", "0");//子题的父id
                jsAnswer.put("answer", currentAnswer.getAnswer());//本道题目的答案
                jsAnswer.put("type", "1");
                jsAnswer.put("result", currentAnswer.getResult());
                jsAnswer.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                jsAnswer.put("course_id", subject);//subjectID
                jsAnswer.put("kids", currentKnowledge.getKnowledge_id());
                // For subject "07" the section id goes into zhangid and jieid is empty; other
                // subjects send chapter and section.
                if (subject.equals("07")) {
                    jsAnswer.put("zhangid", sectionId);//sectionID
                    jsAnswer.put("jieid", "");
                } else {
                    jsAnswer.put("zhangid", chapterId);//chapterID
                    jsAnswer.put("jieid", sectionId);//sectionID
                }

                jsAnswer.put("sub_list","");
                jsAnswer.put("parent_id", "0");//子题的父id
                ((KnowledgeDto) Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(currentIndex)).setResult(currentAnswer.getResult());
                // optJSONObject returns null when nothing is stored at this position yet; put with
                // an index replaces that slot, padding with nulls if the array is shorter.
                JSONObject previousAnswer = resultArray.optJSONObject(currentIndex);
                resultArray.put(currentIndex, jsAnswer);//保存本道题的答案信息
                // A first save is counted once in answeredCount. A repeat save, possible on the
                // last question where currentIndex does not move, removes the answer the caller
                // added last time and takes back the old score if that answer was right.
                if (previousAnswer == null) {
                    kidsList.add(currentKnowledge.getExerciseId());
                    answeredCount++;//记录已经做了的题数
                } else {
                    answerList.remove(answerList.size() - 1);
                    if (Const.RESULT_RIGHT.equals(previousAnswer.optString("result"))) {
                        totalScore -= Integer.parseInt(currentKnowledge.getScore());
                    }
                }

                // Example with score "5": a right first save gives +5; saving it again wrong
                // subtracts 5 for the old right answer and adds nothing, leaving 0.
                if (currentAnswer.getResult().equals(Const.RESULT_RIGHT)) {
                    totalScore += Integer.parseInt(currentKnowledge.getScore());//所得分数之和（正确的题目）
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // On the last question the index stays put: more than 10 seconds elapsed offers to submit
        // (dialog 15, which calls submitResults), otherwise dialog 19 says it is too soon and the
        // user stays on the question.
        if (currentIndex >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1) {//最后一题时提示完成答题
            if (totalTime - remainingTime > minCompleteSeconds) {//做题时间大于某一限制数字（秒）
                showMessageDialog(15);
            } else {
                showMessageDialog(19);//提示答题时间过短
            }
        } else {
            currentIndex++;//跳到下一页
            showQuestion(currentIndex);
        }
    }

    /**
     * 保存含小题的题目（视频、音频、完形填空）的答案并跳到下一页
     */
    public void submitBlankGroup() {
        // Saves the shown group question (audio, video or cloze) with one sub_list entry per
        // sub-answer, then moves on.
        List<KnowledgeDto> list = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
        if (currentIndex < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {
            // The sub-answers are attached to the question so countRight can find their ids later.
            Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(currentIndex).setEnglishAnswerList(englishAnswers);
        }

        if (currentIndex < list.size()) {
            JSONObject jsAnswer = new JSONObject();
            try {
                jsAnswer.put("exerciseId", list.get(currentIndex).getExerciseId());
                jsAnswer.put("ended", "");//作答结束时间
                jsAnswer.put("type_id",Const.YANWUCHANG_PK.getPksai_id());
                jsAnswer.put("userID", userID);//userID
                jsAnswer.put("jieid", subject.equals("07") ? "" : sectionId);
                jsAnswer.put("answer", "");
                jsAnswer.put("type", "1");
                jsAnswer.put("kids", currentKnowledge.getKnowledge_id());
                JSONArray arrayData = new JSONArray();

                // The group is right only if every sub result is "1": results "1", "2", "1" make
                // it "2".
                String result="1";// 初始结果正确
                String exerciseResult;

                // Each sub-answer is paired with the sub-question at the same position, so
                // getEnglishSubList must be at least as long as englishAnswers.
                for (int y = 0; y < englishAnswers.size(); y++) {
                    JSONObject subObject = new JSONObject();
                    subObject.put("fenlei", ((EnglishSub) list.get(currentIndex).getEnglishSubList().get(y)).getFenlei());
                    subObject.put("kids", list.get(currentIndex).getKnowledge_id());
                    subObject.put("exerciseId", ((EnglishSub) list.get(currentIndex).getEnglishSubList().get(y)).getId());
                    subObject.put("score", 0);
                    subObject.put("result", englishAnswers.get(y).getResult());
                    exerciseResult = englishAnswers.get(y).getResult();//当前小题的结果
                    // 若有一小题错误，则大题算为错误
                    if (!exerciseResult.equals("1")) {
                        result = "2";
                    }
                    subObject.put("parent_id", list.get(currentIndex).getExerciseId());
                    subObject.put("answer", englishAnswers.get(y).getAnswer());
                    arrayData.put(subObject);
                }
                jsAnswer.put("sub_list", arrayData);
                jsAnswer.put("result", result);

                jsAnswer.put("bookid", bookId);//bookID
                jsAnswer.put("zhangid", subject.equals("07") ? sectionId : chapterId);//chapterID
                jsAnswer.put("course_id", subject);//subjectID

                jsAnswer.put("started", "");
                jsAnswer.put("parent_id", "0");
                // Unlike saveAnswerAndNext this appends, and answeredCount rises on every call.
                resultArray.put(jsAnswer);
                answeredCount++;//记录已经做了的题数

                ((KnowledgeDto) Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(currentIndex)).setResult(result);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The index moves on even past the last question: with 4 questions it becomes 4, which
        // leads to dialog 16 (submitUnanswered) after more than 10 seconds, or to dialog 19 before
        // that.
        currentIndex++;
        if (currentIndex >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {//最后一题时提示完成答题
            if (totalTime - remainingTime > minCompleteSeconds) {//做题时间大于某一限制数字（秒）
                showMessageDialog(16);
            } else {
                showMessageDialog(19);//提示答题时间过短
            }
        } else {
            showQuestion(currentIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the complete button: up to 10 seconds shows dialog 13; when the shown type is
        // 13, 14, 20 or 21 it confirms through dialog 16 (submitUnanswered, request 321),
        // otherwise through dialog 14 (submitResults, request 149).
        switch (v.getId()) {
            case R.id.btnCompletePK:
                if (totalTime - remainingTime < minCompleteSeconds) {
                    showMessageDialog(13);//提示答题时间过短
                } else if ("13".equals(questionType) || "14".equals(questionType)||"20".equals(questionType)||"21".equals(questionType)) {
                    showMessageDialog(16);
                } else {
                    showMessageDialog(14);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据id区分请求，然后做出相应处理
     */
    @Override
    public void refresh(Object... param) {
        // param[0] must be the request code as an Integer; param[1] is not used. Both submit codes
        // end the match the same way; other codes, such as 148, 150 and 146 sent from here, only
        // close the progress dialog.
        int type = (Integer) param[0];
        Object data = param[1];
        switch (type) {
            case 149:
            case 321:// 提交所有答案
                // endTime is set before postResult, which reports start, end and total seconds.
                endTime = System.currentTimeMillis();
                // rightCount must be ready before computeResult, which turns it into the rate.
                rightCount = countRight();
                computeResult();
                postResult();//提交

                //统计用户标识游戏使用的情况
                String usefulState = verificationUseful(6);
                if (usefulState.equals("2")) {
                    int count = getUserLaveCount(6);
                    if (count > 0) {
                        count--;
                        saveUserLaveCount(6, count);
                    }
                }

                Intent intent = new Intent(this, YanWuChangReportActivity.class);
                // resultCode "2" (at or above the opponent) is sent as mingci "1", anything else
                // as "2".
                if (resultCode.equals("2")) {
                    intent.putExtra("mingci","1");
                    LogUtil.print("1随机名次 = ："+"1");
                } else {
                    intent.putExtra("mingci","2");
                    LogUtil.print("1随机名次 = ："+"2");
                }
                intent.putExtra("myanswer", (Serializable)answerList);//答案列表，包含所有答案
                startActivity(intent);
                // finish removes this screen, so back from the report does not return to the
                // questions.
                finish();
                break;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Marks every question from answeredCount to the end as wrong and sends the whole list. With 5
     * questions and 3 saved, entries for positions 3 and 4 are appended. Their "answer" field
     * takes the answer stored on the KnowledgeDto, not user input.
     */
    public void submitResults() {
        //总记录数
        totalCount = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
        List<KnowledgeDto> list = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
        for (int y = answeredCount; y < totalCount; y++) {
            questionType = list.get(y).getQuestion_type();
            // 请求数据库保存结果时的kids添加，通过这个数组添加
            kidsList.add(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(y).getExerciseId());
            Log.i("question_type语文", "Sendexerciseresultlist: " + questionType);

            currentAnswer = new EnglishAnswer();
            // For blank and single-choice types the answer is read from the shown view at the
            // first unsaved position, with an empty answer turned into "空"; when nothing was saved
            // yet the y-equals-0 branch wins and takes it unchanged. Later positions just get "空",
            // and other types add an empty EnglishAnswer.
            if (questionType.equals("4") || questionType.equals("1")) {//多空填空 和单选题
                if (y == 0) {
                    if (questionType.equals("4")) {
                        currentAnswer = ((MyBlankParent) contentLayout.findViewWithTag("myblankparent")).getEnglishAnswer();//填空题控件内获得答案信息
                    } else if (questionType.equals("1")) {//单选题
                        currentAnswer = ((MySingleParent) contentLayout.findViewWithTag("mysingleparent")).getEnglishAnswer();//单选题控件内获得答案信息
                    }
                } else if (answeredCount == y) {
                    if (questionType.equals("4")) {
                        currentAnswer = ((MyBlankParent) contentLayout.findViewWithTag("myblankparent")).getEnglishAnswer();//填空题控件内获得答案信息
                        if (TextUtils.isEmpty(currentAnswer.getAnswer())) {
                            currentAnswer.setAnswer("空");
                        }
                    } else if (questionType.equals("1")) {
                        currentAnswer = ((MySingleParent) contentLayout.findViewWithTag("mysingleparent")).getEnglishAnswer();//单选题控件内获得答案信息
                        if (TextUtils.isEmpty(currentAnswer.getAnswer())) {
                            currentAnswer.setAnswer("空");
                        }
                    }
                } else {
                    currentAnswer.setAnswer("空");
                }
            }
            answerList.add(currentAnswer);

            JSONObject jsAnswer = new JSONObject();
            try {
                if (subject.equals("07")) {
                    jsAnswer.put("zhangid", sectionId);//sectionID
                    jsAnswer.put("jieid", "");
                } else {
                    jsAnswer.put("zhangid", chapterId);//chapterID
                    jsAnswer.put("jieid", sectionId);//sectionID
                }
                jsAnswer.put("exerciseId", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(y).getExerciseId());
                jsAnswer.put("userID", userID);
                jsAnswer.put("answer", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(y).getAnswer());
                jsAnswer.put("started", "");
                jsAnswer.put("fenlei", list.get(y).getFenlei());
                jsAnswer.put("bookid", bookId);
                jsAnswer.put("ended", "");
                jsAnswer.put("type", "1");
                jsAnswer.put("result", Const.RESULT_WRONG);
                jsAnswer.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                jsAnswer.put("course_id", subject);
                jsAnswer.put("kids", list.get(y).getKnowledge_id());
                jsAnswer.put("sub_list","");
                jsAnswer.put("parent_id", "0");
                ((KnowledgeDto) Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(y)).setResult(Const.RESULT_WRONG);
                resultArray.put(jsAnswer);
                Log.i("ssaa", "jsonArray =" + resultArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("yanwuchang", "kidsList =" + kidsList.toString());
        Log.i("yanwuchang", "kidsList =" + resultArray.toString());
        //存入键值对
        HashMap<String, Object> params = new HashMap<>();
        params.put("list", resultArray);
        params.put("userID", userID);
        //提交答案
        getData(params, 149);
        Log.i("suijuiPk", resultArray + "\n" + userID);
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("userID", userID);
        params1.put("pksaiID", Const.YANWUCHANG_PK.getPksai_id());
        //获取pk赛结果
        getData(params1, 150);
    }
    /**
     * 提交未回答的题目答案
     */
    public void submitUnanswered() {
        // Used when the match ends on a group question. Like submitResults it marks positions from
        // answeredCount on as wrong with an empty answer, but builds the answerList text from
        // sub-answers and sends the list as request 321 through getData_new.
        EnglishAnswer eAnswer;
        List<KnowledgeDto> list = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();

        // When the shown question is a cloze, the denominator used by computeResult becomes the
        // sub-question count of the first question: 20 sub-questions there make totalCount 20.
        if (questionType.equals("13") || questionType.equals("14")) {
            totalCount = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(0).getEnglishSubList().size();
        }
        // 将未考试的放入需要提交的答案结果中
        for (int y = answeredCount; y < list.size(); y++) {
            questionType = list.get(y).getQuestion_type();

            // 特殊处理填空题、听力，需要一个集合记录小题
            eAnswer = new EnglishAnswer();

            // 非填空题存入结果集
            if (!questionType.equals("13") && !questionType.equals("14")&&!"20".equals(questionType)&&!"21".equals(questionType)) {
                eAnswer.setExerciseId(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(y).getExerciseId());
                eAnswer.setAnswer(getString(R.string.no_answer_user));
            } else {
                // A group question takes sub-answers from the shown view only at the first unsaved
                // position, at position 0, or when its type differs from the previous question's
                // (for cloze: when the previous one is not 13 or 14); otherwise, or when no such
                // view exists, the list is cleared and the no-answer text is used.
                if (!questionType.equals("13") && !questionType.equals("14")) {//如果是听力题
                    if ("20".equals(questionType)) {
                        Video videoView = (Video) contentLayout.findViewWithTag("video");
                        if (answeredCount == y) {//当前题则获取答案
                            if (videoView != null) {
                                englishAnswers = videoView.getEnglishAnswerList();
                            } else {
                                englishAnswers.clear();//清除上一题的记录
                            }
                        } else {
                            if (y == 0) {
                                if (videoView != null) {
                                    englishAnswers = videoView.getEnglishAnswerList();
                                } else {
                                    englishAnswers.clear();//清除上一题的记录
                                }
                            } else {
                                String questionType2 = list.get(y - 1).getQuestion_type();
                                if (!questionType2.equals(questionType)) {//与上一题题型不同则获取答案
                                    if (videoView != null) {
                                        englishAnswers = videoView.getEnglishAnswerList();
                                    } else {
                                        englishAnswers.clear();//清除上一题的记录
                                    }
                                } else {
                                    englishAnswers.clear();//清除上一题的记录

                                }
                            }
                        }
                    } else if ("21".equals(questionType)) {
                        Audio audioView = (Audio) contentLayout.findViewWithTag("audio_yanwuchang");
                        if (answeredCount == y) {//当前题则获取答案
                            if (audioView != null) {
                                englishAnswers = audioView.getEnglishAnswerList();
                            } else {
                                englishAnswers.clear();//清除上一题的记录
                            }
                        } else {
                            if (y == 0) {
                                if (audioView != null) {
                                    englishAnswers = audioView.getEnglishAnswerList();
                                } else {
                                    englishAnswers.clear();//清除上一题的记录
                                }
                            } else {
                                String questionType2 = list.get(y - 1).getQuestion_type();
                                if (!questionType2.equals(questionType)) {//与上一题题型不同则获取答案
                                    if (audioView != null) {
                                        englishAnswers = audioView.getEnglishAnswerList();
                                    } else {
                                        englishAnswers.clear();//清除上一题的记录
                                    }
                                } else {
                                    englishAnswers.clear();//清除上一题的记录

                                }
                            }
                        }
                    }

                } else {
                    All_Blank newAll_BlankClozeView = (All_Blank) contentLayout.findViewWithTag("all_blank");
                    if (answeredCount == y) {//当前题则获取答案
                        if (newAll_BlankClozeView != null) {
                            englishAnswers = newAll_BlankClozeView.getEnglishAnswerList();
                        } else {
                            englishAnswers.clear();//清除上一题的记录
                        }
                    } else {
                        if (y == 0) {
                            if (newAll_BlankClozeView != null) {
                                englishAnswers = newAll_BlankClozeView.getEnglishAnswerList();
                            } else {
                                englishAnswers.clear();//清除上一题的记录
                            }
                        } else {
                            String questionType2 = list.get(y - 1).getQuestion_type();
                            if (!questionType2.equals("14") && !questionType2.equals("13")) {//上一题不是完形填空则获取答案
                                if (newAll_BlankClozeView != null) {
                                    englishAnswers = newAll_BlankClozeView.getEnglishAnswerList();
                                } else {
                                    englishAnswers.clear();//清除上一题的记录
                                }
                            } else {
                                englishAnswers.clear();//清除上一题的记录
                            }
                        }
                    }
                }

                // Empty sub-answers become "空" and entries are comma-joined: "A", "", "C" gives
                // "A,空,C", stored under the first sub-answer's id.
                StringBuilder str = new StringBuilder();
                if (englishAnswers.size()!=0) {
                    for (int k = 0; k < englishAnswers.size(); k++) {
                        EnglishAnswer englishAnswer=englishAnswers.get(k);
                        str.append(TextUtils.isEmpty(englishAnswer.getAnswer()) ? "空" : englishAnswer.getAnswer());
                        if (k != englishAnswers.size() - 1) {
                            str.append(",");//追加逗号分隔
                        }else {
                            str.append("");
                        }
                    }
                    eAnswer.setExerciseId(englishAnswers.get(0).getExerciseId());
                    eAnswer.setAnswer(str.toString());


                }else {
                    eAnswer.setExerciseId(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(y).getExerciseId());
                    eAnswer.setAnswer(getString(R.string.no_answer_user));
                }
            }
            answerList.add(eAnswer);//将答案列表传递给ReportActivity
            JSONObject jsAnswer = new JSONObject();
            try {
                jsAnswer.put("exerciseId", list.get(y).getExerciseId());
                jsAnswer.put("ended", "");
                jsAnswer.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                jsAnswer.put("userID", userID);
                jsAnswer.put("jieid", sectionId);
                jsAnswer.put("result", Const.RESULT_WRONG);
                jsAnswer.put("answer", "");//提交空答案
                // fenlei and kids come from currentKnowledge, the shown question, for every
                // filled-in entry; here zhangid is always chapterId and jieid sectionId whatever
                // the subject.
                jsAnswer.put("fenlei", currentKnowledge.getFenlei());
                jsAnswer.put("type", "1");
                jsAnswer.put("kids", currentKnowledge.getKnowledge_id());
                JSONArray jsArr = new JSONArray();
                jsAnswer.put("sub_list", jsArr);
                jsAnswer.put("bookid", bookId);//bookID
                jsAnswer.put("zhangid", chapterId);//chapterID
                jsAnswer.put("course_id", subject);//subjectID
                jsAnswer.put("started", "");
                jsAnswer.put("parent_id", "0");
                resultArray.put(jsAnswer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("yanwuchang", "kidsList =" + kidsList.toString());
        //存入键值对
        HashMap<String, Object> params = new HashMap<>();
        params.put("list", resultArray);
        params.put("userID", userID);
        //上传结果
        getData_new(params, 321);

        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("userID", userID);
        params1.put("pksaiID", Const.YANWUCHANG_PK.getPksai_id());
        //获取pk赛结果
        getData(params1, 150);
    }
    /**
     * Sends the match summary as request 148. Times use the device's default time zone; total_time
     * is whole seconds, so 125,400 ms gives 125.
     */
    public void postResult() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String start_time = simpleDateFormat.format(new Date(startTime));
        String end_time = simpleDateFormat.format(new Date(endTime));
        //总的用时
        long total_time = (endTime - startTime) / 1000;

        HashMap<String, Object> params = new HashMap<>();
        //总得分
        params.put("total", totalScore + "");
        params.put("requestUsertype", "2");
        params.put("pksaiconfig_id", "");
        params.put("cataID", sectionId);
        //结果
        params.put("result", resultCode);


        params.put("total_right", rightCount + "");
        params.put("list", resultArray);
        params.put("userID", userID);
        params.put("start_time",start_time);
        params.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
        params.put("end_time", end_time);
        params.put("total_time", total_time + "");
        params.put("bookID", Const.YANWUCHANG_BOOKID);
        params.put("ctype", chapterId);//chapterID
        params.put("courseID", subject);//subjectID
        params.put("diff", Const.YANWUCHANG_DF);
        getData(params, 148);
    }

    /**
     * 算出本次pk赛所做题目正确的题目数量
     */
    private int countRight() {

        // Counts per question each attached sub-answer whose answerMap result equals
        // Const.SQIDS_RIGHT, plus the question itself when its own result equals
        // Const.RESULT_RIGHT. An id with no entry gives null and adds nothing; every id must parse
        // as an int.
        List<KnowledgeDto> knowledgeDtoArrayList = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
        int count = 0;
        for (int i = 0; i < knowledgeDtoArrayList.size(); i++) {
            // 判断一道大题里面是不是有小题，若有要对小题进行计数
            List<EnglishAnswer> englishAnswerList = knowledgeDtoArrayList.get(i).getEnglishAnswerList();
            if (englishAnswerList != null && englishAnswerList.size() > 0) {
                for (int j = 0; j < englishAnswerList.size(); j++) {
                    String exerciseId = englishAnswerList.get(j).getExerciseId();
                    String sqids_result = answerMap.get(Integer.parseInt(exerciseId));
                    if (Const.SQIDS_RIGHT.equals(sqids_result)) {
                        count++;
                    }
                }
            }
            String exerciseId = knowledgeDtoArrayList.get(i).getExerciseId();
            String result = answerMap.get(Integer.parseInt(exerciseId));
            if (Const.RESULT_RIGHT.equals(result)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The strings "", "0" and "0%" mean no rate. "65%" and "65" both give 65.0; a non-numeric rank
     * throws NumberFormatException.
     */
    public void initWinRate() {
        String shenglv = Const.YANWUCHANG_DUISHOU.getRank();
        if (shenglv.equals("") || shenglv.equals("0") || shenglv.equals("0%")) {
            opponentRate = 0;
        } else {
            if (shenglv.contains("%")) {//包含百分号
                opponentRate = Float.parseFloat(shenglv.substring(0, shenglv.indexOf("%")));
            } else {
                opponentRate = Float.parseFloat(shenglv);
            }
        }
        // The bar gets the whole part and the text the float: "65.5%" shows a bar at 65 and the
        // text "65.5%", while "65" shows "65.0%".
        winRateBar.setProgress((int) opponentRate);//设置界面胜率进度条的长度
        winRateText.setText(getResources().getString(R.string.shenglv) + opponentRate + "%");//设置胜率的文本
    }

    /**
     * The rate is right answers as a percentage of totalCount: 7 of 10 gives 70.0, which meets an
     * opponent at 65 and yields "2". An opponent rate of 0 always yields "1". With totalCount 0
     * and no right answers the rate is NaN, the comparison is false and the result is "1".
     */
    public void computeResult() {
        float rate = 100 * (float) rightCount / totalCount;
        LogUtil.print("正确数：" + (float) rightCount + " 总数：" + totalCount + " 正确率："
                + rate + " 对手正确率：" + opponentRate);
        if (rate >= opponentRate && opponentRate != 0) {
            resultCode = "2";
        } else {
            resultCode = "1";
        }
    }

    /**
     * Builds and shows one notice dialog for the code. Codes 6, 13 and 19 only inform; 14 and 15
     * confirm submitResults, 16 confirms submitUnanswered, 17 reports time over, 22 reports lost
     * network, 1 confirms quitting and 23 shows a correction form.
     */
    public void showMessageDialog(int type) {

        MessageDialog alertDialog = new MessageDialog(this);
        alertDialog.setTitle(getResources().getString(R.string.notice));

        switch (type) {
            case 1:
                alertDialog.setMessage(getResources().getString(
                        R.string.areyousurestoppk));

                alertDialog.setConfirmButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Quitting returns to the main YanWuChang screen with fromReport
                                // false; no answers are submitted.
                                Intent intent = new Intent(PKSuiJiActivity.this,
                                        YanWuChangActivity.class);
                                intent.putExtra("fromReport", false);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });

                alertDialog.setCancelButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                break;
            case 6:
                alertDialog.setMessage(getResources().getString(
                        R.string.areyousuresubmitnoanswer));
                // Only a confirm button that does nothing, so the user stays on the current
                // question.
                alertDialog.hideCancelButton();
                alertDialog.setConfirmButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                break;
            case 13:
                alertDialog.setMessage(getResources().getString(R.string.notonemintue));
                alertDialog.hideCancelButton();
                alertDialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                break;

            case 14:
                alertDialog.setMessage(getResources().getString(R.string.areyousureconfirmpk));
                alertDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitResults();//提交答案
                    }
                });
                break;
            case 15:
                alertDialog.setMessage(getResources().getString(R.string.areyousureconfirmpk1));
                alertDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitResults();//提交答案
                    }
                });
                break;
            case 16:
                alertDialog.setMessage(getResources().getString(R.string.areyousureconfirmpk1));
                alertDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //	提交未回答的题目答案
                        submitUnanswered();
                    }
                });
                break;
            case 17:
                // Computed when the time-over dialog opens; refresh computes it again before use.
                rightCount = countRight();
                alertDialog.setMessage(getResources().getString(
                        R.string.time_over));
                alertDialog.hideCancelButton();
                // No cancel button and not cancelable, so confirming, which submits, is the only
                // way out.
                alertDialog.setConfirmButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 时间到，结束考试
                                submitResults();

                            }
                        });
                break;
            case 19:
                alertDialog.setMessage(getResources().getString(R.string.completeinonemintue));
                alertDialog.hideCancelButton();
                alertDialog.setConfirmButton(getResources().getString(R.string.comfirm),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                break;

            case 22:
                alertDialog.setMessage(getResources().getString(R.string.no_internet1));
                // Confirm button with empty text; it sends request 146 with the room id and
                // returns to the main screen.
                alertDialog.setConfirmButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("userID", userID);
                        params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
                        getData(params, 146);
                        Intent intent = new Intent(PKSuiJiActivity.this,
                                YanWuChangActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
                alertDialog.hideCancelButton();
                break;

            case 23:
                // Correction form, sized from the screen and validated locally.
                alertDialog.setTitle("纠错");
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.item_jiucuo,null);
                alertDialog.setContentView(view);
                feedbackInput = (EditText) alertDialog.findViewById(R.id.et_jiucuo);
                Button feedbackButton = (Button) alertDialog.findViewById(R.id.btn_send_jiucuo);
                Button exitBtn = (Button) alertDialog.findViewById(R.id.exit);
                exitBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                feedbackButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feedbackText = feedbackInput.getText().toString();
                        // Empty input and input under 10 characters each get a prompt; otherwise a
                        // thank-you and the field is cleared. Length counts chars, so ten Chinese
                        // characters pass.
                        if (feedbackText.length() == 0) {
                            showFeedbackToast("亲爱的用户，请认真填写纠错内容！");
                        } else if (feedbackText.length() < 10) {
                            showFeedbackToast("亲爱的用户，输入的纠错内容最少不能低于10个字！");
                        } else {
                            showFeedbackToast("感谢您的参与，审核后会有意外惊喜！");
                            feedbackInput.setText("");
                        }
                    }
                });
                getWindowManager();
                WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                // On a 1080 by 1920 screen the dialog is 864 wide and 1390 high.
                attributes.width = (int) (screenWidth * 4 / 5);    //宽度设置为屏幕的4/5
                attributes.height = (int) (screenHeight * 3 / 4 - 50);   //高度设置为屏幕的3/4减50
                alertDialog.getWindow().setAttributes(attributes);
                break;
        }

        alertDialog.setMessageTextSize(18f);
        //不可以点击其他区域
        alertDialog.setCancelable(false);
        // Any exception from show is only logged, so the caller carries on with no dialog shown.
        try {
            alertDialog.show();
        } catch (Exception e) {
            Log.i("======","窗体添加异常");
        }

    }

    @Override
    public void onBackPressed() {
        // The system back key also asks for confirmation instead of closing the screen.
        showMessageDialog(1);
    }

    /**
     * 图片圆化展示
     */
    public Bitmap toCircleBitmap(Bitmap bmp, int dstSize) {
        // Stretches the source to a dstSize square without keeping its aspect ratio, draws an
        // opaque circle on a transparent ARGB_8888 bitmap, then draws the image over it; with 140
        // the circle is centred at 70, 70 with radius 70.
        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        int x = bmp.getWidth();//获得原bitmap的宽和高
        int y = bmp.getHeight();
        int size = x < y ? x : y;
        float scale = dstSize / size;
        //创建矩阵,缩放
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        scaledBitmap = Bitmap.createScaledBitmap(bmp, dstSize, dstSize, true);

        //生成一个以8888为配置的bitmap
        circleBitmap = Bitmap.createBitmap(dstSize, dstSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(circleBitmap);
        //画一个圆图
        canvas.drawCircle(dstSize / 2, dstSize / 2, dstSize / 2, paint);
        // SRC_IN keeps image pixels only where the circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledBitmap, 0, 0, paint);
        return circleBitmap;
    }

    private void showFeedbackToast(String text) {
        // One-button message box that cancels itself on confirm; used for the correction-form
        // prompts.
        final MessageDialog alertDialog = new MessageDialog(this);
        alertDialog.setMessage(text);
        alertDialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.hideCancelButton();
        alertDialog.setMessageTextSize(18f);
        //不可以点击其他区域
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and removing queued ticks keeps any late tick from updating views
        // or opening dialogs after the screen is gone.
        timer.cancel();
        timerHandler.removeCallbacksAndMessages(null);
        // recycle frees the pixel memory; nulling the fields makes a repeat check skip them.
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();//回收图片所占用空间
            scaledBitmap = null;
        }
        if (circleBitmap != null && !circleBitmap.isRecycled()) {
            circleBitmap.recycle();//回收图片所占用空间
            circleBitmap = null;
        }

        // The audio player is stopped outright here; onPause only unchecked its play box.
        if (currentQuestionType==21) {
            Audio newAudio = (Audio) contentLayout.findViewWithTag("audio_yanwuchang");
            newAudio.getPlayer().stop();
        }

        System.gc();
    }

}
