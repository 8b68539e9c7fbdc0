/*
 * Shows one exam paper and, when given, its answer sheet as PDFs. The launching intent supplies
 * two download URLs, a paper title and an id, and each PDF is saved under a fixed name in a
 * tifenwang folder on external storage. A tap on a choice button looks in that folder for a
 * non-empty copy and either hands it to an external PDF viewer or downloads it first. The
 * downloading flags make taps on that choice do nothing while a transfer runs. Each successful
 * open sends one behaviour report and starts a one-second timer; after 1200 ticks a second report
 * is sent, and onResume cancels and resets that count.
 */
package com.my.student_for_androidphone.content.activity.ZhuangYuanLou;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiJuanActivity1 extends BaseActivity  implements View.OnClickListener{
	
	private String htmlUrl="";
	private String answerUrl="";
	
	
	private RadioButton paperButton,answerButton;
	
	private int selectedMode = 1;	//1为shijuan 2为answer
	
	
	private RelativeLayout pdfLayout;
	
	private String paperPath,answerPath;
	private Boolean paperCached = false,answerCached = false;//试卷和答案是否在机器里面缓存
	/**
	 * Set while the paper or answer is downloading; onClick ignores taps for that choice until
	 * onSuccess clears the flag.
	 */
	private Boolean paperDownloading = false,answerDownloading = false;
	
	private TextView shijuanNameView;
	private String shijuanName;
	private String paperId;
	private String currentPath;
	
	
	//打开试卷后每秒计数一次，计满后上报学习行为
	private Timer timer = new Timer();
	/**
	 * Seconds left before the study report; at one tick per second, 1200 is twenty minutes, and it
	 * is set back to 1200 after a report and on every resume.
	 */
	private int countTime = 1200;
	/**
	 * Runs on the looper of the thread that built the activity, so countTime changes there and not
	 * on the Timer thread; each message is one tick.
	 */
	Handler chandler2 = new Handler() {

		public void handleMessage(Message msg) {

			countTime--;
			Log.i("yiguan_getreport3", "countTime=" + countTime);
			if (countTime == 0) {
				
				JSONObject objbudget2 = new JSONObject();
				try {

					objbudget2.put("tid", paperId);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				SendXingWei(Const.XINGWEI_CILCK_SHIJUAN, "您表现的真不错，学习了" + shijuanName + "试卷",objbudget2);
				// Stops further ticks so one report is sent per opened file; startCountdown builds
				// a new Timer because a cancelled one cannot be scheduled again.
				timer.cancel();
				countTime=1200;
			}
		}

	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_shijuan1);
		
		initViews();
		// Must follow initViews because it writes into shijuanNameView and answerButton.
		loadIntentData();
		
		
	}
	
	
	private void initViews(){
		setMimgTitle(R.drawable.title_zhuangyuanlou);
		setHelpHtml("https://api.study-app.example/v2/link/help_zhuangyuanlou.html");
		
		paperButton = (RadioButton)findViewById(R.id.sj_btnsj);
		answerButton = (RadioButton)findViewById(R.id.sj_btnAnswer);
		shijuanNameView = (TextView)findViewById(R.id.shijuan_name);
		
		paperButton.setOnClickListener(this);
		
		pdfLayout = (RelativeLayout)findViewById(R.id.rl_pdf);
		
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	private void loadIntentData(){
		// Each launch deletes and recreates both files empty, so onClick treats them as not cached
		// until a download fills them.
		paperPath = createLocalFile("shijuan.pdf");
		answerPath = createLocalFile("answer.pdf");
		currentPath = paperPath;
		
		Intent intent = getIntent();
		// The caller must supply these extras, with an empty answer string when there is no
		// answer, since answerUrl.equals below needs a non-null value.
		htmlUrl = intent.getExtras().getString("html");
		answerUrl = intent.getExtras().getString("answer");
		shijuanName = intent.getExtras().getString("shijuan_name");
		paperId = intent.getExtras().getString("id");
		shijuanNameView.setText(shijuanName);
		
		if(answerUrl.equals("")){
			answerButton.setVisibility(View.GONE);
		}
		
		Log.i("======", "传过来的html:" + htmlUrl);
		Log.i("======", "传过来的answer:" + answerUrl);
		Log.i("======", "传过来的shijuan_name:" + shijuanNameView);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.sj_btnsj:
			if(paperDownloading){
				return;
			}
			selectedMode = 1;
			currentPath = paperPath;
			break;
		case R.id.sj_btnAnswer:
			if(!answerDownloading){
				selectedMode = 2;
				currentPath = answerPath;
			}else{
				return;
			}
			
			break;
		}
		
		// Reset before the scan so a result from an earlier tap cannot count as cached now.
		paperCached = false;
		answerCached = false;
		String tempFile = Environment.getExternalStorageDirectory() + "/tifenwang";
		File mFile = new File(tempFile);
		File fs[] = mFile.listFiles();
		
		Log.i("audio", "文件夹的长度：" + fs.length + " 试卷：" + paperCached+ " 答案：" + answerCached);
		
		for(int i = 0 ; i < fs.length;i++){
			Log.i("audio", "文件名：" + fs[i].getName() + " 文件长度：" + fs[i].length());
			
			// Only the file for the chosen mode is checked, and a zero-length file, as
			// createLocalFile leaves it, counts as absent.
			if(selectedMode == 1 && fs[i].getName().equals("shijuan.pdf") && fs[i].length() > 0){
				paperCached = true;
			}else if(selectedMode == 2 && fs[i].getName().equals("answer.pdf") && fs[i].length() > 0){
				answerCached = true;
			}
		}
		
		if(selectedMode == 1){
			if(paperCached){
				openPdf(currentPath);
			}else{
				downloadFile(htmlUrl,1);
			}
		}else if(selectedMode == 2){
			if(answerCached){
				openPdf(currentPath);
			}else{
				downloadFile(answerUrl,2);
			}
		}
		
	}
	
	
	
	/**
	 * 下载试卷或答案
	 * @param htmlUrl
	 * @param type 1为试卷 2为答案
	 */
	private void downloadFile(String htmlUrl,final int type){

		// type picks both the target path and which busy flag is raised.
		String fileName = "";
		if(type == 1){
			fileName = paperPath;
			paperDownloading = true;
		}else if(type == 2){
			fileName = answerPath;
			answerDownloading = true;
		}
		
		HttpUtils httpUtils = new HttpUtils();
		
		httpUtils.download( htmlUrl, fileName, true, true, new RequestCallBack<File>() {

		    @Override
		    public void onStart() {
		       
		    	if(type == 1){
		    		showToast("请稍等，正在后台下载试卷...");
		    	}else if(type == 2){
		    		showToast("请稍等，正在后台下载答案...");
		    	}
		    }

		    @Override
		    public void onLoading(long total, long current, boolean isUploading) {
		       
		    }

		    @Override
		    public void onFailure(HttpException error, String msg) {
		    	
		    	showToast("下载失败，请退出重新尝试");
		    }

		    @Override
		    public void onSuccess(ResponseInfo<File> responseInfo) {
		    	// Clears the busy flag for this type so the next tap goes through, then opens the
		    	// freshly written file.
		    	if(type == 1){
		    		showToast("试卷下载成功，即将调用第三方应用打开");
		    		paperDownloading = false;
		    		openPdf(paperPath);
		    	}else if(type == 2){
		    		showToast("答案下载成功，即将调用第三方应用打开");
		    		answerDownloading = false;
		    		openPdf(answerPath);
		    	}
		    	
		    }
		});
	}

	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Stops any running countdown so no ticks reach the handler after the activity is gone.
		timer.cancel();
		if(workThread != null && workThread.isAlive()) {
			workThread.interrupt();
			workThread = null;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		Log.i("======", "onResume");
		
		paperButton.setEnabled(true);
		answerButton.setEnabled(true);
		
		// Ends the countdown as soon as the user returns from the PDF viewer, so the 1200-second
		// report is sent only if the viewer stays in front that long.
		timer.cancel();
		countTime=1200;
		
	}
	
	
	public void openPdf(String fileName) {
		try {
			// A failure here, such as no app handling application/pdf, goes to the outer catch and
			// shows a tip; the reports below run only after startActivity returns.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(new File(fileName));
			intent.setDataAndType(uri, "application/pdf");
			this.startActivity(intent);
			
			JSONObject objbudget = new JSONObject();
			try {

				objbudget.put("tid", paperId);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Counts the open at once; startCountdown then starts the clock for the longer study
			// report.
			SendXingWei(Const.XINGWEI_CILCK_SHIJUAN_NUM, "",objbudget);
			startCountdown();
		} catch (Exception e) {
			ToastUtil.showMessage(mContext, getResources().getString(R.string.opentip1), 5 * 1000);
		}
	}
	
	/**
	 * Returns the full path under the tifenwang folder, or null when external storage is not
	 * mounted; it also overwrites currentPath, which loadIntentData then sets back to the paper
	 * path.
	 */
	private String createLocalFile(String pdfName) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String TempFile =Environment.getExternalStorageDirectory().getPath()+"/tifenwang";
			File file = new File(TempFile);
			if (!file.exists()){
				file.mkdirs();
			}
			
			currentPath = file+"/"+pdfName;
			file = new File(currentPath);
			if (file.exists()){
	            file.delete();  
	        }
			
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return currentPath;
		}
		return null;
	}
	
	
	private Thread workThread;
	
	/**
	 * 计时打开试卷的时间
	 */
	private void startCountdown(){
		timer=new Timer();
		TimerTask task=new TimerTask() {
			@Override
			public void run() {
				try {
					chandler2.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The first tick fires at once and then one every 1000 ms, so countTime reaches 0 after
		// about 1200 seconds.
		timer.schedule(task, 0, 1000);
	}
	
}
