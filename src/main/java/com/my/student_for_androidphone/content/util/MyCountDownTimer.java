/*
 * Runs a countdown that ticks once per second, disabling a button and showing the remaining
 * seconds, then re-enables it with the finish label. The timer can outlive the button: an activity
 * attaches its button on create and detaches it on destroy. mCount and mAlreadyStart hold the
 * countdown state, so a newly attached button is shown mid-count.
 */
package com.my.student_for_androidphone.content.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.widget.Button;

public class MyCountDownTimer extends CountDownTimer{
	private Button mIndicator;
	private int mSecond;
	private String mCountDownFormatString = "倒计时（%s）";
	private String mCountDownFinishString = "";
	private int mCount;
	private boolean mAlreadyStart = false;
	private int mEnableDrawable;
	private int mUnableDrawable;
	
	public int getmCount() {
		return mCount;
	}
	public MyCountDownTimer(int second, String countDownFormatString, String countDownFinishString, int enableDrawable,int unableDrawable) {
		// A non-positive second falls back to 60, so 0 gives 60000 ms ticking every 1000 ms; the
		// start method applies the same fallback to mSecond.
		super((second<=0?60:second)*1000, 1000); 
		mSecond = second;
		mCount = second;
		mCountDownFormatString = countDownFormatString;
		mCountDownFinishString = countDownFinishString;
		mEnableDrawable = enableDrawable;
		mUnableDrawable = unableDrawable;
	}
	
	public void autoHandleWhenActivityCreate(Button indicator){
		mIndicator = indicator;
		// The disabled style is restored only while a started count still has seconds left;
		// otherwise the button shows the finish label.
		if(mCount > 0 && mAlreadyStart){
			mIndicator.setEnabled(false);
			mIndicator.setBackgroundResource(mUnableDrawable);
			
			mIndicator.setText(String.format(mCountDownFormatString, mCount));
			mIndicator.setTextSize(19);
			mIndicator.setTextColor(Color.parseColor("#9F1D1B"));
			mIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}else{
			mIndicator.setEnabled(true);
			mIndicator.setText(mCountDownFinishString);
			mIndicator.setBackgroundResource(mEnableDrawable);
			
			mIndicator.setTextSize(19);
			mIndicator.setTextColor(Color.parseColor("#9F1D1B"));
		}
	}
	public void autoHandleWhenActivityDestroy(){
		mIndicator = null;
	}
	public void autoHandleRequestStartTimer(){
		// Requests made while a count is running are ignored, so the timer is not restarted.
		if(!(mCount>0 && mAlreadyStart)){
			mAlreadyStart = true;
			mCount = mSecond<=0?60:mSecond;
			if(mIndicator != null){
				unableIndicator(mCount);
			}
			start();
		}
	}
	@Override
	public void onTick(long millisUntilFinished) { 
		mCount -= 1;
		// The label uses the platform's remaining time truncated to whole seconds, so 4999 ms
		// shows 4.
		unableIndicator((int)(millisUntilFinished/1000));
	}
	@Override
	public void onFinish() { 
		mCount = 0;
		mAlreadyStart = false;
		enableIndicator();
	}
	
	private void unableIndicator(int secondToShow){
		// With no button attached, ticks only change mCount.
		if(mIndicator != null){
			mIndicator.setEnabled(false);
			mIndicator.setBackgroundResource(mUnableDrawable);
			mIndicator.setText(String.format(mCountDownFormatString, secondToShow));
			mIndicator.setTextSize(19);
			mIndicator.setTextColor(Color.parseColor("#9F1D1B"));
			mIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}
	private void enableIndicator(){
		if(mIndicator != null){
			mIndicator.setEnabled(true);
			mIndicator.setText(mCountDownFinishString);
			mIndicator.setBackgroundResource(mEnableDrawable);
			mIndicator.setTextSize(19);
			mIndicator.setTextColor(Color.parseColor("#9F1D1B"));
			mIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}
	
}
