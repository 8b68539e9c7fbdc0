/*
 * Turns the horizontal AbsSeekBar into a bottom-to-top bar by swapping width and height for the
 * superclass, rotating the canvas before it draws, and mapping touch Y to progress itself. D-pad
 * keys are rotated before the superclass handles them, and touch start and end are reported to an
 * optional VerticalSeekBarListener rather than to the framework's seek listener.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSeekBar;

/**
 * 垂直SeekBar类
 */
public class VerticalSeekBar extends AbsSeekBar {
	private int width;
	private int height;
	/** 垂直SeekBar监听事件 **/
	private VerticalSeekBarListener seekBarListener;
	/** SEEKBAR指示器 **/
	private Drawable thumbDrawable;

	public VerticalSeekBar(Context context) {
		this(context, null);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The two swaps cancel out: the measured width is the width spec's size and the measured
		// height the height spec's size, whatever the spec mode.
		width = View.MeasureSpec.getSize(heightMeasureSpec);
		height = View.MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(height, width);
	}

	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		// After rotating by -90 and shifting by the height, a superclass point (x, y) lands at (y,
		// height - x), so progress zero, drawn at x = 0, sits at the bottom.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are passed swapped so the superclass lays its track out along this
		// view's height.
		super.onSizeChanged(h, w, oldw, oldh);
	}

	/** 禁止父控件拦截触摸事件 */
	private void disallowParentIntercept() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/** 开始跟踪 */
	void notifyStartTracking() {
		if (seekBarListener != null) {
			seekBarListener.onStartTracking(VerticalSeekBar.this);
		}
	}

	/** 停止跟踪 */
	void notifyStopTracking() {
		if (seekBarListener != null) {
			seekBarListener.onStopTracking(VerticalSeekBar.this);
		}
	}

	/** 更新SEEKBAR指示器位置 */
	private void updateProgressFromTouch(MotionEvent event) {
		int viewHeight = getHeight();
		int trackHeight = viewHeight - getPaddingBottom() - getPaddingTop();
		int y = (int) event.getY();
		float ratio;
		// Example: height 200 with 10 px padding at top and bottom gives a 180 px track; a touch
		// at y = 100 gives (200 - 10 - 100) / 180 = 0.5, so progress 50 of max 100. Touches in the
		// bottom padding clamp to 0, in the top padding to 1.
		if (y > viewHeight - getPaddingBottom())
			ratio = 0.0F;
		else if (y < getPaddingTop())
			ratio = 1.0F;
		else
			ratio = (viewHeight - getPaddingBottom() - y) / (float) trackHeight;
		int progress = (int) (ratio * getMax());
		setProgress(progress);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false so the touch is left to other views.
		if (!isEnabled())
			return false;

		switch (event.getAction()) {
		// Cancel stops tracking without moving the progress.
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			notifyStartTracking();
			updateProgressFromTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			updateProgressFromTouch(event);
			notifyStopTracking();
			setPressed(false);
			break;
		case MotionEvent.ACTION_MOVE:
			updateProgressFromTouch(event);
			// Stops scrolling parents from taking over the drag once the finger moves.
			disallowParentIntercept();
			break;
			
		case MotionEvent.ACTION_CANCEL:
			notifyStopTracking();
			setPressed(false);
			break;
		}
		return true;
	}

	/** SeekBar 默认KeyCode被转向90度 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are handled; every other action returns false without reaching the
		// superclass.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;

		KeyEvent rotatedEvent;
		switch (event.getKeyCode()) {
		// 向下,减
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left and right become down and up, and up and down become right and left, so the
			// horizontal superclass logic moves progress along the rotated axis; other keys are
			// re-sent as plain key-down events.
			rotatedEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			rotatedEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			rotatedEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			rotatedEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
			break;
		default:
			rotatedEvent = new KeyEvent(KeyEvent.ACTION_DOWN, event.getKeyCode());
		}
		return rotatedEvent.dispatch(this);
	}

	/** 设置SeekBar监听器 */
	public void setOnSeekBarChangeListener(
			VerticalSeekBarListener listener) {
		this.seekBarListener = listener;
	}

	/** 设置SeekBar指示器 */
	@Override
	public void setThumb(Drawable thumb) {
		this.thumbDrawable = thumb;
		super.setThumb(thumbDrawable);
	}

	/*** SeekBar监听器 */
	public interface VerticalSeekBarListener {
		/** 停止SEEKBAR跟踪事件 */
		void onStopTracking(VerticalSeekBar seekBar);

		/** SEEKBAR跟踪事件 */
		void onStartTracking(VerticalSeekBar seekBar);
	}
}
