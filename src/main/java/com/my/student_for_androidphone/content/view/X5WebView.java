/*
 * A subclass of the X5 engine's WebView with only the two-argument constructor that layout
 * inflation calls.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5内核的WebView：电子课本页面的浏览视图，设置和回调由使用它的页面给出
 */
public class X5WebView extends WebView {

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
