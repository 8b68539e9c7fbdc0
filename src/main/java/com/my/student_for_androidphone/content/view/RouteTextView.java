/*
 * TextView drawn rotated by 90 degrees inside a fixed 130 by 130 pixel box.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 类描述: 重写textView,设置样式
 **/
public class RouteTextView extends TextView{

    public RouteTextView(Context context) {
        super(context);
    }

    public RouteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifts right by five sixths of the height before rotating clockwise so that the rotated
        // text lands in the box; a height of 130 gives 108 px.
        canvas.translate(getHeight()*5/6, 0);
        canvas.rotate(90);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the measure specs allow.
        int widthSize = 130;
        int heightSize = 130;
        setMeasuredDimension(widthSize, heightSize);
    }
}
