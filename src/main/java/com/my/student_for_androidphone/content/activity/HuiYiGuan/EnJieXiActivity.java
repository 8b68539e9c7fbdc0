/*
 * Loads a list of English questions and shows their solutions, one question at a time. When
 * entered from "02" or "03" it reuses Const.knowledgeDtos and calls refresh at once; any other
 * entry sends a server request tagged 314, the key refresh handles. refresh builds one radio
 * button per question and shows the first question. Each question's tixing_en picks its layout:
 * "4"/"5" use the top WebViews plus sub-question pages in llRight, "3" uses the listening panel
 * with per-sub-question pages and answer text, and other values use only the topic and answer
 * WebViews. The matching bind method makes that question's button redraw it the same way. The
 * right/wrong label reads Const.results at the question's index.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.ReportWebViewClient;
import com.my.student_for_androidphone.content.view.NoticeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * knowledgeDtos, from and noVideo are the state the click listeners read after refresh has run;
 * Const.knowledgeDtos, Const.results and Const.video_kids are only read here, never written.
 */
public class EnJieXiActivity extends BaseActivity {
    private WebView wbQuestion, wbAnswer;//题目，答案
    private List<KnowledgeDto> knowledgeDtos;//存放大题集合

    private RadioGroup rgTimu;//大题切换按钮
    private Button btnJiangjie;//查看讲解
    private RelativeLayout rlTimu, rlBottom, rl_show_audio_Answer;//题目布局，底部，听力答案
    private LinearLayout llTextTip, llRight, llWbQuestion, llWbAnswer, ll_ShowAnswer;
    private TextView tvRightOrWrong, tvTip;

