/*
 * Runs a prize wheel screen: on create it requests the winners list (385) and the draw cost (389),
 * and every server reply arrives in refresh keyed by that request code. Tapping start checks the
 * stored coin balance against drawCost and, after confirmation, sends the draw request (383). A
 * successful draw drives startSpin, which posts coin updates (386) and rotates the wheel to the
 * prize's slot. The winners list scrolls through AutoScrollTask on scrollTimer, which onStop
 * cancels and onResume rebuilds.
 */
package com.my.student_for_androidphone.content.activity.LuckPan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.RecordActivity;
import com.my.student_for_androidphone.content.dto.LotteryInfo;
import com.my.student_for_androidphone.content.dto.LuckInfo;
import com.my.student_for_androidphone.content.dto.Record;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.view.LuckyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

//***********************************************
//
//				幸运抽奖页面
//
//***********************************************
public class LuckPanActivity extends BaseActivity {
	//幸运抽奖列表
	private ListView winListView;
	//幸运抽奖圆盘
	private ImageView wheelImage;
	//开始抽奖按钮
    private ImageButton startButton;
	//分豆币数量
	private TextView moneyText;
	//幸运轮滚动数据数据集合
	private ArrayList<LuckInfo> luckRecords;
	/**中奖弹出信息框**/
	private LuckyDialog popupDialog;
	//定时器
	private Timer scrollTimer;
	/*应当转过的总角度，不是圆盘实际指向的角度*/  
	private float totalAngle = 0;
	//每次转过的角度
    private float spinDelta = 0;
    /**
     * totalAngle reduced to 0-359; startSpin subtracts it so each target is measured from the
     * wheel's zero rather than from where it last stopped.
     */
    private float normalizedAngle = 0;;
	private LotteryInfo lotteryInfo;
	
