/*
 * Lists VideosYuXi items as rows with a name and an icon chosen by the item's flag. Flag 2 rows
 * get an animated background, and a row whose position is in the activity's static playing set is
 * handed to that activity as its playing image. The activity then starts its animation on it.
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
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaYuXiActivity;
import com.my.student_for_androidphone.content.dto.VideosYuXi;

import java.util.ArrayList;

public class VideoYuXiAdapter extends BaseAdapter{
	
	
	private LayoutInflater inflater;
	private ArrayList<VideosYuXi> items;
	private Context context;

	
	public VideoYuXiAdapter(Context context, ArrayList<VideosYuXi> items) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		VideoYuXiHolder holder = new VideoYuXiHolder();

		// A fresh row is inflated on every call and convertView is never reused. No icon or
		// background carries over, so flags other than 1 to 4 show no icon.
		convertView = inflater.inflate(R.layout.list_renwutayuxivideo_item,parent, false);
		holder.nameText = (TextView) convertView.findViewById(R.id.tvName_yuxi);

		holder.iconView = (ImageView) convertView.findViewById(R.id.iv_yufuxi);

		convertView.setTag(holder);
		
		holder.nameText.setText(items.get(position).getName());
		

		//根据类型显示图片
		switch (items.get(position).getFlag()) {
		case "1":
			holder.iconView.setImageResource(R.drawable.rwt_zylx_icon_01);
			break;
		case "2" : 
			// 设置背景动画,正在播放时开启
			holder.iconView.setBackgroundResource(R.drawable.rwt_rwsm_voice);
			// The row's position is checked against the activity's shared playing set. When it
			// matches, the newly inflated view becomes the one the activity animates, so scrolling
			// that row back into view restarts its animation on the new view.
			if (RenWuTaYuXiActivity.playingPositions.contains(position)) {
				RenWuTaYuXiActivity.playingImage = holder.iconView;
				RenWuTaYuXiActivity.startAnimation();
			}

			break;
		case "3" : 
			holder.iconView.setImageResource(R.drawable.rwt_zylx_icon_04);
			break;
		case "4":
			holder.iconView.setImageResource(R.drawable.rwt_zylx_icon_03);
			break;
		}
		

		return convertView;
	}

	static class VideoYuXiHolder {

		TextView nameText; //名称
		
		ImageView iconView; //图标
		

	}

}
