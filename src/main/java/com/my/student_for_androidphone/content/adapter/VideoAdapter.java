/*
 * Lists GuozijianVideo items by name only, reusing each row through a one-field VideoViewHolder
 * stored as the row's tag, so the name view is looked up once per inflated row.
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

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private List<GuozijianVideo> videos;
    private LayoutInflater inflater;
    private Context context;

    public VideoAdapter(Context context,List<GuozijianVideo> videos){
        this.context = context;
        this.videos = videos;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, not an identifier of the video.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder = null;
        if (convertView == null){
            // With a null root, inflate drops the layout_ attributes on the item layout's root
            // view, because there is no parent to build layout params from.
            convertView = inflater.inflate(R.layout.video_yuwen_item, null);
            holder = new VideoViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.video_name);
            convertView.setTag(holder);
        }else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        // Only the name is bound; no per-row click listener is set in this adapter.
        holder.nameText.setText(videos.get(position).getName());
        return convertView;
    }

    static class VideoViewHolder{
        TextView nameText;
    }
}
