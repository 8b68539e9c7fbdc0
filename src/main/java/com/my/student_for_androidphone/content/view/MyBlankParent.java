/*
 * Builds a fill-in-the-blank question view: a WebView showing the question page plus one EditText
 * per blank, and turns what the student typed into an EnglishAnswer. Each constructor reads the
 * blank count, correct answers, page and category from one of three question objects, chosen by
 * type and a source code. It then inflates a layout and runs one of the two setup methods, which
 * create the blanks and prefill them from saved answers. getEnglishAnswer and getEnglishAnswer1
 * reset the shared answer object through initResult, then join, grade and mark completeness. Setup
 * must have run first, because it creates the EditTexts and the answer object.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 练习题的填空题通用部分
 * 包括题干和答案
 */
public class MyBlankParent extends LinearLayout{

    //存放所有的答案EditText
    protected List<EditText> editTexts;

    //存放填空题所有答案
    protected EnglishAnswer answer;

    //小题ID
    protected String id;

    //存放所有答案EditText的容器
    protected LinearLayout answerContainer;

    /**
     * The last_question button from the type "4" layout; it is made visible only when the question
     * flag is "4" or "5", and for type "13" it stays null.
     */
    private Button lastButton;
    //已经存在的学生答案
    protected String studentAnswer;

    /**
     * Shows the question page; the html field is passed to it as a URL.
     */
    protected WebView webView;

    /**
     * The inflated layout: blankfillsubmit for type "4", blankwrap for type "13", null for any
     * other type. The setup methods look up their controls in it and add it to this view last.
     */
    protected View view;

    /**
     * Copied into the answer's fenlei by getEnglishAnswer; getEnglishAnswer1 does not copy it.
     */
    private String category;

    //答案个数
    protected int blankCount;
    //页面上的提交按钮
    protected Button nextButton;
    //小题信息（id，answer，answer_num，html等）
    protected EnglishSub subQuestion;
    //任务试卷的小题信息（id，answer，answer_num，html等）
    protected RenWuTaPaperDto.ListBean listBean;
    //true_answer为填空题答案
    protected String trueAnswer;

    //存放所有答案的文字，包括答对和答错
    protected String answerText = "";

    //用于判断各空是否作答
    private String judgeBlank = "";

    //用于存放页面上填写的答案
    protected List<String> editAnswerList = new ArrayList<String>();

    //已有的小题答案
    protected List<EnglishAnswer> englishAnswers;

    //上下文信息
    protected Context context;

    //html
    protected String html;

    //每个空的正确答案
    protected List<String> trueAnswers;

    //练习题类型
    protected String type;

    //小题在答案列表中的序号
    protected int index;

    //知识点的公共部分
    protected KnowledgeDto knowledge;

    /**
     * Stored for type "13" and for type "4" with source "0"; the source "12" branch leaves it
     * unset.
     */
    protected String questionFlag;

