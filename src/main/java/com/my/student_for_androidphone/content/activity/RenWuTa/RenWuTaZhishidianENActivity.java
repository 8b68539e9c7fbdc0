/*
 * Runs one task exercise: reads the task from the intent extras, requests its questions, and shows
 * them one at a time. It collects answers from the view built for each question type, uploads
 * picture, file or voice answers, then posts a JSON answer list and opens the report when the
 * server reports success. Every network reply returns through refresh, keyed by the action code in
 * param[0]. Paper types "12" and "17" keep their questions in paperItems and the rest in
 * knowledgeList; the 1-based currentIndex picks the shown item in either. Per-question progress
 * lives in SubjectManager and in SharedPrefs keys built from userID, taskId and the question
 * number.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.adapter.VideoYuXiAdapter;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.ImgPaths;
import com.my.student_for_androidphone.content.dto.KnowledageNew;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.Subject;
import com.my.student_for_androidphone.content.dto.VideosYuXi;
import com.my.student_for_androidphone.content.dto.WenjianPath;
import com.my.student_for_androidphone.content.greenDao.SubjectManager;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.MyCountDownTimer;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MyDoubleParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.TextDialog;
import com.my.student_for_androidphone.content.view.Video;
import com.my.student_for_androidphone.content.view.VideoListDialog;
import com.my.student_for_androidphone.content.view.WrongSubmit;
import com.my.student_for_androidphone.content.view.XListView;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the task-materials button, PermissionCallback for the
 * storage permission requested before a document download, and XListViewListener for the materials
 * list, whose pull refresh and load-more are switched off when the list is built.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements
		View.OnClickListener, PermissionCallback, XListView.XListViewListener {

    /**
     * helper object to request permission
     */
    private PermissionHelper permissionHelper;
	/**
	 * Built anew in requestPermissionsFail each time storage permission is refused; its OK button
	 * opens this app's system settings page and its cancel button only dismisses it.
	 */
	private TextDialog permissionDialog;
    /**
     * Static, so it is shared by every instance of this screen rather than owned by one.
     * showQuestion replaces it with a new timer built from the same arguments before binding it to
     * the next button of the question just shown, so each question starts its own countdown.
     * onDestroy calls autoHandleWhenActivityDestroy on whichever instance is current at that
     * moment.
     */
    private static MyCountDownTimer nextCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable
            .ic_yellow_bg);
	/**
	 * Companion of nextCountDown for the WrongSubmit button found by R.id.btn_picture_submit_no.
	 * showQuestion rebuilds and binds it only on the subjective-question layouts; the general path
	 * after the type switch rebinds nextCountDown alone.
	 */
	private static MyCountDownTimer cannotTimer = new MyCountDownTimer(4,
			"%sS", "", R.drawable.ic_can_not_normal, R.drawable.ic_yellow_bg);

	/**
	 * Question list for every paper type except "12" and "17", filled by reply 308. Item i is
	 * question i + 1 because currentIndex starts at 1, which is why nearly every access in this
	 * class reads knowledgeList.get(currentIndex - 1).
	 */
	private List<KnowledgeDto> knowledgeList;
	/**
	 * Sub-answers of the composite or media question being handled. During the per-image upload
	 * chain for reply 401, each returned URL is written into slot completedCount of this list, and
	 * the list is then stored on the question that sent the images.
	 */
	private List<EnglishAnswer> answerList;
    /**
     * Questions passed on a forward step; the forward handlers add the shown item only for paper
     * types other than "12" and "17". showQuestion clears it whenever question 1 is shown again
     * and the list is not already empty.
     */
    private List<KnowledgeDto> answeredList;//答后得List集合

    /**
     * Receives a KnowledageNew holding the student answer on single-choice taps and judge submits
     * outside paper types "12"/"17", and one entry per question on each composite submit in
     * onSubmitClick.
     */
    private List<KnowledageNew> newKnowledgeList;  //泛化记录

	/**
	 * Set from the boolean "RenWuTaActivity" extra, false when absent. Only when it is true are
	 * diagnosisType and Const.RENWUTA_CHARPTER_ID read from the extras, so otherwise diagnosisType
	 * stays null in every submit payload.
	 */
	private boolean isLoading;
	/**
	 * Sent as "zhenduanType" with every submit request and as "tType" in the finish-task behaviour
	 * event.
	 */
	private String diagnosisType;
	/**
	 * These buttons point into whichever question view or dialog was built last; showQuestion
	 * looks them up again in each new view, and the visibility and countdown rules act on those
	 * fresh references.
	 */
	private Button nextButton;
	private Button lastButton;
	private Button submitButton, submitButton2;
	private Button okButton;
	private Button renwuButton;
    /**
     * extra data
     */
    private Bundle extras = new Bundle();
    /**
     * container of the question element
     */
    private RelativeLayout container;
	/**
	 * Bottom area; made visible together with the elapsed-time timer for the paper types listed in
	 * initInstructions, and hidden for the other types when both task-instruction constants are
	 * empty.
	 */
	private RelativeLayout contentLayout;

    /**
     * Read from the "renwuType" extra and used as a string switch nearly everywhere: "12" and "17"
     * select paperItems, "4" and "5" keep per-question times and a mid-way submit button, "13"
     * skips local progress saving, and "3" submits through submitResult.
     */
    private String paperType;//试卷类型
	/**
	 * Fenlei of the question shown last, set by showQuestion; "2" selects the subjective layout
	 * whose answer is read from SharedPrefs and which is shown through WrongSubmit when it has no
	 * sub-questions.
	 */
	private String category;
	/**
	 * startTime is set at the end of loadData and endTime when submitResult runs; submitResult
	 * sends (endTime - startTime) / 1000 as whole seconds, so e.g. 95400 ms gives "95".
	 */
	private long startTime;
	private long endTime;
	/**
	 * Previous stored time string of the current question, read by updateElapsedTime before it
	 * adds the newly spent seconds to it.
	 */
	private String timeSpent;
	/**
	 * Passed to getMbtnCaogao each time a question is shown; the submit paths set it to true after
	 * storing an answer.
	 */
	private boolean answered = true;
	private boolean isFirst = true;
    /**
     * Item of knowledgeList shown last, set by showQuestion. The forward handlers add it to
     * answeredList, and onBlankSubmitClick appends the submitted blank answer to its English
     * answer list.
     */
    private KnowledgeDto currentKnowledge;//做提得bean
	/**
	 * Answer object taken from the current question view by the last submit handler;
	 * onSingleNextClick sets it back to null after advancing.
	 */
	private EnglishAnswer currentAnswer;
	/**
	 * Read from the "kcId" extra and only forwarded to the report screen.
	 */
	private String kcId;
	/**
	 * Taken from the "did" extra in loadData and sent as "did" by submitAnswers2.
	 */
	private String pointId;
	private String sourceId;
    /**
     * Task id from the "id" extra. It is part of every SharedPrefs key and is the rId of every
     * stored Subject, so the saved progress of different tasks stays apart; showQuestion reads it
     * from the extras again each time a question is shown.
     */
    private String taskId;//试卷ID
	/**
	 * Answer kind of a subjective question as stored under the "my_choose" key: the branches treat
	 * "1" as images, "2" as a file and "3" as a voice recording, and with an empty value none of
	 * those branches runs.
	 */
	private String chooseType;
	private String imagePaths = "";
	/**
	 * Joined image paths and joined answer texts of every sub-answer on the current composite
	 * question, rebuilt by each handler; an empty allImgs with a non-empty allAnswers marks a
	 * subjective answer given as text only.
	 */
	private String allImgs;
	private String allAnswers;
	/**
	 * Text answer of a subjective question read from the "my_answer" key; it is what gets stored
	 * as the student answer even when images, a file or a voice recording are uploaded with it.
	 */
	private String myAnswer;
	/**
	 * Voice recording path from the "my_uri" key; uploadVoice encodes this file.
	 */
	private String fileUri;
	/**
	 * Answer file path from the "my_file" key; uploadFile encodes this file.
	 */
	private String filePath;
	/**
	 * Flags stamped on parsed resources: openResource asks for storage permission and then
	 * downloads entries flagged "3" (parsed from the "documentations" extra), and opens entries
	 * flagged "4" (from "pictures") in DownloadPictureActivity.
	 */
	private final String documentFlagType = "3";
	private final String pictureFlagType = "4";
	/**
	 * Report page address taken from a successful 326 reply and passed to the report screen as
	 * "html".
	 */
	private String htmlUrl;
	/**
	 * When non-empty and not the text "null", showQuestion hides the question's web view for paper
	 * types "12" and "17" and shows this text in R.id.text_up instead.
	 */
	private String upContent;
	private TextView upText;

	/**
	 * Question list for paper types "12" (reply 376) and "17" (reply 406); indexed like
	 * knowledgeList with currentIndex - 1.
	 */
	private List<RenWuTaPaperDto.ListBean> paperItems;
	/**
	 * Item of paperItems shown last, set by showQuestion; onBlankSubmitClick appends blank answers
	 * to its English answer list.
	 */
	private RenWuTaPaperDto.ListBean currentBean;

	/**
	 * Resource picked in openResource; requestPermissionsSuccess downloads it, so it has to be set
	 * before the permission request is made, which openResource does.
	 */
	private VideosYuXi currentVideo;
	/**
	 * Resources parsed from the extras in list order, documents first and pictures after. List row
	 * p maps to entry p - 1 because row 0 of the list is not a resource.
	 */
	private ArrayList<VideosYuXi> parsedVideos;
	/**
	 * Data list of the materials adapter; filled from parsedVideos and emptied by the dialog's OK
	 * button and by the Back key, so a later opening starts from an empty list.
	 */
	private ArrayList<VideosYuXi> videoList = new ArrayList<VideosYuXi>();
	private XListView listView;
	private VideoYuXiAdapter videoAdapter;

    /**
     * Seconds spent per recorded step, appended by recordTime and seeded from stored subjects when
     * the list loads. Submit payloads use entry i as question i's time only when this list has at
     * least as many entries as there are questions.
     */
    private List<Integer> answerTimes; // 用来保存每道题所用的时间
	/**
	 * Seconds counted since the timer started, raised by one for each handler message;
	 * showContinueDialog overwrites it with the stored total when the user resumes.
	 */
	private int currentTime;
	private TextView timeView;
    private ProgressBar progressBar; //进度条
	/**
	 * java.util.Timer behind the elapsed-time display; cancelled on a 326 reply for the listed
	 * paper types and in onDestroy.
	 */
	private Timer timer;

	// 题目进度变量
	private TextView progressText;
	/**
	 * Values of the "book_id", "catalogid" and "jie_id" extras, copied into the local answer
	 * snapshots and into the paper type "3" submit payload.
	 */
	private String bookId, catalogId, contentType;
	/**
	 * String state kept between clicks: judgeConcat and completeFlags2 gather per-sub-answer
	 * flags; lastImageAnswer, audioPath and lastVoiceName remember the last uploaded image set,
	 * file name and voice name; lastAllImgs collects the image paths sent by a forward per-image
	 * upload chain so it can be compared with allImgConcat on the next visit.
	 */
	private String completeFlags2 = "", judgeConcat = "", judgeConcatExtra = "",
			lastImageAnswer = "", currentImgs = "", audioPath = "",
			lastVoiceName = "", lastAllImgs = "", allImgConcat = "";

    /**
     * Single-choice view found by its "mysingleparent" tag; its selectedAnswer field is what the
     * next and previous handlers read.
     */
    MySingleParent singleParent;//单选
	private MultFillSubmit2 multFillView;
	/**
	 * Image paths read from the "imagePath" list key; null is treated as "no images picked".
	 */
	List<Serializable> imagePaths2;
	/**
	 * Decide what an upload reply does next: with canSubmit the answers are submitted once all
	 * uploads are done; with isSubmitting, set by the previous button, the answer is saved and the
	 * previous question shown; with neither the next question is shown. dispatchSubmit sets
	 * canSubmit back to false.
	 */
	private Boolean canSubmit = false, isSubmitting = false;
	/**
	 * True after the user resumes stored progress or confirms the exit dialog; the forward
	 * handlers then compare the current answer with the values stored in SharedPrefs before
	 * deciding whether to upload again.
	 */
	private Boolean isExitPending = false;
	/**
	 * completeFlags holds one "yes"/"no" per question for the early-submit check, blankConcat the
	 * judge flags of the last composite submit, bigBlankAnswer the last complete blank answer,
	 * videoConcat and audioConcat the answers joined for the previous button, and batchImgs the
	 * image paths sent by a previous-button upload chain.
	 */
	private String completeFlags = "", blankConcat = "", bigBlankAnswer = "",
			videoConcat = "", audioConcat = "", batchImgs = "";
	/**
	 * Value of the "msg" extra; when it is null or empty the task button is hidden in loadData.
	 */
	private String extraText;
	/**
	 * Set to empty after a successful file or voice upload and by onPictureSubmitClickNO.
	 */
	private String currentChoice = "";

    /**
     * 1-based number of the current question. Forward handlers raise it past totalCount to open
     * the submit dialog, whose cancel button lowers it again; the image, file and voice upload
     * paths raise it just before uploadImages, uploadFile or uploadVoice so the reply can lower it
     * back.
     */
    private int currentIndex = 0;
	private int completeCount = 0;
	private int rightCount = 0;
	/**
	 * Size of the loaded question list, set only by the list replies in refresh.
	 */
	private int totalCount = 0;
	private int pageIndex = 0;
	int correctCount = 0;
	int wrongCount = 0;
	/**
	 * Per-question JSON of sqids, id and answers, written at every index by the composite submit
	 * paths.
	 */
	private JSONArray answerArray = new JSONArray();
	private JSONArray resultArray = new JSONArray();
	HashMap<String, Object> resultMap = new HashMap<String, Object>();

	/**
	 * 10000 until a document row is tapped, then 0; both permission callbacks act only when it is
	 * 0.
	 */
	private int permissionsRequestCode = 10000;

    private String paperId;//试卷id
    /**
     * 当前知识点试题的类型
     */
    private int currentType = 0;
    /**
     * Set to true when the incomplete-answer notice (type 3) is confirmed.
     */
    private boolean autoAdvance = true;
    /**
     * Counters of the per-image upload chain for reply 401: completedCount counts replies received
     * and chooses the answerList slot for the returned URL; answerIndex chooses the next image to
     * send. Both return to 0 when a chain ends in the previous-button or forward modes.
     */
    int completedCount = 0;
    int answerIndex = 0;
    /**
     * Collects the URLs of a batch image reply, each followed by a comma until the last comma is
     * cut off.
     */
    private String imagePath = "";
    /**
     * Extension of the last file or voice answer, the text after the last dot of its name.
     */
    private  String  fileExtension;
    /**
     * Shared map reused by every single-image upload; each call overwrites "userID", "file" and
     * "ext" before sending, so no value from the previous image is left behind.
     */
    HashMap<String, Object> requestParams = new HashMap<String, Object>();
    /**
     * Target question number computed by gotoPreviousQuestion, and set to 0 when showQuestion
     * returns to question 1.
     */
    private int answeredCount = 0;
    // when set, answers are compared with the values stored in SharedPrefs
    private Boolean useSavedRecords = false;
    List<Serializable> serializableList;
    private String paramValue;
    /**
     * Value of currentTime at the last recordTime call, so currentTime - lastElapsedTime is the
     * number of seconds spent on the current step; e.g. 130 - 100 gives 30.
     */
    private int lastElapsedTime = 0;
    /**
     * sub_list JSON of question i at index i, written by the answer-snapshot builders and read as
     * "subList" by the submit methods, so a snapshot must be built before the submit payload that
     * reads it.
     */
    private JSONArray subListArray = new JSONArray();
    int subCount = 0;
    List<Serializable> serializableItems;
    private String paperName;
    private String remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_renwuta_zhishidian_en);
		// The helper reports back through this class's PermissionCallback methods,
		// getPermissionsRequestCode and the two result callbacks.
		permissionHelper = new PermissionHelper(this, this);
		// initViews must run before loadData: it replaces extras with the intent's extras and
		// finds renwuButton, both of which loadData uses; the question request is sent last, and
		// its reply arrives in refresh.
		initViews();
		initListeners();
		loadData();
	}

	private void initListeners() {
		// Only the task button is registered here, and onClick opens the task materials.
		renwuButton.setOnClickListener(this);
	}

	/**
	 * Created with the default constructor on the thread that builds the activity, so the timer
	 * thread's messages are handled on that thread's looper, where the TextView may be updated.
	 * Each message counts one second and refreshes the label, e.g. "时长：12s".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			currentTime++;
			timeView.setText("时长：" + currentTime + "s");
		};
	};

	private void startTimer() {
		// A new Timer per call; initInstructions is the only caller, once per screen.
		timer = new Timer();
		// The task posts an empty message every 1000 ms starting at once; counting happens in the
		// handler rather than here so the label is only touched from the handler's thread.
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				// 发送消息
				try {
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	private void initViews() {
		setMimgTitle(R.drawable.title_renwuta);
		setHelpHtml("https://api.studyapp.example/dev01/v2/link/help_renwuta.html");
		container = (RelativeLayout) findViewById(R.id.rlMiddle);
		contentLayout = (RelativeLayout) findViewById(R.id.llDown);
		progressText = (TextView) findViewById(R.id.tvJindu);
		timeView = (TextView) findViewById(R.id.renwuta_time);
		progressBar = (ProgressBar) findViewById(R.id.renwuta_pbCountDown);
		renwuButton = (Button) findViewById(R.id.btnrenwu);
		// The title-bar back button follows the same rule as the hardware Back key: type "13" asks
		// whether to stop (notice 1), other types offer the keep-or-discard exit dialog.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("13".equals(paperType)) {
					showNoticeDialog(1);
				} else {
					showExitDialog();
				}
			}

		});
		// From here on every task value is read from these extras.
		extras = getIntent().getExtras();// 得到序列化题目信息
		// paperType is compared with equals right after, so the "renwuType" extra has to be
		// present.
		paperType = extras.getString("renwuType");
		kcId = extras.getString("kcId");
		Log.i("======", "英语传过来的renwuType：" + paperType);

		// Runs before the material dialogs so the bottom layout and the timer are set up first.
		initInstructions();

		// Types "12" and "17" open their materials dialog straight away; other types open the
		// task-instruction dialog when either instruction constant has text.
		if (paperType.equals("12") || paperType.equals("17")) {
			showMaterials();
		} else {
			if (!"".equals(Const.RENWU_RENWUSHUOMING)
					|| !"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
				inidialog_renwu();
			}
		}
		// Type "11" never shows the task button.
		if ("11".equals(paperType)) {
			renwuButton.setVisibility(View.GONE);
		}
		isLoading = extras.getBoolean("RenWuTaActivity", false);
		if (isLoading) {
			// Read only when the "RenWuTaActivity" flag is set; this writes the app-wide
			// Const.RENWUTA_CHARPTER_ID.
			diagnosisType = extras.getString("zhenduantype");
			Const.RENWUTA_CHARPTER_ID = extras.getString("catalogid");
		}

		newKnowledgeList = new ArrayList<KnowledageNew>();
	}

	private void initInstructions() {
		// The listed paper types get the bottom layout and the elapsed-time timer. Other types get
		// no timer, so their currentTime stays 0 unless showContinueDialog loads a stored total,
		// and only the help-button setup runs for them.
		if ("4".equals(paperType) || "13".equals(paperType)
				|| "5".equals(paperType) || "9".equals(paperType)
				|| "10".equals(paperType) || "11".equals(paperType)
				|| "12".equals(paperType) || "17".equals(paperType)) {
			contentLayout.setVisibility(View.VISIBLE);
			startTimer();
		} else {
			// 根据是否需要显示任务说明页，初始化
			initHelpButton();
			if ("".equals(Const.RENWU_RENWUSHUOMING)
					&& "".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
				contentLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据任务说明是否为空，初始化按钮
	 */
	private void initHelpButton() {
		// Three outcomes: with no instruction text the button is hidden; for types other than
		// "12"/"17" it is shown and the instruction dialog opens at once; for "12"/"17" it is
		// shown only when the "paperimg" extra is not the text "[]".
		if ("".equals(Const.RENWU_RENWUSHUOMING)
				&& "".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
			renwuButton.setVisibility(View.GONE);
		} else if (!"12".equals(paperType) && !"17".equals(paperType)) {
			renwuButton.setVisibility(View.VISIBLE);
			inidialog_renwu();
		} else {
			if (extras.getString("paperimg").equals("[]")) {
				renwuButton.setVisibility(View.GONE);
			} else {
				renwuButton.setVisibility(View.VISIBLE);
			}
		}
	}

	// 加载问题
	private void loadData() {
		try {
			// Reads the extras the submit payloads need later; the question request below uses
			// different parameter names for each endpoint.
			bookId = extras.getString("book_id");
			catalogId = extras.getString("catalogid");
			contentType = extras.getString("jie_id");
			HashMap<String, Object> map = new HashMap<String, Object>();

			extraText = extras.getString("msg");
			taskId = extras.getString("id");
			// No "msg" extra means no instructions, so the task button is hidden.
			if (extraText == null || extraText.equals("")) {
				renwuButton.setVisibility(View.GONE);
			}
			// Type "12" requests code 376 and "17" code 406, both with renwuid and student_id;
			// every other type requests code 308 with userID and renwuID. Each reply fills its
			// list in refresh.
			if ("12".equals(paperType) || "17".equals(paperType)) {
				if ("12".equals(paperType)) {
					map.put("renwuid", taskId);
					map.put("student_id", userID);
					getData(map, 376);
					Log.i(getLocalClassName().toString(),
							">>>>>>>>>>renWuType！=12的任务加载了！<<<<<<<<<<<<<< ");
				} else {
					map.put("renwuid", taskId);
					map.put("student_id", userID);
					getData(map, 406);
				}
			} else {
				map.put("userID", userID);
				map.put("renwuID", taskId);
				getData(map, 308);

			}
			Log.e("测试", "任务塔转圈开始");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Read after the try so they are set even if the request step throws; startTime marks the
		// start of the duration that submitResult sends.
		pointId = getIntent().getStringExtra("did");
		sourceId = getIntent().getStringExtra("id");
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {

		// Any click delivered here opens the materials for the current paper type.
		showMaterials();
	}

	private void showMaterials() {
		// For "12"/"17" both extras are JSON array texts; when both are exactly "[]" there is
		// nothing to list, so the button is hidden instead of opening an empty dialog. Other types
		// open the task-instruction dialog.
		if (paperType.equals("12") || paperType.equals("17")) {
			String documentations = extras.getString("documentations");
			String pictures = extras.getString("pictures");
			if (documentations.equals("[]") && pictures.equals("[]")) {
				renwuButton.setVisibility(View.GONE);
			} else {
				renwuButton.setVisibility(View.VISIBLE);
				showResourceDialog(documentations, pictures);
			}

		} else {
			inidialog_renwu();
		}
	}

	private void showResourceDialog(String documentations, String pictures) {
		// Builds the materials dialog over videoList, which is filled before the adapter is
		// attached.
		final VideoListDialog dialog = new VideoListDialog(this, videoList);
		listView = (XListView) dialog.findViewById(R.id.resource_list);
		okButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
		// Replaces parsedVideos with a fresh list so entries from an earlier opening are not kept;
		// openResource indexes into this new list.
		if (parsedVideos != null) {
			parsedVideos.clear();
		}
		parsedVideos = new ArrayList<VideosYuXi>();
		// Documents are parsed before pictures, which fixes the row order the click handler relies
		// on.
		if (documentations != null && !documentations.equals("")) {
			parseVideos(documentations, documentFlagType);
		}
		if (pictures != null && !pictures.equals("")) {
			parseVideos(pictures, pictureFlagType);
		}
		// Copies the parsed entries into the adapter's list; when nothing was parsed only
		// load-more is turned off.
		addParsedVideos();
		videoAdapter = new VideoYuXiAdapter(mContext, videoList);
		listView.setAdapter(videoAdapter);
		listView.setXListViewListener(this);
		// Both pull gestures are off, so the XListViewListener callbacks stay idle.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第 0 行不是资源项
				if (position == 0) {
					return;
				}
				// On a connection other than Wi-Fi the user confirms first and showConfirmDialog
				// opens the resource; on Wi-Fi it opens directly, and any exception while opening
				// is reported as a damaged file.
				if (!NetUtil.isWIFI(RenWuTaZhishidianENActivity.this)) {
					showConfirmDialog("当前处于非wifi状态，确定继续吗？", view, position);
				} else {
					try {
						openResource(view, position);
					} catch (Exception e) {
						ToastUtil.showMessage(mContext, "当前文件已损坏，请选择其他文件");
						return;
					}

				}
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing empties videoList, so the next opening fills it from scratch.
				dialog.dismiss();
				if (videoList != null) {
					videoList.clear();
				}
			}
		});
		dialog.show();
	}

	private void openResource(View view, int position) {
		// Row position p maps to parsedVideos[p - 1] because row 0 is not a resource; e.g. tapping
		// row 2 opens the second parsed entry.
		currentVideo = parsedVideos.get(position - 1);
		Intent intent;
		// Flag "3" (documents) goes through the storage permission: the request code is set to 0
		// so requestPermissionsSuccess starts the download of currentVideo. Flag "4" (pictures)
		// opens the entry's URL in DownloadPictureActivity with tag "notitle". Other flags do
		// nothing.
		switch (currentVideo.getFlag()) {
		case "3":
			permissionsRequestCode = 0;
			permissionHelper.requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" });
			break;
		case "4":
			String url = parsedVideos.get(position - 1).getCdn_url();
			intent = new Intent(this, DownloadPictureActivity.class);
			intent.putExtra("html", url);
			intent.putExtra("tag", "notitle");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

    @Override
    public void refresh(Object... param) {
        // Single entry for network replies: param[0] is the action code and param[1] the parsed
        // payload. Everything runs inside one try, so a failure in any branch is logged and
        // control still reaches the progress-dialog dismissal at the end.
        try {
            int action = (Integer) param[0];
            switch (action) {
                // Reply to each of the three submit methods. Success "1" clears the saved answers
                // and opens the report; "3" shows notice 8; any other value shows the report
                // dialog, or notice 22 once request_time is above 55.
                case 326:
                    //上传试卷诊断结果返回值：提交结果，关闭倒计时
                    ReportDto reportDto= (ReportDto) param[1];
                    // timer is cancelled for these paper types before success is checked,
                    // so any report result stops it. httpTimer is cancelled only on success.
                    if ("4".equals(paperType) || "13".equals(paperType) || "5".equals(paperType) || "9".equals(paperType) || "10".equals(paperType) || "11".equals(paperType)) {
                        timer.cancel();
                    }
                    if("1".equals(reportDto.success)){
                        httpTimer.cancel();
                        // Clears this task's per-question SharedPrefs answers so a later run does
                        // not pick them up; the SubjectManager records are not touched here.
                        clearSavedAnswers();
                        htmlUrl = reportDto.getHtmlurl();
                        HashMap<String, Object> map = null;
                        try {
                            map = Utils.readInfo(this, "answer_map");
                            Utils.writeInfo(this, "answer_map", map, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        map.put("did", reportDto.getDid());
                        // Type "9" skips sendResultToDangAnGuan; every other type calls it.
                        if (!"9".equals(paperType)) {
                            sendResultToDangAnGuan();
                        }
                        try {
                            // Behaviour event for a finished task, built from bookId, the
                            // "zhang_id", "jie_id" and "course_no" extras, the returned did,
                            // diagnosisType and taskId.
                            JSONObject mJsonObject = new JSONObject();
                            mJsonObject.put("bookID", bookId);
                            mJsonObject.put("zhangID",  extras.getString("zhang_id"));
                            mJsonObject.put("did",  reportDto.getDid());
                            mJsonObject.put("jieID", extras.getString("jie_id"));
                            mJsonObject.put("courseID", extras.getString("course_no"));
                            mJsonObject.put("tType",diagnosisType);
                            mJsonObject.put("renwuID",taskId);
                            SendXingWei(Const.XINGWEI_FINISH_TASK, "", mJsonObject);
                            Intent intent = new Intent(this, ZhenduanReportEnglishActivity.class);
                            intent.putExtra("html", htmlUrl);
                            intent.putExtra("did", "200" + "++");
                            intent.putExtra("id", paperId);
                            intent.putExtra("kcId", kcId);
                            intent.putExtra("renwuType", paperType);
                            String paperimg = extras.getString("paperimg");
                            // The "paperimg" extra is split on commas into the array passed on,
                            // e.g. "a.png,b.png" becomes ["a.png", "b.png"].
                            String[] strings = paperimg.split(",");
                            intent.putExtra("paperimgs", strings);
                            // SINGLE_TOP plus finish() replaces this screen with the report, so
                            // Back from the report does not return to the exercise.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if("3".equals(reportDto.success)){
                        // Notice 8 hides its cancel button, so confirming it closes this screen.
                        showNoticeDialog(8);
                    }else {
                        // request_time is inherited state; above 55, notice 22 is shown, whose
                        // confirm button also leads to showDialogForRepoet.
                        if (request_time > 55) {
                            showNoticeDialog(22);
                        } else {
                            showDialogForRepoet();
                        }
                    }

                    break;
                case 403:
                    //图片批量上传：记录结果和图片地址
                        ImgPaths imgPath = (ImgPaths) param[1];
                        currentIndex--; //先减一，再按 currentIndex - 1 记录图片

                        // Callers raise currentIndex before uploadImages, so after the decrement
                        // above, currentIndex - 1 is the question whose images were sent; e.g.
                        // question 3 raises it to 4, the reply lowers it to 3 and stores on item
                        // 2. On failure the break leaves currentIndex on that question, which is
                        // still shown, so it can be submitted again.
                        if (imgPath != null && !"0".equals(imgPath.getState())) {
                            showToast("上传成功");
                            List<String>  imgpaths=imgPath.getData();
                            // Joins the returned URLs with commas and cuts off the trailing one,
                            // e.g. ["u1", "u2"] gives "u1,u2".
                            for(int i=0;i<imgpaths.size();i++){
                                imagePath=imagePath+imgpaths.get(i)+",";
                            }
                            imagePath=imagePath.substring(0,imagePath.length()-1);
                            if("12".equals(paperType)||"17".equals(paperType)){
                                paperItems.get(currentIndex - 1).setImg(imagePath);
                                paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                                paperItems.get(currentIndex - 1).setResult("");
                            }else{
                                knowledgeList.get(currentIndex - 1).setImg(imagePath);
                                knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                                knowledgeList.get(currentIndex - 1).setResult("");
                            }
                            // Reset so the next batch reply starts from an empty string.
                            imagePath="";
                        } else {
                            showToast("上传失败，请再次提交");
                            break;
                        }
                    // The next step depends on the mode that started the upload: canSubmit submits
                    // everything, isSubmitting saves the record and returns to the previous
                    // question, otherwise the question number is raised again and either the next
                    // question is shown or, past the last one, the answers are submitted.
                    if (canSubmit) {
                        /*单独提交的情况，提交答案*/
                        dispatchSubmit();
                    }else {
                        if (isSubmitting) {
                            /*批量提交的情况*/
                            dispatchQuestionAction();

                            gotoPreviousQuestion();
                        }else {
                            currentIndex++;

                            if (currentIndex > totalCount) {
//                            所有题目做完，提交答案
                                dispatchSubmit();
                            } else {
                                showQuestion(currentIndex);
                                // Saved after showQuestion with currentIndex already raised, so
                                // the record goes to item currentIndex - 2, the question whose
                                // images were just uploaded.
                                dispatchQuestionAction();
                            }
                        }
                    }

                    break;
                case 395:
                    // Shared reply for uploadFile and uploadVoice, both of which raise
                    // currentIndex before sending; a missing payload or state "0" keeps the
                    // lowered index and shows a file-too-large message so the same question can be
                    // retried.
                    WenjianPath wenjianPath1 = (WenjianPath) param[1];
                    currentIndex--; //先减一，再按 currentIndex - 1 记录图片
                    //图片上传
                    if (wenjianPath1 == null || "0".equals(wenjianPath1.getState())) {
                        showToast("上传的文件过大，请重新上传");
                        break;
                    }
                    showToast("上传成功");
                    currentChoice = "";
                    if("12".equals(paperType)||"17".equals(paperType)){
                        // The returned data is stored as the question's image together with the
                        // text answer, and the result is left empty.
                        paperItems.get(currentIndex - 1).setImg(wenjianPath1.getData());
                        paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                        paperItems.get(currentIndex - 1).setResult("");
                    }else{
                        knowledgeList.get(currentIndex - 1).setImg(wenjianPath1.getData());
                        knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                        knowledgeList.get(currentIndex - 1).setResult("");
                    }
                    // The continuation follows the same three modes as the batch image reply.
                    if (canSubmit) {
                        // 单独提交的情况，提交答案
                        dispatchSubmit();
                    } else if (isSubmitting) {
                        // 批量提交的情况
                        dispatchQuestionAction();
                        gotoPreviousQuestion();
                    } else {
                        currentIndex++;
                        if (currentIndex > totalCount) {
//                        所有题目做完，提交答案
                            dispatchSubmit();
                        } else {
                            showQuestion(currentIndex);
                            dispatchQuestionAction();
                        }
                    }
                    Log.i("bug", "填空选点击事件1");
                    break;
                case 401:  //填空题图片逐张上传的返回值
                    WenjianPath wenjianPath = (WenjianPath) param[1];
                    // Captured on entry, because the completion step below can move currentIndex
                    // to the next question while the answer list must still be stored on the
                    // question that sent the images; e.g. entering with 5 stores the list on item
                    // 4 even after question 6 is shown.
                    int uploadQuestionIndex = currentIndex;
                    if (wenjianPath == null || "0".equals(wenjianPath.getState())) {   //图片上传失败后的操作
                        // A failed image still counts as a reply: its slot gets an empty imgURL
                        // and the counters move on, so one failure does not stall the remaining
                        // images.
                        if (answerList != null) {
                            if (completedCount < answerList.size()) {     //要上传的张数少于答案的张数，即 answerList 中还有未上传的项
                                answerList.get(completedCount).setImgURL("");
                            }
                            answerIndex++;
                            completedCount++;   //张数增加
                            //如果当前要上传的张数 与 总张数 不同
                            if (answerIndex < answerList.size()) {
                                //调用上传图片answerList.get(answerIndex)
                                if (isSubmitting) {
                                    // Previous-button chains send the next image through
                                    // uploadExpectedImage, which appends to batchImgs; forward and
                                    // submit chains use uploadAnswerImage, which appends to
                                    // lastAllImgs.
                                    uploadExpectedImage(answerIndex, answerList);
                                } else {
                                    uploadAnswerImage(answerIndex, answerList);
                                }
                            }
                            // Example with three images: the caller sends image 0; the replies
                            // raise both counters to 1, 2 and 3, sending images 1 and 2 on the
                            // way; at 3 the count equals the list size and the finishing step for
                            // the current mode runs.
                            if (canSubmit) {
                                //图片全部上传完成，提交答案
                                if (completedCount >= answerList.size()) {
                                    //调用提交
                                    dispatchSubmit();
                                }
                            } else {
                                if (isSubmitting) {
                                    // The batch path tests for equality while the other paths use
                                    // >=. It saves batchImgs before gotoPreviousQuestion, so the
                                    // key uses the question just uploaded, then resets both
                                    // counters. For example, userID "u1", taskId "t9" and
                                    // index 3 give "u1t93allImg".
                                    if (completedCount == answerList.size()) {
                                        SharedPrefsUtil.putValue(this, userID + taskId + currentIndex + "allImg", batchImgs);
                                        gotoPreviousQuestion();
                                        completedCount = 0;
                                        answerIndex = 0;
                                    }
                                } else {
                                    // Forward mode: the joined image set is stored under the
                                    // allImg key of the question just uploaded, then the next
                                    // question is shown or, past the last one, the submit dialog
                                    // opens.
                                    if (completedCount >= answerList.size()) {
                                        SharedPrefsUtil.putValue(this, userID + taskId + currentIndex + "allImg", lastAllImgs);
                                        currentIndex++;

                                        if (currentIndex > totalCount) {
//                            所有题目做完，自动交卷
                                            showSubmitAnswerDialog();
                                        } else {
                                            showQuestion(currentIndex);

                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (!canSubmit) {//图片上传成功
                            showToast("上传成功");
                        }
                        // The returned URL goes into slot completedCount, which matches the order
                        // in which the images were sent.
                        if (answerList != null) {
                            //填空题图片 URL
                            String imgUrl = wenjianPath.getData();
                            if (completedCount < answerList.size()) {//要上传的张数少于答案的张数，即 answerList 中还有未上传的项
                                answerList.get(completedCount).setImgURL(imgUrl);
                            }
                        }
                        completedCount++;
                        answerIndex++;
                        //如果当前要上传的张数 与 总张数 不同
                        if (answerIndex < answerList.size()) {
                            //调用上传图片answerList.get(answerIndex)
                            if (isSubmitting) {
                                uploadExpectedImage(answerIndex, answerList);
                            } else {
                                uploadAnswerImage(answerIndex, answerList);
                            }
                        }
                        if (canSubmit) {
                            //图片全部上传完成，提交答案
                            if (completedCount >= answerList.size()) {
                                //调用提交
                                dispatchSubmit();
                            }
                        } else {
                            if (isSubmitting) {
                                if (completedCount == answerList.size()) {

                                    SharedPrefsUtil.putValue(this, userID + taskId + currentIndex + "allImg", batchImgs);
                                    gotoPreviousQuestion();
                                    completedCount = 0;
                                    answerIndex = 0;
                                }
                            } else {
                                if (completedCount >= answerList.size()) {
                                    //     将当前题号和图片路径保存在SharedPreferences中
                                    SharedPrefsUtil.putValue(this, userID + taskId + currentIndex + "allImg", lastAllImgs);
                                    currentIndex++;

                                    if (currentIndex > totalCount) {
//                            所有题目做完，自动交卷
                                        showSubmitAnswerDialog();
                                    } else {
                                        showQuestion(currentIndex);
                                    }
                                }
                            }
                        }

                    }
                    // After a forward chain finishes, the record is saved here with currentIndex
                    // already raised, so it lands on the uploaded question; the counters are then
                    // reset so the next question's chain starts from image 0.
                    if (!canSubmit) {
                        if (isSubmitting) {
                            if (completedCount == answerList.size()) {
                                dispatchQuestionAction();
                                completedCount = 0;
                            }
                        } else {
                            if (completedCount == answerList.size()) {
                                // 全部图片上传完成
                                dispatchQuestionAction();
                                completedCount = 0;
                            }
                            // answerIndex is reset only once it reached the end of the list,
                            // leaving a chain still in progress untouched.
                            if (answerIndex == answerList.size()) {
                                answerIndex = 0;
                            }
                        }
                    }
                    //保存本题的答案列表
                    knowledgeList.get(uploadQuestionIndex - 1).setEnglishAnswerList(answerList);
                    break;

                /*获取作业返回值*/
				case 376: {
                    paperItems=new ArrayList<>();
                    paperItems=(List<RenWuTaPaperDto.ListBean>)param[1];

                    answerList = new ArrayList<>();
                    answerTimes = new ArrayList<>();
                    restorePaperState(paperItems);
                    // An empty list shows notice 2, whose confirm button closes the screen.
                    if (paperItems.size() >= 1) {
                        totalCount = paperItems.size();
                        progressBar.setMax(totalCount);
                        currentIndex = 1;
                        //检测是否做过
                        List<Subject> topLevelSubjects = SubjectManager.getInstance(this).getTopLevelSubjects(taskId);
                        // Stored (answered) items are moved ahead of unanswered ones, keeping the
                        // order inside each group, because showContinueDialog resumes at stored
                        // count + 1; e.g. items A, B, C with B stored become B, A, C, and resuming
                        // opens question 2, which is A. Nothing changes when all or none are
                        // stored.
                        if(topLevelSubjects.size()>0){
                            Boolean isHave= false;
                            List<RenWuTaPaperDto.ListBean> havedAnswerPaper=new ArrayList<>();
                            List<RenWuTaPaperDto.ListBean> noHavedAnswerPaper=new ArrayList<>();
                            for (RenWuTaPaperDto.ListBean obj : paperItems) {
                                isHave=false;
                                for (Subject sub: topLevelSubjects){
                                    if(sub.getPId().equals(obj.getId())){
                                        isHave=true;
                                        havedAnswerPaper.add(obj);
                                    }
                                }
                                if(!isHave){
                                    noHavedAnswerPaper.add(obj);
                                }
                            }
                            //已答记录排在前，未答记录排在后
                            if(noHavedAnswerPaper.size()>0&&havedAnswerPaper.size()>0){
                                paperItems.clear();
                                paperItems=new ArrayList<>();
                                paperItems.addAll(havedAnswerPaper);
                                paperItems.addAll(noHavedAnswerPaper);
                            }
                        }
                        showContinueDialog();
                    } else {
                        showNoticeDialog(2);
                    }
                    break;
                }

				// Same handling as code 376, for paper type "17".
				case 406: {
                    paperItems=new ArrayList<>();
                    paperItems=(List<RenWuTaPaperDto.ListBean>)param[1];
                    answerList = new ArrayList<>();
                    answerTimes = new ArrayList<>();
                    restorePaperState(paperItems);
                    if (paperItems.size() >= 1) {
                        totalCount = paperItems.size();
                        progressBar.setMax(totalCount);
                        currentIndex = 1;
                        //检测是否做过
                        List<Subject> topLevelSubjects = SubjectManager.getInstance(this).getTopLevelSubjects(taskId);
                        if(topLevelSubjects.size()>0){
                            Boolean isHave= false;
                            List<RenWuTaPaperDto.ListBean> havedAnswerPaper=new ArrayList<>();
                            List<RenWuTaPaperDto.ListBean> noHavedAnswerPaper=new ArrayList<>();
                            for (RenWuTaPaperDto.ListBean obj : paperItems) {
                                isHave=false;
                                for (Subject sub: topLevelSubjects){
                                    if(sub.getPId().equals(obj.getId())){
                                        isHave=true;
                                        havedAnswerPaper.add(obj);
                                    }
                                }
                                if(!isHave){
                                    noHavedAnswerPaper.add(obj);
                                }
                            }
                            //已答记录排在前，未答记录排在后
                            if(noHavedAnswerPaper.size()>0&&havedAnswerPaper.size()>0){
                                paperItems.clear();
                                paperItems=new ArrayList<>();
                                paperItems.addAll(havedAnswerPaper);
                                paperItems.addAll(noHavedAnswerPaper);
                            }
                        }
                        showContinueDialog();
                    } else {
                        showNoticeDialog(2);
                    }

                    break;
                }

                /*获取能力点返回值*/
                case 308: {
                    knowledgeList=new ArrayList<>();
                    answeredList=new ArrayList<>();
                    knowledgeList=(List<KnowledgeDto>)param[1];

                    answerList = new ArrayList<>();
                    answerTimes = new ArrayList<>();
                    // A first item whose teacher_renwu is "123" shows notice 35; loading still
                    // continues below.
                    if (!knowledgeList.isEmpty() && knowledgeList.get(0).getTeacher_renwu() != null &&knowledgeList.get(0).getTeacher_renwu().equals("123")){
                        showNoticeDialog(35);
                    }
                    // Stored answers are copied onto the items before the answered-first
                    // reordering below, while the list still has its server order.
                    restoreKnowledgeState(knowledgeList);
                    if (knowledgeList.size() >= 1) {
                        totalCount = knowledgeList.size();
                        progressBar.setMax(totalCount);
                        currentIndex = 1;
                        //检测是否做过
                        List<Subject> topLevelSubjects = SubjectManager.getInstance(this).getTopLevelSubjects(taskId);
                        // Same answered-first reordering as for paper items, matching stored
                        // subjects by exercise id.
                        if(topLevelSubjects.size()>0){
                            Boolean isHave= false;
                            List<KnowledgeDto> havedAnswerlist=new ArrayList<>();
                            List<KnowledgeDto> noHavedAnswerList=new ArrayList<>();
                            for (KnowledgeDto obj : knowledgeList) {
                                isHave=false;
                                for (Subject sub: topLevelSubjects){
                                    if(sub.getPId().equals(obj.getExerciseId())){
                                        isHave=true;
                                        havedAnswerlist.add(obj);
                                    }
                                }
                                if(!isHave){
                                    noHavedAnswerList.add(obj);
                                }
                            }
                            //已答记录排在前，未答记录排在后
                            if(noHavedAnswerList.size()>0&&havedAnswerlist.size()>0){
                                knowledgeList.clear();
                                knowledgeList=new ArrayList<>();
                                knowledgeList.addAll(havedAnswerlist);
                                knowledgeList.addAll(noHavedAnswerList);
                            }
                        }
                        showContinueDialog();
                    } else {
                        showNoticeDialog(2);
                    }

                    break;
                }
            }
        } catch (Exception e) {
            //避免上传是闪退
            e.printStackTrace();
        }
        Log.e("测试","任务塔转圈结束");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onLastQuestionClick(View view) {
        // Previous button. isSubmitting = true makes upload replies and saved records target the
        // question still shown (item currentIndex - 1) and end in gotoPreviousQuestion; the chain
        // counters and judgeConcat start from zero for this question.
        completedCount = 0;
        answerIndex = 0;
        judgeConcat = "";
        canSubmit = false;
        isSubmitting = true;
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            // Subjective question without sub-questions (fenlei "2" and an empty or null English
            // sub list): its answer lives in SharedPrefs rather than in a view, so it is read back
            // from there. Every other question is read from its view in the switch below.
            if ("2".equals(knowledgeList.get(currentIndex - 1).getFenlei()) && knowledgeList.get(currentIndex - 1).getEnglishSubList() != null && knowledgeList.get(currentIndex - 1).getEnglishSubList().size() == 0
                    || "2".equals(knowledgeList.get(currentIndex - 1).getFenlei()) && knowledgeList.get(currentIndex - 1).getEnglishSubList() == null) {
                // Keys join userID, taskId, the question number and a suffix, e.g. "s7", "42" and
                // question 2 give "s7422my_choose".
                chooseType = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_choose", "");
                filePath = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_file", "");
                fileUri = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_uri", "");
                myAnswer = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_answer", "");
                imagePaths2 = SharedPrefsUtil.getList(mContext, userID + taskId + currentIndex + "imagePath");
                // No text and no image, file or voice choice: the question is cleared and left
                // without saving a record.
                if (myAnswer.equals("") && (!chooseType.equals("1")) && (!chooseType.equals("2")) && (!chooseType.equals("3"))) {
                    knowledgeList.get(currentIndex - 1).setImg("");
                    knowledgeList.get(currentIndex - 1).setStudent_answer("");
                    gotoPreviousQuestion();
                } else {
                    // Text only: the answer is stored with the image field set to filePath, timed
                    // and saved, then the previous question is shown.
                    if (imagePaths2 == null && filePath.equals("") && fileUri.equals("") && !myAnswer.equals("")) {
                        if ("12".equals(paperType) || "17".equals(paperType)) {
                            paperItems.get(currentIndex - 1).setImg(filePath);
                            paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                            paperItems.get(currentIndex - 1).setResult("");
                        } else {
                            knowledgeList.get(currentIndex - 1).setImg(filePath);
                            knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                            knowledgeList.get(currentIndex - 1).setResult("");
                        }
                        recordTime();
                        dispatchQuestionAction();
                        gotoPreviousQuestion();
                    } else if (chooseType.equals("1")) {
                        // Images: uploaded only when the joined paths differ from the last
                        // uploaded set in lastImageAnswer, otherwise the question is left
                        // directly. Before uploading, currentIndex is raised so the 403 reply,
                        // after lowering it, stores on this question and then goes back.
                        imagePaths2 = SharedPrefsUtil.getList(mContext, userID + taskId + currentIndex + "imagePath");
                        recordTime();
                        currentImgs = "";
                        if ("12".equals(paperType) || "17".equals(paperType)) {
                            paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                        } else {
                            knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                        }
                        if (imagePaths2 != null && imagePaths2.size() > 0) {
                            for (int i = 0; i < imagePaths2.size(); i++) {
                                currentImgs += String.valueOf(imagePaths2.get(i));
                            }
                            // Question number kept before any change to currentIndex, so the mImg
                            // key and the stored answer below refer to the question read above.
                            int imageIndex = currentIndex;
                            /** 如果图片没改动直接返回上一题 改动了上传 */
                            if (useSavedRecords) {
                                if (SharedPrefsUtil.getValue(this, userID + taskId + (currentIndex) + "mImg", "").equals(currentImgs)) {
                                    gotoPreviousQuestion();
                                } else {
                                    // On the upload path, this increment makes the currentIndex -
                                    // 1 used by the upload callback point at the question just
                                    // read.
                                    currentIndex++;
                                    uploadImages();
                                }
                            } else {
                                if (!lastImageAnswer.equals(currentImgs)) {
                                    currentIndex++;
                                    uploadImages();
                                } else {
                                    recordTime();
                                    gotoPreviousQuestion();
                                }
                            }
                            // Remembers this image set so pressing previous again with the same
                            // images skips the upload.
                            lastImageAnswer = "";
                            for (int i = 0; i < imagePaths2.size(); i++) {
                                lastImageAnswer += String.valueOf(imagePaths2.get(i));
                            }
                            SharedPrefsUtil.putValue(this, userID + taskId + imageIndex + "mImg", lastImageAnswer);
                            if ("12".equals(paperType) || "17".equals(paperType)) {
                                paperItems.get(imageIndex - 1).setStudent_answer(myAnswer);
                            } else {
                                knowledgeList.get(imageIndex - 1).setStudent_answer(myAnswer);
                            }
                        }
                    } else if (chooseType.equals("2")) {
                        // File answer: uploaded only when the file name differs from audioPath,
                        // the last uploaded file name; the name is then remembered and stored
                        // under the mFile key.
                        recordTime();
                        if ("12".equals(paperType) || "17".equals(paperType)) {
                            paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                        } else {
                            knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                        }
                        // Name and extension come from the path, e.g. "/sdcard/a/essay.docx" gives
                        // "essay.docx" and "docx"; a name without a dot is taken whole, since
                        // lastIndexOf returns -1 and the substring starts at 0.
                        File file = new File(filePath);
                        String mFile = file.getName();
                        fileExtension = mFile.substring(mFile.lastIndexOf(".") + 1);
                        if (filePath.equals("") || filePath == null) {
                            recordTime();
                        }
                        if (!"".equals(filePath) && !filePath.equals("null")) {
                            if (useSavedRecords) {
                                String mUpFile = SharedPrefsUtil.getValue(this, userID + taskId + (currentIndex) + "mFile", "");
                                if (mUpFile.equals(mFile)) {
                                    gotoPreviousQuestion();
                                } else {
                                    if (!mUpFile.equals(mFile)) {
                                        currentIndex++;
                                        uploadFile();
                                    } else {
                                        gotoPreviousQuestion();
                                    }
                                }
                            } else {
                                if (!audioPath.equals(mFile)) {
                                    currentIndex++;
                                    uploadFile();
                                } else {
                                    gotoPreviousQuestion();
                                }
                            }
                            audioPath = mFile;
                            SharedPrefsUtil.putValue(this, userID + taskId + (currentIndex - 1) + "mFile", audioPath);
                        }
                    } else if (chooseType.equals("3")) {
                        // Voice answer: same rule as files, compared with lastVoiceName and stored
                        // under the voice key.
                        recordTime();
                        File file = new File(fileUri);
                        String mFile = file.getName();
                        fileExtension = mFile.substring(mFile.lastIndexOf(".") + 1);
                        if (!fileUri.equals("") && fileUri == null) {
                        }
                        if ("12".equals(paperType) || "17".equals(paperType)) {
                            paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                        } else {
                            knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                        }

                        if (!"".equals(fileUri) && !fileUri.equals("null")) {
                            if (useSavedRecords) {
                                String mVoice = SharedPrefsUtil.getValue(this, userID + taskId + (currentIndex) + "voice", "");
                                if (mVoice.equals(mFile)) {
                                    gotoPreviousQuestion();
                                } else {
                                    if (!lastVoiceName.equals(mFile)) {
                                        currentIndex++;
                                        uploadVoice();
                                    } else {
                                        gotoPreviousQuestion();
                                    }
                                }
                            } else {
                                if (!lastVoiceName.equals(mFile)) {
                                    currentIndex++;
                                    uploadVoice();
                                } else {
                                    gotoPreviousQuestion();
                                }
                            }
                            lastVoiceName = mFile;
                            SharedPrefsUtil.putValue(this, userID + taskId + (currentIndex - 1) + "voice", lastVoiceName);
                        }
                    }
                    // An audio question is stopped before leaving it, except on question 1, where
                    // there is no earlier question to go to.
                    if (currentIndex != 1) {
                        if (currentType == 21) {
                            ((Audio) container.findViewWithTag("audio")).getPlayer().stop();
                        }
                    }
                }
            } else {
                /** 题的类型：1、单选题 2、填空题（多选题） 3、判断题 4、填空题  */
                switch (Integer.parseInt(knowledgeList.get(currentIndex - 1).getQuestion_type())) {
                    // Questions answered inside a view: each case copies the view's answer into
                    // the item, saves a record only when something was answered, and then shows
                    // the previous question.
                    case 1:
                        singleParent = (MySingleParent) container.findViewWithTag("mysingleparent");
                        String my_s = singleParent.selectedAnswer;
                        // Only papers other than "12"/"17" copy the selection here; for those two
                        // types onSingleClick has already written each tap into paperItems.
                        if (!"12".equals(paperType) && !"17".equals(paperType)) {
                            knowledgeList.get(currentIndex - 1).setStudent_answer(my_s);
                        }
                        if (!TextUtils.isEmpty(my_s)) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        break;
                    case 2:
                        MultFillSubmit2 mult = (MultFillSubmit2) container.findViewWithTag("MultFillSubmit2");
                        currentAnswer = mult.onMultSubmitClick();
                        currentAnswer.setUserID(userID);
                        knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                        knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        if (!TextUtils.isEmpty(currentAnswer.getAnswer())) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        break;
                    case 3:
                        JudgeParent judge = (JudgeParent) container.findViewWithTag("judgeparent");
                        currentAnswer = judge.getEnglishAnswer();
                        if (!"12".equals(paperType) && !"17".equals(paperType)) {
                            currentAnswer.setUserID(userID);
                            knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                            knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        }else{
                            currentAnswer.setUserID(userID);
                            paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                            paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        }
                        if (!TextUtils.isEmpty(currentAnswer.getAnswer())) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        break;
                    // Blank questions: for non-subjective ones outside "12"/"17" the answer is
                    // kept only when judgeBlankAnswer contains "true", and a stored sub-answer
                    // list is emptied.
                    case 4:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        if (!TextUtils.isEmpty(knowledgeList.get(currentIndex - 1).getFenlei()) && !knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
                            MyBlankParent myBlankparent = (MyBlankParent) container.findViewWithTag("myblankparent");
                            if (!"12".equals(paperType) && !"17".equals(paperType)) {
                                currentAnswer = myBlankparent.getEnglishAnswer1();
                                currentAnswer.setUserID(userID);
                                if (currentAnswer.getJudgeBlankAnswer() != null && currentAnswer.getJudgeBlankAnswer().contains("true")) {
                                    knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                } else {
                                    knowledgeList.get(currentIndex - 1).setStudent_answer("");
                                }
                                knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                if (knowledgeList.get(currentIndex - 1).getEnglishAnswerList().size() > 0) {
                                    knowledgeList.get(currentIndex - 1).getEnglishAnswerList().clear();
                                }
                            }
                        }
                        // Answer saved by onBlankSubmitClick for this question; a difference
                        // between it, or the last blank answer in bigBlankAnswer, and the current
                        // answer also counts as answered and triggers a save.
                        String myBigAnswer = SharedPrefsUtil.getValue(mContext, userID + taskId + (String.valueOf(currentIndex)) + "myBigBlankAnswer", "");
                        /**如果存在答案，并且是第一次做  或者 答案存在，并且跟之前答案不一致   或者   判断的时候为空，下面答案有 */
                        if (!TextUtils.isEmpty(knowledgeList.get(currentIndex - 1).getStudent_answer()) || (!bigBlankAnswer.equals("") && (!bigBlankAnswer.equals(currentAnswer.getAnswer()))) || (!myBigAnswer.equals("") && (!myBigAnswer.equals(currentAnswer.getAnswer())))) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        break;
                    // Composite questions: the loop decides per sub-answer whether the question
                    // counts as answered, either through judge flags containing "true" or through
                    // any text or image, and saves a record when it does.
                    case 13:
                    case 14:
                    case  28:
                    case  29:
                    case 32:
                        All_Blank all_blank = (All_Blank) container.findViewWithTag("all_blank");
                        answerList = all_blank.getEnglishAnswerList();
                        judgeConcat = "";
                        // Reset before the loop because these fields keep their values between
                        // clicks.
                        allImgs = "";
                        allAnswers = "";
                        String judgeMyCurrentAns = SharedPrefsUtil.getValue(mContext, userID + taskId + (String.valueOf(currentIndex)) + "judgeMyBlankAnswer", "");
                        for (int i = 0; i < answerList.size(); i++) {
                            allImgs += answerList.get(i).getImg();
                            allAnswers += answerList.get(i).getAnswer();
                            if (answerList.get(i).getJudgeBlankAnswer() != null) {
                                judgeConcat += answerList.get(i).getJudgeBlankAnswer();
                                // judgeConcat grows with each sub-answer, so once any earlier flag
                                // was "true" the question stays marked as answered; otherwise the
                                // current sub-answer's text is wiped.
                                if (judgeConcat.contains("true")) {
                                    knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                                    knowledgeList.get(currentIndex - 1).setStudent_answer("做了");
                                } else {
                                    knowledgeList.get(currentIndex - 1).setStudent_answer("");
                                    answerList.get(i).setAnswer("");
                                }
                                if (!blankConcat.equals("") || !judgeMyCurrentAns.equals("")) {
                                    knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                                    recordTime();
                                    dispatchQuestionAction();
                                }
                            } else {
                                knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                            }
                            /** 有答案 新题  */
                            if (!TextUtils.isEmpty(answerList.get(i).getAnswer()) || !TextUtils.isEmpty(answerList.get(i).getImg())) {
                                knowledgeList.get(currentIndex - 1).setStudent_answer("做了");
                                recordTime();
                                if (!knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
                                    knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                                    dispatchQuestionAction();
                                }
                            }
                        }
                        // Subjective composite with text but no images: saved without any upload.
                        if (knowledgeList.get(currentIndex - 1).getFenlei().equals("2") && allImgs.equals("") && !allAnswers.equals("")) {
                            knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                            recordTime();
                            dispatchQuestionAction();
                        }
                        // Subjective composite with sub-questions: images are uploaded only when
                        // the joined paths changed. Only the first image is sent here (the loop
                        // runs for j = 0); the 401 reply sends the rest through
                        // uploadExpectedImage, which appends to batchImgs, so after a full chain
                        // batchImgs equals allImgConcat, e.g. "a.jpg" then "a.jpgb.jpg".
                        if (knowledgeList.get(currentIndex - 1).getEnglishSubList() != null&& knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {   //需要上传的照片列表
                                //   检查列表内当前照片url与上次上传列表内的是否做出改动
                            allImgConcat = "";
                            for (int i = 0; i < answerList.size(); i++) {
                                allImgConcat += answerList.get(i).getImg();
                            }
                            if (useSavedRecords) {
                                if (SharedPrefsUtil.getValue(this, userID + taskId + (currentIndex) + "allImg", "").equals(allImgConcat)) {
                                    gotoPreviousQuestion();
                                } else {
                                    /*** 如果没改动 直接返回上一题  改动了  进行上传 */
                                    if (!batchImgs.equals(allImgConcat)) { //   检查第一张照片  和    最后一次开始上传的是否一致  不一致  进行上传
                                        for (int j = 0; j < 1; j++) {
                                            if (j < answerList.size()) {
                                                String mImgName = answerList.get(j).getImg();
                                                batchImgs = "";
                                                batchImgs += mImgName;
                                                // The per-image choice key adds the image position,
                                                // e.g. "s7", "42", question 3 and image 0 give
                                                // "s74230my_choose"; "1" sends the image as JPEG
                                                // through changeImgToBase, any other value sends it
                                                // through changewenjianToBase with its own
                                                // extension.
                                                String choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + j + "my_choose", "");
                                                requestParams.put("userID", userID);
                                                if (!TextUtils.isEmpty(mImgName)) {
                                                    /*** 如果是拍照或者选择图片*/
                                                    if (choose != null && choose.equals("1")) {
                                                        requestParams.put("file", changeImgToBase(mImgName));
                                                        requestParams.put("ext", "jpg");
                                                    } else {
                                                        requestParams.put("file", changewenjianToBase(mImgName));
                                                        requestParams.put("ext", mImgName.substring(mImgName.lastIndexOf(".") + 1));
                                                    }
                                                } else {
                                                    // An empty slot is still sent with empty file and
                                                    // ext, so the chain gets one reply per image.
                                                    requestParams.put("file", "");
                                                    requestParams.put("ext", "");
                                                }
                                                getData_new(requestParams, 401);
                                            }
                                        }
                                    } else {
                                        if (lastAllImgs.equals(allImgConcat)) {
                                            gotoPreviousQuestion();
                                        } else{
                                            gotoPreviousQuestion();
                                        }
                                    }
                                }
                            }else {
                                /***  检查该页是否有改动 */
                                if (lastAllImgs.equals(allImgConcat)) {
                                    // Unchanged since the last forward upload (lastAllImgs): no
                                    // upload, just go back.
                                    gotoPreviousQuestion();  //没改动  直接返回上一题
                                }else{
                                    /*** 如果没改动 直接返回上一题  改动了  进行上传 */
                                    if (!batchImgs.equals(allImgConcat)) { //   检查第一张照片  和    最后一次开始上传的是否一致  不一致  进行上传
                                        for (int j = 0; j < 1; j++) {
                                            if (j < answerList.size()) {
                                                String mImgName = answerList.get(j).getImg();
                                                batchImgs = "";
                                                batchImgs += mImgName;
                                                String choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + j + "my_choose", "");
                                                requestParams.put("userID", userID);
                                                if (!TextUtils.isEmpty(mImgName)) {
                                                    /*** 如果是拍照或者选择图片*/
                                                    if (choose != null && choose.equals("1")) {
                                                        requestParams.put("file", changeImgToBase(mImgName));
                                                        requestParams.put("ext", "jpg");
                                                    } else {
                                                        requestParams.put("file", changewenjianToBase(mImgName));
                                                        requestParams.put("ext", mImgName.substring(mImgName.lastIndexOf(".") + 1));
                                                    }
                                                } else {
                                                    requestParams.put("file", "");
                                                    requestParams.put("ext", "");
                                                }
                                                getData_new(requestParams, 401);
                                            }
                                        }
                                    } else {
                                        gotoPreviousQuestion();
                                    }
                                }
                            }
                        } else {
                            gotoPreviousQuestion();
                        }
                        break;
                    // Video: the sub-answers are joined to see whether anything was entered.
                    // videoConcat is a field, so it is reset after use to keep the next question
                    // from inheriting this text.
                    case 20:
                        Video video = (Video) container.findViewWithTag("video");
                        answerList = video.getEnglishAnswerList();
                        knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                        for (int i = 0; i < answerList.size(); i++) {
                            videoConcat += answerList.get(i).getAnswer();
                        }
                        if (!TextUtils.isEmpty(videoConcat)) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        videoConcat = "";
                        break;
                    // Audio question: same rule as video, using audioConcat.
                    case 21:
                        Audio aud = (Audio) container.findViewWithTag("audio");
                        aud.getPlayer();
                        answerList = aud.getEnglishAnswerList();
                        knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                        for (int i = 0; i < answerList.size(); i++) {
                            audioConcat += answerList.get(i).getAnswer();
                        }
                        if (!TextUtils.isEmpty(audioConcat)) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        audioConcat = "";
                        break;
                }
            }
        }
    }

    //  上一题
    private void gotoPreviousQuestion() {
        // Shows question currentIndex - 1 after stopping an audio player. The loop counts through
        // knowledgeList until the count equals that target; e.g. from question 4 it stops at 3 and
        // shows it. currentIndex is lowered before showQuestion because showQuestion only ever
        // raises it. An empty knowledgeList leaves the screen unchanged.
        int count = 0;
        if (currentIndex != 1) {
            if (currentType == 21) {
                ((Audio) container.findViewWithTag("audio")).getPlayer().stop();
            }
        }
        if (currentIndex == 1) {
            showToast("当前已是第一题!");
        } else {
            if (knowledgeList.size() != 0) {
                answeredCount = currentIndex - 1;
                for (int i = 0; i < knowledgeList.size(); i++) {
                    count++;
                    if (answeredCount == count) {
                        currentIndex = count;
                        showQuestion(currentIndex);
                    }
                }
            }
        }
    }

    public void onSingleClick(View view) {
        // Option tap: the view turns the tapped option into an answer with its result, which is
        // copied into the shown item at once so later saves see it. The bounds checks skip the
        // copy when currentIndex has moved past the list.
        singleParent= (MySingleParent) container.findViewWithTag("mysingleparent");
        if ("12".equals(paperType) || "17".equals(paperType)){
            currentAnswer = singleParent.handleAnswerClick(view);
            if ((currentIndex - 1) < paperItems.size()) {
                paperItems.get(currentIndex-1).setStudent_answer(currentAnswer.getAnswer());
                paperItems.get(currentIndex-1).setResult(currentAnswer.getResult());
            }
        }else{
            currentAnswer = singleParent.handleAnswerClick(view);
            if ((currentIndex - 1) < knowledgeList.size()) {
                knowledgeList.get(currentIndex-1).setStudent_answer(currentAnswer.getAnswer());
                knowledgeList.get(currentIndex-1).setResult(currentAnswer.getResult());
            }
            // For a non-empty paper type a KnowledageNew with the answer is added on every tap, so
            // repeated taps add several entries.
            if (!"".equals(paperType)) {
                KnowledageNew knowledageNew = new KnowledageNew();
                    knowledageNew.setStudent_answer(currentAnswer.getAnswer());
                    newKnowledgeList.add(knowledageNew);
            }
        }
    }

    //下一题
    public void onSingleNextClick(View view) {
        // Forward button for single choice. Clearing isSubmitting makes the record saved after
        // advancing go to item currentIndex - 2, the question just left.
        isSubmitting = false;
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            singleParent = (MySingleParent) container.findViewWithTag("mysingleparent");
            String my_s = singleParent.selectedAnswer;
            // A selection is required; without one, notice 3 is shown and nothing moves.
            if (!my_s.equals("") && my_s != null) {
                recordTime();
                isViewEnable();
                if (!"12".equals(paperType) && !"17".equals(paperType)) {
                    answeredList.add(currentKnowledge);
                    knowledgeList.get(currentIndex - 1).setStudent_answer(my_s);
                }
                currentIndex++;
                // Passing the last question opens the submit dialog instead of a new view; its
                // cancel button lowers currentIndex again.
                if (currentIndex > totalCount) {
                    showSubmitAnswerDialog();
                } else {
                    showQuestion(currentIndex);
                    // Record for the question just left, saved after the next one is shown.
                    dispatchQuestionAction();
                }
            } else {
                showNoticeDialog(3);
            }
            // Cleared so a later handler cannot pick up this question's answer object.
            currentAnswer = null;
        }
    }

    /** 取提交的答案 */
    public void onSubmitClickAdvanced(View view) {

		// Submit button router. Subjective items of "12"/"17" go to onPictureSubmitClick; other
		// "12"/"17" items go to onSingleNextClick for question type "1" and to onSubmitClick
		// otherwise ("17" checks the item's fenlei). Other paper types split the same way by
		// question type unless they are "4" or "5", which continue below to submit early.
		if(( paperType.equals("12")&&"2".equals(category))||(paperType.equals("17")&&"2".equals(category))){
			onPictureSubmitClick(view);
		}else if (paperType.equals("12")&&"1".equals(category)&&!"1".equals(paperItems.get(currentIndex - 1).getQuestion_type())){

			onSubmitClick(view);

		}else if(paperType.equals("12")&&"1".equals(category)&&"1".equals(paperItems.get(currentIndex - 1).getQuestion_type())) {

			onSingleNextClick(view);

		}else if(paperType.equals("17")&&"1".equals(paperItems.get(currentIndex - 1).getFenlei())&&!"1".equals(paperItems.get(currentIndex - 1).getQuestion_type())){

			onSubmitClick(view);

		}else if(paperType.equals("17")&&"1".equals(paperItems.get(currentIndex - 1).getFenlei())&&"1".equals(paperItems.get(currentIndex - 1).getQuestion_type())) {

			onSingleNextClick(view);

		}else if(!paperType.equals("12") && !paperType.equals("17") ){
			if(!paperType.equals("4")&&!paperType.equals("5")&&knowledgeList.get(currentIndex - 1).getQuestion_type().equals("1")){
				onSingleNextClick(view);
				return;
			}else if(!paperType.equals("4") && !paperType.equals("5") && !knowledgeList.get(currentIndex - 1).getQuestion_type().equals("1")){
				onSubmitClick(view);
				return;
			}
			// Early submit for "4"/"5": canSubmit makes any upload started from here submit the
			// answers when it finishes.
			judgeConcat = "";
            canSubmit= true;

			// A paper with a single subjective question without sub-questions goes straight to the
			// picture submit path.
			if((totalCount == 1 && "2".equals(category )&&knowledgeList.get(currentIndex - 1)
					.getEnglishSubList() != null && knowledgeList.get(currentIndex - 1)
					.getEnglishSubList().size() == 0)||(totalCount == 1 && "2".equals(category )&&knowledgeList.get(currentIndex - 1)
					.getEnglishSubList() == null)){
				onPictureSubmitClick(view);
				return;
			}
			// 对于只需要上传的图片情况处理
			if (("2".equals(category )&&knowledgeList.get(currentIndex - 1).getEnglishSubList() != null && knowledgeList.get(currentIndex - 1)
					.getEnglishSubList().size() == 0)||("2".equals(category )&&knowledgeList.get(currentIndex - 1)
					.getEnglishSubList() == null)) {

				// Subjective answers are read back from SharedPrefs; a question with no images,
				// file, voice or text is marked unanswered before the completeness check below.
				chooseType = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_choose", "");

				imagePaths2 = SharedPrefsUtil.getList(mContext, userID + taskId + currentIndex + "imagePath");

				filePath = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_file", "");
				fileUri = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_uri", "");
				myAnswer = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_answer", "");
				 recordTime();
				//如果以上都为空，则视为未作答
				if((imagePaths2 == null )&&filePath.equals("")&&fileUri.equals("")&&myAnswer.equals("")){
					knowledgeList.get(currentIndex - 1).setStudent_answer("");
				}
			}

			// Copies the shown question's answer from its view into the item, so the completeness
			// check sees the latest input.
			switch (Integer.parseInt(knowledgeList.get(currentIndex - 1)
									 .getQuestion_type())) {
				case 2:
					currentAnswer = ((MultFillSubmit2) this.container.findViewWithTag("MultFillSubmit2")).onMultSubmitClick();
					currentAnswer.setUserID(userID);
					knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
					knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
					
					break;
				// 判断题
				case 3:
					currentAnswer = ((JudgeParent) this.container.findViewWithTag("judgeparent")).getEnglishAnswer();
					if(!"12".equals(paperType)&&!"17".equals(paperType)){

						currentAnswer.setUserID(userID);
						knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
						knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
					}else{

						currentAnswer.setUserID(userID);
						paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
						paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());

					}
					break;
				// 对于填空题，选词填空和填表的处理
				case 4:
				case 24:
				case 25:
				case 26:
				case 27:
					if(!TextUtils.isEmpty(knowledgeList.get(currentIndex - 1).getFenlei())&&!knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
						MyBlankParent parent = (MyBlankParent) this.container
								.findViewWithTag("myblankparent");
						if (!"12".equals(paperType) && !"17".equals(paperType)) {

							currentAnswer = parent.getEnglishAnswer1();
							currentAnswer.setUserID(userID);
							// 根据填空题答案设置
							if (currentAnswer.getJudgeBlankAnswer() != null && currentAnswer.getJudgeBlankAnswer().contains("true")) {

								knowledgeList.get(currentIndex - 1).setStudent_answer(
										currentAnswer.getAnswer());

							} else {
								knowledgeList.get(currentIndex - 1).setStudent_answer("");
							}

							knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
						}
					}
					break;
				// 对于综合类试题的处理
				case 13:
				case 14:
				case 28:
				case 29:
				case 32:
					All_Blank blank = (All_Blank) this.container.findViewWithTag("all_blank");

                    allImgs = "";
                    allAnswers = "";
					answerList = blank.getEnglishAnswerList();
					if (!knowledgeList.get(currentIndex - 1).getFenlei().equals("2")){
						knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
					}
					// A sub-answer with text or an image marks the question done; judge flags then
					// decide, and while none of them contained "true" the answer list is dropped
					// and the text cleared.
					for (int i = 0; i < answerList.size(); i++){
						allImgs = allImgs + answerList.get(i).getImg();
						allAnswers = allAnswers + answerList.get(i).getAnswer();
						if(!TextUtils.isEmpty(answerList.get(i).getAnswer())||!TextUtils.isEmpty(answerList.get(i).getImg())){
							knowledgeList.get(currentIndex - 1).setStudent_answer("\u505a\u4e86");

						}
						if(answerList.get(i).getJudgeBlankAnswer() != null){
							judgeConcat = judgeConcat + answerList.get(i).getJudgeBlankAnswer();
							if(!judgeConcat.contains("true")){
								knowledgeList.get(currentIndex - 1).setEnglishAnswerList(null);
								knowledgeList.get(currentIndex - 1).setStudent_answer("");
								answerList.get(i).setAnswer("");
							}else{
								knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
								knowledgeList.get(currentIndex - 1).setStudent_answer("\u505a\u4e86");
							}
						}


					}
					if(knowledgeList.get(currentIndex - 1).getFenlei().equals("2")){
						if(allImgs.equals("")&&!allAnswers.equals("")){
							knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
						}
					}

					break;

				case 20:

					answerList = ((Video) this.container.findViewWithTag("video")).getEnglishAnswerList();
					if ((answerList != null) && (answerList.size() > 0)) {
						knowledgeList.get(
								currentIndex - 1).setStudent_answer("\u505a\u4e86");
						knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
					}
					break;

				case 21:
					Audio audio = (Audio) this.container.findViewWithTag("audio");
					AudioPlayer2 player =audio .getPlayer();
					answerList = audio.getEnglishAnswerList();
					if ((answerList != null) && (answerList.size() > 0)) {
						knowledgeList.get(
								currentIndex - 1).setStudent_answer("\u505a\u4e86");
						knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
					}


					break;
			}

			// Submitting needs the network; without it nothing is submitted and the answers stay
			// in memory.
			if (!NetUtil.isNetworking(mContext)) {
				showToast(getResources().getString(com.my.student_for_androidphone.content.R.string.NoInternet));
				return;
			}
			// One "yes" or "no" per question, e.g. three questions with the second empty give
			// "yesnoyes". A question counts as answered when it has an answer or an image, or, for
			// subjective questions, when imagePaths2, audioPath, fileUri or myAnswer hold
			// something.
			completeFlags = "";
			for (int i = 0; i < this.knowledgeList.size(); i++) {
				if ((TextUtils.isEmpty(knowledgeList.get(i).getStudent_answer()))&&(TextUtils.isEmpty(knowledgeList.get(i).getImg()))&&!((imagePaths2 != null )&&(imagePaths2.size()>0)&& knowledgeList.get(i).getFenlei().equals("2"))&&!(!TextUtils.isEmpty(audioPath)&&knowledgeList.get(i).getFenlei().equals("2"))&&!(!TextUtils.isEmpty(fileUri)&&knowledgeList.get(i).getFenlei().equals("2"))&&!(!TextUtils.isEmpty(myAnswer)&&knowledgeList.get(i).getFenlei().equals("2"))) {
					completeFlags = completeFlags + "no";
				} else {
					completeFlags = completeFlags + "yes";
				}
			}
			// With no "no" at all a plain confirmation opens; a single unanswered question only
			// gets a toast; otherwise the early-submit warning opens, which also ends in
			// saveAnswer when confirmed.
			if (!completeFlags.contains("no")) {
				inidialogTiShi1(view);
				return;
			}
			// 如果只有一个，或者是最后一个就直接提醒是否做完该题目
			if (totalCount == 1 && currentIndex == totalCount
					&& (TextUtils.isEmpty(this.knowledgeList.get(
							currentIndex - 1).getStudent_answer())||knowledgeList.get(
									currentIndex - 1).getEnglishAnswerList() == null)) {
				showToast("\u8bf7\u5b8c\u6210\u4f5c\u7b54");
				judgeConcat = "";
				return;
			}


			if (totalCount != 1 && (currentIndex == totalCount) && completeFlags.contains("no")) {
				inidialogTiShi(view);
				return;


			}else if(completeFlags.contains("no")){
				inidialogTiShi(view);
			}

		}


	}

	/**
	 * 暂时保存答案
	 * @param view
	 */
	private void saveAnswer(View view) {

		// Runs after the user confirms submitting. Subjective questions without sub-questions read
		// their answer from SharedPrefs and either submit at once or upload first; other questions
		// copy the view's answer into the item and submit through dispatchSubmit. canSubmit, set
		// by onSubmitClickAdvanced, makes the upload replies submit once done.
		if(("2".equals(category )&&knowledgeList.get(currentIndex - 1).getEnglishSubList() != null && knowledgeList.get(currentIndex - 1)
				.getEnglishSubList().size() == 0)||("2".equals(category )&&knowledgeList.get(currentIndex - 1)
				.getEnglishSubList() == null)) {

			chooseType = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_choose", "");
			filePath = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_file", "");
			fileUri = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_uri", "");
			myAnswer = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_answer", "");
			imagePaths2 = SharedPrefsUtil.getList(mContext, userID + taskId + currentIndex + "imagePath");

			recordTime();
			// Nothing to upload (no images, file or voice): the text answer is stored with an
			// empty image and the answers are submitted.
			if(!(imagePaths2 != null ||!filePath.equals("")||!fileUri.equals(""))){

				if(!"12".equals(paperType)&&!"17".equals(paperType)){
					knowledgeList.get(currentIndex - 1).setImg("");
                    knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                    knowledgeList.get(currentIndex - 1).setResult("");
				}else{
					paperItems.get(currentIndex - 1).setImg("");
                    paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                    paperItems.get(currentIndex - 1).setResult("");
				}

				dispatchSubmit();
				return;
			}

			if(chooseType.equals("1")){

                currentImgs = "";
                if(imagePaths2 != null && imagePaths2.size() > 0 ){

                    for(int i= 0;i< imagePaths2.size();i++){
                        currentImgs= currentImgs+String.valueOf(imagePaths2.get(i));
                    }


                    // When Utils.isFastClick reports no rapid repeat, mImg holds the images
                    // uploaded last for this question, and an identical set is submitted without
                    // uploading again.
                    if (!Utils.isFastClick()) {
                        String mImgs = SharedPrefsUtil.getValue(RenWuTaZhishidianENActivity.this,userID + taskId + currentIndex + "mImg" , "");

                        if(!mImgs.equals("") && mImgs.equals(currentImgs)){
                            dispatchSubmit();
                            return;
                        }else if (imagePaths2 != null && imagePaths2.size() > 0){
                            if(!"12".equals(paperType)&&!"17".equals(paperType)){
                                knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                            }else{
                                paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                            }
                            // Raised before the upload so the 403 reply, after lowering it, stores
                            // on this question and then submits.
                            currentIndex++;
                            uploadImages();
                        }
                    }

                }




			}else if(chooseType.equals("2")){

                String substring = new File(filePath).getName();
                String type = substring.substring(substring.lastIndexOf(".")+1);
                String mFile = SharedPrefsUtil.getValue(RenWuTaZhishidianENActivity.this,userID + taskId + currentIndex + "mFile" , "");

                // mFile holds the last uploaded file name for this question; an identical name
                // submits without uploading.
                if(!mFile.equals("") && mFile.equals(substring)){
                    dispatchSubmit();
                    return;
                }else  if (!"".equals(filePath)&&!filePath.equals("null")) {

                    if(!"12".equals(paperType)&&!"17".equals(paperType)){
                        knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                    }else{
                        paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                    }

                    currentIndex++;

                    uploadFile();
                }




			}else if(chooseType.equals("3")){

                String substring = new File(fileUri).getName();
                String type = substring.substring(substring.lastIndexOf(".")+1);
                String voice = SharedPrefsUtil.getValue(RenWuTaZhishidianENActivity.this,userID + taskId + currentIndex + "voice" , "");

                // The same check for voice answers under the voice key.
                if(!voice.equals("") && voice.equals(substring)){
                    dispatchSubmit();
                    return;
                }else if (!"".equals(fileUri)&&!fileUri.equals("null")){

                    if(!"12".equals(paperType)&&!"17".equals(paperType)){
                        knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                    }else{
                        paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                    }

                    currentIndex++;

                    uploadVoice();
                }

			}

		}else {

			// Cases by the shown question type; each copies the view's answer into the item,
			// records the time and submits.
			switch (currentType) {
				case 1:
					singleParent = (MySingleParent) this.container.findViewWithTag("mysingleparent");
					if(!"12".equals(paperType)&&!"17".equals(paperType)){
						currentAnswer = singleParent.getEnglishAnswer();
						if(currentIndex-1<knowledgeList.size()){
							knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
							knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
						}
					}else{
						currentAnswer = singleParent.getEnglishAnswer();
						if(currentIndex-1<paperItems.size()){
						paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
						paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());}
					}

					recordTime();
					dispatchSubmit();
					break;
				case 2:
					MultFillSubmit2 mfs = (MultFillSubmit2) this.container.findViewWithTag("MultFillSubmit2");
					currentAnswer = mfs.onMultSubmitClick();
					recordTime();
					currentAnswer.setUserID(userID);
					knowledgeList.get(currentIndex - 1).setStudent_answer(
							currentAnswer.getAnswer());
					knowledgeList.get(currentIndex - 1).setResult(
							currentAnswer.getResult());
					answered = true;
					dispatchSubmit();
					break;

				case 3:
					try {
						currentAnswer = ((JudgeParent) this.container
								.findViewWithTag("judgeparent"))
								.getEnglishAnswer();
						recordTime();
						if(!"12".equals(paperType)&&!"17".equals(paperType)){

							currentAnswer.setUserID(userID);
							knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
							knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
						}else{

							currentAnswer.setUserID(userID);
							paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
							paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());

						}
						answered = true;
						dispatchSubmit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
				case 24:
				case 25:
				case 26:
				case 27:
					MyBlankParent parent = (MyBlankParent) this.container
							.findViewWithTag("myblankparent");
					recordTime();
					if(!"12".equals(paperType)&&!"17".equals(paperType)){
						currentAnswer = parent.getEnglishAnswer1();
						currentAnswer.setUserID(userID);
						// 根据填空题答案设置
						if (currentAnswer.getJudgeBlankAnswer() != null && currentAnswer.getJudgeBlankAnswer().contains("true")) {
							knowledgeList.get(currentIndex - 1).setStudent_answer(
									currentAnswer.getAnswer());

						} else {

							knowledgeList.get(currentIndex - 1).setStudent_answer("");

						}
						if(knowledgeList.get(currentIndex - 1).getEnglishAnswerList() != null
								&& knowledgeList.get(currentIndex - 1).getEnglishAnswerList().size()>0){
							knowledgeList.get(currentIndex - 1).setEnglishAnswerList(null);
						}

						knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
					}else{
						currentAnswer = parent.getEnglishAnswer1();
						currentAnswer.setUserID(userID);
						paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
						paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
					}




					answered = true;
					dispatchSubmit();
					break;
				case 13:
				case 14:
				case 28:
				case 29:
				case 32:


					All_Blank blank = (All_Blank) container.findViewWithTag("all_blank");
					recordTime();
					answerList = blank.getEnglishAnswerList();
					try {
						// Writes one entry per question index, each filled from the shown
						// composite view's ids and answers.
						for (int i = 0; i < this.knowledgeList.size(); i++) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("sqids", blank.getQids());
							jsonObject.put("id", knowledgeList.get(i).getExerciseId());
							jsonObject.put("answers", blank.getAnswers());
							answerArray.put(i, jsonObject);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					answered = true;

					// Subjective composite: an image set equal to the stored allImg submits at
					// once; otherwise only the first image is sent here, and the 401 reply chain
					// sends the rest, then submits because canSubmit is set.
					if(knowledgeList.get(currentIndex - 1).getEnglishSubList() != null &&knowledgeList.get(currentIndex - 1).getFenlei().equals("2")){




						allImgConcat = "";
						for(int i = 0;i<answerList.size();i++){
							allImgConcat = allImgConcat+answerList.get(i).getImg();
						}
						String mImgs = SharedPrefsUtil.getValue(RenWuTaZhishidianENActivity.this,userID + taskId + currentIndex + "allImg" , "");
						if(!mImgs.equals("")&&mImgs.equals(allImgConcat)){
							dispatchSubmit();
							return;
						}else{
							for (int i = 0; i < answerList.size(); i++) {
								String img = answerList.get(i).getImg();
								String my_choose = SharedPrefsUtil.getValue(mContext,userID + taskId +  currentIndex +i + "my_choose", "");
								requestParams.put("userID", mSharedPreferences.getString("userID", ""));

								if(!TextUtils.isEmpty(img)){
									if(my_choose != null && my_choose.equals("1")){
										requestParams.put("file", changeImgToBase(img));
										requestParams.put("ext", "jpg");
									}else{
										requestParams.put("file", changewenjianToBase(img));
										requestParams.put("ext", img.substring(img.lastIndexOf(".") + 1));
									}
								}else{

									requestParams.put("file", "");
									requestParams.put("ext", "");
								}
                                getData_new(requestParams, 401);
                                break;
							}
						}

					}else{
						dispatchSubmit();
					}

					break;
				case 20:
					Video video = (Video) this.container.findViewWithTag("video");
					answerList = video.getEnglishAnswerList();
					recordTime();
					boolean canSubmitVideo = true;
					// Every video sub-answer is checked with Utils.isTrueAnswer against its
					// sub-question type; the first one that yields "" shows notice 8 and stops the
					// submit.
					for (int i = 0; i < answerList.size(); i++) {
						if ("".equals(Utils.isTrueAnswer(((EnglishSub) knowledgeList
								.get(currentIndex - 1).getEnglishSubList()
								.get(i)).getQuestion_type(), answerList.get(i)
								.getAnswer()))) {
							canSubmitVideo = false;
							break;
						}
					}
					if (!canSubmitVideo) {
						showNoticeDialog(8);
						return;
					}
					knowledgeList.get(currentIndex - 1).setEnglishAnswerList(
							answerList);
					answered = true;
					dispatchSubmit();
					break;
				// Audio: the player is stopped before submitting.
				case 21:
					Audio audio = (Audio) this.container.findViewWithTag("audio");
					AudioPlayer2 player =audio .getPlayer();
					answerList = audio.getEnglishAnswerList();
					recordTime();
					isViewEnable();
					knowledgeList.get(currentIndex - 1).setEnglishAnswerList(
							answerList);
					answered = true;
					player.stop();
					currentIndex++;
					dispatchSubmit();
					break;

			}
		}
	}

    public void onSubmitClick(View view) {
        // Forward button for non-single questions. popWindowIsFastClick rejects rapid repeats, and
        // outside "12"/"17" the shown item joins answeredList before the type switch.
        try {
            isSubmitting = false;
            if (!NetUtil.isNetworking(mContext)) {
                showToast(getResources().getString(R.string.NoInternet));
                return;
            } else {
                if (Utils.popWindowIsFastClick()) {
                    showToast("请不要过快点击!");
                    return;
                } else {
                    if (!"12".equals(paperType) && !"17".equals(paperType)) {
                        answeredList.add(currentKnowledge);
                    }
                    switch (currentType) {
                        // Multiple choice: an empty answer shows notice 3; an answer for which
                        // Utils.isTrueAnswer("2", ...) returns "" shows notice 8; otherwise it is
                        // stored, the next question shown and the record saved.
                        case 2:
                            // 多项填空
                            currentAnswer = ((MultFillSubmit2) container.findViewWithTag("MultFillSubmit2")).onMultSubmitClick();
                            if (currentAnswer != null && currentAnswer.getAnswer() != null && !"".equals(currentAnswer.getAnswer())) {
                                recordTime();

                                if ("".equals(Utils.isTrueAnswer("2", currentAnswer.getAnswer()))) {
                                    showNoticeDialog(8);
                                    return;
                                } else {
                                    if (paperType.equals("12") || paperType.equals("17")) {
                                        currentAnswer.setUserID(userID);
                                        paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                        paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                    } else {
                                        currentAnswer.setUserID(userID);
                                        knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                        knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                        answered = true;
                                    }
                                    currentIndex++;
                                    if (currentIndex > totalCount) {
                                        showSubmitAnswerDialog();
                                    } else {
                                        showQuestion(currentIndex);
                                    }
                                    dispatchQuestionAction();
                                }
                            } else {
                                showNoticeDialog(3);
                                return;
                            }

                            break;
                        // Judge question: the same checks with type "3".
                        case 3:
                            // 判断题答案
                            try {
                                currentAnswer = ((JudgeParent) container.findViewWithTag("judgeparent")).getEnglishAnswer();

                                if ("".equals(currentAnswer.getAnswer())) {
                                    showNoticeDialog(3);
                                    return;
                                } else {
                                    recordTime();

                                    if ("".equals(Utils.isTrueAnswer("3", currentAnswer.getAnswer()))) {
                                        showNoticeDialog(8);
                                        return;
                                    } else {
                                        if ("12".equals(paperType) || "17".equals(paperType)) {
                                            currentAnswer.setUserID(userID);
                                            paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                            paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                        } else {
                                            currentAnswer.setUserID(userID);
                                            knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                            knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                        }
                                        answered = true;
                                        currentIndex++;
                                        if (currentIndex > totalCount) {
                                            showSubmitAnswerDialog();
                                        } else {
                                            showQuestion(currentIndex);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            dispatchQuestionAction();
                            break;

                        // Composite types (13, 14, 28, 29, 32) use the All_Blank view; blank types
                        // (4 and 24 to 27) use the MyBlankParent view.
                        case 13:
                        case 14:
                        case 32:
                        case 4:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                            // 完型填空
                            MyBlankParent blank = null;
                            completeFlags2 = "";
                            All_Blank all_blank;
                            if (currentType == 13 || currentType == 14 || currentType == 32 || currentType == 28 || currentType == 29) {
                                all_blank = (All_Blank) container.findViewWithTag("all_blank");
                                allImgs = "";
                                blankConcat = "";

                                answerList = all_blank.getEnglishAnswerList();
                                for (int r = 0; r < answerList.size(); r++) {
                                    // completeFlags2 joins each sub-answer's complete flag, e.g.
                                    // "falsetrue"; containing "true" means at least one sub-answer
                                    // is complete, which is enough to continue.
                                    completeFlags2 = completeFlags2 + String.valueOf(answerList.get(r).getComplete());
                                    allImgs = allImgs + answerList.get(r).getImg();//拼接所有的图片路径
                                    blankConcat = blankConcat + answerList.get(r).getJudgeBlankAnswer();//拼接所有的填空答案
                                    if (!TextUtils.isEmpty(answerList.get(r).getAnswer()) || !TextUtils.isEmpty(answerList.get(r).getImg())) {
                                        knowledgeList.get(currentIndex - 1).setStudent_answer("做了");
                                    }
                                }
                                // Stored so the previous button can later tell whether the judge
                                // flags changed.
                                SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex + "judgeMyBlankAnswer", blankConcat);
                                if (completeFlags2.contains("true")) {
                                    if (!knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
                                        knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                                    } else {
                                        //有图片时不保存答案列表
                                        if (allImgs.equals("")) {
                                            knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                                        }

                                    }

                                    recordTime();

                                    // 将结果封装成Json
                                    try {
                                        // Writes one entry per question index and adds a
                                        // KnowledageNew per question, all from the shown view.
                                        for (int j = 0; j < knowledgeList.size(); j++) {
                                            JSONObject item = new JSONObject();
                                            item.put("sqids", all_blank.getQids());
                                            item.put("id", knowledgeList.get(j).getExerciseId());
                                            item.put("answers", all_blank.getAnswers());
                                            KnowledageNew bean = new KnowledageNew();
                                            bean.setStudent_answer(all_blank.getAnswers());
                                            newKnowledgeList.add(bean);
                                            answerArray.put(j, item);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    answered = true;
                                } else {
                                    showNoticeDialog(3);
                                    return;
                                }

                                if (knowledgeList.get(currentIndex - 1).getEnglishSubList() != null && knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
                                    allImgConcat = "";
                                    for (int m = 0; m < answerList.size(); m++) {
                                        allImgConcat = allImgConcat + answerList.get(m).getImg();//拼接所有的图片路径
                                    }
                                    // Subjective with images: when resuming, an image set equal to
                                    // the stored allImg skips the upload; in both modes one equal
                                    // to batchImgs does too; otherwise an upload starts only when
                                    // the set differs from lastAllImgs.
                                    if (isExitPending) {
                                        if (SharedPrefsUtil.getValue(this, userID + taskId + currentIndex + "allImg", "").equals(allImgConcat)) {//allImg相同，不再上传，继续做下一题
                                            currentIndex++;
                                            if (currentIndex > totalCount) {
                                                showSubmitAnswerDialog();
                                            } else {
                                                dispatchQuestionAction();
                                                showQuestion(currentIndex);
                                            }
                                            break;
                                        } else if (batchImgs.equals(allImgConcat)) {//图片相同，不再上传，继续做下一题
                                            currentIndex++;
                                            if (currentIndex > totalCount) {
                                                showSubmitAnswerDialog();
                                            } else {
                                                dispatchQuestionAction();
                                                showQuestion(currentIndex);
                                            }
                                            break;
                                        }
                                        if (!lastAllImgs.equals(allImgConcat)) {
                                            // 只上传第一张图片
                                            for (int m = 0; m < answerList.size(); m++) {
                                                // Sends only the first image; lastAllImgs restarts
                                                // from its path and the 401 reply sends the rest
                                                // through uploadAnswerImage, which appends each
                                                // path. The breaks leave the switch, so advancing
                                                // and saving are left to the reply.
                                                if (m < answerList.size()) {
                                                    String img = answerList.get(m).getImg();
                                                    lastAllImgs = "";
                                                    lastAllImgs = lastAllImgs + img;
                                                    String my_choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + m + "my_choose", "");
                                                    requestParams.put("userID", mSharedPreferences.getString("userID", ""));
                                                    if (!TextUtils.isEmpty(img)) {
                                                        if (my_choose != null && my_choose.equals("1")) {//是拍照上传的
                                                            requestParams.put("file", changeImgToBase(img));
                                                            requestParams.put("ext", "jpg");
                                                        } else {//是我的文件上传的
                                                            requestParams.put("file", changewenjianToBase(img));
                                                            requestParams.put("ext", img.substring(img.lastIndexOf(".") + 1));
                                                        }

                                                    } else {
                                                        requestParams.put("file", "");
                                                        requestParams.put("ext", "");
                                                    }
                                                    getData_new(requestParams, 401);
                                                }
                                                break;
                                            }
                                            break;
                                        } else {
                                            //相同，继续做下一题
                                            currentIndex++;
                                            if (currentIndex > totalCount) {
                                                showSubmitAnswerDialog();
                                            } else {
                                                showQuestion(currentIndex);
                                            }
                                            dispatchQuestionAction();
                                            break;

                                        }

                                    } else {
                                        if (batchImgs.equals(allImgConcat)) {//图片相同，不再上传，继续做下一题
                                            currentIndex++;
                                            if (currentIndex > totalCount) {
                                                showSubmitAnswerDialog();
                                            } else {
                                                showQuestion(currentIndex);
                                            }
                                            dispatchQuestionAction();
                                            break;
                                        }
                                        if (!lastAllImgs.equals(allImgConcat)) {

                                            // 只上传第一张图片
                                            for (int m = 0; m < answerList.size(); m++) {
                                                if (m < answerList.size()) {
                                                    String img = answerList.get(m).getImg();
                                                    lastAllImgs = "";
                                                    lastAllImgs = lastAllImgs + img;
                                                    String my_choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + m + "my_choose", "");
                                                    requestParams.put("userID", mSharedPreferences.getString("userID", ""));
                                                    if (!TextUtils.isEmpty(img)) {
                                                        if (my_choose != null && my_choose.equals("1")) {//是拍照上传的
                                                            requestParams.put("file", changeImgToBase(img));
                                                            requestParams.put("ext", "jpg");
                                                        } else {//是我的文件上传的
                                                            requestParams.put("file", changewenjianToBase(img));
                                                            requestParams.put("ext", img.substring(img.lastIndexOf(".") + 1));
                                                        }

                                                    } else {
                                                        requestParams.put("file", "");
                                                        requestParams.put("ext", "");
                                                    }
                                                    getData_new(requestParams, 401);
                                                }
                                                break;
                                            }
                                            break;

                                        } else {
                                            //相同，继续做下一题
                                            currentIndex++;
                                            if (currentIndex > totalCount) {
                                                showSubmitAnswerDialog();
                                            } else {
                                                showQuestion(currentIndex);
                                            }
                                            dispatchQuestionAction();
                                            break;
                                        }

                                    }
                                } else {
                                    currentIndex++;
                                    if (currentIndex > totalCount) {
                                        showSubmitAnswerDialog();
                                    } else {
                                        showQuestion(currentIndex);
                                    }
                                }
                                // Paths without an upload save the record here, with currentIndex
                                // already raised so it targets the question just left.
                                dispatchQuestionAction();
                            } else {

                                // Blank question: "12"/"17" require a complete answer; other types
                                // also keep the answer in bigBlankAnswer for the previous button's
                                // comparison.
                                completeFlags2 = "";
                                blank = (MyBlankParent) container.findViewWithTag("myblankparent");
                                recordTime();
                                if ("12".equals(paperType) || "17".equals(paperType)) {
                                    currentAnswer = blank.getEnglishAnswer1();
                                    if (currentAnswer.getComplete()) {
                                        currentAnswer.setUserID(userID);
                                        paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                        paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                    } else {
                                        showNoticeDialog(3);
                                        return;
                                    }
                                } else {
                                    currentAnswer = blank.getEnglishAnswer1();
                                    completeFlags2 = completeFlags2 + String.valueOf(currentAnswer.getComplete());
                                    if (completeFlags2.contains("true")) {

                                        bigBlankAnswer = currentAnswer.getAnswer();
                                        if (!TextUtils.isEmpty(timeSpent)) {
                                            knowledgeList.get(currentIndex - 1).setTime(currentTime - lastElapsedTime + Integer.parseInt(timeSpent) + "");
                                        } else {
                                            knowledgeList.get(currentIndex - 1).setTime(currentTime - lastElapsedTime + "");
                                        }

                                        currentAnswer.setUserID(userID);
                                        knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                        knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                    } else {
                                        showNoticeDialog(3);
                                        return;
                                    }
                                }
                                answered = true;
                                currentIndex++;
                                if (currentIndex > totalCount) {
                                    showSubmitAnswerDialog();
                                } else {
                                    showQuestion(currentIndex);
                                }

                            }

                            break;

                        // Video and audio answers are stored as given, marked answered, and the
                        // next question is shown; audio stops its player first.
                        case 20:
                            // 录像
                            Video videoView = (Video) container.findViewWithTag("video");
                            answerList = videoView.getEnglishAnswerList();
                            recordTime();
                            knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                            knowledgeList.get(currentIndex - 1).setStudent_answer("\u505a\u4e86");
                            answered = true;
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                            } else {
                                showQuestion(currentIndex);
                            }
                            dispatchQuestionAction();
                            break;

                        case 21:
                            // 录音
                            Audio audioView = (Audio) container.findViewWithTag("audio");
                            AudioPlayer2 audioPlayer = audioView.getPlayer();
                            answerList = audioView.getEnglishAnswerList();
                            recordTime();
                            knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                            knowledgeList.get(currentIndex - 1).setStudent_answer("\u505a\u4e86");
                            answered = true;
                            audioPlayer.stop();
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                            } else {
                                showQuestion(currentIndex);
                            }
                            dispatchQuestionAction();
                    }
                }

            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        completeFlags2 = "";
    }

    private void uploadAnswerImage(int index, List<EnglishAnswer> answerList){
        // Sends image index of a forward chain. Each path is appended to lastAllImgs, so after the
        // chain it equals the joined paths compared in onSubmitClick; e.g. "a.jpg" then "b.jpg"
        // give "a.jpgb.jpg". An index past the list does nothing.
        if (index < answerList.size()) {
            String img = answerList.get(index).getImg();
            lastAllImgs = lastAllImgs + img;//拼接所有的图片路径
            String my_choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + index + "my_choose", "");
            requestParams.put("userID", mSharedPreferences.getString("userID", ""));
            if (!TextUtils.isEmpty(img)) {
                if (my_choose != null && my_choose.equals("1")) {//是拍照上传的
                    requestParams.put("file", changeImgToBase(img));
                    requestParams.put("ext", "jpg");
                } else {//是我的文件上传的
                    requestParams.put("file", changewenjianToBase(img));
                    requestParams.put("ext", img.substring(img.lastIndexOf(".") + 1));
                }

            } else {
                requestParams.put("file", "");
                requestParams.put("ext", "");
            }
            getData_new(requestParams, 401);
        }
    }

    private void uploadExpectedImage(int index, List<EnglishAnswer> answerList){
        // Previous-button twin of uploadAnswerImage that appends to batchImgs instead, so the two
        // modes keep separate records of what was sent.
        if (index < answerList.size()) {
            String img = answerList.get(index).getImg();
            batchImgs = batchImgs + img;//拼接所有的图片路径
            String my_choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + index + "my_choose", "");
            requestParams.put("userID", mSharedPreferences.getString("userID", ""));
            if (!TextUtils.isEmpty(img)) {
                if (my_choose != null && my_choose.equals("1")) {//是拍照上传的
                    requestParams.put("file", changeImgToBase(img));
                    requestParams.put("ext", "jpg");
                } else {//是我的文件上传的
                    requestParams.put("file", changewenjianToBase(img));
                    requestParams.put("ext", img.substring(img.lastIndexOf(".") + 1));
                }

            } else {
                requestParams.put("file", "");
                requestParams.put("ext", "");
            }
            getData_new(requestParams, 401);
        }
    }

    /**
     * 多项填空提交
     */
    public void onMultSubmitClick(View view) {
        // Submit handler of the multiple-choice view: isFastClick drops repeats, an empty answer
        // gives notice 3, an answer Utils.isTrueAnswer rejects gives notice 8, and otherwise the
        // answer is stored, the next question shown and the record saved.
        isSubmitting = false;

        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            if (!Utils.isFastClick()) {
                try {
                    currentAnswer = ((MultFillSubmit2) container.findViewWithTag("MultFillSubmit2")).onMultSubmitClick();
                    if (currentAnswer != null && currentAnswer.getAnswer() != null && !"".equals(currentAnswer.getAnswer())) {
                        recordTime();

                        if ("".equals(Utils.isTrueAnswer("2", currentAnswer.getAnswer()))) {
                            showNoticeDialog(8);
                        } else {
                            if (paperType.equals("12") || paperType.equals("17")) {

                                paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                            } else {

                                knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());

                            }
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                            } else {
                                showQuestion(currentIndex);
                            }
                            dispatchQuestionAction();
                        }
                    } else {
                        showNoticeDialog(3);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    private void updateElapsedTime() {
        // Adds the seconds since the last record to the stored time string; e.g. stored "20",
        // currentTime 130 and lastElapsedTime 100 give "50". It must run before recordTime moves
        // lastElapsedTime, or the added part is 0. An empty stored time gives just the new
        // seconds.
        timeSpent = knowledgeList.get(currentIndex - 1).getTime();
        if (!TextUtils.isEmpty(timeSpent)) {
            knowledgeList.get(currentIndex - 1).setTime(currentTime - lastElapsedTime + Integer.parseInt(timeSpent) + "");
        } else {
            knowledgeList.get(currentIndex - 1).setTime(currentTime - lastElapsedTime + "");
        }
    }

    public void onBlankSubmitClick(View view) {
        // Submit handler of the blank view: a complete answer is stored under myBigBlankAnswer for
        // the previous button, copied to the item, appended to its English answer list, and then
        // the next question is shown.
        if (!Utils.isFastClick()) {

            if (!NetUtil.isNetworking(mContext)) {
                showToast(getResources().getString(R.string.NoInternet));
            } else {
                MyBlankParent blank = (MyBlankParent) container.findViewWithTag("myblankparent");

                // 判断是否填写完整，完整返回true
                currentAnswer = blank.getEnglishAnswer1();
                completeFlags2 = completeFlags2 + String.valueOf(currentAnswer.getComplete());
                if (completeFlags2.contains("true")) {
                    bigBlankAnswer = currentAnswer.getAnswer();
                    SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex + "myBigBlankAnswer", bigBlankAnswer);
                    recordTime();
                    if ("12".equals(paperType) || "17".equals(paperType)) {
                        paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                        paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        currentBean.getEnglishAnswerList().add(currentAnswer);

                    } else {
                        knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                        knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        currentKnowledge.getEnglishAnswerList().add(currentAnswer);

                    }
                    if (!"12".equals(paperType) && !"17".equals(paperType)) {
                        answeredList.add(currentKnowledge);
                    }

                    currentIndex++;
                    if (currentIndex > totalCount) {
                        showSubmitAnswerDialog();
                    } else {
                        showQuestion(currentIndex);
                    }
                    dispatchQuestionAction();
                    completeFlags2 = "";
                } else {
                    showNoticeDialog(3);
                }
            }

        }
    }

    public void onJudgeSubmitClick(View view) {
        // Submit handler of the judge view: empty gives notice 3, an answer
        // Utils.isTrueAnswer("3", ...) rejects gives notice 8; otherwise the answer is stored,
        // also as a KnowledageNew outside "12"/"17", and the next question is shown.
        if (!Utils.isFastClick()) {
            try {
                currentAnswer = ((JudgeParent) container.findViewWithTag("judgeparent")).getEnglishAnswer();

                if ("".equals(currentAnswer.getAnswer())) {
                    showNoticeDialog(3);
                } else {
                    recordTime();

                    if ("".equals(Utils.isTrueAnswer("3", currentAnswer.getAnswer()))) {
                        showNoticeDialog(8);
                    } else {
                        if ("12".equals(paperType) || "17".equals(paperType)) {
                            paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                            paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        } else {
                            knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                            knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                            KnowledageNew bean = new KnowledageNew();
                            bean.setStudent_answer(currentAnswer.getAnswer());
                            newKnowledgeList.add(bean);
                        }

                        if (!"12".equals(paperType) && !"17".equals(paperType)) {
                            answeredList.add(currentKnowledge);
                        }
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                        } else {
                            showQuestion(currentIndex);
                        }
                        dispatchQuestionAction();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }


    public void showQuestion(int index) {
        //每次加载题目时清空 judgeConcat
        judgeConcat = "";
        // Only raises currentIndex, never lowers it; callers going back lower it first. Passing a
        // smaller index with currentIndex unchanged shows that question while the progress bar and
        // label still show currentIndex.
        if (currentIndex < index) {
            currentIndex = index;
        }
        try {
            // The previous question view is removed, so every tag lookup below finds only the new
            // view.
            container.removeAllViews();
            progressBar.setProgress(currentIndex);
            progressText.setText(currentIndex + "/" + totalCount);
            //当前题目有对应的id和类型
            String type = null;

            if ("12".equals(paperType) || "17".equals(paperType)) {
                type = paperItems.get(index - 1).getQuestion_type();
                category = paperItems.get(index - 1).getFenlei();
            } else {
                type = knowledgeList.get(index - 1).getQuestion_type();
                category = knowledgeList.get(index - 1).getFenlei();
            }

            // A non-numeric type throws here and is caught at the end, leaving the container
            // empty.
            currentType = Integer.parseInt(type);
            isViewEnable();

            if ("12".equals(paperType) || "17".equals(paperType)) {
                currentBean = paperItems.get(index - 1);
            } else {
                currentKnowledge = knowledgeList.get(index - 1);
            }


            if (!("12".equals(paperType) || "17".equals(paperType))) {
                //第一题的时候清空List
                if (currentIndex == 1 && answeredList.size() != 0) {
                    answeredCount = 0;
                    answeredList.clear();
                }
            }
            taskId = extras.getString("id");
            // Subjective question without sub-questions for the listed paper types: shown with
            // WrongSubmit and its own button rules, then the method returns before the type
            // switch.
            if ("4".equals(paperType) || "13".equals(paperType) || "5".equals(paperType) || "9".equals(paperType) || "10".equals
                    (paperType) || "11".equals(paperType)) {
                if ("2".equals(category) && knowledgeList.get(index - 1).getEnglishSubList() != null && knowledgeList.get
                        (index - 1).getEnglishSubList().size() == 0 || "2".equals
                        (category) && knowledgeList.get(index - 1).getEnglishSubList() == null) {
                    //如果是主观题得话，右上角得保存按钮显示
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    WrongSubmit wrongSubmit = new WrongSubmit(mContext, knowledgeList.get(index - 1), "0",
                            "", taskId, userID, index);
                    submitButton = (Button) wrongSubmit.findViewById(R.id.btn_picture_submit_no);
                    nextButton = (Button) wrongSubmit.findViewById(R.id.btn_picture_next);
                    lastButton = (Button) wrongSubmit.findViewById(R.id.last_question);
                    submitButton2 = (Button) wrongSubmit.findViewById(R.id.btnSubmit);
                    // Button rules: the last question gets the submit state, question 1 hides
                    // previous, and the mid-way submit button is shown only for "4"/"5" after
                    // question 1.
                    if (currentIndex == totalCount) {
                        wrongSubmit.setSubmitBtn(true);
                    }
                    if (currentIndex == 1) {
                        lastButton.setVisibility(View.GONE);
                    }
                    if (currentIndex < totalCount) {
                        if (currentIndex == 1) {
                            submitButton2.setVisibility(View.INVISIBLE);
                            submitButton2.setClickable(false);
                        } else if (paperType.equals("4") || paperType.equals("5")) {
                            submitButton2.setVisibility(View.VISIBLE);
                            submitButton2.setClickable(true);
                        } else {
                            submitButton2.setVisibility(View.INVISIBLE);
                            submitButton2.setClickable(false);
                        }
                    } else {
                        submitButton2.setClickable(true);
                        submitButton2.setVisibility(View.VISIBLE);
                    }
                    wrongSubmit.setTag("wrongSubmit");
                    container.addView(wrongSubmit);
                    // Both countdowns are replaced by new instances before binding, so each
                    // question starts a fresh run on its own buttons.
                    if (nextCountDown != null) {
                        nextCountDown = null;
                        nextCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable
                                .ic_yellow_bg);
                    }
                    if (cannotTimer != null) {
                        cannotTimer = null;
                        cannotTimer = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_can_not_normal, R.drawable
                                .ic_yellow_bg);
                    }
                    nextCountDown.autoHandleWhenActivityCreate(nextButton);
                    cannotTimer.autoHandleWhenActivityCreate(submitButton);
                    nextCountDown.autoHandleRequestStartTimer();
                    cannotTimer.autoHandleRequestStartTimer();
                    return;
                }
            } else if (("12".equals(paperType) || "17".equals(paperType)) && "2".equals(paperItems.get(index - 1).getFenlei())) {
                //如果是主观题得话，右上角得保存按钮显示
                getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                // Subjective item of "12"/"17": on the last question the next button shows the
                // submit image instead of running a countdown.
                WrongSubmit wrongSubmit = new WrongSubmit(mContext, paperItems.get(index - 1), "12", upContent, taskId,
                        userID, index);
                submitButton = (Button) wrongSubmit.findViewById(R.id.btn_picture_submit_no);
                nextButton = (Button) wrongSubmit.findViewById(R.id.btn_picture_next);
                submitButton2 = (Button) wrongSubmit.findViewById(R.id.btnSubmit);
                if (currentIndex == totalCount) {
                    nextButton.setBackgroundResource(R.drawable.btnsubmit_answer);
                } else {
                    if (nextCountDown != null) {
                        nextCountDown = null;
                        nextCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable
                                .ic_yellow_bg);
                    }
                    if (cannotTimer != null) {
                        cannotTimer = null;
                        cannotTimer = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_can_not_normal, R.drawable
                                .ic_yellow_bg);
                    }
                    nextCountDown.autoHandleWhenActivityCreate(nextButton);
                    cannotTimer.autoHandleWhenActivityCreate(submitButton);
                    nextCountDown.autoHandleRequestStartTimer();
                    cannotTimer.autoHandleRequestStartTimer();
                }
                wrongSubmit.setTag("wrongSubmit");
                container.addView(wrongSubmit);
                if (!TextUtils.isEmpty(upContent) && !upContent.equals("null") && ("12".equals(paperType) || "17".equals
                        (paperType))) {
                    View wvReqest = container.findViewById(R.id.webview_selfs);
                    wvReqest.setVisibility(View.GONE);
                    upText = (TextView) container.findViewById(R.id.text_up);
                    upText.setText(upContent);
                    upText.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
                }
                return;
            }

            // Builds the view for the type and tags it; the submit handlers find views by these
            // tags ("mysingleparent", "MultFillSubmit2", "myblankparent", "judgeparent",
            // "all_blank", "video", "audio"), so a tag change must be made on both sides.
            switch (currentType) {
                case 1:
                    // 单选
                    if ("12".equals(paperType) || "17".equals(paperType)) {
                        singleParent = new MySingleParent(mContext, currentBean, "1", "12", paperType);
                    } else {
                        singleParent = new MySingleParent(mContext, currentKnowledge, "1", "0", paperType);

                    }
                    singleParent.setTag("mysingleparent");
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    submitButton2 = (Button) singleParent.findViewById(R.id.btnSubmit);
                    nextButton = (Button) singleParent.findViewById(R.id.btnNext);
                    lastButton = (Button) singleParent.findViewById(R.id.last_question);
                    nextButton.setClickable(true);
                    if ("12".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if ("17".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    //最后一题下一题不可用
                    if (currentIndex == totalCount) {
                        nextButton.setVisibility(View.GONE);
                    }
                    container.addView(singleParent);
                    if (!TextUtils.isEmpty(upContent) && !upContent.equals("null") && ("12".equals(paperType) || "17".equals
                            (paperType))) {
                        View wvContent = container.findViewById(R.id.wbContent);
                        wvContent.setVisibility(View.GONE);
                        upText = (TextView) container.findViewById(R.id.text_up);
                        upText.setText(upContent);
                        upText.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // 多选
                    if ("12".equals(paperType) || "17".equals(paperType)) {
                        multFillView = new MultFillSubmit2(mContext, currentBean, paperType);
                    } else {
                        multFillView = new MultFillSubmit2(mContext, currentKnowledge, paperType);
                    }
                    multFillView.setTag("MultFillSubmit2");
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    submitButton2 = (Button) multFillView.findViewById(R.id.btnSubmit);
                    nextButton = (Button) multFillView.findViewById(R.id.btnNext);
                    lastButton = (Button) multFillView.findViewById(R.id.last_question);
                    container.addView(multFillView);
                    if (!TextUtils.isEmpty(upContent) && !upContent.equals("null") && ("12".equals(paperType) || "17".equals
                            (paperType))) {
                        View wvContent = container.findViewById(R.id.wbContent);
                        wvContent.setVisibility(View.GONE);
                        upText = (TextView) container.findViewById(R.id.text_up);
                        upText.setText(upContent);
                        upText.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
                    }
                    if ("12".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if ("17".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    //最后一题下一题不可用
                    if (currentIndex == totalCount) {
                        nextButton.setVisibility(View.GONE);
                    }
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 24:
                case 25:
                case 26:
                case 27:
                    MyBlankParent blankParent;
                    // 填空
                    if ("12".equals(paperType) || "17".equals(paperType)) {
                        blankParent = new MyBlankParent(mContext, currentBean, "4", "12", paperType);
                    } else {
                        blankParent = new MyBlankParent(mContext, currentKnowledge, "4", "0", paperType);
                    }
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    lastButton = (Button) blankParent.findViewById(R.id.last_question);
                    nextButton = (Button) blankParent.findViewById(R.id.btnNext);
                    if ("12".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if ("17".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    //最后一题下一题不可用
                    if (currentIndex == totalCount) {
                        nextButton.setVisibility(View.GONE);
                    }
                    blankParent.setTag("myblankparent");
                    submitButton2 = (Button) blankParent.findViewById(R.id.btnSubmit);
                    container.addView(blankParent);
                    if (!TextUtils.isEmpty(upContent) && !upContent.equals("null") && ("12".equals(paperType) || "17".equals
                            (paperType))) {
                        View wvSubQuestion = container.findViewById(R.id.wbSubQuestion);
                        wvSubQuestion.setVisibility(View.GONE);
                        upText = (TextView) container.findViewById(R.id.text_up);
                        upText.setText(upContent);
                        upText.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    JudgeParent judgeParent;
                    // 判断
                    if ("12".equals(paperType) || "17".equals(paperType)) {
                        judgeParent = new JudgeParent(mContext, currentBean, "12", paperType);
                    } else {
                        judgeParent = new JudgeParent(mContext, currentKnowledge, "0", paperType);
                    }
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);

                    submitButton2 = (Button) judgeParent.findViewById(R.id.btnSubmit);
                    lastButton = (Button) judgeParent.findViewById(R.id.last_question);
                    nextButton = (Button) judgeParent.findViewById(R.id.btnNext);
                    if ("12".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if ("17".equals(paperType)) {
                        if (currentIndex == totalCount) {
                            nextButton.setVisibility(View.GONE);
                        } else if (currentIndex < totalCount) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    //最后一题下一题不可用
                    if (currentIndex == totalCount) {
                        nextButton.setVisibility(View.GONE);
                    }
                    judgeParent.setTag("judgeparent");
                    container.addView(judgeParent);
                    if (!TextUtils.isEmpty(upContent) && !upContent.equals("null") && ("12".equals(paperType) || "17".equals
                            (paperType))) {
                        View wvContent = container.findViewById(R.id.wbContent);
                        wvContent.setVisibility(View.GONE);
                        upText = (TextView) container.findViewById(R.id.text_up);
                        upText.setText(upContent);
                        upText.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
                    }
                    break;
                case 13:
                case 14:
                case 28:
                case 29:
                case 32:
                    // 文本输入框
                    All_Blank all_blank = new All_Blank(mContext, currentKnowledge, currentIndex, paperType, userID,
                            taskId);
                    all_blank.setTag("all_blank");
                    // "4"/"5" use the view's own next, previous and submit buttons; other types
                    // except "12" reuse its submit button as next with the next image, except on
                    // the last question.
                    if (paperType.equals("4") || paperType.equals("5")) {
                        nextButton = (Button) all_blank.findViewById(R.id.btnNext);
                        lastButton = (Button) all_blank.findViewById(R.id.last_question);
                        submitButton2 = (Button) all_blank.findViewById(R.id.btnSubmit);
                    } else if (!paperType.equals("12") && currentIndex != totalCount) {
                        nextButton = (Button) all_blank.findViewById(R.id.btnSubmit);
                        nextButton.setBackgroundResource(R.drawable.btnnext);
                    }
                    container.addView(all_blank);
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    break;
                case 20:
                    //视频题
                    Video video = new Video(mContext, currentKnowledge, paperType);
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    nextButton = (Button) video.findViewById(R.id.btnNext);
                    lastButton = (Button) video.findViewById(R.id.last_question);
                    submitButton2 = (Button) video.findViewById(R.id.btnSubmit);
                    video.setTag("video");
                    container.addView(video);
                    break;
                case 21:
                    //音频题
                    Audio audio = new Audio(mContext, currentKnowledge, paperType);
                    getMbtnCaogao(answered).setVisibility(View.VISIBLE);
                    nextButton = (Button) audio.findViewById(R.id.btnNext);
                    lastButton = (Button) audio.findViewById(R.id.last_question);
                    submitButton2 = (Button) audio.findViewById(R.id.btnSubmit);
                    audio.setTag("audio");
                    container.addView(audio);
                    break;
            }
            //-----------------------下一题控制-----------------
            if (nextCountDown != null) {
                // Every question reaching this point gets a new next countdown bound to the next
                // button found above.
                nextCountDown = null;
                nextCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable
                        .ic_yellow_bg);
            }
            nextCountDown.autoHandleWhenActivityCreate(nextButton);
            nextCountDown.autoHandleRequestStartTimer();

            // Submit button rules: for "12"/"17" it only becomes visible on the last question; for
            // other types it is visible mid-way only for "4"/"5", held back on question 1,
            // invisible on video and audio questions, and visible on the last question.
            if (paperType.equals("12") || paperType.equals("17")) {
                if (submitButton2 != null) {
                    if (currentIndex == totalCount) {
                        submitButton2.setVisibility(View.VISIBLE);
                        submitButton2.setClickable(true);
                    }
                }
            } else {
                //----------------提交按钮控制----------------
                //如果不是最后小题提交按钮隐藏
                if (submitButton2 != null) {
                    if (currentIndex < totalCount) {
                        if (paperType.equals("4") || paperType.equals("5")) {
                            submitButton2.setVisibility(View.VISIBLE);
                            submitButton2.setClickable(true);
                        } else {
                            submitButton2.setVisibility(View.GONE);
                        }
                        if (currentIndex == 1) {
                            if (knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
                                submitButton2.setVisibility(View.INVISIBLE);
                                submitButton2.setClickable(false);
                            } else submitButton2.setVisibility(View.GONE);
                        }
                        if (knowledgeList.get(currentIndex - 1).getQuestion_type().equals("20") || knowledgeList.get
                                (currentIndex - 1).getQuestion_type().equals("21")) {
                            submitButton2.setVisibility(View.INVISIBLE);
                            submitButton2.setClickable(false);
                        }

                    } else {
                        submitButton2.setVisibility(View.VISIBLE);
                        submitButton2.setClickable(true);
                    }
                }
                //----------------上一题与首题同时出现不可用-------------------
                if (lastButton != null) {
                    // Previous is hidden on question 1 and next on the last one.
                    if (currentIndex == 1) {
                        lastButton.setVisibility(View.GONE);
                    }
                }
                //----------------下一题控制---------------------
                if (nextButton != null) {
                    if (currentIndex == totalCount) {
                        nextButton.setVisibility(View.GONE);
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            Log.e("测试", "加载题目转圈结束");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void onPictureSubmitClickNO(View v) {
        // Handler that needs the network, stores the fixed text "我不会" as the answer, clears the
        // stored image, file and voice choices for this question, and then moves on like any other
        // answer.
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }

        if (!"12".equals(paperType) && !"17".equals(paperType)) {
            answeredList.add(currentKnowledge);
        }

        // These keys of the shown question are emptied so a later visit does not upload an earlier
        // image, file or voice choice.
        SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex +
                "my_answer", "我不会");
        SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex +
                "pictureString", "");
        SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex +
                "my_file", "");
        SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex +
                "my_uri", "");
        SharedPrefsUtil.clearListNull(mContext, userID + taskId + currentIndex +
                "imagePath", "");
        currentChoice = "";
        fileUri = "";
        filePath = "";
        recordTime();
        if (!"12".equals(paperType) && !"17".equals(paperType)) {
            knowledgeList.get(currentIndex - 1).setImg("");
            knowledgeList.get(currentIndex - 1).setStudent_answer("我不会");
            knowledgeList.get(currentIndex - 1).setResult("");
        } else {
            paperItems.get(currentIndex - 1).setImg("");
            paperItems.get(currentIndex - 1).setStudent_answer("我不会");
            paperItems.get(currentIndex - 1).setResult("");
        }
        // Past the last question the submit dialog opens and submitButton is disabled; otherwise
        // the next question is shown. The record then goes to item currentIndex - 2, this
        // question.
        currentIndex++;
        if (currentIndex > totalCount) {
            showSubmitAnswerDialog();
            submitButton.setEnabled(false);
        } else {
            showQuestion(currentIndex);
        }
        Log.i("bug", "填空选点击事件1");
        dispatchQuestionAction();
    }

    public void onPictureSubmitClick(View v) {
        // Forward handler for subjective questions, whose answer is read from SharedPrefs.
        // Text-only answers move on directly; images, a file or a voice recording are uploaded
        // when they differ from what was sent last, and the upload reply then shows the next
        // question.
        isSubmitting = false;

        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }

        chooseType = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_choose", "");
        imagePaths2 = SharedPrefsUtil.getList(mContext, userID + taskId + currentIndex + "imagePath");
        filePath = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_file", "");
        fileUri = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_uri", "");
        myAnswer = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_answer", "");
        if (filePath == null) {
            filePath = "";
        }
        recordTime();

        // Nothing stored: a reminder toast (twice when the next button was pressed), and the
        // branches below find nothing to upload.
        if (imagePaths2 == null && filePath.equals("") && fileUri.equals("") && myAnswer.equals("")) {
            if (v.getId() == R.id.btn_picture_next) {
                showToast("请完成作答");
            }
            showToast("请完成作答");

        }
        // text answer only
        if (imagePaths2 == null && filePath.equals("") && fileUri.equals("") && !myAnswer.equals("")) {

            // Text is stored with an empty result and the next question shown; past the last one
            // the submit dialog opens.
            if (!"12".equals(paperType) && !"17".equals(paperType)) {
                knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                knowledgeList.get(currentIndex - 1).setResult("");
            } else {
                paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                paperItems.get(currentIndex - 1).setResult("");
            }
            currentIndex++;
            if (currentIndex > totalCount) {
                showSubmitAnswerDialog();
            } else {
                showQuestion(currentIndex);
            }
            dispatchQuestionAction();

            // image answer
        } else if (chooseType.equals("1")) {

            if (!Utils.isFastClick()) {
                currentImgs = "";
                if (imagePaths2 != null && imagePaths2.size() > 0) {
                    for (int i = 0; i < imagePaths2.size(); i++) {
                        currentImgs = currentImgs + String.valueOf(imagePaths2.get(i));
                    }

                    if (!"12".equals(paperType) && !"17".equals(paperType)) {
                        knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                    } else {
                        paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                    }
                    // When resuming, an image set equal to the stored mImg skips the upload.
                    if (isExitPending) {
                        if (SharedPrefsUtil.getValue(this, userID + taskId + currentIndex + "mImg", "").equals(currentImgs)) {
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                                return;
                            }
                            showQuestion(currentIndex);
                        } else {
                            //待上传：每次点击下一道,当前交卷的图片
                            // 应该与上一道图片比较,上一道为null
                            if (!lastImageAnswer.equals(currentImgs.substring(0, currentImgs.length() - 1))) {
                                currentIndex++;
                                uploadImages();
                            } else {
                                //两次填写的文件答案一样，直接跳过上传过程
                                currentIndex++;
                                if (currentIndex > totalCount) {
                                    showSubmitAnswerDialog();
                                    return;
                                }
                                showQuestion(currentIndex);
                            }

                        }

                    } else {
                        //待上传：每次点击下一道,当前交卷的图片
                        // 应该与上一道图片比较,上一道为null
                        if (!lastImageAnswer.equals(currentImgs)) {
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                            } else {
                                uploadImages();
                            }
                        } else {
                            //两次填写的文件答案一样，直接跳过上传过程
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                                return;
                            }
                            showQuestion(currentIndex);
                        }

                    }
                    // Remembers the set and stores it under the mImg key of currentIndex - 1,
                    // which is this question because currentIndex was raised above; e.g. question
                    // 3 writes the key for 3.
                    lastImageAnswer = "";
                    for (int i = 0; i < imagePaths2.size(); i++) {
                        lastImageAnswer = lastImageAnswer + String.valueOf(imagePaths2.get(i));
                    }

                    // 拼接图片地址完成
                    SharedPrefsUtil.putValue(this, userID + taskId + (currentIndex - 1) + "mImg", lastImageAnswer);
                }
            }
            // file answer
        } else if (chooseType.equals("2")) {

            if (!"12".equals(paperType) && !"17".equals(paperType)) {
                knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
            } else {
                paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
            }
            // 获取文件名 ：
            File file = new File(filePath);
            String fileName = file.getName();
            fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
            // File answers follow the image rule using the file name, compared with the stored
            // mFile value when resuming and with audioPath otherwise.
            if (!"".equals(filePath) && !filePath.equals("null")) {
                if (isExitPending) {
                    if (SharedPrefsUtil.getValue(this, userID + taskId + currentIndex + "mFile",
                            "").equals(fileName)) {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                            return;
                        }
                        showQuestion(currentIndex);
                    } else {
                        currentIndex++;
                        uploadFile();
                    }
                } else {
                    // file
                    // 如果当前的文件与上一个文件一致：不用再次上传
                    if (!audioPath.equals(fileName)) {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                        } else {
                            uploadFile();
                        }
                    } else {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                            return;
                        }
                        showQuestion(currentIndex);
                    }
                }
                audioPath = fileName;
                SharedPrefsUtil.putValue(this, userID + taskId + (currentIndex - 1) + "mFile", audioPath);
            }

            // voice answer
        } else if (chooseType.equals("3")) {
            if (!"12".equals(paperType) && !"17".equals(paperType)) {
                knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
            } else {
                paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
            }
            File file = new File(fileUri);
            String fileName = file.getName();
            fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);

            // Voice answers follow the same rule, compared with the stored voice value or with
            // lastVoiceName.
            if (!"".equals(fileUri) && !fileUri.equals("null")) {
                if (isExitPending) {
                    if (SharedPrefsUtil.getValue(this, userID + taskId + currentIndex + "voice",
                            "").equals(fileName)) {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                            return;
                        }
                        showQuestion(currentIndex);
                    } else {
                        currentIndex++;
                        uploadVoice();
                    }
                } else {

                    // voice
                    // 如果当前的文件与上一个文件一致：不用再次上传
                    if (!lastVoiceName.equals(fileName)) {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                        } else {
                            uploadVoice();
                        }
                    } else {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                            return;
                        }
                        showQuestion(currentIndex);
                    }
                }
                lastVoiceName = fileName;
                SharedPrefsUtil.putValue(this, userID + taskId + (currentIndex - 1) + "voice", lastVoiceName);
            }
        }

    }


    /**
     * Uploads the selected images as base64 strings.
     */
    private void uploadImages() {
        // Sends every picked image in one request (code 403): each path becomes {"file": base64,
        // "ext": "jpg"} in the "data" array, e.g. two paths give a two-entry array. A
        // JSONException for one image is logged and its object is still added.
        showToast("图片上传中。。。");
        HashMap<String, Object> params = new HashMap<>();
        JSONArray array = new JSONArray();


        for (int i = 0; i < imagePaths2.size(); i++) {
            JSONObject jsonObject = new JSONObject();

            try {
                String photo = changeImgToBase((String) imagePaths2.get(i));
                jsonObject.put("file", photo);
                jsonObject.put("ext", "jpg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(jsonObject);
        }

        params.put("userID", userID);
        params.put("data", array);

        getData_new(params, 403);
    }


    /**
     * Uploads the selected answer file.
     */
    private void uploadFile() {

        // Sends the answer file as base64 under "file" with the text after the last dot as "ext",
        // e.g. "/x/report.pdf" gives "pdf"; the reply arrives as code 395.
        showToast("文件上传中。。。");

        HashMap<String, Object> params = new HashMap<>();

        params.put("userID", userID);
        String voice = changewenjianToBase(filePath);

        params.put("file", voice);
        params.put("ext", filePath.substring(filePath.lastIndexOf(".") + 1));

        getData_new(params, 395);
    }

    /**
     * Uploads the recorded voice answer.
     */
    private void uploadVoice() {

        // Same request shape and reply code as uploadFile, so refresh handles both in one branch.
        showToast("录音上传中。。。");

        HashMap<String, Object> params = new HashMap<>();

        params.put("userID", userID);
        String voice = changewenjianToBase(fileUri);

        params.put("file", voice);
        params.put("ext", fileUri.substring(fileUri.lastIndexOf(".") + 1));

        getData_new(params, 395);
    }

    public void onDoubleSubmitClick(View view) {
        // Submit handler for the view tagged "myDoubleParent": isFastClick drops repeats, the
        // view's answers and overall result are stored on the item, and the next question or the
        // submit dialog follows.
        if (Utils.isFastClick()) {
            return;
        }
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }

        MyDoubleParent doubleParent = (MyDoubleParent) container.findViewWithTag("myDoubleParent");
        answerList = doubleParent.getmEnglishAnswers();

        recordTime();

        knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
        knowledgeList.get(currentIndex - 1).setResult(doubleParent.getResult());
        currentIndex++;
        if (currentIndex > totalCount) {
            showSubmitAnswerDialog();
        } else {
            showQuestion(currentIndex);
        }
        dispatchQuestionAction();
    }

    @Override
    public void getRequestReport() {
        // After the inherited handling, the answers are submitted again with the same routing as
        // the first submit.
        super.getRequestReport();
        dispatchSubmit();
    }

    private void dispatchSubmit() {
        // Chooses the submit method by paper type: "3" submitResult, the six listed types
        // submitAnswers2, "12"/"17" submitAnswers; any other type only shows notice 2. canSubmit
        // is cleared afterwards so later upload replies navigate instead of submitting.
        if (paperType.equals("3"))
            submitResult();
        else if (paperType.equals("4") || paperType.equals("13") ||
                paperType.equals("5") || paperType.equals("9") ||
                paperType.equals("10") || paperType.equals("11"))
            submitAnswers2();
        else if (paperType.equals("12") || paperType.equals("17"))
            submitAnswers();
        else
            showNoticeDialog(2);
        canSubmit = false;
    }

    /**
     * Submits the answers of a paper, including the sub-question lists.
     */
    private void submitAnswers() {
        // Paper-item submit for "12"/"17". saveAnswersLocally must succeed first: it stores the
        // snapshot and fills subListArray, which the composite entries below read.
        if (!saveAnswersLocally()) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("renwuID", taskId);
        params.put("userID", userID);
        params.put("renwuType", paperType);
        params.put("zhenduanType", diagnosisType);

        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < paperItems.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", paperItems.get(i).getId());
                jsonObject.put("fenlei", paperItems.get(i).getFenlei());
                // For fenlei "1": composite types send an empty answer, result "0" and their
                // stored subList; simple types are validated with Utils.isTrueAnswer, and the
                // first answer that yields "" shows notice 8 and stops without sending anything.
                if (paperItems.get(i).getFenlei() != null && "1".equals(paperItems.get(i).getFenlei())) {
                    switch (Integer.parseInt(paperItems.get(i).getQuestion_type())) {
                        // question types with sub-questions
                        case 13:
                        case 14:
                        case 20:
                        case 21:
                        case 28:
                        case 29:
                        case 32:
                            jsonObject.put("answer", "");
                            boolean isTrue = true;
                            for (int j = 0; j < paperItems.get(i).getEnglishAnswerList().size(); j++) {
                                if (!"1".equals(paperItems.get(i).getEnglishAnswerList().get(j).getResult())) {
                                    isTrue = false;
                                    break;
                                }
                            }
                            jsonObject.put("result", "0");
                            jsonObject.put("subList", subListArray.get(i));
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                            if ("".equals(Utils.isTrueAnswer(paperItems.get(i).getQuestion_type(), paperItems.get(i).getStudent_answer()))) {
                                showNoticeDialog(8);
                                return;
                            }
                            if (!paperItems.get(i).getStudent_answer().contains("#")) {
                                jsonObject.put("answer", paperItems.get(i).getStudent_answer());
                            } else {
                                jsonObject.put("answer", paperItems.get(i).getStudent_answer().replace("#", ","));
                            }
                            jsonObject.put("true_answer", paperItems.get(i).getAnswer());
                            jsonObject.put("result", "1".equals(paperItems.get(i).getResult()) ? "1" : "0");
                            break;
                    }
                }
                // These fields are written for every item after the switch; JSONObject.put
                // replaces an earlier value under the same key, so answer, true_answer and result
                // end up as set here. "#" separators become commas, e.g. "A#C" is sent as "A,C".
                if (!paperItems.get(i).getStudent_answer().contains("#")) {
                    jsonObject.put("answer", paperItems.get(i).getStudent_answer());
                } else {
                    jsonObject.put("answer", paperItems.get(i).getStudent_answer().replace("#", ","));
                }
                if (paperItems.get(i).getAnswer().equals("null"))
                    paperItems.get(i).setAnswer("");
                jsonObject.put("true_answer", paperItems.get(i).getAnswer());
                jsonObject.put("result", paperItems.get(i).getResult());
                jsonObject.put("score", "10");
                // An img of "10000" is sent as "".
                jsonObject.put("img", "10000".equals(paperItems.get(i).getImg()) ? "" : paperItems.get(i).getImg());
                // Times are sent only when answerTimes has an entry for every item, e.g. 3 items
                // with 2 recorded times send "" for all of them.
                jsonObject.put("time", answerTimes.size() >= paperItems.size() ? answerTimes.get(i) : "");
                array.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("list", array);
        getData_new(params, 326);

        // Starts the inherited request timer; a success reply cancels it in refresh.
        httpTimerWork();
    }

    /**
     * Stores the answers locally; returns false if an answer is invalid or saving fails.
     */
    public boolean saveAnswersLocally() {
        // Writes the paper-item answer snapshot under "answer_map"; a result other than "1" is
        // saved as "2". Composite types get result "2" if any sub-answer is not "1", else "0", and
        // each sub-answer becomes a sub_list entry also put into subListArray. A sub-answer that
        // Utils.isTrueAnswer rejects shows notice 8 and returns false without writing.
        try {
            JSONArray dataarray = new JSONArray();
            for (int i = 0; i < paperItems.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 4);
                jsonObject.put("userID", userID);
                jsonObject.put("exerciseId", paperItems.get(i).getId());
                jsonObject.put("bookid", bookId);
                jsonObject.put("answer", paperItems.get(i).getStudent_answer());
                jsonObject.put("result", !paperItems.get(i).getResult().equals("1") ? "2" : "1");

                jsonObject.put("zhangid", extras.getString("zhang_id"));
                jsonObject.put("jieid", extras.getString("jie_id"));
                jsonObject.put("course_id", extras.getString("course_no"));
                jsonObject.put("kids", "");
                jsonObject.put("df", "");
                jsonObject.put("fenlei", paperItems.get(i).getFenlei());
                switch (Integer.parseInt(paperItems.get(i).getQuestion_type())) {
                    // question types with sub-questions
                    case 13:
                    case 14:
                    case 20:
                    case 21:
                    case 28:
                    case 29:
                    case 32:
                        String result = "0";
                        for (int j = 0; j < paperItems.get(i).getEnglishAnswerList().size(); j++) {
                            if (!"1".equals(paperItems.get(i).getEnglishAnswerList().get(j).getResult())) {
                                result = "2";
                                break;
                            }
                        }
                        jsonObject.put("result", result);
                        jsonObject.put("answer", "");
                        JSONArray array = new JSONArray();
                        List<EnglishAnswer> subList = paperItems.get(i).getEnglishAnswerList();
                        for (int j = 0; j < subList.size(); j++) {
                            JSONObject object = new JSONObject();
                            if ("".equals(Utils.isTrueAnswer(paperItems.get(i).getQuestion_type(), subList.get(j).getAnswer()))) {
                                showNoticeDialog(8);
                                return false;
                            }
                            object.put("answer", subList.get(j).getAnswer());
                            object.put("df", "");
                            // Subjective sub-answers add their picture path unless it is empty or
                            // the text "null".
                            if ("2".equals(paperItems.get(i).getFenlei())) {
                                String answer_pic_url = subList.get(j).getImg();
                                if (answer_pic_url != null && !TextUtils.isEmpty(answer_pic_url) && !"null".equalsIgnoreCase(answer_pic_url)) {
                                    object.put("answer_pic_url", answer_pic_url);
                                }
                            }
                            object.put("true_answer", paperItems.get(i).getAnswer());
                            object.put("parentID", paperItems.get(i).getId());
                            object.put("id", subList.get(j).getExerciseId());
                            object.put("kids", "");
                            object.put("kid", "");
                            object.put("getscore", "0");
                            object.put("score","0");
                            object.put("fenlei", paperItems.get(i).getFenlei());
                            object.put("AsScore", "0");
                            object.put("exerciseId", subList.get(j).getExerciseId());
                            object.put("pid", "");
                            object.put("result", "1".equals(subList.get(j).getResult()) ? "1" : "0");
                            array.put(j, object);
                            subListArray.put(i, array);
                        }
                        jsonObject.put("sub_list", array);


                        break;
                    default:
                        break;
                }
                dataarray.put(i, jsonObject);
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("userID", userID);
            params.put("list", dataarray);
            // Image list of every item whose img is not "10000", stored next to the answers.
            JSONArray imgArray = new JSONArray();
            for (RenWuTaPaperDto.ListBean b : paperItems) {
                if (!"10000".equals(b.getImg())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("qid", b.getId());
                    jsonObject.put("imgPath", b.getImg());
                    imgArray.put(jsonObject);
                }
            }
            params.put("imgArray", imgArray);
            Utils.writeInfo(this, "answer_map", params, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showNoticeDialog(2);
            return false;
        }
    }

    /**
     * 提交答案：组装每道题的答案列表并上传
     */
    private void submitAnswers2() {
        // Submit for the six listed types; saveAnswerMap must succeed first, since it fills
        // subListArray for the composite entries. A question with an answer or image gets one
        // entry at its own index; one without gets an entry per sub-answer with content, each
        // written to the same index so the last stays; one with no sub-answers gets a null slot.
        if (saveAnswerMap()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("renwuType", paperType);
            hashMap.put("renwuID", taskId);
            hashMap.put("zhenduanType", diagnosisType);
            hashMap.put("did", pointId);
            hashMap.put("userID", userID);
            hashMap.put("time", "");
            JSONArray jsonArray = new JSONArray();
            try {
                for (int i = 0; i < knowledgeList.size(); i++) {
                    if (!TextUtils.isEmpty(knowledgeList.get(i).getStudent_answer()) || !TextUtils.isEmpty(knowledgeList.get(i).getImg())) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("df", knowledgeList.get(i).getDefficulty_level());
                        jsonObject.put("parentID", "0");
                        jsonObject.put("id", knowledgeList.get(i).getExerciseId());
                        jsonObject.put("kid", knowledgeList.get(i).getKnowledge_id());
                        if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                            jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                        } else {
                            jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                        }

                        jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                        jsonObject.put("result", knowledgeList.get(i).getResult());
                        // "4"/"5" send the per-question time kept by updateElapsedTime; other
                        // types send answerTimes[i] when there is one entry per question, else "".
                        if (paperType.equals("4") || paperType.equals("5")) {
                            jsonObject.put("time", knowledgeList.get(i).getTime());
                        } else {
                            jsonObject.put("time", answerTimes.size() >= knowledgeList.size() ? answerTimes.get(i) : "");
                        }
                        jsonObject.put("fenlei", knowledgeList.get(i).getFenlei());



                        //如果有分类
                        if (knowledgeList.get(i).getFenlei() != null) {

                            // With a fenlei set, simple types send the answer with "#" turned into
                            // commas and a result of "1" or "0"; composite types with
                            // sub-questions send an empty answer, result "0" and the subList
                            // stored for this index; composite types without sub-questions fall
                            // back to the simple fields.
                            switch (Integer.parseInt(knowledgeList.get(i).getQuestion_type())) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 15:
                                case 24:
                                case 25:
                                case 26:
                                case 27:
                                    //判断后更换
                                    if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                                        jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                                    } else {
                                        jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                                    }
                                    jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                                    jsonObject.put("result", !"1".equals(knowledgeList.get(i).getResult()) ? "0" : "1");
                                    break;
                                case 13:
                                case 14:
                                case 20:
                                case 21:
                                case 28:
                                case 29:
                                case 32:
                                    jsonObject.put("answer", "");
                                    if (knowledgeList.get(i).getEnglishSubList() != null
                                            && knowledgeList.get(i).getEnglishSubList().size() > 0) {
                                        if (knowledgeList.get(i).getEnglishAnswerList() != null
                                                && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                                            for (int j = 0; j < knowledgeList.get(i).getEnglishAnswerList().size(); j++) {

                                                if(!"1".equals(((EnglishAnswer) knowledgeList.get(i).getEnglishAnswerList().get(j)).getResult())){
                                                    break;
                                                }

                                            }
                                        }
                                        jsonObject.put("result", "0");
                                        jsonObject.put("subList", subListArray.get(i));
                                    } else {
                                    //没有英语子题时，走普通流程
                                        if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                                            jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                                        } else {
                                            jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                                        }
                                        jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                                        jsonObject.put("result", !"1".equals(knowledgeList.get(i).getResult()) ? "0" : "1");
                                    }
                                    break;
                            }
                        }
                        jsonObject.put("img", "10000".equals(knowledgeList.get(i).getImg()) ? "" : knowledgeList.get(i).getImg());
                        if (jsonObject != null) {
                            jsonArray.put(i, jsonObject);
                        }
                    } else {
                        //题干没有答案时，看英语答案里是否有作答
                        if (knowledgeList.get(i).getEnglishAnswerList() != null
                                && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                            //保存操作于上面一致
                            for (int j = 0; j < knowledgeList.get(i).getEnglishAnswerList().size(); j++) {

                                if (((EnglishAnswer) knowledgeList.get(i).getEnglishAnswerList().get(j)).getAnswer().equals("")
                                        && TextUtils.isEmpty(((EnglishAnswer) knowledgeList.get(i).getEnglishAnswerList().get(j)).getImg())) {
                                    continue;
                                }
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("df", knowledgeList.get(i).getDefficulty_level());
                                jsonObject.put("parentID", "0");
                                jsonObject.put("id", knowledgeList.get(i).getExerciseId());
                                jsonObject.put("kid", knowledgeList.get(i).getKnowledge_id());
                                if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                                    jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                                } else {
                                    jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                                }
                                jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                                jsonObject.put("result", knowledgeList.get(i).getResult());
                                if (paperType.equals("4") || paperType.equals("5")) {
                                    jsonObject.put("time", knowledgeList.get(i).getTime());
                                } else {
                                    jsonObject.put("time", answerTimes.size() >= knowledgeList.size() ? answerTimes.get(i) : "");
                                }
                                jsonObject.put("fenlei", knowledgeList.get(i).getFenlei());



                                //如果有分类
                                if (knowledgeList.get(i).getFenlei() != null) {

                                    switch (Integer.parseInt(knowledgeList.get(i).getQuestion_type())) {
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 15:
                                        case 24:
                                        case 25:
                                        case 26:
                                        case 27:
                                            //判断后更换
                                            if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                                                jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                                            } else {
                                                jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                                            }
                                            jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                                            jsonObject.put("result", !"1".equals(knowledgeList.get(i).getResult()) ? "0" : "1");
                                            break;
                                        case 13:
                                        case 14:
                                        case 20:
                                        case 21:
                                        case 28:
                                        case 29:
                                        case 32:
                                            jsonObject.put("answer", "");
                                            if (knowledgeList.get(i).getEnglishSubList() != null
                                                    && knowledgeList.get(i).getEnglishSubList().size() > 0) {
                                                if (knowledgeList.get(i).getEnglishAnswerList() != null
                                                        && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {

                                                    for (int k = 0; k < knowledgeList.get(i).getEnglishAnswerList().size(); k++) {

                                                        if(!"1".equals(((EnglishAnswer) knowledgeList.get(i).getEnglishAnswerList().get(k)).getResult())){
                                                            break;
                                                        }

                                                    }
                                                }
                                                jsonObject.put("result", "0");
                                                jsonObject.put("subList", subListArray.get(i));
                                            } else {
                                                //没有英语子题时，走普通流程
                                                if (!knowledgeList.get(i).getStudent_answer().contains("#")) {
                                                    jsonObject.put("answer", knowledgeList.get(i).getStudent_answer());

                                                } else {
                                                    jsonObject.put("answer", knowledgeList.get(i).getStudent_answer().replace("#", ","));

                                                }
                                                jsonObject.put("true_answer", knowledgeList.get(i).getAnswer());
                                                jsonObject.put("result", !"1".equals(knowledgeList.get(i).getResult()) ? "0" : "1");
                                            }
                                            break;
                                    }
                                }
                                jsonObject.put("img", "10000".equals(knowledgeList.get(i).getImg()) ? "" : knowledgeList.get(i).getImg());
                                if (jsonObject != null) {
                                    jsonArray.put(i, jsonObject);
                                }
                            }


                        } else {
                            //英语答案也没有，那么 为空
                            jsonArray.put(i, null);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
            }
            //把为null的数据都移除
            List<Object> keptItems = new ArrayList<Object>();
            for (int i = 0; i < jsonArray.length(); i++) {

                try {
                    keptItems.add(jsonArray.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < keptItems.size(); i++) {
                if (keptItems.get(i) == null) {
                    keptItems.remove(i);
                }

            }
            jsonArray = new JSONArray();
            for (int i = 0; i < keptItems.size(); i++) {
                try {
                    jsonArray.put(i, keptItems.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            hashMap.put("list", jsonArray);
            // Sent with code 326; the reply is handled in refresh.
            getData_new(hashMap, 326);
            imagePaths = "";
            httpTimerWork();
        }
    }

    private void recordTime() {
        // Appends the seconds spent since the last call, e.g. currentTime 75 and lastElapsedTime
        // 60 append 15. For "4"/"5" the question's own time is updated too, which must happen
        // before lastElapsedTime moves to currentTime.
        answerTimes.add(currentTime - lastElapsedTime);
        if (paperType.equals("4") || paperType.equals("5")) {
            updateElapsedTime();
        }
        lastElapsedTime = currentTime;
    }

    /**
     * Builds the answer snapshot from knowledgeList and writes it under "answer_map". Questions
     * with no main answer or image are recorded only when one of their sub answers has text or an
     * image. Any exception, such as a non-numeric question type, shows notice dialog 2 and
     * returns false.
     */
    private boolean saveAnswerMap() {
        try {
            JSONArray list = new JSONArray();
            for (int i = 0; i < knowledgeList.size(); i++) {
                // A question with an answer or image gets one entry at its own index.
                if(!TextUtils.isEmpty(knowledgeList.get(i).getStudent_answer()) || !TextUtils.isEmpty(knowledgeList.get(i).getImg())){
                    JSONObject object = new JSONObject();
                    object.put("type", 4);
                    object.put("userID", userID);
                    object.put("exerciseId", knowledgeList.get(i).getExerciseId());
                    object.put("bookid", bookId);
                    if (!(knowledgeList.get(i).getStudent_answer()).contains("#"))
                        object.put("answer", knowledgeList.get(i).getStudent_answer());
                    else
                        object.put("answer", (knowledgeList.get(i).getStudent_answer()).replace("#", ","));
                    // Only a result of exactly "1" is kept as "1"; anything else, including "0", ""
                    // or none (a listening question's own result), is saved as "2".
                    if (!"1".equals(knowledgeList.get(i).getResult()))
                        object.put("result", "2");
                    else
                        object.put("result", "1");

                    object.put("zhangid", extras.getString("zhang_id"));
                    object.put("jieid", extras.getString("jie_id"));
                    object.put("course_id", extras.getString("course_no"));

                    object.put("kids", knowledgeList.get(i).getKnowledge_id());
                    object.put("df", knowledgeList.get(i).getDefficulty_level());
                    object.put("fenlei", knowledgeList.get(i).getFenlei());
                    // Composite types: the result becomes "2" if any sub-answer is not "1",
                    // otherwise "0"; e.g. ["1", "0"] gives "2" and ["1", "1"] gives "0".
                    switch (Integer.parseInt(knowledgeList.get(i).getQuestion_type())) {
                        case 13:
                        case 14:
                        case 20:
                        case 21:
                        case 28:
                        case 29:
                        case 32:
                            String result = "";
                            if (knowledgeList.get(i).getEnglishAnswerList() != null && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                                for (int k = 0; k < knowledgeList.get(i).getEnglishAnswerList().size(); k++) {
                                    if (!"1".equals(knowledgeList.get(i).getEnglishAnswerList().get(k).getResult())) {
                                        result = "2";
                                        break;
                                    }
                                }
                            }
                            object.put("result", result == "" ? "0" : result);
                            object.put("answer", "");
                            JSONArray sub_list = new JSONArray();
                            List<EnglishAnswer> englishAnswerList = knowledgeList.get(i).getEnglishAnswerList();
                            // One sub_list entry per sub-question, pairing sub-question m with
                            // sub-answer m. Subjective ones send the uploaded imgURL and the text,
                            // or an empty answer when there are no sub-answers; others send the
                            // text only when the sub-answer is complete.
                            if (knowledgeList.get(i).getEnglishSubList() != null && knowledgeList.get(i).getEnglishSubList().size() > 0) {
                                for (int m = 0; m < knowledgeList.get(i).getEnglishSubList().size(); m++) {
                                    JSONObject sub_obj = new JSONObject();
                                    if (knowledgeList.get(i).getFenlei().equals("2")) {
                                        if (englishAnswerList != null && englishAnswerList.size() > 0) {
                                            String img = englishAnswerList.get(m).getImgURL();
                                            if (img != null && !TextUtils.isEmpty(img) && !"null".equalsIgnoreCase(img)) {
                                                sub_obj.put("answer_pic_url", img);
                                            }
                                            if (!(englishAnswerList.get(m).getAnswer()).contains("#"))
                                                sub_obj.put("answer", englishAnswerList.get(m).getAnswer());
                                            else
                                                sub_obj.put("answer", (englishAnswerList.get(m).getAnswer()).replace("#", ","));
                                        } else {
                                            sub_obj.put("answer", "");
                                        }
                                    } else {
                                        if (englishAnswerList.get(m).getComplete()) {
                                            if (!(englishAnswerList.get(m).getAnswer()).contains("#"))
                                                sub_obj.put("answer", englishAnswerList.get(m).getAnswer());
                                            else
                                                sub_obj.put("answer", (englishAnswerList.get(m).getAnswer()).replace("#", ","));
                                        } else {
                                            sub_obj.put("answer", "");
                                        }
                                    }
                                    sub_obj.put("true_answer", knowledgeList.get(i).getEnglishSubList().get(m).getAnswer());
                                    sub_obj.put("df", "");
                                    sub_obj.put("parentID", knowledgeList.get(i).getExerciseId());
                                    sub_obj.put("id", knowledgeList.get(i).getEnglishSubList().get(m).getId());
                                    sub_obj.put("kids", "");
                                    sub_obj.put("kid", "");
                                    sub_obj.put("getscore", "0");
                                    sub_obj.put("score", "0");
                                    sub_obj.put("fenlei", knowledgeList.get(i).getEnglishSubList().get(m).getFenlei());
                                    sub_obj.put("AsScore", "0");
                                    sub_obj.put("exerciseId", knowledgeList.get(i).getEnglishSubList().get(m).getId());
                                    sub_obj.put("pid", "");
                                    if (englishAnswerList != null && englishAnswerList.size() > 0) {
                                        sub_obj.put("result", "1".equals(englishAnswerList.get(m).getResult()) ? "1" : "0");
                                    } else {
                                        sub_obj.put("result", "0");
                                    }
                                    sub_list.put(m, sub_obj);
                                    // Also kept in subListArray so submitAnswers2 can attach it as
                                    // subList.
                                    subListArray.put(i, sub_list);
                                }
                            }
                            object.put("sub_list", sub_list);
                            break;
                    }
                    list.put(i, object);
                } else {
                    // no main answer or image: record the question once per sub answer that has content
                    if (knowledgeList.get(i).getEnglishAnswerList() != null && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                        for (int n = 0; n < knowledgeList.get(i).getEnglishAnswerList().size(); n++) {
                            if (!knowledgeList.get(i).getEnglishAnswerList().get(n).getAnswer().equals("")
                                    || !TextUtils.isEmpty(knowledgeList.get(i).getEnglishAnswerList().get(n).getImg())) {
                                JSONObject object = new JSONObject();
                                object.put("type", 4);
                                object.put("userID", userID);
                                object.put("exerciseId", knowledgeList.get(i).getExerciseId());
                                object.put("bookid", bookId);
                                if (!(knowledgeList.get(i).getStudent_answer()).contains("#"))
                                    object.put("answer", knowledgeList.get(i).getStudent_answer());
                                else
                                    object.put("answer", (knowledgeList.get(i).getStudent_answer()).replace("#", ","));
                                if (!knowledgeList.get(i).getResult().equals("1"))
                                    object.put("result", "2");
                                else
                                    object.put("result", "1");

                                object.put("zhangid", extras.getString("zhang_id"));
                                object.put("jieid", extras.getString("jie_id"));
                                object.put("course_id", extras.getString("course_no"));

                                object.put("kids", knowledgeList.get(i).getKnowledge_id());
                                object.put("df", knowledgeList.get(i).getDefficulty_level());
                                object.put("fenlei", knowledgeList.get(i).getFenlei());
                                switch (Integer.parseInt(knowledgeList.get(i).getQuestion_type())) {
                                    case 13:
                                    case 14:
                                    case 20:
                                    case 21:
                                    case 28:
                                    case 29:
                                    case 32:
                                        String result = "";
                                        if (knowledgeList.get(i).getEnglishAnswerList() != null && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                                            for (int k = 0; k < knowledgeList.get(i).getEnglishAnswerList().size(); k++) {
                                                if (!"1".equals(knowledgeList.get(i).getEnglishAnswerList().get(k).getResult())) {
                                                    result = "2";
                                                    break;
                                                }
                                            }
                                        }
                                        object.put("result", result == "" ? "0" : result);
                                        object.put("answer", "");
                                        JSONArray sub_list = new JSONArray();
                                        List<EnglishAnswer> englishAnswerList = knowledgeList.get(i).getEnglishAnswerList();
                                        if (knowledgeList.get(i).getEnglishSubList() != null && knowledgeList.get(i).getEnglishSubList().size() > 0) {
                                            for (int m = 0; m < knowledgeList.get(i).getEnglishSubList().size(); m++) {
                                                JSONObject sub_obj = new JSONObject();
                                                if (knowledgeList.get(i).getFenlei().equals("2")) {
                                                    if (englishAnswerList != null && englishAnswerList.size() > 0) {
                                                        String img = englishAnswerList.get(m).getImgURL();
                                                        if (img != null && !TextUtils.isEmpty(img) && !"null".equalsIgnoreCase(img)) {
                                                            sub_obj.put("answer_pic_url", img);
                                                        }
                                                        if (!(englishAnswerList.get(m).getAnswer()).contains("#"))
                                                            sub_obj.put("answer", englishAnswerList.get(m).getAnswer());
                                                        else
                                                            sub_obj.put("answer", (englishAnswerList.get(m).getAnswer()).replace("#", ","));
                                                    } else {
                                                        sub_obj.put("answer", "");
                                                    }
                                                } else {
                                                    if (englishAnswerList.get(m).getComplete()) {
                                                        if (!(englishAnswerList.get(m).getAnswer()).contains("#"))
                                                            sub_obj.put("answer", englishAnswerList.get(m).getAnswer());
                                                        else
                                                            sub_obj.put("answer", (englishAnswerList.get(m).getAnswer()).replace("#", ","));
                                                    } else {
                                                        sub_obj.put("answer", "");
                                                    }
                                                }
                                                sub_obj.put("true_answer", knowledgeList.get(i).getEnglishSubList().get(m).getAnswer());
                                                sub_obj.put("df", "");
                                                sub_obj.put("parentID", knowledgeList.get(i).getExerciseId());
                                                sub_obj.put("id", knowledgeList.get(i).getEnglishSubList().get(m).getId());
                                                sub_obj.put("kids", "");
                                                sub_obj.put("kid", "");
                                                sub_obj.put("getscore", "0");
                                                sub_obj.put("score", "0");
                                                sub_obj.put("fenlei", knowledgeList.get(i).getEnglishSubList().get(m).getFenlei());
                                                sub_obj.put("AsScore", "0");
                                                sub_obj.put("exerciseId", knowledgeList.get(i).getEnglishSubList().get(m).getId());
                                                sub_obj.put("pid", "");
                                                if (englishAnswerList != null && englishAnswerList.size() > 0) {
                                                    sub_obj.put("result", "1".equals(englishAnswerList.get(m).getResult()) ? "1" : "0");
                                                } else {
                                                    sub_obj.put("result", "0");
                                                }
                                                sub_list.put(m, sub_obj);
                                                subListArray.put(i, sub_list);
                                            }
                                        }
                                        object.put("sub_list", sub_list);
                                        break;
                                }
                                // Written at index i each time, so with several sub-answers the
                                // entry from the last one with content stays.
                                list.put(i, object);
                            }
                        }
                    }
                }
            }
            HashMap<String, Object> m = new HashMap<>();
            m.put("userID", userID);
            m.put("list", list);
            // Image list of every question whose img is not "10000".
            JSONArray imgArray = new JSONArray();
            for (KnowledgeDto dto : knowledgeList) {
                if (!"10000".equals(dto.getImg())) {
                    JSONObject object = new JSONObject();
                    object.put("qid", dto.getExerciseId());
                    object.put("imgPath", dto.getImg());
                    imgArray.put(object);
                }
            }
            m.put("imgArray", imgArray);
            Utils.writeInfo(this, "answer_map", m, true);
        } catch (Exception e) {
            Log.e("TAG", e.getMessage().toString());
            showNoticeDialog(2);
            return false;
        }
        return true;
    }

    private boolean saveResultMap() {
        // Snapshot for paper type "3", used by submitResult. Unlike saveAnswerMap every question
        // is included, a composite whose sub-answers are all "1" is saved as "1", and sub-answers
        // carry their local image path from getImg rather than the uploaded imgURL.
        try {
            JSONArray list = new JSONArray();
            for (int i = 0; i < knowledgeList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("type", 4);
                object.put("userID", userID);
                object.put("exerciseId", knowledgeList.get(i).getExerciseId());
                object.put("bookid", bookId);
                object.put("answer", knowledgeList.get(i).getStudent_answer());
                if (!knowledgeList.get(i).getResult().equals("1"))
                    object.put("result", "2");
                else
                    object.put("result", "1");

                object.put("zhangid", extras.getString("zhang_id"));
                object.put("jieid", extras.getString("jie_id"));
                object.put("course_id", extras.getString("course_no"));

                object.put("kids", knowledgeList.get(i).getKnowledge_id());
                object.put("df", knowledgeList.get(i).getDefficulty_level());
                object.put("fenlei", knowledgeList.get(i).getFenlei());
                switch (Integer.parseInt(knowledgeList.get(i).getQuestion_type())) {
                    case 13:
                    case 14:
                    case 20:
                    case 21:
                    case 28:
                    case 29:
                    case 32:
                        String result = "";
                        if (knowledgeList.get(i).getEnglishAnswerList() != null && knowledgeList.get(i).getEnglishAnswerList().size() > 0) {
                            for (int k = 0; k < knowledgeList.get(i).getEnglishAnswerList().size(); k++) {
                                if (!"1".equals(knowledgeList.get(i).getEnglishAnswerList().get(k).getResult())) {
                                    result = "2";
                                    break;
                                }
                            }
                        }
                        object.put("result", result == "" ? "1" : result);
                        object.put("answer", "");
                        JSONArray sub_list = new JSONArray();
                        List<EnglishAnswer> englishAnswerList = knowledgeList.get(i).getEnglishAnswerList();
                        if (knowledgeList.get(i).getEnglishSubList() != null && knowledgeList.get(i).getEnglishSubList().size() > 0) {
                            for (int m = 0; m < knowledgeList.get(i).getEnglishSubList().size(); m++) {
                                JSONObject sub_obj = new JSONObject();
                                // Sub-answer m is paired with sub-question m, so the answer list
                                // has to hold one entry per sub-question.
                                sub_obj.put("answer", englishAnswerList.get(m).getAnswer());
                                if (knowledgeList.get(i).getFenlei().equals("2")) {
                                    String img = englishAnswerList.get(m).getImg();
                                    if (img != null && !TextUtils.isEmpty(img) && !"null".equalsIgnoreCase(img)) {
                                        sub_obj.put("answer_pic_url", img);
                                    }
                                }
                                sub_obj.put("true_answer", knowledgeList.get(i).getEnglishSubList().get(m).getAnswer());
                                sub_obj.put("df", "");
                                sub_obj.put("parentID", knowledgeList.get(i).getExerciseId());
                                sub_obj.put("id", englishAnswerList.get(m).getExerciseId());
                                sub_obj.put("kids", "");
                                sub_obj.put("kid", "");
                                sub_obj.put("getscore", "0");
                                sub_obj.put("score", "0");
                                sub_obj.put("fenlei", knowledgeList.get(i).getEnglishSubList().get(m).getFenlei());
                                sub_obj.put("AsScore", "0");
                                sub_obj.put("exerciseId", englishAnswerList.get(m).getExerciseId());
                                sub_obj.put("pid", "");
                                sub_obj.put("result", "1".equals(englishAnswerList.get(m).getResult()) ? "1" : "0");
                                sub_list.put(m, sub_obj);
                                subListArray.put(i, sub_list);
                            }
                        }
                        object.put("sub_list", sub_list);
                        break;
                }
                list.put(i, object);
            }
            HashMap<String, Object> m = new HashMap<>();
            m.put("userID", userID);
            m.put("list", list);
            JSONArray imgArray = new JSONArray();
            for (KnowledgeDto dto : knowledgeList) {
                if (!"10000".equals(dto.getImg())) {
                    JSONObject object = new JSONObject();
                    object.put("qid", dto.getExerciseId());
                    object.put("imgPath", dto.getImg());
                    imgArray.put(object);
                }
            }
            m.put("imgArray", imgArray);
            Utils.writeInfo(this, "answer_map", m, true);
        } catch (Exception e) {
            Log.e("TAG", e.getMessage().toString());
            showNoticeDialog(2);
            return false;
        }
        return true;
    }

    private void submitResult() {
        // Submit for paper type "3"; saveResultMap must succeed first. The duration is whole
        // seconds since loadData, e.g. 95400 ms gives "95".
        if (saveResultMap()) {
            endTime = System.currentTimeMillis();
            final HashMap<String, Object> map = new HashMap<>();
            map.put("renwuType", paperType);
            map.put("zhenduanType", diagnosisType);
            map.put("renwuID", taskId);
            map.put("ctype", contentType);
            map.put("time", (endTime - startTime) / 1000 + "");
            Log.d("RenWuTaZhiShiDian", "诊断传递时间:" + (endTime - startTime));
            map.put("zhangid", extras.getString("zhang_id"));
            map.put("did", "0");

            map.put("bookID2", bookId);
            map.put("userID", userID);
            map.put("catalogID", catalogId);

            JSONArray list = new JSONArray();
            JSONArray ex_list = new JSONArray();
            JSONArray results = new JSONArray();
            try {
                for (int i = 0; i < knowledgeList.size(); i++) {
                    int type = Integer.parseInt(knowledgeList.get(i).getQuestion_type());
                    switch (type) {
                        // Simple types are validated with Utils.isTrueAnswer, where "" shows
                        // notice 8 and stops before sending; otherwise the answer, the true answer
                        // and a "1"/"0" result are added.
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                            JSONObject res_obj = new JSONObject();
                            String answerIsTrue = Utils.isTrueAnswer(type + "", knowledgeList.get(i).getStudent_answer());
                            if ("".equals(answerIsTrue)) {
                                showNoticeDialog(8);
                                return;
                            }
                            res_obj.put("uAnswer", knowledgeList.get(i).getStudent_answer());
                            res_obj.put("true_answer", knowledgeList.get(i).getAnswer());
                            res_obj.put("id", knowledgeList.get(i).getExerciseId());
                            res_obj.put("result", "1".equals(knowledgeList.get(i).getResult()) ? "1" : "0");
                            results.put(res_obj);
                            break;
                        case 13:
                        case 14:
                        case 20:
                        case 21:
                        case 28:
                        case 29:
                        case 32:
                            JSONObject object = new JSONObject();
                            StringBuffer sqids = new StringBuffer();
                            StringBuffer answers = new StringBuffer();
                            List<EnglishAnswer> englishAnswerList = knowledgeList.get(i).getEnglishAnswerList();
                            // Each sub-answer adds "id:flag," to sqids, with flag "2" when its
                            // result is "1" and "1" otherwise, and "id:answer," to answers; e.g.
                            // e1 right with B and e2 wrong with no answer give "e1:2,e2:1" and
                            // "e1:B,e2:" once the last comma is cut.
                            for (int j = 0; j < englishAnswerList.size(); j++) {
                                EnglishAnswer answer = englishAnswerList.get(j);
                                String result = "1".equals(answer.getResult()) ? "2" : "1";
                                sqids.append(answer.getExerciseId() + ":" + result + ",");
                                answers.append(answer.getExerciseId() + ":" + answer.getAnswer() + ",");
                            }
                            object.put("sqids", sqids.toString().substring(0, Math.max(0, sqids.length() - 1)));
                            // An empty sub answer list leaves both buffers empty, and both are
                            // sent empty.
                            object.put("answers", answers.toString().substring(0, Math.max(0, answers.length() - 1)));  // 如果答案是空 ":" 也要拼接, length不为0
                            object.put("id", knowledgeList.get(i).getExerciseId());
                            ex_list.put(object);
                            JSONObject res_obj2 = new JSONObject();
                            res_obj2.put("uAnswer", "");
                            res_obj2.put("id", knowledgeList.get(i).getExerciseId());
                            for (int j = 0; j < knowledgeList.get(i).getEnglishAnswerList().size(); j++) {
                                if ("1".equals(knowledgeList.get(i).getEnglishAnswerList().get(j).getResult())) {
                                    continue;
                                } else {
                                    break;
                                }
                            }
                            // The composite question itself always reports result "0"; its details
                            // travel in resultExerciseDetail.
                            res_obj2.put("result", "0");
                            results.put(res_obj2);
                            break;
                    }
                }
                // Wrapper object carrying the same results and details with the task context, sent
                // as the single entry of "list".
                JSONObject object = new JSONObject();
                object.put("renwuID", taskId);
                object.put("results", results);
                object.put("resultExerciseDetail", ex_list);
                object.put("ctype", contentType);
                object.put("time", (endTime - startTime) / 1000 + "");
                object.put("catalogID", catalogId);
                object.put("bookID2", bookId);
                object.put("userID", userID);
                object.put("zhangid", extras.getString("zhang_id"));
                list.put(object);
            } catch (Exception e) {

            }
            // An exception while building is swallowed, so whatever was added before it is still
            // sent.
            map.put("resultExerciseDetail", ex_list);
            map.put("list", list);
            map.put("results", results);
            getData_new(map, 326);
            httpTimerWork();
        }
    }


    public void inidialogTiShi(final View v) {
        try {
            // Early-submit warning: confirm runs saveAnswer; cancel clears canSubmit so no later
            // upload reply submits.
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setMessage(getResources().getString(R.string.advance_submit));
            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveAnswer(v);
                }
            });
            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    canSubmit = false;
                }
            });
            dialog.setMessageTextSize(Float.valueOf("18"));
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSubmitAnswerDialog() {
        try {
            // Opened once currentIndex has passed the last question. Confirm submits directly when
            // chooseType is empty, the type is 32 or the category is not "2"; otherwise it uploads
            // the chosen images, file or voice unless isExitPending is set. Cancel lowers
            // currentIndex back to the last question, e.g. 6 to 5 with 5 questions.
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setMessage("确定提交答案吗？");
            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Upload example with 5 questions and both mode flags false: currentIndex is
                    // 6, the 403 reply lowers it to 5, stores the images on question 5, raises it
                    // back to 6 and submits because 6 exceeds totalCount.
                    if (TextUtils.isEmpty(chooseType) || currentType == 32 || !category.equals("2")) {
                        dispatchSubmit();
                    } else {
                        if (chooseType.equals("1") && !isExitPending) {
                            uploadImages();
                        }
                        if (chooseType.equals("2") && !isExitPending) {
                            uploadFile();
                        }
                        if (chooseType.equals("3") && !isExitPending) {
                            uploadVoice();
                        }
                    }
                }
            });
            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    currentIndex--;
                }
            });
            dialog.setMessageTextSize(Float.valueOf("18"));
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void inidialogTiShi1(final View v) {
        try {
            // Final confirmation when every question has an answer; confirm runs saveAnswer.
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setMessage("确定提交答案吗？");
            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveAnswer(v);
                }
            });
            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialog.setMessageTextSize(Float.valueOf("18"));
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出页面提示框
     */
    public void showNoticeDialog(int type) {
        try {
            // By default confirm closes the screen, first stopping the audio player and its timer
            // on an audio question, and cancel only closes the dialog. Types 2, 3, 8, 22 and 35
            // hide cancel, so confirming 2, 8 or 35 ends the exercise; type 3 swaps in a confirm
            // that only closes the dialog, type 22 one with empty text that opens
            // showDialogForRepoet. Unlisted types show no message.
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getResources().getString(R.string.notice));
            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (currentType == 21) {
                        Audio sound = (Audio) container.findViewWithTag("audio");
                        AudioPlayer2 player = sound.getPlayer();
                        sound.timer.cancel();
                        player.stop();
                    }
                    finish();
                }
            });
            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            switch (type) {
                // are you sure to finish this exercise
                case 1:
                    dialog.setMessage(getResources().getString(R.string.areyousurestop));
                    break;
                // are you sure to finish this exercise when there is no data
                case 2:
                    dialog.setMessage(getResources().getString(R.string.areyousurenodata));
                    dialog.hideCancelButton();
                    break;
                case 3:
                    dialog.setMessage(getResources().getString(R.string.areyousuregonull));
                    dialog.hideCancelButton();
                    dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            autoAdvance = true;
                            dialog.cancel();
                        }
                    });
                    break;
                // error answer
                case 8:
                    dialog.setMessage(getResources().getString(R.string.error_answer));
                    dialog.hideCancelButton();
                    break;
                case 35:
                    // 没有老师时的提示
                    dialog.setMessage(getResources().getString(R.string.areyousurenoteacherdata));
                    dialog.hideCancelButton();
                    break;
                case 22:
                    dialog.setMessage(getResources().getString(R.string.msg_no_net));
                    dialog.setConfirmButton("", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialogForRepoet();
                        }
                    });
                    dialog.hideCancelButton();
                    break;
            }
            dialog.setMessageTextSize(Float.valueOf("18"));
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the media of the shown question: audio by unchecking its play toggle, video by
        // pausing a playing player.
        if (currentType == 21) {
            Audio sound = (Audio) container.findViewWithTag("audio");
            if (sound.getCbPlay().isChecked()) {
                sound.getCbPlay().setChecked(false);
            }
        }
        if (currentType == 20) {
            Video video = (Video) container.findViewWithTag("video");
            if (video.getPlayer().isPlaying()) {
                video.getPlayer().pause();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static countdowns get autoHandleWhenActivityDestroy first because they outlive this
        // instance. Cancelling the Timer stops the background ticks, and clearing the handler
        // drops any message already posted, so nothing updates the label after destroy.
        nextCountDown.autoHandleWhenActivityDestroy();
        cannotTimer.autoHandleWhenActivityDestroy();
        if (permissionHelper != null) {
            permissionHelper = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (currentType == 21) {
            Audio sound = (Audio) container.findViewWithTag("audio");
            AudioPlayer2 player = sound.getPlayer();
            player.stop();
        }
        container.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first Back event of a long press, and that event
        // is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Empties the materials list, then follows the same rule as the title-bar back button.
            if (videoList != null) {
                videoList.clear();
            }
            if ("13".equals(paperType)) {
                showNoticeDialog(1);
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dispatchQuestionAction() {
        // Saves the local record of the question just handled: none for type "13", saveLastAnswer
        // for "12"/"17", saveCurrentAnswer for the rest.
        if (!"13".equals(paperType)) {
            if ("12".equals(paperType) || "17".equals(paperType)) {
                saveLastAnswer();
            } else {
                saveCurrentAnswer();
            }
        }
    }

    private void restoreKnowledgeState(List<KnowledgeDto> knowledgeList) {
        // Copies stored top-level subjects onto the items with the same exercise id and appends
        // each non-empty stored time to answerTimes, in list order. Nothing happens when this task
        // has nothing stored.
        List<Subject> list = SubjectManager.getInstance(mContext).getTopLevelSubjects(taskId);
        if (list == null || list.size() == 0) {
        } else {
            int size = knowledgeList.size();
            for (int i = 0; i < size; i++) {
                KnowledgeDto dto = knowledgeList.get(i);
                for (Subject subject : list) {
                    if (dto.getExerciseId().equals(subject.getPId())) {
                        if (!subject.getTime().equals("")) {
                            answerTimes.add(Integer.parseInt(subject.getTime()));
                        }
                        dto.setExerciseId(subject.getPId());
                        dto.setResult(subject.getResult());
                        dto.setTime(subject.getTime());
                        dto.setFenlei(subject.getFenlei());
                        dto.setParent_id(subject.getParentId());
                        dto.setDefficulty_level(subject.getDf());
                        dto.setImg(subject.getImg());
                        dto.setStudent_answer(subject.getAnswer());
                        dto.setKnowledge_id(subject.getKId());
                        dto.setQuestion_type(subject.getQuestiontype());
                        dto.setCatalog_id(subject.getCatalogId());
                        dto.setTopic_html(subject.getTopicHtml());
                        String question_type = dto.getQuestion_type();
                        // Composite types rebuild their sub-answers from the child subjects stored
                        // under this question, matched by sub-question id and marked complete, so
                        // the views and snapshots see them again.
                        if (question_type.equals("13") ||
                                question_type.equals("14") ||
                                question_type.equals("20") ||
                                question_type.equals("21") ||
                                question_type.equals("28") ||
                                question_type.equals("29") ||
                                question_type.equals("32")) {
                            //需要处理 数据
                            List<EnglishSub> subList = dto.getEnglishSubList();
                            List<Subject> dtoList = SubjectManager.getInstance(mContext).findSubjects(taskId, subject.getPId());
                            List<EnglishAnswer> englishAnswerList = new ArrayList<>();
                            for (EnglishSub sub : subList) {
                                for (Subject s : dtoList) {
                                    if (sub.getId().equals(s.getPId())) {
                                        EnglishAnswer answer = new EnglishAnswer();
                                        answer.setExerciseId(s.getPId());
                                        answer.setAnswer(s.getAnswer());
                                        answer.setResult(s.getResult());
                                        answer.setImgURL(s.getImg());
                                        answer.setComplete(true);
                                        englishAnswerList.add(answer);
                                    }
                                }
                            }
                            this.knowledgeList.get(i).setEnglishAnswerList(englishAnswerList);
                        }
                    }
                }
            }
        }

    }

    private void restorePaperState(List<RenWuTaPaperDto.ListBean> list) {

        // Copies the stored result and answer onto paper items with a matching id and appends each
        // stored time to answerTimes; the stored time has to be numeric for Integer.parseInt.
        List<Subject> subjectList = SubjectManager.getInstance(mContext).getTopLevelSubjects(taskId);
        if (subjectList == null || subjectList.size() == 0) {
        } else {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                RenWuTaPaperDto.ListBean dto = list.get(i);
                for (Subject subject : subjectList) {
                    if (dto.getId().equals(subject.getPId())) {
                        answerTimes.add(Integer.parseInt(subject.getTime()));
                        dto.setResult(subject.getResult());
                        dto.setStudent_answer(subject.getAnswer());
                    }
                }
            }
        }
    }

    private void saveAnswerRecord(int type) {
        // Picks the item the record is for: currentIndex - 1 on the previous-button path, where
        // the question is still current, and currentIndex - 2 after advancing; e.g. currentIndex 4
        // after advancing gives item 2, question 3. Negative values are clamped to 0.
        int index = 0;
        if (isSubmitting) {
            index = currentIndex - 1;
        } else {
            index = currentIndex - 2;
        }
        index = index < 0 ? 0 : index;
        // Types 1 and 2 write the same top-level record through updateSubjectResult, keyed by
        // exercise id and task.
        if (type == 1) {
            Subject subject = new Subject.Builder()
                    .rId(taskId)
                    .pId(knowledgeList.get(index).getExerciseId())
                    .result(knowledgeList.get(index).getResult())
                    .time(knowledgeList.get(index).getTime())
                    .fenlei(knowledgeList.get(index).getFenlei())
                    .parentId("0")
                    .df(knowledgeList.get(index).getDefficulty_level())
                    .img(!"10000".equals(knowledgeList.get(index).getImg()) ? knowledgeList.get(index).getImg() : "")
                    .answer(knowledgeList.get(index).getStudent_answer())
                    .kId(knowledgeList.get(index).getKnowledge_id())
                    .questiontype(knowledgeList.get(index).getQuestion_type())
                    .catalogId(knowledgeList.get(index).getCatalog_id())
                    .topicHtml(knowledgeList.get(index).getTopic_html())
                    .build();
            SubjectManager.getInstance(mContext).updateSubjectResult(knowledgeList.get(index).getExerciseId(), subject, taskId);
        } else if (type == 2) {
            Subject subject = new Subject.Builder()
                    .rId(taskId)
                    .pId(knowledgeList.get(index).getExerciseId())
                    .result(knowledgeList.get(index).getResult())
                    .time(knowledgeList.get(index).getTime())
                    .fenlei(knowledgeList.get(index).getFenlei())
                    .parentId("0")
                    .df(knowledgeList.get(index).getDefficulty_level())
                    .img(!"10000".equals(knowledgeList.get(index).getImg()) ? knowledgeList.get(index).getImg() : "")
                    .answer(knowledgeList.get(index).getStudent_answer())
                    .kId(knowledgeList.get(index).getKnowledge_id())
                    .questiontype(knowledgeList.get(index).getQuestion_type())
                    .catalogId(knowledgeList.get(index).getCatalog_id())
                    .topicHtml(knowledgeList.get(index).getTopic_html())
                    .build();
            SubjectManager.getInstance(mContext).updateSubjectResult(knowledgeList.get(index).getExerciseId(), subject, taskId);
        } else if (type == 3) {
            // Type 3 walks the sub-answers: a stored child at the same position with the same id
            // is updated through saveEnglishSubAnswer; when no children are stored, or the
            // position lies beyond them, the built subject is passed to deleteSubject.
            if (knowledgeList.get(index).getEnglishSubList() != null && knowledgeList.get(index).getEnglishSubList().size() > 0) {
                List<EnglishAnswer> list = knowledgeList.get(index).getEnglishAnswerList();
                for (int i = 0; i < list.size(); i++) {
                    String answer = list.get(i).getAnswer();
                    Subject subject = new Subject.Builder()
                            .rId(taskId)
                            .pId(list.get(i).getExerciseId())
                            .result("1".equals(list.get(i).getResult()) ? "1" : "0")
                            .time(knowledgeList.get(index).getTime())
                            .fenlei(!TextUtils.isEmpty(knowledgeList.get(index).getEnglishSubList().get(i).getFenlei())
                                    ? knowledgeList.get(index).getEnglishSubList().get(i).getFenlei() : "")
                            .parentId(knowledgeList.get(index).getExerciseId())
                            .df(knowledgeList.get(index).getDefficulty_level())
                            .img(list.get(i).getImg())
                            .answer(list.get(i).getAnswer())
                            .topicHtml(knowledgeList.get(index).getEnglishSubList().get(i).getHtml())
                            .kId("")
                            .questiontype(knowledgeList.get(index).getQuestion_type())
                            .build();
                    List<Subject> sub = SubjectManager.getInstance(mContext).findSubjects(taskId, knowledgeList.get(index).getExerciseId());
                    if (sub == null || sub.size() == 0) {
                        SubjectManager.getInstance(mContext).deleteSubject(subject);
                    } else {
                        if (sub.size() > i && sub.get(i).getPId().equals(list.get(i).getExerciseId())) {
                            saveEnglishSubAnswer(3, list, i);
                        }
                        if (sub.size() <= i) {
                            SubjectManager.getInstance(mContext).deleteSubject(subject);
                        }
                    }
                }
            }
        }
    }

    private void saveEnglishSubAnswer(int type, List<EnglishAnswer> list, int pos) {
        // Updates one stored sub-answer record using the same item choice as saveAnswerRecord; its
        // time is answerTimes at that item index and its image the uploaded imgURL.
        int index = 0;
        if (isSubmitting) {
            index = currentIndex - 1;
        } else {
            index = currentIndex - 2;
        }
        index = index < 0 ? 0 : index;
        if (type == 3) {
            Subject subject = new Subject.Builder()
                    .rId(taskId)
                    .pId(list.get(pos).getExerciseId())
                    .result("1".equals(list.get(pos).getResult()) ? "1" : "0")
                    .time("" + String.valueOf(answerTimes.get(index)))
                    .fenlei(!TextUtils.isEmpty(knowledgeList.get(index).getEnglishSubList().get(pos).getFenlei())
                            ? knowledgeList.get(index).getEnglishSubList().get(pos).getFenlei() : "")
                    .parentId(knowledgeList.get(index).getExerciseId())
                    .df(knowledgeList.get(index).getDefficulty_level())
                    .img(list.get(pos).getImgURL())
                    .answer(list.get(pos).getAnswer())
                    .topicHtml(knowledgeList.get(index).getEnglishSubList().get(pos).getHtml())
                    .kId("")
                    .questiontype(knowledgeList.get(index).getQuestion_type())
                    .build();
            SubjectManager.getInstance(mContext).updateSubjectResult(list.get(pos).getExerciseId(), subject, taskId);
        }
    }

    private void saveCurrentAnswer() {
        // The item choice matches saveAnswerRecord: currentIndex - 1 when isSubmitting,
        // currentIndex - 2 after advancing, clamped at 0.
        int questionIndex = isSubmitting ? currentIndex - 1 : currentIndex - 2;
        questionIndex = questionIndex < 0 ? 0 : questionIndex;
        String questionType = knowledgeList.get(questionIndex).getQuestion_type();
        int type = Integer.parseInt(questionType);
        // Composite types store the question itself and then one record per sub-answer; other
        // types store only the question.
        if (type == 13 || type == 14 || type == 20 || type == 21 || type == 28 || type == 29 || type == 32) {
            Subject subject = new Subject.Builder()
                    .rId(taskId)
                    .pId(knowledgeList.get(questionIndex).getExerciseId())
                    .result(knowledgeList.get(questionIndex).getResult())
                    .time(knowledgeList.get(questionIndex).getTime())
                    .fenlei(knowledgeList.get(questionIndex).getFenlei())
                    .parentId("0")
                    .df(knowledgeList.get(questionIndex).getDefficulty_level())
                    .img("10000".equals(knowledgeList.get(questionIndex).getImg()) ? "" : knowledgeList.get(questionIndex).getImg())
                    .answer(knowledgeList.get(questionIndex).getStudent_answer())
                    .kId(knowledgeList.get(questionIndex).getKnowledge_id())
                    .questiontype(knowledgeList.get(questionIndex).getQuestion_type())
                    .catalogId(knowledgeList.get(questionIndex).getCatalog_id())
                    .topicHtml(knowledgeList.get(questionIndex).getTopic_html())
                    .build();

            // An already stored question is updated through saveAnswerRecord; when the store holds
            // no more top-level records than the item index, or none at all, the built subject is
            // passed to deleteSubject.
            List<Subject> topSubjects = SubjectManager.getInstance(mContext).getTopLevelSubjects(taskId);
            if (topSubjects != null && topSubjects.size() != 0) {
                for (Subject subjectData : topSubjects) {
                    if (subjectData.getPId().equals(knowledgeList.get(questionIndex).getExerciseId())) {
                        saveAnswerRecord(2);
                    }
                }
                if (topSubjects.size() <= questionIndex) {
                    SubjectManager.getInstance(mContext).deleteSubject(subject);
                }
            } else {
                SubjectManager.getInstance(mContext).deleteSubject(subject);
            }
            if (knowledgeList.get(questionIndex).getEnglishSubList() != null && knowledgeList.get(questionIndex).getEnglishSubList().size() > 0) {
                List<EnglishAnswer> englishAnswerList = knowledgeList.get(questionIndex).getEnglishAnswerList();
                for (int i = 0; i < englishAnswerList.size(); i++) {

                    englishAnswerList.get(i).getAnswer();


                    Subject englishSubject = new Subject.Builder()
                            .rId(taskId)
                            .pId(englishAnswerList.get(i).getExerciseId())
                            .result("1".equals(englishAnswerList.get(i).getResult()) ? "1" : "0")
                            .time(knowledgeList.get(questionIndex).getTime())
                            .fenlei(TextUtils.isEmpty(knowledgeList.get(questionIndex).getEnglishSubList().get(i).getFenlei()) ? "" : knowledgeList.get(questionIndex).getEnglishSubList().get(i).getFenlei())
                            .parentId(knowledgeList.get(questionIndex).getExerciseId())
                            .df(knowledgeList.get(questionIndex).getDefficulty_level())
                            .img(englishAnswerList.get(i).getImgURL())
                            .answer(englishAnswerList.get(i).getAnswer())

                            .topicHtml(knowledgeList.get(questionIndex).getEnglishSubList().get(i).getHtml())
                            .kId("")
                            .questiontype(knowledgeList.get(questionIndex).getQuestion_type())
                            .build();
                    // Sub-answer i is updated only when stored child i has the same id; positions
                    // beyond the stored children are passed to deleteSubject.
                    List<Subject> englishSubjects = SubjectManager.getInstance(mContext).findSubjects(taskId, knowledgeList.get(questionIndex).getExerciseId());
                    if (englishSubjects != null && englishSubjects.size() != 0) {
                        if(englishSubjects.size()>i) {
                            if (englishSubjects.get(i).getPId().equals(englishAnswerList.get(i).getExerciseId())) {
                                saveEnglishSubAnswer(3, englishAnswerList, i);
                            }
                        }
                        if (englishSubjects.size() <= i) {
                            SubjectManager.getInstance(mContext).deleteSubject(englishSubject);
                        }
                    } else {
                        SubjectManager.getInstance(mContext).deleteSubject(englishSubject);
                    }
                }
            }
        } else {
            Subject subject = new Subject.Builder()
                    .rId(taskId)
                    .pId(knowledgeList.get(questionIndex).getExerciseId())
                    .result(knowledgeList.get(questionIndex).getResult())
                    .time(knowledgeList.get(questionIndex).getTime())
                    .fenlei(knowledgeList.get(questionIndex).getFenlei())
                    .parentId("0")
                    .df(knowledgeList.get(questionIndex).getDefficulty_level())
                    .img("10000".equals(knowledgeList.get(questionIndex).getImg()) ? "" : knowledgeList.get(questionIndex).getImg())
                    .answer(knowledgeList.get(questionIndex).getStudent_answer())
                    .kId(knowledgeList.get(questionIndex).getKnowledge_id())
                    .questiontype(knowledgeList.get(questionIndex).getQuestion_type())
                    .catalogId(knowledgeList.get(questionIndex).getCatalog_id())
                    .topicHtml(knowledgeList.get(questionIndex).getTopic_html())
                    .build();

            List<Subject> topSubjects = SubjectManager.getInstance(mContext).getTopLevelSubjects(taskId);
            if (topSubjects != null && topSubjects.size() != 0) {
                for (Subject subjectData : topSubjects) {
                    if (subjectData.getPId().equals(knowledgeList.get(questionIndex).getExerciseId())) {
                        saveAnswerRecord(1);
                    }
                }
                if (topSubjects.size() <= questionIndex) {
                    SubjectManager.getInstance(mContext).deleteSubject(subject);
                }
            } else {
                SubjectManager.getInstance(mContext).deleteSubject(subject);
            }
        }
    }

    private void saveLastAnswer() {
        // Record for paper items, always for item currentIndex - 2, the one just left, with its
        // time taken from answerTimes at the same index. The parsed type is discarded; the call
        // only makes a non-numeric type throw before anything is stored.
        int questionIndex = currentIndex - 2;
        Integer.parseInt(paperItems.get(questionIndex).getQuestion_type());

        Subject subject = new Subject.Builder()
                .rId(taskId)
                .pId(paperItems.get(questionIndex).getId())
                .result(paperItems.get(questionIndex).getResult())
                .time(String.valueOf(answerTimes.get(questionIndex)))
                .fenlei(paperItems.get(questionIndex).getFenlei())
                .parentId("0")
                .df("")
                .img("10000".equals(paperItems.get(questionIndex).getImg()) ? "" : paperItems.get(questionIndex).getImg())
                .answer(paperItems.get(questionIndex).getStudent_answer())
                .kId("")
                .questiontype(paperItems.get(questionIndex).getQuestion_type())
                .build();

        SubjectManager.getInstance(mContext).deleteSubject(subject);


    }

    /**
     * 弹出是否去保存退出界面的对话框
     */
    public void showExitDialog() {
        try {
            // Confirm keeps the stored progress, stopping audio first, and finishes; cancel clears
            // this task's SharedPrefs answers and stored subjects before finishing. isExitPending
            // is set after finish() because finish only schedules the close and this code still
            // runs.
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getResources().getString(R.string.notice));
            dialog.setCloseVisible(true);
            dialog.setMessage(getResources().getString(R.string.whetherto_save_task_exit));

            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (currentType == 21) {
                        Audio audio = (Audio) container.findViewWithTag("audio");
                        AudioPlayer2 player = audio.getPlayer();
                        audio.timer.cancel();
                        player.stop();
                    }
                    finish();
                    isExitPending = true;
                }
            });

            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface turnOffInterface, int i) {
                    //清空的是正在答题做的答案
                    clearSavedAnswers();

                    String taskIds = taskId;
                    SubjectManager.getInstance(mContext).deleteSubjects(taskIds);
                    isExitPending = false;
                    finish();

                }
            });

            dialog.setMessageTextSize(18f);
            dialog.setCancelable(false);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 弹出是否继续上次答题进度的对话框
     */
    private void showContinueDialog() {

        // With nothing stored for the task the current question is shown at once; otherwise the
        // user chooses between resuming and starting over.
        final List<Subject> topSubjects = SubjectManager.getInstance(mContext).getTopLevelSubjects(taskId);
        if (topSubjects == null || topSubjects.size() == 0) {
            //本地没有存储
            showQuestion(currentIndex);
        } else {
            //本地存储了是否继续
            try {
                final MessageDialog dialog = new MessageDialog(this);
                dialog.setTitle(getResources().getString(R.string.notice));
                dialog.setCloseVisible(false);
                dialog.setMessage(getResources().getString(R.string.do_you_continue_the_last_answer));

                dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Resuming puts the stored total time into both currentTime and
                        // lastElapsedTime, so the next recorded step counts only time from now on.
                        currentTime = SubjectManager.getInstance(mContext).getTotalTime(taskId);
                        lastElapsedTime = currentTime;
                        // Resume point: the question after the stored ones, or the last question
                        // when all are stored; e.g. 2 of 5 stored gives 3, and 5 of 5 gives 5.
                        if (topSubjects.size() == totalCount) {
                            currentIndex = topSubjects.size();

                        } else {

                            currentIndex = topSubjects.size() + 1; //第一题下标是1 显示题目的下标
                        }
                        //单题目回显获取图片
                        if (paperType.equals("12") || paperType.equals("17")) {

                            // Stored images are copied by position, which relies on the
                            // answered-first order set up in refresh.
                            for (int i1 = 0; i1 < topSubjects.size(); i1++) {
                                paperItems.get(i1).setImg(topSubjects.get(i1).getImg());

                            }

                        }
                        showQuestion(currentIndex);

                        isExitPending = true;
                    }
                });
                dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface turnOffInterface, int i) {
                        // Starting over clears the SharedPrefs answers and stored subjects, then
                        // shows the current question.
                        clearSavedAnswers();
                        SubjectManager.getInstance(mContext).deleteSubjects(taskId);
                        showQuestion(currentIndex);
                        isExitPending = false;
                    }
                });
                dialog.setMessageTextSize(18f);
                dialog.setCancelable(false);
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPlayStart() {

    }

    public void onPlayStop() {

    }

    /**
     * 根据显示的内容来等待用户进行确认提交
     */
    private void showConfirmDialog(String message, final View submitService, final int submitLevel) {
        // Asks before opening a resource on a connection other than Wi-Fi; confirm passes the row
        // view and position on to openResource.
        try {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getResources().getString(R.string.notice));
            dialog.setMessageTextSize(18f);
            dialog.setCancelable(false);
            dialog.hideCancelButton();
            dialog.setMessage(message);
            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogService, int i) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            });
            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    openResource(submitService, submitLevel);

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将interaction中的json解析成集合
     */
    private void parseVideos(String interaction, String playtag) {

        try {

            // Each array entry must have "cdn_url", "name" and "id"; a missing key or bad JSON
            // stops parsing there, keeping the entries added before it. Every entry gets the given
            // flag, e.g. "3" for documents.
            JSONArray videoArray = new JSONArray(interaction);

            for (int i = 0; i < videoArray.length(); i++) {

                JSONObject videoObj = videoArray.getJSONObject(i);


                VideosYuXi mp = new VideosYuXi();
                mp.setCdn_url(videoObj.getString("cdn_url"));
                String name = videoObj.getString("name");
                String id = videoObj.getString("id");

                mp.setName(name);
                mp.setId(id);
                mp.setFlag(playtag);

                parsedVideos.add(mp);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将解析出的视频集合添加到videoList中
     */
    private void addParsedVideos() {
        // Appends to videoList rather than replacing it; videoList is emptied when the dialog's OK
        // button is pressed or Back is pressed.
        if (parsedVideos != null && parsedVideos.size() > 0) {
            videoList.addAll(parsedVideos);
        } else {
            listView.setPullLoadEnable(false);
        }
    }


    /**
     * 清除之前保存过的答案
     */
    private void clearSavedAnswers() {
        // Resets this task's stored answers in SharedPrefs and in memory. Paper items use 0-based
        // numbers in their keys, e.g. "...0my_file" for the first item; knowledge questions use m
        // + 1 for the answer keys, m for voice, mFile, mImg, allImg, myBigBlankAnswer and
        // judgeMyBlankAnswer, and m + 1 followed by the sub index for sub-answer keys.
        if (paperType != null && (paperType.equals("12") || paperType.equals("17"))) {
            if (paperItems != null && paperItems.size() > 0) {
                for (int n = 0; n < paperItems.size(); n++) {

                    SharedPrefsUtil.clearListNull(mContext, userID + taskId + n + "imagePath", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + n + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + n + "my_file", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + n + "my_uri", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + n + "my_choose", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + n + "my_answer", "");

                    if (!TextUtils.isEmpty(paperItems.get(n).getStudent_answer())) {
                        paperItems.get(n).setStudent_answer("");
                    }
                }
            }
        } else {
            if (knowledgeList != null && knowledgeList.size() > 0) {
                for (int m = 0; m < knowledgeList.size(); m++) {
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_filepath", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_choose", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_urirecorder", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_file", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_uri", "");
                    SharedPrefsUtil.clearListNull(mContext, userID + taskId + (m + 1) + "imagePath", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_answer", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1), "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "voice", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "mFile", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "mImg", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "allImg", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "myBigBlankAnswer", "");

                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "judgeMyBlankAnswer", "");
                    if (knowledgeList.get(m).getEnglishSubList() != null && knowledgeList.get(m).getEnglishSubList().size() > 0) {
                        for(int i = 0;i<knowledgeList.get(m).getEnglishSubList().size();i++){
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "pictureString", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_file", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_uri", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_choose", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "mypictureString", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_uripath", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_filepath", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_answer", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i, "");
                        }
                    }
                    // Clears in-memory sub-answers and answers so a fresh start shows empty views.
                    if (knowledgeList.get(m).getEnglishAnswerList() != null && knowledgeList.get(m).getEnglishAnswerList().size() > 0) {
                        knowledgeList.get(m).getEnglishAnswerList().clear();

                    }
                    if (knowledgeList.get(m).getStudent_answer() != null) {
                        if (!knowledgeList.get(m).getStudent_answer().equals("")) {

                            knowledgeList.get(m).setStudent_answer("");

                        }

                    }
                    if (knowledgeList.get(m).getStudentLocalAnswer() != null) {
                        if (!knowledgeList.get(m).getStudentLocalAnswer().equals("")) {

                            knowledgeList.get(m).setStudentLocalAnswer("");

                        }

                    }
                }
            }
        }
    }

    //******************************************权限请求******************************************

    @Override
    public int getPermissionsRequestCode() {
        // Read by PermissionHelper: 0 after openResource asks for storage, 10000 before any
        // document row is tapped.
        return permissionsRequestCode;
    }

    @Override
    public void requestPermissionsSuccess() {
        // Only the document download uses this (code 0): the download key is the resource id
        // followed by its name, e.g. "17" and "guide.pdf" give "17guide.pdf"; this local taskId
        // hides the field of the same name.
        if (permissionsRequestCode != 10000 && permissionsRequestCode == 0) {
            String taskId = currentVideo.getId() + currentVideo.getName();
            String cdn_url = currentVideo.getCdn_url();
            FileDownloadTask fileDownloadTask = new FileDownloadTask(this, taskId, cdn_url);
            fileDownloadTask.start();

        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsFail() {
        // Explains that storage is unavailable for a document download; OK opens the app details
        // settings so the user can grant it there.
        permissionDialog = new TextDialog(this);
        permissionDialog.setTitle(getResources().getString(R.string.notice));

        if (permissionsRequestCode != 10000 && permissionsRequestCode == 0) {
            permissionDialog.messageView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
        }
        permissionDialog.setOkButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        permissionDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionDialog.dismiss();
            }
        });

        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper gets the result first; only results it does not consume reach the base class.
        if (!permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 打开权限设置
     */
    private void openAppSettings() {
        // Opens the system details page of this package through a "package" URI built from
        // getPackageName().
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }


	// Pull refresh and load-more are switched off on the resource list, so neither is called.
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

}
