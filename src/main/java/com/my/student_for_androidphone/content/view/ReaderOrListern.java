/*
 * Shows a reviewed question from a YuWenCuotiInfo: one WebView for the question content, one for
 * the analysis and a text line with the student's answer. The analysis view loads the annotated
 * analysis address if it is non-empty, else the plain analysis address, else it is hidden. Course
 * "01" and source "32" hide the analysis regardless.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.YuWenCuotiInfo;

/**
 * 学科大类:语文 学科小类:阅读,听力
 */
public class ReaderOrListern extends LinearLayout {
    private YuWenCuotiInfo info;
    private WebView mContent;
    private WebView mAnalysis;
    private TextView mMyAnswer;
    private String content, analysisNote, analysisUrl, myAnswer;
    private Context context;


    /**
     * source must be non-null, since it is compared with equals.
     */
    public ReaderOrListern(YuWenCuotiInfo cuotiInfo, String source, Context context) {
        super(context);
        this.context = context;
        info = cuotiInfo;
        // 加载布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.activity_yuwen_webview, null);
        // Full width with wrapped height, set on the inflated view before it is added.
        LinearLayout.LayoutParams viewGroup = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mContent = (WebView) view.findViewById(R.id.web_content);
        // 使能够实现放大缩小功能
        this.mContent.getSettings().setSupportZoom(true);
        this.mContent.getSettings().setBuiltInZoomControls(true);
        mAnalysis = (WebView) view.findViewById(R.id.web_analysics);
        // 使能够实现放大缩小功能
        this.mAnalysis.getSettings().setSupportZoom(true);
        this.mAnalysis.getSettings().setBuiltInZoomControls(true);
        mMyAnswer = (TextView) view.findViewById(R.id.tv_myAnswer);
        content = info.getCuotiContent();
        analysisNote = info.getUotiAnalysic_biaozhu();
        analysisUrl = info.getCuotiAnalysic();
        myAnswer = info.getMy_answer();
        // Sources "20" and "21" hide the answer line.
        if (source.equals("20")
                || source.equals("21")) {
            mMyAnswer.setVisibility(View.GONE);

        }

        // With empty or null content the content view loads nothing; the other branch differs only
        // in also loading the content.
        if (("".equals(info.getCuotiContent())) || info.getCuotiContent() == null) {
            if (!"".equals(analysisNote)) {
                mAnalysis.loadUrl(analysisNote);
            } else if (!"".equals(analysisUrl)) {
                mAnalysis.loadUrl(analysisUrl);
            } else {
                mAnalysis.setVisibility(View.GONE);
            }
            // A null or empty answer shows the unanswered message; otherwise the answer is
            // appended to the prefix.
            if (myAnswer == null || "".equals(myAnswer)) {
                mMyAnswer.setText("该小题你没有做答");
            } else {
                mMyAnswer.setText("该小题你做的答案是：" + myAnswer);
            }

        } else {
            if (!"".equals(analysisNote)) {
                mAnalysis.loadUrl(analysisNote);
            } else if (!"".equals(analysisUrl)) {
                mAnalysis.loadUrl(analysisUrl);
            } else {
                mAnalysis.setVisibility(View.GONE);
            }
            if (myAnswer == null || "".equals(myAnswer)) {
                mMyAnswer.setText("该小题你没有做答");
            } else {
                mMyAnswer.setText("该小题你做的答案是：" + myAnswer);
            }
            mContent.loadUrl(content);
        }
        // Checked after loading, so these hide the analysis view even when an address was already
        // loaded.
        if("01".equals(info.getCourse_id())){
            mAnalysis.setVisibility(GONE);
        }
        if("32".equals(source)){
            mAnalysis.setVisibility(GONE);
        }
        view.setLayoutParams(viewGroup);
        addView(view);
    }

}