    /**
     * intent传过来的信息
     */
    private String qid;//题目ID
    /**
     * "01" hides the bottom bar and always shows the wrong mark; "02"/"03" show it, reuse the
     * shared list and can set noVideo; any other value, null included, leaves the bar as laid out
     * and requests data from the server.
     */
    private String from; //从哪个界面点击进来的：01、02、03
    /**
     * Becomes true only in refresh, when from is "02"/"03" and the first question's tixing_en is
     * "3", "4" or "5".
     */
    private Boolean noVideo = false;//没有视频讲解的标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_en_jiexi);
        // Views must be found before loadData, because the "02"/"03" path calls refresh
        // synchronously and refresh touches nearly every view field.
        initViews();
        loadData();
    }

    private void initViews() {
        setMimgTitle(R.drawable.title_tifenmiji);//设置标题
        iv_help.setVisibility(View.GONE);//隐藏掉帮助

        wbQuestion = (WebView) findViewById(R.id.wbQuestion);//题目布局
        wbQuestion.getSettings().setSupportZoom(true); //可以缩放
        wbQuestion.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler

        wbAnswer = (WebView) findViewById(R.id.wbAnswer);//答案布局
        wbAnswer.getSettings().setSupportZoom(true); //可以缩放
        wbAnswer.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler

        wbAnswer.setWebViewClient(new ReportWebViewClient(EnJieXiActivity.this));


        rlTimu = (RelativeLayout) findViewById(R.id.rl_Timu);
        rl_show_audio_Answer = (RelativeLayout) findViewById(R.id.rl_show_audio_Answer);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom_jiexi);


        llTextTip = (LinearLayout) findViewById(R.id.ll_textTip);
        ll_ShowAnswer = (LinearLayout) findViewById(R.id.ll_showAnswer);
        rgTimu = (RadioGroup) findViewById(R.id.rg_timu);


        llRight = (LinearLayout) findViewById(R.id.llRight);
        // Starts empty so the field is non-null until loadData or refresh replaces it.
        knowledgeDtos = new ArrayList<>();

        tvRightOrWrong = (TextView) findViewById(R.id.tv_rightOrWrong);
        tvTip = (TextView) findViewById(R.id.tv_tip);

        btnJiangjie = (Button) findViewById(R.id.btn_jiangjie);


        llWbQuestion = (LinearLayout) findViewById(R.id.ll_wbQuestion);
        llWbAnswer = (LinearLayout) findViewById(R.id.ll_wbAnswer);

    }


    private void loadData() {
        Intent intent = getIntent();
        // With no intent nothing is loaded and the screen keeps its inflated layout.
        if (intent != null) {
            qid = intent.getStringExtra("qid");
            from = intent.getStringExtra("from");
            if ("01".equals(from)) {
                rlBottom.setVisibility(View.GONE);//隐藏底部
            } else if ("02".equals(from) || "03".equals(from)) {
                rlBottom.setVisibility(View.VISIBLE);//显示底部
            }

            if ("02".equals(from) || "03".equals(from)) {
                //直接使用已有的数据
                knowledgeDtos = Const.knowledgeDtos;
                // Takes the same route as a server reply, so both entry paths share the key-314
                // handling below.
                refresh(314, knowledgeDtos);
            } else {
                //向服务器请求数据
                HashMap map = new HashMap<>();
                map.put("qid", qid);
                LogUtil.print("解析类发送的qid:" + qid);
                map.put("userID", userID);
                // userID comes from BaseActivity; qid is used only here.
                getData_new(map, 314);
            }
        }
    }


    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backToMiji://返回按钮
                finish();
                break;
            case R.id.btn_jiangjie://查看讲解
                // noVideo was fixed in refresh from the first question's type, so this branch
                // cannot change while the page is open.
                if (noVideo) {
                    showNoticeDialog(5);
                } else {
                    Intent intent = new Intent(EnJieXiActivity.this, VideoActivity.class);
                    Log.i("======", "Const.video_kids:" + Const.video_kids);
                    // The shared id list is passed unchanged, and the course id is fixed to "01"
                    // for this screen.
                    intent.putExtra("kids", Const.video_kids);//将这些id传到视频页面
                    intent.putExtra("courseID", "01");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void refresh(Object... params) {
        super.refresh(params);
        // params[0] is the request key and params[1] its payload; the payload is cast without a
        // check to a list of KnowledgeDto.
        int key = (int) params[0];
        Object object = params[1];
        switch (key) {
            case 314:
                knowledgeDtos = (List<KnowledgeDto>) object;
                LogUtil.print("解析类kdtoList的长度：" + (knowledgeDtos == null ? "null" : knowledgeDtos.size()));
                // Null or empty data opens dialog 2, whose confirm closes the page; the break also
                // skips cancleDialog at the end of this case.
                if (knowledgeDtos == null || knowledgeDtos.size() == 0) {
                    showNoticeDialog(2);
                    break;
                }
                String tixing_en = knowledgeDtos.get(0).getTixing_en();
                Log.i("======", "知识或应用的类型：" + tixing_en);
                if ("02".equals(from) || "03".equals(from)) {
                    // Only the first question's type is consulted; later questions do not affect
                    // noVideo.
                    if ("3".equals(tixing_en) || "4".equals(tixing_en) || "5".equals(tixing_en)) {
                        noVideo = true;
                    } else {
                        noVideo = false;
                    }
                } else {
                    noVideo = false;
                }

                rl_show_audio_Answer.setVisibility(View.GONE);
                // A single question needs no switcher, but its button is still created and bound
                // below.
                if (knowledgeDtos.size() == 1) {
                    rgTimu.setVisibility(View.GONE);
                } else {
                    rgTimu.setVisibility(View.VISIBLE);
                }

                // Each pass adds question i's button, then repeats the display of question 0 using
                // question i's type. After the loop, question 0 is on screen with its button
                // checked. Visibility set by later passes overrides earlier ones.
                for (int i = 0; i < knowledgeDtos.size(); i++) {
                    Log.i("======", "大题题型：" + knowledgeDtos.get(i).getQuestion_type());
                    RadioButton rbTimu = new RadioButton(this);
                    rbTimu.setLayoutParams(new ViewGroup.LayoutParams(
                            (int) getResources().getDimension(R.dimen.x60),
                            (int) getResources().getDimension(R.dimen.x20)));
                    rbTimu.setText("第" + (i + 1) + "题");
                    rbTimu.setButtonDrawable(android.R.color.transparent);//去掉按钮
                    rbTimu.setBackgroundResource(R.drawable.btn_viideo);//设置背景
                    rbTimu.setGravity(Gravity.CENTER);
                    rbTimu.setTextColor(getResources().getColor(R.color.black));
                    // Text size is given in raw pixels from a dimension resource, so it follows
                    // the resource and not the user's font scale.
                    rbTimu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x5));
                    rgTimu.addView(rbTimu);
                    if (i == 0) {
                        rbTimu.setChecked(true);//设置第一个RadioButton为默认
                    }

                    // The type of question i decides which bind method wires its button; the click
                    // later redraws question i, not question 0.
                    final String type = knowledgeDtos.get(i).getTixing_en();
                    if ("4".equals(type) || "5".equals(type)) {//大题类型为4或5
                        btnJiangjie.setVisibility(View.GONE);//隐藏查看讲解
                        tvTip.setVisibility(View.GONE);//隐藏提示
                        // Cleared so repeated passes do not stack pages of question 0.
                        llRight.removeAllViews();
                        rlTimu.setVisibility(View.VISIBLE);
                        // Index 0 is used on purpose: the initial display is always the first,
                        // pre-checked question.
                        wbQuestion.loadUrl(knowledgeDtos.get(0).getTopic_html());
                        wbAnswer.loadUrl(knowledgeDtos.get(0).getAnswer_html());
                        for (int j = 0; j < knowledgeDtos.get(0).getEnglishSubList().size(); j++) {
                            WebView webViewSmall = new WebView(this);
                            webViewSmall.getSettings().setSupportZoom(true); //可以缩放
                            webViewSmall.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler

                            webViewSmall.loadUrl(((EnglishSub) knowledgeDtos.get(0).getEnglishSubList().get(j)).getHtml());
                            llRight.addView(webViewSmall);
                        }

                        bindAudioOption(i);

                    } else {
                        rlTimu.setVisibility(View.GONE);
                        if ("3".equals(type)) {
                            rl_show_audio_Answer.setVisibility(View.VISIBLE);

                            Log.i("======", "听力题有几道小题：" + knowledgeDtos.get(0).getEnglishSubList().size());
                            llWbQuestion.removeAllViews();
                            llWbAnswer.removeAllViews();
                            ll_ShowAnswer.removeAllViews();
                            // The three containers were just emptied because addTopicView and
                            // addSubQuestionViews only append.
                            addTopicView(0);
                            addSubQuestionViews(0);
                            bindVideoOption(i);

                        } else {
                            wbQuestion.loadUrl(knowledgeDtos.get(0).getTopic_html());
                            wbAnswer.loadUrl(knowledgeDtos.get(0).getAnswer_html());
                            bindTextOption(i);
                        }
                    }


                    //根据Const.results判断对错
                    if ("01".equals(from)) {
                        //从01进来的默认显示错误
                        showWrongResult();
                    } else {
                        if (Const.results.size() == 0) {
                            showWrongResult();
                        } else {
                            // The initial mark uses results[0] to match the first question; for
                            // example, results ["1","0"] show the right mark on entry.
                            if (Const.results.get(0).equals("1")) {
                                showRightResult();
                            } else {
                                showWrongResult();
                            }
                        }
                    }
                }
                // Reached only when data was present.
                cancleDialog();
                break;
            default:
                break;
        }

    }

    /**
     * 英语文本框对应的切换按钮的设置
     *
     * @param i
     */
    private void bindTextOption(final int i) {
        // getChildAt(i) is question i's button because buttons are appended in list order just
        // before binding. A click listener rather than a check-change listener means tapping the
        // checked button again redraws it.
        rgTimu.getChildAt(i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wbQuestion.loadUrl(knowledgeDtos.get(i).getTopic_html());
                wbAnswer.loadUrl(knowledgeDtos.get(i).getAnswer_html());

                if ("01".equals(from)) {
                    showWrongResult();
                } else {
                    Log.i("======", "Const.Results的长度:" + Const.results.size());
                    // For example, with two results, index 2 lands here.
                    if (Const.results.size() <= i) {
                        showWrongResult();
                    } else {
                        // Const.results is read at the same index as knowledgeDtos. An item
                        // without a result shows wrong.
                        if (Const.results.get(i).equals("1")) {
                            showRightResult();
                        } else {
                            showWrongResult();
                        }
                    }

                }
            }
        });

    }

    /**
     * 英语听力对应的切换按钮的设置
     */
    private void bindVideoOption(final int i) {
        // The listening panel is rebuilt from scratch for question i. The topic page is added
        // first so it sits above the sub-question pages that addSubQuestionViews appends at the
        // end.
        rgTimu.getChildAt(i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //小题题目
                llWbQuestion.removeAllViews();
                addTopicView(i);

                //小题答案
                llWbAnswer.removeAllViews();

                //展示答案
                ll_ShowAnswer.removeAllViews();

                // Entries from "01" and items without a result show the wrong mark.
                if ("01".equals(from) || Const.results.size() <= i) {
                    showWrongResult();
                } else {
                    if (Const.results.get(i).equals("1")) {
                        showRightResult();
                    } else {
                        showWrongResult();
                    }
                }


                // Refills llWbQuestion after the topic, and llWbAnswer and ll_ShowAnswer, which
                // were emptied above.
                addSubQuestionViews(i);
            }
        });
    }

    /**
     * 听力题对应的小题
     *
     * @param i
     */
    /** The zoomable page of item i's topic, added to the sub-question container. */
    private void addTopicView(int i) {
        WebView webViewBig = new WebView(this);
        webViewBig.getSettings().setSupportZoom(true); //可以缩放
        webViewBig.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler
        webViewBig.loadUrl(knowledgeDtos.get(i).getTopic_html());
        // Callers empty llWbQuestion first and call this before addSubQuestionViews, so the topic
        // becomes the container's first child.
        llWbQuestion.addView(webViewBig);
    }

    /**
     * For each sub-question j, one view is appended to each of three containers: its page to
     * llWbQuestion, its answer text to ll_ShowAnswer, and the answer page to llWbAnswer.
     */
    private void addSubQuestionViews(final int i) {
        for (int j = 0; j < knowledgeDtos.get(i).getEnglishSubList().size(); j++) {
            //小题题目
            WebView webViewSmall = new WebView(this);

            webViewSmall.getSettings().setSupportZoom(true); //可以缩放
            webViewSmall.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler

            webViewSmall.loadUrl(((EnglishSub) knowledgeDtos.get(i).getEnglishSubList().get(j)).getHtml());
            llWbQuestion.addView(webViewSmall);

            TextView textView = new TextView(this);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x4));
            if ("4".equals(((EnglishSub) knowledgeDtos.get(i).getEnglishSubList().get(j)).getQuestion_type())) {
                // answer_num must be a decimal integer no larger than the blank-answer list;
                // otherwise parseInt or get throws.
                int matchingNumber = Integer.parseInt(((EnglishSub) knowledgeDtos.get(i).getEnglishSubList().get(j)).getAnswer_num());//几个空
                StringBuffer answerTip = new StringBuffer();
                // Joins the first answer_num blank answers, each followed by two spaces; for
                // example, answer_num "2" with ["cat","dog","egg"] gives "cat  dog  ".
                for (int k = 0; k < matchingNumber; k++) {
                    String answerBufferStr = (String) ((EnglishSub) knowledgeDtos.get(i).getEnglishSubList().get(j)).getBlankTrueAnswerList().get(k) + "  ";
                    answerTip.append(answerBufferStr);
                }
                textView.setText(answerTip.toString());//听力填空的正确答案

            } else {
                // With a single sub-question, its answer is shown without a number; j is always 0
                // here.
                if (knowledgeDtos.get(i).getEnglishSubList().size() == 1) {
                    if (j == 0) {
                        textView.setText(((EnglishSub) knowledgeDtos.get(i).getEnglishSubList().get(j)).getAnswer());
                    }

                } else {
                    // With several sub-questions, each answer is numbered from 1; for example, the
                    // second with answer "B" shows "2.B  ".
                    textView.setText((j + 1) + "." + ((EnglishSub) knowledgeDtos.get(i).getEnglishSubList().get(j)).getAnswer() + "  ");//小题的正确答案

                }
            }
            ll_ShowAnswer.addView(textView);



            //对应的答案
            WebView wbAnswerSmall = new WebView(this);
            wbAnswerSmall.getSettings().setSupportZoom(true); //可以缩放
            wbAnswerSmall.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler

            // Every sub-question loads the question's single answer page, so llWbAnswer holds one
            // copy per sub-question.
            wbAnswerSmall.loadUrl(knowledgeDtos.get(i).getAnswer_html());
            Log.i("======", "听力要加载的答案url：" + knowledgeDtos.get(i).getAnswer_html());
            llWbAnswer.addView(wbAnswerSmall);

        }


    }

    /**
     * 大题类型为4或5时对应的切换按钮的设置
     */
    private void bindAudioOption(final int i) {
        // For types "4"/"5" only llRight is rebuilt; wbQuestion and wbAnswer are reused and just
        // reloaded with question i.
        rgTimu.getChildAt(i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptied first because the loop below only appends one page per sub-question.
                llRight.removeAllViews();
                wbQuestion.loadUrl(knowledgeDtos.get(i).getTopic_html());
                wbAnswer.loadUrl(knowledgeDtos.get(i).getAnswer_html());

                if ("01".equals(from) || Const.results.size() <= i) {
                    showWrongResult();
                } else {
                    if (Const.results.get(i).equals("1")) {
                        showRightResult();
                    } else {
                        showWrongResult();
                    }
                }

                for (int j = 0; j < knowledgeDtos.get(i).getEnglishSubList().size(); j++) {
                    WebView webViewSmall = new WebView(EnJieXiActivity.this);
                    webViewSmall.getSettings().setSupportZoom(true); //可以缩放
                    webViewSmall.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler

                    webViewSmall.loadUrl(((EnglishSub) knowledgeDtos.get(i).getEnglishSubList().get(j)).getHtml());
                    llRight.addView(webViewSmall);
                }
            }
        });

    }

    /**
     * 显示正确的结果
     */
    private void showRightResult() {
        tvRightOrWrong.setText(getResources().getString(R.string.getRight));
        tvRightOrWrong.setTextColor(Color.GREEN);
    }

    /**
     * 显示错误的结果
     */
    private void showWrongResult() {
        // Used as the fallback in every branch: entry "01", no result at the index, or any value
        // other than "1".
        tvRightOrWrong.setText(getResources().getString(R.string.getWrong));
        tvRightOrWrong.setTextColor(Color.RED);
    }

    /**
     * 弹出提示框
     */
    public void showNoticeDialog(int whichDialog) {
        // Only codes 2 and 5 set a message and button; any other code shows a dialog with just the
        // title.
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.setTitle(getResources().getString(R.string.notice));
        switch (whichDialog) {
            case 2:
                dialog.setMessage(getResources().getString(R.string.failtogetdata));
                dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Code 2 means there is nothing to display, so confirming closes the page.
                        finish();//关闭当前页面
                    }
                });
                dialog.hideCancelButton();
                break;
            case 5:
                dialog.setMessage(getResources().getString(R.string.no_video));
                dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                    // Code 5 runs nothing on confirm, so the user stays on the solution page.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
                dialog.hideCancelButton();
                break;

            default:
                break;
        }
        dialog.setMessageTextSize(18f);
        // With the cancel button hidden and cancelable set to false, the confirm button is the
        // intended way out of the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }
}
