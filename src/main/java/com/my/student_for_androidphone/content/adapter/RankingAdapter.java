/*
 * Lists ranking entries, each row showing a rank, a name and a level from a PaiMingItem in the
 * list_paiming_item layout. Views are found once per inflated row and kept in a tagged ViewHolder
 * for reuse.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.PaiMingItem;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read live by reference, so getCount follows the caller's list after notifyDataSetChanged.
     */
    private ArrayList<PaiMingItem> items;
    private LayoutInflater inflater;

    public RankingAdapter(Context context, ArrayList<PaiMingItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row keeps this holder; a recycled row swaps it for the one in its
        // tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_paiming_item, parent, false);
            holder.rankText = (TextView) convertView.findViewById(R.id.tvPaiMing);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.levelText = (TextView) convertView.findViewById(R.id.tvDengJi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three values are rebound on every call, so a recycled row shows the current entry
        // rather than the previous one.
        holder.rankText.setText(items.get(position).getPaiming());
        holder.nameText.setText(items.get(position).getName());
        holder.levelText.setText(items.get(position).getDengji());

        return convertView;
    }

    static class ViewHolder {
        TextView rankText, nameText, levelText;
    }
}
