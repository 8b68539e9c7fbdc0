/*
 * Shows a preview task: its title, explanation text, an optional explanation recording and a list
 * of resources parsed from JSON intent extras. Videos, audio, documents and pictures are merged in
 * that order into resourceItems and copied into displayItems, which backs the list adapter.
 * Tapping an entry (after a confirmation when not on wifi) opens a video screen, toggles audio
 * playback, downloads a document once storage permission is granted, or opens a picture screen.
 * Audio goes through a single AudioPlayer keyed by the last played address, with static icon and
 * animation fields that the player also receives. The start button forwards every extra to a
 * follow-up screen chosen by task type and closes this one.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.student_for_androidphone.content.adapter.VideoYuXiAdapter;
import com.my.student_for_androidphone.content.dto.VideosYuXi;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.view.AudioPlayer;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.TextDialog;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预习任务
 *
 */
public class RenWuTaYuXiActivity extends BaseActivity implements View.OnClickListener, PermissionCallback, XListView.XListViewListener {

	private ScrollView scrollView;// 任务说明滚动视图
	private TextView taskTitleText;// 任务说明标题
	private TextView titleText;// 任务内容标题
	private TextView yuxiText;// 预习类型
	private TextView explainText;// 任务说明详情
	private Button startTestButton;// 开始按钮
	/**
	 * Shown as the preview type and also passed to the video screen; the value "研讨" changes the
	 * section title.
	 */
	String yuxiType;// 预习类型
	private Handler handler;
	int pageSize = 11;// 页面大小
	private Bundle extras;
	private RelativeLayout explainLayout;// 任务说明模块
	private PermissionHelper permissionHelper;// 手机权限工具
	private TextDialog permissionDialog;// 权限弹窗
	private ImageView audioButton;// 音频播放按钮

	private AudioPlayer audioPlayer;// 音频播放器

	private String taskType;// 任务塔类型
	private String taskId; // 任务塔id
	private String dataId;// 档案id
	private String recordUrl;// 录音地址
	private String itemName;// 条目名称
	private XListView listView;// 列表控件
	private String ccId, cdnUrl;// ccid
	private int pageIndex = 0;// 页码
	/**
	 * Declared final with constant values, so they count as constants and can serve as switch case
	 * labels in openResource.
	 */
	private final String typeVideo = "1", typeAudio = "2", typeDocument = "3", typePicture = "4"; // 资源文件类型
	/**
	 * Filled in JSON parse order (videos, audios, documents, pictures); list position minus one
	 * indexes into it, so this order must match displayItems.
	 */
	private ArrayList<VideosYuXi> resourceItems;// 预习资源列表
	private VideosYuXi selectedItem;// 当前选中的条目
	private VideoYuXiAdapter listAdapter;
	private String explainMsg = ""; // 任务说明
	/**
	 * Static so the static animation helpers can reach them; onDestroy clears them.
	 */
	public static ImageView playingImage; // 当前播放的音频图标
	public static AnimationDrawable currentAnimation; // 当前播放的动画
	/**
	 * Cleared by stopAnimation whenever an animation is stopped.
	 */
	public static ArrayList<Integer> playingPositions;// 选中的条目
	private ArrayList<VideosYuXi> displayItems = new ArrayList<>();// 显示的条目

	/**
	 * Compared with Const.YUNYINURL to tell a repeat tap on the same audio, which pauses or
	 * resumes, from a new address, which needs a new player.
	 */
	private String lastAudioUrl = "";// 最新的录音地址