    /**
     * For type "4", _studentAnswer is not an answer but selects the source: "0" means a
     * KnowledgeDto and "12" a task-paper ListBean. For "13" the object is an EnglishSub. Any other
     * type leaves view null, and setupBlanks needs a view, so only "4" and "13" work. Only the "0"
     * source reads a saved student answer.
     */
    public MyBlankParent(Context context, Object _subQuestion, String _type, String _studentAnswer, String _questionFlag) {
        super(context);
        this.context = context;
        this.type = _type;
        switch (this.type) {
            case "4":
                if (_studentAnswer.equals("0")) {
                    this.knowledge = (KnowledgeDto) _subQuestion;
                    // An empty or literal "null" count means no blanks; other non-numeric text
                    // makes parseInt throw NumberFormatException. Example: "3" gives three
                    // EditTexts.
                    if (knowledge.getAnswer_num().equals("") || knowledge.getAnswer_num().equals("null")) {
                        this.blankCount = 0;
                    } else {
                        this.blankCount = Integer.parseInt(knowledge.getAnswer_num());
                    }
                    this.trueAnswer = knowledge.getAnswer() == null ? "" : knowledge.getAnswer();
                    this.html = knowledge.getTopic_html() == null ? "" : knowledge.getTopic_html();
                    this.trueAnswers = knowledge.getBlankTrueAnswerList();
                    this.category = knowledge.getFenlei();
                    this.questionFlag = _questionFlag;
                    this.studentAnswer = knowledge.getStudent_answer() == null ? "" : knowledge.getStudent_answer();
                } else if (_studentAnswer.equals("12")) {
                    this.listBean = (RenWuTaPaperDto.ListBean) _subQuestion;
                    if (listBean.getAnswer_num().equals("") || listBean.getAnswer_num().equals("null")) {
                        this.blankCount = 0;
                    } else {
                        this.blankCount = Integer.parseInt(listBean.getAnswer_num());
                    }
                    this.html = listBean.getHtml();
                    this.category = listBean.getFenlei();
                    this.trueAnswer = listBean.getAnswer() == null ? "" : listBean.getAnswer();
                    this.trueAnswers = listBean.getBlankTrueAnswerList();
                }
                view = LayoutInflater.from(this.context).inflate(R.layout.blankfillsubmit, null);
                lastButton = (Button) view.findViewById(R.id.last_question);
                if (_questionFlag != null && !_questionFlag.equals("")) {
                    if (_questionFlag.equals("4") || _questionFlag.equals("5")) {
                        lastButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "13":
                this.subQuestion = (EnglishSub) _subQuestion;
                // Unlike type "4", the count is parsed with no empty or "null" guard, so such text
                // throws here.
                this.blankCount = Integer.parseInt(subQuestion.getAnswer_num());
                this.trueAnswer = subQuestion.getAnswer();
                this.html = subQuestion.getHtml();
                this.id = subQuestion.getId();
                this.category = subQuestion.getFenlei();
                this.trueAnswers = subQuestion.getBlankTrueAnswerList();
                this.questionFlag = _questionFlag;
                view = LayoutInflater.from(this.context).inflate(R.layout.blankwrap, null);
                break;
            default:
                break;
        }
        Log.i("true_answer = ", String.valueOf(trueAnswer));
        // Setup runs inside this constructor, before any subclass constructor body or field
        // initializer runs.
        setupBlanks();
    }

    /**
     * Same selection as the first constructor, but for source "0" the count, answers, page,
     * category and saved answer come from _knowledge, while the knowledge field holds the cast
     * _subQuestion. For "13" it also keeps _knowledge and _index so that setupBlanksFromKnowledge
     * can find the saved answer.
     */
    public MyBlankParent(Context context, Object _subQuestion, String _type, String _studentAnswer, KnowledgeDto _knowledge, int _index, String _questionFlag) {
        super(context);
        this.context = context;
        this.type = _type;
        switch (this.type) {
            case "4":
                if (_studentAnswer.equals("0")) {
                    this.knowledge = (KnowledgeDto) _subQuestion;
                    if (_knowledge.getAnswer_num().equals("") || _knowledge.getAnswer_num().equals("null")) {
                        this.blankCount = 0;
                    } else {
                        this.blankCount = Integer.parseInt(_knowledge.getAnswer_num());
                    }
                    this.trueAnswer = _knowledge.getAnswer() == null ? "" : _knowledge.getAnswer();
                    this.html = _knowledge.getTopic_html() == null ? "" : _knowledge.getTopic_html();
                    this.trueAnswers = _knowledge.getBlankTrueAnswerList();
                    this.questionFlag = _questionFlag;
                    this.category = _knowledge.getFenlei();
                    this.studentAnswer = _knowledge.getStudent_answer() == null ? "" : _knowledge.getStudent_answer();
                } else if (_studentAnswer.equals("12")) {
                    this.listBean = (RenWuTaPaperDto.ListBean) _subQuestion;
                    if (listBean.getAnswer_num().equals("") || listBean.getAnswer_num().equals("null")) {
                        this.blankCount = 0;
                    } else {
                        this.blankCount = Integer.parseInt(listBean.getAnswer_num());
                    }
                    this.html = listBean.getHtml();
                    this.category = listBean.getFenlei();
                    this.trueAnswer = listBean.getAnswer() == null ? "" : listBean.getAnswer();
                    this.trueAnswers = listBean.getBlankTrueAnswerList();
                }
                view = LayoutInflater.from(this.context).inflate(R.layout.blankfillsubmit, null);
                lastButton = (Button) view.findViewById(R.id.last_question);
                if (_questionFlag != null && !_questionFlag.equals("")) {
                    if (_questionFlag.equals("4") || _questionFlag.equals("5")) {
                        lastButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "13":
                this.subQuestion = (EnglishSub) _subQuestion;
                this.blankCount = Integer.parseInt(subQuestion.getAnswer_num());
                this.trueAnswer = subQuestion.getAnswer();
                this.html = subQuestion.getHtml();
                this.id = subQuestion.getId();
                this.category = subQuestion.getFenlei();
                this.trueAnswers = subQuestion.getBlankTrueAnswerList();
                this.knowledge = _knowledge;
                this.index = _index;
                this.questionFlag = _questionFlag;
                view = LayoutInflater.from(this.context).inflate(R.layout.blankwrap, null);
                break;
            default:
                break;
        }
        Log.i("true_answer = ", String.valueOf(trueAnswer));
        setupBlanksFromKnowledge();
    }

    /**
     * Configures the WebView, then creates blankCount EditTexts in answerContainer, prefilling
     * each from studentAnswer and then from englishAnswers. It also creates a new answer object,
     * so any answer given earlier through setEnglishAnswer is replaced.
     */
    public void setupBlanks() {
        //显示html的WebView
        webView = (WebView)view.findViewById(R.id.wbSubQuestion);
        //设置是否支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置内置的缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        //5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if(Build.VERSION.SDK_INT>=21){
            webView.getSettings().setMixedContentMode(0);
        }
        //设置在当前webview中打开连接
        webView.setWebViewClient(new TestWebViewClient(context));
        //使webview不能获取焦点
        webView.setFocusable(false);
        //加载html
        webView.loadUrl(html);


        //获取控件
        nextButton = (Button)view.findViewById(R.id.btnNext);
        answerContainer = (LinearLayout)view.findViewById(R.id.llEdit);

        // editTexts is rebuilt here, while editAnswerList grows by one empty entry per blank;
        // grading relies on both having at least blankCount entries.
        editTexts = new ArrayList<EditText>();
        answer = new EnglishAnswer();

        //根据答案数动态生成页面上的填空
        for(int i = 0; i < blankCount; i++) {
            //生成EditText
            EditText edit = new EditText(this.context);
            edit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(100)});
            edit.setSingleLine(false);
            edit.setPadding(10, 3, 3, 3);
            edit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            edit.setBackgroundResource(R.drawable.blankbackground);
            // This later call overrides setSingleLine(false), so each blank ends up single-line.
            edit.setSingleLine();

            //设置edit的宽度为500，高度根据内容自适应
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(500, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 3, 3, 3);
            editTexts.add(edit);
            // Placeholder slot so grading can set(i) for this blank.
            editAnswerList.add("");

            // Saved answers use "#" between blanks and "(空)" for an empty blank. Only the i-th
            // piece goes into blank i; extra pieces are ignored and missing ones leave the blank
            // empty. Example: "cat#(空)#dog" with three blanks fills "cat", "", "dog". With one
            // blank the whole string is used, "#" included.
            if(studentAnswer != null && !studentAnswer.equals("")) {
                if(blankCount > 1) {
                    String[] editText = studentAnswer.split("#");
                    for(int m = 0; m < editText.length; m++) {
                        if(i == m) {
                            if(editText[m].equals("(空)")) {
                                edit.setText("");
                            } else {
                                edit.setText(editText[m]);
                            }
                        }
                    }
                } else {
                    edit.setText(studentAnswer);
                }
            }
            // englishAnswers entries are applied after studentAnswer and in list order, so for
            // each blank the last entry that has an i-th piece wins. With one blank, this branch
            // writes studentAnswer rather than an entry's text.
            if (englishAnswers != null && englishAnswers.size() != 0){
                if(blankCount > 1) {
                    for(int m = 0; m < englishAnswers.size(); m++) {
                        String[] editText = englishAnswers.get(m).getAnswer().split("#");
                        for(int k = 0; k < editText.length; k++) {
                            if(i == k) {
                                if(editText[k].equals("(空)")) {
                                    edit.setText("");
                                } else {
                                    edit.setText(editText[k]);
                                }
                            }
                        }
                    }
                } else {
                    edit.setText(studentAnswer);
                }
            }
            answerContainer.addView(edit, params);
        }
        addView(view);

        judgeBlank = "";
    }

    /**
     * Like setupBlanks, but the saved answer comes from knowledge's English answer list at index.
     * When knowledge is present, index must lie within that list, whose element is cast to
     * EnglishAnswer; otherwise there is no saved answer.
     */
    public void setupBlanksFromKnowledge() {
        //显示html的WebView
        webView = (WebView)view.findViewById(R.id.wbSubQuestion);
        //设置是否支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置内置的缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        //5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if(Build.VERSION.SDK_INT>=21){
            webView.getSettings().setMixedContentMode(0);
        }
        //设置在当前webview中打开连接
        webView.setWebViewClient(new TestWebViewClient(context));
        //使webview不能获取焦点
        webView.setFocusable(false);
        //加载html
        webView.loadUrl(html);


        //获取控件
        nextButton = (Button)view.findViewById(R.id.btnNext);
        answerContainer = (LinearLayout)view.findViewById(R.id.llEdit);

        editTexts = new ArrayList<EditText>();
        answer = new EnglishAnswer();

        //根据答案数动态生成页面上的填空
        for(int i = 0; i < blankCount; i++) {
            //生成EditText
            EditText edit = new EditText(this.context);
            edit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(100)});
            edit.setSingleLine(false);
            edit.setPadding(10, 3, 3, 3);
            edit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            edit.setBackgroundResource(R.drawable.blankbackground);
            edit.setSingleLine();

