/*
 * Shows a student's report as up to three server pages in WebViews, named here zhiliao, zhenduan
 * and qianghua (the tisheng views). onCreate wires the views, builds the three page addresses from
 * the intent's type and did, and loads the zhiliao page. Each onResume requests report data under
 * tag 24, and refresh reads its string flags to reveal the qianghua page and pick a result dialog.
 * The pages call back through JsBridge to open a question screen, guarded by hasNavigated so one
 * visit starts one screen until the next onResume. The current did and source type live in Const
 * statics that the URL building, the bridge extras and the statistics calls all read.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.TestWebViewClient;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpGradeTotalActivity extends BaseActivity implements
		View.OnClickListener {
	private Handler handler = new Handler();
	private TextView titleText,didText, zhenduanText, tishengText, cuoText;
	private ImageView zhenduanImage, tishengImage;
	private ReportDto report;

	/**
	 * Report type from the intent extra "type", 1 when absent; it is copied to
	 * Const.CURRENT_SOURCE, which picks the page set.
	 */
	private int sourceType = 0;
	ScrollView scrollView;
	private WebView zhiliaoWebView,zhenduanWebView, tishengWebView;

	/**
	 * Built in loadUrls; all three stay null when the type matches no case.
	 */
	private String zhiliaoUrl,zhenduanUrl,qianghuaUrl, entryType;

	/**
	 * Set once the report shows the plan finished and never cleared in this instance, so later
	 * refreshes show no more dialogs; it is also passed to the prize screen as "finishall".
	 */
	private boolean allCorrect = false;
	/**
	 * True after a bridge call has started a question screen; onResume clears it so the pages can
	 * navigate again.
	 */
	boolean hasNavigated =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the window background so only the layout draws behind the content.
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_up_grade_total);
		// initViews must run first, because loadUrls reads entryType and the views it sets.
		initViews();
		loadUrls();
	}


	private void initViews() {
		// "01" or absent lets the type choose which extra holds the did, and any other value reads
		// "did"; "02" also sends goBack to HuiYiGuanActivity.
		entryType = getIntent().getStringExtra("getIntent");
		setMimgTitle(R.drawable.title_tifen);
		iv_help.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.tvUp);
		String nick=mSharedPreferences.getString("nick", "");
		titleText.setText(nick+"的专属提分方案");
		didText = (TextView) findViewById(R.id.tvDid);
		scrollView = (ScrollView)findViewById(R.id.scroll);
		report = new ReportDto();
		zhenduanText = (TextView) findViewById(R.id.tvZhenduan);
		zhenduanText.setOnClickListener(this);
		zhenduanText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		zhenduanText.getPaint().setAntiAlias(true);// 抗锯齿
		tishengText = (TextView) findViewById(R.id.tvTisheng);
		cuoText = (TextView) findViewById(R.id.clickCuo);

		// Only this view gets its bridge in loadUrls; the tisheng view gets one in refresh and the
		// zhenduan view none.
		zhiliaoWebView = (WebView)findViewById(R.id.wbZhiLiao);
		zhiliaoWebView.getSettings().setSupportZoom(true);
		zhiliaoWebView.getSettings().setBuiltInZoomControls(true);
		zhiliaoWebView.getSettings().setJavaScriptEnabled(true);
		// No cache means each load and reload fetches the page again, so refresh shows current
		// progress.
		zhiliaoWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		zhiliaoWebView.setWebViewClient(new TestWebViewClient(this.mContext));

		zhenduanWebView = (WebView)findViewById(R.id.wbZhenDuan);
		zhenduanWebView.getSettings().setSupportZoom(true);
		zhenduanWebView.getSettings().setBuiltInZoomControls(true);
		zhenduanWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		zhenduanWebView.setWebViewClient(new TestWebViewClient(this.mContext));
		zhenduanWebView.getSettings().setJavaScriptEnabled(true);

		tishengWebView = (WebView)findViewById(R.id.wbTiSheng);
		tishengWebView.getSettings().setSupportZoom(true);
		tishengWebView.getSettings().setBuiltInZoomControls(true);
		tishengWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		tishengWebView.setWebViewClient(new TestWebViewClient(this.mContext));
		tishengWebView.getSettings().setJavaScriptEnabled(true);

		tishengImage = (ImageView)findViewById(R.id.imgTiSheng);
		zhenduanImage = (ImageView)findViewById(R.id.imgZhenduan);

		// With the flag set no listener is installed here, and the return button in onClick
		// finishes instead of navigating.
		if (!Const.DANGANGUAN_TO_UPGRADE){
			getMbtnBack().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goBack();
				}
			});
		}
	}
	private void loadUrls(){
		try{
			sourceType = getIntent().getIntExtra("type", 1);
			String did = null;

			// Example: entryType "01" with type 7 reads "did", with type 1 reads "getDid";
			// entryType "02" reads "did" for any type.
			if (entryType != null && !entryType.equals("01")){
				did = getIntent().getStringExtra("did");
			}else{
				if (sourceType==7){  //语文类的这个did  专指哪本书，还要在book中再选择一课
					did = getIntent().getStringExtra("did");
				}else {  //其它类的
					did = getIntent().getStringExtra("getDid");
				}
			}

			didText.setText("编号：" + did);
			Const.CURRENT_SOURCE = sourceType;
			// An empty did keeps the did an earlier screen left in Const, and the addresses below
			// use that one.
			if (!did.equals("")) {
				Const.HUIYIGUAN_DID = did;
			}
			Log.i("yuwenypew", "hyg did = " + Const.HUIYIGUAN_DID + " "
					+ sourceType);
			// Types 1, 2 and 7 each get their own three report pages; Chinese is 7 as the archive hands
			// it on and SOURCE_YUWEN after an exam. Any other type leaves all three URLs null.
			switch (Const.CURRENT_SOURCE) {
				case 1:
					zhenduanUrl = "https://api.service.example/app_dev01/v2/yiguan/getReport1_zhenduan.php"
							+ "?userID=" + userID + "&did="
							+ Const.HUIYIGUAN_DID +"&mk="+"YOUR_MK_KEY";
					zhiliaoUrl = "https://api.service.example/app_dev01/v2/yiguan/getReport1_zhiliao.php"
							+ "?userID=" + userID + "&did="
							+ Const.HUIYIGUAN_DID +"&mk="+"YOUR_MK_KEY";
					qianghuaUrl = "https://api.service.example/app_dev01/v2/yiguan/getReport1_qianghua.php"
							+ "?userID=" + userID + "&did="
							+ Const.HUIYIGUAN_DID +"&mk="+"YOUR_MK_KEY";
					break;
				case 2:
					zhenduanUrl = "https://api.service.example/app_dev01/v2/yiguan/getReport2_zhenduan.php"
							+ "?userID=" + userID + "&did="
							+ Const.HUIYIGUAN_DID +"&mk="+"YOUR_MK_KEY";
					zhiliaoUrl = "https://api.service.example/app_dev01/v2/yiguan/getReport2_zhiliao.php"
							+ "?userID=" + userID + "&did="
							+ Const.HUIYIGUAN_DID +"&mk="+"YOUR_MK_KEY";
					qianghuaUrl = "https://api.service.example/app_dev01/v2/yiguan/getReport2_qianghua.php"
							+ "?userID=" + userID + "&did="
							+ Const.HUIYIGUAN_DID +"&mk="+"YOUR_MK_KEY";
					break;
				case 7:
				// Case labels must be distinct constants, so SOURCE_YUWEN differs from 1, 2 and 7
				// while sharing their pages.
				case Const.SOURCE_YUWEN:
					zhenduanUrl = "https://api.service.example/app_dev01/v2/" + Const.GETREPORT_YUWEN_ZHENDUAN
							+ "?userID=" + userID + "&did="
							+ Const.HUIYIGUAN_DID +"&mk="+"YOUR_MK_KEY";
					zhiliaoUrl = "https://api.service.example/app_dev01/v2/" + Const.GETREPORT_YUWEN_ZHILIAO
							+ "?userID=" + userID + "&did="
							+ Const.HUIYIGUAN_DID +"&mk="+"YOUR_MK_KEY";
					qianghuaUrl = "https://api.service.example/app_dev01/v2/" + Const.GETREPORT_YUWEN_TISHENG
							+ "?userID=" + userID + "&did="
							+ Const.HUIYIGUAN_DID +"&mk="+"YOUR_MK_KEY";
					break;
				default:
					break;
			}

			// The page reaches this bridge as window.demo; it is added before loadUrl so the first
			// load already sees it.
			zhiliaoWebView.addJavascriptInterface(new JsBridge(this), "demo");
			Log.i("======","理科治疗页面："+zhiliaoUrl);
			zhiliaoWebView.loadUrl(zhiliaoUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.btnReturnHuiYiGuan:
					if (!Const.DANGANGUAN_TO_UPGRADE) {
						goBack();
					} else {
						UpGradeTotalActivity.this.finish();
					}
					break;
				case R.id.btnGetSuperPrize: {
					Intent intent = new Intent(UpGradeTotalActivity.this,
							SuperPrizeActivity.class);
					intent.putExtra("finishall", allCorrect);
					intent.putExtra("subject", "math");
					UpGradeTotalActivity.this.startActivity(intent);
				}
				break;
				case R.id.tvZhenduan:
					// The zhenduan page loads only on this tap; the link hides and its image
					// switches to the pressed look.
					zhenduanText.setVisibility(View.GONE);
					zhenduanWebView.setVisibility(View.VISIBLE);
					zhenduanWebView.loadUrl(zhenduanUrl);

					zhenduanImage.setBackgroundResource(R.drawable.zhenduan_press);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the request tag and param[1] the result; only tag 24 is handled, and any
		// other tag just closes the progress dialog.
		int key = (Integer) param[0];
		Object obj = param[1];
		Log.i("obj------", obj + "");
		switch (key) {
			case 24:
				try {
					report = (ReportDto) obj;
					String t1 = report.getT1();
					String t2 = report.getT2();
					String t5 = report.getT5();
					String t6 = report.getT6();
					// The zhiliao page reloads on each report so it reflects the latest progress.
					zhiliaoWebView.loadUrl(zhiliaoUrl);
					zhiliaoWebView.reload();

					// Flags are compared as the strings "1" and "0". Example: on the first report
					// t2 "1" and t5 "0" open the qianghua page, set allCorrect and show dialog 3,
					// so both checks below are skipped.
					if (t2.equals("1") && t5.equals("0") && !allCorrect) {
						tishengText.setVisibility(View.GONE);
						tishengWebView.setVisibility(View.VISIBLE);
						tishengWebView.addJavascriptInterface(new JsBridge(this), "demo");
						tishengWebView.loadUrl(qianghuaUrl);
						allCorrect = true;
						showResultDialog(3);
						Log.i("uphyg", "走了这里 全部做对");
					}
					// Example: t1 "1", t2 "0", t5 "0" opens the qianghua page and shows dialog 1
					// while allCorrect stays false, so a later report with t2 "1" can still reach
					// the last check; with t5 "1" the page opens with no dialog.
					if (t1.equals("1") && !allCorrect) {
						tishengText.setVisibility(View.GONE);
						tishengWebView.setVisibility(View.VISIBLE);
						tishengWebView.addJavascriptInterface(new JsBridge(this), "demo");
						tishengWebView.loadUrl(qianghuaUrl);
						tishengWebView.reload();

						tishengImage.setBackgroundResource(R.drawable.tisheng_press);

						if (t5.equals("0")) {
							showResultDialog(1);
							Log.i("uphyg", "走了这里 //提示完成提升 领取奖励");
						}
					}

					// Example: t1 "1", t2 "1", t5 "1", t6 "0" passes the check above with no
					// dialog, then sets allCorrect here and shows dialog 2; with t6 "1" the flag
					// is set with no dialog.
					if (t2.equals("1") && !allCorrect) {
						allCorrect = true;
						if (t6.equals("0")) {
							showResultDialog(2);
							Log.i("uphyg", "走了这里 //提示完成提升 领取奖励");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
		// Runs for every tag and outcome, including after a caught exception, so the progress
		// dialog never stays open.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 点击强化ID，进入
	 */
	public class JsBridge
	{
		Context context;
		JsBridge(Context c)
		{
			this.context=c;
		}
		/**
		 * 特别提醒： 使用 @JavascriptInterface 这个标签 对安全很重要。
		 */
		@JavascriptInterface//供网页调用
		public void zhiliao(String qid) {
			handler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
			//加锁，防止下面的跳转操作进行多次
			synchronized (this) {
				// Check and set run under this bridge's lock, since JavaScript calls arrive off
				// the main thread; zhiliao and qianghua share hasNavigated, so once either starts
				// a screen both do nothing until onResume.
				if (!hasNavigated) {
					Intent intent = new Intent(UpGradeTotalActivity.this,UpGradeContentActivity.class);
					intent.putExtra("qid", qid);
					intent.putExtra("did", Const.HUIYIGUAN_DID);
					Log.i("yuwen","UpGradeTotalActivity zhiliao : qid="+qid
							+"; did= "+ Const.HUIYIGUAN_DID);
					startActivity(intent);
					hasNavigated = true;
				}
			}
		}

		@JavascriptInterface//供网页调用
		public void qianghua(String qid) {
			handler.post(new Runnable() {
				@Override
				public void run() {
				}
			});

			// Stored before the guard, so Const.HUIYIGUAN_QID changes even when navigation is
			// skipped.
			Const.HUIYIGUAN_QID = qid;
			//加锁，防止下面的跳转操作进行多次
			synchronized (this) {
				if (!hasNavigated) {
					Intent intent = new Intent(UpGradeTotalActivity.this,
							QianghuaQuestionActivity.class);
					intent.putExtra("qid", qid);
					intent.putExtra("did", Const.HUIYIGUAN_DID);
					startActivity(intent);
					hasNavigated = true;
					Log.i("yuwen","UpGradeTotalActivity qianghua : qid="+qid
							+"; did= "+ Const.HUIYIGUAN_DID);
				}
			}
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so the report loads on first show and again after
		// returning from a question screen.
		fetchReport();
		hasNavigated=false;
	}

	public void fetchReport() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("did",  Const.HUIYIGUAN_DID);
		// Tag 24 is the only case refresh handles.
		getData(params, 24);
	}

	private void showResultDialog(final int dialogType) {
		//显示提示消息
		MessageDialog dialog = new MessageDialog(this);
		String title = getResources().getString(R.string.notice);
		dialog.setTitle(title);
		// Types 1, 2 and 3 each set their own message; any other value keeps the dialog's default
		// message.
		if(dialogType == 1) {
			String message = "恭喜你完成治疗，分豆+5！继续完成提升，您将获得超级奖励的机会！";
			dialog.setMessage(message);
		}else if (dialogType == 2){
			String message = "完成全部提升学习，你真努力！分豆+5！点击超级奖励，向家长要奖励吧！";
			dialog.setMessage(message);
		}else if (dialogType == 3){
			String message1 = "恭喜你全部做对,分豆+10！点击超级奖励，向家长要奖励吧！";
			dialog.setMessage(message1);
		}
		dialog.setMessageTextSize(18f);
		// Not cancelable and with no cancel button, so confirming is the only way out and the only
		// path that sends statistics.
		dialog.setCancelable(false);
		dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//这个点击确定的时候  再开始发送统计数据
				if (NetUtil.isNetworking(mContext)){
					if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN){
						if (dialogType == 3) {
							SendXingWei(Const.XINGWEI_ZHISHIDIAN_ZHILIAO, "",
									buildXingweiObject());
							SendXingWei(Const.XINGWEI_ZHISHIDIAN_TISHENG, "",
									buildXingweiObject());
						} else if (dialogType == 1) {
							SendXingWei(Const.XINGWEI_ZHISHIDIAN_ZHILIAO, "",
									buildXingweiObject());
						} else if (dialogType == 2) {
							SendXingWei(Const.XINGWEI_ZHISHIDIAN_TISHENG, "",
									buildXingweiObject());
						}
					}else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN){
						if (dialogType == 3) {
							SendXingWei(Const.XINGWEI_KAODIAN_ZHILIAO, "",
									buildXingweiObject());
							SendXingWei(Const.XINGWEI_KAODIAN_TISHENG, "",
									buildXingweiObject());
						} else if (dialogType == 1) {
							SendXingWei(Const.XINGWEI_KAODIAN_ZHILIAO, "",
									buildXingweiObject());
						} else if (dialogType == 2) {
							SendXingWei(Const.XINGWEI_KAODIAN_TISHENG, "",
									buildXingweiObject());
						}
					}else if (Const.CURRENT_SOURCE == Const.SOURCE_YUWEN) {
						cancleDialog();
						if (dialogType == 3) {
							// Yuwen events carry Utils.getYuwenXingweiJO for the did instead of
							// buildXingweiObject.
							SendXingWei(Const.XINGWEI_YUWEN_HYG_ZHILIAO, "",
									Utils.getYuwenXingweiJO(Const.HUIYIGUAN_DID));
							SendXingWei(Const.XINGWEI_YUWEN_HYG_TISHENG, "",
									Utils.getYuwenXingweiJO(Const.HUIYIGUAN_DID));
						} else if (dialogType == 1) {
							SendXingWei(Const.XINGWEI_YUWEN_HYG_ZHILIAO, "",
									Utils.getYuwenXingweiJO(Const.HUIYIGUAN_DID));
						} else if (dialogType == 2) {
							SendXingWei(Const.XINGWEI_YUWEN_HYG_TISHENG, "",
									Utils.getYuwenXingweiJO(Const.HUIYIGUAN_DID));
						}
					}
				}
			}
		});
		dialog.hideCancelButton();
		dialog.show();
	}
	private JSONObject buildXingweiObject(){
		// Gathers chapter, book, section, subject, did and order ids from Const; on a
		// JSONException the object is returned with the fields put so far.
		JSONObject jo = new JSONObject();
		try {
			jo.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
			jo.put("bookID", Const.HUIYIGUAN_BOOKID);
			jo.put("jieID", Const.HUIYIGUAN_SECTION_ID);
			jo.put("courseID", Const.HUIYIGUAN_SUBJECT);
			jo.put("did",  Const.HUIYIGUAN_DID);
			jo.put("kID", Const.HUIYIGUAN_ORDER_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	private void goBack(){
		Intent i;
		if("02".equals(entryType)){
			i=new Intent(this,HuiYiGuanActivity.class);
		}else{
			i=new Intent(this,RenWuTaActivity.class);
		}
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
		// new one, and this screen then finishes.
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		UpGradeTotalActivity.this.startActivity(i);
		finish();
	}
}
