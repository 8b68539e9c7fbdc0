/*
 * Runs the practice-room screen: the user picks a bought subject, opens a chapter, taps a section,
 * picks a difficulty level, and then launches a challenge screen. On each resume, restoreSelection
 * chooses the subject by entry path (first arrival from GuoZiJian, return after a challenge, or an
 * ordinary visit), writes subject, book, chapter, section and difficulty into static Const fields
 * and the "liangongfang_choose" preferences, and requests the chapter list with request code 86.
 * refresh takes that list, builds one CharpterLinearLayout per chapter through showCharpters,
 * wires each section grid to work out its difficulty buttons, and then reselects either the
 * GuoZiJian target or the saved chapter and section. Most of the choice reaches later screens
 * through the static Const fields, so the order of those writes matters. Leaving through the title
 * back button or the back key sends the timing record and finishes the activity.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.SectionAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, but onClick only handles the challenge button id; subject and
 * difficulty buttons go to onSubjectClick and onDfClick instead.
 */
public class LianGongFangActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Private preferences file with the keys subject, source, charpter, section and df.
     * restoreSelection reads it back on each resume.
     */
    private SharedPreferences choosePrefs;
    /**
     * Static, so it is shared by every instance of this activity. Each put in this class is
     * followed by commit() in the same block, so values are on disk before the next resume reads
     * them.
     */
    public static SharedPreferences.Editor prefEditor;
    private LinearLayout zhangJieLayout;  // 章节列表的外层布局

    /**
     * Replaced by the list that arrives in refresh. showCharpters also removes some sections from
     * it in place. Indexes into it come from charpterPos, savedCharpter and the GuoZiJian search.
     */
    private ArrayList<CharpterData> charpters;  // 存放接口返回的章节信息
    /**
     * Parallel to charpters and to the children of charpterListLayout. showCharpters adds to all
     * three in the same order, so index k names the same chapter in each.
     */
    private ArrayList<CharpterLinearLayout> charpterLayouts;  // 存放所有icl
    private LinearLayout charpterListLayout;  // 存放所有icl的布局
    private RadioButton chineseButton, mathButton, physicalButton, chemistryButton, englishButton, biologyButton,
            scienceButton;  // 七个学科按钮
    private Button challengeButton;  // 挑战关卡

    /**
     * charpterPos and sectionPos must point at a real chapter and section when the challenge
     * button is tapped, because onClick reads the titles and the knowledge id through them.
     */
    public int charpterPos;  // 选中章节的位置
    public int sectionPos;  // 选中节的位置
    /**
     * Set by the exit paths and by the first timing reply. While it is true, a timing reply
     * (request code 250) in refresh opens MainActivity and closes this screen.
     */
    private boolean exitPending = false;  // 是否已发送计时，等待计时反馈后退出
    private String subjectId;  // 当前选择的学科id

    /**
     * A value of 100 means no saved chapter. refresh skips reopening a chapter while it holds 100,
     * and onSubjectClick resets it to 100.
     */
    private int savedCharpter = 100;  // 当前选择的章节，默认100
    /**
     * Either 0 or Const.SOURCE_ENGLISH. It is copied into Const.CURRENT_SOURCE and stored under
     * "source".
     */
    private int source = 0;  // 当前闯关来源
    /**
     * Holds a level digit as a string. It is sent as the "dif_lev" extra, and refresh turns it
     * into a button index with parseInt(difficulty) - 1, so "4" selects the fourth button.
     */
    private String difficulty = "1";   
    /**
     * Uses the same 100 sentinel as savedCharpter. While it is 100, restoreSelection keeps the
     * challenge button hidden.
     */
    private int savedSection = 100;  // 当前选择的节，默认100

    /**
     * Filled from the default display's metrics in initViews. They are static, so the values
     * outlive this instance.
     */
    public static int screenWidth, screenHeight;  // 屏幕宽高
    /**
     * Rebuilt as a sorted copy of the section's levels each time a section is tapped,
     * auto-selected or restored.
     */
    public static List<String> difficultyList; // 当前节可选的难度

    // 下面五个是难度选中按钮
    private RadioButton difficultyButton1, difficultyButton2, difficultyButton3, difficultyButton4,
            difficultyButton5;
    /**
     * Index i holds the button for level i + 1. Every lookup by level in refresh depends on this
     * order.
     */
    private ArrayList<RadioButton> difficultyButtons;
    private int difficultyIndex;  // 当前选中的难度(1~5)
    private LinearLayout chooseLayout;
    /**
     * initViews overwrites this initial value from the intent extra on each create. onSubjectClick
     * clears it, so later resumes take the preference path.
     */
    private Boolean fromGuoZiJian = true;
    /**
     * Becomes true on the first challenge tap while the network is up. After that,
     * restoreSelection uses the saved preferences even on a GuoZiJian entry, and refresh skips the
     * GuoZiJian auto-selection.
     */
    private Boolean challengeClicked = false;
    private Boolean isChineseSubject = false;
    /**
     * Passed on to both challenge activities. The value "guozijian" makes the title back button
     * open MainActivity before finishing.
     */
    private String activityName;
    /**
     * Read from the "xueduan" preference. "2" hides the biology button and "3" hides the science
     * button; an empty value hides neither.
     */
    private String schoolLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);//防止白屏闪现
        BaseSetContentView(R.layout.activity_lian_gong_fang);
        // Failures here are only printed, so initViews still runs.
        try {		///记行为
            SendXingWei(Const.XINGWEI_IN_LIANGONGFANG, "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must come after BaseSetContentView, because initViews looks up views in the inflated
        // layout.
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts the stay timer, binds views, reads the two intent extras and opens the preferences.
     * onResume depends on every field set here, and the lifecycle runs this first.
     */
    private void initViews() {
        try {//计时
            // A timer failure is printed and view setup carries on.
            StartTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("======", "进入练功房开始计时");
        setMimgTitle(R.drawable.title_liangongfang);
        setHelpHtml("https://api.company.example/app_dev01/v2/link/help_liangongfang.html");
        Intent intent = getIntent();
        // Defaults to false when the extra is missing, which replaces the field's initial true.
        fromGuoZiJian = intent.getBooleanExtra("fromGuoZiJian", false);
        // The caller must supply "activityName": getStringExtra returns null when the extra is
        // absent, and calling toString on that throws here, before any view is bound.
        activityName = intent.getStringExtra("activityName").toString();
        chineseButton = (RadioButton) findViewById(R.id.btnChinese);
        mathButton = (RadioButton) findViewById(R.id.btnMath);
        physicalButton = (RadioButton) findViewById(R.id.btnPhysical);
        chemistryButton = (RadioButton) findViewById(R.id.btnChemistry);
        biologyButton = (RadioButton) findViewById(R.id.btnBiology);
        englishButton = (RadioButton) findViewById(R.id.btnEnglish);
        scienceButton=(RadioButton) findViewById(R.id.btnScience);
        schoolLevel = mSharedPreferences.getString("xueduan", "");
        chooseLayout = (LinearLayout) findViewById(R.id.llChoose);
        charpters = new ArrayList<CharpterData>();
        zhangJieLayout = (LinearLayout) findViewById(R.id.llZhangJieMu);
        charpterListLayout = (LinearLayout) findViewById(R.id.llCharpter);
        challengeButton = (Button) findViewById(R.id.btn_Challenge);

        difficultyButton1 = (RadioButton) findViewById(R.id.btn1);
        difficultyButton2 = (RadioButton) findViewById(R.id.btn2);
        difficultyButton3 = (RadioButton) findViewById(R.id.btn3);
        difficultyButton4 = (RadioButton) findViewById(R.id.btn4);
        difficultyButton5 = (RadioButton) findViewById(R.id.btn5);

        // Added in level order 1 to 5 so that a level digit minus one indexes the right button.
        difficultyButtons = new ArrayList<RadioButton>();
        difficultyButtons.add(difficultyButton1);
        difficultyButtons.add(difficultyButton2);
        difficultyButtons.add(difficultyButton3);
        difficultyButtons.add(difficultyButton4);
        difficultyButtons.add(difficultyButton5);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 初始化SharedPreferences
        choosePrefs = getSharedPreferences("liangongfang_choose", MODE_PRIVATE);
        prefEditor = choosePrefs.edit();

        // The title back button opens MainActivity first only when the caller named "guozijian".
        // It then marks the exit as pending and sends the timing record before finishing.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("======", "练功房计时结束");
                if (activityName.equals("guozijian")) {
                    startActivity(new Intent(LianGongFangActivity.this, MainActivity.class));
                }
                // Set before onSend so that a timing reply reaching refresh while the activity is
                // still alive takes the branch that opens MainActivity and finishes.
                exitPending = true;
                onSend(Const.XINGWEI_START_LIANGONGFANGTIME);  // 发送计时
                finish();
            }
        });
        // Writes the marker "LGF" into a static field that other screens can read.
        Const.YUWEN_WHERE_FROM = "LGF";
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first show and again on each return, including from a challenge screen, so
        // the lists, buttons and Const fields are rebuilt from the stored selection each time.
        restoreSelection();
        // Cleared after restoring, so an exit flag left from before the pause does not let the
        // next timing reply close the screen.
        exitPending = false;
    }

    // 根据SharedPreferences恢复上次选择的课程和章节
    private void restoreSelection() {
        // Hiding a button here only affects what the user can tap. A saved subject for a hidden
        // button is still restored below.
        if (schoolLevel.equals("2")) {
            biologyButton.setVisibility(View.GONE);

        } else if (schoolLevel.equals("3")) {
            scienceButton.setVisibility(View.GONE);
        }
        // With no bought subject, only the buy prompt appears and no chapter request is sent. This
        // guard is also what makes the later Const.BUYED.get(0) calls safe.
        if (Const.BUYED.size() == 0) {	//没购买科目，显示去购买 
			showBuyDialog();
        } else {
            try {
                // Three paths follow: a GuoZiJian entry after a challenge, a first GuoZiJian
                // entry, and an ordinary entry. Every path ends by sending the same chapter
                // request.
                if (fromGuoZiJian) {
                    // Returning from a challenge that was started from a GuoZiJian entry: the
                    // saved preferences replace the GuoZiJian targets.
                    if (challengeClicked) {
                        subjectId = choosePrefs.getString("subject", "");
                        savedCharpter = choosePrefs.getInt("charpter", 100);
                        savedSection = choosePrefs.getInt("section", 100);
                        Const.EN_SECTION_POSITION = savedSection;
                        // Keeps the last global difficulty and falls back to "3" when it is null
                        // or empty.
                        if (Const.LIANGONGFANG_DF != null && !Const.LIANGONGFANG_DF.equals("")) {
                            difficulty = Const.LIANGONGFANG_DF;
                        } else {
                            difficulty = "3";
                        }
                        if (savedSection == 100) {
                            challengeButton.setVisibility(View.GONE);
                        }
                        // An empty or unknown subject code checks no radio button, but the request
                        // below is still sent with it.
                        if (subjectId.equals("02")) { // 数学
                            mathButton.setChecked(true);
                        } else if (subjectId.equals("03")) { // 物理
                            physicalButton.setChecked(true);
                        } else if (subjectId.equals("07")) { // 语文
                            chineseButton.setChecked(true);
                        } else if (subjectId.equals("04")) { // 化学
                            chemistryButton.setChecked(true);
                        } else if (subjectId.equals("05")) { // 生物
                            biologyButton.setChecked(true);
                        } else if (subjectId.equals("01")) { // 英语
                            englishButton.setChecked(true);
                        } else if (subjectId.equals("06")) { // 科学
                            scienceButton.setChecked(true);
                        }
                        // On this path the book always comes from the GuoZiJian book, not from the
                        // per-subject book objects.
                        Const.LIANGONGFANG_BOOKID = Const.GUOZIJIAN_BOOKID;
                        Const.LIANGONGFANG_SUBJECT = subjectId;
                        prefEditor.putString("subject", subjectId);
                        prefEditor.commit();
                        // A non-zero source hides the challenge button. onClick sets the source to
                        // SOURCE_ENGLISH for subject "01", so coming back from an English
                        // challenge ends with the button hidden.
                        if (Const.CURRENT_SOURCE != 0) {
                            challengeButton.setVisibility(View.GONE);
                        }
                        updateChooseVisibility();
                        Const.LIANGONGFANG_DF = difficulty;
                        // The same five request keys are used on every path and in loadSubject.
                        // Request code 86 routes the reply to the chapter case in refresh.
                        Map<String, Object> params = new HashMap<String, Object>();	//请求章节参数  
                        params.put("userID", userID);
                        params.put("courseID", subjectId);
                        params.put("bookID", Const.LIANGONGFANG_BOOKID);
                        params.put("fromID", "3");
                        params.put("typeID", "1");

                        getData_new(params, 86);
                    } else {
                        // First arrival from GuoZiJian: the difficulty resets to "3" and the
                        // subject comes from GUOZIJIAN_SUBJECT rather than the preferences.
                        difficulty = "3";
                        subjectId = Const.GUOZIJIAN_SUBJECT;
                        if (subjectId.equals("02")) { // 数学
                            mathButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
                        } else if (subjectId.equals("03")) { // 物理

                            physicalButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();
                        } else if (subjectId.equals("07")) { // 语文

                            chineseButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.YuWenBook.getBookID();
                        } else if (subjectId.equals("04")) { // 化学

                            chemistryButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();
                        } else if (subjectId.equals("05")) { // 生物

                            biologyButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();
                        } else if (subjectId.equals("01")) { // 英语
                            englishButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();
                        } else if (subjectId.equals("06")) { // 科学
                            scienceButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.ScienceBook.getBookID();
                        }
                        Const.LIANGONGFANG_SUBJECT = subjectId;
                        prefEditor.putString("subject", subjectId);
                        prefEditor.commit();
                        if (Const.CURRENT_SOURCE != 0) {
                            challengeButton.setVisibility(View.GONE);
                        }
                        // Copies the GuoZiJian book, section and chapter ids into the
                        // practice-room fields. The request below and the auto-selection in
                        // refresh then use the ids the user arrived with.
                        Const.LIANGONGFANG_BOOKID = Const.GUOZIJIAN_BOOKID;
                        Const.LIANGONGFANG_SECTION_ID = Const.GUOZIJIAN_SECTION_ID;
                        Const.LIANGONGFANG_CHARPTER_ID = Const.GUOZIJIAN_CHARPTER_ID;
                        Const.LIANGONGFANG_SUBJECT = subjectId;
                        Const.LIANGONGFANG_DF = difficulty;
                        updateChooseVisibility();
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("userID", userID);
                        params.put("courseID", subjectId);
                        params.put("bookID", Const.LIANGONGFANG_BOOKID);
                        params.put("fromID", "3");
                        params.put("typeID", "1");
                        getData_new(params, 86);
                    }
                } else {
                    // Ordinary entry: subject, chapter and section come from the preferences, with
                    // "" and 100 meaning nothing is saved.
                    subjectId = choosePrefs.getString("subject", "");
                    savedCharpter = choosePrefs.getInt("charpter", 100);
                    savedSection = choosePrefs.getInt("section", 100);
                    // Publishes the saved section position, which may be the 100 sentinel, in a
                    // static field.
                    Const.EN_SECTION_POSITION = savedSection;
                    if (Const.LIANGONGFANG_DF != null && !Const.LIANGONGFANG_DF.equals("")) {
                        difficulty = Const.LIANGONGFANG_DF;
                    } else {
                        difficulty = "3";
                    }
                    // With no saved subject, the first bought subject is chosen. For example,
                    // Const.BUYED = ["03","02"] selects physics. The challenge button stays hidden
                    // until a section is tapped.
                    if (subjectId.equals("")) {
                        challengeButton.setVisibility(View.GONE);
                        // we are not select any books before
                        if (Const.BUYED.get(0).equals("02")) { // 数学
                            mathButton.setChecked(true);
                            subjectId = "02";
                            Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
                        } else if (Const.BUYED.get(0).equals("03")) { // 物理
                            physicalButton.setChecked(true);
                            subjectId = "03";
                            Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();
                        } else if (Const.BUYED.get(0).equals("07")) { // 语文
                            chineseButton.setChecked(true);
                            subjectId = "07";
                            Const.LIANGONGFANG_BOOKID = Const.YuWenBook.getBookID();
                        } else if (Const.BUYED.get(0).equals("04")) { // 化学
                            chemistryButton.setChecked(true);
                            subjectId = "04";
                            Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();
                        } else if (Const.BUYED.get(0).equals("05")) { // 生物
                            biologyButton.setChecked(true);
                            subjectId = "05";
                            Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();
                        } else if (Const.BUYED.get(0).equals("01")) { // 英语
                            englishButton.setChecked(true);
                            subjectId = "01";
                            Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();
                        } else if (Const.BUYED.get(0).equals("06")) { // 科学
                            scienceButton.setChecked(true);
                            subjectId = "06";
                            Const.LIANGONGFANG_BOOKID = Const.ScienceBook.getBookID();
                        }
                        Const.LIANGONGFANG_SUBJECT = subjectId;
                        prefEditor.putString("subject", subjectId);
                        prefEditor.commit();

                    } else {
                        // A saved subject without a saved section keeps the challenge button
                        // hidden.
                        if (savedSection == 100) {
                            challengeButton.setVisibility(View.GONE);
                        }
                        if (subjectId.equals("02")) { // 数学
                            mathButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
                        } else if (subjectId.equals("07")) { // 语文
                            chineseButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.YuWenBook.getBookID();
                        } else if (subjectId.equals("03")) { // 物理
                            physicalButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();
                        } else if (subjectId.equals("04")) { // 化学
                            chemistryButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();
                        } else if (subjectId.equals("05")) { // 生物
                            biologyButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();
                        }else if (subjectId.equals("06")) { // 科学
                            scienceButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.ScienceBook.getBookID();
                        } else if (subjectId.equals("01")) { //英语
                            englishButton.setChecked(true);
                            Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();
                            // Only the English branch sets whichCome_en here. showCharpters sets
                            // it again for every subject once the chapters arrive.
                            Const.whichCome_en = "08";
                        }  
                        Const.LIANGONGFANG_SUBJECT = subjectId;
                        prefEditor.putString("subject", subjectId);
                        prefEditor.commit();
                    }
                    // Runs after both branches, so the difficulty chooser and the request always
                    // match the subject just chosen.
                    updateChooseVisibility();
                    Const.LIANGONGFANG_DF = difficulty;
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("userID", userID);
                    params.put("courseID", subjectId);
                    params.put("bookID", Const.LIANGONGFANG_BOOKID);
                    params.put("fromID", "3");
                    params.put("typeID", "1");
                    getData_new(params, 86);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Chinese ("07") hides the whole difficulty chooser. subjectId must be non-null here, since
     * equals is called on it.
     */
    public void updateChooseVisibility() {
        if (subjectId.equals("07")) {
            chooseLayout.setVisibility(View.GONE);
        } else
            chooseLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a network, only a toast appears and challengeClicked stays unchanged.
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            // Set before the view id is checked, so any view routed here counts as a challenge tap
            // for later resumes.
            challengeClicked = true;
            Intent intent = null;
            int id = v.getId();
            // English selects SOURCE_ENGLISH. Every other subject, and a null subjectId, resets
            // the source to 0.
            if (subjectId != null && subjectId.equals("01")) {
                Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;  // 设置当前闯关来源：英语
            } else {
                Const.CURRENT_SOURCE = 0;
            }
            switch (id) {
                case R.id.btn_Challenge:
                    // A second network check through Utils. A failure here shows the same toast.
                    if (Utils.hasInternet(this)) {
                        try {
                            Const.LIANGONGFANG_ORDER_ID = "";
                            if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) { 
                                if (!Const.LIANGONGFANG_ORDER_ID.equals("")) { 
                                    Const.LIANGONGFANG_ORDER_ID  = Const.LIANGONGFANG_ORDER_ID.substring(0,
                                            Const.LIANGONGFANG_ORDER_ID.length() - 1);  // 去掉末尾逗号
                                }
                                Const.LIANGONGFANG_SUBJECT = subjectId;
                                // Passes this subject's chapter cache file to
                                // ConfigCacheUtil.clearCache. The file path ends with the subject
                                // id, for example "02" for maths.
                                ConfigCacheUtil.clearCache(new File(Constants.ENVIROMENT_DIR_CACHE + Constants.LIANGONGFANG_CHARPTERS + subjectId));
                                // These lookups need charpterPos and sectionPos to be valid. If
                                // one throws, the catch only prints it, intent stays null, and the
                                // launch block's own catch absorbs the failure, so no screen
                                // starts.
                                Const.LIANGONGFANG_CHARPTER_ID_CHINESE = charpters.get(charpterPos).getTitle();
                                Const.LIANGONGFANG_SECTION_ID_CHINESE = charpters.get(charpterPos).getSectionDataList().get(sectionPos).getTitle();
                                Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN = charpters.get(charpterPos).getSectionDataList().get(sectionPos).getKnowledge_id();
                                // Flag "1" launches at once. Flag "2" launches only while
                                // getUserLaveCount(4) is above zero. Any other flag leaves intent
                                // null, so nothing is launched.
                                String userflag = verificationUseful(4);  // 判断是否是体验版
                                if (userflag.equals("1")) {  // 不是体验版
                                    // English challenges open ChallengeENActivity; every other
                                    // subject opens ChallengeLKActivity in the branch below.
                                    intent = new Intent(this, ChallengeENActivity.class);
                                    intent.putExtra("activityName", activityName);
                                } else if (userflag.equals("2")) { // 是体验版
                                    int laveCount4 = getUserLaveCount(4);
                                    Log.d("===次数===", "laveCount4 : " + laveCount4);
                                    // A remaining count of zero or less shows the alert instead,
                                    // and the launch block below then fails inside its own catch.
                                    if (laveCount4 > 0) {
                                        intent = new Intent(this, ChallengeENActivity.class);
                                        intent.putExtra("activityName", activityName);
                                    } else {
                                        alertDialog("体验次数已用光，请及时购买正式版本", true);
                                    }
                                }
                            } else {
                                if (!Const.LIANGONGFANG_ORDER_ID.equals("")) {
                                    Const.LIANGONGFANG_ORDER_ID = Const.LIANGONGFANG_ORDER_ID.substring(0,
                                            Const.LIANGONGFANG_ORDER_ID.length() - 1);
                                }
                                Const.LIANGONGFANG_SUBJECT = subjectId;
                                ConfigCacheUtil.clearCache(new File(Constants.ENVIROMENT_DIR_CACHE
                                        + Constants.LIANGONGFANG_CHARPTERS + subjectId));
                                Const.LIANGONGFANG_CHARPTER_ID_CHINESE = charpters.get(charpterPos).getTitle();
                                Const.LIANGONGFANG_SECTION_ID_CHINESE = charpters.get(charpterPos).getSectionDataList().get(sectionPos).getTitle();
                                Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN = charpters.get(charpterPos).getSectionDataList().get(sectionPos).getKnowledge_id();
                                String userflag = verificationUseful(4);  // 判断是否有体验次数
                                if (userflag.equals("1")) {
                                    intent = new Intent(this, ChallengeLKActivity.class);
                                    intent.putExtra("activityName", activityName);
                                } else if (userflag.equals("2")) {
                                    int laveCount5 = getUserLaveCount(4);
                                    Log.d("===次数===", "laveCount5 : " + laveCount5);
                                    if (laveCount5 > 0) {
                                        intent = new Intent(this, ChallengeLKActivity.class);
                                        intent.putExtra("activityName", activityName);
                                    } else {
                                        alertDialog("体验次数已用光，请及时购买正式版本", true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // An empty difficulty becomes "3" before it is published and sent.
                            if ("".equals(difficulty)) {
                                difficulty = "3";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The same value goes both to the static field and to the "dif_lev"
                            // extra, so the next screen can read it either way.
                            Const.LIANGONGFANG_DF = difficulty;
                            Log.i("========","选择的难度;"+difficulty);
                            intent.putExtra("dif_lev", difficulty);

                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        showToast(getResources().getString(R.string.NoInternet));
                    }
                    break;
                default:
                    break;
            }
        }

    }

    // 选择难度  
    public void onDfClick(View v) {
        int viewId = v.getId();
        try {
            switch (viewId) {
                case R.id.btn1:
                    difficultyButton1.setChecked(true);
                    difficultyIndex = 1;
                    break;
                case R.id.btn2:
                    difficultyButton2.setChecked(true);
                    difficultyIndex = 2;
                    break;
                case R.id.btn3:
                    difficultyButton3.setChecked(true);
                    difficultyIndex = 3;
                    break;
                case R.id.btn4:
                    difficultyButton4.setChecked(true);
                    difficultyIndex = 4;
                    break;
                case R.id.btn5:
                    difficultyButton5.setChecked(true);
                    difficultyIndex = 5;
                    break;
                default:
                    break;
            }
            difficulty = v.getTag().toString();
            Const.LIANGONGFANG_DF = difficulty;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 选择学科
    public void onSubjectClick(View v) {
        try {
            fromGuoZiJian = false;
            setMimgTitle(R.drawable.title_liangongfang);
            switch (v.getId()) {
                case R.id.btnChinese:    // 语文
                    subjectId = "07";
                    source = 0;
                    loadSubject("07");
                    isChineseSubject= true;

                    break;
                case R.id.btnMath:    // 数学
                    subjectId = "02";
                    source = 0;
                    isChineseSubject= false;
                    loadSubject("02");

                    break;
                case R.id.btnPhysical:    // 物理     
                    subjectId = "03";
                    source = 0;
                    loadSubject("03");
                    isChineseSubject= false;
                    break;
                case R.id.btnChemistry:    // 化学
                    subjectId = "04";
                    source = 0;
                    loadSubject("04");
                    isChineseSubject= false;
                    break;
                case R.id.btnBiology:    // 生物
                    subjectId = "05";
                    source = 0;
                    loadSubject("05");
                    isChineseSubject= false;
                    break;
                case R.id.btnEnglish:    // 英语
                    subjectId = "01";
                    source = Const.SOURCE_ENGLISH;
                    isChineseSubject= false;
                    Const.whichCome_en = "08";
                    loadSubject("01");
                    break;
                case R.id.btnScience:    // 科学 
                    subjectId = "06";
                    source = 0;
                    loadSubject("06");
                    isChineseSubject= false;
                    break;
                default:
                    break;
            }
            // Resets both to the 100 sentinel, so the chapter list loaded for the new subject does
            // not reopen an old chapter.
            savedCharpter = 100;
            savedSection = 100;
            Const.LIANGONGFANG_SUBJECT = subjectId;
            Const.CURRENT_SOURCE = source;
            // Clearing and committing first removes the stale charpter, section and df keys. Only
            // subject and source are then written back. This runs even when loadSubject found the
            // subject unbought and showed the buy prompt.
            prefEditor.clear();
            prefEditor.commit();
            prefEditor.putString("subject", subjectId);
            prefEditor.putInt("source", source);
            prefEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field. The field is assigned only after the subject is found among
     * the bought ones, so an unbought subject leaves this.subjectId as the caller set it.
     */
    public void loadSubject(String subjectId) {
        try {
            Const.CURRENT_SOURCE = source;
            // 获取购买课程
            checkBUYED();
			 boolean buyFlag = false;
            // A linear scan that stops at the first exact match. An empty list leaves buyFlag
            // false, which leads to the buy prompt.
            for (int index = 0; index < Const.BUYED.size(); index++) {
                Log.i("chosen_source", "购买的课程 " + Const.BUYED.get(index));
                if (subjectId.equals(Const.BUYED.get(index))) {
                    buyFlag = true;
                    break;
                }
            }
            if (buyFlag) {
                this.subjectId = subjectId;
                if (subjectId.equals("02")) {  // 数学
                    Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
                } else if (subjectId.equals("01")) {  // 英语
                    Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();
                } else if (subjectId.equals("07")) {  // 语文
                    Const.LIANGONGFANG_BOOKID = Const.YuWenBook.getBookID();
                } else if (subjectId.equals("03")) {  // 物理
                    Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();
                } else if (subjectId.equals("04")) {
                    Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();  // 化学
                } else if (subjectId.equals("05")) {
                    Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();  // 生物
                }else if (subjectId.equals("06")) { // 科学
                    Const.LIANGONGFANG_BOOKID = Const.ScienceBook.getBookID();
                }
                // Hidden until the user taps a section in the new chapter list.
                challengeButton.setVisibility(View.GONE);
                updateChooseVisibility();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("userID", userID);
                params.put("courseID", this.subjectId);
                params.put("bookID", Const.LIANGONGFANG_BOOKID);
                params.put("fromID", "3");
                params.put("typeID", "1");
                Log.i("练功房请求章节参数", "userID " + userID + "\ncourseID " + this.subjectId + "\nbookID " + Const.LIANGONGFANG_BOOKID);
                getData_new(params, 86);
            } else {
                showBuyDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only the first entry of Const.BUYED. For example, ["05","02"] checks biology and sets
     * the biology book. An empty list throws inside the try, which is why both callers check the
     * size first. It does not send a chapter request itself.
     */
    public void selectFirstBoughtSubject() {
        try {
            // 选中第一个已购买的学科，并设置对应的书籍
            if (Const.BUYED.get(0).equals("02")) { // 数学
                mathButton.setChecked(true);
                subjectId = "02";
                Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
            } else if (Const.BUYED.get(0).equals("07")) { // 语文
                chineseButton.setChecked(true);
                subjectId = "07";
                Const.LIANGONGFANG_BOOKID = Const.YuWenBook.getBookID();
            } else if (Const.BUYED.get(0).equals("03")) { // 物理
                physicalButton.setChecked(true);
                subjectId = "03";
                Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();
            } else if (Const.BUYED.get(0).equals("04")) { // 化学
                chemistryButton.setChecked(true);
                subjectId = "04";
                Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();
            } else if (Const.BUYED.get(0).equals("05")) { // 生物
                biologyButton.setChecked(true);
                subjectId = "05";
                Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();
            } else if (Const.BUYED.get(0).equals("06")) { // 科学
			   scienceButton.setChecked(true);
			   subjectId = "06";
			   Const.LIANGONGFANG_BOOKID = Const.ScienceBook.getBookID();
		   }else if (Const.BUYED.get(0).equals("01")) { // 英语
                englishButton.setChecked(true);
                subjectId = "01";
                Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();
            }
            Const.LIANGONGFANG_SUBJECT = subjectId;
            prefEditor.putString("subject", subjectId);
            prefEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * The "shopFlag" value "0" hands off to shopDialog and then selects the first bought subject
	 * at once. Otherwise a notice with only a confirm button appears, and the first bought subject
	 * is selected when it is confirmed.
	 */
	public void showBuyDialog() {
        if ("0".equals(mSharedPreferences.getString("shopFlag", ""))) {
            shopDialog(LianGongFangActivity.this);
            if (Const.BUYED.size() != 0) {
                selectFirstBoughtSubject();
            }
        } else {
            try {
                MessageDialog messageDialog = new MessageDialog(LianGongFangActivity.this);
                messageDialog.setTitle(getResources().getString(R.string.notice));
                messageDialog.setMessage(getResources().getString(R.string.areyousurebuy));
                messageDialog.setMessageTextSize((float) 18.0);
                // Not cancelable, with the cancel button hidden, so confirming is the only way to
                // close it.
                messageDialog.setCancelable(false);
                String string = getResources().getString(R.string.comfirm);
                messageDialog.setConfirmButton(string, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        if (Const.BUYED.size() != 0) {
                            selectFirstBoughtSubject();
                        }
                    }
                });
                messageDialog.hideCancelButton();
                messageDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refresh(Object... params) {
        int requestCode = (Integer) params[0];
        Object obj = params[1];
        switch (requestCode) {
            case 86:
                // An unchecked cast. A payload of another type would throw here, outside any try.
                charpters = (ArrayList<CharpterData>) obj;
                // A fresh list is needed before showCharpters, which clears it and refills it in
                // chapter order.
                charpterLayouts = new ArrayList<CharpterLinearLayout>();
                if (charpters != null) {     // 获取数据成功
                    showCharpters();  // 动态加载章节信息到界面上

                    try {
                        for (int k = 0; k < charpterLayouts.size(); k++) {
                            charpterLayouts.get(k).setCharpterLinearLayoutArrayList(charpterLayouts);  ///将所有的icl关联起来，点开一个icl关闭其他icl
                            // Each chapter's section list is captured as final, so the listener
                            // reads the sections of its own chapter.
                            final List<SectionData> sectionList = charpterLayouts.get(k).getSectionDataArrayList();
                            //一个章节下所有的节的信息
                            charpterLayouts.get(k).getMyGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Resets every grid child to the normal background and then
                                    // marks the tapped cell, so one cell per grid stays
                                    // highlighted.
                                    for (int i = 0; i < parent.getCount(); i++) {
                                        parent.getChildAt(i).setBackgroundResource(R.drawable.jie_normal);
                                    }
                                    view.setBackgroundResource(R.drawable.jie_press);
                                    sectionPos = position;
                                    String daf = sectionList.get(position).getDiffi();
                                    Log.i("xiaojie_DF", "504返回的dfString:"+daf);
                                    // Levels are resolved in steps. For example, "1,3" sorts to
                                    // ["1","3"]: index 0 first sets "1", and index 1 then finds
                                    // "3" and selects it. With "4,5" there is no "3", so the
                                    // result is dfarray[0] = "4". With "0", all buttons show and
                                    // difficulty ends as "0".
                                    String dfarray[] = daf.split(",");
                                    Log.i("xiaojie_DF", "506返回的dfarray的长度="+dfarray.length);
                                    // A string sort, which orders single digits as numbers.
                                    Arrays.sort(dfarray);  //排序
                                    difficultyList = new ArrayList<String>();
                                    for (int f = 0; f < dfarray.length; f++) {
                                        difficultyList.add(dfarray[f]);//将返回的字符串数组转存成集合
                                    }
                                    if ("0".equals(daf)) {
                                        for (int i = 1; i <= 5; i++) {
                                        	difficultyButtons.get(i - 1).setVisibility(View.VISIBLE);
                                        }
                                    } else if ("".equals(daf)) {
                                        difficulty = "1";
                                    } else {
                                        // Uses contains on the raw string, so "1,3" hides levels
                                        // 2, 4 and 5. The second-button check and the
                                        // first-character difficulty set in this loop are only
                                        // provisional; the loop below settles the final level.
                                        for (int i = 1; i <= 5; i++) {
                                            if (!daf.contains("" + i)) {
                                                difficultyButtons.get(i - 1).setVisibility(View.GONE);
                                            } else {
                                            	difficultyButtons.get(i - 1).setVisibility(View.VISIBLE);
                                            }
                                            difficultyButtons.get(1).setChecked(true);
                                            difficulty = daf.substring(0, 1);
                                        }
                                    }
                                    for (int i = 0; i < dfarray.length; i++) {
                                        //如果有3,就默认选择M3
                                        if ("3".equals(dfarray[i])) {
                                        	difficultyButton3.setChecked(true);
                                            difficulty = "3";
                                            difficultyIndex = 3;
                                            break;
                                        }
                                        //如果没有3
                                        else if ("".equals(daf)) {//m0
                                            difficultyIndex = 1;
                                            break;
                                        }
                                        difficulty = dfarray[0];
                                        difficultyIndex=Integer.parseInt(dfarray[0]);
                                        //那么就默认显示dfarray【0】
                                        if ("1".equals(dfarray[0])) {
                                        	difficultyButton1.setChecked(true);
                                        }
                                        if ("2".equals(dfarray[0])) {
                                        	difficultyButton2.setChecked(true);
                                        }
                                        if ("4".equals(dfarray[0])) {
                                        	difficultyButton4.setChecked(true);
                                        }
                                        if ("5".equals(dfarray[0])) {
                                        	difficultyButton5.setChecked(true);
                                        }
                                    }

                                    // Only the section position is updated here. The chapter
                                    // position was already stored when the chapter name was
                                    // tapped.
                                    savedSection = position;
                                    Const.LIANGONGFANG_CHARPTER_ID = sectionList.get(position).getParentid(); // 章id
                                    Const.LIANGONGFANG_SECTION_ID = sectionList.get(position).getValue(); // 节id
                                    challengeButton.setVisibility(View.VISIBLE);
                                    //将选中的关卡信息保存
                                    prefEditor.putInt("section", savedSection);
                                    // Persisting df together with the section lets a later resume
                                    // restore the exact button.
                                    prefEditor.putString("df", difficulty);
                                    prefEditor.commit();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        /*
                         * 从国子监进入时，自动选中对应的章节
                         */
                        if (!challengeClicked && fromGuoZiJian && (!Const.LIANGONGFANG_BOOKID.equals("01"))) {
                            for (int k = 0; k < charpters.size(); k++) {  // 循环章节
                                if (Const.GUOZIJIAN_CHARPTER_ID.equals(charpters.get(k).getValue())) {
                                    // 展开对应章节
                                    charpterLayouts.get(k).collapseOthers();
                                    charpterLayouts.get(k).setClickflag(1);
                                    // Stays 0 when no section value matches, so the first section
                                    // of the matching chapter is chosen.
                                    int section = 0;
                                    // 查找对应节的位置
                                    for (int j = 0; j < charpters.get(k).getSectionDataList().size(); j++) {  // 循环节
                                        if (Const.GUOZIJIAN_SECTION_ID.equals(charpters.get(k).getSectionDataList().get(j).getValue())) {
                                            section = j;
                                            break;
                                        }
                                    }
                                    charpterLayouts.get(k).setClickflag(1);
                                    ((CharpterLinearLayout) charpterListLayout.getChildAt(k)).getMyGridView().setVisibility(View.VISIBLE);
                                    ((SectionAdapter) charpterLayouts.get(k).getMyGridView().getAdapter()).setSelectedPosition(section);  // 传递position给adapter
                                    final List<SectionData> sectionList = charpterLayouts.get(k).getSectionDataArrayList();
                                    Const.LIANGONGFANG_CHARPTER_ID = sectionList.get(section).getParentid(); // 章id
                                    Const.LIANGONGFANG_SECTION_ID = sectionList.get(section).getValue(); // 节id
                                    challengeButton.setVisibility(View.VISIBLE);
                                    //开始选择难度
                                    String daf = sectionList.get(section).getDiffi();
                                    String dfarray[] = daf.split(",");
                                    Arrays.sort(dfarray);  //排序
                                    difficultyList = new ArrayList<String>();
                                    //看返回的有几个难度
                                    for (int f = 0; f < dfarray.length; f++) {
                                        difficultyList.add(dfarray[f]);//将返回的字符串数组转存成集合
                                    }
                                    if ("0".equals(daf)) {//梅花为0，则默认全部显示
                                        for (int i = 1; i <= 5; i++) {
                                        	difficultyButtons.get(i - 1).setVisibility(View.VISIBLE);
                                        }
                                    } else if ("".equals(daf)) {//接口返回空，默认难度1
                                        difficulty = "1";
                                    } else {
                                        //如果返回的难度集合中没有当前循环的难度，则隐藏此难度，否则显示
                                        for (int i = 1; i <= 5; i++) {
                                            if (!daf.contains("" + i)) {
                                                difficultyButtons.get(i - 1).setVisibility(View.GONE);
                                            } else {
                                            	difficultyButtons.get(i - 1).setVisibility(View.VISIBLE);
                                            }
                                            difficultyButtons.get(1).setChecked(true);
                                            difficulty = daf.substring(0, 1);
                                        }
                                    }
                                    for (int i = 0; i < dfarray.length; i++) {
                                        //如果有3,就默认选择m3
                                        if ("3".equals(dfarray[i])) {
                                        	difficultyButton3.setChecked(true);
                                            difficulty = "3";
                                            difficultyIndex = 3;
                                            break;
                                        }
                                        //如果没有3
                                        else if ("".equals(daf)) {//m0
                                            difficultyIndex = 1;
                                            break;
                                        }
                                        difficulty = dfarray[0];
                                        difficultyIndex=Integer.parseInt(dfarray[0]);
                                        //那么就默认显示dfarray【0】
                                        if ("1".equals(dfarray[0])) {
                                        	difficultyButton1.setChecked(true);
                                        }
                                        if ("2".equals(dfarray[0])) {
                                        	difficultyButton2.setChecked(true);
                                        }
                                        if ("4".equals(dfarray[0])) {
                                        	difficultyButton4.setChecked(true);
                                        }
                                        if ("5".equals(dfarray[0])) {
                                        	difficultyButton5.setChecked(true);
                                        }
                                    }
                                    // All three positions and the chapter index are recorded, so a
                                    // challenge tap and a later resume find this selection.
                                    savedSection = section;
                                    charpterPos = k;
                                    sectionPos = section;
                                    challengeButton.setVisibility(View.VISIBLE);

                                    savedCharpter = k;
                                    prefEditor.putInt("charpter", savedCharpter);
                                    prefEditor.putInt("section", savedSection);
                                    prefEditor.putString("df", difficulty);
                                    prefEditor.commit();
                                    // Stops at the first chapter whose value matches.
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.i("MY", "返回数据失败");
                    showToast(getResources().getString(R.string.NoInternet));
                }
                    /*
                     * 恢复上次选择的章节、节和难度
                     */
                try {
                    // Runs after both success and failure. After a failure, charpterLayouts is
                    // empty, so the first get throws and the inner catch absorbs it.
                    if ((savedCharpter != 100) && ((!fromGuoZiJian) || (challengeClicked))) {
                        // 展开上次选择的章节
                        try {
                            charpterPos = savedCharpter;
                            charpterLayouts.get(savedCharpter).collapseOthers();
                            // Moves the chapter layout to its next open or closed state, after the
                            // other chapters have been collapsed.
                            charpterLayouts.get(savedCharpter).advanceState();
                            ((CharpterLinearLayout) charpterListLayout.getChildAt(savedCharpter)).getMyGridView().setVisibility(View.VISIBLE);
                            // With a saved section, the buttons are rebuilt from that section's
                            // levels. Without one, only the saved or default level is checked.
                            if (savedSection != 100) {
                                ((SectionAdapter) charpterLayouts.get(savedCharpter).getMyGridView().getAdapter())
                                        .setSelectedPosition(savedSection); // 传递position给adapter
                                sectionPos = savedSection;

                                String dfString = charpters.get(savedCharpter).getSectionDataList().get(savedSection).getDiffi();
                                // The regex "[,]" splits on the same commas as the plain "," used
                                // by the tap listener.
                                String[] dfarray = dfString.split("[,]");
                                Log.i("xiaojie_DF", "578返回的dfarray的长度="+dfarray.length);
                                Arrays.sort(dfarray);  //排序
                                difficultyList = new ArrayList<String>();
                                for (int f = 0; f < dfarray.length; f++) {
                                    Log.i("xiaojie_DF", "509返回的dfarray[f]="+dfarray[f]);
                                    difficultyList.add(dfarray[f]);//将返回的字符串数组转存成集合
                                }

                                for (int i = 1; i <=5; i++) {
                                    if (!dfString.contains(""+i)) {
                                    	difficultyButtons.get(i-1).setVisibility(View.GONE);
                                    }else {
                                    	difficultyButtons.get(i-1).setVisibility(View.VISIBLE);
                                    }
                                }
                                Log.i("xiaojie_DF", "之前点过节存的dif_lev:" + difficulty);
                                // A saved "4" checks the fourth button. A difficulty of "0", or
                                // any non-digit value, throws here and the catch ends the restore
                                // before the section id is published.
                                difficultyButtons.get(Integer.parseInt(difficulty)-1).setChecked(true);

                               Const.LIANGONGFANG_SECTION_ID = charpters.get(savedCharpter).getSectionDataList().get(savedSection).getValue(); // 节id
                            } else {
                                if (!difficulty.equals("")) {
                                    difficultyButtons.get(Integer.parseInt(difficulty)-1).setChecked(true) ;
                                }else {
                                    // With no level saved, the first button is checked and the
                                    // level becomes "1".
                                    difficultyButtons.get(0).setChecked(true);
                                    difficulty = "1";
                                }
                            }
                            // The chapter id comes from the chapter itself, because no section tap
                            // has supplied a parent id.
                            Const.LIANGONGFANG_CHARPTER_ID = charpters.get(savedCharpter).getValue();
                            Const.LIANGONGFANG_DF=difficulty;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after every case 86 reply, whether it succeeded or failed.
                cancleDialog();
                break;

            case 250:// 计时
                // The first timing reply while nothing is pending only arms the flag. A reply
                // while an exit is pending opens MainActivity and finishes, and clears the flag
                // first.
                if (!exitPending) {
                    exitPending = true;
                    // 先计时，等待计时反馈后结束当前界面
                } else {
                    Log.i("======", "I练功房停留结束刷新");
                    exitPending = false;
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                cancleDialog();
                break;
        }
    }

    /**
     * 请求章节数据成功，则动态加载章节信息到界面上
     */
    private void showCharpters() {
        try {

            charpterListLayout.removeAllViews(); // 移除已经存在的子项
            charpterLayouts.clear(); // 清空之前的
            // 去掉难度为0、有父id且类型为1的节
            for (int i = 0; i < charpters.size(); i++) {  // 循环章节
                for (int j = 0; j < charpters.get(i).getSectionDataList().size(); j++) {  // 循环节
                    String dif = charpters.get(i).getSectionDataList().get(j).getDiffi();  //难度
                    String parentId = charpters.get(i).getSectionDataList().get(j).getParentid();  //父亲
                    String type = charpters.get(i).getSectionDataList().get(j).getType();//0是视频，1是做题
                    if ((dif.equals("0")) && (!parentId.equals("")) && (!parentId.equals("0")) && type.equals("1")) {
                        // j-- recheck the element that shifts into slot j. For example, removing
                        // the first of [A, B] moves B to index 0, and the next pass checks B
                        // there.
                        charpters.get(i).getSectionDataList().remove(j);
                        j--;
                    }
                }
            }
            // Published for other screens: whichCome gets the subject id, and whichCome_en is "08"
            // for English and "09" for every other subject.
            Const.whichCome = subjectId;
            if (subjectId.equals("01")) {
                Const.whichCome_en = "08";
            } else {
                Const.whichCome_en = "09";
            }
            // 把动态创建的icl填充到章节栏
            for (int i = 0; i < charpters.size(); i++) {
                Log.i("showCharpter>>>", "cdlist(i)=" + charpters.get(i));
                final CharpterLinearLayout charpterLayout = new CharpterLinearLayout(LianGongFangActivity.this, charpters.get(i));
                // A final copy of i, so each chapter's listener stores its own index.
                final int charpterIndex = i;

                // 设置章节名称button
                charpterLayout.getMllCharpterName().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        charpterPos = charpterIndex;
                        // Closes the other chapters before toggling this one. The challenge stays
                        // hidden until a section in the chapter is tapped.
                        challengeButton.setVisibility(View.GONE);  // 每次点击章节，都要隐藏掉挑战关卡按钮，直到点击了具体的节
                        charpterLayout.collapseOthers();
                        charpterLayout.advanceState(); // 关闭和展开功能
                        // Only the preference is updated here. savedCharpter picks up the new
                        // value the next time restoreSelection reads it.
                        prefEditor.putInt("charpter", charpterIndex);
                        prefEditor.commit();
                    }
                });

                // 添加到列表
                charpterLayouts.add(charpterLayout);
                charpterListLayout.addView(charpterLayout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends timing and opens MainActivity whatever activityName holds, unlike the
        // title back button. Other keys go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("======", "练功房计时结束");
            exitPending = true;
            onSend(Const.XINGWEI_START_LIANGONGFANGTIME);  // 发送计时
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // The back key also reaches the superclass after finish() has been called.
        return super.onKeyDown(keyCode, event);
    }
}
