/*
 * A LinearLayout that shows one question's HTML in a WebView and opens an answer-input screen,
 * with the input button's background showing whether an answer is stored. The constructor takes
 * its data from a KnowledgeDto (type "0") or a paper ListBean (type "12"), inflates the matching
 * layout, and restores stored answer entries in SharedPrefsUtil under keys built as prefix +
 * renwuId + position + a suffix. A background ticker posts to a Handler every 200 ms, and each
 * message rereads those entries and resets the button background. The ticker stops when the view
 * is detached and restarts when it is attached again. The click handler reads the same keys and
 * passes the text answer and ids to InputAnswerActivity2.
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
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongSubmit extends LinearLayout{
	protected WebView webView;//试题html
	protected Button submitButton;
	protected Button inputAnswerButton;
	protected Button noSubmitButton;
	protected Button nextButton;
	protected String courseId;
	protected String answerNum;
	protected String answer;
    protected String html;
    private String renwuId;
    private String topicId;
	protected Context context;
	protected View contentView;
	protected String defaultText = ""; 
	private View layoutView;
	private PopupWindow popupWindow = null; 
	private String myAnswer="";
	private int mode = 0;
    private Map<Integer, Button> buttons;
    private Boolean submitted = false;
    private String img; //图片路径字符串  
    private String pictureString;
    private String renwu;
    /**
     * Part of every preference key, so two questions in the same task keep their stored answers
     * apart.
     */
    private int position;//记录每一道试题的位置
    protected KnowledgeDto knowledge;
    protected RenWuTaPaperDto.ListBean paper;
    private String prefix;
    
	/**
	 * Only type "0" and type "12" fill the answer fields, and only type "0" sets img. With any
	 * other type they stay null, and the null html is still passed to loadUrl.
	 */
	public WrongSubmit(Context context, Object obj,String type,String renwu, String renwuId,String prefix,int position){
		super(context);
		this.context = context;
		this.prefix = prefix;
		this.position = position;
		if(type.equals("0")){
			this.knowledge=(KnowledgeDto)obj;	
			answerNum = knowledge.getAnswer_num();
			answer = knowledge.getAnswer();
			html = knowledge.getTopic_html();
			courseId = knowledge.getCourse_id();
			topicId = knowledge.getExerciseId();
			this.renwuId = renwuId;
			// A missing image becomes "" so the later checks treat it as "no file answer".
			if(knowledge.getImg()!=null){
				img=knowledge.getImg();
			}else{
				img="";
			}
			
		}else if(type.equals("12")){
			this.paper=(RenWuTaPaperDto.ListBean)obj;
			answerNum = paper.getAnswer_num();
			answer = paper.getAnswer();
			html = paper.getHtml();
			this.renwu = renwu;
			topicId = paper.getId();
			this.renwuId = renwuId;
		}
		
		buttons = new HashMap<Integer, Button>();	
		LayoutInflater factory = LayoutInflater.from(context);
		// Type "12" gets the paper layout; "0" and every other type get the plain wrong-answer
		// layout.
		if(type.equals("12")){
			layoutView = factory.from(this.context).inflate(R.layout.wrong_layout_paper, null);

		}else{
			layoutView = factory.from(this.context).inflate(R.layout.wrong_layout, null);
		}
		
		contentView = layoutView;
	    webView = (WebView) layoutView.findViewById(R.id.webview_selfs);
        //需要设置webview支持放大/缩小控制
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebViewClient(new TestWebViewClient(this.context));
        // The html value is loaded as a URL, not as inline markup.
        webView.loadUrl(html);
	    
	    
        submitButton = layoutView.findViewById(R.id.btnSubmit);
        inputAnswerButton = layoutView.findViewById(R.id.btnInputAnswer);
        noSubmitButton = layoutView.findViewById(R.id.btn_picture_submit_no);
        nextButton = layoutView.findViewById(R.id.btn_picture_next);

        // Only the input button is registered, at key 0.
        buttons.put(0, inputAnswerButton);
        
        // 启动线程来刷新界面  
        new Thread(ticker).start();
        
		List<String> strs = SharedPrefsUtil.getList(this.context,this.prefix+renwuId+position+"imagePath");
		String myTempAnswer = SharedPrefsUtil.getValue(this.context,this.prefix + renwuId+position+"my_answer","");
        // An answer counts as present if an image list is stored (even an empty one), typed text
        // is stored, or img is neither "10000" nor "".
        if(strs!=null || (myTempAnswer!=null&&!myTempAnswer.equals("")) || (img!=null&&!img.equals("10000")&&!img.equals(""))){
        	inputAnswerButton.setBackgroundResource(R.drawable.btn_update_answer);
        	// Writes the value just read back under the same key.
        	if(!myTempAnswer.equals("")){//我的纯文字答案
        		SharedPrefsUtil.putValue(this.context, this.prefix + renwuId+position+"my_answer", myTempAnswer);
        	}
        	//判断如果答案是文档或者录音，先恢复进去
    		if(img!=null&&!img.equals("10000")&&!img.equals("")){
            	// Takes the extension from the last dot, so "notes.docx" gives ".docx".
            	String backSlash = img.substring(img.lastIndexOf("."));
            	if(backSlash.equals(".txt") || backSlash.equals(".ppt")|| backSlash.equals(".docx")|| backSlash.equals(".pptx")
            			|| backSlash.equals(".doc")|| backSlash.equals(".doc")){//我的文档
            		// A document answer copies my_filepath into my_file and marks my_choose "2". A
            		// recording copies my_urirecorder into my_uri and marks "3".
            		String my_path = SharedPrefsUtil.getValue(this.context, this.prefix + renwuId+position+"my_filepath", "");
            		SharedPrefsUtil.putValue(this.context, this.prefix + renwuId+position+"my_file", my_path);
            		SharedPrefsUtil.putValue(this.context, this.prefix + renwuId+position+"my_choose", "2");
            	}else if(backSlash.equals(".mp3")){
        			String my_uri = SharedPrefsUtil.getValue(this.context, this.prefix + renwuId+position+"my_urirecorder","");
        			SharedPrefsUtil.putValue(context, this.prefix + renwuId+position+"my_uri", my_uri);
        			SharedPrefsUtil.putValue(this.context, this.prefix + renwuId+position+"my_choose", "3");
            	}
    		}
    		// This runs after the file check, so stored images overwrite my_choose with "1" even
    		// when img names a document or recording.
    		if(strs!=null && strs.size()>0){//我的图片
    			SharedPrefsUtil.putList(this.context,  this.prefix + renwuId+position+"imagePath", strs);
    			// The first image path becomes pictureString.
    			SharedPrefsUtil.putValue(this.context, this.prefix + renwuId+position+"pictureString", strs.get(0));  
    			SharedPrefsUtil.putValue(this.context, this.prefix + renwuId+position+"my_choose", "1");
        	}
        	
        }
        
        // Picks my_choose by priority: images ("1"), then a file ("2"), then a recording ("3").
        // Only the typed answer, the ids and the position go into the bundle. The activity must
        // read the other stored entries from the same keys.
        inputAnswerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
            	
				Intent intent = new Intent();
				intent.setClass(context, InputAnswerActivity2.class);
				Bundle bundle = new Bundle();
		   		bundle.putString("html", html);
		   		myAnswer = SharedPrefsUtil.getValue(context,prefix + renwuId+position+"my_answer","");
		   		pictureString = SharedPrefsUtil.getValue(context, prefix + renwuId+position+"pictureString", "");
		   		List<String> strs = SharedPrefsUtil.getList(context, prefix + renwuId+position+"imagePath");
		   		String str = SharedPrefsUtil.getValue(context,prefix + renwuId+position+"my_file","");
		   		String myuri = SharedPrefsUtil.getValue(context,prefix + renwuId+position+"my_uri","");
		   		String mypath = SharedPrefsUtil.getValue(context,prefix + renwuId+position+"my_paths","");
		   		
		   		if(strs!=null && strs.size()>0){
		   			SharedPrefsUtil.putList(context, prefix + renwuId+position+"imagePath", strs);
		   			SharedPrefsUtil.putValue(context, prefix + renwuId+position+"my_paths", mypath); 
		   			SharedPrefsUtil.putValue(context, prefix + renwuId+position+"my_choose", "1");
		   		}else if(!str.equals("")){
		   			SharedPrefsUtil.putValue(context, prefix + renwuId+position+"my_file", str); 
		   			SharedPrefsUtil.putValue(context, prefix + renwuId+position+"my_choose", "2");
		   		}else if(!myuri.equals("")){
		   			SharedPrefsUtil.putValue(context, prefix + renwuId+position+"my_uri", myuri); 
		   			SharedPrefsUtil.putValue(context, prefix + renwuId+position+"my_choose", "3");
		   		}
		   		
		        bundle.putString("tempAnswer",  myAnswer); 
		        bundle.putString("renwu",  renwu); 
		        bundle.putString("tid", topicId);
		        bundle.putString("renwuID", renwuId); 
		        // The key is spelled "mPositon", so the receiving activity has to use that exact
		        // spelling.
		        bundle.putInt("mPositon", position); 
		   		intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
        
        this.addView(layoutView);
	}
	
	/**
	 * Builds the bare layout without inflating content, binding buttons or starting the ticker.
	 */
	public WrongSubmit(Context context){
		super(context);
	}
	
    /** 保持答案状态，更新按钮状态 */
    public void showUpdateAnswer() {
        inputAnswerButton.setBackgroundResource(R.drawable.btn_update_answer);
    }
    
    /** Cleared when the view leaves its window, which ends the ticker's loop. */
    private volatile boolean ticking = true;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After construction ticking is still true, so the first attach does not start a second
        // thread. A new thread starts only after a detach has cleared the flag.
        if (!ticking) {
            ticking = true;
            new Thread(ticker).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The running loop sees the cleared flag after its current sleep and exits.
        ticking = false;
        super.onDetachedFromWindow();
    }

    /**
     * Field initializers run after super(context) and before the constructor body, so this
     * runnable and the handler already exist when the constructor starts the first thread.
     */
    private Runnable ticker = new Runnable()
    { 
	    public void run()
	    { 
	        while (ticking)
	        { 
	            try
	            { 
	                // Each pass waits 200 ms, so the button state can lag a saved answer by up to
	                // that long.
	                Thread.sleep(200);        	//刷新的间隔
	        		// The no-argument Handler is bound to the Looper of the thread that built this
	        		// view. refreshAnswerState therefore runs on that thread, not on the ticker
	        		// thread.
	        		refreshHandler.sendMessage(refreshHandler.obtainMessage());
	            } catch (InterruptedException e)
	            { 
	                // An interrupt only cuts one sleep short. The loop keeps running while ticking
	                // is true.
	                e.printStackTrace();  
	            } 
	        } 
	 
	    } 
	}; 

	private Handler refreshHandler = new Handler()
	{ 
		public void handleMessage(Message msg)
		{ 
			super.handleMessage(msg); 
			refreshAnswerState();
		} 
	}; 
	
	/**根据已保存的答案更新按钮背景*/
	private void refreshAnswerState(){
		myAnswer = SharedPrefsUtil.getValue(context,prefix + renwuId+position+"my_answer","");
		List<String> strs = SharedPrefsUtil.getList(context, prefix + renwuId+position+"imagePath");
		String str = SharedPrefsUtil.getValue(context,prefix + renwuId+position+"my_file","");
		String myuri = SharedPrefsUtil.getValue(context,prefix + renwuId+position+"my_uri","");
		
		if(str==null){
			str="";
		}else if(myuri==null){
			myuri="";
		}
		// The button shows "input" only when text, file and recording are all empty and no image
		// list is stored at all. A stored but empty list still counts as answered.
		if(myAnswer.equals("")&&strs==null&&str.equals("")&&myuri.equals("")){   
			inputAnswerButton.setBackgroundResource(R.drawable.btn_input_answernew);
		}else{
			showUpdateAnswer();
		}		
	} 
	
	/**
	 * Passing true hides the next button, and false shows it.
	 */
	public void setSubmitBtn(boolean b){
		if(b){
			nextButton.setVisibility(GONE);
		}else{
			nextButton.setVisibility(VISIBLE);
		}		
	}
}
