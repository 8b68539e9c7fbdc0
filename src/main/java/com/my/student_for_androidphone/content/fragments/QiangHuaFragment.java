/*
 * Shows the practice questions the hosting WisdomActivity holds in its QHKG and QHZG lists, split
 * into an objective tab and a subjective tab. onAttach stores the activity and start time,
 * onCreateView inflates the layout, and onActivityCreated copies both lists before refreshViews
 * builds the question views. Objective answers flow through objectAnswerListener into the
 * activity's shared answerArray, which the commit button submits with the elapsed seconds.
 * Subjective answers flow through subjectAnswerListener, which posts one request per answer on a
 * new thread and hands the reply to the activity's handler.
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

//强化练习
public class QiangHuaFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Filled from the QHKG list only; its order fixes the child indexes restoreAnswers reads.
     */
    private List<ZNJFTiMU> objectList = new ArrayList<ZNJFTiMU>();
    /**
     * Filled from the QHZG list only.
     */
    private List<ZNJFTiMU> subjectList = new ArrayList<ZNJFTiMU>();
    private TextView objectText, subjectText, totalText;
    private WisdomActivity activity;
    /**
     * startTime comes from onAttach and submitTime from the commit press; their difference in
     * seconds is the submitted duration.
     */
    private long startTime, submitTime;
    private String paperId;
    private String classId;//班级ID
    private LinearLayout objectLayout, subjectLayout;
    /**
     * Replaced with a new map for every subjective question in addSubjectViews.
     */
    private HashMap<String, String> answerMap;
    private TextView objectBgText;
    public ImageButton commitButton;
    private String requestJson;

    /**
     * Incremented once per objective answer callback, so repeated answers to one question all
     * count; onDestroy sets it back to zero.
     */
    public int answeredCount = 0;

    /**
     * Appends each reported answer to the activity's answerArray, which the commit button later
     * sends in one call. It also marks the activity as having unsent answers and counts the
     * answer.
     */
    private WisdomActivity.JsonCallback objectAnswerListener = new WisdomActivity.JsonCallback() {
        @Override
        public void onJson(JSONObject jsonobj) {
            activity.answerArray.put(jsonobj);
            activity.submitted = false;
            answeredCount++;

        }
    };
    /**
     * Builds one request per subjective answer from the class id, the user id, and the question's
     * course code, grade code and id, with last_answer empty and dtype "1". The POST then runs on
     * a new thread.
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
            // Each thread sends the payload captured here for its own answer.
            requestJson = json.toString();
            final String request = requestJson;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (request != null) {
                        // Blocking POST to Const.html plus Const.htmlend; the reply string is
                        // forwarded unparsed.
                        String httpPostString = HttpQuery.httpPostQuestinfo(Const.html,
                                Const.htmlend, request);
                        Log.i("httpGetQuery", "结果:" + httpPostString);
                        //交给handler处理响应
                        Message msg = Message.obtain();
                        msg.obj = httpPostString;
                        // The activity's handler recognises this reply by arg1 = 2 and processes
                        // it on its own thread.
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
     * Runs after onAttach and onCreateView, so both activity and rootView are set by now.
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
        commitButton.setOnClickListener(this);

        // Each list is cleared and refilled only when its source is non-null; otherwise a
        // placeholder text is added and the layout hidden.
        if (activity.zhiNengjiaofuDto.getqListQHKG() != null) {
            this.objectList.clear();
            this.objectList.addAll(activity.zhiNengjiaofuDto.getqListQHKG());
        } else {
            TextView text = new TextView(activity);
            text.setText("未检测到对应的“强化练习题”");
            text.setPadding(10, 10, 10, 10);
            text.setTextSize(20);

            // addObjectViews removes all children before building, so this placeholder does not
            // survive into the final objective layout.
            objectLayout.addView(text);
            objectLayout.setVisibility(View.GONE);
        }
        if (activity.zhiNengjiaofuDto.getqListQHZG() != null) {
            this.subjectList.clear();
            this.subjectList.addAll(activity.zhiNengjiaofuDto.getqListQHZG());
        } else {
            TextView text = new TextView(activity);
            text.setPadding(10, 10, 10, 10);
            text.setText("未检测到对应的“强化练习题”");
            text.setTextSize(20);

            // The subjective placeholder stays as the only child, because addSubjectViews adds
            // nothing for an empty list.
            subjectLayout.addView(text);
            subjectLayout.setVisibility(View.GONE);
        }
        // Starts the objective tab highlighted; refreshViews overrides this when the objective
        // list is empty.
        objectText.setTextColor(getResources().getColor(R.color.color1));
        Log.e("LiTi", this.objectList.toString());
        refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_qiang_hua, container,
                false);
        return rootView;
    }

    /**
     * 客观题提交按钮刷新
     */
    public void updateCommitButton() {
        // Shows and enables the button when there are objective questions, and hides and disables
        // it otherwise.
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
        // Only the counter is reset; answerArray is owned by the activity and kept.
        answeredCount = 0;
    }

    /**
     * 刷新客观题主观题标题栏和表格，共计题目文本的选中状态
     */
    private void refreshViews() {
        //客观题
        addObjectViews();
        // Must be set before any subjective answer arrives. paperId receives getUserID().
        this.classId = activity.getCid();
        // Set before addSubjectViews, though subjectAnswerListener reads classId only when an
        // answer arrives.
        this.paperId = activity.getUserID();
        //主观题
        addSubjectViews();

        //是否显示空布局

        objectText.setText("客观题（" + objectList.size() + "）");
        // For 4 objective and 0 subjective questions, the titles read "客观题（4）" and "主观题（0）" and
        // the total reads "共计4题".
        subjectText.setText("主观题（" + subjectList.size() + "）");
        // The button is shown and enabled first, and the empty-list branch below can then hide it
        // again.
        commitButton.setVisibility(View.VISIBLE);
        commitButton.setEnabled(true);
        // An empty objective list strikes through and disables its tab, gives the subjective tab
        // the highlight colour, and hides the commit button.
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
        // Runs after addSubjectViews set the layout visibility, so an empty list ends up hidden.
        if (subjectList.size() == 0) {
            // This sets strike-through as the paint's only flag, unlike objectText, which keeps
            // its other flags.
            subjectText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            subjectText.setTextColor(Color.parseColor("#999999"));
            subjectText.setEnabled(false);
            subjectLayout.setVisibility(View.GONE);

        }
        totalText.setText("共计" + (objectList.size() + subjectList.size()) + "题");
    }

    /**
     * Every subjective question becomes a ZNJFLiTiZG view wired to subjectAnswerListener, whatever
     * its qType.
     */
    private void addSubjectViews() {
        // Shown only when the objective tab has no questions; refreshViews hides the layout again
        // if the list is empty.
        subjectLayout.setVisibility(objectList.size() == 0 ? View.VISIBLE : View.GONE);
        // n questions yield n views and n-1 dividers, laid out alternately.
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
            ZNJFLiTiZG subjectQuestion = new ZNJFLiTiZG(activity, subjectList.get(i), subjectAnswerListener);
            subjectLayout.addView(subjectQuestion);
        }
    }

    /**
     * Rebuilds the objective layout from scratch and makes it visible; refreshViews hides it again
     * if objectList is empty.
     */
    public void addObjectViews() {
        objectLayout.setVisibility(View.VISIBLE);

        //先移除已有视图，以免重复添加试题。
        if (objectLayout.getChildCount() > 0) {
            objectLayout.removeAllViews();
        }

        // Question i ends up at child 2*i; for example, with three questions they sit at indexes
        // 0, 2 and 4, and restoreAnswers reverses this with j / 2.
        for (int i = 0; i < objectList.size(); i++) {
            //每两道客观题之间插入一个高度为10的视图作为分割线
            if (i != 0) {
                TextView tv = new TextView(activity);
                tv.setHeight(10);
                tv.setBackgroundColor(getResources().getColor(R.color.main_background_color));
                tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                objectLayout.addView(tv);
            }
            // Integer.parseInt throws NumberFormatException if qType is not a plain integer
            // string.
            switch (Integer.parseInt(objectList.get(i).getqType())) {

                case 1:
                    ZNJFSingleFill singleChoiceFill = new ZNJFSingleFill(activity, objectList.get(i), objectAnswerListener);
                    Log.e("Adapter", "单选");
                    objectLayout.addView(singleChoiceFill);
                    break;

                //多选
                case 19:
                case 22:
                // Types 19, 22 and 2 are all shown with the multiple-choice view.
                case 2:
                    ZNJFMultFill multiChoiceFill = new ZNJFMultFill(activity, objectList.get(i), objectAnswerListener);
                    Log.e("Adapter", "多选");
                    objectLayout.addView(multiChoiceFill);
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


                case 13:
                // Types 13 and 14 share ZNJFAll_Blank.
                case 14:
                    ZNJFAll_Blank all_blank = new ZNJFAll_Blank(activity, objectList.get(i), objectAnswerListener);
                    objectLayout.addView(all_blank);
                    break;


                // 视频
                case 20:
                    // Type 20 also gets objectAnswerListener, like the answerable types.
                    ZNJFVideo video = new ZNJFVideo(activity, objectList.get(i), objectAnswerListener);
                    objectLayout.addView(video);
                    break;

                // An empty view takes this item's place after its divider, so indexes stay aligned.
                default:
                    objectLayout.addView(new View(activity));
                    break;
            }
        }
    }

    /**
     * 记录开始答题时间
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a WisdomActivity.
        this.activity = (WisdomActivity) activity;
        // The submitted duration counts from this point.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View view) {
        // The tab titles switch which layout is visible; the commit button appears only on the
        // objective tab.
        switch (view.getId()) {
            case R.id.tv_object_item:
                subjectLayout.setVisibility(View.GONE);
                objectLayout.setVisibility(View.VISIBLE);
                commitButton.setVisibility(View.VISIBLE);
                objectText.setTextColor(getResources().getColor(R.color.color1));
                subjectText.setTextColor(Color.parseColor("#999999"));
                break;

            case R.id.tv_subject_item:
                // Once the subjective tab is chosen, objectBgText stays hidden, because no branch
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
                        // The duration is whole seconds since onAttach; a press 61,900 ms after
                        // attach sends 61. The button remains disabled until updateCommitButton or
                        // refreshViews enables it.
                        activity.submitAnswers((int) ((submitTime - startTime) / 1000), answeredCount, "2", activity.answerArray, 2);
                    } else {
                        // The warning is shown only when WisdomActivity reports this fragment as
                        // the current one.
                        if (WisdomActivity.getCurrentFragment() != null && WisdomActivity.getCurrentFragment() == this) {
                            activity.showToast("您还没有答题记录，无法提交。");
                        }
                    }
                } else {
                    // Without a network connection, nothing is timed or disabled.
                    activity.showToast(getString(R.string.NoInternet));
                }
                break;

            default:

                break;
        }
    }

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
        // Returns early while the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }
        if (objectList.size() == 0) {
            // Restored colours: #c31421 marks the selected tab and #333333 the other one.
            subjectText.setTextColor(Color.parseColor("#c31421"));
            objectText.setTextColor(Color.parseColor("#333333"));
            commitButton.setVisibility(View.GONE);
        }
        // Switches to the objective tab and resets every tagged question view.
        if (objectLayout != null && objectLayout.getChildCount() > 0) {
            objectLayout.setVisibility(View.VISIBLE);
            subjectLayout.setVisibility(View.GONE);
            objectText.setTextColor(Color.parseColor("#c31421"));
            subjectText.setTextColor(Color.parseColor("#333333"));
            for (int j = 0; j < objectLayout.getChildCount(); j++) {
                // For example, j = 6 is question 3, while j = 5 is the divider before it.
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
