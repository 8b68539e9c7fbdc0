/*
 * Shows a student's task list filtered by subject, with paging, and opens the right screen for
 * each tapped task. onResume requests the subject codes (request code 367). refresh passes them to
 * updateSubjectButtons, which binds them to radio buttons and then calls loadRenwuList for page
 * one of the tasks (request code 53). refresh clears or appends each task page into renwuItems,
 * the list the adapter displays, and enables load-more only after a full page of seven. The
 * selected subject is kept in a field, in the renwuta_choose preferences and in static Const
 * fields. The item click handler reads a task's isfinish, media and renwutype to pick the target
 * activity and its extras.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.RenWuItemAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.dto.RenWuListData;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.TimeRender;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务塔
 */
public class RenWuTaActivity extends BaseActivity implements
        XListView.XListViewListener {

    private TextView noPushNoteView, totalCountView, completeCountView;
    private RenWuItemAdapter adapter;
    private XListView listView;
    /**
     * Holds only the page from the most recent task response; refresh replaces it and appends its
     * items to renwuItems.
     */
    private ArrayList<RenWuItemData> renwuList;
    /**
     * The list object handed to the adapter in initListView; it is cleared and refilled in place,
     * never reassigned, because the adapter keeps this same reference.
     */
    private ArrayList<RenWuItemData> renwuItems;
    /**
     * Read from the renwuta_choose preferences at setup, copied into Const.CURRENT_SOURCE and
     * written back on each subject click; nothing in this class changes its value after loading.
     */
    private int source = 0;

    /**
     * Checked whenever no specific subject is selected: at setup, and when the saved subject is no
     * longer offered.
     */
    private RadioButton lastRadioButton;

    private List<RadioButton> subjectButtons;
    /**
     * Subject codes from the server, in display order; the i-th code is bound to the i-th button
     * in subjectButtons.
     */
    private List<String> subjectTags;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * lastRenwuId and lastDid are taken from the tapped task and reused as the id and did extras
     * of the launched screen; selectedSubject is the course_no sent with every task-list request,
     * empty while the default button is checked.
     */
    private String lastRenwuId, lastDid, selectedSubject, educationStage;
    /**
     * One-based number of the last task page requested; refresh treats page 1 as a signal to
     * discard earlier items.
     */
    private int pageIndex = 1;
    private RenWuListData renwuListData;

    /**
     * Fourteen subject buttons, collected into subjectButtons in this order.
     */
    private int[] subjectButtonIds = { R.id.btn1, R.id.btn2, R.id.btn3,
            R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9,
            R.id.btn10, R.id.btn11, R.id.btn12, R.id.btn13, R.id.btn14 };

    /**
     * Background last chosen by applySubjectBook; a tag with no matching case, including the empty
     * tag, leaves the previous value, so that button reuses the background of the subject handled
     * before it.
     */
    private int subjectBackgroundRes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseSetContentView(R.layout.activity_ren_wu_ta);

        SendXingWei(Const.XINGWEI_IN_RENWUTA, "", null);
        // initViews must run before initListView, because the list setup uses listView, prefs and
        // lastRadioButton, which initViews fills in.
        initViews();// 初始化组件
        initListView();
        // Resets the shared Constants.RIGHTANSWER flag to false each time the screen is created.
        Constants.RIGHTANSWER = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so the subjects and then page
        // one of the task list are fetched again each time; refresh chains the two loads.
        loadSubjects();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        StartTime();
        setMimgTitle(R.drawable.title_renwuta);
        setHelpHtml("https://api.tutoring.example/app_dev01/v2/link/help_renwuta.html");
        subjectButtons = new ArrayList<RadioButton>();
        subjectTags = new ArrayList<String>();
        lastRadioButton = (RadioButton) findViewById(R.id.btnLastRWT);

        // Buttons are collected in the order of subjectButtonIds, and that order decides which
        // subject code lands on which button.
        for (int i = 0; i < subjectButtonIds.length; i++) {
            subjectButtons.add((RadioButton) findViewById(subjectButtonIds[i]));
        }

        // The stage value is only compared later to hide subject 13 for stage "2"; the empty
        // default never matches.
        educationStage = mSharedPreferences.getString("xueduan", "");
        // This preferences file is also handed to the adapter and holds the selected subject and
        // source between visits.
        prefs = getSharedPreferences("renwuta_choose", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        noPushNoteView = (TextView) findViewById(R.id.tvNoPushNote);
        totalCountView = (TextView) findViewById(R.id.tvTotalCount);
        completeCountView = (TextView) findViewById(R.id.tvCompleteCount);
        listView = (XListView) findViewById(R.id.xlvReTuTa);

        // The title-bar back button and the hardware back key both open MainActivity and send the
        // same XINGWEI_GO_RENWUTA event.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it;
                it = new Intent(RenWuTaActivity.this, MainActivity.class);
                startActivity(it);
                onSend(Const.XINGWEI_GO_RENWUTA);
            }
        });
        iv_book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(RenWuTaActivity.this, BookActivity.class);
                startActivity(it);
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After MainActivity starts, the event still goes to super, so the default back handling
        // also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            onSend(Const.XINGWEI_GO_RENWUTA);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置list初始化参数
     */
    private void initListView() {

        renwuListData = new RenWuListData();
        renwuItems = new ArrayList<RenWuItemData>();
        renwuList = new ArrayList<RenWuItemData>();

        // The adapter gets renwuItems itself, so any later change to that list needs only
        // notifyDataSetChanged.
        adapter = new RenWuItemAdapter(this, renwuItems, listView, prefs);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {

                // Positions reported by the list are one ahead of indexes in renwuItems, so
                // position 1 maps to the first task.
                index = index - 1;

                // “已过期”任务不能进入任务塔
                if (renwuItems.get(index).getIsfinish().equals("2")) {
                    ToastUtil.showMessage(RenWuTaActivity.this,"任务已过期");
                } else {
                    // Clears four saved draft values before any task screen opens, so a new task
                    // starts without input left from an earlier one.
                    SharedPrefsUtil.putValue(RenWuTaActivity.this, "my_answer", "");
                    SharedPrefsUtil.putValue(RenWuTaActivity.this, "pictureString", "");
                    SharedPrefsUtil.putValue(RenWuTaActivity.this, "my_file", "");
                    SharedPrefsUtil.putValue(RenWuTaActivity.this, "my_uri", "");

                    if (renwuItems.get(index).getIsfinish().equals("3")) {
                        Intent i = new Intent(RenWuTaActivity.this,
                                RenWuTaPkReportActivity.class);
                        i.putExtra("fromRwt", true);
                        i.putExtra("html", renwuItems.get(index).getUrl());
                        startActivity(i);
                    } else {
                        // zhenduantype "1" or "3" sets SOURCE_ZHISHIDIAN and "2" sets
                        // SOURCE_KAODIAN; any other value leaves Const.CURRENT_SOURCE as it was.
                        String type = renwuItems.get(index).getZhenduantype();
                        if (type.equals("1") || type.equals("3")) {
                            Const.CURRENT_SOURCE = Const.SOURCE_ZHISHIDIAN;
                        } else if (type.equals("2")) {
                            Const.CURRENT_SOURCE = Const.SOURCE_KAODIAN;
                        }

                        RenWuItemData taskItemData = renwuItems.get(index);
                        // The task message and audio URL are published through static Const fields
                        // as well as through the bundle.
                        Const.RENWU_RENWUSHUOMING = taskItemData.getMsg();
                        Const.RENWU_RENWUSHUOMING_AUDIO =  taskItemData.getRecord_url();

                        // The bundle copies every task field as strings, and media collections are
                        // passed in their toString form. Only some branches below attach it.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("RenWuTaActivity", true);
                        bundle.putString("id", taskItemData.getId());
                        lastRenwuId = taskItemData.getId();
                        bundle.putString("schoolrenwu_id",
                                taskItemData.getSchoolrenwu_id());
                        bundle.putString("zhenduantype",
                                taskItemData.getZhenduantype());
                        bundle.putString("course_no",
                                taskItemData.getCourse_no());
                        bundle.putString("did", taskItemData.getDid());
                        lastDid = taskItemData.getDid();
                        bundle.putString("book_id", taskItemData.getBook_id());
                        bundle.putString("zhang_id", taskItemData.getZhang_id());
                        bundle.putString("jie_id", taskItemData.getJie_id());
                        bundle.putString("kids", taskItemData.getKids());
                        bundle.putString("jiaocai_type", taskItemData.getJiaocai_type());
                        bundle.putString("catalogid", taskItemData.getCatalogid());
                        bundle.putString("qids", taskItemData.getQids());
                        bundle.putString("url", taskItemData.getUrl());
                        bundle.putString("biaoti", taskItemData.getBiaoti());
                        bundle.putString("isfinish", taskItemData.getIsfinish());
                        bundle.putString("renwutype",
                                taskItemData.getRenwutype());
                        bundle.putString("videos", taskItemData.getVideos()
                                .toString());
                        bundle.putString("msg", taskItemData.getMsg());
                        bundle.putString("kcId", taskItemData.getKc_id());
                        bundle.putString("teacherid",
                                taskItemData.getTeacherID());
                        bundle.putString("teachername",
                                taskItemData.getTeacher_name());
                        bundle.putString("pk_end_time",
                                taskItemData.getPk_end_time());
                        bundle.putString("created", taskItemData.getCreated());
                        bundle.putString("record_url",taskItemData.getRecord_url());
                        bundle.putString("audios", taskItemData.getAudios().toString());
                        bundle.putString("documentations", taskItemData.getDocumentations()
                                .toString());
                        bundle.putString("pictures", taskItemData.getPictures().toString());
                        bundle.putString("paperimg", taskItemData.getPaperimg()
                                .toString());
                        // renwutype 1 or 4 gives the yuxi label 预习, 2 or 5 gives 复习, 3 gives 诊断,
                        // 11 gives 错题任务 and 14 gives 研讨; any other type adds no yuxi entry.
                        if (taskItemData.getRenwutype() != null
                                && !taskItemData.getRenwutype().equals("")) {
                            if (taskItemData.getRenwutype().equals("1")
                                    || taskItemData.getRenwutype().equals("4")) {
                                bundle.putString("yuxi", "预习");
                            } else if (taskItemData.getRenwutype().equals("2")
                                    || taskItemData.getRenwutype().equals("5")) {
                                bundle.putString("yuxi", "复习");
                            } else if (taskItemData.getRenwutype().equals("3")) {
                                bundle.putString("yuxi", "诊断");
                            } else if (taskItemData.getRenwutype().equals("11")) {
                                bundle.putString("yuxi", "错题任务");
                            } else if(taskItemData.getRenwutype().equals("14")) { // 研讨
                                bundle.putString("yuxi", "研讨");
                            }
                        }

                        Intent intent;
                        String renwuType = taskItemData.getRenwutype();
                        // 已完成任务去看报告
                        if (taskItemData.getIsfinish().equals("1")) {
                            intent = new Intent(RenWuTaActivity.this,
                                    ZhenduanReportEnglishActivity.class);
                            intent.putExtra("id", lastRenwuId);
                            intent.putExtra("renwuType", renwuType);

                            // The JS page is used only when neither the saved subject nor the
                            // task's course_no is 01 and renwutype is not 4, 5, 9 or 11. For
                            // example, a url ending in report.html becomes reportJS.html, because
                            // JS is inserted just before the first .html.
                            if (!("01".equals(prefs.getString("subject", "")))
                                    && !taskItemData.getCourse_no().equals(
                                    "01") && !"4".equals(renwuType)
                                    && !"5".equals(renwuType)
                                    && !"9".equals(renwuType)
                                    && !"11".equals(renwuType)) {
                                intent.putExtra("did", "200++");
                                String url = taskItemData.getUrl();
                                int position = url.indexOf(".html");

                                StringBuffer sb = new StringBuffer(url);

                                String url1 = sb.insert(position, "JS")
                                        .toString();

                                intent.putExtra("html", url1);

                            } else {
                                intent.putExtra("did", "200++");
                                intent.putExtra("html", taskItemData.getUrl());
                            }

                        } else {
                            // Any non-empty media collection routes to RenWuTaYuXiActivity before
                            // renwutype is checked, so a PK or discussion task with attached media
                            // also opens that screen.
                            if (taskItemData.getVideos().length() != 0
                                    || taskItemData.getAudios().length() != 0
                                    || taskItemData.getDocumentations()
                                    .length() != 0
                                    || taskItemData.getPictures().length() != 0) {
                                intent = new Intent(RenWuTaActivity.this,
                                        RenWuTaYuXiActivity.class);
                                intent.putExtra("did", lastDid);
                                intent.putExtra("id", lastRenwuId);
                                intent.putExtra("renwuType", renwuType);
                                intent.putExtras(bundle);
                            } else {

                                // Type 8 opens the PK screen with renwuID, then falls through to
                                // the shared putExtras and startActivity at the end.
                                if ("8".equals(renwuType)) {
                                    intent = new Intent(RenWuTaActivity.this,
                                            RenWuTaPKActivity.class);
                                    intent.putExtra("renwuID", renwuItems.get(
                                            index).getId());
                                } else if ("14".equals(renwuType)) { // 研讨
                                    // Discussion tasks start here with only did, id and renwuType
                                    // and then return, so they never receive the bundle.
                                    intent = new Intent(RenWuTaActivity.this,
                                            RenWuTaDiscussActivity.class);
                                    intent.putExtra("did", lastDid);
                                    intent.putExtra("id", lastRenwuId);
                                    intent.putExtra("renwuType", renwuType);
                                    startActivity(intent);
                                    return;
                                } else {
                                    // renwutype 1, 2, 3, 6 or 10 opens RenWuTaZhishidianActivity,
                                    // and the bundle is added at the shared exit.
                                    if ("1".equals(renwuType)
                                            || "2".equals(renwuType)
                                            || "3".equals(renwuType)
                                            || "6".equals(renwuType)
                                            || "10".equals(renwuType)) {
                                        intent = new Intent(
                                                RenWuTaActivity.this,
                                                RenWuTaZhishidianActivity.class);
                                        intent.putExtra("did", lastDid);
                                        intent.putExtra("id", lastRenwuId);
                                        intent.putExtra("renwuType", renwuType);
                                    } else {

                                        // Remaining types reach the EN screen when the saved
                                        // subject or the task's course_no is 01, or when renwutype
                                        // is 4, 5, 9, 11, 12, 13 or 17; that branch starts the
                                        // screen itself and returns.
                                        if (("01".equals(prefs.getString(
                                                "subject", "")))
                                                || taskItemData.getCourse_no()
                                                .equals("01")
                                                || "4".equals(renwuType)
                                                || "5".equals(renwuType)
                                                || "9".equals(renwuType)
                                                || "11".equals(renwuType)
                                                || "12".equals(renwuType)
                                                || "13".equals(renwuType)
                                                || "17".equals(renwuType)) {
                                            intent = new Intent(
                                                    RenWuTaActivity.this,
                                                    RenWuTaZhishidianENActivity.class);
                                            intent.putExtra("did", lastDid);
                                            intent.putExtra("id", lastRenwuId);
                                            intent.putExtra("renwuType",
                                                    renwuType);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            return;

                                        } else {

                                            // Any other combination opens nothing and only shows a
                                            // toast.
                                            ToastUtil.showMessage(RenWuTaActivity.this,
                                                    "网络连接异常！");
                                            return;
                                        }
                                    }
                                }

                            }

                        }

                        // Shared exit for the report, media, PK and RenWuTaZhishidianActivity
                        // branches; branches that already started a screen returned earlier.
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        listView.setXListViewListener(this);
        // Loading more stays off until refresh sees a full page of seven tasks.
        listView.setPullLoadEnable(false);

        source = prefs.getInt("source", 0);

        // Each creation resets the filter to the default button and an empty subject, overwriting
        // any subject saved on the last visit; only source is kept from preferences.
        lastRadioButton.setChecked(true);
        selectedSubject = "";

        Const.RENWUTA_SUBJECT = selectedSubject;
        Const.CURRENT_SOURCE = source;
        // With no subject chosen, the book ID comes from Const.LastSubbook, the same as
        // applySubjectBook's empty case.
        Const.RENWUTA_BOOKID = Const.LastSubbook.getBookID();

        prefsEditor.putString("subject", selectedSubject);
        // commit writes the empty subject before returning, so the preferences shared with the
        // adapter already hold it.
        prefsEditor.commit();

    }

    /**
     * Requests the subject list under code 367 with fixed isFinish and isKzFlag values; refresh
     * hands the result to updateSubjectButtons, which then loads the tasks.
     */
    private void loadSubjects() {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("student_id", userID);
        postParams.put("isFinish", "0");
        postParams.put("isKzFlag", "2");
        getData(postParams, 367);
    }

    private void updateSubjectButtons() {

        // Every button is hidden first; the loop below shows one button again for each subject
        // code.
        for (RadioButton button : subjectButtons) {
            button.setVisibility(View.GONE);
        }

        // 选中的科目
        if (selectedSubject != null && !selectedSubject.equals("")) {
            boolean selectedSubjectExists = false;

            for (String subject : subjectTags) {
                if (selectedSubject.equals(subject)) {
                    selectedSubjectExists = true;

                    RadioButton button = (RadioButton) getMyBaseView()
                            .findViewWithTag(subject);
                    button.setChecked(true);
                    break;
                }
            }

            if (!selectedSubjectExists) {
                selectedSubject = "";
                lastRadioButton.setChecked(true);
            }
        }

        // 后台传过来的科目
        for (int i = 0; i < subjectTags.size(); i++) {
            String subject = subjectTags.get(i);

            applySubjectBook(subject);

            subjectButtons.get(i).setTag(subject);
            subjectButtons.get(i).setVisibility(View.VISIBLE);
            subjectButtons.get(i).setBackgroundResource(subjectBackgroundRes);

            // Subject 13 is hidden when the stored stage is "2", and 06 is always hidden; both
            // still keep their tag and their slot.
            if (educationStage.equals("2") && "13".equals(subject)) {
                subjectButtons.get(i).setVisibility(View.GONE);
            } else if ("06".equals(subject)) {
                subjectButtons.get(i).setVisibility(View.GONE);
            }
        }

        // A task load always follows a subject refresh and uses whatever subject is still
        // selected.
        loadRenwuList();
    }

    /**
     * Maps a two-digit subject code to a button background and sets Const.RENWUTA_BOOKID from the
     * matching Const book. The empty code only resets the book to Const.LastSubbook, and an
     * unknown code changes nothing.
     */
    private void applySubjectBook(String subject) {
        switch (subject) {
            case "":
                Const.RENWUTA_BOOKID = Const.LastSubbook.getBookID();
                break;
            case "01":
                subjectBackgroundRes = R.drawable.btnenglish;
                Const.RENWUTA_BOOKID = Const.Englishbook.getBookID();
                break;
            case "02":
                subjectBackgroundRes = R.drawable.btnmath;
                Const.RENWUTA_BOOKID = Const.Mathbook.getBookID();
                break;
            case "03":
                subjectBackgroundRes = R.drawable.btnphysical;
                Const.RENWUTA_BOOKID = Const.Physicalbook.getBookID();
                break;
            case "04":
                subjectBackgroundRes = R.drawable.btnchemistry;
                Const.RENWUTA_BOOKID = Const.Chemistrybook.getBookID();
                break;
            case "05":
                subjectBackgroundRes = R.drawable.btnbiology;
                Const.RENWUTA_BOOKID = Const.Biologybook.getBookID();
                break;
            case "06":
                subjectBackgroundRes = R.drawable.btnscience;
                Const.RENWUTA_BOOKID = Const.ScienceBook.getBookID();
                break;
            case "07":
                subjectBackgroundRes = R.drawable.btnchinesenew;
                Const.RENWUTA_BOOKID = Const.YuWenBook.getBookID();
                break;
            case "08":
                subjectBackgroundRes = R.drawable.btnhistory;
                Const.RENWUTA_BOOKID = Const.HistoryBook.getBookID();
                break;
            case "09":
                subjectBackgroundRes = R.drawable.btngeography;
                Const.RENWUTA_BOOKID = Const.GeographyBook.getBookID();
                break;
            case "10":
                subjectBackgroundRes = R.drawable.btnpolitical;
                Const.RENWUTA_BOOKID = Const.PoliticalBook.getBookID();
                break;
            case "11":
                subjectBackgroundRes = R.drawable.btnart;
                Const.RENWUTA_BOOKID = Const.ArtBook.getBookID();
                break;
            case "12":
                subjectBackgroundRes = R.drawable.btnmusic;
                Const.RENWUTA_BOOKID = Const.MusicBook.getBookID();
                break;
            case "13":
                subjectBackgroundRes = R.drawable.btntechnology;
                Const.RENWUTA_BOOKID = Const.TechnologyBook.getBookID();
                break;
            case "14":
                subjectBackgroundRes = R.drawable.btnsportandhealth;
                Const.RENWUTA_BOOKID = Const.SportAndHealthBook.getBookID();
                break;

            default:
                break;
        }
    }

    /**
     * Switching subject empties the visible list at once, stores the tag in the field, in Const
     * and in preferences, and then requests page one for it.
     */
    public void onSubjectClick(View v) {

        String tag = (String) v.getTag();

        renwuItems.clear();
        adapter.notifyDataSetChanged();

        selectedSubject = tag;
        applySubjectBook(tag);

        pageIndex = 1;

        Const.RENWUTA_SUBJECT = selectedSubject;
        Const.CURRENT_SOURCE = source;

        prefsEditor.putString("subject", selectedSubject);
        prefsEditor.putInt("source", source);
        prefsEditor.commit();

        loadRenwuList();
    }

    /**
     * Always requests page 1 under code 53; the subject chain, subject clicks and pull-down
     * refresh all use it. userID is sent as both userID and student_id.
     */
    private void loadRenwuList() {
        pageIndex = 1;

        Map<String, String> postParams0 = new HashMap<String, String>();
        postParams0.put("course_no", selectedSubject);
        postParams0.put("userID", userID);
        postParams0.put("page", pageIndex + "");
        postParams0.put("student_id", userID);
        postParams0.put("isKzFlag", "2");

        getData(postParams0, 53);

    }

    @Override
    public void refresh(Object... objs) {
        // objs[0] is the request code passed to getData and objs[1] is its parsed result; the
        // casts assume each code delivers the type handled below.
        int type = (Integer) objs[0];
        Object result = objs[1];

        switch (type) {

            case 367:
                subjectTags = (List<String>) result;
                updateSubjectButtons();
                break;

            case 53:

                renwuListData = (RenWuListData) result;
                renwuList = renwuListData.getRenwuList();

                // The total and finished counts come from the response before its page is checked
                // for null.
                totalCountView.setText("总任务数：" + renwuListData.getNum());
                completeCountView.setText("已完成任务数："
                        + renwuListData.getFinishNum());

                if(renwuList != null){
                    if (listView.getVisibility() == View.GONE) {
                        listView.setVisibility(View.VISIBLE);
                    }

                    stopLoading();

                    // 请求的是第一页时，先清除之前的数据
                    if (pageIndex == 1) {
                        renwuItems.clear();
                    }

                    // 更新数据到可视列表
                    renwuItems.addAll(renwuList);

                    // The empty note and the list swap visibility depending on whether any task is
                    // held.
                    if (renwuItems.size() == 0) {
                        noPushNoteView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        noPushNoteView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    // A response of seven tasks enables load-more. With num 15, pages of 7, 7 and
                    // 1 reach 15 items after the third page, which disables it again and shows the
                    // done toast; a first page that already holds every task is enabled and
                    // disabled in the same pass.
                    if (renwuList.size() == 7) {
                        listView.setPullLoadEnable(true);
                    }
                    if (renwuItems.size() == Integer.parseInt(renwuListData.getNum())) {
                        listView.setPullLoadEnable(false);
                        showToast("任务已加载完毕");
                        // 设置禁止滑动超过滚动
                        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    }
                    adapter.notifyDataSetChanged();

                }else{
                    // 没有数据
                    if (pageIndex == 1) {
                        // 数据清除
                        renwuItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    listView.setEmptyView(noPushNoteView);
                    // A null page undoes onLoadMore's increment: if page 3 returns nothing,
                    // pageIndex goes back to 2 and the next load-more asks for page 3 again.
                    pageIndex--;
                    stopLoading();
                }



                // The progress dialog is closed for both outcomes of a task response.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;

            case 250:// 进入到任务塔行为的一条信息
                Log.i("======", "进入任务塔行为");
                break;

            default:
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-down refresh reuses loadRenwuList, so it restarts at page 1 with the current
        // subject.
        loadRenwuList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Advances the page before building the same request that loadRenwuList sends; refresh
        // appends the result because pageIndex is above 1.
        pageIndex++;

        Map<String, String> postParams0 = new HashMap<String, String>();
        postParams0.put("course_no", selectedSubject);
        postParams0.put("userID", userID);
        postParams0.put("page", pageIndex + "");
        postParams0.put("student_id", userID);
        postParams0.put("isKzFlag", "2");

        getData(postParams0, 53);
    }

    // 停止刷新或者加载
    private void stopLoading() {
        // Ends whichever XListView animation is running and shows TimeRender.getDate() from its
        // twelfth character on as the refresh time.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeRender.getDate().substring(11));
    }

}
