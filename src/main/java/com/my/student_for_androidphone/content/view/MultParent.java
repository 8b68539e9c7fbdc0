/*
 * Shows a multiple-choice question as a LinearLayout: the stem loads in a WebView and up to eight
 * checkboxes, btnA to btnH, act as options, with the learner's choice kept in one EnglishAnswer.
 * Each constructor reads the option count and correct answer from its source object and reveals
 * that many checkboxes. Where a saved selection exists, it re-checks those boxes and replays
 * onMultSubmitClick so the answer matches. Option clicks reset pending state and call the subclass
 * hook onAnswerSelected. btnMeng and btnMeng1 call clearSelection, which leaves a marker that
 * makes the next onMultSubmitClick record a substituted wrong answer.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 描述：复杂选择题的父类。
 */
public abstract class MultParent extends LinearLayout implements View.OnClickListener {

    /**
     * Position in knowledge.getEnglishAnswerList() whose saved answer initKnowledgeView restores;
     * set only by the knowledge constructor.
     */
    private int index;
    protected String trueAnswer;
    /**
     * Comma-joined tags built by onMultSubmitClick; emptied at its end and on each option click,
     * so nothing carries over between calls.
     */
    protected String chosenAnswer = "";
    protected KnowledgeDto knowledge;
    protected EnglishSub subject;
    protected EnglishAnswer answer;
    protected Context context;
    protected String html;
    protected String selectedTag;
    /**
     * Checkbox ids in option order; answerNum indexes this array, so it must not exceed eight.
     */
    protected int[] optionIds = {R.id.btnA, R.id.btnB, R.id.btnC, R.id.btnD,
            R.id.btnE, R.id.btnF, R.id.btnG, R.id.btnH};
    protected String[] optionLabels = {"A", "B", "C", "D", "E", "F", "G", "H"};
    protected BaseWebView contentView;
    /**
     * Option count as a decimal string; each set-up path runs Integer.parseInt on it, which throws
     * NumberFormatException for non-numeric text.
     */
    protected String answerNum;
    protected Button submitButton, secondButton;
    protected String logTag = "MultParent";
    /**
     * Visible checkboxes in option order; the tags in a graded answer follow this order, not the
     * order of clicks.
     */
    protected List<CheckBox> options;
    protected RenWuTaPaperDto.ListBean paperItem;
    protected String subjectId;
    private String sourceTag;
    private String category;
    /**
     * Saved comma-separated selection such as "A,C"; the last two constructors turn a null source
     * value into an empty string.
     */
    protected String studentAnswer;
    private int optionCursor;
    /**
     * Gets one "false" per option from clearSelection. When it is non-empty and holds no "true",
     * the next onMultSubmitClick records a substituted wrong answer; option clicks and
     * onMultSubmitClick reset it.
     */
    private String checkState = "";

    //普通类型的复杂选择题
    public MultParent(Context context, EnglishSub subject) {
        super(context);
        this.context = context;
        this.subject = subject;
        // answerNum, trueAnswer and html must be set before initSimpleView, which parses and loads
        // them.
        answerNum = this.subject.getAnswer_num();
        trueAnswer = this.subject.getAnswer();
        html = this.subject.getHtml();
        subjectId = this.subject.getId();
        initSimpleView();
    }

    //知识点类型的复杂选择题
    public MultParent(Context context, EnglishSub subject,
                      KnowledgeDto knowledge, int index, String sourceTag) {
        super(context);
        this.context = context;
        this.subject = subject;
        answerNum = this.subject.getAnswer_num();
        trueAnswer = this.subject.getAnswer();
        html = this.subject.getHtml();
        subjectId = this.subject.getId();
        // knowledge and index must be set before initKnowledgeView, which reads the saved answer
        // from that list entry.
        this.knowledge = knowledge;
        this.index = index;
        this.sourceTag = sourceTag;
        initKnowledgeView();
    }

