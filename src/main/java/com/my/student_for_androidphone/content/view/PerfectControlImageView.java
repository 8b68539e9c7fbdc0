/*
 * Shows a bitmap that can be dragged with one finger and pinch-zoomed with two, drawing it through
 * matrix instead of through the ImageView drawable. A touch-down copies matrix into savedMatrix;
 * each move builds a candidate in matrix1 from that copy, and checkOutOfBounds accepts it into
 * matrix only if the image stays reasonably sized and does not lie wholly in an outer third of the
 * area. setImageBitmap must run before the first draw or touch, since both read the bitmap.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.util.ScreenUtils;

public class PerfectControlImageView extends ImageView {

	private Bitmap bitmap;
	float dx = 0, dy = 0;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	float x = 0;
	Matrix matrix = new Matrix();
	Matrix matrix1 = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * 0 is idle, 1 is dragging and 2 is pinching.
	 */
	int mode_out = 0;
	boolean xuanzhuan = false;
	int screenWidth;
	int realHeight;
	private int bottomHeight;

	public PerfectControlImageView(Context context) {
		this(context, null);
	}

	public PerfectControlImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
 
	public PerfectControlImageView(Context context, AttributeSet attrs,
								   int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Reads attribute index 0 of the styleable as the bottom bar height, defaulting to 59dp,
		// which is 177 px at density 3.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PerfectControlImageView, defStyleAttr, 0);

		// 获取自定义属性，默认值为59dp
		bottomHeight = typedArray.getDimensionPixelSize(
				0, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59,
								getResources().getDisplayMetrics()));
		typedArray.recycle();
 
		screenWidth = ScreenUtils.getScreenWidth(context);
		// Usable height between the status bar and the bottom bar, such as 1920 - 63 - 177 = 1680
		// px.
		realHeight = ScreenUtils.getScreenHeight(context)
				- ScreenUtils.getStatusHeight(context) - bottomHeight;

		matrix = new Matrix();
	}

	/**
	 * 设置bitmap
	 * 
	 * @param bitmap
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {

		// Not passed to super, so only onDraw shows the bitmap, and no redraw is requested here.
		this.bitmap = bitmap;
		// Integer division before conversion to float. For example, width 1080 and bitmap 480
		// gives dx 300. Each call replaces the existing transform with this centering translation.
		float dx = (screenWidth - this.bitmap.getWidth()) / 2;
		float dy = (realHeight - this.bitmap.getHeight()) / 2;
		matrix.setTranslate(dx, dy);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();

		canvas.drawBitmap(bitmap, matrix, null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// ACTION_MASK strips the pointer index so that a second finger's down and up events match
		// the POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 一个手指
			mode_out = 1;
			dx = event.getX();
			dy = event.getY();
			savedMatrix.set(matrix);
			break;
		// Lifting any finger ends the gesture; after a pinch, the remaining finger does nothing
		// until a new touch-down.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// 取消缩放
			mode_out = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 两个手指
			mode_out = 2;
			oldDist = spacing(event);
			savedMatrix.set(matrix);
			computeMidPoint(mid, event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode_out == 2) {

				matrix1.set(savedMatrix);

				float newDist = spacing(event);

				// Scale relative to the finger distance at pinch start: fingers moving from 200 to
				// 300 px apart give 1.5, applied around the starting midpoint.
				float s = newDist / oldDist;

				matrix1.postScale(s, s, mid.x, mid.y);

				xuanzhuan = checkOutOfBounds();

				if (!xuanzhuan) {

					matrix.set(matrix1);

					invalidate();
				}

			} else if (mode_out == 1) {

				matrix1.set(savedMatrix);

				// The offset from the touch-down point is applied to the copy, so movement does
				// not accumulate between move events.
				matrix1.postTranslate(event.getX() - dx, event.getY() - dy);

				xuanzhuan = checkOutOfBounds();

				xuanzhuan = checkOutOfBounds();

				if (!xuanzhuan) {

					matrix.set(matrix1);

					invalidate();
				}
			}
			break;
		}

		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Maps the bitmap's four corners through matrix1 and measures the transformed top edge. It
	 * rejects widths below screenWidth / 3 or above three times screenWidth (360 to 3240 px on a
	 * 1080 px screen). It also rejects positions where all corners lie left of the first third or
	 * right of two thirds of the width, or likewise above or below the thirds of realHeight.
	 */
	private boolean checkOutOfBounds() {

		float[] values_temp = new float[9];

		matrix1.getValues(values_temp);

		float x0, y0;

		x0 = values_temp[0] * 0 + values_temp[1] * 0 + values_temp[2];

		y0 = values_temp[3] * 0 + values_temp[4] * 0 + values_temp[5];

		float x1, y1;

		x1 = values_temp[0] * bitmap.getWidth() + values_temp[1] * 0
				+ values_temp[2];

		y1 = values_temp[3] * bitmap.getWidth() + values_temp[4] * 0
				+ values_temp[5];

		float x2, y2;

		x2 = values_temp[0] * 0 + values_temp[1] * bitmap.getHeight()
				+ values_temp[2];

		y2 = values_temp[3] * 0 + values_temp[4] * bitmap.getHeight()
				+ values_temp[5];

		float x3, y3;

		x3 = values_temp[0] * bitmap.getWidth() + values_temp[1]
				* bitmap.getHeight() + values_temp[2];

		y3 = values_temp[3] * bitmap.getWidth() + values_temp[4]
				* bitmap.getHeight() + values_temp[5];

		double widths = Math.sqrt((x0 - x1)
				* (x0 - x1) + (y0 - y1) * (y0 - y1));

		boolean result = false;

		if (widths < screenWidth / 3 || widths > screenWidth * 3) {

			result = true;

		} else if ((x0 < screenWidth / 3 && x1 < screenWidth / 3
				&& x2 < screenWidth / 3 && x3 < screenWidth / 3)

				|| (x0 > screenWidth * 2 / 3 && x1 > screenWidth * 2 / 3
						&& x2 > screenWidth * 2 / 3 && x3 > screenWidth * 2 / 3)) {
			result = true;

		} else if ((y0 < realHeight / 3 && y1 < realHeight / 3
				&& y2 < realHeight / 3 && y3 < realHeight / 3)

				|| (y0 > realHeight * 2 / 3 && y1 > realHeight * 2 / 3
						&& y2 > realHeight * 2 / 3 && y3 > realHeight * 2 / 3)) {

			result = true;
		}

		return result;
	}

	/**
	 * Reads pointers 0 and 1, so two fingers must be down; only the pinch paths call it.
	 */
	private float spacing(MotionEvent event) {

		float x = event.getX(0) - event.getX(1);

		float y = event.getY(0) - event.getY(1);

		return (float) Math.sqrt(x * x + y * y);
	}

	private void computeMidPoint(PointF point, MotionEvent event) {

		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

}
