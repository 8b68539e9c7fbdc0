/*
 * Supplies a seemingly endless scroll of prize winners. The reported count is far larger than the
 * prize list, and every position wraps back onto it by modulo. Each row shows the winner's id
 * masked to its first and last characters. It also shows a prize text rewritten from the raw prize
 * content format.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.LuckInfo;

import java.util.ArrayList;

//滚动适配器
public class LuckyScrollAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LuckInfo> prizes;
    private LayoutInflater inflater;

    public LuckyScrollAdapter(Context context, ArrayList<LuckInfo> prizerecord) {
        this.context = context;
        this.prizes = prizerecord;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE / 4 gives 536870911 positions; with 5 prizes, position 12 maps to
        // prize 2, so the list keeps scrolling without running out.
        return Integer.MAX_VALUE / 4;
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-empty prizes list, since every lookup takes the position modulo its size.
        return prizes.get(position % prizes.size());
    }

    @Override
    public long getItemId(int position) {
        return position % prizes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout_* attributes on the item's root are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.item_scoller_lucker, null);
            ViewHolder holder = new ViewHolder();
            holder.userIdView = (TextView) convertView.findViewById(R.id.tv_userId);
            holder.prizeView = (TextView) convertView.findViewById(R.id.tv_prize1);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        //取余数，用于循环显示
        StringBuffer buffer = new StringBuffer(prizes.get(position % prizes.size()).getPrizeContent());
        String userId = prizes.get(position % prizes.size()).getStudentId();
        // Keeps the first and last characters around five asterisks: "123456" becomes "1*****6",
        // and a one-character id shows that character twice.
        userId = userId.charAt(0) + "*****" + userId.charAt(userId.length() - 1);
        holder.userIdView.setText(userId);
        // The "||0" test runs first, so "0||0" counts as 分豆币. Such content keeps only the text
        // before the first '|', as in "50||0" becoming "获取50分豆币". Content starting "0||" loses
        // those three characters, so "0||3" becomes "获取3慧学星". Other content is shown unchanged.
        if (buffer.toString().endsWith("||0")) {
            buffer.delete(buffer.indexOf("|"), buffer.length());
            buffer.insert(0, "获取").append("分豆币");
        } else if (buffer.toString().startsWith("0||")) {
            buffer.delete(0, 3);
            buffer.insert(0, "获取").append("慧学星");
        }
        holder.prizeView.setText(buffer.toString());
        return convertView;
    }

    class ViewHolder {

        TextView userIdView, prizeView;
    }
}
