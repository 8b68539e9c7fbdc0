/*
 * A LinearLayout that carries four strings (count, title, value and parent id), which callers set
 * and read; it adds no drawing, layout or event behavior of its own.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyGridItemLinearLayout extends LinearLayout{

    private String count;

    private String title;

    private String value;

    private String parentId;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParentID() {
        return parentId;
    }

    public void setParentID(String id) {
        this.parentId = id;
    }

    /**
     * Passes a null Context to LinearLayout and can be called only from subclasses.
     */
    protected MyGridItemLinearLayout() {
        super(null);
    }

    public MyGridItemLinearLayout(Context context) {
        super(context);
    }

    public MyGridItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
