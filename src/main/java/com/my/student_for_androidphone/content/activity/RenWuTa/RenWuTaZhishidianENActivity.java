package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.student_for_androidphone.content.adapter.VideoYuXiAdapter;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledageNew;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.dto.VideosYuXi;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.MyCountDownTimer;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.TextDialog;
import com.my.student_for_androidphone.content.view.VideoListDialog;
import com.my.student_for_androidphone.content.view.XListView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class RenWuTaZhishidianENActivity extends BaseActivity implements
		View.OnClickListener, PermissionCallback, XListView.XListViewListener {

	private PermissionHelper permissionHelper;
	private TextDialog permissionDialog;
	/**
	 * Both timers are static, so all instances of this activity share them.
	 */
	private static MyCountDownTimer nextCountDown = new MyCountDownTimer(4,
			"%sS", "", R.drawable.ic_next_question_normal,
			R.drawable.ic_yellow_bg);
	private static MyCountDownTimer cannotTimer = new MyCountDownTimer(4,
			"%sS", "", R.drawable.ic_can_not_normal, R.drawable.ic_yellow_bg);

	private List<KnowledgeDto> knowledgeList;
	private List<EnglishAnswer> answerList;
	private List<KnowledgeDto> answeredList;

	private List<KnowledageNew> newKnowledgeList;

	private boolean isLoading;
	private String diagnosisType;
	private Button nextButton;
	private Button lastButton;
	private Button submitButton, submitButton2;
	private Button okButton;
	private Button renwuButton;
	private Bundle extras = new Bundle();
	private RelativeLayout container;
	private RelativeLayout contentLayout;

	private String paperType;
	private String category;
	private long startTime;
	private long endTime;
	private String timeSpent;
	private boolean answered = true;
	private boolean isFirst = true;
	private KnowledgeDto currentKnowledge;
	private EnglishAnswer currentAnswer;
	private String kcId;
	private String pointId;
	private String sourceId;
	private String taskId;
	private String chooseType;
	private String imagePaths = "";
	private String allImgs;
	private String allAnswers;
	private String myAnswer;
	private String fileUri;
	private String filePath;
	private final String documentFlagType = "3";
	private final String pictureFlagType = "4";
	private String htmlUrl;
	private String upContent;
	private TextView upText;

	private List<RenWuTaPaperDto.ListBean> paperItems;
	private RenWuTaPaperDto.ListBean currentBean;

	private VideosYuXi currentVideo;
	private ArrayList<VideosYuXi> parsedVideos;
	private ArrayList<VideosYuXi> videoList = new ArrayList<VideosYuXi>();
	private XListView listView;
	private VideoYuXiAdapter videoAdapter;

	private List<Integer> answerTimes;
	private int currentTime;
	private TextView timeView;
	private ProgressBar progressBar;
	private Timer timer;

	// 题目进度变量
	private TextView progressText;
	private String bookId, catalogId, contentType;
	private String completeFlags2 = "", judgeConcat = "", judgeConcatExtra = "",
			lastImageAnswer = "", currentImgs = "", audioPath = "",
			lastVoiceName = "", lastAllImgs = "", allImgConcat = "";

	MySingleParent singleParent;
	private MultFillSubmit2 multFillView;
	List<Serializable> imagePaths2;
	private Boolean canSubmit = false, isSubmitting = false;
	private Boolean isExitPending = false;
	private String completeFlags = "", blankConcat = "", bigBlankAnswer = "",
			videoConcat = "", audioConcat = "", batchImgs = "";
	private String extraText;
	private String currentChoice = "";

	private int currentIndex = 0;
	private int completeCount = 0;
	private int rightCount = 0;
	private int totalCount = 0;
	private int pageIndex = 0;
	int correctCount = 0;
	int wrongCount = 0;
	private JSONArray answerArray = new JSONArray();
	private JSONArray resultArray = new JSONArray();
	HashMap<String, Object> resultMap = new HashMap<String, Object>();

	private int permissionsRequestCode = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_renwuta_zhishidian_en);
		permissionHelper = new PermissionHelper(this, this);
		initViews();
		initListeners();
		loadData();
	}

	private void initListeners() {
		renwuButton.setOnClickListener(this);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The default Handler is bound to the main looper, because the activity builds it on
			// that thread. The TimerTask thread only posts messages, and the TextView is changed
			// here. Since the delay is 0, the first tick shows "1s" right away, and "2s" about a
			// second later.
			currentTime++;
			timeView.setText("时长：" + currentTime + "s");
		};
	};

	private void startTimer() {
		timer = new Timer();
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
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For type 13, Back shows the notice dialog instead of the exit dialog.
				if ("13".equals(paperType)) {
					showNoticeDialog(1);
				} else {
					showExitDialog();
				}
			}

		});
		extras = getIntent().getExtras();// 得到序列化题目信息
		// The launching Intent must carry extras and a non-null "renwuType". paperType.equals is
		// called on it below, and a missing value throws there.
		paperType = extras.getString("renwuType");
		kcId = extras.getString("kcId");
		Log.i("======", "英语传过来的renwuType：" + paperType);

		initInstructions();

		// Types 12 and 17 open their materials at once. Other types show the instruction dialog
		// only when text or audio exists.
		if (paperType.equals("12") || paperType.equals("17")) {
			showMaterials();
		} else {
			if (!"".equals(Const.RENWU_RENWUSHUOMING)
					|| !"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
				inidialog_renwu();
			}
		}
		if ("11".equals(paperType)) {
			renwuButton.setVisibility(View.GONE);
		}
		isLoading = extras.getBoolean("RenWuTaActivity", false);
		if (isLoading) {
			diagnosisType = extras.getString("zhenduantype");
			// The chapter id goes into the global Const only when the caller set the
			// "RenWuTaActivity" flag.
			Const.RENWUTA_CHARPTER_ID = extras.getString("catalogid");
		}

		newKnowledgeList = new ArrayList<KnowledageNew>();
	}

	private void initInstructions() {
		// Only these types show the bottom layout and run the elapsed-time counter. Other types
		// hide the layout when both the instruction text and the instruction audio are empty.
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
			bookId = extras.getString("book_id");
			catalogId = extras.getString("catalogid");
			contentType = extras.getString("jie_id");
			HashMap<String, Object> map = new HashMap<String, Object>();

			extraText = extras.getString("msg");
			taskId = extras.getString("id");
			// This runs after initViews. A missing or empty "msg" hides the task button, even if
			// it was made visible earlier.
			if (extraText == null || extraText.equals("")) {
				renwuButton.setVisibility(View.GONE);
			}
			// Type 12 uses request 376 and type 17 uses request 406, both with the keys "renwuid"
			// and "student_id". All other types use request 308, and its keys are spelled "userID"
			// and "renwuID".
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
		pointId = getIntent().getStringExtra("did");
		sourceId = getIntent().getStringExtra("id");
		// The start time is taken after the load request has been sent.
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {

		// Only renwuButton is given this listener, so every click here reopens the materials or
		// the instructions.
		showMaterials();
	}

	private void showMaterials() {
		if (paperType.equals("12") || paperType.equals("17")) {
			String documentations = extras.getString("documentations");
			String pictures = extras.getString("pictures");
			// For types 12 and 17, both extras must be present, because equals is called on them.
			// "[]" is an empty JSON array; when both are empty there is nothing to show, so the
			// button is hidden.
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
		final VideoListDialog dialog = new VideoListDialog(this, videoList);
		listView = (XListView) dialog.findViewById(R.id.resource_list);
		okButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
		if (parsedVideos != null) {
			parsedVideos.clear();
		}
		parsedVideos = new ArrayList<VideosYuXi>();
		if (documentations != null && !documentations.equals("")) {
			// Documents are parsed before pictures, so document rows come first. openResource
			// reads parsedVideos by row, so this order must match the order of the rows shown.
			parseVideos(documentations, documentFlagType);
		}
		if (pictures != null && !pictures.equals("")) {
			parseVideos(pictures, pictureFlagType);
		}
		addParsedVideos();
		videoAdapter = new VideoYuXiAdapter(mContext, videoList);
		listView.setAdapter(videoAdapter);
		listView.setXListViewListener(this);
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
				// Off wifi, the user must confirm first. On wifi the resource opens at once, and
				// any exception while opening is reported as a damaged file.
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
				dialog.dismiss();
				// The same videoList is passed to the dialog and to the adapter. Clearing it here
				// means the next dialog does not show the old rows again.
				if (videoList != null) {
					videoList.clear();
				}
			}
		});
		dialog.show();
	}

	private void openResource(View view, int position) {
		// Row 0 of the list is not a resource, so row 1 maps to index 0 of parsedVideos. That list
		// must be built in the same order as the rows on screen.
		currentVideo = parsedVideos.get(position - 1);
		Intent intent;
		// Only the flags passed in showResourceDialog are handled: "3" for documents and "4" for
		// pictures. Any other flag opens nothing.
		switch (currentVideo.getFlag()) {
		case "3":
			// Documents are not opened here. This only sets the request code and asks for storage
			// permission; the rest depends on the PermissionCallback result.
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

}
