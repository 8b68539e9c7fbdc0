/*
 * Lists a practice item's videos by name, with a video icon drawn as each text view's left
 * compound drawable. Rows are recycled through a ViewHolder that caches the name view.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.Video;

import java.util.List;

public class PackageVideoAdapter extends BaseAdapter {

    public class ViewHolder {
        public final View rootView;
        public final TextView nameText;

        public ViewHolder(View rootView) {
            this.nameText = (TextView) rootView
                    .findViewById(R.id.package_video_name);
            this.rootView = rootView;
        }
    }

    private Context context;
    private List<Video> videos;
    private LayoutInflater inflater;

    /**
     * The list must be non-null, since getCount reads its size directly.
     */
    public PackageVideoAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
        this.inflater = LayoutInflater.from(this.context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.package_item_video,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is fetched on every bind and given explicit bounds, sized to its minimum width
        // and height, because setCompoundDrawables draws only drawables whose bounds are already
        // set.
        Drawable dw = this.context.getResources().getDrawable(R.drawable.img_package_video);
        dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
        // Only the left slot gets the icon; passing null for the others clears any top, right or
        // bottom drawable.
        holder.nameText.setCompoundDrawables(dw, null, null, null);
        holder.nameText.setText(videos.get(position).getName());
        return convertView;
    }

}
