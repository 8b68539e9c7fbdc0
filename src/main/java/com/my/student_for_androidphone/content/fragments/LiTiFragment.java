/*
 * Shows the example and practice questions held by the hosting WisdomActivity in two tabs, one for
 * objective and one for subjective questions, with one view per question and 10-pixel dividers
 * between them. onAttach keeps the activity and records the start time, and onCreateView inflates
 * the layout. onActivityCreated then finds the views, copies the question lists from the
 * activity's DTO and builds both tabs through refreshViews. Objective views report answers to
 * objectAnswerListener, which appends them to the activity's shared answerArray until the commit
 * button submits it. Subjective views call subjectAnswerListener, which posts one request per
 * answer on a worker thread and passes the reply to the activity's handler.
 */
package com.my.student_for_androidphone.content.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.dto.ZNJFTiMU;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.znjfview.ZNJFAll_Blank;
import com.my.student_for_androidphone.content.znjfview.ZNJFBlankFill;
import com.my.student_for_androidphone.content.znjfview.ZNJFJudge;
import com.my.student_for_androidphone.content.znjfview.ZNJFLiTiZG;
import com.my.student_for_androidphone.content.znjfview.ZNJFMultFill;
import com.my.student_for_androidphone.content.znjfview.ZNJFSingleFill;
import com.my.student_for_androidphone.content.znjfview.ZNJFVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both question lists must be filled before refreshViews runs, because the views, the tab titles
 * and the total count are all derived from them.
 */
