/*
 * Lists messages with their title, creation time and a read-state icon chosen from the message's
 * status string. Rows are reused through a tagged ViewHolder that also carries the status last
 * bound to it.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.Message;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Message> messages;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, ArrayList<Message> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_message_item, parent, false);
            holder.statusView = (ImageView) convertView.findViewById(R.id.imgStatus);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            // This initial "0" never reaches the check below, because the status is reassigned
            // from the message before it is read.
            holder.status = "0";
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(messages.get(position).getTitle());
        // The status must be non-null, since equals is called on it just after.
        holder.status = messages.get(position).getStatus();
        holder.timeView.setText(messages.get(position).getCreated());

        // "0" selects message_weidu and "1" message_yidu. Any other value leaves whatever
        // background the row already had, which on a recycled row is the previous message's.
        if (holder.status.equals("0")) {
            holder.statusView.setBackgroundResource(R.drawable.message_weidu);
        } else if (holder.status.equals("1")) {
            holder.statusView.setBackgroundResource(R.drawable.message_yidu);
        }

        return convertView;
    }

    /**
     * Per-row cache of the inflated views, plus the status of the message most recently bound to
     * the row.
     */
    static class ViewHolder {
        ImageView statusView;
        TextView titleView, timeView;
        String status;
    }
}
