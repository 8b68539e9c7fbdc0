/*
 * TextView that applies the lishu font from assets in every constructor. Each instance loads its
 * own Typeface from "fonts/lishu.TTF", and createFromAsset throws if that asset is missing.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 类描述: 重写textView,设置字体
 **/
public class MyTextView_lishu extends TextView {


    public MyTextView_lishu(Context context) {
        super(context);
        initView(context);
    }

    public MyTextView_lishu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyTextView_lishu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // A new Typeface is created for each view; it is not shared between instances.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/lishu.TTF");
        setTypeface(typeface);
    }

}
