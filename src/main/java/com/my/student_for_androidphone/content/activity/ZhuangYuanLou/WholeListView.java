/*
 * A ListView that measures to the full height of its rows instead of a scrolling window, so it can
 * sit inside another scrolling container.
 */
package com.my.student_for_androidphone.content.activity.ZhuangYuanLou;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WholeListView extends ListView {

	public WholeListView(Context context) {
		super(context);
	}

	public WholeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WholeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits; with AT_MOST, the list can grow to fit all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
