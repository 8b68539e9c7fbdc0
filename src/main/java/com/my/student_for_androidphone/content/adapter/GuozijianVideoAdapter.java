/*
 * Feeds a list view with one row per GuozijianVideo, showing its name, teacher name and school
 * name in the list_guozijianvideo_item layout. Rows are recycled through a ViewHolder stored as
 * the row's tag, so the three view lookups run only when a row is first inflated.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.GuozijianVideo;

import java.util.ArrayList;

public class GuozijianVideoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so getCount and each row read the caller's list live; changes show once
     * the owner calls notifyDataSetChanged.
     */
    private ArrayList<GuozijianVideo> items;
    private LayoutInflater inflater;

    public GuozijianVideoAdapter(Context context, ArrayList<GuozijianVideo> items) {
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
        // Only a newly inflated row keeps this fresh holder; a recycled row replaces it with the
        // holder saved in its tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params without adding the row, which the list view does itself.
            convertView = inflater.inflate(R.layout.list_guozijianvideo_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.teacherView = (TextView) convertView.findViewById(R.id.tvTeacherName);
            holder.schoolView = (TextView) convertView.findViewById(R.id.tvSchoolName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three texts are set on every call, so a recycled row never keeps the previous
        // video's values.
        holder.nameView.setText(items.get(position).getName());
        holder.teacherView.setText(items.get(position).getTeacher_name());
        holder.schoolView.setText(items.get(position).getSchool_name());

        return convertView;
    }

    static class ViewHolder {
        TextView nameView, teacherView, schoolView;
    }
}
