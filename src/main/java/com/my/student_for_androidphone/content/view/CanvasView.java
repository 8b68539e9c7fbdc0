/*
 * Draws a bar of six equal rectangles separated by fixed gaps and colours them by a strength level
 * set from outside. onMeasure stores the offered width and height. Each onDraw recomputes the item
 * size from those values before painting, so the bar follows the latest measured size.
 * setCurrentStrength stores the level and invalidates, which triggers a redraw with the new
 * colours.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CanvasView extends View {

	private Paint mPaint;

	private int mWidth = 0, mHeight = 0;

	private int mColumnCount = 6;

	private int mGap = 10;
    private int mItemWidth = 0, mItemHeight = 0;

	/**
	 * Level read by setPaintColor; the default -1 matches no coloured case, so every column draws
	 * #CDCDC1 until a level is set.
	 */
	private int s = -1;
	
	public CanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CanvasView(Context context) {
		super(context);
	}
	
	private void initPaint() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		// Integer split of the width left after the five gaps. Example: width 600 and gap 10 give
		// (600 - 50) / 6 = 91, so columns start at 0, 101, 202 and so on up to 505, and the last
		// ends at 596.
		mItemWidth = (mWidth - (mColumnCount - 1) * mGap) / mColumnCount;
		mItemHeight = mHeight;
	}

	public void setCurrentStrength(int s) {
		this.s = s;
		invalidate();
	}
	
	/**
	 * Level 0 colours position 0 only, level 1 positions 0 to 2, level 2 positions 0 to 4, and any
	 * level above 2 only positions 3 and 4; every other case uses #CDCDC1.
	 */
	private void setPaintColor(int position) {
		switch (position) {
		case 0:
			if (s == 0) {
				mPaint.setColor(Color.RED);
			} else if (s == 1) {
				mPaint.setColor(Color.parseColor("#fe9e03"));
			} else if (s == 2) {
				mPaint.setColor(Color.GREEN);
			} else {
				mPaint.setColor(Color.parseColor("#CDCDC1"));
			}
			break;
		case 1:
		case 2:
			if (s == 1) {
				mPaint.setColor(Color.parseColor("#fe9e03"));
			} else if (s == 2) {
				mPaint.setColor(Color.GREEN);
			} else {
				mPaint.setColor(Color.parseColor("#CDCDC1"));
			}
			break;
		case 3:
		case 4:
			if (s >= 2) {
				mPaint.setColor(Color.GREEN);
			} else {
				mPaint.setColor(Color.parseColor("#CDCDC1"));
			}
			break;
		default:
			mPaint.setColor(Color.parseColor("#CDCDC1"));
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initPaint();
		setPaintColor(0);
		canvas.drawRect(0, 0, mItemWidth, mItemHeight, mPaint);
		// Column i + 1 takes the colour rule of position i, so columns 0 and 1 both follow
		// position 0 and column 5 follows position 4.
		for (int i = 0; i < mColumnCount - 1; i++) {
			setPaintColor(i);
			canvas.drawRect((i + 1) * (mGap + mItemWidth), 0, mItemWidth
							+ (i + 1) * (mGap + mItemWidth), mItemHeight, mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both helpers end by storing the raw spec size, so the view always measures to the size
		// offered and keeps it for initPaint.
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			mHeight = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			mHeight = Math.min(mHeight, specSize);
		}
		mHeight = specSize;

		return mHeight;
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			mWidth = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			mWidth = Math.max(mWidth, specSize);
		}
		mWidth = specSize;

		return mWidth;
	}
}
