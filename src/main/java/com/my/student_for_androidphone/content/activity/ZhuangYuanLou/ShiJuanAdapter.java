/*
 * Shows exam papers as list rows built from the item_shijuan layout, one row per entry of the list
 * passed to the constructor, with the row's position used as its id. Each new row caches its icon
 * and text views in a ViewHolder stored as the view's tag, so recycled rows skip the findViewById
 * lookups. Each row's icon is picked from the paper's type string and its text is the paper's
 * name.
 */
package com.my.student_for_androidphone.content.activity.ZhuangYuanLou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.ShiJuan;

import java.util.List;

// 试卷列表适配器

public class ShiJuanAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The adapter reads this list on every call and keeps no copy of its own, so the caller must
	 * not change the list without refreshing the adapter.
	 */
	private List<ShiJuan> shiJuans;
	public ShiJuanAdapter(Context context, List<ShiJuan> shiJuans){
		this.context = context;
		this.shiJuans = shiJuans;
	}


	@Override
	public int getCount() {
		return this.shiJuans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.shiJuans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids stay stable only while the list order does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// views are looked up once.
		if(convertView==null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shijuan, null);

			holder = new ViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.item_sj_iv);
			holder.text = (TextView)convertView.findViewById(R.id.item_sj_tv);
			// The holder goes into the tag so that later getView calls with this recycled row can
			// read it back.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		TextView tvName = holder.text;
		ImageView imgIcon = holder.icon;

		// Only types "1" to "6" set an icon; any other type clears the image.
		String type = shiJuans.get(position).getType();
		if ("1".equals(type)) {
			imgIcon.setImageResource(R.drawable.yuekao);
		} else if ("2".equals(type)) {
			imgIcon.setImageResource(R.drawable.qizhong);
		} else if ("3".equals(type)) {
			imgIcon.setImageResource(R.drawable.qimo);
		} else if ("4".equals(type)) {
			imgIcon.setImageResource(R.drawable.moni);
		}else if ("5".equals(type)) {
			imgIcon.setImageResource(R.drawable.mokuai);
		}else if ("6".equals(type)) {
			imgIcon.setImageResource(R.drawable.liankao);
		} else {
			// Rows are recycled, so without this a row for an unknown type would keep the icon of
			// the paper it showed before.
			imgIcon.setImageDrawable(null);
		}

		// 设置试卷名称
		tvName.setText(shiJuans.get(position).getName());
		return convertView;

	}


	/**
	 * Holds the two child views of one row so a recycled row can be bound without searching its
	 * layout again.
	 */
	static class ViewHolder
	{
		TextView text;
		ImageView icon;

	}
}
