/*
 * A fragment that shows one question inside its WisdomActivity host and relays the student's
 * answer back to it. The lifecycle sets the order. onAttach stores the host, onCreateView inflates
 * the layout and binds views, and onActivityCreated copies the host's kaoDianDto, sets the cover
 * label and calls showQuestion. showQuestion builds one question view by type, tags it, and puts
 * it in questionContainer. The three click handlers find that view by its tag, collect an
 * EnglishAnswer, and call the host's submitAnswer or showConfirmDialog. The static clickCount and
 * Const.CURRENT_QUESTION_TYPE are shared beyond this instance.
 */
package com.my.student_for_androidphone.content.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.BlankBaseSubmit;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.JudgeBase;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.MultiSelectSubmit;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.SingleSelect;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.ZNJFTiMU;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuKaodianDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Utils;

import java.util.List;

public class KaoDianFragment extends Fragment  implements View.OnClickListener{
    /**
     * Static, so every instance shares one count. It goes up on every tap passed to the three
     * handlers, rejected taps included, and is only written to logs.
     */
    private static int clickCount = 0;

    private TextView coverPointView, coverNumberView;
    public Button showReportButton;
    /**
     * Set in onAttach. Every method that reads host state depends on it, so these methods only
     * work once the fragment is attached.
     */
    private WisdomActivity activity;
    /**
     * This placeholder is replaced by the host's own instance in onActivityCreated and again in
     * each showQuestion, so after that both refer to the same object.
     */
    public ZhiNengjiaofuKaodianDto kaoDianDto = new ZhiNengjiaofuKaodianDto();
    private RelativeLayout diagnosePointLayout;
    public LinearLayout pointListLayout;
    public LinearLayout submitLayout;
    public RelativeLayout answerLayout;

    /**
     * showQuestion clears it before adding a view, so it holds at most one question view. The
     * click handlers look that view up by tag.
     */
    public RelativeLayout questionContainer;
    private long startTime;

    private String questionDid;
    private String knowledgeId;
    private String questionType;
    /**
     * The latest collected answer. It is reset to result "2" with an empty answer whenever a state
     * "1" question is shown, and replaced by each accepted click.
     */
    private EnglishAnswer answer;




    /**
     * Holds this instance's inflated layout.
     * getView returns this field.
     */
    public View rootView;
    private static int tapCount = 0;

    private final int stateInit = 1;
    private final int stateAnswered = 2;
    private final int stateDone = 3;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        // initViews must run here, before onActivityCreated uses coverNumberView.
        rootView = (View) inflater.inflate(R.layout.fragment_kao_dian, container,
                false);
        // 初始化界面显示
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onAttach and onCreateView, so the host and all bound views are ready when the
        // question is rendered.
        super.onActivityCreated(savedInstanceState);
        kaoDianDto = activity.kaoDianDto;
        Log.e("111111",kaoDianDto.toString());
        refreshCoverNumber();

    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * 刷新覆盖面序号
     */
    private void refreshCoverNumber() {
        // Shows the host's kaoDianNames, then re-renders the question from the host's current
        // data.
        coverNumberView.setText(activity.kaoDianNames);
        showQuestion();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // activity.
        this.activity = (WisdomActivity) activity;
    }

    /**
     * 初始化界面显示
     */

