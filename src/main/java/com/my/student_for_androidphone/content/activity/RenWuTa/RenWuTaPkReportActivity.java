/*
 * Shows a task's PK report in one of two modes chosen by the "fromRwt" intent extra. In one mode
 * it only loads an HTML address passed in the intent. In the other it requests the report with
 * action 344 and, once that reply arrives, requests the rank summary with action 374. refresh()
 * gets every server reply. The shared rankType decides whether a 374 reply fills the rank summary
 * or opens a rank list popup. Rank lists are fetched on the first tap of the time or correct-count
 * buttons, cached, and shown from the cache on later taps.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.RenWuRank;
import com.my.student_for_androidphone.content.dto.RenWuRankItem;
import com.my.student_for_androidphone.content.dto.UpGradeDto;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.RankPopup;

import java.util.HashMap;
import java.util.List;

/**
 * 任务塔pk报告界面
 * 
 */
public class RenWuTaPkReportActivity extends BaseActivity {

	/**
	 * Sent as "taskid" in rank requests and as "businessId" in the report request; it is only read
	 * from the intent in the archive mode, so it stays null in the "fromRwt" mode.
	 */
	private String taskId;// 任务id

	private ImageView rankImage;// 排名图片
	private TextView rankText;// 排名文字
	private TextView timeText;// 用时文字
	private TextView correctNumText;// 正确文字
	private TextView rewardText;// 奖励文字
	private RelativeLayout rankLayout;// 排名父布局

	private WebView contentWebView;// web控件

	/**
	 * Used both as the "type" request parameter and to decide how refresh() reads a 374 reply: "3"
	 * is the summary, "1" the correct-rate list, "2" the time list. It starts at "3" so the first
	 * rank reply fills the summary, and it is not set back after a list request.
	 */
	private String rankType = "3";// 排名类型

	/**
	 * A null or empty list means the next tap on its button asks the server instead of opening the
	 * popup.
	 */
	private List<RenWuRankItem> correctRankList, timeRankList;// 排名数据
	/**
	 * Raw rank strings from the summary reply, also passed to the popup as the user's own rank.
	 */
	private String rankAll, rankTime;// 排名
	/**
	 * Reused output buffers for getLocationOnScreen, created in onCreate before any click can fill
	 * them.
	 */
	private int[] screenPosition;// 屏幕坐标
	private RelativeLayout middleLayout;// 中部布局
	private int[] middlePosition;// 中部坐标
	private Button backToTaskButton, backToArchiveButton;// 返回任务塔，档案馆按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_rwt_pk_report);

		screenPosition = new int[2];
		middlePosition = new int[2];
		bindViews();
		setupByIntent();

		this.getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void bindViews() {
		rankImage = (ImageView) findViewById(R.id.img_paiming);
		rankText = (TextView) findViewById(R.id.tv_paiming);
		timeText = (TextView) findViewById(R.id.tv_time);
		correctNumText = (TextView) findViewById(R.id.tv_right_num);
		rewardText = (TextView) findViewById(R.id.tv_jiangli);
		backToTaskButton = (Button) findViewById(R.id.backToRenWuTa);
		backToArchiveButton = (Button) findViewById(R.id.backToDangAnGuan);
		contentWebView = (WebView) findViewById(R.id.wbContent);
		contentWebView.getSettings().setSupportZoom(true); // 支持缩放
		contentWebView.getSettings().setBuiltInZoomControls(true); // 显示缩放按钮
		middleLayout = (RelativeLayout) findViewById(R.id.rl_middle);
		rankLayout = (RelativeLayout) findViewById(R.id.rl_paiming);
	}

