/*
 * Shows a list of text items in a PopupWindow placed just above an anchor view, and reports the
 * tapped position to one listener. addItems fills the list that MenuAdapter reads, so items are
 * added before show for the list to be built with them. The highlighted row comes from the static
 * selectedIndex, which every PopupMenu shares. It starts at 1, the second row, and takes the last
 * position picked in any instance that has a listener.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.util.ParamsUtil;

import java.util.ArrayList;

public class PopupMenu implements OnItemClickListener {

    private Context context;

    private PopupWindow popupWindow;

    private OnMenuSelectListener itemListener;

    private int menuGravity;

    private ArrayList<String> items;


    private static int selectedIndex = 1;

    RelativeLayout container;

    private ListView listView;

    public interface OnMenuSelectListener {
        public void onItemSelected(int select);
    }

    /**
     * resId becomes the container background, and the ListView inside gets top and bottom padding
     * of ParamsUtil.dpToPx(context, 3). The window size comes from the popmenu_width and
     * popmenu_height dimensions, and a ColorDrawable of 0 gives it a fully transparent background.
     */
    public PopupMenu(Context context, int resId, int gravity) {
        this.context = context;
        this.menuGravity = gravity;
        items = new ArrayList<String>();
        container = new RelativeLayout(context);
        container.setBackgroundResource(resId);
        listView = new ListView(context);
        listView.setPadding(0, ParamsUtil.dpToPx(context, 3), 0, ParamsUtil.dpToPx(context, 3));
        container.addView(listView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        listView.setAdapter(new MenuAdapter());
        listView.setOnItemClickListener(this);
        popupWindow = new PopupWindow(container, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
                context.getResources().getDimensionPixelSize(R.dimen.popmenu_height));
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The selection is recorded only when a listener is set, but the menu is dismissed in either
     * case. Example: tapping the third row calls onItemSelected(2) and makes row 2 the highlight
     * in later getView calls.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemListener != null) {
            itemListener.onItemSelected(position);
            selectedIndex = position;
            listView.invalidate();
        }
        dismiss();
    }

    /**
     * 设置menu选中Listener
     */
    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.itemListener = listener;
    }

    /**
     * 添加选项
     */
    public void addItems(String[] names) {
        for (String name : names) {
            items.add(name);
        }
    }

    /**
     * Being focusable and outside-touchable lets a touch outside the window close it. Subtracting
     * the window height puts its bottom edge at the anchor's top: an anchor at (40, 800) with a
     * 300 px tall window shows it at (40, 500).
     */
    public void show(View parentView) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private final class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new row on each call without reusing convertView. The row gets the tint only
         * when position equals the static selectedIndex, and it is at least
         * ParamsUtil.dpToPx(context, 26) tall.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout item = new RelativeLayout(context);
            TextView textView = new TextView(context);
            textView.setTextSize(16);
            textView.setText(items.get(position));
            textView.setTextColor(Color.WHITE);
            textView.setTag(position);
            if (selectedIndex == position) {
                item.setBackgroundColor(0x8033b5e5);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            item.addView(textView, params);
            item.setMinimumHeight(ParamsUtil.dpToPx(context, 26));
            return item;
        }
    }
}
