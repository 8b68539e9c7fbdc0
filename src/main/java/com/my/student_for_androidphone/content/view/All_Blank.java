/*
 * Builds an exercise screen from a KnowledgeDto, made of a WebView showing the topic HTML and,
 * below it, one answer view per sub-question, chosen by question type. The constructor picks one
 * of two layouts from the flag, adds each child to rightLayout, and tags each child with its
 * sub-question index. getEnglishAnswerList later reads every child's answer back into the slot of
 * that index and builds the qids and answers strings and the overall result. getResult, getQids
 * and getAnswers therefore hold values only after getEnglishAnswerList has run or a setter was
 * called. A global-layout listener scrolls the content up and adds a bottom margin while the soft
 * keyboard is open.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class All_Blank extends LinearLayout {
    private Context context;
    private LinearLayout rightLayout;
    private View rootView;
    private List<EnglishSub> englishSubs;//所有小题
    private int questionCount = 0; // 小题数量
    private KnowledgeDto knowledge; // DTO
    /**
     * This field belongs to each instance. Calling setEnglishAnswerList replaces the list for
     * this view only.
     */
    private List<EnglishAnswer> englishAnswers; // 学生答案
    private List<MySingleParent> singleParents; // 单选
    private List<WrongSubmit1> wrongSubmits; // 填空
    private List<JudgeParent> judgeParents; // 判断
    private List<MultParent> multParents; // 多空
    private List<MyBlankParent> blankParents;
    private String result; // 成绩是否通过
    private String qids; // 正确点
    private String answers; // 答案
    private Button submitButton; // 提交按钮
    private Button lastQuestionButton;//顶部上一题按钮
    private Button nextButton;
    private LinearLayout rootLayout;//最底层的根布局
    private String topicHtml; // 图片html 页面
    private WebView webView;
    private String category;
    /**
     * Holds the fenleiValue argument; in the shown code it is passed only to WrongSubmit1
     * children.
     */
    private int blankMode;
    private String subType;
    /**
     * Keeps the flag argument that also chose the layout and is passed to most children.
     */
    protected String layoutType;
    private String extraInfo;
    /**
     * Never null after construction: a missing student answer in the DTO becomes the empty string.
     */
    protected String studentAnswer; // 对应小题答案

    /**
     * 全部为空
     *
     * @param context
     * @param knowledge
     * @param fenleiValue
     */
    public All_Blank(Context context, KnowledgeDto knowledge, int fenleiValue,
                     String flag, String subType, String extraInfo) {
        super(context);
        this.englishSubs = knowledge.getEnglishSubList();
        this.context = context;
        this.knowledge = knowledge;
        this.category = knowledge.getFenlei();
        // The DTO's sub-question list must not be null, since size() is called on it here; its
        // size sets how many answer slots and child views are built.
        questionCount = englishSubs.size();
        topicHtml = knowledge.getTopic_html();
        blankMode = fenleiValue; // 模式
        this.layoutType = flag;
        this.subType = subType;
        this.extraInfo = extraInfo;
        studentAnswer = knowledge.getStudent_answer() == null ? ""
                : knowledge.getStudent_answer(); // 学生答案

        LayoutInflater inflater = LayoutInflater.from(context);// 构建器
        // 重新判断布局
        if (flag == null || flag.equals("")) {
            rootView = inflater.inflate(R.layout.all_blank, null);
            rootLayout = (LinearLayout) rootView
                    .findViewById(R.id.rootLinearLayout);
            lastQuestionButton = (Button) rootView
                    .findViewById(R.id.last_question);
            /**
             * 试题展示内容
             */
            webView = (WebView) rootView.findViewById(R.id.wbContent);
            submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
            rightLayout = (LinearLayout) rootView.findViewById(R.id.llRight);
            lastQuestionButton.setVisibility(View.GONE);
        } else if (flag.equals("4") || flag.equals("5")) {// 重新判断布局
            rootView = inflater.inflate(R.layout.rootlinearlayouttwo, null);
            rootLayout = (LinearLayout) rootView
                    .findViewById(R.id.rootLinearLayout);
            lastQuestionButton = (Button) rootView
                    .findViewById(R.id.last_question);
            nextButton = (Button) rootView.findViewById(R.id.btnNext);
            /**
             * 试题展示内容
             */
            webView = (WebView) rootView.findViewById(R.id.wbContent);
            submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
            rightLayout = (LinearLayout) rootView.findViewById(R.id.llRight);
            lastQuestionButton.setVisibility(View.VISIBLE);
        } else {
            rootView = inflater.inflate(R.layout.all_blank, null);
            rootLayout = (LinearLayout) rootView
                    .findViewById(R.id.rootLinearLayout);
            lastQuestionButton = (Button) rootView
                    .findViewById(R.id.last_question);
            /**
             * 试题展示内容
             */
            webView = (WebView) rootView.findViewById(R.id.wbContent);
            submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
            rightLayout = (LinearLayout) rootView.findViewById(R.id.llRight);
            lastQuestionButton.setVisibility(View.GONE);
        }

        // Zoom is turned on so the topic page can be pinch-zoomed with the built-in controls.
        final WebSettings settings = webView.getSettings();// 设置webview缩放支持
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // The check includes 21, so API 21 itself allows mixed content.
        if (Build.VERSION.SDK_INT >= 21){
            //允许混合内容
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new TestWebViewClient(this.context));
        // The topic HTML value is loaded as a URL, so it must be an address the WebView can open.
        webView.loadUrl(topicHtml);// 加载图片资源网络地址
        singleParents = new ArrayList<MySingleParent>();
        blankParents = new ArrayList<MyBlankParent>();
        judgeParents = new ArrayList<JudgeParent>();
        wrongSubmits = new ArrayList<WrongSubmit1>();
        multParents = new ArrayList<MultParent>();

        // One empty EnglishAnswer is added per sub-question so that getEnglishAnswerList can
        // replace entries by index with set(pos, ...); on an empty ArrayList those set calls would
        // throw IndexOutOfBoundsException.
        englishAnswers = new ArrayList<EnglishAnswer>();

        for (int i = 0; i < questionCount; i++) { // 总思路是小题数据与学生答案分别获取，组装在已经分了类型判断的布局中
            EnglishAnswer answer = new EnglishAnswer();
            englishAnswers.add(answer);
        }
        for (int i = 0; i < questionCount; i++) {
            // The type string is parsed as an int, so a non-numeric type throws
            // NumberFormatException. Types other than 1 to 4 get no view, and their slot keeps the
            // empty EnglishAnswer.
            switch (Integer.parseInt(englishSubs.get(i).getQuestion_type())) {
                case 1:
                    // With no saved answer list in the DTO the child is built from the
                    // sub-question alone; otherwise the DTO and index i are passed as well. Types
                    // 2, 3 and 4 make the same choice.
                    if (knowledge.getEnglishAnswerList() == null
                            || knowledge.getEnglishAnswerList().size() == 0) {
                        MySingleParent singleParent = new MySingleParent(
                                this.context, englishSubs.get(i), "13", "0",
                                flag);
                        // The tag is the index into englishSubs and englishAnswers;
                        // getEnglishAnswerList casts it back to Integer to know which slot to
                        // fill.
                        singleParent.setTag(i);
                        singleParents.add(singleParent);
                        rightLayout.addView(singleParent);
                    } else {
                        MySingleParent singleParent = new MySingleParent(
                                this.context, englishSubs.get(i), "13", "0",
                                knowledge, i, flag);
                        singleParent.setTag(i);
                        singleParents.add(singleParent);
                        rightLayout.addView(singleParent);
                    }
                    break;
                case 2:
                    if (knowledge.getEnglishAnswerList() == null
                            || knowledge.getEnglishAnswerList().size() == 0) {
                        MultFillSubmit2 multParent = new MultFillSubmit2(
                                this.context, englishSubs.get(i));
                        multParent.setTag(i);
                        multParents.add(multParent);
                        rightLayout.addView(multParent);
                    } else {
                        MultFillSubmit2 multParent = new MultFillSubmit2(
                                this.context, englishSubs.get(i), knowledge, i,flag);
                        multParent.setTag(i);
                        multParents.add(multParent);
                        rightLayout.addView(multParent);
                    }
                    break;
                case 3:
                    if (knowledge.getEnglishAnswerList() == null
                            || knowledge.getEnglishAnswerList().size() == 0) {
                        JudgeParent judgeParent = new JudgeParent(this.context,
                                englishSubs.get(i), "1",flag);
                        judgeParent.setTag(i);
                        judgeParents.add(judgeParent);
                        rightLayout.addView(judgeParent);
                    } else {
                        JudgeParent judgeParent = new JudgeParent(this.context,
                                englishSubs.get(i), "1", knowledge, i,flag);
                        judgeParent.setTag(i);
                        judgeParents.add(judgeParent);
                        rightLayout.addView(judgeParent);
                    }
                    break;
                case 4:
                    // Type 4 depends on the category: "2" builds a WrongSubmit1 with the mode,
                    // subType and extraInfo, any other non-empty category builds a MyBlankParent,
                    // and a null or empty category adds no view at all.
                    if (category != null && !TextUtils.isEmpty(category)) {
                        if (category.equals("2")) {
                            WrongSubmit1 submit = new WrongSubmit1(context,
                                    englishSubs.get(i), "1", "", i, blankMode,
                                    knowledge,flag,subType, extraInfo);
                            submit.setTag(i);
                            wrongSubmits.add(submit);
                            rightLayout.addView(submit);
                        } else {
                            if (knowledge.getEnglishAnswerList() == null
                                    || knowledge.getEnglishAnswerList().size() == 0) {
                                MyBlankParent blankParent = new MyBlankParent(
                                        this.context, englishSubs.get(i), "13",
                                        "0", flag);
                                blankParent.setTag(i);
                                blankParents.add(blankParent);
                                rightLayout.addView(blankParent);
                            } else {
                                MyBlankParent blankParent = new MyBlankParent(
                                        this.context, englishSubs.get(i), "13",
                                        "0", knowledge, i, flag);
                                blankParent.setTag(i);
                                blankParents.add(blankParent);
                                rightLayout.addView(blankParent);
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // 最外层的布局
        addView(rootView);
        // The same layout is passed for both parameters, so the view that is scrolled is also the
        // one whose bottom edge is measured against the keyboard.
        adjustForKeyboard(rootLayout, rootLayout);
    }

    /**
     * 获取答案
     *
     * @return
     */
    public List<EnglishAnswer> getEnglishAnswerList() {
        // Both strings and the result are reset on each call, so calling again rebuilds them
        // instead of appending to the last run.
        qids = "";
        answers = "";
        // The result starts as right and changes to wrong in the scan further down, as soon as any
        // slot holds a wrong result.
        result = Const.RESULT_RIGHT;
        if (singleParents != null && singleParents.size() != 0) {
            for (int i = 0; i < singleParents.size(); i++) {
                int pos = ((Integer) singleParents.get(i).getTag()).intValue();
                englishAnswers.set(pos, singleParents.get(i).getEnglishAnswer());
                // Each entry is appended as "exerciseId:mark,". getResult() is called with equals
                // on it, so a child that returns a null result throws here. Entries are grouped by
                // child type in this order: single, blank, judge, WrongSubmit1, then multi. So for
                // types [2, 1] the entry for index 1 comes before the entry for index 0.
                qids += englishAnswers.get(pos).getExerciseId()
                        + ":"
                        + (englishAnswers.get(pos).getResult()
                        .equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
                        : Const.SQIDS_WRONG) + ",";

                answers += englishAnswers.get(pos).getExerciseId() + ":"
                        + englishAnswers.get(pos).getAnswer() + ",";
            }
        }
        if (blankParents != null && blankParents.size() != 0) {
            for (int i = 0; i < blankParents.size(); i++) {

                int pos = ((Integer) blankParents.get(i).getTag()).intValue();
                // Blank children report their answer through getEnglishAnswer1 rather than
                // getEnglishAnswer.
                englishAnswers.set(pos, blankParents.get(i).getEnglishAnswer1());

                qids += englishAnswers.get(pos).getExerciseId()
                        + ":"
                        + (englishAnswers.get(pos).getResult()
                        .equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
                        : Const.SQIDS_WRONG) + ",";

                answers += englishAnswers.get(pos).getExerciseId() + ":"
                        + englishAnswers.get(pos).getAnswer() + ",";
            }
        }
        if (judgeParents != null && judgeParents.size() != 0) {
            for (int i = 0; i < judgeParents.size(); i++) {
                int pos = ((Integer) judgeParents.get(i).getTag()).intValue();
                englishAnswers.set(pos, judgeParents.get(i).getEnglishAnswer());

                qids += englishAnswers.get(pos).getExerciseId()
                        + ":"
                        + (englishAnswers.get(pos).getResult()
                        .equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
                        : Const.SQIDS_WRONG) + ",";

                answers += englishAnswers.get(pos).getExerciseId() + ":"
                        + englishAnswers.get(pos).getAnswer() + ",";
            }
        }
        if (wrongSubmits != null && wrongSubmits.size() != 0) {
            for (int i = 0; i < wrongSubmits.size(); i++) {

                int pos = ((Integer) wrongSubmits.get(i).getTag()).intValue();
                // WrongSubmit1 children exist only for type 4 with category "2", so this loop and
                // the blank-parent loop never both hold the same index.
                englishAnswers.set(pos, wrongSubmits.get(i).getEnglishAnswer());

                qids += englishAnswers.get(pos).getExerciseId()
                        + ":"
                        + (englishAnswers.get(pos).getResult()
                        .equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
                        : Const.SQIDS_WRONG) + ",";

                answers += englishAnswers.get(pos).getExerciseId() + ":"
                        + englishAnswers.get(pos).getAnswer() + ",";
            }
        }
        if (multParents != null && multParents.size() != 0) {
            for (int i = 0; i < multParents.size(); i++) {
                int pos = ((Integer) multParents.get(i).getTag()).intValue();
                // The view is looked up again in rightLayout by its Integer tag, and its answer is
                // produced by calling onMultSubmitClick rather than a getter.
                MultFillSubmit2 multParent = (MultFillSubmit2) rightLayout
                        .findViewWithTag(pos);
                englishAnswers.set(pos, multParent.onMultSubmitClick());
                qids += englishAnswers.get(pos).getExerciseId()
                        + ":"
                        + (englishAnswers.get(pos).getResult()
                        .equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
                        : Const.SQIDS_WRONG) + ",";

                answers += englishAnswers.get(pos).getExerciseId() + ":"
                        + englishAnswers.get(pos).getAnswer() + ",";
            }

        }

        // Every slot is checked, including untouched empty slots, and the loop stops at the first
        // wrong result.
        for (int i = 0; i < englishAnswers.size(); i++) {
            if (Const.RESULT_WRONG.equals(englishAnswers.get(i).getResult())) {
                result = Const.RESULT_WRONG;
                break;
            }
        }

        // Drops the trailing comma. With no collected entry both strings stay empty.
        if (qids.length() > 0) {
            qids = qids.substring(0, qids.length() - 1);
        }
        if (answers.length() > 0) {
            answers = answers.substring(0, answers.length() - 1);
        }
        return englishAnswers;
    }

    public void disableSubmit() {
        submitButton.setEnabled(false);
    }

    public void enableSubmit() {
        submitButton.setEnabled(true);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * submit button only.
     */
    public void setBtnVisibility(int flag) {
        submitButton.setVisibility(flag);
    }

    /**
     * A list shorter than the number of sub-questions makes the set calls in getEnglishAnswerList
     * throw.
     */
    public void setEnglishAnswerList(List<EnglishAnswer> englishAnswers) {
        this.englishAnswers = englishAnswers;
    }

    /**
     * Null until getEnglishAnswerList or setResult has run; the same holds for getQids and
     * getAnswers.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getQids() {
        return qids;
    }

    public void setQids(String qids) {
        this.qids = qids;
    }

    public KnowledgeDto getKdto() {
        return knowledge;
    }

    public void setKdto(KnowledgeDto knowledgeDto) {
        knowledge = knowledgeDto;
    }

    public String getAnswers() {
        return answers;
    }

    /**
     * 保持布局上移
     *
     * @param rootpart
     * @param rightLayout2
     */
    private void adjustForKeyboard(final LinearLayout rootpart,
                                   final LinearLayout rightLayout2) {
        // The margin is read once, when the listener is set up, so that it can be restored when
        // the keyboard closes. The root layout's params must be MarginLayoutParams or this cast
        // throws.
        final int originalBottomMargin = ((MarginLayoutParams) rootpart
                .getLayoutParams()).bottomMargin;
        rootpart.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        // The visible frame ends above the soft keyboard, so the root view height
                        // minus its bottom gives the covered height. For example, 1920 minus 1100
                        // gives 820, which takes the keyboard branch; a difference of 100 or less
                        // counts as no keyboard.
                        rootpart.getWindowVisibleDisplayFrame(r);
                        // 屏幕高度
                        int screenHeight = rootpart.getRootView().getHeight();
                        // 阴影遮挡高度
                        int heightDifference = screenHeight - r.bottom;

                        if (heightDifference > 100) { // 当软键盘弹出是
                            int scrollHeight[] = new int[2];
                            rightLayout2.getLocationInWindow(scrollHeight);
                            // 整体需要滚动的距离
                            int allDifference = scrollHeight[1]
                                    + rightLayout2.getHeight() - r.bottom;
                            rootpart.scrollTo(0, allDifference);
                            // The current params are copied, given a bottom margin equal to the
                            // covered height, and wrapped in LinearLayout.LayoutParams before
                            // being applied.
                            MarginLayoutParams marginLayoutParams = new MarginLayoutParams(
                                    rootpart.getLayoutParams());
                            marginLayoutParams.setMargins(
                                    marginLayoutParams.leftMargin,
                                    marginLayoutParams.topMargin,
                                    marginLayoutParams.rightMargin,
                                    heightDifference);
                            LayoutParams layoutParams = new LayoutParams(
                                    marginLayoutParams);
                            // Set only when the margin changes: setting the params asks for
                            // another layout pass, which would call this listener again.
                            if (((MarginLayoutParams) rootpart.getLayoutParams()).bottomMargin != heightDifference) {
                                rootpart.setLayoutParams(layoutParams);
                            }
                        } else { // 当软键盘收回时
                            // The scroll and the original bottom margin are restored.
                            rootpart.scrollTo(0, 0);
                            // Here the existing params object is changed in place, and it is set
                            // again only when the margin differs, which avoids re-triggering
                            // layout.
                            MarginLayoutParams current = (MarginLayoutParams) rootpart
                                    .getLayoutParams();
                            if (current.bottomMargin != originalBottomMargin) {
                                current.bottomMargin = originalBottomMargin;
                                rootpart.setLayoutParams(current);
                            }
                        }

                    }
                });
    }
}
