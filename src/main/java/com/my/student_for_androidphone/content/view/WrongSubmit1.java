/*
 * Shows one question page in a WebView with two buttons: one opens an answer-entry screen, and one
 * records a fixed give-up answer. The view keeps the buttons' look in sync with answers stored in
 * shared preferences. The constructor takes question fields from one of three payload types chosen
 * by a type code, restores saved picture, file or URI answers into the keys the entry screen
 * reads, and starts a background thread. That thread posts a message every 200 ms to a Handler,
 * which re-reads the stored answer keys, updates the EnglishAnswer for type code "1" and switches
 * the input button's image.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.InputAnswerActivity2;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no answer of its own beyond what refreshAnswerState last read from shared preferences;
 * callers read completion for type code "1" through getEnglishAnswer.
 */
public class WrongSubmit1  extends LinearLayout {

	
	protected Context context;
	
	protected RenWuTaPaperDto.ListBean listBean;
	protected KnowledgeDto knowledge;

	private EnglishSub englishSub;
	
	protected WebView webView;
	// 答案
	protected String answer;
	
	protected String answerNum;
	
	protected String html;
	
	protected String courseId;


	
	protected Button inputAnswerButton;
	protected Button submitNoButton;



	private String extra;
	protected String extraText="";
	protected View view;

	private PopupWindow popupWindow=null;
	
	/**
	 * Scratch copies of the stored text, picture, file and URI answers, overwritten on each button
	 * click and each refresh tick.
	 */
	private String savedAnswer="";

	
	private String pictureAnswer="";
	private String filePath="";
	private String uriPath="";
	private String pathList="";

	protected Button pictureSubmitButton;

	
	private String renWuId;

	private String type;


	private String renWu;

	/**
	 * Copy of the operation argument; every preference key this view reads or writes begins with
	 * it.
	 */
	private String keyPrefix;

	protected EnglishAnswer englishAnswer;

	private View rootView;

	private int clickCount=0;

	
	/**
	 * Used in the preference keys of the non-"1" branch of refreshAnswerState; no code here
	 * assigns it, so it is 0.
	 */
	private int index;
	
	private Boolean hasResult=false;

	private Map<Integer,Button> buttonMap=new HashMap<>();

	/**
	 * Null after the view is detached; onAttachedToWindow uses that null to start a fresh thread,
	 * so only one timer runs per attach cycle.
	 */
	private Thread refreshThread;
	

