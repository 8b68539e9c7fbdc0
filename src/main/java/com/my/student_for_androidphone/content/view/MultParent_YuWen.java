/*
 * Shows a multiple-choice question from an EnglishSub as a LinearLayout, with the stem in a
 * WebView and four or five checkbox options, and writes each grading straight back into the
 * subject object. The constructor registers btnA to btnD always and btnE only for five options.
 * Every click, on an option or on btnMeng, ends in evaluateAnswer, so subject follows the current
 * checkboxes. btnMeng first clears all options through resetOptions.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：复杂选择题的父类。
 */
public class MultParent_YuWen extends LinearLayout implements View.OnClickListener {

    protected EnglishSub subject;
    protected EnglishAnswer answer;
    protected Context context;
    protected String html;
    protected WebView webView;
    protected List<CheckBox> options;
    protected Button submitButton;
    /**
     * Comma-joined tags of checked options, rebuilt from scratch on each evaluateAnswer.
     */
    protected String userAnswer = "";
    protected String correctAnswer;
    protected String answerNum;
    protected String courseId = "";
    String selectedTags = "";
    protected String subjectId;
    View rootView;

    // 语文类型的复杂选择题
    public MultParent_YuWen(Context context, EnglishSub subject) {
        super(context);
        this.context = context;
        this.subject = subject;
        answerNum = this.subject.getAnswer_num();
        correctAnswer = this.subject.getAnswer();
        html = this.subject.getHtml();
        subjectId = this.subject.getId();
        courseId = this.subject.getCourse_id();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        rootView = inflater.inflate(R.layout.multfillsubmit_yuwen, null);

        webView = (WebView) rootView.findViewById(R.id.wbContent);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new TestWebViewClient(this.context));

        options = new ArrayList<>();
        answer = new EnglishAnswer();
        CheckBox A = (CheckBox) rootView.findViewById(R.id.btnA);
        A.setOnClickListener(this);
        options.add(A);
        CheckBox B = (CheckBox) rootView.findViewById(R.id.btnB);
        B.setOnClickListener(this);
        options.add(B);
        CheckBox C = (CheckBox) rootView.findViewById(R.id.btnC);
        C.setOnClickListener(this);
        options.add(C);
        CheckBox D = (CheckBox) rootView.findViewById(R.id.btnD);
        D.setOnClickListener(this);
        options.add(D);
        CheckBox E = (CheckBox) rootView.findViewById(R.id.btnE);
        E.setOnClickListener(this);
        submitButton = (Button) rootView.findViewById(R.id.btnMeng);
        submitButton.setOnClickListener(this);
        // Only "5" adds btnE to options; otherwise it stays hidden and is never graded, though it
        // has a listener. This branch also changes the shared Const.CURRENT_ALL_XUANXIANG value.
        if (answerNum.equals("5")) {
            E.setVisibility(View.VISIBLE);
            Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
            options.add(E);
        }
        webView.loadUrl(html);
        addView(rootView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        view.getTag().toString();
        if (id == R.id.btnMeng) {
            resetOptions();
            submitButton.setClickable(false);
        } else {
            // The option background follows its checked state after the click has toggled it.
            view.setBackgroundResource(((CheckBox) view).isChecked() ? R.drawable.xuanxiang_selected
                    : R.drawable.xuanxiang_normal);
        }
        submitButton.setBackgroundResource(R.drawable.xuanxiang_press);
        submitButton.setEnabled(true);
        evaluateAnswer();
    }

    public void resetOptions() {
        userAnswer = "";
        for (int i = 0; i < options.size(); i++) {
            // 我不会 clears every option, so evaluateAnswer records an empty, wrong answer.
            options.get(i).setChecked(false);
            options.get(i).setBackgroundResource(R.drawable.xuanxiang_normal);
        }
        submitButton.setBackgroundResource(R.drawable.xuanxiang_selected);
        submitButton.setEnabled(false);
    }

    /**
     * E.g. with B and C checked userAnswer becomes "B,C"; if correctAnswer is "B,C" the result is
     * RESULT_RIGHT and score2 copies score, otherwise the result is LASTTYPE_WRONG and score2 is
     * "0".
     */
    private void evaluateAnswer() {
        userAnswer = "";
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChecked()) {
                userAnswer += options.get(i).getTag().toString() + ",";
            }
        }
        // The guard keeps substring off an empty string, where length minus one would be negative;
        // an empty answer is then graded as is.
        if (!userAnswer.equals("")) {
            userAnswer = userAnswer.substring(0, userAnswer.length() - 1);
        }
        subject.setResult(userAnswer.equals(correctAnswer) ? Const.RESULT_RIGHT
                : Const.LASTTYPE_WRONG);
        subject.setUser_answer(userAnswer);
        if (subject.getResult().equals(Const.RESULT_RIGHT)) {
            subject.setScore2(subject.getScore());
        } else {
            subject.setScore2("0");
        }
    }
}
