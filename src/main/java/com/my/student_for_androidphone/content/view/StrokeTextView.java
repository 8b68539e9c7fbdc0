/*
 * Shows outlined text by stacking two text views: a private inner TextView, built from the same
 * attributes, draws the text with a stroke-style paint in the border color, and this view then
 * draws its normal fill text over it. The inner view is kept in step by copying this view's text
 * during measure and by passing on layout params, measure specs and layout bounds.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

/**
 * 镂空字体控件
 */
public class StrokeTextView extends TextView {
	/** 内部TextView **/
	private TextView innerTextView = null;

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		innerTextView = new TextView(context, attrs, defStyle);
		setupStroke();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		innerTextView = new TextView(context, attrs);
		setupStroke();
	}

	public StrokeTextView(Context context) {
		super(context);
		innerTextView = new TextView(context);
		setupStroke();
	}

	/** 初始化描边TextView */
	public void setupStroke() {
		TextPaint textPaint = innerTextView.getPaint();
		// The stroke is 4 pixels wide and STROKE style paints only glyph outlines; gravity is
		// copied once here, so a later setGravity on this view does not reach the outline.
		textPaint.setStrokeWidth(4);
		textPaint.setStyle(Paint.Style.STROKE);
		innerTextView.setTextColor(getResources().getColor(R.color.border_text));
		innerTextView.setGravity(getGravity());
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		innerTextView.setLayoutParams(params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence s = innerTextView.getText();
		// 如果内部TextView和自身TextView 值不一样，则将自身TextView字体值设置给内部TextView
		if (s == null || !s.equals(getText())) {
			innerTextView.setText(getText());
			postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		innerTextView.layout(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Outline first, fill second, so the fill covers the inner half of the stroke.
		innerTextView.draw(canvas);
		super.onDraw(canvas);
	}
}
