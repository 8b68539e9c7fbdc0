/*
 * Shows a question page in a WebView above an edit box prefilled with the caller's previous
 * answer, and hands the answer back through setResult under the key "answer". The confirm button
 * accepts only non-empty text, and confirm, the title-bar back button and the hardware back key
 * all end in returnAnswer, which finishes the activity. The result code is 1 when
 * Const.YUWEN_WHERE_FROM is "LGF" and 0 otherwise.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

/**
 *  输入答案的Activity
 */
@SuppressLint("Registered")
public class InputAnswerActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_answer;
	private Button confirm;
	private WebView wbContent;
	private String html = "";
	/**
	 * Starts as the caller's extra and is replaced only by confirmed non-empty text, so going back
	 * returns the earlier answer unchanged.
	 */
	private String tempAnswer ="";
	private RelativeLayout rlInputAnswer;
	private int resultCode = 0;
	private boolean allBlank_isSuccess = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.yuwen_inputanswer);
		
		initView();
		initAnswer();
	}


	@Override
	public void refresh(Object... obj) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			String answer = et_answer.getText().toString().trim();
			// After trim both checks test the same thing, so whitespace-only input counts as empty
			// and shows the alert.
			if("".equals(answer) || answer.length()==0){
				alertDialog("骚年，输入答案好么！", false);
			}else{
				tempAnswer = answer;
				allBlank_isSuccess = true;
				returnAnswer();
			}
			break;
		}
	}
	
	private void initView() { 
		setMimgTitle(R.drawable.input_answer_title);
		iv_help.setVisibility(View.GONE);
		wbContent = (WebView)findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		et_answer = (EditText)findViewById(R.id.et_answer);
	    
	    confirm = (Button) findViewById(R.id.confirm);
	    
	    rlInputAnswer = (RelativeLayout) findViewById(R.id.rlInputAnswer);
	    
	    getMbtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnAnswer();
			}
		});
	    
	    getMbtnCaogao(allBlank_isSuccess).setVisibility(View.VISIBLE);
	    
	    touchPinMuCloseJianPan(wbContent);
	    
	}

	private void initAnswer() {
		// The result code is chosen here once, so the caller can tell which flow the answer
		// belongs to.
		if("LGF".equals(Const.YUWEN_WHERE_FROM)){
			resultCode = 1;
		}else{
			resultCode = 0;
		}
		// Expects the "html" and "tempAnswer" extras from the caller; an empty html skips loading
		// the page.
		Bundle bundle = getIntent().getExtras();
		html = bundle.getString("html");
		tempAnswer = bundle.getString("tempAnswer");
		et_answer.setText(tempAnswer);
		if(!"".equals(html)){
			wbContent.loadUrl(html);
		}
	}

	@Override
    protected void onResume() {
	    super.onResume();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnAnswer();
			// Returning true consumes back so the activity does not close without setResult;
			// returnAnswer finishes it instead.
			return true;
		}
		
		// Back is consumed here; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	private void returnAnswer() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("answer", tempAnswer);
		intent.putExtras(bundle);
		// setResult must come before finish so the caller receives the answer bundle.
		setResult(resultCode, intent);
		finish();
	}
	
}