	private void setupByIntent() {
		boolean fromRwt = getIntent().getBooleanExtra("fromRwt", false);
		// This mode makes no network request; the rank area and the archive button are hidden and
		// the page is loaded straight from the "html" extra.
		if (fromRwt) {// 跳转至界面
			setMimgTitle(R.drawable.title_zhenduanjieguo);
			iv_help.setVisibility(View.GONE);
			rankLayout.setVisibility(View.GONE);
			backToArchiveButton.setVisibility(View.GONE);
			backToTaskButton.setVisibility(View.VISIBLE);
			String html = getIntent().getStringExtra("html");
			contentWebView.loadUrl(html);
		} else {
			taskId = getIntent().getStringExtra("schoolrenwuID");
			rankLayout.setVisibility(View.VISIBLE);
			backToArchiveButton.setVisibility(View.VISIBLE);
			backToTaskButton.setVisibility(View.GONE);
			setMimgTitle(R.drawable.title_danganguan);
			setHelpHtml("https://api.school.example/ifdood_dev01/v2/link/help_danganguan.html");
			// The rank request is not sent here; refresh() sends it after the report reply
			// arrives.
			requestReport();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_time:
			// Taps that come too quickly in a row are ignored, so one tap does not open two popups
			// or send two requests.
			if (!Utils.popWindowIsFastClick()) {
				if (timeRankList == null || timeRankList.size() == 0) {
					rankType = "2";
					requestRank();
				} else {
					// The popup's y is the text's on-screen y, while its x is the view's left edge
					// within its parent.
					timeText.getLocationOnScreen(screenPosition);
					showRankPopup("用时排名", timeRankList, timeText.getLeft(), screenPosition[1], rankTime);
				}
			}
			break;
		case R.id.btn_right_num:
			if (!Utils.popWindowIsFastClick()) {
				if (correctRankList == null || correctRankList.size() == 0) {
					rankType = "1";
					requestRank();
				} else {
					correctNumText.getLocationOnScreen(screenPosition);
					middleLayout.getLocationOnScreen(middlePosition);
					// The correct-count text sits inside middleLayout, so that layout's left
					// offset is added to get the popup's x.
					showRankPopup("正确率排名", correctRankList, correctNumText.getLeft() + middleLayout.getLeft(), screenPosition[1], rankAll);
				}
			}
			break;
		case R.id.backToRenWuTa:
		case R.id.backToDangAnGuan:
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] is the action code passed to getData_new, and param[1] is the parsed reply
		// object for that action.
		int action = (Integer) param[0];
		switch (action) {
		case 344:// 获取报告
			UpGradeDto upGradeDto = (UpGradeDto) param[1];
			// The rank request goes out before the status is checked, so rank data is still
			// requested when the report itself fails.
			requestRank();
			if ("1".equals(upGradeDto.getStatus())) {
				String html = upGradeDto.getTaskReportUrl();
				if (html != null && !"".equals(html) && !"null".equals(html)) {
					contentWebView.loadUrl(html);
				} else {
					showToast("报告获取失败");
				}
			} else {
				showToast("报告获取失败");
			}
			break;
		case 374:// 获取排名列表
			RenWuRank rank = (RenWuRank) param[1];
			// The summary is only filled while rankType is still "3"; a failed summary reply falls
			// through to the else branch and shows the failure toast.
			if (rankType.equals("3") && rank != null && "1".equals(rank.state)) {
				rankAll = rank.getRank_all();
				rankTime = rank.getRank_time();
				String rankAllText = "第" + rank.getRank_all() + "名";
				// Maps the rank to a medal image, e.g. "2" gives ranknum 1 and img_number_2, while
				// "5" leaves ranknum at -1, picks img_number_n and writes "5" into rankText over
				// that image.
				int ranknum = -1;
				switch (rankAll) {
				case "1":
					ranknum = 0;
					break;
				case "2":
					ranknum = 1;
					break;
				case "3":
					ranknum = 2;
					break;
				}
				int res;
				switch (ranknum) {
				case 0:
					res = R.drawable.img_number_1;
					break;
				case 1:
					res = R.drawable.img_number_2;
					break;
				case 2:
					res = R.drawable.img_number_3;
					break;
				default:
					res = R.drawable.img_number_n;
					rankText.setText(rankAll);
					break;
				}
				rankImage.setBackgroundResource(res);
				timeText.setText("第" + rankTime + "名");
				correctNumText.setText(rankAllText);
				// Renders the fendoubi value in red after an asterisk, e.g. "分豆币*20".
				rewardText.setText(Html.fromHtml("分豆币" + "<font color=red>*" + rank.getFendoubi() + "</font>"));
			} else {
				// A null reply, a non-"1" state or an empty list all end with the same toast,
				// whichever list was asked for.
				if (rank == null || !"1".equals(rank.state) || rank.getRankList() == null || rank.getRankList().size() <= 0) {
					showToast("排名列表获取失败");
				} else {
					switch (rankType) {
					case "1":
						correctNumText.getLocationOnScreen(screenPosition);
						middleLayout.getLocationOnScreen(middlePosition);
						showRankPopup("正确率排名", rank.getRankList(), correctNumText.getLeft() + middleLayout.getLeft(), screenPosition[1], rankAll);
						// Caching the list here lets the next tap on the same button open the
						// popup without a request.
						correctRankList = rank.getRankList();
						cancleDialog();
						break;

					case "2":
						timeText.getLocationOnScreen(screenPosition);
						showRankPopup("用时排名", rank.getRankList(), timeText.getLeft(), screenPosition[1], rankTime);
						timeRankList = rank.getRankList();
						cancleDialog();
						break;

					default:
						showToast("排名列表获取失败");
						cancleDialog();
						break;
					}
					// Returning skips the trailing cancleDialog(), since each case above has
					// already closed the dialog.
					return;
				}
			}
			break;
		default:
			break;
		}
		// Closes the loading dialog after a report reply, a summary reply, a failed rank reply or
		// an unknown action.
		cancleDialog();
	}

	/**
	 * 展示排名弹窗
	 * 
	 * @param title
	 * @param items
	 * @param x
	 * @param y
	 * @param rank
	 */
	private void showRankPopup(String title, List<RenWuRankItem> items, int x, int y, String rank) {
		RankPopup popup = new RankPopup(this, title, items, rank);
		// The popup is shown over the base view at the given coordinates.
		popup.show(getMyBaseView(), x, y);
	}

	/**
	 * 获取排行榜
	 */
	private void requestRank() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Fills the request with the current rankType, so the same method serves the summary and
		// both lists.
		map.put("taskid", taskId);
		map.put("type", rankType);
		map.put("userID", userID);
		getData_new(map, 374);
	}

	/**
	 * 获取报告
	 */
	private void requestReport() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("businessId", taskId);
		// businessType and renwuType are fixed; zhenduanType is forwarded from the intent
		// unchanged.
		map.put("businessType", "1");
		map.put("renwuType", "8");
		map.put("zhenduanType", getIntent().getStringExtra("zhenduanType"));
		getData_new(map, 344);
	}
}
