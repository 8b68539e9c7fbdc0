/*
 * Shows a full-screen handwriting pad dialog. A PaintView sized to the display is added to the
 * layout's frame, three image buttons call undo, redo and clear on it, and a fourth cancels the
 * dialog. Button images and enabled states are not updated from the drawing directly. Instead, a
 * background thread started in onStart posts a message every 50 ms, and the handler calls
 * refreshUI to read the PaintView's path lists and set the buttons. onStop interrupts that thread
 * and drops queued messages, so polling runs only between start and stop.
 */
package com.my.student_for_androidphone.content.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.listener.EmptyCallback;

public class WritePadDialog extends Dialog {
	private PaintView mPaintView;
	private FrameLayout mFrameLayout;
	private EmptyCallback mWriteDialogListener;
	private ImageView mBtnClear;
	private ImageView mBtnCX;
	private ImageView mBtnCancel;
	private ImageView mBtnHF;
	private Context mContext;
	boolean isbtn=false;
	private boolean isbtn1=false;
	private Thread mPollThread;
	public WritePadDialog(@NonNull Context context) {
		// Uses the R.style.dialog theme. The context is kept because PaintView is only created
		// later, in onCreate.
		super(context, R.style.dialog);
		mContext = context;

	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.write_pad);
        mFrameLayout = (FrameLayout)findViewById(R.id.tablet_view);
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics come from the default display, so the canvas is sized to the full screen in
        // pixels rather than to the frame.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        mPaintView = new PaintView(mContext,screenWidth,screenHeight);
        mFrameLayout.addView(mPaintView);
        mPaintView.requestFocus();
        
        mBtnCX = (ImageView)this.findViewById(R.id.write_pad_chexiao);
        mBtnHF = (ImageView) findViewById(R.id.write_pad_huifu);
        mBtnClear = (ImageView) this.findViewById(R.id.write_pad_clear);
        mBtnCancel = (ImageView)findViewById(R.id.write_pad_cancel);
        // The polling thread runs while the dialog is started; see onStart and onStop.
        mBtnCX.setOnClickListener(new View.OnClickListener() {
			
			@Override
		public void onClick(View v) {
			mPaintView.undo();
			isbtn1=false;
			}
		});
        mBtnHF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPaintView.redo();
				
			}
		});
        mBtnClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isbtn=true;
				isbtn1=true;
				// These icons are set at once, and the next poll, within about 50 ms, sets all
				// three buttons again from the PaintView's state.
				mBtnClear.setImageResource(R.mipmap.laji_new);
				mBtnHF.setImageResource(R.mipmap.right_new);
				mPaintView.clear(true);
				
			}
		});
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
				
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// A new thread is created on every start because a Java Thread cannot be started twice.
		mPollThread = new Thread(mRunnable);
		mPollThread.start();
	}

	@Override
	protected void onStop() {
		if (mPollThread != null) {
			mPollThread.interrupt();
			mPollThread = null;
		}
		// Removing pending messages stops an already queued refresh from running after the dialog
		// has stopped.
		mHandler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	@Override
   public void show(){
	   super.show();
	   // Attributes are changed after super.show(). They make the window fill the screen, anchored
	   // to the bottom, with a 0.2 dim behind it.
	   WindowManager.LayoutParams lp = getWindow().getAttributes();
	   lp.gravity=Gravity.BOTTOM;
	   lp.width=WindowManager.LayoutParams.MATCH_PARENT;
	   lp.height=WindowManager.LayoutParams.MATCH_PARENT;
	   lp.dimAmount=0.2f;
	   getWindow().setAttributes(lp);
	   getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	   getWindow().getDecorView().setPadding(0,0,0,0);
	   getWindow().setAttributes(lp);
   }

	// Polls every 50 ms so the handler can refresh the button states
	private Runnable mRunnable = new Runnable() {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
						Thread.sleep(50);
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					return;
				}

			}
		}

	};
	/**
	 * new Handler() with no Looper binds to the Looper of the thread that creates this dialog, so
	 * handleMessage and refreshUI run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			refreshUI();
			
		}
	};
	public void refreshUI(){
		if(mPaintView.deletepath().size()==0){
			mBtnHF.setImageResource(R.mipmap.right_new);
			mBtnHF.setEnabled(false);
		}else if(mPaintView.deletepath().size()!=0){
			mBtnHF.setImageResource(R.mipmap.right);
			mBtnHF.setEnabled(true);
		}
		// Undo stays enabled while clear_num is nonzero, even if savepath() is empty. It is
		// disabled only when both are zero.
		if(mPaintView.savepath().size()==0&&mPaintView.clear_num==0){
			mBtnCX.setImageResource(R.mipmap.left_new);
			mBtnCX.setEnabled(false);
		}else{
			mBtnCX.setImageResource(R.mipmap.left);
			mBtnCX.setEnabled(true);
		}
		
		if(mPaintView.savepath().size()!=0){
			mBtnClear.setImageResource(R.mipmap.laji);
			mBtnClear.setEnabled(true);

		}else{
			mBtnClear.setImageResource(R.mipmap.laji_new);
			mBtnClear.setEnabled(false);
		}
			
	}
}