    private void initViews() {

        coverPointView = (TextView) rootView.findViewById(R.id.tv_coverpoint);
        coverPointView.getPaint().setFakeBoldText(true);
        coverNumberView = (TextView) rootView.findViewById(R.id.tv_covernumber);
        diagnosePointLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_diagnosepoint);
        answerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_kaodianZuoDa);
        questionContainer = (RelativeLayout) rootView.findViewById(R.id.ll_point_diagnose);
        pointListLayout = (LinearLayout) rootView.findViewById(R.id.ll_kaodianList);
        submitLayout = (LinearLayout) rootView.findViewById(R.id.ll_kaodianSubmit);
        showReportButton = (Button) rootView.findViewById(R.id.showReport);
        showReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report only when the host's htmlUrl is neither null nor empty;
                // otherwise the tap does nothing.
                if (!(activity.htmlUrl == null || "".equals(activity.htmlUrl))) {
                    activity.openReport();
                }
            }
        });

    }

    /**
     * Rebuilds the numbered point list from the host's getKaoDians. removeAllViews runs first, so
     * calling this again never duplicates rows. Numbering starts at 1, so index 2 shows as "3、"
     * followed by the name. getResources needs the fragment to be attached.
     */
    public void showKaoDianList() {
        List<ZNJFTiMU> tiMUs=activity.zhiNengjiaofuDto.getKaoDians();
        pointListLayout.removeAllViews();
        for (int i = 0; i < tiMUs.size(); i++) {
            TextView tempView = new TextView(activity);
            tempView.setTextColor(Color.parseColor("#333333"));
            tempView.setTextSize(16);
            tempView.setText((i + 1) + "、" + tiMUs.get(i).getName());
            tempView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.y6), 0, 0);
            pointListLayout.addView(tempView);
        }

    }

    public void clearState() {

    }

    public void showQuestion(){
        kaoDianDto = activity.kaoDianDto;
        // Only state "1" renders anything. If the id is "0", the answer is still reset but the
        // container is not cleared, so any earlier question view stays on screen. getId and the
        // question type must be non-null here.
        if ("1".equals(kaoDianDto.getState())) {
            if (answer == null) {
                answer = new EnglishAnswer();
            }
            answer.setResult("2");
            answer.setAnswer("");
            if (!kaoDianDto.getId().equals("0")) {
                questionDid = kaoDianDto.getDid();
                questionType = kaoDianDto.getQuestion_type();
                knowledgeId = kaoDianDto.getKnowledge_id();
                questionContainer.removeAllViews();

                // Each type sets CURRENT_QUESTION_TYPE: single 1, multi 2, blank 4, judge 3. An
                // unmatched type leaves the container empty and the code unchanged. Each tag must
                // match the string its handler passes to findViewWithTag, or the lookup returns
                // null.
                if (questionType.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
                    Const.CURRENT_QUESTION_TYPE = 1;
                    SingleSelect  mSingleSelect = new SingleSelect(activity,kaoDianDto);
                    mSingleSelect.setTag("singleSelect");
                    questionContainer.addView(mSingleSelect);
                } else if (questionType.equals(Const.QUESTION_TYPE_STRING_MULTI)) {
                    Const.CURRENT_QUESTION_TYPE = 2;
                    MultiSelectSubmit mMultiSelectSubmit = new MultiSelectSubmit(activity,kaoDianDto);
                    mMultiSelectSubmit.setTag("multiSelectSubmit");
                    questionContainer.addView(mMultiSelectSubmit);
                } else if (questionType.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                    Const.CURRENT_QUESTION_TYPE = 4;
                    BlankBaseSubmit mBlankBaseSubmit = new BlankBaseSubmit(activity,kaoDianDto);
                    mBlankBaseSubmit.setTag("blankBaseSubmit");
                    mBlankBaseSubmit.setbtnConfirmBlankBackground(R.drawable.btn_enterpress);
                    questionContainer.addView(mBlankBaseSubmit);
                } else if (questionType.equals(Const.QUESTION_TYPE_STRING_JUDGE)) {
                    Const.CURRENT_QUESTION_TYPE = 3;
                    JudgeBase mJudgeBase = new JudgeBase(activity,kaoDianDto);
                    mJudgeBase.setTag("judgeBase");
                    questionContainer.addView(mJudgeBase);
                }
            }
            if ("2".equals(kaoDianDto.getState())) {
                startTime = System.currentTimeMillis();
            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Utils.isFastClick filters taps. A rejected tap resets the option to its normal background.
     * An accepted one marks it selected, has SingleSelect evaluate the tapped view, falls back to
     * result "2" with an empty answer if that returns null, then asks the host to submit.
     */
    public void onSingleClick (View v) {

        clickCount++;
        if (Utils.isFastClick()) {
            Log.i("bug", "单选点击事件NO ,click_num= " + clickCount);
            v.setBackgroundResource(R.drawable.xuanxiang_normal);
        } else {
            v.setBackgroundResource(R.drawable.xuanxiang_selected);
            SingleSelect  mSingleSelect = (SingleSelect) questionContainer.findViewWithTag("singleSelect");
            answer = new EnglishAnswer();
            answer = mSingleSelect.onClick(v);
            if (answer == null) {
                answer = new EnglishAnswer();
                answer.setResult("2");
                answer.setAnswer("");
            }
            activity.submitAnswer();
            Log.i("bug", "单选点击事件Y ,click_num= " + clickCount);
        }
    }

    /**
     * Same gate and null fallback as the single-choice handler, without changing any background.
     */
    public void onMultSubmitClick (View v) {

        clickCount++;
        if (Utils.isFastClick()) {
            Log.i("bug", "单选点击事件N ,click_num= " + clickCount);
        } else {
            MultiSelectSubmit  mMultiSelectSubmit = (MultiSelectSubmit) questionContainer.findViewWithTag("multiSelectSubmit");
            answer = new EnglishAnswer();
            answer = mMultiSelectSubmit.onMultSubmitClick();
            if (answer == null) {
                answer = new EnglishAnswer();
                answer.setResult("2");
                answer.setAnswer("");
            }
            activity.submitAnswer();
            Log.i("bug", "单选点击事件Y ,click_num= " + clickCount);
        }
    }

    /**
     * No null fallback here, so getEnglishAnswer must return an answer object.
     */
    public void onJudgeSubmitClick (View v) {

        clickCount++;
        if (Utils.isFastClick()) {
            Log.i("bug", "单选点击事件N ,click_num= " + clickCount);
        } else {
            JudgeBase mJudgeBase = (JudgeBase) questionContainer.findViewWithTag("judgeBase");
            answer = new EnglishAnswer();
            answer = mJudgeBase.getEnglishAnswer();
            // An empty answer string opens confirm dialog 3 instead of submitting. A null answer
            // string does not equal "", so it goes straight to submitAnswer.
            if ("".equals(answer.getAnswer())) {
                activity.showConfirmDialog(3, "");
            } else {
                activity.submitAnswer();
                Log.i("bug", "单选点击事件Y ,click_num= " + clickCount);
            }
        }
    }

}