	/**
	 * Builds only the empty LinearLayout: every view field stays null and no timer is started.
	 */
	public WrongSubmit1(Context context) {
		super(context);
	}
	/**
	 * Set only for type code "1" and otherwise left at -1; refreshAnswerState uses them to build
	 * that type's keys.
	 */
	private int itemIndex=-1;
	private int position=-1;
	/**
	 * typeCode decides how object is cast: "0" is a KnowledgeDto, with the question fields taken
	 * from nowSelectSubInfo instead; "12" is a RenWuTaPaperDto.ListBean; "1" is an EnglishSub. Any
	 * other code leaves answer, html and answerNum null. The field type is set only for "1", and
	 * it later picks the key scheme in refreshAnswerState.
	 */
	public WrongSubmit1(final Context context, Object object, final String typeCode, final String renWuKey,
						final int itemIdx, final int pos, KnowledgeDto nowSelectSubInfo, String power,
						String operation,String rwId) {
		super(context);
		this.context=context;
		keyPrefix=operation;
		renWuId=rwId;
		if (typeCode.equals("0")){
			knowledge= (KnowledgeDto) object;
			answerNum=nowSelectSubInfo.getAnswer_num();
			answer=nowSelectSubInfo.getAnswer();
			html=nowSelectSubInfo.getTopic_html();
			courseId=nowSelectSubInfo.getCourse_id();
			extra=power;
		}
		else if (typeCode.equals("12")){
			listBean= (RenWuTaPaperDto.ListBean) object;
			answerNum=listBean.getAnswer_num();
			answer=listBean.getAnswer();
			html=listBean.getHtml();
			renWu=renWuKey;
			extra=power;
		}
		else if (typeCode.equals("1")){
			englishSub= (EnglishSub) object;
			answerNum=englishSub.getAnswer_num();
			answer=englishSub.getAnswer();
			html=englishSub.getHtml();
			type=typeCode;
			extra=power;
			itemIndex=itemIdx;
			position=pos;
			renWuId=rwId;
		}

		buttonMap=new HashMap<>();
		LayoutInflater.from(context);

		// Every type code uses this layout and an answer; only typeCode "1" ties the answer to an
		// EnglishSub.
		rootView = LayoutInflater.from(WrongSubmit1.this.context).inflate(R.layout.little_wrong_layout1, null);
		englishAnswer = new EnglishAnswer();
		if(typeCode!=null&&typeCode.equals("1")) {
			initEnglishAnswer();
		}
		
		 inputAnswerButton=(Button)rootView.findViewById(R.id.btnInputAnswer);
		 submitNoButton=(Button)rootView.findViewById(R.id.btn_picture_submit_no);
		 view=rootView;

		 webView=( WebView)rootView.findViewById(R.id.webview_selfs);
		 webView.getSettings().setSupportZoom(true);
		 webView.getSettings().setBuiltInZoomControls(true);
		 webView.setWebViewClient(new TestWebViewClient(WrongSubmit1.this.context));
		 // The question content is loaded from html as a URL, not as inline markup.
		 webView.loadUrl(html);
		
		pictureSubmitButton=(Button)rootView.findViewById(R.id.btn_picture_submit);
		
		// 将按钮放入Map
		
		buttonMap.put(0, inputAnswerButton);
		// Starting the timer here works because field initializers, including refreshTimer and
		// refreshHandler, run before this constructor body even though they appear later in the
		// file.
		refreshThread=new Thread(refreshTimer);
		refreshThread.start();
		// Restores a previously kept attachment: a stored URI path wins over a file path, which
		// wins over a picture string. The winner is copied to the key the entry screen reads,
		// together with my_choose 3, 2 or 1. Example: with operation "op", renWuId "7", pos 2 and
		// itemIdx 3, the URI path is read from "op723my_uripath" and written to "op723my_uri".
		String savedUriPath=SharedPrefsUtil.getValue(context,operation+renWuId+pos+itemIdx+"my_uripath", "");
		String savedFilePath=SharedPrefsUtil.getValue(context,operation+renWuId+pos+itemIdx+"my_filepath", "");
		String mypictureString=SharedPrefsUtil.getValue(context,operation+renWuId+pos+itemIdx+"mypictureString", "");
		if(!"".equals(savedUriPath)){
			SharedPrefsUtil.putValue(context,operation+renWuId+pos+itemIdx+"my_uri",savedUriPath);
			SharedPrefsUtil.putValue(context,operation+renWuId+pos+itemIdx+"my_choose","3" );
		}else if(!"".equals(savedFilePath)){
			SharedPrefsUtil.putValue(context,operation+renWuId+pos+itemIdx+"my_file",savedFilePath);
			SharedPrefsUtil.putValue(context,operation+renWuId+pos+itemIdx+"my_choose","2" );
		}else if(!"".equals(mypictureString)){
			SharedPrefsUtil.putValue(context,operation+renWuId+pos+itemIdx+"pictureString",mypictureString);
			SharedPrefsUtil.putValue(context,operation+renWuId+pos+itemIdx+"my_choose","1" );
		}
		// A saved text answer is copied to the bare key with no suffix, which is the key the type
		// "1" click and refresh paths read as the text answer.
		String myAnswer=SharedPrefsUtil.getValue(context,operation+renWuId+pos+itemIdx+"my_answer", "");
		if(myAnswer.equals("")){

		}else{
			SharedPrefsUtil.putValue(context, operation+renWuId+pos+itemIdx,myAnswer);
		}
		// 输入答案的Activity
		inputAnswerButton.setOnClickListener(new OnClickListener(){		
			// Puts the give-up button into its disabled look before opening the entry screen, and
			// passes the current stored text answer to that screen as tempAnswer.
			public void onClick(View v) {
				submitNoButton.setBackgroundResource(R.drawable.btn_can_not);
				clickCount++;
				Intent intent = new Intent();
				intent.setClass(context, InputAnswerActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putString("html", html);
				// 取出答案
				if(typeCode.equals("1")){
					savedAnswer=SharedPrefsUtil.getValue(context, keyPrefix+renWuId+pos+itemIdx, "");
					pictureAnswer =SharedPrefsUtil.getValue(
							context, keyPrefix+renWuId+pos+itemIdx+"pictureString", "");
					filePath = SharedPrefsUtil.getValue(context,
							keyPrefix+renWuId+pos+itemIdx+"my_file", "");
					uriPath = SharedPrefsUtil.getValue(context,
							keyPrefix+renWuId+pos+itemIdx+"my_uri", "");
					pathList=SharedPrefsUtil.getValue(
							context, keyPrefix+renWuId+pos+itemIdx+"my_paths", "");
					if(!pictureAnswer.equals("")){
						SharedPrefsUtil.putValue(context, keyPrefix+renWuId+pos+itemIdx+"my_choose", "1");
					}else if(!filePath.equals("")){
						SharedPrefsUtil.putValue(context, keyPrefix+renWuId+pos+itemIdx+"my_choose", "2");
					}else if(!uriPath.equals("")){
						SharedPrefsUtil.putValue(context, keyPrefix+renWuId+pos+itemIdx+"my_choose", "3");
					}
				}else {
					// Other type codes use keys made of the prefix alone; the values are read and
					// written back under the same keys, so only my_choose changes.
					savedAnswer=SharedPrefsUtil.getValue(context, keyPrefix+"my_answer", "");
					pictureAnswer =SharedPrefsUtil.getValue(
							context, keyPrefix+"pictureString", "");
					filePath = SharedPrefsUtil.getValue(context,
							keyPrefix+"my_file", "");
					uriPath = SharedPrefsUtil.getValue(context,
							keyPrefix+"my_uri", "");
					pathList=SharedPrefsUtil.getValue(
							context, keyPrefix+"my_paths", "");
					if(!pictureAnswer.equals("")){
						SharedPrefsUtil.putValue(context, keyPrefix+"pictureString", pictureAnswer);
						SharedPrefsUtil.putValue(context, keyPrefix+"my_paths", pathList);
						SharedPrefsUtil.putValue(context, keyPrefix+"my_choose", "1");
					}else if(!filePath.equals("")){
						SharedPrefsUtil.putValue(context, keyPrefix+"my_file", filePath);
						SharedPrefsUtil.putValue(context, keyPrefix+"my_choose", "2");
					}else if(!uriPath.equals("")){
						SharedPrefsUtil.putValue(context, keyPrefix+"my_uri", uriPath);
						SharedPrefsUtil.putValue(context, keyPrefix+"my_choose", "3");
					}
				}

				bundle.putString("tempAnswer", savedAnswer);
				bundle.putString("renwu", renWuKey);
				bundle.putString("mRenWuId", renWuId);
				// -1 means not given for both indexes, so those extras are left out of the bundle
				// entirely.
				if(itemIdx!=-1){
					bundle.putInt("i",itemIdx);
				}
				if(pos!=-1) {
					bundle.putInt("position",pos);
				}
				if(typeCode!=null&&typeCode.equals("1")){
					bundle.putString("type","1");
				}
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});


		submitNoButton.setOnClickListener(new OnClickListener(){		
			public void onClick(View v) {
				// Stores the fixed give-up text and clears every attachment key, including the
				// my_uripath, my_filepath and mypictureString keys the constructor restores from,
				// so a rebuilt view does not bring back an old picture.
				if(typeCode!=null&&typeCode.equals("1")) {
					englishAnswer.setImg("");
					englishAnswer.setComplete(true);
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx + "my_answer", "我不会");
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx, "我不会");
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx + "pictureString","");
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx + "my_file", "");
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx + "my_uri", "");

					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx + "my_answer", "我不会");
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx, "我不会");
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx + "my_filewj", "");
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx + "my_urirecorder", "");
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx + "mypictureString","");
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx + "my_uripath", "");
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx + "my_filepath", "");
					SharedPrefsUtil.putValue(context, keyPrefix + renWuId + pos + itemIdx + "pictureString_path","");
				}else {
					// Other type codes flag the give-up with isGiveUpAnswer "1" and write under
					// prefix-only keys.
					SharedPrefsUtil.putValue(context, keyPrefix +"isGiveUpAnswer" , "1");
					SharedPrefsUtil.putValue(context, keyPrefix + "my_answer", "我不会");
					SharedPrefsUtil.putValue(context, keyPrefix + "pictureString", "");
					SharedPrefsUtil.putValue(context, keyPrefix + "my_file", "");
					SharedPrefsUtil.putValue(context, keyPrefix + "my_uri", "");
					SharedPrefsUtil.putValue(context, keyPrefix + "my_paths", "");
					englishAnswer.setImg("");
					englishAnswer.setComplete(true);
				}
				submitNoButton.setBackgroundResource(R.drawable.ic_can_not_pressed);
				// Refreshes at once instead of waiting for the next tick; for type "1" the stored
				// give-up text marks the answer complete and switches the input button to its
				// update look.
				refreshAnswerState();
			}
		});

		this.addView(rootView);
	}

	// 显示重新输入按钮
	public void showUpdateAnswer(){
		// 填写答案按钮和重新填写答案是同一个按钮，只是从图片和文字上区分而已
		inputAnswerButton.setBackgroundResource(R.drawable.btn_update_answer);
	}

	// 每200毫秒发送一次消息，用来更新按钮的显示状态
	private Runnable refreshTimer = new Runnable() {

		// The loop posts a message every 200 ms until the thread is interrupted.
		@Override
		public void run() {
			// Because the thread sleeps before each send, the first refresh comes about 200 ms
			// after start. An interrupt during sleep clears the flag and throws, so the return in
			// the catch is what actually ends the loop.
			while(!Thread.currentThread().isInterrupted())
			{
				try {
					Thread.sleep(200);
					refreshHandler.sendMessage(refreshHandler.obtainMessage());
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(refreshThread==null){
			refreshThread=new Thread(refreshTimer);
			refreshThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(refreshThread!=null){
			// The interrupt ends the sleep loop, and removing queued messages stops ticks that
			// were already posted from touching the buttons after detach.
			refreshThread.interrupt();
			refreshThread=null;
		}
		refreshHandler.removeCallbacksAndMessages(null);
	}
	
	// 用来更新按钮显示状态的Handler
		private Handler refreshHandler = new Handler() {
		// The Handler is built without a Looper argument during construction, so messages run on
		// the constructing thread's looper, where the button backgrounds are changed.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshAnswerState();
		}
	};
	
	/**
	 * For type "1" this rebuilds englishAnswer from storage. A text answer sets complete; then
	 * picture, file and URI are checked in that order, so when several exist the URI path ends up
	 * as img. Example: stored text "abc" and file "/a.jpg" give answer "abc", img "/a.jpg" and
	 * complete true.
	 */
	private void refreshAnswerState() {
		if(type!=null&&type.equals("1")) {
			savedAnswer=SharedPrefsUtil.getValue(context,keyPrefix+renWuId+position+itemIndex, "");
			pictureAnswer = SharedPrefsUtil.getValue(context,
					keyPrefix+renWuId+position+itemIndex+"pictureString", "");
			filePath = SharedPrefsUtil.getValue(context, keyPrefix+renWuId+position+itemIndex+"my_file", "");
			uriPath = SharedPrefsUtil.getValue(context, keyPrefix+renWuId+position+itemIndex+"my_uri", "");
		}
		else {
			// Other type codes read keys made of prefix, task id and index, e.g. "op70my_answer"
			// for operation "op", task "7" and index 0.
			savedAnswer = SharedPrefsUtil.getValue(context, keyPrefix+renWuId+index+"my_answer", "");
			pictureAnswer = SharedPrefsUtil.getValue(context, keyPrefix+renWuId+index+"pictureString", "");
			filePath = SharedPrefsUtil.getValue(context, keyPrefix+renWuId+index+"my_file", "");
			uriPath = SharedPrefsUtil.getValue(context, keyPrefix+renWuId+index+"my_uri", "");
		}
				
		if(type!=null&&type.equals("1")){
			if(!savedAnswer.equals("")){
				englishAnswer.setAnswer(savedAnswer);
				englishAnswer.setComplete(true);
				englishAnswer.setImg("");
			}else {
				englishAnswer.setAnswer("");
				englishAnswer.setComplete(false);
				englishAnswer.setImg("");
			}
			if(!pictureAnswer.equals("")){
				englishAnswer.setImg(pictureAnswer);
				englishAnswer.setComplete(true);
			}
			if(!filePath.equals("")){
				englishAnswer.setImg(filePath);
				englishAnswer.setComplete(true);
			}
			if(!uriPath.equals("")){
				englishAnswer.setImg(uriPath);
				englishAnswer.setComplete(true);
			}

		}
		// The input button shows its fresh look only when all four values are empty; any one of
		// them switches it to the update look.
		if (savedAnswer.equals("") && pictureAnswer.equals("") && filePath.equals("") && uriPath.equals("")) {

				inputAnswerButton.setBackgroundResource(R.drawable.btn_input_answernew);
				if(type!=null&&type.equals("1"))
					englishAnswer.setComplete(false);
		}
		else{
				showUpdateAnswer();
		}

	}

	/**
	 * Every type "1" answer starts marked wrong, with empty text and the question's id;
	 * refreshAnswerState later fills in text, image and completion but never changes the result.
	 */
	private void initEnglishAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(englishSub.getId());
		englishAnswer.setAnswer("");
	}
	/**
	 * Returns the same object that the timer keeps updating, not a snapshot.
	 */
	public EnglishAnswer getEnglishAnswer() {
		return englishAnswer;
	}

}
