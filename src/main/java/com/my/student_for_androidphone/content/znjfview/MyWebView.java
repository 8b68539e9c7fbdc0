/*
 * A WebView that always measures with a nearly unlimited AT_MOST height, so it expands to its full
 * content and leaves scrolling to an outer container.
 */
package com.my.student_for_androidphone.content.znjfview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，完整展开内容
		this.setFocusable(false);
		// Shifting right by 2 keeps the size within the 30 bits MeasureSpec reserves for size; the
		// top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
	
}
