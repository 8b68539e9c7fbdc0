/*
 * A RelativeLayout whose children can be cut off from touch input by calling setStatus(false).
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout{

    private boolean status = true;

    private Context context;

    public MyRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * While status is true, touches pass to children as usual. When it is false, every event is
     * intercepted and logged, so children receive nothing, or ACTION_CANCEL if a gesture was
     * already under way, and this layout's own onTouchEvent gets the stream.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(status) {
            return false;
        } else {
            Log.i("isviewenable", ">>>>>>>>>>>>>MyRelativeLayout>>>>>>>>>>>>");
            return true;
        }

    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
