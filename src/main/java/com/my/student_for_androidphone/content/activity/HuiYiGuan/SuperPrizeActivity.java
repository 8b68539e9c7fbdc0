/*
 * Lets the student claim the final reward and post a free-text message once all tasks are done.
 * The finishall and subject extras gate and steer both buttons. The prize button picks the shared
 * Const.YIGUAN_JIANGLI path by subject and sends request 29. The btnZou button starts the chain
 * 31, 30, 32: a successful 31 reads the typed text and sends 30, and a successful 30 sends that
 * text in 32. A text watcher keeps the message within 70 characters.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.view.ConfirmDialog;

import java.util.HashMap;

public class SuperPrizeActivity extends BaseActivity implements View.OnClickListener{
	private EditText contentEdit;//输入任性内容
	private TextView nickText;//登陆用户昵称
	private Button prizeButton;//领取超级奖励
	/**
	 * Holds the trimmed text read when reply 31 succeeds; request 32 sends this saved copy, so
	 * edits made later in the box are not sent.
	 */
	private String content="";//默认为空
	/**
	 * Replaced in loadIntentData by the subject extra; only english and math lead to a prize
	 * request.
	 */
	private String subject="";//默认为空
	
	private boolean finishAll=false;//默认没有全部完成
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_super_prize);
		
		initView();
		
		loadIntentData();
		
	}

	private void initView() {
		setMimgTitle(R.drawable.title_getprize);
		iv_help.setVisibility(View.GONE);
		
		contentEdit = (EditText) findViewById(R.id.editSend);
		contentEdit.addTextChangedListener(contentWatcher);
		nickText = (TextView) findViewById(R.id.tvNick);
		// The nick comes from shared preferences and is empty when missing.
		nickText.setText("了不起的" + mSharedPreferences.getString("nick", "")+"，胜利属于你，任性属于你！");
		
		prizeButton=(Button) findViewById(R.id.btnPrize);
	}
	
	//接收传来的任务是否完成
	private void loadIntentData() {
		
		// Without the extra, finishAll stays false and every click only shows the not-finished
		// toast.
		finishAll=getIntent().getBooleanExtra("finishall", false);
		subject = getIntent().getStringExtra("subject");
	}
	

	@Override
	public void onClick(View view) {
		
		// The check runs before the switch, so it covers both buttons.
		if (!finishAll) {//是否全部完成
			showToast(getResources().getString(R.string.notfinishall));
			return;
		}
		
		
		switch (view.getId()) {
		case R.id.btnZou:
			HashMap<String, String> paramsHashMap = new HashMap<String, String>();
			paramsHashMap.put("userID", userID);
			getData(paramsHashMap, 31);
			
			break;
		
		case R.id.btnPrize:
			
			HashMap<String, String> itemValues = new HashMap<String, String>();
			itemValues.put("userID", userID);
			itemValues.put("type", "1");//奖励

			itemValues.put("did", Const.HUIYIGUAN_DID);
			LogUtil.print("超级奖励传递的did："+Const.HUIYIGUAN_DID);
			
			// english uses Const.YIGUAN_YESORNO_JIANGLI and math the setJiangli.php path; the
			// shared value is set right before getData_new.
			if (subject.equals("english")) {
				Const.YIGUAN_JIANGLI = Const.YIGUAN_YESORNO_JIANGLI;	
			}else if (subject.equals("math")) {
				Const.YIGUAN_JIANGLI = "yiguan/setJiangli.php";
			}else {
				showToast("信息获取失败");
				LogUtil.print("超级奖励传递来的subject："+subject);
				// Any other subject shows a toast and sends nothing.
				break;
			}
			getData_new(itemValues, 29);
			break;
		}
	}

	
	@Override
	public void refresh(Object... params) {
		int what = (Integer) params[0];
		Object object = params[1];
		ReportDto reportDto=new ReportDto();
		switch (what) {
		
		case 29://领取任务
			reportDto=(ReportDto) object;
			if (reportDto==null) {
				showToast("获取超级奖励失败");
				break;
			}
			
			// Success 1 and 0 both disable the prize button: 1 is a new claim, 0 one already made.
			if (!TextUtils.isEmpty(reportDto.success)&&reportDto.success.equals("1")) {//可以领取

				prizeButton.setBackgroundResource(R.drawable.lingqu_dis);
				prizeButton.setClickable(false);
				showToast("领取成功,分豆币+50,慧学星+1。");
				//奖励行为一次
				SendXingWei(Const.XINGWEI_JIANGLI, "", null);
				
			}else if (!TextUtils.isEmpty(reportDto.success)&&reportDto.success.equals("0")) {
				prizeButton.setBackgroundResource(R.drawable.lingqu_dis);
				prizeButton.setClickable(false);
				showToast("已经任性过了，不能再任性了");
			}else if ("2".equals(reportDto.success)) {
				showToast(getResources().getString(R.string.notfinishall));
			}else {
				LogUtil.print("获取超级奖励失败");
			}
			break;
			
		case 31://任性回答接口
			reportDto=(ReportDto) object;
			if (reportDto==null) {
				break;
			}
			if (!TextUtils.isEmpty(reportDto.success)&&reportDto.success.equals("1")) {
				// The text is read when the reply arrives, not at the click.
				content = contentEdit.getText().toString().trim();
				if (content.equals("")) {
					
					// This path returns before the shared dismissal at the end, so it ends the
					// progress dialog itself.
					if (progressDialog!=null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					showToast(getResources().getString(R.string.nocontent));
					return;
				}
				
				HashMap<String, String> itemValues = new HashMap<String, String>();
				itemValues.put("userID", userID);
				itemValues.put("type", "2");//任性
				itemValues.put("did", Const.HUIYIGUAN_DID);
				// The path is set to setJiangli.php for either subject before request 30.
				Const.YIGUAN_JIANGLI = "yiguan/setJiangli.php";
				getData_new(itemValues, 30);
				
			}else {
				// Any success value other than 1, empty included, shows the parent-not-exist
				// dialog.
				showNotExistDialog();
			}
			
			break;
			
		case 30://提交任性内容
			reportDto=(ReportDto) object;
			if (reportDto==null) {
				break;
			}
			if (!TextUtils.isEmpty(reportDto.success)&&reportDto.success.equals("1")) {//任性完成
				HashMap<String, String> itemValues = new HashMap<String, String>();
				itemValues.put("userID", userID);
				itemValues.put("content", content);
				// Request 32 sends the text saved from reply 31.
				getData(itemValues, 32);
				
			}else {
				// Only 0 gets a toast; other failures show nothing.
				if (!TextUtils.isEmpty(reportDto.success)&&reportDto.success.equals("0")) {
					showToast("已经任性过了，不能再任性了");
				}
			}
			break;
			
		case 32:
			reportDto=(ReportDto) object;
			if (reportDto==null) {
				break;
			}
			if (!TextUtils.isEmpty(reportDto.success)&&reportDto.success.equals("1")) {//提交信息成功
				// The server message is shown whether or not the post succeeded.
				showToast(reportDto.message);
			}else {
				showToast(reportDto.message);
			}
			break;
		}
		//统一最后处理progressdialog
		if (progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
	}
	//提示家长不存在
	public void showNotExistDialog() {
		// Not cancelable and with its OK button hidden, so only the close button dismisses it.
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitle(getResources().getString(R.string.parent_not_exist));
		dialog.setCancelable(false);
		dialog.hideOkButton();

		dialog.setCancelButton(getResources().getString(R.string.close),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		dialog.show();
	}

	TextWatcher contentWatcher = new TextWatcher() {
		// Set in beforeTextChanged and checked in afterTextChanged.
		private CharSequence lastText;
		private int selectionStart;
		private int selectionEnd;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			lastText = s;
		}

		public void afterTextChanged(Editable s) {

			selectionStart = contentEdit.getSelectionStart();
			selectionEnd = contentEdit.getSelectionEnd();

			// Over 70 characters, a toast is shown and the span from one before the cursor to the
			// selection end is deleted. The text is then set back and the cursor restored to its
			// earlier start.
			if (lastText.length() > 70) {
				showToast("发送内容请保持在70个字符以内");
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				contentEdit.setText(s);
				contentEdit.setSelection(tempSelection);
			}
		}
	};
}
