/*
 * Shows an English score-improvement report in a WebView and lets the page's script open
 * pushed-question, explanation and video screens. The intent supplies the treatment, part1 and
 * part2 page URLs and a status. Status "2" or "3" switches the screen from zhiliao to tisheng
 * mode, which decides the extras key and the action type reported later. Each onResume sends two
 * requests through getData_new, and refresh handles the answers by key: 265 brings the top-student
 * report URL and 317 the improvement report. The bridge sets tuitiPending when it opens a pushed
 * question, and the next matching 317 answer reports that action once and clears the flag.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnUpgradeActivity extends BaseActivity {
	private RadioButton zhiliaoButton;
	private RadioButton tishengButton;
	private Button xuebaButton;
	private Button jiangliButton;
	private WebView webView;
	private RadioGroup radioGroup;
	private String zhiliaoUrl;
	private String part1Url;
	private String part2Url;
	private String status;
	/**
	 * Stays empty until a 317 answer with success "1" or "2" supplies the improvement page, so
	 * until then the tisheng tab has no page to show.
	 */
	private String tishengUrl = "";
	/**
	 * Mode name and its matching extras key always change together, to "tisheng" and "tishengid",
	 * when status is "2" or "3".
	 */
	private String modeName = "zhiliao";
	private String modeIdKey = "zhiliaoid";
	/**
	 * Set when the bridge opens a pushed question and cleared once the matching 317 answer reports
	 * it; every other navigation clears it so nothing is reported for that trip.
	 */
	private boolean tuitiPending = false;
	private String xuebaUrl ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_enupgrade);
		initViews();
		initData();
	}

	private void initViews() {
		setMimgTitle(R.drawable.title_tifenmiji);
		iv_help.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.wv_en_report);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		radioGroup = (RadioGroup) findViewById(R.id.rg_upgrade);
		zhiliaoButton = (RadioButton) findViewById(R.id.rb_zhiliao);
		tishengButton = (RadioButton) findViewById(R.id.rb_tisheng);
		this.xuebaButton = (Button) findViewById(R.id.btn_xueba);
		this.jiangliButton = (Button) findViewById(R.id.btn_jiangli);
	}

	/**
	 * Reads the extras, picks the mode from status and sets up the WebView with JavaScript, the
	 * bridge and the treatment page; it needs the views from initViews, so it must run after it.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			zhiliaoUrl = intent.getStringExtra("zhiliao_url");
			part1Url = intent.getStringExtra("part1_url");
			part2Url = intent.getStringExtra("part2_url");
			status = intent.getStringExtra("status");
			
			//part1URL、part2URL或状态为""的时候隐藏
			if (!part1Url.equals("")&&!part2Url.equals("")&&!"".equals(status)) {
				radioGroup.setVisibility(View.VISIBLE);
				zhiliaoButton.setChecked(true);
			}else {
				radioGroup.setVisibility(View.GONE);
			}

			Log.i("======", "治疗页面html：" + zhiliaoUrl);

			//提升状态和提升完成后，显示"提升"，推题时按提升发送
			if("2".equals(status)||"3".equals(status)){
				modeName = "tisheng";
				modeIdKey = "tishengid";
				tishengButton.setVisibility(View.VISIBLE);
				// INVISIBLE hides the top-student button but keeps its space in the layout, unlike
				// GONE.
				xuebaButton.setVisibility(View.INVISIBLE);	
				jiangliButton.setVisibility(View.VISIBLE);					
			}
			webView.setWebViewClient(new TestWebViewClient(this));// 设置此项，不然会跳到系统自带浏览器里面
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			// The page's script reaches these methods under the name "demo", for example
			// demo.tuiti(...).
			webView.addJavascriptInterface(new EnUpgradeWebBridge(this),
					"demo");// 非常重要的一个js脚本
			webView.loadUrl(zhiliaoUrl);// 采用路径赋值，
		}
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and again on every return from a screen opened here, so the mode
		// check repeats and both reports are requested again; the 317 answer is what reports a
		// pending pushed question.
		super.onResume();

		//发送请求获取学霸专属提分报告网址
		Map<String, Object> param_xueba = new HashMap<String, Object>();
		param_xueba.put("userID", userID);
		param_xueba.put("did", Const.HUIYIGUAN_ZHENDUANID);
		getData_new(param_xueba, 265);
		
		Log.i("======", "治疗页面html：" + zhiliaoUrl);

		if(!part1Url.equals("")&&!part2Url.equals("")&&!"".equals(status)){
			// Improvement mode does not reload here, because the 317 answer loads tishengUrl;
			// treatment mode reloads the current page and uses the answer only for the pending
			// action.
			if("2".equals(status)||"3".equals(status)){
				modeName = "tisheng";
				modeIdKey = "tishengid";
				tishengButton.setVisibility(View.VISIBLE);
				xuebaButton.setVisibility(View.INVISIBLE);	
				jiangliButton.setVisibility(View.VISIBLE);
				tishengButton.setChecked(true);
				requestReport("tisheng");
			}else {
				requestReport("zhiliao");
				radioGroup.setVisibility(View.VISIBLE);
				jiangliButton.setVisibility(View.GONE);
				zhiliaoButton.setChecked(true);
				webView.reload();
			}	
		}else {
			// Without tabs the top-student button is shown, and the 265 answer decides whether it
			// is enabled.
			requestReport("zhiliao");
			radioGroup.setVisibility(View.GONE);
			xuebaButton.setVisibility(View.VISIBLE);
			jiangliButton.setVisibility(View.GONE);
			webView.reload();
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the key given to getData_new and param[1] the parsed ReportDto, or null when
		// nothing came back.
		Integer key = (Integer) param[0];
		Object value;
		switch (key) {
		case 317:// 提升反馈
			value = param[1];
			if (value != null) {
				ReportDto reportDto = (ReportDto) value;
				// Success "1" replaces the page only in tisheng mode and reports only in zhiliao
				// mode: with status "1" and a pending question, XINGWEI_ENGLISH_ZHILIAO is sent
				// once.
				if (reportDto.success.equals("1")) {// 提升中
					tishengUrl = reportDto.getHtmlurl();
					LogUtil.print("提升url：" + tishengUrl);
					LogUtil.print("提升中");
					if ("tisheng".equals(modeName)) {
						webView.loadUrl(tishengUrl);
					}
					// 推题后，返回页面，发送推题行为
					if (tuitiPending && "zhiliao".equals(modeName)) {
						reportAction("zhiliao");
						tuitiPending = false;
					}
				} else if (reportDto.success.equals("2")) {// 提升完成
					tishengUrl = reportDto.getHtmlurl();
					LogUtil.print("提升url：" + tishengUrl);
					LogUtil.print("提升完成");
					webView.loadUrl(tishengUrl);
					// 推题后，返回提升页面，发送推题行为
					if (tuitiPending && "tisheng".equals(modeName)) {
						reportAction("tisheng");
						tuitiPending = false;
					}
				} else if (reportDto.success.equals("0")) {// 治疗中
					LogUtil.print("治疗中");	
				}
			} else {
				showToast("信息获取失败");
			}
			break;
		case 265://获取学霸专属提分报告网址
			value = param[1];
			if (value != null) {
				ReportDto reportDto = (ReportDto) value;
				// Only "1" and "0" change the button; any other success value leaves it as it was.
				if (reportDto.success.equals("1")) {
					xuebaUrl = reportDto.getHtmlurl();	
					xuebaButton.setEnabled(true);
				} else if (reportDto.success.equals("0")) {
					xuebaButton.setEnabled(false);	
				}
			} else {
				showToast("信息获取失败");
				xuebaButton.setEnabled(false);	
			}
			break;
		}
		// The loading dialog is closed after every answer, including null values and unknown keys.
		cancleDialog();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_part1:
			webView.loadUrl(part1Url);
			break;
		case R.id.rb_part2:
			webView.loadUrl(part2Url);
			break;
		case R.id.rb_zhiliao:
			webView.loadUrl(zhiliaoUrl);
			break;
		case R.id.rb_tisheng:
			webView.loadUrl(tishengUrl);
			break;	
		case R.id.btn_xueba:	
			// Opens the top-student report with the URL from the last 265 answer and finishes this
			// screen, so no 317 answer will arrive here to report a pending action.
			Intent xueba = new Intent(this,EnXueBaActivity.class);
			xueba.putExtra("url", xuebaUrl);
			startActivity(xueba);
			tuitiPending = false;
			finish();
			break;
		case R.id.btn_jiangli:
			// The shared DID is set to the parent id before the prize screen starts, so that
			// screen reads it.
			Const.HUIYIGUAN_DID = Const.HUIYIGUAN_PARENTID ;
			Intent jiangli = new Intent(this,SuperPrizeActivity.class);
			jiangli.putExtra("finishall", true);
			jiangli.putExtra("subject", "english");
			startActivity(jiangli);
			tuitiPending = false;
			break;
		}
	}
	//发送请求
	private void requestReport(String parameter) {
		// The "tisheng" = "1" flag is added only for improvement mode; both variants answer under
		// key 317.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userID", userID);
		param.put("did", Const.HUIYIGUAN_ZHENDUANID);
		if ("tisheng".equals(parameter)) {
			param.put("tisheng", "1");

		}
		getData_new(param, 317);
	}
	// 分类型上传行为：治疗或者提升
		private void reportAction(String parameter) {
			// Book, chapter, course and parent id come from shared Const values; if a put throws,
			// the exception is printed and the action is still sent with the fields added so far.
			JSONObject json = new JSONObject();
			try {
				json.put("bookID", Const.Englishbook.getBookID());
				json.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
				json.put("courseID", Const.HUIYIGUAN_SUBJECT);
				json.put("did", Const.HUIYIGUAN_PARENTID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Any parameter other than "tisheng" sends the treatment action.
			if ("tisheng".equals(parameter)) {
				SendXingWei(Const.XINGWEI_ENGLISH_TISHENG, "", json);
			} else {
				SendXingWei(Const.XINGWEI_ENGLISH_ZHILIAO, "", json);
			}
		}

	// js回调接口
	public class EnUpgradeWebBridge {
		/**
		 * Kept from the constructor; the methods below build their intents from the outer activity
		 * instead.
		 */
		Context context;
		EnUpgradeWebBridge(Context c) {// 构造函数
			context = c;
		}

		@JavascriptInterface
		public void tuiti(String message) {
			// Expects "id,type", so "57,3" gives id "57" and type "3"; the message needs at least
			// one comma.
			String[] result = new String(message).split(",");
			String id = result[0];
			String type = result[1];
			Log.i("======", " 推题webMessage=" + message + " qid=" + result[0]
					+ " type=" + result[1] + " name:" + modeName + " nameid:"
					+ modeIdKey);
			Intent tuiti_intent = new Intent(EnUpgradeActivity.this,
					EnTuiTiActivity.class);
			// The key follows the mode: "zhiliaoid" in treatment mode, "tishengid" in improvement
			// mode.
			tuiti_intent.putExtra(modeIdKey, id);// 根据状态发送zhiliaoid或者tishengid
			tuiti_intent.putExtra("type", type);
			tuiti_intent.putExtra("name", modeName);// 根据状态发送zhiliao或者tisheng
			// Set before the screen starts so the 317 answer that follows the return can see it.
			tuitiPending = true;
			startActivity(tuiti_intent);
		}

		@JavascriptInterface
		public void jiexi(String message) {
			Intent jiexi_intent = new Intent(EnUpgradeActivity.this,
					EnJieXiActivity.class);
			// Explanation and video screens are not pushed questions, so the flag is cleared and
			// nothing is reported on return.
			tuitiPending = false;
			jiexi_intent.putExtra("qid", message);
			jiexi_intent.putExtra("from", "01");
			startActivity(jiexi_intent);
		}

		@JavascriptInterface
		public void shipin(String message) {
			Intent shipin_intent = new Intent(EnUpgradeActivity.this,
					VideoActivity.class);
			tuitiPending = false;
			Log.i("======", "kids:" + message);
			shipin_intent.putExtra("kids", message);
			shipin_intent.putExtra("courseID", "01");
			startActivity(shipin_intent);
		}

	}

}
