package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 角标：在目标控件的右上角显示一个数字（如未读消息数）
 * <p>
 * The badge is drawn in the overlay of the target's parent, so the target and the layout around it
 * stay as they are. setX/setY called before the badge is shown shift it from the corner. show()
 * and hide() add it to and remove it from the overlay.
 */
public class BadgeView extends TextView {

	private final View target;
	private boolean shown = false;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(10 * density);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (18 * density));
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				place();
			}
		});
	}

	public void show() {
		if (!shown && target.getParent() instanceof ViewGroup) {
			((ViewGroup) target.getParent()).getOverlay().add(this);
			shown = true;
		}
		place();
	}

	public void hide() {
		if (shown) {
			((ViewGroup) target.getParent()).getOverlay().remove(this);
			shown = false;
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The overlay does not lay its views out, so a new text is measured here.
		place();
	}

	/** Lays the badge out over the target's top-right corner. */
	private void place() {
		if (!shown) {
			return;
		}
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int left = target.getRight() - width;
		int top = target.getTop();
		layout(left, top, left + width, top + height);
	}
}