public class LiTiFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Holds the JDKG list followed by the LXKG list, in that order, which also fixes the order of
     * the views and the index mapping restoreAnswers relies on.
     */
    private List<ZNJFTiMU> objectList = new ArrayList<ZNJFTiMU>();
    /**
     * Holds the JDZG list followed by the LXZG list.
     */
    private List<ZNJFTiMU> subjectList = new ArrayList<ZNJFTiMU>();
    private TextView objectText, subjectText, totalText;
    private WisdomActivity activity;
    /**
     * startTime is taken in onAttach and submitTime when the commit button is pressed; their
     * difference is the duration sent with the answers.
     */
    private long startTime, submitTime;
    /**
     * Counts objective answer callbacks, not distinct questions, so a question answered twice
     * counts twice; onDestroy resets it to zero.
     */
    public int answeredCount = 0;
    private String paperId;
    private String classId;//班级ID
    private LinearLayout objectLayout, subjectLayout;
    private HashMap<String, String> answerMap;
    private TextView objectBgText;
    public ImageButton commitButton;
    private String requestJson;

    /**
     * Each call appends one answer JSON to the activity's answerArray, which the commit button
     * sends as a whole, and bumps answeredCount. It also clears submitted, so the activity sees
     * that there are answers not yet sent.
     */
    private WisdomActivity.JsonCallback objectAnswerListener = new WisdomActivity.JsonCallback() {

        @Override
        public void onJson(JSONObject jsonobj) {
            activity.answerArray.put(jsonobj);
            answeredCount++;
            activity.submitted = false;
        }
    };

    /**
     * Builds the request for one subjective answer from the class id, the user id, and the
     * question's course code, grade code and id, with last_answer empty and dtype "1". The network
     * call is moved to a new thread so it does not block the thread that invoked the callback.
     */
    WisdomActivity.QuestionCallback subjectAnswerListener = new WisdomActivity.QuestionCallback() {
        @Override
        public void onQuestion(ZNJFTiMU question) {
            JSONObject json = new JSONObject();
            try {
                json.put("cid", classId);
                json.put("userID", activity.userID);
                json.put("courseid", question.getCourseCode());
                json.put("gradeFlag", question.getGradeCode());
                json.put("last_answer", "");
                json.put("qid", question.getTMid());
                json.put("dtype", "1");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // The thread sends the request built in this call, kept in a local copy.
            requestJson = json.toString();
            final String request = requestJson;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (request != null) {
                        // Blocking POST to the address formed from Const.html and Const.htmlend;
                        // the raw reply string is passed on without being checked.
                        String httpPostString = HttpQuery.httpPostQuestinfo(Const.html,
                                Const.htmlend, request);
                        Log.i("httpGetQuery", "结果:" + httpPostString);
                        //交给handler处理响应
                        Message msg = Message.obtain();
                        msg.obj = httpPostString;
                        // arg1 = 2 tags the message for the activity's handler, which processes
                        // the reply on its own thread rather than on this worker thread.
                        msg.arg1 = 2;
                        activity.handler.sendMessage(msg);
                    } else {
                        //操作失败，请稍后再试
                        activity.showToast("操作失败，请稍后重试!");

                    }
                }
            }).start();
        }
    };

    /**
     * Depends on rootView from onCreateView and on activity from onAttach, both of which run
     * earlier in the fragment lifecycle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        objectText = (TextView) rootView.findViewById(R.id.tv_object_item);
        subjectText = (TextView) rootView.findViewById(R.id.tv_subject_item);
        totalText = (TextView) rootView.findViewById(R.id.tv_total_item);
        objectBgText = (TextView) rootView.findViewById(R.id.bg_object);
        commitButton = (ImageButton) this.rootView
                .findViewById(R.id.btn_commit_answer);
        objectLayout = (LinearLayout) rootView.findViewById(R.id.ll_object);
        subjectLayout = (LinearLayout) rootView.findViewById(R.id.ll_subject);
        objectText.setOnClickListener(this);
        subjectText.setOnClickListener(this);
        // Cleared first so that running this again does not duplicate questions.
        this.objectList.clear();
        // The placeholder is added only when both sources are null; empty but non-null lists skip
        // it, and refreshViews then handles the zero count.
        if (activity.zhiNengjiaofuDto.getqListJDKG() == null && activity.zhiNengjiaofuDto.getqListLXKG() == null) {
            TextView text = new TextView(activity);
            text.setText("未检测到对应的“例题与练习题”");
            text.setPadding(10, 10, 10, 10);
            text.setTextSize(20);
            objectLayout.addView(text);
            // The placeholder stays as child 0 of objectLayout; because it has no tag,
            // restoreAnswers skips it.
            objectLayout.setVisibility(View.GONE);
        } else {
            if (activity.zhiNengjiaofuDto.getqListJDKG() != null) {
                this.objectList.addAll(activity.zhiNengjiaofuDto.getqListJDKG());
            }
            if (activity.zhiNengjiaofuDto.getqListLXKG() != null) {
                this.objectList.addAll(activity.zhiNengjiaofuDto.getqListLXKG());
            }
        }
        subjectList.clear();
        if (activity.zhiNengjiaofuDto.getqListJDZG() == null && activity.zhiNengjiaofuDto.getqListLXZG() == null) {
            TextView text = new TextView(activity);
            text.setText("未检测到对应的“例题与练习题”");
            text.setPadding(10, 10, 10, 10);
            text.setTextSize(20);
            subjectLayout.addView(text);
            subjectLayout.setVisibility(View.GONE);
        } else {
            if (activity.zhiNengjiaofuDto.getqListJDZG() != null) {
                subjectList.addAll(activity.zhiNengjiaofuDto.getqListJDZG());
            }
            if (activity.zhiNengjiaofuDto.getqListLXZG() != null) {
                subjectList.addAll(activity.zhiNengjiaofuDto.getqListLXZG());
            }
        }
        Log.e("LiTi", this.objectList.toString());
        commitButton.setOnClickListener(this);
        // The objective tab starts highlighted as the selected one; refreshViews overrides this
        // when the objective list is empty.
        objectText.setTextColor(getResources().getColor(R.color.color1));
        refreshViews();
    }

    /**
     * 刷新客观题主观题标题栏和表格，共计题目文本的选中状态
     */
    private void refreshViews() {
        //客观题
        addObjectViews();
        // Set before any answer can arrive, because subjectAnswerListener reads classId only when
        // it is called. paperId receives getUserID().
        classId = activity.getCid();
        paperId = activity.getUserID();
        //主观题
        addSubjectViews();

        //是否显示空布局
        objectText.setText("客观题（" + objectList.size() + "）");
        // Each title shows its list's size; for example, 3 objective and 2 subjective questions
        // give "客观题（3）", "主观题（2）" and a total of 5.
        subjectText.setText("主观题（" + subjectList.size() + "）");
        // With no objective questions, the objective tab is struck through and disabled and the
        // subjective tab takes the highlight colour. The commit button is hidden and disabled,
        // because only objective answers are submitted from this screen.
        if (objectList.size() == 0) {
            objectText.setPaintFlags(objectText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            objectText.setTextColor(Color.parseColor("#999999"));
            objectText.setEnabled(false);
            subjectText.setTextColor(Color.parseColor("#c31421"));
            objectLayout.setVisibility(View.GONE);
            objectBgText.setVisibility(View.GONE);
            commitButton.setVisibility(View.GONE);
            commitButton.setEnabled(false);
        }
        // Runs after addSubjectViews set the layout visibility, so an empty list still ends up
        // hidden.
        if (subjectList.size() == 0) {
            // This replaces the paint's flags with strike-through alone, whereas the objective
            // title ORs the flag into its existing flags.
            subjectText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            subjectText.setTextColor(Color.parseColor("#999999"));
            subjectText.setEnabled(false);
            subjectLayout.setVisibility(View.GONE);
        }
        totalText.setText("共计" + (objectList.size() + subjectList.size()) + "题");
    }

    /**
     * 添加主观题视图
     */
    private void addSubjectViews() {
        // Shown only when the objective tab has no questions; refreshViews hides the layout
        // again when the list is empty.
        subjectLayout.setVisibility(objectList.size() == 0 ? View.VISIBLE : View.GONE);
        // A divider goes before every question except the first, so n questions produce 2n-1
        // children.
        for (int i = 0; i < subjectList.size(); i++) {
            //每两道主观题之间插入一个高度为10的视图作为分割线
            if (i != 0) {
                TextView tv = new TextView(activity);
                tv.setHeight(10);
                tv.setBackgroundColor(getResources().getColor(R.color.main_background_color));
                tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                subjectLayout.addView(tv);
            }
            answerMap = new HashMap<String, String>();
            // Every subjective question uses ZNJFLiTiZG whatever its qType, and all of them share
            // subjectAnswerListener.
            ZNJFLiTiZG subjectQuestion = new ZNJFLiTiZG(activity, subjectList.get(i), subjectAnswerListener);
            subjectLayout.addView(subjectQuestion);
        }
    }

    /**
     * 添加客观题视图
     */
    public void addObjectViews() {
        // Nothing is removed beforehand, so each call appends to whatever objectLayout already
        // holds. For three questions the children are q0, divider, q1, divider, q2 at indexes 0 to
        // 4, and restoreAnswers maps child 4 back to objectList.get(2).
        for (int i = 0; i < objectList.size(); i++) {
            //每两道客观题之间插入一个高度为10的视图作为分割线
            if (i != 0) {
                TextView tv = new TextView(activity);
                tv.setHeight(10);
                tv.setBackgroundColor(getResources().getColor(R.color.main_background_color));
                tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                objectLayout.addView(tv);
            }
            // parseInt throws NumberFormatException on a non-numeric qType. A type with no case
            // gets an empty view after its divider, so question i stays at child 2*i.
            switch (Integer.parseInt(objectList.get(i).getqType())) {

                //单选题
                case 1:
                    // Every objective view gets the same objectAnswerListener, so all question
                    // types feed one answerArray.
                    ZNJFSingleFill singleChoice = new ZNJFSingleFill(activity, objectList.get(i), objectAnswerListener);
                    Log.e("Adapter", "单选");
                    objectLayout.addView(singleChoice);
                    break;

                //多选
                case 19:
                // Types 19, 22 and 2 all use the multiple-choice view.
                case 22:
                case 2:
                    ZNJFMultFill multiChoice = new ZNJFMultFill(activity, objectList.get(i), objectAnswerListener);
                    Log.e("Adapter", "多选");
                    objectLayout.addView(multiChoice);
                    break;

                // 判断题
                case 3:
                    ZNJFJudge judge = new ZNJFJudge(activity, objectList.get(i), objectAnswerListener);
                    Log.e("Adapter", "判断");
                    objectLayout.addView(judge);
                    break;

                // 填空题
                case 4:
                    ZNJFBlankFill blankFill = new ZNJFBlankFill(activity, objectList.get(i), objectAnswerListener);
                    Log.e("Adapter", "填空");
                    objectLayout.addView(blankFill);
                    break;

                // Types 13 and 14 share ZNJFAll_Blank.
                case 13:
                case 14:
                    ZNJFAll_Blank all_blank = new ZNJFAll_Blank(activity, objectList.get(i), objectAnswerListener);
                    objectLayout.addView(all_blank);
                    break;

                // 视频
                case 20:
                    // The video view also receives objectAnswerListener, like the answerable
                    // question types.
                    ZNJFVideo video = new ZNJFVideo(activity, objectList.get(i), objectAnswerListener);
                    objectLayout.addView(video);
                    break;

                default:
                    objectLayout.addView(new View(activity));
                    break;
            }
        }
    }

    /**
     * 客观题提交按钮刷新
     */
    public void updateCommitButton() {
        // Re-enables the button that the commit handler disables before submitting, but only when
        // there are objective questions to answer.
        if (objectList.size() == 0) {
            commitButton.setVisibility(View.GONE);
            commitButton.setEnabled(false);
        } else {
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the counter is reset; answerArray belongs to the activity and is left as it is.
        answeredCount = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_li_ti, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        this.activity = (WisdomActivity) activity;
        // Timing starts at attach, so the submitted duration includes the time before the views
        // appear.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View view) {
        // The two tab titles switch between the layouts, and only the objective tab shows the
        // commit button.
        switch (view.getId()) {
            case R.id.tv_object_item:
                subjectLayout.setVisibility(View.GONE);
                objectLayout.setVisibility(View.VISIBLE);
                commitButton.setVisibility(View.VISIBLE);
                objectText.setTextColor(getResources().getColor(R.color.color1));
                subjectText.setTextColor(Color.parseColor("#999999"));
                break;

            case R.id.tv_subject_item:
                // objectBgText is hidden once the subjective tab is chosen, and no branch here
                // shows it again.
                objectBgText.setVisibility(View.GONE);
                subjectLayout.setVisibility(View.VISIBLE);
                objectLayout.setVisibility(View.GONE);
                commitButton.setVisibility(View.GONE);
                subjectText.setTextColor(getResources().getColor(R.color.color1));
                objectText.setTextColor(Color.parseColor("#999999"));
                break;

            case R.id.btn_commit_answer:
                if (NetUtil.isNetworking(activity)) {
                    if (activity.answerArray != null && activity.answerArray.length() > 0) {
                        submitTime = System.currentTimeMillis();
                        commitButton.setEnabled(false);
                        // The duration is in whole seconds since onAttach; a press 95,700 ms after
                        // attach sends 95. The button stays disabled until updateCommitButton
                        // runs.
                        activity.submitAnswers((int) ((submitTime - startTime) / 1000), answeredCount, "1", activity.answerArray, 1);
                    } else {
                        // The message appears only when this fragment is the one WisdomActivity
                        // reports as current.
                        if (WisdomActivity.getCurrentFragment() != null && WisdomActivity.getCurrentFragment() == this) {
                            activity.showToast("您还没有答题记录，无法提交。");
                        }
                    }
                } else {
                    // Connectivity is checked first, so when offline nothing is timed or disabled.
                    activity.showToast(getString(R.string.NoInternet));
                }
                break;

            default:

                break;
        }
    }

    /**
     * 返回当前已经做完的题数
     */
    public int getAnsweredCount() {
        return answeredCount;
    }

    //返回onAttach时记录的时间，即开始答题时间
    public long getStartTime() {
        return startTime;
    }

    /**
     * 恢复答题记录界面
     */
    public void restoreAnswers() {
        // Does nothing while the fragment is not added to an activity.
        if (!isAdded()) {
            return;
        }

        // In the restored state, #c31421 marks the selected tab and #333333 the other one.
        if (objectList.size() == 0) {
            subjectText.setTextColor(Color.parseColor("#c31421"));
            objectText.setTextColor(Color.parseColor("#333333"));
            commitButton.setVisibility(View.GONE);
        }
        // Brings the objective tab forward and resets each tagged question view.
        if (objectLayout != null && objectLayout.getChildCount() > 0) {
            objectLayout.setVisibility(View.VISIBLE);
            subjectLayout.setVisibility(View.GONE);
            objectText.setTextColor(Color.parseColor("#c31421"));
            subjectText.setTextColor(Color.parseColor("#333333"));
            for (int j = 0; j < objectLayout.getChildCount(); j++) {
                // An even index j holds question j / 2; for example, j = 4 is objectList.get(2).
                if (j % 2 == 1 || !"1".equals(objectLayout.getChildAt(j).getTag())) {
                    continue;//跳过分割线和未标记的视图
                }
                //遍历list，获取对象类型，根据对象类型，强制转换相应类
                switch (Integer.parseInt(objectList.get(j / 2).getqType())) {
                    case 1:
                        ((ZNJFSingleFill) objectLayout.getChildAt(j)).reset();
                        break;
                    case 19:
                    case 22:
                    case 2: //多选
                        ((ZNJFMultFill) objectLayout.getChildAt(j)).reset();
                        break;
                    case 3:
                        ((ZNJFJudge) objectLayout.getChildAt(j)).reset();
                        break;
                    case 4:
                        ((ZNJFBlankFill) objectLayout.getChildAt(j)).reset();
                        break;
                }
            }
        }
    }

}
