/*
 * Shows the result of a finished match: one numbered button per question, marked right, partly
 * right or wrong, and then the player's rank with a win or fail picture. Question results come
 * from Const.YANWUCHANG_PK. The submitted answers come from the "myanswer" extra, and each number
 * button passes them on to YanWuChangAnswerActivity. When Const.is_YanWuChangWaitActivity is set,
 * the rank is not known yet. The player asks whether the match has ended (304), which leads to the
 * ranking request (137), then showRank, then uploadResult (138). Otherwise the rank comes in the
 * "mingci" extra and is shown at once.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.PK_Result;
import com.my.student_for_androidphone.content.dto.PkJieSuan;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛结果的界面
 */
public class YanWuChangReportActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgWinOrFail;		// 是胜利(金牌or奖杯)还是失败
	private TextView txtScoreTiSHI;		// 积分提示
	private TextView txtRank;			// 名次
	private TextView txtRankTiSHI;		// 排名提示
	private LinearLayout wrongLayout;	// 存放错题的布局1
	private LinearLayout wrongLayout2;	// 存放错题的布局2
	private LinearLayout llPaiMing;		// 显示排名的布局1
	private LinearLayout llLookPaiMing;	// 显示查看排名的布局2
	private LinearLayout bottomRL;			// 底部布局,里面有返回主页的操作

	private long beginTime;		// 开始答题时间
	private long endTime;		// 结束答题时间
	private int score;			// 答题积分
	private int right_count;	// 答题时的正确个数
	private String cataID;		// 章节id
	/**
	 * Set by showRank from mingci_str; 0 stands for no rank picture and sends no event in
	 * uploadResult.
	 */
	private int  mingci;	// 用户名次, 用数字变量和图片进行判断
	/**
	 * Comes from the "mingci" extra or from the player's position in the 137 reply, and is
	 * uploaded as is.
	 */
	private String mingci_str = "";

	/**
	 * Set in the 137 reply: "1" for positions one to three and "2" below that.
	 */
	private String result = "";		// 用户比赛结果
	/**
	 * Reset in initData and cleared once any question is right or partly right. While it stays
	 * true, showRank always shows the fail picture.
	 */
	boolean isAllRight = true;
	private List<EnglishAnswer> myanswerList = new ArrayList<EnglishAnswer>();	// 用户上传给服务器的答案,
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 放到布局容器中
		this.BaseSetContentView(R.layout.activity_yanwuchang_report);
		initViews();
		initData();
	}

	/***************************************************
	 * 设置标题栏,错误的题号. 排名,正误
	 */
	private void initViews() {
		// 设置标题栏
		this.setMimgTitle(R.drawable.title_yanwuchang);
		// 设置帮助教材
		this.setHelpHtml("https://api.learnapp.example/dev01/v2/link/help_yanwuchang.html");
		// 正误图片
		imgWinOrFail = (ImageView) findViewById(R.id.imgWinOrFail);
		// 分数提示
		txtScoreTiSHI = (TextView) findViewById(R.id.tv_FenShuTishi);
		// 初始排名提示
		txtRankTiSHI = (TextView) findViewById(R.id.tv_tishi);
		// 初始名次
		txtRank = (TextView) findViewById(R.id.tv_MingCi);
		// 错题题号
		wrongLayout = (LinearLayout) findViewById(R.id.llCuoTi);
		// 错题题号
		wrongLayout2 = (LinearLayout) findViewById(R.id.llCuoTi_second);
		// 查看排名
		llLookPaiMing = (LinearLayout) findViewById(R.id.ll_lookPaiMing);
		// 已知排名
		llPaiMing = (LinearLayout) findViewById(R.id.ll_paiming);
		// 返回主页布局
		bottomRL = (LinearLayout) findViewById(R.id.bottomRL);

		/**** 获取用户提交给服务器的答案************************/
		List<EnglishAnswer> ans = (List<EnglishAnswer>)getIntent().getSerializableExtra("myanswer");
		myanswerList.addAll(ans);
		// The title back button is hidden, and onBackPressed only leaves when the opponent's
		// isUser is "2".
		this.getMbtnBack().setVisibility(View.GONE);
	}

	/***************************************************
	 * 对内部布局的数据处理
	 */
	private void initData() {
		isAllRight = true;
		// 循环动态添加题号及正误图片
		for (int i = 0; i < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size(); i++) {
			LinearLayout layout = new LinearLayout(this);
			// 正确的题号背景为绿色, 错题背景为红色.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// layout, btn and img each get their own LayoutParams object with their own margins.
			lp.setMargins(5, 0, 5, 0);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setLayoutParams(lp);

			ImageButton btn = new ImageButton(this);
			// The number image is picked from Const.TIHAO by position, so that array needs at
			// least as many entries as there are questions.
			btn.setBackgroundResource(Const.TIHAO[i]);
			LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			btnLp.setMargins(15, 0, 0, 0);
			btn.setLayoutParams(btnLp);
			// A final copy of i, so each button's listener opens the answer page at its own
			// position.
			final int n = i;
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(YanWuChangReportActivity.this, YanWuChangAnswerActivity.class);
					intent.putExtra("myanswer", (Serializable)myanswerList);
					intent.putExtra("index",n);
					startActivity(intent);
				}
			});
			layout.addView(btn);

			ImageView img = new ImageView(this);
			LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imgLp.setMargins(0, 0, 15, 0);
			img.setLayoutParams(imgLp);
			// A question equal to RESULT_RIGHT gets a green row and the dui image. Otherwise the
			// row is red with cuo, switched to bdui when any sub-answer has result "1". Both the
			// green case and the bdui case clear isAllRight.
			if (Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getResult()
					.equals(Const.RESULT_RIGHT)) {
				layout.setBackgroundResource(R.drawable.tihao_green);
				img.setBackgroundResource(R.drawable.dui);
				isAllRight = false;
			} else {
				layout.setBackgroundResource(R.drawable.tihao_red);
				List<EnglishAnswer> questionList = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getEnglishAnswerList();
				img.setBackgroundResource(R.drawable.cuo);
				if(questionList != null && questionList.size() >0){
					for (EnglishAnswer question : questionList) {
						if("1".equals(question.getResult())){
							img.setBackgroundResource(R.drawable.bdui);
							isAllRight = false;
							break;
						}
					}
				}
			}
			layout.addView(img);
			// The first five rows go to the first line and the rest to the second; for example, 8
			// questions give 5 and 3.
			if (i < 5) {
				wrongLayout.addView(layout);
			} else {
				wrongLayout2.addView(layout);
			}
		}

		if(Const.is_YanWuChangWaitActivity){
			// Millisecond timestamps kept for uploadResult; a missing extra gives 0.
			beginTime = getIntent().getLongExtra("start", 0);
			endTime = getIntent().getLongExtra("end", 0);
			score = getIntent().getIntExtra("score", 0);
			// right_count arrives as a String, so a missing or non-numeric extra makes parseInt
			// throw.
			right_count = Integer.parseInt(getIntent().getStringExtra(
					"right_count"));
			Log.i("ResultActivity", " Repoet_ initData score = "
					+ score + "; right_count= " + right_count);
			// When this user owns the room, the chapter id is the stored section id; otherwise it
			// is taken from the room.
			if (Const.YANWUCHANG_ROOM.getStudent_id().equals(userID)) {
				cataID = Const.YANWUCHANG_SECTION_ID;
			} else {
				cataID = Const.YANWUCHANG_ROOM.getCataID();
			}
		}else{
			// The rank is already known here, so the rank views are shown directly and no
			// match-end query is needed.
			llLookPaiMing.setVisibility(View.GONE);
			llPaiMing.setVisibility(View.VISIBLE);
			bottomRL.setVisibility(View.VISIBLE);
			mingci_str = getIntent().getStringExtra("mingci");
			showRank(mingci_str);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/*****
	 * 各控件处理点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnReturnYanWuChang: // 返回 YanWuChang 页面
			Intent intent = new Intent(YanWuChangReportActivity.this, YanWuChangActivity.class);
			intent.putExtra("fromReport", true);
			// REORDER_TO_FRONT brings an existing YanWuChangActivity forward instead of stacking a
			// new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;

		case R.id.btn_lookPaiMing:
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userID", userID);
            params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
            // Asks whether the match has ended; the reply comes back through refresh under 304.
            getData(params, 304);
			break;
		}

	}

	@Override
	public void refresh(Object... param) {
		int id = (Integer) param[0];// 分支编号
		Object o = param[1];
		switch (id) {
		/*************************************
		 * 排名结果返回
		 */
		case 137:   // 返回具体名次

			// The results are in rank order, and the player's position i gives rank i+1. For
			// example, i=0 gives "1" with result "1", and i=3 gives "4" with result "2". The count
			// is stored before showRank runs because showRank reads it.
			ArrayList<PK_Result> results = (ArrayList<PK_Result>) o;
			boolean isUser = false;
			if (results.size() > 0) {
				Const.YANWUCHANG_PK_COUNT = results.size();
				Log.i("ResultActivity", "排名人数 listSize=" + results.size());
				for (int i = 0; i < results.size(); i++) {
					if (results.get(i).getStudent_id().equals(userID)) {
						Log.i("ResultActivity", "当前玩家在数组中的位置 i = " + i);
						if (i > 2) {
							result = "2";
						} else {
							result = "1";
						}
						mingci_str = (i + 1) + "";
						showRank(mingci_str);
						isUser = true;
						break;
					}
				}
				if (isUser) {
					Log.i("ResultActivity", "372 inRoom = true");
					// The upload happens only when the player is found; an empty list or a missing
					// player shows the leave dialog instead.
					uploadResult();
				} else {
					Log.i("ResultActivity", "376 inRoom = false");
					showResultDialog(1);
				}

			} else {
				Log.i("ResultActivity", "271 排名失败");
				showResultDialog(1);
			}
			break;
		case 304:  // 查询比赛是否结束
			String dataStr = ((PkJieSuan)o).getDataStr();
			Log.i("bug", "271 data:" + dataStr);
			if (dataStr.equals("999") || dataStr.equals("998")
					|| dataStr.equals("2") || dataStr.equals("0")) { // 比赛未结束
				showToast("比赛尚未结束，请稍后查看！");
			}else if (dataStr.equals("1")) {
				llLookPaiMing.setVisibility(View.GONE);
				llPaiMing.setVisibility(View.VISIBLE);
				bottomRL.setVisibility(View.VISIBLE);
				requestRanking(); //排名
		}
			break;

		default:
			break;
		}
		// Runs after every reply, including 138, which has no case.
		if(progressDialog.isShowing())
			progressDialog.dismiss();

	}

	/****
	 * 比赛名次
	 * 需要知道当前有多少人,从而判断如果少于3人,且登录用户获胜,那么应该显示胜利图片
	 * @param str 排名
	 */
	public void showRank(String str) {
		Log.i("9999999", "排名时的人数：" + Const.YANWUCHANG_PK_COUNT);
		Log.i("9999999", "名次 = ：" + str);
		// "" gives rank 0. Integer.parseInt throws NumberFormatException for null or non-numeric
		// text.
		if(str!=null && str.equals(""))
			mingci = 0;
		else
			mingci = Integer.parseInt(str);
		txtScoreTiSHI.setVisibility(View.GONE);
		txtRankTiSHI.setVisibility(View.VISIBLE);
		// With no right or partly right answer, the rank is forced to 0 and a fail event is sent
		// whatever the opponent's isUser value.
		if (isAllRight) {
			mingci = 0;
			imgWinOrFail.setBackgroundResource(R.drawable.fail);
			SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL,"",buildActionJson());
		} else {
			// With fewer than three players, only the picture changes: rank 1 wins and anything
			// else fails. Events are sent only when the opponent's isUser is "2".
			if (Const.YANWUCHANG_PK_COUNT < 3) {
				if (mingci == 1) {
					imgWinOrFail.setBackgroundResource(R.drawable.win);
					if(Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")){
						SendXingWei(Const.XINGWEI_YANWUCHANG_WIN, "",buildActionJson());
					}
				} else {
					imgWinOrFail.setBackgroundResource(R.drawable.fail);
					if(Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")){
						SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL, "",buildActionJson());
					}
				}
			} else { //人数为3个或者3个以上
				Log.i("9999999", "人数大于2以外的名次4 ："
						+ str + "; mingci_int= " + mingci);
				if (mingci == 1) {
					imgWinOrFail.setBackgroundResource(R.drawable.win);
					if(Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")){
						SendXingWei(Const.XINGWEI_YANWUCHANG_WIN, "",buildActionJson());
					}
				} else {
					imgWinOrFail.setBackgroundResource(R.drawable.fail);
					if(Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")){
						SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL, "",buildActionJson());
					}
				}
				// With three or more players, ranks 1 to 3 replace the picture with
				// Const.MINGCI[rank-1]; for example, rank 2 uses MINGCI[1]. Any other rank, such
				// as "5", is shown as text and the picture is hidden.
				if (mingci > 0 && mingci < 4) {
					imgWinOrFail.setBackgroundResource(Const.MINGCI[mingci - 1]);
				} else {
					txtRank.setText(str);
					txtRank.setVisibility(View.VISIBLE);
					imgWinOrFail.setVisibility(View.GONE);
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
        // For other isUser values the back press is ignored and the page stays open. CLEAR_TOP
        // together with CLEAR_TASK starts YanWuChangActivity on a cleared task.
        if(Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")){
			Intent intent = new Intent(YanWuChangReportActivity.this,YanWuChangActivity.class);
			intent.putExtra("fromReport", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			this.finish();
		}

	}
	public void requestRanking() {
		Log.i("ResultActivity","pk_resultRoom 可以出诊断报告");
		// Sets the shared finished flag before the ranking request is sent.
		MainService.isPkFinished = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		params.put("cataID", cataID);
		params.put("userID", userID);
		params.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
		// The ranking comes back in refresh under 137.
		getData(params, 137);

	}

	/****
	 * 请求服务器并上传比赛结果
	 */
	public void uploadResult() {
		// Times are formatted from the stored milliseconds. The total is in whole seconds by
		// integer division; for example, 1000 to 91500 ms gives 90.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String start = sdf.format(new Date(beginTime));
		String end = sdf.format(new Date(endTime));
		long time = (endTime - beginTime) / 1000;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		params.put("total", score + "");
        params.put("requestUsertype", "1");
        params.put("mingci", mingci_str);
        params.put("cataID", cataID);
        params.put("result", result);
        params.put("total_right", right_count + "");
        params.put("userID", userID);
        params.put("start_time", start);
        params.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
        params.put("end_time", end);
        params.put("total_time", time + "");
        // refresh has no case for 138, so the upload reply only dismisses the progress dialog.
        getData(params, 138);

        Log.i("ResultActivity","pk_endroompk pk结束 名次=" + mingci_str);

        // When verificationUseful(6) returns "1", a win or fail event is sent on every upload.
        // When it returns "2", one is sent only while getUserLaveCount(6) is above zero, and the
        // count is lowered by one and saved; for example, 3 becomes 2. Other values, or rank 0,
        // send nothing.
        String str = verificationUseful(6);
        if(str.equals("1")){
        	if (mingci>1) {	// 用户失败
        		 SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL, "",buildActionJson());
			}else if (mingci==1) {
				SendXingWei(Const.XINGWEI_YANWUCHANG_WIN, "",buildActionJson());
			}
        }else if (str.equals("2")) {
			int value = getUserLaveCount(6);
			if (value>0) {
				if (mingci>1) {	// 用户失败
	        		 SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL, "",buildActionJson());
				}else if (mingci==1) {
					SendXingWei(Const.XINGWEI_YANWUCHANG_WIN, "",buildActionJson());
				}
				value--;
				saveUserLaveCount(6, value);
			}
		}

		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}

	}

	/*******
	 * 显示答案的结果提示对话框-- 主要对服务器数据的提示
	 * @param type
	 */
	public void showResultDialog(int type) {
		// Type 1 shows a sorry message whose confirm button marks the match finished and returns
		// to YanWuChangActivity on a cleared task.
		MessageDialog dialog = new MessageDialog(this);
		switch (type) {
		case 1:
			dialog.setMessage(this.getResources().getString(R.string.sorry));	// 抱歉
			dialog.setConfirmButton(getResources().getString(R.string.comfirm),	//确定
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MainService.isPkFinished = true;
						Intent intent = new Intent(YanWuChangReportActivity.this,YanWuChangActivity.class);
						intent.putExtra("fromReport", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				});
			dialog.hideCancelButton();// 隐藏取消按钮
			break;

		}
		dialog.setMessageTextSize(18f);// 设置提示内容文字的大小
		// Not cancelable, so the confirm button is the only way out.
		dialog.setCancelable(false);	// 不可取消
		dialog.show();

	}
	/*******************************************
	 * 构建行为统计的参数
	 * @return JSONObject
	 */
	private JSONObject buildActionJson()
	{
		JSONObject json = new JSONObject();
		try {
		    	json.put("course", Const.YANWUCHANG_SUBJECT);//学科里主键
		    	// typeId "1" or subject "07" put the section id in zhangID and leave jieID empty.
		    	// Other subjects put the section id in jieID and the chapter id in zhangID.
		    	if ("1".equals(YanWuChangActivity.typeId)) {
		    		json.put("jieID", "");
		    		json.put("zhangID", Const.YANWUCHANG_SECTION_ID);
				}else if ("07".equals(Const.YANWUCHANG_SUBJECT)) {
					json.put("jieID", "");
		    		json.put("zhangID", Const.YANWUCHANG_SECTION_ID);
				}else {
		    		json.put("jieID", Const.YANWUCHANG_SECTION_ID);
		    		json.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
				}
			json.put("mulutype", YanWuChangActivity.typeId);// 目录类型
            // newID carries sectionTitle only for subjects "01" and "07".
            if ("01".equals(Const.YANWUCHANG_SUBJECT)||"07".equals(Const.YANWUCHANG_SUBJECT)) {
                json.put("newID", YanWuChangActivity.sectionTitle);
            }else {
                json.put("newID", "");
            }
			json.put("courseID", Const.YANWUCHANG_SUBJECT);
			json.put("bookID", Const.YANWUCHANG_BOOKID);
			// mingci is read when the JSON is built, so showRank must set it before sending
			// events; the all-wrong case sends 0.
			json.put("mingci", mingci);
			Log.i("true_answer", "mingci = " + mingci);
		} catch (JSONException e) {
			// A JSONException is only printed, and the partly filled object is still returned.
			e.printStackTrace();
		}


		return json;
	}
}
