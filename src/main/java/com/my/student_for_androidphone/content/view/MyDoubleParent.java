/*
 * Builds a composite question view from one KnowledgeDto: a WebView with the shared question page,
 * and one child view per sub-question stacked in the llMiddle container. Question type "28" makes
 * MySingleParent children and "29" makes MultFillSubmitDouble children; any other type makes none.
 * getmEnglishAnswers pulls an answer from each child and then updates result and complete. Call it
 * before reading those two getters.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;
import java.util.List;

public class MyDoubleParent extends LinearLayout{

    private KnowledgeDto knowledge;

    private Context context;

    /**
     * Number of sub-questions; answers is filled to this size so that set(i) has a slot.
     */
    private int count = 0;

    private List<EnglishAnswer> answers = new ArrayList<EnglishAnswer>();

    /**
     * Overall result; getmEnglishAnswers resets it to right and sets it to wrong if any child's
     * answer is wrong.
     */
    private String result = "2";

    //false代表有空未填
    private Boolean complete = true;

    private List<EnglishSub> subQuestions;

    //页面上的提交按钮
    private Button submitButton;

    //明细页面上所有要提交的控件
    private List<LinearLayout> itemViews = new ArrayList<LinearLayout>();

    private LinearLayout container ;

    public MyDoubleParent(Context context, KnowledgeDto knowledge) {
        super(context);
        this.context = context;
        this.knowledge = knowledge;
        //获取布局
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.doublesubmit,null);

        //获取布局文件中的控件
        container = (LinearLayout)view.findViewById(R.id.llMiddle);

        //获取小题数
        count = this.knowledge.getEnglishSubList().size();
        subQuestions = this.knowledge.getEnglishSubList();

        //获取按钮
        submitButton = (Button)view.findViewById(R.id.btnSubmit);

        WebView webView = (WebView) view.findViewById(R.id.wbContent);
        //设置是否支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置内置的缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        //5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if(Build.VERSION.SDK_INT>=21){
            webView.getSettings().setMixedContentMode(0);
        }
        //加载html
        webView.loadUrl(knowledge.getTopic_html());

        //获取每一个小题的信息，生成对应的小题答案对象EnglishAnswer并保存
        //将每一个小题的显示View生成并保存
        for(int i = 0; i < count; i++) {
            // One placeholder per sub-question keeps answers in sub-question order, even for types
            // that create no child.
            answers.add(new EnglishAnswer());
        }
        for(int i = 0; i < count; i++) {
            //生成选择题View，填空题View
            if("28".equals(this.knowledge.getQuestion_type())) {
                MySingleParent submititem = new MySingleParent(this.context,subQuestions.get(i),"13","0", "");
                submititem.setTag("mysingleparent");
                // Children go into itemViews and the container in the same order, so itemViews
                // index i matches sub-question i and answers slot i.
                itemViews.add(submititem);
                container.addView(submititem);
            } else if("29".equals(this.knowledge.getQuestion_type())) {
                MultFillSubmitDouble submititem = new MultFillSubmitDouble(this.context,subQuestions.get(i));
                submititem.setTag("multFillSubmitDouble");
                itemViews.add(submititem);
                container.addView(submititem);
            }
        }
        addView(view);
    }

    public void setbtnConfirmAnswerBackground(int resId) {
        if (submitButton != null) {
            submitButton.setBackgroundResource(resId);
        }
    }

    /**
     * No null check; submitButton comes from the layout's btnSubmit.
     */
    public void setBtnVisibility(int visibility) {
        submitButton.setVisibility(visibility);
    }

    /**
     * Refreshes each slot from its child, using an empty EnglishAnswer when the child returns
     * null. result becomes wrong if any slot's result is wrong, and complete becomes false if any
     * slot's answer is the empty string. Example: with three children, a wrong second one and an
     * empty third give result wrong and complete false. Only the first itemViews.size() slots are
     * read.
     */
    public List<EnglishAnswer> getmEnglishAnswers() {
        complete = true;
        result = Const.RESULT_RIGHT;
        for(int i = 0; i < itemViews.size(); i++) {
            //检查单选View
            if("28".equals(knowledge.getQuestion_type())) {
                if(((MySingleParent)itemViews.get(i)).getEnglishAnswer() != null) {
                    answers.set(i, ((MySingleParent)itemViews.get(i)).getEnglishAnswer());
                }
                else {
                    answers.set(i, new EnglishAnswer());
                }
            } else if("29".equals(knowledge.getQuestion_type())) {
                if(((MultFillSubmitDouble)itemViews.get(i)).getEnglishAnswer() != null) {
                    answers.set(i, ((MultFillSubmitDouble)itemViews.get(i)).getEnglishAnswer());
                }
                else {
                    answers.set(i, new EnglishAnswer());
                }
            }
        }
        for(int i = 0; i< itemViews.size(); i++) {
            if(answers.get(i).getResult().equals(Const.RESULT_WRONG)) {
                result = Const.RESULT_WRONG;
                break;
            }
        }
        for(int i = 0; i < itemViews.size(); i++) {
            if("".equals(answers.get(i).getAnswer())) {
                complete = false;
                break;
            }
        }
        return answers;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Boolean getComplete() {
        return complete;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }
}