	/**
	 * Cost of one draw, used until the code-389 reply carries a non-empty coin count.
	 */
	private int drawCost = 300;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_luck_pan);
		initViews();
		loadWinList();
		loadDrawCost();
	}
	//获取幸运轮抽奖所需分豆币
	private void loadDrawCost() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("actId", "seven");
		getData_new(params, 389);
	}
	//获取中奖列表
	private void loadWinList() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("actId", "seven");
		getData_new(params, 385);
	}
	//初始化页面控件
	private void initViews() {
		//设置当前页面头部标语为幸运轮图片
		setMimgTitle(R.drawable.luckpan);
		//隐藏头部的帮助按钮
		iv_help.setVisibility(View.GONE);
		//幸运轮圆盘
		wheelImage = (ImageView) findViewById(R.id.iv_luckpan);
		//当前用户所剩分豆币
		moneyText = (TextView) findViewById(R.id.tv_money);
		moneyText.setText("分豆币:"+mSharedPreferences.getString("fendoubi", "0"));
		//幸运轮中奖列表
		winListView = (ListView) findViewById(R.id.list_luckWin);
		//开始抽奖按钮
		startButton = (ImageButton) findViewById(R.id.startLottery);
        //弹出抽奖确认信息框
		popupDialog=new LuckyDialog(this);
		//存储中奖数据
		luckRecords = new ArrayList<LuckInfo>();
		//中奖滚动列表自动化定时器
		scrollTimer=new Timer();
	}
	//点击获取幸运排行榜记录
	public void onWinRecordClick(View v) {
		Intent intent=new Intent(this,RecordActivity.class);
		startActivity(intent);
	}
	//点击开始该抽奖
	public void onOpenClick(View v) {
		//若抽奖分豆币足够
		if(Integer.parseInt(mSharedPreferences.getString("fendoubi", "0").trim())>drawCost){
			//设置弹窗消息文本
			popupDialog.setMessage("本次抽奖消耗"+drawCost+"分豆币\n是否确定抽奖？");
			//设置确定按钮二次监听
			popupDialog.setConfirmListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestLottery();
				}
			});
		}else{//若抽奖分豆币不足
			//设置弹窗消息文本
			popupDialog.setMessage("您的分豆币不足"+drawCost+"个,不能参加\n抽奖， 慧医馆可快速的获得分豆币哦！");
			// Reached when the stored balance is not above drawCost, e.g. 300 coins against a cost
			// of 300.
			popupDialog.setConfirmListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					popupDialog.dismiss();
				}
			});
		}
		// Both branches share one dialog instance, so the title image and cancel button are reset
		// here each time it opens.
		popupDialog.hideTitleImage();
		popupDialog.showCancelButton();
		popupDialog.show();
	}
	//请求抽奖服务
	public void requestLottery() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		//抽奖活动ID
		params.put("actId", "seven");
		params.put("userID", userID);
		HashMap<String, String> userInfo = new HashMap<String, String>();
		//用户学生编码
		userInfo.put("studentId", mSharedPreferences.getString("username_ST", null));
		//用户身份
		userInfo.put("userType", "user_type_"+mSharedPreferences.getString("user_type", null));
		// User details travel as a nested JSON object; a missing user_type preference turns the
		// type into "user_type_null".
		params.put("userInfo", new JSONObject(userInfo));
		getData_new(params, 383);
	}
	//更新当前用户分豆币和钻石
	private void updateCoins(String fendou,String zuanshi) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userID);
		params.put("fendoubi", fendou);
		params.put("zuanshi", zuanshi);
		getData_new(params, 386);
	}
	//开始转转转
	public void startSpin() {
		//本次抽奖的 分豆币消耗
		updateCoins("-"+drawCost,"0");
		// The cost was just sent as its own 386 request; virtual prizes also pay out at once: text
		// before the first "|" is the coin amount and after "||" the diamond amount, e.g. "50||2"
		// posts 50 and 2, while a missing "|" makes substring throw.
		if("virtual".equals(lotteryInfo.getPrizeType())){
			updateCoins(lotteryInfo.getPrizeContent().substring(0, lotteryInfo.getPrizeContent().indexOf("|")),lotteryInfo.getPrizeContent().substring(lotteryInfo.getPrizeContent().indexOf("||")+2, lotteryInfo.getPrizeContent().length()));
		}
		// Disabled until the animation ends, so no second draw can change totalAngle mid-spin.
		startButton.setEnabled(false);
		startButton.setBackgroundResource(R.drawable.kaishi4);
		/*转过的整圈数，取10到19之间的随机数*/  
        int cycles = (int) (Math.random()*10+10);
        //整圈之外还要转过的角度，由中奖序号决定，并减去上次停下时的角度
        //每个奖项占36度
        float fangze = (int) (Math.random()*10+10)+(10-Integer.parseInt(lotteryInfo.getSequence()))*36-normalizedAngle;
        // E.g. cycles 12, random 12, sequence 3 and normalizedAngle 0 give fangze 264 and
        // spinDelta 4584; 4584 mod 360 is 264, so every stop lands at the random offset plus
        // (10-sequence)*36 from zero.
        spinDelta = cycles*360 + fangze;
        //圆盘实际应该转向的角度 
        float targetAngle = totalAngle + spinDelta; 
        // Rotates about the image centre, starting from the previous end angle so the wheel does
        // not jump back.
        RotateAnimation animation = new RotateAnimation(totalAngle, targetAngle,  
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f ); 

        //下次开始旋转的角度 
        totalAngle += spinDelta; 
        //下次开始旋转的角度不会大于360
        normalizedAngle = totalAngle%360;
        
        //转动的时间：转一整圈花费的时间是duration 
        //那么转过X度花费的时间就应该是  duration*[(X-0)/360]. 
        int duration = 500;
        // 500 ms per full turn, e.g. 12 cycles plus 264 degrees lasts about 500*12.733 = 6366 ms.
        animation.setDuration((long) (duration*(cycles+fangze/360f))); 
        //圆盘转过指定角度后，停在该位置  
        animation.setFillAfter(true); 
        //先加速后减速
        animation.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator);
        animation.setAnimationListener(spinListener); 
        //执行转动动画 
        wheelImage.startAnimation(animation);
	}
	//转动动画管理监听器
	Animation.AnimationListener spinListener = new Animation.AnimationListener() { 
        @Override 
        public void onAnimationStart(Animation animation) {
        	
        } 
        @Override 
        public void onAnimationEnd(Animation animation) { 
            startButton.setEnabled(true);
            startButton.setBackgroundResource(R.drawable.luckpan_open);
            // Prize text comes from the same LotteryInfo that chose the angle; this layout hides
            // cancel and shows the title image, the reverse of the confirm dialog.
            popupDialog.setMessage(lotteryInfo.getPrizeDesc());
            popupDialog.setConfirmListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					popupDialog.dismiss();
				}
			});
            popupDialog.hideCancelButton();
            popupDialog.showTitleImage();
    		popupDialog.show();
        } 

        @Override 
        public void onAnimationRepeat(Animation animation) {
        	
        } 
	};
	//点击获取幸运抽奖规则介绍
	public void onLuckRuleClick(View v) {
		Intent intent=new Intent(this,LotteryLureActivity.class);
		startActivity(intent);
	}