    //只有知识点数据的复杂选择题
    public MultParent(Context context, KnowledgeDto knowledge, String sourceTag) {
        super(context);
        this.context = context;
        this.knowledge = knowledge;
        answerNum = this.knowledge.getAnswer_num();
        trueAnswer = this.knowledge.getAnswer();
        category = this.knowledge.getFenlei();
        html = this.knowledge.getTopic_html();
        this.sourceTag = sourceTag;
        studentAnswer = this.knowledge.getStudent_answer() != null ? this.knowledge.getStudent_answer() : "";
        Log.i(logTag, "true_answer：" + trueAnswer);
        Log.i(logTag, "answer_num：" + answerNum);
        // getView is the subclass override, called while this constructor runs and so before any
        // subclass field initializers; the layout it returns must contain wbContent, btnMeng and
        // the option ids.
        View rootView = getView();
        answer = new EnglishAnswer();
        // true makes setDefaultAnswer take exercise id and kids from knowledge, since subject is
        // null in this constructor.
        setDefaultAnswer(true);
        contentView = (BaseWebView) rootView.findViewById(R.id.wbContent);
        contentView.getSettings().setSupportZoom(true);
        contentView.getSettings().setBuiltInZoomControls(true);
        contentView.loadUrl(html);
        // The mixed content mode is applied on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            contentView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        contentView.setWebViewClient(new TestWebViewClient(this.context));
        options = new ArrayList<>();
        // One letter per option button, matching optionIds.
        String[] strings = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};
        // answerNum 3 reveals btnA to btnC; hidden buttons are never added to options.
        for (int i = 0; i < Integer.parseInt(answerNum); i++) {
            CheckBox btn = (CheckBox) rootView.findViewById(optionIds[i]);
            Log.i("suijuiPk", answerNum + "\n" + optionIds[i] + btn.getText());
            if (btn == null) continue;
            btn.setOnClickListener(this);
            btn.setVisibility(View.VISIBLE);
            options.add(btn);
            if (studentAnswer != null && !studentAnswer.equals("")) {
                String[] s = studentAnswer.split(",");
                for (optionCursor = 0; optionCursor < s.length; optionCursor++) {
                    if (s[optionCursor].equals(strings[i])) {
                        btn.setChecked(true);
                        // onMultSubmitClick appends the tags of checked buttons already in
                        // options. The current button is added beforehand. Saved "A,C" thus
                        // submits "A", then "A,C".
                        chosenAnswer = "";
                        onMultSubmitClick();
                    }
                }
            }
        }
        submitButton = (Button) rootView.findViewById(R.id.btnMeng);
        submitButton.setOnClickListener(this);
        // setupViews runs once options, submitButton and any restored answer are in place, and
        // before the root view is attached.
        setupViews();
        addView(rootView);
    }

    //任务题类型的复杂选择题
    public MultParent(Context context, RenWuTaPaperDto.ListBean paperItem, String sourceTag) {
        super(context);
        this.context = context;
        this.paperItem = paperItem;
        answerNum = this.paperItem.getAnswer_num();
        trueAnswer = this.paperItem.getAnswer();
        category = this.paperItem.getFenlei();
        this.sourceTag = sourceTag;
        studentAnswer = this.paperItem.getStudent_answer() != null ? this.paperItem.getStudent_answer() : "";
        Log.i(logTag, "true_answer：" + trueAnswer);
        Log.i(logTag, "answer_num：" + answerNum);
        View rootView = getView();
        answer = new EnglishAnswer();
        // setDefaultAnswer2 takes the exercise id from paperItem and sets no kids; this path also
        // leaves contentView unset.
        setDefaultAnswer2(true);
        options = new ArrayList<>();
        String[] strings = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};
        for (int i = 0; i < Integer.parseInt(answerNum); i++) {
            CheckBox btn = (CheckBox) rootView.findViewById(optionIds[i]);
            Log.i("suijuiPk", answerNum + "\n" + optionIds[i] + btn.getText());
            if (btn == null) continue;
            btn.setOnClickListener(this);
            btn.setVisibility(View.VISIBLE);
            options.add(btn);
            // Restores the saved selection as the knowledge-only constructor does; checkState is
            // still empty here, so no substitution occurs.
            if (studentAnswer != null && !studentAnswer.equals("")) {
                String[] s = studentAnswer.split(",");
                for (optionCursor = 0; optionCursor < s.length; optionCursor++) {
                    if (s[optionCursor].equals(strings[i])) {
                        btn.setChecked(true);
                        chosenAnswer = "";
                        onMultSubmitClick();
                    }
                }
            }
        }
        submitButton = (Button) rootView.findViewById(R.id.btnMeng);
        submitButton.setOnClickListener(this);
        setupViews();
        addView(rootView);
    }

    /**
     * Builds the view from mult_choice. Defaults come from subject, while a saved selection is
     * taken from the knowledge list entry at index and replayed through onMultSubmitClick.
     */
    void initKnowledgeView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.mult_choice, null);
        submitButton = (Button) rootView.findViewById(R.id.btnMeng);
        secondButton = (Button) rootView.findViewById(R.id.btnMeng1);
        submitButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        contentView = (BaseWebView) rootView.findViewById(R.id.wbContent);
        contentView.getSettings().setSupportZoom(true);
        contentView.getSettings().setBuiltInZoomControls(true);

        options = new ArrayList<>();
        answer = new EnglishAnswer();
        setDefaultAnswer(false);
        // More than four options show btnMeng1 in place of btnMeng; e.g. answerNum 5 hides
        // btnMeng. Both are wired to clearSelection.
        if (Integer.parseInt(answerNum) > 4) {
            submitButton.setVisibility(GONE);
        } else {
            secondButton.setVisibility(GONE);
        }
        String[] strings = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};
        for (int i = 0; i < Integer.parseInt(answerNum); i++) {
            CheckBox btn = (CheckBox) rootView.findViewById(optionIds[i]);
            Log.i("suijuiPk", answerNum + "\n" + optionIds[i] + btn.getText());
            if (btn == null) continue;
            btn.setOnClickListener(this);
            btn.setVisibility(View.VISIBLE);
            options.add(btn);
            // With knowledge null no selection is restored and answer keeps its defaults.
            if (knowledge != null) {
                if (knowledge.getEnglishAnswerList().get(index).getAnswer() != null && !knowledge.getEnglishAnswerList().get(index).getAnswer().equals("")) {
                    String[] s = knowledge.getEnglishAnswerList().get(index).getAnswer().split(",");
                    for (int i1 = 0; i1 < s.length; i1++) {
                        if (s[i1].equals(strings[i])) {
                            btn.setChecked(true);
                            chosenAnswer = "";
                            onMultSubmitClick();
                        }
                    }
                }
            }
        }
        contentView.loadUrl(html);
        if (Build.VERSION.SDK_INT >= 21)
        {
            contentView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        contentView.setWebViewClient(new TestWebViewClient(context));
        addView(rootView);
    }

    /**
     * Same set-up as initKnowledgeView without restoring a selection, so answer stays RESULT_WRONG
     * with empty text until onMultSubmitClick runs.
     */
    void initSimpleView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.mult_choice, null);
        submitButton = (Button) rootView.findViewById(R.id.btnMeng);
        secondButton = (Button) rootView.findViewById(R.id.btnMeng1);
        submitButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        contentView = (BaseWebView) rootView.findViewById(R.id.wbContent);
        contentView.getSettings().setSupportZoom(true);
        contentView.getSettings().setBuiltInZoomControls(true);

        options = new ArrayList<>();
        answer = new EnglishAnswer();
        setDefaultAnswer(false);
        if (Integer.parseInt(answerNum) > 4) {
            submitButton.setVisibility(GONE);
        } else {
            secondButton.setVisibility(GONE);
        }
        String[] strings = new String[]{"A", "B", "C", "D", "E", "F", "G"};
        for (int i = 0; i < Integer.parseInt(answerNum); i++) {
            CheckBox btn = (CheckBox) rootView.findViewById(optionIds[i]);
            Log.i("suijuiPk", answerNum + "\n" + optionIds[i] + btn.getText());
            if (btn == null) continue;
            btn.setOnClickListener(this);
            btn.setVisibility(View.VISIBLE);
            options.add(btn);
        }
        contentView.loadUrl(html);
        if (Build.VERSION.SDK_INT >= 21)
        {
            contentView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        contentView.setWebViewClient(new TestWebViewClient(context));
        addView(rootView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The two clear buttons share behaviour; every other id is treated as an option checkbox.
        if (id == R.id.btnMeng) {
            clearSelection();
        } else if (id == R.id.btnMeng1) {
            clearSelection();
        } else {
            chosenAnswer = "";
            checkState = "";
            // Option checkboxes must carry a tag, or toString throws NullPointerException.
            selectedTag = view.getTag().toString().trim();
            onAnswerSelected();
            submitButton.setBackgroundResource(R.drawable.xuanxiang_press);
            // Re-enables the buttons that clearSelection disabled.
            submitButton.setEnabled(true);

            if (secondButton != null) {
                secondButton.setBackgroundResource(R.drawable.xuanxiang_press);
                secondButton.setEnabled(true);
            }
        }
    }

    /**
     * Grades the current checkboxes. E.g. with B and D checked the loop builds "B,D,", the
     * trailing comma is cut to "B,D", and applyResult compares that with trueAnswer. Returns the
     * shared answer field itself.
     */
    public EnglishAnswer onMultSubmitClick() {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChecked()) {
                chosenAnswer += options.get(i).getTag().toString() + ",";
            }
        }

        // After clearSelection, checkState is all "false": an option index from 0 to answerNum-1
        // is drawn and its tag used unless it equals trueAnswer, in which case "B" replaces true
        // answer "A" and "A" replaces any other. The substitute never equals trueAnswer, so the
        // result is always RESULT_WRONG.
        if (!checkState.equals("") && !checkState.contains("true")) {
            Random rand = new Random();
            int min = 0;
            int max = Integer.parseInt(answerNum);
            int result = rand.nextInt(max) + min;
            String ss = options.get(result).getTag().toString();
            if (!ss.equals(trueAnswer))
                chosenAnswer = options.get(result).getTag().toString() + ",";
            else {
                if ("A".equals(trueAnswer))
                    chosenAnswer = "B,";
                else
                    chosenAnswer = "A,";
            }
        }
        checkState = "";
        // No checked box leaves chosenAnswer empty, so the answer is marked incomplete rather than
        // wrong.
        if (!chosenAnswer.equals("") && chosenAnswer.endsWith(",")) {
            chosenAnswer = chosenAnswer.substring(0, chosenAnswer.length() - 1);
            applyResult();
        } else {
            markIncomplete();
        }
        chosenAnswer = "";
        return answer;
    }

    /**
     * Unchecks every option and appends each now-false state to checkState, arming the
     * substitution in onMultSubmitClick. It does not re-grade: answer keeps its earlier result and
     * text until onMultSubmitClick runs, though it is marked complete here.
     */
    public void clearSelection() {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChecked()) options.get(i).setChecked(false);
            String s = String.valueOf(options.get(i).isChecked());
            checkState += s;
        }
        answer.setComplete(true);
        submitButton.setBackgroundResource(R.drawable.xuanxiang_selected);
        submitButton.setEnabled(false);
        if (secondButton != null) {
            secondButton.setBackgroundResource(R.drawable.xuanxiang_selected);
            secondButton.setEnabled(false);
        }

    }

    /**
     * Starts answer as wrong with empty text; the flag picks knowledge or subject as the source of
     * exercise id and kids, so the chosen object must be non-null.
     */
    private void setDefaultAnswer(boolean isKnowledge) {
        answer.setResult(Const.RESULT_WRONG);
        answer.setExerciseId(isKnowledge ? knowledge.getExerciseId() : subject.getId());
        answer.setAnswer("");
        answer.setKids(isKnowledge ? knowledge.getKnowledge_id() : subject.getKids());
    }

    private void setDefaultAnswer2(boolean isKnowledge) {
        answer.setResult(Const.RESULT_WRONG);
        answer.setExerciseId(paperItem.getId());
        answer.setAnswer("");
    }

    /**
     * Comparison is an exact string match, so "A,C" against trueAnswer "A,C" gives RESULT_RIGHT,
     * while any extra or missing tag gives RESULT_WRONG.
     */
    private void applyResult() {
        answer.setResult(chosenAnswer.equals(trueAnswer) ? Const.RESULT_RIGHT
                : Const.RESULT_WRONG);
        answer.setAnswer(chosenAnswer);
        answer.setComplete(true);
        answer.setFenlei(category);
    }

    /**
     * Clears result and text and sets complete false, so an empty selection stays distinct from a
     * wrong one.
     */
    private void markIncomplete() {
        answer.setResult("");
        answer.setAnswer("");
        answer.setComplete(false);
        answer.setFenlei(category);
    }

    /**
     * Returns the same instance that later clicks and grades keep changing.
     */
    public EnglishAnswer getEnglishAnswer() {
        return answer;
    }

    /**
     * Called only by the knowledge-only and paper constructors, after options and submitButton are
     * set.
     */
    public abstract void setupViews();

    /**
     * Supplies the root layout for the knowledge-only and paper constructors; the other two
     * inflate mult_choice themselves.
     */
    public abstract View getView();

    /**
     * Runs on every option click after chosenAnswer and checkState are cleared and selectedTag
     * holds the clicked tag.
     */
    public abstract void onAnswerSelected();
}