            //设置edit的宽度为500，高度根据内容自适应
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(500, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 3, 3, 3);
            editTexts.add(edit);
            editAnswerList.add("");

            // Looked up on every pass of the loop, and each pass gets the same element, so all
            // blanks split one saved answer string.
            EnglishAnswer subEnglishAnswer = knowledge == null ? null : (EnglishAnswer) knowledge.getEnglishAnswerList().get(index);

            // This local hides the studentAnswer field for the prefill below.
            String studentAnswer = subEnglishAnswer == null ? null : subEnglishAnswer.getAnswer();

            if(studentAnswer != null && !studentAnswer.equals("")) {
                if(blankCount > 1) {
                    String[] editText = studentAnswer.split("#");
                    for(int m = 0; m < editText.length; m++) {
                        if(i == m) {
                            if(editText[m].equals("(空)")) {
                                edit.setText("");
                            } else {
                                edit.setText(editText[m]);
                            }
                        }
                    }
                } else {
                    edit.setText(studentAnswer);
                }
            }
            if (englishAnswers != null && englishAnswers.size() != 0){
                if(blankCount > 1) {
                    for(int m = 0; m < englishAnswers.size(); m++) {
                        String[] editText = englishAnswers.get(m).getAnswer().split("#");
                        for(int k = 0; k < editText.length; k++) {
                            if(i == k) {
                                if(editText[k].equals("(空)")) {
                                    edit.setText("");
                                } else {
                                    edit.setText(editText[k]);
                                }
                            }
                        }
                    }
                } else {
                    // Here this.studentAnswer is the field, not the local read from knowledge; the
                    // second constructor sets that field only for type "4" with source "0".
                    edit.setText(this.studentAnswer);
                }
            }
            answerContainer.addView(edit, params);
        }
        addView(view);

        judgeBlank = "";
    }

    /**
     * Resets the shared answer to wrong, empty and incomplete, then sets its exercise id. That id
     * is the EnglishSub id for type "13". For type "4" it is the KnowledgeDto's exercise id when
     * knowledge is set, and otherwise the ListBean id. Setup must have run first, because it
     * creates the answer object.
     */
    private void initResult() {
        answer.setResult(Const.RESULT_WRONG);
        answer.setAnswer("");
        answer.setComplete(false);
        switch (type) {
            case "13":
                answer.setExerciseId(subQuestion.getId());
                break;
            case "4":
                if (knowledge != null) {
                    answer.setExerciseId(knowledge.getExerciseId());
                } else {
                    answer.setExerciseId(listBean.getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the layout has no btnNext, since nextButton is then null.
     */
    public void setbtnConfirmBlankBackground(int resId) {
        if (nextButton != null) {
            nextButton.setBackgroundResource(resId);
        }
    }

    /**
     * Unlike the background setter, this has no null check, so nextButton must exist.
     */
    public void setBtnVisibility(int visibility) {
        nextButton.setVisibility(visibility);
    }

    /**
     * The answer text joins each blank's trimmed entry, or "(空)" when it is empty, with commas.
     * judgeBlank gets "true" or "false" per EditText. Example: entries "a", "", " b " give
     * "a,(空),b" and "truefalsetrue". The returned object is the answer field itself, changed in
     * place rather than copied.
     */
    public EnglishAnswer getEnglishAnswer() {
        initResult();
        answerText = "";
        for(int i = 0; i < blankCount; i++) {
            answerText += TextUtils.isEmpty(editTexts.get(i).getText().toString().trim()) ? "(空)": editTexts.get(i).getText().toString().trim();
            answerText += ",";
        }
        for(int i = 0; i < editTexts.size(); i++) {
            if(!editTexts.get(i).getText().toString().trim().equals("")) {
                judgeBlank += "true";
            } else {
                judgeBlank += "false";
            }
        }
        // Grading stops at the first wrong blank, so later editAnswerList slots keep their older
        // values. With zero blanks the loop never runs and the result stays wrong from initResult.
        // trueAnswers needs at least blankCount entries.
        for (int i = 0; i < blankCount; i++) {
            editAnswerList.set(i, editTexts.get(i).getText().toString().trim());
            if(!editAnswerList.get(i).equals(trueAnswers.get(i).trim())) {
                answer.setResult(Const.RESULT_WRONG);
                break;
            } else {
                answer.setResult(Const.RESULT_RIGHT);
            }
        }
        // Drops the trailing separator. With no blanks there is none, and the answer stays empty.
        if (answerText.length() > 0) {
            answerText = answerText.substring(0, answerText.length() -1);
        }
        answer.setAnswer(answerText);
        answer.setJudgeBlankAnswer(judgeBlank);
        answer.setFenlei(category);
        // Complete means at least one blank has text, not that every blank does.
        if (judgeBlank.contains("true")) {
            answer.setComplete(true);
        } else {
            answer.setComplete(false);
        }
        // Cleared so the next call builds its flags from scratch instead of appending to these.
        judgeBlank = "";
        return answer;
    }

    /**
     * Same as getEnglishAnswer but joins with "#", the separator the setup methods split on, so
     * "a#(空)#b" can be fed back as a saved answer. It does not set the category.
     */
    public EnglishAnswer getEnglishAnswer1() {
        initResult();
        answerText = "";
        for(int i = 0; i < blankCount; i++) {
            answerText += TextUtils.isEmpty(editTexts.get(i).getText().toString().trim()) ? "(空)": editTexts.get(i).getText().toString().trim();
            answerText += "#";
        }
        for(int i = 0; i < editTexts.size(); i++) {
            if(!editTexts.get(i).getText().toString().trim().equals("")) {
                judgeBlank += "true";
            } else {
                judgeBlank += "false";
            }
        }
        for (int i = 0; i < blankCount; i++) {
            editAnswerList.set(i, editTexts.get(i).getText().toString().trim());
            if(!editAnswerList.get(i).equals(trueAnswers.get(i).trim())) {
                answer.setResult(Const.RESULT_WRONG);
                break;
            } else {
                answer.setResult(Const.RESULT_RIGHT);
            }
        }
        if (answerText.length() > 0) {
            answerText = answerText.substring(0, answerText.length() -1);
        }
        answer.setAnswer(answerText);
        answer.setJudgeBlankAnswer(judgeBlank);
        if (judgeBlank.contains("true")) {
            answer.setComplete(true);
        } else {
            answer.setComplete(false);
        }
        judgeBlank = "";
        return answer;
    }

    /**
     * Replaces the shared answer object; the next grading call resets its fields through
     * initResult.
     */
    public void setEnglishAnswer(EnglishAnswer _answer) {
        this.answer = _answer;
    }

    /**
     * Returns the list itself, not a copy; it holds the trimmed entries recorded by the last
     * grading pass.
     */
    public List<String> getEdit_answerlist() {
        return editAnswerList;
    }

    /**
     * Grading calls set(i) on the given list, so it needs at least blankCount entries.
     */
    public void setEdit_answerlist(List<String> edit_answerlist) {
        this.editAnswerList = edit_answerlist;
    }
}