	/**
	 * Set in onPause from the player's state so onResume restarts only audio that was playing.
	 */
	private boolean resumeAudio;// 暂停前是否正在播放

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_ren_wu_ta_yu_xi);
		permissionHelper = new PermissionHelper(this, this);
		initViews();
		loadData();
	}

	private void initViews() {
		setMimgTitle(R.drawable.title_renwuta);
		setHelpHtml("https://api.school.example/ifdood_dev01/v2/link/help_renwuta.html");
		// Recreated on every onCreate, so the static list always starts empty for a new screen.
		playingPositions = new ArrayList<Integer>();

		startTestButton = (Button) findViewById(R.id.bt_start_test);
		startTestButton.setOnClickListener(this);

		yuxiText = (TextView) findViewById(R.id.tv_yuxi);
		titleText = (TextView) findViewById(R.id.tv_biaoti);
		taskTitleText = (TextView) findViewById(R.id.tv_task_title);
		listView = (XListView) findViewById(R.id.xlvReTuTaYuXi);

		listAdapter = new VideoYuXiAdapter(mContext, displayItems);
		listView.setAdapter(listAdapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// Position 0 never opens anything or sends a request; other positions are shifted
				// by one in openResource.
				if (position != 0) {
					if (!NetUtil.isWIFI(RenWuTaYuXiActivity.this)) {// 弹出确认框
						// Off wifi the resource only opens after the user confirms in the dialog.
						showConfirmDialog("当前处于非wifi状态，确定继续吗？", view, position);
					}
					else {
						try {
							openResource(view, position);
						} catch (Exception e) {
							ToastUtil.showMessage(mContext, "当前文件已损坏，请选择其他文件");
						}
					}

					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userID", userID);
					params.put("renwuID", taskId);
					// Sent on every tap past position 0, whether or not the resource ends up
					// opening.
					getData_new(params, 347);
				}

			}
		});

		handler = new Handler();

		explainLayout = (RelativeLayout) findViewById(R.id.ll_task_explain);
		explainText = (TextView) findViewById(R.id.tv_task_explain);
		scrollView = (ScrollView) findViewById(R.id.scrollview_msg);
		audioButton = (ImageView) findViewById(R.id.iv_audio);
		audioButton.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		extras = new Bundle();
		extras = getIntent().getExtras();
		dataId = extras.getString("did");
		taskId = extras.getString("id");
		taskType = extras.getString("renwuType");
		explainMsg = extras.getString("msg");
		String videos = extras.getString("videos");

		String title = extras.getString("biaoti");
		yuxiType = extras.getString("yuxi");
		String audios = extras.getString("audios");
		String documentations = extras.getString("documentations");// 文档
		String pictures = extras.getString("pictures");// 图片
		recordUrl = extras.getString("record_url");// 录音地址
		explainText.setText(explainMsg);
		yuxiText.setText(yuxiType);
		titleText.setText(title);
		// The null check comes first so that a missing "yuxi" extra keeps the default section
		// title.
		if (!TextUtils.isEmpty(yuxiType) && yuxiType.equals("研讨")) {
			taskTitleText.setText("研讨主题");
		}

		// The section is hidden only when both the message and the recording address are empty
		// strings; if either is null the section stays visible.
		if (explainMsg != null && "".equals(explainMsg) && recordUrl != null && "".equals(recordUrl)) {
			explainLayout.setVisibility(View.GONE);
		} else {
			explainLayout.setVisibility(View.VISIBLE);
		}
		// The literal text "null" counts as no recording, the same as a null or empty address.
		if (!"null".equals(recordUrl) && recordUrl != null && !"".equals(recordUrl))
		{
			audioButton.setVisibility(View.VISIBLE);
		}
		else {
			audioButton.setVisibility(View.GONE);
		}

		if (explainMsg == null || "".equals(explainMsg)) {
			scrollView.setVisibility(View.GONE);
		} else {
			scrollView.setVisibility(View.VISIBLE);
		}

		if (null != resourceItems) {
			resourceItems.clear();
		}
		// Each non-empty extra below is parsed as a JSON array and appended in a fixed order.
		resourceItems = new ArrayList<VideosYuXi>();
		if (videos != null && !videos.equals("")) {
			parseResources(videos, typeVideo);
		}
		if (audios != null && !audios.equals("")) {
			parseResources(audios, typeAudio);
		}
		if (documentations != null && !documentations.equals("")) {
			parseResources(documentations, typeDocument);
		}
		if (pictures != null && !pictures.equals("")) {
			parseResources(pictures, typePicture);
		}

		appendDisplayItems();
	}

	/**
	 * 解析资源文件
	 *
	 * @param json
	 *            json字符串
	 * @param flag
	 *            资源文件类型
	 */
	private void parseResources(String json, String flag) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject entity = jsonArray.getJSONObject(i);
				VideosYuXi video = new VideosYuXi();
				if (flag.equals(typeVideo)) {
					// Videos are identified by cc_id, while every other type carries a cdn_url.
					video.setCc_id(entity.getString("cc_id"));
				}
				else {
					video.setCdn_url(entity.getString("cdn_url"));
				}

				String videoName = entity.getString("name");
				String videoId = entity.getString("id");

				video.setName(videoName);
				video.setId(videoId);
				video.setFlag(flag);
				resourceItems.add(video);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 添加显示条目
	 */
	private void appendDisplayItems() {
		if (resourceItems != null && resourceItems.size() > 0) {
			// Appends every parsed item again each time it runs, so refresh clears displayItems
			// before calling it.
			displayItems.addAll(resourceItems);
		}
		else {
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_start_test:
				Intent intent;
				String course_no = extras.getString("course_no");
				if ("14".equals(taskType)) {
					intent = new Intent(RenWuTaYuXiActivity.this, RenWuTaDiscussActivity.class);
				} else if ("01".equals(course_no) || "4".equals(taskType) || "5".equals(taskType) || "13".equals(taskType) || "12".equals(taskType) || "17".equals(taskType)) {
					intent = new Intent(RenWuTaYuXiActivity.this, RenWuTaZhishidianENActivity.class);
				}
				else {
					intent = new Intent(RenWuTaYuXiActivity.this, RenWuTaZhishidianActivity.class);
				}
				intent.putExtras(extras);
				startActivity(intent);
				// This screen is closed, so going back from the next screen does not return here.
				finish();
				break;

			case R.id.iv_audio:
				if (playingPositions.size() > 0) {
					playingPositions.clear();
				}
				// Uses the icon inside the explanation section as the animated play indicator for
				// the task recording.
				playAudio(findViewById(R.id.ll_task_explain), R.id.iv_audio, recordUrl);
				break;
		}
	}

	/**
	 * 点击打开资源列表
	 *
	 * @param view
	 *            父布局
	 * @param pos
	 *            条目下标
	 */
	private void openResource(View view, int pos) {
		// List positions start after position 0, e.g. position 1 opens resourceItems index 0.
		selectedItem = resourceItems.get(pos - 1);
		switch (selectedItem.getFlag()) {
			case typeVideo:// 视频
				stopAnimation();
				if (audioPlayer != null) {
					audioPlayer.stop();
				}
				ccId = selectedItem.getCc_id();
				itemName = selectedItem.getName();
				Intent videoIntent = new Intent(RenWuTaYuXiActivity.this, RenWuTaYuXiVideoActivity.class);
				videoIntent.putExtra("cc_id", ccId);
				videoIntent.putExtra("zsdName", itemName);
				videoIntent.putExtra("yuxi", yuxiType);
				videoIntent.putExtra("renwuID", taskId);
				startActivity(videoIntent);
				break;

			case typeAudio:// 音频
				cdnUrl = resourceItems.get(pos - 1).getCdn_url();
				playAudio(view, R.id.iv_yufuxi, cdnUrl);
				// Records the tapped index when the list was empty and empties it otherwise.
				Integer audioPo = pos - 1;
				if (playingPositions.size() > 0) {
					playingPositions.clear();
				} else {
					playingPositions.add(audioPo);
				}
				break;
			case typeDocument:// 文档
				stopAnimation();
				// 改变当前请求权限的场景为下载档案文件
				permissionRequestCode = 0;
				// 发起权限请求
				permissionHelper.requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE });
				if (audioPlayer != null) {
					audioPlayer.stop();
				}
				break;
			case typePicture:// 图片
				stopAnimation();
				if (audioPlayer != null) {
					audioPlayer.stop();
				}
				String url = resourceItems.get(pos - 1).getCdn_url();
				Intent intent = new Intent(RenWuTaYuXiActivity.this, DownloadPictureActivity.class);
				intent.putExtra("html", url);
				intent.putExtra("tag", "notitle");
				startActivity(intent);
				break;
		}

	}

	/**
	 * 播放音频控制
	 *
	 * @param view
	 *            音频父布局
	 * @param resId
	 *            播放图标id
	 * @param url
	 *            播放链接
	 */
	private void playAudio(View view, int resId, String url) {
		// The address is stored in the shared Const field that toggleAudio compares with
		// lastAudioUrl.
		Const.YUNYINURL = url;
		stopAnimation();
		// Resets the previous entry's icon so that only one icon animates at a time.
		if (playingImage != null) {// 检查并重置上次播放音频的静态资源
			playingImage.setBackgroundResource(R.drawable.rwt_rwsm_voice);
			playingImage = null;
		}

		playingImage = (ImageView) view.findViewById(resId);
		// The animation starts before toggleAudio so that a new player is built with this icon's
		// current AnimationDrawable.
		startAnimation();
		toggleAudio();
	}

	/**
	 * 切换音频开关
	 */
	private void toggleAudio() {
		if (lastAudioUrl.equals(Const.YUNYINURL)){
			// For a repeat address nothing happens until the existing player reports prepared.
			if (audioPlayer.prepared) {
				if (audioPlayer.playing) {
					audioPlayer.pause();
					stopAnimation();
				} else {
					audioPlayer.play();
					startAnimation();
				}
			}
		} else {
			// A new address stops the old player before replacing it, so two players never play at
			// once.
			lastAudioUrl = Const.YUNYINURL;
			if (audioPlayer != null) {
				audioPlayer.stop();
			}
			createAudioPlayer(Const.YUNYINURL);
		}
	}

	/**
	 * 开始播放动画
	 */
	public static void startAnimation() {
		if (playingImage != null) {
			playingImage.setBackgroundResource(R.drawable.rwt_anima);
			// The rwt_anima drawable must be an AnimationDrawable, or this cast fails.
			currentAnimation = (AnimationDrawable) playingImage.getBackground();
			currentAnimation.start();
		}
	}

	/**
	 * 停止播放动画
	 */
	public static void stopAnimation() {
		// Does nothing until both an icon and an animation exist.
		if (playingImage != null && currentAnimation != null) {
			playingPositions.clear();
			currentAnimation.stop();
			playingImage.setBackgroundResource(R.drawable.rwt_rwsm_voice);
		}
	}

	/**
	 * 创建音频播放器
	 *
	 * @param url
	 *            音频url地址
	 */
	private void createAudioPlayer(String url) {
		// The player gets the current icon and animation so it can update them itself.
		audioPlayer = new AudioPlayer(mContext, url, playingImage, currentAnimation);
	}


	/**
	 * 完成加载操作
	 */
	private void finishLoading() {
		listView.stopRefresh();// 刷新
		listView.stopLoadMore();// 加载
		listView.setRefreshTime("刚刚");
		// pageIndex is only ever set to 0, so this toast appears only when resourceItems is empty.
		if (pageIndex == resourceItems.size()) {
			showToast("没有更多数据了");
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Runs one second later on the handler created in initViews; it rebuilds the list from
		// resourceItems and sets a fresh adapter.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 0;
				listView.setPullLoadEnable(true);
				displayItems.clear();
				appendDisplayItems();
				listAdapter = new VideoYuXiAdapter(mContext, displayItems);
				listView.setAdapter(listAdapter);
				finishLoading();
			}
		}, 1000);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Appends resourceItems again and redraws through the existing adapter.
				appendDisplayItems();
				listAdapter.notifyDataSetChanged();
				finishLoading();
			}
		}, 1000);
	}

	/**
	 * 显示确认框
	 *
	 * @param message
	 *            提示文本
	 * @param view
	 *            父视图布局
	 * @param position
	 *            下标
	 */
	private void showConfirmDialog(String message, final View view, final int position) {
		try {
			final MessageDialog dialog = new MessageDialog(RenWuTaYuXiActivity.this);
			dialog.setTitle(getResources().getString(R.string.notice));
			dialog.setMessageTextSize(18f);
			dialog.setCancelable(false);
			dialog.showMessageView();
			dialog.setMessage(message);
			dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// Confirm opens the resource with the same view and position as the original
					// tap.
					openResource(view, position);
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must be read before pause(), which clears the player's playing state.
		resumeAudio = audioPlayer != null && audioPlayer.playing;
		if (audioPlayer != null){
			audioPlayer.pause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate no player exists yet; later, the player is started
		// again only if it was playing when this screen was paused.
		if (audioPlayer != null && resumeAudio){
			resumeAudio = false;
			audioPlayer.play();
		}

	}

	// 权限请求码
	private int permissionRequestCode = 10000;

	/**
	 * PermissionHelper reads this code to decide which scenario the success and failure callbacks
	 * handle.
	 */
	@Override
	public int getPermissionsRequestCode() {
		// 返回此次请求权限的请求码
		return permissionRequestCode;
	}


	@Override
	public void requestPermissionsSuccess() {
		switch (permissionRequestCode) {
			case 0:// 下载档案文件
				// The download file name is the id followed by the name, e.g. id "12" and name
				// "notes.pdf" give "12notes.pdf".
				String dataName = selectedItem.getId() + selectedItem.getName();
				String docUrl = selectedItem.getCdn_url();
				FileDownloadTask fileDownloadTask = new FileDownloadTask(RenWuTaYuXiActivity.this, dataName, docUrl);
				fileDownloadTask.download();
				break;
			case 1:// 录音

				break;
		}
	}

	@TargetApi(23)
	@Override
	public void requestPermissionsFail() {
		permissionDialog = new TextDialog(this);
		permissionDialog.setTitle(getResources().getString(R.string.notice));
		switch (permissionRequestCode) {
			case 0:// 下载档案文件
				// The message tells the user to turn on storage permission in app settings; the
				// dialog's confirm button opens that settings page.
				permissionDialog.messageView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
				break;
			case 1:// 录音
				permissionDialog.messageView.setText("录音权限不可用，请在设置-应用管理-权限中开启");
				break;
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

	/**
	 * 重写权限请求回调方法
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The helper handles results for its own requests; any result it does not handle goes to
		// the default handling.
		if (!permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 启动应用程序设置界面
	 */
	private void openAppSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package" URI points the settings screen at this app's details page.
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 123);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (permissionHelper != null) {
			permissionHelper = null;
		}
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer = null;
		}
		// Static fields would otherwise keep this screen's views after it is destroyed.
		playingImage = null;
		currentAnimation = null;
	}
}
