/*
 * A ScrollView meant to sit inside another scroll container (scrollParent) that passes the drag
 * between itself and that parent. On touch down it stops the parent from intercepting, and on
 * touch up it lets the parent intercept again. During moves it hands control back once its own
 * content is at the top or bottom edge. lastTouchY is shared by onInterceptTouchEvent and
 * onTouchEvent to work out the drag direction.
 */
package com.my.student_for_androidphone.content.znjfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {

    /**
     * Must be set by the owner; while it is null, interception is left to ScrollView and the
     * hand-back in onTouchEvent is skipped.
     */
    public ScrollView scrollParent;
    /**
     * Set on ACTION_DOWN and updated on each move not returned early, so the next move compares
     * against it.
     */
    int lastTouchY;
    private int pendingState = 0;

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int touchSlop = 10;

    /**
     * For example, a 1500 px child in a 600 px view gives 900; a shorter child gives 0, never a
     * negative value.
     */
    private int getScrollRange() {
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getHeight() - getHeight()) : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollParent == null) {
            return super.onInterceptTouchEvent(ev);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchY = (int) ev.getY();
//                最开始接受ACTION_DOWN事件，所以此时锁定父类的滚动
                setParentScrollAble(false);
                return super.onInterceptTouchEvent(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
//                最后子类接收ACTION_UP
                setParentScrollAble(true);

            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            }
            return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This always applies to the direct parent, even when scrollParent is null or is a
        // different ancestor.
        getParent().requestDisallowInterceptTouchEvent(true);
        View child = getChildAt(0);
        if (scrollParent != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 可滚动的最大距离
            int limit = child.getMeasuredHeight() - getMeasuredHeight();
            int cur = getScrollY();
            int nEventY = (int) ev.getY();

            // The finger moves down (Y grows), which pulls the content toward its top. At scrollY
            // 0 the parent takes over, and returning false leaves the event unconsumed.
            if (lastTouchY < nEventY) {
                // 向上滚动
                if (cur <= 0) {
                    // 已滚动到顶部
                    setParentScrollAble(true);
                    return false;
                } else {//没有滚到顶部
                    setParentScrollAble(false);
                }
            } else if (lastTouchY > nEventY) {
                // 向下滚动.
                if (cur >= limit) {
                    // scrollview 已滚动到底部
                    setParentScrollAble(true);
                    return false;
                } else {//没有滚到底部
                    setParentScrollAble(false);
                }
            }
            lastTouchY = nEventY; // 记录本次的触摸位置


        }
        return super.onTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        scrollParent.requestDisallowInterceptTouchEvent(!flag);
    }


}
