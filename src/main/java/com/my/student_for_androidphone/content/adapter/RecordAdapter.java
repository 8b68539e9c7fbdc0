/*
 * Shows prize records with the prize name, readable prize text, draw date and delivery status. A
 * tap on an unclaimed status notifies the hosting context. The context given to the constructor
 * must implement ClaimListener, and that single listener receives claim taps from every row.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.RecordItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
    private final Context context;
    private final List<RecordItem> records;
    private String source;
    private ClaimListener claimListener;

    public RecordAdapter(Context context, List<RecordItem> records, String source) {
        this.context = context;
        this.records = records;
        this.source = source;
        // The cast throws ClassCastException at construction when the context does not implement
        // ClaimListener, so that mismatch surfaces before any row is drawn.
        claimListener = (ClaimListener) context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // View.inflate with a null root applies no layout params from a parent to the row.
            convertView = View.inflate(context, R.layout.record_item, null);
            holder = new ViewHolder();
            holder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
            holder.prizeView = (TextView) convertView.findViewById(R.id.tv_prize);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RecordItem record = records.get(position);
        holder.levelView.setText(records.get(position).getPrizeName());
        // Uses the same rewrite as the scroll list, but without a leading 获取: "50||0" becomes
        // "50分豆币" and "0||3" becomes "3慧学星", while other text passes through.
        StringBuffer buffer = new StringBuffer(records.get(position).getPrizeContent());
        if (buffer.toString().endsWith("||0")) {
            buffer.delete(buffer.indexOf("|"), buffer.length());
            buffer.append("分豆币");
        } else if (buffer.toString().startsWith("0||")) {
            buffer.delete(0, 3);
            buffer.append("慧学星");
        }
        holder.prizeView.setText(buffer);

        // Built per row and uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // An empty date shows blank; otherwise the string is read as epoch milliseconds, so
        // "86400000" shows 1970年01月02日 in a UTC time zone.
        if ("".equals(record.getLotteryDate())) {
            holder.timeView.setText("");
        } else {
            Date d = new Date(Long.parseLong(record.getLotteryDate()));
            holder.timeView.setText(sdf.format(d));
        }
        holder.stateView.setText(record.getPostStatus());
        // Replaced on every bind and captures this row's record, so a tap checks that record's
        // status; only "未领取" calls onClaim, which passes no record data.
        holder.stateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("未领取".equals(record.getPostStatus())) {
                    claimListener.onClaim();
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView levelView, prizeView, timeView, stateView;
    }

    /**
     * Implemented by the constructor's context and called with no arguments when an unclaimed
     * status is tapped.
     */
    public interface ClaimListener {
        void onClaim();
    }

}
