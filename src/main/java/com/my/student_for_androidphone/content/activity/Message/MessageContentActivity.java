/*
 * Shows one message's text from the "content" extra that the message list passes in, and reports
 * the message by its "id" extra with request 45. The reply is not read: refresh only closes the
 * progress dialog, and onClick has no cases.
 */
package com.my.student_for_androidphone.content.activity.Message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

import java.util.HashMap;

//===========================================================
//
//                  消息详情页面
//
//===========================================================
public class MessageContentActivity extends BaseActivity implements
		View.OnClickListener {
	
	private String content;

	private TextView contentText;
	
	private String messageId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		// 设置内容
		BaseSetContentView(R.layout.activity_message_content);
		// 初始化页面内容
		initViews();
		loadContent();
	}
	//初始化页面
	private void initViews() {
		setMimgTitle(R.drawable.title_message);
		iv_help.setVisibility(View.GONE);
		contentText = (TextView) findViewById(R.id.tvMessageContent);
	}
	//详细内容
	private void loadContent() {
		content = getIntent().getStringExtra("content");
		messageId = getIntent().getStringExtra("id");
		contentText.setText(content);
		HashMap<String,Object> params = new HashMap<String, Object>();
		params.put("userID", userID);
		params.put("id", messageId);
		// Sent after the text is set, so the message shows without waiting for this reply.
		getData(params, 45);
    }
	//点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	//更新消息的状态信息回调
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object rep = param[1];
		// Any reply code ends the same way, since this screen uses no reply data.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
