package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    @Override
    public void onMeasure(int paramInt1, int paramInt2)
    {
        // Measures height as AT_MOST a very large value, so the grid takes the full height of all
        // its rows instead of scrolling.
        super.onMeasure(paramInt1, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }
}
