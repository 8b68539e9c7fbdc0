/*
 * GridView that measures its height against a very large AT_MOST limit, so it takes the full
 * height of all its rows instead of a scrolling window; the width spec passes through unchanged.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // size 只占 MeasureSpec 的低 30 位，故取 Integer.MAX_VALUE >> 2；AT_MOST 使 GridView 展开显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }



}
