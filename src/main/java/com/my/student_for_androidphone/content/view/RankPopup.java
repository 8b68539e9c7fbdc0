/*
 * Shows a ranking list in a PopupWindow built from the paimingpop layout, with a title, a close
 * button and a ListView. The constructor parses the caller's rank string into selectedRank.
 * RankAdapter compares that value with each 1-based row number to highlight the caller's own row,
 * and it gives the first three rows their own images instead of numbers. show places the window at
 * the given x and y with an animation style and a transparent background.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.RenWuRankItem;

import java.util.List;

/**
 *
 * 我要排名的对话框View
 *
 */
public class RankPopup {

    private Context context;
    /**
     * Holds the caller's list reference, which RankAdapter reads directly for the count and for
     * each row.
     */
    private List<RenWuRankItem> items;
    /**
     * A 1-based place, compared with position + 1 for each row.
     */
    private int selectedRank;
    private PopupWindow popupWindow;

    /**
     *
     * @param context Parent activity
     * @param title Rank title
     * @param items Rank output
     * @param curRank current rank
     */
    public RankPopup(Context context, String title, List<RenWuRankItem> items, String curRank) {
        // curRank must be a decimal integer string; a null or non-numeric value makes
        // Integer.parseInt throw NumberFormatException, and the popup is not built. Example: "5"
        // highlights the fifth row.
        this.context = context;
        this.items = items;
        this.selectedRank = Integer.parseInt(curRank);

        // The layout is inflated without a parent and then wrapped in a RelativeLayout with
        // wrap-content size, and that container becomes the popup content.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.paimingpop, null);
        RelativeLayout container = new RelativeLayout(context);
        container.addView(view, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
        ListView listView = (ListView) view.findViewById(R.id.lv_paiming);
        titleTextView.setText(title);
        listView.setAdapter(new RankAdapter());

        // popupWindow is read only when the button is clicked, and by then the end of the
        // constructor has assigned it.
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The window size comes from the pk_report_pop_width and pk_report_pop_height dimensions,
        // not from the content.
        popupWindow = new PopupWindow(container, context.getResources().getDimensionPixelSize(R.dimen.pk_report_pop_width),
                context.getResources().getDimensionPixelSize(R.dimen.pk_report_pop_height));
    }

    /**
     * The window is not focusable, so key events still go to the activity behind it; with outside
     * touch on and a background set, a touch outside closes it. update runs after showAtLocation
     * to apply these settings to the window on screen.
     */
    public void show(View parentView, int x, int y) {
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(createBackground());
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
        popupWindow.update();
    }

    /**
     * An oval ShapeDrawable painted transparent, so nothing visible is drawn while the window
     * still has a background drawable.
     */
    private Drawable createBackground() {
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(context.getResources().getColor(android.R.color.transparent));
        return background;
    }

    /**
     * 我要排名的对话框适配器
     */
    private final class RankAdapter extends BaseAdapter {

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
         * Rows are recycled through the ViewHolder tag. For that reason each call clears the text
         * and background before the switch, and both branches of the highlight check set colours
         * and background, so no styling carries over from an earlier row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_paiming, null);
                holder = new ViewHolder();
                holder.rankView = (TextView) convertView.findViewById(R.id.item_tv_mingci);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_name);
                holder.rateView = (TextView) convertView.findViewById(R.id.item_tv_data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TextView rankView = holder.rankView;
            TextView nameView = holder.nameView;
            TextView rateView = holder.rateView;

            RenWuRankItem rankItem = items.get(position);
            rankView.setText("");
            rankView.setBackgroundResource(0);

            // 第一到第三名标记
            switch (position + 1) {
                case 1:
                    rankView.setBackgroundResource(R.drawable.item_num_1);
                    break;
                case 2:
                    rankView.setBackgroundResource(R.drawable.item_num_2);
                    break;
                case 3:
                    rankView.setBackgroundResource(R.drawable.item_num_3);
                    break;
                default:
                    // From the fourth row on, the place is shown as text: position 3 shows "4".
                    rankView.setText(position + 1 + "");
            }
            nameView.setText(rankItem.getNick());
            rateView.setText(rankItem.getRate());

            // 排名代表自己的排名处理
            if (selectedRank == position + 1) {
                // Example: selectedRank 2 gives the row at position 1 the highlight colours and
                // the highlight background.
                nameView.setTextColor(context.getResources().getColor(R.color.myMingCiColor));
                rateView.setTextColor(context.getResources().getColor(R.color.myMingCiColor));
                convertView.setBackgroundResource(R.color.myMingCiColorBgm);
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.myMingCiColorDefault));
                rateView.setTextColor(context.getResources().getColor(R.color.myMingCiColorDefault));
                convertView.setBackgroundResource(0);
            }

            return convertView;
        }

        /**
         * Caches the row's three text views on its tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView rankView;
            TextView nameView;
            TextView rateView;
        }
    }
}
