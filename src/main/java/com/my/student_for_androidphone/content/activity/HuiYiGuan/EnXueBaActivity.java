/*
 * Shows the top-student report page from the "url" extra and lets its script open pushed
 * questions, always in improvement mode. Each onResume reloads the page, sets the shared reward
 * flag and sends a 265 request with the parent id and tisheng "1". The bridge sets tuitiPending
 * when it opens a question, and an answer with success "2" then reports one improvement action and
 * clears the flag.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnXueBaActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private String xuebaUrl = "";
	/**
	 * Set when a pushed question opens; cleared by a success "2" answer or the prize button.
	 */
	private boolean tuitiPending = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_xuebazhuanshu);
		initViews();
		initData();
		
	}
	private void initViews() {
		setMimgTitle(R.drawable.title_tifenmiji);
		iv_help.setVisibility(View.GONE);
		webView = (WebView)findViewById(R.id.xueba_wbContent);//找视图
		webView.getSettings().setSupportZoom(true);//可缩放
		webView.getSettings().setBuiltInZoomControls(true);//显示缩放按钮
		// initData loads this URL, so initViews must run first.
		xuebaUrl = getIntent().getStringExtra("url");
	}
	private void initData() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new EnXueBaWebBridge(this), "demo");// 非常重要的一个js脚本
		Log.i("yiguan_yuyanyingyong", "学霸专属提分报告网址："+xuebaUrl);
		webView.loadUrl(xuebaUrl);//采用路径赋值，
		
		
	}
	@Override
	protected void onResume() {
		webView.reload();
		Const.YIGUAN_JIANGLI = Const.YIGUAN_YESORNO_JIANGLI;
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("userID", userID);
		// Unlike the upgrade screen, did is the parent id here and the tisheng flag is always
		// sent.
		param.put("did", Const.HUIYIGUAN_PARENTID);
		param.put("tisheng", "1");
		getData_new(param, 265);
		
		super.onResume();
	}
	@Override
	public void refresh(Object... param) {
		Integer key = (Integer) param[0];
		Object value;
		switch (key) {
		case 265://查询提升报告状态
			value = param[1];
			if (value != null) {
				ReportDto reportDto = (ReportDto) value;
				// Only success "2" with a pending question sends the action; other values and a
				// null answer only close the dialog.
				if (reportDto.success.equals("2")) {
					if (tuitiPending) {// 如果有推题行为，返回学霸专属时发送推题行为
						tuitiPending = false;
						JSONObject json = new JSONObject();
						try {
							json.put("bookID", Const.Englishbook.getBookID());
							json.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
							json.put("courseID", Const.HUIYIGUAN_SUBJECT);
							json.put("did", Const.HUIYIGUAN_PARENTID);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						SendXingWei(Const.XINGWEI_ENGLISH_TISHENG, "",json);	
					}
				} 
			} 
			break;
		}
		cancleDialog();
	}

	// js回调接口
	public class EnXueBaWebBridge {
		Context context;
		EnXueBaWebBridge(Context c) {// 构造函数
			context = c;
		}
		@JavascriptInterface
		public void tuiti(String message) {
			// Expects "id,type", for example "57,3", so the message needs a comma.
			String[] result = new String(message).split(",");
			String id = result[0];
			String type = result[1];
			Log.i("yiguan_yuyanyingyong", " 推题webMessage=" + message + " qid=" + result[0]
					+ " type=" + result[1]);
			Intent tuiti_intent = new Intent(EnXueBaActivity.this,EnTuiTiActivity.class);	
			// Fixed to improvement mode, so the key is always "tishengid".
			tuiti_intent.putExtra("tishengid", id);
			tuiti_intent.putExtra("type", type);
			tuiti_intent.putExtra("name", "tisheng");
			tuitiPending = true;
			startActivity(tuiti_intent);						
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_black:
				finish();
				break;
			case R.id.btn_superAward:
				// The shared DID is set to the parent id for the prize screen, and the pending
				// flag is cleared so nothing is reported after returning.
				Const.HUIYIGUAN_DID = Const.HUIYIGUAN_PARENTID ;
				Intent jiangli = new Intent(this,SuperPrizeActivity.class);
				jiangli.putExtra("finishall", true);
				jiangli.putExtra("subject", "english");
				startActivity(jiangli);
				tuitiPending = false;
				break;
		}
		
	}




}