//----------------------------------网络请求回调监听---------------------------------------
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	    // param[0] is the request code and param[1] its parsed result, whose type depends on the
	    // code.
	    switch ((Integer) param[0]) {
	      case 383:	
	    	lotteryInfo = (LotteryInfo)param[1];
	    	// Success is the string "true"; anything else shows the server's data text instead of
	    	// spinning.
	    	if("true".equals(lotteryInfo.getSuccess())){
	    		startSpin();
	    	}else{
	    		//设置弹窗消息文本
				popupDialog.setMessage(lotteryInfo.getData());
				//设置确定按钮二次监听
				popupDialog.setConfirmListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						popupDialog.dismiss();
					}
				});
				popupDialog.showCancelButton();
				popupDialog.hideTitleImage();
				popupDialog.show();
	    	}
	        break;
	      case 385:
	    	// Replaces the empty list from initViews, so onResume can later restart scrolling with
	    	// these records.
	    	luckRecords = (ArrayList<LuckInfo>)param[1];
	    	if(luckRecords.size()>0){
	    		startWinScroll();
	    	}
	    	break;
	      case 389:
	    	Record required = (Record)param[1];
	    	if(!TextUtils.isEmpty(required.getFdCoin())){
	    		drawCost = Integer.parseInt(required.getFdCoin().trim());
	    	}
	  	    break;
	      case 386:
	    		UserInfo lucky = (UserInfo)param[1];
	    		// Stores the server-confirmed balance so later balance checks read the new value.
	    		mSharedPreferencesEditor = mSharedPreferences.edit();
	    		mSharedPreferencesEditor.putString("fendoubi", lucky.getFendoubi());
	    		mSharedPreferencesEditor.commit();
	    		moneyText.setText("分豆币:"+lucky.getFendoubi());
	 	        break;
	    }
	}
	private void startWinScroll() {
		//滚动到列表末尾
        winListView.setSelection(luckRecords.size());
		// scrollTimer is null between onStop and the next onResume; a reply arriving then
		// schedules nothing.
		if(null==scrollTimer){
			return;
		}
		//实现自动翻页
		scrollTimer.schedule(new AutoScrollTask(this,winListView,luckRecords), 20, 20);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	// Scrolling is rescheduled only when onStop discarded the timer; right after onCreate the
    	// timer exists and records are empty, so the 385 reply starts it instead.
    	boolean restart = null==scrollTimer;
    	if(null==scrollTimer){
    		scrollTimer=new Timer();
    	}
    	if(restart&&null!=winListView&&luckRecords.size()>0){
	        //自动化数据器持续播报
	        scrollTimer.schedule(new AutoScrollTask(this,winListView,luckRecords), 20, 20);
    	}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//取消定时器
    	if(null!=scrollTimer){
    		// A cancelled Timer cannot schedule again, so it is nulled for onResume to replace.
    		scrollTimer.cancel();
    		scrollTimer=null;
    	}
	}
}
