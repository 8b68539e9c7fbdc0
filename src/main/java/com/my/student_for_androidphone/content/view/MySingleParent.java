/*
 * Builds a single-choice question panel: a WebView loads the question page, and up to seven option
 * RadioButtons are revealed according to the answer count. Each constructor copies the question
 * fields out of an EnglishSub (type "13", judge layout) or out of a KnowledgeDto or paper item
 * (type "1", fill layout), then restores any earlier answer. A tap, from onClick or forwarded by a
 * caller, sets selectedAnswer, and recordResult grades it into the shared EnglishAnswer; for
 * course "07" it also grades into the source object. The "meng" button instead picks a
 * deliberately wrong answer through pickHintAnswer.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

public class MySingleParent extends LinearLayout implements View.OnClickListener {
    private Context context;
    private RadioGroup radioGroup;
    private RadioGroup judgeGroup;
    private WebView webView;
    private Button mengButton;
    private Button lastQuestionButton;
    private List<RadioButton> radioButtons;
    /**
     * Letter or tag of the current choice; it is "" until the user answers, and pickHintAnswer
     * resets it to "" before choosing.
     */
    public String selectedAnswer = "";
    private String optionCount, correctAnswer, html, type, studentAnswerOld,
            courseId, exerciseId, kids, fenlei, source, studentAnswer;
    /**
     * Set only for type "13"; for course "07", recordResult writes back into englishSub only when
     * this is true.
     */
    private boolean judgeMode = false;
    /**
     * Seven option buttons, A to G, indexed by option position, so the answer count must be
     * between 0 and 7.
     */
    private int[] buttonIds = new int[]{R.id.btnA, R.id.btnB, R.id.btnC, R.id.btnD, R.id.btnE, R.id.btnF, R.id.btnG};
    private EnglishAnswer englishAnswer;
    private RadioButton trueButton, falseButton;
    private EnglishSub englishSub;
    /**
     * Stays 1 unless a type "13" question supplies its own value; 3 marks a true/false question.
     */
    private int questionType = 1;
    private int index;
    private KnowledgeDto knowledge = new KnowledgeDto();
    /**
     * Holds the question only for type "1" with fragType "12"; it supplies no course, exercise id
     * or knowledge ids.
     */
    private RenWuTaPaperDto.ListBean paperItem;
    String[] optionLabels = {"A", "B", "C", "D", "E", "F", "G", "H"};
    String[] options = new String[0];

    /**
     * Builds the view for item position in a list; the earlier answer is read from itemDto's
     * English answer list at that position, so that list must cover position for every type. Type
     * must be "13" or "1", since otherwise no layout is inflated; for type "1", fragType must be
     * "0" or "12", otherwise no option count is set and parsing it fails.
     */
    public MySingleParent(Context context, Object object, String type, String fragType, KnowledgeDto itemDto,
                          int position, String doWhere) {
        super(context);
        this.context = context;
        this.type = type;
        View view = null;
        switch (type) {
            case "13":
                englishSub = (EnglishSub) object;
                optionCount = englishSub.getAnswer_num();
                correctAnswer = englishSub.getAnswer();
                html = englishSub.getHtml();
                courseId = englishSub.getCourse_id();
                questionType = Integer.parseInt(englishSub.getQuestion_type());
                exerciseId = englishSub.getId();
                kids = englishSub.getKids();
                fenlei = englishSub.getFenlei();
                knowledge = itemDto;
                source = doWhere;
                index = position;
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.mysinglewrapjudge, null);
                judgeGroup = (RadioGroup) view.findViewById(R.id.single_rg);
                judgeMode = true;
                break;
            case "1":
                // With fragType "0", the passed object replaces itemDto, so the restored answer
                // below is read from the question's own answer list.
                if (fragType.equals("0")) {
                    itemDto = (KnowledgeDto) object;
                    knowledge = itemDto;
                    optionCount = itemDto.getAnswer_num();
                    correctAnswer = itemDto.getAnswer();
                    html = itemDto.getTopic_html();
                    courseId = itemDto.getCourse_id();
                    exerciseId = itemDto.getExerciseId();
                    kids = itemDto.getKnowledge_id();
                    studentAnswerOld = itemDto.getStudent_answer();
                    fenlei = itemDto.getFenlei();
                    source = doWhere;
                } else if (fragType.equals("12")) {
                    paperItem = (RenWuTaPaperDto.ListBean) object;
                    html = paperItem.getHtml();
                    optionCount = paperItem.getAnswer_num();
                    fenlei = paperItem.getFenlei();
                    correctAnswer = paperItem.getAnswer();
                }
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.mysinglefill, null);
                radioGroup = (RadioGroup) view.findViewById(R.id.rg_group);
                break;
        }
        // Created after the switch so that initEnglishAnswer picks up exerciseId and kids; for a
        // paper item both stay null.
        englishAnswer = new EnglishAnswer();
        initEnglishAnswer();
        // The question body is passed to loadUrl from html, so html must be a loadable address
        // rather than markup.
        this.webView = (WebView) view.findViewById(
                R.id.wbContent); // 在布局中获取webView
        // 使能够实现放大缩小功能
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        // From API 21; below 21 the WebView's default mixed-content handling applies.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //设置支持HTTP和HTTPS
        }
        // 在webview中打开链接
        this.webView.setWebViewClient(new TestWebViewClient(this.context));
        // 加载这个HTML文档
        this.webView.loadUrl(this.html);
        // 初始化每个选项
        radioButtons = new ArrayList<RadioButton>();
        // 取出对应选项的答案
        String[] allAnswers = {"A", "B", "C", "D", "E", "F", "G"};
        // Reveals the first optionCount buttons in A to G order; an answer count of "3" shows A, B
        // and C and leaves the rest untouched.
        for (int i = 0; i < Integer.parseInt(optionCount); i++) {
            RadioButton radioButton = (RadioButton) view.findViewById(buttonIds[i]);
            radioButton.setVisibility(View.VISIBLE);
            // For type "1" no listener is attached, so taps reach handleAnswerClick only when a
            // caller forwards them.
            if (!"1".equals(type)) {
                radioButton.setOnClickListener(this);
            }
            // When the saved answer equals this button's letter, such as "B" at i = 1, the button
            // is checked and graded at once through recordResult, so a reopened question already
            // has a complete answer.
            final String currentAnswer = itemDto.getEnglishAnswerList().get(position).getAnswer();
            if (currentAnswer != null && !currentAnswer.equals("")) {
                if (currentAnswer.equals(allAnswers[i])) {
                    radioButton.setChecked(true);
                    selectedAnswer = currentAnswer;
                    recordResult();
                }
            }
            // Buttons are collected in option order so that the indexes used in pickHintAnswer
            // match positions A, B, C and so on.
            radioButtons.add(radioButton);
        }
        mengButton = (Button) view.findViewById(R.id.btnMeng);
        if (!"1".equals(type)) {
            mengButton.setOnClickListener(this);
        }
        if (!"07".equals(courseId)) {
            // 判断题: 前两个选项改为T/F
            if (3 == this.questionType  && !"1".equals(type)) {
                trueButton = (RadioButton) view.findViewById(R.id.btnA);
                falseButton = (RadioButton) view.findViewById(R.id.btnB);
                trueButton.setText("T");
                trueButton.setTag("1");
                falseButton.setText("F");
                falseButton.setTag("2");
                radioButtons.add(falseButton);
                falseButton.setVisibility(View.VISIBLE);
            }
        }
        // The inflated layout becomes the single child of this LinearLayout.
        this.addView(view);
    }

    /**
     * Variant without a list position: the earlier answer comes straight from the question's
     * student_answer field, so type "13" restores nothing because studentAnswer stays null there.
     * The same type and fragType rules as the other constructor apply.
     */
    public MySingleParent(Context context, Object object, String type, String fragType,
                          String doWhere) {
        super(context);
        this.context = context;
        this.type = type;
        View view = null;
        switch (type) {
            case "13":
                englishSub = (EnglishSub) object;
                optionCount = englishSub.getAnswer_num();
                correctAnswer = englishSub.getAnswer();
                html = englishSub.getHtml();
                courseId = englishSub.getCourse_id();
                questionType = Integer.parseInt(englishSub.getQuestion_type());
                exerciseId = englishSub.getId();
                kids = englishSub.getKids();
                fenlei = englishSub.getFenlei();
                source = doWhere;
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.mysinglewrapjudge, null);
                judgeGroup = (RadioGroup) view.findViewById(R.id.single_rg);
                judgeMode = true;
                break;
            case "1":
                if (fragType.equals("0")) {
                    knowledge = (KnowledgeDto) object;
                    optionCount = knowledge.getAnswer_num();
                    correctAnswer = knowledge.getAnswer();
                    html = knowledge.getTopic_html();
                    courseId = knowledge.getCourse_id();
                    exerciseId = knowledge.getExerciseId();
                    kids = knowledge.getKnowledge_id();
                    fenlei = knowledge.getFenlei();
                    studentAnswer = knowledge.getStudent_answer();
                    source = doWhere;
                } else if (fragType.equals("12")) {
                    paperItem = (RenWuTaPaperDto.ListBean) object;
                    html = paperItem.getHtml();
                    optionCount = paperItem.getAnswer_num();
                    correctAnswer = paperItem.getAnswer();
                    studentAnswer = paperItem.getStudent_answer();
                    fenlei = paperItem.getFenlei();
                    source = doWhere;
                }
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.mysinglefill, null);
                radioGroup = (RadioGroup) view.findViewById(R.id.rg_group);
                lastQuestionButton = (Button) view.findViewById(R.id.last_question);
                // The back button appears only when the layout contains one and doWhere is "4" or
                // "5".
                if (doWhere != null && !doWhere.equals("") && lastQuestionButton != null
                        && (doWhere.equals("4") || doWhere.equals("5"))) {
                    lastQuestionButton.setVisibility(View.VISIBLE);
                }
                break;
        }
        // As in the other constructor, the answer object is filled only after the ids are known.
        englishAnswer = new EnglishAnswer();
        initEnglishAnswer();
        this.webView = (WebView) view.findViewById(
                R.id.wbContent); // 在布局中获取webView
        // 使能够实现放大缩小功能
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //设置支持HTTP和HTTPS
        }
        // 在webview中打开链接
        this.webView.setWebViewClient(new TestWebViewClient(this.context));
        // 加载这个HTML文档
        this.webView.loadUrl(this.html);
        // 初始化每个选项
        radioButtons = new ArrayList<RadioButton>();

        // 取出对应选项的答案
        String[] allAnswers = {"A", "B", "C", "D", "E", "F", "G"};
        for (int i = 0; i < Integer.parseInt(optionCount); i++) {
            RadioButton radioButton = (RadioButton) view.findViewById(buttonIds[i]);
            radioButton.setVisibility(View.VISIBLE);
            if (!"1".equals(type)) {
                radioButton.setOnClickListener(this);
            }
            final String currentAnswer = studentAnswer;
            if (currentAnswer != null && !currentAnswer.equals("")) {
                if (currentAnswer.equals(allAnswers[i])) {
                    radioButton.setChecked(true);
                    selectedAnswer = currentAnswer;
                    recordResult();
                }
            }
            radioButtons.add(radioButton);
        }
        mengButton = (Button) view.findViewById(R.id.btnMeng);
        if (!"1".equals(type)) {
            mengButton.setOnClickListener(this);
        }
        if (!"07".equals(courseId)) {
            // 判断题: 前两个选项改为T/F
            if (3 == this.questionType  && !"1".equals(type)) {
                trueButton = (RadioButton) view.findViewById(R.id.btnA);
                falseButton = (RadioButton) view.findViewById(R.id.btnB);
                trueButton.setText("T");
                trueButton.setTag("1");
                falseButton.setText("F");
                falseButton.setTag("2");
                radioButtons.add(falseButton);
                falseButton.setVisibility(View.VISIBLE);
            }
        }
        this.addView(view);
    }

    /**
     * Stores the object returned by handleAnswerClick, which is the same instance it just updated.
     */
    @Override
    public void onClick(View view) {
        englishAnswer = handleAnswerClick(view);
    }

    /**
     * 点击了对应选项响应这个特定选项按钮的编号
     *
     * @param view
     */
    public EnglishAnswer handleAnswerClick(View view) {
        if (view.getId() == R.id.btnMeng) {
            pickHintAnswer();
        } else {
            // The button's tag, such as "C", or "1" for T, becomes the answer; an empty tag
            // records "空", and a button with no tag fails at toString.
            if (view.getTag().toString() != null && !view.getTag().toString().equals("")) {
                selectedAnswer = (view.getTag() + "").toString();
            } else {
                selectedAnswer = "空";
            }
            // Any real choice re-enables the hint button that pickHintAnswer disabled.
            mengButton.setBackgroundResource(R.drawable.xuanxiang_press);
            mengButton.setEnabled(true);
        }
        // Grading runs on both paths, so a hint also produces a complete answer, normally a wrong
        // one.
        recordResult();
        Log.i("MySingleParent", "onClickForAnswer: " + englishAnswer.toString());
        return englishAnswer;
    }

    /**
     * Picks a deliberately wrong answer for the hint button after clearing both groups; a caller
     * must follow it with recordResult, as handleAnswerClick does, or englishAnswer is not
     * updated.
     */
    public void pickHintAnswer() {
        selectedAnswer = "";
        if (radioGroup != null) {
            radioGroup.clearCheck();
        }
        if (judgeGroup != null) {
            judgeGroup.clearCheck();
        }
        if (!"07".equals(courseId) && 3 == this.questionType && !"1".equals(type)) {
            // The opposite tag is chosen and its button checked: a correct answer of "1" gives "2"
            // and index 1 (F), and anything else gives "1" and index 0 (T).
            selectedAnswer = "1".equals(correctAnswer) ? "2" : "1";
            int choicePosition = "1".equals(correctAnswer) ? 1 : 0;
            radioButtons.get(choicePosition).setChecked(true);
        } else {
            // With one option the hint is always "A", even when that is the correct answer; a
            // count of "0" leaves the answer empty.
            if ("1".equals(optionCount)) {
                selectedAnswer = "A";
            } else if (Integer.parseInt(optionCount) > 1) {
                Random random = new Random();
                // Draws an index in [0, count), which is 0 to 3 for a count of 4. If the drawn tag
                // equals the correct answer, the hint switches to "A", or to "B" when "A" is
                // correct, so the hint never matches.
                int ranNum = 0 + random.nextInt(Integer.parseInt(optionCount) + 0);
                String hintAnswer = radioButtons.get(ranNum).getTag().toString();
                if (!hintAnswer.equals(correctAnswer)) {
                    selectedAnswer = hintAnswer;
                } else {
                    selectedAnswer = "A".equals(correctAnswer) ? "B" : "A";
                }
            }
            // Only this branch disables the hint button, and no option is checked, so the screen
            // shows no choice.
            mengButton.setBackgroundResource(R.drawable.xuanxiang_selected);
            mengButton.setEnabled(false);
        }
    }

    /**
     * Default state before any answer: wrong and incomplete with an empty answer, tied to the
     * exercise and knowledge ids read by the constructor.
     */
    private void initEnglishAnswer() {
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setComplete(false);
        englishAnswer.setExerciseId(exerciseId);
        englishAnswer.setAnswer("");
        englishAnswer.setKids(kids);
    }

    /**
     * Grades selectedAnswer by exact string match against correctAnswer. For course "07" it first
     * writes back to the source object: to englishSub in judge mode, otherwise to knowledge only
     * when Const.YUWEN_WHERE_FROM is "HYG". There, score2 copies the full score on a match and is
     * "0" otherwise. The shared EnglishAnswer is then marked complete with the answer and fenlei.
     */
    private void recordResult() {
        if ("07".equals(courseId) && judgeMode) {
            // A miss gives the source objects Const.LASTTYPE_WRONG, while englishAnswer below gets
            // Const.RESULT_WRONG.
            englishSub.setResult(selectedAnswer.equals(correctAnswer) ? Const.RESULT_RIGHT
                    : Const.LASTTYPE_WRONG);
            englishSub.setUser_answer(selectedAnswer);
            if (englishSub.getResult().equals(Const.RESULT_RIGHT)) {
                englishSub.setScore2(englishSub.getScore());
            } else {
                englishSub.setScore2("0");
            }
        } else if ("07".equals(courseId)
                && Const.YUWEN_WHERE_FROM.equals("HYG")) {
            knowledge.setResult(selectedAnswer.equals(correctAnswer) ? Const.RESULT_RIGHT
                    : Const.LASTTYPE_WRONG);
            knowledge.setStudent_answer(selectedAnswer);
            if (knowledge.getResult().equals(Const.RESULT_RIGHT)) {
                knowledge.setScore2(knowledge.getScore());
            } else {
                knowledge.setScore2("0");
            }
        }
        if (selectedAnswer.equals(correctAnswer)) {
            englishAnswer.setResult(Const.RESULT_RIGHT);
        } else {
            englishAnswer.setResult(Const.RESULT_WRONG);
        }
        englishAnswer.setAnswer(selectedAnswer);
        englishAnswer.setComplete(true);
        englishAnswer.setFenlei(fenlei);
    }

    /**
     * Unchecks every collected button and re-enables the hint button; selectedAnswer and
     * englishAnswer keep their last values.
     */
    public void resetOptions() {
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setChecked(false);
        }
        mengButton.setClickable(true);
        mengButton.setEnabled(true);
    }

    /**
     * 获取修改后的knowledgeDto
     *
     * @param view 对应点击的那个选项
     * @return knowledgeDto
     */
    public KnowledgeDto handleKnowledgeClick(View view) {
        // The click changes the returned knowledge object only for course "07" with
        // Const.YUWEN_WHERE_FROM equal to "HYG"; otherwise it comes back unchanged.
        handleAnswerClick(view);
        return knowledge;
    }

    public EnglishAnswer getEnglishAnswer() {
        return englishAnswer;
    }

    public EnglishSub getEnglishSub() {
        return englishSub;
    }

    /**
     * Replaces the object that later clicks and recordResult write into.
     */
    public void setEnglishAnswer(EnglishAnswer answer) {
        this.englishAnswer = answer;

    }

}
