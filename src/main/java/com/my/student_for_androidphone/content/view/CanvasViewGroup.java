/*
 * Wraps a single CanvasView created in code, so a layout can host the strength bar and forward
 * level changes to it.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CanvasViewGroup extends RelativeLayout {

	private CanvasView mCanvasView;

	public CanvasViewGroup(Context context) {
		this(context, null);
	}

	public CanvasViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CanvasViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mCanvasView = new CanvasView(context);
		addView(mCanvasView);
	}

	/**
	 * Passes the level straight to the child, which redraws itself.
	 */
	public void setStrength(int s) {
		mCanvasView.setCurrentStrength(s);
	}
}
